/*
 * Wraps a one-byte BOOLEAN value, read from raw content or built from a Java boolean, and encodes
 * it as tag 0x01 with length 1.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.ParseException;

class AsnBoolean extends AsnObject implements Serializable {
	public static final byte[] TRUE_BYTES = new byte[] { (byte) 0xFF };

	public static final byte[] FALSE_BYTES = new byte[] { (byte) 0x00 };

	public AsnBoolean(byte[] value) throws ParseException {
		super.setValue(value);
		// The value is stored before the length check, but any length other than one byte throws
		// ParseException.
		if (value.length != 1)
			throw new ParseException("Incorrect encoding for ASNBoolean"
					+ HexUtil.toHex(value), 0);
	}

	public AsnBoolean(boolean val) {
		super.value = val ? TRUE_BYTES : FALSE_BYTES;
		super.setValue(value);
	}

	public long valueLength() {
		return super.value.length;
	}

	public long encodedLength() {
		// Tag, length and one content byte.
		return 3;
	}

	public void encode(OutputStream out) throws IOException {
		DerDecoder.writeHeader(out, 0x01, false, false, 1);
		out.write(super.value);
	}

	public boolean isTrue() {
		// Any non-zero byte counts as true, not only 0xFF.
		return super.value[0] != 0x00;
	}

	public String format3(String pfx, boolean isInList) {
		String result = new String();
		if (isInList)
			result = result + pfx;
		return result + (isTrue() ? "<true>" : "<false>");
	}
}
