/*
 * Drives a PIN-protected smart card by building ISO 7816 APDUs byte by byte and passing them to
 * the inherited transmit method, on top of the shared SigGCard logic. The PIN change, PIN unblock
 * and status methods each select the master file first and then send a fixed order of commands.
 * After each command they require the last two response bytes to be 90 00, and otherwise throw a
 * CardStatusException carrying those two status bytes. isDone combines a record read with
 * hasFirstSecEnv and hasSecondSecEnv, which probe references 1 and 2 with a VERIFY that carries no
 * data. Several interface methods return constants or always throw.
 */
package welroren.secsignersigg;

/**
 * The card commands below rely on inherited members: transmit, selectMasterFile, buildPinBlock,
 * translate, translateWithArg, pinLength, signKeyPath and signKeyRef.
 */
class PinCardApplication extends SigGCard implements CardEventListener, CardStateListener2, PayloadSource, CompletableValidator {

  public PinCardApplication (SmartCard card) throws CardStatusException, SecPkiException {
    super(card, true, false);
    // pinLength is assigned after the superclass constructor returns. changePins then requires the
    // old PIN to be exactly this length, while the new PIN and the card alert PIN have their own
    // fixed bounds.
    pinLength = 4;
  }

  //------------------------------------------------------------------
  //selectSigGApplication
  //------------------------------------------------------------------
  /**
   * selectSigGApplication
   *
   */
  public void selectSigGApplication() throws CardStatusException, SecPkiException {
  } //end selectSigGApplication

