/*
 * Expands LZW-coded bytes and, when predictor is 2, undoes horizontal differencing. decode runs
 * decodeTo into a ByteArrayOutputStream and copies what fits into the caller's array. decodeTo,
 * readIfd, readEntry and updateCodeSize share the dictionary, code width and bit-reader fields, so
 * one instance must decode one input at a time.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class LzwDecoder extends TiffReader2 {

	private byte[] input2;
	private int rows;
	private int columns;
	private int bytesPerPixel;
	private int predictor;
	/**
	 * readEntry also returns this when it runs past the input, so truncated data ends decoding
	 * instead of throwing.
	 */
	private final int endOfData = 257;
	/*
	 * Variables for LZW
	 */
	private byte[][] dictionary;
	private int nextCode;
	private int codeSize;
	/**
	 * Masks for 9 to 12 bit codes, indexed by codeSize - 9, and also the nextCode values at which
	 * updateCodeSize widens the code.
	 */
	private final int[] codeLimits = { 511, 1023, 2047, 4095 };
	private int inputPos;
	private int bitBuffer;
	private int bitCount;

	public LzwDecoder(int columns, int rows, int predictor, int bytesPerPixel) {
		this.columns = columns;
		this.rows = rows;
		this.predictor = predictor;
		this.bytesPerPixel = bytesPerPixel;
	}

	/**
	 * Initialize the lzw dictionary.
	 */
	private final void readIfd() {
		/*
		 * Initialize dictionary.
		 */
		dictionary = new byte[4096][];
		// Codes 0 to 255 stand for single bytes; 256 and 257 stay null, so new strings start at
		// 258 with 9-bit codes.
		for (int i = 0; i < 256; i++) {
			dictionary[i] = new byte[1];
			dictionary[i][0] = (byte) i;
		}
		nextCode = 258;
		codeSize = 9;
	}

	/**
	 * Read the next data entry.
	 * 
	 * @return code or end of data signal
	 */
	private final int readEntry() {
		int code;
		try {
			// Bits are taken most significant first, adding a second byte when fewer than codeSize
			// bits are pending. Example: 9-bit codes, empty buffer, bytes 0x80 0x40 give bitCount
			// 16 and code (0x8040 >> 7) & 511 = 256, leaving 7 bits.
			bitBuffer = (bitBuffer << 8) | (input2[inputPos++] & 0xFF);
			bitCount += 8;
			if (bitCount < codeSize) {
				bitBuffer = (bitBuffer << 8) | (input2[inputPos++] & 0xFF);
				bitCount += 8;
			}
			code = (bitBuffer >> (bitCount - codeSize)) & codeLimits[codeSize - 9];
			bitCount -= codeSize;
		} catch (ArrayIndexOutOfBoundsException ex) {
			code = endOfData;
		}
		return code;
	}

	/**
	 * Update the size of the code word size.
	 */
	private final void updateCodeSize() {
		if (nextCode == codeLimits[0]) {
			codeSize = 10;
		} else if (nextCode == codeLimits[1]) {
			codeSize = 11;
		} else if (nextCode == codeLimits[2]) {
			codeSize = 12;
		}
	}

	public void decodeTo(byte[] input, OutputStream stream) throws IOException {
		/*
		 * Initialize the dictionary.
		 */
		readIfd();
		int code;
		int oldCode = 0;
		byte[] aOneString = null;
		/*
		 * Initialize the read position.
		 */
		inputPos = 0;
		bitBuffer = 0;
		bitCount = 0;
		/*
		 * Reset input array.
		 */
		input2 = input;
		/*
		 * Decode the input array.
		 */
		while (inputPos < input.length) {
			/*
			 * Read next entry from stream.
			 */
			code = readEntry();
			/*
			 * Check if end of data was reached.
			 */
			if (code == endOfData) {
				break;
			}
			// After a clear code the next code is written as is, with no new entry, as there is no
			// earlier string to extend.
			if (code == 256) {
				readIfd();
				/*
				 * Read next entry from stream and check.
				 */
				code = readEntry();
				if (code == endOfData) {
					break;
				}
				byte[] entry = dictionary[code];
				if (entry == null) {
					break;
				}
				stream.write(entry);
			} else {
				// A code more than one past the table cannot be resolved, so decoding stops.
				if (code > nextCode || dictionary[oldCode] == null) {
					break;
				}
				if (code < nextCode) {
					byte[] entry = dictionary[code];
					if (entry == null) {
						break;
					}
					stream.write(entry);
					byte[] oldEntry = dictionary[oldCode];
					int oldEntryLength = oldEntry.length;
					byte[] newEntry = new byte[oldEntryLength + 1];
					System.arraycopy(oldEntry, 0, newEntry, 0, oldEntryLength);
					newEntry[oldEntryLength] = entry[0];
					if (nextCode < dictionary.length) {
						dictionary[nextCode++] = newEntry;
					}
				} else {
					// Here code equals nextCode: the string is the previous one plus its own first
					// byte, written and stored at once.
					byte[] oldEntry = dictionary[oldCode];
					int oldEntryLength = oldEntry.length;
					byte[] newEntry = new byte[oldEntryLength + 1];
					System.arraycopy(oldEntry, 0, newEntry, 0, oldEntryLength);
					newEntry[oldEntryLength] = oldEntry[0];
					aOneString = newEntry;
					stream.write(aOneString);
					dictionary[nextCode++] = aOneString;
				}
				/*
				 * Update code size.
				 */
				updateCodeSize();
			}
			/*
			 * Save the last code
			 */
			oldCode = code;
		}
	}

	public void decode(byte[] input, byte[] output) {
		if (input == null || output == null) {
			return;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream(output.length);
		try {
			decodeTo(input, stream);
		} catch (IOException ex) {
			Logger.logExceptionWithMessage(ex, "error decoding lzw compressed data: " + ex.getMessage());
			return;
		}
		byte[] decompressed = stream.toByteArray();
		// Longer output is cut off; shorter output leaves the rest of the array unchanged.
		System.arraycopy(decompressed, 0, output, 0, Math.min(decompressed.length, output.length));
		/*
		 * If prediction is used then the data has to recalculated.
		 */
		if (predictor == 2) {
			// From the second pixel of each row, every byte gets the byte one pixel to its left
			// added, in place and left to right, so sums carry along the row. Example: 3 bytes per
			// pixel, 4 columns, row 1 covers bytes 15 to 23.
			for (int y = 0; y < rows; y++) {
				int pos = bytesPerPixel * (y * columns + 1);
				for (int x = bytesPerPixel; x < columns * bytesPerPixel && pos >= bytesPerPixel && pos < output.length; x++) {
					output[pos] += output[pos - bytesPerPixel];
					pos++;
				}
			}
		}
	}
}
