/*
 * Parses an issuing distribution point extension, validating the name fields and keeping only the
 * indirect CRL flag. The constructor loops over the tagged elements and dispatches on their tag
 * numbers. format3 prints the raw stored value rather than the parsed fields.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class IssuingDistributionPoint extends CertExtension
{
  private boolean indirectCrl;
  
  /**
   * IssuingDistributionPoint; the distribution point names are only checked,
   * the indirect CRL flag is kept.
   */
  public IssuingDistributionPoint(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    // Stays false unless a [4] element is present.
    this.indirectCrl = false;
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;
    Asn1Collection seq = (Asn1Collection) value;
    for(int i=0; i < seq.size(); i++)
    {
      // Every element must be a tagged object, otherwise ClassCastException stops parsing.
      TaggedObject elem = (TaggedObject) seq.getElement(i);
      switch(elem.getTagNumber())
      {
        case 0:
        {
          TaggedObject distPoint = (TaggedObject) elem.getImplicit();
          int tagDistPoInt = distPoint.getTagNumber();
          switch(tagDistPoInt)
          {
            case 0: //.fullName
            {
              Asn1Collection seq2 = (Asn1Collection)distPoint.getExplicit(Asn1Type.SEQUENCE);
              for(int j=0; j < seq2.size(); j++)
              {
                //parsed only to check the encoding
                new GeneralName((TaggedObject) seq2.getElement(j));
              }
            }
            break;
            case 1: //.nameRelativeToCRLIssuer, not parsed
            {
            }
            break;
            default:
            {
              // Inside the [0] field, only the full name [0] and relative name [1] choices are
              // accepted.
              throw new ParseException("Invalid tag " + tagDistPoInt +
                  " found in CRLIssuingDistributionPoint in DistributionPointName", 0);
            }
          }
        }
        break;
        case 4:
        {
          AsnBoolean elem2 = (AsnBoolean) elem.getExplicit(Asn1Type.BOOLEAN);
          this.indirectCrl = elem2.isTrue();
        }
        break;
        default:
        {
          try
          {
            // Any other tag is logged with the hex of the whole extension value and then skipped.
            // The empty catch keeps a logging failure from aborting the parse.
            Logger.logDefault("CRLIssueDistP: [" + elem.getTagNumber() + "] " + HexUtil.toHex(value.getEncoded()));
          }
          catch(Exception e)
          {
            //logging only
          }
        }
      }
    }
  }

  @Override
  public ASN1ObjectIdentifier getOid()
  {
    return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_28); 
  }
  
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    return super.value2.format3(indent, fNewline);  
  }
}
