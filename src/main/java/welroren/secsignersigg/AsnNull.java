/*
 * Represents NULL, which has no content, so its fixed two-byte encoding (tag 0x05, length 0) is
 * kept as a constant instead of being built from the value field.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

class AsnNull extends AsnObject implements Serializable {
    public static final byte[] ENCODED_NULL = new byte[] { 0x05, 0x00 };

    public AsnNull() {}

    public long valueLength() {
        return 0;
    }

    public long encodedLength() {
        return 2;
    }

    public byte[] getEncoded() {
        // Returns the shared constant array itself instead of running encode.
        return ENCODED_NULL;
    }

    public void encode(OutputStream out) throws IOException {
        out.write(ENCODED_NULL);
    }

    public byte[] getValue() {
        return new byte[0];
    }

    public String format3(String pfx, boolean isInList) {
        StringBuffer sb = new StringBuffer();
        if (isInList)
            sb.append(pfx);
        sb.append("<null>");
        return sb.toString();
    }
}
