/*
 * Drives a smart card holding an ECC key through ISO 7816-4 command APDUs, switching between two
 * card applications chosen by AID. The state field records which application is selected, so each
 * public operation first calls selectSignatureKey or selectDecryptionKey and skips the SELECT when
 * it already matches. PIN checks, PIN changes, signing, internal authentication and deciphering
 * are built as raw byte arrays and sent through transmit, transmitFull or transmitAll from the
 * superclass. Each response's last two bytes are the status word: 0x9000 is success, and 0x63Cx
 * maps to a retry count, so callers get either data or an exception.
 */
package welroren.secsignersigg;

class AtrustEccCard extends AbstractCardSigner implements SignatureProcessor {

    // selected application: 0 = none, 1 = signature application, 2 = decryption application
    protected int state = 0;
    /**
     * Set true by verifyRecord and appendData and cleared on each fresh selection of the signature
     * application; selectDecryptionKey leaves it unchanged.
     */
    private boolean pinVerified = false;

    /**
     * Selects the signature application at once, so a new instance starts with state 1.
     */
    public AtrustEccCard(SmartCard card) throws CardStatusException, SecPkiException {
        super(card);
        selectSignatureKey();
    }

    /**
     * Clears state before moving to the master file, so any later select call sends its SELECT
     * again instead of trusting an old state.
     */
    @Override
    protected void selectMasterFile() throws CardStatusException, SecPkiException {
        state = 0;
        super.selectMasterFile();
    }

    /**
     * Returns early when state is already 1; otherwise goes back to the master file and selects
     * the application by AID.
     */
    private final void selectSignatureKey() throws CardStatusException, SecPkiException {
        if (state == 1) {
            return;
        }
        selectMasterFile();
        byte[] s = {0x00,
                    (byte)0xA4, 0x04, 0x0c, // Select by AID
                    0x07, (byte)0xA0, 0x00, 0x00,
                    0x01, 0x18, 0x45, 0x43
        };
        byte[] r = transmit(s);
        // The status word is the last two response bytes; anything other than 90 00 leaves state
        // at 0, so the next call retries the selection.
        if (r[r.length - 2] != (byte)0x90 || r[r.length - 1] != 0x00) {
            throw new CardStatusException(r[r.length - 2], r[r.length - 1],
                    BilingualStrings.getMessage(13000013));
        }
        // state changes only after a successful SELECT, and the PIN flag is cleared because a
        // fresh selection needs a new verification.
        state = 1;
        pinVerified = false;
    }

    /**
     * Same pattern as selectSignatureKey but for the other AID, and it does not touch pinVerified.
     */
    private final void selectDecryptionKey() throws CardStatusException, SecPkiException {
        if (state == 2) {
            return;
        }
        selectMasterFile();
            byte[] s = {0x00,
                    (byte)0xA4, 0x04, 0x0c, // Select by AID
                    0x07, (byte)0xA0, 0x00, 0x00,
                    0x01, 0x18, 0x45, 0x4E
            };
        byte[] r = transmit(s);
        if (r[r.length - 2] != (byte)0x90 || r[r.length - 1] != 0x00) {
            throw new CardStatusException(r[r.length - 2], r[r.length - 1],
                    BilingualStrings.getMessage(13000014));
        }
        state = 2;
    }
 
    /**
     * Puts signatureData through a VERIFY under reference 0x81 in the signature application, then
     * signs data with key reference 0x88 and no PIN prompt. The pkcs1 flag is passed as isPss, so
     * true makes the call throw.
     */
    @Override
    public byte[] signHashWithData(byte[] data, byte[] authData, Digest digestAlgorithm,
            boolean pkcs1 , byte[] signatureData) throws CardStatusException,
            SecPkiException {
        loadHash(signatureData);
        return decryptWithPadding(data, authData, digestAlgorithm, pkcs1, false, null);
    }
    