  //------------------------------------------------------------------
  //changePins
  //------------------------------------------------------------------
  /**
   * changePins see interface SigGCard.
   *
   */
  public void changePins (byte [] oldPin, byte [] pin, byte [] cardAlertPin) throws CardStatusException, SecPkiException {
    //arguments check
    int oldPinSize = (null == oldPin) ? 0 : oldPin.length;
    // A null argument counts as length 0, so it fails these checks with a SecPkiException and
    // never reaches buildPinBlock. The old PIN must match pinLength exactly: with pinLength 4, a
    // 5-byte old PIN is rejected here.
    if (oldPinSize != pinLength)
      throw new SecPkiException(1034, translateWithArg(13000042, ""+pinLength));
    int pinSize = (null == pin) ? 0 : pin.length;
    // The new PIN may be 6 to 10 bytes inclusive: 6 passes, 5 fails with code 1034 and 11 fails
    // with code 1035.
    if (pinSize < 6) {
      throw new SecPkiException(1034, translate(13000015) + ": " + 6);
    }
    if (pinSize > 10) {
      throw new SecPkiException(1035, translate(13000016)+ ": " + 10);
    }
    int cardAlertPinSize = (null == cardAlertPin) ? 0 : cardAlertPin.length;
    // The card alert PIN may be 8 to 10 bytes inclusive, and both bounds fail with code 603.
    if (cardAlertPinSize < 8)
      throw new SecPkiException(603, translateWithArg(92000423, translate(92001605)) + ": " + 8);
    if (cardAlertPinSize > 10)
      throw new SecPkiException(603, translateWithArg(92000424, translate(92001605)) + ": " + 10);

    // The card is put on the master file before any PIN block is built or any command is sent.
    selectMasterFile();
    //1. change
    byte [] oldPinBlock = buildPinBlock(oldPin);
    int oldPinSizeBlock = oldPinBlock.length;
    byte [] pinBlock = buildPinBlock(pin);
    int pinSizeBlock = pinBlock.length;
    byte [] cardAlertPinBlock = buildPinBlock(cardAlertPin);
    int cardAlertPinSizeBlock = cardAlertPinBlock.length;
    // This is CHANGE REFERENCE DATA (INS 0x24) on reference 1, with P1 0, so the data carries the
    // current value followed by the new one. LC is a single cast byte that keeps only the low 8
    // bits of the combined block lengths, so the two blocks together must stay below 256 bytes.
    byte[] change = new byte[5+oldPinSizeBlock+pinSizeBlock];
    change[0] = 0x00;   //CLA
    change[1] = 0x24;   //INS
    change[2] = 0x00;   //P1
    change[3] = 0x01;   //P2
    change[4] = (byte)(oldPinSizeBlock+pinSizeBlock);   //LC
    //DATA (PinBlock)
    System.arraycopy(oldPinBlock, 0, change, 5, oldPinSizeBlock);
    System.arraycopy(pinBlock, 0, change, 5+oldPinSizeBlock, pinSizeBlock);
    byte[] answerPin = transmit(change);
    // If this check throws, none of the later steps are sent.
    if (answerPin[answerPin.length-2] != (byte)0x90 || answerPin[answerPin.length-1] != (byte)0x00)
      throw new CardStatusException(answerPin[answerPin.length-2], answerPin[answerPin.length-1], translateWithArg(92000425, translate(92001604)));
    //2. validation
    byte [] validatePin = new byte [6];
    validatePin[0] = (byte)0x80;        //CLA
    validatePin[1] = 0x32;              //INS
    validatePin[2] = 0x00;              //P1
    validatePin[3] = (byte)0xA8;        //P2
    validatePin[4] = 0x01;              //LC
    validatePin[5] = 0x01;              //DATA
    byte[] answerValidatePin = transmit(validatePin);
    // A failure from here on is thrown after step 1 was already accepted with 90 00, and no later
    // step undoes that change.
    if (answerValidatePin[answerValidatePin.length-2] != (byte)0x90 || answerValidatePin[answerValidatePin.length-1] != (byte)0x00)
      throw new CardStatusException(answerValidatePin[answerValidatePin.length-2], answerValidatePin[answerValidatePin.length-1], 
                                    translateWithArg(92000426, translate(92001604)));
    
    //3. change
    byte[] changeCA = new byte[5+oldPinSizeBlock+cardAlertPinSizeBlock];
    changeCA[0] = 0x00;   //CLA
    changeCA[1] = 0x24;   //INS
    changeCA[2] = 0x00;   //P1
    changeCA[3] = 0x02;   //P2
    changeCA[4] = (byte)(oldPinSizeBlock+cardAlertPinSizeBlock);   //LC
    //DATA (CardAlert)
    System.arraycopy(oldPinBlock, 0, changeCA, 5, oldPinSizeBlock);
    System.arraycopy(cardAlertPinBlock, 0, changeCA, 5+oldPinSizeBlock, cardAlertPinSizeBlock);
    byte[] answerCardAlert = transmit(changeCA);
    if (answerCardAlert[answerCardAlert.length-2] != (byte)0x90 || answerCardAlert[answerCardAlert.length-1] != (byte)0x00)
      throw new CardStatusException(answerCardAlert[answerCardAlert.length-2], answerCardAlert[answerCardAlert.length-1], 
                                    translateWithArg(92000425, translate(92001605)));
    //4. validation
    byte[] validateCA = new byte [6];
    validateCA[0] = (byte)0x80;        //CLA
    validateCA[1] = 0x32;              //INS
    validateCA[2] = 0x00;              //P1
    validateCA[3] = (byte)0xA8;        //P2
    validateCA[4] = 0x01;              //LC
    validateCA[5] = 0x02;              //DATA
    byte[] answerValidateCA = transmit(validateCA);
    if (answerValidateCA[answerValidateCA.length-2] != (byte)0x90 || answerValidateCA[answerValidateCA.length-1] != (byte)0x00)
      throw new CardStatusException(answerValidateCA[answerValidateCA.length-2], answerValidateCA[answerValidateCA.length-1], 
                                    translateWithArg(92000426, translate(92001605)));
  } //end changePins

  //------------------------------------------------------------------
  //checkReady
  //------------------------------------------------------------------
  public boolean checkReady () throws SecPkiException {
    // Returns false without contacting the card.
    return false;
  }

