/*
 * Parses a sequence of pairs, each an OID followed by a sequence of values, into a Hashtable keyed
 * by OID, and prints one "oid = values" line per entry inside braces. Lines come out in Hashtable
 * order, not input order, and a repeated OID keeps only its last values. Values are joined with no
 * separator. For one fixed OID each value is treated as a time and printed with formatDate. The
 * output ends with a newline after the closing brace.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;

class PolicyMap extends CertExtension
  {
    private Hashtable policies;

    public PolicyMap(ASN1ObjectIdentifier oid,boolean critical,AsnObject value)  throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;

        this.policies = new Hashtable();

        Asn1Collection asnmap = (Asn1Collection)value;
        for (int i = 0; i < asnmap.size(); i++)
        {
            Asn1Collection x = (Asn1Collection)asnmap.getElement(i);

            ASN1ObjectIdentifier oid2 = (ASN1ObjectIdentifier)x.getElement(0);
            Asn1Collection x2 = (Asn1Collection)x.getElement(1);
            policies.put(oid2,x2);
        }
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        String indent2 = indent + "    ";
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        sb.append("{\n");

        Enumeration eOid = policies.keys();
        while (eOid.hasMoreElements())
        {
            ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)eOid.nextElement();

            sb.append(oid.format3(indent2,true));
            sb.append(" = ");

            Asn1Collection value = (Asn1Collection)policies.get(oid);
            for (int i = 0; i < value.size(); i++)
            {
                AsnObject v = value.getElement(i);
                String s = null;
                // The cast to AsnTime happens only under this OID; any other type in that position
                // throws ClassCastException.
                if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_9_1))
                  s = ((AsnTime)v).formatDate(indent2,false);
                else
                  s = v.format3(indent2,false);
                sb.append(s);
            }
            sb.append('\n');
        }

        sb.append(indent);
        sb.append("}\n");
        return sb.toString();
    }
  }
