package welroren.secsignersigg;

/**
 * Base class of the card specific signer classes.
 * <p>
 * The communication with the card is delegated to a {@link SmartCard}.
 * Some of the methods throw a <code>SecPkiException</code> unless they are overridden.
 *
 */
abstract class AbstractCardSigner {

    /**
     * The smart card used by this signer.
     */
    private SmartCard card;

    /**
     * Constructor.
     * 
     * @param card the smart card
     */
    protected AbstractCardSigner(final SmartCard card) {
        // The card may be null. isReady, getAtr and release check for that, but the other methods
        // assume a card is present.
        this.card = card;
    }
    /**
     * Passes the secure messaging to the smart card.
     * 
     * @param command
     *            the secure messaging to use
     */
    protected void sendCommand(SecureMessaging command) {
        card.setSecureMessaging(command);
    }

    /**
     * Signs a hash.
     * 
     * @param hash the hash to sign.
     * @return the signature.
     * @throws SecPkiException
     *             if something goes wrong with the library processing
     * @throws CardStatusException
     *             if something goes wrong during the command execution on the
     *             card
     */
    public abstract byte[] signHash(byte[] hash) throws CardStatusException, SecPkiException;

    /**
     * Creates a signature using the given data.
     *
     * @param dataToSign  the first data array.
     * @param dataInfo    the second data array.
     * @param digest      the digest.
     * @param finish      the finish flag.
     * @param data        additional data.
     *
     * @return the signature.
     *
     * @throws SecPkiException        if something goes wrong with the library processing
     * @throws CardStatusException    if something goes wrong during the command execution on the card
     */
    public abstract byte[] signHashWithData(final byte[] dataToSign, final byte[] dataInfo, final Digest digest, final boolean finish, final byte[] data) throws CardStatusException, SecPkiException;

    /**
     * Creates a signature using the given data and the PIN callback.
     *
     * @param dataToSign  the first data array.
     * @param dataInfo    the second data array.
     * @param digest      the digest.
     * @param finish      the finish flag.
     * @param pinCallback the pin callback or null.
     *
     * @return the signature.
     *
     * @throws SecPkiException if something goes wrong with the library processing
     * @throws CardStatusException if something goes wrong during the command
     *                             execution on the card
     */
    public abstract byte[] signStreamWithData(final byte[] dataToSign, final byte[] dataInfo, final Digest digest, final boolean finish, final PinCallback pinCallback) throws CardStatusException, SecPkiException;

    /**
     * Signs the given data.
     *
     * @param dataToSign  the data to sign.
     *
     * @return the signature.
     *
     * @throws SecPkiException        if something goes wrong with the library processing
     * @throws CardStatusException    if something goes wrong during the command execution on the card
     */
    public abstract byte[] signRaw(final byte[] dataToSign) throws CardStatusException, SecPkiException;

    /**
     * Reads the key information from the smart card.
     *
     * @return the key information.
     *
     * @throws SecPkiException     if a security problem occurred.
     * @throws CardStatusException if the card reports an error.
     */
    public abstract byte[] readKeyInfo() throws CardStatusException, SecPkiException;

    /**
     * Reads the public key information from the card.
     *
     * @return the public key information.
     *
     * @throws SecPkiException     if a security problem occurred.
     * @throws CardStatusException if the card cannot be read.
     */
    public abstract byte[] readPublicKey() throws CardStatusException, SecPkiException;

    /**
     * Reads the additional keys.
     *
     * @return the additional keys; null by default.
     *
     * @throws SecPkiException     if a security problem occurred.
     * @throws CardStatusException if the card reports an error.
     */
    public byte[][] getAdditionalKeys() throws CardStatusException, SecPkiException {
        return null;
    }

    /**
     * Returns the name of the hash algorithm.
     *
     * @return the preferred hash algorithm.
     */
    public String getHashAlgorithm() {
        return "SHA256";
    }

