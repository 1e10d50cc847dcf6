package welroren.secsignersigg;

class KobilCardOsSigner extends AbstractCardSigner implements MultiSignatureCard, SignatureProcessor {
	
	private int modulusLength = 0;
	
	private boolean verified = false;
	
	protected KobilCardOsSigner(SmartCard card) throws CardStatusException, SecPkiException {
		super(card);
		selectSignatureApplet();
	}

	private final void selectSignatureApplet() throws CardStatusException, SecPkiException {
        // A fresh applet selection drops any earlier PIN verification, so isVerified reports false
        // until the next successful VERIFY.
        verified = false;
		selectMasterFile();
        final
        byte[] selectCommand = {
            (byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x0c, (byte) 0x07, (byte) 0xd2, (byte) 0x76, (byte) 0x00, (byte) 0x01, (byte) 0x05, (byte) 0x00, (byte) 0x01
        };
        final
        byte[] output = transmit(selectCommand);
        // Only the status word 90 00 counts as success; the last two response bytes are taken as
        // that status word.
        if (output[output.length-2] != (byte)0x90 || output[output.length-1] != (byte)0x00) {
        	throw new CardStatusException(output[output.length-2], output[output.length-1], "Cannot select signature application.");
        }
	}
	
	public void appendData3(byte[] aHash) throws CardStatusException, SecPkiException {
		// Uses the same VERIFY command as the callback path, with reference 0x81.
		sendSignCommand((byte) 0x81, aHash);
	}

	@Override
	public void verifyPinWithPrompt(PinCallback callback) throws CardStatusException, SecPkiException {
		sendSignCommandStream((byte) 0x81, callback);
	}

	@Override
	public void reselectApplet() throws CardStatusException, SecPkiException {
		selectSignatureApplet();
	}

	@Override
	public int getMaxSignatures() {
		// This card puts no limit on the number of signatures made after one PIN entry.
		return Integer.MAX_VALUE;
	}

	@Override
	public void appendData(byte[] aHash) throws CardStatusException, SecPkiException {
		appendData3(aHash);
	}

	@Override
	public boolean verifyRecord(final PinCallback pinCallback) throws CardStatusException, SecPkiException {
		verifyPinWithPrompt(pinCallback);
		// Any failure is reported by an exception, so a normal return always means the PIN was
		// accepted.
		return true;
	}

	@Override
	public boolean isVerified() {
		return verified;
	}

	@Override
	public String getStatus() {
		return "PIN";
	}

	@Override
	public boolean hasErrors() {
		// Always reported as true, together with the fixed status text "PIN".
		return true;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#readKeyInfo()
	 */
	@Override
	public byte[] readKeyInfo() throws CardStatusException,
			SecPkiException {
		// Reads the certificate file; the modulus length is taken from it so that signHashInternal
		// can pad to the key size.
		byte[] output = transmitPlain(sendApdu(0x4352, (byte) 0x02, (byte) 0x04));
		try {
			// A certificate that cannot be parsed leaves modulusLength unchanged, and
			// signHashInternal then reports the unknown length itself.
			modulusLength = (new X509Certificate2(output)).getModulusLength();
		} catch (Exception e) {
		}
		return output;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#readPublicKey()
	 */
	@Override
	public byte[] readPublicKey() throws CardStatusException,
			SecPkiException {
		return readKeyInfo();
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#signRaw(byte[])
	 */
	@Override
	public byte[] signRaw(byte[] aData) throws CardStatusException,
			SecPkiException {
		return signPadded(aData, 0x44);
	}

	/**
	 * Sends a VERIFY command with the given data for the given reference.
	 */
	protected void sendSignCommand(byte keyId, byte[] buffer) throws CardStatusException, SecPkiException {
		// The length field of the command is one byte and getMaxDataLength is 60, so longer data
		// is refused before anything is sent.
		if (buffer.length < 0) {
			throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
		}
		if (buffer.length > 60) {
			throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());
		}
		final int len = buffer.length;
		byte apdu[] = new byte[len + 5];
		apdu[0] = (byte) 0x00;
		apdu[1] = (byte) 0x20;
		apdu[2] = (byte) 0x00;
		apdu[3] = keyId;
		apdu[4] = (byte) len;
		System.arraycopy(buffer, 0, apdu, 5, len);
		final byte response[] = transmit(apdu);
		final int hi = response[response.length - 2] & 0xFF;
		final int lo = response[response.length - 1] & 0xFF;
		if (hi == 0x90 && lo == 0x00) {
			verified = true;
			return;
		}
		// Status 63 Cx reports wrong data; the low nibble is the number of tries left and is
		// passed on with the exception.
		if (0x63 == hi) {
			final int count = lo & 0x0F;
			throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + count), count);
		}
		// Status 69 83 is reported with its own message, separately from the wrong-data case.
		if (hi == 0x69 && lo == 0x83) {
			throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
		}
		throw new CardStatusException(response[response.length - 2], response[response.length-1], BilingualStrings.getMessage(13000012));
	}
	
	/**
	 * Sends a VERIFY command for the given reference, the data being entered through the callback.
	 */
	protected void sendSignCommandStream(byte keyId, PinCallback callback) throws CardStatusException, SecPkiException {
		byte apdu[] = new byte[4];
		apdu[0] = (byte) 0x00;
		apdu[1] = (byte) 0x20;
		apdu[2] = (byte) 0x00;
		apdu[3] = keyId;
		// Only the four header bytes are sent; the reader collects between 6 and 60 bytes of PIN
		// data through the callback.
		final byte response[] = transmitSecure(apdu, 6, 60, callback);
		final int hi = response[response.length - 2] & 0xFF;
		final int lo = response[response.length - 1] & 0xFF;
		if (hi == 0x90 && lo == 0x00) {
			verified = true;
			return;
		}
		if (0x63 == hi) {
			final int count = lo & 0x0F;
			// When no tries are left, a different message is used instead of a count of zero.
			if (count > 0) {
				throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + count), count);
			}
			throw new SecPkiException(603, BilingualStrings.getMessage(12000001));
		}
		if (hi == 0x69 && lo == 0x83) {
			throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
		}
		throw new CardStatusException(response[response.length - 2], response[response.length-1], BilingualStrings.getMessage(13000012));
	}
	
	
    /**
     * Sends a CHANGE REFERENCE DATA command with both arrays as data.
     * Only the length of the second array is checked.
     *
     * @param header the first part of the data.
     * @param body   the second part of the data.
     *
     * @throws CardStatusException if there was a problem with the APDU.
     * @throws SecPkiException     if the length of <code>body</code> is out of range or the card reports a wrong secret.
     */
    @Override
    public void writeData(final byte[] header, final byte[] body) throws CardStatusException, SecPkiException {
        // Only the body length is checked. The header length is added into the one-byte Lc, so
        // header plus body must stay below 256 for the count to be right.
        if (body.length < getMinDataLength()) {
            throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
        }
        if (body.length > getMaxDataLength()) {
            throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());
        }
        final
        byte[] apdu = new byte[5 + header.length + body.length];
        apdu[0] = (byte) 0x00;
        apdu[1] = (byte) 0x24;
        apdu[2] = (byte) 0x00;
        apdu[3] = (byte) 0x81;
        apdu[4] = (byte) (header.length + body.length);
        int offset = 5;
        for (int i = 0; i < header.length; ++i) {
            apdu[offset++] = header[i];
        }
        for (int i = 0; i < body.length; ++i) {
            apdu[offset++] = body[i];
        }
        final
        byte[] output = transmit(apdu);
        if (output[output.length - 2] == (byte) 0x90 && output[output.length - 1] == (byte) 0x00) {
            return;
        }
        // Only 63 Cx is taken as a retry counter here. Other 63 xx codes fall through to
        // CardStatusException.
        if ((byte) 0x63 == output[output.length - 2] && (byte) 0xC0 == (output[output.length - 1] & (byte) 0xF0)) {
            final int count = output[output.length - 1] & 0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + count), count);
        }
        throw new CardStatusException(output[output.length - 2], output[output.length - 1], BilingualStrings.getMessage(13000018));
    }    
    

	/**
	 * Sends a CHANGE REFERENCE DATA command, the data being entered at the reader.
	 *
	 * @throws CardStatusException if the card status indicates a card error.
	 * @throws SecPkiException     if the card reports a wrong secret.
	 */
	@Override
	public void changeSecret()	throws CardStatusException, SecPkiException {
        final
        byte apdu[] = new byte[4];
        apdu[0] = (byte) 0x00;
        apdu[1] = (byte) 0x24;
        apdu[2] = (byte) 0x00;
        apdu[3] = (byte) 0x81;
		// No new data is passed in; the reader collects up to 60 bytes for the change itself.
		final byte response[] = transmitWithData(apdu, 6, 0, null, 60);
		final int hi = response[response.length - 2] & 0xFF;
		final int lo = response[response.length - 1] & 0xFF;
		if (hi == 0x90 && lo == 0x00) {
			return;
		}
        if (0x63 == hi && (byte) 0xC0 == (response[response.length - 1] & (byte) 0xF0)) {
            final int count = response[response.length - 1] & 0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + count), count);
        }
		throw new CardStatusException(response[response.length - 2], response[response.length-1], BilingualStrings.getMessage(13000012));
	}

	/**
	 * Delegates to {@link #writeData(byte[], byte[])}.
	 *
	 * @param header the first part of the data.
	 * @param body   the second part of the data.
	 *
	 * @throws SecPkiException     if the length of <code>body</code> is out of range or the card reports a wrong secret.
	 * @throws CardStatusException if there was a problem with the APDU.
	 */
	@Override
	public void verifyHashes(final byte[] header, final byte[] body) throws SecPkiException, CardStatusException {
		writeData(header, body);
	}

	@Override
	public void finishSigning() throws CardStatusException, SecPkiException {
        // Finishing a signing session runs the change-secret command on the reader.
        changeSecret();
	}

	@Override
	public void setHashes(byte[] header, byte[] body)
			throws CardStatusException, SecPkiException {
		// Not supported by this card; it always throws.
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

	@Override
	public boolean isCancelled() {
		return false;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#getMinDataLength()
	 */
	@Override
	public int getMinDataLength() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#getMaxDataLength()
	 */
	@Override
	public int getMaxDataLength() {
		return 60;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getIndex() {
		return 60;
	}

    /**
     * Create a signature of a padded digest using the given key on the card.
     *
     * @param paddedDigestInfo the padded DigestInfo.
     * @param keyId the key to select.
     *
     * @return Returns the signature.
     *
     * @throws SecPkiException     if the communication with the card failed.
     * @throws CardStatusException if the card reports an error.
     */
    protected byte[] signPadded(final byte[] paddedDigestInfo, final int keyId) throws CardStatusException, SecPkiException {
        // The security environment has to be set and the key chosen before PSO COMPUTE DIGITAL
        // SIGNATURE, or the card would use whatever was selected before.
        selectSecurityEnv();
        selectKey(0xB8, keyId);
        int apduLength = paddedDigestInfo.length;
        if (isExtendedLength()) {
            // The extra bytes are the header plus Lc plus one byte for the padding indicator plus
            // Le. For example, with 256 bytes of data, Lc is 257, so the three-byte Lc and
            // two-byte Le add 4+3+1+2 = 10.
            apduLength += (apduLength + 1 < 256) ? 7 : 10;
        } else {
            apduLength += (apduLength + 1 < 256) ? 6 : 8;
        }
        final
        byte apdu[] = new byte[apduLength];
        apdu[0] = 0;
        apdu[1] = 0x2A;
        apdu[2] = (byte) 0x80;
        apdu[3] = (byte) 0x86;
        int offset;
        // The one extra byte is the leading padding-indicator byte 00 placed in front of the data.
        final int length = 1 + paddedDigestInfo.length;
        if (length < 256) {
            apdu[4] = (byte) length;
            offset = 5;
        } else {
            // Extended length: a 00 marker, then a two-byte Lc. For example, 257 becomes 00 01 01.
            apdu[4] = 0;
            apdu[5] = (byte) (length >> 8);
            apdu[6] = (byte) (length & 0xFF);
            offset = 7;
        }
        apdu[offset++] = 0;
        System.arraycopy(paddedDigestInfo, 0, apdu, offset, paddedDigestInfo.length);
        offset += paddedDigestInfo.length;
        // With extended length, Le is 00 for short data or 00 00 for long data, asking for the
        // largest response.
        if (isExtendedLength()) {
            apdu[offset++] = 0;
            if (length >= 256) {
                apdu[offset++] = 0;
            }
        }
        byte[] output = transmit(apdu);
        if (output[output.length - 2] == (byte) 0x90 && output[output.length - 1] == (byte) 0x00) {
            // return the signature minus the status word.
            byte[] signature = new byte[output.length - 2];
            System.arraycopy(output, 0, signature, 0, output.length - 2);
            return signature;
        }
        // 61 xx means xx more response bytes are waiting, and they are fetched with GET RESPONSE.
        if (output[output.length - 2] == (byte) 0x61) {
            return readBinary(0xFF & output[output.length - 1]);
        }
        throw new CardStatusException(output[output.length - 2], output[output.length-1], BilingualStrings.getMessage(13000024));
    }
    
    private final void selectSecurityEnv() throws CardStatusException,
            SecPkiException {
        final
        byte[] selectSecEnv = new byte[] {(byte) 0x00, (byte) 0x22, (byte) 0xF3, (byte) 0x44};
        final
        byte[] output = transmit(selectSecEnv);
        if (output[output.length - 2] != (byte) 0x90 || output[output.length - 1] != (byte) 0x00) {
        	throw new CardStatusException(output[output.length-2], output[output.length-1], "Cannot select SE 44.");
        }
    }

    protected void selectKey(final int usageType, final int cnt) throws CardStatusException, SecPkiException {
        final
        byte[] selectKid = new byte[] {(byte) 0x00, (byte) 0x22, (byte) 0xF1, (byte) usageType, (byte) 0x03, (byte) 0x00, (byte) 0x00, (byte) cnt};
        // Usage B6 gets the 84 01 key reference tag; every other usage gets 83 01. The last byte
        // is always cnt.
        if (usageType == 0xB6) {
	        selectKid[5] = (byte) 0x84;
	        selectKid[6] = (byte) 0x01;
        } else {
	        selectKid[5] = (byte) 0x83;
	        selectKid[6] = (byte) 0x01;
        }
        final
        byte[] output = transmit(selectKid);
        if (output[output.length - 2] != (byte) 0x90 || output[output.length - 1] != (byte) 0x00) {
            throw new CardStatusException(output[output.length-2], output[output.length-1], "Cannot select KID (" + cnt + ").");
        }
    }
	
	/**
	 * Verifies the given PIN and then signs <code>header</code>.
	 *
	 * @param dataToSign          (not used)
	 * @param header              the hash to sign.
	 * @param digest              (not used)
	 * @param finish              (not used)
	 * @param digestInfo          the PIN to verify.
	 *
	 * @return the signature.
	 *
	 * @throws CardStatusException if the smart card status indicates an error.
	 * @throws SecPkiException     if there is a problem in communicating the signature card or the security system.
	 */
	@Override
	public byte[] signHashWithData(final byte[] dataToSign, final byte[] header, final Digest digest, final boolean finish, byte[] digestInfo) throws CardStatusException, SecPkiException {
		// digestInfo is sent as PIN data through VERIFY; the hash in header is then signed without
		// asking for the PIN again.
		appendData3(digestInfo);
		return signMulti(dataToSign, header, digest, finish, false, null);
	}

	/**
	 * Optionally verifies the PIN using the callback and then signs <code>dataInfo</code>.
     *
     * @param dataToSign (not used)
     * @param dataInfo   the hash to sign.
     * @param digest     (not used)
     * @param finish     (not used)
     * @param first      true, if the PIN should be verified first.
     * @param pinCallback the PIN callback.
     *
     * @return the signature.
     *
     * @throws CardStatusException if the smart card status indicates an error.
     * @throws SecPkiException     if there is a problem in communicating the signature card or the security system.
     */
    @Override
    public byte[] signMulti(final byte[] dataToSign, final byte[] dataInfo, final Digest digest, final boolean finish, final boolean first, final PinCallback pinCallback) throws CardStatusException, SecPkiException {
		if (first) {
			verifyPinWithPrompt(pinCallback);
		}
		return signHashInternal(dataInfo, 0x44);
	}

    /**
     * Verifies the PIN using the callback and then signs <code>dataInfo</code>.
     *
     * @param dataToSign (not used)
     * @param dataInfo   the hash to sign.
     * @param digest     (not used)
     * @param finish     (not used)
     * @param pinCallback the PIN callback.
     *
     * @return the signature.
     *
     * @throws CardStatusException if the smart card status indicates an error.
     * @throws SecPkiException     if there is a problem in communicating the signature card or the security system.
	 */
	@Override
	public byte[] signStreamWithData(byte[] dataToSign, byte[] dataInfo,
			Digest digest, boolean finish, PinCallback pinCallback)
					throws CardStatusException, SecPkiException {
		return signMulti(dataToSign, dataInfo, digest, finish, true, pinCallback);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#signHash(byte[])
	 */
	@Override
	public byte[] signHash(byte[] hash) throws CardStatusException,
			SecPkiException {
		return signHashInternal(hash, 0x44);
	}

	protected byte[] signHashInternal(byte hash[], int key) throws CardStatusException, SecPkiException {
		// 249 bytes is the largest input accepted here. The PKCS#1 type 1 padding and the modulus
		// still have to leave room for it.
		if (hash.length > 249) {
			throw new SecPkiException("Hash is to long (" + hash.length + ").");
		}
		// The modulus length is read from the certificate only once and then kept, so later
		// signatures need no file read.
		if (0 == modulusLength) {
			readKeyInfo();
		}
		if (0 == modulusLength) {
			throw new CardStatusException(0x6a, 0,	"Cannot compute signature with decrypt function, because the length of the modulus is unknown");
		}
		// PKCS#1 padding with block type 1.
		final
		byte[] paddedDigestInfo = PkcsPadding.pad(hash, modulusLength, (byte) 0x01);
		try {
			return signPadded(paddedDigestInfo, key);
		} catch (final CardStatusException e) {
			// The card's status word is split again into two bytes so that the caller gets the
			// same codes with a clearer message.
			throw new CardStatusException(e.getStatusWord() >> 8, (e.getStatusWord() & 0xFF), "Cannot compute signature with decrypt function.");
		}
	}

	protected boolean isExtendedLength() {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#getBlockSize()
	 */
	@Override
	public int getBlockSize() {
		return 248;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#isSecureMessaging()
	 */
	@Override
	public boolean isSecureMessaging() {
		return false;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AbstractCardSigner#getName()
	 */
	@Override
	public String getName() {
		return "Kobil CardOS";
	}
}
