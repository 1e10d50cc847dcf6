package welroren.secsignersigg;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Reads a TIFF file: the header, then the chain of image file directories, each giving one page
 * of the document. Strip data stays in the raw data and is read by the page when it is decoded.
 * The decoders of the compressed strip data extend this class.
 */
class TiffReader2 implements TiffConstants {
	private TiffImage2 document;
	private byte[] data;
	private boolean bigEndian;

	public TiffReader2() {
	}

	/**
	 * Parses the TIFF data into a document.
	 * @throws IfdParseException if the header or a directory is invalid
	 */
	public void read(byte[] data) throws IfdParseException {
		this.data = data;
		// Eight bytes hold the byte order mark, the magic number and the offset of the first
		// directory.
		if (data == null || data.length < 8)
			throw new IfdParseException("no tiff header");
		if (startsWith(BIG_ENDIAN_HEADER))
			bigEndian = true;
		else if (startsWith(LITTLE_ENDIAN_HEADER))
			bigEndian = false;
		else
			throw new IfdParseException("no tiff header");

		document = new TiffImage2();
		document.setRawData(data);
		// the header word tells the byte order, as TiffWriter.toBytes expects it
		document.setByteOffset(((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff));

		// Holds every directory offset already read; see the loop check below.
		Set<Long> seen = new HashSet<Long>();
		// The first directory offset is at byte 4, read in the byte order chosen above.
		long ifdOffset = readLong(4);
		while (ifdOffset != 0) {
			// a directory chain that loops back ends the document
			if (!seen.add(Long.valueOf(ifdOffset)))
				break;
			ifdOffset = readDirectory(ifdOffset);
		}
		// A header whose first offset is 0 yields no pages and is rejected here.
		if (document.getPageCount() == 0)
			throw new IfdParseException("tiff data has no image file directory");
	}

	public TiffImage2 getDocument() {
		return document;
	}

	/**
	 * Reads the directory at the offset and adds its page.
	 * @return the offset of the next directory, 0 for none
	 */
	private final long readDirectory(long offset) throws IfdParseException {
		// A directory is a two-byte entry count, 12 bytes per entry and a four-byte next offset.
		// For example, 10 entries take 2 + 120 + 4 = 126 bytes, all checked before any entry is
		// read.
		checkRange(offset, 2);
		int count = readShort(offset);
		checkRange(offset + 2, count * 12L + 4);
		ImageFileDirectory directory = new ImageFileDirectory();
		for (int i = 0; i < count; i++) {
			directory.addField(readField(offset + 2 + i * 12L));
		}
		TiffImage page = new TiffImage(document, directory);
		// Tile offsets (324) and tile byte counts (325) take precedence over strip offsets (273)
		// and strip byte counts (279) when present.
		TiffField offsets = directory.getField(directory.getField(324) != null ? 324 : 273);
		TiffField byteCounts = directory.getField(directory.getField(325) != null ? 325 : 279);
		if (offsets == null || byteCounts == null)
			throw new IfdParseException("image file directory at " + offset + " has no strips");
		int[] stripOffsets = offsets.getIntValues();
		int[] stripLengths = byteCounts.getIntValues();
		// Lists of unequal length are paired only up to the shorter one; the extra values are
		// dropped.
		for (int i = 0; i < Math.min(stripOffsets.length, stripLengths.length); i++) {
			// getIntValues gives signed ints, so the mask keeps them unsigned: 0xFFFFFFF0 stays
			// 4294967280 instead of turning negative.
			page.addStripRange(stripOffsets[i] & 0xffffffffL, stripLengths[i] & 0xffffffffL);
		}
		document.addPage(page);
		// The four bytes after the last entry hold the next directory offset, 0 at the end of the
		// chain.
		return readLong(offset + 2 + count * 12L);
	}

	private final TiffField readField(long position) throws IfdParseException {
		int tag = readShort(position);
		int type = readShort(position + 2);
		long count = readLong(position + 4);
		// Types 1 to 13 take their value size from TiffField; an unknown type counts one byte per
		// value.
		int size = (type > 0 && type < 14) ? new TiffField(tag, type, 1, 0).getValueByteLength() : 1;
		// Computed in long. For example, 2 SHORT values give 4 bytes and stay inline, while 3 give
		// 6 and are read at the stored offset.
		long length = count * size;
		// values of up to four bytes stand in the entry itself
		long valuePosition = length <= 4 ? position + 8 : readLong(position + 8);
		int inline;
		// A SHORT or SSHORT stands in the first two bytes of the value field. Reading four bytes
		// would put it in the high half in big-endian order.
		if (length <= 2 && (type == 3 || type == 8))
			inline = readShort(position + 8);
		else
			inline = (int) readLong(position + 8);
		TiffField field = new TiffField(tag, type, (int) count, inline);
		// This check comes after the inline read, which lies inside the entry that readDirectory
		// already checked.
		checkRange(valuePosition, length);
		field.setValues(readValues(type, (int) count, valuePosition));
		return field;
	}

	private final Vector<Object> readValues(int type, int count, long position) {
		Vector<Object> values = new Vector<Object>();
		switch (type) {
			case 2 :
				// The whole count is kept as one string, any terminating NUL included; ISO-8859-1
				// maps each byte to one char.
				values.add(new String(data, (int) position, count, java.nio.charset.StandardCharsets.ISO_8859_1));
				break;
			case 7 :
				// UNDEFINED values stay raw, as one byte array per field.
				byte[] bytes = new byte[count];
				System.arraycopy(data, (int) position, bytes, 0, count);
				values.add(bytes);
				break;
			default :
				for (int i = 0; i < count; i++) {
					values.add(readValue(type, position));
					position += new TiffField(0, type, 1, 0).getValueByteLength();
				}
		}
		return values;
	}

	private final Object readValue(int type, long position) {
		switch (type) {
			case 1 :
			case 6 :
				// BYTE and SBYTE both come back as a signed Byte, so 200 reads as -56.
				return Byte.valueOf(data[(int) position]);
			case 3 :
			case 8 :
				// SHORT and SSHORT both come back as a signed Short, so 65535 reads as -1.
				return Short.valueOf((short) readShort(position));
			case 4 :
			case 13 :
				// LONG and IFD values are unsigned 32-bit numbers held in a Long, so values above
				// 2^31 - 1 stay positive.
				return Long.valueOf(readLong(position));
			case 9 :
				return Integer.valueOf((int) readLong(position));
			case 5 :
			case 10 :
				// The numerator comes first, then the denominator, four bytes each; both RATIONAL
				// and SRATIONAL give signed ints.
				return new Rational((int) readLong(position), (int) readLong(position + 4));
			case 11 :
				return Float.valueOf(Float.intBitsToFloat((int) readLong(position)));
			case 12 :
				long first = readLong(position);
				long second = readLong(position + 4);
				// In big-endian files the first 32-bit half is the high word; in little-endian
				// files it is the second.
				return Double.valueOf(Double.longBitsToDouble(bigEndian ? (first << 32) | second : (second << 32) | first));
			default :
				return null;
		}
	}

	/**
	 * read has already checked that data holds at least eight bytes.
	 */
	private final boolean startsWith(byte[] header) {
		for (int i = 0; i < header.length; i++) {
			if (data[i] != header[i])
				return false;
		}
		return true;
	}

	private final void checkRange(long position, long length) throws IfdParseException {
		// Positions and lengths here stay far below the long range, so the sum cannot overflow.
		if (position < 0 || length < 0 || position + length > data.length)
			throw new IfdParseException("tiff data ends before " + (position + length));
	}

	private final int readShort(long position) {
		int b0 = data[(int) position] & 0xff;
		int b1 = data[(int) position + 1] & 0xff;
		return bigEndian ? (b0 << 8) | b1 : (b1 << 8) | b0;
	}

	private final long readLong(long position) {
		long high = readShort(position);
		long low = readShort(position + 2);
		// Example: 0x01020304 is stored as 01 02 03 04 big-endian and as 04 03 02 01
		// little-endian.
		return bigEndian ? (high << 16) | low : (low << 16) | high;
	}
}
