/*
 * Parses one JBIG2 segment header from a Jbig2Reader into a mutable holder. read() takes the
 * fields in stream order: segment number, flags, referred-segment count and list, page
 * association, then data length. The segment type is not stored on its own but derived from the
 * flags byte.
 */
package welroren.secsignersigg;

/**
 * Represents a Jbig2 segment header which contains all information of a segment besides its data.
 */
class SegmentHeader {
	private int segmentNumber;
	private int headerFlags;
	private int referredCount;
	private int pageAssociation;
	private int dataLength;

	private int[] referredSegments;

	public SegmentHeader() {
		this.segmentNumber = 0;
		this.headerFlags = 0;
		this.referredCount = 0;
		this.pageAssociation = 0;
		this.dataLength = 0;
	}

	/**
	 * Reads a segment header (ISO/IEC 14492 7.2) from the reader's current position.
	 */
	public static SegmentHeader read(Jbig2Reader stream) throws java.io.IOException {
		SegmentHeader header = new SegmentHeader();
		header.setSegmentNumber(stream.readInt());
		header.setHeaderFlags(stream.readByte());
		int countAndRetention = stream.readUnsignedByte();
		// The top three bits hold the referred-segment count, and 7 marks the long form; for
		// example, 0x60 >> 5 gives 3.
		int count = countAndRetention >> 5;
		if (count == 7) {
			// long form: the count in 29 bits, then one retention bit per segment and one for this
			stream.seek(stream.getFilePointer() - 1);
			count = stream.readInt() & 0x1fffffff;
			// This skips count + 1 retention bits rounded up to whole bytes; for example, count 10
			// gives 18 / 8 = 2 bytes, covering 11 bits.
			stream.skipBytes((count + 8) / 8);
		}
		header.setReferredCount(count);
		int[] referred = new int[count];
		int number = header.getSegmentNumber();
		for (int i = 0; i < count; i++) {
			// The width of each referred number depends on this segment's own number: one byte up
			// to 256, two up to 65536, otherwise four.
			if (number <= 256)
				referred[i] = stream.readUnsignedByte();
			else if (number <= 65536)
				referred[i] = stream.readUnsignedShort();
			else
				referred[i] = stream.readInt();
		}
		header.setReferredSegments(referred);
		// Flag bit 0x40 selects a four-byte page association; without it the association is one
		// unsigned byte.
		header.setPageAssociation((header.getHeaderFlags() & 0x40) != 0 ? stream.readInt() : stream.readUnsignedByte());
		header.setDataLength(stream.readInt());
		return header;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "segment #" + this.segmentNumber + " hf=" + this.headerFlags + " type=" + this.getSegmentType()
				+ " rsc=" + this.referredCount + " pa=" + this.pageAssociation + " dl=" + this.dataLength;
	}

	public int getSegmentType() {
		// The low six bits give the type; flags 0x30 give 48, which SegmentDecoder.forType maps to
		// PageInformationSegment.
		return this.headerFlags & 0x3F;
	}

	public int getSegmentNumber() {
		return segmentNumber;
	}

	public void setSegmentNumber(int segmentNumber) {
		this.segmentNumber = segmentNumber;
	}

	public int getHeaderFlags() {
		return headerFlags;
	}

	/**
	 * The byte sign-extends, so flags with the top bit set are stored as a negative number, but
	 * the 0x3F and 0x40 masks still read the intended bits.
	 */
	public void setHeaderFlags(byte headerFlags) {
		this.headerFlags = headerFlags;
	}

	public void setReferredCount(int referredCount) {
		this.referredCount = referredCount;
	}

	public int getReferredCount() {
		return referredCount;
	}

	public int getPageAssociation() {
		return pageAssociation;
	}

	public void setPageAssociation(int pageAssociation) {
		this.pageAssociation = pageAssociation;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public int[] getReferredSegments() {
		return referredSegments;
	}

	public void setReferredSegments(int[] referredSegments) {
		this.referredSegments = referredSegments;
	}
}
