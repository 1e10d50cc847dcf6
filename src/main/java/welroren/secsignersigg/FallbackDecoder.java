package welroren.secsignersigg;

import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Second way to decode JPEG data when no image can be made of it (for example CMYK or YCCK
 * data): reads the raw raster without converting colours.
 */
class FallbackDecoder implements RasterDecoder {

	/**
	 * Tries each registered JPEG reader in turn and returns the first raster read; a failing
	 * reader is logged and the next one is tried. Returns null when none succeeds.
	 */
	public Raster readImage(byte[] data, byte[] colorArray, boolean smallTablesNeeded) {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("jpeg");
		while (readers.hasNext()) {
			ImageReader reader = readers.next();
			try {
				ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
				try {
					reader.setInput(in);
					return reader.readRaster(0, null);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Logger.logException(e);
			} finally {
				// Runs on every path, also after the return in the try, so each reader is
				// disposed.
				reader.dispose();
			}
		}
		return null;
	}
}
