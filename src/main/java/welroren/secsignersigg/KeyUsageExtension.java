/*
 * Decodes a key-usage bit string into seven flags taken from its first byte, and prints a readable
 * line for each flag that is set.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class KeyUsageExtension extends CertExtension {

    private boolean digitalSignature;
    private boolean nonRepudiation;
    private boolean keyEncipherment;
    private boolean dataEncipherment;
    private boolean keyAgreement;
    private boolean keyCertSign;
    private boolean cRLSign;

    public KeyUsageExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject v) throws ParseException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = v;
        AsnBitString bits = (AsnBitString) v;
        // The flags use the most significant bit first: a first byte of 0x86 sets digitalSignature
        // (0x80), keyCertSign (0x04) and cRLSign (0x02). Only data[0] is read, so it must exist.
        byte[] data = bits.getBytes();
        digitalSignature = (data[0] & 0x80) > 0;
        nonRepudiation = (data[0] & 0x40) > 0;
        keyEncipherment = (data[0] & 0x20) > 0;
        dataEncipherment = (data[0] & 0x10) > 0;
        keyAgreement = (data[0] & 0x08) > 0;
        keyCertSign = (data[0] & 0x04) > 0;
        cRLSign = (data[0] & 0x02) > 0;
    }


    public boolean isDigitalSignature() {
        return digitalSignature;
    }


    public boolean isNonRepudiation() {
        return nonRepudiation;
    }


    public boolean isKeyEncipherment() {
        return keyEncipherment;
    }


    public boolean isKeyCertSign() {
        return keyCertSign;
    }


    /**
     * Each set flag appends its text, a newline and the child indent, so each next line starts
     * indented.
     */
    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        StringBuffer buffer = new StringBuffer();
        String childIndent = indent + "    ";
        if (writeIndent) {
            buffer.append(indent);
        }
        if (digitalSignature) {
            buffer.append("Generation of digital signatures");
            buffer.append('\n');
            buffer.append(childIndent);
        }
        if (nonRepudiation) {
            buffer.append("Generation of non-repudiation signatures");
            buffer.append('\n');
            buffer.append(childIndent);
        }
        if (keyEncipherment) {
            buffer.append("Encipherment of symmetric keys");
            buffer.append('\n');
            buffer.append(childIndent);
        }
        if (dataEncipherment) {
            buffer.append("Direct data encipherment");
            buffer.append('\n');
            buffer.append(childIndent);
        }
        if (keyAgreement) {
            buffer.append("Key agreement for Diffie/Hellman keys");
            buffer.append('\n');
            buffer.append(childIndent);
        }
        if (keyCertSign) {
            buffer.append("Generation of certificate signatures");
            buffer.append('\n');
            buffer.append(childIndent);
        }
        if (cRLSign) {
            buffer.append("Generation of signatures for certificate revocation lists");
            buffer.append('\n');
            buffer.append(childIndent);
        }
        // Removes the trailing newline and child indent left by the last flag; with one flag and
        // indent "" the buffer ends "\n    ", and five characters are cut. With no flags the
        // buffer is at most the indent, which is shorter than childIndent, so nothing is cut.
        if (buffer.length() > childIndent.length()) {
            buffer.setLength(buffer.length() - childIndent.length() - 1);
        }
        return buffer.toString();
    }

}
