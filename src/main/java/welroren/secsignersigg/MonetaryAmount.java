/*
 * Builds a monetary limit extension from either a decoded sequence or comma-separated text. It
 * stores the currency and the amount already scaled by its power of ten, and format3 prints the
 * amount followed by a currency name.
 */
package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.StringTokenizer;

class MonetaryAmount extends CertExtension
{
  private String currency;
  private BigInteger amount;
  
  /**
   * MonetaryLimit
   * <br>
   * MonetaryLimit ::= SEQUENCE
   * {
   *   currency       PrintableString,
   *   amount         INTEGER,
   *   exponent       INTEGER
   * }
   */
  public MonetaryAmount(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;

    BigInteger mantissa = null, exponent = null;
    if(value instanceof Asn1Collection)
    {
      Asn1Collection seq = (Asn1Collection)value;
      currency = seq.getElement(0).toString();
      AsnInteger i = (AsnInteger) seq.getElement(1);
      AsnInteger e = (AsnInteger) seq.getElement(2);
      mantissa = i.toBigInteger();
      exponent = e.toBigInteger();
    }
    else //value given as plain text: currency, amount, exponent
    {
      // Splits on commas, double quotes and spaces, so the text "EUR", 25, 2 yields the tokens
      // EUR, 25 and 2. A missing token throws NoSuchElementException.
      StringTokenizer st = new StringTokenizer(value.toString(), ",\" ");
      currency = st.nextToken();
      mantissa = new BigInteger(st.nextToken());
      exponent = new BigInteger(st.nextToken());
    }
    BigInteger ten = new BigInteger(new byte[] {10});
    
    // The amount is the mantissa times ten to the exponent, so 25 and 2 give 2500. A negative
    // exponent makes BigInteger.pow throw ArithmeticException.
    this.amount = mantissa.multiply(ten.pow(exponent.intValue()));
  }
  
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(indent);
    sb.append(amount);
    sb.append(" ");
    // The currency code is looked up with a "cur" prefix and printed as is when no name is found.
    sb.append(NetworkSetup.getOidNameOrDefault("cur" + currency , currency));
    return sb.toString();
  }
}
