/*
 * Parses an admissions certificate extension from its decoded sequence into an optional authority
 * name and an array of admission entries, and renders them as an indented text block. The
 * constructor does all the parsing once; getAdmissions and format3 only read the stored results.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Vector;

/**
 * Admissions ::= SEQUENCE
 * {
 *   admissionAuthority GeneralName OPTIONAL,
 *   contentsOfAdmissions SEQUENCE OF Admission
 * }
 */
class Admissions extends CertExtension
{
  /**
   * Stays null when the sequence does not start with a tagged element.
   */
  private GeneralName admissionAuthority = null;
  private Admissions2[] admissions;
  
  /**
   * @param oid ASN1ObjectIdentifier
   * @param isCritical boolean
   * @param value AsnObject
   */
  public Admissions(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;
    Asn1Collection sequence = (Asn1Collection) value;
    int n = 0;
    // Index n tracks where the admissions list sits: it moves from 0 to 1 only when the first
    // element is tagged, so a sequence [tagged, list] reads the list at index 1.
    AsnObject item = sequence.getElement(n);
    if(item instanceof TaggedObject)
    {
      admissionAuthority = new GeneralName((TaggedObject)item);
      n++;
    }
    Vector v = new Vector();
    Asn1Collection admissionStrSeq = (Asn1Collection) sequence.getElement(n);
    for(int i=0; i < admissionStrSeq.size(); i++)
    {
      Asn1Collection adm = (Asn1Collection) admissionStrSeq.getElement(i);
      v.addElement(new Admissions2(adm));
    }
    this.admissions = (Admissions2[])v.toArray(new Admissions2[v.size()]);
  }
  public Admissions2[] getAdmissions()
  {
    return this.admissions;
  }
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    String ind = indent + "    ";
    String ind2 = indent + "        ";
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(indent);
    sb.append("{\n");
    if(null != this.admissionAuthority)
    {
      sb.append(ind+"admissionAuthority = " + this.admissionAuthority.format3(ind, false) + "\n");
    }
    // A single admission is printed directly at ind; two or more are wrapped in braces and
    // indented to ind2. With none, only the "admissions =" label line is written.
    boolean all = this.admissions.length > 1;
    sb.append(ind + "admissions = \n");
    if(all)
    { 
      sb.append(ind+"{\n");
    }
    for(int i=0; i < this.admissions.length; i++)
    {
      sb.append(this.admissions[i].format3(all ? ind2 : ind, true) + "\n");
    }
    if(all)
    {
      sb.append(ind+"}\n");
    }
    sb.append(indent + "}");
    return sb.toString();
  }
}
