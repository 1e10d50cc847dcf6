package welroren.secsignersigg;

/**
 * Credentials used in the TLS handshake: a certificate path together with
 * signing and decryption by the matching private key.
 */
interface TlsCredentials {

  /** Returns the certificate path of our credentials. */
  public X509Certificate2[] getCertificates() throws TlsException;

  /** Sign the implementation dependent data to be signed.   
   */
  public byte[] sign(byte[] data) throws TlsException;

  /** Decrypt the body data with our key.
   */
  public byte[] decrypt(byte[] body) throws TlsException;

  }