  //------------------------------------------------------------------
  //canSign
  //------------------------------------------------------------------
  /**
   * canSign see interface SigGCard.
   *
   */
  protected boolean canSign (AsnBitString keyEntry, String snString, boolean silently) {
    // The result is exactly the superclass answer for the same key entry, serial string and silent
    // flag.
    boolean bSigExists = super.canSign(keyEntry, snString, silently);
    return bSigExists;
  } //end canSign

  //------------------------------------------------------------------
  //getStatus
  //------------------------------------------------------------------
  /**
   * getStatus
   *
   * @return String
   */
  public String getStatus () {
    // A constant string that does not depend on the card state.
    return "PIN";
  }

  // PayloadSource interface
  /**
   * Reads the status record; true if its first four bytes are zero and both
   * PIN references answer a VERIFY without data with status 0x6983.
   *
   * @return boolean true or false
   */
  public boolean isDone () throws CardStatusException, SecPkiException {
    // READ RECORD (INS 0xB2) with LE 0. The response must be exactly 6 bytes, four data bytes plus
    // two status bytes, and any other length, including null, throws a SecPkiException before the
    // status is examined. For example, 00 00 00 00 90 00 goes on to the two probes, while 00 01 00
    // 00 90 00 returns false without sending them.
    selectMasterFile();
    byte[] changeSecure = new byte [5];
    changeSecure[0] = 0x00;   //CLA
    changeSecure[1] = (byte)0xB2;   //INS
    changeSecure[2] = 0x00;   //P1
    changeSecure[3] = (byte)0xA8;   //P2 
    changeSecure[4] = 0x00;   //LE
    byte[] answerChangeSecure = transmit(changeSecure);
    if (null == answerChangeSecure || answerChangeSecure.length != 6)
      throw new SecPkiException(translateWithArg(92000427, translate(92000419)));
    if (answerChangeSecure[answerChangeSecure.length-2] != (byte)0x90 || answerChangeSecure[answerChangeSecure.length-1] != (byte)0x00)
      throw new CardStatusException(answerChangeSecure[answerChangeSecure.length-2], answerChangeSecure[answerChangeSecure.length-1], 
                                    translateWithArg(92000427, translate(92000419)));
    for (int n=0; n<4; ++n) {
      if (0 != answerChangeSecure[n])
        return false;
    }
    // Because of the &&, the probe of reference 2 is sent only when reference 1 answered 69 83.
    return hasFirstSecEnv() && hasSecondSecEnv();
  } //end isDone

  /** Not supported by this card; always throws. */
  public void checkTimestamps (byte [] certExpiration, byte [] constraintsDate) throws SecPkiException {
    // The arguments are never read. The error code 603 and the message key are the same as in
    // resetValidation, so the exception alone does not tell the two calls apart.
    throw new SecPkiException(603, translate(92000428));
  } //end checkTimestamps

  // CompletableValidator interface
  /**
   * Not supported by this card; always throws.
   *
   * @exception SecPkiException always
   */
  public void resetValidation () throws SecPkiException {
    throw new SecPkiException(603, translate(92000428));
  } //end resetValidation

  /**
   * Always reports errors for this card.
   * 
   * @return true
   */
  public boolean hasErrors () {
    return true;
  }

  /** True if a VERIFY without data on reference 1 answers with status 0x6983. */
  public boolean hasFirstSecEnv () throws CardStatusException, SecPkiException {
    // The APDU is four bytes with no LC or data (ISO case 1), so the card only reports on
    // reference 1. In ISO 7816-4, 69 83 means the authentication method is blocked. Every other
    // status, including 90 00, yields false and nothing is thrown.
    selectMasterFile();
    byte[] changeSecure = new byte [4];
    changeSecure[0] = 0x00;   //CLA
    changeSecure[1] = 0x20;   //INS
    changeSecure[2] = 0x00;   //P1
    changeSecure[3] = 0x01;   //P2 
    byte[] answerChangeSecure = transmit(changeSecure);
    if (answerChangeSecure[answerChangeSecure.length-2] == (byte)0x69 && answerChangeSecure[answerChangeSecure.length-1] == (byte)0x83)
      return true;
    else
      return false;
  } //end hasFirstSecEnv

