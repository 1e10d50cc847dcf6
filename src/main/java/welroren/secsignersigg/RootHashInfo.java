package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Carries the encoded partial trees together with the root child's insert position while the
 * sequence is built.
 */
class RootHashInfo {
	private Integer insertPosition;
	private Asn1Collection sequence = new Asn1Collection(true);

	public RootHashInfo() {
		// Nothing to do.
	}

	public Asn1Collection getSequence() {
		return sequence;
	}

	/**
	 * Throws on a second call, so only the first position set, from the deepest recursion, is
	 * kept.
	 */
	public void setInsertPosition(int insertPosition) throws ParseException {
		if (null != this.insertPosition) {
			throw new ParseException("The child tree insert position is only relevant for the root hash. Therefore it can only be called once.", 0);
		}

		this.insertPosition = new Integer(insertPosition);
	}

	/**
	 * @return the position for correct ordering of the root node's child
	 * or null if this information is not available.
	 */
	public Integer getInsertPosition() {
		return this.insertPosition;
	}
}
