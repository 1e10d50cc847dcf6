/*
 * Holds a PDF literal string as bytes, parsed from the escaped '(...)' syntax, built from a Java
 * string or taken as raw bytes. When marked encrypted, the stored bytes are ciphertext: decrypt
 * turns them into plain bytes with PdfCrypto, keyed by the current object number and generation,
 * and caches them in decrypted, which setObjectRef clears. getText, getBytes2, equals, toString
 * and writeTo all read through that cache. writeTo escapes the bytes inside parentheses,
 * decrypting or encrypting first depending on its flag and the encrypted state, or emits hex form
 * for UTF-16 strings.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;

class PdfLiteralString extends welroren.secsignersigg.PdfObject implements welroren.secsignersigg.SignableContent {

    protected byte[] data;
    protected boolean encrypted;

    /**
     * Only the value UTF-16 changes behaviour: writeTo then emits a hex string and toString uses
     * angle brackets.
     */
    private String encoding = "UTF-8";

    /**
     * Plain bytes cached by decrypt; null until the first decryption, after setObjectRef, or after
     * a failed decryption.
     */
    protected byte[] decrypted;

    /**
     * Expects the opening '(' to be consumed already, hence the counter starts at 1. With
     * stopAtCloseBracket the first unescaped ')' ends the string; otherwise nested pairs are
     * balanced, so 'a(b)c)' yields 'a(b)c' while the stopping mode yields 'a(b'. The ending ')' is
     * never stored, and reaching end of input raises ParseException.
     */
    public PdfLiteralString(InputStream input, boolean encrypted, boolean stopAtCloseBracket)
            throws ParseException {
        int c;
        int bracketCounter = 1;
        boolean lastWasBackslash = false;
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        readLoop:
        while (true) {
            try {
                c = input.read();
            } catch (IOException ex) {
                Logger.logException(ex);
                throw new ParseException(
                        "Could not read character in literal string: " + ex.getMessage(), 0);
            }
            if (c < 0)
                throw new ParseException("Found EOF in literal string", 0);
            // A bracket preceded by a backslash is literal and does not change the counter.
            if (!lastWasBackslash) {
                if (c == '(')
                    bracketCounter++;
                else if (c == ')') {
                    if (stopAtCloseBracket)
                        break;
                    bracketCounter--;
                }
            }
            if (bracketCounter == 0)
                break;
            // The named letters map to control bytes, a digit starts an octal code, and any other
            // escaped byte, such as '(', ')' or a backslash, is stored as itself.
            if (lastWasBackslash) {
                if (c == 'r') // Carriage return
                    bas.write((byte) '\r');
                else if (c == 'n') // Line feed
                    bas.write((byte) '\n');
                else if (c == 'f') // Formfeed
                    bas.write((byte) '\f');
                else if (c == 't') // Horizontal tabulator
                    bas.write((byte) '\t');
                else if (c == 'b') // Backspace
                    bas.write((byte) '\b');
                else if (Character.isDigit((char) c)) {
                    // Reads up to two more digits; a value above 255 drops 256, so \400 (256)
                    // stores 0. When a non-digit ends the code early, the outer loop never sees
                    // that byte, so it is handled here: a ')' may end the string, a '(' raises the
                    // nesting count, and anything but a backslash is stored.
                    try {
                        StringBuffer number = new StringBuffer(3);
                        number.append((char) c);
                        for (int i = 0; i < 2; i++) {
                            c = input.read();
                            if (!Character.isDigit((char) c)) {
                                int oc = Integer.parseInt(number.toString(), 8);
                                if (oc > 255)
                                    oc = oc - 256;
                                bas.write((byte) oc);
                                number = null;
                                if (c == ')' && (stopAtCloseBracket || --bracketCounter == 0))
                                    break readLoop;
                                if (c == '(')
                                    bracketCounter++;
                                if (c != '\\')
                                    bas.write(c);
                                break;
                            }
                            number.append((char) c);
                        }
                        // number is still set only when all three digits were read, so that value
                        // is stored here.
                        if (number != null) {
                            int oc = Integer.parseInt(number.toString(), 8);
                            if (oc > 255)
                                oc = oc - 256;
                            bas.write((byte) oc);
                        }
                    } catch (IOException ex) {
                        Logger.logException(ex);
                        throw new ParseException(
                                "Could not read character for octal string in literal string: "
                                        + ex.getMessage(), 0);
                    }
                } else {
                    bas.write(c);
                }
            } else if (c != '\\')
                bas.write(c);
            // A doubled backslash clears the flag, so '\\' stores one backslash and does not
            // escape the byte after it.
            lastWasBackslash = c == '\\' && !lastWasBackslash;
        }
        this.data = bas.toByteArray();
        this.encrypted = encrypted;
    }

    public PdfLiteralString(String text) {
        this(text, "UTF-8");
    }

    /**
     * A null encoding means UTF-8. The encoding is recorded before conversion; if the JVM lacks
     * it, the exception is only logged and data stays null.
     */
    public PdfLiteralString(String text, String encoding) {
        if (encoding == null)
            encoding = "UTF-8";
        try {
            this.encoding = encoding;
            this.data = text.getBytes(encoding);
        } catch (UnsupportedEncodingException ex) {
            Logger.logException(ex);
        }
        this.encrypted = false;
    }

    /**
     * The array is stored as given, without copying, and treated as unencrypted.
     */
    public PdfLiteralString(byte[] data) {
        this.data = data;
        this.encrypted = false;
    }


    /**
     * Creates an empty instance; used by the copy method, which fills in the fields itself.
     */
    private PdfLiteralString() {
    }


    /**
     * Returns the value of this string object as a Java string
     * 
     * @return - the value of this string object as a Java string
     * @throws ParseException
     */
    public String getText() throws ParseException {
        // Each byte becomes one char through ISO-8859-1; an encrypted string whose decryption
        // failed yields an empty string.
        try {
            if (encrypted) {
                decrypt();
                if (decrypted == null) {
                    return "";
                }
                return new String(decrypted, "ISO-8859-1");
            } else {
                return new String(data, "ISO-8859-1");
            }
        } catch (UnsupportedEncodingException ex) {
            throw new ParseException("ISO-8859-1 is unknown in PDF string: " + ex, 0);
        }
    }

    /**
     * Returns the decrypted value of this string object
     * 
     * @return - the decrypted value of this string object
     */
    public byte[] getBytes2() {
        // Returns null for an encrypted string whose decryption failed.
        if (encrypted) {
            decrypt();
            return decrypted;
        } else {
            return data;
        }
    }

    /**
     * Returns the raw (possibly encrypted) data of this string object
     * 
     * @return - the raw data of this string object
     */
    public byte[] getRawBytes() {
        return data;
    }

    /**
     * The cache is dropped because decryption is keyed by the object number and generation.
     */
    @Override
    public void setObjectRef(int objNum, int generation) {
        super.setObjectRef(objNum, generation);
        decrypted = null;
    }

    /**
     * Raw bytes are compared first; only if they differ and this string is encrypted are the
     * decrypted texts compared. A String argument is compared with getText, and a parse failure
     * counts as unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof PdfLiteralString) {
            PdfLiteralString pls = (PdfLiteralString) obj;
            boolean isEqual = ByteArray.equalBytes(this.data, pls.data);
            if (!isEqual && this.encrypted) {
                try {
                    isEqual = pls.getText().equals(getText());
                } catch (ParseException p) {
                    isEqual = false;
                }
            }
            return isEqual;
        } else if (obj instanceof String) {
            try {
                return obj.equals(getText());
            } catch (ParseException p) {
                return false;
            }
        } else
            return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Delegates with the flag off, so an encrypted string is written in decrypted form.
     */
    @Override
    public void writeTo(OutputStream output) throws IOException {
        writeTo(output, false);
    }

    @Override
    public void writeTo(OutputStream output, boolean withExtendedLineBreaks) throws IOException {
        // Inside the parentheses: encrypted with the flag off writes the escaped decrypted bytes,
        // or fails with IOException if decryption failed; unencrypted with the flag on encrypts
        // the data for this object number and generation before escaping, writing '()' when data
        // is null; the other two combinations write the stored bytes escaped.
        if (this.encoding != null && this.encoding.equals("UTF-16")) {
            PdfHexString phs = new PdfHexString(data);
            phs.writeTo(output, withExtendedLineBreaks);
        } else {
            output.write("(".getBytes("UTF-8"));
            if (this.encrypted && !withExtendedLineBreaks) {
                decrypt();
                // The decrypted bytes are written escaped.
                if (decrypted == null)
                    throw new IOException("Cannot decrypt value of literal string '"
                            + getObjNum() + "'");
                output.write(PdfCrypto.escape(decrypted, true));
            } else if (!this.encrypted && withExtendedLineBreaks) {
                if (this.data != null) {
                    try {
                        output.write(PdfCrypto.escape(PdfCrypto.encrypt(this.data, getObjNum(),
                                getGeneration()), true));
                    } catch (ParseException ex) {
                        Logger.logException(ex);
                        throw new IOException("Cannot encrypt value of literal string '"
                                + getObjNum() + "': " + ex.getMessage());
                    }
                }
            } else
                output.write(PdfCrypto.escape(this.data, true));
            output.write(")".getBytes("UTF-8"));
        }
    }

    @Override
    public String toString() {
        // If getText fails, its exception message goes between the brackets instead; the text is
        // not hex-encoded even for UTF-16.
        String theString = null;
        try {
            theString = getText();
        } catch (ParseException pex) {
            theString = pex.getMessage();
        }
        if (this.encoding != null && this.encoding.equals("UTF-16"))
            return "<" + theString + ">";
        else
            return "(" + theString + ")";
    }

    /**
     * Returns at once while decrypted is set. A failure is logged and leaves decrypted null, so
     * the next call tries again.
     */
    private final void decrypt() {
        if (decrypted != null)
            return;
        if (!encrypted) {
            decrypted = data;
            return;
        }
        try {
            decrypted = PdfCrypto.decrypt(data, getObjNum(), getGeneration());
        } catch (Exception ex) {
            Logger.logException(ex);
            Logger.logError("PDF literal string data could not be decrypted: " + ex.getMessage());
        }
    }

    /**
     * Returns a copy of this PdfLiteralString object
     * @return - copy of this PdfLiteralString object
     */
    @Override
    public PdfLiteralString copy() {
        // The byte array is duplicated, and object number, generation and encrypted flag are
        // assigned directly; decrypted starts empty, so the copy decrypts on first use.
        PdfLiteralString objCopy = new PdfLiteralString();
        byte[] dataCopy = new byte[this.data.length];
        System.arraycopy(this.data, 0, dataCopy, 0, dataCopy.length);
        objCopy.data = dataCopy;
        objCopy.objNum = super.objNum;
        objCopy.generation = super.generation;
        objCopy.encrypted = this.encrypted;
        return objCopy;
    }
}
