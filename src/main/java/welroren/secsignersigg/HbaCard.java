package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.LinkedList;

/**
 * Class to access a HBA or eGK. Use the open factory method to create the
 * correct instance for your card.
 */
class HbaCard extends AbstractCardSigner implements CompletableValidator,
		SignatureProcessor, PayloadSource,
		CardEventListener, CardStateListener2,
		SignerTag, VerifierTag
{

	// STARCOS images
	private final static byte[] starcosImageIdA = new byte[] { (byte) 0x02,
			(byte) 0x00, (byte) 0x00, (byte) 0x0b }; // older, non multi sign
	private final static byte[] starcosImageIdB = new byte[] { (byte) 0x02,
			(byte) 0x00, (byte) 0x00, (byte) 0x0c }; // new, multi sign
	private final static byte[] starcosImageIdC = new byte[] { (byte) 0x00,
			(byte) 0xc0, (byte) 0x9b, (byte) 0x0b }; // older, non multi sign
	private final static byte[] starcosImageIdD = new byte[] { (byte) 0x00,
			(byte) 0xc0, (byte) 0x9b, (byte) 0x0c }; // new, multi sign

	private final static byte[] productVersionPrefix = new byte[] { 0x02, 0x00,
			0x00 };

	private boolean isEgk;
	private boolean isGeneration2;

	// 1 is a generic HPC, the other values are set by detectCardType()
	private int cardType = 1;

	/**
	 * Indicates whether this HBA has a PKCS#15 application.
	 */
	private boolean isSchleswigHolsteinCard;

	/**
	 * Indicates whether this is a Starcos 3.5 HBA. The key references and the
	 * security environment differ for such a card.
	 */
	private boolean isStarcos;

	private byte keyReference;

	private boolean pinVerified = false;

	protected int counter = 0;

	// The currently selected application, so that it is not selected again.
	private int currentApplication = 0;
	private static final int APPLICATION_MASTER_FILE = 0;
	private static final int APPLICATION_HBA_QSIG = 1;
	private static final int APPLICATION_SIGNATURE = 2;
	private static final int APPLICATION_HEALTH_CARE = 3;

	/**
	 * Creates the instance matching the card. A card that allows more than
	 * one qualified signature per PIN entry gets a CardOsLimitedSigner.
	 * 
	 * @throws CardStatusException
	 *             if the card does not exist or is in a wrong state
	 * @throws SecPkiException
	 *             if there is a problem in this driver
	 */

	public static HbaCard open(SmartCard channel) throws CardStatusException,
			SecPkiException {
		// The instance is always built with starcos false. countSignaturesPerPin may switch
		// isStarcos and keyReference afterwards, when it falls back to the Starcos image
		// detection.
		HbaCard instance = new HbaCard(channel, false);

		// Detect if this is a multi sign card and how much signatures it
		// allows.
		int signaturesPerPIN = instance.countSignaturesPerPin(channel);

		Logger.logInfo("This HBA, eGK or SMC allows to create "
				+ signaturesPerPIN + " qualified signatures per PIN entry.");

		// With 1 signature per PIN, the instance detected here is returned. Otherwise a new
		// CardOsLimitedSigner is returned, and the multi-sign flag passed to it is true only if
		// the Starcos fallback succeeded.
		if (signaturesPerPIN > 1) {
			// Sign multiple times with one PIN entry!
			return new CardOsLimitedSigner(channel, signaturesPerPIN,
					instance.isMultiSignCard());
		}

		return instance;
	}

	/**
	 * Creates a new instance and detects the kind of card.
	 * 
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	protected HbaCard(SmartCard channel, boolean starcos)
			throws CardStatusException, SecPkiException {
		super(channel);

		this.isStarcos = starcos;

		// An eGK has a health care application.
		try {
			// Any failure here, not only a missing application, counts as "not an eGK" and leaves
			// isEgk false.
			selectHealthCareApplication();
			this.isEgk = true;
			Logger.logInfo("This is an eGK. Health care application found.");
		} catch (Exception e) {
			Logger.logInfo("This is no eGK since there is no health care application.");
		}

		// Unlike the probes around it, this select is not caught. A card without the ESIGN
		// application makes the constructor fail.
		selectEsignApplication();
		// Determine the card generation from the product version

		this.isGeneration2 = isHpcGeneration2();

		// The key reference depends on isEgk, so the health care probe must run first.
		// countStarcosSignatures may later overwrite this value with 6 when open() detects a
		// Starcos image.
		this.keyReference = starcos ? (byte) 6 : isEgk ? (byte) 2
				: (byte) 1;

		// Check whether there is a PKCS#15 application.

		try {
			// Any exception from the probe counts as "no PKCS#15 application".
			selectPkcs15();
			this.isSchleswigHolsteinCard = true;
			Logger.logInfo("Found Aerztekammer Schleswig-Holstein card.");
		} catch (Exception pkcs15ex) {
			this.isSchleswigHolsteinCard = false;
			Logger.logInfo("HBA without PKCS#15 application.");
		}

		// The card type comes last. It only affects getName, getErrorCount and isPinSet, not the
		// key references chosen above.
		this.cardType = detectCardType();
	}

	@Override
	protected void selectMasterFile() throws CardStatusException,
			SecPkiException {
		// No application is selected after selecting the master file.
		this.currentApplication = APPLICATION_MASTER_FILE;
		super.selectMasterFile();
	}

	/**
	 * Selects the application used for qualified signature.
	 * 
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	protected void selectSigningApplication() throws CardStatusException,
			SecPkiException {
		// The application is only reselected if the cache says another one is active. If the card
		// was reset elsewhere, call reselectApplet to clear the cache.
		if (this.currentApplication != APPLICATION_HBA_QSIG) {
			selectMasterFile();
			final byte[] cmd = new byte[] { 0x00, (byte) 0xA4, 0x04, 0x0C, 0x06,
					(byte) 0xd2, (byte) 0x76, 0x00, 0x00, 0x66, 0x01 };
			byte[] resp = transmit(cmd);
			// The status word is the last two bytes of the response, so every response is assumed
			// to hold at least 2 bytes.
			if (resp[resp.length - 2] != (byte) 0x90
					|| resp[resp.length - 1] != (byte) 0x00) {
				throw new CardStatusException(resp[resp.length - 2],
						resp[resp.length - 1], BilingualStrings.getMessage(13000045));
			}
			this.currentApplication = APPLICATION_HBA_QSIG;
		}
	}

	/**
	 * Selects the ESIGN application.
	 * 
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	private final void selectEsignApplication() throws CardStatusException,
			SecPkiException {
		if (this.currentApplication != APPLICATION_SIGNATURE) {
			selectMasterFile();
			final byte[] cmd = new byte[] { 0x00, (byte) 0xA4, 0x04, 0x0C, 0x0A,
					(byte) 0xA0, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x67,
					(byte) 0x45, (byte) 0x53, (byte) 0x49, (byte) 0x47, (byte) 0x4E };
			byte[] resp = transmit(cmd);
			if (resp[resp.length - 2] != (byte) 0x90
					|| resp[resp.length - 1] != (byte) 0x00) {
				throw new CardStatusException(resp[resp.length - 2],
						resp[resp.length - 1], BilingualStrings.getMessage(13000044));
			}
			this.currentApplication = APPLICATION_SIGNATURE;
		}
	}

	/**
	 * Selects the eGK HC app
	 * 
	 * @throws CardStatusException
	 *             if it does not seem to be an eGK
	 */

	private final void selectHealthCareApplication()
			throws CardStatusException, SecPkiException {
		if (this.currentApplication != APPLICATION_HEALTH_CARE) {
			selectMasterFile();
			final byte[] cmd = new byte[] { 0x00, (byte) 0xA4, 0x04, 0x0C, 0x06,
					(byte) 0xD2, (byte) 0x76, 0x00, 0x00, 0x01, 0x02 };
			byte[] resp = transmit(cmd);
			if (resp[resp.length - 2] != (byte) 0x90
					|| resp[resp.length - 1] != (byte) 0x00) {
				throw new CardStatusException(resp[resp.length - 2],
						resp[resp.length - 1],
						"Cannot select the eGK health care application");
			}
			this.currentApplication = APPLICATION_HEALTH_CARE;
		}
	}

	/**
	 * Detects the card type from the prefix of the card number.
	 */

	private final int detectCardType() {
		byte[] cardNumber = getCardSerial();
		Logger.logInfo("HBA/eGK card number: " + HexUtil.toHex(cardNumber));

		// dgnservice eArztausweis
		byte[] p1 = new byte[] { (byte) 0x80, (byte) 0x27, (byte) 0x60,
				(byte) 0x01, (byte) 0x08, (byte) 0x15 };
		// medisign eArztausweis
		byte[] p2 = new byte[] { (byte) 0x80, (byte) 0x27, (byte) 0x60,
				(byte) 0x01, (byte) 0x08, (byte) 0x16 };
		// dgnservice ePsychotherapeutenausweis
		byte[] p3 = new byte[] { (byte) 0x80, (byte) 0x27, (byte) 0x60,
				(byte) 0x01, (byte) 0x09, (byte) 0x15 };
		// medisign ePsychotherapeutenausweis
		byte[] p4 = new byte[] { (byte) 0x80, (byte) 0x27, (byte) 0x60,
				(byte) 0x01, (byte) 0x09, (byte) 0x16 };
		// Elektronischer Zahnarztausweis
		byte[] p5 = new byte[] { (byte) 0x80, (byte) 0x27, (byte) 0x60,
				(byte) 0x01, (byte) 0x10, (byte) 0x16 };
		// dgnserviceCard
		byte[] p6 = new byte[] { (byte) 0x92, (byte) 0x76, (byte) 0x00,
				(byte) 0x35, (byte) 0x31, (byte) 0x10 };
		// dgnserviceCard
		byte[] p7 = new byte[] { (byte) 0x92, (byte) 0x76, (byte) 0x00,
				(byte) 0x35, (byte) 0x31, (byte) 0x11 };
		// medisignCard
		byte[] p8 = new byte[] { (byte) 0x92, (byte) 0x76, (byte) 0x00,
				(byte) 0x35, (byte) 0x32, (byte) 0x10 };
		// medisign ZODCard
		byte[] p9 = new byte[] { (byte) 0x92, (byte) 0x76, (byte) 0x00,
				(byte) 0x35, (byte) 0x32, (byte) 0x11 };

		// All prefixes are 6 bytes long and distinct, so the order of the checks does not change
		// the result. The returned numbers must match the cases in getName.
		if (ByteArrays.startsWith(cardNumber, p1)) {
			return 3;
		} else if (ByteArrays.startsWith(cardNumber, p2)) {
			return 6;
		} else if (ByteArrays.startsWith(cardNumber, p3)) {
			return 4;
		} else if (ByteArrays.startsWith(cardNumber, p4)) {
			return 7;
		} else if (ByteArrays.startsWith(cardNumber, p6)
				|| ByteArrays.startsWith(cardNumber, p7)) {
			return 2;
		} else if (ByteArrays.startsWith(cardNumber, p8)) {
			return 5;
		} else if (ByteArrays.startsWith(cardNumber, p9)) {
			return 8;
		} else if (ByteArrays.startsWith(cardNumber, p5)) {
			return 9;
		}

		// A card number without a known prefix is a generic HPC, which also selects the 5-digit
		// transport PIN in getErrorCount.
		return 1;
	}

	/**
	 * Detects the number of signatures per PIN entry.
	 * 
	 * @throws SecPkiException
	 */

	private final int countSignaturesPerPin(SmartCard channel)
			throws SecPkiException {
		byte[] key_d;
		try {
			selectSigningApplication();
			// The first attempt reads record range 1. The Starcos fallback reads range 3 after a
			// different sendApdu.
			sendApdu(21, (byte) 2, (byte) 12);
			key_d = readRecordRange(1, 0);
		} catch (Exception e) {
			Logger.logInfo("Could not determine whether this HBA is a multisign "
					+ "card using the DGNservice command of 2011: "
					+ e.getMessage());

			// fall back to the Starcos 3.5 detection
			return countStarcosSignatures(channel);
		}
		// This yields 1 when the record holds no 9F22 counter.
		return parseCardTypeFromTlv(key_d);
	}

	private final int countStarcosSignatures(SmartCard channel)
			throws SecPkiException {
		byte[] imageId;
		try {
			imageId = channel.readStarcosData();
			// isStarcos is set as soon as the image ID can be read, even if the image is then one
			// of the single-sign images.
			this.isStarcos = true;
			this.keyReference = 6;
		} catch (Exception e) {
			Logger.logInfo("Could not get the HBA Starcos 3.5 image ID and hence "
					+ "could not determine whether it is a multi signature card: "
					+ e.getMessage());
			return 1;
		}

		// if only non-multisign version of image ID return 1
		if (ByteArrays.startsWith(imageId, starcosImageIdB)
				|| ByteArrays.startsWith(imageId, starcosImageIdD)) {
			Logger.logInfo("Detected DGNservice HBA Starcos 3.5 batch signature card.");
		} else if (ByteArrays.startsWith(imageId, starcosImageIdA)
				|| ByteArrays.startsWith(imageId, starcosImageIdC)) {
			return 1;
		} else {
			throw new SecPkiException("Starcos 3.5 HBA with unknown imageID: "
					+ HexUtil.toHex(imageId));
		}

		byte[] key_d;
		try {
			// read EF.KeyD to get how many signatures per PIN entry are possible
			selectSigningApplication();
			sendApdu(19, (byte) 2, (byte) 12);
			key_d = readRecordRange(3, 0);
		} catch (Exception e) {
			Logger.logWarning("Could not determine whether this HBA is a multisign card "
					+ "reading the Starcos 3.5 EF.KeyD: " + e.getMessage());
			// A read failure here is logged and treated as single signature, not as an error.
			return 1; // no exception here, just do not sign
						// multiple times
		}
		return parseCardTypeFromTlv(key_d);
	}

	/**
	 * Parses the qualified signature counter from a TLV object. It searches
	 * the subobjects of tag 7B until it finds 9F22.
	 * 
	 * @param tlvObject
	 *            a TLV object
	 * @return the number of possible qualified signatures with one PIN
	 */

	private final int parseCardTypeFromTlv(byte[] tlvObject) {
		// This walks the top-level TLV siblings. Only the children of 7B are searched, and an A4
		// child is descended into once. Returns 1 when 9F22 is not found.
		TlvObject tlv = new TlvObject(tlvObject);
		do {
			if (tlv.getTag() == 0x7B) {
				TlvObject inner = new TlvObject(tlv.getValue());
				do {
					int tag = inner.getTag();
					if (tag == 0xA4) {
						inner = new TlvObject(inner.getValue());
						tag = inner.getTag();
					}
					if (tag == 0x9F22) {
						// The value is read as an unsigned big-endian number. For example, 00 64
						// gives 100.
						return new BigInteger(1, inner.getValue()).intValue();
					}
					byte[] rem = inner.getRemainder();
					if (rem == null || rem.length < 1) {
						break;
					}
					inner = new TlvObject(rem);
				} while (true);
			}
			byte[] rem = tlv.getRemainder();
			if (rem == null || rem.length < 1) {
				return 1;
			}
			tlv = new TlvObject(rem);
		} while (true);
	}

	private final boolean isMultiSignCard() {
		// Only cards detected through the Starcos image are reported as multi-sign.
		return this.isStarcos;
	}

	/**
	 * Reads EF.Version2 from the MF and determines whether this is a HPC
	 * generation 2 card from the product version.
	 * 
	 * @return whether this card is HPC generation 2
	 * @throws SecPkiException
	 */

	private final boolean isHpcGeneration2() throws SecPkiException {
		byte[] hpcVersion;
		try {
			// this must be issued when the MF is selected
			selectMasterFile();
			hpcVersion = transmitPlain(sendApdu(12049, (byte) 2, (byte) 4));
		} catch (Exception e) {
			Logger.logInfo("Could not determine the supported HPC specification version: "
					+ e.getMessage());
			return false;
		}

		TlvObject tlv = new TlvObject(hpcVersion);
		// A first tag other than EF is an error, while a failed read above only means "not
		// generation 2".
		if (tlv.getTag() != 0xEF) {
			throw new SecPkiException("Wrong tag " + tlv.getTag()
					+ " at the start of EFVersion2.");
		}

		// C0 starting with the prefix marks a generation 2 card
		boolean productVersionDetected = false;
		tlv = new TlvObject(tlv.getValue());

		do {
			switch (tlv.getTag()) {
			case 0xc0:
				byte[] productVersion = tlv.getValue();
				// The C0 value must equal the 3-byte prefix exactly. Longer values starting with
				// it are logged as unexpected and do not count.
				if (ByteArray.equalBytes(productVersion, productVersionPrefix)) {
					productVersionDetected = true;
				} else {
					Logger.logWarning("EF.Version2 tag C0 has unexpected content: "
							+ HexUtil.toHex(productVersion));
				}
				break;
			case 0xc2:
				byte[] productId = tlv.getValue();
				try {
					Logger
							.logInfo("EF.Version2 product ID: "
									+ HexUtil.toHex(productId) + ", "
									+ new String(productId, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Logger.logError("EF.Version2 product ID is no UTF-8: "
							+ HexUtil.toHex(productId));
				}
				break;
			default:
				break;
			}
			byte[] rem = tlv.getRemainder();
			if (rem == null || rem.length < 1) {
				break;
			}
			tlv = new TlvObject(rem);
		} while (true);

		return productVersionDetected;
	}

	/**
	 * Verifies the given PIN and signs the given hash.
	 * 
	 * @return the signature
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	@Override
	public byte[] signHashWithData(byte[] hashValue, byte[] hashId,
			Digest digest, boolean activate, byte[] pin)
			throws CardStatusException, SecPkiException {
		verifySignaturePin(pin);
		return signMulti(hashValue, hashId, digest, activate, false, null);
	}

	/**
	 * Signs with the qualified signature key.
	 * 
	 * @param activate
	 *            true for PSS, false for PKCS#1 v1.5
	 * @param live
	 *            whether the PIN is to be verified via the callback first
	 * @return the signature
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	public byte[] signMulti(byte[] hashValue, byte[] hashId, Digest digest,
			boolean activate, boolean live, PinCallback callback)
			throws CardStatusException, SecPkiException {
		// Do not support PKCS#1 for HBA generation 2
		if (this.isGeneration2 && !activate) {
			throw new SecPkiException(
					"HBA generation 2 only allows the algorithms signPSS and "
							+ "sign9796_2_DS2 for qualified signature. PKCS#1 v1.5 is not allowed.");
		}
		selectSigningApplication();
		// When live is false, the PIN must already have been verified, as signHashWithData does.
		if (live) {
			verifySignaturePinWithPrompt(callback);
		}
		return signData(hashValue, hashId, 132, activate);
	}

	/**
	 * Verifies the PIN via the callback and signs.
	 * 
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	@Override
	public byte[] signStreamWithData(byte[] data, byte[] hashId, Digest digest,
			boolean activate, PinCallback callback) throws CardStatusException,
			SecPkiException {
		return signMulti(data, hashId, digest, activate, true, callback);
	}

	/**
	 * Signs a hash value with an internal authenticate in the ESIGN
	 * application.
	 */
	@Override
	public byte[] signHash(byte[] digest) throws CardStatusException,
			SecPkiException {
		selectEsignApplication();
		return internalAuthenticate(digest, 130);
	}

	protected void verifySignaturePin(byte[] pinField)
			throws CardStatusException, SecPkiException {
		// Length is checked before the application is selected, so a wrong length sends nothing to
		// the card.
		if (pinField.length < getMinDataLength()) {
			throw new SecPkiException(1034, BilingualStrings
					.getMessage(13000015)
					+ ": " + getMinDataLength());
		}
		if (pinField.length > getMaxDataLength()) {
			throw new SecPkiException(1035, BilingualStrings
					.getMessage(13000016)
					+ ": " + getMaxDataLength());
		}
		selectSigningApplication();
		verifyPinValue(pinField, (byte) 0x81);
	}

	protected void verifySignaturePinWithPrompt(PinCallback callback)
			throws CardStatusException, SecPkiException {
		selectSigningApplication();
		verifyPinWithPrompt((byte) 0x81, callback);
	}

	/**
	 * Selects the master file again.
	 */

	public void reselectApplet() throws CardStatusException, SecPkiException {
		selectMasterFile();
	}

	/**
	 * Reads the signature certificate of the qualified signature application.
	 * 
	 * @return the signature certificate's content or null
	 */

	@Override
	public byte[] readKeyInfo() {
		try {
			selectSigningApplication();
			return readCertificateFile(16);
		} catch (Exception e) {
			Logger.logWarning("There is no signature certificate on this HBA, eGK "
					+ "or SMC.");
			return null;
		}
	}

	@Override
	public byte[][] getAdditionalKeys() {
		try {
			selectSigningApplication();
		} catch (Exception e) {
			Logger.logWarning("There is no signature certificate and hence no attribute "
					+ "certificate on this HBA or eGK.");
			return null;
		}

		LinkedList list = new LinkedList();

		// Reads EFs 1 to 3 in order and stops at the first one that cannot be read. Returns null
		// when none could be read.
		for (int i = 1; i < 4; i++) {
			try {
				list.add(readCertificateFile(i));
			} catch (Exception e) {
				Logger.logDefault("Cannot read attribute cert " + i + ": "
						+ e.getMessage());
				break;
			}
		}
		return (list.isEmpty()) ? null : ((byte[][]) list.toArray(new byte[list
				.size()][]));
	}

	/**
	 * Reads a DER encoded certificate from the given EF.
	 * 
	 * @param ef
	 *            the EF to read
	 * @return DER encoded certificate
	 * @throws CardStatusException
	 *             if the card makes problems
	 * @throws SecPkiException
	 *             if the received data is not DER
	 */

	private final byte[] readCertificateFile(int ef) throws SecPkiException,
			CardStatusException {
		int targetPacketSize = 250;
		boolean skipFirstTwoLengthBytes = true;
		byte[] resp = readRaw(ef, targetPacketSize, skipFirstTwoLengthBytes);
		byte[] buffer;
		// Only the long form 30 82 with two length bytes is accepted. Shorter length encodings are
		// rejected.
		if (resp.length < 4 || resp[0] != (byte)0x30 || resp[1] != (byte)0x82) {
			throw new SecPkiException(
					"The cert EF does not contain DER: " + HexUtil.toHex(resp));
		}
		// 30 82 followed by two length bytes: the total length is 4 + length
		final int certLen = 4 + (((resp[2] & 0xFF) << 8) + (resp[3] & 0xFF));
		int bytesReadSoFar = resp.length;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(resp);
			while (bytesReadSoFar < certLen) {
				// baos.size() equals bytesReadSoFar here. Each read is capped at 250 bytes, so
				// 1188 bytes arrive as the first packet plus chunks of at most 250.
				int thisPacketBytesNeeded = certLen - baos.size();
				if(thisPacketBytesNeeded > targetPacketSize)
					thisPacketBytesNeeded = targetPacketSize;
				buffer = readData(bytesReadSoFar, thisPacketBytesNeeded, skipFirstTwoLengthBytes);
				baos.write(buffer);
				bytesReadSoFar += buffer.length;
			}
		} catch (IOException ioex) {
			throw new SecPkiException("IOEx in baos: " + ioex.getMessage());
		}

		return baos.toByteArray();
	}

	/**
	 * Reads the first certificate of the ESIGN application and remembers its
	 * key length.
	 * 
	 * @throws CardStatusException
	 *             if applet has a problem
	 * @throws SecPkiException
	 *             if there is no certificate
	 */

	@Override
	public byte[] readPublicKey() throws CardStatusException, SecPkiException {
		selectEsignApplication();
		byte[] cert = readCertificateFile(1);
		try {
			X509Certificate2 x509 = new X509Certificate2(cert);
			// If the certificate cannot be parsed, counter keeps its previous value.
			counter = x509.getModulusLength();
		} catch (Exception e) {
			// the key length stays unknown
		}
		return cert;
	}

	/**
	 * Reads the second certificate of the ESIGN application.
	 * 
	 * @return payload
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	public byte[] getPayload() throws CardStatusException, SecPkiException {
		selectEsignApplication();
		byte[] dat = readCertificateFile(2);
		return dat;
	}

	/**
	 * Signs with a general authenticate in the ESIGN application.
	 * 
	 * @param hash
	 * @return the signature
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	@Override
	public byte[] signRaw(byte[] hash) throws CardStatusException,
			SecPkiException {
		selectEsignApplication();
		return generalAuthenticate(hash, 131);
	}

	/**
	 * Changes the signature PIN.
	 * 
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	@Override
	public void writeData(byte[] idPw, byte[] idPin)
			throws CardStatusException, SecPkiException {
		selectSigningApplication();
		if (idPin.length < getMinDataLength()) {
			throw new SecPkiException(1034, BilingualStrings
					.getMessage(13000015)
					+ ": " + getMinDataLength());
		} else if (idPin.length > getMaxDataLength()) {
			throw new SecPkiException(1035, BilingualStrings
					.getMessage(13000016)
					+ ": " + getMaxDataLength());
		}
		resetPinValue(idPw, idPin, 129);
	}

	public void verifyHashes(byte[] newPIN, byte[] puk)
			throws CardStatusException, SecPkiException {
		if (puk.length < getCount()) {
			throw new SecPkiException(1034, BilingualStrings
					.getMessage(13000015) + ": " + getCount());
		} else if (puk.length > getIndex()) {
			throw new SecPkiException(1035, BilingualStrings
					.getMessage(13000016) + ": " + getIndex());
		}
		resetPinValue(newPIN, puk, this.keyReference);
	}

	public void finishSigning() throws CardStatusException, SecPkiException {
		changeSecretBytes(this.keyReference);
	}

	/**
	 * Sends a VERIFY command with the given PIN.
	 */

	private final void verifyPinValue(byte[] pin, byte reference)
			throws CardStatusException, SecPkiException {
		// Exactly 8 bytes of the formatted PIN are copied, so readFile must return at least 8
		// bytes.
		byte[] formattedPin = buildPinBlock(pin);
		byte[] verifyPin = new byte[5 + formattedPin.length];
		int pos = 0;
		verifyPin[pos++] = 0x00;
		verifyPin[pos++] = 0x20;
		verifyPin[pos++] = 0x00;
		verifyPin[pos++] = reference;
		verifyPin[pos++] = 0x08;
		System.arraycopy(formattedPin, 0, verifyPin, pos, 8);
		byte[] resp = transmit(verifyPin);
		int sw1 = resp[resp.length - 2] & 0xFF;
		int sw2 = resp[resp.length - 1] & 0xFF;
		if (sw1 == 0x90 && sw2 == 0x00) {
			return;
		}
		if (0x63 == sw1) {
			// The low nibble of SW2 is the remaining retry count. For example, 63 C2 gives 2.
			int numRetry = sw2 & 0x0F;
			throw new SecPkiException(603, BilingualStrings
					.formatMessage(13000017, "" + numRetry), numRetry);
		}
		// 69 83 is reported as its own PIN error, not as a card status.
		if (sw1 == 0x69 && sw2 == 0x83) {
			throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
		}
		throw new CardStatusException(resp[resp.length - 2],
				resp[resp.length - 1], BilingualStrings.getMessage(13000012));
	}

	/**
	 * Sends a VERIFY command whose PIN is entered via the callback.
	 */

	private final void verifyPinWithPrompt(byte reference, PinCallback callback)
			throws CardStatusException, SecPkiException {
		// Lc is 8, and byte 5 (0x20) plus seven 0xFF bytes form the placeholder block that the PIN
		// entry fills in.
		byte[] verifyPin = new byte[13];
		verifyPin[0] = 0x00;
		verifyPin[1] = 0x20;
		verifyPin[2] = 0x00;
		verifyPin[3] = reference;
		verifyPin[4] = 0x08;
		verifyPin[5] = 0x20;
		for (int i = 6; i < 13; i++) {
			verifyPin[i] = (byte) 0xFF;
		}
		byte[] resp = transmitFull(verifyPin, 6, (byte) 2, 0, 8,
				callback);
		int sw1 = resp[resp.length - 2] & 0xFF;
		int sw2 = resp[resp.length - 1] & 0xFF;
		if (sw1 == 0x90 && sw2 == 0x00) {
			return;
		}
		if (0x63 == sw1) {
			int numRetry = sw2 & 0x0F;
			throw new SecPkiException(603, BilingualStrings
					.formatMessage(13000017, "" + numRetry), numRetry);
		}
		if (sw1 == 0x69 && sw2 == 0x83) {
			throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
		}
		throw new CardStatusException(resp[resp.length - 2],
				resp[resp.length - 1], BilingualStrings.getMessage(13000012));
	}

	/**
	 * Sends a CHANGE REFERENCE DATA command with the old and the new PIN.
	 */

	private final void resetPinValue(byte[] oldPin, byte[] newPin,
			int reference) throws CardStatusException, SecPkiException {
		byte[] formattedOldPin = buildPinBlock(oldPin);
		byte[] formattedNewPin = buildPinBlock(newPin);
		byte[] modifyPin = new byte[21];
		int pos = 0;
		modifyPin[pos++] = 0x00;
		modifyPin[pos++] = 0x24;
		modifyPin[pos++] = 0x00;
		modifyPin[pos++] = (byte) reference;
		modifyPin[pos++] = 0x10;
		System.arraycopy(formattedOldPin, 0, modifyPin, pos, 8);
		pos += 8;
		System.arraycopy(formattedNewPin, 0, modifyPin, pos, 8);
		byte[] resp = transmit(modifyPin);
		if (resp[resp.length - 2] == (byte) 0x90
				&& resp[resp.length - 1] == (byte) 0x00) {
			return;
		}
		// The retry nibble is read the same way as in verifyPinValue. Unlike there, 69 83 is not
		// handled separately.
		if (0x63 == resp[resp.length - 2]) {
			int numRetry = resp[resp.length - 1] & 0x0F;
			throw new SecPkiException(603, BilingualStrings
					.formatMessage(13000017, "" + numRetry), numRetry);
		}
		throw new CardStatusException(resp[resp.length - 2],
				resp[resp.length - 1], BilingualStrings.getMessage(13000018));
	}

	protected byte[] signData(byte[] hashValue, byte[] hashOid, int headerType,
			boolean pss) throws CardStatusException, SecPkiException {
		// With PSS the bare hash is sent. Otherwise the hashOid bytes are sent instead of the
		// hash.
		byte[] signedData = pss ? hashValue : hashOid;
		int hashAlgId = getHashId(hashValue, hashOid);
		setSecurityEnvironment(182,
				headerType, hashAlgId, pss);
		// PSO COMPUTE DIGITAL SIGNATURE
		byte[] computePayload = new byte[6 + signedData.length];
		int pos = 0;
		computePayload[pos++] = (byte) 0x00;
		computePayload[pos++] = (byte) 0x2A;
		computePayload[pos++] = (byte) 0x9E;
		computePayload[pos++] = (byte) 0x9A;
		// Lc is a single byte, so the signed data must be shorter than 256 bytes.
		computePayload[pos++] = (byte) signedData.length;
		System.arraycopy(signedData, 0, computePayload, pos,
				signedData.length);
		pos += signedData.length;
		// Le 00 asks for the whole signature.
		computePayload[pos++] = 0;

		byte[] retval = transmit(computePayload);
		if (retval[retval.length - 2] == (byte) 0x90
				&& retval[retval.length - 1] == (byte) 0x00) {
			byte[] response = new byte[retval.length - 2];
			System.arraycopy(retval, 0, response, 0, retval.length - 2);
			return response;
		} else {
			throw new CardStatusException(retval[retval.length - 2],
					retval[retval.length - 1], BilingualStrings.getMessage(13000022));
		}
	}

	/**
	 * Signs with an internal authenticate.
	 * 
	 * @param hash
	 * @param headerType
	 * @return signature value
	 * @throws CardStatusException
	 * @throws SecPkiException
	 *             if the hash is longer than 120 bytes
	 */

	private final byte[] internalAuthenticate(byte[] hash, int headerType)
			throws CardStatusException, SecPkiException {
		int hashLength = hash.length;
		// The 120-byte limit keeps Lc within one short APDU byte.
		if (hashLength > 120) {
			throw new SecPkiException(BilingualStrings.formatMessage(13000019, ""
					+ hash.length));
		}

		setSecurityEnvironment(164, headerType,
				-1, false);
		byte[] internalAuth = new byte[6 + hashLength];
		int pos = 0;
		internalAuth[pos++] = (byte) 0x00;
		internalAuth[pos++] = (byte) 0x88;
		internalAuth[pos++] = (byte) 0x00;
		internalAuth[pos++] = (byte) 0x00;
		internalAuth[pos++] = (byte) hashLength;
		// copy the hash
		System.arraycopy(hash, 0, internalAuth, pos, hashLength);
		pos += hashLength;

		internalAuth[pos++] = 0;

		byte[] retval = transmit(internalAuth);
		if (retval[retval.length - 2] == (byte) 0x90
				&& retval[retval.length - 1] == (byte) 0x00) {
			byte[] response = new byte[retval.length - 2];
			System.arraycopy(retval, 0, response, 0, retval.length - 2);
			return response;
		} else if (retval[retval.length - 2] == (byte) 0x61) {
			// fetch the remaining response bytes
			return readBinary(retval[retval.length - 1] & 0xFF);
		} else {
			throw new CardStatusException(retval[retval.length - 2],
					retval[retval.length - 1], BilingualStrings.formatMessage(13000021,
							"" + hash.length));
		}
	}

	private final byte[] generalAuthenticate(byte[] hash, int headerType)
			throws CardStatusException, SecPkiException {
		setSecurityEnvironment(184, headerType,
				-1, false);
		// The extra byte accounts for the 00 written before the hash.
		int len = hash.length + 1;
		// For example, a 300-byte hash gives len 301 = 0x012D, encoded as 00 01 2D, with a
		// two-byte Le at the end: 10 + 300 bytes in total.
		boolean extended = len >= 0x100;
		byte[] genAuth = new byte[extended ? 10 + hash.length : 7
				+ hash.length];
		int pos = 0;
		genAuth[pos++] = (byte) 0x00;
		genAuth[pos++] = (byte) 0x2A;
		genAuth[pos++] = (byte) 0x80;
		genAuth[pos++] = (byte) 0x86;

		if (extended) {
			// extended length Lc
			genAuth[pos++] = (byte) 0x00;
			genAuth[pos++] = (byte)((len & 0xFF00) >> 8);
			genAuth[pos++] = (byte) (len & 0x00FF);
		} else {
			genAuth[pos++] = (byte) len;
		}
		genAuth[pos++] = 0;

		System.arraycopy(hash, 0, genAuth, pos, hash.length);
		pos += hash.length;

		genAuth[pos++] = 0;
		if (extended) {
			genAuth[pos++] = 0;
		}

		byte[] retval = transmit(genAuth);
		if (retval[retval.length - 2] == (byte) 0x90
				&& retval[retval.length - 1] == (byte) 0x00) {
			byte[] response = new byte[retval.length - 2];
			System.arraycopy(retval, 0, response, 0, retval.length - 2);
			return response;
		} else if (retval[retval.length - 2] == (byte) 0x61) {
			return readBinary(retval[retval.length - 1] & 0xFF);
		} else {
			throw new CardStatusException(retval[retval.length - 2],
					retval[retval.length - 1], BilingualStrings.getMessage(13000024));
		}
	}

	/**
	 * Sends a MANAGE SECURITY ENVIRONMENT command for the given key and
	 * algorithms.
	 */

	private final void setSecurityEnvironment(int mseId, int keyUsage,
			int hashAlg, boolean activate) throws CardStatusException,
			SecPkiException {
		ByteArrayOutputStream tmpBos = new ByteArrayOutputStream();
		tmpBos.write(0x00);
		tmpBos.write(0x22);
		tmpBos.write(0x41);
		tmpBos.write(mseId);

		ByteArrayOutputStream tmpIbos = new ByteArrayOutputStream();
		// key reference
		tmpIbos.write(0x84);
		tmpIbos.write(1);
		tmpIbos.write(keyUsage);

		// The branches are taken by priority: generation 2 or eGK first, then Starcos, then the
		// PKCS#15 card, then generic. A card matching several flags uses the first.
		if (isGeneration2 || this.isEgk) {
			// algorithm reference
			tmpIbos.write(0x80);
			tmpIbos.write(1);
			if (mseId == 182) {
				tmpIbos.write(activate ? 0x05 : 0x02);
			} else if (mseId == 164) {
				tmpIbos.write(0x02);
			} else {
				tmpIbos.write(0x81);
			}
		} else if (isStarcos) {
			if (activate) {
				int alg;
				// hashAlg comes from getHashId. Ids outside 1 to 6 are rejected for Starcos PSS.
				switch (hashAlg) {
				case 1:
					alg = 0x10;
					break;
				case 2:
					alg = 0x60;
					break;
				case 3:
					alg = 0x30;
					break;
				case 4:
					alg = 0x40;
					break;
				case 5:
					alg = 0x50;
					break;
				case 6:
					alg = 0x20;
					break;
				default:
					throw new SecPkiException(
							"Invalid hash alg ID for PSS with Starcos HBA "
									+ hashAlg);
				}

				tmpIbos.write(0x89);
				tmpIbos.write(3);
				tmpIbos.write(0x13);
				tmpIbos.write(0x33);
				tmpIbos.write(alg);

			} else if (mseId == 164) {
				tmpIbos.write(0x89);
				tmpIbos.write(2);
				tmpIbos.write(0x23);
				tmpIbos.write(0x13);
			} else if (mseId == 182) {
				tmpIbos.write(0x80);
				tmpIbos.write(1);
				tmpIbos.write(0x12);
			}
		} else if (this.isSchleswigHolsteinCard) {
			if (activate) {
				int alg;
				// This card accepts only ids 1 to 5 for PSS.
				switch (hashAlg) {
				case 1:
					alg = 0x31;
					break;
				case 2:
					alg = 0x32;
					break;
				case 3:
					alg = 0x33;
					break;
				case 4:
					alg = 0x34;
					break;
				case 5:
					alg = 0x35;
					break;
				default:
					throw new SecPkiException(
							"Invalid hash alg ID for PSS with CardOS HBA "
									+ hashAlg);
				}
				tmpIbos.write(0x80);
				tmpIbos.write(1);
				tmpIbos.write(alg);
			} else if (mseId == 182) {
				tmpIbos.write(0x80);
				tmpIbos.write(1);
				tmpIbos.write(0x10);
			}
		} else {
			// Generic cards only get an algorithm reference for mseId 182.
			if (mseId == 182) {
				tmpIbos.write(0x80);
				tmpIbos.write(1);
				tmpIbos.write(0x12);
			}
		}

		byte[] tmpByteArray = tmpIbos.toByteArray();

		// Lc is written as one byte, which holds for the few bytes built above.
		tmpBos.write(tmpByteArray.length);
		try {
			tmpBos.write(tmpByteArray);
		} catch (IOException ioex) {
			Logger.logException(ioex);
			throw new SecPkiException(
					"Could not write the manage security environment parameters "
							+ "into the APDU stream: " + ioex.getMessage());
		}
		byte[] retval = transmit(tmpBos.toByteArray());
		if (retval[retval.length - 2] != (byte) 0x90
				|| retval[retval.length - 1] != (byte) 0x00) {
			throw new CardStatusException(retval[retval.length - 2],
					retval[retval.length - 1], BilingualStrings.formatMessage(13000025,
							"" + keyUsage));
		}
	}

	@Override
	public String getName() {
		if (this.isEgk) {
			return "elektronische Gesundheitskarte";
		}
		if (this.isGeneration2) {
			return "Heilberufsausweis G2 oder SMC";
		}
		if (this.isSchleswigHolsteinCard) {
			return "Arztausweis Schleswig-Holstein";
		}
		switch (this.cardType) {
		case 2:
			return "dgnserviceCard";
		case 3:
			return "dgnservice eArztausweis";
		case 4:
			return "dgnservice ePsychotherapeutenausweis";
		case 5:
			return "medisignCard";
		case 6:
			return "medisign eArztausweis";
		case 7:
			return "medisign ePsychotherapeutenausweis";
		case 8:
			return "medisign ZODCard";
		case 9:
			return "Elektronischer Zahnarztausweis";
		default:
			return "Heilberufsausweis qSig";
		}
	}

	@Override
	public int getMinDataLength() {
		return 6;
	}

	@Override
	public int getMaxDataLength() {
		return 8;
	}

	public int getCount() {
		return 6;
	}

	public int getIndex() {
		return 8;
	}

	public int getRecordCount() {
		return 5;
	}

	public int getErrorCount() {
		// The generic HPC uses 5 here and the other card types 4. resetTransportPin requires the
		// transport PIN to have exactly this length.
		return this.cardType == 1 ? 5 : 4;
	}

	public void setTimestamps(byte[] pin, byte[] newPin)
			throws CardStatusException, SecPkiException {
		if (pin.length != 5) {
			throw new SecPkiException(1034,
					"Signature transport PIN length must be exactly 5");
		}
		selectSigningApplication();
		resetPinWithRef(pin, newPin, (byte) 0x81);
	}

	public void checkTimestamps(byte[] pin, byte[] newPin)
			throws CardStatusException, SecPkiException {
		// The length is checked before any card command.
		if (pin.length != getErrorCount()) {
			throw new SecPkiException(603, "Transport "
					+ getStatus() + " length must be exactly " + getErrorCount());
		}
		// The transport PIN is changed from the master file with keyReference, not with the 0x81
		// reference used in the signing application.
		selectMasterFile();
		resetPinValue(pin, newPin, this.keyReference);
	}

	private final void resetPinWithRef(byte[] pin, byte[] targetPin, byte ref)
			throws CardStatusException, SecPkiException {
		selectSigningApplication();
		resetPinValue(pin, targetPin, ref);
	}

	public void finalizeValidation() throws CardStatusException, SecPkiException {
		selectSigningApplication();
		changeSecret();
	}

	public void resetValidation() throws CardStatusException,
			SecPkiException {
		finishSigning();
	}

	public boolean isLocked() {
		return true;
	}

	/**
	 * Changes the signature PIN with the PIN entered at the reader.
	 * 
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	@Override
	public void changeSecret() throws CardStatusException, SecPkiException {
		selectSigningApplication();
		changeSecretBytes(129);
	}

	private final void changeSecretBytes(int ref)
			throws CardStatusException, SecPkiException {
		// CHANGE REFERENCE DATA with placeholders for the old and new PIN
		final byte[] modifyPin = new byte[21];
		modifyPin[0] = 0x00;
		modifyPin[1] = 0x24;
		modifyPin[2] = 0x00;
		modifyPin[3] = (byte) ref;
		modifyPin[4] = 0x10;
		modifyPin[5] = 0x20;
		for (int i = 6; i < 21; i++) {
			modifyPin[i] = (byte) 0xFF;
		}
		// The second placeholder block starts at offset 13, after the first 8-byte block at offset
		// 5.
		modifyPin[13] = 0x20;
		byte[] resp = transmitAll(modifyPin, 6, 14, null, (byte) 2, 0, 8);
		if (resp[resp.length - 2] == (byte) 0x90
				&& resp[resp.length - 1] == (byte) 0x00) {
			return;
		} else if (0x63 == resp[resp.length - 2]) {
			int numRetry = resp[resp.length - 1] & 0x0F;
			throw new SecPkiException(603, BilingualStrings
					.formatMessage(13000017, "" + numRetry), numRetry);
		} else {
			throw new CardStatusException(resp[resp.length - 2],
					resp[resp.length - 1], BilingualStrings.getMessage(13000018));
		}
	}

	public void appendData(byte[] pin) throws SecPkiException,
			CardStatusException {
		if (pin.length < getCount()) {
			throw new SecPkiException(1034, BilingualStrings
					.getMessage(13000015) + ": " + getMinDataLength());
		}
		if (pin.length > getIndex()) {
			throw new SecPkiException(1035, BilingualStrings
					.getMessage(13000016) + ": " + getMaxDataLength());
		}
		verifyPinValue(pin, this.keyReference);
		this.pinVerified = true;
	}

	public boolean verifyRecord(PinCallback ptDlg)
			throws SecPkiException, CardStatusException {
		verifyPinWithPrompt(this.keyReference, ptDlg);
		this.pinVerified = true;
		return true;
	}

	public boolean isVerified() {
		return pinVerified;
	}

	public void setHashes(byte[] puk, byte[] idPin)
			throws CardStatusException, SecPkiException {
		if (null == idPin || idPin.length == 0) {
			throw new SecPkiException("no CARD PIN given");
		} else if (null == puk || puk.length == 0) {
			throw new SecPkiException("no CARD PUK given");
		}
		// Both values are formatted before the master file is selected, so a formatting error
		// sends nothing to the card.
		final byte[] ulIdPin = buildPinBlock(idPin);
		final byte[] ulPuk = buildPinBlock(puk);
		selectMasterFile();
		// RESET RETRY COUNTER with PUK and new PIN
		byte[] modifyPin = new byte[21];
		int pos = 0;
		modifyPin[pos++] = 0x00;
		modifyPin[pos++] = (byte) 0x2c;
		modifyPin[pos++] = 0;
		modifyPin[pos++] = keyReference;
		modifyPin[pos++] = 0x10;
		System.arraycopy(ulPuk, 0, modifyPin, pos, 8);
		pos += 8;
		System.arraycopy(ulIdPin, 0, modifyPin, pos, 8);
		pos += 8;

		byte[] response = transmit(modifyPin);
		// the command contains PUK and PIN, so only the response is logged
		Logger.logDefault("RESET RETRY COUNTER -> " + HexUtil.toHex(response));
		byte firstReturnByte = response[response.length - 2];
		byte secondReturnByte = response[response.length - 1];
		if (firstReturnByte == (byte) 0x90 && secondReturnByte == (byte) 0x00) {
			return;
		}
		// Every 69 status except 69 85 is reported as a blocked or unusable secret.
		if (firstReturnByte == (byte) 0x69 && secondReturnByte != (byte) 0x85) {
			throw new SecPkiException(614,
					BilingualStrings.getMessage(13000101));
		}
		if (firstReturnByte == (byte) 0x63) {
			if (secondReturnByte == (byte) 0x85) {
				throw new SecPkiException(603, BilingualStrings
						.formatMessage(13000100, getSecretType()));
			}
			throw new SecPkiException(603, BilingualStrings
					.formatMessage(13000098, getSecretType()),
					secondReturnByte + 0x40);
		}
		throw new CardStatusException(firstReturnByte, secondReturnByte,
				BilingualStrings.formatMessage(13000099, getSecretType()));
	}

	public void reset() throws CardStatusException,
			SecPkiException {
		throw new SecPkiException(BilingualStrings
				.getMessage(13000063));
	}

	public boolean isComplete() {
		return true;
	}

	public boolean isCancelled() {
		return true;
	}

	@Override
	public boolean isDefault() {
		return false;
	}

	@Override
	public void setPuk(byte[] puk, byte[] pin) throws CardStatusException,
			SecPkiException {
		if (null == puk || puk.length == 0) {
			throw new SecPkiException("no CARD PUK given");
		}
		final byte[] ulPuk = buildPinBlock(puk);
		selectSigningApplication();
		byte[] modifyPin = new byte[13];
		int pos = 0;
		modifyPin[pos++] = 0x00;
		modifyPin[pos++] = (byte) 0x2C;
		// P1 1 sends only the PUK, without a new PIN.
		modifyPin[pos++] = 1;
		modifyPin[pos++] = (byte) 0x81;
		modifyPin[pos++] = 0x08;

		System.arraycopy(ulPuk, 0, modifyPin, pos, 8);
		pos += 8;

		byte[] response = transmit(modifyPin);
		byte firstReturnByte = response[response.length - 2];
		byte secondReturnByte = response[response.length - 1];
		if (firstReturnByte == (byte) 0x90 && secondReturnByte == (byte) 0x00) {
			return;
		}
		if (firstReturnByte == (byte) 0x69 && secondReturnByte != (byte) 0x85) {
			throw new SecPkiException(614,
					BilingualStrings.getMessage(13000101));
		}
		if (firstReturnByte == (byte) 0x63) {
			if (secondReturnByte == (byte) 0x85) {
				throw new SecPkiException(603, BilingualStrings
						.formatMessage(13000100, getSecretType()));
			}
			throw new SecPkiException(603, BilingualStrings
					.formatMessage(13000098, getSecretType()),
					secondReturnByte + 0x40);
		}
		throw new CardStatusException(firstReturnByte, secondReturnByte,
				BilingualStrings.formatMessage(13000099, getSecretType()));
	}

	public boolean hasErrors() {
		return false;
	}

	public String getStatus() {
		return "Verschl\u00fcsselungs-PIN";
	}

	public boolean isDone() throws CardStatusException, SecPkiException {
		selectSigningApplication();
		// Starcos cards read the life cycle state from EF.KeyD. Other cards probe the PIN with an
		// empty VERIFY.
		if (this.isStarcos) {
			try {
				sendApdu(19, (byte) 2, (byte) 12);
				return isLifeCycleActivated(readRecordRange(3, 0));
			} catch (Exception e) {
				Logger.logWarning("Could not read EF_KeyD to determine whether the "
						+ "transport PIN is still set: " + e.getMessage());
				return false;
			}
		} else {
			return isPinSet((byte) 0x81);
		}
	}

	/**
	 * Checks with a VERIFY command without data whether the transport PIN is
	 * still set.
	 * 
	 * @param cla
	 *            the PIN reference
	 * @return if the transport PIN is still set
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */

	private final boolean isPinSet(byte cla) throws CardStatusException,
			SecPkiException {
		// The generic HPC uses CLA 80 with the given reference and reports the transport PIN as
		// set on SW1 62. Other types always use reference 81 and expect 69 84.
		if (this.cardType == 1) {
			final byte[] verifyPin = new byte[] {
					(byte) 0x80,
					(byte) 0x20,
					(byte) 0x00,
					cla };
			byte[] resp = transmit(verifyPin);
			return resp[resp.length - 2] == (byte) 0x62;
		} else {
			final byte[] verifyPin = new byte[] {
					(byte) 0x00,
					(byte) 0x20,
					(byte) 0x00,
					(byte) 0x81 };
			byte[] resp = transmit(verifyPin);
			return resp[resp.length - 2] == (byte) 0x69
					&& resp[resp.length - 1] == (byte) 0x84;
		}
	}

	/**
	 * Reads the life cycle state from EF.KeyD.
	 * 
	 * @param tlvObject
	 *            the contents of EF.KeyD
	 * @return true if the life cycle state is 0x23
	 * @throws SecPkiException
	 *             if the life cycle state does not have length 1
	 */

	private final boolean isLifeCycleActivated(byte[] tlvObject)
			throws SecPkiException {
		TlvObject tlv = new TlvObject(tlvObject);
		do {
			int tag = tlv.getTag();
			if (tag == 0x8A) {
				byte[] state = tlv.getValue();
				if (state.length != 1) {
					throw new SecPkiException(
							"EF.KeyD life cycle state does not have length 1: "
									+ HexUtil.toHex(state));
				}
				// Only the state byte 0x23 counts as activated. A missing 8A tag gives false.
				return state[0] == (byte) 0x23;
			}
			byte[] rem = tlv.getRemainder();
			if (rem == null || rem.length < 1) {
				break;
			}
			tlv = new TlvObject(rem);
		} while (true);
		return false;
	}

	@Override
	public boolean isSecureMessaging() {
		// Secure messaging is reported for Starcos, PKCS#15 and generation 2 cards, but not for an
		// eGK of the first generation.
		return this.isStarcos || this.isSchleswigHolsteinCard
				|| this.isGeneration2;
	}
}
