package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;

/**
 * Implements the signing algorithm for the new german ID card chip.
 */
class NpaCard extends PinCardBase implements SignatureProcessor, SignatureValidator {

    // The information whether the eSign applet is selected
    private int securityState = 0;

    // The Application Identifier for the eSign code
    private static final byte[] eSignAid = new byte[]{(byte) 0xA0, 0x00, 0x00, 0x01, 0x67, 0x45, 0x53, 0x49, 0x47, 0x4E};

    // Select data which ends with the Application Identifier for the eSign code
    private static final byte[] eSignAidSetData = new byte[]{
        (byte) 0xe8, 0x28, (byte) 0xbd, 0x08,
        // AID of the target 
        0x0f, (byte) 0xa0, 0x00, 0x00, 0x01, 0x67, 0x45, 0x53, 0x49, 0x47, 0x4e};

    /**
     * Creates a new NpaCard. If signing mode is activated, PACE is performed
     * with the CAN at this point and the card is prepared for signing.
     *
     * @param card The smart card.
     * @param signing in signing mode
     * @param canValue The CAN for the PACE protocol
     * @param listener a status listener for PACE, or {@code null}
     * @throws CardStatusException Smartcard reader and card errors
     * @throws SecPkiException if signing is requested but the reader does
     * not support the eSign function, or if PACE failed
     */
    public NpaCard(SmartCard card, boolean signing, String canValue, StatusListener listener) throws CardStatusException, SecPkiException {
        super(card, (byte) 2, (byte) 4, false);

        PcscReader pcsc = (PcscReader) getCardInfo();
        boolean paceSupport = pcsc.getPaceGenericSupport();

        boolean eidSupport = pcsc.getPaceMappingSupport();
        boolean eSignSupport = pcsc.getPaceCamSupport();

        Logger.logDefault("Reader supports PACE with secure PIN entry: " + paceSupport);
        Logger.logDefault("Reader supports the eID function by itself: " + eidSupport);
        Logger.logDefault("Reader supports the eSign function: " + eSignSupport);

        // Signing with eSign is not possible with all card readers:
        if (signing && !eSignSupport) {
            // Signing is refused before any card traffic when the reader lacks eSign support, so
            // no PACE attempt is made with the CAN in that case.
            throw new SecPkiException("A comfort card reader is required to create electronic signatures using the ID card.");
        } else if (signing) {
            if (null != listener) {
                listener.handleMessage(BilingualStrings.getMessage(10280112));
            }
            // Perform the PACE protocol with the CAN and reset the session afterwards
            CanPassword can = new CanPassword(canValue);
            // PACE with the CAN runs without a certificate; the returned key bundle is dropped and
            // only its side effects on the session are used.
            performPace(new CvcRequestBuilder(), can, null);
            if (null != listener) {
                listener.handleReset();
            }
            // The session is reset right after PACE, which also clears the secure messaging set by
            // a software PACE run.
            resetSession();

            // After the reset, the select data is sent so that the eSign applet is marked as not
            // selected before the PKCS#15 objects are parsed.
            deselectEsignApplet();

            parseObjects();
        }
    }

