/*
 * Parses a sequence of context-tagged integers [0] and [1] into two optional limits, and prints
 * each limit that is present as a German sentence on its own line. Any other tag stops parsing
 * with a ParseException whose offset is the tag number. A repeated tag overwrites the earlier
 * value.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class PolicyConstraints extends CertExtension
  {
    private AsnInteger requireExplicitPolicy = null;
    private AsnInteger inhibitPolicyMapping = null;

    public PolicyConstraints(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;

        Asn1Collection ext = (Asn1Collection)value;
        for (int i = 0; i < ext.size(); i++)
        {
            TaggedObject tag = (TaggedObject)ext.getElement(i);
            int tagno = tag.getTagNumber();
            switch (tagno)
            {
                case 0:
                    // getExplicit(2) unwraps the tag expecting universal tag 2, the ASN.1 INTEGER.
                    requireExplicitPolicy = (AsnInteger)tag.getExplicit(2);
                    break;
                case 1:
                    inhibitPolicyMapping = (AsnInteger)tag.getExplicit(2);
                    break;
                default:
                    throw new ParseException("unknown tag in polCnstr: " + tagno,tagno);
            }
        }
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        StringBuffer sb = new StringBuffer();
        String indent2 = indent + "    ";

        if (brIndent) sb.append(indent);

        if (null != requireExplicitPolicy)
        {
            sb.append("Eine von ");
            int limit = requireExplicitPolicy.toBigInteger().intValue();
            // A limit of 0 reads "dieser" (this CA); a limit of 3 reads "der 3. folgenden" (the
            // third following).
            if (0 == limit) sb.append("dieser");
            else sb.append("der " + limit + ". folgenden");
            sb.append(" CA festgelegte Richtlinie muss in allen nachfolgenden Zertifikaten der Kette enthalten sein.");
            sb.append('\n');
            // Each sentence ends with a newline plus indent2, so the next sentence starts at the
            // deeper indent.
            sb.append(indent2);
        }
        if (null != inhibitPolicyMapping)
        {
            sb.append("Das Ersetzen von Richtlinien durch gleichwertige ist in allen nachfolgenden Zertifikaten der Kette nicht erlaubt");
            int limit = inhibitPolicyMapping.toBigInteger().intValue();
            // For 0 the plain sentence stands; for 2 a clause is appended that names the 2nd
            // following certificate.
            if (0 != limit) sb.append(" (beginnend mit dem " + limit + ". folgenden Zertifikat)");
            sb.append('\n');
            sb.append(indent2);
        }
        // drop the trailing line break and indent
        sb.setLength(sb.length() - indent2.length() - 1);

        return sb.toString();
    }
  }
