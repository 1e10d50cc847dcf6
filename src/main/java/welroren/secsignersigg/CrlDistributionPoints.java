/*
 * Parses a CRL distribution points extension. The constructor walks the tagged fields of each
 * distribution point and hands each field to parseDistributionPoint, which stores names, reason
 * flags and CRL issuers in fields shared by all points. Names and issuers from every point
 * therefore end up in one list each. format3 renders whatever was collected as nested braced
 * sections and leaves out empty ones.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Vector;

/**
 * 
 * CRLDistPointsSyntax ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint
 * 
 * DistributionPoint ::= SEQUENCE 
 * {
 *   distributionPoint       [0]     DistributionPointName OPTIONAL,
 *   reasons                 [1]     ReasonFlags OPTIONAL,
 *   cRLIssuer               [2]     GeneralNames OPTIONAL 
 * } 
 * 
 * DistributionPointName ::= CHOICE 
 * {
 *   fullName                [0]     GeneralNames,
 *   nameRelativeToCRLIssuer [1]     RelativeDistinguishedName 
 * }
 * 
 * ReasonFlags ::= BIT STRING 
 * {
 *   unused                  (0),
 *   keyCompromise           (1),
 *   cACompromise            (2),
 *   affiliationChanged      (3),
 *   superseded              (4),
 *   cessationOfOperation    (5),
 *   certificateHold         (6)
 * }
 */
class CrlDistributionPoints extends CertExtension
{
  /**
   * The first three constants are matched against the context tags of a distribution point's
   * fields: [0] name, [1] reasons and [2] issuer. The first two are also reused for the inner name
   * choice, where [0] is a full name and [1] a relative name.
   */
  private final int distPointFullName         = 0;
  private final int distPointNameRelative     = 1;
  private final int distPointOther            = 2;
  private final int distPointUnused           = 0;
  private final int distPointUnusedAlt        = 1;
  
  /**
   * The reason flags hold the bits of the most recently parsed reasons field; a later distribution
   * point with reasons replaces the earlier values.
   */
  private boolean unusedReason            = false;
  private boolean keyCompromise           = false;
  private boolean caCompromise            = false;
  private boolean affiliationChanged      = false;
  private boolean superseded              = false;
  private boolean cessationOfOperation    = false;
  private boolean certificateHold         = false;
  /**
   * Holds GeneralName objects for full names and raw Asn1Collection objects for relative names;
   * format3 casts every element to AsnObject.
   */
  private Vector distributionPoints  = new Vector(); //GeneralName entries or unparsed RDN sequences
  private Vector crlIssuers          = new Vector(); //GeneralName entries
  
  /**
   * certificate-extension: id-ce-cRLDistributionPoints
   * @param oid ASN1ObjectIdentifier
   * @param isCritical boolean
   * @param value AsnObject
   */
  public CrlDistributionPoints(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;
    Asn1Collection asnSequence = (Asn1Collection) value;

    for(int i=0; i < asnSequence.size(); i++)
    {
      // Each distribution point is itself a sequence whose elements must all be tagged objects; a
      // non-tagged element throws ClassCastException.
      Asn1Collection disPoint = (Asn1Collection) asnSequence.getElement(i);
      for(int n=0; n < disPoint.size(); n++)
      {
        TaggedObject tobj = (TaggedObject) disPoint.getElement(n);
        parseDistributionPoint(tobj);
      }
    }
  }
  
