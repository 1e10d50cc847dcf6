/*
 * Parses a PDF held in a byte array and signs it by appending incremental updates. Construction
 * reads the header and the newest startxref, follows cross-reference tables or streams through
 * Prev into objectCache, and lists the pages; loadObject then parses objects on demand into
 * objectCache2. prepare or signWithDss appends an update with a signature dictionary, widget,
 * appearance and optional DSS, and records signatureStart and signatureEnd, which insertSignature
 * needs afterwards to write the signature hex into the reserved gap. Existing signature fields
 * become PdfSignature objects, and validatePdfA appends ValidationMessage entries for
 * archival-format rules. Objects created for updates take their numbers from the shared counter
 * nextObjectNumber.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import javax.imageio.ImageIO;

import welroren.pdf.PDFAnnotationDataItem;

/**
 * Parsed representation of a PDF document.
 */
class PdfDocument implements SignatureInfo {

    /**
     * The background color of annotations.
     */
    public static final Color BACKGROUND_COLOR = new Color(0.9490196F, 0.96862745F, 1.0F);
    /**
     * The border color of annotations.
     */
    public static final Color BORDER_COLOR = new Color(0.6F, 0.8F, 1.0F);

    /**
     * Text of the trailer's first ID entry, cut in parseStructure between the opening character
     * and the first closing delimiter; empty when the trailer has no ID. getDocumentId returns it.
     */
    private String description;
    /**
     * The complete file bytes. buildSignedDocument and appendUpdate replace the array with a
     * longer one, the stripped-signature repair in readXrefAt may splice bytes into it, and
     * clearAll sets it to null; writeTo writes it unchanged whenever it is non-null.
     */
    protected byte[] data;
    private String encodingName;
    private final boolean enabled = true;
    /**
     * Set in parseStructure when the trailer's Encrypt entry is a dictionary rather than null;
     * isValidated returns it, and it is passed as the encryption flag when objects are parsed and
     * when an update is written.
     */
    private boolean encrypted;
    /**
     * Detected in readHeader by searching only the first 200 bytes. It changes the startxref
     * fallback, makes parseStructure load the object with the lowest file offset into info, and
     * stops appendUpdate from replacing the second file ID.
     */
    private boolean linearized; // Contains a "Linearized" element (Fast Web View)
    /**
     * Set as soon as any cross-reference section read turns out to be a stream; buildXrefUpdate
     * then writes the new section as a cross-reference stream instead of a classic table.
     */
    private boolean incremental;
    /**
     * Null until collectSignatureFields runs; then holds AcroForm signature fields first, in
     * breadth-first order, followed by signature annotations found only on pages. Each entry also
     * receives Rect and NumberOfPage keys that getAnnotationRect reads.
     */
    private ArrayList<PdfDictionary> dictionaries; // All signature dictionaries
    /**
     * PdfSignature objects built by parseSignatures and sorted with SignatureDateComparator; null
     * means not yet parsed, and getSignatures resets it to null when parsing fails so a later call
     * tries again.
     */
    private ArrayList<PdfSignature> annotations;
    /**
     * Certificates decoded from the DSS Certs array by loadDss; handed to every PdfSignature that
     * parseSignatures builds.
     */
    private X509Certificate2[] dssCertificates;
    /**
     * OCSP responses decoded from the DSS OCSPs array by loadDss; also handed to each
     * PdfSignature.
     */
    private OcspResponse2[] entries;
    /**
     * Cross-reference entry for each object number. Older sections are read before the newer
     * section that points to them through Prev, so a later put for the same number overwrites the
     * earlier one and the newest revision's entry wins.
     */
    private HashMap<Integer, XrefEntry> objectCache;
    /**
     * Holds more than the trailing comment says: loadObject also caches objects parsed from file
     * offsets here when caching is on, and addObject stores in-memory objects here; writeTo
     * serialises this map when data is null.
     */
    private HashMap<Integer, PdfIndirectObject> objectCache2; // Objects extracted from object streams
    /**
     * The three characters after the header marker, e.g. a header starting %PDF-1.7 gives 1.7;
     * defaults to 1.4 for documents built in memory and is written back by writeDocument.
     */
    private String pdfVersion;
    /**
     * Byte offset of the newest cross-reference section, stored by registerSignature only for the
     * trailer read with checkSign true; every update writes it as Prev so the earlier revisions
     * stay reachable.
     */
    private int previousXref;
    /**
     * Start offsets of every cross-reference section read, taken after leading whitespace is
     * skipped, in the order readXrefAt visits them, newest first; validateDocumentStructure
     * rechecks the bytes at each offset.
     */
    private Vector<Integer> objectNumbers;
    /**
     * Trailer of the newest revision. For a cross-reference stream it is a dictionary assembled
     * from the stream's ID, Root, Info, Size and Encrypt keys; getRoot may add a Root entry to it.
     */
    private PdfDictionary trailer;
    /**
     * Document catalog cached by getRoot; appendUpdate resets it to null so the reparse picks up
     * the new catalog.
     */
    private PdfDictionary catalog;
    /**
     * Every trailer read, appended by registerSignature. A classic table registers its trailer
     * before following Prev while a stream registers after, so the order differs between the two
     * kinds; validateDocumentStructure compares the IDs of the first and last entries.
     */
    private Vector<PdfDictionary> annotations2;
    /**
     * Resources dictionary of the page-tree root, set by collectPages when present; getLastObject
     * returns it.
     */
    private PdfDictionary lastObject;
    /**
     * Holds the trailer's Encrypt dictionary, set in parseStructure and passed to PdfCrypto.init.
     */
    private PdfDictionary acroForm;
    /**
     * For linearized files, the dictionary of the used, uncompressed object with the smallest
     * positive offset; stays null otherwise.
     */
    private PdfDictionary info;
    /**
     * Next object number to hand out. updateObjectCount only ever raises it, from trailer Size
     * values and entry counts, and every object created for an update takes the current value and
     * increments it, so new numbers start above those the cross-reference sections declare.
     */
    private int nextObjectNumber;
    private int annotationCount;
    /**
     * Offset in the signed file just past the closing '>' of the Contents placeholder; start of
     * the second signed byte range and end of the gap insertSignature fills.
     */
    private int signatureEnd;
    /**
     * Length of the second signed byte range: the bytes of the update after the Contents
     * placeholder up to the end of the file.
     */
    private int spareIndex;
    /**
     * Font objects from the page-tree root's Font resources, keyed by resource name and built in
     * collectPages; getFont looks them up and clearAll releases them.
     */
    private HashMap<String, ColorSpace2> fontsByName;
    /**
     * One entry per page in document order. Entries begin as references or direct objects from the
     * page tree; getPage replaces an entry with a PdfPage on first access and splices in the kids
     * of any Pages node it meets, so the list can grow.
     */
    private ArrayList<PdfIndirectObject2> pageObjects;
    /**
     * Appearance settings used by prepare; setAnnotation replaces it and substitutes an invisible
     * default for null.
     */
    private PDFAnnotationDataItem annotationItem;
    /**
     * Flag set by setPrintAnnotations and returned by isEnabled.
     */
    private boolean checkSignatures = true;
    /**
     * Enables the repair in readXrefAt that reinserts missing signature Contents values; must be
     * set before parsing starts.
     */
    private boolean stripSignatures = false;
    /**
     * Set by setCaching and used by getObject; when false, objects are parsed again on every
     * lookup instead of being kept in objectCache2.
     */
    private boolean caching = true;
    /**
     * Memoised image sizes per annotation item, in the order signed image, signer icon, background
     * image; filled by getImageDimensions.
     */
    private HashMap<PDFAnnotationDataItem, Dimension[]> dimensions;

    /** Whether the second file identifier is kept when the document is updated. */
    private boolean keepFileId;

    /** Signature dictionaries added to the document. */
    private ArrayList<PdfDictionary> signatureDictionaries;

    /** Length of the signed document data before the signature contents. */
    private int signatureStart;

    /**
     * Creates an empty document with version 1.4 and empty caches. It serves documents built in
     * memory and, in readXrefAt, a throwaway context for parsing a byte-range array.
     */
    public PdfDocument() {
        this.pdfVersion = "1.4";
        this.annotations2 = new Vector<PdfDictionary>();
        this.objectNumbers = new Vector<Integer>();
        this.objectCache = new HashMap<Integer, XrefEntry>();
        this.objectCache2 = new HashMap<Integer, PdfIndirectObject>();
        this.fontsByName = new HashMap<String, ColorSpace2>();
        this.pageObjects = new ArrayList<PdfIndirectObject2>();
        this.annotationItem = new PDFAnnotationDataItem();
        this.dimensions = new HashMap<PDFAnnotationDataItem, Dimension[]>();
    }

    public PdfDocument(byte[] data) throws ParseException {
        // Parses without the stripped-signature repair.
        this(data, false);
    }

    public PdfDocument(byte[] data, boolean stripSignatures) throws ParseException {
        this();
        // Must be assigned before parseStructure, because readXrefAt consults it while the
        // cross-reference chain is read.
        this.stripSignatures = stripSignatures;
        this.data = data;
        try {
            // ParseExceptions pass through unchanged; any other exception, such as a
            // ClassCastException from an unexpected object type, is logged and rethrown as a
            // ParseException with offset 0, so callers deal with a single exception type.
            this.parseStructure();
            return;
        } catch (final ParseException ex) {
            throw ex;
        } catch (final Exception ex) {
            Logger.logException(ex);
            throw new ParseException("Exception during parse process: " + ex.toString(), 0);
        }
    }

    private final void loadAllObjects() throws ParseException {
        // Loads every object listed in the cross-reference entries in ascending number order with
        // caching on, so objectCache2 is filled before writeTo serialises it.
        LinkedList<Integer> objNums = new LinkedList<Integer>(this.objectCache.keySet());
        Collections.sort(objNums);

        for (Integer objNum : objNums) {
            loadObject(objNum.intValue(), true);
        }
    }

    private final void readHeader() throws ParseException {
        String header;
        try {
            // Reads the first eight bytes as ISO-8859-1, enough for the marker and a
            // three-character version; a file shorter than eight bytes makes the String
            // constructor throw IndexOutOfBoundsException, which the constructor wraps into a
            // ParseException.
            header = new String(this.data, 0, 8, "ISO-8859-1");
        } catch (final UnsupportedEncodingException ex) {
            throw new ParseException("ISO-8859-1 not supported: " + ex.getMessage(), 0);
        }
        if (!header.startsWith("%PDF-")) {
            throw new ParseException("No PDF header line found: " + header, 0);
        }
        // Characters 5 to 7, e.g. 1.7 from a header starting %PDF-1.7.
        this.pdfVersion = header.substring(5, 8);
        try {
            // Only the first 200 bytes are searched for the marker.
            this.linearized = ByteArrays.indexOfRange("/Linearized".getBytes("UTF-8"), this.data, 0, 200) >= 0;
            if (this.linearized) {
                Logger.logTrace("PDF document is linearized");
            }
        } catch (final UnsupportedEncodingException ex) {
            throw new ParseException("UTF-8 not supported: " + ex.getMessage(), 0);
        }
        // Takes the offset after the last startxref keyword, which belongs to the newest revision;
        // a negative value is rejected.
        int startRefOffset = this.readStartXrefOffset(this.data, false);
        if (0 > startRefOffset) {
            throw new ParseException("newest startxref not found", 0);
        }
        // An offset of 0 is retried: for a non-linearized file the first startxref keyword in the
        // file is read instead; for a linearized file the last keyword is read again, so the
        // offset stays 0 and the section at the file start is used.
        if (startRefOffset == 0) {
            if (!this.linearized)
                Logger.logWarning("PDF startxref offset cannot be 0");
            startRefOffset = this.readStartXrefOffset(this.data, !this.linearized);
        }
        // checkSign true makes this newest section's trailer the document trailer; -1 as previous
        // position means there is no calling section.
        this.readXrefAt(startRefOffset, -1, true);
    }

