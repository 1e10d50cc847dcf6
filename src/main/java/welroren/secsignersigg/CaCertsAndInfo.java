package welroren.secsignersigg;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds CA certificates keyed by IssuerSerial, together with optional
 * version information and a map keyed by number.
 */
class CaCertsAndInfo
{
  private Map<IssuerSerial, X509Certificate2[]> caCertsByIssuer;        
  private NamespaceMap issuerIndex;
  private Map<IssuerSerial, Integer> issuerVersions;
  private Map<Long, TrustedCaRecord> crlByNumber;


  /**
   * Creates a CaCertsAndInfo instance.
   * @param caCertsByIssuer The Map<IssuerSerial, X509Certificate2[]> of
   * CA certificates keyed by the IssuerSerial. This may not be null.
   * @param issuerVersions The (optional) Map<IssuerSerial, Integer> holding
   * versions of each CA certificate.
   * @param crlByNumber Map of records keyed by number.
   */
  public CaCertsAndInfo (Map<IssuerSerial, X509Certificate2[]> caCertsByIssuer, 
                         Map<IssuerSerial, Integer> issuerVersions, 
                         Map<Long, TrustedCaRecord> crlByNumber)
  {
    // The certificate map is required because the index is built from it next. The other two maps
    // may be null.
    if (null == caCertsByIssuer)
    {
      throw new NullPointerException ("CaCertsAndInfo constructor caCertsOfIssuer is null.");
    } // if
      
    this.caCertsByIssuer = caCertsByIssuer;  
    issuerIndex          = new NamespaceMap (caCertsByIssuer);
    this.issuerVersions  = issuerVersions;
    this.crlByNumber     = crlByNumber;
  } // CaCertsAndInfo


  /**
   * Adds certificates to this collection. Self-signed certificates and
   * subjects already present are skipped.
   * @param caCerts Array of X509Certificate2 certificates to add.
   */
  public void addCertificates (final X509Certificate2[] caCerts)
  {
    // A null array is ignored, but a null element inside it throws. Self-signed certificates are
    // skipped. Others are stored under their subject with a null serial, and an entry already
    // present under that key wins.
    if (caCerts != null)
    {
      for (int i = 0; i < caCerts.length; i++)
      {
        final X509Certificate2 caCert = caCerts [i];

        if (! caCert.getSubjectName ().equals (caCert.getIssuer ()) &&
            null == (caCertsByIssuer.get (new IssuerSerial (caCert.getSubjectName (), null))))
        {
          caCertsByIssuer.put (new IssuerSerial (caCert.getSubjectName (), null), new X509Certificate2 [] {caCert});
        } // if
      } // for
    } // if
  } // addCertificates


  /**
   * Gets the CA certificates stored for an IssuerSerial.
   * @param issuerSerial The IssuerSerial identifying a CA certificate to fetch.
   * @return An array of X509Certificate2 objects stored under the key, or null.
   */
  public X509Certificate2[] getCaCertificates (IssuerSerial issuerSerial)
  {
    return caCertsByIssuer.get (issuerSerial);
  } // getCaCertificates


  /**
   * Gets the version stored for an IssuerSerial.
   * @param issuerSerial The IssuerSerial identifying the certificate.
   * @return The version of the CA certificate or null if unknown.
   */
  public Integer getVersion (IssuerSerial issuerSerial)
  {
    // A null version map behaves like an unknown version.
    return issuerVersions == null ? null : (Integer) issuerVersions.get (issuerSerial);
  } // getVersion 


  /**
   * Checks whether the given code is one of the accepted codes.
   * @param reasonCode The code to check.
   */
  public static boolean isValidReasonCode (int reasonCode)
  {
    // The accepted codes are 0, 1, 3, 6, 7 and 9 through 25. The codes 2, 4, 5 and 8, negatives
    // and anything above 25 return false.
    return reasonCode == 0  || reasonCode == 1  || reasonCode == 3  || reasonCode == 6  ||
           reasonCode == 7  || reasonCode == 12 || reasonCode == 9  || reasonCode == 10 ||
           reasonCode == 11 || reasonCode == 13 || reasonCode == 14 || reasonCode == 15 ||
           reasonCode == 16 || reasonCode == 17 || reasonCode == 18 || reasonCode == 19 ||
           reasonCode == 20 || reasonCode == 21 || reasonCode == 22 || reasonCode == 23 ||
           reasonCode == 24 || reasonCode == 25;
  } // isValidReasonCode 
  

  public static boolean isNonBaseReason (int reasonCode)
  {
    // This is true for every code other than 0 and 1, including codes that isValidReasonCode
    // rejects.
    return (reasonCode != 0 && reasonCode != 1);
  } // isNonBaseReason
  
  
  @Override
  public String toString ()
  {
    // Every certificate under every key is listed, one line each, separated by CR LF.
    Iterator keyIt = caCertsByIssuer.entrySet ().iterator ();
    StringBuffer sb = new StringBuffer ();
    
    while (keyIt.hasNext ())
    {
      Map.Entry entry = (Map.Entry) keyIt.next ();
      X509Certificate2[] caCerts = (X509Certificate2[]) entry.getValue ();
      
      for (int i = 0; i < caCerts.length; i++)
      {
        X509Certificate2 cert = (X509Certificate2) caCerts [i];
        sb.append (cert.getSubjectName ().getDisplayName () + 
                   " with serialnumber " + cert.getSerialNumber () +
                   " issued by " + cert.getIssuer ().getDisplayName () +
                   ", valid not before " + cert.getNotBefore () + " and not after " + 
                   cert.getNotAfter () + "\r\n");
      } // for
    } // while
    
    return sb.toString ();
  } // toString


} // CaCertsAndInfo
