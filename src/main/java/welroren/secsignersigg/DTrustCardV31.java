package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;

/**
 * Dieses Objekt repraesentiert eine D-Trust Card V3.1/V3.4.
 */
class DTrustCardV31 extends PinChCard {
  /**
   * Erzeugt ein neues Objekt das eine D-Trust Card V3.1 repraesentiert.
   * @param card SmartCard Instanz fuer die Interaktion mit der Karte
   */
  protected DTrustCardV31(SmartCard card) throws CardStatusException,SecPkiException {
    super(card);
  }
  
  /**
   * Unlike V3.0, this reads the number through getSerialNumber and decides the card type from two
   * bytes of it.
   */
  public static DTrustCardV31 detect(SmartCard card)   
  throws CardStatusException,SecPkiException
  {
    DTrustCardV31 tmpCard = new DTrustCardV31(card);
    String info = tmpCard.getTokenLabel();
    Logger.logInfo("tokenInfo " + info);

    byte[] cardNumber = tmpCard.getSerialNumber();
    Logger.logInfo("Card number " + HexUtil.toHex(cardNumber));
    // Bytes 4 and 5 are read below, so at least 6 bytes are needed.
    if (null == cardNumber || cardNumber.length <= 5)
      throw new SecPkiException("D-Trust card V3.1 or V3.4 with illegal card number " +
                                HexUtil.toHex(cardNumber));

    // Kartentyp aus Byte 4 und dem oberen Nibble von Byte 5 der Kartennummer
    int ctType = ((cardNumber[4] & 0xFF) << 8) | (cardNumber[5] & 0xF0);
    switch (ctType) {
      case 0x1050:
      case 0x1100:
        return tmpCard;

      case 0x1070:
      case 0x1110:
        return new DTrustCardV31Multi(card);
        
      case 0x1060:
        return new DTrustCardV31Batch(card);
        
      default:
        throw new SecPkiException("D-Trust card V3.1 or V3.4 type " + info + " not supported.");
    }
  }
  
  /**
   * Erstellt eine Signatur fuer einen Hash mit dem Authentisierungsschluessel.
   *
   * @param hash ein Hash
   *
   * @return die Signatur
   *
   * @throws CardStatusException bei Fehlern waehrend des Kommunizierens mit der Karte
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   * (kein Authentisierungsschluessel, ...).
   */
  @Override
  public byte[] signHash(byte[] hash)
  throws CardStatusException,SecPkiException
  {
    // A card without an authentication key reference has nothing to sign with here.
    if (null == authKeyRef)
      throw new SecPkiException("D-Trust V3.4 (seal) does not have an authentication certificate");
    
    selectAuthKey();
    // Signs with PSO using variant 0 and oldStyle false, not with the decrypt function as V3.0
    // does.
    return sendPsoCommand(hash, 0, false, authKeyPath,
                          authKeyRef.byteValue());
  }
  

  /**
   * Liefert den Namen fuer das Token.
   * @return Der Name fuer das Token
   */
  @Override
  public String getName()
  {
    return "D-Trust card V3.1/V3.4";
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
    byte[] result;
    if (instruction == 0xB6)
    {
      int keyUsageOid;
      // This switch applies to every signature template call, not just PSS. The flag rsaPss is
      // ignored, and only hash IDs 0, 3, 4 and 5 are accepted.
      switch(hashAlg)
      {
        case 0:
          keyUsageOid = 0x04;
          break;
        case 3:
          keyUsageOid = 0x09;
          break;
        case 4:
          keyUsageOid = 0x0A;
          break;
        case 5:
          keyUsageOid = 0x0B;
          break;
        default:
            throw new SecPkiException("Invalid hash alg ID for PSS with D-Trust V3.1 or V3.4 " + hashAlg);
      }
      // MSE RESTORE (P1 = 0xF3) des zum Hash-Algorithmus passenden Sicherheitsumfelds
      byte[] mseSetKey =
      {
          (byte)0x00, (byte)0x22, (byte)0xF3, (byte)keyUsageOid
      };
      // Restores a security environment stored on the card, picked by the hash algorithm. No key
      // reference is sent on this path.
      result = transmit(mseSetKey);
    }
    else
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      baos.write(0); // CLA
      baos.write(0x22); // INS (MSE)
      // P1 = Set fuer Berechnung
      baos.write(0x41);
      baos.write(instruction); // P2 (Template)
      baos.write(0x03); // Lc

      baos.write(0x84); //Reference to private key or secret key
      baos.write(0x01); //Length of reference
      baos.write(0x80 + keyRef); //keyRef

      // send the command APDU and check the response status
      result = transmit(baos.toByteArray());
    }

    // Both paths share this status check; anything other than 0x9000 fails and the error names the
    // key reference.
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
    cmd[0] = (byte)0x00;
    cmd[1] = (byte)0x20;
    cmd[2] = (byte)0x00;
    cmd[3] = query;
    byte[] result = transmit(cmd);
    int status = ((result[result.length-2] & 0xFF) << 8) | (result[result.length-1] & 0xFF);
    return status;
  }
}
