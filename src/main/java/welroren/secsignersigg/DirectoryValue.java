/*
 * Holds a certificate extension whose value is a time, reports a fixed identifier from getOid, and
 * prints the time inside braces, one level deeper.
 */
package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Certificate extension whose value is a single time value.
 */
class DirectoryValue extends CertExtension
{
  private AsnTime content = null;
  
  public DirectoryValue(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;
    // A value that is not an AsnTime throws ClassCastException here, before the object is
    // complete.
    this.content    = (AsnTime) value;
  }
  
  @Override
  public ASN1ObjectIdentifier getOid()
  {
    return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_24); 
  }
  
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    String ind = indent + "    ";
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(indent);
    sb.append("{\n");
    sb.append(this.content.format3(ind, true) + '\n');
    sb.append(indent + "}");
    return sb.toString();
  }
}