    /**
     * Performs PACE. If the reader supports PACE with secure PIN entry, the
     * reader establishes the channel and no secure messaging is started here.
     * Otherwise PACE is run in software and secure messaging is started with
     * the derived keys.
     *
     * @param requestBuilder builder for the data sent with MSE SET, or
     * {@code null}
     * @param password authentication credential
     * @param certificate certificate to be sent or {@code null}
     * @return A bundle with keys for later secure messaging and some additional
     * information
     * @throws SecPkiException
     */
    public KeyBundle performPace(CvcRequestBuilder requestBuilder, AbstractPassword password, byte[] certificate) throws SecPkiException {
        // Perform PACE to unlock the card and setup the secure messaging:
        KeyBundle bundle;
        PcscReader pcsc = (PcscReader) getCardInfo();
        boolean paceSupport = pcsc.getPaceGenericSupport();

        try {
            // The choice between the reader's PACE channel and software PACE is made from the same
            // flag that later decides whether secure messaging is started.
            if (paceSupport) {
                bundle = pcsc.establishPaceChannel(requestBuilder, password, certificate);
            } else {
                bundle = runPaceProtocol(requestBuilder, password);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
            throw new SecPkiException("PACE failed: " + ex.getMessage());
        }

        // If there is secure messaging within the tunnel, then do not initialize
        // it after PACE to prevent double encryption
        if (paceSupport) {
            Logger.logTrace("No secure messaging started after PACE, since the tunnel provided by the comfort card reader will be used.");
        } else {
            // Software PACE only: the MAC key from the bundle fills both sign key slots, the
            // encryption key is passed third, and the counter starts at zero.
            sendCommand(new SecureMessaging(false,
                    bundle.getSignKey(), bundle.getSignKey(), bundle.getEncKey(),
                    null, BigInteger.ZERO));
        }
        return bundle;
    }

    /**
     * Performs the PACE protocol in software.
     *
     * @param requestBuilder builder for the data sent with MSE SET, or
     * {@code null}
     * @param password authentication credential
     * @throws SecPkiException
     * @return The key bundles for communication
     */
    private final KeyBundle runPaceProtocol(CvcRequestBuilder requestBuilder,
            AbstractPassword password) throws SecPkiException {
        byte[] cardAccess;
        CardAccessFile cardAccessFile;
        try {
            // EF.CardAccess is read before MSE SET, since the domain parameters used for mapping
            // and key agreement come from it.
            cardAccess = readCardAccess();
            cardAccessFile = new CardAccessFile(cardAccess);
        } catch (ParseException ex) {
            Logger.logException(ex);
            throw new SecPkiException("Could not read EF.CardAccess: " + ex.getMessage());
        }

        // Initialize the PACE operation.
        try {
            sendMseSet(this, 0xC1, 0xA4, ASN1ObjectIdentifier.oid0_4_0_127_0_7_2_2_4_2_2,
                    password.getPasswordType(), null,
                    null, -1,
                    requestBuilder, null);
        } catch (CardStatusException ex) {
            throw new SecPkiException("Could not initialize PACE: " + ex.getMessage());
        }

        // Obtain an encrypted nonce:
        GeneralAuthenticateResponse response1;
        try {
            // First General Authenticate step, with an empty payload and the chaining bit set,
            // asks the card for the encrypted nonce.
            response1 = generalAuthenticate(this, false, new byte[0], 0x01);
        } catch (Exception ex) {
            throw new SecPkiException("Could not get the encrypted nonce from the card during PACE: " + ex.getMessage());
        }

        // Decrypt the nonce using the PACE password
        byte[] encryptedNonce = response1.getNonce();

        // Derive the key for decrypting the nonce
        AesKey piccKey;

        try {
            piccKey = deriveKeyFromPassword(password);
        } catch (SecPkiSimpleException ex) {
            throw new SecPkiException("Could not derive a key from the password during PACE: " + ex.getMessage());
        }

        ByteArrayOutputStream nonceBaos = new ByteArrayOutputStream();
        CbcDecryptOutputStream decOs = new CbcDecryptOutputStream(nonceBaos, piccKey, false, false);
        try {
            // A zero block of the cipher's block size is written first; it takes the place of an
            // all-zero IV, so only the nonce bytes are left to decrypt.
            decOs.write(new byte[piccKey.blockSize()]);
            decOs.write(encryptedNonce);
            decOs.finish();
        } catch (Exception ex) {
            throw new SecPkiException("Could not decrypt the nonce from the card during PACE: " + ex.getMessage());
        }
        // The decrypted nonce is read as an unsigned big-endian integer, so a leading 1 bit does
        // not make it negative.
        BigInteger nonceValue = new BigInteger(1, nonceBaos.toByteArray());

        // Map the nonce:
        EllipticKeyPair mapKeys;
        try {
            mapKeys = cardAccessFile.getPaceDomainParams().generateKeyPair();
        } catch (ParseException ex) {
            throw new SecPkiException("Could not generate an ephemeral map key pair during PACE: " + ex.getMessage());
        }

        byte[] encodedMapPubKey;
        try {
            encodedMapPubKey = mapKeys.getPublicPoint().getEncoded();
        } catch (Exception ex) {
            throw new SecPkiException("Could not encode the ephemeral map key pair during PACE: " + ex.getMessage());
        }

        // Prepare the request for mapping
        byte[] mapReq = new byte[encodedMapPubKey.length + 2];
        // Mapping data goes into tag 0x81 with a one-byte length, so the encoded point must stay
        // below 256 bytes or the length byte wraps.
        mapReq[0] = (byte) 0x81;
        mapReq[1] = (byte) encodedMapPubKey.length;
        System.arraycopy(encodedMapPubKey, 0, mapReq, 2, encodedMapPubKey.length);
        GeneralAuthenticateResponse response2;
        try {
            response2 = generalAuthenticate(this, false, mapReq, 0x02);
        } catch (Exception ex) {
            throw new SecPkiException("Could not send the ephemeral map key pair to the card during PACE: " + ex.getMessage());
        }

        EcParameters sgmPublicKey, mapSharedSecret;
        try {
            sgmPublicKey = new EcParameters(cardAccessFile.getPaceDomainParams(), response2.getEphemeralPublicKey());
            // The shared point from the map key pair is combined with the nonce below to build the
            // new generator.
            mapSharedSecret = cardAccessFile.getPaceDomainParams().multiplyPoint(mapKeys.getPrivateValue(), sgmPublicKey);
        } catch (Exception ex) {
            throw new SecPkiException("Could not perform key agreement with the map keys during PACE: " + ex.getMessage());
        }

        // Perform key agreement in the ephemeral domain:
        EcParameters myGeneratorComp;
        EllipticKeyPair ephKeyPair;
        byte[] myPublicCompBytes;
        try {
            // Compose the new generator:
            myGeneratorComp = cardAccessFile.getPaceDomainParams().getBasePoint().multiply(nonceValue).add(mapSharedSecret);
            // This overwrites the generator in the mapping parameters held by cardAccessFile, so
            // every later use of those parameters sees the mapped generator.
            cardAccessFile.getPaceMappingParams().clearBasePoint();
            cardAccessFile.getPaceMappingParams().setBasePoint(myGeneratorComp);
            // Generate our key pair with the new generator:
            ephKeyPair = cardAccessFile.getPaceMappingParams().generateKeyPair();
            myPublicCompBytes = ephKeyPair.getPublicPoint().getEncoded();
        } catch (Exception ex) {
            throw new SecPkiException("Could not perform key agreement during PACE: " + ex.getMessage());
        }

        // Prepare the request for ephemeral key agreement
        byte[] ephReq = new byte[myPublicCompBytes.length + 2];
        // The ephemeral public key goes in tag 0x83 with a one-byte length, which has the same
        // 255-byte limit as the mapping request.
        ephReq[0] = (byte) 0x83;
        ephReq[1] = (byte) myPublicCompBytes.length;
        System.arraycopy(myPublicCompBytes, 0, ephReq, 2, myPublicCompBytes.length);
        GeneralAuthenticateResponse response3;
        try {
            response3 = generalAuthenticate(this, false, ephReq, 0x04);
        } catch (Exception ex) {
            throw new SecPkiException("Could not send the ephemeral key to the card during PACE: " + ex.getMessage());
        }

        EcParameters otherPublicKey;
        try {
            otherPublicKey = new EcParameters(cardAccessFile.getPaceMappingParams(), response3.getAuthenticationToken());
        } catch (Exception ex) {
            throw new SecPkiException("Could not parse the card's ephemeral key during PACE: " + ex.getMessage());
        }

        byte[] agreedKey;
        try {
            // The agreed key is taken from the card's ephemeral key and our ephemeral private
            // value, both on the mapped generator.
            agreedKey = cardAccessFile.getPaceMappingParams().deriveSharedSecret(ephKeyPair.getPrivateValue(), otherPublicKey);
        } catch (Exception ex) {
            throw new SecPkiException("Could not perform last key agreement during PACE: " + ex.getMessage());
        }

        // Derive the session keys:
        AesKey encKey;
        AesKey macKey;
        try {
            // Both session keys come from the same agreed secret and differ only in the KDF
            // counter: 1 for encryption and 2 for the MAC.
            encKey = deriveEncryptionKey(agreedKey, null);
            macKey = deriveMacKey(agreedKey, null);
        } catch (Exception ex) {
            throw new SecPkiException("Secure messaging key derivation failed during PACE: " + ex);
        }

        DesMac desMac;
        byte[] authInput;
        byte[] publicBytes;
        try {
            desMac = new DesMac(macKey);
            // Our token is a MAC over the card's ephemeral public key, tagged with the PACE object
            // identifier.
            authInput = otherPublicKey.getAuthInput(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_127_0_7_2_2_4_2_2));
            publicBytes = otherPublicKey.toByteArray();
        } catch (Exception ex) {
            throw new SecPkiException("Could not prepare the auth token during PACE: " + ex.getMessage());
        }

        int macLength = 8;
        // The token is cut to 8 bytes and sent in tag 0x85; the card checks it against its own
        // calculation.
        byte[] authToken = desMac.computeMac(authInput, macLength);
        byte[] authReq = new byte[authToken.length + 2];
        authReq[0] = (byte) 0x85;
        authReq[1] = (byte) authToken.length;
        System.arraycopy(authToken, 0, authReq, 2, authToken.length);
        GeneralAuthenticateResponse response4;
        try {
            // Last step: only this command is sent with the chaining bit clear.
            response4 = generalAuthenticate(this, true, authReq, 0x38);
        } catch (Exception ex) {
            throw new SecPkiException("Could not send the auth token to the card during PACE: " + ex.getMessage());
        }

        byte[] auth2 = response4.getChipPublicKey();
        byte[] signature = response4.getRecoveryData();
        // The two optional reference fields are only logged; they are still passed on in the
        // returned bundle.
        if (null != signature) {
            Logger.logTrace("Ignored auth ref from card " + new String(signature));
        }
        byte[] sgnRef = response4.getSignature();
        if (null != sgnRef) {
            Logger.logTrace("Ignored previous auth ref from card " + new String(sgnRef));
        }

        byte[] mdSgmRef;
        try {
            mdSgmRef = ephKeyPair.getPublicPoint().getAuthInput(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_127_0_7_2_2_4_2_2));
        } catch (Exception ex) {
            throw new SecPkiException("Could not prepare the card's auth token comparison card during PACE: " + ex.getMessage());
        }

