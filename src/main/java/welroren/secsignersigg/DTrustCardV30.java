package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;

/**
 * Dieses Objekt repraesentiert eine D-Trust Card V3.0.
 */
class DTrustCardV30 extends PinChCard {
  /**
   * Erzeugt ein neues Objekt das eine D-Trust Card V3.0 repraesentiert.
   * @param card SmartCard Instanz fuer die Interaktion mit der Karte
   */
  protected DTrustCardV30(SmartCard card) throws CardStatusException,SecPkiException {
    super(card);
  }
  
  /**
   * Probes the card through a plain V3.0 instance first, then returns that instance or a new
   * subclass object on the same SmartCard, chosen by the card type in the card number.
   */
  public static DTrustCardV30 detect(SmartCard card) throws CardStatusException,SecPkiException
  {
    DTrustCardV30 tmpCard = new DTrustCardV30(card);
    String info = tmpCard.getTokenLabel();
    Logger.logInfo("tokenInfo " + info);

    byte[] cardNumber = tmpCard.getCardSerial();
    Logger.logInfo("Card number " + HexUtil.toHex(cardNumber));
    // Byte 5 is read below, so the card number needs at least 6 bytes; null or 5 bytes or fewer is
    // rejected before any indexing.
    if (null == cardNumber || cardNumber.length <= 5)
      throw new SecPkiException("D-Trust card V3.0 with illegal card number " +
                                HexUtil.toHex(cardNumber));

    // Kartentyp steht im oberen Nibble von Byte 5 der Kartennummer
    int ctType = 0x0F & (cardNumber[5] >> 4);
    // Type values: 1 and 2 keep the plain instance, 3 gives Multi, 4 gives Batch (at most 100
    // signatures per prepare or verify); any other value fails. For example, byte 5 = 0x4A gives
    // type 4.
    switch (ctType) {
      case 1:
      case 2:                                    
        return tmpCard;

      case 4:
        return new DTrustCardV30Batch(card);
        
      case 3:
        return new DTrustCardV30Multi(card);

      default:
        // The message shows the token label, not the numeric type that was rejected.
        throw new SecPkiException("D-Trust card V3.0 type " + info + " not supported.");
    }
  }
  
  /**
   * Erstellt eine Signatur fuer einen Hash mit dem Authentisierungsschluessel
   * (erstellt das Padding selbst).
   *
   * @param hash ein Hash
   *
   * @return die Signatur
   *
   * @throws CardStatusException bei Fehlern waehrend des Kommunizierens mit der Karte
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  @Override
  public byte[] signHash(byte[] hash)
  throws CardStatusException,SecPkiException
  {
    // The authentication key has to be selected before the decrypt-based signature is sent with
    // its path and reference.
    selectAuthKey();
    return computeSignature(hash, authKeyPath, authKeyRef.byteValue());
  }
  
  /**
   * Erstellt eine Signatur fuer einen Hash (erstellt PKCS#1 Padding Typ 1 selbst)
   * ueber die Decrypt-Funktion der Karte.
   *
   * @param hash ein Hash
   * @param objPath PKCS#15 Objekt-Pfad des Schluessels
   * @param keyRef MF-File Schluesselreferenz des Schluessels
   *
   * @return die Signatur
   *
   * @throws CardStatusException bei Fehlern waehrend des Kommunizierens mit der Karte
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  protected byte[] computeSignature(byte[] hash, ObjectPath objPath, int keyRef)
  throws CardStatusException,SecPkiException
  {
    // Hashes longer than 249 bytes are rejected before padding is tried.
    if (hash.length > 249)
      throw new SecPkiException("Hash is to long (" + hash.length + ").");    

    // A value of 0 means the modulus length is not known yet; reading the public key is meant to
    // set it, and the second check fails if it is still 0.
    if (0 == keyLength)
      readPublicKey();    

    if (0 == keyLength)
      throw new CardStatusException(0x6A,
                                    0x00,
                                    "Cannot compute signature with decrypt function, because " +
                                    "the length of the modulus is unknown");    
    
    // PKCS#1 type 1 padding is built here, sized to the modulus length, because the card only gets
    // the padded block through its decrypt function.
    byte[] padHash = PkcsPadding.pad(hash, keyLength, (byte)1);

    try {
      return sendDecrypt(padHash, objPath, keyRef);
    }
    catch (CardStatusException ex) {
      // Rethrows with the same status word split into its two bytes (for example 0x6982 gives 0x69
      // and 0x82) and a message that names the signature-by-decrypt path.
      throw new CardStatusException(ex.getStatusWord() >> 8, ex.getStatusWord() & 0x00FF,
                "Cannot compute signature with decrypt function.");
    }
  }
  
  /**
   * Sendet ein Internal Authenticate Kommando an die Karte.
   *
   * @param data Data to authenticate
   * @param objPath PKCS#15 Objekt-Pfad des Schluessels
   * @param keyRef MF-File Schluesselreferenz des Schluessels
   *
   * @return die Signatur
   *
   * @throws CardStatusException bei Fehlern waehrend des Kommunizierens mit der Karte
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  @Override
  protected byte[] sendInternalAuth(byte[] data, ObjectPath objPath, int keyRef)
  throws CardStatusException,SecPkiException
  {
    byte[] result = super.sendInternalAuth(data, objPath, keyRef);
    
    // isMaxSignaturesReached is always false on this card, so this branch never clears signed.
    if (isMaxSignaturesReached())
      signed = false;
    
    return result;
  }

  /**
   * Sendet ein Decrypt Kommando an die Karte.
   *
   * @param data Encrypted data
   * @param objPath PKCS#15 Objekt-Pfad des Schluessels
   * @param keyRef MF-File Schluesselreferenz des Schluessels
   *
   * @return die Signatur
   *
   * @throws CardStatusException bei Fehlern waehrend des Kommunizierens mit der Karte
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  @Override
  protected byte[] sendDecrypt(byte[] data, ObjectPath objPath, int keyRef)
  throws CardStatusException,SecPkiException
  {
    byte[] result;

    try {
      // A failed decrypt is rethrown unchanged; the only extra step is clearing signed on status
      // 0x6982.
      result = super.sendDecrypt(data, objPath, keyRef);
    }
    catch (CardStatusException ex) {
      // Sicherheitsstatus nicht erfuellt (0x6982): PIN muss erneut eingegeben werden.
      if (0x6982 == ex.getStatusWord()) {
        // Clearing signed makes the next signature ask for the PIN again.
        signed = false;
      }

      throw ex;
    }
    
    if (isMaxSignaturesReached())
      signed = false;
    
    return result;
  }
  
  /**
   * Liefert den Namen fuer das Token.
   * @return Der Name fuer das Token
   */
  @Override
  public String getName()
  {
    return "D-Trust card V3.0";
  }

