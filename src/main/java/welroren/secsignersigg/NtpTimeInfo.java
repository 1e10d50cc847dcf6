/*
 * Parses a sequence of four time entries followed by an optional sequence of leap events, and
 * prints them as a brace block with one labelled line per entry. The first four elements are
 * required and must each be a sequence, because each one is cast and wrapped in a TimeInfo. The
 * fifth element, when present, is kept as raw ASN.1 objects. getOid returns a fixed OID whatever
 * was passed in.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Vector;

// NTP-Zeitinformation
class NtpTimeInfo extends CertExtension
  {
    private TimeInfo ntpTime;
    private TimeInfo offset;
    private TimeInfo delay;
    private TimeInfo expiration;
    private Vector leapEvents = new Vector();

    public NtpTimeInfo(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException
    {
      this.oid = oid;
      this.critical = critical;
      this.value2 = value;
        
      Asn1Collection tis = (Asn1Collection)value;
      // ntpTime, offset, delay, expiration, optional sequence of leap events
      this.ntpTime = new TimeInfo((Asn1Collection)tis.getElement(0));
      this.offset = new TimeInfo((Asn1Collection)tis.getElement(1));
      this.delay = new TimeInfo((Asn1Collection)tis.getElement(2));
      this.expiration = new TimeInfo((Asn1Collection)tis.getElement(3));
      // Elements after index 4 are ignored; only the fifth element is read as the leap list.
      if (tis.size() > 4)
      {
        Asn1Collection leaps = (Asn1Collection)tis.getElement(4);
        for (int i = 0; i < leaps.size(); i++)
          leapEvents.add(leaps.getElement(i));
      }
    }

    @Override
    public ASN1ObjectIdentifier getOid()
    {
      return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_601_10_4_1);
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        String indent2 = indent + "    ";
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        sb.append("{\n");
        sb.append(indent2); sb.append("NTP time = "); sb.append(ntpTime.format3(indent2,false) + '\n');
        sb.append(indent2); sb.append("offset = "); sb.append(offset.format3(indent2,false) + '\n');
        sb.append(indent2); sb.append("delay = "); sb.append(delay.format3(indent2,false) + '\n');
        sb.append(indent2); sb.append("expiration = "); sb.append(expiration.format3(indent2,false) + '\n');
        // The leap block is left out entirely when no events were parsed, which includes the case
        // where the fifth element was an empty sequence.
        if (leapEvents.size() > 0)
        {
          sb.append(indent2 + "leap events\n" + indent2 + "{\n");
          for (int i = 0; i < leapEvents.size(); i++)
            sb.append(((AsnObject)leapEvents.get(i)).format3(indent2,true) + "\n");
          sb.append(indent2 + "}\n");
        }
        sb.append(indent + "}");
        return sb.toString();
    }
  }
