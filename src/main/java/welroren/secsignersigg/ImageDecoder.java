package welroren.secsignersigg;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * A decoder of one image format; {@link #decode(InputStream)} reads any format the platform knows.
 */
interface ImageDecoder {

	/**
	 * Decodes the image from the stream.
	 * @return the image, or null if no reader knows the format
	 */
	public static Image decode(InputStream in) throws IOException {
		// The stream is not closed here; the caller keeps ownership of it.
		return ImageIO.read(in);
	}
}
