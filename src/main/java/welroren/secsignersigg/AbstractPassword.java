package welroren.secsignersigg;

import java.io.UnsupportedEncodingException;

/**
 * A PACE password (TR-03110): its type as sent in MSE SET AT and RESET RETRY COUNTER, and its
 * value. A password without a value is entered on the reader's pin pad.
 */
abstract class AbstractPassword {
	private String value;

	protected AbstractPassword(String value) {
		this.value = value;
	}

	/**
	 * @return the password reference: 1 MRZ, 2 CAN, 3 PIN, 4 PUK
	 */
	public abstract int getPasswordType();

	public abstract String getName();

	/**
	 * @return the password as ISO-8859-1 bytes, or null if it is entered on the pin pad
	 */
	public byte[] getEncoded() {
		// A null value means entry on the pin pad. Otherwise there is one byte per character, and
		// characters outside Latin-1 become '?'.
		if (null == value) {
			return null;
		}
		try {
			return value.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			// Every JVM must support ISO-8859-1, so this is not expected to happen.
			throw new IllegalStateException("JVM does not know ISO-8859-1: " + e.getMessage());
		}
	}
}