    /**
     * Rejects PSS at once because the key is ECC. With needLogin false nothing is selected here,
     * so the signature runs against whichever application is current.
     */
    public byte[] decryptWithPadding(byte[] data, byte[] authData,
                 Digest digestAlgorithm, boolean isPss,
                 boolean needLogin, PinCallback pc)
                 throws CardStatusException, SecPkiException {
        if (isPss) {
            throw new SecPkiException(
                    "Cannot use RSA-PSS padding with an ECC key.");
        }
        if (needLogin) {
            loginForSigning(pc);
        }
        return computeSignatureOp(data, 0x88);
    }

    /**
     * Same as decryptWithPadding with login forced on, so the signature application is selected
     * and the PIN verified through pc before signing.
     */
    @Override
    public byte[] signStreamWithData(byte[] data, byte[] authData,
                 Digest digestAlgorithm, boolean isPss,
                 PinCallback pc) throws CardStatusException,
                 SecPkiException {
        return decryptWithPadding(data, authData, digestAlgorithm,
                isPss, true, pc);
    }

    /**
     * With needLogin true, verifyRecord selects the decryption application and checks the PIN
     * first; the later select is then a no-op. The result is the card's INTERNAL AUTHENTICATE
     * response with key reference 0x88.
     */
    public byte[] computeSignature(byte[] data, boolean needLogin,
                 PinCallback pc) throws CardStatusException,
                 SecPkiException {
        if (needLogin) {
            verifyRecord(pc);
        }
        selectDecryptionKey();
        return internalAuthenticate(data, 0x88);
    }

    /**
     * Runs internal authentication without a PIN prompt, so a PIN must already be verified in the
     * decryption application.
     */
    @Override
    public byte[] signHash(byte[] data) throws CardStatusException, SecPkiException {
        return computeSignature(data, false, null);
    }

    /**
     * Although the parameter is named hash, it is sent as VERIFY data, so its length must pass the
     * signature application's 6-byte bounds.
     */
    private final void loadHash(byte[] hash) throws CardStatusException, SecPkiException
    {
        selectSignatureKey();
        writeCheckedData(hash, (byte)0x81);
    }

    private final void loginForSigning(PinCallback pc) throws CardStatusException, SecPkiException
    {
        selectSignatureKey();
        verifyPinInternal((byte)0x81, pc);
    }

    /**
     * Sends data as VERIFY data in the decryption application, where it must be exactly 4 bytes,
     * and marks the PIN verified only if the card accepts it.
     */
    public void appendData(byte[] data) throws CardStatusException,
            SecPkiException {
        selectDecryptionKey();
        writeCheckedData(data, (byte)0x81);
        pinVerified = true;
    }

    /**
     * Either returns true or throws; a wrong PIN surfaces as a SecPkiException with the retry
     * count.
     */
    public boolean verifyRecord(PinCallback pc) throws CardStatusException,
            SecPkiException {
        selectDecryptionKey();
        verifyPinInternal((byte)0x81, pc);
        pinVerified = true;
        return true;
    }

    public boolean isVerified() {
        return pinVerified;
    }

    /**
     * Returns the raw bytes transmitPlain gives back for the command sendApdu builds for 0xC002 in
     * the signature application.
     */
    @Override
    public byte[] readKeyInfo() throws CardStatusException, SecPkiException {
        selectSignatureKey();
        byte[] fcp = sendApdu(0xC002, (byte)0x00, (byte)0x00);
        byte[] keyinfo = transmitPlain(fcp);
        return keyinfo;
    }

    /**
     * Same as readKeyInfo but for 0xC001 in the decryption application.
     */
    @Override
    public byte[] readPublicKey() throws CardStatusException, SecPkiException {
        selectDecryptionKey();
        byte[] fcp = sendApdu(0xC001, (byte)0x00, (byte)0x00);
        byte[] pubkey = transmitPlain(fcp);
        return pubkey;
    }


    /**
     * Deciphers data with key reference 0x88 after selecting the decryption application; no PIN is
     * checked here.
     */
    @Override
    public byte[] signRaw(byte[] data) throws CardStatusException, SecPkiException {
        selectDecryptionKey();
        return encryptWithCard(data, 0x88);
    }

