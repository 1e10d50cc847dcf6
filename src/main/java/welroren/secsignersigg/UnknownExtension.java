/*
 * Certificate extension that casts its value to an enumerated type, so any other value throws
 * ClassCastException, and formats it through that value's own format3.
 */
package welroren.secsignersigg;

/**
 * Certificate extension whose value is an enumerated value.
 */
class UnknownExtension extends CertExtension
{
  private AsnEnumerated content;
  
  public UnknownExtension(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value)
  {
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;
    this.content    = (AsnEnumerated) value;
  }
  
  @Override
  public String format3(String ind, boolean fNewline)
  {
    return this.content.format3(ind, fNewline);
  }
}
