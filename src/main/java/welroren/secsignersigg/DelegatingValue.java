/*
 * Certificate extension that keeps its decoded value as is and formats it by delegating to that
 * value's own format3.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class DelegatingValue extends CertExtension
{
  public DelegatingValue(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    this.oid       = oid;
    this.critical  = isCritical;
    this.value2    = value;
  }
  
  @Override
  public String format3(String ind, boolean fNewline) throws ParseException
  {
    return this.value2.format3(ind, fNewline);
  }
}
