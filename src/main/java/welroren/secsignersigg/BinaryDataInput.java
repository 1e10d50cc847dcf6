package welroren.secsignersigg;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads little-endian (Intel order) values from a seekable input, as stored in bitmap files.
 */
class BinaryDataInput {
	private final SeekableDataInput input;

	public BinaryDataInput(SeekableDataInput input) {
		this.input = input;
	}

	public long length() throws IOException {
		return input.length();
	}

	public long getFilePointer() throws IOException {
		return input.getFilePointer();
	}

	public void seek(long pos) throws IOException {
		input.seek(pos);
	}

	public void readFully(byte[] b) throws IOException {
		// The underlying stream may copy fewer bytes at the end of the data; that is reported here.
		long start = input.getFilePointer();
		input.readFully(b);
		// A short read shows up as a file pointer that moved less than b.length.
		if (input.getFilePointer() - start < b.length) {
			throw new EOFException();
		}
	}

	public short readShort() throws IOException {
		int low = input.readUnsignedByte();
		int high = input.readUnsignedByte();
		// Low byte first: bytes 0x34 0x12 give 0x1234.
		return (short) ((high << 8) | low);
	}

	public int readInt() throws IOException {
		int b0 = input.readUnsignedByte();
		int b1 = input.readUnsignedByte();
		int b2 = input.readUnsignedByte();
		int b3 = input.readUnsignedByte();
		// Bytes 78 56 34 12 give 0x12345678. Values with the top bit set come out negative.
		return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
	}
}
