package welroren.secsignersigg;

import java.awt.image.DataBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One image file directory (IFD) of a TIFF file: the fields of one page, in file order, and the
 * image layout they give, with the TIFF 6.0 defaults for missing fields.
 */
class ImageFileDirectory {
	private final List<TiffField> fields = new ArrayList<TiffField>();
	/**
	 * Lookup by tag; fields keeps the file order.
	 */
	private final Map<Integer, TiffField> fieldsByTag = new HashMap<Integer, TiffField>();

	public ImageFileDirectory() {
	}

	public void addField(TiffField field) {
		// With a duplicate tag both fields stay in the list, but the lookup finds the last one
		// added.
		fields.add(field);
		fieldsByTag.put(Integer.valueOf(field.getTag()), field);
	}

	/**
	 * @return the field with the tag, or null
	 */
	public TiffField getField(int tag) {
		return fieldsByTag.get(Integer.valueOf(tag));
	}

	public Collection<TiffField> getFields() {
		// Returns the live list, not a copy; changes made through it bypass fieldsByTag.
		return fields;
	}

	/**
	 * The first value of the field as unsigned number, or the default if the field is missing.
	 */
	private final long getNumber(int tag, long defaultValue) {
		TiffField field = getField(tag);
		// A missing field gives the default; a present field gives its first value.
		return field != null ? field.getLongValue() : defaultValue;
	}

	public int getImageWidth() {
		return (int) getNumber(256, 0);
	}

	public int getImageHeight() {
		return (int) getNumber(257, 0);
	}

	public int getBitsPerSample() {
		return (int) getNumber(258, 1);
	}

	public int[] getBitsPerSampleArray() {
		TiffField field = getField(258);
		int[] bits = field != null ? field.getIntValues() : null;
		if (bits == null || bits.length == 0) {
			bits = new int[getSamplesPerPixel()];
			for (int i = 0; i < bits.length; i++)
				bits[i] = getBitsPerSample();
		}
		return bits;
	}

	public int getCompression() {
		return (int) getNumber(259, 1);
	}

	/**
	 * The photometric interpretation as TiffImage tells the image kinds apart: 0 for bilevel white
	 * is zero, 8 for bilevel black is zero, 2 for 8-bit gray, 4 for palette colour; other values as
	 * in the file (2 RGB, 6 YCbCr).
	 */
	public int getPhotometricInterpretation() {
		// The bit depth is checked first, so any 1-bit image is bilevel whatever its photometric
		// value.
		int photometric = (int) getNumber(262, 0);
		if (getBitsPerSample() == 1)
			return photometric == 0 ? 0 : 8;
		if (photometric == 0 || photometric == 1)
			return 2;
		if (photometric == 3)
			return 4;
		return photometric;
	}

	public int getFillOrder() {
		return (int) getNumber(266, 1);
	}

	public int getSamplesPerPixel() {
		return (int) getNumber(277, 1);
	}

	public int getPredictor() {
		return (int) getNumber(317, 1);
	}

	/**
	 * @return the T4Options of CCITT T.4 data, the T6Options of T.6 data, else 0
	 */
	public int getFaxParameter() {
		int compression = getCompression();
		if (compression == 3)
			return (int) getNumber(292, 0);
		if (compression == 4)
			return (int) getNumber(293, 0);
		return 0;
	}

	public boolean isWhiteIsZero() {
		// A missing PhotometricInterpretation field (262) counts as WhiteIsZero.
		return getNumber(262, 0) == 0;
	}

	public boolean needsInversion() {
		return isWhiteIsZero();
	}

	/**
	 * @return the data buffer type that holds one sample
	 */
	public int getSampleFormat() {
		return getBitsPerSample() > 8 ? DataBuffer.TYPE_USHORT : DataBuffer.TYPE_BYTE;
	}

	/**
	 * @return the bits of one pixel in packed (bilevel) data
	 */
	public int getPackedBits() {
		return getBitsPerSample() * getSamplesPerPixel();
	}

	private final boolean isTiled() {
		return getField(322) != null;
	}

	public int getTileWidth() {
		return isTiled() ? (int) getNumber(322, 0) : getImageWidth();
	}

	/**
	 * @return the tile length, or for strips the rows per strip, at most the image height
	 */
	public int getTileLength() {
		if (isTiled())
			return (int) getNumber(323, 0);
		// A missing RowsPerStrip field defaults to 2^32 - 1, which means the whole image is one
		// strip.
		long rows = getNumber(278, 0xffffffffL);
		// Clamped to 1 through the image height: height 100 with no field gives 100; height 0
		// gives 1.
		return (int) Math.max(1, Math.min(rows, getImageHeight()));
	}

	public int getTileCountX() {
		int tileWidth = getTileWidth();
		// Rounded up so a partial tile counts: width 1000 with tile width 256 gives 4.
		return (getImageWidth() + tileWidth - 1) / tileWidth;
	}

	public int getTileCountY() {
		int tileLength = getTileLength();
		return (getImageHeight() + tileLength - 1) / tileLength;
	}

	public boolean isSingleTile() {
		return getTileCountX() == 1 && getTileCountY() == 1;
	}

	/**
	 * @return the colours of the ColorMap field (the high byte of each 16-bit value), or null
	 */
	public PaletteColors getPalette() {
		TiffField field = getField(320);
		int[] map = field != null ? field.getIntValues() : null;
		if (map == null || map.length < 3)
			return null;
		// At most 256 entries are taken; fewer than 3 values give null above.
		int entries = Math.min(map.length / 3, 256);
		byte[] rgb = new byte[entries * 3];
		for (int i = 0; i < entries; i++) {
			rgb[3 * i] = (byte) (map[i] >> 8);
			// ColorMap holds all reds, then all greens, then all blues: with 768 values the green
			// of entry i is at 256 + i.
			rgb[3 * i + 1] = (byte) (map[map.length / 3 + i] >> 8);
			rgb[3 * i + 2] = (byte) (map[2 * (map.length / 3) + i] >> 8);
		}
		return new PaletteColors(rgb, false, false, 0, entries);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (TiffField field : fields) {
			builder.append(field.toString()).append("\n");
		}
		return builder.toString();
	}
}
