package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

/**
 * Represents a time stamp token which is also a SignedData element.
 * <pre>
 * TimeStampToken ::= ContentInfo
 *     -- contentType is id-signedData ([CMS])
 *     -- content is SignedData ([CMS])
 * </pre>
 */
class TimeStampToken2 extends SignedData
{
	private SignerInfo signerInfo = null;
  private boolean checkPending = true;
  
  /**
   * Decodes the timeStampToken
   * @param timeStampToken The ASN1Collection containing the timeStampToken
   * @throws ParseException
   * @throws IOException
   */
  public TimeStampToken2 (Asn1Collection timeStampToken) throws ParseException, IOException
  {
    // The collection is re-encoded and handed to the SignedData byte parser. verifyContentType
    // then rejects any token whose encapsulated content type is not the TSTInfo identifier checked
    // below.
    super (timeStampToken.getEncoded ());
    validate ();
  } // TimeStampToken2


  /**
   * Checks if the encapsulated content type is id-ct-TSTInfo.
   */
  @Override
  public void validate () throws ParseException
  {
    checkContentType (ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_1_4);
  } // verifyContentType

  /**
   * Gets the content of the time stamp token.
   * @return the timeStampToken.content
   */
  public TstInfo getTstInfo () throws ParseException
  {
    // validate runs before the content is read while checkPending is set. Nothing shown here
    // clears it, so the check runs on every call.
    if (checkPending)
    {
      validate ();
    }

    return (TstInfo) super.signedData.getContentInfo ().getParsedContent ();
  } // getTstInfo


  /**
   * Gets the signing certificate.
   * @return Certificate reference to the certificate used to sign the TimeStampToken
   */
  public X509Certificate2 getSigningCertificate () throws ParseException
  {
    if (checkPending)
    {
      validate ();
    }
		
		return super.signedData.getSignerCertificate (0);
  } // getSigningCertificate

  /**
   * Gets the only SignerInfo of the time stamp token.
   * @return the SignerInfo
   */
  public SignerInfo getSignerInfo () throws ParseException 
  {
  	// A time stamp token must have exactly one signer. Zero or several SignerInfos throw, naming
  	// the count found.
  	int signerCount = super.signedData.getSignerCount ();
  	if (signerCount != 1)
    {
  		throw new ParseException ("TimeStampToken contains " + signerCount + " SignerInfos.", 0);
    } // if
  	return super.signedData.getSigner (0);
  }

  /**
   * This method skips the single-signer check, so an index outside the signer list fails inside
   * getSigner.
   */
  public HashIndexAttributeV3 getHashIndexes (int index)
  {
    return super.signedData.getSigner (index).getArchiveHashIndex ();
  } // getHashIndexes
    

  /**      
   * Checks the TSA signature and builds the first level of the certificate path.
   * @param signingTime The signing time of the signer of the message.
   * @param tokenCerts Referencing certificates to build the first level of the 
   * certificate chain.
   * @return If the chain of trust could be generated.
   */
  public boolean verifySignature (Date signingTime, Vector tokenCerts) throws ParseException, VerificationException
  {
    try
    {
      // Only signer 0 is verified, at the given time. IOException is logged and rethrown as
      // ParseException with the original message appended.
      return super.signedData.verify (0, signingTime, true, false, tokenCerts);
    } // try
    catch (IOException ex)
    {
      Logger.logException (ex);
      throw new ParseException ("Error while verifying signature of TimeStampToken object: " + ex.getMessage (), 0);
    } // catch
  } // verifySignature

} // TimeStampToken2
