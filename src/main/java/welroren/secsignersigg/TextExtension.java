/*
 * Keeps the string form of an extension value, taken when it is built, and reports one fixed
 * identifier no matter which identifier was passed in.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class TextExtension extends CertExtension {
    private String value4;

    public TextExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        super.oid = oid;
        this.critical = critical;
        this.value2 = value;
        value4 = value.toString();
    }

    /**
     * Any caller that asks for the identifier, such as RevocationList.format3, sees this fixed one
     * rather than the constructor argument.
     */
    @Override
    public ASN1ObjectIdentifier getOid() {
        return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_2);
    }

    /**
     * Prints the stored text as one line, preceded by the indent when writeIndent is true.
     */
    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        StringBuffer buffer = new StringBuffer();
        if (writeIndent) {
            buffer.append(indent);
        }
        buffer.append(value4);
        return buffer.toString();
    }
}
