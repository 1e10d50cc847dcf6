/*
 * Parses a CRL certificate-issuer extension into an X.500 name and formats that name. The
 * constructor rejects any value that is not exactly one general name carrying a directory name.
 */
package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Certificate extension CRLCertIssuer: a sequence holding exactly one
 * GeneralName, which must carry a directory name.
 */
class CrlCertIssuer extends CertExtension
{
  private X500Name issuerName = null; //derived from GeneralName
  
  public CrlCertIssuer(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    super.oid      = oid;
    super.critical = isCritical;
    super.value2    = value;
    Asn1Collection sequence = (Asn1Collection) value;
    int cnt = sequence.size();
    // An empty sequence and one with two or more names both throw, with the count in the message.
    if(1 != cnt)
    {
      throw new ParseException("CRLCertIssuer names "+cnt, 0);
    }
    GeneralName dp = new GeneralName((TaggedObject) sequence.getElement(0));
    this.issuerName = dp.getDirectoryName();
    if(null == this.issuerName)
    {
      throw new ParseException("CRLCertIssuer no name: "+dp, 0);
    }
  }

  @Override
  public ASN1ObjectIdentifier getOid()
  {
    // Returns a fixed identifier constant, not the oid passed to the constructor.
    return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_29); 
  }
  
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    return this.issuerName.format3(indent, fNewline);
  }
}