  /**
   * Dispatches one tagged field of a distribution point by its tag number and throws
   * ParseException for any tag other than 0, 1 or 2.
   */
  private final void parseDistributionPoint(TaggedObject tobj) throws ParseException
  {  
    int taggedObjectTag = tobj.getTagNumber();
    switch(taggedObjectTag)
    {
        case distPointFullName:
        {
          // The [0] field carries its name choice implicitly, so getImplicit yields the inner
          // tagged choice, whose tag selects a full name or a relative name.
          TaggedObject reasons = (TaggedObject) tobj.getImplicit();
          int reasonTag = reasons.getTagNumber(); 
          switch(reasonTag)
          {
            case distPointFullName:
            {
              // Each element of the full-name sequence becomes one GeneralName, so three names add
              // three entries.
              Asn1Collection seq = (Asn1Collection) reasons.getExplicit(Asn1Type.SEQUENCE);
              for(int j=0; j < seq.size(); j++)
              {
                GeneralName dp = new GeneralName((TaggedObject) seq.getElement(j));
                distributionPoints.addElement(dp);
              }
            }
            break;
            case distPointNameRelative:
            {
              Asn1Collection seq  = (Asn1Collection) reasons.getExplicit(Asn1Type.SEQUENCE);
              // The relative name is stored unparsed and is later printed by the collection's own
              // format3.
              distributionPoints.addElement(seq); //RDN, not parsed
            }
            break;
            default:
            {
              throw new ParseException("CRLDistPoints unknown distPoint tag: "+reasonTag, 0);
            }
          }
        }
        break;
        case distPointNameRelative: //ReasonFlags
        {
          // Bit i of the bit string sets the flag for reason i. For example, bits 1 and 5 set only
          // keyCompromise and cessationOfOperation, and every unset bit resets its flag to false.
          AsnBitString bs = (AsnBitString) tobj.getExplicit(Asn1Type.BIT_STRING);
          unusedReason          = bs.isBitSet(0);
          keyCompromise         = bs.isBitSet(1);
          caCompromise          = bs.isBitSet(2);
          affiliationChanged    = bs.isBitSet(3);
          superseded            = bs.isBitSet(4);
          cessationOfOperation  = bs.isBitSet(5);
          certificateHold       = bs.isBitSet(6);
        }
        break;
        case distPointOther: //cRLIssuer
        {
          // CRL issuers from every distribution point are appended to the one shared list.
          Asn1Collection seq = (Asn1Collection) tobj.getExplicit(Asn1Type.SEQUENCE);
          for(int j=0; j < seq.size(); j++)
          {
            GeneralName dp = new GeneralName((TaggedObject) seq.getElement(j));
            crlIssuers.addElement(dp);
          }
        }
        break;
        default:
        {
          throw new ParseException("CRLDistPoints unknown tag: "+taggedObjectTag, 0);
        }
    }
  }

  @Override
  public ASN1ObjectIdentifier getOid()
  {
    return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_31); 
  }
  
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    String ind  = indent + "    ";
    String ind2 = indent + "        ";
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(indent);
    sb.append("{\n");

    // Each section is written only when it has content, so a value with no fields at all prints
    // just the outer braces.
    if(0 < this.distributionPoints.size())
    {
      sb.append(ind + "distribution points = \n");
      sb.append(ind + "{\n");
      for(int i=0; i < distributionPoints.size(); i++)
      {
        sb.append(((AsnObject)distributionPoints.elementAt(i)).format3(ind2, true) + '\n');
      }
      sb.append(ind + "}\n");
    }
    //ReasonFlags
    if( this.unusedReason || this.keyCompromise || this.caCompromise || affiliationChanged || 
        superseded        || this.cessationOfOperation || this.certificateHold)
    {
      sb.append(ind + "reasons = \n");
      sb.append(ind + "{\n");
      // Each set flag appends its label and then ind2, so that indentation lands before the next
      // label or before the closing brace line.
      if(unusedReason)         { sb.append("Unused\n");                sb.append(ind2); }
      if(keyCompromise)        { sb.append("Key compromise\n");        sb.append(ind2); }
      if(caCompromise)         { sb.append("CA compromise\n");         sb.append(ind2); }
      if(affiliationChanged)   { sb.append("Affiliation changed\n");   sb.append(ind2); }
      if(superseded)           { sb.append("Superseded\n");            sb.append(ind2); }
      if(cessationOfOperation) { sb.append("Cessation of operation\n");sb.append(ind2); }
      if(certificateHold)      { sb.append("Certificate hold\n");      sb.append(ind2); }
      sb.append(ind + "}\n");
    }
    if(0 < this.crlIssuers.size())
    {
      sb.append(ind + "CRL issuers = \n");
      sb.append(ind + "{\n");
      for(int i=0; i < crlIssuers.size(); i++)
      {
        sb.append(((AsnObject)crlIssuers.elementAt(i)).format3(ind2, true) + '\n');
      }
      sb.append(ind + "}\n");
    }
    sb.append(indent + "}");
    return sb.toString();  
  }
}