    /**
     * Asks the implementing class, whether secure messaging is used.
     *
     * @return true, if secure messaging is used.
     */
    public abstract boolean isSecureMessaging();

    /**
     * Writes data to the card in two separate arrays.
     *
     * @param header the first array.
     * @param body   the second array.
     *
     * @throws CardStatusException if there was a problem with the APDU.
     * @throws SecPkiException     if there was a problem with the delivered data.
     */
    public abstract void writeData(byte[] header, byte[] body) throws CardStatusException, SecPkiException;

    /**
     * Tries to change the secret on the card.
     *
     * @throws CardStatusException if there was a problem with the smart card
     * @throws SecPkiException     if another problem occurred.
     */
    public abstract void changeSecret() throws CardStatusException, SecPkiException;

    /**
     * Not supported by default.
     *
     * @param sopin   the current secret.
     * @param newpin the new secret.
     * @throws SecPkiException always, unless overridden
     */
    public void setPuk(final byte[] sopin, final byte[] newpin) throws CardStatusException, SecPkiException {
        throw new SecPkiException(translate(13000063));
    }

    /**
     * Not supported by default.
     *
     * @throws SecPkiException always, unless overridden
     */
    public void clearSignatureKey() throws CardStatusException, SecPkiException {
    	throw new SecPkiException(translate(13000063));
    }

    public boolean isDefault() {
        return true;
    }

    /**
     * Packs ASCII digits as BCD nibbles into <code>dest</code>, starting at
     * <code>offset</code>. Only digits are allowed.
     * 
     * @param dest
     *            the array.
     * @param offset
     *            the first position in the array to fill in the next digits.
     * @param digitSource
     *            the digits as ASCII characters '0' .. '9'.
     * @throws SecPkiException
     *             if a character is not a digit.
     */
    protected void packDigits(byte[] dest, int offset, byte[] digitSource) throws SecPkiException {
        final int len = digitSource.length;
        for (int j = 0; j < len; ++j) {
            // A digit character minus '0' gives a value from 0 to 9. Anything outside that range
            // is refused, even if part of dest has already been written.
            final int x = digitSource[j] - 0x30;
            if (0 > x || x > 9) {
                throw new SecPkiException(603, translate(13000064));
            }
            // Even positions fill the high nibble and odd positions the low nibble, so "12" packs
            // into 0x12. The other nibble of each byte is kept.
            if (0 == j % 2) {
                dest[offset + j / 2] &= 0x0F;
                dest[offset + j / 2] |= (x << 4);
            } else {
                dest[offset + j / 2] &= 0xF0;
                dest[offset + j / 2] |= x;
            }
        }
    }    
    
	/**
	 * Obtains random data from the smart card.
	 * 
	 * @param len
	 *            the length of expected data.
	 * @return random data.
	 * @throws CardStatusException
	 *             if the card status indicates an error.
	 */
	public byte[] getRandomBytes(final int len) throws CardStatusException, SecPkiException {
		return card.getRandomBytes(len, getBlockSize());
	}    
    /**
     * Returns the block size. It defaults to 8.
     * 
     * @return the block size.
     */
    public int getBlockSize() {
        return 8;
    }

    /**
     * Sends an APDU to the smart card.
     *
     * @param apduCache The command as a byte array.
     *
     * @return the response of the card.
     *
     * @throws SecPkiException if the transmission failed.
     */
 	protected byte[] transmit(final byte[] apduCache) throws SecPkiException {
        return card.transceive(apduCache);
    }

    /**
	 * Indicates whether we are ready to operate on the smart card.
	 * 
	 * @return false, if there is no card.
	 * @throws SecPkiException
	 */
	public boolean isReady() throws SecPkiException {
        // With no card this returns false. With a card, it reports whether PIN entry at the reader
        // is supported.
        return null == card ? false : card.isSecurePinSupported();
    }

