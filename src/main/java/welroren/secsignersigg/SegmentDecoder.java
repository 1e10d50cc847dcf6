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

	/**
	 * @return a decoder for the segment type, or null for a type without one
	 */
	public static SegmentDecoder forType(int segmentType) {
		// Types 38 and 39 share one decoder. Every other type yields null, so callers must check
		// the result before use.
		switch (segmentType) {
			case 38 :
			case 39 :
				return new GenericRegionSegment();
			case 48 :
				return new PageInformationSegment();
			case 50 :
				return new EndOfStripeSegment();
			default :
				return null;
		}
	}

	public void setHeader(SegmentHeader header) {
		this.header = header;
	}

	/**
	 * These getters all delegate to the header, so setHeader must run before any of them or they
	 * throw a NullPointerException.
	 */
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
