package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

/**
 * Represents an algorithm identifier used in the PKCS 7 standard, 
 * <pre>
 * AlgorithmIdentifier ::= SEQUENCE {
 *    algorithm            OBJECT IDENTIFIER,
 *    parameters           ANY DEFINED BY algorithm OPTIONAL }
 * </pre>
 */
class AlgorithmIdentifier extends AsnObject implements Asn1Marker
{
  private Asn1Collection sequence;
  private ASN1ObjectIdentifier algorithm;
  private AsnObject parameters;


  /**
   * Creates an AlgorithmIdentifier.
   * @param algorithm An object identifier describing the algorithm.
   * @param parameters The parameter describing the algorithm
   * or null for no parameters.
   */
  public AlgorithmIdentifier (ASN1ObjectIdentifier algorithm, AsnObject parameters)
  {
    // A null parameters argument is replaced by ASN.1 NULL, so objects built here always encode
    // two elements and getParameters never returns null for them.
    sequence        = new Asn1Collection (true);
    this.algorithm  = algorithm;
    this.parameters = parameters;
    sequence.addElement (this.algorithm);
    
    if (this.parameters == null)
    {
      this.parameters = new AsnNull ();
    } // if

    sequence.addElement (this.parameters);
  } // AlgorithmIdentifier

  /**
   * Creates an AlgorithmIdentifier
   * @param sequence A SequenceCollection for this AlgorithmIdentifier.
   * @throws ParseException if the contents of sequence don't fulfill
   * the requirements, i.e. an object identifier for the algorithm,
   * followed by optional parameters for the algorithm.
   */
  public AlgorithmIdentifier (Asn1Collection sequence) throws ParseException
  {
    this.sequence = sequence;
    parseFields ();
  } // AlgorithmIdentifier
  
  public void parseFields () throws ParseException
  {
    // Both fields are reset first, so a re-parse of a changed sequence leaves no stale parameters
    // behind.
    algorithm = null;
    parameters = null;
    
    AsnObject first = sequence.getElement (0);
    // The first element must be an object identifier. Anything else throws, with the element and
    // the whole sequence in the message.
    if (first instanceof ASN1ObjectIdentifier)
    {
      algorithm = (ASN1ObjectIdentifier) first;
    } // if
    else
    {
      throw new ParseException ("Algorithm must be object identifier, not "
                              + first + " in " + sequence, 0);
    } // else
    
    // Parameters are taken only when a second element exists. Otherwise getParameters returns
    // null, unlike objects built with the first constructor.
    if (size () > 1)
    {
      parameters = sequence.getElement (1);
    } // if    
  } // parseFields
  
  
  /**
   * Gets the object identifier identifying the algorithm.
   * @return The object identifier describing the algorithm.
   */
  public ASN1ObjectIdentifier getAlgorithm ()
  {
     return algorithm;
  } // getAlgorithm

  /**
   * Gets the possibly empty parameters used to describe the algorithm.
   * @return Parameters describing this algorithm or null for no parameters.
   */
  public AsnObject getParameters ()
  {
     return parameters;
  } // getParameters
  
  
  /**
   * Gets the number of elements this AlgorithmIdentifier is composed
   * of, at least 1, i.e. the object identifier requires 1 element,
   * parameters are optional and increase the count.
   * @return The size (number of elements) of this AlgorithmIdentifier.
   */
   public int size ()
   {
     return sequence.size ();
   } // size
  
  
  @Override
  public byte [] getValue ()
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
    String ind2 = indent + "        ";
    StringBuffer sb = new StringBuffer ();
    if (includeNewline)
    {
      sb.append (indent);
    } // if
        
    sb.append ("{\n");
    sb.append (ind1 + "algorithm =\n");
    sb.append (getAlgorithm ().format3 (ind2, true) + '\n');
   
    // Parameters are printed only when present.
    if (null != getParameters ())
    {
      sb.append (ind1 + "parameters =\n");
      sb.append (getParameters ().format3 (ind2, true) + '\n');
    }
    
    sb.append (indent);
    sb.append ("}");
    return sb.toString ();
  } // format3
} // AlgorithmIdentifier