    /**
     * Same as {@link #isReady()}.
     *
     * @return true if the smart card is ready.
     * @throws SecPkiException if a security problem occurred.
     */
    public boolean checkReady() throws SecPkiException {
        return isReady();
    }	

    /**
     * Returns the card reader info.
     * 
     * @return card reader info.
     */
    public SmartCardReader getCardInfo() {
        return card.getCardReader();
    }

    /**
     * Sends an APDU to the smart card, the PIN being entered through the callback.
     *
     * @param apduCache The command as a byte array.
     *
     * @return the response of the card.
     *
     * @throws SecPkiException if the transmission failed.
     */
    protected byte[] transmitSecure(final byte[] apduCache, int length, int le, PinCallback pinCallback) throws SecPkiException {
        return transmitFull(apduCache, length, (byte) 0x01, 0, le, pinCallback);
    }

    /**
     * Sends an APDU to the smart card, the PIN being entered through the callback.
     *
     * @param apduCache    The command as a byte array.
     * @param pref         reference number of the PIN
     * @param pinIndex     the index of the PIN
     * @param pinCallback  the pinCallback class.
     *
     * @throws SecPkiException if the transmission failed.
     */
    protected byte[] transmitFull(final byte[] apduCache, int length, byte pref, int pinIndex, int le, PinCallback pinCallback) throws SecPkiException {
        return card.enterSecurePin(apduCache, length, pref, pinIndex, le, pinCallback);
    }


    /**
     * Sends an APDU to the smart card.
     * @param apduCache a byte array containing the prepared apdu.
     * @param source a second array containing data to be sent to the card.
     *
     * @return the response of the card.
     */
    protected byte[] transmitWithData(final byte[] apduCache, int length, int le, byte[] source, int len) throws SecPkiException {
        return transmitAll(apduCache, length, le, source, (byte) 0x01, 0, len);
    }

    /**
     * Sends an APDU to the smart card.
     * @param apduCache a byte array containing the prepared apdu.
     * @param source    a second array containing data to be sent to the card.
     * @param pref      the pin reference to be sent
     * @param pinIndex  the index of the pin.
     *
     * @return the response of the card.
     *
     * @throws SecPkiException if the transmission failed.
     */
    protected byte[] transmitAll(final byte[] apduCache, int length, int le, byte[] source, byte pref, int pinIndex, int len) throws SecPkiException {
        return card.changeSecurePin(apduCache, length, le, source, pref, pinIndex, len);
    }

    /**
     * Reads a file from the smart card.
     *
     * @param selectFileId the file to read.
     *
     * @return a file as a byte array.
     *
     * @throws CardStatusException if the file cannot be read from the smart card.
     * @throws SecPkiException     if a security problem occurred.
     */
    protected final byte[] transmitPlain(byte[] selectFileId) throws CardStatusException, SecPkiException {
        return transmitChecked(selectFileId, 0, false);
    }

    /**
     * Reads a file from the smart card.
     *
     * @param selectFileId the file to read.
     * @param le the required length of expected data or 0.
     *
     * @return a file as a byte array.
     *
     * @throws CardStatusException if the file cannot be read from the smart card.
     * @throws SecPkiException     if a security problem occurred.
     */
    protected final byte[] transmitChecked(byte[] selectFileId, int le, boolean mightBeShort) throws CardStatusException, SecPkiException {
        return card.readFileData(selectFileId, le, mightBeShort);
    }

	/**
	 * Selects a file on the smart card.
	 * 
	 * @param instructionId
	 *            the file identifier.
	 * @param selectP1
	 *            parameter 1.
	 * @param selectP2
	 *            parameter 2.
	 * @return the response of the card.
	 * @throws CardStatusException
	 *             if the card status indicates an error.
	 * @throws SecPkiException
	 *             if a security problem occurred.
	 */
	protected final byte[] sendApdu(final int instructionId, final byte selectP1, final byte selectP2) throws CardStatusException, SecPkiException {
		return sendApduExt(instructionId, selectP1, selectP2, false);
	}

