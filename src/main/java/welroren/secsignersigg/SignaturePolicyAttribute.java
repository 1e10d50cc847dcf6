package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

/**
 * Class to implement our own custom signed attribut for signed Advanced Electronic Signatures (AdES).:
 * 
 * <p>The {@link SignaturePolicyAttribute} or signaturePolicyIdentifier as 
 * defined in ETSI EN 319 122-1 V1.1.0
 * is defined by one of the following variants: either as a implicitly defined by
 * the {@link AsnNull} type or explicitly via
 * <pre>
 * SignaturePolicyIdentifier ::= CHOICE {
 *          SignaturePolicyId          SignaturePolicyId,
 *          SignaturePolicyImplied     SignaturePolicyImplied 
 *          }
 * 
 * SignaturePolicyId ::= SEQUENCE {
 *          sigPolicyId           SigPolicyId,
 *          sigPolicyHash         SigPolicyHash,
 *          sigPolicyQualifiers   SEQUENCE SIZE (1..MAX) OF SigPolicyQualifierInfo OPTIONAL }
 * </pre>
 * </p>
 * 
 *
 */
class SignaturePolicyAttribute extends Attribute
{
    private ASN1ObjectIdentifier policyId;
    private AlgorithmIdentifier hashAlgorithm;
    private byte[] hashValue;
    private Asn1Collection qualifiers;
    
	/**
     * Constructor to build up the container holding the complete {@link SignaturePolicyAttribute} for
     * a signed Advanced Electronic Signature (AdES).
     * 
     * @param signaturePolicyIdentifierSet DER encoded instance of the attribute set.
     * @throws ParseException Thrown if something went wrong while parsing the attribute set.
     */
	public SignaturePolicyAttribute(Asn1Collection signaturePolicyIdentifierSet) throws ParseException
	{
		// <Attribute type>
		super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_15), signaturePolicyIdentifierSet);
		
		// The attribute must have exactly one value. An empty set or a set with several values is
		// rejected.
		if (signaturePolicyIdentifierSet.size() != 1)
		{
		    Logger.logError("signaturePolicyIdentifierSet = " + signaturePolicyIdentifierSet);
			throw new ParseException("SignaturePolicyIdentifier attribute shall have only one value.", 0);
		}
		
		AsnObject signaturePolicyIdentifier = signaturePolicyIdentifierSet.getElement(0);
		// The NULL choice is accepted with only a warning, so every field stays null and format3
		// prints only the type.
		if (signaturePolicyIdentifier instanceof AsnNull)
		{
		    // signaturePolicyImplied, which shall not be used according to ETSI EN 319 122-1
			Logger.logWarning("Found a signaturePolicyImplied choice. It shall not be used according to ETSI EN 319 122-1 V1.1.0.");
		}
		else
		{
            // process the SignaturePolicyId
            Asn1Collection policyInfo = (Asn1Collection)signaturePolicyIdentifier;
            // The elements are cast without checks. An unexpected structure throws
            // ClassCastException, not ParseException.
            this.policyId = (ASN1ObjectIdentifier)policyInfo.getElement(0);
            Asn1Collection policyHash = (Asn1Collection)policyInfo.getElement(1);
            this.hashAlgorithm = new AlgorithmIdentifier((Asn1Collection)policyHash.getElement(0));
            try
            {
                this.hashValue = ((ASN1OctetString)policyHash.getElement(1)).getValue2();
            }
            catch (IOException ex)
            {
                throw new ParseException("IOException in sigPolicyHash: " + ex.getMessage(), 0);
            }
            // Qualifiers are optional and only present when there is a third element. Otherwise
            // the field stays null.
            if (policyInfo.size() > 2)
            {
                this.qualifiers = (Asn1Collection)policyInfo.getElement(2);
            }
		}
	}
	
	/**
	 * Method to return a pretty print of the attribute as a string.
	 * 
     * @param indent String used for the indent.
     * @param firstLineHasIndentAlready Flag to indicate if the indent string has to be set or not.
	 * @return Attribute as pretty print string.
	 */
	@Override
	public String format3(String indent, boolean firstLineHasIndentAlready) throws ParseException
	{
		String nextIndent = indent + "    ";
		StringBuffer sb = new StringBuffer();
		
		// indent handling
		if (firstLineHasIndentAlready)
		{
			sb.append(indent);
		}
		sb.append("{\n");
		
		// some data from the attribute
		sb.append(this.getType().format3(nextIndent, true) + '\n');
		if (null != this.policyId)
		{
            sb.append(nextIndent + "Signature policy ID = " + this.policyId + '\n');
		}
        if (null != this.hashAlgorithm)
        {
            sb.append(nextIndent + "hashAlgorithm = " + this.hashAlgorithm.format3(nextIndent, false) + '\n');
        }
        if (null != this.hashValue)
        {
            sb.append(nextIndent + "hashValue = " + HexUtil.toHex(this.hashValue) + '\n');
        }
        if (null != this.qualifiers)
        {
            sb.append(nextIndent + "sigPolicyQualifiers = " + this.qualifiers.format3(nextIndent, false) + '\n');
        }
		
		// the trailing brackets
		sb.append(indent + "}");
		
		return sb.toString();
	}
}
