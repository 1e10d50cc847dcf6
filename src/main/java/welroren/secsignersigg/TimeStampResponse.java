package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

/**
 * Represents a time stamp response. It contains the status and the
 * optional time stamp token.
 * <pre>
 * TimeStampResp ::= SEQUENCE  {
 *     status                  PKIStatusInfo,
 *     timeStampToken          TimeStampToken     OPTIONAL }
 * </pre>
 */
class TimeStampResponse extends AsnObject implements Asn1Marker
{
  private TimeStampToken2 timeStampToken;
  private Asn1Collection response;
  private TimeStampResp status;
  
  /**
   * Creates a TimeStampResponse from an ASN1Collection.
   * @param sequence A Asn1Collection to create the TimeStampResponse from.
   */
  protected TimeStampResponse (Asn1Collection sequence) throws ParseException
  {
    parseSequence (sequence);
  } // TimeStampResponse


  /**
   * Creates a TimeStampResponse from a byte array.
   * @param response The byte[] containing the TSP-response from the TSA.
   */
  protected TimeStampResponse (byte[] response) throws ParseException, IOException
  {
    // skip a 5 byte prefix whose bytes 3 and 4 are CR/LF
    if (response [3] == 13 && response [4] == 10)
    {
      // Bytes 3 and 4 being CR and LF marks a five-byte prefix, which is dropped before DER
      // decoding. For example, a 100-byte input becomes a 95-byte body. An input shorter than five
      // bytes throws ArrayIndexOutOfBoundsException at the check.
      int    n2    = response.length - 5;
      byte[] body2 = new byte [n2];
      System.arraycopy (response, 5, body2, 0, n2);
      response = body2;
    }
    parseStream (new ByteArrayInputStream (response));
  } // TimeStampResponse


  /**
   * Parses the stream to build the TSP response.
   * @param asnStream An InputStream containing the TSP response 
   * from the TSA.
   */
  private final void parseStream (InputStream asnStream) throws ParseException, IOException
  {
    // Exactly one DER object is read. An ASN.1 NULL means no time stamp was returned, and any
    // non-collection type is rejected with its class name in the message.
    AsnObject asnObject = DerDecoder.readObject (asnStream);
    if (asnObject instanceof AsnNull)
    {
      throw new ParseException ("Timestamp is null", 0);
    } // if
    else if (asnObject instanceof Asn1Collection)
    {
      parseSequence ((Asn1Collection) asnObject);
    } // else if
    else
    {
      throw new ParseException ("Invalid TSP class: " + asnObject.getClass ().getName () + ", " + asnObject, 0);
    } // else 
  } // parseStream


  /**
   * Element 0 (PKIStatusInfo) is always parsed. The token is parsed only when a second element
   * exists, so for responses without one, timeStampToken stays null and every token getter throws
   * ParseException.
   */
  private final void parseSequence (Asn1Collection sequence) throws ParseException
  {
    // The original collection is kept so that getValue, encode and the length methods reproduce
    // the parsed structure instead of rebuilding it.
    this.response = sequence;
    status        = new TimeStampResp ((Asn1Collection) sequence.getElement (0));
    
    if (sequence.size () > 1)
    {
      try
      {
        // An IOException from token decoding becomes a ParseException, so callers see one
        // exception type. The original message is not carried over.
        timeStampToken = new TimeStampToken2 ((Asn1Collection) sequence.getElement (1));
      } // try
      catch (IOException ex)
      {
        throw new ParseException ("Cannot parse TimeStampToken.", 0);
      } // catch
    } // if
  } // parseSequence
  
  /**
   * Gets the TSA status code.
   * @return The TSA status code.
   */
  public int getStatusCode ()
  {
    return status.getStatus ();
  } // getStatusCode
  
  
  /**
   * Gets the TSA status text.
   * @return The TSA status text.
   */
  public String getStatusString ()
  {
    return status.getStatusDescription ();
  } // getStatusString   
  
  /**
   * Gets the TimeStampToken.
   * @return The time stamp token.
   */
  public TimeStampToken2 getTimeStampToken ()
  {
    return timeStampToken;
  } // getTimeStampToken
  