	protected final byte[] sendApduExt(final int instructionId, final byte selectP1, final byte selectP2, final boolean getData) throws CardStatusException, SecPkiException {
		return card.selectFile(instructionId, selectP1, selectP2, getData);
	}

	protected void selectMasterFile() throws CardStatusException, SecPkiException {
		sendApdu(0x3F00, (byte) 0x00, (byte) 0x0C);
	}

    protected void selectPkcs15() throws CardStatusException, SecPkiException {
        final
        byte[] selectCommand = {
            (byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x0c, (byte) 0x0c, (byte) 0xa0, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x63, (byte) 0x50, (byte) 0x4B, (byte) 0x43, (byte) 0x53, (byte) 0x2D, (byte) 0x31, (byte) 0x35
        };
        final
        byte[] output = transmit(selectCommand);
        // Success is 90 00 or 61 xx, where 61 xx means more response data is waiting.
        if (!(output[output.length-2] == (byte)0x90 && output[output.length-1] == (byte)0x00) && output[output.length-2] != 0x61) {
        	throw new CardStatusException(output[output.length-2], output[output.length-1], translate(13000046));
        }
    }

    /**
     * Fetches the given number of response bytes from the smart card.
     *
     * @param lengthToRead the number of bytes to read
     *
     * @throws CardStatusException if an error occurred during access to the card.
     * @throws SecPkiException     if a security problem occurred on the card.
     */
    protected byte[] readBinary(final int lengthToRead) throws SecPkiException, CardStatusException {
        return card.getResponse(lengthToRead);
    }

    /**
     * Reads data from the selected file.
     *
     * @param lengthToRead the length of bytes to read from the smart card.
     *
     * @throws CardStatusException if an error occurred during access to the card.
     * @throws SecPkiException     if a security problem occurred on the card.
     */
    public final byte[] readData(int offset, final int lengthToRead, final boolean mightBeShort) throws CardStatusException, SecPkiException {
        return card.readBinary(offset, lengthToRead, mightBeShort);
    }

	/**
	 * Reads data using a short file identifier.
	 * 
	 * @param sfid
	 *            the short file identifier to select.
	 * @param numBytes
	 *            the requested number of bytes.
	 * @param getData
	 *            passed on to the smart card.
	 * @throws CardStatusException
	 *             if an error occured during access to the card.
	 * @throws SecPkiException
	 *             if a security problem occured on the card.
	 */
	protected final byte[] readRaw(final int sfid, final int numBytes, final boolean getData) throws CardStatusException, SecPkiException {
		return card.readBinaryBySfid(sfid, numBytes, getData);
	}

	protected final byte[] readRecordRange(final int recordNumber, final int lengthToRead)
			throws CardStatusException, SecPkiException {
		return card.readRecord(recordNumber, lengthToRead);
	}

	/**
	 * Passes the logical channel to the smart card.
	 * 
	 * @param logicalChannel
	 *            the number of the logical channel.
	 * @throws SecPkiException
	 *             if there is a problem with the logical channel handling.
	 */
	public void setLogicalChannel(int logicalChannel) throws CardStatusException, SecPkiException {
		card.increaseCounter(logicalChannel);
	}
    
    /**
     * Returns the reader name.
     *
     * @return the reader name.
     */
    public String getReaderName() {
        return card.getReaderName();
    }    

    /**
     * Returns the reader version.
     * 
     * @return the reader version.
     * @throws SecPkiException
     *             if a security problem occurred.
     */
    public String getCardName() throws SecPkiException {
        return card.getReaderVersion();
    }

    /**
     * Returns the card name.
     *
     * @return the card name.
     */
    public String getCardType() {
        return card.getCardName();
    }

	/**
	 * Returns the card number.
	 * 
	 * @return the card number or null if there is no card.
	 */    
    public String getAtr() {
        return null == card ? null : card.getCardNumber();
    }
	/**
	 * Indicates type of signing class
	 * 
	 * @return the class name.
	 */
	abstract public String getName();    
    
	/**
	 * Releases the connections of this signer.
	 * 
	 * @throws SecPkiException
	 *             if the underlying connection cannot be released.
	 */
	public void release() throws SecPkiException {
		if (null != card) {
			card.shutdown();
		}
	}    
	/**
	 * Returns the minimum length of a message to write on the card.
	 * @return the minimum length
	 */
    public abstract int getMinDataLength();

    /**
     * Method getMaxDataLength
     *
     * @return maxDataLength
     */
    public abstract int getMaxDataLength();

    /**
     * Asks the card reader info whether it is supported.
     * 
     * @return false, if there is no card reader info.
     */
    public boolean isKeyPresent() {
        final SmartCardReader cardInfo = getCardInfo();
        // With no reader info this returns false.
        return null == cardInfo ? false : cardInfo.isSupported();
    }    
	
	/**
	 * Builds an 8 byte PIN block: 0x20 | length, then the packed digits padded with 0xFF.
	 * @param pin the pin digits
	 * @return an array with the encoded pin.
	 * @throws SecPkiException if the pin contains a non-digit.
	 */
	protected byte[] buildPinBlock(byte[] pin) throws SecPkiException {
		final byte[] pinData = new byte[8];
		// The PIN length sits in the low nibble, so a PIN must have at most 14 digits, which is
		// also all that fits in the 7 data bytes. For example, "1234" gives 24 12 34 FF FF FF FF
		// FF.
		pinData[0] = (byte) (0x20 | pin.length);
		for (int i = 1; i < 8; ++i) {
			pinData[i] = (byte) 0xFF;
		}
		// Odd-length PINs keep the F nibble in the last packed byte, because packDigits only
		// clears the nibble it writes.
		packDigits(pinData, 1, pin);
		return pinData;
	}

	/**
	 * Returns the card serial data.
	 * 
	 * @return the card serial data.
	 */
	public byte[] getCardSerial() {
		return card.getGdoData();
	}

	/**
	 * Return the type of the secret.
	 * 
	 * @return the type of the secret handled by the signer class.
	 */
	public String getSecretType() {
		return "PUK";
	}	

	/**
	 * translates a message.
	 * 
	 * @param key
	 *            the message code.
	 * @return the translated message.
	 */
	public static String translate(final int key) {
		return BilingualStrings.getMessage(key);
	}

	/**
	 * @param key
	 *            the key.
	 * @param arg
	 *            an argument string.
	 * @return the translated message with a parameter included.
	 */
	public static String translateWithArg(final int key, final String arg) {
		return BilingualStrings.formatMessage(key, arg);
	}
	
	/**
	 * Chooses the algorithm ID according to the hash length and digest info
	 * @param hash the hash to be signed
	 * @param digestInfo the digest info
	 * @return 1 or 6 for 20 bytes, 3 for 32 bytes, 4 for 48 bytes and 5 for 64 bytes.
	 * @throws SecPkiException if the hash length is not supported.
	 */
	protected int getHashId(byte[] hash, byte[] digestInfo) throws SecPkiException {
		int algoId;
		switch (hash.length) {
		case 20:
			try {
				// A 20-byte hash gets ID 6 only if its DigestInfo names that OID. Otherwise,
				// including when parsing fails, it gets ID 1.
				PkcsPadding.parseDigestInfo(digestInfo, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_3_2_1));
				algoId = 6;
			} catch (Exception e) {
				algoId = 1;
			}
			break;
		case 32:
			algoId = 3;
			break;
		case 48:
			algoId = 4;
			break;
		case 64:
			algoId = 5;
			break;
			default:
				throw new SecPkiException("Unsupported hash length " + hash.length);
		}
		return algoId;
	}
}
