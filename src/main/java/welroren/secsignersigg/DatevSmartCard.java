/*
 * Talks to a smart card through command APDUs to sign data, read certificates and verify or change
 * a PIN. The constructor selects the master file and walks every EF_DIR record to learn the global
 * PIN id plus the DF, EF, record number and key type of the signature key and the encryption key.
 * Every later operation depends on those fields and first selects the matching DF; selectedDf
 * remembers which DF is current so repeated calls skip the select. Signing optionally verifies the
 * PIN, pads the data to the certificate's modulus length, sets the security environment and sends
 * PERFORM SECURITY OPERATION. Certificates are read as chained records at growing offsets until
 * the card reports a wrong offset.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;

/**
 * Card implementation for the DATEV SmartCard classic 2009.
 */
class DatevSmartCard extends AbstractCardSigner implements SignatureProcessor, SignatureValidator, PayloadSource,
                                                      MultiSignatureCard {
  /**
   * Cached modulus length used as the padding block size; 0 means not yet known, and computeCrypto
   * fills it on first use.
   */
  private int signBlockSize = 0;
  private int encBlockSize  = 0;
  /**
   * 0 means the master file is selected, 1 the signature DF and 2 the encryption DF;
   * selectSigAuthDf and selectEncDf compare against it to avoid reselecting.
   */
  protected int selectedDf = 0;

  /**
   * Set to true only after a PIN verification returned 9000; isVerified reports it.
   */
  private boolean pinEntered  = false;

  /**
   * Taken from a 0x1b sub record whose tuple byte is 0x01; -1 until found, and readEfDir throws if
   * it is still negative after the last record.
   */
  private int globalPinId   = -1;
  /**
   * Fields filled from the EF_DIR record with app type 0x03 and status 0x02; -1 means not found,
   * which the select and read methods check before use.
   */
  private int sigAuthKeyType = -1;
  private int sigAuthDf      = -1;
  private int sigAuthEf      = -1;
  private int sigAuthRecord  = -1;

  /**
   * Fields filled from the EF_DIR record with app type 0x01 and status 0x02; -1 means not found.
   */
  private int encKeyType = -1;
  private int encDf      = -1;
  private int encEf      = -1;
  private int encRecord  = -1;

  /**
   * Constructor of the Datev Classic 2009 Card.
   * 
   * @param channel
   *          the channel to communicate with the card
   * @exception SecPkiException
   *              general error
   * @throws CardStatusException
   *           wrong card status 
   */
  public DatevSmartCard(SmartCard channel) throws CardStatusException, SecPkiException {
    super(channel);
    // The master file must be selected before EF_DIR is read, and readEfDir must finish before any
    // other method, because all key and PIN locations start at -1.
    selectMasterFile();
    readEfDir();
  }

  private final void readEfDir() throws SecPkiException, CardStatusException {
    // Selects file 0x0001 with the same second and third arguments that readKeyInfo uses to select
    // certificate EFs, so the record reads below address that file.
    sendApdu(0x0001, (byte)0x02, (byte)0x0c);

    // Record numbers start at 1; the loop has no other exit than the record-not-found status or an
    // exception.
    int recordNumber = 1;
    while (true) {
      byte[] record = null;
      try {
        record = readRecordRange(recordNumber, 0);
      } catch (CardStatusException cx) {
        // 0x6a83: record not found, i.e. all records have been read
        if (0x6a83 == (int)cx.getStatusWord()) {
          // Only the PIN id is mandatory here; missing key locations stay at -1 and fail later
          // when a DF or EF is selected.
          if (globalPinId < 0) {
            throw new SecPkiException("No global PIN ID found in EF_DIR");
          }

          return;
        }

        throw cx;
      }

      // Reset for every record so that values from one record never leak into the classification
      // of the next.
      int tag     = -1;
      int length  = -1;
      int appType = -1;
      int appStatus = -1; 
      int keyType = -1;
      byte[] keyInfo = null;
      // Walks a tag-length-value list with one tag byte and one length byte. Example: 11 01 03 12
      // 01 02 gives tag 0x11 value 03 (offset 0 to 3), then tag 0x12 value 02 (offset 3 to 6),
      // which ends the loop.
      for (int offset = 0; offset < record.length; offset += 2 + length) {
        if (record.length - offset < 2) {
          throw new SecPkiException("EF-DIR record " + recordNumber +
                                      " is too short for tag and length " +
                                      HexUtil.toHex(record));
        }

        // Masking turns the signed bytes into 0..255 so lengths above 127 are not negative.
        tag              = record[offset]   & 0x0ff;
        length           = record[offset+1] & 0x0ff;
        int restLength   = record.length - offset - 2;
        // The value must fit in what remains of the record, otherwise the copy below would run
        // past the end.
        if (restLength < length) {
          throw new SecPkiException("EF-DIR record " + recordNumber +
                                      " is too short for the last sub record " +
                                      HexUtil.toHex(record));
        }

        byte[] subRecord = new byte[length];
        System.arraycopy(record, offset + 2, subRecord, 0, length);
        // Tags other than the five handled ones are skipped; their length still advances the
        // offset.
        switch (tag) {
          case 0x11:
            if (length != 1) {
              throw new SecPkiException("EF-DIR app type sub record has wrong length " +
                                          HexUtil.toHex(subRecord));
            }
            appType = (int)subRecord[0] & 0x0ff;
            break;
          case 0x12:
            if (length != 1) {
              throw new SecPkiException("EF-DIR app status sub record has wrong length " +
                                          HexUtil.toHex(subRecord));
            }
            appStatus = (int)subRecord[0] & 0x0ff;
            break;
          case 0x14:
            if (length != 1) {
              throw new SecPkiException("EF-DIR key type sub record has wrong length " +
                                          HexUtil.toHex(subRecord));
            }
            keyType = (int)subRecord[0] & 0x0ff;
            break;
          case 0x19:
            // Kept raw and decoded below as DF id (bytes 0-1), EF id (bytes 2-3) and record number
            // (byte 4).
            keyInfo = subRecord;
            break;
          case 0x1b:
            // Reads (tuple, pinId) byte pairs; a trailing odd byte is ignored, and if several
            // pairs have tuple 0x01 the last one wins.
            for (int i = 0; i < length - 1; i += 2) {
              int tuple = (int)subRecord[i]   & 0x0ff;
              int pinId = (int)subRecord[i+1] & 0x0ff;
              if (0x01 == tuple) {
                globalPinId = pinId;
                Logger.logDefault("globalPinId = " + globalPinId);
              }
            }
            break;
        }
      }

      // Classification uses only app type and status, so a later matching record overwrites an
      // earlier one.
      if (0x03 == appType && 0x02 == appStatus) {
        sigAuthKeyType = keyType;
        // Big-endian 16-bit id, for example keyInfo bytes 0x50 0x10 give 0x5010.
        sigAuthDf = ((int)keyInfo[0] & 0x0ff) << 8 | ((int)keyInfo[1] & 0x0ff);
        sigAuthEf = ((int)keyInfo[2] & 0x0ff) << 8 | ((int)keyInfo[3] & 0x0ff);
        sigAuthRecord = (int)keyInfo[4] & 0x0ff;
      } else {
        if (0x01 == appType && 0x02 == appStatus) {
          encKeyType = keyType;
          encDf = ((int)keyInfo[0] & 0x0ff) << 8 | ((int)keyInfo[1] & 0x0ff);
          encEf = ((int)keyInfo[2] & 0x0ff) << 8 | ((int)keyInfo[3] & 0x0ff);
          encRecord = (int)keyInfo[4] & 0x0ff;
        }
      }

      ++recordNumber;
    }
  }

  /**
   * Reads one record by offset.
   * 
   * @param recordNumber
   *          the number of the record to be read
   * @param offset
   *          start offset in the record
   * @param limit
   *          the limit of bytes to be read
   * @return the result
   * @exception CardStatusException
   *              the status word of the card is wrong
   * @throws SecPkiException thrown for general errors
   */
  public byte[] readRecord(int recordNumber, int offset, int limit) throws CardStatusException, SecPkiException {
    // Ten-byte READ RECORD with INS 0xB3: P1 is the record number, P2 0x04, and the four data
    // bytes are a 0x54 object of length 2 holding the offset high and low bytes, followed by the
    // limit as Le.
    byte[] apduBytes = new byte[10];
    apduBytes[0] = (byte)0x00;
    apduBytes[1] = (byte)0xb3;
    apduBytes[2] = (byte)recordNumber;
    apduBytes[3] = (byte)0x04;
    apduBytes[4] = (byte)0x04;
    apduBytes[5] = (byte)0x54;
    apduBytes[6] = (byte)0x02;
    apduBytes[7] = (byte) (offset >> 8);
    apduBytes[8] = (byte) (offset & 0x0ff);
    apduBytes[9] = (byte)limit;

    byte[] record = null;
    byte[] resultBytes = transmit(apduBytes);
    int sw1 = (int)resultBytes[resultBytes.length-2] & 0x0ff;
    int sw2 = (int)resultBytes[resultBytes.length-1] & 0x0ff;
    // Status 61xx means sw2 further response bytes are waiting; they are fetched with readBinary
    // instead of being taken from this response.
    if (0x61 == sw1) {
      record = readBinary(sw2);
    }
    else if (0x6b == sw1 && 0x00 == sw2) {
      // 6B00 is turned into its own exception type so readChainedRecords can treat it as end of
      // data rather than as an error.
      throw new IncorrectOffsetException(sw1, sw2, "READ Record incorrect offset");
    }
    else {
      if ((sw1 != 0x90) || (sw2 != 0x00)) {
        throw new CardStatusException(sw1,  sw2, "Error at READ Record.");
      }

      // Strips the two status bytes and keeps only the record data.
      record = new byte[resultBytes.length-2];
      System.arraycopy(resultBytes, 0, record, 0, record.length);
    }

    return record;
  }

  @Override
  protected void selectMasterFile() throws CardStatusException, SecPkiException {
    // Cleared before selecting the master file, since that leaves whichever DF was selected.
    selectedDf = 0;

    super.selectMasterFile();
  }

  private final void selectSigAuthDf() throws CardStatusException, SecPkiException {
    if (1 != selectedDf) {
      // Goes back to the master file first and only then selects the DF by its id; selectedDf is
      // updated only after the select succeeded.
      selectMasterFile();
      if (sigAuthDf < 0) {
        throw new SecPkiException("DF of sigAuth cert not found in EF_REF");
      }

      sendApdu(sigAuthDf, (byte)1, (byte)12);
      selectedDf = 1;
    }
  }

  private final void selectEncDf() throws CardStatusException, SecPkiException {
    if (2 != selectedDf) {
      selectMasterFile();
      if (encDf < 0) {
        throw new SecPkiException("DF of enc cert not found in EF_REF");
      }

      sendApdu(encDf, (byte)1, (byte)12);
      selectedDf = 2;
    }
  }

  /**
   * Sign by card after verifying the given PIN.
   * 
   * @param signAttrs
   *          the attributes to be signed
   * @param signedAttrs
   *          the data whose signature is computed by the card
   * @param formatType
   *          the hash algorithm
   * @param password
   *          the password (pin)
   * @return the signature computed by the card
   * @throws CardStatusException
   *           wrong cardstatus 
   * @throws SecPkiException general error
   */
  @Override
  public byte[] signHashWithData(byte[] signAttrs, byte[] signedAttrs,
                                 Digest formatType, boolean isFirst,
                                 byte[] password) throws CardStatusException, SecPkiException {
    // Verifies the given PIN directly, then signs without a prompt; signMulti passes only
    // signedAttrs on to signHash.
    setPin(password);
    return signMulti(signAttrs, signedAttrs, formatType, isFirst, false, (PinCallback)null);
  }
  
  /**
   * Signs the data, verifying the PIN with the given pin data first if requested.
   * 
   * @param signAttrs
   *          the attributes to be signed
   * @param signedAttrs
   *          the data whose signature is computed by the card
   * @param formatType
   *          the hash algorithm
   * @param sign
   *          true if the PIN is to be verified before signing
   * @param signData
   *          the pin data used for the PIN verification
   * @return the signature computed by the card
   * @throws CardStatusException
   *           wrong cardstatus 
   * @throws SecPkiException general error
   */
  public byte[] signMulti(byte[] signAttrs, byte[] signedAttrs, Digest formatType, 
                          boolean isFirst, boolean sign, PinCallback signData)
                                               throws CardStatusException, SecPkiException {
    // The DF must be selected before the PIN verification and the signing so both act on the
    // signature key's DF.
    selectSigAuthDf();

    if (sign) {
      verifyPinWithPrompt(signData);
    }

    return signHash(signedAttrs);
  }

  @Override
  public byte[] signStreamWithData(byte[] signAttrs, byte[] signedAttrs,
                                   Digest formatType, boolean isFirst,
                                   PinCallback sd) throws CardStatusException, SecPkiException {
    // Same signing path, but the PIN is collected through the callback before signing.
    return signMulti(signAttrs, signedAttrs, formatType, isFirst, true, sd);
  }

  @Override
  public byte[] signHash(byte[] data) throws CardStatusException, SecPkiException {
    selectSigAuthDf();
    // sign is true, so computeCrypto pads to the signature block size and uses security
    // environment 0x1d.
    return computeCrypto(data, sigAuthKeyType, true);
  }

  /**
   * Set pin byte[].
   * 
   * @param pin
   *          the byte[] pin
   * @throws CardStatusException
   *           wrong cardstate
   * @throws SecPkiException general error
   */
  public void setPin(byte[] pin) throws CardStatusException, SecPkiException {
    selectSigAuthDf();
    // globalPinId is non-negative here because the constructor throws otherwise; sendPinVerify
    // returns only on 9000, so pinEntered is set only after success.
    sendPinVerify(pin, (byte)globalPinId);
    pinEntered = true;
  }

  public void verifyPinWithPrompt(PinCallback sd) throws CardStatusException, SecPkiException {
    selectSigAuthDf();
    verifyPinWithPrompt((byte)globalPinId, sd);
    pinEntered = true;
  }

  public void reselectApplet() throws CardStatusException, SecPkiException {
    // Clearing selectedDf forces a full master-file-then-DF select even if the signature DF was
    // already current.
    selectedDf = 0;
    selectSigAuthDf();
  }

  /**
   * Appends pin byte[].
   * 
   * @param pin
   *          the byte[] pin
   * @throws CardStatusException
   *           wrong cardstatus
   * @throws SecPkiException general error
   */
  public void appendData(byte[] pin) throws CardStatusException, SecPkiException {
    setPin(pin);
  }

  public boolean verifyRecord(PinCallback sd) throws CardStatusException, SecPkiException {
    verifyPinWithPrompt(sd);
    return true;
  }

  public boolean isVerified() {
    return this.pinEntered;
  }

  public boolean isLocked() {
    return true;
  }

  /**
   * Reads the sigAuth certificate from the card.
   * 
   * @return the certificate bytes
   */
  @Override
  public byte[] readKeyInfo() throws CardStatusException, SecPkiException {
    // Selects the DF, then the certificate EF inside it, then reads the record chain from that EF.
    selectSigAuthDf();
    if (sigAuthEf < 0 || sigAuthRecord < 0) {
      throw new SecPkiException("EF or record number of sigAuth cert not found in EF_REF");
    }

    sendApdu(sigAuthEf, (byte)2, (byte)12);
    return readChainedRecords(sigAuthRecord);
  }

  @Override
  public byte[] readPublicKey() throws CardStatusException, SecPkiException {
    // Returns the same signature certificate as readKeyInfo.
    return readKeyInfo();
  }

  /**
   * Reads the encryption certificate from the card.
   * 
   * @return the certificate bytes
   */
  public byte[] getPayload() throws CardStatusException, SecPkiException {
    // Same sequence as readKeyInfo, but with the encryption DF, EF and record.
    selectEncDf();
    if (encEf < 0 || encRecord < 0) {
      throw new SecPkiException("EF or record number of enc cert not found in EF_REF");
    }

    sendApdu(encEf, (byte)2, (byte)12);
    return readChainedRecords(encRecord);
  }

  /**
   * Reads one record in pieces: each response starts with tag 0x53 and a BER length, the content
   * is appended and the next read starts at offset plus that length. Example: response 53 81 C8
   * followed by 200 bytes has a one-byte long-form length 0xC8 = 200, so encodedBytes is 3 and
   * position advances by 200.
   */
  private final byte[] readChainedRecords(int recordNumber) throws CardStatusException, SecPkiException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int position = 0;
    while (true) {
      byte[] record = null;
      try {
        // A limit of 0 is sent as Le 0x00; the read stops when the card answers 6B00 for an offset
        // past the end.
        record = readRecord(recordNumber, position, 0);
      } catch (IncorrectOffsetException iox) {
        break;
      }

      if (0x53 != ((int)record[0] & 0x0ff)) {
        throw new SecPkiException("readRecord result does not start with 53: " +
                                    HexUtil.toHex(record));
      }

      int length = 0;
      int encodedBytes = 2;
      // With the high bit clear the byte is the length itself (short form, up to 127); otherwise
      // its low 7 bits count the length bytes that follow.
      if (0 == (0x80 & record[1])) {
        length = (int)record[1] & 0x0ff;
      }
      else {
        encodedBytes += record[1] & 0x7f;
        for (int i = 0; i < ((int)record[1] & 0x7f); ++i) {
          length <<= 8;
          length |= (int)record[2+i] & 0x0ff;
        }
      }

      // A zero-length piece also ends the chain, which prevents an endless loop at the same
      // position.
      if (0 == length) {
        break;
      }

      baos.write(record, encodedBytes, length);
      position += length;
    }

    return baos.toByteArray();
  }

  @Override
  public byte[] signRaw(byte[] data) throws CardStatusException, SecPkiException {
    // Uses the encryption DF and key with security environment 0x1f and sends the data unpadded,
    // skipping computeCrypto's length check and padding.
    selectEncDf();
    return performCrypto(data, encKeyType, false);
  }

  @Override
  public String getName() {
    return "DATEV SmartCard classic 2009";
  }

  @Override
  public int getMinDataLength() {
    // Lower PIN length bound checked by sendPinVerify and writeData; 0x06 passed to
    // transmitWithData and transmitSecure has the same value.
    return 6;
  }
  
  @Override
  public int getMaxDataLength() {
    // Upper PIN length bound; 0x18 passed to transmitWithData and transmitSecure equals 24.
    return 24;
  }
  
  public int getCount() {
    return 6;
  }

  public int getIndex() {
    return 24;
  }

  public int getRecordCount() {
    return 8;
  }

  public int getErrorCount() {
    return 8;
  }
  
  public boolean hasErrors() {
    return true;
  }
  
  public String getStatus() {
    return "Verschlüsselungs-PIN";
  }
  
  public boolean isComplete() {
    return false;
  }

  public boolean isCancelled() {
    return true;
  }

  @Override
  public boolean checkReady() throws SecPkiException {
    return isReady();
  }

  @Override
  public void changeSecret() throws CardStatusException, SecPkiException {
    // Header of CHANGE REFERENCE DATA (INS 0x24) for the global PIN; the PIN data is not built
    // here but passed to transmitWithData.
    byte[] apduBytes = new byte[4];
    apduBytes[0] = (byte)0x00;    
    apduBytes[1] = (byte)0x24;    
    apduBytes[2] = (byte)0x00;
    apduBytes[3] = (byte)globalPinId;

    byte[] resp = transmitWithData(apduBytes, 0x06, 0x00, null, 0x18);

    int sw1 = (int) resp[resp.length-2] & 0x0ff;
    int sw2 = (int) resp[resp.length-1] & 0x0ff;
    if ((sw1 == 0x90) && (sw2 == 0x00)) {
      return;
    }
    // Any 63xx is read as a wrong PIN, with the low nibble as remaining tries; for example 63C2
    // reports 2.
    if (0x63 == sw1) {
      int remaining = sw2 & 0x0f;
      throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + remaining), remaining);
    }
    else {
      throw new CardStatusException(resp[resp.length-2], resp[resp.length-1], BilingualStrings.getMessage(13000018));
    }
  }

  public int getMaxSignatures() {
    return Integer.MAX_VALUE;
  }

  public void reset() throws CardStatusException, SecPkiException {
    throw new SecPkiException(BilingualStrings.getMessage(13000063));
  }

  public void setHashes(byte[] hashes, byte[] timestamps) throws CardStatusException, SecPkiException {
    throw new SecPkiException(BilingualStrings.getMessage(13000063));
  }
  
  public void verifyHashes(byte[] hashes, byte[] signatures) throws CardStatusException, SecPkiException {
    throw new CardStatusException(106, (byte)0x81, BilingualStrings.getMessage(13000050));
  }
  
  public void finishSigning() throws CardStatusException, SecPkiException {
    throw new CardStatusException(106, (byte)0x81, BilingualStrings.getMessage(13000050));
  }

  @Override
  public boolean isSecureMessaging() {
    return false;
  }
  
  public void checkTimestamps(byte[] timestamps, byte[] signatures) throws CardStatusException, SecPkiException {
    throw new CardStatusException(106, (byte)0x81, BilingualStrings.getMessage(13000050));   
  }
  
  public void setTimestamps(byte[] indexAndFlagBytes, byte[] tsaResponses)
                          throws CardStatusException, SecPkiException {
    // Sends a CHANGE REFERENCE DATA with the first array followed by the second as data.
    writeData(indexAndFlagBytes, tsaResponses);
  }

  public void finalizeValidation() throws CardStatusException, SecPkiException {
    changeSecret();
  }

  public void resetValidation() throws CardStatusException{
    throw new CardStatusException(106, (byte)0x81, BilingualStrings.getMessage(13000050));
  }

  @Override
  public void writeData(byte[] frn, byte[] data) throws CardStatusException, SecPkiException {
    // Only the second array is length-checked; the first one is copied unchecked.
    if (data.length < getMinDataLength()) {
      throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
    }
      
    if (data.length > getMaxDataLength()) {
      throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());
    }

    // Five header bytes plus both arrays, with a one-byte Lc; for example 6 plus 8 bytes give Lc
    // 14 and a 19-byte APDU.
    byte[] apduBytes = new byte[5 + frn.length + data.length];
    apduBytes[0] = (byte)0x00;
    apduBytes[1] = (byte)0x24;
    apduBytes[2] = (byte)0x00;
    apduBytes[3] = (byte)globalPinId;
    apduBytes[4] = (byte)(frn.length + data.length);
    System.arraycopy(frn, 0, apduBytes, 5, frn.length);
    System.arraycopy(data, 0, apduBytes, 5 + frn.length, data.length);

    byte[] resp = transmit(apduBytes);
    if (resp[resp.length-2] == (byte)0x90 && resp[resp.length-1] == 0x00) {
      return;
    }

    // Unlike changeSecret, only 63Cx counts as a wrong PIN with remaining tries; other 63xx
    // statuses fall through to the generic error.
    if (0x63 == resp[resp.length-2] && (byte)0xc0 == (byte)(resp[resp.length-1] & 0x0f0)) {
      int remaining = resp[resp.length-1] & 0x0f;
      throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + remaining), remaining);
    }
    
    throw new CardStatusException(resp[resp.length-2], resp[resp.length-1],
                            BilingualStrings.getMessage(13000018));
  }
  
  private final void sendPinVerify(byte[] pin, byte pinId)
                    throws CardStatusException, SecPkiException {
    // The PIN is checked against 6..24 bytes before any card traffic, so a wrong length never uses
    // up a try.
    if (pin.length < getMinDataLength()) {
      throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
    }

    if (pin.length > getMaxDataLength()) {
      throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());
    }

    byte[] apduBytes = new byte[5 + pin.length];
    apduBytes[0] = (byte)0x00;
    apduBytes[1] = (byte)0x20;
    apduBytes[2] = (byte)0x00;
    apduBytes[3] = pinId;
    apduBytes[4] = (byte)pin.length;
    System.arraycopy(pin, 0, apduBytes, 5, pin.length);

    byte[] resultBytes = transmit(apduBytes);

    int sw1 = (int)resultBytes[resultBytes.length-2] & 0x0ff;
    int sw2 = (int)resultBytes[resultBytes.length-1] & 0x0ff;
    if (sw1 == 0x90 && sw2 == 0x00) {
      return;
    }
    if (0x63 == sw1) {
      int remaining = sw2 & 0x0f;
      throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + remaining), remaining);
    }
    // 6983 is defined by ISO 7816-4 as authentication method blocked, and gets its own message
    // instead of a tries count.
    if (0x69 == sw1 && 0x83 == sw2) {
      throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
    }

    throw new CardStatusException(resultBytes[resultBytes.length-2],
                            resultBytes[resultBytes.length-1],
                            BilingualStrings.getMessage(13000012));
  }

  private final void verifyPinWithPrompt(byte pinId, PinCallback sd)
                    throws CardStatusException, SecPkiException {
    byte[] apduBytes = new byte[4];
    apduBytes[0] = (byte)0x00;
    apduBytes[1] = (byte)0x20;
    apduBytes[2] = (byte)0x00;
    apduBytes[3] = pinId;

    // The VERIFY header is sent without data; transmitSecure takes the PIN through the callback,
    // so the PIN bytes are never handled here.
    byte[] resultBytes = transmitSecure(apduBytes, 0x06, 0x18, sd);

    int sw1 = (int)resultBytes[resultBytes.length-2] & 0x0ff;
    int sw2 = (int)resultBytes[resultBytes.length-1] & 0x0ff;
    
    if (sw1 == 0x90 && sw2 == 0x00) {
      return;
    }
    if (0x63 == sw1) {
      int remaining = sw2 & 0x0f;
      throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + remaining), remaining);
    }
    if (0x69 == sw1 && 0x83 == sw2) {
      throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
    }

    throw new CardStatusException(resultBytes[resultBytes.length-2],
                            resultBytes[resultBytes.length-1],
                            BilingualStrings.getMessage(13000012));
  }

  private final byte[] computeCrypto(byte[] data, int keyType, boolean sign)
                                throws CardStatusException, SecPkiException {
    // Input longer than 249 bytes is rejected before the certificate is read or any crypto command
    // is sent.
    if (data.length > 249) {
      throw new SecPkiException(BilingualStrings.formatMessage(13000019, "" + data.length));
    }

    int blockSize = sign ? signBlockSize : encBlockSize;

    // The block size is looked up only on first use and then reused from the cached field.
    if (0 == blockSize) {
      try {
        // The block size is the modulus length of the certificate read from the card. Any failure
        // here becomes a CardStatusException.
        blockSize = new X509Certificate2(sign ? readKeyInfo() : readPublicKey()).getModulusLength();
      } catch (Exception xx) {
        throw new CardStatusException(106, 0,
                                BilingualStrings.getMessage(13000062) + BilingualStrings.getMessage(13000041));
      }

      // A signing lookup fills both caches; encBlockSize is not set anywhere else.
      if (sign) {
        signBlockSize = encBlockSize = blockSize;
      }
    }

    byte[] block = PkcsPadding.pad(data, blockSize, (byte)0x01);
    try {
      return performCrypto(block, keyType, sign);
    } catch (CardStatusException cx) {
      // Keeps the card's status word but replaces the message; for example 0x6982 is split into
      // 0x69 and 0x82.
      throw new CardStatusException(cx.getStatusWord() >> 8, cx.getStatusWord() & 0x0ff,
                              BilingualStrings.getMessage(13000062));
    }
  }

  protected byte[] performCrypto(byte[] data, int keyType, boolean sign)
                                throws CardStatusException, SecPkiException {
    // set security environment
    setSecEnv(sign ? 0x1d : 0x1f, keyType);

    // One extra byte for the leading padding indicator.
    int lc = data.length + 1;

    int padBytes = 0;
    // Overhead is header 4 plus Lc 1 plus Le 1 for short length, header 4 plus Lc 3 plus Le 2 for
    // extended length. Example: 128 data bytes give lc 129 and a 135-byte APDU; 256 data bytes
    // give lc 257 and a 266-byte APDU.
    if (lc < 256) {
      padBytes = 6;
    } else {
      padBytes = 9;
    }

    byte[] apduBytes = new byte[padBytes + lc];

    apduBytes[0] = 0x00;
    // PERFORM SECURITY OPERATION with P1 0x80 and P2 0x86, whose data field starts with the
    // padding indicator byte below.
    apduBytes[1] = 0x2A;
    apduBytes[2] = (byte)0x80;
    apduBytes[3] = (byte)0x86;

    int position = 0;
    if (lc < 256) { // short length LC
      apduBytes[4] = (byte)lc;
      position = 5;
    } else {  // long length LC
      apduBytes[4] = 0x00; // extended length show 0x00
      apduBytes[5] = (byte)(lc >> 8);
      apduBytes[6] = (byte)(lc & 0x0ff);
      position = 7;
    }

    apduBytes[position++] = 0x00; // padding indicator byte
    System.arraycopy(data, 0, apduBytes, position, data.length);
    position += data.length;
    // Le 0x00; extended length needs a second zero Le byte, written next.
    apduBytes[position++] = 0x00;

    if (lc >= 256) {
      apduBytes[position] = 0x00;
    }

    byte[] result = transmit(apduBytes);

    if (result[result.length-2] == (byte)0x90 && result[result.length-1] == 0x00) {
      // Strips the status bytes and returns only the card's output.
      byte[] cardResult = new byte[result.length - 2];
      System.arraycopy(result, 0, cardResult, 0, result.length - 2);
      return cardResult;
    } else {
      throw new CardStatusException(result[result.length-2],
                              result[result.length-1],
                              BilingualStrings.getMessage(13000024));
    }
  }

  private final void setSecEnv(int crtId, int sid)
                    throws CardStatusException, SecPkiException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // MANAGE SECURITY ENVIRONMENT SET (00 22 41 B8) with a 6-byte data field: object 0x80 carries
    // crtId and object 0x84 carries the key type from EF_DIR.
    baos.write(0x0);
    baos.write(0x22);
    baos.write(0x41);
    baos.write(0xb8);
    baos.write(6);
    baos.write(0x80);
    baos.write(1);
    baos.write(crtId);
    baos.write(0x84);
    baos.write(1);
    baos.write(sid);

    byte[] apduBytes = baos.toByteArray();

    byte[] result = transmit(apduBytes);

    if (result[result.length-2] == (byte)0x90 && result[result.length-1] == 0x00) {
      return;
    } 
    else {
      throw new CardStatusException(result[result.length-2],
                              result[result.length-1],
                              BilingualStrings.formatMessage(13000025, "" + sid));
    }
  }

  // ************************************************************************************** //
  // exception used for recognizing the end of the chained read process (readKeyInfo etc.)  //
  // ************************************************************************************** //
  class IncorrectOffsetException extends CardStatusException {
    /**
     * Only readRecord throws it, for status 6B00; readChainedRecords catches it to stop reading.
     */
    public IncorrectOffsetException(int sw1, int sw2, String message) {
      super(sw1,  sw2, message);
    }
  }
}
