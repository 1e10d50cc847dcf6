/*
 * Base for SigG-style PIN cards. The constructor stores two flags and immediately selects the SigG
 * application; subclasses may override that select to do less or nothing. Signing goes through
 * computeSignature, which pads the hash to the key length and sends it to the card's decrypt
 * command, with the key chosen by setSecEnv in a short or long form depending on cardOs5. Before
 * preparing a signature or prompting for a PIN, isDone reselects the application and probes the
 * signing PIN with a data-less VERIFY. PIN changes are sent as CHANGE REFERENCE DATA APDUs.
 */
package welroren.secsignersigg;

/**
 * SigG card superclass
 */
abstract class SigGCard extends PinCardBase implements SignatureValidator {

	/** PIN length as used by this card. */
	protected static int pinLength = 5;
	
	/** Flag: use CardOS 5 */
	private boolean cardOs5;
	
	/** Flag: the signing PIN has been set. */
	private boolean sigPinSet;

	
	/**
	 * Constructor.
	 * 
	 * @param channel	the card channel
	 * @param sigPinSet flag: the signing PIN has been set
	 * @param cardOs5 	flag: the card runs CardOS 5
	 */
	protected SigGCard(SmartCard channel, boolean sigPinSet, boolean cardOs5) throws CardStatusException, SecPkiException {
		super(channel, (byte) 2);
		this.sigPinSet = sigPinSet;
		this.cardOs5 = cardOs5;
		// This runs before any subclass constructor body, so an override must not depend on
		// subclass fields being assigned.
		selectSigGApplication();
	}


	/**
	 * Select the SigG application as current DF.
	 *
	 */
	protected void selectSigGApplication() throws CardStatusException, SecPkiException {
		// The master file is selected first and the application by name second. Any failure here
		// propagates out of the constructor.
		selectMasterFile();
		byte[] selectSigG = new byte[]{
			0x00, // global channel
			(byte) 0xA4, // select
			(byte) 0x04, // DF name
			0x0C, // no response
			(byte) 0x06, // length
			(byte) 0xD2, (byte) 0x76, 0x00, 0x00, 0x66, 0x01 // RID + PIX
			};
		byte[] response = transmit(selectSigG);
		// Only 90 00 counts as success.
		if ((byte) 0x90 != response[response.length - 2] || 0x00 != response[response.length - 1]) {
			throw new CardStatusException(response[response.length - 2], response[response.length - 1], "Cannot select SigG Application.");
		}
	}

	@Override
	public void prepareSign(byte[] toBeSigned) throws CardStatusException, SecPkiException {
		// isDone itself talks to the card (reselect plus VERIFY probe), so every prepareSign costs
		// extra round trips. When isDone reports true, signing is refused with error 611.
		if (isDone()) 
			throw new SecPkiException(611, translate(12000012));
		super.prepareSign(toBeSigned);
	}

	@Override
	public void verifyPinWithPrompt(PinCallback pinPad) throws CardStatusException, SecPkiException {
		if (isDone()) 
			throw new SecPkiException(611, translate(12000012));
		super.verifyPinWithPrompt(pinPad);
	}

    public void reselectApplet() throws CardStatusException, SecPkiException {
    	// Delegates to selectSigGApplication, so a subclass override also changes what reselecting
    	// means.
    	selectSigGApplication();
    }

	@Override
	public boolean isDefault() {
		return false;
	}

	public boolean isCancelled() {
		return false;
	}
	
	@Override
	public boolean hasErrors() {
		return false;
	}

	@Override
	public String getStatus() {
		return "Auth./Verschl.-PIN";
	}

