package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

/**
 * Class to implement our own custom signed attribut for signed Advanced Electronic Signatures (AdES).
 * The {@link SignatureTimeStampAttribute} or signatureTimeStampToken as 
 * defined in ETSI EN 319 122-1 V1.1.0
 * is defined by {@link TimeStampToken2} according to IETF [RFC 3161].
 * 
 *
 */
class SignatureTimeStampAttribute extends Attribute
{
	private TimeStampToken2 timeStampToken;
	
    /**
     * Constructor to build up the container holding the complete {@link SignatureTimeStampAttribute} for
     * a signed Advanced Electronic Signature (AdES) for a fresh data blob.
     * 
     * @param timeStampToken The {@link TimeStampToken2} to store in the attribute.
     */
    public SignatureTimeStampAttribute(TimeStampToken2 timeStampToken)
    {
        // <Attribute type>
        super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_14));
        
        // The check comes after super, so the attribute is already typed when null is rejected. No
        // half-filled values are added.
        if (null == timeStampToken)
        {
            throw new NullPointerException("timeStampToken is null in SignatureTimeStamp");
        }
        
        this.timeStampToken = timeStampToken;
        // The token is both kept in the field and added as the attribute's single value.
        getValues().addElement(timeStampToken);
    }
    
    /**
     * Constructor to build up the container holding the complete {@link SignatureTimeStampAttribute} for
     * a signed Advanced Electronic Signature (AdES).
     * 
     * @param signatureTimeStampTokenSet DER encoded instance of the attribute set.
     * @throws ParseException Thrown if something went wrong while parsing the attribute set.
     */
	public SignatureTimeStampAttribute(Asn1Collection signatureTimeStampTokenSet) throws ParseException
	{
		// <Attribute type>
		super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_14), signatureTimeStampTokenSet);
		
		// Exactly one time-stamp token is allowed. Empty sets and sets with several tokens are
		// rejected.
		if (signatureTimeStampTokenSet.size() != 1)
		{
			Logger.logError("signatureTimeStampSet = " + signatureTimeStampTokenSet);
			throw new ParseException("SignatureTimeStamp attribute shall have only one value.", 0);
		}
		
		// <signatureTimeStampToken>
		try
		{
			this.timeStampToken = new TimeStampToken2((Asn1Collection)signatureTimeStampTokenSet.getElement(0));
		}
		catch (IOException ex)
		{
			Logger.logException(ex);
			throw new ParseException("IOException in SignatureTimeStamp attribute: " + ex.getMessage(), 0);
		}
	}
	
	/**
	 * Method to return the RFC 3161 {@link TimeStampToken2} or signatureTimeStampToken
	 * stored in this attribute.
	 * 
	 * @return {@link TimeStampToken2} of this attribute.
	 */
	public TimeStampToken2 getTimeStampToken()
	{
		return this.timeStampToken;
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
        // The token is never null here, because both constructors either set it or throw.
        sb.append(this.timeStampToken.format3(nextIndent, true) + "\n");
		
		// the trailing brackets
		sb.append(indent + "}");
		
		return sb.toString();
	}
}
