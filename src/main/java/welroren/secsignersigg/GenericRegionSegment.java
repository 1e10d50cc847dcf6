package welroren.secsignersigg;

import java.io.IOException;

/**
 * Immediate generic region segment (types 38 and 39, ISO/IEC 14492 7.4.6): decodes the region and
 * combines it into the page of the context.
 */
class GenericRegionSegment extends SegmentDecoder {

	@Override
	public void decodeSegment(Jbig2Reader stream, Jbig2Context context) throws IOException {
		// region segment information field (7.4.1)
		int width = stream.readInt();
		int height = stream.readInt();
		int x = stream.readInt();
		int y = stream.readInt();
		// Only the low three bits hold the combination operator.
		int operator = stream.readUnsignedByte() & 0x07;
		// generic region segment flags
		int flags = stream.readUnsignedByte();
		boolean mmr = (flags & 0x01) != 0;
		// Bits 1 and 2 give the template and bit 3 TPGDON; in MMR mode both are ignored.
		int template = (flags >> 1) & 0x03;
		boolean typicalPrediction = (flags & 0x08) != 0;
		Jbig2Page region;
		if (mmr) {
			region = GenericRegion.decodeMmr(stream, width, height);
		} else {
			int[] at = new int[8];
			// Template 0 has four adaptive pixels (8 bytes), the others one (2 bytes); readByte is
			// signed, so offsets can be negative.
			for (int i = 0; i < (template == 0 ? 8 : 2); i++) {
				at[i] = stream.readByte();
			}
			region = GenericRegion.decode(stream, width, height, template, typicalPrediction, at);
		}
		Jbig2Page page = context.getPage();
		if (page == null) {
			// The first region decoded becomes the page itself.
			context.setPage(region);
		} else {
			page.extendHeight(y + height, 0);
			page.combine(region, x, y, operator);
		}
	}
}
