package welroren.secsignersigg;

import java.io.IOException;

/**
 * A decoder for one type of JBIG2 segment.
 */
interface SegmentDecoderInterface {
	/**
	 * Hands over the header of the segment that decodeSegment reads.
	 */
	void setHeader(SegmentHeader header);

	void decodeSegment(Jbig2Reader stream, Jbig2Context context) throws IOException;
}
