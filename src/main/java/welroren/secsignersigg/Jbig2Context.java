package welroren.secsignersigg;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Decodes JBIG2 data (ISO/IEC 14492): the segments of a JBIG2 file, or the embedded stream of a
 * PDF image with its global segments. The segment decoders draw into the page of this context.
 */
class Jbig2Context {

	/**
	 * The JBIG2 file header ID; data that starts with these bytes is read as a standalone file,
	 * otherwise as bare segments.
	 */
	private static final byte[] FILE_ID = { (byte) 0x97, 0x4A, 0x42, 0x32, 0x0D, 0x0A, 0x1A, 0x0A };

	/** The page being decoded. */
	private Jbig2Page page;
	/** The pages completed so far. */
	private ArrayList<Jbig2Page> pages = new ArrayList<Jbig2Page>();
	/** The global segments of an embedded stream, decoded before each stream. */
	private byte[] globals;

	public Jbig2Page getPage() {
		return page;
	}

	/**
	 * A previous page is kept in the list only when a different page replaces it, so setting the
	 * same page twice never adds a duplicate.
	 */
	public void setPage(Jbig2Page page) {
		if (this.page != null && this.page != page)
			pages.add(this.page);
		this.page = page;
	}

	/**
	 * Sets the global segments (JBIG2Globals) of the embedded streams decoded next. The table
	 * name only names them in messages.
	 */
	public void setGlobals(byte[] globals, String tableName) {
		this.globals = globals;
		Logger.logTrace("JBIG2 globals " + tableName + ": " + (globals == null ? 0 : globals.length) + " bytes");
	}

	/**
	 * Decodes the embedded stream <b>data</b> of a PDF image after the global segments.
	 */
	public void decode(byte[] data) throws IOException {
		// Pages of an earlier stream are dropped first, but the globals stay, so one context can
		// decode several images that share the same globals.
		reset();
		// Global segments come first because the stream's segments may refer to them.
		if (globals != null)
			decodeSegments(new Jbig2Reader(globals));
		decodeSegments(new Jbig2Reader(data));
	}

	/** Returns the page decoded last. */
	public Jbig2Page getResult() {
		return page;
	}

	/**
	 * Decodes a JBIG2 file in sequential organization, or embedded segments without a file
	 * header.
	 */
	public void setData(byte[] data) throws IOException {
		reset();
		Jbig2Reader reader = new Jbig2Reader(data);
		// The file must be longer than the ID to count as a file; data of 8 bytes or less is
		// always read as bare segments.
		boolean header = data.length > FILE_ID.length;
		for (int i = 0; header && i < FILE_ID.length; i++)
			header = data[i] == FILE_ID[i];
		if (header) {
			reader.skipBytes(FILE_ID.length);
			int flags = reader.readUnsignedByte();
			// Flag bit 0 set means sequential organization, where each segment header is followed
			// by its data.
			if ((flags & 1) == 0)
				throw new IOException("JBIG2 files in random-access organization are not supported");
			// the number of pages is present unless bit 1 says it is unknown
			if ((flags & 2) == 0)
				reader.readInt();
		}
		decodeSegments(reader);
	}

	/** Returns the decoded pages as a document. */
	public Jbig2Document getDocument() {
		// The page still being decoded comes last, after the completed pages; with no page at all,
		// the document is empty.
		ArrayList<Jbig2Page> all = new ArrayList<Jbig2Page>(pages);
		if (page != null)
			all.add(page);
		return new Jbig2Document(all.toArray(new Jbig2Page[all.size()]));
	}

	/** Drops the pages; the globals stay. */
	public void reset() {
		page = null;
		pages.clear();
	}

	/** Reads segment after segment and hands each to the decoder of its type. */
	private final void decodeSegments(Jbig2Reader reader) throws IOException {
		// Stops at the end of the data even without an end-of-file segment.
		while (reader.getFilePointer() < reader.length()) {
			SegmentHeader header = SegmentHeader.read(reader);
			int type = header.getSegmentType();
			if (type == 51) // end of file
				break;
			long start = reader.getFilePointer();
			SegmentDecoder decoder = SegmentDecoder.forType(type);
			// Segment types without a decoder are skipped by the seek below.
			if (decoder != null) {
				decoder.setHeader(header);
				decoder.decodeSegment(reader, this);
			}
			// a segment of unknown length (immediate generic region) ends where its decoder stopped
			if (header.getDataLength() != -1)
				reader.seek(start + header.getDataLength());
		}
	}
}
