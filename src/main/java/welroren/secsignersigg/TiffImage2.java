package welroren.secsignersigg;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * A TIFFImage is a multipage source to bitmaps (pages). The class is hold
 * as an indexed collection of pages and selects the underlying single page
 * as determined by currentPage index. The getter methods of the class forward
 * pageseleciton to TIFFImages.
 */
final class TiffImage2
	extends AbstractImage
	implements
		TiffConstants,
		ImageSource
{
	private String name;

	private int byteOffset;

	private byte[] rawData;//the raw TIFF dataSrc

	private Vector<TiffImage> pages = new Vector<TiffImage>(); // the pages of this document

	private int currentPage = 0;// current selected page index


	public TiffImage2()
	{
		super();
	}

	/**
	 * Returns a copy of the raw data between the given offsets,
	 * or null if no raw data is set.
	 */
	public byte[] readRawChunk(long offset, long end)
	{
		if (hasRawData())

		{
			// Both ends are clamped to the raw data, so out-of-range offsets give a shorter or
			// empty chunk instead of an exception. Example: with 100 bytes, offset 90 and end 120
			// give 10 bytes.
			long start = Math.max(0L, Math.min(offset, (long) rawData.length));
			long stop = Math.max(start, Math.min(end, (long) rawData.length));
			// Casting to int is safe because stop is at most rawData.length.
			int length = (int)(stop - start);

			byte[] rawDataChunk = new byte[length];
			try
			{
				System.arraycopy(rawData, (int) start, rawDataChunk, 0, rawDataChunk.length);
			}
			catch (Exception e)
			{
				// With the bounds clamped this should not be reached; if it is, a zero-filled
				// chunk of the requested length is still returned.
				Logger.logDefault(
					"_rawData.length: "
						+ rawData.length
						+ " startOffset: "
						+ offset
						+ " rawDataChunk.length: "
						+ rawDataChunk.length);
				Logger.logException(e);
			}
			return rawDataChunk;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets rawData.
	 * 
	 * @param rawData The rawData to set
	 */
	public void setRawData(byte[] rawData)
	{
		this.rawData = rawData;
	}

	/**
	 * Returns true iff rawData have been received for this document
	 * 
	 * @return boolean
	 */
	public boolean hasRawData()
	{
		return rawData != null;
	}

	/**
	 * add a page at the end of the collection of pages.
	 */
	/* package */public void addPage(TiffImage page)
	{
		pages.add(page);
	}

	@Override
	public int getPageCount()
	{
		return pages.size();
	}

	/**
	 * Selects the given page; indices out of range are ignored.
	 */
	@Override
	public void setPage(int page)
	{
		// Indices outside the page range are ignored silently, so currentPage keeps its old value.
		if (page >= 0 && page < getPageCount())
		{
			Object obj = pages.get(page);
			if (obj == null)
				throw new IllegalArgumentException("page " + page + " is null");
			if (!(obj instanceof TiffImage))
				throw new IllegalArgumentException("page " + page + " isn't a TIFFImage"); //$NON-NLS-1$ //$NON-NLS-2$

			// The buffers of the page that was current are flushed before the switch. When the
			// same index is selected again, that page flushes its own buffers.
			if (getCurrentImage() != null)
				getCurrentImage().flushBuffers();

			currentPage = page;
		}
	}

	/**
	 * get current page index
	 * 
	 * @return  int (currentPage)
	 */
	public int getCurrentPage()
	{
		return currentPage;
	}

	/**
	 * get the current tiff image, which is selected by current page property.
	 * 
	 * @return TIFFImage
	 */
	private final TiffImage getCurrentImage()
	{
		if (pages.isEmpty())
			return null;

		// This needs currentPage to be within range; selectCurrentPage makes sure of that before
		// the getters use it.
		return (TiffImage) pages.get(currentPage);
	}

	@Override
	public RenderedImage getPage(int index)
	{
		return (RenderedImage) pages.get(index);
	}

	/**
	 * The copy lets callers change the list without touching the internal pages.
	 */
	public ArrayList<TiffImage> getPages()
	{
		ArrayList<TiffImage> results = new ArrayList<TiffImage>();
		results.addAll(pages);
		return results;
	}

	public void setByteOffset(int byteOffset)
	{
		this.byteOffset = byteOffset;
	}

	public int getByteOffset()
	{
		return byteOffset;
	}

	@Override
	public WritableRaster getWritableRaster()
	{
		selectCurrentPage();
		
		return getCurrentImage().getWritableRaster(); 
	}

	/**
	 * get page iterator. The iterator gives access to the underlying list of 
	 * tiff pages.
	 * 
	 * @return Iterator
	 */
	public Iterator<TiffImage> pageIterator()
	{
		// This iterator works on the live vector, so removing through it changes the document.
		return pages.iterator();
	}

	@Override
	public boolean isSingleTile()
	{
		selectCurrentPage();
		
		return getCurrentImage().isSingleTile();
	}

	private final void selectCurrentPage()
	{
		// An index out of range falls back to page 0. With no pages, the call does nothing and
		// getCurrentImage returns null, so the getter that follows throws NullPointerException.
		if (currentPage > -1 && currentPage < getPageCount())
		{
			setPage(currentPage);
		}
		else
		{
			setPage(0);
		}
	}

	public int getWidth2()
	{
		selectCurrentPage();
		
		return getCurrentImage().getWidth();
	}

	public int getHeight2()
	{
		selectCurrentPage();
		return getCurrentImage().getHeight();
	}

	@Override
	public int getWidth()
	{
		return getWidth2();
	}

	@Override
	public int getHeight()
	{
		return getHeight2();
	}

	/**
	 * @return minX
	 */
	@Override
	public int getMinX()
	{
		selectCurrentPage();
		return getCurrentImage().getMinX();
	}

	/**
	 * @return minY
	 */
	@Override
	public int getMinY()
	{
		selectCurrentPage();
		return getCurrentImage().getMinY();
	}

	@Override
	public ColorModel getColorModel()
	{
		selectCurrentPage();
		return getCurrentImage().getColorModel();
	}

	@Override
	public SampleModel getSampleModel()
	{
		selectCurrentPage();
		return getCurrentImage().getSampleModel();
	}

	@Override
	public Raster getData()
	{
		selectCurrentPage();
		return getCurrentImage().getData();
	}

	@Override
	public Raster getData(Rectangle rect)
	{
		selectCurrentPage();
		return getCurrentImage().getData(rect);
	}

	@Override
	public Raster getTile(int x, int y)
	{
		selectCurrentPage();
		return getCurrentImage().getTile(x, y);
	}

	
	@Override
	public String getImageClassName()
	{
		return "welroren.image.tiff.TIFFDocument"; //$NON-NLS-1$
	}

	@Override
	public int getImageType()
	{
		return 0;
	}

	@Override
	public String getMimeType()
	{
		return "image/tiff";
	}

	/**
	 * Returns name.
	 * 
	 * @return String
	 */
	public String getName()
	{
		return name != null ? name : ""; //$NON-NLS-1$
	}

	@Override
	public void reset()
	{
		// The null branch lets reset restore an empty vector, so later addPage calls still work.
		if (pages != null)
		{
			for (Iterator<TiffImage> pageIterator = pages.iterator(); pageIterator.hasNext();)
			{
				TiffImage image = (TiffImage) pageIterator.next();
				// reset(true) is called on each page before the vector is cleared and rawData is
				// dropped.
				if (image != null)
					image.reset(true);
			}
			pages.clear();
		}
		else
		{
			pages = new Vector<TiffImage>(1);
		}
		rawData = null;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		int count = 0;
		for (Iterator pi = pageIterator(); pi.hasNext();)
		{
			TiffImage image = (TiffImage)pi.next();
			builder.append("tiffimage: page ").append(++count).append("\n");
			builder.append(image.toString()).append("\n");
		}
		return builder.toString();
	}
	
	public int getTypeCode()
	{
		return 7;
	}

	public String getDescription()
	{
		return getName();
	}
}
