package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/** ASN.1 object for PrintableString strings */

class Asn1PrintableString extends AsnObject implements Serializable {

    /** create ASN.1 PRINTABLE STRING object */

    protected Asn1PrintableString (byte[] value) {
        // The stored bytes are written out unchanged by encode() and turned into text only in
        // format3().
        super.setValue(value);
    }

    /** give length of internal value in bytes
     * @returns value's length
     */

    @Override
    public long valueLength () {
        return (super.value.length);
    }

    /** give length of complete encoding (without object identifier)
     *  (implemented by calling valueLength() )
     */

    @Override
    public long encodedLength () {
        // The header is written to a scratch stream only to learn its size. The size depends on
        // the length, not the tag, so it matches what encode() writes.
        try {
            ByteArrayOutputStream baosG = new ByteArrayOutputStream();
            long l = valueLength();
            // Example: a 5-byte value gets a 2-byte header, so this returns 7.
            return (l + DerDecoder.writeHeader(baosG, 0x04, false, false, l));
        }
        catch (IOException e) { throw new Error("IOException baosG: "+e.getMessage()); }
    }

    /** encode ASN.1 object to OutputStream (without object identifier) */

    @Override
    public void encode (OutputStream os) throws IOException {
        DerDecoder.writeHeader(os, 0x13, false, false, valueLength());
        os.write(super.value);
    }

    /** Returns true if this is a text format class.
     * @returns false to use Base64 encoded data, true to unchanged data
     */

    @Override
    public boolean isText () {  return(true); }

    /** Returns object in human-readable format.
     * @returns ASN.1 object as a formatted string
     */

    @Override
    public String format3 (String preIndent, boolean lineStart) {
        StringBuffer buf = new StringBuffer();
        if (lineStart) { buf.append(preIndent); }

        // The bytes are shown as UTF-8. A PrintableString holds only ASCII characters, so valid
        // content prints unchanged.
        try { buf.append(new String(value,"UTF-8")); }
        catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this is unchecked rather than declared.
            throw new IllegalStateException("JVM does not know UTF-8: "+e.getMessage());
        }
        return (buf.toString());
    }


}
