package welroren.secsignersigg;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes values in little-endian (Intel) order, the lowest byte first.
 */
class LittleEndianWriter extends FilterOutputStream implements ClosableDataOutput {
	public LittleEndianWriter(OutputStream out) {
		super(out);
	}

	/**
	 * Writes the whole array in one call, instead of the byte-by-byte loop that FilterOutputStream
	 * uses.
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public void writeBoolean(boolean v) throws IOException {
		out.write(v ? 1 : 0);
	}

	public void writeByte(int v) throws IOException {
		out.write(v);
	}

	/**
	 * Only the low 16 bits are written: 0x1234 is written as 34 12.
	 */
	public void writeShort(int v) throws IOException {
		out.write(v & 0xff);
		out.write((v >>> 8) & 0xff);
	}

	public void writeChar(int v) throws IOException {
		writeShort(v);
	}

	public void writeInt(int v) throws IOException {
		writeShort(v);
		writeShort(v >>> 16);
	}

	public void writeLong(long v) throws IOException {
		// Low 32 bits first, then the high 32 bits.
		writeInt((int) v);
		writeInt((int) (v >>> 32));
	}

	public void writeFloat(float v) throws IOException {
		writeInt(Float.floatToIntBits(v));
	}

	public void writeDouble(double v) throws IOException {
		writeLong(Double.doubleToLongBits(v));
	}

	/**
	 * Keeps only the low 8 bits of each char.
	 */
	public void writeBytes(String s) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			out.write((byte) s.charAt(i));
		}
	}

	public void writeChars(String s) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			writeChar(s.charAt(i));
		}
	}

	/**
	 * The byte count is a little-endian 16-bit prefix, and the bytes are standard UTF-8, not the
	 * modified UTF-8 of DataOutput.
	 */
	public void writeUTF(String s) throws IOException {
		byte[] utf = s.getBytes("UTF-8");
		writeShort(utf.length);
		out.write(utf);
	}
}
