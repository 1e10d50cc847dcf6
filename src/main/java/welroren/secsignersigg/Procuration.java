/*
 * Parses a procuration certificate extension into an optional issuer name and type, throwing
 * ParseException for shapes it does not handle. It works from the end of the sequence: the last
 * element must be a [3] tagged choice, possibly inside a single inner sequence. The element before
 * it may carry the type under tag [2].
 */
package welroren.secsignersigg;

import java.text.ParseException;

class Procuration extends CertExtension
{
  private X500Name certificateIssuer;
  private AsnObject type = null;
  
  /**
   * Certificate extension ISIS procuration
   */
  public Procuration(ASN1ObjectIdentifier oid,  boolean critical,  AsnObject value) throws ParseException
  {
    super.oid       = oid;
    super.critical  = critical;
    super.value2    = value;
    Asn1Collection seq = (Asn1Collection) value;
    // A lone inner sequence whose first element is tagged is unwrapped, and seq refers to it for
    // the rest of the constructor. Any other trailing sequence throws.
    AsnObject last = seq.getElement(seq.size() - 1);
    if(last instanceof Asn1Collection)
    {
      if(seq.size() == 1 && (((Asn1Collection)last).size() > 0 && ((Asn1Collection)last).getElement(0) instanceof TaggedObject))
      {
        //content wrapped in an inner sequence, continue with it
      }
      else
      {
        throw new ParseException("Certificate extension: ISIS procuration: certRef not implemented", 0);
      }
      seq = (Asn1Collection)last;
      last = seq.getElement(seq.size() - 1);
    }
    int tn = ((TaggedObject)last).getTagNumber();
    if(tn != 3)
    {
    	throw new ParseException("Certificate extension: ISIS procuration: wrong tag", 0);
    }
    // The [3] content must itself be a tagged choice; a sequence there is rejected.
    last = ((TaggedObject)last).getImplicit();
  	if(last instanceof Asn1Collection)
  	{
  		throw new ParseException("Certificate extension: ISIS procuration: certRef not implemented", 0);
  	}
    TaggedObject taggedObject = (TaggedObject) last;
    switch(taggedObject.getTagNumber())
    {
      case 4:
      {
        try
        {
          // Tag [4] holds the issuer name. Implicit content is tried first; if it is not a
          // collection, the explicit SEQUENCE is read instead. Other tags leave the issuer null.
          this.certificateIssuer = new X500Name((Asn1Collection)taggedObject.getImplicit());
        }
        catch(ClassCastException cce)
        {
          Logger.logDefault("Procuration: Trying implicit encoding for Name");
          this.certificateIssuer = new X500Name((Asn1Collection)taggedObject.getExplicit(Asn1Type.SEQUENCE));
        }
      }
      default:;
    }
    if(seq.size() > 1)
    {
      // The type is read from the second-to-last element only when that element has tag [2]. The
      // element must be a tagged object, or ClassCastException is thrown.
      taggedObject = (TaggedObject) seq.getElement(seq.size() - 2);
      if(taggedObject.getTagNumber() == 2)
      {
        type = taggedObject.getImplicit();
      }
    }
  }
  public X500Name getCertificateIssuer()
  {
    return this.certificateIssuer;
  }
  public String getTypeString()
  {
  	return (type != null) ? type.toString() : null;
  }
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    String ind = indent + "    ";
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(indent);
    sb.append("{\n");
    if(type != null)
    {
      sb.append(ind + "type = " + type.format3(ind, false));
      sb.append('\n');
    }
    if(this.certificateIssuer != null) sb.append(this.certificateIssuer.format3(ind, true) + '\n');
    sb.append(indent);
    sb.append('}');
    return sb.toString();
  }
}