    /**
     * Accepts bcpin only if it is exactly 6 bytes, because both bounds return 6, then sends a
     * CHANGE REFERENCE DATA for reference 0x81 in the signature application.
     */
    @Override
    public void writeData(byte[] data, byte[] bcpin) throws
            CardStatusException, SecPkiException {
        selectSignatureKey();
        if (bcpin.length < getMinDataLength()) {
            throw new SecPkiException(1034,
                    BilingualStrings.getMessage(13000015) +
                    ": " + getMinDataLength());
        }
        if (bcpin.length > getMaxDataLength()) {
            throw new SecPkiException(1035,
                    BilingualStrings.getMessage(13000016) +
                    ": " + getMaxDataLength());
        }
        sendMessageDigest(data, bcpin, 0x81);
    }

    /**
     * Same as writeData for the decryption application, where both bounds are 4, so pin must be
     * exactly 4 bytes.
     */
    public void verifyHashes(byte[] sighash, byte[] pin) throws
            CardStatusException, SecPkiException {
        selectDecryptionKey();

        if (pin.length < getCount()) {
            throw new SecPkiException(1034,
                    BilingualStrings.getMessage(13000015) +
                    ": " + getCount());
        }
        if (pin.length > getIndex()) {
            throw new SecPkiException(1035,
                    BilingualStrings.getMessage(13000016) +
                    ": " + getIndex());
        }
        sendMessageDigest(sighash, pin, 0x81);
    }

    public boolean hasErrors() {
        return false;
    }

    /**
     * Returns a fixed label string.
     */
    public String getStatus() {
        return "Geheimhaltungs-PIN";
    }

    /**
     * Always reports the same fixed digest name; nothing in this class hashes data itself.
     */
    @Override
    public String getHashAlgorithm() {
        return "RIPEMD160";
    }

    @Override
    public boolean isSecureMessaging() {
        return false;
    }

    /**
     * Sends data as a plain VERIFY command. The length bounds depend on state: 6..6 when the
     * signature application is selected and 4..4 otherwise.
     */
    private final void writeCheckedData(byte[] data, byte pinNo) throws CardStatusException, SecPkiException {
        int min, max;
        if (state == 1) {
            min = getMinDataLength(); max = getMaxDataLength();
        }
        else {
            min = getCount(); max = getIndex();
        }
        if (data.length < min)
            throw new SecPkiException(1034,
                    BilingualStrings.getMessage(13000015) + ": " + min);
        if (data.length > max)
            throw new SecPkiException(1035,
                    BilingualStrings.getMessage(13000016) + ": " + max);
        // Short values are zero-padded to 8 bytes; a 4-byte PIN becomes 4 PIN bytes followed by 4
        // zero bytes.
        if (data.length < 8) {
            byte[] y = new byte[8];
            System.arraycopy(data, 0, y, 0, data.length);
            data = y;
        }
        // Header is 00 20 00 pinNo, then Lc and the data; for 8 bytes the command is 13 bytes long
        // with Lc 8.
        byte[] cmd = new byte[5 + data.length];
        cmd[0] = 0x00; cmd[1] = 0x20; cmd[2] = 0x00; cmd[3] = pinNo;
        cmd[4] = (byte)data.length;
        System.arraycopy(data, 0, cmd, 5, data.length);
        byte[] response = transmit(cmd);
        // Joins SW1 and SW2 into one int, e.g. bytes 63 C2 become 0x63C2.
        int sw = ((response[response.length - 2] & 0xFF) << 8) |
                (response[response.length - 1] & 0xFF);
        switch (sw) {
          case 0x9000:
            break;
        case 0x6983:
            throw new SecPkiException(603,
                    BilingualStrings.getMessage(12000006));
        default:
            // Any 63xx status is read as a retry count from the low nibble, so 0x63C2 gives 2
            // retries left.
            if (0x63 == (sw >> 8))  {
              int retries = (sw & 0x0F);
              throw new SecPkiException(603,
                      BilingualStrings.formatMessage(13000017,
                      "" + retries), retries);
            }
            throw new CardStatusException(response[response.length - 2],
                    response[response.length - 1],
                    BilingualStrings.getMessage(13000012));
        }
    }

