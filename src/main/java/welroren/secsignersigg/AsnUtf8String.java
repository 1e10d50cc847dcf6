/*
 * Holds string content as raw bytes with a caller-supplied tag, so one class can encode several
 * string kinds; format3 decodes the bytes as UTF-8 whatever the tag.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

class AsnUtf8String extends AsnObject implements Serializable {

    private byte tag;
    
    public AsnUtf8String(byte[] value, byte tag) {
        super.setValue(value);
        this.tag = tag;
    }

    public void encode(OutputStream out) throws IOException {
        // Writes the stored tag, not a fixed one, with the raw byte count as the length.
        DerDecoder.writeHeader(out, tag, false, false, value.length);
        out.write(value);
    }

    public long valueLength() {
        return super.value.length;
    }

    public long encodedLength() {
        try {
            ByteArrayOutputStream baosD = new ByteArrayOutputStream();
            long valueLength = valueLength();
            // The header is sized by writing it into a scratch buffer, and the content length is
            // added on top.
            return valueLength + DerDecoder.writeHeader(baosD, 0x04, false, false, valueLength);
        } catch(java.io.IOException e) {
            throw new Error("IOException baosD: " + e.getMessage());
        }
    }

    public boolean isText() {
        return true;
    }

    public String format3(String pfx, boolean isInList) {
        StringBuffer sb = new StringBuffer();

        if (isInList)
            sb.append(pfx);

        try {
            sb.append(new String(value, "UTF-8"));
        } catch(UnsupportedEncodingException uee) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException("JVM does not know UTF-8: " + uee.getMessage());
        }
        return sb.toString();
    }
}
