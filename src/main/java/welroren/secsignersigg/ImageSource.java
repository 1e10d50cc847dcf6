package welroren.secsignersigg;

import java.awt.image.RenderedImage;

/**
 * An image of several pages, such as a multi-page TIFF or JBIG2 document.
 */
interface ImageSource {

	/** Returns the number of pages. */
	int getPageCount();

	/** Selects the current page. */
	void setPage(int page);

	/** Returns the index of the current page. */
	int getCurrentPage();

	/** Returns the page with the index <b>page</b>. */
	RenderedImage getPage(int page);
}