	@Override
	protected void setSecEnv(int keyPurpose, int alg, boolean masking, ObjectPath keyPath, int keyId) throws CardStatusException, SecPkiException {
		byte[] APDU;
		// The short form applies only when cardOs5 is set and keyPurpose is 0xB6. Every other
		// combination builds the long MSE form below.
		if (cardOs5 && keyPurpose == 0xB6) {
			int algoId;
			// Example: masking with alg 4 gives P2 0x0A, so the APDU is 00 22 F3 0A. Without
			// masking, P2 is 4 whatever alg is. keyPath and keyId are not used in this branch.
			if (masking) {
				switch (alg) {
					case 3: 
					     algoId = 0x9;
					     break;
					case 4: 
					     algoId = 0xA;
					     break;
					case 5: 
					     algoId = 0xB;
					     break;
					default: 
						throw new SecPkiException("Invalid hash alg ID for PSS with CardOS 5 " + alg);
				}
			} else {
				algoId = 4;
			}
			APDU = new byte[] {
					(byte) 0x00,
					(byte) 0x22,
					(byte) 0xF3,
					(byte) algoId
			};
		} else {
			// Trace: keyPurpose 0xB6, keyId 2 and cardOs5 false give 00 22 F1 B6 03 84 01 02. With
			// cardOs5, Lc becomes 6 and 95 01 40 is appended, giving 11 bytes.
			APDU = new byte[cardOs5?11:8];
			APDU[0] = (byte) 0x00;
			APDU[1] = (byte) 0x22;
			APDU[2] = (byte) 0xF1;
			APDU[3] = (byte) keyPurpose;
			APDU[4] = (byte) (cardOs5?6:3);
			if (keyPurpose == 0xB6) {
				APDU[5] = (byte) 0x84;
				APDU[6] = (byte) 0x01;
			} else {
				APDU[5] = (byte) 0x83;
				APDU[6] = (byte) 0x01;
			}
			// Only the low byte of keyId is sent.
			APDU[7] = (byte) keyId;
			
			if (cardOs5) {
				APDU[8] = (byte) 0x95;
				APDU[9] = (byte) 0x01;
				APDU[10] = (byte) 0x40;
			}
		}
		byte[] res = transmit(APDU);
		if ((byte) 0x90==res[res.length-2] && (byte) 0x00==res[res.length-1]) {
			return;
		}
		throw new CardStatusException(res[res.length-2], res[res.length-1], "Cannot select KID (" + keyId + ").");
	}

	 
	public int getRecordCount() {
		// Returns the static pinLength, which is shared by every SigGCard instance and defaults to
		// 5.
		return pinLength;
	}
	
    public int getErrorCount() {
		return pinLength;
	}
    
	/* @see welroren.secsignersigg.SignatureValidator#hasSigPin() */
	public boolean hasSigPin() {
		// Returns exactly the constructor flag; nothing reads the card.
		return sigPinSet;
	}

	public void setTimestamps(byte[] signature, byte[] encoding) throws CardStatusException, SecPkiException {
		// Always throws error 603, as does finalizeValidation. Subclasses override only
		// checkTimestamps and resetValidation.
		throw new SecPkiException(603, "Use setFirstSigPinAndPuk.");
	}
	
	public void finalizeValidation() throws CardStatusException, SecPkiException {
		throw new SecPkiException(603, "Use setFirstSigPinAndPuk.");
	}
	
	public void checkTimestamps(byte[] signature, byte[] encoding) throws SecPkiException {
		throw new SecPkiException(603, "Use setFirstCardPinAndPuk.");
	}

	public void resetValidation() throws SecPkiException {
		throw new SecPkiException(603, "Use setFirstCardPinAndPuk.");
	}

	public void changePins(byte[] oldPin, byte[] newPin, byte[] newPuk) throws CardStatusException, SecPkiException {
		// The old PIN must be exactly pinLength bytes long. Any other length fails with error 1034
		// before any APDU is sent.
		if (oldPin.length != pinLength) 
			throw new SecPkiException(1034, translateWithArg(13000042, pinLength+""));
		
		// Reselects so that the PIN change commands run in the application context.
		selectSigGApplication();
		changePinAndPuk((byte) 0xF1, super.signPin, (byte) 0x8A, oldPin, newPin, newPuk);
		
		// Runs only after every PIN step has succeeded, because each failing step throws. It is
		// followed by the switch to logical channel 1.
		sendApdu(0xFE15, (byte) 0x02, (byte) 0x0C);
		setLogicalChannel(1);
	}
	 	
