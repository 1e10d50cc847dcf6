package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dimension;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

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

    private String description;
    protected byte[] data;
    private String encodingName;
    private final boolean enabled = true;
    private boolean encrypted;
    private boolean linearized; // Contains a "Linearized" element (Fast Web View)
    private boolean incremental;
    private ArrayList<PdfDictionary> dictionaries; // All signature dictionaries
    private ArrayList<PdfSignature> annotations;
    private Certificate2[] dssCertificates;
    private OcspResponse2[] entries;
    private HashMap<Integer, XrefEntry> objectCache;
    private HashMap<Integer, PdfIndirectObject> objectCache2; // Objects extracted from object streams
    private String pdfVersion;
    private int previousXref;
    private Vector<Integer> objectNumbers;
    private PdfDictionary trailer;
    private PdfDictionary catalog;
    private Vector<PdfDictionary> annotations2;
    private PdfDictionary lastObject;
    private PdfDictionary acroForm;
    private PdfDictionary info;
    private int nextObjectNumber;
    private int annotationCount;
    private int signatureEnd;
    private int spareIndex;
    private HashMap<String, ColorSpace2> fontsByName;
    private ArrayList<PdfIndirectObject2> pageObjects;
    private PDFAnnotationDataItem annotationItem;
    private boolean checkSignatures = true;
    private boolean stripSignatures = false;
    private HashMap<PDFAnnotationDataItem, Dimension[]> dimensions;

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
        this(data, false);
    }

    public PdfDocument(byte[] data, boolean stripSignatures) throws ParseException {
        this();
        this.stripSignatures = stripSignatures;
        this.data = data;
        try {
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
        LinkedList<Integer> objNums = new LinkedList<Integer>(this.objectCache.keySet());
        Collections.sort(objNums);

        for (Integer objNum : objNums) {
            loadObject(objNum.intValue(), true);
        }
    }

    private final void readHeader() throws ParseException {
        String header;
        try {
            header = new String(this.data, 0, 8, "ISO-8859-1");
        } catch (final UnsupportedEncodingException ex) {
            throw new ParseException("ISO-8859-1 not supported: " + ex.getMessage(), 0);
        }
        if (!header.startsWith("%PDF-")) {
            throw new ParseException("No PDF header line found: " + header, 0);
        }
        this.pdfVersion = header.substring(5, 8);
        try {
            this.linearized = ByteArrays.indexOfRange("/Linearized".getBytes("UTF-8"), this.data, 0, 200) >= 0;
            if (this.linearized) {
                Logger.logTrace("PDF document is linearized");
            }
        } catch (final UnsupportedEncodingException ex) {
            throw new ParseException("UTF-8 not supported: " + ex.getMessage(), 0);
        }
        int startRefOffset = this.readStartXrefOffset(this.data, false);
        if (0 > startRefOffset) {
            throw new ParseException("newest startxref not found", 0);
        }
        if (startRefOffset == 0) {
            if (!this.linearized)
                Logger.logWarning("PDF startxref offset cannot be 0");
            startRefOffset = this.readStartXrefOffset(this.data, !this.linearized);
        }
        this.readXrefAt(startRefOffset, -1, true);
    }

    private final void parseStructure() throws ParseException {
        this.readHeader();

        // get the PDF document id of the document
        PdfIndirectObject2 pdfId = this.trailer.get("ID");
        if (pdfId != null) {
            String pId = pdfId.toString().trim();
            char c = pId.charAt(0);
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
                PdfCrypto.init(this, this.acroForm);
            }
        }
        if (this.linearized) {
            // Find the uncompressed, used object with the smallest byte offset
            int minPos = this.data.length;
            int minObjNum = 0;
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
                this.info = (PdfDictionary) this.getObject(minObjNum);
            }
        }
        this.collectPages();
    }

    private final void readXrefAt(int xrefPos, int prevPos, boolean checkSign) throws ParseException {
        int start;
        for (start = xrefPos; start < this.data.length
            && (this.data[start] == 0xa || this.data[start] == 0xd || this.data[start] == 0x20); start++) {
        }
        if (start != xrefPos) {
            Logger.logWarning("Skipped offending whitespace in front of \"xref\" in the PDF document. The real xref start seems to be at "
                + start + ".");
        }
        this.objectNumbers.add(new Integer(start));
        byte[] add = {0x078, 0x072, 0x065, 0x066};
        boolean ok = ByteArrays.startsWithAt(this.data, start, add);
        int correction = 0;
        if (this.stripSignatures && (!ok || start > this.data.length)) {
            Logger.logDefault("Did not find xref section at assummed byte offset and the byte offset is longer than the complete document. Assume a document with stripped of signatures.");
            byte[] key = null;
            try {
                key = "/ByteRange".getBytes("utf-8");
            } catch (final UnsupportedEncodingException ex) {
            }
            if (key != null) {
                int cutOff;
                for (int testPos = ByteArrays.indexOf(key, this.data); testPos > 0; testPos = ByteArrays.indexOfFrom(key, this.data,
                    testPos + 1 + cutOff)) {
                    cutOff = 0;
                    // Go back to the start of the line holding "obj"
                    int numStart = testPos;
                    while (this.data[numStart] != 'o' || this.data[numStart + 1] != 'b' || this.data[numStart + 2] != 'j') {
                        numStart--;
                    }
                    while (this.data[numStart] != 0xa && this.data[numStart] != 0xd) {
                        numStart--;
                    }
                    try {
                        PdfIndirectObject.parse(new BitInputStream(this.data, numStart, this.data.length - numStart), this, this.encrypted);
                        Logger.logDefault("Found correct signature object at byte offset " + numStart);
                    } catch (final ParseException exx) {
                        if (exx.getErrorOffset() != 23000)
                            throw exx;
                        // The /Contents value in the signature dictionary is missing:
                        // insert a zero-filled placeholder sized by the byte range gap.
                        int rangeStart = testPos;
                        while (this.data[rangeStart] != '[')
                            rangeStart++;
                        BitInputStream input = new BitInputStream(this.data, rangeStart, this.data.length - rangeStart);
                        ValueArray ranges = (ValueArray) PdfObject.parse(new PdfTokenizer(input), input, new PdfDocument(), false, false, false);
                        Logger.logDefault("Found signature object at byte offset " + numStart
                            + " with missing /Contents value in signature dictionary and with byte range of " + ranges);
                        int[] rangeArr = ranges.toIntArray();
                        if (rangeArr.length < 3 || rangeArr[1] < 0 || rangeArr[1] > this.data.length
                            || (long) rangeArr[2] - rangeArr[1] < 2 || rangeArr[2] > start
                            || (long) this.data.length + rangeArr[2] - rangeArr[1] > Integer.MAX_VALUE) {
                            throw new ParseException("Invalid byte range " + ranges + " in signature object at byte offset " + numStart, numStart);
                        }
                        byte[] newVal = new byte[(rangeArr[2] - rangeArr[1] - 2) / 2];
                        String newString = "<" + HexUtil.toHex(newVal) + ">";
                        try {
                            newVal = newString.getBytes("utf-8");
                        } catch (final UnsupportedEncodingException exxx) {
                        }
                        byte[] newData = new byte[this.data.length + newVal.length];
                        System.arraycopy(this.data, 0, newData, 0, rangeArr[1]);
                        System.arraycopy(newVal, 0, newData, rangeArr[1], newVal.length);
                        System.arraycopy(this.data, rangeArr[1], newData, rangeArr[1] + newVal.length, this.data.length - rangeArr[1]);
                        cutOff = newVal.length;
                        this.data = newData;
                    }
                }
                ok = ByteArrays.startsWithAt(this.data, start, add);
            }
        }
        if (!ok && correction == 0) {
            Logger.logTrace("PDF xref key word not found -> Reading xref stream dict at " + start);
            this.incremental = true;
            this.readXrefStream(new BitInputStream(this.data, start, this.data.length - start), checkSign, start);
        } else {
            byte[] trailer = {0x074, 0x072, 0x061, 0x069, 0x06c, 0x065, 0x072};
            if (start > this.data.length)
                throw new ParseException("xref index > PDF's length", 0);

            int trailerPos = ByteArrays.indexOfFrom(trailer, this.data, start);
            if (trailerPos < 0) {
                throw new ParseException("PDF key word 'trailer' not found", 0);
            }
            Logger.logTrace("Reading PDF trailer at byte offset " + trailerPos);
            BitInputStream input = new BitInputStream(this.data, trailerPos + trailer.length, this.data.length - trailerPos);
            PdfDictionary trailerDict = (PdfDictionary) PdfObject.parse(new PdfTokenizer(input), input, this, false, false, this.checkSignatureFlag());
            this.registerSignature(trailerDict, checkSign, start);
            PdfNumber prev = (PdfNumber) trailerDict.get("Prev");
            if (null != prev && prevPos != trailerPos) {
                this.readXrefAt(prev.getValue(), trailerPos, false);
            }
            PdfNumber size = (PdfNumber) trailerDict.get("Size");
            if (null == size) {
                Logger.logError("No entry /Size found in documents PDF trailer (" + trailerDict.toString()
                    + "). Will take 0 as assumed trailer size.");
                size = new PdfNumber(0);
            }
            this.updateObjectCount(size.getValue() + 1);
            int entryCount = this.readXrefSection(this.data, start);
            if (size.getValue() < entryCount) {
                Logger.logWarning("Size in trailer (" + size.getValue() + ") is smaller than number of objects found in xref section (" + entryCount
                    + ").");
                this.updateObjectCount(entryCount + 1);
            }
            if (trailerDict.get("XRefStm") != null) {
                this.readXrefStm(trailerDict);
            }
        }
        if (this.objectCache.isEmpty()) {
            throw new ParseException("Did not find any entries in cross-reference table", -1000);
        }
    }

    /**
     * Reads a classic xref table at the given offset into the object cache and returns the larger of the
     * number of entries read and the count declared in the last subsection header.
     */
    private final int readXrefSection(byte[] bytes, int position) {
        byte[] keyword = {0x78, 0x72, 0x65, 0x66};
        int reserved = 0;
        byte prevByte = 0;
        int length = bytes.length;
        int pos;
        for (pos = position; pos < length; pos++) {
            if ((bytes[pos] == keyword[0]) & (bytes[pos + 1] == keyword[1]) & (bytes[pos + 2] == keyword[2])
                & (bytes[pos + 3] == keyword[3])) {
                pos += keyword.length;
                break;
            }
        }
        for (; pos < length; pos++) {
            byte ch = bytes[pos];
            if ((ch != 10) & (ch != 13) & (ch != 32) & (ch != 9)) {
                break;
            }
        }
        int objNum = 0;
        int entryCount = 0;
        int declaredCount = 0;
        int[] tokenEnds = new int[5];
        int[] tokenStarts = new int[5];
        while (pos < length) {
            int lineStart = pos;
            int lineEnd = pos;
            int trailingSpaces = 0;
            for (; lineEnd < length; lineEnd++) {
                byte ch = bytes[lineEnd];
                if ((ch == 10) | (ch == 13)) {
                    break;
                }
            }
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
            tokenEnds[tokenCount] = lineLength;
            if (++tokenCount == 2) {
                // Subsection header: first object number and count
                objNum = PdfNumber.parseDigits(bytes, lineStart, tokenEnds[0]);
                declaredCount = PdfNumber.parseDigits(bytes, lineStart + tokenEnds[0] + 1, tokenEnds[1] - tokenEnds[0] - 1);
            } else {
                int offset = PdfNumber.parseDigits(bytes, lineStart, tokenEnds[0]);
                entryCount++;
                if (bytes[lineEnd - 1] != 'f') {
                    this.objectCache.put(new Integer(objNum), new XrefEntry(offset));
                }
                objNum++;
            }
            for (pos = lineEnd + trailingSpaces; pos < length; pos++) {
                byte ch = bytes[pos];
                if ((ch != 10) & (ch != 13)) {
                    break;
                }
            }
        }
        return Math.max(entryCount, declaredCount);
    }

    private final void readXrefStm(PdfDictionary dict) {
        try {
            PdfNumber xrefStm = (PdfNumber) dict.getDirect("XRefStm");
            if (xrefStm != null) {
                int offset = xrefStm.getValue();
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
        PdfDictionary trailerDict = new PdfDictionary(this);
        String[] keys = {"ID", "Root", "Info", "Size", "Encrypt"};
        for (int k = 0; k < keys.length; k++) {
            if (streamDict.containsKey(keys[k])) {
                trailerDict.add(keys[k], streamDict.get(keys[k]));
            }
        }
        PdfIndirectObject2 prev = streamDict.get("Prev");
        if (prev != null) {
            if (!(prev instanceof PdfNumber)) {
                throw new ParseException("Prev in PDF cross reference stream is not an integer.", 0);
            }
            trailerDict.add("Prev", prev);
            this.readXrefAt(((PdfNumber) prev).getValue(), -1, false);
        }
        PdfIndirectObject2 size = streamDict.get("Size");
        if (size == null) {
            throw new ParseException("Size in PDF cross reference stream is null.", 0);
        }
        if (!(size instanceof PdfNumber)) {
            throw new ParseException("Size in PDF cross reference stream is not an integer.", 0);
        }
        this.updateObjectCount(((PdfNumber) size).getValue());
        PdfIndirectObject2 index = streamDict.get("Index");
        int[][] subsections;
        if (index == null) {
            subsections = new int[1][];
            subsections[0] = new int[]{0, this.nextObjectNumber};
        } else {
            if (!(index instanceof ValueArray)) {
                throw new ParseException("Index in PDF cross reference stream is not an array.", 0);
            }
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
        int[] widthValues = widths.toIntArray();
        int typeWidth = widthValues[0];
        int field2Width = widthValues[1];
        int field3Width = widthValues[2];
        byte[] bytes = streamDict.getFilteredBytes();
        int pos = 0;
        int subsection = 0;
        int[] current = subsections[0];
        int objNum = current[0];
        int count = 0;
        while (pos < bytes.length) {
            if (count >= current[1]) {
                subsection++;
                if (subsection >= subsections.length) {
                    return;
                }
                current = subsections[subsection];
                objNum = current[0];
                count = 0;
            }
            int entryType = typeWidth > 0 ? ByteArrays.readInt(bytes, pos, typeWidth) : 1;
            int field2Pos = pos + typeWidth;
            int field2 = field2Width > 0 ? ByteArrays.readInt(bytes, field2Pos, field2Width) : 0;
            int field3Pos = field2Pos + field2Width;
            int field3 = field3Width > 0 ? ByteArrays.readInt(bytes, field3Pos, field3Width) : 0;
            pos = field3Pos + field3Width;
            switch (entryType) {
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
        byte[] data = objStm.getFilteredBytes();
        int objVal = ((PdfNumber) objStm.get("N")).getValue();
        int first = ((PdfNumber) objStm.get("First")).getValue();

        byte[] objUnits = new byte[first];
        System.arraycopy(data, 0, objUnits, 0, first);
        Object parsed = null;
        String names = null;
        try {
            names = new String(objUnits, "UTF-8").trim();
        } catch (final UnsupportedEncodingException ex) {
            throw new IllegalStateException("JVM does not know UTF-8: " + ex.getMessage());
        }
        String[] sp = PdfValidator.splitChars(names, new char[]{' ', '\n'});
        if (sp.length != objVal << 1)
            throw new ParseException("number of parsed objectnumbers (nums=" + sp.length + ") and offsets does not fit with value of N (" + objVal
                + ")", objVal);

        int num = Integer.parseInt(sp[number << 1]);

        int index = first + Integer.parseInt(sp[(number << 1) + 1]);
        BitInputStream newInput = new BitInputStream(data, index, data.length - index);
        PdfObject obj = PdfObject.parse(new PdfTokenizer(newInput), newInput, this, false, false, false);
        PdfIndirectObject indirObj = new PdfIndirectObject(obj, num, 0);
        this.objectCache2.put(new Integer(num), indirObj);
    }

    private final void updateObjectCount(int nr) {
        if (nr > this.nextObjectNumber)
            this.nextObjectNumber = nr;
    }

    /**
     * Get the document's (PDF) identifier.
     */
    public String getDocumentId() {
        return this.description;
    }

    public final void addSignatureDict(PdfDictionary dict) {
        this.registerSignature(dict, true, -1);
    }

    private final void registerSignature(PdfDictionary dict, boolean flag, int position) {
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
        ValueArray kids = (ValueArray) dict.get("Kids");
        this.readPageNodes(kids);
        if (this.pageObjects.isEmpty())
            throw new ParseException("No pages in PDF tree found.", 0);
    }

    /**
     * Reads through the specified kids of the page tree.
     */
    private final void readPageNodes(ValueArray kids) throws ParseException {
        if (kids == null)
            return;
        int len = kids.size();
        for (int i = 0; i < len; i++) {
            PdfIndirectObject2 kid = kids.getItem(i);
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
    public int getSignatureDictCount() {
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
        if (this.pageObjects == null)
            return -1;

        return this.pageObjects.size();
    }

    private final int indexOfPage(PdfIndirectObject2 pageRef) {
        if (pageObjects == null || pageRef == null)
            return -1;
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
        return this.getPage(signature);
    }
}