    private final void parseStructure() throws ParseException {
        // Cross-reference data and trailer must exist first, since every step below reads
        // this.trailer.
        this.readHeader();

        // get the PDF document id of the document
        PdfIndirectObject2 pdfId = this.trailer.get("ID");
        // The ID is rendered as text and cut after its first character: text starting with '<'
        // ends at the first '>', anything else at the first ']'. A rendering of [<AB><CD>]
        // therefore gives <AB><CD>.
        if (pdfId != null) {
            // An empty rendering would make charAt throw StringIndexOutOfBoundsException, which
            // the constructor reports as a parse error.
            String pId = pdfId.toString().trim();
            char c = pId.charAt(0);
            // Character constants are used as int code points for indexOf.
            int offset = ']';
            if (c == '<') {
                offset = '>';
            }

            this.description = pId.substring(1, pId.indexOf(offset));
        } else {
            this.description = "";
        }

        PdfIndirectObject2 encrypt = this.trailer.getDirect("Encrypt");
        if (encrypt != null) {
            if (encrypt instanceof PdfNull) {
                // /Encrypt may be null instead of an object reference.
                Logger.logDebug("Found null as Encrypt object. Treat PDF document as not encrypted");
            } else {
                this.encrypted = true;
                if (!(encrypt instanceof PdfDictionary))
                    throw new ParseException("Unknown object for Encrypt: " + encrypt.getClass().getName(), 0);

                this.acroForm = (PdfDictionary) encrypt;
                // Encryption is initialised after the whole cross-reference chain has been read
                // but before collectPages loads any page object.
                PdfCrypto.init(this, this.acroForm);
            }
        }
        if (this.linearized) {
            // Find the uncompressed, used object with the smallest byte offset
            int minPos = this.data.length;
            int minObjNum = 0;
            // Scans every used, uncompressed entry; a smaller positive offset replaces the
            // candidate, so with offsets 15, 9 and 0 the object at 9 wins and 0 is ignored.
            Iterator<Integer> it = this.objectCache.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                XrefEntry e = this.objectCache.get(key);
                if (!e.isCompressed() && !e.isFree()) {
                    int pos = e.getNumber();
                    if (pos > 0 && pos < minPos) {
                        minPos = pos;
                        minObjNum = key;
                    }
                }
            }
            if (minObjNum > 0) {
                // The cast requires a dictionary; any other body throws ClassCastException, which
                // the constructor turns into a ParseException.
                this.info = (PdfDictionary) this.getObject(minObjNum);
            }
        }
        // Needs the trailer's Root and the encryption state set up above.
        this.collectPages();
    }

    private final void readXrefAt(int xrefPos, int prevPos, boolean checkSign) throws ParseException {
        int start;
        // Skips LF, CR and spaces in front of the expected keyword, so an offset pointing at
        // whitespace before it still works; the adjusted offset is used from here on.
        for (start = xrefPos; start < this.data.length
            && (this.data[start] == 0xa || this.data[start] == 0xd || this.data[start] == 0x20); start++) {
        }
        if (start != xrefPos) {
            Logger.logWarning("Skipped offending whitespace in front of \"xref\" in the PDF document. The real xref start seems to be at "
                + start + ".");
        }
        // Records the adjusted offset for the structural checks in validateDocumentStructure.
        this.objectNumbers.add(new Integer(start));
        byte[] add = {0x078, 0x072, 0x065, 0x066};
        // True when the four keyword bytes start at the offset; when false the section is read as
        // a cross-reference stream below.
        boolean ok = ByteArrays.startsWithAt(this.data, start, add);
        int correction = 0;
        // Runs only when stripping was requested and the keyword is missing. The offsets are taken
        // to have been computed for a file that still held its signature Contents, so each
        // signature object lacking Contents gets a placeholder of the size its byte range implies
        // spliced back in.
        if (this.stripSignatures && (!ok || start > this.data.length)) {
            Logger.logDefault("Did not find xref section at assummed byte offset and the byte offset is longer than the complete document. Assume a document with stripped of signatures.");
            byte[] key = null;
            try {
                key = "/ByteRange".getBytes("utf-8");
            } catch (final UnsupportedEncodingException ex) {
            }
            if (key != null) {
                int cutOff;
                // Visits each occurrence of /ByteRange in order; after a splice the next search
                // starts beyond the inserted bytes via cutOff, so the inserted zeros are not
                // searched again.
                for (int testPos = ByteArrays.indexOf(key, this.data); testPos > 0; testPos = ByteArrays.indexOfFrom(key, this.data,
                    testPos + 1 + cutOff)) {
                    cutOff = 0;
                    // Go back to the start of the line holding "obj"
                    int numStart = testPos;
                    // Walks backwards to the obj keyword and then to the preceding line break,
                    // giving the start of the line that holds the object header.
                    while (this.data[numStart] != 'o' || this.data[numStart + 1] != 'b' || this.data[numStart + 2] != 'j') {
                        numStart--;
                    }
                    while (this.data[numStart] != 0xa && this.data[numStart] != 0xd) {
                        numStart--;
                    }
                    try {
                        // If the object parses, its signature dictionary is intact and nothing is
                        // inserted for it.
                        PdfIndirectObject.parse(new BitInputStream(this.data, numStart, this.data.length - numStart), this, this.encrypted);
                        Logger.logDefault("Found correct signature object at byte offset " + numStart);
                    } catch (final ParseException exx) {
                        // Only a ParseException carrying error offset 23000 is handled here, as
                        // the missing-Contents case; any other parse failure is rethrown.
                        if (exx.getErrorOffset() != 23000)
                            throw exx;
                        // The /Contents value in the signature dictionary is missing:
                        // insert a zero-filled placeholder sized by the byte range gap.
                        int rangeStart = testPos;
                        // Finds the array that follows the /ByteRange key and parses it with a
                        // fresh empty PdfDocument as context.
                        while (this.data[rangeStart] != '[')
                            rangeStart++;
                        BitInputStream input = new BitInputStream(this.data, rangeStart, this.data.length - rangeStart);
                        ValueArray ranges = (ValueArray) PdfObject.parse(new PdfTokenizer(input), input, new PdfDocument(), false, false, false);
                        Logger.logDefault("Found signature object at byte offset " + numStart
                            + " with missing /Contents value in signature dictionary and with byte range of " + ranges);
                        int[] rangeArr = ranges.toIntArray();
                        // Requires at least three values, a gap between the first range's end and
                        // the second range's start that holds at least the two angle brackets, a
                        // second range starting no later than the section offset, and a grown file
                        // length that still fits an int.
                        if (rangeArr.length < 3 || rangeArr[1] < 0 || rangeArr[1] > this.data.length
                            || (long) rangeArr[2] - rangeArr[1] < 2 || rangeArr[2] > start
                            || (long) this.data.length + rangeArr[2] - rangeArr[1] > Integer.MAX_VALUE) {
                            throw new ParseException("Invalid byte range " + ranges + " in signature object at byte offset " + numStart, numStart);
                        }
                        // Zero bytes sized so the hex text plus its two delimiters fills the gap
                        // exactly: with ranges [0 100 1102 ...] the gap is 1002, giving 500 bytes,
                        // 1000 hex digits and 1002 characters in all.
                        byte[] newVal = new byte[(rangeArr[2] - rangeArr[1] - 2) / 2];
                        String newString = "<" + HexUtil.toHex(newVal) + ">";
                        try {
                            newVal = newString.getBytes("utf-8");
                        } catch (final UnsupportedEncodingException exxx) {
                        }
                        // Copies the bytes before the gap, then the placeholder, then the rest
                        // shifted by the placeholder's length. Because the gap lies before the
                        // section offset, the keyword can now appear at that offset.
                        byte[] newData = new byte[this.data.length + newVal.length];
                        System.arraycopy(this.data, 0, newData, 0, rangeArr[1]);
                        System.arraycopy(newVal, 0, newData, rangeArr[1], newVal.length);
                        System.arraycopy(this.data, rangeArr[1], newData, rangeArr[1] + newVal.length, this.data.length - rangeArr[1]);
                        // Remembered so the loop header resumes the search after the inserted
                        // bytes.
                        cutOff = newVal.length;
                        this.data = newData;
                    }
                }
                // Rechecks the keyword after all insertions.
                ok = ByteArrays.startsWithAt(this.data, start, add);
            }
        }
        // A missing keyword means the offset points at a cross-reference stream object;
        // incremental is then set so that updates are also written as streams.
        if (!ok && correction == 0) {
            Logger.logTrace("PDF xref key word not found -> Reading xref stream dict at " + start);
            this.incremental = true;
            this.readXrefStream(new BitInputStream(this.data, start, this.data.length - start), checkSign, start);
        } else {
            byte[] trailer = {0x074, 0x072, 0x061, 0x069, 0x06c, 0x065, 0x072};
            // Guards the keyword search below against an offset beyond the end of the data.
            if (start > this.data.length)
                throw new ParseException("xref index > PDF's length", 0);

            // Searches forward from the section for the trailer keyword named in the error below;
            // the trailer dictionary follows it.
            int trailerPos = ByteArrays.indexOfFrom(trailer, this.data, start);
            if (trailerPos < 0) {
                throw new ParseException("PDF key word 'trailer' not found", 0);
            }
            Logger.logTrace("Reading PDF trailer at byte offset " + trailerPos);
            BitInputStream input = new BitInputStream(this.data, trailerPos + trailer.length, this.data.length - trailerPos);
            // Parses the dictionary right after the keyword, with the document's encryption flag.
            PdfDictionary trailerDict = (PdfDictionary) PdfObject.parse(new PdfTokenizer(input), input, this, false, false, this.isValidated());
            // Registered before Prev is followed, so for classic tables newer trailers come
            // earlier in annotations2; only the first call, the one with checkSign true, sets
            // this.trailer.
            this.registerSignature(trailerDict, checkSign, start);
            PdfNumber prev = (PdfNumber) trailerDict.get("Prev");
            // The recursive call receives this trailer's position; if the called section's trailer
            // search lands on that same trailer, its Prev is not followed again, which ends the
            // recursion when Prev leads back into the same section.
            if (null != prev && prevPos != trailerPos) {
                this.readXrefAt(prev.intValue(), trailerPos, false);
            }
            // A missing Size is tolerated and treated as 0, leaving the count to the entries
            // themselves.
            PdfNumber size = (PdfNumber) trailerDict.get("Size");
            if (null == size) {
                Logger.logError("No entry /Size found in documents PDF trailer (" + trailerDict.toString()
                    + "). Will take 0 as assumed trailer size.");
                size = new PdfNumber(0);
            }
            // Raises the counter to at least Size + 1.
            this.updateObjectCount(size.intValue() + 1);
            // Read after the Prev recursion, so the entries of this newer section overwrite older
            // ones with the same object numbers.
            int entryCount = this.readXrefSection(this.data, start);
            // When the table lists more objects than Size says, the counter is raised above all
            // listed numbers.
            if (size.intValue() < entryCount) {
                Logger.logWarning("Size in trailer (" + size.intValue() + ") is smaller than number of objects found in xref section (" + entryCount
                    + ").");
                this.updateObjectCount(entryCount + 1);
            }
            // A hybrid file also lists objects in a cross-reference stream named by XRefStm; its
            // entries are read after the table's, so for the same number the stream's entry wins.
            if (trailerDict.get("XRefStm") != null) {
                this.readXrefStm(trailerDict);
            }
        }
        // The whole chain produced no entries; -1000 is the error offset used for this case.
        if (this.objectCache.isEmpty()) {
            throw new ParseException("Did not find any entries in cross-reference table", -1000);
        }
    }

    /**
     * Reads a classic xref table at the given offset into the object cache and returns the larger of the
     * number of entries read and the count declared in the last subsection header.
     */
    private final int readXrefSection(byte[] bytes, int position) {
        // Same keyword bytes as in readXrefAt; the scan below moves past them.
        byte[] keyword = {0x78, 0x72, 0x65, 0x66};
        int reserved = 0;
        byte prevByte = 0;
        int length = bytes.length;
        int pos;
        // Finds the first occurrence of the keyword at or after the given position and continues
        // just behind it.
        for (pos = position; pos < length; pos++) {
            if ((bytes[pos] == keyword[0]) & (bytes[pos + 1] == keyword[1]) & (bytes[pos + 2] == keyword[2])
                & (bytes[pos + 3] == keyword[3])) {
                pos += keyword.length;
                break;
            }
        }
        // Skips LF, CR, space and tab so pos lands on the first subsection header.
        for (; pos < length; pos++) {
            byte ch = bytes[pos];
            if ((ch != 10) & (ch != 13) & (ch != 32) & (ch != 9)) {
                break;
            }
        }
        int objNum = 0;
        int entryCount = 0;
        int declaredCount = 0;
        // Token end and start offsets relative to the line start, with room for five tokens.
        int[] tokenEnds = new int[5];
        int[] tokenStarts = new int[5];
        // Each pass handles one line: either a subsection header with two numbers or an entry with
        // offset, generation and n or f.
        while (pos < length) {
            int lineStart = pos;
            int lineEnd = pos;
            int trailingSpaces = 0;
            // lineEnd stops at the first CR or LF, or at the end of the data.
            for (; lineEnd < length; lineEnd++) {
                byte ch = bytes[lineEnd];
                if ((ch == 10) | (ch == 13)) {
                    break;
                }
            }
            // Leading and trailing spaces are trimmed; trailingSpaces remembers how far lineEnd
            // moved back so the search for the next line starts after them.
            for (; bytes[lineStart] == 32; lineStart++) {
            }
            for (; bytes[lineEnd - 1] == 32; lineEnd--) {
                trailingSpaces++;
            }
            // "trailer" ends the table
            if (bytes[lineStart] == 't') {
                break;
            }
            int tokenCount = 0;
            int lineLength = lineEnd - lineStart;
            // Counts tokens: a space following a non-space ends a token and records its end
            // offset. prevByte persists across lines.
            for (int k = 1; k < lineLength; k++) {
                byte ch = bytes[lineStart + k];
                if (ch == 32 && prevByte != 32) {
                    tokenEnds[tokenCount] = k;
                    tokenCount++;
                } else if (ch != 32 && prevByte == 32) {
                    tokenStarts[tokenCount] = k;
                }
                prevByte = ch;
            }
            // The line end closes the last token; after the increment tokenCount equals the number
            // of tokens.
            tokenEnds[tokenCount] = lineLength;
            // Two tokens, e.g. 0 6, start a subsection: objNum becomes 0 and declaredCount 6.
            // Three tokens, e.g. 0000000017 00000 n, form an entry for the current objNum at
            // offset 17.
            if (++tokenCount == 2) {
                // Subsection header: first object number and count
                objNum = PdfNumber.parseDigits(bytes, lineStart, tokenEnds[0]);
                declaredCount = PdfNumber.parseDigits(bytes, lineStart + tokenEnds[0] + 1, tokenEnds[1] - tokenEnds[0] - 1);
            } else {
                int offset = PdfNumber.parseDigits(bytes, lineStart, tokenEnds[0]);
                entryCount++;
                // A trailing f marks a free entry, which is not cached but still consumes an
                // object number.
                if (bytes[lineEnd - 1] != 'f') {
                    this.objectCache.put(new Integer(objNum), new XrefEntry(offset));
                }
                objNum++;
            }
            // Continues after the trailing spaces and the run of CR and LF that ends the line.
            for (pos = lineEnd + trailingSpaces; pos < length; pos++) {
                byte ch = bytes[pos];
                if ((ch != 10) & (ch != 13)) {
                    break;
                }
            }
        }
        // declaredCount only holds the count of the last subsection header, so with headers 0 6
        // and 10 2 followed by eight entries the result is 8.
        return Math.max(entryCount, declaredCount);
    }

    private final void readXrefStm(PdfDictionary dict) {
        // Errors while reading the stream are only logged, so a damaged XRefStm leaves the table's
        // own entries in use.
        try {
            PdfNumber xrefStm = (PdfNumber) dict.getDirect("XRefStm");
            if (xrefStm != null) {
                int offset = xrefStm.intValue();
                // checkSign false and position -2 keep this stream's assembled trailer from
                // becoming the document trailer.
                this.readXrefStream(new BitInputStream(this.data, offset, this.data.length - offset), false, -2);
            }
        } catch (final Exception ex) {
            Logger.logExceptionWithMessage(ex, "error reading XRefStm entry");
        }
    }

    /**
     * Reads a cross-reference stream into the object cache.
     */
    private final void readXrefStream(BitInputStream input, boolean checkSign, int position) throws ParseException {
        // The section is parsed as an ordinary indirect object at the offset; its dictionary must
        // carry Type XRef.
        PdfObject body = PdfIndirectObject.parse(input, this, this.encrypted).getBody();
        if (!(body instanceof PdfDictionary)) {
            throw new ParseException("PDF cross reference stream is not a dictionary.", 0);
        }
        PdfDictionary streamDict = (PdfDictionary) body;
        Logger.logTrace("Found compressed xref-section-stream " + streamDict.get("Type") + " " + streamDict.getObjNum() + " 0 obj");
        PdfIndirectObject2 type = streamDict.get("Type");
        if (type == null) {
            throw new ParseException("Type in PDF cross reference stream dict is null.", 0);
        }
        String typeName = type.toString();
        if (!typeName.equals("XRef")) {
            throw new ParseException("Type in PDF cross reference stream is \"" + typeName + "\" instead of \"XRef\"", 0);
        }
        // Builds a trailer from the keys a stream dictionary shares with a classic trailer, so the
        // rest of the class treats both kinds alike.
        PdfDictionary trailerDict = new PdfDictionary(this);
        String[] keys = {"ID", "Root", "Info", "Size", "Encrypt"};
        for (int k = 0; k < keys.length; k++) {
            if (streamDict.has(keys[k])) {
                trailerDict.put(keys[k], streamDict.get(keys[k]));
            }
        }
        // Prev must be a number; it is followed before this stream's entries are stored, so newer
        // entries overwrite older ones.
        PdfObject prev = streamDict.get("Prev");
        if (prev != null) {
            if (!(prev instanceof PdfNumber)) {
                throw new ParseException("Prev in PDF cross reference stream is not an integer.", 0);
            }
            trailerDict.put("Prev", prev);
            this.readXrefAt(((PdfNumber) prev).intValue(), -1, false);
        }
        PdfIndirectObject2 size = streamDict.get("Size");
        if (size == null) {
            throw new ParseException("Size in PDF cross reference stream is null.", 0);
        }
        if (!(size instanceof PdfNumber)) {
            throw new ParseException("Size in PDF cross reference stream is not an integer.", 0);
        }
        this.updateObjectCount(((PdfNumber) size).intValue());
        PdfIndirectObject2 index = streamDict.get("Index");
        int[][] subsections;
        // Without Index the stream covers object numbers from 0 over nextObjectNumber entries, the
        // largest count seen so far, which is at least this stream's Size.
        if (index == null) {
            subsections = new int[1][];
            subsections[0] = new int[]{0, this.nextObjectNumber};
        } else {
            if (!(index instanceof ValueArray)) {
                throw new ParseException("Index in PDF cross reference stream is not an array.", 0);
            }
            // Index pairs become subsections: [0 5 20 3] covers object numbers 0 to 4 and 20 to
            // 22.
            int[] indexValues = ((ValueArray) index).toIntArray();
            if (indexValues.length % 2 != 0) {
                throw new ParseException("Index in PDF cross reference stream has an odd length.", 0);
            }
            subsections = new int[indexValues.length / 2][];
            for (int k = 0; k < indexValues.length / 2; k++) {
                subsections[k] = new int[2];
                subsections[k][0] = indexValues[2 * k];
                subsections[k][1] = indexValues[2 * k + 1];
            }
        }
        // Registered after the Prev recursion, unlike classic trailers.
        this.registerSignature(trailerDict, checkSign, position);
        PdfIndirectObject2 widthsObj = streamDict.get("W");
        if (widthsObj == null) {
            throw new ParseException("W in PDF cross reference stream is null.", 0);
        }
        if (!(widthsObj instanceof ValueArray)) {
            throw new ParseException("W in PDF cross reference stream is not an array.", 0);
        }
        ValueArray widths = (ValueArray) widthsObj;
        if (widths.size() != 3) {
            throw new ParseException("W in PDF cross reference stream has " + widths.size() + " entries instead of 3.", 0);
        }
        // W gives the widths in bytes of the type, second and third field of each entry.
        int[] widthValues = widths.toIntArray();
        int typeWidth = widthValues[0];
        int field2Width = widthValues[1];
        int field3Width = widthValues[2];
        // Entries are read from the decoded stream data.
        byte[] bytes = streamDict.getFilteredBytes();
        int pos = 0;
        int subsection = 0;
        int[] current = subsections[0];
        int objNum = current[0];
        int count = 0;
        while (pos < bytes.length) {
            // When the current subsection's count is used up the next one starts; after the last
            // subsection any remaining bytes are ignored.
            if (count >= current[1]) {
                subsection++;
                if (subsection >= subsections.length) {
                    return;
                }
                current = subsections[subsection];
                objNum = current[0];
                count = 0;
            }
            // A zero type width means type 1, and zero widths for the other fields yield 0. With W
            // [1 2 1] each entry takes four bytes: one for the type, two for the second field and
            // one for the third.
            int entryType = typeWidth > 0 ? ByteArrays.readInt(bytes, pos, typeWidth) : 1;
            int field2Pos = pos + typeWidth;
            int field2 = field2Width > 0 ? ByteArrays.readInt(bytes, field2Pos, field2Width) : 0;
            int field3Pos = field2Pos + field2Width;
            int field3 = field3Width > 0 ? ByteArrays.readInt(bytes, field3Pos, field3Width) : 0;
            pos = field3Pos + field3Width;
            switch (entryType) {
                // Type 0 is a free entry, type 1 an object at the file offset in the second field,
                // type 2 an object stored in the object stream numbered by the second field, at
                // the index in the third.
                case 0: {
                    XrefEntry entry = new XrefEntry(0, true);
                    this.objectCache.put(new Integer(objNum), entry);
                    break;
                }
                case 1: {
                    XrefEntry entry = new XrefEntry(field2);
                    this.objectCache.put(new Integer(objNum), entry);
                    break;
                }
                case 2: {
                    XrefEntry entry = new XrefEntry(field2, field3);
                    this.objectCache.put(new Integer(objNum), entry);
                    break;
                }
                default:
                    throw new ParseException("Cross reference stream contains unknown entry type " + entryType, 0);
            }
            objNum++;
            count++;
        }
    }

    private final void readObjectStreamEntry(PdfDictionary objStm, int number) throws ParseException {
        // The decoded bytes begin with a header of First bytes holding N pairs of object number
        // and offset relative to First.
        byte[] data = objStm.getFilteredBytes();
        int objVal = ((PdfNumber) objStm.get("N")).intValue();
        int first = ((PdfNumber) objStm.get("First")).intValue();

        byte[] objUnits = new byte[first];
        System.arraycopy(data, 0, objUnits, 0, first);
        Object parsed = null;
        String names = null;
        try {
            names = new String(objUnits, "UTF-8").trim();
        } catch (final UnsupportedEncodingException ex) {
            throw new IllegalStateException("JVM does not know UTF-8: " + ex.getMessage());
        }
        String[] sp = StringUtil.splitChars(names, new char[]{' ', '\n'});
        // Exactly 2N header tokens are required.
        if (sp.length != objVal << 1)
            throw new ParseException("number of parsed objectnumbers (nums=" + sp.length + ") and offsets does not fit with value of N (" + objVal
                + ")", objVal);

        // number is the position inside the stream, not the object number: with N 2, First 10 and
        // header 12 0 13 25, position 1 reads object 13 starting at byte 35.
        int num = Integer.parseInt(sp[number << 1]);

        int index = first + Integer.parseInt(sp[(number << 1) + 1]);
        BitInputStream newInput = new BitInputStream(data, index, data.length - index);
        // Parsed with all three flags false, without decryption.
        PdfObject obj = PdfObject.parse(new PdfTokenizer(newInput), newInput, this, false, false, false);
        PdfIndirectObject indirObj = new PdfIndirectObject(obj, num, 0);
        // Always cached, whatever the caller's caching choice, because loadObject retrieves it
        // from objectCache2 right after this call.
        this.objectCache2.put(new Integer(num), indirObj);
    }

    private final void updateObjectCount(int nr) {
        // Only raises the counter, so a smaller later Size is ignored.
        if (nr > this.nextObjectNumber)
            this.nextObjectNumber = nr;
    }

    /**
     * Get the document's (PDF) identifier.
     */
    public String getDocumentId() {
        return this.description;
    }

    /**
     * Get the trailer dictionary of the newest document version.
     */
    public PdfDictionary getTrailer() {
        return this.trailer;
    }

    /**
     * Set the trailer dictionary of a document built in memory.
     */
    public void setTrailer(PdfDictionary trailer) {
        this.trailer = trailer;
    }

    public final void addSignatureDict(PdfDictionary dict) {
        // Registers the dictionary as the document trailer with -1 as previous cross-reference
        // offset, so a following update carries no Prev entry.
        this.registerSignature(dict, true, -1);
    }

    private final void registerSignature(PdfDictionary dict, boolean flag, int position) {
        // Null is ignored. Every dictionary is appended to annotations2; only with flag true does
        // it become this.trailer and position become previousXref, the Prev value of the next
        // update.
        if (dict != null) {
            this.annotations2.add(dict);
            if (flag) {
                this.previousXref = position;
                this.trailer = dict;
            }
        }
    }

    /**
     * Reads the byte offset that follows the "startxref" keyword.
     */
    private final int readStartXrefOffset(byte[] bytes, boolean first) throws ParseException {
        // Starts at the keyword, skips it and the whitespace after it, then reads characters up to
        // the next whitespace: startxref, newline, 12345, newline gives 12345.
        String keyword = "startxref";
        int index = this.findStartXrefKeyword(bytes, first);
        int unusedIndex = -1;
        index += keyword.length();
        while (Whitespace.isWhitespace(bytes[index])) index++;
        StringBuffer sb = new StringBuffer();
        while (index < bytes.length && !Whitespace.isWhitespace(bytes[index])) {
            sb.append((char) bytes[index++]);
        }
        try {
            return Integer.parseInt(sb.toString(), 10);
        } catch (final NumberFormatException ex) {
            throw new ParseException("startxref value " + sb + " is no integer", 0);
        }
    }

    private final int findStartXrefKeyword(byte[] bytes, boolean first) throws ParseException {
        // first selects the earliest occurrence, otherwise the last one, which belongs to the
        // newest revision.
        byte[] startXref = {0x073, 0x074, 0x061, 0x072, 0x074, 0x078, 0x072, 0x065, 0x066};
        int index = -1;
        if (first) {
            index = ByteArrays.indexOf(startXref, bytes);
        } else {
            index = ByteArrays.lastIndexOf(startXref, bytes);
        }
        if (0 > index) {
            throw new ParseException("keyword 'startxref' not found in document", 0);
        }
        return index;
    }

    private final void collectPages() throws ParseException {
        // Fonts of the root Pages node's Resources are registered by resource name before the page
        // list is built.
        PdfDictionary dict = this.getPages();
        PdfIndirectObject2 pd = dict.getDirect("Resources");
        if (pd != null) {
            if (!(pd instanceof PdfDictionary))
                throw new ParseException("Unknown object for Resources: " + pd.getClass().getName(), 0);

            this.lastObject = (PdfDictionary) pd;
            pd = this.lastObject.getDirect("Font");
            if (pd != null) {
                if (pd instanceof PdfDictionary == false)
                    throw new ParseException("Unknown object for Font in Resources: " + pd.getClass().getName(), 0);

                PdfDictionary fonts = (PdfDictionary) pd;
                // Each font entry must resolve; a null value fails here, and a non-dictionary
                // value throws ClassCastException at the cast below.
                Iterator iterator = fonts.keyIterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    PdfIndirectObject2 font = fonts.getDirect(key);
                    if (null == font)
                        throw new ParseException("Font " + key + " not found in PDF Font", 0);

                    PdfDictionary d = (PdfDictionary) font;
                    ColorSpace2 cs = new ColorSpace2(this, d, key);
                    this.fontsByName.put(key, cs);
                }
            }
        }
        // A missing Kids array yields no pages and fails below.
        ValueArray kids = (ValueArray) dict.get("Kids");
        this.readPageNodes(kids);
        if (this.pageObjects.isEmpty())
            throw new ParseException("No pages in PDF tree found.", 0);
    }

    /**
     * Reads through the specified kids of the page tree.
     */
    private final void readPageNodes(ValueArray kids) throws ParseException {
        // Called recursively for every intermediate Pages node.
        if (kids == null)
            return;
        int len = kids.size();
        for (int i = 0; i < len; i++) {
            PdfIndirectObject2 kid = kids.getItem(i);
            // Only references can be resolved and classified: a referenced node with Type Pages is
            // expanded, any other referenced node or direct object is kept as a page.
            if (kid instanceof PdfIndirectReference) {
                PdfDictionary dict = (PdfDictionary) this.getObject(((PdfIndirectReference) kid).getObjNum());
                PdfIndirectObject2 value = dict.getDirect("Type");
                if (value != null && value instanceof PdfName) {
                    if (value.equals("Pages")) {
                        this.readPageNodes((ValueArray) dict.getDirect("Kids"));
                    } else {
                        this.pageObjects.add(kid);
                    }
                } else {
                    this.pageObjects.add(kid);
                }
            } else {
                this.pageObjects.add(kid);
            }
        }
    }

    /**
     * Get the number of signature dictionaries.
     */
    public int getSignatureCount() {
        // Collected on first use; a failure is logged, and the count then reflects the entries
        // gathered before it, because collectSignatureFields creates the list before filling it.
        if (this.dictionaries == null) {
            try {
                this.collectSignatureFields();
            } catch (final ParseException ex) {
                Logger.logExceptionWithMessage(ex, "error parsing all signature dictionaries");
            }
        }
        return this.dictionaries != null ? this.dictionaries.size() : 0;
    }

    /**
     * Get the number of pages, or -1 if there is no page list.
     */
    public int getStart() {
        // Number of known page entries; getPage can enlarge the list when it meets a Pages node,
        // so the value may grow after pages are accessed.
        if (this.pageObjects == null)
            return -1;

        return this.pageObjects.size();
    }

    /**
     * Get the number of pages.
     */
    public int getPageCount() {
        return getStart();
    }

    private final int indexOfPage(PdfIndirectObject2 pageRef) {
        if (pageObjects == null || pageRef == null)
            return -1;
        // Matches by object number only; -1 when the page is not in the list.
        int objNum = pageRef.getObjNum();
        for (int i = 0; i < pageObjects.size(); i++) {
            if (pageObjects.get(i).getObjNum() == objNum)
                return i;
        }
        return -1;
    }

    /**
     * Get the page at the given index.
     */
    public PdfPage getFieldAt(int signature) {
        // getPage resolves the entry on demand.
        return this.getPage(signature);
    }


    public final PdfAnnotationRect getAnnotationRect(int index)
            throws ParseException {
        // Parses existing signatures first; index refers to that date-sorted list.
        if (annotations == null) {
            parseSignatures();
        }

        PdfDictionary dict = annotations.get(index).getDictionary();

        // Rect and NumberOfPage were stored in the signature dictionary by collectSignatureFields;
        // the coordinates are truncated to int.
        ValueArray coords = (ValueArray) dict.getDirect("Rect");
        int pageNumber = ((PdfNumber) dict
                .getDirect("NumberOfPage")).intValue();

        PdfPage pageObj = getFieldAt(pageNumber);

        int left, bottom, right, top;

        left = ((PdfNumber2) coords.getItem(0)).intValue();
        bottom = ((PdfNumber2) coords.getItem(1)).intValue();
        right = ((PdfNumber2) coords.getItem(2)).intValue();
        top = ((PdfNumber2) coords.getItem(3)).intValue();

        return new PdfAnnotationRect(pageObj, left, bottom, right, top,
                pageNumber);
    }

    /**
     * Computes the rectangle where a signature annotation is placed on a
     * document page, in PDF coordinate space.
     * 
     * <p/>
     * First a PDF outline with the configured name is looked up in the
     * document <b>Outlines</b>. If it is found, the annotation rectangle is
     * computed from its destination coordinates and the annotation size and
     * padding.
     * 
     * <p/>
     * Otherwise the configured PDF form field is looked up and its
     * <b>Rect</b> is used.
     * 
     * <p/>
     * Otherwise the rectangle is derived from the configured position. For
     * positions of 10000 and above the page is <code>position / 10000</code>;
     * for these and for negative positions the last four digits give the x and
     * y offset of the annotation from the top left corner in percent of the
     * page width and height.
     */
    private final PdfAnnotationRect computeAnnotationRect(
            PDFAnnotationDataItem props, boolean fullAnnotationList)
            throws ParseException {

        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;
        int defaultPosition;
        int pageNumber = 0;
        PdfDictionary root = getRoot();

        String signatureFormFieldName = props.getPdfSigPositionInFormField();
        String signatureOutlineName = props.getPdfSigPositionInOutlineName();
        defaultPosition = props.getPdfSigPosition();

        // Set height and width padding
        int padding = props.getPdfSigPadding();
        // One padding value applies to all four sides.
        int[] paddings = new int[] { padding, padding, padding, padding };

        // Set signature annotation width and height, with defaults in points
        int potentialWidth = props.getPdfSigWidth();
        // Defaults when unset are 220 by 70 points. Padding is added on both sides, so width 220
        // with padding 5 becomes 230.
        if (potentialWidth < 1) {
            potentialWidth = 220;
        }
        int width = potentialWidth + paddings[0] + paddings[2];

        int potentialHeight = props.getPdfSigHeight();
        if (potentialHeight < 1) {
            potentialHeight = 70;
        }
        int height = potentialHeight + paddings[1] + paddings[3];

        // Try to search and use the given PDF outlines name. If a PDF outlines
        // with given name cannot be found, try the same with given PDF form
        // field name. If the form field cannot be found, too, use the given
        // defaultPosition.

        if (signatureOutlineName != null && root.has("Outlines")) {
            // An outline match takes precedence over the form field and the position. The outline
            // list is walked from First through Next until a Title equals the configured name.
            Logger.logInfo("Using PDF outline '" + signatureOutlineName
                    + "' to get coordinates for signature annotation.");

            PdfDictionary docOutlines = (PdfDictionary) root
                    .getDirect("Outlines");

            if (docOutlines != null) {
                boolean outlineFound = false;
                PdfDictionary firstOutlineItem = (PdfDictionary) docOutlines
                        .getDirect("First");

                while (!outlineFound && firstOutlineItem != null) {
                    PdfLiteralString outlineItemTitle = (PdfLiteralString) firstOutlineItem
                            .getDirect("Title");

                    if (outlineItemTitle != null
                            && outlineItemTitle.equals(signatureOutlineName)) {
                        outlineFound = true;
                        break;
                    }

                    firstOutlineItem = (PdfDictionary) firstOutlineItem
                            .getDirect("Next");
                }

                if (outlineFound) {
                    PdfIndirectObject2 dest = firstOutlineItem
                            .getDirect("Dest");

                    // Only an array destination is used: item 0 is the page reference, mapped
                    // through indexOfPage, and items 2 and 3 give x and y. The rectangle spans x
                    // to x + width and y down to y - height, so y is its upper edge.
                    if (dest instanceof ValueArray) {
                        ValueArray coords = (ValueArray) dest;

                        float xValue = Float.parseFloat(coords.getItem(2)
                                .toString());
                        float yValue = Float.parseFloat(coords.getItem(3)
                                .toString());

                        pageNumber = indexOfPage(coords.getItem(0));

                        Logger.logInfo("Found PDF outline '"
                                + signatureOutlineName
                                + "' with coordinates (" + xValue + "x"
                                + yValue + ").");
                        return new PdfAnnotationRect(getFieldAt(pageNumber),
                                xValue, yValue, xValue + width, yValue - height,
                                pageNumber);
                    }
                }
            }
        }

        // Reached when no outline matched. A missing field, a field without Rect or any exception
        // while resolving it lets the position rules below take over.
        if (signatureFormFieldName != null && root.has("AcroForm")) {
            try {
                PdfDictionary field = findFormField(signatureFormFieldName);

                if (field != null) {
                    Logger.logInfo("Using PDF form field name '"
                            + signatureFormFieldName
                            + "' to get coordinates for signature annotation.");

                    if (field.has("Rect")) {
                        ValueArray coords = (ValueArray) field
                                .getDirect("Rect");

                        // Resolve the page number of current form field,
                        // either from the document page objects or from the
                        // page array of its parent
                        int curPn = -1;

                        // The field's P page is first looked up in the page list by object number.
                        PdfDictionary pageOfField = (PdfDictionary) field
                                .getDirect("P");
                        for (int i = 0; i < pageObjects.size(); i++) {
                            if (pageObjects.get(i).getObjNum() == pageOfField
                                    .getObjNum()) {
                                curPn = i;
                                break;
                            }
                        }

                        // Otherwise the page's position among its parent's Kids is used when the
                        // parent is a Pages node; for any other parent curPn stays -1.
                        if (curPn < 0) {
                            // Current page is not a directly defined page of
                            // document page objects array; try to resolve it
                            // from its parent
                            PdfDictionary page = (PdfDictionary) pageOfField
                                    .getDirect("Parent");

                            if (page.isType("Pages")) {
                                ValueArray pageKids = (ValueArray) page
                                        .getDirect("Kids");
                                curPn = pageKids
                                        .indexOf(new PdfIndirectReference(
                                                pageOfField.getObjNum()));
                            } else {
                                Logger.logWarning("PDF Pages catalog is organzied using tree structure. Cannot find page where form field is embedded");
                            }
                        }

                        // Rect values are passed on as they are, in the order left, bottom, right,
                        // top.
                        float[] rectCoords = coords.toFloatArray();
                        return new PdfAnnotationRect(getFieldAt(curPn),
                                rectCoords[0], rectCoords[1], rectCoords[2],
                                rectCoords[3], curPn);
                    }
                } else {
                    Logger.logError("Did not find a PDF form field with name or path '"
                            + signatureFormFieldName + "'.");
                }
            } catch (Exception e) {
                Logger.logExceptionWithMessage(
                        e,
                        "Did not find a form field with name or path '"
                                + signatureFormFieldName + "'.");
            }
        }

        // A pdf signature cannot be placed directly if the specification does
        // not say that the signature region shall be displayed
        if (!props.getPdfDisplayAnnotation()) {
            // An invisible signature gets a zero-sized rectangle on the first page.
            Logger.logTrace("Using zero sized PDF signature annotation "+
                    "coordinate on first page due to it shall not be displayed.");
            PdfPage field = getFieldAt(pageNumber);
            return new PdfAnnotationRect(field, 0, 0, 0, 0, pageNumber);
        }

        Logger.logTrace("Using default PDF signature annotation coordinate "
                + "calculation using position " + defaultPosition);

        PdfPage field;
        Rectangle rcMediabox;

        // Positions of 10000 and above choose the page: 20512 gives index min(pageCount, 2) - 1,
        // i.e. 1 with at least two pages, while 10000 to 19999 give index 0.
        if (defaultPosition >= 10000) {
            // annotation should be placed manually
            pageNumber = Math.min(pageObjects.size(), defaultPosition / 10000) - 1;
            field = getFieldAt(pageNumber);
            rcMediabox = field.getCropBox();
        } else if (defaultPosition < 0) {
            // Negative positions and positions 7 to 18 use the last page; all others use the first
            // page.
            pageNumber = pageObjects.size() - 1;
            field = getFieldAt(pageNumber);
            rcMediabox = field.getCropBox();
        } else if (defaultPosition >= 7 && defaultPosition <= 18) {
            pageNumber = pageObjects.size() - 1;
            field = getFieldAt(pageNumber);
            rcMediabox = field.getCropBox();
        } else {
            field = getFieldAt(0);
            rcMediabox = field.getCropBox();
        }
            
        // Get rotated width and height if signature annotations are created for
        // append/extend functionality
        int areaWidth = (fullAnnotationList ? field.getRotatedWidth()
                : rcMediabox.width);
        int areaHeight = (fullAnnotationList ? field.getRotatedHeight()
                : rcMediabox.height);

        // Only the width and height of this rectangle are used.
        Rectangle coords = new Rectangle(0, 0, width, height);

        // Each group of three cases, e.g. 1, 7 and 13, gets the same placement; they differ only
        // in the page chosen above.
        switch (defaultPosition) {
        case 1:
        case 7:
        case 13:
            // top left
            left = 20;
            right = 20 + coords.width;
            // With area height 842 and height 80 this gives top 742 and bottom 662, a box ending
            // 100 points below the upper edge.
            top = areaHeight - 20 - coords.height;
            bottom = areaHeight - 20 - 2 * coords.height;
            break;
        case 2:
        case 8:
        case 14:
            // top center
            left = areaWidth / 2 - coords.width / 2;
            // Integer division centres the box: area width 595 and width 230 give left 297 - 115 =
            // 182 and right 412.
            right = areaWidth / 2 - coords.width / 2 + coords.width;
            top = areaHeight - 20 - coords.height;
            bottom = areaHeight - 20 - 2 * coords.height;
            break;
        case 3:
        case 9:
        case 15:
            // top right
            left = areaWidth - 20 - coords.width;
            right = areaWidth - 20;
            top = areaHeight - 20 - coords.height;
            bottom = areaHeight - 20 - 2 * coords.height;
            break;
        case 4:
        case 10:
        case 16:
            // bottom left
            left = 20;
            right = 20 + coords.width;
            // Bottom placements set top to 20 and bottom to 20 + height, so here top holds the
            // smaller value; rectsOverlap uses absolute heights, so either order works there.
            top = 20;
            bottom = 20 + coords.height;
            break;
        case 5:
        case 11:
        case 17:
            // bottom center
            left = areaWidth / 2 - coords.width / 2;
            right = areaWidth / 2 - coords.width / 2 + coords.width;
            top = 20;
            bottom = 20 + coords.height;
            break;
        // Positions not listed above, such as 0, 6, 12 or 18, get the bottom-right placement
        // unless they are encoded positions.
        default:

            // Allow user to define custom padding from upper-left-corner where
            // the default annotation should be placed.
            // Therefore user provides encoded coordinates
            if (defaultPosition >= 10000 || defaultPosition < 0) {

                int xPercent = 0, yPercent = 0;
                // A negative position -p is read as 10000 + p, so -2050 becomes 12050; the last
                // four digits then give x 20 and y 50 percent. For 20512 they give x 5 and y 12.
                String strPos = String.valueOf(defaultPosition < 0 ? 10000
                        - defaultPosition : defaultPosition);

                try {
                    int nLen = strPos.length();

                    // last four digits: x and y percentage
                    if (nLen > 4) {
                        // Needs more than four digits; shorter strings leave both percentages at
                        // 0.
                        xPercent = Integer.parseInt(strPos.substring(nLen - 4,
                                nLen - 2));
                        yPercent = Integer.parseInt(strPos.substring(nLen - 2));
                    }
                } catch (NumberFormatException e) {
                    Logger.logDefault("Error parsing PDF signatures position: "
                            + strPos + " " + e.getMessage());
                }

                // Place default upper left corner
                left = (areaWidth * xPercent) / 100;
                // With an area of 600 by 800, x 10 and y 30 percent: left 60, right 60 + width,
                // top 800 - 240 = 560 and bottom 560 - height.
                right = left + coords.width;
                top = areaHeight - (areaHeight * yPercent) / 100;
                bottom = top - coords.height;
            } else {
                // bottom right
                left = areaWidth - 40 - coords.width;
                // Bottom right keeps a 40 point margin to the right edge and 20 to the bottom.
                right = areaWidth - 40;
                top = 20;
                bottom = 20 + coords.height;
            }
        }

        return new PdfAnnotationRect(field, left, bottom, right, top,
                pageNumber);
    }

    /**
     * Looks up a PDF form field by its name or by its dot separated path of
     * field names.
     */
    private final PdfDictionary findFormField(String fieldPath)
            throws ParseException {
        // null means no field was configured.
        if (fieldPath == null) {
            return null;
        }
        Logger.logTrace("Try to find PDF form field '" + fieldPath + "'.");
        // A name without dots searches the whole field tree; a dotted path is first matched as a
        // full name and then part by part.
        String[] pathParts = fieldPath.split("\\.");
        boolean singleName = pathParts.length == 1;
        PdfDictionary acroForm = (PdfDictionary) getRoot().getDirect("AcroForm");
        if (acroForm == null) {
            return null;
        }
        ValueArray fields = (ValueArray) acroForm.getDirect("Fields");
        ArrayList<PdfIndirectObject2> candidates = new ArrayList<>();
        int fieldCount = fields.size();
        for (int i = 0; i < fieldCount; i++) {
            PdfIndirectObject2 item = fields.getItem(i);
            if (item instanceof PdfIndirectReference) {
                // Only fields given by reference become candidates; direct field dictionaries in
                // Fields are skipped.
                candidates.add(((PdfIndirectReference) item).resolve(this));
            }
        }
        int partIndex = 0;
        int candidateIndex = 0;
        PdfDictionary result = null;
        // Breadth-first search: candidates grows while it is scanned, because the kids of
        // non-matching fields are appended; partIndex stays 0 for a single name.
        if (singleName) {
            // Search the field name in all fields and their kids
            while (candidateIndex < candidates.size() && partIndex < pathParts.length) {
                PdfIndirectObject2 candidate = candidates.get(candidateIndex);
                candidateIndex++;
                if (!(candidate instanceof PdfDictionary)) {
                    continue;
                }
                PdfDictionary field = (PdfDictionary) candidate;
                PdfIndirectObject2 title = field.getDirect("T");
                if (title != null && title instanceof PdfLiteralString) {
                    if (((PdfLiteralString) title).getText().equals(pathParts[partIndex])) {
                        Logger.logTrace("Found PDF form field '" + pathParts[partIndex] + "'");
                        // A matching field without Type and Subtype ends the search with null
                        // rather than continuing with other candidates.
                        if (!field.has("Type") && !field.has("Subtype")) {
                            Logger.logError("Found a PDF terminal field with correct name '" + pathParts[partIndex]
                                    + "' but there are no entries about the type: " + field);
                            return result;
                        }
                        return field;
                    }
                    // Only fields with a literal-string title contribute their kids.
                    if (field.has("Kids")) {
                        ValueArray kids = (ValueArray) field.getDirect("Kids");
                        int kidCount = kids.size();
                        for (int i = 0; i < kidCount; i++) {
                            PdfIndirectObject2 kid = kids.getItem(i);
                            if (kid instanceof PdfIndirectReference) {
                                candidates.add(((PdfIndirectReference) kid).resolve(this));
                            }
                        }
                    }
                }
            }
            return result;
        }
        // Search a field whose name equals the whole path
        while (result == null && candidateIndex < candidates.size()) {
            // First pass: a top-level field whose T equals the whole dotted path, e.g. a field
            // literally titled form.sig.
            PdfIndirectObject2 candidate = candidates.get(candidateIndex++);
            if (!(candidate instanceof PdfDictionary)) {
                continue;
            }
            PdfDictionary field = (PdfDictionary) candidate;
            PdfIndirectObject2 title = field.getDirect("T");
            if (title == null || !(title instanceof PdfLiteralString)
                    || !((PdfLiteralString) title).getText().equals(fieldPath)) {
                continue;
            }
            Logger.logTrace("Found PDF form field '" + fieldPath + "'");
            if (!field.has("Type") && !field.has("Subtype")) {
                Logger.logError("Found a PDF terminal field with correct name '" + fieldPath
                        + "' but there are no entries about the type: " + field);
                break;
            }
            result = field;
        }
        // Follow the path through the kids of non-terminal fields
        int index = 0;
        // Second pass walks the path from the top-level candidates again: for form.sig, a field
        // titled form with Kids replaces the candidates with its kids and depth becomes 1; a kid
        // titled sig with Type or Subtype is then returned.
        int depth = 0;
        while (result == null && index < candidates.size() && depth < pathParts.length) {
            PdfIndirectObject2 candidate = candidates.get(index++);
            if (!(candidate instanceof PdfDictionary)) {
                continue;
            }
            PdfDictionary field = (PdfDictionary) candidate;
            PdfIndirectObject2 title = field.getDirect("T");
            if (title != null && title instanceof PdfLiteralString
                    && ((PdfLiteralString) title).getText().equals(pathParts[depth])) {
                Logger.logTrace("Found PDF form field '" + pathParts[depth] + "'");
                if (field.has("Kids")) {
                    ValueArray kids = (ValueArray) field.getDirect("Kids");
                    Logger.logTrace("PDF field is a non-terminal field containing an array with further references.");
                    candidates.clear();
                    index = 0;
                    depth++;
                    // When the path ends on a field that still has kids, candidates stays empty
                    // and the loop ends without a result.
                    if (depth == pathParts.length) {
                        Logger.logError("PDF form field path '" + fieldPath + "' ended. Cannot check for a terminal form field.");
                        continue;
                    }
                    int kidCount = kids.size();
                    for (int i = 0; i < kidCount; i++) {
                        PdfIndirectObject2 kid = kids.getItem(i);
                        if (kid instanceof PdfIndirectReference) {
                            candidates.add(((PdfIndirectReference) kid).resolve(this));
                        }
                    }
                    continue;
                }
                // A terminal match is accepted only at depth 0 or at the last part, and only with
                // Type or Subtype; otherwise the search stops with null.
                if ((!field.has("Type") && !field.has("Subtype"))
                        || (depth != 0 && depth != pathParts.length - 1)) {
                    Logger.logError("Found a PDF terminal field with correct name '" + pathParts[depth]
                            + "' but there are no entries about the type: " + field);
                    break;
                }
                result = field;
            }
        }
        return result;
    }

    public final boolean checkAnnotation(
            PDFAnnotationDataItem props) throws ParseException {

        // Without existing signatures nothing can overlap.
        if (!hasObjects()) {
            return false;
        }

        boolean fullAnnotationList = false;

        // The new signature's rectangle is computed from props the same way as when signing.
        PdfAnnotationRect rect = computeAnnotationRect(props, fullAnnotationList);

        int numImages = getSignatureCount();
        // Compares against each existing signature's rectangle and reports the first overlap.
        for (int i = 0; i < numImages; i++) {
            PdfAnnotationRect otherRect = getAnnotationRect(i);
            if (rectsOverlap(rect, otherRect)) {
                return true;
            }
        }

        return false;
    }

    private final boolean rectsOverlap(PdfAnnotationRect rectA, PdfAnnotationRect rectB) {
        if (null == rectA || null == rectB) {
            return false;
        }
        // Pages are compared by object identity; rectangles on different PdfPage objects never
        // overlap.
        if (rectA.getPage() != rectB.getPage()) { // the rects lie on different pages
            return false;
        }

        float x1A = rectA.getLeft();
        float wA = rectA.getRight() - x1A;
        float x1B = rectB.getLeft();
        float wB = rectB.getRight() - x1B;

        boolean bRet = false;

        // Two intervals overlap when either start lies within the other; touching edges count, so
        // x ranges 10 to 50 and 50 to 90 overlap.
        if ((x1A >= x1B && x1A <= x1B + wB) || (x1B >= x1A && x1B <= x1A + wA)) {
            float y1A = rectA.getBottom();
            // Heights are taken as absolute values, since some placements store top below bottom;
            // the vertical test then applies the same rule to the bottom values.
            float hA = Math.abs(rectA.getTop() - y1A);
            float y1B = rectB.getBottom();
            float hB = Math.abs(rectB.getTop() - y1B);
           
            if ((y1A >= y1B && y1A <= y1B + hB)
                    || (y1B >= y1A && y1B <= y1A + hA))
                bRet = true;
        }
        return bRet;
    }

    /**
     * Reads the size of a JPEG or PNG image, or returns null if the image
     * cannot be used.
     */
    private final Dimension getImageSize(byte[] imageData) {
        if (imageData == null) {
            return null;
        }
        // 1: JPEG, 3: PNG
        int imageType = ByteSearcher.detectImageType(imageData);
        // Type codes come from ByteSearcher.detectImageType; other formats are rejected here.
        if (imageType != 1 && imageType != 3) {
            Logger.logError("PDF annotations image is neither a jpeg image nor a png image. Other types cant be embedded");
            return null;
        }
        try {
            // Any failure while reading the image header yields null, which later leaves that
            // image out.
            ImageInfo info = TiffReader.readImageInfo(imageData);
            if (info == null) {
                return null;
            }
            return new Dimension(info.getWidth(), info.getHeight());
        } catch (Exception e) {
            Logger.logError("Cannot parse PDF imagedata: " + e);
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Extract size and color information of image byte array and create an
     * imagedata object for an image XObject dictionary.
     */
    private final PdfDictionary createImageXObject(Rectangle coords,
            byte[] imageData, Color backgroundColor) throws ParseException {

        // Get size and content information about imported image from Jpeg or
        // Png image which should be embedded in signature
        int ncomponents = TiffReader.countComponents(imageData);
        // The component count decides the colour space: 3 gives RGB, 4 CMYK, anything else gray.
        int imageType = ByteSearcher.detectImageType(imageData);
        PdfDictionary dict = new PdfDictionary(this);

        dict.put("Type", new PdfName("/XObject"));
        dict.put("Subtype", new PdfName("/Image"));
        // Width and height come from the measured image size, not from the annotation box.
        dict.put("Width", new PdfNumber(coords.width));
        dict.put("Height", new PdfNumber(coords.height));
        dict.put("BitsPerComponent", new PdfNumber(8));

        if (ncomponents == 3) {
            dict.put("ColorSpace", new PdfName("/DeviceRGB"));
        } else if (ncomponents == 4) {
            dict.put("ColorSpace", new PdfName("/DeviceCMYK"));
        } else {
            dict.put("ColorSpace", new PdfName("/DeviceGray"));
        }

        // DCTDecode is always set, so the stream data must be JPEG; the PNG branch below converts.
        dict.put("Filter", new PdfName("/DCTDecode"));

        // A png image cannot be used with the DCT filter, so it is converted
        // to a jpeg image. Its alpha channel is replaced with the provided
        // background color value, or with white color if there is none.
        if (imageType == 3) {
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(imageData));
                // Draws onto an opaque RGB image, so transparent pixels take the background
                // colour; the colour space is then forced to RGB to match.
                BufferedImage out = new BufferedImage(image.getWidth(),
                        image.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = out.createGraphics();
                g.drawImage(image, 0, 0, backgroundColor != null ? backgroundColor
                        : Color.WHITE, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(out, "JPEG", baos);
                imageData = baos.toByteArray();
                dict.put("ColorSpace", new PdfName("/DeviceRGB"));
            } catch (IOException e) {
                Logger.logException(e);
            }
        }

        // Stores the image bytes as the stream data.
        dict.setData(imageData, false);
        return dict;
    }

	/**
	 * Creates the signature widget annotation with its appearance stream and
	 * image XObjects, and registers the new indirect objects.
	 *                                 
	 * @param pageDict the page to which the annotation belongs
	 * @param objectTable hash map indexed by object nums. containing PdfIndirectObjects
	 * @param pageResources resources of the page, used to find unique image names
	 * @param pageAnnotsArray the page's annotations array
	 * @param acroFieldsArray the form fields array
	 * @param signatureDictObjNum object number of the signature dictionary
	 * @param existingAnnot an existing annotation that receives the appearance, or null
	 */
	private final void addSignatureAnnotation(PdfDictionary pageDict,
			HashMap<Integer, PdfIndirectObject> objectTable,
			PdfDictionary pageResources,
			ValueArray pageAnnotsArray, ValueArray acroFieldsArray,
	        int signatureDictObjNum,
			PdfDictionary existingAnnot,
			PDFAnnotationDataItem annotationData, PdfAnnotationRect prect,
			String name, String reason, String location, Date date) 
	throws ParseException, IOException 
	{		
		// Default XObject names, changed below when the page already uses them.
		String S_SigImgName = "SignedImg";
		String S_IconImgName = "SignerIcon";
		String S_BgImgName = "SigBgImg";
		
		// *** construct unique image names 
	    if(pageResources != null) {
	    	PdfObject obj = pageResources.getDirect("XObject");
	    	if(obj instanceof PdfDictionary) {
	    		PdfDictionary xObjects = (PdfDictionary)obj;
	    		DecimalFormat dcf = new DecimalFormat("00");
				int i = 0;
				// Only SignedImg is tested; while that name exists in the page's XObject
				// dictionary, all three names get the suffix 00, 01 and so on, e.g. SignedImg00,
				// SignerIcon00 and SigBgImg00.
				while(xObjects.get(S_SigImgName) != null) {
					String S_ImgCnt = dcf.format(i);
					S_SigImgName = "SignedImg"+S_ImgCnt;
					S_IconImgName = "SignerIcon"+S_ImgCnt;
					S_BgImgName = "SigBgImg"+S_ImgCnt;
					i++;
				}
	    	}
	    } 	
		
	    // May be switched off further down when the box has no size.
	    boolean bDisplayAnnot = annotationData.getPdfDisplayAnnotation();
	    // *** create image XObjects
		PdfDictionary formXObjects = new PdfDictionary(this);    // dictionary of image XObjects
		// Sizes in the order signed image, signer icon, background; a null entry means that image
		// is absent or unreadable.
		Dimension imageDimensions[] = getImageDimensions(annotationData);
		Dimension bgDimension = (imageDimensions!=null)? (imageDimensions[2]):null; 
		/* have option to show or hide signature annot */ 
		if(bDisplayAnnot && bgDimension !=null &&
				annotationData.getPdfSigBackgroundImage()!=null) {
					// Each image XObject takes the next object number, is stored in objectTable to
					// be written with the update, and is referenced by name from formXObjects.
					PdfDictionary imageXObject = createImageXObject(new Rectangle(0, 0, bgDimension.width, bgDimension.height), 
														annotationData.getPdfSigBackgroundImage(),null);
					PdfIndirectObject indirImgXObj = new PdfIndirectObject(imageXObject, (nextObjectNumber++), 0);
					objectTable.put(Integer.valueOf(indirImgXObj.getObjNum()), indirImgXObj);    // defer rendering of image XObject
					formXObjects.put(S_BgImgName, new PdfIndirectReference(indirImgXObj.getObjNum()));
		}
		/* Image Widget for signed image */
		PdfIndirectObject indirSigXObj = null;
		// The signed image is converted over BACKGROUND_COLOR when it is a PNG; the other two
		// images over white.
		Dimension signedImageDimension = (imageDimensions!=null)? (imageDimensions[0]):null; 
		/* have option to show or hide signature annot or signed image */ 
		if(bDisplayAnnot && signedImageDimension!=null && annotationData.getPdfSignatureSignedImage() != null && annotationData.isPdfShowSignedImage()) {
			PdfDictionary imageXObject = createImageXObject(new Rectangle(0, 0, signedImageDimension.width, signedImageDimension.height),
														  annotationData.getPdfSignatureSignedImage(), BACKGROUND_COLOR);
			indirSigXObj = new PdfIndirectObject(imageXObject, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirSigXObj.getObjNum()), indirSigXObj);    // defer rendering of image XObject
			formXObjects.put(S_SigImgName, new PdfIndirectReference(indirSigXObj.getObjNum()));
		}
		PdfIndirectObject indirImgXObjSigner = null;
		Dimension signerIconDimension = (imageDimensions!=null)? (imageDimensions[1]):null; 
		/* have option to show or hide signature annot or signer icon */ 
		if(bDisplayAnnot && signerIconDimension!=null && annotationData.getPdfSignatureSignerIcon() != null && annotationData.isPdfShowSignerIcon()) {
			PdfDictionary imageXObjectSigner = createImageXObject(new Rectangle(0, 0, signerIconDimension.width, signerIconDimension.height),			   												
			                       annotationData.getPdfSignatureSignerIcon(),null);
			indirImgXObjSigner = new PdfIndirectObject(imageXObjectSigner, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirImgXObjSigner.getObjNum()), indirImgXObjSigner);    // defer rendering of image XObject
			formXObjects.put(S_IconImgName, new PdfIndirectReference(indirImgXObjSigner.getObjNum()));
		}
		
// *****************************
// * create signature appearance 
// *****************************
		Rectangle rect = new Rectangle((int)prect.getLeft(), (int)prect.getBottom(), 
		                               (int)prect.getRight(), (int)prect.getTop());		         
		Rectangle appearanceRect = rect;
		// The Rectangle holds left and bottom in x and y but right and top in width and height, so
		// dim computes the real size: 20, 700, 250, 780 gives 230 by 80.
		Dimension dim = new Dimension(java.lang.Math.abs(rect.width-rect.x), java.lang.Math.abs(rect.height-rect.y));
		if(bDisplayAnnot && dim.width<=0)
			Logger.logWarning("PDF annotation boundary box has width of "+dim.width);
		if(bDisplayAnnot && dim.height<=0)
			Logger.logWarning("PDF annotation boundary box has height of "+dim.height);
		// BBox of the appearance form in its own coordinates, from 0,0 to width and height.
		int bbox[] = new int[] {0, 0, dim.width, dim.height};    // Bounding box of the appearance XObject
		// A box without positive size is made invisible, whatever the settings say.
		if(!bDisplayAnnot || dim.width<=0 || dim.height<=0)
			bDisplayAnnot = false;
		ValueArray bboxArray = new ValueArray();
		bboxArray.addItem(new PdfNumber(bbox[0]));
		bboxArray.addItem(new PdfNumber(bbox[1]));
		bboxArray.addItem(new PdfNumber(bbox[2]));
		bboxArray.addItem(new PdfNumber(bbox[3]));
		
		//
		// check if page rotation has to be compensated for or not
		//
		ValueArray matrix = new ValueArray();
		PdfPage page = prect.getPage();
		int rotation = page.getRotation();    // retrieve current rotation of the page
		boolean invertRotation = annotationData.getInvertPageRotation();    // compensate for rotation?
		// With invertPageRotation and a rotated page, the box corners are rotated by minus the
		// page rotation about the page centre.
		if(rotation != 0 && invertRotation) {
			double alpha = -java.lang.Math.toRadians(rotation);    // transform angle to radians
			double left = prect.getLeft(); double bottom = prect.getBottom();
			double right = prect.getRight();  double top = prect.getTop();
			double wid = page.getWidth(); double hei = page.getHeight();
			double xm = wid/2; double ym = hei/2;
			// calculate transformations - check if they are valid
			DecimalFormat numberFormat = new DecimalFormat("#.########");
			// Sine and cosine are rounded to eight decimals, so right angles give exact 0, 1 and
			// -1.
			double sin_alpha = Double.parseDouble(numberFormat.format(java.lang.Math.sin(alpha))); 
			double cos_alpha = Double.parseDouble(numberFormat.format(java.lang.Math.cos(alpha))); 
			// For rotation 90 on a 600 by 800 page (centre 300, 400), sin is -1 and cos 0, so left
			// 20 and bottom 700 become new_left 300 - 300 = 0 and new_bottom 400 - 280 = 120.
			double new_left = xm+(cos_alpha*(left-xm)+sin_alpha*(bottom-ym));
			double new_bottom = ym+(cos_alpha*(bottom-ym)-sin_alpha*(left-xm));
			double new_right = xm+(cos_alpha*(right-xm)+sin_alpha*(top-ym));
			double new_top =   ym+(cos_alpha*(top-ym)-sin_alpha*(right-xm));
			// Check whether the bounds for the annotation are correct 
			if(new_left<0 || new_right<0) {
				double shift=20-java.lang.Math.min(new_left, new_right);  // shift coordinates as necessary
				new_left+=shift;
				new_right+=shift;
			} else if(new_left>wid || new_right>wid) {
				double shift=wid-20-java.lang.Math.max(new_left, new_right);  // shift coordinates as necessary
				new_left+=shift;
				new_right+=shift;
			}
			if(new_bottom<0 || new_top<0) {
				double shift=20-java.lang.Math.min(new_bottom, new_top);  // shift coordinates as necessary
				new_bottom+=shift;
				new_top+=shift;
			} else if(new_bottom>hei || new_top>hei) {
				double shift=hei-20-java.lang.Math.max(new_bottom, new_top);  // shift coordinates as necessary
				new_bottom+=shift;
				new_top+=shift;
			}
			// Swaps restore left < right and bottom < top after the rotation.
			if(new_left>new_right) {
				double new_left2=new_left;new_left=new_right;new_right=new_left2;}
			if(new_bottom>new_top) {
				double new_bottom2=new_bottom;new_bottom=new_top;new_top=new_bottom2;}
			// Right and top are again kept in the width and height fields; they are written into
			// Rect below as coordinates.
			appearanceRect = new Rectangle((int)new_left, (int)new_bottom, 
					                       (int)new_right, (int)new_top);
			// create transform matrix
			AffineTransform transform = AffineTransform.getRotateInstance(alpha, dim.width/2, dim.height/2);
			matrix.addItem(new PdfReal(new BigDecimal(cos_alpha)));
			matrix.addItem(new PdfReal(new BigDecimal(-sin_alpha)));
			matrix.addItem(new PdfReal(new BigDecimal(sin_alpha)));
			matrix.addItem(new PdfReal(new BigDecimal(cos_alpha)));
			matrix.addItem(new PdfNumber((int)transform.getTranslateX()));
			matrix.addItem(new PdfNumber((int)transform.getTranslateY()));
		} else {   // initialize matrix without any transformation
			// Identity matrix when no compensation is applied.
			matrix.addItem(new PdfNumber(1));
			matrix.addItem(new PdfNumber(0));
			matrix.addItem(new PdfNumber(0));
			matrix.addItem(new PdfNumber(1));
			matrix.addItem(new PdfNumber(0));
			matrix.addItem(new PdfNumber(0));
		}
		//
		// generate name for the signature depending on position of signature
		//   Default is 'Signatur_<signing time>'
		long signingTime = System.currentTimeMillis();
		// The default field name uses the current time in milliseconds; with a form field path the
		// last part plus _SIG is used instead, e.g. form.sig gives sig_SIG.
		String sigName = "Signatur_"+signingTime;
		String positionField = annotationData.getPdfSigPositionInFormField();
		if(positionField!=null) {
			String [] parts = positionField.split("\\.");
			if(parts!=null && parts.length>0 && parts[parts.length-1]!=null)
				sigName = parts[parts.length-1]+"_SIG";
		}
		//
		// Create the Signature annotation dict.
		//
		PdfDictionary sigAnnot = new PdfDictionary(this);
		// Widget annotation that also acts as the signature field: FT Sig, and V pointing at the
		// signature dictionary.
		sigAnnot.put("Subtype", new PdfName("/Widget"));    // create the signature annotation
		sigAnnot.put("Type", new PdfName("/Annot"));
		sigAnnot.put("FT", new PdfName("/Sig"));
		sigAnnot.put("T", new PdfLiteralString(sigName));
		sigAnnot.put("V", new PdfIndirectReference(signatureDictObjNum));    // reference to the signature dictionary
		ValueArray vaRect = new ValueArray();
		// Rect is written as left, bottom, right, top coordinates taken from appearanceRect.
		vaRect.addItem(new PdfNumber(appearanceRect.x));
		vaRect.addItem(new PdfNumber(appearanceRect.y));
		vaRect.addItem(new PdfNumber(appearanceRect.width));
		vaRect.addItem(new PdfNumber(appearanceRect.height));
		sigAnnot.put("Rect", vaRect);
		if(bDisplayAnnot) {    // only set name for a visible signature
			sigAnnot.put("NM", new PdfLiteralString("sigannotation_"+signingTime));    // unique name/string for the annotation
		}
		// P links the annotation to its page.
		sigAnnot.put("P", new PdfIndirectReference(pageDict.getObjNum(), pageDict.getGeneration()));
		// Visible branch. A new annotation gets F 4, the Print bit that validateAnnotation checks;
		// an existing form field gets 132, which adds 128.
		if(bDisplayAnnot) {
			//
			// Create visible text signature.
			//
			if(existingAnnot==null)
				sigAnnot.put("F", new PdfNumber(BigInteger.valueOf(4)));
			else
				existingAnnot.put("F", new PdfNumber(BigInteger.valueOf(4+128))); 
			// Constant opacity 1.0, the CA value validateAnnotation accepts.
			sigAnnot.put("CA", new PdfReal(new BigDecimal(1.0)));
			
			/** 
			* Ensure that PDF base fonts are declared which contain the glyphs
			* for all text to be displayed in the signature widget/annotation.
			* If necessary, the base fonts are created and added to the resources.
			*/
			String allText = "";    // create text to be displayed in the signature widget
			// Name, reason and location are checked together for glyph coverage.
			if(name!=null) allText += name;
			if(reason!=null) allText += reason;
			if(location!=null) allText += location;
			boolean useFallbackFont = false;
			// For each character the glyph name is looked up; a character without a glyph name, or
			// whose name does not occur in the fixed glyph list that also forms the embedded
			// font's CharSet, switches to the standard font.
			for(int i=0; i<allText.length(); i++) { 
	            // Check whether the glyph is in the used font...
				String glyphName = FontRegistry.glyphNameOf(allText.charAt(i), 2);
				
				if(glyphName==null) { 
					useFallbackFont = true; 
					break; 
				}
				glyphName="/"+glyphName;
				if("/A/Adieresis/B/C/D/E/Euro/F/G/H/I/J/K/L/M/N/O/Odieresis/P/Q/R/S/T/U/Udieresis/V/W/X/Y/Z/a/aacute/acircumflex/adieresis/agrave/ampersand/asciicircum/asciitilde/asterisk/at/b/backslash/braceleft/braceright/bracketleft/bracketright/c/colon/comma/d/degree/dollar/e/eacute/ecircumflex/egrave/eight/equal/exclam/f/five/four/g/germandbls/greater/h/hyphen/i/j/k/l/less/m/n/nine/numbersign/o/oacute/odieresis/ograve/one/p/parenleft/parenright/percent/period/plus/q/question/quotedblleft/quotesingle/r/s/section/semicolon/seven/six/slash/space/t/three/two/u/ucircumflex/udieresis/underscore/v/w/x/y/z/zero".indexOf(glyphName)<0) {
					Logger.logWarning("Did not find PDF glyph '"+glyphName+"' in standard encoding font for character '"+allText.charAt(i)+"'.");
					useFallbackFont = true;
					break;
				} 
			}
			
			// Declare the font presently being used...                
			PdfDictionary fontRefDict = new PdfDictionary(this);
			// useFallbackFont true asks createFontObjects for the single non-embedded standard
			// font instead of the embedded one.
			List addedObjects = createFontObjects("/SF", useFallbackFont);
			for(PdfIndirectObject iobj : (List<PdfIndirectObject>)addedObjects) {
				objectTable.put(Integer.valueOf(iobj.getObjNum()), iobj);
			}
			// The first created indirect object declares the font
			PdfIndirectObject indirFontObj = (PdfIndirectObject)(addedObjects.get(0));
			fontRefDict.put("SF", new PdfIndirectReference(indirFontObj.getObjNum()));
			// Declare the resources for the content appearance
			PdfDictionary resources = new PdfDictionary(this);
			// Appearance resources: the image XObjects by name, the font under SF and the
			// procedure sets.
			resources.put("XObject", formXObjects);
			resources.put("Font", fontRefDict);
			ValueArray procsets = new ValueArray();
			procsets.addItem(new PdfName("/PDF"));
			procsets.addItem(new PdfName("/Text"));
			procsets.addItem(new PdfName("/ImageB"));
			procsets.addItem(new PdfName("/ImageC"));
			procsets.addItem(new PdfName("/ImageI"));
			resources.put("ProcSet", procsets);
			
			//
			// Creating appearance content stream object
			//
			PdfDictionary ap_normal = new PdfDictionary(this);
			ap_normal.put("Type", new PdfName("/XObject"));
			ap_normal.put("Subtype", new PdfName("/Form"));
			ap_normal.put("FormType", new PdfNumber(1));
			ap_normal.put("BBox", bboxArray);
			ap_normal.put("Matrix", matrix);
			ap_normal.put("Resources", resources);
			StringBuilder content = new StringBuilder();   // for background image and decoration
			StringBuilder textBuffer2 = new StringBuilder();  // for text content
			int fontSize = 10;
			// Find position and size of text in the annotation, if this was requested
			int imageInset = (indirSigXObj==null)? 10 : 16;    // default x location, larger with an embedded signed image
			int textFromTop = 4;    // relative y position of text (measured downward from top border)
			String positionIn = annotationData.getPdfSigTextSizeAndPosition();
			if(null != positionIn) {
				// Parse XXYYZZ where XX is the size of the text and YY and ZZ give the horizontal inset
		        // and the distance from the top of the text, relative to the signature size (0-100)
				try {
				   // XXYYZZ: 120530 gives font size 12, inset 5 percent of the width and the text
				   // start 30 percent of the height below the top; for a 230 by 80 box that is
				   // inset 11 and distance 24.
				   if(positionIn.length()!=6)
				      throw new ParseException("Parameter for position and size of text in PDF signature annotation must be a String of length 6.", 0);
				   fontSize = new Integer(positionIn.substring(0, 2));
				   int imageInsetPercent = new Integer(positionIn.substring(2, 4));
				   int textFromTopPercent = new Integer(positionIn.substring(4));
				   // Modify settings according to the specific parameter
				   imageInset = (dim.width*imageInsetPercent)/100;
				   textFromTop = (dim.height*textFromTopPercent)/100;
				} catch(Exception e) {
					// Any parse error is logged; values assigned before the failure stay in
					// effect.
					String message = e.getMessage();
					Logger.logError("Cannot evaluate position and size of text in PDF signature annotation: "+((message==null)?(""+e):message));
				}
			}
			int padding = annotationData.getPdfSigPadding();    // get padding for texts
			int [] paddingParts = {padding, padding, padding, padding};
			// With width 230, height 80, inset 10, padding 5, font 10 and top distance 4: indent
			// 15, first baseline 61 and wrap width |230 - 15 - 10 - 5| = 200.
			int indentFromRect = imageInset+paddingParts[0];   // horizontal position of text where image ends
			int posY = dim.height-fontSize-textFromTop-paddingParts[1];	    // vertical position of text
			int posX = java.lang.Math.abs(dim.width-indentFromRect-imageInset-paddingParts[2]);  // Breite der Zeichenkette im Rechteck
			//
			// Now wrap default text into array of single lines 
			//
    		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    		// Lines in order: optional label line, name, optional signing time, location, reason;
    		// each is wrapped to the width posX at the font size.
    		Vector<String> lines = new Vector<String>();
    		// With labels on, message texts from BilingualStrings prefix the name, time and
    		// location.
    		boolean displayLabels = annotationData.isPdfSigAnnotLabels();
    		if(displayLabels) 
    			TextWrapper.wrapInto(BilingualStrings.getMessage(10120037), posX, fontSize, lines);
    		TextWrapper.wrapInto(displayLabels?(BilingualStrings.getMessage(10120038)+": "+name):name, posX, fontSize, lines);
    		boolean bDisplaySigningTime = annotationData.getPdfSigShowDate();
    		if(bDisplaySigningTime)
        		TextWrapper.wrapInto(displayLabels?(BilingualStrings.getMessage(10120039)+": "+sdf.format(date)):sdf.format(date), posX, fontSize, lines);
    		if(location!=null && location.length()>0)
        		TextWrapper.wrapInto(displayLabels?(BilingualStrings.getMessage(10120002)+": "+location):location, posX, fontSize, lines);
    		if(reason!=null && reason.length()>0) 
        		TextWrapper.wrapInto(reason, posX, fontSize, lines);
    		String displayedText[] = (String[])(lines.toArray(new String[lines.size()]));
    		int lineCount = displayedText.length;
    		int increaseHeightBy = 0;
    		// If the text is larger than half of the signature height increase the height of the annotation
    		if((lineCount*(fontSize+3))>dim.height/2 && 
				positionField==null &&
				annotationData.getPdfSigBackgroundImage()==null &&
				annotationData.isPdfShowSignerIcon() &&
				!annotationData.getPdfTransparentBackground()) 
    		{
    			// When the lines need more than half the height, and no form field, background
    			// image or transparency is set while the signer icon is shown, the box grows: 6
    			// lines at size 10 need 78 against 40, so height grows by 38 to 118.
    			increaseHeightBy = (lineCount*(fontSize+3))-dim.height/2;
    			dim.height+=increaseHeightBy;
    			posY = dim.height-fontSize-textFromTop-paddingParts[1];
    			bboxArray.setItem(3, new PdfNumber(dim.height));  // new height for Bbox
    			// The extra height is absorbed by moving Rect's bottom down when that stays above
    			// 0; otherwise Rect's top is raised instead.
    			if(appearanceRect.y-increaseHeightBy>0)  // new y-location for RECT (i.e. hide increased height of annotation at the border)
    				vaRect.setItem(1, new PdfNumber(appearanceRect.y-increaseHeightBy));
    			else 
    				vaRect.setItem(3, new PdfNumber(dim.height+appearanceRect.y)); // finale new height of RECT
    		}
    		// display text lines
			for(int i=0; i<lineCount; i++) {    // display text
			     // Each line is its own text object: black fill, text matrix at the indent and
			     // current baseline, font SF and hex-encoded text. The baseline drops by the font
			     // size per line, so lines are spaced exactly one font size apart.
			     textBuffer2.append("q q ").append("\n");
			     textBuffer2.append("0 0 0 rg ").append("\n");
			     textBuffer2.append("BT ").append("\n");
			     textBuffer2.append("1 0 0 1 "+indentFromRect+" "+posY+" Tm ").append("\n");
			     posY-=fontSize;
			     textBuffer2.append("/SF "+fontSize+" Tf ").append("\n");
			     textBuffer2.append("0 Tr ").append("\n");
			     textBuffer2.append("<"+TextWrapper.encodeText(displayedText[i])+"> Tj ").append("\n");
			     textBuffer2.append("ET Q Q ").append("\n").append("\n");
		    }	
			// Now put content into appearance object
			if(bgDimension != null && annotationData.getPdfSigBackgroundImage() != null) {    // background image in signature annot.?
				//  - display image and overlay text if requested
				int bgWidth = bgDimension.width;
				// A larger background image is scaled by the smaller ratio: 460 by 100 in a 230 by
				// 80 box uses min(0.5, 0.8) = 0.5 and becomes 230 by 50. Smaller images keep their
				// size.
				int bgHeight = bgDimension.height;
				if(bgDimension.width>dim.width || bgDimension.height>dim.height) {
					double factor = java.lang.Math.min((float)dim.width/(float)bgDimension.width, (float)dim.height/(float)bgDimension.height);
					bgWidth = (int)(bgDimension.width*factor);
					bgHeight = (int)(bgDimension.height*factor);
				}
				// Drawn at the origin; the text follows only when overlay is enabled.
				content.append(" q q "+bgWidth+" 0 0 "+bgHeight+" 0 0 cm /"+S_BgImgName+" Do Q Q ")
				       .append("\n");
				if(annotationData.isPdfSigBackgroundImageTextOverlay()) {
					content.append(textBuffer2);    // display text on top of background image
				}
			} else {   // no background image: put decorative rect. and maybe signer icon and signed image
				if(!annotationData.getPdfTransparentBackground()) {
    				// d1 and d2 reserve a square at the lower right for the signer icon, half the
    				// height before any growth; without an icon they are 0 and the shapes cover
    				// the whole box. t is a 2 point offset.
    				int hei = dim.height; int wid = dim.width; int d1=(hei-increaseHeightBy)/2; int d2=((hei-increaseHeightBy)/2); int t=2;
    				if(indirImgXObjSigner==null) { d1 = 0; d2 = 0; }
				    float [] components = BACKGROUND_COLOR.getColorComponents(null);    // fill background of annot with default color
				    float [] components2 = BORDER_COLOR.getColorComponents(null);
			    	// Three paths: a dark fill offset by t, the background-coloured fill over it,
			    	// and an outline stroked in the border colour, each leaving out the icon
			    	// square.
			    	content.append(
				    		  new StringBuilder().append("0 w q q W* 0.0 0.2 0.4 rg\n")   // background color
				    		  				     .append(t).append(" 0 m ").append(t).append(" ").append(hei-t).append(" l ").append(wid).append(" ").append(hei-t).append(" l "+
				    		                                     wid).append(" ").append(d2).append(" l ").append(wid-d1).append(" ").append(d2).append(" l ").append(wid-d1).append(" 0 l ").append(t).append(" 0 l h f* \n") 
				    		                             .append(components[0]).append(" ").append(components[1]).append(" ").append(components[2]).append(" rg\n")
				    		                             .append("0 ").append(t).append(" m 0 ").append(hei).append(" l ").append(wid-t).append(" ").append(hei).append(" l "+(wid-t)+" ").append(d2).append(" l ").append(wid-d1).append(" ").append(d2).append(" l ").append(wid-d1).append(" ").append(t).append(" l 0 ").append(t).append(" l h f* \n")
				    		                             .append(components2[0]).append(" ").append(components2[1]).append(" ").append(components2[2]).append(" rg\n")
				    		                             .append("0 ").append(t).append(" m 0 ").append(hei).append(" l ").append(wid-t).append(" ").append(hei).append(" l "+(wid-t)+" ").append(d2).append(" l ").append(wid-d1).append(" ").append(d2).append(" l ").append(wid-d1).append(" ").append(t).append(" l 0 ").append(t).append(" l h S \n").toString());
				    content.append("Q Q\n");
				    if(indirImgXObjSigner != null) {
				    	// The icon fills the reserved square less t, placed at x = width - d1 + t
				    	// and y 0.
				    	content.append(new StringBuilder().append("q q ").append(d1-t).append(" 0 0 ").append(d2-t).append(" ").append(wid-d1+t).append(" ").append(" 0 cm /").append(S_IconImgName).append(" Do Q Q \n").toString());
				    }
				    if(indirSigXObj != null) {
				    	int height = 18;
				    	// The signed image is scaled to 18 points high keeping its aspect ratio:
				    	// 300 by 60 becomes 90 by 18, placed at the text indent.
				    	int width = (int)java.lang.Math.floor((float)((float)signedImageDimension.width*((float)height/(float)signedImageDimension.height)));
				    	content.append("q q "+width+" 0 0 "+height+" "+indentFromRect+" "+t+" cm /"+S_SigImgName+" Do Q Q \n");
				    }
				}
		    	// Text is appended after the decorations so it is painted over them; with a
		    	// transparent background only the text is drawn.
		    	content.append(textBuffer2);
			}
			ap_normal.setData(content.toString().getBytes("UTF-8"),true);
			
			// create indirect object for appearance content stream
			PdfIndirectObject indirAppStreamObj = new PdfIndirectObject(ap_normal, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirAppStreamObj.getObjNum()), indirAppStreamObj);
			
			//
			// Declare entries in the signature annotation
			//
			PdfDictionary mkDict = new PdfDictionary(this);
			// MK gives a white background and uses the appearance stream as icon.
			ValueArray bgColor = new ValueArray();
			bgColor.addItem(new PdfNumber(1));
			bgColor.addItem(new PdfNumber(1));
			bgColor.addItem(new PdfNumber(1));
			mkDict.put("BG", bgColor);
			mkDict.put("I", new PdfIndirectReference(indirAppStreamObj.getObjNum()));
			sigAnnot.put("MK", mkDict);
			PdfDictionary ap = new PdfDictionary(this);
			ap.put("N", new PdfIndirectReference(indirAppStreamObj.getObjNum()));
			// A new annotation takes the next number and is referenced from both the new fields
			// array and the page's Annots; an existing form field instead receives AP and is
			// stored under its own number, and the sigAnnot built above is not used.
			if(existingAnnot==null) {
			   sigAnnot.put("AP", ap);
			   PdfIndirectObject indirObj = new PdfIndirectObject(sigAnnot, (nextObjectNumber++), 0);
			   objectTable.put(Integer.valueOf(indirObj.getObjNum()), indirObj);
			   acroFieldsArray.addItem(new PdfIndirectReference(indirObj.getObjNum()));
			   // A reference to the annotation is also added to the page's "Annots" array
			   pageAnnotsArray.addItem(new PdfIndirectReference(indirObj.getObjNum()));
			} else {
				existingAnnot.put("AP", ap);
				PdfIndirectObject indirObj = new PdfIndirectObject(existingAnnot);
				objectTable.put(Integer.valueOf(existingAnnot.getObjNum()), indirObj);
			}
		} else {       // Create invisible text signature. 
			// Invisible branch: a new annotation is always created, even when a form field was
			// supplied, with the empty appearance stream q q Q Q.
			sigAnnot.put("F", new PdfNumber(BigInteger.valueOf(4)));	
			// Declare entries in the signature annotation
			PdfDictionary appearanceStream = new PdfDictionary(this);
			appearanceStream.put("Type", new PdfName("/XObject"));
			appearanceStream.put("Subtype", new PdfName("/Form"));
			appearanceStream.put("FormType", new PdfNumber(1));
			appearanceStream.put("BBox", bboxArray);
			appearanceStream.put("Matrix", matrix);
			appearanceStream.setData("q q Q Q".getBytes("UTF-8"), true);
            
			PdfIndirectObject indirObj2 = new PdfIndirectObject(appearanceStream, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirObj2.getObjNum()), indirObj2);
			
			PdfDictionary ap = new PdfDictionary(this);
			ap.put("N", new PdfIndirectReference(indirObj2.getObjNum()));
			sigAnnot.put("AP", ap);	
			// add annotation indirect object to PDF structure
			PdfIndirectObject indirObj = new PdfIndirectObject(sigAnnot, (nextObjectNumber++), 0);
			objectTable.put(Integer.valueOf(indirObj.getObjNum()), indirObj);
			acroFieldsArray.addItem(new PdfIndirectReference(indirObj.getObjNum()));
			// A reference to the annotation is also added to the page's "Annots" array
			pageAnnotsArray.addItem(new PdfIndirectReference(indirObj.getObjNum()));
		}
	}

    /**
     * Build the incremental update from the given indirect objects,
     * followed by a cross-reference stream or a classic xref table and
     * trailer. The objects start at byte position `offset'.
     */
    private final byte[] buildXrefUpdate(HashMap<Integer, PdfIndirectObject> indirectObjects,
                                         PdfDictionary newtrailer,
                                         PdfIndirectReference root,
                                         int offset,
                                         int prevOffset,
                                         boolean isEncrypted)
            throws IOException, ParseException {

        // Construct the body
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Objects are written in ascending object-number order; each recorded offset is absolute,
        // because offset starts at the length of the existing file.
        ArrayList<Integer> k = new ArrayList<Integer>(indirectObjects.keySet());
        Collections.sort(k);
        HashMap<Integer, Integer> offsets = new HashMap<Integer, Integer>();
        // Objects are encrypted only when the document is encrypted and the caller asks for it.
        boolean encrypt = isValidated() && isEncrypted;

        for (Integer objectOff : k) {
            PdfIndirectObject io = indirectObjects.get(objectOff);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            io.writeTo(bo, encrypt);
            byte[] bc = bo.toByteArray();

            body.write(bc);
            offsets.put(new Integer(io.getObjNum()), new Integer(offset));
            // After the loop offset is the absolute position where the cross-reference data
            // starts.
            offset += bc.length;
        }

        // Translate the cross reference index to numeric order
        ArrayList<Integer> keys = new ArrayList<Integer>(offsets.keySet());
        Collections.sort(keys);
        int maxObjNum = 0;
        PdfDictionary n = null;
        PdfIndirectObject streamObject = null;
        PdfIndirectObject xrefstmObj = null;

        // Write cross reference table
        if (incremental) {
            // Stream form: W [1 4 1] gives one type byte, four offset bytes and one generation
            // byte per entry, and Index lists each object as a run of length 1.
            n = new PdfDictionary(this);
            n.put("Type", new PdfName("/XRef"));
            ValueArray w = new ValueArray();
            w.addItem(new PdfNumber(1));
            w.addItem(new PdfNumber(4));
            w.addItem(new PdfNumber(1));
            n.put("W", w);

            ByteArrayOutputStream b = new ByteArrayOutputStream();

            ValueArray index = new ValueArray(); // index array

            for (Integer key : keys) {
                int of = offsets.get(key).intValue();
                PdfIndirectObject io = indirectObjects.get(key);
                index.addItem(new PdfNumber(io.getObjNum()));
                index.addItem(new PdfNumber(1));

                b.write(1);
                b.write(ByteArrays.intToBytes(of));
                int gen = io.getGeneration();

                // A generation must fit the single byte W reserves for it.
                if (gen > 255) {
                    throw new ParseException("generation number too big: " + gen, 0);
                }

                b.write(gen);

                if (io.getObjNum() > maxObjNum) {
                    maxObjNum = io.getObjNum();
                }
            }

            // The stream object takes the number after the highest written object; its own entry
            // points at offset, where it is written below.
            streamObject = new PdfIndirectObject(n, ++maxObjNum, 0);

            // Entry of the cross-reference stream object itself
            b.write(1);
            b.write(ByteArrays.resize(ByteArrays.intToBytes(offset), 4));
            b.write(0);

            n.setData(b.toByteArray(), true, false);

            index.addItem(new PdfNumber(streamObject.getObjNum()));
            index.addItem(new PdfNumber(1));

            n.put("Index", index);
            xrefstmObj = streamObject;
        } else {
            // Classic form: the table starts with the free head entry 0 and then groups
            // consecutive object numbers into subsections.
            body.write("xref\n".getBytes("ISO-8859-1"));
            DecimalFormat df = new DecimalFormat("0000000000");
            DecimalFormat dg = new DecimalFormat("00000");
            StringBuilder xref = new StringBuilder();
            StringBuilder xtmp = new StringBuilder();
            xref.append("0 1 \r\n");
            xref.append("0000000000 65535 f\r\n");
            final int ksize = keys.size();
            for (int i = 0; i < ksize; ) {

                // Assemble consecutive elements in an array
                Integer key = keys.get(i++);
                int of = offsets.get(key).intValue();
                PdfIndirectObject io = indirectObjects.get(key);
                // Keys 5, 6, 7 and 10 give subsection 5 3 with three entries and 10 1 with one;
                // each entry is a 10-digit offset, a 5-digit generation and n, ending in CR LF.
                int begin = io.getObjNum();
                int count = 1;
                xtmp.append(df.format(of));
                xtmp.append(" ");
                xtmp.append(dg.format(io.getGeneration()));
                xtmp.append(" n\r\n");
                boolean isLoopEnd = (i == ksize);

                // Extends the run while the next key is exactly one higher.
                while (!isLoopEnd && (keys.get(i)).intValue() == key.intValue() + 1) {
                    key = keys.get(i++);
                    of = offsets.get(key).intValue();
                    io = indirectObjects.get(key);

                    count++;
                    xtmp.append(df.format(of));
                    xtmp.append(" ");
                    xtmp.append(dg.format(io.getGeneration()));
                    xtmp.append(" n\r\n");
                    isLoopEnd = (i == ksize);
                }
                xref.append(begin + " " + count + "\r\n");
                xref.append(xtmp);
                xtmp.setLength(0);

                if (io.getObjNum() > maxObjNum) {
                    maxObjNum = io.getObjNum();
                }
            }

            body.write(xref.toString().getBytes("ISO-8859-1"));
            body.write("trailer\n".getBytes("ISO-8859-1"));
            n = new PdfDictionary(this);
        }

        // Assemble new trailer
        n.put("Root", root);
        // Root is always set; Info and ID come from the supplied trailer, Encrypt only for
        // encrypted documents.
        if (newtrailer.get("Info") != null) {
            n.put("Info", newtrailer.get("Info"));
        }
        if (newtrailer.get("ID") != null) {
            n.put("ID", newtrailer.get("ID"));
        }
        if (isValidated() && newtrailer.get("Encrypt") != null) {
            n.put("Encrypt", newtrailer.get("Encrypt"));
        }

        // Size is one more than the highest object number written in this update.
        n.put("Size", new PdfNumber(BigInteger.valueOf(maxObjNum + 1)));
        // Prev links to the previous section; 0 or a negative value leaves it out.
        if (prevOffset > 0) {
            n.put("Prev", new PdfNumber(prevOffset));
        }

        // The stream form writes the trailer dictionary as the stream object; the classic form
        // writes it after the trailer keyword.
        if (incremental && xrefstmObj != null) {
            xrefstmObj.writeTo(body, false);
        } else {
            n.writeTo(body);
        }

        // Write xref offset and end of file
        body.write("\nstartxref\n".getBytes("ISO-8859-1"));
        // startxref points at the start of the new table or stream.
        body.write(Integer.toString(offset).getBytes("ISO-8859-1"));
        body.write("\n%%EOF\n".getBytes("ISO-8859-1"));

        return body.toByteArray();
    }

    public void setAnnotation(PDFAnnotationDataItem annotationItem) {
        // null is replaced by a default item with display switched off.
        if (null != annotationItem) {
            this.annotationItem = annotationItem;
        } else {
            Logger.logWarning("Given PDF annotation data item is null. Using default annotation data item with: display=false");
            this.annotationItem = new PDFAnnotationDataItem();
            this.annotationItem.setPdfDisplayAnnotation(false);
        }
    }

    /**
     * Add a signature (or document time stamp) dictionary to the document and
     * return the byte ranges of the new document revision that are to be signed.
     */
    private final byte[] buildSignedDocument(int contentEstimated,
                                             String contact,
                                             Date time,
                                             PDFAnnotationDataItem annotationItem,
                                             AbstractCertificate[] certificates,
                                             OcspResponse2[] ocspResponses,
                                             boolean isDssSignature)
            throws ParseException, IOException {
        // All annotation settings are traced before anything is built.
        Logger.logTrace("PDF Sig annot item: display=" + annotationItem.getPdfDisplayAnnotation());
        Logger.logTrace("PDF Sig annot item: position=" + annotationItem.getPdfSigPosition());
        Logger.logTrace("PDF Sig annot item: formfield=" + annotationItem.getPdfSigPositionInFormField());
        Logger.logTrace("PDF Sig annot item: outline=" + annotationItem.getPdfSigPositionInOutlineName());
        Logger.logTrace("PDF Sig annot item: width=" + annotationItem.getPdfSigWidth());
        Logger.logTrace("PDF Sig annot item: height=" + annotationItem.getPdfSigHeight());
        Logger.logTrace("PDF Sig annot item: padding=" + annotationItem.getPdfSigPadding());
        Logger.logTrace("PDF Sig annot item: text size and position=" + annotationItem.getPdfSigTextSizeAndPosition());
        Logger.logTrace("PDF Sig annot item: transparency=" + annotationItem.getPdfTransparentBackground());
        Logger.logTrace("PDF Sig annot item: sig bg image=" + annotationItem.getPdfSigBackgroundImage());
        Logger.logTrace("PDF Sig annot item: sig bg image text overlay=" + annotationItem.isPdfSigBackgroundImageTextOverlay());
        Logger.logTrace("PDF Sig annot item: show signer icon=" + annotationItem.isPdfShowSignerIcon());
        Logger.logTrace("PDF Sig annot item: signer icon=" + annotationItem.getPdfSignatureSignerIcon());
        Logger.logTrace("PDF Sig annot item: show signed image=" + annotationItem.isPdfShowSignedImage());
        Logger.logTrace("PDF Sig annot item: signed image=" + annotationItem.getPdfSignatureSignedImage());
        Logger.logTrace("PDF Sig annot item: invert page rotation=" + annotationItem.getInvertPageRotation());
        Logger.logTrace("PDF Sig annot item: location string=" + annotationItem.getPdfSigLocation());
        Logger.logTrace("PDF Sig annot item: reason string=" + annotationItem.getPdfSigReason());
        Logger.logTrace("PDF Sig annot item: show date=" + annotationItem.getPdfSigShowDate());
        HashMap<Integer, PdfIndirectObject> indirectObjects = new HashMap<Integer, PdfIndirectObject>();
        // The computed rectangle decides the page. Edits go to copies of the catalog and the page
        // dictionary, which are added to the update at the end.
        PdfAnnotationRect signaturePage = computeAnnotationRect(annotationItem, false);
        PdfDictionary root = (PdfDictionary) trailer.getDirect("Root").copy();
        PdfPage page = signaturePage.getPage();
        PdfDictionary pageDict = page.getPageDict().copy();
        Rectangle pageBox = page.getMediaBox();
        boolean addNewPage = false;
        int pdfSigPosition = annotationItem.getPdfSigPosition();
        // positions 13 to 18 place the signature on an additional page
        if (annotationItem.getPdfDisplayAnnotation() && annotationItem.getPdfSigPositionInFormField() == null
                && pdfSigPosition >= 13 && pdfSigPosition <= 18) {
            // Positions 13 to 18 with a visible signature and no form field place the signature on
            // a new blank page with the chosen page's media box.
            addNewPage = true;
        }
        if (addNewPage) {
            PdfObject parentRef = pageDict.get("Parent");
            PdfPage newPage = PdfDocumentBuilder.buildBlankPdf(pageBox).getPage(0);
            PdfDictionary newPageDict = newPage.getPageDict().copy();
            // The new page, its resources and its contents each take a new object number.
            newPageDict.setObjectRef(nextObjectNumber++, 0);
            PdfDictionary newResources = newPage.getResources();
            newResources.setObjectRef(nextObjectNumber++, 0);
            PdfDictionary newContents = newPage.getContentStream();
            newContents.setObjectRef(nextObjectNumber++, 0);
            newPageDict.put("Parent", parentRef);
            newPageDict.put("Contents", new PdfIndirectReference(newContents.getObjNum()));
            newPageDict.put("Resources", new PdfIndirectReference(newResources.getObjNum()));
            PdfIndirectObject resourcesObj = new PdfIndirectObject(newResources);
            indirectObjects.put(new Integer(resourcesObj.getObjNum()), resourcesObj);
            PdfIndirectObject contentsObj = new PdfIndirectObject(newContents);
            indirectObjects.put(new Integer(contentsObj.getObjNum()), contentsObj);
            PdfIndirectObject newPageObj = new PdfIndirectObject(newPageDict);
            indirectObjects.put(new Integer(newPageObj.getObjNum()), newPageObj);
            // The parent Pages node is added to the update with the new page appended to Kids and
            // Count set to the number of kids.
            PdfDictionary parent = (PdfDictionary) pageDict.getDirect("Parent").copy();
            PdfIndirectObject parentObj = new PdfIndirectObject(parent);
            indirectObjects.put(new Integer(parentObj.getObjNum()), parentObj);
            if (parent.get("Kids") instanceof PdfIndirectReference) {
                ValueArray kids = (ValueArray) parent.get("Kids").copy();
                kids.addItem(new PdfIndirectReference(newPageDict.getObjNum()));
                PdfIndirectObject kidsObj = new PdfIndirectObject(kids);
                indirectObjects.put(new Integer(kidsObj.getObjNum()), kidsObj);
                parent.put("Count", new PdfNumber(kids.size()));
            } else {
                ValueArray kids = (ValueArray) parent.get("Kids");
                kids.addItem(new PdfIndirectReference(newPageDict.getObjNum()));
                parent.put("Kids", kids);
                parent.put("Count", new PdfNumber(kids.size()));
            }
            PdfDictionary pagesRoot;
            // Walks up to the root of the page tree; when it differs from the parent, its Count is
            // raised by one.
            for (pagesRoot = (PdfDictionary) pageDict.getDirect("Parent");
                 pagesRoot.get("Parent") != null && "Pages".equals(pagesRoot.get("Type").toString());
                 pagesRoot = (PdfDictionary) pagesRoot.getDirect("Parent")) {
                // walk up the page tree
            }
            if (parent.getObjNum() != pagesRoot.getObjNum()) {
                PdfNumber count = (PdfNumber) pagesRoot.get("Count");
                pagesRoot.put("Count", new PdfNumber(count.intValue() + 1));
                PdfIndirectObject pagesRootObj = new PdfIndirectObject(pagesRoot);
                indirectObjects.put(new Integer(pagesRootObj.getObjNum()), pagesRootObj);
            }
            // From here on the signature goes on the new page.
            pageDict = newPageDict;
        }
        PdfDictionary sigDict = new PdfDictionary(this);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssZ");
        String dateString = "D:" + format.format(time);
        // The zone offset from pattern Z is written in PDF form, e.g. +0100 as +01'00'.
        String pdfDate = dateString.substring(0, dateString.length() - 2) + "'"
                + dateString.substring(dateString.length() - 2) + "'";
        // M is left out for document time stamps.
        if (!isDssSignature) {
            sigDict.put("M", new PdfLiteralString(pdfDate));
        }
        // The signature dictionary's number is reserved now because the widget's V reference needs
        // it.
        PdfIndirectObject sigObj = new PdfIndirectObject(sigDict, nextObjectNumber++, 0);
        // A configured form field is reused only when its FT is Sig; its copy points V at the new
        // signature dictionary, and Ff is raised by 1, or set to 1 when absent.
        PdfDictionary formField = findFormField(annotationItem.getPdfSigPositionInFormField());
        if (formField != null) {
            if (formField.get("FT") != null && formField.get("FT").equals("Sig")) {
                formField = formField.copy();
                formField.put("V", new PdfIndirectReference(sigObj.getObjNum()));
                if (formField.has("Ff")) {
                    PdfNumber flags = (PdfNumber) formField.get("Ff");
                    formField.put("Ff", new PdfNumber(flags.intValue() + 1));
                } else {
                    formField.put("Ff", new PdfNumber(1));
                }
                Logger.logTrace("Found PDF form field '" + annotationItem.getPdfSigPositionInFormField()
                        + "' with type /Sig. Will use this field as signature annotation");
            } else {
                formField = null;
            }
        }
        // Annots may be direct or referenced; a referenced array is resolved from the update map
        // for a new page, otherwise from the parsed file.
        PdfObject annotsObj = pageDict.get("Annots");
        if (annotsObj != null && annotsObj instanceof PdfIndirectReference) {
            if (addNewPage) {
                annotsObj = indirectObjects.get(new Integer(((PdfIndirectReference) annotsObj).getObjNum())).getBody();
            } else {
                annotsObj = getObject(((PdfIndirectReference) annotsObj).getObjNum());
            }
        }
        ValueArray annots;
        // The working array is a copy; without an existing array a new one takes its own object
        // number.
        if (annotsObj != null && annotsObj instanceof ValueArray) {
            annots = ((ValueArray) annotsObj).copy();
        } else {
            annots = new ValueArray();
            annots.setObjectRef(nextObjectNumber++, 0);
        }
        PdfDictionary resources = null;
        PdfDictionary acroForm = (PdfDictionary) root.getDirect("AcroForm");
        ValueArray fields = null;
        // With a reused field, copies of the AcroForm, Info, Pages and Metadata objects are added
        // to the update; Info gets ModDate and a note appended to Producer, or a ModifiedBy entry
        // when Producer is neither string type.
        if (formField != null) {
            if (acroForm != null) {
                PdfDictionary acroFormCopy = acroForm.copy();
                PdfIndirectObject acroFormObj = new PdfIndirectObject(acroFormCopy);
                indirectObjects.put(new Integer(acroFormObj.getObjNum()), acroFormObj);
            }
            PdfObject info = trailer.getDirect("Info");
            if (info != null && info instanceof PdfDictionary) {
                PdfDictionary infoDict = ((PdfDictionary) info).copy();
                infoDict.put("ModDate", new PdfLiteralString(pdfDate));
                PdfObject producer = infoDict.get("Producer");
                if (producer instanceof PdfLiteralString) {
                    PdfLiteralString producerString = (PdfLiteralString) producer;
                    infoDict.put("Producer", new PdfLiteralString(producerString.getText()
                            + "; modified using Examplecorp DocuTool"));
                } else if (producer instanceof PdfHexString) {
                    PdfHexString producerString = (PdfHexString) producer;
                    infoDict.put("Producer", new PdfHexString((producerString.getText()
                            + "; modified using Examplecorp DocuTool").getBytes("UTF-8")));
                } else {
                    infoDict.put("ModifiedBy", new PdfLiteralString("Examplecorp DocuTool"));
                }
                PdfIndirectObject infoObj = new PdfIndirectObject(infoDict);
                indirectObjects.put(new Integer(infoObj.getObjNum()), infoObj);
            }
            PdfObject pages = root.getDirect("Pages");
            if (pages != null) {
                PdfIndirectObject pagesObj = new PdfIndirectObject((PdfObject) pages.copy());
                indirectObjects.put(new Integer(pagesObj.getObjNum()), pagesObj);
            }
            PdfObject metadata = root.getDirect("Metadata");
            if (metadata != null) {
                PdfIndirectObject metadataObj = new PdfIndirectObject((PdfObject) metadata.copy());
                indirectObjects.put(new Integer(metadataObj.getObjNum()), metadataObj);
            }
        } else {
            // Without a reused field, the AcroForm and its Fields array are made into copies added
            // to the update, and SigFlags is set to 3.
            if (acroForm != null) {
                if (root.get("AcroForm") instanceof PdfIndirectReference) {
                    acroForm = acroForm.copy();
                    PdfIndirectObject acroFormObj = new PdfIndirectObject(acroForm);
                    indirectObjects.put(new Integer(acroFormObj.getObjNum()), acroFormObj);
                }
                PdfObject fieldsObj = acroForm.get("Fields");
                if (fieldsObj instanceof PdfIndirectReference) {
                    ValueArray fieldsArray = (ValueArray) getObject(((PdfIndirectReference) fieldsObj).getObjNum()).copy();
                    fields = fieldsArray;
                    PdfIndirectObject fieldsIndirect = new PdfIndirectObject(fieldsArray);
                    indirectObjects.put(new Integer(fieldsIndirect.getObjNum()), fieldsIndirect);
                } else {
                    acroForm = acroForm.copy();
                    ValueArray fieldsArray = (ValueArray) fieldsObj;
                    if (fieldsArray == null) {
                        fieldsArray = new ValueArray();
                    }
                    fields = fieldsArray;
                    acroForm.put("Fields", fieldsArray);
                    PdfIndirectObject acroFormObj = new PdfIndirectObject(acroForm);
                    indirectObjects.put(new Integer(acroFormObj.getObjNum()), acroFormObj);
                }
                acroForm.put("SigFlags", new PdfNumber(3));
            } else {
                // A document without AcroForm gets a new one holding an empty Fields array, placed
                // in the catalog.
                PdfDictionary newAcroForm = new PdfDictionary(this);
                newAcroForm.setObjectRef(nextObjectNumber++, 0);
                newAcroForm.put("SigFlags", new PdfNumber(3));
                root.put("AcroForm", newAcroForm);
                fields = new ValueArray();
                newAcroForm.put("Fields", fields);
            }
            // The page now points at the working Annots array.
            pageDict.put("Annots", annots);
            PdfObject resourcesObj = pageDict.get("Resources");
            // A page without Resources falls back to its parent's when the parent is a Pages node.
            if (resourcesObj == null) {
                // inherited resources of the parent page tree node
                PdfObject parentObj = pageDict.getDirect("Parent");
                if (parentObj != null && parentObj instanceof PdfDictionary) {
                    PdfDictionary parent = (PdfDictionary) parentObj;
                    PdfObject type = parent.get("Type");
                    if (type != null && type instanceof PdfName && ((PdfName) type).getName().equals("Pages")) {
                        resourcesObj = parent.get("Resources");
                    }
                }
            }
            // Referenced resources are copied and added to the update, with a new number unless
            // the page is new; missing resources become a new empty dictionary with its own
            // number.
            boolean directResources = true;
            if (resourcesObj != null && resourcesObj instanceof PdfIndirectReference) {
                if (addNewPage) {
                    resourcesObj = indirectObjects.get(new Integer(((PdfIndirectReference) resourcesObj).getObjNum())).getBody();
                } else {
                    resourcesObj = getObject(((PdfIndirectReference) resourcesObj).getObjNum());
                }
                directResources = false;
            }
            if (resourcesObj != null && resourcesObj instanceof PdfDictionary) {
                resources = ((PdfDictionary) resourcesObj).copy();
                if (!directResources) {
                    if (!addNewPage) {
                        resources.setObjectRef(nextObjectNumber++, 0);
                    }
                    PdfIndirectObject resourcesIndirect = new PdfIndirectObject(resources);
                    indirectObjects.put(new Integer(resourcesIndirect.getObjNum()), resourcesIndirect);
                }
            } else {
                resources = new PdfDictionary(this);
                resources.setObjectRef(nextObjectNumber++, 0);
                PdfIndirectObject resourcesIndirect = new PdfIndirectObject(resources);
                indirectObjects.put(new Integer(resourcesIndirect.getObjNum()), resourcesIndirect);
            }
            // The page refers to its resources directly or by reference, matching how it held them
            // before.
            if (directResources) {
                pageDict.put("Resources", resources);
            } else {
                pageDict.put("Resources", new PdfIndirectReference(resources.getObjNum(), resources.getGeneration()));
            }
        }
        String pdfSigReason = annotationItem.getPdfSigReason();
        String pdfSigLocation = annotationItem.getPdfSigLocation();
        ValueArray newFields = new ValueArray();
        // Builds the widget and its appearance, appending the annotation to annots and its
        // reference to newFields.
        addSignatureAnnotation(pageDict, indirectObjects, resources, annots, newFields, sigObj.getObjNum(), formField,
                annotationItem, signaturePage, contact, pdfSigReason, pdfSigLocation, time);
        if (!isDssSignature) {
            // ContactInfo and Name both take the contact text; reason and location are encoded as
            // ISO-8859-1.
            if (null != contact && contact.length() > 0) {
                PdfLiteralString contactString = new PdfLiteralString(contact.getBytes("ISO-8859-1"));
                sigDict.put("ContactInfo", contactString);
                sigDict.put("Name", contactString);
            }
            if (pdfSigReason != null && pdfSigReason.length() > 0) {
                sigDict.put("Reason", new PdfLiteralString(pdfSigReason.getBytes("ISO-8859-1")));
            }
            if (pdfSigLocation != null && pdfSigLocation.length() > 0) {
                sigDict.put("Location", new PdfLiteralString(pdfSigLocation.getBytes("ISO-8859-1")));
            }
        }
        // New field references are added to Fields unless already present.
        if (fields != null) {
            for (int i = 0; i < newFields.size(); i++) {
                PdfObject field = (PdfObject) newFields.getItem(i);
                if (!fields.containsItem((PdfObject) field)) {
                    fields.addItem(field);
                }
            }
        }
        // Document time stamps also get a DSS holding the given certificates and OCSP responses.
        if (isDssSignature) {
            addDssDictionary(certificates, ocspResponses, root, indirectObjects);
        }
        // placeholder for the signature contents, located again after writing
        byte[] placeholder = new byte[contentEstimated];
        new Random().nextBytes(placeholder);
        sigDict.put("Contents", new PdfHexString(placeholder));
        ValueArray byteRange = new ValueArray();
        // Dummy values of data length + contentEstimated + 1000000 reserve room in the written
        // array; the real values later overwrite them, padded with spaces.
        int rangeMax = this.data.length + contentEstimated + 1000000;
        byteRange.addItem(new PdfNumber(BigInteger.valueOf(0L)));
        byteRange.addItem(new PdfNumber(BigInteger.valueOf(rangeMax)));
        byteRange.addItem(new PdfNumber(BigInteger.valueOf(rangeMax)));
        byteRange.addItem(new PdfNumber(BigInteger.valueOf(rangeMax)));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byteRange.writeTo(stream);
        byte[] byteRangeBytes = stream.toByteArray();
        sigDict.put("ByteRange", byteRange);
        // SubFilter is ETSI.RFC3161 for a document time stamp and ETSI.CAdES.detached otherwise.
        sigDict.put("SubFilter", new PdfName("/" + (isDssSignature ? "ETSI.RFC3161" : "ETSI.CAdES.detached")));
        sigDict.put("Filter", new PdfName("/Adobe.PPKLite"));
        // Prop_Build names the producing application and its version.
        PdfDictionary propBuild = new PdfDictionary(this);
        sigDict.put("Prop_Build", propBuild);
        PdfDictionary app = new PdfDictionary(this);
        propBuild.put("App", app);
        app.put("Name", new PdfName("/Examplecorp"));
        app.put("REx", new PdfLiteralString(VersionInfo.getVersion().getBytes("ISO-8859-1")));
        // A reused field gets FT; otherwise Type is DocTimeStamp or Sig.
        if (formField != null) {
            sigDict.put("FT", new PdfName("/Sig"));
        } else {
            sigDict.put("Type", new PdfName(isDssSignature ? "/DocTimeStamp" : "/Sig"));
        }
        // Signature, catalog and page are added last, under their own object numbers.
        indirectObjects.put(new Integer(sigObj.getObjNum()), sigObj);
        PdfIndirectObject rootObj = new PdfIndirectObject(root);
        indirectObjects.put(new Integer(rootObj.getObjNum()), rootObj);
        PdfIndirectObject pageObj = new PdfIndirectObject(pageDict);
        indirectObjects.put(new Integer(pageObj.getObjNum()), pageObj);
        byte[] original = this.data;
        if (signatureDictionaries == null) {
            signatureDictionaries = new ArrayList<>();
        }
        signatureDictionaries.add(sigDict);
        PdfDictionary newTrailer = trailer.copy();
        // The second file ID is replaced unless keepFileId is set.
        if (newTrailer.has("ID") && !keepFileId) {
            PdfObject id = newTrailer.get("ID");
            if (id instanceof ValueArray && ((ValueArray) id).size() == 2) {
                PdfObject secondId = ((ValueArray) id).getItem(1);
                if (secondId instanceof PdfHexString) {
                    ((PdfHexString) secondId).setBytes(IdGenerator.createId());
                }
            }
        }
        // Appends CR when the file does not end with a line break, so the update starts on a new
        // line.
        if (original[original.length - 1] != 10 && original[original.length - 1] != 13) {
            byte[] extended = new byte[original.length + 1];
            System.arraycopy(original, 0, extended, 0, original.length);
            extended[extended.length - 1] = 13;
            original = extended;
        }
        int prevOffset = this.previousXref;
        // The update is written as if starting at the end of the existing file, with Prev pointing
        // at the previous newest section.
        byte[] update = buildXrefUpdate(indirectObjects, newTrailer, new PdfIndirectReference(root.getObjNum()),
                original.length, prevOffset, isValidated());
        // Gap offsets in the complete file: signatureStart is the position of '<' and signatureEnd
        // the position just after '>'. With an existing file of 10000 bytes, placeholder hex at
        // 3000 inside the update and contentEstimated 8192: start 12999 and end 29385.
        int contentsIndex = ByteArrays.indexOf(HexUtil.toHex(placeholder).getBytes("UTF-8"), update);
        if (0 > contentsIndex) {
            throw new ParseException("Signature field disappeared from PDF.", 0);
        }
        this.signatureStart = contentsIndex - 1 + original.length;
        signatureEnd = contentsIndex + 2 * contentEstimated + 1 + original.length;
        // Bytes of the update after '>', the length of the second range.
        spareIndex = update.length - contentsIndex - 2 * contentEstimated - 1;
        // Finds the written /ByteRange key directly followed by the dummy array.
        int byteRangeIndex = ByteArrays.indexOf(ByteArrays.concat("/ByteRange".getBytes("UTF-8"), byteRangeBytes), update);
        if (0 > byteRangeIndex) {
            throw new ParseException("ByteRange field disappeared from PDF.", 0);
        }
        int byteRangeEnd = ByteArrays.indexOfFrom("]".getBytes("UTF-8"), update, byteRangeIndex);
        if (0 > byteRangeEnd) {
            throw new ParseException("ByteRange end disappeared from PDF.", 0);
        }
        // overwrite the dummy byte range values behind "/ByteRange [", padded with spaces
        String range = "0 " + this.signatureStart + " " + signatureEnd + " " + spareIndex;
        // The replacement text is padded with spaces to the dummy text's length, so no byte after
        // it moves and all offsets stay valid; 12 skips the key and the characters before the
        // first number.
        char[] padding = new char[byteRangeEnd - byteRangeIndex - 12 - range.length()];
        for (int i = 0; i < padding.length; i++) {
            padding[i] = ' ';
        }
        byte[] bytes = (range + new String(padding)).getBytes("UTF-8");
        System.arraycopy(bytes, 0, update, byteRangeIndex + 12, bytes.length);
        // The complete signed file becomes data.
        byte[] signed = new byte[original.length + update.length];
        System.arraycopy(original, 0, signed, 0, original.length);
        System.arraycopy(update, 0, signed, original.length, update.length);
        this.data = signed;
        // Returns the two ranges joined, i.e. everything except the Contents gap; these are the
        // bytes to sign.
        byte[] signedRange = new byte[this.signatureStart + spareIndex];
        System.arraycopy(signed, 0, signedRange, 0, this.signatureStart);
        System.arraycopy(signed, signatureEnd, signedRange, this.signatureStart, spareIndex);
        return signedRange;
    }

    public byte[] prepare(int contentEstimated,
                               String contact,
                               Date time)
            throws ParseException, IOException {
        // Uses the stored annotation settings and adds no DSS.
        return buildSignedDocument(contentEstimated, contact, time, annotationItem, null, null, false);
    }

    public byte[] signWithDss(int contentEstimated,
                              AbstractCertificate[] certificates,
                              OcspResponse2[] ocspResponses) throws ParseException, IOException {
        String contact = null;
        // An invisible document time stamp dated now.
        Date time = new Date();
        boolean isDssSignature = true;
        PDFAnnotationDataItem annotationItem = new PDFAnnotationDataItem();
        annotationItem.setPdfDisplayAnnotation(false);

        return buildSignedDocument(contentEstimated,
                contact,
                time,
                annotationItem,
                certificates,
                ocspResponses,
                isDssSignature);
    }

  public void insertSignature(byte[] signature) throws ParseException {
    // Writes into data in place, at the gap recorded by the last prepare or signWithDss call.
    insertSignatureBytes(data, signature, signatureStart, signatureEnd);
  }
  public static void insertSignatureBytes(byte[] data, byte[] signature, int annotationCount, int signatureEnd)
      throws ParseException
  {
    // space includes both angle brackets; the hex must fit in space - 2 and is padded with '0': a
    // 3000-byte signature in a 16386-byte gap gives 6000 digits plus 10384 zeros.
    int space = signatureEnd - annotationCount;
    String sigHex = HexUtil.toHex(signature);
    if (sigHex.length() > space - 2) {
      throw new ParseException("Gap to short to insert signature: " + space + " < " + sigHex
          .length(), 0);
    }
    // pad the hex string with zeros so that it fills the reserved gap
    for (int index = sigHex.length(); index < space - 2; index++) {
      sigHex = sigHex + "0";
    }
    byte[] sigBytes = null;
    try {
      sigBytes = ("<" + sigHex + ">").getBytes("UTF-8");
    } catch (UnsupportedEncodingException ignored) {
      throw new ParseException("UTF-8 is unknown in PDF parser.", 0);
    }
    // The third argument, annotationCount, is the offset of '<', so the bytes written replace the
    // whole placeholder.
    System.arraycopy(sigBytes, 0, data, annotationCount, sigBytes.length);
  }
  public void appendUpdate(AbstractCertificate[] certificates, OcspResponse2[] ocsps) throws ParseException, IOException {
    // Adds a DSS in a new revision after the current data.
    int previousXref = this.previousXref;
    HashMap<Integer, PdfIndirectObject> objects = new HashMap<Integer, PdfIndirectObject>();

    PdfDictionary catalog = (PdfDictionary)this.trailer.getDirect("Root").copy();
    PdfDictionary trailer2 = this.trailer.copy();

    // The second ID is refreshed unless the file is linearized.
    if (trailer2.has("ID") && !this.linearized) {
      PdfObject id = trailer2.get("ID");
      if (id instanceof ValueArray) {
        ValueArray va = (ValueArray)id;
        if (va.size() == 2) {
          PdfObject id2 = va.getItem(1);
          if (id2 instanceof PdfHexString)
            ((PdfHexString)id2).setBytes(IdGenerator.createId());
        }
      }
    }
    // The DSS objects and the catalog copy that references them form the whole update.
    addDssDictionary(certificates, ocsps, catalog, objects);
    PdfIndirectObject catalog2 = new PdfIndirectObject(catalog);
    objects.put(new Integer(catalog2.getObjNum()), catalog2);
    // Offsets start at the current end of data.
    byte[] newBytes = buildXrefUpdate(objects, trailer2, new PdfIndirectReference(
        catalog.getObjNum()), this.data.length, previousXref, isValidated());

    byte[] newData = new byte[this.data.length + newBytes.length];
    System.arraycopy(this.data, 0, newData, 0, this.data.length);
    System.arraycopy(newBytes, 0, newData, this.data.length, newBytes.length);
    this.data = newData;

    // Caches and derived state are cleared and the file is parsed again, so the new revision
    // becomes the current one.
    this.objectCache.clear();
    this.objectCache2.clear();
    this.annotations2.clear();
    this.objectNumbers.clear();
    this.catalog = null;
    this.dictionaries = null;
    this.annotations = null;
    this.pageObjects.clear();
    parseStructure();
  }
  private final void addDssDictionary(AbstractCertificate[] certificates, OcspResponse2[] ocsps, PdfDictionary catalog, HashMap<Integer, PdfIndirectObject> objects)
      throws ParseException
  {
    PdfDictionary dss = new PdfDictionary(this);
    // The DSS takes a new object number and the catalog refers to it.
    dss.put("Type", new PdfName("/DSS"));

    PdfIndirectObject dssObj = new PdfIndirectObject(dss, this.nextObjectNumber++, 0);
    objects.put(new Integer(dssObj.getObjNum()), dssObj);

    catalog.put("DSS", new PdfIndirectReference(dssObj));

    // Each certificate becomes its own stream holding the encoded bytes, listed in Certs; a null
    // or empty array leaves the key out.
    if ((null != certificates) && (certificates.length > 0)) {
      ValueArray vd = new ValueArray();
      dss.put("Certs", vd);
      for (AbstractCertificate certificate : certificates)
      {
        PdfDictionary dict = new PdfDictionary(this);
        PdfIndirectObject value = new PdfIndirectObject(dict, this.nextObjectNumber++, 0);
        objects.put(new Integer(value.getObjNum()), value);

        byte[] data = null;
        data = certificate.getEncoded();
        dict.put("Length", new PdfNumber(data.length));
        dict.setData(data, false);

        vd.addItem(new PdfIndirectReference(value));
      }
    }

    // OCSP responses are stored the same way under OCSPs.
    if ((null != ocsps) && (ocsps.length > 0)) {
      ValueArray vd = new ValueArray();
      dss.put("OCSPs", vd);

      for (OcspResponse2 ocsp : ocsps)
      {
        PdfDictionary dict = new PdfDictionary(this);
        PdfIndirectObject value = new PdfIndirectObject(dict, this.nextObjectNumber++, 0);
        objects.put(new Integer(value.getObjNum()), value);

        byte[] data = null;
        data = ocsp.getEncoded();
        dict.put("Length", new PdfNumber(data.length));
        dict.setData(data, false);

        vd.addItem(new PdfIndirectReference(value));
      }
    }
  }
  public PdfObject getObject(int objectId)
      throws ParseException
  {
    // Uses the current caching setting.
    return findObject(objectId, caching);
  }

  /**
   * With caching off, objects loaded from now on are not kept in the object cache.
   */
  public void setCaching(boolean caching) {
    this.caching = caching;
  }

  public PdfObject findObject(int objectId, boolean cacheObject)
      throws ParseException
  {
    PdfIndirectObject value = loadObject(objectId, cacheObject);
    // null when the object has no body.
    return value != null ? value.getBody() : null;
  }
  private final PdfIndirectObject loadObject(int objectId, boolean cacheObject)
      throws ParseException
  {
    // Lookup order: the parsed-object cache first, then the cross-reference entry.
    PdfIndirectObject value = (PdfIndirectObject)this.objectCache2.get(new Integer(objectId));

    if (null == value) {
      XrefEntry entry = (XrefEntry)this.objectCache.get(
        new Integer(objectId));
      if (entry == null)
        throw new ParseException("Offset of referenced PDF object " + objectId + " is unknown.", 0);
      // A free entry yields an empty object that is not cached.
      if (entry.isFree())
        return new PdfIndirectObject(null);
      // A compressed entry first loads its object stream, which puts the member into objectCache2;
      // the repeated lookup then finds it there.
      if (entry.isCompressed()) {
        PdfDictionary objectStream = (PdfDictionary)getObject(entry.getStreamNumber());
        readObjectStreamEntry(objectStream, entry.getStreamIndex());
        return loadObject(objectId, cacheObject);
      }
      int offset = entry.getNumber();
      // A positive offset is parsed directly from data; offset 0 only logs a warning and then
      // fails below.
      if (offset > 0) {
        value = PdfIndirectObject.parse(
          new BitInputStream(this.data, offset, this.data.length - offset), this, isValidated());
        if (cacheObject)
          this.objectCache2.put(new Integer(objectId), value);
      } else {
        Logger.logWarning("Referenced PDF object " + objectId + " has invalid xref-offset 0000000000.");
      }
    }
    if (null == value)
    {
      throw new ParseException("Referenced object " + objectId + " not found in PDF body.", 0);
    }
    return value;
  }

  public void evictObject(int index) {
    // Drops a parsed object so the next lookup parses it again.
    this.objectCache2.remove(new Integer(index));
  }

  private final void writeXrefSection(OutputStream out, int entryCount, int entryLength, StringBuffer xrefContent)
      throws IOException
  {
    // Header line with first number and count, then the entries.
    out.write((entryCount + " " + entryLength + "\n").getBytes("ISO-8859-1"));
    out.write(xrefContent.toString().getBytes("ISO-8859-1"));
  }
  public byte[] getData() {
    return this.data;
  }

  public byte[] toBytes() throws ParseException, IOException {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    writeTo(os);
    return os.toByteArray();
  }

  public void writeTo(OutputStream o) throws IOException, ParseException {
    // A parsed file is written back byte for byte; an in-memory document is serialised from its
    // object map.
    if (this.data != null)
      o.write(this.data);
    else {
      // Loads listed objects not yet parsed, and creates a trailer if there is none.
      if (this.objectCache.size() != this.objectCache2.size())
        loadAllObjects();
      if (this.trailer == null)
        this.trailer = new PdfDictionary(this);
      writeDocument(o, this.pdfVersion, this.objectCache2, this.trailer);
    }
  }
  private final void writeDocument(OutputStream out, String pdfVersion, HashMap<Integer, PdfIndirectObject> objects, PdfDictionary trailer)
      throws IOException, ParseException
  {
    out.write(("%PDF-" + pdfVersion + "\n").getBytes("ISO-8859-1"));

    // comment line with high-bit bytes marking the file as binary
    byte[] dictionary = { 37, -30, -29, -85, -34, -54, 10 };
    out.write(dictionary);

    ArrayList<Integer> values = new ArrayList<Integer>(objects.keySet());
    Collections.sort(values);
    Iterator<Integer> iter = values.iterator();
    HashMap<Integer, Integer> objectsOffset = new HashMap<Integer, Integer>();
    // The first object starts after the marker, version and newline plus the comment line: with
    // version 1.4 that is 6 + 3 + 7 = 16.
    int offset = 6 + pdfVersion.length() + dictionary.length;
    while (iter.hasNext()) {
      PdfIndirectObject value = (PdfIndirectObject)objects.get(
        (Integer)iter.next());
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      value.writeTo(os, false);
      byte[] valueData = os.toByteArray();
      out.write(valueData);

      objectsOffset.put(new Integer(value.getObjNum()), new Integer(offset));
      offset += valueData.length;
    }

    DecimalFormat decimalFormat = new DecimalFormat("0000000000");
    DecimalFormat format5 = new DecimalFormat("00000");

    StringBuffer xref = new StringBuffer();
    xref.append("0000000000 65535 f\r\n");

    int next = 1;
    int firstXrefNumber = 1;
    int sectionStart = 0;
    int lastXrefNumber = 0;

    int xrefOffset = offset;
    out.write("xref\n".getBytes("ISO-8859-1"));

    ArrayList<Integer> xrefs = new ArrayList<Integer>(objectsOffset.keySet());
    Collections.sort(xrefs);
    // Builds a single subsection from 0; gaps in the numbering become free entries, so objects 1,
    // 2 and 4 produce entries 0 to 4 with header 0 5.
    for (Integer xrefNum : xrefs) {
      Integer xrefPos = (Integer)objectsOffset.get(xrefNum);
      PdfIndirectObject obj = (PdfIndirectObject)objects.get(xrefNum);
      if (null == obj) {
        throw new ParseException("No PDF object found in list with number " + xrefNum, 0);
      }
      // fill gaps in the numbering with free entries
      while (xrefNum.intValue() != next) {
        xref.append("0000000000 65535 f\r\n");
        next++;
        firstXrefNumber++;
      }

      xref.append(decimalFormat.format(xrefPos));
      xref.append(" ");
      xref.append(format5.format(obj.getGeneration()));
      xref.append(" n\r\n");
      if (obj.getObjNum() > lastXrefNumber) {
        lastXrefNumber = obj.getObjNum();
      }
      next++;
      firstXrefNumber++;
    }
    // firstXrefNumber now counts all entries including entry 0.
    writeXrefSection(out, sectionStart, firstXrefNumber, xref);

    out.write("trailer\n".getBytes("ISO-8859-1"));

    // Size is the highest number plus one; Prev is removed because this file has a single section.
    trailer.put("Size", new PdfNumber(BigInteger.valueOf(lastXrefNumber + 1)));

    trailer.remove("Prev");

    trailer.writeTo(out);
    out.write("\nstartxref\n".getBytes("ISO-8859-1"));
    out.write(Integer.toString(xrefOffset).getBytes("ISO-8859-1"));

    out.write("\n%%EOF\n".getBytes("ISO-8859-1"));
  }

  public boolean hasObjects()
  {
    // True when at least one signature dictionary exists.
    return getSignatureCount() > 0;
  }

  public synchronized boolean validatePdfA(Vector<ValidationMessage> messages, boolean collectAll, boolean strict, boolean valueChecking)
  {
    // strict serves as the PDF/A switch of the structure, catalog and filter checks and as quiet
    // mode of the page checks; valueChecking serves as the 2018 switch and allows transparency in
    // the page checks.
    ValueArray outputIntents = null;

    Vector<ValidationMessage> allMessages = null;
    if (messages != null)
      allMessages = messages;
    else {
      allMessages = new Vector<ValidationMessage>();
    }

    // With collectAll false the method returns at the first failure.
    boolean returnFirstMessage = !collectAll;

    boolean result = true;

    result &= validateDocumentStructure(this.data, allMessages, returnFirstMessage, strict, valueChecking);

    if (!result)
    {
      if (returnFirstMessage) {
        return false;
      }
    }
    try
    {
      // A catalog that cannot be loaded is skipped silently.
      result &= validateCatalog(getRoot(), allMessages, returnFirstMessage, strict, valueChecking);
    }
    catch (ParseException ignored) {
    }
    if (!result)
    {
      if (returnFirstMessage) {
        return false;
      }
    }
    boolean checkOK;
    try
    {
      // checkOK is true when there are no OutputIntents or they cannot be read.
      outputIntents = (ValueArray)getRoot().getDirect("OutputIntents");

      checkOK = outputIntents == null;
    } catch (ParseException e) {
      checkOK = true;
    }

    // Every object with a cross-reference entry is loaded without caching; unreadable ones are
    // logged and skipped.
    for (Integer objOffsetKey : this.objectCache.keySet()) {
      PdfObject object = null;
      try {
        if (null == objOffsetKey)
          throw new ParseException("objOffsetKey is null", 0);
        object = findObject(objOffsetKey.intValue(), false);
      } catch (ParseException e) {
        Logger.logWarning("Cannot check PDF object " + objOffsetKey + ": " + e.getMessage());
        continue;
      }
      // Dictionaries are checked as streams first, then by their Type.
      if ((object instanceof PdfDictionary)) {
        PdfDictionary objectDictionary = (PdfDictionary)object;
        result &= checkStreamDictionary(objectDictionary, allMessages, returnFirstMessage, strict);
        if (!result)
        {
          if (returnFirstMessage) {
            return false;
          }
        }
        PdfObject typeObject = objectDictionary.get("Type");
        if ((typeObject != null) && ((typeObject instanceof PdfName))) {
          PdfName objectValue = (PdfName)typeObject;
          if (objectValue.equals("XObject")) {
            result &= checkXObject(objectDictionary, checkOK, outputIntents, allMessages, returnFirstMessage, true);
            if (!result)
            {
              if (returnFirstMessage) {
                return result;
              }
            }
          }
          else if (objectValue.equals("Annot")) {
            result &= validateAnnotation(objectDictionary, allMessages, returnFirstMessage, true);
            if (!result)
            {
              if (returnFirstMessage) {
                return result;
              }
            }
          }
          else if (objectValue.equals("Action")) {
            boolean actionOK = checkAction(objectDictionary, allMessages, returnFirstMessage, true);

            if (!actionOK) {
              result = false;
              if (returnFirstMessage)
                return actionOK;
            }
          }
          else if (objectValue.equals("Metadata")) {
            PdfObject filter = objectDictionary.get("Filter");
            if (filter != null) {
              allMessages.add(new ValidationMessage(27, "metadata object stream is encoded/compressed by a filter"));
              result = false;
              if (returnFirstMessage) {
                return false;
              }
            }
            try {
              boolean metadataOK = checkXmpMetadata(objectDictionary.getDecodedBytes(), allMessages);

              if (!metadataOK) {
                result = false;
                if (returnFirstMessage)
                  return metadataOK;
              }
            }
            catch (ParseException e) {
              allMessages.add(new ValidationMessage(25, "document contains metadata which cant be read in", e
                .getMessage()));

              result = false;
              if (returnFirstMessage)
                return false;
            }
          }
          else if (objectValue.getName().equals(
            "EmbeddedFiles")) {
            // File specifications with EF fail only in non-strict mode.
            if ((!strict) && (objectDictionary.get("EF") != null)) {
              allMessages.add(new ValidationMessage(300, "the file specification dictionary contains the key EF"));

              result = false;
              if (returnFirstMessage) {
                return false;
              }
            }
          }
          else if (objectValue.equals("Image")) {
            result &= validateImageXObject(objectDictionary, allMessages, returnFirstMessage, true);
            if (!result)
            {
              if (returnFirstMessage) {
                return result;
              }
            }
          }
        }
        // Extended graphics checks apply to a direct ExtGState dictionary inside the object.
        typeObject = objectDictionary.get("ExtGState");
        if ((typeObject instanceof PdfDictionary)) {
          PdfDictionary extendedGraphics = (PdfDictionary)typeObject;
          if (extendedGraphics.get("TR") != null) {
            allMessages.add(new ValidationMessage(303, "ExtGState has TR entry"));
            result = false;
            if (returnFirstMessage)
              return false;
          }
          if (extendedGraphics.get("HTP") != null) {
            allMessages.add(new ValidationMessage(343, "ExtGState has HTP entry"));
            result = false;
            if (returnFirstMessage)
              return false;
          }
          if (extendedGraphics.get("TR2") != null) {
            PdfObject defTR2 = extendedGraphics.get("TR2");
            if ((defTR2 != null) && 
              ((defTR2 instanceof PdfName)) && 
              (!((PdfName)defTR2).getName().equals(
              "Default"))) {
              allMessages.add(new ValidationMessage(304, "ExtGState has TR2 entry with value not equal Default"));

              result = false;
              if (returnFirstMessage) {
                return false;
              }
            }
          }
          // SMask, BM, CA and ca are checked only in non-strict mode; BM must be Normal or
          // Compatible and both alpha values exactly 1.0.
          if (!strict) {
            if (extendedGraphics.get("SMask") != null) {
              allMessages.add(new ValidationMessage(305, "ExtGState has an entry SMask"));

              result = false;
              if (returnFirstMessage) {
                return false;
              }
            }
            PdfObject defBM = extendedGraphics.get("BM");
            if ((defBM != null) && ((defBM instanceof PdfName))) {
              String value = ((PdfName)defBM).getName();
              if ((!value.equals("Normal")) && (!value.equals("Compatible"))) {
                allMessages.add(new ValidationMessage(305, "ExtGState has BM entry with value " + value, value));
                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
            PdfObject defCA = extendedGraphics.get("CA");
            if ((defCA != null) && 
              ((defCA instanceof PdfNumber2))) {
              double value = ((PdfNumber2)defCA).doubleValue();
              if (value != 1.0D) {
                allMessages.add(new ValidationMessage(110, "ExtGState has CA entry with value not euqal 1.0", String.valueOf(value)));

                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
            PdfObject defca = extendedGraphics.get("ca");
            if ((defca != null) && 
              ((defca instanceof PdfNumber2))) {
              double value = ((PdfNumber2)defca).doubleValue();
              if (value != 1.0D) {
                allMessages.add(new ValidationMessage(110, "ExtGState has CA entry with value not euqal 1.0", String.valueOf(value)));

                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
          }
        }
        // Non-strict mode also rejects additional actions on form fields, and checks an ICC
        // profile in objects with an Alternate entry, only warning on errors.
        if (!strict) {
          typeObject = objectDictionary.get("FT");
          if ((typeObject != null) && ((typeObject instanceof PdfName))) {
            String value = ((PdfName)typeObject).getName();
            if ((value.equals("Sig")) || (value.equals("Ch")) || (value.equals("ig")) || (value.equals("Tx")))
            {
              if (objectDictionary.get("AA") != null) {
                allMessages.add(new ValidationMessage(330, "FT field has an AA entry"));
                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
          }
          if (objectDictionary.get("Alternate") != null) {
            ICC_Profile profile = null;
            ICC_ColorSpace aProfile = null;
            try
            {
              profile = ICC_Profile.getInstance(objectDictionary.getDecodedBytes());

              aProfile = new ICC_ColorSpace(profile);

              if (aProfile.getProfile() == null)
                allMessages.add(new ValidationMessage(200, "ICC profile is invalid", "null", false));
            }
            catch (Throwable t) {
              allMessages.add(new ValidationMessage(200, "ICC profile is invalid", t.getMessage(), false));
            }
          }
        }

        // For uncompressed used objects the header from the offset up to the first 'j' is checked:
        // every non-alphanumeric byte must sit between alphanumerics, so 12 0 obj passes while 12
        // 0 obj with two spaces fails.
        XrefEntry offsetEntry = (XrefEntry)this.objectCache.get(
          objOffsetKey);
        if ((!offsetEntry.isCompressed()) && (!offsetEntry.isFree())) {
          int offset1 = offsetEntry.getNumber();
          int len = 0;
          // scan the "number generation obj" header up to the 'j' of "obj"
          while ((offset1 >= 0) && (offset1 + len < this.data.length) && (this.data[(offset1 + len)] != 106))
          {
            if (!Character.isLetterOrDigit((char)this.data[(offset1 + len)]))
            {
              char last = '0';
              if (offset1 + len > 0) {
                last = (char)this.data[(offset1 + len - 1)];
              }
              char next = '0';
              if (offset1 + len + 1 < this.data.length) {
                next = (char)this.data[(offset1 + len + 1)];
              }

              if ((!Character.isLetterOrDigit(last)) || (!Character.isLetterOrDigit(next))) {
                allMessages.add(new ValidationMessage(405, "number and generation of object @" + offset1 + " are not seperated by single whitespace character", String.valueOf(offset1)));

                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
            len++;
          }
        }
      }
    }
    // Then the EOL markers around stream and endobj keywords, and per page the fonts and rendering
    // intents.
    result &= checkEolMarkers(this.data, allMessages, returnFirstMessage, strict);
    if (!result)
    {
      if (returnFirstMessage) {
        return result;
      }
    }
    result &= checkPages(allMessages, returnFirstMessage, strict, valueChecking);
    if (!result)
    {
      if (returnFirstMessage) {
        return result;
      }
    }
    return result;
  }

  private final boolean isEolAt(byte[] data, int index)
  {
    // True for an in-range index whose byte is CR or LF, or whose following byte is LF.
    if ((index < 0) || (index >= data.length)) {
      return false;
    }
    if ((data[index] == 13) || (data[index] == 10)) {
      return true;
    }

    if (index + 1 >= data.length) {
      return false;
    }

    if ((data[index] != 13) && (data[(index + 1)] != 10))
    {
      return false;
    }

    return true;
  }

  private final boolean validateDocumentStructure( byte[] documentData, Vector<ValidationMessage> messages, boolean shortCircuit,
                                              boolean checkPdfA, boolean is2018 )
  {
    boolean valid = true;
    // Files of 8 bytes or less fail at once.
    if (documentData != null && documentData.length > 8)
    {
      if ((char) documentData[ 0 ] != '%')
      {
        messages.add(new ValidationMessage(12, "first byte is not %"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      // Bytes 1 to 7 hold the rest of the header line.
      byte[] versionBytes = new byte[7];
      System.arraycopy( documentData, 1, versionBytes, 0, versionBytes.length );
      try
      {
        Logger.logTrace("Checking " + (checkPdfA ? "pdf/a-2" : "pdf/a") + " compliance for document with version " + new String( versionBytes, "UTF-8" ));
      }
      catch (UnsupportedEncodingException ue)
      {
        throw new IllegalStateException("JVM does not know UTF-8: " + ue.getMessage());
      }
      if (checkPdfA)
      {
          // PDF/A mode requires the header text named in the message and a version digit from 0 to
          // 7.
          if ((versionBytes[0] != 0x50) || (versionBytes[1] != 0x44) || (versionBytes[2] != 0x46) || (versionBytes[3] != 0x2d) || (versionBytes[4] != 0x31) || (versionBytes[5] != 0x2e))
          {
            messages.add(new ValidationMessage(13, "fileheader ist not %PDF-1.n"));
            valid = false;
            if (shortCircuit)
              return false;
          }
          if ((versionBytes[6] < 0x30) || (versionBytes[6] > 0x37))
          {
            messages.add(new ValidationMessage(14, "file version is not between 0 and 7"));
            valid = false;
            if (shortCircuit)
              return false;
          }

          // the file header must be followed by an EOL marker and a comment line of binary bytes
          // starting with '%'.
          if (! isEolAt( documentData, 8 ))
          {
            messages.add(new ValidationMessage(13, "fileheader is not followed by an EOL marker."));
            valid = false;
            if (shortCircuit)
              return false;
          }
          // With the header %PDF-1.7 and LF at index 8 the comment must start at index 9; after CR
          // LF it must start at index 10.
          boolean firstCharIsPercent = false;
          if (documentData[ 9 ] == (byte) 0x0a || documentData[ 9 ] == (byte) 0x0d)
            firstCharIsPercent = documentData[ 10 ] == (byte) '%';
          else
            firstCharIsPercent = documentData[ 9 ] == (byte) '%';
          if (! firstCharIsPercent)
          {
            messages.add(new ValidationMessage(13, "fileheaders random bytes are not lead by '%'."));
            valid = false;
            if (shortCircuit)
              return false;
          }
      }
      // Every mode requires an ID in the newest trailer.
      if (trailer.get( "ID" ) == null)
      {
        messages.add(new ValidationMessage(20, "trailer has no ID entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      // In non-PDF/A mode, JavaScript in a referenced Names dictionary, inconsistent trailer IDs
      // and catalogs with OCProperties or AA fail.
      if (!checkPdfA)
      {
        PdfIndirectReference rootRef = (PdfIndirectReference) trailer.get("Root");
        if (rootRef != null)
        {
          try
          {
            PdfDictionary catalog = (PdfDictionary) getObject(rootRef.getObjNum());
            PdfObject names = catalog.get("Names");
            if (names != null && names instanceof PdfIndirectReference)
            {
              PdfDictionary namesDict = (PdfDictionary) getObject(((PdfIndirectReference) names).getObjNum());
              if (namesDict.get("JavaScript") != null)
              {
                messages.add(new ValidationMessage(332, "document contains JavaScript in Names entry"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
          }
          catch (ParseException pe) { messages.add(new ValidationMessage(11, "error occured during pdf/a check", pe.getMessage())); valid = false; if (shortCircuit) return false; }
        }
        // First and last trailers in annotations2; in a linearized file their IDs must be equal.
        ValueArray lastid = (ValueArray) annotations2.get( 0 ).get( "ID" );
        ValueArray initid = (ValueArray) annotations2.get( annotations2.size() - 1 ).get( "ID" );
        if (linearized && lastid != null)
          if (!lastid.equals( initid ))
          {
              messages.add(new ValidationMessage(210, "in a linerized document the first and last trailer IDs must be identical which they are not"));
            valid = false;
            if (shortCircuit)
              return false;
          }
        // Each further trailer must have an ID exactly when the first one has.
        for (int i = 1; i < annotations2.size(); i++)
        {
          PdfDictionary trailer_i = (PdfDictionary) annotations2.get( i );
          ValueArray id_i = (ValueArray) trailer_i.get( "ID" );
          if (lastid != null && id_i == null)
          {
            messages.add(new ValidationMessage(203, "first trailer has an ID, trailer " + i + " is null", String.valueOf(i)));
            valid = false;
            if (shortCircuit)
              return false;
          }
          if (lastid == null && id_i != null)
          {
            messages.add(new ValidationMessage(202, "first trailer is null, trailer " + i + " has ID value", String.valueOf(i)));
            valid = false;

            if (shortCircuit)
              return false;
          }
          rootRef = (PdfIndirectReference) trailer_i.get("Root");
          if (rootRef != null)
          {
            try
            {
              PdfDictionary catalog = (PdfDictionary) getObject(rootRef.getObjNum());
              if (catalog.get("OCProperties") != null)
              {
                messages.add(new ValidationMessage(301, "root object has OCProperties entry"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
              if (catalog.get("AA") != null)
              {
                messages.add(new ValidationMessage(302, "root object has AA entry"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
            catch (ParseException pe) { messages.add(new ValidationMessage(11, "error occured during pdf/a check", pe.getMessage())); valid = false; if (shortCircuit) return false; }
          }
        }
      }
      // An Encrypt entry always fails.
      if (trailer.get( "Encrypt" ) != null)
      {
        messages.add(new ValidationMessage(21, "trailer has Encrypt entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }

      byte[] trailerBytes;
      try
      {
        trailerBytes = "trailer".getBytes("UTF-8");
      }
      catch (UnsupportedEncodingException ue)
      {
        throw new IllegalStateException("JVM does not know UTF-8: " + ue.getMessage());
      }
      int offset = 0;
      int entries = 0;
      // Each recorded section offset is rechecked; the keyword must be followed by an EOL.
      for (Integer nextXrefOffset : objectNumbers)
      {
        offset = nextXrefOffset;
        int nextoffset = offset;
        offset = offset + "xref".length();
        // A 't' just before the offset marks it as a trailer offset, which is skipped.
        if ((char) documentData[ nextoffset - 1 ] == 't')
        {
          // it's a trailer offset
          continue;
        }
        if (! isEolAt( documentData, offset ))
        {
          messages.add(new ValidationMessage(400, "the xref @" + offset + " has no EOL marker", String.valueOf(offset)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        // The text between the keyword and the next trailer keyword is examined.
        int traileroffset = ByteArrays.indexOfFrom( trailerBytes, documentData, offset );
        if (traileroffset > 0)
        {
          byte[] xrefdata = new byte[ traileroffset - offset ];
          System.arraycopy( documentData, offset, xrefdata, 0, xrefdata.length );
          int i = 0;
          while (Character.isWhitespace( (char) xrefdata[ i ] ))
            i++;
          // the subsection header must contain single spaces as separators
          boolean found = false;
          int start = i;
          // The first header line needs at least one space and no double spaces: 0 6 passes, while
          // 0  6 fails with 404.
          while (xrefdata[ i ] != '\n' && xrefdata[ i ] != '\r')
          {
            if (xrefdata[ i ] == (byte) ' ')
            {
              found = true;
              if (xrefdata[ i + 1 ] == (byte) ' ')
              {
                messages.add(new ValidationMessage(404, "the xref subsection entry @" + (offset + i) + " is not separated by a single space", String.valueOf(offset + i)));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
            i++;
          }
          if (! found)
          {
            messages.add(new ValidationMessage(404, "the xref subsection entry @" + (offset + start) + " is not separated by a single space", String.valueOf(offset + start)));
            valid = false;
            if (shortCircuit)
              return false;
          }
          // After each letter, such as the n or f ending an entry, trailing spaces are skipped and
          // an EOL is expected; a missing one is only a warning.
          for (i = 0; i < xrefdata.length; i++)
            if (Character.isLetter( ((char) xrefdata[ i ]) ))
            {
              while (xrefdata[ i + 1 ] == (byte) 0x20)
              {
                i++;
              }
              if (isEolAt( xrefdata, i + 1 ))
              {
                // all is fine
              }
              else
              {
                // reported as a warning only
                messages.add(new ValidationMessage(401, "the xref subsection @" + (offset + i) + " has no EOL marker", String.valueOf(offset + i), false));
              }
            }
        }
      }
    }
    else
    {
      messages.add(new ValidationMessage(10, "document is null or empty"));
      valid = false;
      if (shortCircuit)
        return false;
    }

    return valid;
  }

  private final boolean validateCatalog( PdfDictionary catalog, Vector<ValidationMessage> messages, boolean shortCircuit,
                                    boolean pdfA, boolean is2018 ) throws ParseException
  {
    boolean valid = true;
    boolean noOutputIntent = false;
    // PDF/A mode limits Perms to at most two keys including UR3 or DocMDP and forbids
    // NeedsRendering, XFA and Requirements.
    if (pdfA)
    {
      // Perms should be absent, but if present should contain only the UR3 and/or DocMP keys.
      PdfDictionary perms = (PdfDictionary) catalog.getDirect( "Perms" );
      if (perms != null)
      {
        if (perms.size() > 2)
        {
          messages.add(new ValidationMessage(28, "not only entries UR3 or DocMP exist in Perms dictionary <" + perms.getKeys() + ">", perms.getKeys().toString()));
          valid = false;
          if (shortCircuit)
            return false;
        }
        else if (perms.get( "UR3" ) == null && perms.get( "DocMDP" ) == null)
        {
          messages.add(new ValidationMessage(29, "UR3 and/or DocMP are missing in Perms dictionary <" + perms.getKeys() + ">", perms.getKeys().toString()));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
      // It should not have an entry NeedsRendering.
      if (catalog.get( "NeedsRendering" ) != null)
      {
        messages.add(new ValidationMessage(30, "document catalog contains an entry 'NeedsRendering'"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      // It should not have the AcroForm->XFA key.
      PdfObject acroForms = catalog.getDirect( "AcroForm" );
      if (acroForms instanceof PdfDictionary && ((PdfDictionary) acroForms).get( "XFA" ) != null)
      {
        messages.add(new ValidationMessage(31, "documents catalog entry 'AcroForm' contains an entry 'XFA'"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      // It should not have the Requirements key.
      if (catalog.get( "Requirements" ) != null)
      {
        messages.add(new ValidationMessage(32, "document catalog contains an entry 'Requirements'"));
        valid = false;
        if (shortCircuit)
          return false;
      }
    }
    // Metadata must be an unfiltered stream with the required XMP properties; a missing entry is
    // an error in PDF/A mode and a warning otherwise.
    PdfObject metadata = catalog.getDirect( "Metadata" );
    if (metadata != null)
    {
      if (metadata instanceof PdfDictionary)
      {
        PdfDictionary metadataDictionary = (PdfDictionary) metadata;
        if (metadataDictionary.get( "Filter" ) != null)
        {
          messages.add(new ValidationMessage(26, "metadata object stream is encoded/compressed by a filter"));
          valid = false;
          if (shortCircuit)
            return false;
        }
        byte[] metadataData = metadataDictionary.getFilteredBytes();
        try
        {
          boolean metadatavalid = checkXmpMetadata( metadataData, messages );
          if (! metadatavalid)
          {
            valid = false;
            if (shortCircuit)
              return metadatavalid;
          }
        }
        catch (Exception e)
        {
          messages.add(new ValidationMessage(25, e.getMessage()));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
    }
    else
    {
      if (pdfA)
      {
        messages.add(new ValidationMessage(24, "document catalog does not contain a Metadata entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      else
      {
        messages.add(new ValidationMessage(24, "document catalog does not contain a Metadata entry", false));
      }
    }
    // Lang, MarkInfo with Marked true, and StructTreeRoot are checked only when is2018 is false; a
    // missing Lang is just a warning.
    PdfObject lang = catalog.get( "Lang" );
    if (! is2018 && lang == null)
      messages.add(new ValidationMessage(22, "document catalog does not contain Lang entry", false));
    PdfObject markInfo = catalog.get( "MarkInfo" );
    if (! is2018)
    {
      if (markInfo == null)
      {
        messages.add(new ValidationMessage(33, "document catalog does not contain MarkInfo entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      else
      {
        PdfObject marked = ((PdfDictionary) markInfo).get( "Marked" );
        if (!(marked instanceof BooleanValue))
        {
          messages.add(new ValidationMessage(35, "MarkInfo does not contain a Marked entry or it has the wrong type."));
          valid = false;
          if (shortCircuit)
            return false;
        }
        else if (!((BooleanValue) marked).getValue())
        {
          messages.add(new ValidationMessage(36, "value of Marked entry is not 'true'."));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
    }
    PdfObject structTreeRoot = catalog.get( "StructTreeRoot" );
    if (! is2018 && structTreeRoot == null)
    {
      messages.add(new ValidationMessage(23, "document catalog does not contain StructTreeRoot entry"));
      valid = false;
      if (shortCircuit)
        return false;
    }
    // Each output intent must have S GTS_PDFA1 and a readable ICC profile; a bad profile is only a
    // warning, and missing OutputIntents give warning 416.
    PdfObject outputintents = catalog.getDirect( "OutputIntents" );
    if (outputintents != null)
    {
      if (outputintents instanceof ValueArray)
      {
        ValueArray outputintentsList = (ValueArray) outputintents;
        for (int i = 0; i < outputintentsList.size(); i++)
        {
          PdfObject outputintentOrRef = outputintentsList.getItem( i );
          PdfObject outputintent = null;
          if (outputintentOrRef instanceof PdfIndirectReference)
            outputintent = getObject( ((PdfIndirectReference) outputintentOrRef).getObjNum() );
          else
            outputintent = outputintentOrRef;
          if (outputintent instanceof PdfDictionary)
          {
            PdfDictionary outputintendDictionary = (PdfDictionary) outputintent;
            PdfName s = (PdfName) outputintendDictionary.get( "S" );
            if (s != null)
            {
              if (!s.getName().equals( "GTS_PDFA1" ))
              {
                messages.add(new ValidationMessage(100, "wrong value for OutputIntents S entry", s.getName(), false));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
            PdfObject destOutputProfileOrRef = outputintendDictionary.get( "DestOutputProfile" );
            PdfObject destOutputProfile = null;
            if (destOutputProfileOrRef instanceof PdfIndirectReference)
              destOutputProfile = getObject( ((PdfIndirectReference) destOutputProfileOrRef).getObjNum() );
            else
              destOutputProfile = destOutputProfileOrRef;
            if (destOutputProfile != null && destOutputProfile instanceof PdfDictionary)
            {
              PdfDictionary destOutputProfileStream = (PdfDictionary) destOutputProfile;
              byte[] iccProfileBytes = destOutputProfileStream.getFilteredBytes();
              try
              {
                ICC_Profile p = ICC_Profile.getInstance( iccProfileBytes );
                new ICC_ColorSpace( p );
              }
              catch( Throwable e )
              {
                messages.add(new ValidationMessage(200, "ICC profile is invalid", e.getMessage(), false));
              }
              if (noOutputIntent)
              {
                messages.add(new ValidationMessage(503, "ICC profile is used, but no OutputIntent entry exists in document catalog") );
                valid = false;
                if (shortCircuit)
                  return false;
              }

            }
          }
        }
      }
      else
      {
        messages.add(new ValidationMessage(201, "wrong typed OutputIntents", outputintents.getClass().getName()));
        valid = false;
        if (shortCircuit)
          return false;
      }
    }
    else
    {
      messages.add(new ValidationMessage(416, "document catalog does not contain OutputIntents", false));
      noOutputIntent = true;
    }
    return valid;
  }

  private final boolean validateAnnotation( PdfDictionary annot, Vector<ValidationMessage> messages, boolean shortCircuit,
                                       boolean checkPdfA )
  {
    boolean valid = true;
    // Sound and Movie always fail; 3D and Screen only in PDF/A mode; FileAttachment only outside
    // it.
    PdfObject subTypeObject = annot.get( "Subtype" );
    String subType = null;
    if (subTypeObject != null && subTypeObject instanceof PdfName)
    {
      subType = ((PdfName) subTypeObject).getName();
    }
    if (subType != null)
    {
      // check disallowed
      if (subType.equals( "Sound" ))
      {
        messages.add(new ValidationMessage(314, "sound annotations are not permitted"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      if (subType.equals( "Movie" ))
      {
        messages.add(new ValidationMessage(316, "movie annotations are not permitted"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      if (checkPdfA)
      {
        if (subType.equals( "3D" ))
        {
          messages.add(new ValidationMessage(336, "3d annotations are not permitted"));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (subType.equals( "Screen" ))
        {
          messages.add(new ValidationMessage(337, "sceen annotations are not permitted"));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
      else
      {
          if (subType.equals( "FileAttachment" ))
          {
            messages.add(new ValidationMessage(315, "fileattachment annotations are not permitted"));
            valid = false;
            if (shortCircuit)
              return false;
          }
      }

      // check for allowed
      int counter = 0;
      // The subtype must appear in the allowed lists; PDF/A mode also allows FileAttachment and
      // the newer types.
      String[] annottypes14 = new String[] { "Text", "Link", "FreeText", "Line", "Square", "Circle", "Highlight", "UnderLine", "Squiggly", "StrikeOut", "Stamp", "Ink", "Popup", "Widget", "PrinterMark", "TrapNet" };
      String[] annottypes1617 = new String[] { "Polygon", "PolyLine", "Caret", "Watermark" };
      String[] annottypes2017 = new String[]{ "Redact" };
      for (int i = 0; i < annottypes14.length; i++)
      {
        if (subType.equals( annottypes14[ i ] ))
          counter += 1;
      }
      if (checkPdfA)
      {
        if (subType.equals( "FileAttachment" ))
          counter += 1;
        for (int i = 0; i < annottypes1617.length; i++)
        {
          if (subType.equals( annottypes1617[ i ] ))
            counter += 1;
        }
        for (int i = 0; i < annottypes2017.length; i++)
        {
          if (subType.equals( annottypes2017[ i ] ))
            counter += 1;
        }
      }
      if (counter == 0)
      {
        if (checkPdfA)
          messages.add(new ValidationMessage(206, "annotation " + subType + " is not defined in PDF reference v1.6 or v1.7 (PDF 32000-1:2008)", subType));
        else
          messages.add(new ValidationMessage(206, "annotation " + subType + " is not defined in PDF reference v1.4", subType));
        valid = false;
        if (shortCircuit)
          return false;
      }
    }

    // the CA value must be 1.0
    if (! checkPdfA)
    {
      // Outside PDF/A mode CA must be exactly 1.0.
      PdfObject ca = annot.get( "CA" );
      if (ca != null && ca instanceof PdfNumber2)
      {
        double vca = ((PdfNumber2) ca).doubleValue();
        if (vca != 1.0)
        {
          messages.add(new ValidationMessage(103, "annotation CA value has a value (" + vca + ") other than 1.0", String.valueOf(vca)));
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
    }

    // The F key's Print bit must be set and its Invisible, Hidden and NoView bits must be 0. For annotations
    // other than Text, the NoZoom and NoRotate bits must be 0 too.
    PdfObject f = annot.get( "F" );
    if (f != null)
    {
      if (f instanceof PdfNumber)
      {
        // F bits: 1 Invisible, 2 Hidden, 4 Print, 8 NoZoom, 16 NoRotate, 32 NoView. F 4 passes, 6
        // fails as Hidden, and 132 passes since bit 128 is not tested.
        int fvalue = ((PdfNumber) f).intValue();
        boolean printSet = (fvalue >> 2 & 0x01) == 1;
        boolean invisibleSet = (fvalue & 0x1) == 1;
        boolean hiddenSet = (fvalue >> 1 & 0x01) == 1;
        boolean noViewSet = (fvalue >> 5 & 0x01) == 1;
        if (! printSet)
        {
          messages.add(new ValidationMessage(104, "annotations F value " + fvalue + " dont set the bit for Print", String.valueOf(fvalue)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (invisibleSet)
        {
          messages.add(new ValidationMessage(105, "annotations F value " + fvalue + " sets the bit for Invisible", String.valueOf(fvalue)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (hiddenSet)
        {
          messages.add(new ValidationMessage(106, "annotations F value " + fvalue + " sets the bit for Hidden", String.valueOf(fvalue)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (noViewSet)
        {
          messages.add(new ValidationMessage(107, "annotations F value " + fvalue + " sets the bit for NoView", String.valueOf(fvalue)));
          valid = false;
          if (shortCircuit)
            return false;
        }
        if (subType != null && !subType.equals( "Text" ))
        {
          boolean noZoomSet = (fvalue >> 3 & 0x01) == 1;
          boolean noRotateSet = (fvalue >> 4 & 0x01) == 1;
          if (noZoomSet)
          {
            messages.add(new ValidationMessage(108, "text annotations F value " + fvalue + " sets the bit for NoZoom", String.valueOf(fvalue)));
            valid = false;
            if (shortCircuit)
              return false;
          }
          if (noRotateSet)
          {
            messages.add(new ValidationMessage(109, "text annotations F value " + fvalue + " sets the bit for NoRotate", String.valueOf(fvalue)));
            valid = false;
            if (shortCircuit)
              return false;
          }
        }
      }
    }
    else
    {
      // only Popup annotations may omit F in the pdf/a-2 check
      if (! checkPdfA || subType == null || !subType.equals("Popup"))
      {
         // A missing F fails, except for Popup annotations in PDF/A mode.
         messages.add(new ValidationMessage(420, "annotation dictionary does not contain an entry F"));
         valid = false;
         if (shortCircuit)
           return false;
      }
    }
    // the C key is accepted
    if (checkPdfA || annot.get("C") != null)
    {
    }
    // Unparsable AA or A entries are treated as absent.
    PdfObject aa = null;
    try
    {
      aa = annot.getDirect( "AA" );
    }
    catch (ParseException pe)
    {
    }
    PdfObject action = null;
    try
    {
      action = annot.getDirect( "A" );
    }
    catch (ParseException pe)
    {
    }
    // Widgets may never have AA; in PDF/A mode they also may not have A, and the action itself is
    // checked.
    if (subType != null && subType.equals( "Widget" ) && aa != null)
    {
      messages.add(new ValidationMessage(324, "widget annotation has an AA entry"));
      valid = false;
      if (shortCircuit)
        return false;
    }
    if (checkPdfA)
    {
      if (subType != null && subType.equals( "Widget" ) && action != null)
      {
        messages.add(new ValidationMessage(338, "widget annotation has an A entry"));
        valid = false;
        if (shortCircuit)
          return false;
      }
      boolean actionValid = checkAction( (PdfDictionary) action, messages, shortCircuit, checkPdfA );
      if (! actionValid)
      {
        valid = false;
        if (shortCircuit)
          return actionValid;
      }
      PdfObject needAppearances = annot.get( "NeedAppearances" );
      if (needAppearances != null && needAppearances instanceof BooleanValue && ((BooleanValue) needAppearances).value)
      {
        messages.add(new ValidationMessage(339, "annotations dictionary entry 'NeedAppearances' is not false"));
        valid = false;
        if (shortCircuit)
          return false;
      }
    }
    // Any AA is also recorded as warning 325.
    if (aa != null)
      messages.add( new ValidationMessage( 325, "annotation has an AA entry", false ) );
    if (! checkPdfA)
    {
      // Outside PDF/A mode each referenced AA action is resolved and fails when it holds JS.
      if (aa != null)
      {
        if (aa instanceof PdfDictionary)
        {
          Iterator i = ((PdfDictionary) aa).keyIterator();
          while(i.hasNext())
          {
            String aae = (String) i.next();
            PdfObject actionEntry = ((PdfDictionary) aa).get(aae);
            if (actionEntry instanceof PdfIndirectReference)
            {
              try
              {
                actionEntry = getObject(((PdfIndirectReference) actionEntry).getObjNum());
              }
              catch( Exception pe )
              {
                messages.add(new ValidationMessage(333, "annotation AA entry could not be parsed"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
              if (actionEntry != null && actionEntry instanceof PdfDictionary && ((PdfDictionary) actionEntry).get( "JS" ) != null)
              {
                messages.add(new ValidationMessage(334, "annotation AA entry contains javascript content"));
                valid = false;
                if (shortCircuit)
                  return false;
              }
            }
          }
        }
      }
    }
    if (checkPdfA)
    {
      // the AP appearance dictionary should contain only the N key
      try
      {
        // In PDF/A mode AP must contain exactly one key, N.
        PdfDictionary apDictionary = (PdfDictionary) annot.getDirect( "AP" );
        if (apDictionary == null)
        {
          messages.add( new ValidationMessage( 421, "annotation has no AP entry", false ) );
        }
        else if (apDictionary.size() != 1)
        {
          messages.add( new ValidationMessage( 340, "appearance stream AP contains more entries than just 'N'", apDictionary.getKeys().toString() ) );
          valid = false;
          if (shortCircuit)
            return false;
        }
        else if (apDictionary.get("N") == null)
        {
          messages.add( new ValidationMessage( 421, "annotations appearance stream does not contain entry 'N'", false ) );
          valid = false;
          if (shortCircuit)
            return false;
        }
      }
      // the AP entry couldnt be parsed
      catch (ParseException pe)
      {
        messages.add(new ValidationMessage(421, "annotation has no AP entry", false));
      }
    }
    // a missing Contents entry is reported once, as a warning
    if (annot.get( "Contents" ) == null)
    {
      if (false == messages.contains( new ValidationMessage( 407, "" )))
        messages.add( new ValidationMessage( 407, "annotation has no Contents entry", false ) );
    }
    return valid;
  }

  private final boolean validateImageXObject( PdfDictionary xobject, Vector<ValidationMessage> messages,
                                         boolean shortCircuit, boolean checkPdfA )
  {
    boolean valid = true;
    // OPI and Alternates are forbidden and Interpolate must not be true.
    if (xobject.get( "OPI" ) != null)
    {
      messages.add(new ValidationMessage(327, "image XObject contains entry OPI"));
      valid = false;
      if (shortCircuit)
        return false;
    }
    if (xobject.get( "Alternates" ) != null)
    {
        messages.add(new ValidationMessage(328, "image XObject contains entry Alternates"));
        valid = false;
        if (shortCircuit)
          return false;
    }
    if (xobject.get( "Interpolate" ) != null)
    {
        if (((BooleanValue)xobject.get( "Interpolate" )).value)
        {
            messages.add(new ValidationMessage(329, "image XObject entry Interpolate has the value true"));
            valid = false;
            if (shortCircuit)
              return false;
        }
    }
    return valid;
  }


    private final boolean checkXObject(PdfDictionary xobject, boolean hasoi, ValueArray outputintents,Vector<ValidationMessage> messages, boolean justcheck, boolean allowtransparency)
    {
        boolean ret=true;

        // XObjects that reference external content fail.
        if( xobject.get("Ref")!=null)
        {
            messages.add(new ValidationMessage(502,"XObject serves as a proxy by referencing an extern pdf-resource"));
            ret=false;
            if(justcheck) return false;
        }

        PdfIndirectObject2 o=null;
        try
        {
            o=xobject.getDirect("SMask");
        }
        catch(ParseException pe){}
        if(o!=null)
        {
            // With allowtransparency an SMask is accepted; otherwise it must be None, directly or
            // as its Name entry.
            if (allowtransparency)
            {
                if ((o instanceof PdfName) && (((PdfDictionary) o).hasData()))
                {
                }
            }
            else
            {
                boolean isnone = false;
                if (o instanceof PdfDictionary)
                {
                    o = ((PdfDictionary) o).get("Name");
                }
                if ((o instanceof PdfName) && ((PdfName) o).getName().equals(
                        "None"))
                {
                    isnone = true;
                }
                if (!isnone)
                {
                    messages.add(new ValidationMessage(310,
                            "XObject " + xobject.getObjNum()
                            + " has an entry SMask"));
                    ret = false;
                    if (justcheck)
                    {
                        return false;
                    }
                }
            }
        }

        // Without transparency allowed, a Group whose S is Transparency fails.
        if (!allowtransparency)
        {
            // check for transparency
            try
            {
                o = xobject.getDirect("Group");
            }
            catch (ParseException pe)
            {
            }

            if (o != null)
            {
                PdfIndirectObject2 s = ((PdfDictionary) o).get("S");
                if (s != null
                        && (s instanceof PdfName)
                        && ((PdfName)s).getName().equals(
                                "Transparency"))
                {
                    messages
                            .add(new ValidationMessage(101,
                                    "XObject contains a group entry whose entry S has the value Transparency"));

                    ret = false;
                    if (justcheck)
                    {
                        return false;
                    }
                }
            }
        }

        PdfIndirectObject2 sTypeobj=xobject.get("Subtype");
        if(sTypeobj!=null&& (sTypeobj instanceof PdfName))
        {
            PdfName sType=(PdfName)sTypeobj;
            // Form XObjects may not have OPI, PS or Subtype2 PS; PS XObjects always fail.
            if(sType.getName().equals("Form"))
            {
                boolean b2=true;
                if(xobject.get("OPI")!=null)
                {
                    messages.add(new ValidationMessage(311,"XObject has OPI entry"));
                    b2=false;
                }
                if(xobject.get("PS")!=null)
                {
                    messages.add(new ValidationMessage(312,"XObject has PS entry"));
                    b2=false;
                }
                PdfIndirectObject2 subtype2=xobject.get("Subtype2");
                if(subtype2!=null&&subtype2 instanceof PdfName && ((PdfName)subtype2).getName().equals("PS"))
                {
                    messages.add(new ValidationMessage(313,"XObject entry subtype2 has value PS"));
                    b2=false;
                }
                if(!b2){
                    ret=false;
                    if(justcheck)return false;
                }
            }
            else if(sType.getName().equals("PS"))
            {
                messages.add(new ValidationMessage(501,"XObject subtype is PS"));
                ret=false;
                if(justcheck)return false;
            }else if(sType.getName().equals("Image")){

                // Image XObjects repeat validateImageXObject's checks and limit Intent to the four
                // rendering intents.
                if(xobject.get("OPI")!=null){
                    messages.add(new ValidationMessage(327,"image XObject contains entry OPI"));
                    ret=false;
                    if(justcheck)return false;
                }

                if(xobject.get("Alternates")!=null){
                    messages.add(new ValidationMessage(328,"image XObject contains entry Alternates"));
                    ret=false;
                    if(justcheck)return false;
                }
                if(xobject.get("Interpolate")!=null){
                    if(((BooleanValue)xobject.get("Interpolate")).value){
                        messages.add(new ValidationMessage(329,"image XObject entry Interpolate has the value true"));
                        ret=false;
                        if(justcheck)return false;
                    }
                }
                if(xobject.get("Intent")!=null){

                    PdfName intent=(PdfName)xobject.get("Intent");
                    if(intent!=null&&!(intent.equals("RelativeColorimetric")||intent.equals("AbsoluteColorimetric")||intent.equals("Perceptual")||intent.equals("Saturation")) )
                    {
                        messages.add(new ValidationMessage(335,"image XObject entry Intent has a different value that RelativeColorimetric, AbsoluteColorimetric, Perceptual or Saturation"));
                        ret=false;
                        if(justcheck)return false;
                    }

                }

                PdfIndirectObject2 colorspaceobj=xobject.get("ColorSpace");
                if(colorspaceobj!=null && colorspaceobj instanceof PdfName)
                {
                    String colorspace=((PdfName)colorspaceobj).getName();
                    // A Device colour space needs output intents; each direct intent's profile is
                    // read, and without OutputIntents message 205 is added.
                    if(colorspace.startsWith("Device"))
                    {
                        if(outputintents!=null)
                        {
                            for(int i=0;i<outputintents.size();i++){
                                PdfIndirectObject2 item=outputintents.getItem(i);
                                if(item instanceof PdfDictionary)
                                {
                                    PdfIndirectObject2 destoutputprofileobj=((PdfDictionary)item).get("DestOutputProfile");
                                    if(destoutputprofileobj!=null&&
                                            destoutputprofileobj instanceof PdfDictionary
                                            )
                                    {
                                        try
                                        {
                                            byte[] mark=((PdfDictionary)destoutputprofileobj).getFilteredBytes();
                                            ICC_Profile signingprofile=ICC_Profile.getInstance(mark);
                                            ICC_ColorSpace iccprofile=new ICC_ColorSpace(signingprofile);
                                            if(hasoi){
                                                messages.add(
                                                    new ValidationMessage(503,
                                                    "ICC profile is used, but no OutputIntent entry exists in document catalog"));
                                                ret=false;
                                                if(justcheck)return false;
                                            }
                                        }
                                        catch(Throwable th)
                                        {
                                            // an unreadable profile is reported without failing the check
                                            messages.add(
                                                    new ValidationMessage(200,"ICC profile is invalid",th.getMessage(),false));
                                            if(hasoi){
                                                messages.add(
                                                    new ValidationMessage(503,
                                                    "ICC profile is used, but no OutputIntent entry exists in document catalog"));
                                                ret=false;
                                                if(justcheck)return false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            if(false==messages.contains(new ValidationMessage(205,"")))
                            {
                                messages.add(new ValidationMessage(205,"image has colorspace "+colorspace+" but documents OutputIntents couldn't be found",colorspace));
                                ret=false;
                                if(justcheck)return false;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }



    /**
     * Checks a stream dictionary for the entries F, FFilter and FDecodeParams,
     * for a Length that doesn't match the stream data and for forbidden filters.
     */
private final boolean checkStreamDictionary(PdfDictionary d,Vector<ValidationMessage> messages, boolean justcheck, boolean justcheckfilter)
	{
        boolean b=true;
        // Only streams are checked: F, FFilter and FDecodeParams are forbidden, and Length may
        // equal the data size or exceed it by one, so 100 bytes accept Length 100 or 101.
        if(d.hasData())
        {
            if(d.get("F")!=null)
            {
                messages.add(new ValidationMessage(307,"stream of object ["+d.describe(true)+"] contains a F entry",d.describe(true)));
                b=false;
                if(justcheck)return false;
            }
            if(d.get("FFilter")!=null)
            {
                messages.add(new ValidationMessage(308,"stream of object ["+d.describe(true)+"] contains a FFilter entry",d.describe(true)));
                b=false;
                if(justcheck)return false;
            }

            // check for FDecodeParams entry
            if(d.get("FDecodeParams")!=null)
            {
                messages.add(new ValidationMessage(309,"stream of object ["+d.describe(true)+"] contains a FDecodeParams entry",d.describe(true)));
                b=false;
                if(justcheck)return false;
            }

            if(d.get("Length")!=null)
            {
                final PdfIndirectObject2 lengthobj=d.get("Length");
                if(lengthobj!=null)
                {
                    int intvalue =-1;

                    if(lengthobj instanceof PdfNumber2)
                        intvalue=((PdfNumber2)lengthobj).intValue();

                    if(intvalue!=-1)
                    {
                        int numberbytes=d.getLength();
                        if(numberbytes!=intvalue&&numberbytes+1!=intvalue)
                        {
                            messages.add(new ValidationMessage(102,"the value of Length key doesn't match the number of bytes in stream content of object",d.describe(true)));
                            b=false;
                            if(justcheck)return false;
                        }
                    }
                }
            }
        }

        PdfIndirectObject2 filterobj=d.get("Filter");
        // Filter must be a name or an array. The strict mode checks each filter against the
        // allowed list, rejecting LZWDecode and Crypt without Identity; the lenient mode only
        // rejects LZWDecode.
        if(filterobj!=null&&d.hasData()){
            if((!(filterobj instanceof ValueArray))&&(!(filterobj instanceof PdfName)))
            {
                messages.add(new ValidationMessage(204,"unknown object type for filter",filterobj.getClass().getName()));
                b=false;
                if(justcheck)return false;
            }

            if(justcheckfilter)
            {

                ArrayList allowedfilterlist=new ArrayList();
                allowedfilterlist.add("ASCIIHexDecode");
                allowedfilterlist.add("ASCII85Decode");
                allowedfilterlist.add("FlateDecode");

                allowedfilterlist.add("RunLengthDecode");
                allowedfilterlist.add("CCITTFaxDecode");
                allowedfilterlist.add("JBIG2Decode");
                allowedfilterlist.add("DCTDecode");
                allowedfilterlist.add("JPXDecode");

                String[] filters=null;
                if(filterobj instanceof PdfName){
                    filters=new  String[1];
                    filters[0]=((PdfName)filterobj).getName();
                }
                else{
                    ValueArray filterarray=(ValueArray)filterobj;
                    filters=new String[filterarray.size()];
                    for(int fi=0;fi<filterarray.size();fi++){
                        filters[fi]=((PdfName)filterarray.getItem(fi)).getName();
                    }
                }
                for(int i=0;i<filters.length;i++)
                {
                    if(filters[i].equals("LZWDecode"))
                    {
                        messages.add(new ValidationMessage(500,"stream is encoded using LZWDecode"));
                        b=false;
                        if(justcheck)return false;
                    }
                    else if(filters[i].equals("Crypt"))
                    {
                        PdfIndirectObject2 decodeparmsobj=d.get("DecodeParms");
                        if(decodeparmsobj instanceof PdfDictionary) {
                            PdfDictionary params=(PdfDictionary)decodeparmsobj;
                            PdfName methodname=(PdfName)params.get("Name");
                            if(methodname==null){
                                messages.add(new ValidationMessage(506,"stream encryptionmethod is not specified"));
                                b=false;
                                if(justcheck)return false;
                            }
                            else

                            if(!methodname.equals("Identity")){
                                messages.add(new ValidationMessage(506,"stream encryptionmethod is not Identity",methodname.getName()));
                                b=false;
                                if(justcheck)return false;
                            }
                        }
                        else
                        {
                            if(decodeparmsobj instanceof ValueArray)
                            {
                                ValueArray paramlist=(ValueArray)decodeparmsobj;
                                for(int j=0;j<paramlist.size();j++)
                                {
                                    PdfIndirectObject2 param=paramlist.getItem(j);
                                    if(param instanceof PdfDictionary)
                                    {
                                        PdfDictionary params=(PdfDictionary)param;
                                        PdfName methodname=(PdfName)params.get("Name");
                                        if(methodname==null)
                                        {
                                            messages.add(new ValidationMessage(506,"stream encryptionmethod is not specified"));
                                            b=false;
                                            if(justcheck)return false;
                                        }
                                        else
                                        if(!methodname.equals("Identity"))
                                        {
                                            messages.add(new ValidationMessage(506,"stream encryptionmethod is not Identity",methodname.getName()));
                                            b=false;
                                            if(justcheck)return false;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                messages.add(new ValidationMessage(507,"stream encryptionmethod is not specified"));
                                b=false;
                                if(justcheck)return false;

                            }
                        }
                    }
                    else if(!allowedfilterlist.contains(filters[i]))
                    {
                        // unknown filter
                        messages.add(new ValidationMessage(505,"stream is encoded using unknown filter",filters[i]));
                        b=false;
                        if(justcheck)return false;
                    }
                }
            }
            else
            {
                if(filterobj instanceof ValueArray)
                {
                    ValueArray vfs=(ValueArray)filterobj;
                    for(int i=0;i<vfs.size();i++)
                    {
                        PdfName filtername=(PdfName)vfs.getItem(i);
                        if(filtername.getName().equals("LZWDecode"))
                        {
                            messages.add(new ValidationMessage(500,"stream is encoded using LZWDecode"));
                            b=false;
                            if(justcheck)return false;
                        }
                    }
                }
                else
                {
                    if(filterobj instanceof PdfName)
                    {
                        PdfName filterv=(PdfName)filterobj;
                        if(filterv.getName().equals("LZWDecode"))
                        {
                            messages.add(new ValidationMessage(500,"stream is encoded using LZWDecode"));
                            b=false;
                            if(justcheck)return false;
                        }

                    }
                }
            }
        }
        return b;
	}


    /**
     * Validates the document with all options switched off.
     */
    public synchronized boolean validate(Vector<ValidationMessage> messages) {
        // All flags off: stop at the first failure, non-strict checks.
        return this.validatePdfA(messages, false, false, false);
    }

/**
 * Checks that the keywords stream, endstream and endobj in the given bytes
 * are surrounded by the required EOL markers.
 */
private final boolean checkEolMarkers(byte[] bpart,Vector<ValidationMessage> messages, boolean justcheck, boolean justcheckfonts)
	{
            boolean b=true;
            int fromstream=0;
            byte[] streambytes = new byte[0];
            try {
                streambytes = "stream".getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                throw new IllegalStateException("JVM does not know UTF-8: " + uee.getMessage());
            }
            int at=-1;

            // Each occurrence of stream, including the one inside endstream, is checked.
            while( -1!=(at=ByteArrays.indexOfFrom(streambytes, bpart, fromstream)))
            {
                fromstream=at+6;
                // "endstream": check the bytes in front of "end"
                if(bpart[at-1]==100)
                {
                // For endstream the byte before end, at at - 4, must be CR or LF, or the byte
                // before that CR.
                byte second5=bpart[at-5];
                byte second4=bpart[at-4];
                if(!(
                        (
                        second4==13 || second4==10 ||
                            second5==13 || second4==10
                ) ))
                {
                    messages.add(new ValidationMessage(402,"the stream @"+at+" is not preceded by an EOL marker",String.valueOf(at)));
                    b=false;
                    if(justcheck)return false;
                }
                }

                byte prev=bpart[at+6];
                byte current=bpart[at+7];
                // After a stream keyword preceded by '>', an EOL or a space, the next byte must be
                // CR or LF or the byte after it LF.
                if(bpart[at-1]==62||bpart[at-1]==10||bpart[at-1]==13||bpart[at-1]==32){
                    if(
                        !(prev==13 || prev==10 ||
                            prev==13 || current==10
                            )
                    )
                    {
                    messages.add(new ValidationMessage(403,"the stream @"+at+" is not followed by an EOL marker",String.valueOf(at)));
                    b=false;
                     if(justcheck)return false;
                    }
                }
            }
            // now run through endobj tags
             fromstream=0;
             at=-1;
             byte[] endobjbytes = new byte[0];

             try {

                endobjbytes = "endobj".getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                throw new IllegalStateException("JVM does not know UTF-8: " + uee.getMessage());
            }

            // For each endobj the byte before must be CR or LF, or the byte two before CR.
            while( -1!=(at=ByteArrays.indexOfFrom(endobjbytes,bpart,fromstream)))
            {
                fromstream=at+6;

                byte first=bpart[at-2];
                byte second=bpart[at-1];

               if(

                    !(
                        second==13 || second==10 ||
                            first==13 || second==10
               ) )
                {
                       messages.add(new ValidationMessage(406,"the object end @"+at+" is not preceded by an EOL marker",String.valueOf(at)));
                       b=false;
                       if(justcheck)return false;
                }
            }

      return b;
    }

     private final boolean checkPages(Vector<ValidationMessage> messages,boolean justcheck, boolean quiet, boolean allowtransparency) {

        boolean b=true;
        // Pages are loaded in order; a page that cannot be loaded ends the check with false.
        if(pageObjects!=null){
            // Each font object number is checked once across all pages.
            HashMap usedfonts=new HashMap();
            int page=0;
             final int pagecount=this.getStart();
             for(int i=0;i<pagecount;i++){
                 page=i;
                 PdfPage p=this.getPage(i);
                 if(p==null){
                    messages.add(new ValidationMessage(423,"fonts for page "+(page+1)+" couldnt be parsed. page is null",
                   "page "+ String.valueOf(page+1)+": page is null",true));
                return false;
                 }
                 List<ColorSpace2> fonts=new ArrayList<>();
             try{
                 PdfIndirectObject2 fontdictobj=p.getResources()
                 .getDirect("Font");
                 if(fontdictobj instanceof PdfDictionary){
                     final PdfDictionary fontdict=(PdfDictionary)fontdictobj;
                     List keys=fontdict.getKeys();
                     for(int ki=0;ki<keys.size();ki++){
                         final String key=(String)keys.get(ki);
                         // Font entries are cast to references; a direct font makes the cast
                         // throw, reported as 423 for the page.
                         PdfIndirectReference indref=(PdfIndirectReference)fontdict.get(key);
                         if(usedfonts.get(new Integer(indref.getObjNum()))==null){
                             PdfDictionary fontdictionary=null;
                             final PdfIndirectObject2 fontdictionaryobj=fontdict.getDirect(key);
                             if(fontdictionaryobj instanceof PdfDictionary)
                                 fontdictionary=(PdfDictionary)fontdictionaryobj;
                             else if (fontdictionaryobj != null) {
                             Logger.logWarning("Unknown class for PDF font dictionary '" + key + "' found: " + fontdictionaryobj.getClass().getName());
                             }
                             if(fontdictionary!=null){
                                try{
                                fonts.add(new ColorSpace2(this,fontdictionary,key));
                                }
                                catch(Exception e){
                                    Logger.logWarning("Error parsing PDF font " + key + " (obj=" + fontdictionary.getObjNum() + ") : " + e.getMessage());
                                    Logger.logException(e);
                                   messages.add(new ValidationMessage(423,"font "+key+" (obj="+fontdictionary.getObjNum()+")  "+"for page "+(page+1)+" couldnt be parsed",
                                   "page "+ String.valueOf(page+1)+": "+e.getMessage(),false));

                                 }
                                usedfonts.put(new Integer(indref.getObjNum()),key);
                             }
                         }

                     }
                 }
             }
             catch(Exception e)
             {
                 Logger.logError("Error parsing PDF fonts for page "+(page+1)+": "+e.getMessage());
                 Logger.logException(e);
                 messages.add(new ValidationMessage(423, "fonts for page "+(page+1)+" couldnt be parsed",
                     "page "+ String.valueOf(page+1)+": "+e.getMessage(),false));
             }

                 for(ColorSpace2 femont : fonts){
                     // Each font is released after checking.
                     boolean valid = checkFont(femont, page, messages, justcheck, quiet, allowtransparency);
                     femont.release();
                     if (!valid){
                         b=false;
                         if(justcheck) return b;
                     }
                 }

                // check the rendering intents used in the page content stream
                 try{

                // The content stream is tokenised to find rendering-intent operators; operands
                // collect on stack until an operator clears it.
                byte[] npbytes=p.getContentBytes();
                if(npbytes!=null&&npbytes.length!=0){
                int len=npbytes.length;
                int at=0,last=0,type=0;
                byte current=npbytes[at],prev;
                // operands collected since the last operator
                ArrayList stack=new ArrayList();
                while(at<len){
                    // skip whitespace
                    for(;at<len;at++){
                        current=npbytes[at];
                        if((current!=10&current!=13&current!=32)) break;
                    }
                    if(at==len) break;
                    prev=32;
                    if(at+1<len)prev=npbytes[at+1];
                    type=tokenType(current,prev);
                   // Letters and quotes start a word read up to a delimiter.
                   if(type==3){
                        int ls=at;
                        while(++at!=len){
                            current=npbytes[at];
                             if(current==13| current==10| current==32 | current==40 | current==47 |current==91)break;

                        }

                     last=at-1;
                     if(npbytes[last]==47)
                        last--;
                    else if(npbytes[last]==91)
                        last--;

                    int m=-1;
                    // Words of up to three bytes are packed with the last byte lowest: ri is 114 ×
                    // 256 + 105 = 29289.
                    if(last-ls<3){
                        // short tokens are packed into an int, last byte lowest
                        int sum=0; int mulby=0;
                        for(int b1f=last;b1f>ls-1;b1f--){
                            sum+=npbytes[b1f]<<mulby;
                            mulby+=8;
                        }
                        m=PdfOperators.toOperatorId(sum);
                    }
                    // A recognised ri operator must have one operand naming one of the four
                    // rendering intents; every recognised operator clears the operands.
                    if(m>0){
                    // 29289 is the packed operator "ri"
                    if(m==29289){
                        if(stack.size()!=1){

                            messages.add(
                                new ValidationMessage(112,
                                "rendering intent ri has more than one parameter",
                                stack.toString(),false));
                        }
                        String rendering=(String)stack.get(0);
                        if(!(rendering.equals("/RelativeColorimetric")||
                             rendering.equals("/AbsoluteColorimetric")||
                             rendering.equals("/Perceptual")||
                             rendering.equals("/Saturation")
                            )
                           )
                        {
                           messages.add(
                                new ValidationMessage(208,
                                "rendering intent "+rendering+" isn't allowed",rendering));
                            b=false;
                            if(justcheck)return false;
                        }
                    }
                    stack.clear();
                   }
                   else
                   {
                       // Unrecognised words are pushed as operands.
                       int keylength=last-ls;
                       byte[] bkey =new byte[keylength];
                       System.arraycopy(npbytes,ls,bkey,0,keylength);
                       String key=new String(bkey,"UTF-8");
                       stack.add(key);
                    }
                   }
                   else if(type!=4){
                       int ls=at;
                        // type 1 runs up to ">>", type 2 up to a "]" outside of a string
                        boolean spechandle=false|(type==1)|(type==2);
                        if(spechandle){
                        int instring=0;byte bef_prev=32;
                        while(true){
                        // an escaped backslash does not escape the following byte
                        if(bef_prev==92&&current==92)bef_prev=120;
                        else bef_prev=current;
                        if(++at>=len) break;
                        current=npbytes[at];
                        if(current==10||current==13){
                            current=32;
                        }
                        if(type==1&&bef_prev==62&&current==62) break;
                        if(type!=2) continue;
                        if(current==40&&bef_prev!=92) instring=1;
                        else if(current==41&&bef_prev!=92) instring=0;
                        if(instring==0&&current==93&&bef_prev!=92) break;
                        }
                        // ls skips the opening << or [.
                        if(type==1)ls+=2;
                        if(type==2)ls+=1;
                        last=at;

                        }
                        if(!spechandle){
                           byte bef_prev=32;
                           int count=0;
                           // opening and closing delimiters of hex strings and literal strings
                           byte[] cur={60,40};byte[] beg={62,41};
                           for(int zi=0;zi<cur.length;zi++){
                            if(current==cur[zi]){
                                spechandle=true;
                                 ls=at;
                                    while(true){
                                    if(bef_prev==92&&current==92)bef_prev=120;
                                    else bef_prev=current;
                                    if(++at<len){
                                    current=npbytes[at];
                                     if(current==10||current==13){
                                       current=32;
                                     }
                                     // Nested opening delimiters are counted so the string ends at
                                     // its matching close.
                                     if(current==cur[zi]&&bef_prev!=92) count++;
                                     if(current!=beg[zi]||bef_prev==92) continue;
                                     if(count!=0){
                                        count--;
                                        continue;
                                     }
                                    }
                                    zi=cur.length;
                                    break;
                                    }
                                }
                           }
                           last=at+1;
                        }
                        if(!spechandle){
                            // Other tokens such as names and numbers run to the next delimiter, so
                            // /Perceptual keeps its slash.
                            ls=at;
                            while(++at!=len){
                              current=npbytes[at];
                              if(current==13||current==10||current==32||current==40||current==91||current==47)
                                break;
                            }
                            last=at;
                        }


                        if(last<len&&(npbytes[last]==47||npbytes[last]==91))
                                last--;

                        int keylength=last-ls;
                        byte[] bkey =new byte[keylength];
                        System.arraycopy(npbytes,ls,bkey,0,keylength);
                        String key=new String(bkey);

                        stack.add(key);
                    }

                    if(at>=len)
                        break;

                    current=npbytes[at];
                   // '/', '(' and '[' start the next token and are not skipped.
                   if(!(current==47|current==40|current==91)){
                        at++;
                   }
                }
                }
                    }
                    catch(Throwable th){
                        // Any failure while decoding a page's content is only a warning.
                        messages.add(
                            new ValidationMessage(11,
                            "error during page content decoding",th.getMessage(),false));
                    }

             }

                   usedfonts.clear();
        }

        return b;
    }

	public final PdfPage getPage(int page)
	{
		if (this.pageObjects == null) {
			return null;
		}
		try
		{
			// Resolves on demand: a referenced Pages node is replaced in place by its kids and the
			// call repeats for the same index; a page becomes a PdfPage stored back in the list,
			// so [R5] with 5 a Pages node holding R6 and R7 becomes [PdfPage 6, R7].
			PdfIndirectObject2 temp = this.pageObjects.get(page);
			if ((temp instanceof PdfIndirectReference))
			{
				PdfIndirectReference ref = (PdfIndirectReference)temp;
				PdfDictionary dict = (PdfDictionary)getObject(ref.getObjNum());
				String type = ((PdfName)dict.get("Type")).getName();
				if (type.equals("Pages"))
				{
					ValueArray pagesArray = (ValueArray)dict.get("Kids");
					
					this.pageObjects.set(page, pagesArray.getItem(0));
					for (int i = 1; i < pagesArray.size(); i++) {
						this.pageObjects.add(page + i, pagesArray.getItem(i));
					}
					PdfPage pdfPage = getPage(page);
					
					this.pageObjects.set(page, pdfPage);
				}
				else
				{
					PdfPage pdfPage = new PdfPage(this, ref.getObjNum(), ref.getGeneration(), dict);
					
					this.pageObjects.set(page, pdfPage); }
			}
		}
		catch (ParseException e)
		{
			// A parse failure is logged and gives null; an index outside the list throws
			// IndexOutOfBoundsException.
			Logger.logException(e);
			return null;
		}
		return (PdfPage)this.pageObjects.get(page);
	}
	
	public PdfDictionary getLastObject()
	{
		return this.lastObject;
	}
	
	public ColorSpace2 getFont(String key)
	{
		return this.fontsByName.get(key);
	}
	
	public final PdfIndirectReference addObject(PdfObject obj)
	{
		// Numbers start at 1; the object goes straight into objectCache2, where writeTo finds it.
		if (this.nextObjectNumber < 1) {
			updateObjectCount(1);
		}
		PdfIndirectObject ido = new PdfIndirectObject(obj, this.nextObjectNumber++, 0);
		this.objectCache2.put(new Integer(ido.getObjNum()), ido);
		return new PdfIndirectReference(ido.getObjNum());
	}
	
	private final PdfDictionary getRoot()
		throws ParseException
	{
		// Cached after the first lookup.
		if (this.catalog == null)
		{
			PdfIndirectReference rootReference = (PdfIndirectReference)this.trailer.get("Root");
			
			if (null == rootReference)
			{
				// Without a Root entry, take the first dictionary that has a Pages entry as catalog
				Iterator it = this.objectCache2.keySet().iterator();
				// Searches the parsed objects in map order and records the found catalog in the
				// trailer as Root.
				while ((it.hasNext()) && (this.catalog == null))
				{
					Integer objNum = (Integer)it.next();
					PdfObject o = this.objectCache2.get(objNum).getBody();
					if ((o instanceof PdfDictionary))
					{
						PdfDictionary d = (PdfDictionary)o;
						
						PdfIndirectObject2 pages = d.get("Pages");
						if (pages != null)
						{
							this.catalog = d;
							
							this.trailer.put("Root", new PdfIndirectReference(this.catalog.getObjNum(), this.catalog.getGeneration()));
						}
					}
				}
				if (this.catalog == null) {
					throw new ParseException("No Root found in PDF trailer.", 0);
				}
			}
			else
			{
				this.catalog = ((PdfDictionary)getObject(rootReference.getObjNum()));
			}
		}
		return this.catalog;
	}
	
	private final PdfDictionary getPages()
		throws ParseException
	{
		// Follows the catalog's Pages reference; a direct Pages dictionary makes the cast fail.
		PdfIndirectReference pagesReference = (PdfIndirectReference)getRoot().get("Pages");
		
		if (null == pagesReference) {
			throw new ParseException("No Pages found in PDF document.", 0);
		}
		return (PdfDictionary)getObject(pagesReference.getObjNum());
	}
	
	private final void parseSignatures()
		throws ParseException
	{
		if (this.dictionaries == null) {
			collectSignatureFields();
		}
		// Rebuilt on each call; sigNo counts dictionaries from 1 for messages, including skipped
		// null entries.
		this.annotations = new ArrayList<>();
		int sigNo = 1;
		Iterator<PdfDictionary> it = this.dictionaries.iterator();
		while (it.hasNext())
		{
			PdfDictionary dict = it.next();
			if (dict == null) {
				sigNo++;
			} else {
				int objNum = dict.getObjNum();
				PdfName subFilter = (PdfName)dict.get("SubFilter");
				ValueArray byteRange = (ValueArray)dict.get("ByteRange");
				if (null == byteRange) {
					throw new ParseException("ByteRange of signature #" + sigNo + " missing in signature dictionary with number " + objNum, 0);
				}
				int size = byteRange.size();
				if (size != 4) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " has " + size + " entries instead of 4.", 0);
				}
				// ByteRange needs four non-negative numbers, and both ranges must lie inside the
				// file.
				int start0 = ((PdfNumber)byteRange.getItem(0)).intValue();
				int length0 = ((PdfNumber)byteRange.getItem(1)).intValue();
				int start1 = ((PdfNumber)byteRange.getItem(2)).intValue();
				int length1 = ((PdfNumber)byteRange.getItem(3)).intValue();
				
				PdfHexString contents = (PdfHexString)dict.get("Contents");
				if (null == contents) {
					throw new ParseException("Contents (signature) missing in signature dictionary with number " + objNum, 0);
				}
				// Contents must be a hex string; Cert may be a string or an array whose first item
				// is used.
				byte[] signatureData = contents.getBytes2();
				byte[] certificateBytes = null;
				PdfIndirectObject2 certObject = dict.get("Cert");
				if (certObject != null)
				{
					if ((certObject instanceof ValueArray)) {
						certObject = ((ValueArray)certObject).getItem(0);
					}
					if ((certObject instanceof PdfHexString)) {
						certificateBytes = ((PdfHexString)certObject).getBytes2();
					} else if ((certObject instanceof PdfLiteralString)) {
						certificateBytes = ((PdfLiteralString)certObject).getBytes2();
					}
				}
				if ((start0 < 0) || (length0 < 0) || (start1 < 0) || (length1 < 0) || ((long)start0 + length0 > this.data.length) || ((long)length0 + length1 > Integer.MAX_VALUE)) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " is invalid.", 0);
				}
				if ((long)start1 + length1 > this.data.length) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " points behind the end of document. The signature is invalid.", 0);
				}
				// True when the second range reaches the end of the current file, so no bytes
				// follow this signed revision.
				boolean revisionComplete = start1 + length1 == this.data.length;
				
				int eofPosition = start1 + length1 - 1;
				if (eofPosition >= this.data.length) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " points behind the end of document. The signature is invalid.", 0);
				}
				// Skip trailing line breaks before the %%EOF marker
				while ((eofPosition >= 0) && ((this.data[eofPosition] == 10) || (this.data[eofPosition] == 13))) {
					eofPosition--;
				}
				// Line breaks before the range end are skipped; the five bytes before them must
				// read %%EOF, so a revision ending in %%EOF CR LF at its range end is accepted.
				byte[] textData = new byte[5];
				if (eofPosition - textData.length + 1 < 0) {
					throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " does not refer to the complete PDF.", 0);
				}
				System.arraycopy(this.data, eofPosition - textData.length + 1, textData, 0, textData.length);
				try
				{
					if (!"%%EOF".equals(new String(textData, "UTF-8"))) {
						throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " does not refer to the complete PDF.", 0);
					}
				}
				catch (UnsupportedEncodingException e1)
				{
					throw new IllegalStateException("JVM does not know UTF-8: " + e1.getMessage());
				}
				// The signed bytes are both ranges joined, skipping the Contents gap.
				byte[] signedData = new byte[length0 + length1];
				System.arraycopy(this.data, start0, signedData, 0, length0);
				System.arraycopy(this.data, start1, signedData, length0, length1);
				Date signDate = null;
				SignedData sigDataParser;
				// adbe.x509.rsa_sha1 is parsed with the signed bytes; RFC 3161 time stamps supply
				// their own time; other subfilters need at least one SignerInfo and warn when
				// there are several.
				if (subFilter.getName().equals("adbe.x509.rsa_sha1"))
				{
					try
					{
						sigDataParser = new SignedData(signedData, null);
					}
					catch (Exception e)
					{
						Logger.logException(e);
						throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " cannot be parsed: " + e, 0);
					}
				}
				else
				{
					if (subFilter.getName().equals("ETSI.RFC3161"))
					{
						TimeStampToken t;
						try
						{
							t = new TimeStampToken(new ByteArrayInputStream(signatureData));
							sigDataParser = new SignedData(signatureData);
						}
						catch (Exception e)
						{
							Logger.logException(e);
							throw new ParseException("Document time-stamp #" + sigNo + " in signature dictionary with number " + objNum + " cannot be parsed: " + e, 0);
						}
						signDate = t.getSigningTime();
					}
					else
					{
						try
						{
							sigDataParser = new SignedData(signatureData);
						}
						catch (Exception e)
						{
							Logger.logException(e);
							throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " cannot be parsed: " + e, 0);
						}
						int signerNum = sigDataParser.getSignatureCount();
						if (signerNum > 1) {
							Logger.logWarning("Signature #" + sigNo + " in signature dictionary with number " + objNum + " has " + signerNum + " SignerInfos.");
						} else if (signerNum == 0) {
							throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " does not contain any SignerInfo", 0);
						}
					}
				}
				PdfIndirectObject2 signingTime = dict.get("M");
				// Without a time-stamp time the M entry is parsed; if M is absent or fails to
				// parse, the time from the CMS data is used.
				if (null == signDate)
				{
					if (null != signingTime)
					{
						String signDateString = null;
						if ((signingTime instanceof PdfHexString))
						{
							PdfHexString hex = (PdfHexString)signingTime;
							try
							{
								signDateString = new String(hex.getBytes2(), "UTF-8");
							}
							catch (UnsupportedEncodingException e)
							{
								signDateString = "";
								Logger.logWarning("PDF signing time hex string \"" + hex.getHexText() + "\" of signature #" + sigNo + " cannot be converted to string and thus will be ignored.");
							}
						}
						else
						{
							signDateString = ((PdfLiteralString)signingTime).getText();
						}
						String textString = signDateString;
						// A leading D: is removed.
						if ((signDateString.charAt(0) != 'D') && (signDateString.charAt(1) != ':')) {
							Logger.logWarning("PDF signing time of signature #" + sigNo + " has an invalid format \"" + signDateString + "\" and may not be accepted.");
						} else {
							signDateString = signDateString.substring(2);
						}
						int signDateLength = signDateString.length();
						String dateFormat;
						// A zone written as +01'00' becomes +0100 for pattern Z; a trailing Z is
						// dropped; both forms without zone are read as GMT.
						if ((signDateString.charAt(signDateLength - 1) == '\'') && (signDateString.charAt(signDateLength - 4) == '\''))
						{
							signDateString = signDateString.substring(0, signDateLength - 4) + signDateString.substring(signDateLength - 3, signDateLength - 1);
							
							dateFormat = "yyyyMMddHHmmssZ";
						}
						else if (signDateString.charAt(signDateLength - 1) == 'Z')
						{
							signDateString = signDateString.substring(0, signDateLength - 1);
							
							dateFormat = "yyyyMMddHHmmss";
						}
						else
						{
							dateFormat = "yyyyMMddHHmmss";
						}
						SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						try
						{
							signDate = sdf.parse(signDateString);
						}
						catch (Exception e)
						{
							Logger.logError("PDF signing time of signature #" + sigNo + " could not be parsed: \"" + textString + "\"");
							try
							{
								signDate = sigDataParser.getSigningTime(0);
							}
							catch (Exception ex)
							{
								Logger.logExceptionWithMessage(ex, "Could not get signing time from signature: " + ex.getMessage());
							}
						}
					}
					else
					{
						signDate = sigDataParser.getSigningTime(0);
					}
				}
				// The revision covered by this signature is the file up to the end of the second
				// range.
				int signedRevisionSize = start1 + length1;
				byte[] signedRevisionData = new byte[signedRevisionSize];
				System.arraycopy(this.data, 0, signedRevisionData, 0, signedRevisionSize);
				PdfSignature signature = new PdfSignature(signedRevisionData, start0, length0, start1, length1, signedData, sigDataParser, signatureData, certificateBytes, this.dssCertificates, this.entries, objNum, signDate, subFilter.getName(), dict, revisionComplete);
				
				this.annotations.add(signature);
				
				sigNo++;
			}
		}
		// Finding no signature is an error; otherwise the list is sorted by signing date.
		if (this.annotations.isEmpty()) {
			throw new ParseException("No signature found in this PDF document.", 0);
		}
		Collections.sort(this.annotations, new SignatureDateComparator());
	}
	
	public final PdfSignature[] getSignatures()
		throws ParseException
	{
		if (this.annotations == null) {
			try
			{
				parseSignatures();
			}
			catch (ParseException | RuntimeException e)
			{
				this.annotations = null;
				throw e;
			}
		}
		// Returns a new array on each call.
		PdfSignature[] result = new PdfSignature[this.annotations.size()];
		for (int i = 0; i < this.annotations.size(); i++) {
			result[i] = this.annotations.get(i);
		}
		return result;
	}
	
	private final void collectSignatureFields()
		throws ParseException
	{
		if (this.dictionaries == null)
		{
			// The list is created before filling, so a failure leaves the entries found so far.
			this.dictionaries = new ArrayList<>();
			
			ArrayList widgetReferences = new ArrayList();
			
			PdfDictionary catalog = getRoot();
			
			// DSS contents are read first, so parseSignatures can hand them to every signature.
			loadDss(catalog);
			
			PdfIndirectObject2 accroForm = catalog.getDirect("AcroForm");
			if (null != accroForm) {
				if (!(accroForm instanceof PdfDictionary))
				{
					Logger.logWarning("Ignored the PDF's AcroForm since it is not a Dictionary.");
				}
				else
				{
					PdfDictionary acroForm = (PdfDictionary)accroForm;
					
					// Breadth-first over the field tree: signature fields are recorded, other
					// fields with Kids have their kids appended to signatureFields.
					PdfIndirectObject2 fields = acroForm.getDirect("Fields");
					if ((fields instanceof ValueArray))
					{
						ValueArray fieldsArray = (ValueArray)fields;
						
						List signatureFields = new ArrayList();
						
						int size = fieldsArray.size();
						for (int i = 0; i < size; i++)
						{
							PdfIndirectObject2 innerFields = fieldsArray.getItem(i);
							if ((innerFields instanceof PdfIndirectReference)) {
								signatureFields.add(((PdfIndirectReference)innerFields).resolve(this));
							}
						}
						int field = 0;
						while (field < signatureFields.size())
						{
							PdfIndirectObject2 obj = (PdfIndirectObject2)signatureFields.get(field);
							
							field++;
							if ((obj instanceof PdfDictionary))
							{
								PdfDictionary field2 = (PdfDictionary)obj;
								
								PdfDictionary sigDict = getSignatureDictionary(field2);
								if (sigDict != null)
								{
									// widgetReferences stays index-aligned with dictionaries in
									// this phase, because both grow together.
									widgetReferences.add(((PdfIndirectObject2)sigDict).objNum + " " + ((PdfIndirectObject2)sigDict).generation);
									
									PdfObject rect = field2.getDirect("Rect");
									// Rect is copied from the field into the signature dictionary
									// and the page is provisionally 0.
									sigDict.put("Rect", rect);
									sigDict.put("NumberOfPage", new PdfNumber(0));
									this.dictionaries.add(sigDict);
								}
								else if (field2.has("Kids"))
								{
									ValueArray widgets = (ValueArray)field2.getDirect("Kids");
									size = widgets.size();
									for (int i = 0; i < size; i++)
									{
										PdfIndirectObject2 widgetObj = widgets.getItem(i);
										if ((widgetObj instanceof PdfIndirectReference)) {
											signatureFields.add(((PdfIndirectReference)widgetObj).resolve(this));
										}
									}
								}
							}
						}
					}
				}
			}
			// Then every page's annotations are scanned: unseen signatures are added with their
			// page index, already recorded ones only get the page index.
			int size = getStart();
			for (int i = 0; i < size; i++)
			{
				PdfPage page = getPage(i);
				if (page.hasAnnotations())
				{
					Iterator anns = page.getAnnotations();
					while (anns.hasNext())
					{
						PdfDictionary annot = (PdfDictionary)anns.next();
						
						PdfObject rect = annot.getDirect("Rect");
						
						PdfDictionary sigDict = getSignatureDictionary(annot);
						if (sigDict != null)
						{
							// Looked up by object number and generation as text, e.g. 12 0.
							int index = widgetReferences.indexOf(((PdfIndirectObject2)sigDict).objNum + " " + ((PdfIndirectObject2)sigDict).generation);
							if (index < 0)
							{
								sigDict.put("Rect", rect);
								sigDict.put("NumberOfPage", new PdfNumber(i));
								this.dictionaries.add(sigDict);
							}
							else
							{
								PdfDictionary sigDict2 = this.dictionaries.get(index);
								sigDict2.put("NumberOfPage", new PdfNumber(i));
							}
						}
					}
				}
			}
		}
	}
	
	private final void loadDss(PdfDictionary catalog)
		throws ParseException
	{
		// A missing or non-dictionary DSS leaves the previous arrays unchanged.
		PdfIndirectObject2 dssValue = catalog.getDirect("DSS");
		if (null != dssValue) {
			if (!(dssValue instanceof PdfDictionary))
			{
				Logger.logWarning("Ignored the PDF's Document Security Store since it is not a Dictionary.");
			}
			else
			{
				PdfDictionary dss = (PdfDictionary)dssValue;
				
				LinkedList dssCertificates = new LinkedList();
				LinkedList dssOcspResponses = new LinkedList();
				
				// VRI is ignored.
				PdfIndirectObject2 vriValue = dss.getDirect("VRI");
				if (null != vriValue) {
					if (!(vriValue instanceof PdfDictionary)) {
						Logger.logWarning("Ignored the PDF's Validation Related Information (VRI) in the Document Security Store (DSS) since it is not a Dictionary.");
					}
					PdfDictionary vri = (PdfDictionary)vriValue;
					
					Logger.logTrace("Ignored the PDF's Validation Related Information (VRI) in the Document Security Store (DSS) since the VRI is superfluous");
				}
				// Each Certs item must reference a stream holding a DER certificate; bad items are
				// skipped with a warning.
				PdfIndirectObject2 certsValue = dss.getDirect("Certs");
				if (null != certsValue) {
					if (!(certsValue instanceof ValueArray))
					{
						Logger.logWarning("Ignored the PDF's Certs in the Document Security Store (DSS) since it is not an Array.");
					}
					else
					{
						ValueArray certsArray = (ValueArray)certsValue;
						int size = certsArray.size();
						for (int i = 0; i < size; i++)
						{
							PdfIndirectObject2 certRefObj = certsArray.getItem(i);
							if (!(certRefObj instanceof PdfIndirectReference))
							{
								Logger.logWarning("Ignored an entry in the PDF's Certs in the Document Security Store (DSS) since it is not a reference to a stream.");
							}
							else
							{
								PdfIndirectObject2 certStreamObj = ((PdfIndirectReference)certRefObj).resolve(this);
								if (!(certStreamObj instanceof PdfDictionary))
								{
									Logger.logWarning("Ignored an entry referenced by the PDF's Certs in the Document Security Store (DSS) since it is not a stream.");
								}
								else
								{
									PdfDictionary certStream = (PdfDictionary)certStreamObj;
									
									byte[] certData = certStream.getFilteredBytes();
									if (null == certData) {
										Logger.logWarning("Ignored an entry referenced by the PDF's Certs in the Document Security Store (DSS) since its stream content is null.");
									} else {
										try
										{
											X509Certificate2 cert = new X509Certificate2(certData);
											dssCertificates.add(cert);
										}
										catch (IOException e)
										{
											Logger.logWarning("Ignored an entry referenced by the PDF's Certs in the Document Security Store (DSS) since its stream content is not a DER encoded certificate: " + e.getMessage());
											Logger.logException(e);
										}
									}
								}
							}
						}
					}
				}
				// OCSPs follow the same rules; CRLs are ignored.
				PdfIndirectObject2 ocspsValue = dss.getDirect("OCSPs");
				if (null != ocspsValue) {
					if (!(ocspsValue instanceof ValueArray))
					{
						Logger.logWarning("Ignored the PDF's OCSPs in the Document Security Store (DSS) since it is not an Array.");
					}
					else
					{
						ValueArray ocspsArray = (ValueArray)ocspsValue;
						int size = ocspsArray.size();
						for (int i = 0; i < size; i++)
						{
							PdfIndirectObject2 ocspRefObj = ocspsArray.getItem(i);
							if (!(ocspRefObj instanceof PdfIndirectReference))
							{
								Logger.logWarning("Ignored an entry in the PDF's OCSPs in the Document Security Store (DSS) since it is not a reference to a stream.");
							}
							else
							{
								PdfIndirectObject2 ocspStreamObj = ((PdfIndirectReference)ocspRefObj).resolve(this);
								if (!(ocspStreamObj instanceof PdfDictionary))
								{
									Logger.logWarning("Ignored an entry referenced by the PDF's OCSPs in the Document Security Store (DSS) since it is not a stream.");
								}
								else
								{
									PdfDictionary ocspStream = (PdfDictionary)ocspStreamObj;
									
									byte[] ocspData = ocspStream.getFilteredBytes();
									if (null == ocspData) {
										Logger.logWarning("Ignored an entry referenced by the PDF's OCSPs in the Document Security Store (DSS) since its stream content is null.");
									} else {
										try
										{
											OcspResponse2 ocspResponse = new OcspResponse2(ocspData);
											dssOcspResponses.add(ocspResponse);
										}
										catch (IOException e)
										{
											Logger.logWarning("Ignored an entry referenced by the PDF's OCSPs in the Document Security Store (DSS) since its stream content is not a DER encoded OCSP response: " + e.getMessage());
											Logger.logException(e);
										}
									}
								}
							}
						}
					}
				}
				PdfIndirectObject2 crlsValue = dss.getDirect("CRLs");
				if (null != crlsValue) {
					Logger.logInfo("Ignored the PDF's CRLs in the Document Security Store (DSS). Only OCSP responses are evaluated.");
				}
				// The arrays are replaced only when a DSS dictionary exists.
				this.dssCertificates = ((X509Certificate2[])dssCertificates.toArray(new X509Certificate2[dssCertificates.size()]));
				this.entries = ((OcspResponse2[])dssOcspResponses.toArray(new OcspResponse2[dssOcspResponses.size()]));
			}
		}
	}
	
	private final PdfDictionary getSignatureDictionary(PdfDictionary dict)
		throws ParseException
	{
		// Only fields with FT Sig qualify.
		PdfIndirectObject2 fieldType = dict.get("FT");
		if ((fieldType != null) && 
			(fieldType.equals("Sig")))
		{
			// V is the signature dictionary; a field without V counts when it carries SubFilter
			// itself, and an unsigned field without either gives null.
			PdfDictionary signatureDict = (PdfDictionary)dict.getDirect("V");
			if (null == signatureDict)
			{
				if (dict.get("SubFilter") == null) {
					return null;
				}
				signatureDict = dict;
			}
			PdfName subFilter = (PdfName)signatureDict.get("SubFilter");
			if (null != subFilter)
			{
				String subFilterName = subFilter.getName();
				// Only the five listed subfilters are accepted; any other is logged and gives
				// null.
				if ((subFilterName.equals("adbe.pkcs7.detached")) || (subFilterName.equals("ETSI.CAdES.detached")) || (subFilterName.equals("ETSI.RFC3161")) || (subFilterName.equals("adbe.pkcs7.sha1")) || (subFilterName.equals("adbe.x509.rsa_sha1"))) {
					PdfName pdfFilter = (PdfName)signatureDict.get("Filter");
					String filterName = null == pdfFilter ? "<null>" : pdfFilter.getName();
					Logger.logTrace("PDF object " + signatureDict.getObjNum() + " is a signature dictionary using filter " + subFilterName + " and filter " + filterName);
					return signatureDict;
				}
				Logger.logWarning("PDF object " + signatureDict.getObjNum() + " could be a signature dictionary but uses an unknown filter " + subFilterName);
			}
		}
		return null;
	}
	
	private final Dimension[] getImageDimensions(PDFAnnotationDataItem sigAnno)
	{
		// Cached per annotation item.
		if (this.dimensions.containsKey(sigAnno)) {
			return this.dimensions.get(sigAnno);
		}
		try
		{
			if (null == sigAnno) {
				return null;
			}
			// Entries stay null for absent or unreadable images.
			Dimension[] result = new Dimension[3];
			result[0] = getImageSize(sigAnno.getPdfSignatureSignedImage());
			result[1] = getImageSize(sigAnno.getPdfSignatureSignerIcon());
			result[2] = getImageSize(sigAnno.getPdfSigBackgroundImage());
			this.dimensions.put(sigAnno, result);
			return result;
		}
		catch (Exception e)
		{
			Logger.logExceptionWithMessage(e, "cannot parse imagedata to get signature images dimensions");
		}
		return null;
	}
	
	private final List<PdfIndirectObject> createFontObjects(String fontName, boolean standardFontOnly)
		throws ParseException
	{
		ArrayList<PdfIndirectObject> fontObjects = new ArrayList<>();
		
		// The font is embedded only when font data is available and standard glyphs were not
		// requested; the font dictionary is always the first list element, which
		// addSignatureAnnotation relies on.
		byte[] fontFileData = FontRegistry.getFontData();
		// Embed the Times font when its data is available, else fall back to Helvetica
		if ((fontFileData != null) && (!standardFontOnly))
		{
			PdfDictionary fontDict = new PdfDictionary(this);
			
			PdfDictionary fontDescriptorDict = new PdfDictionary(this);
			ValueArray svarWidths = new ValueArray();
			PdfDictionary fontFileDict = new PdfDictionary(this);
			
			// Three objects, font, descriptor and font file, take consecutive numbers.
			fontObjects.add(new PdfIndirectObject(fontDict, this.nextObjectNumber++, 0));
			fontDict.put("Type", new PdfName("/Font"));
			fontDict.put("Subtype", new PdfName("/Type1"));
			fontDict.put("Encoding", new PdfName("/WinAnsiEncoding"));
			fontDict.put("BaseFont", new PdfName("/NDVDEA+TimesNewRomanPSMT"));
			fontDict.put("FirstChar", new PdfNumber(32));
			fontDict.put("LastChar", new PdfNumber(252));
			fontDict.put("Widths", svarWidths);
			
			PdfIndirectObject fontDescriptor = new PdfIndirectObject(fontDescriptorDict, this.nextObjectNumber++, 0);
			fontObjects.add(fontDescriptor);
			fontDict.put("FontDescriptor", new PdfIndirectReference(fontDescriptor));
			// Widths for codes 32 to 252 come from ColorSpace2.DEFAULT_WIDTHS.
			svarWidths.addItems(PdfNumber.fromIntArray(ColorSpace2.DEFAULT_WIDTHS));
			
			fontDescriptorDict.put("Type", new PdfName("/FontDescriptor"));
			fontDescriptorDict.put("FontName", new PdfName("/NDVDEA+TimesNewRomanPSMT"));
			ValueArray svarBBox = new ValueArray();
			svarBBox.addItem(new PdfNumber(-70));
			svarBBox.addItem(new PdfNumber(-218));
			svarBBox.addItem(new PdfNumber(932));
			svarBBox.addItem(new PdfNumber(834));
			fontDescriptorDict.put("FontBBox", svarBBox);
			fontDescriptorDict.put("Flags", new PdfNumber(4));
			fontDescriptorDict.put("Ascent", new PdfNumber(834));
			fontDescriptorDict.put("CapHeight", new PdfNumber(834));
			fontDescriptorDict.put("Descent", new PdfNumber(-218));
			fontDescriptorDict.put("ItalicAngle", new PdfNumber(0));
			fontDescriptorDict.put("StemV", new PdfNumber(139));
			fontDescriptorDict.put("MissingWidth", new PdfNumber(250));
			// CharSet is the same glyph list addSignatureAnnotation checks the text against.
			fontDescriptorDict.put("CharSet", new PdfLiteralString("/A/Adieresis/B/C/D/E/Euro/F/G/H/I/J/K/L/M/N/O/Odieresis/P/Q/R/S/T/U/Udieresis/V/W/X/Y/Z/a/aacute/acircumflex/adieresis/agrave/ampersand/asciicircum/asciitilde/asterisk/at/b/backslash/braceleft/braceright/bracketleft/bracketright/c/colon/comma/d/degree/dollar/e/eacute/ecircumflex/egrave/eight/equal/exclam/f/five/four/g/germandbls/greater/h/hyphen/i/j/k/l/less/m/n/nine/numbersign/o/oacute/odieresis/ograve/one/p/parenleft/parenright/percent/period/plus/q/question/quotedblleft/quotesingle/r/s/section/semicolon/seven/six/slash/space/t/three/two/u/ucircumflex/udieresis/underscore/v/w/x/y/z/zero"));
			
			PdfIndirectObject fontFile = new PdfIndirectObject(fontFileDict, this.nextObjectNumber++, 0);
			fontObjects.add(fontFile);
			fontDescriptorDict.put("FontFile3", new PdfIndirectReference(fontFile));
			fontFileDict.put("Filter", new PdfName("/FlateDecode"));
			fontFileDict.put("Subtype", new PdfName("/Type1C"));
			fontFileDict.put("Length", new PdfNumber(fontFileData.length));
			// The font program is stored as given, declared as FlateDecode data.
			fontFileDict.setData(fontFileData, false);
		}
		else
		{
			// The fallback is one non-embedded standard Type1 font with WinAnsiEncoding.
			PdfDictionary dict = new PdfDictionary(this);
			dict.put("Type", new PdfName("/Font"));
			dict.put("Subtype", new PdfName("/Type1"));
			dict.put("Name", new PdfName(fontName));
			dict.put("BaseFont", new PdfName("/Helvetica"));
			dict.put("Encoding", new PdfName("/WinAnsiEncoding"));
			dict.put("Flags", new PdfNumber(4));
			
			fontObjects.add(new PdfIndirectObject(dict, this.nextObjectNumber++, 0));
		}
		return fontObjects;
	}

	// Classifies the start of a token: 1 for "<<", 2 for '[', 4 for the byte 4, 3 for quotes and letters, else 0.
	private final int tokenType(final int ch, final int ch2)
    {
        // For example << gives 1, [ gives 2, r gives 3 and / gives 0.
        if((ch == '<') && (ch2 == '<'))
            return 1;
        if(ch == '[')
            return 2;
        if(ch == 4)
            return 4;
        if((ch == '"') || (ch == '\''))
            return 3;
        if(((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z')))
            return 3;
        return 0;
    }

    // Checks that the XMP metadata declares the required pdf, xap and dc properties.
    private final boolean checkXmpMetadata(final byte data[], final Vector<ValidationMessage> messages)
    {
        // Required property names per namespace.
        final String pdfAttr[] = {
            "pdf:CreationDate", "pdf:ModDate", "pdf:Producer", "pdf:Author", "pdf:Creator", "pdf:Title"
        };
        final String xapAttr[] = {
            "xap:CreateDate", "xap:ModifyDate", "xap:Author", "xap:MetadataDate"
        };
        final String dcAttr[] = {
            "dc:creator", "dc:title"
        };
        XmlElement base = null;
        // Null data skips parsing and passes; an XMP parse error gives message 415 and false.
        if(data != null)
            try
            {
                base = XmpParser.parseXmp(new String(data, "UTF-8"));
            }
            catch(ParseException e)
            {
                Logger.logException(e);
                messages.add(new ValidationMessage(415, "error parsing XMP data", e.getMessage()));
                return false;
            }
            catch(UnsupportedEncodingException e)
            {
                throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
            }
        boolean isValid = true;
        if(base != null)
        {
            // Only direct children of the root element are inspected: an element declaring xap,
            // pdf or dc must list all required names as child elements or attributes, and each
            // missing one gives 414.
            for(Iterator it = base.childIterator(); it.hasNext();)
            {
                final XmlNode next = (XmlNode)it.next();
                if(next instanceof XmlElement)
                {
                    final XmlElement element = (XmlElement)next;
                    String attrList[] = null;
                    if(element.getOwnAttribute("xmlns:xap") != null)
                        attrList = xapAttr;
                    else
                    if(element.getOwnAttribute("xmlns:pdf") != null)
                        attrList = pdfAttr;
                    else
                    if(element.getOwnAttribute("xmlns:dc") != null)
                        attrList = dcAttr;
                    if(attrList != null)
                    {
                        Vector tmp = new Vector();
                        if(element.getChildCount() > 0)
                            for(Iterator iter2 = element.childIterator(); iter2.hasNext();)
                            {
                                final XmlNode obj = (XmlNode)iter2.next();
                                if(obj instanceof XmlElement)
                                {
                                    final XmlElement el2 = (XmlElement)obj;
                                    tmp.add(el2.getNamespace() + ":" + el2.getName());
                                }
                            }

                        for(Iterator attrIter = element.getAttributeNames(); attrIter.hasNext(); tmp.add(attrIter.next()));
                        for(int i = 0; i < attrList.length; i++)
                            if(!tmp.contains(attrList[i]))
                            {
                                messages.add(new ValidationMessage(414, "attribute " + attrList[i] + " is missing", attrList[i]));
                                isValid = false;
                            }

                    }
                }
            }

        }
        return isValid;
    }

    private final boolean checkFont(final ColorSpace2 fnt, final int page, final Vector<ValidationMessage> messages, final boolean doAbort, final boolean breakOnError, final boolean skipToUnicode)
    {
        // doAbort returns at the first error, breakOnError suppresses the FontDescriptor check,
        // and skipToUnicode suppresses the ToUnicode warning.
        boolean isValid = true;
        final PdfDictionary fontDict = fnt.getFontDict();
        final PdfDictionary fontDesc = fnt.getDescriptor();
        if(!breakOnError && !fnt.isStandardFont() && (fnt.getFontType() != 3) && (fontDesc == null))
        {
            messages.add(new ValidationMessage(425, "font " + fnt.getBaseFont() + " at page " + (page + 1) + " does not have an entry FontDescriptor"));
            isValid = false;
            if(doAbort)
                return false;
        }
        // Type 2 fonts: a symbolic font must not define a named encoding.
        if(fnt.getFontType() == 2)
        {
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(fnt.isSymbolic() && (encDict != null) && (encDict.get("Name") != null))
            {
                if(page > -1)
                    messages.add(new ValidationMessage(331, "true type font " + fnt.getBaseFont() + " at page " + (page + 1) + " is symbolic one but defines an encoding", fnt + " at page " + (page + 1)));
                else
                    messages.add(new ValidationMessage(331, "true type font " + fnt.getBaseFont() + " is symbolic one but defines an encoding", fnt.toString()));
                isValid = false;
                if(doAbort)
                    return false;
            }
        }
        // Types 5 and 0 need a CIDToGIDMap on the font, its descriptor or a descendant font; a
        // named map must be Identity, and an encoding not starting with Identity- needs an
        // embedded CMap.
        if((fnt.getFontType() == 5) || (fnt.getFontType() == 0))
        {
            PdfIndirectObject2 map2 = fontDict.get("CIDToGIDMap");
            PdfIndirectObject2 map = fontDesc != null ? fontDesc.get("CIDToGIDMap") : null;
            if((map2 == null) && (map == null))
            {
                PdfIndirectObject2 descFont = fontDict.get("DescendantFonts");
                if(descFont != null)
                {
                    boolean hasMap = false;
                    if((descFont instanceof PdfIndirectReference))
                        try
                        {
                            descFont = findObject(((PdfIndirectReference)descFont).getObjNum(), false);
                        }
                        catch(ParseException e) { }
                    if((descFont instanceof ValueArray))
                    {
                        final ValueArray descendants = (ValueArray)descFont;
                        for(int i = 0; i < descendants.size(); i++)
                        {
                            PdfIndirectObject2 obj = descendants.getItem(i);
                            if(obj instanceof PdfIndirectReference)
                                try
                                {
                                    obj = findObject(((PdfIndirectReference)obj).getObjNum(), false);
                                }
                                catch(ParseException e) { }
                            if((obj != null) && ((obj instanceof PdfDictionary)) && (((PdfDictionary)obj).get("CIDToGIDMap") != null))
                            {
                                hasMap = true;
                                break;
                            }
                        }

                    } else
                    if((descFont instanceof PdfDictionary))
                        hasMap = ((PdfDictionary)descFont).get("CIDToGIDMap") != null;
                    if(!hasMap)
                    {
                        messages.add(new ValidationMessage(408, "cid type 2 font " + fnt.getBaseFont() + " has no CIDToGIDMap", fnt.toString()));
                        isValid = false;
                        if(doAbort)
                            return false;
                    }
                } else
                {
                    messages.add(new ValidationMessage(408, "cid type 2 font " + fnt.getBaseFont() + " has no CIDToGIDMap", fnt.toString()));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            } else
            if((map2 instanceof PdfName) && !((PdfName)map2).getName().equals("Identity"))
            {
                messages.add(new ValidationMessage(111, "cid type 2 font " + fnt.getBaseFont() + " values for CIDToGIDMap is not 'Identity'", fnt.toString()));
                isValid = false;
                if(doAbort)
                    return false;
            }
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(encDict != null)
            {
                final PdfName encName = (PdfName)encDict.get("Name");
                if((encName != null) && !encName.hasNamePrefix("Identity-") && !fnt.hasEmbeddedCMap())
                {
                    messages.add(new ValidationMessage(409, "cid type 2 font " + fnt.getBaseFont() + " has no embedded CMap", String.valueOf(fnt.getBaseFont())));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            }
        }
        // A missing ToUnicode is only a warning, and not raised for Identity or the standard Mac
        // and Win encodings.
        if(!skipToUnicode && !fnt.hasToUnicode() && (fnt.getFontType() != 3))
        {
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(encDict != null)
            {
                final PdfName encName = (PdfName)encDict.get("Name");
                if((encName == null) || (!encName.hasNamePrefix("Identity-") && !encName.equals("MacRomanEncoding") && !encName.equals("MacExpertEncoding") && !encName.equals("WinAnsiEncoding")))
                    if(page > -1)
                        messages.add(new ValidationMessage(410, "font " + fnt.getBaseFont() + " has no ToUnicode map", fnt.toString(), false));
                    else
                        messages.add(new ValidationMessage(410, "font " + fnt.getBaseFont() + " has no ToUnicode map", fnt + " at page " + (page + 1), false));
            }
        }
        // Type 1 fonts without CharSet and CID-keyed fonts without CIDSet give warnings only.
        if((fnt.getFontType() == 1) && (fontDesc != null))
        {
            final PdfIndirectObject2 charSet = fontDesc.get("CharSet");
            if(charSet == null)
                if(page > -1)
                    messages.add(new ValidationMessage(412, "font " + fnt.getBaseFont() + " hasn't defined a CharSet", fnt.toString(), false));
                else
                    messages.add(new ValidationMessage(412, "font " + fnt.getBaseFont() + " hasn't defined a CharSet", fnt + " at page " + (page + 1), false));
        }
        if(fnt.isCidKeyed() && (fontDesc != null))
        {
            final PdfIndirectObject2 cidSet = fontDesc.get("CIDSet");
            if(cidSet == null)
            {
                PdfName encName = fnt.getEncodingDict() != null ? (PdfName)fnt.getEncodingDict().get("Name") : null;
                if((encName == null) || (!encName.equals("Identity-H") && !encName.equals("Identity-V")))
                    if(page < -1)
                        messages.add(new ValidationMessage(413, "font " + fnt.getBaseFont() + " hasn't defined a CIDSet", fnt.toString(), false));
                    else
                        messages.add(new ValidationMessage(413, "font " + fnt.getBaseFont() + " hasn't defined a CIDSet", fnt + " at page " + (page + 1), false));
            }
        }
        // Every font, a standard one too, must be embedded. Type 3 fonts need CharProcs instead of a
        // FontFile. A missing FontFile is an error, code 418 when the page is known and 417 otherwise.
        if(fnt.getFontType() == 3)
        {
            if(!fnt.hasCharProcs())
            {
                messages.add(new ValidationMessage(426, "font " + fnt.getBaseFont() + " has no embedded CharProcs definition", fnt.toString()));
                isValid = false;
                if(doAbort)
                    return false;
            }
        } else
        if(!fnt.hasFontFile())
        {
            if(page > -1)
                messages.add(new ValidationMessage(418, "font " + fnt.getBaseFont() + " at page " + (page + 1) + " has no embedded FontFile definition", fnt + " at page " + (page + 1)));
            else
                messages.add(new ValidationMessage(417, "font " + fnt.getBaseFont() + " has no embedded FontFile definition", fnt.toString()));
            isValid = false;
            if(doAbort)
                return false;
        }
        return isValid;
    }

    public final boolean checkActionValid(final PdfDictionary action)
    {
        // Stops at the first problem and discards the messages.
        Vector messages = new Vector();
        boolean isValid = checkAction(action, messages, true, false);
        messages.clear();
        messages = null;
        return isValid;
    }

    private final boolean checkAction(final PdfDictionary action, final Vector<ValidationMessage> messages, final boolean doAbort, final boolean extended)
    {
        // null, or an action without S, passes.
        if(action == null)
            return true;
        final String validActions[] = {
            "GoTo", "GoToR", "GoToE", "Thread", "URI", "Named", "SubmitForm"
        };
        final String validOptionalActions[] = new String[0];
        final PdfName s = (PdfName)action.get("S");
        if(s != null)
        {
            boolean isValid = true;
            final String actionName = s.getName();
            // Launch, Sound, Movie, ResetForm, ImportData, JavaScript, SetState and the two
            // obsolete names are reported.
            if(actionName.equals("Launch"))
            {
                messages.add(new ValidationMessage(317, "action Launch is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("Sound"))
            {
                messages.add(new ValidationMessage(318, "action Sound is not permitted"));
                if(doAbort)
                    return false;
            }
            if(actionName.equals("Movie"))
            {
                messages.add(new ValidationMessage(319, "action Movie is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("ResetForm"))
            {
                messages.add(new ValidationMessage(320, "action ResetForm is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("ImportData"))
            {
                messages.add(new ValidationMessage(321, "action ImportData is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("JavaScript"))
            {
                messages.add(new ValidationMessage(322, "action JavaScript is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("SetState"))
            {
                messages.add(new ValidationMessage(323, "action SetState is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("set-state"))
            {
                messages.add(new ValidationMessage(341, "action set-state is obsolete"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("no-op"))
            {
                messages.add(new ValidationMessage(342, "action no-op is obsolete"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            // The action name must also be in validActions; non-extended mode also accepts Hide.
            int found = 0;
            for(int i = 0; i < validActions.length; i++)
                if(actionName.equals(validActions[i]))
                    found++;

            if(extended)
            {
                for(int i = 0; i < validOptionalActions.length; i++)
                    if(actionName.equals(validActions[i]))
                        found++;

            } else
            if(actionName.equals("Hide"))
                found++;
            if(found == 0)
            {
                messages.add(new ValidationMessage(207, "annotation " + actionName + " is not defined in PDF reference v1.4", actionName));
                isValid = false;
                if(doAbort)
                    return false;
            }
            // Named actions must name one of the four page navigation targets.
            if(actionName.equals("Named"))
            {
                final PdfIndirectObject2 obj = action.get("N");
                if(obj != null)
                {
                    final PdfName name = (PdfName)obj;
                    if(((!name.equals("NextPage") && !name.equals("PrevPage")) && !name.equals("FirstPage")) && !name.equals("LastPage"))
                    {
                        messages.add(new ValidationMessage(113, "named action 'N' has the wrong value: " + name.toString(), name.toString()));
                        isValid = false;
                        if(doAbort)
                            return false;
                    }
                } else
                {
                    messages.add(new ValidationMessage(422, "named action does not contain an entry 'N'"));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            }
            return isValid;
        } else
        {
            return true;
        }
    }

	public boolean isValidated() {
		// Reports the encryption flag set during parsing.
		return encrypted;
	}

	public void setPrintAnnotations(boolean enabled) {
		this.checkSignatures = enabled;
		
	}

	public boolean isEnabled() {
		return checkSignatures;
	}


	@Override
	public int getEnd() {
		return 2;
	}

	public void close() {
		// Releases everything through clearAll.
		clearAll(true);
	}

	// Releases all parsed objects, fonts, pages and the document data.
	public void clearAll(boolean arg0) {
        // Afterwards the document holds no data, trailer, catalog or pages and cannot be used
        // further.
        final long t = System.currentTimeMillis();
        trailer = null;
        catalog = null;
        lastObject = null;
        acroForm = null;
        info = null;
        annotationItem = null;
        // Parsed dictionaries are released and arrays emptied before the maps themselves are
        // cleared.
        for(final PdfIndirectObject obj : objectCache2.values())
        {
            final PdfObject po = obj.getBody();
            if(po instanceof PdfDictionary)
                ((PdfDictionary)po).release(arg0);
            else
            if(po instanceof ValueArray)
                ((ValueArray)po).clear();
        }

        objectCache2.clear();
        objectCache.clear();
        if(dictionaries != null)
            dictionaries.clear();
        if(annotations != null)
            annotations.clear();
        for(int i = 0; i < pageObjects.size(); i++)
        {
            final Object obj = pageObjects.get(i);
            if((obj != null) && ((obj instanceof PdfPage)))
                ((PdfPage)obj).dispose();
        }

        pageObjects.clear();
        annotations2.clear();
        objectNumbers.clear();
        dimensions.clear();
        for(final ColorSpace2 font : fontsByName.values())
            font.release();

        fontsByName.clear();
        data = null;
        final long t2 = System.currentTimeMillis();
        Logger.logTrace("Clearing of all resources used in the PDF document took " + (t2 - t) + "ms.");
	}

	@Override
	public String getName() {
		return encodingName;
	}
}
