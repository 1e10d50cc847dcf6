/*
 * Base for the ASN.1 value types: subclasses keep content bytes in value and write tag, length and
 * content in encode. getEncoded captures encode in memory, equals and hashCode both work from that
 * encoding, and toString delegates to format3 with an empty prefix.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;

abstract class AsnObject {

	/**
	 * Holds the content bytes only, without tag or length; subclasses set it in their
	 * constructors.
	 */
	protected byte[] value;

	protected InputStream input;

	public AsnObject() {}

	protected void setValue(byte[] theValue) {
		value = theValue;
	}

	protected void setInput(InputStream theInput) {
		input = theInput;
	}

	protected boolean hasInput() {
		return null != input;
	}

	abstract public void encode(OutputStream out) throws IOException;

	public byte[] getEncoded() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			encode(baos);
		} catch (IOException e) {
			throw new IllegalStateException(
					"IOException on a BAOS in ASNObject: " + e.getMessage());
		}
		return baos.toByteArray();
	}

	public abstract long encodedLength();

	public byte[] getValue() throws IOException {
		return value;
	}

	public abstract long valueLength();

	// Appends the bytes as hex, with a space after every 2 and 8 bytes
	// and a new prefixed line after every 16 bytes
	public static void appendHex(byte[] val, StringBuffer sb, String pfx,
			boolean indent) {
		int lines = 0;

		if (indent)
			sb.append(pfx);

		int len = val.length;
		for (int i = 0; i < len; i++) {
			String hs = Integer.toHexString(((int) val[i]) & 0xFF);
			if (hs.length() < 2)
				hs = "0" + hs;
			sb.append(hs);

			// A space follows every second byte, and after the eighth byte both checks fire, which
			// puts a double space between 8-byte groups.
			if (1 == (i % 2))
				sb.append(' ');
			if (0 == (i + 1) % 8)
				sb.append(' ');
			if (0 == (i + 1) % 16) {
				sb.append((char) 10);
				lines++;
				// Every tenth 16-byte line is followed by an extra blank line before the prefix.
				if (0 == (lines % 10))
					sb.append((char) 10);
				sb.append(pfx);
			}
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof AsnObject))
			return false;
		else {
			try {
				byte[] bytA = ((AsnObject) obj).getEncoded();
				byte[] bytB = getEncoded();
				return ByteArray.equalBytes(bytA, bytB);
			} catch (Exception e) {
				return false;
			}
		}
	}

	public int hashCode() {
		Sha1Digest sha = new Sha1Digest();
		sha.update(getEncoded());
		byte[] hash = sha.digest();

		// Packs the first four digest bytes big-endian into the int, so equal encodings always
		// hash alike.
		return ((((hash[0] & 0x0FF) << 24) | ((hash[1] & 0x0FF) << 16) | ((hash[2] & 0x0FF) << 8) | (hash[3] & 0x0FF)));
	}

	public boolean isText() {
		return false;
	}

	// Formats this object as text.
	// @param pfx a Prefix to be prepended to this object
	// @param isInList - true if the pfx is to be prepended
	public abstract String format3(String pfx, boolean isInList)
			throws ParseException;

	// Formats this object
	public String toString() {
		try {
			return format3("", false);
		} catch (ParseException p) {
			return "Cannot parse this " + getClass().getName();
		}
	}

}
