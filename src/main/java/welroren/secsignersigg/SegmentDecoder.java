package welroren.secsignersigg;

import java.io.IOException;

/**
 * Base class and interface to the segment decoders. All segment handlers have to extend this class and implement the
 * {@link #decodeSegment(Jbig2Reader, Jbig2Context)} method.
 */
abstract class SegmentDecoder implements SegmentDecoderInterface {
	private SegmentHeader header;
	public SegmentDecoder() {
		super();
	}
	public abstract void decodeSegment(Jbig2Reader stream, Jbig2Context context) throws IOException;

	public void setHeader(SegmentHeader header) {
		this.header = header;
	}

	public int getReferredCount() {
		return this.header.getReferredCount();
	}

	public int[] getReferredSegments() {
		return this.header.getReferredSegments();
	}

	public int getDataLength() {
		return this.header.getDataLength();
	}

	public int getSegmentNumber() {
		return this.header.getSegmentNumber();
	}

	public int getSegmentType() {
		return this.header.getSegmentType();
	}

	public int getPageAssociation() {
		return this.header.getPageAssociation();
	}
}
