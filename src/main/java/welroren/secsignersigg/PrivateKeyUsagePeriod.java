/*
 * Parses a sequence of up to two context-tagged times, [0] and [1], into optional start and end
 * dates. It prints the dates that are present inside braces using Date.toString, so the output
 * follows the JVM default time zone. A repeated tag overwrites the earlier date.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Date;

class PrivateKeyUsagePeriod extends CertExtension
  {
    private Date notBefore;
    private Date notAfter;

    public PrivateKeyUsagePeriod(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;

        Asn1Collection x0 = (Asn1Collection)value;
        for (int i = 0; i < x0.size(); i++)
        {
            TaggedObject x1 = (TaggedObject)x0.getElement(i);
            int tagno = x1.getTagNumber();
            // The time is unwrapped, expecting universal tag 24 (the ASN.1 GeneralizedTime),
            // before the tag number is checked by the switch.
            AsnTime tm = (AsnTime)x1.getExplicit(24);
            switch (tagno)
            {
                case 0:
                    this.notBefore = tm.getTime();
                    break;
                case 1:
                    this.notAfter = tm.getTime();
                    break;
                default:
                    // Here the error offset is 0, not the tag number.
                    throw new ParseException("Unknown tag in PrivKeyPeriod: " + tagno,0);
            }
        }
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        StringBuffer sb = new StringBuffer();
        String indent2 = indent + "    ";

        if (brIndent) sb.append(indent);
        sb.append("{\n");
        // Either date may be missing, in which case its line is simply left out.
        if (null != notBefore)
        {
            sb.append(indent2);
            sb.append("not before = ");
            sb.append(notBefore);
            sb.append('\n');
        }
        if (null != notAfter)
        {
            sb.append(indent2);
            sb.append("not after = ");
            sb.append(notAfter);
            sb.append('\n');
        }
        sb.append(indent + "}");
        return sb.toString();
    }
  }
