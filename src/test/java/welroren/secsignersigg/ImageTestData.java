package welroren.secsignersigg;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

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
	 * A little-endian TIFF of one directory, of the entries {tag, type, count, value} and the data
	 * after the directory. The values of the strip offsets (273), of the JPEG interchange format
	 * (513) and those longer than four bytes are offsets into the data.
	 */
	static byte[] tiff(byte[] data, int[]... entries) {
		int[] sizes = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };
		int start = 8 + 2 + entries.length * 12 + 4;
		ByteBuffer b = ByteBuffer.allocate(start + data.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put(new byte[] { 'I', 'I', 42, 0 }).putInt(8).putShort((short) entries.length);
		for (int[] e : entries) {
			boolean offset = e[0] == 273 || e[0] == 513 || sizes[e[1]] * e[2] > 4;
			b.putShort((short) e[0]).putShort((short) e[1]).putInt(e[2]).putInt(offset ? start + e[3] : e[3]);
		}
		return b.putInt(0).put(data).array();
	}

	/**
	 * Reads a binary PBM (P4, 1 is black) or PPM (P6, maxval 255) into RGB values by row.
	 */
	static int[][] pixels(String name) throws IOException {
		byte[] b = resource(name);
		boolean bitmap = b[1] == '4';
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
		pos++;
		int w = Integer.parseInt(header[1]);
		int h = Integer.parseInt(header[2]);
		int[][] rgb = new int[h][w];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (bitmap) {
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
				rgb[y][x] = colors.getRGB(raster.getDataElements(x, y, null)) & 0xffffff;
			}
		}
		return rgb;
	}

}
