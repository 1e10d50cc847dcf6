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
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "segment #" + this.segmentNumber + " hf=" + this.headerFlags + " type=" + this.getSegmentType()
				+ " rsc=" + this.referredCount + " pa=" + this.pageAssociation + " dl=" + this.dataLength;
	}

	public int getSegmentType() {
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
