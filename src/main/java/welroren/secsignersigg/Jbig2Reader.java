package welroren.secsignersigg;

import java.io.IOException;

/**
 * reader that adds unsigned byte reads to BitInputStream
 */
class Jbig2Reader extends BitInputStream {

	/**
	 * create a reader over the given data
	 * @param data the byte array of data to decode
	 */
	public Jbig2Reader(byte[] data) {
		super(data);
	}

	/**
	 * read a single unsigned byte value from the stream
	 * @return the byte value read from the stream
	 * @throws IOException if the read fails
	 */
	public int readUnsignedByte() throws IOException {
		// Masking stops sign extension, so a byte read as -1 becomes 255 and results stay in 0 to
		// 255.
		return readByte() & 0xff;
	}

	/**
	 * read multiple unsigned byte values from the stream
	 * @param dest the array to fill with the values read
	 * @throws IOException if the read fails
	 */
	public void readUnsignedBytes(short[] dest) throws IOException {
		// Fills the whole array; an IOException partway leaves the entries before it already
		// written.
		for (int i = 0; i < dest.length; i++)
			dest[i] = (short) readUnsignedByte();
	}
}
