package welroren.secsignersigg;

import java.io.IOException;

/**
 * The generic region decoding procedure of ISO/IEC 14492 (6.2): arithmetic coding with the
 * templates 0 to 3, adaptive template pixels and typical prediction, or MMR (T.6) coding.
 */
class GenericRegion {

	/** context of the typical prediction bit SLTP, by template */
	private static final int[] TYPICAL_CONTEXTS = { 0x9B25, 0x0795, 0x00E5, 0x0195 };

	/**
	 * Decodes an arithmetic coded region from the reader's current position.
	 * @param template GBTEMPLATE, 0 to 3
	 * @param typicalPrediction TPGDON
	 * @param at the adaptive template pixels x1, y1, x2, y2 ... (4 for template 0, else 1)
	 */
	public static Jbig2Page decode(Jbig2Reader reader, int width, int height, int template, boolean typicalPrediction,
			int[] at) throws IOException {
		ArithmeticDecoder decoder = new ArithmeticDecoder(reader);
		decoder.setRowTable(template, null);
		decoder.start();
		ArithmeticDecoder.ContextTable contexts = decoder.rowTable;
		Jbig2Page region = new Jbig2Page(width, height, 0);
		// LTP flips each time SLTP decodes 1, so it starts at 0 and a second 1 returns to normal
		// row decoding.
		int ltp = 0;
		for (int y = 0; y < height; y++) {
			if (typicalPrediction) {
				// The template indexes TYPICAL_CONTEXTS, so it must be 0 to 3.
				ltp ^= decoder.decodeContextBit(TYPICAL_CONTEXTS[template], contexts);
				if (ltp == 1) {
					// the row repeats the row above; above the first row all pixels are 0
					if (y > 0) {
						region.copyRow(y - 1, y);
					}
					continue;
				}
			}
			for (int x = 0; x < width; x++) {
				// Pixels are decoded in raster order, so the context only reads pixels already
				// set.
				int bit = decoder.decodeContextBit(context(region, x, y, template, at), contexts);
				if (bit != 0) {
					region.setPixel(x, y, 1);
				}
			}
		}
		return region;
	}

	/**
	 * Decodes an MMR coded region (T.6, no EOFB needed) from the reader's current position to its
	 * end.
	 */
	public static Jbig2Page decodeMmr(Jbig2Reader reader, int width, int height) throws IOException {
		// The MMR data runs from the current position to the end of the reader and is read whole.
		byte[] data = new byte[(int) (reader.length() - reader.getFilePointer())];
		reader.readFully(data);
		Jbig2Page region = new Jbig2Page(width, height, 0);
		// Packed rows with the first pixel in the high bit: width 10 needs 2 bytes a row, so 20
		// rows take 40 bytes.
		byte[] rows = new byte[((width + 7) >> 3) * height];
		try {
			new CcittFaxDecoder(width, height, 1, 4).decode(data, rows);
		} catch (CodecException e) {
			// Codec failures are passed on as IOException, keeping the cause.
			throw new IOException(e.getMessage(), e);
		}
		int rowBytes = (width + 7) >> 3;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel x sits in byte x >> 3 of its row at bit 7 - (x & 7): x = 9 is byte 1, bit
				// 6.
				if (((rows[y * rowBytes + (x >> 3)] >> (7 - (x & 7))) & 1) != 0) {
					region.setPixel(x, y, 1);
				}
			}
		}
		return region;
	}

	/**
	 * Forms the context of pixel (x, y) from the pixels decoded before it (6.2.5.3).
	 */
	private static int context(Jbig2Page r, int x, int y, int template, int[] at) {
		int cx;
		switch (template) {
			// Template 0 forms 16 context bits from four adaptive pixels (at[0] to at[7]);
			// templates 1 to 3 use only at[0] and at[1].
			case 0 :
				cx = r.getPixel(x - 1, y) | r.getPixel(x - 2, y) << 1 | r.getPixel(x - 3, y) << 2
						| r.getPixel(x - 4, y) << 3 | r.getPixel(x + at[0], y + at[1]) << 4
						| r.getPixel(x + 2, y - 1) << 5 | r.getPixel(x + 1, y - 1) << 6 | r.getPixel(x, y - 1) << 7
						| r.getPixel(x - 1, y - 1) << 8 | r.getPixel(x - 2, y - 1) << 9
						| r.getPixel(x + at[2], y + at[3]) << 10 | r.getPixel(x + at[4], y + at[5]) << 11
						| r.getPixel(x + 1, y - 2) << 12 | r.getPixel(x, y - 2) << 13 | r.getPixel(x - 1, y - 2) << 14
						| r.getPixel(x + at[6], y + at[7]) << 15;
				break;
			case 1 :
				cx = r.getPixel(x - 1, y) | r.getPixel(x - 2, y) << 1 | r.getPixel(x - 3, y) << 2
						| r.getPixel(x + at[0], y + at[1]) << 3 | r.getPixel(x + 2, y - 1) << 4
						| r.getPixel(x + 1, y - 1) << 5 | r.getPixel(x, y - 1) << 6 | r.getPixel(x - 1, y - 1) << 7
						| r.getPixel(x - 2, y - 1) << 8 | r.getPixel(x + 2, y - 2) << 9 | r.getPixel(x + 1, y - 2) << 10
						| r.getPixel(x, y - 2) << 11 | r.getPixel(x - 1, y - 2) << 12;
				break;
			case 2 :
				cx = r.getPixel(x - 1, y) | r.getPixel(x - 2, y) << 1 | r.getPixel(x + at[0], y + at[1]) << 2
						| r.getPixel(x + 1, y - 1) << 3 | r.getPixel(x, y - 1) << 4 | r.getPixel(x - 1, y - 1) << 5
						| r.getPixel(x - 2, y - 1) << 6 | r.getPixel(x + 1, y - 2) << 7 | r.getPixel(x, y - 2) << 8
						| r.getPixel(x - 1, y - 2) << 9;
				break;
			// Template 3, and any value above it, forms a 10-bit context.
			default :
				cx = r.getPixel(x - 1, y) | r.getPixel(x - 2, y) << 1 | r.getPixel(x - 3, y) << 2
						| r.getPixel(x - 4, y) << 3 | r.getPixel(x + at[0], y + at[1]) << 4
						| r.getPixel(x + 1, y - 1) << 5 | r.getPixel(x, y - 1) << 6 | r.getPixel(x - 1, y - 1) << 7
						| r.getPixel(x - 2, y - 1) << 8 | r.getPixel(x - 3, y - 1) << 9;
		}
		return cx;
	}
}
