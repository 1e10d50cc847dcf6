/*
 * Scans a sequence of purpose identifiers once at construction and records whether the
 * OCSP-signing and time-stamping purposes occur, while keeping the full list for printing.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class PolicyFlagsExtension extends CertExtension {

    private Asn1Collection purposes;
    private boolean ocspSigning;
    private boolean timeStamping;

    public PolicyFlagsExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        super.oid = oid;
        super.critical = critical;
        this.value2 = value;
        // Every element must be an identifier; purposes other than the two checked are kept and
        // printed but set no flag.
        this.purposes = (Asn1Collection) value;
        for (int i = 0; i < purposes.size(); i++) {
            ASN1ObjectIdentifier purpose = (ASN1ObjectIdentifier) purposes.getElement(i);
            // A new identifier is built for each comparison; duplicates of a purpose just set the
            // same flag again.
            if (purpose.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_3_9))) {
                ocspSigning = true;
            } else if (purpose.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_3_8))) {
                timeStamping = true;
            }
        }
    }


    public boolean isOcspSigning() {
        return ocspSigning;
    }


    public boolean isTimeStamping() {
        return timeStamping;
    }


    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        StringBuffer buffer = new StringBuffer();
        String childIndent = indent + "    ";
        if (writeIndent) {
            buffer.append(indent);
        }
        // Each purpose goes on its own line with a newline written before it, so the output begins
        // with a newline after the optional indent and has no trailing one; an empty list prints
        // just the indent.
        for (int i = 0; i < purposes.size(); i++) {
            buffer.append( '\n');
            buffer.append( purposes.getElement(i).format3(childIndent, true));
        }
        return buffer.toString();
    }
}
