/*
 * Wraps an extension whose value is an ASN.1 time, keeps the decoded Date, and prints it in the
 * short date and time format of the default locale.
 */
package welroren.secsignersigg;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

class DateValue extends CertExtension
  {
    private Date date;

    public DateValue(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        this.date = ((AsnTime)value).getTime();
    }

    public Date getDate()
    {
        return date;
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        // getInstance uses the JVM default locale and time zone, so the same date can print
        // differently on different machines.
        DateFormat df = DateFormat.getInstance();
        sb.append(df.format(date));
        return sb.toString();
    }
  }
