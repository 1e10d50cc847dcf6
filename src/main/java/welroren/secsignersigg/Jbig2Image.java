package welroren.secsignersigg;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

/**
 * Wraps one page's BufferedImage; the raster, sample model and colour model fields inherited from
 * AbstractImage mirror that image.
 */
class Jbig2Image extends AbstractImage {
	private BufferedImage image;
	private Jbig2Page source;
	
	public Jbig2Image(Jbig2Page jbig2) {
		setSource(jbig2);
	}
	
	//AbstractImage impl
	@Override
	public String getImageClassName() {
		return "abstract welroren.image.jbig2.JBIG2Image";
	}
	
	@Override
	public int getImageType() {
		return 6;
	}

	@Override
	public String getMimeType() {
		return "application/jbig2";
	}

	@Override
	public void dispose() {
		// After dispose the forwarders throw NullPointerException until setSource is called again.
		sampleModel = null;
		colorModel = null;
		raster = null;
		
		if(image != null) {
			image.flush();
			image = null;
		}
	}

	/**
	 * set the page backing this image
	 * @param jbig2 the JBIG2 page
	 */
	public void setSource(Jbig2Page jbig2) {
		// Disposing first flushes the previous image before the new source replaces it.
		dispose();
		source = jbig2;
		image = jbig2.getImage();
		// A page with no image gets a 1x1 RGB placeholder, so the forwarders never dereference
		// null.
		if(image == null) {
			image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		}
		raster = image.getRaster();
		sampleModel = image.getSampleModel();
		colorModel = image.getColorModel();
	}
	
	/**
	 * get the backing image
	 * @return the BufferedImage
	 */
	public BufferedImage getImage() {
		return image;
	}

	/**
	 * expand the page into an ARGB image using the given colour
	 * @param color the RGB colour bytes, or null for the backing image
	 * @return the coloured image
	 */
	public BufferedImage decodeWithColor(byte[] color) {
		if(color == null) return getImage();
		
		byte[] pixels = source.getBytes(true);
		int w = source.getWidth();
		int h = source.getHeight();
		
		// Four bytes per output pixel, one per band of the interleaved raster.
		int bpp = 4;
		
		// Two three-byte entries: index 0 takes the given colour and index 1 white; color must
		// hold at least three bytes.
		byte[] cmap = new byte[]{color[0], color[1], color[2], (byte)255, (byte)255, (byte)255};
		
		byte[] expandedPixels = RasterBytes.expandIndexedPixels(w, h, 1, bpp, cmap, pixels, true);
		
		// Band offsets 0 to 3 within each pixel and a row stride of w * 4, so a 100-pixel-wide
		// page has 400 bytes per row.
		WritableRaster raster = Raster.createInterleavedRaster (new DataBufferByte(expandedPixels, expandedPixels.length), w, h, w * bpp, bpp, new int[]  {0, 1, 2, 3}, (Point)null);

		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// setData copies the samples into the ARGB image's own raster.
		image.setData(raster);
		
		return image;
	}
	
	//Forwarder methods for BufferedImage
	/**
	 * get the width of the image
	 * @return the width
	 */
	@Override
	public int getWidth() {
		return image.getWidth();
	}

	/**
	 * get the height of the image
	 * @return the height
	 */
	@Override
	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * get the min-x coordinate of the image
	 * @return the min-x
	 */
	@Override
	public int getMinX() {
		return image.getMinX();
	}

	/**
	 * get the min-y coordinate of the image
	 * @return the min-y
	 */
	@Override
	public int getMinY() {
		return image.getMinY();
	}
	
	/**
	 * get the backing raster
	 * @return the image data
	 */
	@Override
	public Raster getData() {
		return image.getData();
	}
	
	/**
	 * get the backing raster
	 * @param rect the raster region to get
	 * @return the image data
	 */
	@Override
	public Raster getData(Rectangle rect){
		return image.getData(rect);
	}
	
	/**
	 * get a tile of the image
	 * @param x the tile x index
	 * @param y the tile y index
	 * @return the Raster
	 */
	@Override
	public Raster getTile(int x, int y) {
		return image.getTile(x, y);
	}
	
	/**
	 * get the color model
	 * @return the color model
	 */
	@Override
	public ColorModel getColorModel() {
		return image.getColorModel();
	}
	
	/**
	 * get the sample model
	 * @return the sample model
	 */
	@Override
	public SampleModel getSampleModel() {
		return image.getSampleModel();
	}
	
	/**
	 * get the writable raster
	 * @return the raster to write
	 */
	@Override
	public WritableRaster getWritableRaster() {
		return image.getRaster();
	}
}
