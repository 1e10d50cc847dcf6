package welroren.secsignersigg;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the decoded images: a single tile image held in one raster with its sample and colour
 * model. Multi-page images override the page methods; a plain image is its own only page.
 */
abstract class AbstractImage implements RenderedImage {
	protected ColorModel colorModel;
	protected SampleModel sampleModel;
	protected WritableRaster raster;
	protected Hashtable<String, Object> properties = new Hashtable<String, Object>();

	/**
	 * Both stay 0 with the no-argument constructor unless a subclass overrides getWidth and
	 * getHeight.
	 */
	private int width;
	private int height;

	public AbstractImage() {
	}

	public AbstractImage(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public abstract String getImageClassName();

	public abstract int getImageType();

	public abstract String getMimeType();

	/**
	 * A plain image has one page: setPage does nothing, and getPage returns this for any index.
	 */
	public int getPageCount() {
		return 1;
	}

	public void setPage(int page) {
	}

	public RenderedImage getPage(int index) {
		return this;
	}

	public boolean isSingleTile() {
		return false;
	}

	/**
	 * Releases the decoded data; it is decoded again when needed.
	 */
	public void flushBuffers() {
		dispose();
	}

	public void dispose() {
	}

	public void reset() {
		dispose();
	}

	public boolean hasCmykContent() {
		ColorModel colors = getColorModel();
		// False when there is no colour model.
		return colors != null && colors.getColorSpace().getType() == ColorSpace.TYPE_CMYK;
	}

	public WritableRaster getWritableRaster() {
		return raster;
	}

	public ColorModel getColorModel() {
		return colorModel;
	}

	public SampleModel getSampleModel() {
		return sampleModel;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getMinX() {
		return 0;
	}

	public int getMinY() {
		return 0;
	}

	public int getNumXTiles() {
		return 1;
	}

	public int getNumYTiles() {
		return 1;
	}

	public int getMinTileX() {
		return 0;
	}

	public int getMinTileY() {
		return 0;
	}

	public int getTileWidth() {
		return getWidth();
	}

	public int getTileHeight() {
		return getHeight();
	}

	public int getTileGridXOffset() {
		return 0;
	}

	public int getTileGridYOffset() {
		return 0;
	}

	public Raster getTile(int tileX, int tileY) {
		return getWritableRaster();
	}

	public Raster getData() {
		return getData(new Rectangle(getMinX(), getMinY(), getWidth(), getHeight()));
	}

	/**
	 * The copy has the origin and size of rect. setRect copies only where it overlaps the source,
	 * and the rest of the copy stays zero. The copy does not share data with the raster.
	 */
	public Raster getData(Rectangle rect) {
		Raster source = getWritableRaster();
		WritableRaster copy = source.createCompatibleWritableRaster(rect.x, rect.y, rect.width, rect.height);
		copy.setRect(source);
		return copy;
	}

	public WritableRaster copyData(WritableRaster target) {
		Raster source = getWritableRaster();
		if (target == null) {
			// With a null target, a new raster of the source's size is created.
			target = source.createCompatibleWritableRaster();
		}
		target.setRect(source);
		return target;
	}

	public Vector<RenderedImage> getSources() {
		return null;
	}

	public Object getProperty(String name) {
		Object value = properties.get(name);
		// A missing name yields Image.UndefinedProperty, as RenderedImage requires.
		return value != null ? value : Image.UndefinedProperty;
	}

	public String[] getPropertyNames() {
		// Null, not an empty array, when there are no properties.
		return properties.isEmpty() ? null : properties.keySet().toArray(new String[properties.size()]);
	}
}
