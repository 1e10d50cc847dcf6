/*
 * Parses a sequence whose first element lists policy IDs, followed by an optional implicitly
 * tagged [0] max offset and [1] max delay. It prints the IDs as a nested brace block, followed by
 * whichever of the two limits are present. getOid returns a fixed OID regardless of the one
 * supplied.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Vector;

class TimingPolicy extends CertExtension
  {
    private Vector policyIds = new Vector();
    private TimeInfo maxOffset;
    private TimeInfo maxDelay;

    // sequence of policy IDs, then optional tagged max offset [0] and max delay [1]
    public TimingPolicy(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException
    {
      this.oid = oid;
      this.critical = critical;
      this.value2 = value;

      Asn1Collection foo = (Asn1Collection)value;
      // The first element is required and must be a sequence; its entries are kept as raw ASN.1
      // objects.
      Asn1Collection ids = (Asn1Collection)foo.getElement(0);
      for (int i = 0; i < ids.size(); i++)
        policyIds.add(ids.getElement(i));
      // The loop starts at 1 because element 0 is the ID list. A repeated tag replaces the earlier
      // time, and any tag other than 0 or 1 stops parsing.
      for (int i = 1; i < foo.size(); i++)
      {
        TaggedObject o = (TaggedObject)foo.getElement(i);
        int tagno = o.getTagNumber();
        switch (tagno)
        {
          case 0: // max offset
            maxOffset = new TimeInfo((Asn1Collection)o.getImplicit());
            break;
          case 1: // max delay
            maxDelay = new TimeInfo((Asn1Collection)o.getImplicit());
            break;
          default:
            throw new ParseException("unknown tag in timing policy: " + tagno,0);
        }
      }
    }

    @Override
    public ASN1ObjectIdentifier getOid()
    {
      return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_601_10_4_2);
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        String indent2 = indent + "    ";
        // indent3 is indent plus eight spaces, one level deeper than indent2, so each ID prints
        // inside the inner braces.
        String indent3 = indent + "        ";
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        sb.append("{\n");

        // The policy ID block is always printed; an empty list gives just the opening and closing
        // inner braces.
        sb.append(indent2 + "policy IDs\n" + indent2 + "{\n");
        for (int i = 0; i < policyIds.size(); i++)
            sb.append(((AsnObject)policyIds.get(i)).format3(indent3,true) + "\n");
        sb.append(indent2 + "}\n");
        if (null != maxOffset)
        {
            sb.append(indent2); sb.append("max offset = "); sb.append(maxOffset.format3(indent2,false) + '\n');
        }
        if (null != maxDelay)
        {
            sb.append(indent2); sb.append("max delay = "); sb.append(maxDelay.format3(indent2,false) + '\n');
        }

        sb.append(indent + "}");
        return sb.toString();
    }
  }
