/*
 * Captures the value's string form once, at construction. format3 returns that text, preceded by
 * the indent when showOid is true.
 */
package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Holds the string representation of a descriptor value.
 */
class StringValidityModel extends CertExtension {

    /**
     * Computed once in the constructor, so format3 never calls toString on the value again.
     */
    private String text;

    public StringValidityModel(ASN1ObjectIdentifier oid, boolean critical, AsnObject value)
            throws ParseException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        text = value2.toString();
    }

    @Override
    public String format3(String indent, boolean showOid)
            throws ParseException {
        StringBuffer sb = new StringBuffer();
        if (showOid) {
            sb.append(indent);
        }
        sb.append(text);
        return sb.toString();
    }

}
