/*
 * Wraps a naming-authority sequence and picks out its three optional fields by position and type.
 * All encoding methods pass through to the original sequence, so the encoded bytes stay the ones
 * that were parsed. format3 lists only the fields that were found.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

/**
 * 
 * NamingAuthority ::= SEQUENCE
 * {
 *   namingAuthorityId OBJECT IDENTIFIER OPTIONAL,
 *   namingAuthorityUrl IA5String OPTIONAL,
 *   namingAuthorityText DirectoryString OPTIONAL
 * }
 */
class NamingAuthority extends AsnObject implements Asn1Marker
{
  private Asn1Collection sequence = null;
  private ASN1ObjectIdentifier namingAuthorityId = null;
  private AsnObject namingAuthorityUrl  = null;
  private AsnObject namingAuthorityText = null;
  
  public NamingAuthority(Asn1Collection sequence) throws ParseException
  {
    this.sequence = sequence;
    // Each optional field is taken only while elements remain. i advances only past a field that
    // matched, so the next check looks at the same element.
    int i = 0;
    if(sequence.size() > i)
    {
      AsnObject item = sequence.getElement(0);
      if(item instanceof ASN1ObjectIdentifier)
      {
        namingAuthorityId = (ASN1ObjectIdentifier)item;
        i++;
      }
      if(sequence.size() > i)
      {
        item = sequence.getElement(i);
        // The URL is recognised only as an AsnUtf8String. For example, a sequence holding just a
        // UTF8 string stores it as the URL, not as the text.
        if(item instanceof AsnUtf8String)
        {
          namingAuthorityUrl = item;
          i++;
        }
        if(sequence.size() > i)
        {
          item = sequence.getElement(i);
          // Whatever element remains at i becomes the text, whatever its type; any further
          // elements are ignored.
          namingAuthorityText = item;
        }
      }
    }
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
    if(null!=this.namingAuthorityId)  sb.append(ind+"namingAuthorityId = "   +this.namingAuthorityId.toString()+"\n");
    if(null!=this.namingAuthorityUrl) sb.append(ind+"namingAuthorityUrl = "  +this.namingAuthorityUrl.toString()+"\n");
    if(null!=this.namingAuthorityText)sb.append(ind+"namingAuthorityText = " +this.namingAuthorityText.toString()+"\n");
    sb.append(indent + "}");
    return sb.toString();
  }
}
