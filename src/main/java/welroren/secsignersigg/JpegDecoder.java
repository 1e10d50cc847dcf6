package welroren.secsignersigg;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Decodes the JPEG (DCT) images of PDF documents: with ImageIO, or with the project's own
 * JPEG raster reader when ImageIO fails.
 */
class JpegDecoder {

	private BufferedImage decodedImage;

	/**
	 * Reads the image with ImageIO.
	 * 
	 * @throws IOException if ImageIO cannot read it
	 */
	public BufferedImage readImage(InputStream input) throws IOException {
		// ImageIO.read returns null, not an exception, when no reader accepts the data.
		BufferedImage image = ImageIO.read(input);
		if (image == null)
			throw new IOException("no ImageIO reader for the JPEG data");
		return image;
	}

	/**
	 * Decodes the image with the JPEG raster reader; getDecodedImage then returns it, or null if
	 * it failed.
	 */
	public void decodeFallback(byte[] data) {
		// Cleared first so a failed decode never leaves the image of an earlier call.
		decodedImage = null;
		Raster raster = new JpegRasterReader().readImage(data, null, false);
		if (raster == null)
			return;
		int bands = raster.getNumBands();
		ColorSpace cs = ColorSpace.getInstance(bands == 1 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB);
		// Only gray (1 band) and RGB (3 bands) get an image; any other band count, such as 4 for
		// CMYK, leaves the result null.
		if (bands != 1 && bands != 3)
			return;
		ColorModel cm = new ComponentColorModel(cs, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		// A raster that isn't writable is rewrapped over the same sample model and data buffer,
		// without copying the samples.
		WritableRaster wr = raster instanceof WritableRaster ? (WritableRaster) raster
				: Raster.createWritableRaster(raster.getSampleModel(), raster.getDataBuffer(), null);
		decodedImage = new BufferedImage(cm, wr, false, null);
	}

	public BufferedImage getDecodedImage() {
		return decodedImage;
	}
}
