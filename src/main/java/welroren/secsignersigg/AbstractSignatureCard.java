/*
 * Drives a card's signature application and its eUserPKI application with ISO 7816 command APDUs
 * built byte by byte. It selects applications, verifies, changes and resets PINs, and sets a
 * security environment before it signs, deciphers or internally authenticates. The authMode flag,
 * fixed at construction, decides in most operations which application or key is selected, which
 * key reference is used and whether PINs pass through buildPinBlock. appState caches the last
 * selected application so that repeated select commands are skipped. selectMasterFile and several
 * PIN methods reset appState to 0 to force a new select. Each sign, decipher or authenticate
 * command is sent right after its own manage-security-environment command.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;

/**
 * Base class for signature cards with a signature application and an eUserPKI application.
 */
abstract class AbstractSignatureCard extends AbstractCardSigner implements SignatureValidator, SignatureProcessor {

    /**
     * Set to true only when appendData or verifyRecord finishes without an exception; isVerified
     * reports it, and nothing in this class sets it back to false.
     */
    private boolean pinVerified = false;
    /**
     * Length of the card key's modulus, 0 while unknown; readPublicKey fills it from the parsed
     * certificate, and signPadded needs it to be nonzero before it pads a hash.
     */
    protected int modulusLength = 0;
    /**
     * Second PIN reference supplied by the subclass; the signature PIN paths use the fixed
     * reference 0x81 instead.
     */
    private int pinReference;
    /**
     * When true, raw signing and authentication use the eUserPKI application with key reference
     * 0x82, and PINs are replaced by buildPinBlock output before they are sent.
     */
    private boolean authMode;

    /**
     * Possible values of appState; 0 means no application is known to be selected.
     */
    protected static final int APPSTATE_SIG_APPLICATION = 1;
    protected static final int APPSTATE_E_USER_PKI_APP = 3;
    /**
     * Compared by selectSignApplication and selectEUserPki so that they send nothing when the
     * wanted application is already current.
     */
    protected int appState = 0;

