/*
 * Parses a declaration-of-majority extension, which is a tagged choice between a minimum age, a
 * full-age-at-country statement and a birth date, and keeps only the fields of the chosen
 * alternative. format3 picks its text by checking which field was filled.
 */
package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

class DeclarationOfMajority extends CertExtension
{
  /**
   * -1 marks that no minimum age was given; format3 tests for a non-negative value.
   */
  private int minimumAge = -1;
  /**
   * Defaults to true because the fullAge flag may be omitted from the sequence.
   */
  private boolean affirmative = true;
  private String country;
  private Date date;
  
  /**
   * DeclarationOfMajority
   * <br>
   * DeclarationOfMajority ::= CHOICE
   * {
   *   notYoungerThan   [0] INTEGER,
   *   fullAgeAtCountry [1] SEQUENCE
   *   {
   *     fullAge            BOOLEAN DEFAULT TRUE,
   *     country            PrintableString
   *   },
   *   dateOfBirth      [2] GeneralizedTime
   * }
   */
  public DeclarationOfMajority(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;

    TaggedObject t = (TaggedObject) value;
    switch(t.getTagNumber())
    {
      case 0:
      {
        AsnInteger i = (AsnInteger) t.getExplicit(Asn1Type.INTEGER);
        BigInteger bi = i.toBigInteger();
        // For integers too large for an int, intValue keeps only the low 32 bits.
        this.minimumAge = bi.intValue();
      } break;
      case 1:
      {
        int i = 0;
        Asn1Collection seq = (Asn1Collection)t.getExplicit(Asn1Type.SEQUENCE);
        // With two elements, the first is the boolean flag and i moves to 1. With one element, the
        // flag keeps its default and the country is read at index 0.
        if(seq.size() > 1)
        {
          AsnBoolean b = (AsnBoolean)seq.getElement(i++);
          affirmative = b.isTrue();
        }
        country = seq.getElement(i).toString();
      } break;
      case 2:
      {
        AsnTime t2 = (AsnTime)t.getExplicit(Asn1Type.GENERALIZEDTIME);
        date = t2.getTime();
      } break;
      default:
      {
        // The unknown tag number is passed as the error offset.
        throw new ParseException("unknown tag in decl. major.", t.getTagNumber());
      }
    }
  }
  
  @Override
  public String format3(String ind, boolean fNewline) throws ParseException
  {
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(ind);
    if(minimumAge >= 0)
    {
      sb.append("not younger than " + minimumAge);
    }
    else if(country != null)
    {
      if(!affirmative) sb.append("NOT ");
      sb.append("full age at country " + country);
    }
    else if(date != null)
    {
      sb.append(date.toString());
    }
    return sb.toString();
  }
}
