/*
 * Holds an INTEGER as big-endian two's-complement content bytes, built from raw bytes or a
 * BigInteger, encoded with tag 0x02 and printed in decimal through BigInteger.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;

class AsnInteger extends AsnObject implements Serializable {

    public AsnInteger(byte[] value) {
        super.setValue(value);
    }

    public AsnInteger(BigInteger val) {
        // toByteArray keeps a sign byte when one is needed: 255 becomes 00 FF, while -1 becomes
        // FF.
        super.value = val.toByteArray();
        super.setValue(value);
    }

    public long valueLength() {
        return super.value.length;
    }

    public long encodedLength() {
        try {
            ByteArrayOutputStream baosE = new ByteArrayOutputStream();
            long valueLength = valueLength();
            return valueLength + DerDecoder.writeHeader(baosE, 0x04, false, false, valueLength);
        } catch(java.io.IOException e) {
            throw new Error("IOException baosE: " + e.getMessage());
        }
    }

    public void encode(OutputStream out) throws IOException {
        DerDecoder.writeHeader(out, 0x02, false, false, valueLength());
        out.write(value);
    }

    public BigInteger toBigInteger() {
        // Reads the same two's-complement layout back, so a leading byte of 0x80 or higher gives a
        // negative number.
        return new BigInteger(super.value);
    }

    // Implementation of method from ASNObject
    public String format3(String pfx, boolean isInList) {
        StringBuffer sb = new StringBuffer();
        if (isInList)
            sb.append(pfx);
        sb.append(new BigInteger(super.value).toString());
        return sb.toString();
    }
}
