/*
 * Parses a literal string up to the first unescaped ')' regardless of nesting, then keeps at most
 * its first 32 bytes; 40 read bytes become 32.
 */
package welroren.secsignersigg;

import java.io.InputStream;
import java.text.ParseException;

class PdfEncryptedString extends PdfLiteralString {

    public PdfEncryptedString(InputStream input, boolean encrypted) throws ParseException {
        super(input, encrypted, true);
        byte[] newBytes = ByteArrays.copy(this.data);
        if (newBytes.length > 32) {
            byte[] pw = new byte[32];
            System.arraycopy(newBytes, 0, pw, 0, 32);
            newBytes = ByteArrays.copy(pw);
            this.data = newBytes;
        }
    }
}
