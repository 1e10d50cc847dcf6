package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

/**
 * Represents a collection of algorithm identifiers.
 */
class AlgorithmIdentifiers extends AsnObject implements Asn1Marker
{
  private Asn1Collection sequence;
 

  /**
   * Creates an empty list of algorithm identifiers.
   */ 
  public AlgorithmIdentifiers ()
  {
    sequence = new Asn1Collection (false);
  } // AlgorithmIdentifiers
 
 
  /**
   * Creates a list of algorithm identifiers from
   * an Asn1Collection.
   * @param sequence A Asn1Collection containing the algorithm
   * identifiers.
   */
  public AlgorithmIdentifiers (Asn1Collection sequence) throws ParseException
  {
    this.sequence = sequence;
    
    // Nested collections are replaced in place with AlgorithmIdentifier wrappers, which changes
    // the caller's sequence. Elements that are not collections stay as they are, and
    // getAlgorithmAt would fail to cast them.
    for (int i = 0; i < sequence.size (); i++)
    {
      AsnObject element = sequence.getElement (i);
      
      if (element instanceof Asn1Collection)
      {
        sequence.replaceElement (new AlgorithmIdentifier ((Asn1Collection) element), i);
      } // if
    } // for
  } // AlgorithmIdentifiers

 
  /**
   * No check for duplicates or for the element type is made.
   */
  public void add (AlgorithmIdentifier algorithm) throws ParseException
  {
    sequence.addElement (algorithm);
  } // add
  
  
  /**
   * This casts without checking. It relies on the constructor having wrapped every element.
   */
  public AlgorithmIdentifier getAlgorithmAt (int index) throws ParseException
  {
    return (AlgorithmIdentifier) sequence.getElement (index);
  } // getAlgorithmAt
  
 
  public int getCount () throws ParseException
  {
    return sequence.size ();
  } // getCount 
 
  
  @Override
  public byte [] getValue () throws IOException
  {
    return sequence.getValue ();
  } // getValue
  
  
  @Override
  public void encode (OutputStream asnOS) throws IOException
  {
    sequence.encode (asnOS);
  } // encode
  
  
  @Override
  public long valueLength ()
  {
    return sequence.valueLength ();
  } // valueLength
  
  
  @Override
  public long encodedLength ()
  {
    return sequence.encodedLength ();
  } // encodedLength


  @Override
  public String format3 (String indent, boolean includeNewline) throws ParseException
  {
    String ind1 = indent + "    ";
    StringBuffer sb = new StringBuffer ();
    if (includeNewline)
    {
      sb.append (indent);
    } // if
        
    sb.append ("{\n");
    
    for (int i = 0; i < getCount (); i++)
    {
      sb.append (getAlgorithmAt (i).format3 (ind1, true) + '\n');
    } // for
    sb.append (indent + "}");
    return sb.toString ();
  } // format3  
} // AlgorithmIdentifiers
