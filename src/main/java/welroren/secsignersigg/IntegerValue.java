/*
 * Reads an INTEGER extension value into an int, but prints the raw ASN.1 value through that
 * value's own format3.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class IntegerValue extends CertExtension
  {
    private int number;

    public IntegerValue(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        // intValue keeps only the low 32 bits of the BigInteger, so larger values wrap.
        this.number = ((AsnInteger)value).toBigInteger().intValue();
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        return value2.format3(indent,brIndent);
    }
  }
