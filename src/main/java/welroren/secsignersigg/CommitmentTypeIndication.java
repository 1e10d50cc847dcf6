/*
 * Attribute that reads a commitment type identifier and an optional qualifier out of its single
 * value. `describe` and `format3` print whichever parts were present.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class CommitmentTypeIndication
    extends Attribute
{
    // attributes
    private ASN1ObjectIdentifier commitmentTypeId;
    /**
     * Stays null when the value sequence has only the type element.
     */
    private ASN1ObjectIdentifier qualifierId;
    /**
     * Stays null unless the qualifier sequence has a second element.
     */
    private AsnObject qualifier;

    /**
     * The value set may hold at most one element; two or more are logged and rejected with
     * ParseException.
     */
    protected CommitmentTypeIndication(Asn1Collection valueSeq) throws ParseException
    {
        super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_16), valueSeq);
        if (valueSeq.size() > 1) {
            Logger.logError(valueSeq.toString());
            throw new ParseException("CommitmentTypeIndication set shall have only one component.", 0);
        }
        // Element 0 of the single value is a sequence whose first element is the commitment type
        // OID.
        Asn1Collection seq = (Asn1Collection) valueSeq.getElement(0);
        // type:
        commitmentTypeId = (ASN1ObjectIdentifier)seq.getElement(0);
        // An optional second element is itself a sequence holding a qualifier OID and, optionally,
        // the qualifier.
        if (seq.size() > 1) {
            // qualifier:
            seq = (Asn1Collection) seq.getElement(1);
            qualifierId = (ASN1ObjectIdentifier) seq.getElement(0);
            if (seq.size() > 1) // qualifier
               qualifier = seq.getElement(1);
        }

    }

    /** describe the commitment type */
    public String describe()
    {
        // Joins the parts with ", ", for example "typeId, qualifierId, qualifier", leaving out the
        // null ones.
        StringBuffer describe = new StringBuffer();
        describe.append(commitmentTypeId);
        if (null != qualifierId) {
        	if (describe.length() > 0) describe.append(", ");
        	describe.append(qualifierId);
        }
        if (null != qualifier) {
            if (describe.length() > 0) describe.append(", ");
        	describe.append(qualifier);
        }
        return describe.toString();
    }

    /**
     * Prints the type, the commitment ID and any qualifier parts at one extra indent level.
     */
    @Override
    public String format3(String indent, boolean prefixIndent)
    {
    	String indent1 = indent + "    ";
        StringBuffer s = new StringBuffer();
        if (prefixIndent) s.append(indent);
        s.append("{\n");
        s.append(getType().format3(indent1, true) + '\n');
        s.append(indent1 + "commitment type ID = " + commitmentTypeId + '\n');
        if (null != qualifierId) {
            s.append(indent1 + "commitment qualifier ID = " + qualifierId + '\n');
        }
        if (null != qualifier) {
            s.append(indent1 + "qualifier = " + qualifier + '\n');
        }
        s.append(indent + "}");
        return s.toString();
    }
}
