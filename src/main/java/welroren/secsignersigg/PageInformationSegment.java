package welroren.secsignersigg;

import java.io.IOException;

/**
 * Page information segment (type 48, ISO/IEC 14492 7.4.8): starts the page bitmap of the context.
 */
class PageInformationSegment extends SegmentDecoder {

	/**
	 * Resolutions are read and dropped; the flags byte is the last field used.
	 */
	@Override
	public void decodeSegment(Jbig2Reader stream, Jbig2Context context) throws IOException {
		int width = stream.readInt();
		int height = stream.readInt();
		stream.readInt(); // x resolution
		stream.readInt(); // y resolution
		// Flag bit 2 is the default pixel value of the page.
		int flags = stream.readUnsignedByte();
		// a page of unknown height (0xffffffff) grows with its end of stripe segments
		context.setPage(new Jbig2Page(width, height == -1 ? 0 : height, (flags >> 2) & 1));
	}
}
