/*
 * Stores text as a BMP string, two bytes per Java char in big-endian order. The String constructor
 * packs each char into a byte pair, encode writes tag 0x1E followed by those bytes, and format3
 * rebuilds the chars from the pairs.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

class AsnBmpString extends AsnObject implements Serializable {

    public AsnBmpString(byte[] value) {
        super.setValue(value);
    }

    public AsnBmpString(String unicodeStr) {
        char[] u = unicodeStr.toCharArray();
        int nOctets = u.length;
        super.value = new byte[2 * nOctets];
        for (int i=0; i<nOctets; i++) {
            // The high byte comes first, so 'A' (0x0041) becomes 0x00 followed by 0x41.
            super.value[2*i] = (byte)((u[i] >> 8) & 0xFF);
            super.value[2*i+1] = (byte)(u[i] & 0xFF);
        }
        super.setValue(value);
    }

    public long valueLength() {
        return super.value.length;
    }

    public long encodedLength() {
        try {
            ByteArrayOutputStream baosA = new ByteArrayOutputStream();
            long valueLength = valueLength();
            // The header length is measured by writing the header into a throwaway buffer, and the
            // content length is then added to it.
            return valueLength + DerDecoder.writeHeader(baosA, 0x04, false, false, valueLength);
        } catch(java.io.IOException e) {
            throw new Error("IOException baosA: " + e.getMessage());
        }
    }

    public void encode(OutputStream out) throws IOException {
        DerDecoder.writeHeader(out, 0x1E, false, false, valueLength());
        out.write(super.value);
    }

    public boolean isText() {
        return true;
    }

    public String format3(String pfx, boolean indent) {
        StringBuffer sb = new StringBuffer();

        if (indent) {
            sb.append(pfx);
        }

        // Integer division drops a trailing odd byte, so a 5-byte value yields 2 chars.
        long nChars = valueLength()/2;
        char[] buff = new char[(int)nChars];
        for (int i=0; i<nChars; i++) {
            buff[i] = (char)(((((int)super.value[2*i]) & 0xFF) << 8) | (((int)super.value[2*i+1]) & 0xFF));
        }
        sb.append(new String(buff));

        return sb.toString();
    }    
}
