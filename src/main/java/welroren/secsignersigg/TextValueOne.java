/*
 * Keeps the toString text of an extension value from construction and prints it, with the indent
 * in front only when brIndent is set. getOid returns a fixed OID of its own, which can differ from
 * the oid field set by the constructor.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class TextValueOne extends CertExtension
  {
    private String text;

    public TextValueOne(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        this.text = value.toString();
    }

    @Override
    public ASN1ObjectIdentifier getOid()
    {
        return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_4);
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        sb.append(text);
        return sb.toString();
    }
  }
