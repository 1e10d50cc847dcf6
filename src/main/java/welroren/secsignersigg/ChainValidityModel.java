package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Provides info about AdmissionSyntax.ValidityModel
 */
class ChainValidityModel extends AbstractDescriptor {

    private ObjectId chain;

    public ChainValidityModel(ObjectId oid, boolean critical, Asn1Encodable value)
            throws ParseException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        if (value2 instanceof Asn1Sequence) {
            Asn1Sequence seq = (Asn1Sequence) value2;
            // The first element is cast to ObjectId, so a sequence starting with anything else
            // fails with a ClassCastException rather than a ParseException.
            chain = (ObjectId) seq.getElement(0);
            // A model other than this one is only logged; construction still succeeds and format3
            // prints whatever identifier was found.
            if (!chain.matches(ObjectId.oid1_3_6_1_4_1_8301_3_5_1)) {
                Log.log("validity model not equal to chain." + chain,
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