    /**
     * Builds a VERIFY with eight zero bytes and hands it to transmitFull with pc and a length of 6
     * in the signature application or 4 otherwise. The status word is handled the same way as in
     * writeCheckedData.
     */
    private final void verifyPinInternal(byte pinNo, PinCallback pc) throws CardStatusException, SecPkiException {
        int pinLength;
        if (state == 1)
            pinLength = getMaxDataLength();
        else
            pinLength = getIndex();
        byte[] cmd = new byte[8 + 5];
        cmd[0] = 0x00; cmd[1] = 0x20; cmd[2] = 0x00; cmd[3] = pinNo; cmd[4] = 8;
        for (int i = 5; i < cmd.length; i++) {
            cmd[i] = 0; //default is padded with 00
        }
        byte[] response = transmitFull(cmd, 6, (byte)1, pinLength, 6, pc);
        int sw = ((response[response.length - 2] & 0xFF) << 8) |
                (response[response.length - 1] & 0xFF);
        switch (sw) {
          case 0x9000:
            break;
        case 0x6983:
            throw new SecPkiException(603,
                    BilingualStrings.getMessage(12000006));
        default:
            if (0x63 == (sw >> 8))  {
              int retries = (sw & 0x0F);
              throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + retries), retries);
            }
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], BilingualStrings.getMessage(13000012));
        }
    }

    /**
     * Builds a 21-byte CHANGE REFERENCE DATA command: the old value is copied from offset 5, the
     * new one from offset 13, and unused bytes stay zero.
     */
    private final void sendMessageDigest(byte[] hash, byte[] pin, int sref) throws CardStatusException, SecPkiException
    {
        byte[] cmd = new byte[16 + 5];
        cmd[0] = 0x00; cmd[1] = 0x24; cmd[2] = 0x00;
        cmd[3] = (byte)sref;
        cmd[4] = 16;
        for (int i = 0, op = 5; i < hash.length; i++, op++)
            cmd[op] = hash[i];
        // A 6-byte pin fills offsets 13 to 18, and offsets 19 and 20 stay zero.
        for (int i = 0, op = 13; i < pin.length; i++, op++)
            cmd[op] = pin[i];
        byte[] response = transmit(cmd);
        int sw = ((response[response.length - 2] & 0xFF) << 8) |
                (response[response.length - 1] & 0xFF);
        if (sw != 0x9000)
        {
            // Unlike writeCheckedData, only 63Cx counts as a retry report; any other failure
            // becomes a CardStatusException.
            if (0x63 == response[response.length - 2] &&
                    (byte)0xC0 == (byte)(response[response.length - 1] & 0xF0))  {
              int retries = (response[response.length - 1] & 0x0F);
              throw new SecPkiException(603,
                      BilingualStrings.formatMessage(13000017,
                      "" + retries), retries);
            }
            throw new CardStatusException(response[response.length - 2],
                    response[response.length - 1],
                    BilingualStrings.getMessage(13000018));
        }
    }


    /**
     * Runs two PSO commands: the first hands the data to the card (P1P2 90 81), the second (P1P2
     * 9E 9A, Le 0) asks for the signature. Data longer than 249 bytes is refused before anything
     * is sent.
     */
    private final byte[] computeSignatureOp(byte[] data, int keyref) throws CardStatusException,
            SecPkiException
    {
        if (data.length > 249)
            throw new SecPkiException(BilingualStrings.formatMessage(13000019,
                    "" + data.length) +
                    BilingualStrings.formatMessage(13000020,
                    "249"));

        // The security environment for key reference keyref has to be set before the PSO, or the
        // card has no key for it.
        setSecurityEnvironment(0xB6, keyref);
        // A 20-byte input gives a 25-byte command with Lc 20.
        byte[] cmd = new byte[data.length + 5];
        cmd[0] = 0x00; cmd[1] = 0x2A; cmd[2] = (byte)0x90; cmd[3] = (byte)0x81;
        cmd[4] = (byte)data.length;
        for (int i = 5; i < data.length + 5; i++)
            cmd[i] = data[i - 5];
        byte[] response = transmit(cmd);
        if (response[response.length - 2] != (byte)0x90 ||
                response[response.length - 1] != 0x00) {
            throw new CardStatusException(response[response.length - 2],
                    response[response.length - 1], BilingualStrings.formatMessage
                    (13000021, "" + data.length));
        }

        byte[] getResponse = new byte[5];
        getResponse[0] = 0; getResponse[1] = 0x2A; getResponse[2] = (byte)0x9E; getResponse[3] = (byte)0x9A;
        getResponse[4] = 0;
        byte[] signature = transmit(getResponse);
        if (signature[signature.length - 2] != (byte)0x90 ||
                signature[signature.length - 1] != 0x00) {
            throw new CardStatusException(signature[signature.length - 2],
                    signature[signature.length - 1], BilingualStrings.getMessage
                    (13000022));
        }
        // Drops the trailing status word, so a 66-byte response yields a 64-byte signature.
        byte[] sig = new byte[signature.length - 2];
        System.arraycopy(signature, 0, sig, 0, signature.length - 2);
        return sig;        
    }


    /**
     * Sends INTERNAL AUTHENTICATE with P1 0x10 after setting the authentication template, refusing
     * data over 120 bytes. The command ends with Le 0, so a 20-byte input makes a 26-byte command.
     */
    private final byte[] internalAuthenticate(byte[] data, int sref) throws CardStatusException,
            SecPkiException
    {
        if (data.length > 120)
            throw new SecPkiException(BilingualStrings.formatMessage(13000019,
                    "" + data.length));

        setSecurityEnvironment(0xA4, sref);
        byte[] cmd = new byte[data.length + 5 + 1];
        cmd[0] = 0x00; cmd[1] = (byte)0x88; cmd[2] = 0x10;
        cmd[3] = 0x00;
        cmd[4] = (byte)data.length;
        System.arraycopy(data, 0, cmd, 5, data.length);
        cmd[5 + data.length] = 0;
        byte[] response = transmit(cmd);
        if (response[response.length - 2] != (byte)0x90 ||
                response[response.length - 1] != 0x00) {
            throw new CardStatusException(response[response.length - 2],
                    response[response.length - 1], BilingualStrings.getMessage
                    (13000023));
        }
        byte[] sig = new byte[response.length - 2];
        System.arraycopy(response, 0, sig, 0, response.length - 2);
        return sig;
    }


    /**
     * Sends PSO with P1P2 80 86 after setting the B8 template, and returns the response without
     * its status word.
     */
    private final byte[] encryptWithCard(byte[] data, int keyref) throws CardStatusException,
            SecPkiException
    {
        setSecurityEnvironment(0xB8, keyref);
        byte[] cmd = new byte[data.length + 6 + 1];
        cmd[0] = 0x00; cmd[1] = 0x2A; cmd[2] = (byte)0x80; cmd[3] = (byte)0x86;
        // Lc counts an extra leading zero byte ahead of the data, so 32 data bytes give Lc 33 and
        // a 39-byte command with trailing Le 0.
        cmd[4] = (byte)(data.length + 1);
        cmd[5] = 0x00;
        System.arraycopy(data, 0, cmd, 6, data.length);
        cmd[6 + data.length] = 0;
        byte[] response = transmit(cmd);
        if (response[response.length - 2] != (byte)0x90 ||
                response[response.length - 1] != 0x00) {
            throw new CardStatusException(response[response.length - 2],
                    response[response.length - 1], BilingualStrings.getMessage
                    (13000024));
        }
        byte[] sig = new byte[response.length - 2];
        System.arraycopy(response, 0, sig, 0, response.length - 2);
        return sig;
    }

    /**
     * Builds a MANAGE SECURITY ENVIRONMENT SET command with six data bytes: tag 84 holds the key
     * reference and tag 80 one algorithm byte chosen by template.
     */
    private final void setSecurityEnvironment(int msreference, int crtRef)
            throws CardStatusException, SecPkiException
    {
        byte[] cmd = new byte[11];
        cmd[0] = 0; cmd[1] = 0x22;
        // The A4 template gets P1 0x41; the B6 and B8 templates get 0x81.
        if (msreference == 0xA4)
            cmd[2] = 0x41;
        else
            cmd[2] = (byte)0x81;
        cmd[3] = (byte)msreference; cmd[4] = 6; cmd[5] = (byte)0x84;
        cmd[6] = 1; cmd[7] = (byte)crtRef; cmd[8] = (byte)0x80; cmd[9] = 1;
        // B6 selects 0x14 and A4 selects 0x01; B8 and any other template fall through to 0x02.
        switch (msreference)
        {
            case 0xB6:
                cmd[10] = 0x14;
                break;
            case 0xA4:
                cmd[10] = 0x01;
                break;
            case 0xB8:
            default:
                cmd[10] = 0x02;
        }
        byte[] response = transmit(cmd);
        if (response[response.length - 2] != (byte)0x90 ||
                response[response.length - 1] != 0x00) {
            throw new CardStatusException(response[response.length - 2],
                    response[response.length - 1], BilingualStrings.formatMessage
                    (13000025, "" + crtRef));
        }
    }

    /**
     * Returns a fixed display name.
     */
    @Override
    public String getName() {
        return "A-Trust ECC";
    }

  /**
   * Both bounds return 6, so signature-application values must be exactly 6 bytes long.
   */
  @Override
  public int getMinDataLength() {

            return 6;

  }

  @Override
  public int getMaxDataLength() {

            return 6;

  }  
  
    /**
     * getCount and getIndex both return 4 and serve as the min and max lengths in the decryption
     * application.
     */
    public int getCount() {
        return 4;
    }

    public int getIndex() {
        return 4;
    }

    /**
     * Starts a PIN change for reference 0x81 in the signature application; the values come from
     * transmitAll, not from arguments.
     */
    @Override
    public void changeSecret() throws
            CardStatusException, SecPkiException {
        selectSignatureKey();
        verifyPinReference((byte)0x81);
    }

    /**
     * Sends a zero-filled CHANGE REFERENCE DATA through transmitAll with a length of 6 in the
     * signature application or 4 otherwise. A 63Cx reply throws with its retry count, and any
     * other failure throws a CardStatusException.
     */
    public void verifyPinReference(byte pinref) throws
            CardStatusException, SecPkiException {
        int pinLength;
        if (state == 1)
            pinLength = getMaxDataLength();
        else
            pinLength = getIndex();
        byte[] cmd = new byte[16 + 5];
        cmd[0] = 0x00; cmd[1] = 0x24; cmd[2] = 0x00;
        cmd[3] = pinref;
        cmd[4] = 16;
        for (int i = 5; i < cmd.length; i++) {
            cmd[i] = 0; //default is padded with 00
        }
        byte[] response = transmitAll(cmd, 6, 14, null, (byte)1, pinLength, 6);
        if (response[response.length - 2] != (byte)0x90 ||
                response[response.length - 1] != 0x00) {
            if (0x63 == response[response.length - 2] &&
                    (byte)0xC0 == (byte)(response[response.length - 1] & 0xF0))  {
              int retries = (response[response.length - 1] & 0x0F);
              throw new SecPkiException(603,
                      BilingualStrings.formatMessage(13000017,
                      "" + retries), retries);
            }
            throw new CardStatusException(response[response.length - 2],
                    response[response.length - 1],
                    BilingualStrings.getMessage(13000018));
        }
    }


    /**
     * Runs the same PIN change flow as changeSecret, but in the decryption application.
     */
    public void finishSigning() throws CardStatusException, SecPkiException {
        selectDecryptionKey();
        verifyPinReference((byte)0x81);
    }


    /**
     * setHashes and reset always throw, so callers cannot use them on this card type.
     */
    public void setHashes(byte[] hashes, byte[] oldpin) throws
            CardStatusException, SecPkiException  {
        throw new SecPkiException(
                BilingualStrings.getMessage(13000063));
    }

    public void reset() throws CardStatusException,
            SecPkiException {
        throw new SecPkiException(
                BilingualStrings.getMessage(13000063));
    }


    /**
     * isComplete and isCancelled return fixed values and never query the card.
     */
    public boolean isComplete() {
        return false;
    }

    public boolean isCancelled() {
        return true;
    }
}
