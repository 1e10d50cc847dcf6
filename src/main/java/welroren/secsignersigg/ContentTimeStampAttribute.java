/*
 * Attribute whose single value is parsed as a TimeStampToken2 during construction, so a malformed
 * token fails at parse time.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

class ContentTimeStampAttribute extends Attribute {

  private TimeStampToken2 timeStamp;

  public ContentTimeStampAttribute(Asn1Collection values) throws ParseException {
    super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_20), values);
    // Both zero and several values are logged and rejected.
    if (values.size() != 1) {
        Logger.logError("contentTimeStampSet = " + values);
        throw new ParseException("ContentTimeStamp attribute shall have only one value.", 0);
    }

    try {
      // The IOException from the token is logged and rethrown as ParseException, which is what
      // `Attribute.parse` declares.
      this.timeStamp = new TimeStampToken2((Asn1Collection)values.getElement(0));
    }
    catch (IOException ex) {
       Logger.logException(ex);
       throw new ParseException("IOExceptioin in ContentTimeStamp attribute: " + ex.getMessage(), 0);
    }

  }

  public TimeStampToken2 getTimeStamp() {
    return timeStamp;
  }

  @Override
  public String format3(String indent, boolean prefixIndent) throws ParseException {
    String indent1 = indent + "    ";
    StringBuffer s = new StringBuffer();
    if (prefixIndent) s.append(indent);
    s.append("{\n");
    s.append(getType().format3(indent1, true) + '\n');
    // Prints the parsed token, not the raw value collection.
    s.append(timeStamp.format3(indent1, true)+"\n");
    s.append(indent + "}");
    return s.toString();
  }






}
