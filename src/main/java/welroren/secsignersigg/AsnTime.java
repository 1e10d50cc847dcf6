/*
 * Converts between ASN.1 UTCTime or GeneralizedTime content and a Date in both directions. One
 * constructor parses DER content bytes into a Date shifted to UTC, keeping the seconds, fraction
 * and offset it found. The other builds the content text from a Date. Both paths leave the content
 * bytes in value, which valueLength, encodedLength and encode use; the generalized flag picks tag
 * 24 or 23.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

class AsnTime extends AsnObject implements Serializable {

  /**
   * Builds a new formatter on each call, so no formatter state is shared. It parses and prints in
   * GMT whatever the JVM default zone is.
   */
  private final SimpleDateFormat utcFormat() {
    SimpleDateFormat aFormat = new SimpleDateFormat("yyMMddHHmm");
    aFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    return aFormat;
  }

  private final SimpleDateFormat generalizedFormat() {
    SimpleDateFormat aFormat = new SimpleDateFormat("yyyyMMddHHmm");
    aFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    return aFormat;
  }

  /**
   * Parses yyMMddHHmm or yyyyMMddHHmm, then reads the text after it. That text is Z, an offset in
   * the form +hhmm or -hhmm, or two seconds digits. The seconds may be followed by a dot, fraction
   * digits, and then Z or an offset. Content that is too short, such as a ten-character UTCTime
   * with no zone, indexes past the end and is reported as a ParseException. Empty content leaves
   * time null.
   */
  protected AsnTime(byte[] content, boolean isGeneralized) 
    throws ParseException
  {
    super();
    setValue(content);
    int index = 2;
    generalized = isGeneralized;
    hasSeconds = false;
    String time = null;
    try {
      time = new String(content, "UTF-8");
    }
    catch(java.io.UnsupportedEncodingException e) {
      //JVM does not know UTF-8
      throw new ParseException("ASNTime does not know UTF-8. " + HexUtil . toHex(content) + ": " + e.getMessage(), 0);
    } 
    if (time.length() > 0) { //value could be of zero length
      try {
        Calendar cal = new GregorianCalendar();
        if(generalized) {
          //yyyyMMddHHmm
          this . time = generalizedFormat() . parse
           (time . substring(0, 12));
          index = 4;
          cal . setTime(this . time);
        }
        else {
          //yyMMddHHmm
          this . time = utcFormat() . parse
           (time . substring(0, 10));
          cal . setTime(this . time);
          // Keeps only the last two digits and maps them with pivot 50, so 49 becomes 2049 and 50
          // becomes 1950. This matches the span the Date constructor uses for UTCTime.
          int newYear = cal . get(Calendar.YEAR) % 100;
          if(newYear < 50)
            newYear = 2000 + newYear;
          else
            newYear = 1900 + newYear;
          cal . set(Calendar.YEAR, newYear);
        }
        // Example: for 20240315123045.5+0100, index is 4, so nextPos is 12. The character there is
        // the seconds digit 4, which takes the default branch.
        int nextPos = index + 8;
        char timeZone = time . charAt(nextPos);
        switch(timeZone) {
          case 'Z':
            /* UTC */
            break;
          case '+':
          case '-':
            parseOffset(time . substring(nextPos, nextPos + 5));
            break;
          default:
            //no timezone; seconds
            cal . set(java.util.Calendar.SECOND, Integer.parseInt(time . substring(nextPos, nextPos + 2)));
            hasSeconds = true;
            //check timezone
            int fractionPos;
            if(time . length() > nextPos + 2) {
              char dotOrZone = time . charAt(nextPos + 2);
              switch(dotOrZone) {
                case '-':
                case '+':
                  parseOffset(time.substring(nextPos + 2, nextPos + 7));
                  break;
                case '.':
                  fractionPos = nextPos + 3;
                  int afterFractPos = fractionPos;
                  // Continuing the example, fractionPos is 15 and the scan stops at 16 on '+', so
                  // fraction is 5 and +0100 is parsed. A fraction that runs to the end of the
                  // string ends in a ParseException through the catch below.
                  while(Character.isDigit(time . charAt(afterFractPos)))
                    afterFractPos++;
                  fraction = time . substring(fractionPos, afterFractPos);
                  switch(time . charAt(afterFractPos)) {
                    case '+':
                    case '-':
                      parseOffset(time.substring(afterFractPos, afterFractPos + 5));
                      break;
                    case 'Z':
                      //UTC
                      break;
                    default:
                      throw new ParseException("ASNTime after fraction " +
                                               time, 0);
                  }
                  break;
                case 'Z':
                  /* UTC */
                  break;
                default:
                  throw new ParseException("Invalid ASNTime: " + time, 0);
              }
            }
        }
        // The offset gives local time ahead of (+) or behind (-) UTC, so it is taken off.
        cal . add(Calendar.MINUTE, (positive ? -1 : 1) * (offsetHours * 60 + offsetMinutes));
        // Example: +0100 subtracts 60 minutes, so 12:30 local becomes 11:30 UTC. With no offset
        // every term is 0 and nothing moves.
        this . time = cal . getTime();
      } 
      catch (IndexOutOfBoundsException e)
        {
		    throw new ParseException("Invalid ASNTime '" + time + "': " + e.getMessage(), 0);
        }
    } 
  }

  /**
   * Picks GeneralizedTime when forced or when the year, read in the default zone, is outside 1950
   * to 2049. The offsets are zero, so the text ends in Z; a 2030 date gives 13 characters,
   * yyMMddHHmmssZ.
   */
  public AsnTime(Date inTime, boolean forceGeneralized) {
    super();
    Calendar cal = new GregorianCalendar();
    cal . setTime(inTime);
    int year = cal . get(Calendar.YEAR);
    if(forceGeneralized || year < 1950 || year > 2049)
      generalized = true;
    else
      generalized = false;
    time = inTime;
    offsetHours = 0;
    offsetMinutes = 0;
    hasSeconds = true;
    encodeContent();
    setValue(value);
  }

  /**
   * Expects a sign followed by hhmm; +0530 gives 5 hours, 30 minutes and positive true.
   */
  private final void parseOffset(String offset) {
    offsetHours = Integer.parseInt(offset.substring(1, 3));
    offsetMinutes = Integer.parseInt(offset.substring(3, 5));
    positive = offset.charAt(0) == '+';
  }

  private final void encodeContent() {
    StringBuffer concat = new StringBuffer();
    if(generalized)
      concat . append(generalizedFormat() . format(time));
    else
      concat . append(utcFormat() . format(time));
    if(hasSeconds) {
      SimpleDateFormat sFormat = new SimpleDateFormat("ss");
      concat . append(sFormat . format(time));
      if(null != fraction)
        concat . append('.' + fraction);
    }
    if(offsetHours == 0 && offsetMinutes == 0) {
      concat . append('Z');
    }
    else {
      DecimalFormat df = new DecimalFormat("00");
      concat . append(positive ? '+' : '-');
      concat . append(df . format(offsetHours));
      concat . append(df . format(offsetMinutes));
    }
    try {
      value = concat.toString().getBytes("UTF-8");
    }
    catch(java.io.UnsupportedEncodingException e) {
      //JVM does not know UTF-8
      throw new IllegalStateException("JVM does not know UTF-8: " + e . getMessage());
    }
  }

  public long valueLength() {
    return value . length;
  }

  /**
   * Counts the header by writing it to a scratch stream. Any tag below 31 takes one identifier
   * octet, so tag 4 gives the same count as the 23 or 24 that encode writes. Example: a 15-byte
   * value gives 17.
   */
  public long encodedLength() {
    try {
      ByteArrayOutputStream baosI = new ByteArrayOutputStream();
      long len = valueLength();
      return len + DerDecoder . writeHeader(baosI, 4,
				 false, false, len);
    } 
    catch (java.io.IOException e)
      {
	throw new Error("IOException baosI: " + e.getMessage());
      }
  }

  public void encode(OutputStream os)
    throws IOException
  {
    // 24: GeneralizedTime, 23: UTCTime
    DerDecoder . writeHeader(os, (generalized ? 24 : 23),
      false, false, valueLength());
    os.write(value);
  }

  public Date getTime() {
    return time;
  }

  public String format3(String lMargin, boolean indent) {
    SimpleDateFormat sDF = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss z");
    return formatWith(lMargin, indent, sDF);
  }

  public String formatDate(String lMargin, boolean indent) {
    SimpleDateFormat sDF = new SimpleDateFormat("dd.MM.yyyy");
    return formatWith(lMargin, indent, sDF);
  }
  
  private final String formatWith(String lMargin, boolean indent,
			    SimpleDateFormat sDF) {
    StringBuffer buf = new StringBuffer();
    if(indent)
      buf.append(lMargin);
    // With no parsed time, a null String is appended, which adds the text null.
    buf.append((null == time) ? null : sDF.format(time));
    return buf.toString();
  }

  
  //private data
  private Date time;
  /**
   * Offset read from the input and used again by encodeContent; time itself has already been
   * shifted to UTC.
   */
  private int offsetHours, offsetMinutes; 
  /**
   * Sign of the offset; when both offset fields are zero the sign has no effect.
   */
  private boolean positive;
  private boolean generalized;
  private boolean hasSeconds;
  /**
   * Fraction digits without the dot, or null when there were none.
   */
  private String fraction;
}