  /**
   * Liefert true, wenn das max Zaehlwerk erreicht wurde; bei dieser Karte immer false.
   * @return true, wenn das max Zaehlwerk erreicht wurde.
   */
  private boolean isMaxSignaturesReached() {
  	return false;
  }

  /**
   * Format 2-Pins vorhanden?
   * @return true, wenn die Karte Format 2-Pins verwendet.
   */
  @Override
  protected boolean isFormat2Allowed() {
    return true;
  }
  
  /**
   * Setzt das Sicherheitsumfeld fuer eine Signatur.
   *
   * @param instruction Template-Tag (P2) des MSE-Kommandos
   * @param hashAlg Hash-Algorithmus
   * @param rsaPss true fuer RSA-PSS
   * @param objPath Pfad zum Objekt Verzeichnis
   * @param keyRef Key Reference
   *
   * @throws CardStatusException bei Fehlern waehrend des Kommunizierens mit der Karte
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  @Override
  protected void setSecEnv(int instruction, int hashAlg, boolean rsaPss,
      ObjectPath objPath, int keyRef)
  throws CardStatusException,SecPkiException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
      
    baos.write(0); // CLA
    baos.write(0x22); // INS (MSE)
    // P1 = Set fuer Berechnung
    baos.write(0x41);
    baos.write(instruction); // P2 (Template)
    // Lc counts the data bytes that follow. It is 3 for the key reference alone, 7 when the 4-byte
    // hash template is added, and 8 when the PSS hash template takes 5 bytes.
    if (instruction == 0xB6)
      if (rsaPss)
      	baos.write(0x08); // Lc
      else
        baos.write(0x07); // Lc
    else    	
      baos.write(0x03); // Lc

    baos.write(0x84); //Reference to private key or secret key
    baos.write(0x01); //Length of reference
    // The key reference goes out as 0x80 plus keyRef, so keyRef 1 is written as 0x81.
    baos.write(0x80 + keyRef); //keyRef
    
    // only add a Hash template for the digital signature template (0xB6)
    if (instruction == 0xB6)
    {
      // Extended ID (Hash Template)
      baos.write(0x89);
      if (rsaPss)
      {
        int rsaRef;
        // Each supported hash algorithm ID maps to a PSS reference byte (for example 3 maps to
        // 0x30); any other ID fails before anything is sent.
        switch(hashAlg)
        {
          case 1:
            rsaRef = 0x10;
            break;
          case 6:
            rsaRef = 0x20;
            break;
          case 3:
            rsaRef = 0x30;
            break;
          case 4:
            rsaRef = 0x40;
            break;
          case 5:
            rsaRef = 0x50;
            break;
          case 2:
            rsaRef = 0x60;
            break;
          default:
            throw new SecPkiException("Invalid hash alg ID for PSS with D-Trust V3.0 " + hashAlg);
        }
        baos.write(3); //Length
        baos.write(0x13);
        baos.write(0x33);
        baos.write(rsaRef);
      }
      else //No PSS
      {
        baos.write(2); //Length
        baos.write(0x13);
        baos.write(0x23);
      }
    }
    // send the command APDU and check the response status
    byte[] result = transmit(baos.toByteArray());

    // Any status word other than 0x9000 fails. The response must hold at least the two status
    // bytes.
    if (result[result.length-2] != (byte)0x90 ||
        result[result.length-1] != 0x00)
      throw new CardStatusException(result[result.length-2],
                                    result[result.length-1],
                                    BilingualStrings.formatMessage(13000025,
                                                                   "" + keyRef));
  }

  /**
   * Sendet ein VERIFY-Kommando ohne Daten an die Karte und liefert das Statuswort.
   * @return erhaltener Status
   * @param query Referenz im P2-Byte des Kommandos
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  @Override
  protected int readStatus(byte query)
  throws SecPkiException
  {
    byte[] cmd = new byte[4];
    // This card uses class byte 0x80 for VERIFY, while the V3.1 variant uses 0x00.
    cmd[0] = (byte)0x80;
    cmd[1] = (byte)0x20;
    cmd[2] = (byte)0x00;
    cmd[3] = query;
    byte[] result = transmit(cmd);
    // Joins SW1 and SW2 without sign extension; for example 0x63 and 0xC2 give 0x63C2.
    int status = ((result[result.length-2] & 0xFF) << 8) | (result[result.length-1] & 0xFF);
    return status;
  }
    
}
