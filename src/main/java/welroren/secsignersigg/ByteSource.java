package welroren.secsignersigg;

/**
 * Holds a start and an end date.
 * 
 * @see Signature#getSignerInfoAt
 */
class ByteSource {

	/**
	 * Can be null, since the constructor does not check its arguments.
	 */
	private java.util.Date from;
	private java.util.Date to;

	/**
	 * Keeps the given Date objects themselves, so later changes to them show through the getters.
	 */
	public ByteSource(java.util.Date from, java.util.Date to) {
		this.from = from;
		this.to = to;
	}

	public java.util.Date getFrom() {
		return from;
	}

	public java.util.Date getTo() {
		return to;
	}
}
