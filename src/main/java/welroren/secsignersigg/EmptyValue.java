/*
 * Keeps an extension's OID, criticality and raw value but prints nothing. format3 returns an empty
 * string and leaves out the indent even when brIndent is true.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class EmptyValue extends CertExtension
  {
    public EmptyValue(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
    }

    @Override
    public String format3(String indent,boolean brIndent)
    {
        return "";
    }
  }
