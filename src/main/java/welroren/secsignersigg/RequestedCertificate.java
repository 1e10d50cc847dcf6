/*
 * Decodes a requested-certificate extension into either a public key certificate or an attribute
 * certificate, chosen by the value's tag or by the absence of a tag, and formats whichever one was
 * set.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

/**
 * Certificate extension isis-req-cert: either a tagged public key certificate [0]
 * or attribute certificate [1], or an untagged certificate sequence.
 */
class RequestedCertificate extends CertExtension
{
  private X509Certificate2 publicKeyCertificate = null;
  private AttributeCertificate attributeCertificate = null;

  public RequestedCertificate(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException, IOException
  {
    super.oid      = oid;
    super.critical = isCritical;
    super.value2    = value;
    if(value instanceof TaggedObject)
    {
      TaggedObject tto = (TaggedObject) value;
      int tag = tto.getTagNumber();
      // Only tags 0 and 1 are accepted; the tag number is also passed as the error offset.
      if(tag < 0 || tag > 1)
      {
        throw new ParseException("Unknown tag in isis-req-cert: " + tag, tag);
      }
      // Tagged content is read implicitly as an octet string whose bytes hold the full certificate
      // encoding, which the certificate classes then parse themselves.
      ASN1OctetString oos = (ASN1OctetString) tto.getImplicit();
      byte[] encoding = oos.getValue();
      switch(tag)
      {
        case 0: publicKeyCertificate = new X509Certificate2(encoding);  break;
        case 1: attributeCertificate = new AttributeCertificate(encoding); break;
        default:;
      }
    }
    else
    { //untagged value: the certificate sequence itself
      this.publicKeyCertificate = new X509Certificate2( (Asn1Collection)value );
    }
  }

  public X509Certificate2 getPublicKeyCertificate()
  {
    return this.publicKeyCertificate;
  }
  
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    String ind = indent + "    ";
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(indent);
    sb.append("{\n");

    // After construction exactly one of the two fields is set, so when the public key certificate
    // is null the else branch prints the attribute certificate.
    if(null != this.publicKeyCertificate)
    {
      sb.append(ind + "publicKeyCertificate = " + this.publicKeyCertificate.format3(ind, true) + '\n');
    }
    else
    {
      sb.append(ind + "attributeCertificate = "  + this.attributeCertificate.format3(ind, true) + '\n');
    }
    
    sb.append(indent + "}");
    return sb.toString();
  }
}
