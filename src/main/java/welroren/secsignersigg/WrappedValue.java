/*
 * Keeps an extension's OID, criticality and raw value without interpreting it, and formats it by
 * passing indent and brIndent straight to the raw value's own format3.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class WrappedValue extends CertExtension
  {
    public WrappedValue(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        return value2.format3(indent,brIndent);
    }
  }