	/**
	 * Every length check for the new PIN and PUK happens before the first APDU, so a bad length
	 * never leaves the card half-changed.
	 */
	private final void changePinAndPuk(byte changePinId, SigGCard.PinInfo pin, byte unblockPinId, byte[] oldPin, byte[] newPin, byte[] newPuk) throws CardStatusException, SecPkiException {
		// Check length restrictions for the new PIN.
		if (newPin.length < pin.getMinLength()) {
			throw new SecPkiException(1034, translate(13000015) + ": " + getMinDataLength());
		} else if (newPin.length > getMaxDataLength()) {
			throw new SecPkiException(1035, translate(13000016) + ": " + getMaxDataLength());
		}

		// Length restrictions for the new PUK
		SigGCard.PinInfo unblockPin = pin.getUnblockPin(); 
		// A null newPuk skips both the PUK checks and the PUK change. A non-null one requires the
		// PIN to have an unblock PIN.
		if (null != newPuk) {
			if (null == unblockPin) {
				throw new SecPkiException("No PUK found");
			}
			if (newPuk.length < unblockPin.getMinLength()) {
				throw new SecPkiException(603, translateWithArg(92000423, translate(92001605)) + ": " + unblockPin.getMinLength());
			} else if (newPuk.length > unblockPin.getMaxLength()) {
				throw new SecPkiException(603, translateWithArg(92000424, translate(92001605)) + ": " + unblockPin.getMaxLength());
			}
		}

		// The old PIN goes first, unpadded and bounded exactly by pinLength. The new PIN follows
		// with the PIN object's own padding and bounds. If a later step fails, the earlier ones
		// have already reached the card.
		sendPinChange(changePinId, false, pinLength, (byte) 0, pinLength, pinLength, oldPin, "PIN");
		sendPinChange(pin.getP2(), pin.isPadEnabled(), pin.getLength(), pin.getPadByte(), pin.getMinLength(), pin.getMaxLength(), newPin, "PIN");
		if (null != newPuk) {
			sendPinChange(unblockPinId, unblockPin.isPadEnabled(), unblockPin.getLength(), unblockPin.getPadByte(), unblockPin.getMinLength(), unblockPin.getMaxLength(), newPuk, "PUK");
		}
	}
	
	/**
	 * Builds CLA 00, INS 24, P1 01, P2 changePinId, Lc dataLength, then the PIN bytes. When padded
	 * is set, the data is filled to paddedLength with padByte first.
	 */
	private final void sendPinChange(byte changePinId, boolean padded, int paddedLength, byte padByte, int minLength, int maxLength, byte[] pin, String pinName) throws SecPkiException, CardStatusException {
		if (pin.length < minLength) {
			throw new SecPkiException(1034, "minimal " + pinName + " length: " + getMinDataLength());
		} else if (pin.length > maxLength) {
			throw new SecPkiException(1035, "maximal " + pinName + " length: " + getMaxDataLength());
		}

		Logger.logDefault("Changing " + pinName);
		
		int dataLength = pin.length;
		if (padded) {
			dataLength = paddedLength;
		}
		// Example: padded with paddedLength 8 and a 6-byte PIN gives a 13-byte APDU with Lc 8,
		// carrying the 6 PIN bytes followed by 2 padByte bytes.
		byte newPinData[] = new byte[5 + dataLength];
		newPinData[0] = (byte) 0x00; // CLA
		newPinData[1] = (byte) 0x24; // INS for change reference data
		newPinData[2] = (byte) 0x01; // P1
		newPinData[3] = changePinId;
		newPinData[4] = (byte) dataLength;
		
		int offset = 5;
		if (padded) {
			for (int i=offset; i < dataLength + offset; i++) {
				newPinData[i] = padByte;
			}
		}
		System.arraycopy(pin, 0, newPinData, offset, pin.length);
		
		byte[] res = transmit(newPinData);
		
		// ensure successful execution
		if ((byte) 0x90 != res[res.length - 2] || 0x00 != res[res.length - 1]) {
			throw new CardStatusException(res[res.length - 2], res[res.length - 1], "Cannot set new " + pinName);
		}
	}


