package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Vector;

/** ASN.1 SEQUENCE or SET holding member objects.
 *  It is constructed from a byte array or stream, or empty so that elements can be added.
 */

class Asn1Collection extends AsnObject implements Asn1Marker {

    /** vector of member objects */
    protected Vector elements;

    /** true for SEQUENCE, false for SET */
    protected boolean sequence;

    /** Create ASN.1 SEQUENCE or SET by decoding value.
     * @param value encoded value part
     */

    public Asn1Collection (byte[] value, boolean sequence) throws ParseException {
        // The value is set first because parseElements() reads it from super.value when no input
        // stream is present.
        super.setValue(value);
        this.sequence = sequence;
        parseElements(value.length);
    }

    /** Create ASN.1 SEQUENCE or SET by decoding value.
     * @param input stream with encoded value part
     * @param length value part length
     */

    protected Asn1Collection (java.io.InputStream input, long length, boolean sequence) throws ParseException {
        // With a stream, elements are read straight from the input and super.value stays unset.
        super.setInput(input);
        this.sequence = sequence;
        parseElements(length);
    }

    /** create empty ASN.1 object to which elements can be added */

    public Asn1Collection(boolean sequence) {
        // A null value and an empty vector mean valueLength() is 0 until elements are added.
        super.value = null;
        elements = new Vector();
        this.sequence = sequence;
    }

    /** parse element objects of ASN.1 sequence
     * @param length known value length
     */

    private final void parseElements (long length) throws ParseException {
        // The vector is rebuilt on every parse, so earlier elements are never kept.
        elements = new Vector();
        InputStream input;
        boolean ignoreTags = false;
        // Reading from a byte array checks tags. Reading from a stream passes ignoreTags to the
        // decoder.
        if (null == super.input) {
            // A null value leaves an empty collection and does not check the length.
            if (null == super.value) { return; /* nothing to parse */  }
            input = new ByteArrayInputStream(super.value);
        }
        else {
            input = super.input;
            ignoreTags = true;
        }
        CountingInputStream cis = new CountingInputStream(input);
        long off = 0;
        AsnObject asn1o = null;
        int i = 0;
        try {
            // The loop stops once the decoder has consumed exactly the declared length. If the
            // bytes run past it, the later check rejects them.
            while (off < length) {
                asn1o = DerDecoder.readObjectTagged(cis, ignoreTags);
                // The offset comes from the counting stream, so it covers each element's header as
                // well as its value.
                off = cis.getPosition();
                elements.addElement(asn1o);
                // Once an element keeps the stream for lazy reading, the bytes after it are
                // unread. Parsing returns early and skips the length check and the clearing of
                // value.
                if (asn1o.hasInput()) { // do not read more if data moved to input
                    return; 
                }
                i++;
            }
        }
        catch (IOException ioe) {
            // An IOException is only logged. The length check below then reports an incomplete
            // read as a length error.
            Logger.logDefault("IOException occured when parsing ASNSequence");
        }
        catch (ParseException pe) {
            Logger.logDefault("DER decoder cannot parse the "+i+"th component of ASN sequence: "+pe.getMessage());
            // The error offset holds the index of the failing element, not a byte position.
            throw new ParseException("DER decoder cannot parse the "+i+"th component of ASN sequence: "+pe.getMessage(),i);
        }
        // A length that does not match, with either too few or too many bytes consumed, is
        // rejected even when every element parsed.
        if (off != length) {
            throw new ParseException("DER decoder found encoding error in ASN sequence length.",0);
        }
        // From here on, getValue() and the lengths are recomputed from the elements, so changes to
        // elements show up in the encoding.
        super.value = null; // encoding data not needed any more when elements are parsed
    }

    /** check lexicographic encoding order of values of ASN.1 objects
     * @param v1 encoding of first value
     * @param v2 encoding of second value
     * @return true if first value is less, false otherwise (greater or equal)
     */

    protected boolean isEncodingLess (byte[] v1, byte[] v2) {
        // Bytes are compared as unsigned values, so 0x80 sorts after 0x7f.
        int l1 = v1.length;
        int l2 = v2.length;
        int lm = (l1 <= l2) ? l1 : l2;
        int b1, b2;
        for (int i = 0; i < lm; i++) {
            b1 =  (v1[i] & 0xff);
            b2 = (v2[i] & 0xff);
            if (b1 == b2) {
                /* continue */
            }
            else {
                return ((b1 < b2) ? true : false);
            }
        }
        // If one array is a prefix of the other, or the two are equal, the result is false. Only a
        // differing byte makes the order.
        return (false); /* not less */
    }

    /** give encoded value part
     * @return value part (without length)
     */

    @Override
    public byte[] getValue () {
        // The value is rebuilt from the elements on every call, so the result always reflects the
        // current elements.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try { encodeTo(baos); }
        catch (java.io.IOException e) {
            throw new IllegalStateException("IOException from BAOS in ASN sequence: "+e.getMessage());
        }
        return (baos.toByteArray());
    }


    /** encode object's value part to Outputstream, canonical where allowed
     * @param os output stream
     */

    public void encodeTo (OutputStream os) throws IOException {
        encode(os, true);
    }


