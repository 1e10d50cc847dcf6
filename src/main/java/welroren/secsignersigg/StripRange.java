package welroren.secsignersigg;

/**
 * Position and length of a strip or tile in the raw TIFF data.
 */
class StripRange {
	private final long offset;
	private final long length;

	/**
	 * TiffReader2 passes both values as unsigned 32-bit numbers widened to long.
	 */
	public StripRange(long offset, long length) {
		this.offset = offset;
		this.length = length;
	}

	public long getOffset() {
		return offset;
	}

	public long getLength() {
		return length;
	}
}
