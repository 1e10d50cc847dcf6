/*
 * Wraps a time sequence of seconds, microseconds and an optional sign, converting each to a
 * BigInteger. Encoding and length methods pass through to the wrapped sequence, and format3 prints
 * the values in decimal.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;

/**
 * 
 * Time ::= SEQUENCE
 * {
 *   seconds      INTEGER,
 *   microseconds INTEGER,
 *   sign         INTEGER OPTIONAL
 * }
 */

class TimeInfo extends AsnObject implements Asn1Marker
{
  private Asn1Collection sequence = null;
  private BigInteger seconds      = null;
  private BigInteger microseconds = null;
  private BigInteger sign         = null;
  
  public TimeInfo(Asn1Collection sequence) throws ParseException
  {
    this.sequence = sequence;
    // Elements 0 and 1 must be integers; a non-integer throws ClassCastException.
    seconds       = ((AsnInteger)sequence.getElement(0)).toBigInteger();
    microseconds  = ((AsnInteger)sequence.getElement(1)).toBigInteger();
    // The sign is read only when a third element exists; otherwise it stays null and format3
    // leaves it out.
    if(sequence.size() > 2) {
      sign = ((AsnInteger)sequence.getElement(2)).toBigInteger();
    }
  }
  
  @Override
  public void encode(OutputStream os) throws IOException
  {
    sequence.encode(os);
  }
  
  @Override
  public long encodedLength()
  {
    return sequence.encodedLength();
  }
  
  @Override
  public long valueLength()
  {
    return sequence.valueLength();
  }
  
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    String ind = indent + "    ";
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(indent);
    sb.append("{\n");
    // toString(10) prints decimal, so 90 seconds shows as "seconds = 90".
    sb.append(ind + "seconds = " + seconds.toString(10)  + '\n');
    sb.append(ind + "microseconds = " + microseconds.toString(10)  + '\n');
    if(null != sign) sb.append(ind + "sign = " + sign.toString(10)  + '\n');
    sb.append(indent + "}");
    return sb.toString();
  }
}