	/**
	 * Sends VERIFY (00 20 00 pinId) with no PIN data, so no PIN is presented. The method returns
	 * true only when the status is 69 84.
	 */
	private final boolean checkPinStatus(byte pinId) throws CardStatusException, SecPkiException {
		byte[] verifyTemplate = new byte[4];
		// ISO command verify
		verifyTemplate[0] = 0;
		verifyTemplate[1] = 32; // 0x20 
		verifyTemplate[2] = 0; 
		// PIN related
		verifyTemplate[3] = pinId;
		
		byte[] responseBytes = transmit(verifyTemplate);
		
		return ((byte) 0x69 == responseBytes[responseBytes.length - 2] && (byte) 0x84 == responseBytes[responseBytes.length - 1]);
	}


	public boolean isDone() throws CardStatusException, SecPkiException {
		// select SigG app might be necessary
		selectSigGApplication();
		return checkPinStatus(super.signPin.getP2());
	}

	public boolean isLocked() {
		// Always reports true.
		return true;
	}


	@Override
	public byte[] signHash(byte[] hash) throws CardStatusException, SecPkiException {
		selectAuthKey();
		// Key choice: authKeyPath with authKeyRef when authKeyRef is set; otherwise signKeyPath
		// with signKeyRef; otherwise signKeyPath with id 0. selectAuthKey always runs first.
		return computeSignature(hash, authKeyRef==null?signKeyPath:authKeyPath, authKeyRef==null?signKeyRef==null?0:signKeyRef.byteValue():authKeyRef.byteValue());
	}

	/**
	 * Signs the message hash with the given key, using the decrypt function
	 * of the smartcard.
	 *  
	 * @param hash	hash of the data to be signed
	 * @param keyPath	the path of the key
	 * @param numericKeyId	the key reference
	 * @return computed signature
	 */
	protected byte[] computeSignature(byte[] hash, ObjectPath keyPath, int numericKeyId) throws CardStatusException, SecPkiException {
		// Longer input is rejected before any card access.
		if (hash.length > 249) {
			throw new SecPkiException("Hash is to long (" + hash.length +").");
		}

		// read public key, if not done yet
		if (0 == super.keyLength) {
			// keyLength is read lazily from the public key and kept in the base class. If it is
			// still 0 afterwards, signing fails with status 6A 00.
			readPublicKey();
		}
		
		if (0 == super.keyLength) {
			throw new CardStatusException(0x6A, 0, "Cannot compute signature with decrypt function, because the length of the modulus is unknown");
		}
		// Pads the hash to super.keyLength with PkcsPadding block type 1 before sending it through
		// the decrypt command.
		byte[] paddedHash = PkcsPadding.pad(hash, super.keyLength, (byte) 1);
		try {
			return sendDecrypt(paddedHash, keyPath, numericKeyId);
		} catch (CardStatusException ce) {
			// The card's status is kept, but the message is replaced. Example: 0x6982 is split
			// into 0x69 and 0x82.
			throw new CardStatusException(ce.getStatusWord() >> 8, ce.getStatusWord() & 0xFF, "Cannot compute signature with decrypt function.");
		}
	}

	@Override
	protected boolean usesExtendedLength() {
		// Extended length is used only while the session has not been reset.
		return !isSessionReset();
	}

	@Override
	public int getBlockSize() {
		// A fixed block size, regardless of key length or cardOs5.
		return 248;
	}
	
	/**
	 * Secure messaging is used with CardOS 5.
	 */
	@Override
	public boolean isSecureMessaging() {
		// Mirrors the cardOs5 constructor flag.
		return cardOs5;
	}
}
