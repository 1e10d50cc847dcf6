/*
 * Represents an ENUMERATED value that reuses AsnInteger's byte storage and decimal formatting, and
 * differs only in encoding with tag 0x0A instead of the integer tag.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

class AsnEnumerated extends AsnInteger implements Serializable {
    public AsnEnumerated(byte[] value) {
        super(value);
    }

    public long valueLength() {
        return super.value.length;
    }

    public long encodedLength() {
        try {
            ByteArrayOutputStream baosC = new ByteArrayOutputStream();
            long valueLength = valueLength();
            // Measures the header length by writing the header into a scratch buffer, then adds
            // the content length.
            return valueLength + DerDecoder.writeHeader(baosC, 0x04, false, false, valueLength);
        } catch(java.io.IOException e) {
            throw new Error("IOException baosC: " + e.getMessage());
        }
    }

    public void encode(OutputStream out) throws IOException {
        DerDecoder.writeHeader(out, 0x0A, false, false, valueLength());
        out.write(super.value);        
    }

}
