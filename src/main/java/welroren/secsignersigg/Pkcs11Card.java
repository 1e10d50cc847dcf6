package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

/**
 * Signature card accessed through a PKCS#11 reader.
 */
class Pkcs11Card extends AbstractCardSigner implements SignatureProcessor
{
  private Pkcs11Reader reader;

  /**
   * The PIN lengths of this card's signature and authentication slots.
   */
  private int minPinLength;
  private int maxPinLength;
  private int authMinPinLength;
  private int authMaxPinLength;

  /**
   * The label is static and reassigned by each constructor, so getName returns the label of the
   * card created last.
   */
  public static String label = "PKCS#11 card";

  private long signSession = -1;
  private long authSession = -1;

  private int keyIndex = 0;
  private boolean loggedIn = false;

  public static Pkcs11Card create(Pkcs11Reader r, SmartCard index) throws CardStatusException, SecPkiException
  {
    String label = r.getTokenLabel(r.getSignatureSlot());
    // Tokens labelled "Bayern PKI" are given the multi-signature subclass.
    if (null != label && label.equalsIgnoreCase("Bayern PKI"))
    {
      return new Pkcs11MultiCard(r, index);
    }
    return new Pkcs11Card(r, index);
  }

  protected Pkcs11Card(Pkcs11Reader r, SmartCard index) throws CardStatusException, SecPkiException
  {
    super(index);
    reader = r;
    long slot = reader.getSignatureSlot();
    long slot1 = reader.getAuthSlot();
    minPinLength = reader.getMinPinLength(slot);
    maxPinLength = reader.getMaxPinLength(slot);
    // The authentication PIN lengths and session are only set when an authentication slot exists;
    // otherwise authSession stays at -1.
    if (0 <= slot1)
    {
      authMinPinLength = reader.getMinPinLength(slot1);
      authMaxPinLength = reader.getMaxPinLength(slot1);
    }
    label = reader.getTokenLabel(slot);

    signSession = reader.openSession(slot);
    if (0 <= slot1)
    {
      authSession = reader.openSession(slot1);
    }
  }

  /**
   * Logs in to the signature slot with the given PIN and signs the hash.
   *
   * @exception CardStatusException
   *              [EN] Thrown, if some card error occurred.
   * @exception SecPkiException
   *              [EN] Thrown when some other incident occurred.
   */
  @Override
  public byte[] signHashWithData(byte[] hash, byte[] nonce16hash, Digest dig, boolean isFinal, byte[] piv) throws CardStatusException,
      SecPkiException
  {
    loginSign(piv);
    return signMulti(hash, nonce16hash, dig, isFinal, false, null);
  }

  @Override
  public byte[] signStreamWithData(byte[] hash, byte[] nonce16hash, Digest dig, boolean isFinal, PinCallback pin)
      throws CardStatusException, SecPkiException
  {
    return signMulti(hash, nonce16hash, dig, isFinal, true, pin);
  }

