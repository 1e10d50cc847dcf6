/*
 * Stores the toString text of an extension value once, at construction, and prints that text, with
 * the indent only when brIndent is set.
 */
package welroren.secsignersigg;

class PlainTextValue extends CertExtension
  {
    private String text;

    public PlainTextValue(ASN1ObjectIdentifier oid,boolean critical,AsnObject value)
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        // This constructor declares no ParseException because nothing here parses the value.
        this.text = value.toString();
    }

    @Override
    public String format3(String indent,boolean brIndent)
    {
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        sb.append(text);
        return sb.toString();
    }
  }
