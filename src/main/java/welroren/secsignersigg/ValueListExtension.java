package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Extension whose value is a sequence of values, shown one per line.
 */
class ValueListExtension extends CertExtension
{
    private Asn1Collection values;

    public ValueListExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        // The value must be an Asn1Collection; any other AsnObject throws ClassCastException here.
        this.values = (Asn1Collection) value;
    }

    @Override
    public String format3(String indent, boolean brIndent) throws ParseException
    {
        String indent2 = indent + "    ";
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        sb.append("{\n");
        for (int i = 0; i < values.size(); i++)
        {
            // Each element is indented four spaces deeper and ends its own line; the closing brace
            // goes back to the outer indent.
            sb.append(values.getElement(i).format3(indent2, true) + '\n');
        }
        sb.append(indent + "}");
        return sb.toString();
    }
}
