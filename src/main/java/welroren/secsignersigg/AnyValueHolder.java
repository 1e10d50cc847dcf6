/*
 * Wraps an extension value by filling the inherited oid, critical and value2 fields. format3
 * prints the value's string form. The constructor requires the value to be an AsnTime, and any
 * other type fails the cast.
 */
package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Holds attribute - values, which have not yet a representative.
 *
 * @see welroren.secsignersigg.CertExtension
 */

class AnyValueHolder extends CertExtension {

    /**
     * The same object as value2, held under its AsnTime type.
     */
    private AsnTime value6;

    public AnyValueHolder(ASN1ObjectIdentifier oid, boolean critical, AsnObject value)  {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        value6 = (AsnTime) value2;
    }

    @Override
    public String format3(String indent, boolean showOid) throws ParseException {
        StringBuffer sb = new StringBuffer();
        if (showOid){
            sb.append(indent);
        }
        sb.append(value6.toString());
        return sb.toString();
    }
}