    /** encode object's value part to Outputstream
     * (a canonical SET has its element encodings sorted)
     * @param os output stream
     */

    public void encode (OutputStream os, boolean canonical) throws IOException {
        int n = elements.size();
        // Only a canonical SET is sorted. A SEQUENCE keeps its insertion order, and so does a SET
        // written with canonical false.
        if (canonical && ! sequence) {
            byte[][] encoding_values = new byte[n][];
            for (int i = 0; i < n; i++) {
                // Full element encodings, tag and length included, are compared, because the sort
                // order is taken over the encoded elements.
                encoding_values[i] = ((AsnObject)elements.elementAt(i)).getEncoded();
            }
            boolean changed = true;
            // Bubble sort repeats passes until one pass makes no swap. This is quadratic but fine
            // for small SETs, and it keeps equal encodings in their original order.
            while (changed) {
                changed = false;
                for (int i = 0; i < n - 1; i++) {
                    if (isEncodingLess(encoding_values[i+1],encoding_values[i])) {
                        byte[] s = encoding_values[i+1];
                        encoding_values[i+1] = encoding_values[i];
                        encoding_values[i] = s;
                        changed = true;
                    }
                }
            }
            for (int i = 0; i < n; i++) {
                os.write(encoding_values[i]);
            }
        }
        else {
            // Here elements are written in stored order without being encoded first.
            for (int i = 0; i < n; i++) { ((AsnObject)elements.elementAt(i)).encode(os); }
        }
    }

    /** encode ASN.1 object including tag and length field
     * to OutputStream (overwritten without calling inherited)
     * @param os output stream
     */

    @Override
    public void encode (OutputStream os) throws IOException {
        encodeWithTag(os, true);
    }

    /** encode ASN.1 object including tag and length field
     * to OutputStream
     * @param os output stream
     */

    public void encodeWithTag (OutputStream os, boolean canonical) throws IOException {
        // Universal tags 16 (SEQUENCE) and 17 (SET) are written as constructed. The length is the
        // sum of the elements' encoded lengths, which sorting does not change.
        DerDecoder.writeHeader(os, (sequence) ? 16 : 17, false, true, valueLength());
        encode(os, canonical);
        return;
    }

    /** give encoded length of the object including tag and length fields
     * @return length of encoded object
     */

    @Override
    public long encodedLength () {
        long l = valueLength();
        try {
            // The header is written to a throwaway stream only to measure its size. Example: a
            // 200-byte value needs a 3-byte header, so this returns 203.
            return (l + DerDecoder.writeHeader(new ByteArrayOutputStream(), (sequence) ? 16 : 17, false, true, valueLength()));
        }
        catch (IOException ioe) { throw new Error("IOException in ByteArrayOutputStream: "+ioe.getMessage()); }
    }

    /** give length of internal value in bytes
     * @returns value's length (or 0)
     */

    @Override
    public long valueLength () {
        // This is recomputed from the elements on each call. The sum is kept in an int.
        int n = elements.size();
        int l = 0;
        for (int i = 0; i < n; i++) {
            l += ((AsnObject)elements.elementAt(i)).encodedLength();
        }
        return (l);
    }

    /** add ASN.1 object to this sequence
     * @param o ASN.1 object
     */

    public void addElement (AsnObject o) {
        // Nulls are rejected here, so later encoding and formatting never meet a null element.
        if (null == o) { throw new NullPointerException("ASN.1 object to add is null."); }
        elements.add(o);
    }

    /** insert ASN.1 object at given position of this sequence
     * @param o ASN.1 object
     * @param i index to place at
     */

    public void insertElement (AsnObject o, int i) {
        if (null == o) { throw new NullPointerException("ASN.1 object to insert is null."); }
        // The index may equal size() to append. Anything outside 0..size() throws from the Vector.
        elements.add(i, o);
    }

    /** replace ASN.1 object at given position of this sequence
     * @param o ASN.1 object to place
     * @param i index to place at
     */

    public void replaceElement (AsnObject o, int i) {
        if (null == o) { throw new NullPointerException("ASN.1 object to replace is null."); }
        elements.set(i,o);
    }

    /** get element ASN.1 object at given index of this sequence
     * @param index index to read from
     */

    public AsnObject getElement (int index) { return ((AsnObject)elements.get(index)); }

    /** get number of objects of this sequence */

    public int size () { return (elements.size()); }

    /** Returns object in human-readable format.
     * @return ASN.1 object as a formatted string
     */

    @Override
    public String format3(String preIndent, boolean lineStart) throws ParseException {
        StringBuffer buf = new StringBuffer();
        if (lineStart) { buf.append(preIndent); }
        // A SET is marked with "{set" so it can be told apart from a SEQUENCE in the output.
        buf.append((sequence) ? "{\n" : "{set\n");
        String indent = preIndent + "    ";
        for (int i=0; i < size(); i++) {
            // Each nesting level indents four more spaces than its parent.
            buf.append(((AsnObject)elements.elementAt(i)).format3(indent, true));
            buf.append('\n');
        }
        buf.append(preIndent);
        buf.append("}");
        return(buf.toString());
    }


}