  /**
   * Gets the time stamp.
   * @return The time stamp.
   */
  public Date getGenTime () throws ParseException
  {
    // Every token-based getter starts with this null check, so a status-only response fails with
    // the same message everywhere.
    if (null == timeStampToken)
    {
      throw new ParseException ("No time stamp token", 0);
    }
    
    return timeStampToken.getTstInfo ().getGenTime ();
  } // getGenTime
  
  /**
   * Gets the message imprint from the TSTInfo of the TimeStampToken.
   * @return the message imprint
   */
  public MessageImprint getTstInfo () throws ParseException
  {
    if (null == timeStampToken)
    {
      throw new ParseException ("No time stamp token", 0);
    }
    
    return timeStampToken.getTstInfo ().getMessageImprint ();
  } // getTstInfo
  
  /**
   * Gets the hash algorithm.
   * @return The hash algorithm
   */
  public AlgorithmIdentifier getHashAlgorithm () throws ParseException
  {
    if (null == timeStampToken)
    {
      throw new ParseException ("No time stamp token", 0);
    }
      
    return timeStampToken.getSignerInfo ().getDigestAlgorithm ();
  } // getHashAlgorithm    
  
  /**
   * Gets the encryption algorithm.
   * @return the encryptionAlgorithm
   */
  public AlgorithmIdentifier getSignatureAlgorithm () throws ParseException 
  {
    if (null == timeStampToken)
    {
      throw new ParseException ("No time stamp token", 0);
    }
      
    return timeStampToken.getSignerInfo ().getDigestEncryptionAlgorithm ();
  } // getSignatureAlgorithm
  
  /**
   * Gets the serial number.
   * @return the serial number
   */
  public BigInteger getSerialNumber () throws ParseException
  {
    if (null == timeStampToken)
    {
      throw new ParseException ("No time stamp token", 0);
    }
      
    // This returns the nonce field of TSTInfo.
    return timeStampToken.getTstInfo ().getNonce ();
  } // getSerialNumber      
  
  /**
   * Gets the signing certificate.
   * @return the signing certificate
   */
  public X509Certificate2 getSigningCertificate () throws ParseException 
  {
    if (null == timeStampToken)
    {
      throw new ParseException ("No time stamp token", 0);
    }
    
    return timeStampToken.getSigningCertificate ();
  } // getSigningCertificate      
  
  /**
   * Gets the certificates.
   * @return TSA certificates
   */
  public X509Certificate2 [] getCertificates () throws ParseException
  {
    if (null == timeStampToken)
    {
      throw new ParseException ("No time stamp token", 0);
    }
      
    // This fails with the same ParseException as the other getters when the response carries no
    // token.
    return timeStampToken.getCertificates ();
  } // getCertificates
  
  /**
   * Gets the ContentInfo of the SignedData.
   * @return ContentInfo of the SignedData
   */
  public ByteSource getContentInfo () throws ParseException
  {
    if (null == timeStampToken)
    {
      throw new ParseException ("No time stamp token", 0);
    }
      
    return timeStampToken.getSignerInfoAt (0);
  } // getContentInfo
  
  
  @Override
  public byte [] getValue () throws IOException
  {
    return response.getValue ();
  } // getValue

  @Override
  public void encode (OutputStream asnOS) throws IOException
  {
    response.encode (asnOS);
  } // encode

  @Override
  public long valueLength ()
  {
    return response.valueLength ();
  } // valueLength

  @Override
  public long encodedLength ()
  {
    return response.encodedLength ();
  } // encodedLength

  
  /**
   * Status is always printed. The token block appears only when a token was parsed.
   */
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
    sb.append (ind1 + "status =\n");
    sb.append (status.format3 (ind1, true) + '\n');
   
    if (null != timeStampToken)
    {
      sb.append (ind1 + "time stamp token =\n");
      sb.append (timeStampToken.format3 (ind1, true) + '\n');
    }
    
    sb.append (indent + "}");
    return sb.toString ();
  } // format3
} // TimeStampResponse
