package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;

/**
 * A BER-TLV data object of a smart card (ISO/IEC 7816-4): tag, length and value. Parsed from the
 * start of a byte array; the bytes after the object are kept as remainder. The tag is the
 * number formed by its bytes, for example 0x9F22.
 */
class TlvObject {

	private int tag;

	private byte[] value;

	private byte[] remainder;

	public TlvObject(int tag, byte[] value) {
		this.tag = tag;
		this.value = value;
		this.remainder = new byte[0];
	}

	public TlvObject(byte[] data) {
		int pos = 0;
		// data must hold at least one byte; an empty array fails here with
		// ArrayIndexOutOfBoundsException.
		int b = data[pos++] & 0xFF;
		tag = b;
		// If the low five bits are all set, the tag continues in further bytes: 9F 22 forms tag
		// 0x9F22.
		if (0x1F == (b & 0x1F)) {
			// subsequent tag bytes, bit 8 set on all but the last
			do {
				if (pos >= data.length)
					throw new IllegalArgumentException("TLV tag truncated");
				b = data[pos++] & 0xFF;
				tag = (tag << 8) | b;
			} while (0x80 == (b & 0x80));
		}
		if (pos >= data.length)
			throw new IllegalArgumentException("TLV length missing after tag " + Integer.toHexString(tag));
		int length = data[pos++] & 0xFF;
		// Bytes 0x81 to 0x83 announce one to three length bytes: 82 01 00 means 256. Longer forms
		// are rejected.
		if (length > 0x80) {
			int n = length & 0x7F;
			if (n > 3 || pos + n > data.length)
				throw new IllegalArgumentException("Invalid TLV length field in tag " + Integer.toHexString(tag));
			length = 0;
			for (int i = 0; i < n; i++)
				length = (length << 8) | (data[pos++] & 0xFF);
		}
		else if (0x80 == length)
			throw new IllegalArgumentException("Indefinite TLV length in tag " + Integer.toHexString(tag));
		// With at most three length bytes the length stays within 0xFFFFFF, so this sum cannot
		// overflow.
		if (pos + length > data.length)
			throw new IllegalArgumentException("TLV value of tag " + Integer.toHexString(tag) + " truncated");
		value = new byte[length];
		System.arraycopy(data, pos, value, 0, length);
		pos += length;
		// A caller parses the next object from the remainder.
		remainder = new byte[data.length - pos];
		System.arraycopy(data, pos, remainder, 0, remainder.length);
	}

	public int getTag() {
		return tag;
	}

	public byte[] getValue() {
		return value;
	}

	/** the bytes that follow this object (empty when none) */
	public byte[] getRemainder() {
		return remainder;
	}

	public byte[] encode() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Leading zero bytes of the tag are dropped: 0x9F22 encodes as 9F 22, and 0x5A as 5A.
		for (int shift = 24; shift > 0; shift -= 8) {
			if ((tag >>> shift) != 0)
				out.write((tag >>> shift) & 0xFF);
		}
		out.write(tag & 0xFF);
		int length = value.length;
		// Always uses the shortest length form, within the three length bytes the parser accepts.
		if (length < 0x80)
			out.write(length);
		else if (length < 0x100) {
			out.write(0x81);
			out.write(length);
		}
		else if (length < 0x10000) {
			out.write(0x82);
			out.write(length >> 8);
			out.write(length & 0xFF);
		}
		else {
			out.write(0x83);
			out.write(length >> 16);
			out.write((length >> 8) & 0xFF);
			out.write(length & 0xFF);
		}
		out.write(value, 0, length);
		return out.toByteArray();
	}
}
