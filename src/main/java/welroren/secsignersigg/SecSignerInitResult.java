package welroren.secsignersigg;

/**
 * Result of the SecSigner init, holding the signature, authentication and
 * decryption certificates, or an exception if the init was canceled.
 */
public class SecSignerInitResult {

  /** Constructor taking the certificates. */
  public SecSignerInitResult (byte[] sigCert__, byte[] authCert__, byte[] decCert__) {
    sigCert = sigCert__;
    authCert = authCert__;
    decryptCert = decCert__;
  }


  /** Constructor for a canceled init.
   */
  public SecSignerInitResult () {
    // A canceled result has null certificates and holds an exception with status 602.
    initException = new SecSignerException
      (602,
       "Init canceled");
  }


  /** Throws the stored exception if an error occurred.
   * @exception SecSignerException if error occurred
   */
  protected void checkError () throws SecSignerException {
    // The same exception instance is thrown on every call. A result built with certificates never
    // throws here.
    if (null != initException)
      throw initException;
  }


  /** Signature certificate.
   * @return byte array containing the certificate
   */
  public byte[] getSigCert () {
    return sigCert;
  }


  /** Authentication certificate.
   * @return byte array containing the certificate
   */
  public byte[] getAuthCert () {
    return authCert;
  }


  /** Decryption/Encryption certificate.
   * @return byte array containing the certificate
   */
  public byte[] getDecryptCert () {
    return decryptCert;
  }


  // MEMBERS - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  private byte[] sigCert; //!< Signature certificate
  private byte[] authCert; //!< Authentication certificate
  private byte[] decryptCert; //!< Decryption/Encryption certificate

  /** The exception to throw. */
  private SecSignerException initException;

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
}