    /**
     * The constructor selects the application or key right away, so the first PIN or sign call
     * does not start from an unselected card.
     */
    protected AbstractSignatureCard(SmartCard smartCard, int pinReference, boolean authMode) throws CardStatusException, SecPkiException {
        super(smartCard);

        this.pinReference = pinReference;
        this.authMode = authMode;

        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();
        }
    }

    /**
     * Clears appState because selecting the master file leaves either application, so the next
     * application select must really be sent.
     */
    @Override
    protected void selectMasterFile() throws CardStatusException, SecPkiException {
        appState = 0;
        super.selectMasterFile();
    }

    protected void selectSignApplication() throws CardStatusException, SecPkiException {

        // When appState already says the signature application is current, the whole select is
        // skipped; callers that need a fresh select set appState to 0 first.
        if (appState != APPSTATE_SIG_APPLICATION) {


            // Selecting the master file first also resets appState through the override above.
            selectMasterFile();
            // SELECT by application identifier (P1 0x04) with no FCI returned (P2 0x0C); Lc 0x06
            // matches the six identifier bytes that follow.
            byte[] command = {
                    0x00,                     // CLA
                    (byte) 0xA4,        // INS
                    0x04,                    // P1 (select by name)
                    0x0C,                    // P2 (no response. =no Fci)
                    0x06,                    // LC (length of data, length of application identifier)

                    // ------- DATA --------------
                    (byte) 0xD2,             // RID
                    (byte) 0x76,             // RID
                    0x00,
                    0x00,
                    0x66,
                    0x01
            };
            byte[] response = transmit(command);

            // The last two response bytes are the status word, and only 90 00 counts as success.
            if (response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != 0x00) {
                throw new CardStatusException(response[response.length - 2], response[response.length - 1], BilingualStrings.getMessage(13000045));
            }
            // Recorded only after success, so a failed select leaves appState at 0 and the next
            // call sends the select again.
            appState = APPSTATE_SIG_APPLICATION;
        }
    }

    /**
     * Implemented by subclasses; it replaces selectSignApplication whenever authMode is true, and
     * in non-auth mode it runs before signHash, readPublicKey, signRaw and setHashes.
     */
    protected abstract void selectSigningKey() throws CardStatusException, SecPkiException;


    /**
     * Same caching pattern as selectSignApplication, for the eUserPKI application; Lc 0x0B is the
     * count of the eleven identifier bytes.
     */
    protected void selectEUserPki() throws CardStatusException, SecPkiException {
        if (appState != APPSTATE_E_USER_PKI_APP) {
            selectMasterFile();

            byte[] command = {
                    0x00, (byte) 0xA4, 0x04, 0x0C,
                    0x0B,                               // LC (length of data, length of application identifier)
                    // Application identifier
                    (byte) 0xA0, 0x00, 0x00, 0x05, 0x25, 0x65, 0x55, 0x73, 0x65, 0x72, 0x01
            };
            byte response[] = transmit(command);

            if (response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != 0x00) {
                throw new CardStatusException(response[response.length - 2], response[response.length - 1], "Cannot select the eUserPKI application.");
            }
            appState = APPSTATE_E_USER_PKI_APP;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] signHashWithData(byte[] data, byte[] hash, Digest digest, boolean hashData, byte[] pin) throws CardStatusException, SecPkiException {
        // verifyPin clears appState and selects the application itself; in non-auth mode,
        // signMulti's selectSignApplication then finds appState already set and sends no second
        // select, and its verify flag is false so the PIN is not checked twice.
        verifyPin(pin);
        return signMulti(data, hash, digest, hashData, false, (PinCallback) null);
    }

    // INS values.
    private static final byte PERFORM_SECURITY_OPERATION_INS = (byte) 0x2A;

    /**
     * If verify is true, the PIN is collected through the callback after the select and before the
     * signature command, so it is verified against the application that will sign.
     */
    public byte[] signMulti(final byte[] data, final byte[] hashFromJar, final Digest digestFromJar, final boolean hashData, boolean verify, PinCallback callback) throws CardStatusException, SecPkiException {
        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();
        }
        if (verify) {
            verifyPinWithPrompt(callback);
        }
        // Key reference 0x84 is used for this path; computeSignatureApdu sends data when hashData
        // is true and hashFromJar otherwise.
        return computeSignatureApdu(data, hashFromJar, 0x84, hashData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] signStreamWithData(byte[] data, byte[] hash, Digest digest, boolean hashData, PinCallback callback) throws CardStatusException, SecPkiException {
        // Always asks for PIN entry through the callback before signing.
        return signMulti(data, hash, digest, hashData, true, callback);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] signHash(byte[] hash) throws CardStatusException, SecPkiException {
        // In auth mode the hash goes to INTERNAL AUTHENTICATE with key 0x82 in the eUserPKI
        // application; otherwise it is padded and sent to the decipher command with key 0x81.
        if (authMode) {
            selectEUserPki();
        } else {
            selectSigningKey();
        }

        if (authMode) {
            return internalAuthenticate(hash, 0x82);
        } else {
            return signPadded(hash, 0x81);
        }
    }

    protected byte[] signPadded(byte[] hash, int algorithmReference) throws CardStatusException, SecPkiException {
        // Inputs longer than 249 bytes, for example a 250-byte hash, are rejected before any card
        // traffic.
        if (hash.length > 240 + 9) {
            throw new SecPkiException(BilingualStrings.formatMessage(13000019, "" + hash.length));
        }
        // The public key is read only the first time; readPublicKey swallows parse failures, which
        // is why the length is checked a second time.
        if (0 == modulusLength) {
            readPublicKey();
        }
        if (0 == modulusLength) {
            // No card response exists for this failure, so 0x6A 0x00 is reported as the status
            // word.
            throw new CardStatusException(0x6A, 0x00, "Cannot compute signature with decrypt function, because the length of the modulus is unknown");
        }

        // PkcsPadding.pad receives the hash, the modulus length and type byte 1, and its result
        // replaces hash as the block to be deciphered.
        hash = PkcsPadding.pad(hash, modulusLength, (byte) 1);
        try {
            // The catch splits the combined status word into its two bytes, e.g. 0x6982 becomes
            // 0x69 and 0x82, and replaces the message with the signing-specific one.
            return decipherData(hash, algorithmReference);
        } catch (CardStatusException ex) {
            // The status word parameter must be converted from the raw
            // response to the standard
            // status word.
            throw new CardStatusException(
                    ex.getStatusWord() >> 8, ex.getStatusWord() & 0xFF,
                    BilingualStrings.getMessage(13000062));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void verifyPin(byte[] pin) throws CardStatusException, SecPkiException {

        // A PIN whose length equals getRecordCount (5) is refused before anything is sent to the
        // card.
        if (pin.length == getRecordCount()) {
            // The pin must not be the transport PIN.
            throw new SecPkiException(611, "Signatur-PIN: " + BilingualStrings.getMessage(12000012));
        }

        // Clearing appState forces a real select, so the VERIFY goes to a freshly selected
        // application even if the cache claims it is already current.
        appState = 0;

        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();
        }
        // Always verifies reference 0x81, not pinReference; updatePin repeats the 6 to 8 length
        // check.
        updatePin(pin, (byte) 0x81);
    }

    /**
     * {@inheritDoc}
     */
    public void verifyPinWithPrompt(PinCallback callback) throws CardStatusException, SecPkiException {
        // Same forced reselect as verifyPin, but the PIN comes through the callback rather than as
        // an argument.
        appState = 0;
        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();
        }
        verifyPinRaw((byte) 0x81, callback);
    }

    /**
     * {@inheritDoc}
     */
    public void reselectApplet() throws CardStatusException, SecPkiException {
        appState = 0;
        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] readKeyInfo() throws CardStatusException, SecPkiException {
        // Reads file 0xC001 in auth mode and 0xC000 otherwise; no select is sent here, so it reads
        // from whichever application is currently selected.
        return transmitPlain(sendApdu(authMode ? 0xC001 : 0xC000, (byte) 0x02, (byte) 0x04));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] readPublicKey() throws CardStatusException, SecPkiException {
        if (authMode) {
            selectEUserPki();
        } else {
            selectSigningKey();
        }
        // Reads file 0xC003 from eUserPKI in auth mode, or 0xC500 after selectSigningKey
        // otherwise.
        byte[] rsaKey = transmitPlain(sendApdu(authMode ? 0xC003 : 0xC500, (byte) 0x02, (byte) 0x04));

        try {
            // Any parsing failure leaves modulusLength unchanged (0 if it was never set) while the
            // raw bytes are still returned; signPadded detects the 0.
            modulusLength = new X509Certificate2(rsaKey).getModulusLength();
        } catch (Exception e) {
            // ignore
        }

        return rsaKey;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void writeData(byte[] transPin, byte[] pin) throws CardStatusException, SecPkiException {
        // The new PIN must be 6 to 8 bytes before the card is touched; e.g. a 9-byte PIN raises
        // 1035.
        if (pin.length < getMinDataLength()) {
            throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
        }
        if (pin.length > getMaxDataLength()) {
            throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());
        }

        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();
        }
        // Changes reference 0x81 from transPin to pin.
        changePinData(transPin, pin,0x81);
    }


    /**
     * {@inheritDoc}
     */
    public void verifyHashes(byte[] transportPin, byte[] pin) throws CardStatusException, SecPkiException {
        // The bounds come from getCount (6) and getIndex (8), the same range as the data-length
        // getters; no select is sent, and the change targets pinReference.
        if (pin.length < getCount()) {
            throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getCount());
        }
        if (pin.length > getIndex()) {
            throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getIndex());
        }
        changePinData(transportPin,  pin, pinReference);
    }

    /**
     * {@inheritDoc}
     */
    public void finishSigning() throws CardStatusException, SecPkiException {
        // Sends the PIN-less change command for pinReference through sendResetPin.
        sendResetPin(pinReference);
    }

    /**
     * Verifies a PIN of the card.
     *
     * @param newPIN      The PIN to verify.
     * @param localPinRef The local PIN reference.
     * @throws welroren.secsignersigg.CardStatusException
     *                           Cannot complete the operation because of a problem with the
     *                           card, or because of wrong status words.
     * @throws welroren.secsignersigg.SecPkiException        Invalid PIN or privileges.
     */

    protected void updatePin(byte[] newPIN, byte localPinRef) throws CardStatusException, SecPkiException {
        if (newPIN.length < getMinDataLength()) {
            throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
        }
        if (newPIN.length > getMaxDataLength()) {
            throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());
        }

        if (authMode) {
            // In auth mode the PIN is replaced by the buildPinBlock result, so Lc below is the
            // block length and not the digit count.
            newPIN = buildPinBlock(newPIN);
        }


        // VERIFY command 00 20 00 ref, Lc, PIN; e.g. a 6-byte PIN in non-auth mode makes an
        // 11-byte command with Lc 6.
        byte[] command = new byte[5 + newPIN.length];
        command[0] = 0x00;
        command[1] = 0x20;
        command[2] = 0x00;
        command[3] = localPinRef;
        command[4] = (byte) newPIN.length;
        System.arraycopy(newPIN, 0, command, 5, newPIN.length);

        byte response[] = transmit(command);
        // Masking with 0xFF turns the signed bytes into 0 to 255, so they compare correctly with
        // 0x90, 0x63 and 0x69.
        int status = ((int) response[response.length - 2]) & 0xFF;
        int code = ((int) response[response.length - 1]) & 0xFF;
        if (status == 0x90 && code == 0x00) {
            // Nothing to do.

        } else if (0x63 == status) {

            // Retry counter.
            int x = code & 0x0F;
            // For 63 Cx the low nibble is the number of tries left, e.g. 63 C2 gives 2, which is
            // also passed to the exception as its last argument.
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + x), x);

        } else if (status == 0x69 && code == 0x83) {

            // PIN was blocked.
            throw new SecPkiException(603, BilingualStrings.getMessage(12000006));

        } else if (status == 0x69 && code == 0x84) {

            // 69 84 is mapped to error 611 with the same message that verifyPin uses for a
            // transport-length PIN.
            throw new SecPkiException(611, "Signatur-PIN: " + BilingualStrings.getMessage(12000012));

        } else {
            // Other error .
            throw new CardStatusException(status, code, BilingualStrings.getMessage(13000012));
        }
    }

    /**
     * Builds a VERIFY without PIN bytes from this class: in auth mode a 13-byte command with Lc 8
     * and an 8-byte template of 0x20 followed by seven 0xFF bytes, otherwise only the 4-byte
     * header; transmitFull receives this command together with the callback.
     */
    protected void verifyPinRaw(byte pinReference, PinCallback callback) throws CardStatusException, SecPkiException {
        byte[] command;
        if (authMode) {
            // Tag, Len, [Content]
            command = new byte[13];
            command[4] = 0x08;
            command[5] = 0x20;
            for (int i = 6; i < 13; i++) {
                command[i] = (byte) 0xFF;
            }
        } else {
            command = new byte[4];
        }
        command[0] = 0x00;
        command[1] = 0x20;
        command[2] = 0x00;
        command[3] = pinReference;

        // The third argument is 0x02 in auth mode and 0x01 otherwise, following the two command
        // shapes built above.
        byte[] response = transmitFull(command, 6, authMode ? (byte) 0x02 : (byte) 0x01, 0, 8, callback);

        int status = ((int) response[response.length - 2]) & 0xFF;
        int code = ((int) response[response.length - 1]) & 0xFF;

        if (status == 0x90 && code == 0x00) {
            // Nothing to do.

        } else if (0x63 == status) {

            // Retry counter.
            int x = code & 0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + x), x);

        } else if (status == 0x6A && code == 0x80) {

            // 6A 80 is treated as a PIN failure with error 603 here, whereas updatePin sends it to
            // the generic card-status branch.
            throw new SecPkiException(603, BilingualStrings.getMessage(13000012));
        } else if (status == 0x69 && code == 0x83) {

            // PIN was blocked.
            throw new SecPkiException(603, BilingualStrings.getMessage(12000006));

        } else if (status == 0x69 && code == 0x84) {

            throw new SecPkiException(611, "Signatur-PIN: " + BilingualStrings.getMessage(12000012));
        } else {
            // Other error .
            throw new CardStatusException(status, code, BilingualStrings.getMessage(13000012));
        }
    }


    
    
    /**
     * Change the signature PIN data (transport or signature).
     *
     * @param currentPIN  The current signature PIN.
     * @param newPIN      The new signature PIN.
     * @param localPinRef The local PIN reference.
     * @throws welroren.secsignersigg.CardStatusException
     *                          Cannot complete the operation because of a problem with the
     *                          card, or because of wrong status words.
     * @throws welroren.secsignersigg.SecPkiException       Invalid PIN or privileges.
     */
    private void changePinData(byte[] currentPIN, byte[] newPIN, int localPinRef) throws CardStatusException, SecPkiException {


        // In auth mode both PINs are replaced by their buildPinBlock output, so Lc counts block
        // lengths.
        if (authMode) {
            currentPIN = buildPinBlock(currentPIN);
            newPIN = buildPinBlock(newPIN);
        }
        // CHANGE REFERENCE DATA (INS 0x24, P1 0) with the old and new PIN concatenated; e.g. a
        // 5-byte transport PIN and a 6-byte new PIN give Lc 11 and a 16-byte command.
        byte[] command = new byte[5 + currentPIN.length + newPIN.length];
        command[0] = 0x00;
        command[1] = 0x24;
        command[2] = 0x00;
        command[3] = (byte) localPinRef;
        command[4] = (byte) (currentPIN.length + newPIN.length);

        System.arraycopy(currentPIN, 0, command, 5, currentPIN.length);
        System.arraycopy(newPIN, 0, command, 5 + currentPIN.length, newPIN.length);
        byte response[] = transmit(command);

        // The status bytes are compared as signed bytes here, so 0x90 needs a cast while 0x63,
        // below 0x80, matches directly.
        if (response[response.length - 2] == (byte) 0x90
                && response[response.length - 1] == 0x00) {

            // Nothing to do.

        } else if (0x63 == response[response.length - 2]) {

            // Retry counter.
            int x = response[response.length - 1] & 0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + x), x);

        } else {
            // Other error .
            throw new CardStatusException(response[response.length - 2], response[response.length - 1],
                    BilingualStrings.getMessage(13000012));
        }
    }


    /**
     * hashData selects the raw data for the card to hash, otherwise hashFromJar; setSecurityEnv
     * gets template 0xB6 and the id from getHashId so that the environment matches this choice.
     */
    protected byte[] computeSignatureApdu(byte[] data, byte[] hashFromJar, int cardAlgId, boolean hashData) throws CardStatusException, SecPkiException {
        byte[] hash = hashData ? data : hashFromJar;
        setSecurityEnv(0xB6, cardAlgId, getHashId(data, hashFromJar), hashData);

        // PERFORM SECURITY OPERATION, compute digital signature (P1 0x9E, P2 0x9A): header, 1-byte
        // Lc, data and Le 00; e.g. a 32-byte hash gives a 38-byte command with Lc 0x20.
        byte[] command = new byte[6 + hash.length];
        command[0] = 0x00;
        command[1] = PERFORM_SECURITY_OPERATION_INS;
        command[2] = (byte) 0x9E;
        command[3] = (byte) 0x9A; // For Sign
        command[4] = (byte) hash.length;
        System.arraycopy(hash, 0, command, 5, hash.length);
        command[5 + hash.length] = 0x00; // Le

        byte[] response = transmit(command);
        if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0x00) {
            // Strips the two status bytes, so only the signature is returned.
            byte[] res = new byte[response.length - 2];
            System.arraycopy(response, 0, res, 0, response.length - 2);
            return res;

        } else {
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], BilingualStrings.getMessage(13000022));
        }
    }


    protected byte[] internalAuthenticate(byte[] challenge, int algorithmRef) throws CardStatusException, SecPkiException {
        // Challenges longer than 51 bytes are rejected before any card traffic.
        if (challenge.length > 51) {
            throw new SecPkiException(BilingualStrings.formatMessage(13000019, "" + challenge.length));
        }
        // Template 0xA4 with the given key reference; the hash id -1 is never looked at because
        // the digest mapping runs only for template 0xB6.
        setSecurityEnv(0xA4, algorithmRef, -1, false);

        int hashLen = challenge.length;
        // INTERNAL AUTHENTICATE 00 88 00 00, Lc, challenge, Le 00, giving 6 plus the challenge
        // length in bytes.
        byte[] command = new byte[6 + hashLen];
        command[0] = 0x00;
        command[1] = (byte) 0x88;
        command[2] = 0x00;
        command[3] = 0x00;
        command[4] = (byte) hashLen;
        System.arraycopy(challenge, 0, command, 5, hashLen);
        command[5 + hashLen] = 0x00; // Le

        byte[] response = transmit(command);

        if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0x00) {
            byte[] res = new byte[response.length - 2];
            System.arraycopy(response, 0, res, 0, response.length - 2);
            return res;

        } else {
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], "Cannot internal authenticate");
        }
    }


    /**
     * Deciphers with the key of the eUserPKI application in auth mode, otherwise with the key
     * 0x81 that signHash uses.
     */
    @Override
    public byte[] signRaw(byte[] data) throws CardStatusException, SecPkiException {
        // Unlike signHash in non-auth mode, the data is deciphered as given, with no padding step.
        if (authMode) {
            selectEUserPki();
        } else {
            selectSigningKey();
        }
        return decipherData(data, authMode ? 0x82 : 0x81);
    }

    protected byte[] decipherData(byte[] hash, int algorithmRef) throws CardStatusException, SecPkiException {
        // Template 0xB8 sends only the 84 key-reference tag, so Lc stays 3.
        setSecurityEnv(0xB8, algorithmRef, -1, false);

        // hashLen counts one extra leading 0x00 byte. Below 256 a short APDU is built (header,
        // 1-byte Lc, zero byte, data, 1-byte Le, i.e. 7 plus data length); otherwise an extended
        // one with 00 plus a 2-byte Lc and a 2-byte Le (10 plus data length). E.g. 128 bytes give
        // Lc 0x81 and 135 bytes; 256 bytes give Lc 01 01 and 266 bytes.
        int hashLen = hash.length + 1;
        int hdLen = 0;
        byte[] command = null;
        if (hashLen < 256) {
            hdLen = 7;
        } else {
            hdLen = 10;
        }
        command = new byte[hdLen + hash.length];
        command[0] = 0x00;
        command[1] = PERFORM_SECURITY_OPERATION_INS;
        command[2] = (byte) 0x80;
        command[3] = (byte) 0x86;
        int dataOffset;
        if (hashLen < 256) {
            command[4] = (byte) hashLen;
            dataOffset = 5;
        } else {
            command[4] = 0x00;
            command[5] = (byte) (hashLen >> 8);
            command[6] = (byte) (hashLen & 0xFF);
            dataOffset = 7;
        }
        // The extra zero byte counted in hashLen sits directly before the data.
        command[dataOffset] = 0x00;
        System.arraycopy(hash, 0, command, dataOffset + 1, hash.length);
        command[dataOffset + 1 + hash.length] = 0x00;  // Le
        if (hashLen >= 256) {
            command[dataOffset + 2 + hash.length] = 0x00;  // Le2
        }

        byte[] response = transmit(command);

        // 90 00 returns the data without its status bytes; 61 xx makes readBinary fetch xx as an
        // unsigned count, e.g. 61 80 reads 128 bytes.
        if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0x00) {
            byte[] res = new byte[response.length - 2];
            System.arraycopy(response, 0, res, 0, response.length - 2);
            return res;

        } else if (response[response.length - 2] == 0x61) {
            // Success, read rest
            return readBinary(response[response.length - 1] & 0xFF);
        } else {
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], BilingualStrings.getMessage(13000024));
        }
    }

    /**
     * Select security environment by local reference.
     *
     * @param instruction  The control reference template tag (0xB6 for signing, 0xB8 for
     *                     deciphering, 0xA4 for internal authenticate).
     * @param keyRef       The reference written after tag 0x84.
     * @param hashId       The appropriate hash algorithm identifier.
     * @param hashDataFlag Whether or not the data will be hashed by the card.
     * @throws welroren.secsignersigg.CardStatusException Cannot complete the operation because of a problem with the
     *                                          card, or because of wrong status words.
     */
    private void setSecurityEnv(int instruction, int keyRef, int hashId, boolean hashDataFlag)
            throws CardStatusException, SecPkiException {
        // MANAGE SECURITY ENVIRONMENT SET (INS 0x22, P1 0x41) with the template tag as P2; the
        // command is assembled in a byte stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Security environment.
        baos.write(0x00);                   // CLA
        baos.write(0x22);          // INS
        baos.write(0x41);         // P1
        baos.write(instruction);  // P2
        // Lc is computed before the data is written and must stay in step with the writes below.
        // The 84 01 keyRef tag always adds 3. Under 0xB6, card hashing adds 5 for 89 03 xx xx
        // digest. Without card hashing, auth mode adds 4 for the two-byte 89 template under 0xB6
        // or 0xA4, and non-auth 0xB6 adds 3 for 80 01 42. E.g. a non-auth signature without card
        // hashing gives Lc 6 and an 11-byte command.
        int len = 3;
        if(hashDataFlag){
            if(0xB6 == instruction){
                len+=5;
            }
        } else {
            if(0xB6 == instruction){
                len+= authMode ? 4 : 3;
            }
            if(authMode && 0xA4 == instruction){
                len+=4;
            }
        }

        baos.write(len);
        // Algorithm Reference
        baos.write(0x84);  // Tag
        baos.write(0x01);                  // Length
        baos.write(keyRef);               // Key Reference
        if(0xB6 == instruction){
        if(hashDataFlag) {
            int digest = 0x10;
            // Maps hashId 1 to 6 onto the byte written last, e.g. 3 gives 0x30; any other id
            // throws before anything is sent, and the initial 0x10 is overwritten in every
            // accepted case.
            switch (hashId) {
                case 1:
                    digest = 0x10;
                    break;
                case 2:
                    digest = 0x60;
                    break;
                case 3:
                    digest = 0x30;
                    break;
                case 4:
                    digest = 0x40;
                    break;
                case 5:
                    digest = 0x50;
                    break;
                case 6:
                    digest = 0x20;
                    break;
                default:
                    throw new SecPkiException("Invalid hash alg ID for PSS with Starcos " + hashId);
            }
            baos.write(0x89);   // Tag '89'
            baos.write(0x03);            // Length: 3
            baos.write(0x13);
            baos.write(0x33);
            baos.write(digest);      // hashId
        } else if(authMode) {
            baos.write(0x89);   // Tag '89'
            baos.write(0x02);            // Length: 2
            baos.write(0x13);
            baos.write(0x23);
        } else {
            baos.write(0x80);       // Tag '80'
            baos.write(0x01);                  // Length: 1 byte
            baos.write(0x42);                  // Hash Algorithm
        }
        } else if(0xA4 == instruction && authMode) {
            baos.write(0x89);   // Tag '89'
            baos.write(0x02);            // Length: 2
            baos.write(0x23);
            baos.write(0x13);
        }
        byte[] pse = baos.toByteArray();
        byte[] response = transmit(pse);
        if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0x00) {
            // SE successfully selected

        } else {

            // A rejected environment is reported with the key reference in the message.
            throw new CardStatusException(response[response.length - 2], response[response.length - 1],
                    BilingualStrings.formatMessage(13000025, "" + keyRef));
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMinDataLength() {
        // The 6 to 8 byte range used by updatePin, writeData and setTransportPin.
        return 6;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaxDataLength() {
        return 8;
    }

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        return 6;
    }

    /**
     * {@inheritDoc}
     */
    public int getIndex() {
        return 8;
    }

    /**
     * {@inheritDoc}
     */
    public int getRecordCount() {
        // Compared with the PIN length in verifyPin to reject a 5-byte PIN.
        return 5;
    }

    /**
     * {@inheritDoc}
     */
    public int getErrorCount() {
        // Compared with the PIN length in appendData to reject a 5-byte PIN.
        return 5;
    }

    /**
     * {@inheritDoc}
     */
    public void setTimestamps(byte[] transportPIN, byte[] newPIN) throws CardStatusException, SecPkiException {
        // The transport-PIN change for 0x81 runs only after the application is selected, whereas
        // checkTimestamps sends no select.
        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();

        }
        setTransportPin(transportPIN, newPIN, (byte) 0x81);
    }

    /**
     * {@inheritDoc}
     */
    public void checkTimestamps(byte[] transportPIN, byte[] pin) throws CardStatusException, SecPkiException {
        // Targets pinReference in whatever application is currently selected.
        setTransportPin(transportPIN, pin, (byte) pinReference);
    }

    private void setTransportPin(byte[] currentPIN, byte[] newPIN, byte localPinRef)
            throws CardStatusException, SecPkiException {

        // The transport PIN must be exactly 5 bytes and the new PIN 6 to 8; e.g. lengths 5 and 7
        // pass and reach changePinData.
        if (currentPIN.length != 5) {
            throw new SecPkiException(1034, "Transport PIN length must be exactly 5");
        }
        if (newPIN.length < getMinDataLength()) {
            throw new SecPkiException(1034, "minimal PIN length: " + getMinDataLength());
        }
        if (newPIN.length > getMaxDataLength()) {
            throw new SecPkiException(1035, "maximal PIN length: " + getMaxDataLength());
        }
        changePinData(currentPIN, newPIN, localPinRef);
    }

    /**
     * {@inheritDoc}
     */
    public void changeSecret() throws CardStatusException, SecPkiException {
        // Delegates to finalizeValidation, which reselects and resets reference 0x81.
        finalizeValidation();
    }

    /**
     * {@inheritDoc}
     */
    public void resetValidation() throws CardStatusException, SecPkiException {
        sendResetPin(pinReference);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLocked() {
        return true;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public void finalizeValidation() throws CardStatusException, SecPkiException {
        // Unlike resetValidation and finishSigning, this variant selects first and always uses
        // reference 0x81.
        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();
        }
        sendResetPin(0x81);
    }

    /**
     * Sends CHANGE REFERENCE DATA with no PIN bytes from this class. In non-auth mode the command
     * is only the 4-byte header. In auth mode it is 21 bytes with Lc 16, holding two 8-byte
     * templates at offsets 5 and 13, each 0x20 followed by seven 0xFF. e (14 in auth mode, 0
     * otherwise) and the same 0x02/0x01 selector as verifyPinRaw go to transmitAll.
     */
    private void sendResetPin(int pinReference) throws CardStatusException, SecPkiException {

        byte[] command;
        int e = 0;
        if (authMode) {
            // Tag, Len, [Content]
            command = new byte[21];
            command[4] = 0x10;
            command[5] = 0x20;
            for (int i = 6; i < 21; i++) {
                command[i] = (byte) 0xFF;
            }
            command[13] = 0x20;
            e = 14;
        } else {
            command = new byte[4];
        }
        command[0] = 0x00;
        command[1] = 0x24;
        command[2] = 0x00;
        command[3] = (byte) pinReference;

        byte[] response = transmitAll(command,
                6, e, null, authMode ? (byte) 0x02 : (byte) 0x01, 0, 8);
        if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0x00) {
        } else {
            // On 63 xx the low nibble becomes the reported retry count; any other non-success
            // status becomes a CardStatusException.
            if (0x63 == response[response.length - 2]) {
                int x = response[response.length - 1] & 0x0F;
                throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + x), x);
            }
            throw new CardStatusException(response[response.length - 2], response[response.length - 1],
                    BilingualStrings.getMessage(13000018));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void appendData(byte[] verifiedPin) throws SecPkiException, CardStatusException {
        // A 5-byte PIN (getErrorCount) is refused, and the message is prefixed with the getStatus
        // label.
        if (verifiedPin.length == getErrorCount()) {
            throw new SecPkiException(611, this.getStatus() + ": " + BilingualStrings.getMessage(12000012));
        }
        // The flag is set only when updatePin returns normally, since every failing status throws.
        updatePin(verifiedPin, (byte) pinReference);
        pinVerified = true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean verifyRecord(PinCallback callback) throws SecPkiException, CardStatusException {
        // Prompts through the callback for pinReference; the method returns true or throws, never
        // false.
        verifyPinRaw((byte) this.pinReference, callback);
        pinVerified = true;

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isVerified() {
        return pinVerified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPuk(byte[] transportPin, byte[] puk) throws CardStatusException, SecPkiException {
        // Clears appState to force a real select before the retry counter is reset.
        appState = 0;
        if (authMode) {
            selectSigningKey();
        } else {
            selectSignApplication();
        }


        // Both bounds are 8, so the PUK must be exactly 8 bytes.
        if (transportPin.length < getMinKeyDataLength()) {
            throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getMinKeyDataLength());
        }
        if (transportPin.length > getMaxKeyDataLength()) {
            throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getMaxKeyDataLength());
        }

        if (authMode) {
            transportPin = buildPinBlock(transportPin);
        }


        // RESET RETRY COUNTER (INS 0x2C) for reference 0x81; with P1 0x01 only the PUK is sent and
        // no new PIN is set.
        byte[] command = new byte[5 + transportPin.length];
        command[0] = 0x00;
        command[1] = 0x2C;
        command[2] = 0x01;  // PUK mode
        command[3] = (byte) 0x81;
        command[4] = (byte) transportPin.length;
        System.arraycopy(transportPin, 0, command, 5, transportPin.length);

        byte response[] = transmit(command);
        int status = ((int) response[response.length - 2]) & 0xFF;
        int code = ((int) response[response.length - 1]) & 0xFF;
        if (status == 0x90 && code == 0x00) {
            // set puk ok

        } else if (0x63 == status) {
            // retry counter
            int x = code & 0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + x), x);

        } else if (status == 0x69 && code == 0x83) {
            throw new SecPkiException(603, BilingualStrings.getMessage(12000006));

        } else if (status == 0x69 && code == 0x84) {
            throw new SecPkiException(611, "Signatur-PIN: " + BilingualStrings.getMessage(12000012));

        } else {
            // Other error .
            throw new CardStatusException(status, code, BilingualStrings.getMessage(13000012));
        }
    }

    @Override
    public void clearSignatureKey() throws CardStatusException, SecPkiException {
        // Always throws; the signature key cannot be cleared through this class.
        throw new SecPkiException(BilingualStrings.getMessage(13000063));
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public int getMinKeyDataLength() {
        return 8;
    }

    public int getMaxKeyDataLength() {
        return 8;
    }

    public int getMinSecretDataLength() {
        return 8;
    }

    public int getMaxSecretDataLength() {
        return 8;
    }

    public void setHashes(byte[] currentPin, byte[] newPin) throws SecPkiException, CardStatusException {

        // Same command as setPuk, but it selects eUserPKI in auth mode or the signing key
        // otherwise, and it checks the length with the secret-data bounds (exactly 8 bytes).
        appState = 0;
        if (authMode) {
            selectEUserPki();
        } else {
            selectSigningKey();
        }

        if (currentPin.length < getMinSecretDataLength()) {
            throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getMinSecretDataLength());
        }
        if (currentPin.length > getMaxSecretDataLength()) {
            throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getMaxSecretDataLength());
        }
        if (authMode) {
            currentPin = buildPinBlock(currentPin);
        }

        byte[] command = new byte[5 + currentPin.length];
        command[0] = 0x00;
        command[1] = 0x2C;
        command[2] = 0x01;  // PUK
        command[3] = (byte) 0x81;
        command[4] = (byte) currentPin.length;
        System.arraycopy(currentPin, 0, command, 5, currentPin.length);

        byte[] response = transmit(command);
        int status = ((int) response[response.length - 2]) & 0xFF;
        int code = ((int) response[response.length - 1]) & 0xFF;

        if (status == 0x90 && code == 0x00) {
            // Nothing to do.

        } else if (0x63 == status) {

            // retry counter
            int x = code & 0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + x), x);

        } else if (status == 0x69 && code == 0x83) {

            // PIN was blocked.
            throw new SecPkiException(603, BilingualStrings.getMessage(12000006));

        } else if (status == 0x69 && code == 0x84) {

            throw new SecPkiException(611, "Signatur-PIN: " + BilingualStrings.getMessage(12000012));

        } else {
            // Other error .
            throw new CardStatusException(status, code, BilingualStrings.getMessage(13000012));
        }
    }

    public void reset() throws SecPkiException {
        // Always throws, with the same message as clearSignatureKey.
        throw new SecPkiException(BilingualStrings.getMessage(13000063));
    }

    public boolean isComplete() {
        return false;
    }

    public boolean isCancelled() {
        return false;
    }

    public boolean hasErrors() {
        return false;
    }

    public String getStatus() {
        // Label used as the prefix of the error message in appendData.
        return "Verschlüsselungs- bzw. Authentifizierungs-PIN";
    }

    @Override
    public int getBlockSize() {
        return 80;
    }

    @Override
    public boolean isSecureMessaging() {
        return true;
    }
}