  /** True if a VERIFY without data on reference 2 answers with status 0x6983. */
  public boolean hasSecondSecEnv () throws CardStatusException, SecPkiException {
    // Differs from hasFirstSecEnv only in P2, which names reference 2.
    selectMasterFile();
    byte[] changeSecure = new byte [4];
    changeSecure[0] = 0x00;   //CLA
    changeSecure[1] = 0x20;   //INS
    changeSecure[2] = 0x00;   //P1
    changeSecure[3] = 0x02;   //P2 
    byte[] answerChangeSecure = transmit(changeSecure);
    if (answerChangeSecure[answerChangeSecure.length-2] == (byte)0x69 && answerChangeSecure[answerChangeSecure.length-1] == (byte)0x83)
      return true;
    else
      return false;
  } //end hasSecondSecEnv

  /**
   * A constant, also used in the error message of setSecEnv.
   */
  public String getName () {
    return "eA light CardOS 5.0";
  }

  /** Performs the command 'Manage Security Environment - Set Security Environment', used for signature or authentication (Internal Authenticate). */
  protected void setSecEnv (int technology, int keyRef, boolean isLocal, ObjectPath keyPath, int hashAlgorithm) throws CardStatusException, SecPkiException {
    // MANAGE SECURITY ENVIRONMENT SET (INS 0x22, P1 0x41) puts the technology value straight into
    // P2 and uses it to pick the key reference byte under tag 0x84: 0xB6 gives 0x82, 0xA4 gives
    // 0x02 and 0xB8 gives 0x03. Any other value throws before anything is transmitted. For
    // example, 0xA4 sends 00 22 41 A4 06 84 01 02 95 01 40, where LC 6 covers the two 3-byte TLVs.
    // Unlike the PIN commands, this method does not select the master file first.
    int cse = technology;
    byte[] setSecEnv = new byte [11];
    setSecEnv[0] = 0x00;   //CLA
    setSecEnv[1] = 0x22;   //INS
    setSecEnv[2] = 0x41;   //P1
    setSecEnv[3] = (byte)cse;   //P2 
    setSecEnv[4] = 0x06;   //data length
    setSecEnv[5] = (byte)0x84;   //tag: key reference
    setSecEnv[6] = 0x01;   //length
    if (cse == 0xB6)
      setSecEnv[7] = (byte)0x82;
    else if (cse == 0xA4)
      setSecEnv[7] = (byte)0x02;
    else if (cse == 0xB8)
      setSecEnv[7] = (byte)0x03;
    else
      throw new SecPkiException("Operation not supported for smartcard " + getName());
    setSecEnv[8] = (byte)0x95;   //tag: usage qualifier
    setSecEnv[9] = (byte)0x01;   //length
    setSecEnv[10] = (byte)0x40;   //usage qualifier value
    byte[] answerSetSecEnv = transmit(setSecEnv);
    if (answerSetSecEnv[answerSetSecEnv.length-2] != (byte)0x90 || answerSetSecEnv[answerSetSecEnv.length-1] != (byte)0x00)
      throw new CardStatusException(answerSetSecEnv[answerSetSecEnv.length-2], answerSetSecEnv[answerSetSecEnv.length-1], 
                                    "manageSecurityEnvironment failed for cse="+cse);
  } //end setSecEnv

