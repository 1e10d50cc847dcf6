/*
 * Certificate extension that casts its value to an integer, so a non-integer value throws
 * ClassCastException, and formats it through that integer's own format3.
 */
package welroren.secsignersigg;

/**
 * Certificate extension whose value is an integer.
 */
class IntegerExtension extends CertExtension
{
  private AsnInteger integerValue;
  
  public IntegerExtension(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value)
  {
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;
    this.integerValue    = (AsnInteger) value;
  }
  
  @Override
  public String format3(String ind, boolean fNewline)
  {
    return this.integerValue.format3(ind, fNewline);
  }
}
