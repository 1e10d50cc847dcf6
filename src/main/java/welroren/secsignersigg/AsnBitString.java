/*
 * Holds a BIT STRING as one array whose first byte is the unused-bit count and whose remaining
 * bytes are the bits, most significant bit first. The constructors fill that array, getBytes and
 * getUnusedBits split it back apart, and encode writes tag 0x03 followed by the whole array.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

class AsnBitString extends AsnObject implements Serializable {

	/**
	 * The array must already begin with the unused-bit count byte, because getBytes drops the
	 * first byte.
	 */
	public AsnBitString(byte[] val) {
		super.setValue(val);
	}

	public AsnBitString(byte numOfUnusedBits, byte[] val) {
		super.value = new byte[val.length + 1];
		super.value[0] = numOfUnusedBits;
		System.arraycopy(val, 0, super.value, 1, val.length);
		super.setValue(value);
	}

	public boolean isBitSet(int bitIndex) {
		byte[] bytes = getBytes();
		int byteIndex = bitIndex / 8;
		if (byteIndex >= bytes.length)
			return false;
		else {
			// Bit 0 is the high bit of the first data byte; for example, bitIndex 9 reads byte 1
			// shifted right by 6.
			return ((bytes[byteIndex] >> (7 - (bitIndex % 8))) & 0x01) == 1;
		}
	}

	public long valueLength() {
		return super.value.length;
	}

	public long encodedLength() {
		try {
			ByteArrayOutputStream baosB = new ByteArrayOutputStream();
			long valueLength = valueLength();
			return valueLength + DerDecoder.writeHeader(baosB, 0x04, false,
					false, valueLength);
		} catch (java.io.IOException e) {
			throw new Error("IOException baosB: " + e.getMessage());
		}
	}

	public void encode(OutputStream out) throws IOException {
		DerDecoder.writeHeader(out, 0x03, false, false, valueLength());
		out.write(value);
	}

	public byte[] getBytes() {
		byte[] result = new byte[super.value.length - 1];
		System.arraycopy(super.value, 1, result, 0, result.length);
		return result;
	}

	public int getUnusedBits() {
		return super.value[0];
	}

	// Implementation of method from ASNObject
	public String format3(String pfx, boolean isInList) {
		StringBuffer sb = new StringBuffer();
		appendHex(super.value, sb, pfx, isInList);
		return sb.toString();
	}

}
