package welroren.secsignersigg;

import java.io.IOException;

/**
 * End of stripe segment (type 50, ISO/IEC 14492 7.4.10): the page reaches at least to the given
 * row.
 */
class EndOfStripeSegment extends SegmentDecoder {

	@Override
	public void decodeSegment(Jbig2Reader stream, Jbig2Context context) throws IOException {
		int endRow = stream.readInt();
		Jbig2Page page = context.getPage();
		// Without a page, the row is read and ignored.
		if (page != null) {
			// Rows count from zero, so end row r needs height r + 1.
			page.extendHeight(endRow + 1, 0);
		}
	}
}
