/*
 * Acts as a revocation-distribution-point extension, with parsing left to its parent, that always
 * reports one fixed identifier.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class DefaultExtension extends CrlDistributionPoints {

    public DefaultExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        super(oid, critical, value);
    }

    /**
     * Ignores the identifier given to the constructor and returns a new fixed identifier on each
     * call.
     */
    @Override
    public ASN1ObjectIdentifier getOid() {
        return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_46);
    }
}
