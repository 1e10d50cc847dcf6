package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Descriptor that formats its value by its string representation.
 */
class DefaultValidityModel extends CertExtension {

    public DefaultValidityModel(ASN1ObjectIdentifier oid, boolean critical, AsnObject value)
            throws ParseException {
        // Stores the value as given, with no type check; format3 later relies on it being
        // non-null.
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
    }

    @Override
    public String format3(String indent, boolean showOid)
            throws ParseException {
        StringBuffer sb = new StringBuffer();
        if (showOid) {
            sb.append(indent);
        }
        // Output is the value's own toString, so its layout depends entirely on that AsnObject
        // subclass.
        sb.append(value2.toString());
        return sb.toString();
    }

}
