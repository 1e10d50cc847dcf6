package welroren.secsignersigg;

/**
 * Reports image data that can't be encoded or decoded.
 */
class CodecException extends Exception {
	public CodecException() {
		super();
	}

	public CodecException(String message) {
		super(message);
	}

	public CodecException(String message, Throwable cause) {
		super(message, cause);
	}
}
