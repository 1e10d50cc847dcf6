package welroren.secsignersigg;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

/**
 * A JBIG2 bitmap: a page, or a region before it is combined into its page. Rows are packed one bit
 * per pixel, most significant bit first, and start on a byte boundary; a 1 bit is black.
 */
class Jbig2Page {
	private static final byte[] BLACK_ON_WHITE = { (byte) 0xff, 0 };

	private int width;
	private int height;
	private int rowBytes;
	private byte[] data;

	/**
	 * @param defaultPixel the value of every pixel, 0 (white) or 1 (black)
	 */
	public Jbig2Page(int width, int height, int defaultPixel) {
		this.width = width;
		this.height = height;
		// Rows are rounded up to whole bytes: a width of 10 gives 2 bytes per row, with the last 6
		// bits unused.
		this.rowBytes = (width + 7) >> 3;
		this.data = new byte[rowBytes * height];
		if (defaultPixel != 0) {
			java.util.Arrays.fill(data, (byte) 0xff);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * @return the pixel, 0 for any position outside the bitmap
	 */
	public int getPixel(int x, int y) {
		// Reads outside the bitmap give 0 (white), so context templates can reach past the edges.
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return 0;
		}
		return (data[y * rowBytes + (x >> 3)] >> (7 - (x & 7))) & 1;
	}

	public void setPixel(int x, int y, int value) {
		// Writes outside the bitmap are ignored; combine relies on this to clip regions that stick
		// out of the page.
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return;
		}
		int index = y * rowBytes + (x >> 3);
		int mask = 0x80 >> (x & 7);
		if (value != 0) {
			data[index] |= mask;
		} else {
			data[index] &= ~mask;
		}
	}

	/**
	 * Copies row source to row target, as typical prediction does.
	 */
	public void copyRow(int source, int target) {
		// Both rows must lie within the bitmap; there is no bounds check here.
		System.arraycopy(data, source * rowBytes, data, target * rowBytes, rowBytes);
	}

	/**
	 * Combines the region into this bitmap at (x, y) with the combination operator of ISO/IEC
	 * 14492 (0 OR, 1 AND, 2 XOR, 3 XNOR, 4 REPLACE); parts outside this bitmap are dropped.
	 */
	public void combine(Jbig2Page region, int x, int y, int operator) {
		for (int row = 0; row < region.height; row++) {
			for (int column = 0; column < region.width; column++) {
				int source = region.getPixel(column, row);
				int target = getPixel(x + column, y + row);
				int value;
				switch (operator) {
					case 1 :
						value = source & target;
						break;
					case 2 :
						value = source ^ target;
						break;
					case 3 :
						// XNOR: 1 where source and target agree, 0 where they differ.
						value = 1 - (source ^ target);
						break;
					case 4 :
						value = source;
						break;
					// Operator 0, and any value not listed above, combines with OR.
					default :
						value = source | target;
				}
				setPixel(x + column, y + row, value);
			}
		}
	}

	/**
	 * Grows the bitmap to the given height (pages of unknown height grow with their stripes).
	 */
	public void extendHeight(int newHeight, int defaultPixel) {
		if (newHeight <= height) {
			return;
		}
		// Existing rows keep their bytes, because the row length is unchanged; new rows get the
		// default pixel.
		byte[] grown = new byte[rowBytes * newHeight];
		System.arraycopy(data, 0, grown, 0, data.length);
		if (defaultPixel != 0) {
			java.util.Arrays.fill(grown, data.length, grown.length, (byte) 0xff);
		}
		data = grown;
		height = newHeight;
	}

	/**
	 * @param inverted true for 1 bits where the pixel is white
	 * @return a copy of the packed rows
	 */
	public byte[] getBytes(boolean inverted) {
		// Always a copy, so the caller can change it without touching the bitmap.
		byte[] copy = data.clone();
		if (inverted) {
			for (int i = 0; i < copy.length; i++) {
				copy[i] = (byte) ~copy[i];
			}
		}
		return copy;
	}

	/**
	 * @return the bitmap as black and white image sharing this bitmap's data
	 */
	public BufferedImage getImage() {
		// A released or empty bitmap has no image.
		if (data == null || width <= 0 || height <= 0) {
			return null;
		}
		// Pixel value 0 maps to 255 (white) and 1 to 0 (black), matching the 1-is-black rule of
		// the bitmap.
		IndexColorModel colors = new IndexColorModel(1, 2, BLACK_ON_WHITE, BLACK_ON_WHITE, BLACK_ON_WHITE);
		// The image wraps this bitmap's array without copying: later pixel changes show in the
		// image, while extendHeight and release replace the array and leave the image on the old
		// one.
		DataBufferByte buffer = new DataBufferByte(data, data.length);
		WritableRaster raster = Raster.createWritableRaster(
				new MultiPixelPackedSampleModel(DataBuffer.TYPE_BYTE, width, height, 1, rowBytes, 0), buffer, null);
		return new BufferedImage(colors, raster, false, null);
	}

	/**
	 * @param index the image of this page, 0
	 * @return the page as Jbig2Image
	 */
	public RenderedImage getImage(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("page image " + index);
		}
		return new Jbig2Image(this);
	}

	/**
	 * Drops the bitmap data.
	 */
	public void release() {
		// Width, height and row length drop to 0 together with the data, so getPixel and setPixel
		// then ignore every position.
		data = new byte[0];
		width = 0;
		height = 0;
		rowBytes = 0;
	}
}
