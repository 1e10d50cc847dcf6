package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Provides info about AdmissionSyntax.ValidityModel
 */
class ChainValidityModel extends CertExtension {

    private ASN1ObjectIdentifier chain;

    public ChainValidityModel(ASN1ObjectIdentifier oid, boolean critical, AsnObject value)
            throws ParseException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        if (value2 instanceof Asn1Collection) {
            Asn1Collection seq = (Asn1Collection) value2;
            // The first element is cast to ASN1ObjectIdentifier, so a sequence starting with anything else
            // fails with a ClassCastException rather than a ParseException.
            chain = (ASN1ObjectIdentifier) seq.getElement(0);
            // A model other than this one is only logged; construction still succeeds and format3
            // prints whatever identifier was found.
            if (!chain.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_8301_3_5_1)) {
                Logger.log("validity model not equal to chain." + chain,
                    10);
            }
        }
        else {
            throw new ParseException("ValidityModel must be SEQUENCE, not "
                    + value2, 0);
        }
    }

    @Override
    public String format3(String indent, boolean showOid)
            throws ParseException {
        StringBuffer sb = new StringBuffer();
        if (showOid) {
            sb.append(indent);
        }
        sb.append(chain);
        return sb.toString();
    }

}