  /**
   * Signs the hash, trying key indexes until the signature verifies against
   * the signature certificate.
   *
   * @param macData
   *          [EN] the hash, that shall be signed.
   * @param reprompt
   *          [EN] whether to log in through the reader's PIN pad first.
   * @exception CardStatusException
   *              [EN] Thrown, if some card error occurred.
   * @exception SecPkiException
   *              [EN] Thrown when some other incident occurred.
   */
  public byte[] signMulti(byte[] macData, byte[] nonce16hash, Digest dig, boolean isFinal, boolean reprompt, PinCallback pin)
      throws CardStatusException, SecPkiException
  {
    if (reprompt)
    {
      verifyPinWithPrompt(pin);
    }

    X509Certificate2 cert = null;
    try
    {
      // The certificate is parsed so each candidate signature can be verified by raw RSA: the
      // signature raised to the exponent, mod the modulus.
      cert = new X509Certificate2(readKeyInfo());
    }
    catch (Exception e)
    {
      throw new SecPkiException("Cannot parse the signature certificate to check the PKCS#11 signature: " + e.getMessage());
    }
    BigInteger modulus = new BigInteger(1, cert.getModulus());
    BigInteger expo = new BigInteger(1, cert.getPublicExponent());

    byte[] signedData = null;
    // Tries key indexes 0 to 9 in turn; if none unpads correctly, an error is thrown.
    for (int i = 0; i < 10; i++)
    {
      Logger.logInfo("PKCS#11 signing with key index " + i);
      signedData = reader.sign(signSession, macData, i);
      // toByteArray drops leading zero bytes, so the unpad check has to accept the shortened
      // padded block.
      byte[] dec = new BigInteger(1, signedData).modPow(expo, modulus).toByteArray();

      boolean ok = false;
      try
      {
        PkcsPadding.unpadSignedHash(dec, false, null);
        ok = true;
      }
      catch (ParseException e)
      {
        // possibly wrong key index
        Logger.logError("Padding check of signed challenge failed: " + e.getMessage() + ". Decrypted signature = " + HexUtil.toHex(dec)
            + ". Hash that should have been signed = " + HexUtil.toHex(macData));
      }
      if (ok)
      {
        return signedData;
      }
    }

    throw new SecPkiException("No PKCS#11 key index gave a signature whose padding checks against the signature certificate.");
  }

  /**
   * Signs the data with the authentication session, or the signature session
   * if there is none.
   *
   * @exception CardStatusException
   *              [EN] Thrown, if some card error occurred.
   * @exception SecPkiException
   *              [EN] Thrown when some other incident occurred.
   */
  @Override
  public byte[] signHash(byte[] data) throws CardStatusException, SecPkiException
  {
    // The authentication session is used when it exists, otherwise the signature session.
    long slot = (0 > authSession) ? signSession : authSession;
    return reader.sign(slot, data, keyIndex);
  }

  public void loginSign(byte[] pin) throws CardStatusException, SecPkiException
  {
    reader.login(signSession, pin);
  }

  public void verifyPinWithPrompt(PinCallback pin) throws CardStatusException, SecPkiException
  {
    // A null PIN makes the login go through the reader's PIN pad, and the callback is not used.
    reader.login(signSession, null);
  }

  public void reselectApplet() throws CardStatusException, SecPkiException
  {
    reader.closeSession(signSession);
    signSession = reader.openSession(reader.getSignatureSlot());
  }

  @Override
  public void appendData(byte[] part2) throws CardStatusException, SecPkiException
  {
    if (0 > authSession)
      loginSign(part2);
    else
      reader.login(authSession, part2);
    loggedIn = true;
  }

  public boolean verifyRecord(PinCallback pin) throws CardStatusException, SecPkiException
  {
    if (0 > authSession)
      verifyPinWithPrompt(pin);
    else
      reader.login(authSession, null);
    loggedIn = true;
    return true;
  }

  public boolean isVerified()
  {
    return loggedIn;
  }

  public byte[] readKeyInfo() throws CardStatusException, SecPkiException
  {
    byte[][] certs = reader.getCerts(signSession);
    // Selects the non-repudiation certificate, falling back to the first non-CA signature
    // certificate.
    int i = findCertIndex(certs, true, false, false);
    return certs[i];
  }

  public byte[] readPublicKey() throws CardStatusException, SecPkiException
  {
    byte[][] certs = reader.getCerts((0 > authSession) ? signSession : authSession);
    // Remembers the matching index so that signHash and signRaw use the same key index.
    keyIndex = findCertIndex(certs, false, true, false);
    return certs[keyIndex];
  }

