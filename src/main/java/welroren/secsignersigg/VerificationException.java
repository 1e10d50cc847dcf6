package welroren.secsignersigg;

/**
 * Reports a signature, time stamp or certificate that can't be verified as valid at the time in
 * question, such as one made with an algorithm that has lost its evidence value.
 */
class VerificationException extends Exception {
	/**
	 * A checked exception, so every caller of verify must handle it.
	 */
	public VerificationException(String message) {
		super(message);
	}
}