  /** Sends an InternalAuthenticate command */
  public byte [] signHash (byte [] data) throws CardStatusException, SecPkiException {
    // The hash is passed on unchanged with the inherited signKeyPath and signKeyRef narrowed to a
    // byte. If signKeyRef is null, the call fails with a NullPointerException before anything is
    // sent.
    return sendInternalAuth(data, signKeyPath, signKeyRef.byteValue());
  } //end signHash

  /**
   * Returns the constant true without contacting the card.
   */
  public boolean isDefault () {
    return true;
  } //isDefault

  /**
   * Both blocks are built before any command, and unlike changePins no length checks are made.
   * Three steps follow in fixed order, each needing 90 00 before the next. First, RESET RETRY
   * COUNTER (INS 0x2C) on reference 1 with P1 1 sends only the PUK block. Second, VERIFY checks
   * the same PUK block against reference 2. Third, CHANGE REFERENCE DATA on reference 1 with P1 1
   * sends only the new PIN block, with no current value. Each LC is a single cast byte, so each
   * block must stay below 256 bytes.
   */
  public void setPuk (byte [] puk, byte [] newPin) throws CardStatusException, SecPkiException {
    selectMasterFile();
    //PIN block
    byte [] pinBlock = buildPinBlock(newPin);
    int pinSizeBlock = pinBlock.length;
    //PUK block
    byte [] pukBlock = buildPinBlock(puk);
    int pukSizeBlock = pukBlock.length;
    //1. unblock PIN 
    byte[] block = new byte[5+pukSizeBlock];
    block[0] = 0x00;   //CLA
    block[1] = 0x2C;   //INS
    block[2] = 0x01;   //P1
    block[3] = 0x01;   //P2
    block[4] = (byte)pukSizeBlock;   //LC
    //DATA (PUK block)
    System.arraycopy(pukBlock, 0, block, 5, pukSizeBlock);
    byte[] answerBlock = transmit(block);
    if (answerBlock[answerBlock.length-2] != (byte)0x90 || answerBlock[answerBlock.length-1] != (byte)0x00)
      throw new CardStatusException(answerBlock[answerBlock.length-2], answerBlock[answerBlock.length-1], 
                                    translateWithArg(92000430, translate(92001604)));
    //2. validation PUK
    byte[] verifyPUK = new byte[5+pukSizeBlock];
    verifyPUK[0] = 0x00;        //CLA
    verifyPUK[1] = 0x20;        //INS
    verifyPUK[2] = 0x00;        //P1
    verifyPUK[3] = 0x02;        //P2
    verifyPUK[4] = (byte)pukSizeBlock;   //LC
    //DATA
    System.arraycopy(pukBlock, 0, verifyPUK, 5, pukSizeBlock);
    byte[] answerVerifyPUK = transmit(verifyPUK);
    if (answerVerifyPUK[answerVerifyPUK.length-2] != (byte)0x90 || answerVerifyPUK[answerVerifyPUK.length-1] != (byte)0x00)
      throw new CardStatusException(answerVerifyPUK[answerVerifyPUK.length-2], answerVerifyPUK[answerVerifyPUK.length-1], 
                                    translateWithArg(92000431, translate(92001605)));
    //3. set new PIN
    byte[] changePIN = new byte[5+pinSizeBlock];
    changePIN[0] = 0x00;   //CLA
    changePIN[1] = 0x24;   //INS
    changePIN[2] = 0x01;   //P1
    changePIN[3] = 0x01;   //P2
    changePIN[4] = (byte)pinSizeBlock;   //LC
    //DATA (PIN block)
    System.arraycopy(pinBlock, 0, changePIN, 5, pinSizeBlock);
    byte[] answerChangePIN = transmit(changePIN);
    if (answerChangePIN[answerChangePIN.length-2] != (byte)0x90 || answerChangePIN[answerChangePIN.length-1] != (byte)0x00)
      throw new CardStatusException(answerChangePIN[answerChangePIN.length-2], answerChangePIN[answerChangePIN.length-1], 
                                    translateWithArg(92000431, translate(92001604)));
  } //end setPuk

}
