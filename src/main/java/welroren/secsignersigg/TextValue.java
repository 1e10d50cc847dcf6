/*
 * Captures the toString text of an extension value at construction and prints it, with the indent
 * in front only when brIndent is set. getOid is inherited, unlike in the numbered TextValue
 * classes.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class TextValue extends CertExtension
  {
    private String text;

    public TextValue(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        this.text = value.toString();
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
