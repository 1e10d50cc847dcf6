/*
 * Parses an extension value made of a version element and a bit string, storing the version text
 * and five flags read from fixed bit positions, and prints them as a braced block.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class EntrustVersionExtension extends CertExtension {

    private String version;
    private boolean keyUpdateAllowed;
    private boolean pkixCertificate;
    private boolean enterpriseCategory;
    private boolean webCategory;
    private boolean setCategory;

    public EntrustVersionExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value)
            throws ParseException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        // The value must be a collection whose element 0 is the version and whose element 1 is a
        // bit string; any other shape fails with a ClassCastException.
        Asn1Collection seq = (Asn1Collection) value;
        version = seq.getElement(0).toString();
        AsnBitString bits = (AsnBitString) seq.getElement(1);
        // Positions 0, 2, 3, 4 and 5 are read, and position 1 is not examined.
        keyUpdateAllowed = bits.isBitSet(0);
        pkixCertificate = bits.isBitSet(2);
        enterpriseCategory = bits.isBitSet(3);
        webCategory = bits.isBitSet(4);
        setCategory = bits.isBitSet(5);
    }

    /**
     * Always prints the version line, and then one indented line for each flag that is set, in
     * field order; a value with no flags gives just the braces and the version line.
     */
    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        StringBuffer buffer = new StringBuffer();
        String childIndent = indent + "    ";
        if (writeIndent) {
            buffer.append(indent);
        }
        buffer.append("{\n");

        buffer.append(childIndent);
        buffer.append("Entrust version = ");
        buffer.append(version);
        buffer.append('\n');

        if (keyUpdateAllowed) {
            buffer.append(childIndent);
            buffer.append("Key update allowed");
            buffer.append('\n');
        }
        if (pkixCertificate) {
            buffer.append(childIndent);
            buffer.append("PKIX certificate");
            buffer.append('\n');
        }
        if (enterpriseCategory) {
            buffer.append(childIndent);
            buffer.append("Enterprise category");
            buffer.append('\n');
        }
        if (webCategory) {
            buffer.append(childIndent);
            buffer.append("Web category");
            buffer.append('\n');
        }
        if (setCategory) {
            buffer.append(childIndent);
            buffer.append("SET Category");
            buffer.append('\n');
        }

        buffer.append(indent + "}");
        return buffer.toString();
    }

}