        // The card's token must be a MAC over our ephemeral public key, built the same way as ours
        // over the card's key.
        byte[] mdSgmMac2 = desMac.computeMac(mdSgmRef, macLength);

        // Check if the card calculates the MAC over what we expect:
        if (!ByteArray.equalBytes(mdSgmMac2, auth2)) {
            // A mismatch means the two sides did not derive the same keys, for example because the
            // wrong password was used, so no secure messaging is set up.
            throw new SecPkiException("Received wrong PACE auth token from the card.");
        }

        return new KeyBundle(publicBytes, cardAccess, encKey, macKey, signature, sgnRef);
    }

    /**
     * Derive the real encryption key from a shared secret
     *
     * @param sharedSecretK shared secret
     * @param in an additional value, e.g. generator, public key etc, or {@code null}.
     * @return encryption key
     * @throws SecPkiSimpleException if the key derivation failed
     */
    public static AesKey deriveEncryptionKey(byte[] sharedSecretK, byte[] in) throws SecPkiSimpleException {
        // Counter 1 gives the encryption key; the same secret with counter 2 gives the MAC key.
        byte[] secondKeyBytes = kdfSha(sharedSecretK, in, 1);
        return new AesKey(secondKeyBytes);
    }

    /**
     * Derive the MAC key from a shared secret
     *
     * @param sharedSecretK shared secret
     * @param in an additional value, e.g. generator, public key etc, or {@code null}.
     * @return mac key
     * @throws SecPkiSimpleException if the key derivation failed
     */
    public static AesKey deriveMacKey(byte[] sharedSecretK, byte[] in) throws SecPkiSimpleException {
        byte[] secondKeyBytes = kdfSha(sharedSecretK, in, 2);
        return new AesKey(secondKeyBytes);
    }

    /**
     * Derive the AES key which will be used to decrypt the nonce sent by the
     * card
     *
     * @return A valid key for decrypting the nonce
     */
    private final AesKey deriveKeyFromPassword(AbstractPassword password) throws SecPkiSimpleException {
        // Counter 3 gives the key that decrypts the nonce, built from the password encoding with
        // no extra value.
        byte[] secondKeyBytes = kdfSha(password.getEncoded(), null, 3);
        return new AesKey(secondKeyBytes);
    }

    /**
     * Derive a 16 byte key from a shared value, an optional additional value
     * and a counter using SHA-1.
     *
     * @param sharedSecretValue correctly encoded value
     * @param in an additional value, e.g. generator, public key etc, or {@code null}.
     * @param counter a counter value
     * @return shared secret
     */
    private static byte[] kdfSha(byte[] sharedSecretValue, byte[] in, int counter) {
        if (null == sharedSecretValue) {
            throw new NullPointerException("The shared secret for key derivation is null.");
        }
        int in1Len = sharedSecretValue.length;
        int in2Len = null == in ? 0 : in.length;
        // Layout: secret || optional value || 4-byte big-endian counter. For example, a 10-byte
        // secret with no extra value gives 14 bytes, where bytes 10 to 12 are zero and byte 13
        // holds the counter.
        int toHashLen = in1Len + in2Len + 4;

        byte[] toHash = new byte[toHashLen];

        System.arraycopy(sharedSecretValue, 0, toHash, 0, in1Len);
        if (null != in) {
            System.arraycopy(in, 0, toHash, in1Len, in2Len);
        }

        // Only the lowest counter byte is set, so counters must stay in 0..255; the three bytes
        // before it remain zero from the array creation.
        toHash[toHash.length - 1] = (byte) counter;

        Sha1Digest digest = new Sha1Digest();
        digest.update(toHash);
        byte[] fullDigest = digest.digest();
        // SHA-1 gives 20 bytes, and the first 16 are kept to make a 128-bit AES key.
        byte[] truncatedDigest = new byte[16];
        System.arraycopy(fullDigest, 0, truncatedDigest, 0, 16);
        return truncatedDigest;
    }

    /**
     * Read the EF.CardAccess file.
     *
     * @return bytes of the EF.CardAccess file
     * @throws SecPkiException if reading the file failed
     */
    private final byte[] readCardAccess() throws SecPkiException {
        try {
            // Select (and return the bytes of) EF.CardAccess :

            return transmitPlain(sendApdu(0xC011C, (byte) 2, (byte) 4));

        } catch (Exception ex) {
            throw new SecPkiException("Could not read EF.CardAccess: " + ex.getMessage());
        }

    }

    /**
     * Resets the session state and stops secure messaging.
     * 
     * @throws CardStatusException
     * @throws SecPkiException 
     */
    @Override
    protected void resetSession() throws CardStatusException, SecPkiException {
        // The selection flag is cleared before the base reset so that the next initSession selects
        // the eSign applet again.
        securityState = 0;
        // Secure messaging keys belong to one PACE session and must not survive a reset.
        sendCommand((SecureMessaging) null);
        super.resetSession();
    }

    /**
     * Resets the session and selects the application given by the select data
     * instead of the PKCS#15 application.
     * 
     * @throws CardStatusException
     * @throws SecPkiException
     */
    @Override
    protected void selectPkcs15() throws CardStatusException, SecPkiException {
        // Instead of selecting PKCS#15, this resets the session and sends the select data.
        resetSession();
        deselectEsignApplet();
    }

    /**
     * Selects the eSign applet.
     *
     * @throws CardStatusException
     */
    private final void selectEsignApplet() throws CardStatusException, SecPkiException {
        // The SELECT is skipped when the applet is already marked as selected; the flag is set in
        // both cases.
        if (securityState != 1) {

            // Select the eSign applet:
            byte[] selectEsignApp = new byte[5 + eSignAid.length];
            selectEsignApp[0] = (byte) 0x00;
            selectEsignApp[1] = (byte) 0xA4;
            selectEsignApp[2] = (byte) 0x04;
            selectEsignApp[3] = (byte) 0x0C;
            selectEsignApp[4] = (byte) eSignAid.length;
            System.arraycopy(eSignAid, 0, selectEsignApp, 5, eSignAid.length);

            // Send the Select Application APDU:
            byte[] response = transmit(selectEsignApp);
            // Any status word other than 9000 leaves the flag unchanged and throws an error that
            // carries the AID.
            if (response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != (byte) 0x00) {
                throw new CardStatusException(response[response.length - 2], response[response.length - 1], BilingualStrings.formatMessage(13000069, HexUtil.toHex(eSignAid)));
            }
        }
        securityState = 1;
    }

    /**
     * Sends a select command with the select data and marks the eSign applet
     * as not selected.
     *
     * @throws CardStatusException
     * @throws SecPkiException
     */
    private final void deselectEsignApplet() throws CardStatusException, SecPkiException {
        // Same SELECT header as selectEsignApplet, but with the select data that ends in the eSign
        // AID.
        byte[] selectEsignApp = new byte[5 + eSignAidSetData.length];
        selectEsignApp[0] = (byte) 0x00;
        selectEsignApp[1] = (byte) 0xA4;
        selectEsignApp[2] = (byte) 0x04;
        selectEsignApp[3] = (byte) 0x0C;
        selectEsignApp[4] = (byte) eSignAidSetData.length;
        System.arraycopy(eSignAidSetData, 0, selectEsignApp, 5, eSignAidSetData.length);

        // Send the Select Application APDU:
        byte[] response = transmit(selectEsignApp);
        if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
            // The flag is only cleared when the card answers 9000.
            securityState = 0;
        } else {
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], BilingualStrings.formatMessage(13000069, HexUtil.toHex(eSignAidSetData)));
        }
    }

    @Override
    protected void initSession() throws SecPkiException, CardStatusException {
        // Enable the eSignature application
        selectEsignApplet();
    }

    /**
     * Sets a new password with the RESET RETRY COUNTER command.
     *
     * @throws CardStatusException
     */
    private final void resetRetryCounter(AbstractPassword password) throws CardStatusException, SecPkiException {
        Logger.logDefault("Setting a new " + password.getName());
        byte[] pin = password.getEncoded();
        int pinLength = pin.length;

        // This is an extended-length APDU: a 0x00 marker followed by a two-byte Lc. For example, a
        // 6-byte PIN gives 13 bytes in total.
        byte[] input = new byte[7 + pinLength];
        input[0] = (byte) 0x00;
        input[1] = (byte) 0x2C;
        input[2] = (byte) 0x02;
        // P2 carries the password type, which selects the secret being set.
        input[3] = (byte) password.getPasswordType();
        input[4] = (byte) 0x00; // extended length
        input[5] = (byte) ((pinLength >> 8) & 0xFF);
        input[6] = (byte) (pinLength & 0xFF);
        System.arraycopy(pin, 0, input, 7, pinLength);

        // Send the RESET RETRY APDU:
        byte[] response = transmit(input);

        if (response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != (byte) 0x00) {
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], "Reset retry counter failed");
        }

    }

    /**
     * Sets a new PIN / CAN / PUK and performs secure PIN entry with the comfort card reader.
     *
     * @param password Type of PIN / CAN / PUK.
     * @throws CardStatusException
     * @throws SecPkiException
     */
    private final void setNewPinSecure(AbstractPassword password) throws CardStatusException, SecPkiException {
        Logger.logDefault("Setting a new " + password.getName() + " with secure PIN entry.");

        byte[] input = new byte[4];
        input[0] = (byte) 0x00;
        input[1] = (byte) 0x2C;
        input[2] = (byte) 0x02;
        input[3] = (byte) password.getPasswordType();

        // The reader puts the PIN at offset 6, in BCD format, with minimum and maximum length both
        // 8.
        int offset = 6;
        byte formatString = (byte) 0x01; // BCD
        int length = 8;
        byte[] response = transmitFull(input, offset, formatString, length, length, null);

        if (response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != (byte) 0x00) {
            // Handle response code 63 Cx, where x is the number of tries left:
            if (0x63 == response[response.length - 2] && (byte) 0xC0 == (byte) (response[response.length - 1] & 0xF0)) {
                int triesLeft = (response[response.length - 1] & 0x0F);
                throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + triesLeft), triesLeft);
            }
            // For all other error codes, just throw an exception:
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], BilingualStrings.getMessage(13000012));
        }
    }

    @Override
    public byte[] signHashWithData(byte[] hash, byte[] additionalData, Digest d, boolean usePss, byte[] dtbs) throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    /**
     * Sends the actual sign command. RSA-PSS padding is rejected, since the
     * card uses an ECC key.
     *
     * @param hash data to be signed
     * @param additionalData not used
     */
    @Override
    protected byte[] sendSignCommand(byte[] hash, byte[] additionalData, boolean pss, ObjectPath keyId, int expectedLength) throws CardStatusException, SecPkiException {
        if (pss) {
            throw new SecPkiException("Cannot use RSA-PSS padding with an ECC key.");
        }
        // Only the hash is sent: the additional data is not passed on, and -1 is used in its
        // place.
        return super.sendPsoCommand(hash, -1, pss, keyId, expectedLength);
    }

    @Override
    public byte[] signHash(byte[] toBeSigned) throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    @Override
    public byte[] readPublicKey() throws CardStatusException, SecPkiException {
        // The nPA does not have an auth cert...
        Logger.logInfo("nPA never has an auth cert.");
        // Callers must handle null here, since no auth key is read.
        return null;
    }
    
    @Override
    public void prepareSign(byte[] hashToBeSigned) throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    @Override
    public void appendData(byte[] data) throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    @Override
    public boolean isVerified() {
        return false;
    }

    public boolean isLocked() {
        return true;
    }

    @Override
    public byte[] signRaw(byte[] hashToBeSigned) throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    @Override
    public void writeData(byte[] dtbs, byte[] additionalData) throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    /**
     * Performs PACE with the old PIN and sets the new PIN.
     *
     * @param input The old PIN
     * @param output The new PIN
     */
    @Override
    public void verifyHashes(byte[] input, byte[] output) throws CardStatusException, SecPkiException {
        try {
            byte[] certificate = null;
            // Perform PACE with the old PIN
            performPace(null, new PinPassword(new String(input, "ISO-8859-1")), certificate);

            // PIN bytes are read as ISO-8859-1, so each byte maps to exactly one character.
            PinPassword newPin = new PinPassword(new String(output, "ISO-8859-1"));
            try {
                resetRetryCounter(newPin);
            } catch (Exception ex) {
                Logger.logException(ex);
                throw new SecPkiException("Setting a new PIN failed: " + ex.getMessage());
            }
        } catch (UnsupportedEncodingException ex) {
            throw new SecPkiException("ISO-8859-1 is unknown: " + ex.getMessage());
        }
    }

    /**
     * Performs PACE with a PIN without value and then sets a new PIN with
     * secure PIN entry.
     */
    @Override
    public void finishSigning() throws CardStatusException, SecPkiException {
        // Both PACE and the new PIN go through the reader, so the PIN object carries no value.
        performPace(null, new PinPassword(null), null);

        try {
            setNewPinSecure(new PinPassword(null));
        } catch (Exception ex) {
            Logger.logException(ex);
            throw new SecPkiException("Setting a new PIN failed: " + ex.getMessage());
        }
    }

    @Override
    public void setHashes(byte[] input, byte[] output) throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000063));
    }

    @Override
    public void reset() throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000063));
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    public boolean isCancelled() {
        return true;
    }

    @Override
    public boolean hasErrors() {
        return false;
    }

    @Override
    public String getStatus() {
        return "PIN";
    }

    public void checkTimestamps(byte[] input, byte[] output) throws CardStatusException, SecPkiException {
        verifyHashes(input, output);
    }

    public void setTimestamps(byte[] input, byte[] output) throws CardStatusException, SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    public void finalizeValidation() throws CardStatusException, SecPkiException {
        // The signature PIN ID comes from the parsed objects; without it the VERIFY command cannot
        // be built.
        if (null == signPin) {
            throw new SecPkiException("ID of the signature PIN is unknown.");
        }
        // VERIFY has to reach the eSign applet, so it is selected first.
        selectEsignApplet();
        // Verify the signature PIN with secure PIN entry
        byte[] command = new byte[4];
        command[0] = (byte) 0x00; // CLA
        command[1] = (byte) 0x24; // Verify
        command[2] = (byte) 0x01; // P1
        command[3] = signPin.getP2(); // The ID of the PIN
        // Secure PIN entry in the reader: offset 6, format 1 (BCD), and length 8 as the minimum
        // and the maximum.
        byte[] responseApdu = transmitFull(command, 6, (byte) 1, 8, 8, null);
        if (responseApdu[responseApdu.length - 2] == (byte) 0x90 && responseApdu[responseApdu.length - 1] == (byte) 0x00) {
            // PIN verified
        } else if (0x63 == responseApdu[responseApdu.length - 2] && (byte) 0xC0 == (byte) (responseApdu[responseApdu.length - 1] & 0xF0)) {
            // 63 Cx, where x is the number of tries left
            int triesLeft = (responseApdu[responseApdu.length - 1] & 0x0F);
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + triesLeft), triesLeft);
        } else {
            // For all other error codes, just throw an exception:
            throw new CardStatusException(responseApdu[responseApdu.length - 2], responseApdu[responseApdu.length - 1], BilingualStrings.getMessage(13000012));
        }
    }

    public void resetValidation() throws SecPkiException, CardStatusException {
        finishSigning();
    }

    @Override
    public int getMinDataLength() {
        return 6;
    }

    @Override
    public int getMaxDataLength() {
        return 8;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public int getIndex() {
        return 8;
    }

    public int getRecordCount() {
        return 5;
    }

    public int getErrorCount() {
        return 5;
    }

    @Override
    public void changeSecret() throws CardStatusException, SecPkiException {
            throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    /**
     * @return whether the reader supports PACE with secure PIN entry
     */
    @Override
    public boolean checkReady() throws SecPkiException {
        SmartCardReader reader = getCardInfo();
        // Readers that are not PC/SC readers are reported as having no PACE support instead of
        // failing on the cast.
        return reader instanceof PcscReader ? ((PcscReader) reader).getPaceGenericSupport() : false;
    }

    @Override
    protected boolean usesExtendedLength() {
        return true;
    }

    /**
     * Sends an MSE SET command with extended length.
     *
     * @param ownCard This object is needed for transmitting the command.
     * @param p1 {@code P1} of MSE SET
     * @param p2 {@code P2} of MSE SET
     * @param mechanism the mechanism OID or {@code null} if not used
     * @param dataObjectEnum data object enum, or -1 if not used.
     * @param keyref key reference data or {@code null} if not used
     * @param ephPublicKey ephemeral public key for key agreement or {@code null}
     * @param privateKeyRef Private key reference or -1 if not used
     * @param eacTemplate EAC template, or {@code null}
     * @param extraData data appended as is, or {@code null}
     * @throws CardStatusException the card status is not 0x9000
     * @throws SecPkiException transmitting the command failed
     *
     * @see ASN1ObjectIdentifier
     */
    public static void sendMseSet(
            AbstractCardSigner ownCard,
            int p1,
            int p2,
            byte[] mechanism,
            int dataObjectEnum,
            byte[] keyref,
            byte[] ephPublicKey,
            int privateKeyRef,
            CvcRequestBuilder eacTemplate,
            byte[] extraData) throws CardStatusException, SecPkiException {
        final int defaultKeyrefLen = 1;

        int keyrefLen = defaultKeyrefLen;
        byte[] eacWriteOid = null;
        int eacWriteLen = 0;
        if (null != keyref) {
            keyrefLen = keyref.length;
        }
        if (null != eacTemplate) {
            eacWriteOid = eacTemplate.buildRequest();
            eacWriteLen = eacWriteOid.length;
        }
        byte[] data7C = null;
        int value7CLen = 0;
        if (null != ephPublicKey) {
            value7CLen = 2 + ephPublicKey.length;
            data7C = new byte[value7CLen];
            data7C[0] = (byte) 0x91;
            data7C[1] = (byte) ephPublicKey.length;
            System.arraycopy(ephPublicKey, 0, data7C, 2, ephPublicKey.length);
        }
        int extraDataLen = 0;
        if (null != extraData) {
            extraDataLen = extraData.length;
        }

        // Lc is the sum of all TLVs. The 0x83 field is counted once, even if both dataObjectEnum
        // and keyref are given and both get written. Extra data adds no header, and a private key
        // reference adds 3 bytes.
        int len = (mechanism == null ? 0 : 2 + mechanism.length)
                + (keyref == null && dataObjectEnum <= 0 ? 0 : 2 + keyrefLen)
                + value7CLen
                + eacWriteLen
                + extraDataLen // extra data is written as is, so do not add a TLV header.
                + (privateKeyRef <= 0 ? 0 : 3);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // write CLA field
        baos.write(0x00);

        baos.write(0x22);
        baos.write(p1);
        baos.write(p2);

        // Extended APDU flag
        baos.write(0x00);

        // Two-byte Lc after the 0x00 extended marker; values above 65535 would be cut off.
        baos.write((len >> 8) & 0xFF);
        baos.write(len & 0xFF);

        if (mechanism != null) {
            baos.write(0x80);

            // The mechanism length is written as one byte, so the OID must be shorter than 128
            // bytes to stay a valid short-form length.
            baos.write(mechanism.length);
            try {
                baos.write(mechanism);
            } catch (IOException ex) {
                throw new SecPkiException("IOException from baos: " + ex.getMessage());
            }
        }
        if (dataObjectEnum > 0) {
            baos.write(0x83);
            baos.write(0x01);
            baos.write(dataObjectEnum);
        }
        if (keyref != null) {
            baos.write(0x83);

            baos.write(keyrefLen);
            baos.write(keyref, 0, keyrefLen);
        }

        if (privateKeyRef > 0) {
            baos.write(0x84);
            baos.write(0x01);
            baos.write(privateKeyRef);
        }
        // Optional extra data
        if (extraDataLen > 0) {
            baos.write(extraData, 0, extraDataLen);
        }
        if (value7CLen > 0) {
            baos.write(data7C, 0, value7CLen);
        }
        if (eacWriteLen > 0) {
            baos.write(eacWriteOid, 0, eacWriteOid.length);
        }

        byte[] mse = baos.toByteArray();

        byte[] response = ownCard.transmit(mse);
        if (response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != (byte) 0x00) {
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], "MSE failed.");
        }
    }

    @Override
    protected void setSecEnv(int secEnvNr, int keyref, boolean pss, ObjectPath keyId, int mechanism2) throws CardStatusException, SecPkiException {
        // P1 0x41 with the environment number as P2, where mechanism2 is used as the private key
        // reference in tag 0x84.
        sendMseSet(this, 0x41, secEnvNr, null, -1, null, null, mechanism2, null, null);
    }

    /**
     * Sends a General Authenticate command for PACE. It does not start secure
     * messaging, so that needs to be handled separately.
     *
     * @param ownCard This object is needed for transmitting the command.
     * @param chained {@code true} for the last command (CLA 0x00),
     * {@code false} to set the command chaining bit (CLA 0x10)
     * @param data This data will be encapsulated in TLV-Object
     * @param valueLen expected length of TLV object value within response data
     * @return GeneralAuthenticate response object
     * @throws CardStatusException the card status is not 0x9000
     * @throws SecPkiException transmitting the command failed
     */
    public static GeneralAuthenticateResponse generalAuthenticate(
            AbstractCardSigner ownCard,
            boolean chained,
            byte[] data,
            int valueLen) throws CardStatusException, SecPkiException, ParseException {
        // General Authenticate for PACE
        int len;
        // Dynamic authentication data is wrapped in tag 0x7C; the computed length covers the whole
        // encoded TLV.
        byte[] data7C = new TlvObject(0x7C, data).encode();
        len = data7C.length;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // write CLA field
        baos.write(chained ? 0x00 : 0x10);

        baos.write(0x86);
        baos.write(0x00);
        baos.write(0x00);

        // Extended APDU flag
        baos.write(0x00);

        baos.write((len >> 8) & 0xFF);
        baos.write(len & 0xFF);

        baos.write(data7C, 0, len);
        // The last two bytes are the extended Le 0x7FFF, not 0xFFFF.
        baos.write(0x7F);
        baos.write(0xFF);
        byte[] mse = baos.toByteArray();

        byte[] response = ownCard.transmit(mse);

        if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
            // The status word is removed before parsing, and the remaining data is parsed with the
            // expected value length.
            byte[] data2 = new byte[response.length - 2];
            System.arraycopy(response, 0, data2, 0, response.length - 2);
            return new GeneralAuthenticateResponse(data2, valueLen);
        } else {
            throw new CardStatusException(response[response.length - 2], response[response.length - 1], "GeneralAuthenticate failed.");
        }
    }

    /**
     * Sends an APDU to the card and returns the response.
     *
     * @param apdu
     * @return card response
     * @throws SecPkiException if sending failed
     */
    @Override
    public byte[] transmit(byte[] apdu) throws SecPkiException {
        return super.transmit(apdu);
    }

    @Override
    public String getName() {
        return "Personalausweis";
    }

    @Override
    public boolean isSecureMessaging() {
        return false;
    }
}
