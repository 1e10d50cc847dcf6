package welroren.secsignersigg;

/**
 * Indicates an exception during TLS processing.
 */
class TlsException extends Exception {
	
	/**
	 * Creates a new <code>TlsException</code>.
	 * @param message error message
	 */
	public TlsException(String message) {
		// alertCode stays -1 when no alert code is given.
		super(message);
	}
	
	/**
	 * Alert code explaining the error.
	 */
	private int alertCode = -1;
	
	/**
	 * Creates a new <code>TlsException</code> with alert code.
	 * @param alertCode TLS alert message code
	 * @param message error message
	 */
	public TlsException(int alertCode, String message) {
		super(message);
		this.alertCode = alertCode;
	}
	
}