  /**
   * CA certificates are skipped, and a certificate that fails to parse counts as having no flags.
   */
  private final int findCertIndex(byte[][] certs, boolean nonRep, boolean signature, boolean enc)
  {
    int first = -1;
    for (int i = 0; i < certs.length; i++)
    {
      boolean isCA = false;
      boolean isSignature = false;
      boolean isNonRep = false;
      boolean isEnc = false;
      try
      {
        X509Certificate2 cert = new X509Certificate2(certs[i]);
        CertExtension[] basicArr = cert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_19));
        if (null != basicArr)
        {
          BasicConstraints basic = (BasicConstraints) basicArr[0];
          isCA = basic.isCa();
        }
        CertExtension[] keyArr = cert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_15));
        if (null != keyArr)
        {
          KeyUsageExtension ku = (KeyUsageExtension) keyArr[0];
          isSignature = ku.isDigitalSignature();
          isNonRep = ku.isNonRepudiation();
          isEnc = ku.isKeyEncipherment();
        }
      }
      catch (Exception e)
      {
        Logger.logException(e);
        Logger.logDefault("PKCS#11 cert invalid " + i);
      }
      if (!isCA)
      {
        if ((nonRep && isNonRep) || (signature && isSignature) || (enc && isEnc))
        {
          return i;
        }
        if (0 > first && isSignature)
        {
          first = i;
        }
      }
    }
    // The signature fallback only applies when non-repudiation was requested; if nothing matches,
    // index 0 is returned.
    if (nonRep && 0 <= first)
    {
      return first;
    }
    Logger.logWarning("No EEcert with matching key usage flags in list of " + certs.length);
    return 0;
  }

  public byte[] signRaw(byte[] data) throws CardStatusException, SecPkiException
  {
    long slot = (0 > authSession) ? signSession : authSession;
    return reader.decrypt(slot, data, keyIndex);
  }

  public void writeData(byte[] pin, byte[] data) throws CardStatusException, SecPkiException
  {
    throw new SecPkiException("PIN change1 not supported yet");
  }

  @Override
  public void verifyHashes(byte[] nonce, byte[] challenge) throws CardStatusException, SecPkiException
  {
    throw new SecPkiException("PIN change2 not supported yet");
  }

  @Override
  public void finishSigning() throws CardStatusException, SecPkiException
  {
    throw new SecPkiException("PIN change3 not supported yet");
  }

  public boolean hasErrors()
  {
    return false;
  }

  @Override
  public void setHashes(byte[] nonce, byte[] challenge) throws CardStatusException, SecPkiException
  {
    throw new SecPkiException(BilingualStrings.getMessage(13000063));
  }

  public void reset() throws CardStatusException, SecPkiException
  {
    throw new SecPkiException(BilingualStrings.getMessage(13000063));
  }

  public boolean isComplete()
  {
    return false;
  }

  @Override
  public boolean isCancelled()
  {
    return true;
  }

  /**
   * @return [EN] The name of the decryption PIN.
   */
  @Override
  public String getStatus()
  {
    return "Verschlüsselungs-PIN";
  }

  @Override
  public byte[] getRandomBytes(final int datasize) throws CardStatusException, SecPkiException
  {
    byte[] data = new byte[datasize];
    // The token's random generator fills the buffer; datasize must not be negative.
    reader.genRandom(signSession, data);
    return data;
  }

  @Override
  protected void selectMasterFile() throws CardStatusException, SecPkiException
  {
    // no master file
    readKeyInfo(); // just a test
  }

  @Override
  public int getMinDataLength()
  {
    return minPinLength;
  }

  @Override
  public int getMaxDataLength()
  {
    return maxPinLength;
  }

  @Override
  public int getCount()
  {
    // These return the authentication PIN lengths, which stay 0 when there is no authentication
    // slot.
    return authMinPinLength;
  }

  @Override
  public int getIndex()
  {
    return authMaxPinLength;
  }

  @Override
  public void changeSecret() throws CardStatusException, SecPkiException
  {
    throw new SecPkiException(603, "PIN change4 not supported yet");
  }

  /**
   * [EN] Returns status of secure message channel after verification of MAC on
   * later when performing encryption.
   *
   * @return true, if token used Secure Messaging for last response.
   */
  @Override
  public boolean isSecureMessaging()
  {
    return false;
  }

  @Override
  public String getName()
  {
    return label;
  }

}
