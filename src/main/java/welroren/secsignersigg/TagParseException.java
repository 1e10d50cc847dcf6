package welroren.secsignersigg;

/**
 * Reports a TIFF field whose values are missing or of the wrong type.
 */
class TagParseException extends IfdParseException {
	/**
	 * Extends IfdParseException, so a handler catching that also catches this.
	 */
	public TagParseException(String message) {
		super(message);
	}
}
