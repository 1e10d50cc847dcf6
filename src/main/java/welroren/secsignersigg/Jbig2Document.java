/*
 * Presents a list of JBIG2 pages as one image with a selectable current page. Pages are kept in
 * constructor order, and each getPage call wraps the stored page in a new Jbig2Image. Most
 * RenderedImage getters first call ensurePageSelected, which re-selects currentPage (or page 0 if
 * currentPage is out of range) through setPage, then forward to an image built for currentPage;
 * getWidth and getHeight skip that step. dispose releases every non-null page and empties the
 * list, after which getPageCount reports zero.
 */
package welroren.secsignersigg;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Iterator;
import java.util.Vector;

class Jbig2Document extends AbstractImage implements ImageSource {
	/**
	 * Holds the pages in constructor order; the indices passed to getPage and setPage are
	 * positions in this list.
	 */
	private Vector<Jbig2Page> pages = new Vector<Jbig2Page>();
	/**
	 * Starts at 0 and changes only when setPage is given an index in range.
	 */
	private int currentPage = 0;
	/**
	 * Set by setPage, which disposes the previous image before storing the new one.
	 */
	Jbig2Image currentImage;
	private String name;
	
	/**
	 * create a multi-page JBIG2 image
	 * @param pages the JBIG2 bi-tonal images making up the document
	 */
	public Jbig2Document(Jbig2Page[] pages) {
		// The array's elements are added one by one, so replacing entries in the caller's array
		// later leaves this list unchanged.
		for(int p=0; p < pages.length; p++)
			this.pages.add(pages[p]);
	}
	
	/**
	 * creates a JBIG2Image representing the page
	 * @param page the index of the page
	 * @return the JBIG2Image for the page
	 */
	private final Jbig2Image createPage(int page) {
		// No bounds check here; an index outside 0..size-1 makes Vector.get throw
		// ArrayIndexOutOfBoundsException.
		Jbig2Page jbig2 =  (Jbig2Page)pages.get(page);
		Jbig2Image img = new Jbig2Image(jbig2);
		return img;
	}

	//AbstractImage implementation
	@Override
	public String getImageClassName() {
		return "welroren.image.jbig2.JBIG2Document";
	}

	@Override
	public int getImageType() {
		return 6;
	}

	@Override
	public String getMimeType() {
		return "application/jbig2";
	}

	public int getLevel() {
		return 7;
	}
	
	@Override
	public void dispose() {
		if(pages != null) {
			Iterator<Jbig2Page> it = pages.iterator();
			while(it.hasNext()) {
				Jbig2Page img = (Jbig2Page)it.next();
				if(img != null)
					img.release();
			}
			pages.clear();
		}
	}

	//ImageSource implementation
	@Override
	public int getPageCount() {
		if(pages == null) {
			return 0;
		}
		return pages.size();
	}

	@Override
	public void setPage(int page) {
		// An out-of-range index is ignored, leaving currentPage and currentImage unchanged; for
		// example, setPage(3) on a two-page document does nothing.
		if((page >= 0) && (page < getPageCount())) {
			RenderedImage img = getPage(page);
			if(!(img instanceof Jbig2Image))
				throw new IllegalArgumentException("page " + page + " isn't a JBIG2Image");
			
			// Disposing the previous image flushes its BufferedImage and drops its raster and
			// models before the replacement is stored.
			if(currentImage != null) {
				currentImage.dispose();
				currentImage = null;
			}
			
			currentImage = (Jbig2Image)img;
			currentPage = page;
		}
	}
	
	/**
	 * ensure the page has been selected
	 */
	private final void ensurePageSelected() {
		// Each call goes through setPage and builds a new image. With no pages, the fallback
		// setPage(0) does nothing.
		if((currentPage > -1) && (currentPage < getPageCount()))
			setPage(currentPage);
		else
			setPage(0);
	}

	/* (non-Javadoc)
	 * @see java.awt.image.RenderedImage#getColorModel()
	 */
	@Override
	public ColorModel getColorModel() {
		ensurePageSelected();
		return getCurrentImage().getColorModel();
	}

	/* (non-Javadoc)
	 * @see java.awt.image.RenderedImage#getSampleModel()
	 */
	@Override
	public SampleModel getSampleModel() {
		ensurePageSelected();
		return getCurrentImage().getSampleModel();
	}

	@Override
	public WritableRaster getWritableRaster() {
		ensurePageSelected();
		return getCurrentImage().getWritableRaster();
	}

	@Override
	public Raster getData() {
		ensurePageSelected();
		return getCurrentImage().getData();
	}

	@Override
	public Raster getData(Rectangle rect) {
		ensurePageSelected();
		return getCurrentImage().getData(rect);
	}

	@Override
	public RenderedImage getPage(int page) {
		//do not check bounds
	    return createPage(page);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * @return the current JBIG2Image
	 */
	private final Jbig2Image getCurrentImage() {
		// A new Jbig2Image is built from the page at currentPage on every call; the stored
		// currentImage is not returned.
		return (Jbig2Image)getPage(currentPage); 
	}
	
	@Override
	public int getWidth() {
		// No ensurePageSelected here; the width comes from an image built for currentPage as it
		// stands.
		return getCurrentWidth();
	}

	@Override
	public int getHeight() {
		return getCurrentHeight();
	}

	public int getCurrentHeight() {
		return getCurrentImage().getHeight();
	}

	public int getCurrentWidth() {
		return getCurrentImage().getWidth();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.image.RenderedImage#getMinX()
	 */
	@Override
	public int getMinX() {
		ensurePageSelected();
		return getCurrentImage().getMinX();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.image.RenderedImage#getMinY()
	 */
	@Override
	public int getMinY() {
		ensurePageSelected();
		return getCurrentImage().getMinY();
	}

	/* (non-Javadoc)
	 * @see java.awt.image.RenderedImage#getTile(int, int)
	 */
	@Override
	public Raster getTile(int arg0, int arg1) {
		ensurePageSelected();
		return getCurrentImage().getTile(arg0, arg1);
	}
	
	public String getName() {
		return name;
	}
}
