/*
 * Parses a profession-info sequence into an optional naming authority, the required profession
 * items, and optional OIDs, registration number and extra octets. It keeps the item texts as
 * strings for getProfessionItemNames. Encoding and length methods pass through to the original
 * sequence, and format3 prints each present field with its label.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Vector;

/**
 * 
 * ProfessionInfo ::= SEQUENCE
 * {
 *   namingAuthority [0] NamingAuthority OPTIONAL,
 *   professionItems SEQUENCE OF DirectoryString,
 *   professionOids SEQUENCE OF OBJECT IDENTIFIER OPTIONAL,
 *   registrationNumber PrintableString OPTIONAL,
 *   addProfessionInfo OCTET STRING OPTIONAL
 * }
 */
class ProfessionInfo extends AsnObject implements Asn1Marker
{
  private Asn1Collection sequence = null;
  private NamingAuthority namingAuthority = null;
  private Asn1Collection professionItems  = null;
  private Asn1Collection professionOids   = null;
  private AsnObject registrationNumber = null;
  private ASN1OctetString addProfessionInfo = null;
  
  /**
   * Filled once in the constructor with the toString of each profession item, in order.
   */
  private String professionItemNames[];
  
  public ProfessionInfo(Asn1Collection sequence) throws ParseException
  {
    this.sequence = sequence;
    int i = 0;
    // i is advanced ahead of time and stepped back when the first element is not tagged, so
    // professionItems is always read at index 0 or 1.
    AsnObject item = sequence.getElement(i++);
    if(item instanceof TaggedObject)
    {
      // The tagged authority is taken implicitly, so its content must be a collection.
      this.namingAuthority = new NamingAuthority((Asn1Collection)((TaggedObject)item).getImplicit());
    }
    else
    {
      i--;
    }
    this.professionItems = (Asn1Collection) sequence.getElement(i);
    Vector v = new Vector();
    for(int x=0;x < this.professionItems.size(); x++)
    {
      v.add(this.professionItems.getElement(x).toString());
    }
    this.professionItemNames = (String[]) v.toArray(new String[v.size()]);
    i++;
    if(sequence.size() > i)
    {
      item = sequence.getElement(i);
      // A collection after the items is taken as the OID list; otherwise that same element becomes
      // the registration number. For example, [items, PrintableString, octets] leaves
      // professionOids null.
      if(item instanceof Asn1Collection) //== SEQUENCE OF OID
      {
        this.professionOids = (Asn1Collection) item;
        i++;
      }
      if(sequence.size() > i)
      {
        this.registrationNumber = sequence.getElement(i);
        i++;
        if(sequence.size() > i)
        {
          // An element after the registration number must be an octet string, or
          // ClassCastException is thrown.
          this.addProfessionInfo = (ASN1OctetString) sequence.getElement(i);
        }
      }
    }
  }
  public String[] getProfessionItemNames()
  {
    return this.professionItemNames;
  }
  @Override
  public byte[] getValue() throws IOException
  {
    return sequence.getValue();
  }
  @Override
  public void encode(OutputStream os) throws IOException
  {
    sequence.encode(os);
  }
  
  @Override
  public long valueLength()
  {
    return sequence.valueLength();
  }
  
  @Override
  public long encodedLength()
  {
    return sequence.encodedLength();
  }
  
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    String ind = indent + "    ";
    StringBuffer sb = new StringBuffer();
    if(fNewline) sb.append(indent);
    sb.append("{\n");
    if(null!=this.namingAuthority)sb.append(ind+"namingAuthority = \n"+this.namingAuthority.format3(ind, true)+"\n");
                                  sb.append(ind+"professionItems = \n"+this.professionItems.format3(ind, true)+"\n");
    if(null!=this.professionOids) sb.append(ind+"professionOids = \n" +this.professionOids.format3(ind, true)+"\n");
    if(null!=this.registrationNumber) sb.append(ind+"registrationNumber = "+this.registrationNumber.toString()+"\n");
    if(null!=this.addProfessionInfo)  sb.append(ind+"addProfessionInfo = " +this.addProfessionInfo.toString()+"\n");
    sb.append(indent + "}");
    
    return sb.toString();
  }
}
