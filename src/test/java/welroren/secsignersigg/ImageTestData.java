package welroren.secsignersigg;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test data of the image tests (src/test/resources/images), made with ImageMagick from the PBM/PPM
 * files beside it.
 */
final class ImageTestData {

	private ImageTestData() {
	}

	static byte[] resource(String name) throws IOException {
		try (InputStream in = ImageTestData.class.getResourceAsStream("/images/" + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Reads a binary PBM (P4, 1 is black) or PPM (P6, maxval 255) into RGB values by row.
	 */
	static int[][] pixels(String name) throws IOException {
		byte[] b = resource(name);
		// Only P4 is told apart; any other magic is read as P6.
		boolean bitmap = b[1] == '4';
		// P4 has no maxval, so its header is three tokens and P6 has four.
		String[] header = new String[bitmap ? 3 : 4];
		int pos = 0;
		for (int t = 0; t < header.length; t++) {
			while (Character.isWhitespace(b[pos]))
				pos++;
			int start = pos;
			while (!Character.isWhitespace(b[pos]))
				pos++;
			header[t] = new String(b, start, pos - start);
		}
		// Skips the single whitespace byte that ends the header, because pixel data starts right
		// after it.
		pos++;
		int w = Integer.parseInt(header[1]);
		int h = Integer.parseInt(header[2]);
		int[][] rgb = new int[h][w];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (bitmap) {
					// P4 rows are padded to whole bytes with the leftmost pixel in the high bit:
					// width 61 takes (61 + 7) / 8 = 8 bytes a row.
					int bit = (b[pos + y * ((w + 7) / 8) + (x >> 3)] >> (7 - (x & 7))) & 1;
					rgb[y][x] = bit == 1 ? 0x000000 : 0xffffff;
				} else {
					int o = pos + (y * w + x) * 3;
					rgb[y][x] = ((b[o] & 0xff) << 16) | ((b[o + 1] & 0xff) << 8) | (b[o + 2] & 0xff);
				}
			}
		}
		return rgb;
	}

	static int[][] pixels(RenderedImage image) {
		Raster raster = image.getData();
		ColorModel colors = image.getColorModel();
		int[][] rgb = new int[image.getHeight()][image.getWidth()];
		for (int y = 0; y < rgb.length; y++) {
			for (int x = 0; x < rgb[y].length; x++) {
				// Alpha is masked off so the values compare with the PBM/PPM pixels, which have
				// none.
				rgb[y][x] = colors.getRGB(raster.getDataElements(x, y, null)) & 0xffffff;
			}
		}
		return rgb;
	}

}
