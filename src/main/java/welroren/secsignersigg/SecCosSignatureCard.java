/*
 * Drives a SECCOS signature card by building ISO 7816 command APDUs byte by byte, sending them
 * through the inherited transmit helpers and turning each two-byte status word into a return value
 * or an exception. The create factory builds the base object, whose constructor selects the card
 * application and reads EF_SSD. It then reads identification data and switches to the
 * multi-signature subclass when that data contains one of two markers. Signing selects the
 * application, verifies PIN reference 0x81 and then runs computeSignature, which sends Manage
 * Security Environment through sendMse before each Perform Security Operation step. The
 * pinVerified flag is the only mutable field; appendData and verifyRecord set it, and isVerified
 * reads it.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Implementation of a smart card signer for Secure Signature Cards
 * that use the SECCOS operating system.
 *
 */
class SecCosSignatureCard extends AbstractCardSigner implements SignatureValidator, SignatureProcessor {

	/**
	 * Becomes true after a 9000 response to appendData or verifyRecord; nothing in this class sets
	 * it back to false, and the other PIN paths (verifyPinRef, verifyPinWithCallback) leave it
	 * untouched.
	 */
	private boolean	pinVerified	= false;

	/**
	 * Creates a secCosSignatureCard object from a SmartCard.
	 * Returns a multi-signature card if the chip init data identifies one.
	 *
	 * @param	card		the smart card
	 */
	public static SecCosSignatureCard create(SmartCard card) throws CardStatusException, SecPkiException {
	    // The base object is built first because getZkaData needs a card whose application is
	    // already selected; the constructor does that selection.
	    SecCosSignatureCard  result = new SecCosSignatureCard(card);
	    byte[] zkaData;
	    try {
	        zkaData = result.getZkaData();
	    } catch (CardStatusException e) {
	        // A card that refuses the GET DATA command is kept as a plain SecCosSignatureCard; a
	        // SecPkiException from the same call still propagates out of create.
	        zkaData = null;
	    }
	    if (null != zkaData) {
	        String text;
	        // Zka-ID Tag nachsehen
			try {
				text = new String(zkaData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
			}
			// The loop below only logs: it collects runs of letters, digits and underscores,
			// resets at every other character, and logs a run longer than four characters when a
			// separator ends it. For "AB_12345;" the run "AB_12345" (8 chars) is logged at ';'; a
			// run at the very end of the text has no separator after it and is not logged.
			int lastIndex = -1;
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (Character.isLetterOrDigit(ch) || ch == '_') {
				    buffer.append(ch);
				    lastIndex = i;
				} else {
				    // Whenever buffer is non-empty, the previous character was appended and
				    // lastIndex is i-1, so in practice only the length test decides.
				    if (lastIndex == i-1 && buffer.length() > 4) {
				        Logger.logDefault("Chip init data: " + buffer.toString());
				    }
				    lastIndex = -1;
				    buffer = new StringBuffer();
				}
			}
	        // indexOf(...) >= 0 accepts the marker at any offset, including offset 0.
	        if (text.indexOf("SSS0PC50E_0") >= 0 || text.indexOf("SSS0PC50D_0") >= 0) {
	            // A second object is built on the same card, so selection and the EF_SSD read run
	            // again; the first object is dropped.
	            result = new SecCosMultiSignatureCard(card);
	        }
	    }
	    return result;
	}	

	/**
	 * Creates a secCosSignatureCard object from a SmartCard that
	 * uses the SECCOS operating system.
	 *
	 * @param	card		the smart card
	 */
	protected SecCosSignatureCard(SmartCard card) throws CardStatusException, SecPkiException {
		super(card);
		// Any failure in selection or in reading EF_SSD propagates out of the constructor, so no
		// object exists for a card whose application could not be selected.
		this.selectApplication();
		byte[] ssd = this.readEfSsd();
		Logger.logDefault("EF_SSD " + HexUtil.toHex(ssd)); // gets logged but is ignored
	}

	/**
	 * Selects the master file first, then sends an 11-byte SELECT (INS 0xA4, P1 0x04, P2 0x0C)
	 * carrying the six AID bytes, and accepts only status 90 00.
	 */
	private final void selectApplication() throws CardStatusException, SecPkiException {
	    this.selectMasterFile();
		byte[] aid = { (byte) 0xD2, 0x76, 0x00, 0x00, 0x66, 0x01 };
		byte[] buffer = new byte[5+aid.length];
		buffer[0] = 0x00;
		buffer[1] = (byte) 0xA4;
		buffer[2] = 0x04;
		buffer[3] = 0x0C;
		buffer[4] = (byte) aid.length;
		System.arraycopy(aid, 0, buffer, 5, aid.length);
		byte[] result = this.transmit(buffer);
		// The response bytes are signed, so 0x90 must be cast to byte for the comparison; any
		// other status, e.g. 6A 82, becomes a CardStatusException carrying both status bytes and
		// the AID in hex.
		if (result[result.length - 2] != (byte) 0x90 || result[result.length - 1] != 0x00) {
		    throw new CardStatusException(result[result.length - 2], result[result.length - 1], 
		            BilingualStrings.formatMessage(1300006, HexUtil.toHex(aid)));
		}
	}
	
 	private final byte[] readEfSsd() throws CardStatusException, SecPkiException {
	    // Reads file 0x1f00 by the same sendApdu/transmitPlain pair that readKeyInfo (0xc000) and
	    // readPublicKey (0xc500) use.
	    byte[] command = this.sendApdu(0x1f00, (byte) 0x02, (byte) 0x04);
	    return this.transmitPlain(command);
	}

	@Override
	public byte[] signHashWithData(byte[] digestInfo, byte[] hashPrefix, Digest digest, boolean newProtocol,
            byte[] pin) throws CardStatusException, SecPkiException {
		// Each call re-selects and re-verifies the given PIN, so every signature made here costs
		// one PIN verification.
		this.selectApplication();
		this.verifyCardPin(pin);
		return this.computeSignature(digestInfo, hashPrefix, newProtocol);
	}

	@Override
	public byte[] signStreamWithData(byte[] digestInfo, byte[] hashPrefix, Digest digest, boolean newProtocol,
            PinCallback pinCallback) throws CardStatusException,
            SecPkiException {
	    // Forces verifyPinBeforeSigning to true, so this path selects the application and asks the
	    // callback for the PIN on every call.
	    return signMulti(digestInfo, hashPrefix, digest, newProtocol, true, pinCallback);
	}

	public byte[] signMulti(byte[] digestInfo, byte[] hashPrefix, Digest digest, boolean newProtocol,
	        boolean verifyPinBeforeSigning, PinCallback pinCallback) throws CardStatusException, SecPkiException {
	    // first select the application, then verify the PIN
	    if (verifyPinBeforeSigning) {
	        this.selectApplication();
	        this.verifyPinInteractive(pinCallback);
	    }
		return this.computeSignature(digestInfo, hashPrefix, newProtocol);
	}

	@Override
	public byte[] signHash(byte[] digestInfo) throws CardStatusException, 
	        SecPkiException {
		// Uses key reference 0x82, the same key signRaw passes to decipherData.
		return this.signHash(digestInfo, 0x82);
	}

	public void verifyCardPin(byte[] cardPin) throws CardStatusException, SecPkiException {
		// PIN reference 0x81 is shared by verifyCardPin, verifyPinInteractive, writeData,
		// setTimestamps and changeSecret.
		this.verifyPinRef(cardPin, (byte) 0x81);
	}

	public void verifyPinInteractive(PinCallback pinCallback) throws CardStatusException, SecPkiException {
		this.verifyPinWithCallback((byte) 0x81, pinCallback);
	}
	
	public void reselectApplet() throws CardStatusException, SecPkiException {
		this.selectApplication();
	}

	public void verifyPinWithPrompt(PinCallback pinCallback) throws CardStatusException, SecPkiException {
		this.verifyPinInteractive(pinCallback);
	}

	public void appendData(byte[] data) throws CardStatusException, SecPkiException {

		// Bounds come from getCount (6) and getIndex (8), not from
		// getMinDataLength/getMaxDataLength, so this reference accepts 6 to 8 bytes.
		if (data.length < this.getCount()) {
			throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + this.getCount());
		}
		if (data.length > this.getIndex()) {
			throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + this.getIndex());
		}

		// The data is sent raw, without buildPinBlock; a 7-byte input gives a 12-byte APDU with Lc
		// 7 and P2 0x03.
		byte[] buffer = new byte[5+data.length];
		buffer[0] = 0x00;						// CLA
		buffer[1] = 0x20;						// INS (Verify)
		buffer[2] = 0x00;						// P1
		buffer[3] = 0x03;						// P2
		buffer[4] = (byte) data.length;			// Lc
		System.arraycopy(data, 0, buffer, 5, data.length);
		byte[] result = this.transmit(buffer);

		// Masking with 0xff turns the signed byte into 0..255, so 0x90 compares as 144 instead of
		// -112.
		int lastTwo1 = (((int) result[result.length-2]) & 0xff);
		int lastTwo2 = (((int) result[result.length-1]) & 0xff);

		if (lastTwo1 == 0x90 && lastTwo2 == 0x00) {
			this.pinVerified = true;
			return;
		}
		if (0x63 == lastTwo1) {
			// The low nibble is taken as the remaining-tries count: a response of 63 C2 yields 2,
			// which is passed both in the message and as the exception's count.
			int tCount = lastTwo2 & 0x0f;
			throw new SecPkiException(603, BilingualStrings.formatMessage(13000070, tCount + ""), tCount);
		}
		if (lastTwo1 == 0x69 && lastTwo2 == 0x83) {
			throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
		}

		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000082));
	}

	public boolean verifyRecord(PinCallback pinCallback) throws CardStatusException, SecPkiException {
			byte[] header = {
				(byte) 0,	// CLA
				(byte) 0x20,// INS
				(byte) 0,	// P1
				(byte) 0x03	// P2
				};
			// Header-only VERIFY for P2 0x03; the 6 and 8 passed to transmitSecure match getCount
			// and getIndex, and the PIN comes from the callback.
			byte[] result = this.transmitSecure(header, 6, 8, pinCallback);
				
			int lastTwo1 = (((int) result[result.length-2]) & 0xff);
			int lastTwo2 = (((int) result[result.length-1]) & 0xff);

			// Either returns true or throws; this method never returns false.
			if (lastTwo1 == 0x90 && lastTwo2 == 0x00) {
				this.pinVerified = true;
				return true;
			}
			if (0x63 == lastTwo1) {
				int tCount = lastTwo2 & 0x0f;
				throw new SecPkiException(603, BilingualStrings.formatMessage(13000070, tCount + ""), tCount);
			}
			if (lastTwo1 == 0x69 && lastTwo2 == 0x83) {
				throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
			}

			throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000082));
		}

	public boolean isVerified() {
		return this.pinVerified;
	}

	@Override
	public byte[] readKeyInfo() throws CardStatusException, SecPkiException {
	    byte[] command = this.sendApdu(0xc000, (byte) 0x02, (byte) 0x04);
	    return this.transmitPlain(command);
	}

	@Override
	public byte[] readPublicKey() throws CardStatusException, SecPkiException {
	    byte[] command = this.sendApdu(0xc500, (byte) 0x02, (byte) 0x04);
	    return this.transmitPlain(command);
	}

	@Override
	public byte[] signRaw(byte[] digestInfo) throws CardStatusException, SecPkiException {
		return this.decipherData(digestInfo, 0x82);
	}

	@Override
	public void writeData(byte[] oldVal, byte[] newVal) throws CardStatusException, SecPkiException {
		// All four length checks run before selectApplication, so an out-of-range old or new value
		// sends nothing to the card.
		if (oldVal.length < this.getMinDataLength()) {
			throw new SecPkiException(1034, "minimal old PIN length: " + this.getMinDataLength());
		}
		if (oldVal.length > this.getMaxDataLength()) {
			throw new SecPkiException(1035, "maximal old PIN length: " + this.getMaxDataLength());
		}
		if (newVal.length < this.getMinDataLength()) {
			throw new SecPkiException(1034, "minimal new PIN length: " + this.getMinDataLength());
		}
		if (newVal.length > this.getMaxDataLength()) {
			throw new SecPkiException(1035, "maximal new PIN length: " + this.getMaxDataLength());
		}
		this.selectApplication();
		// Despite its name, setSecurityEnvironment sends CHANGE REFERENCE DATA (INS 0x24) for
		// reference 0x81.
		this.setSecurityEnvironment(oldVal, newVal, 0x81);
	}

	public void verifyHashes(byte[] oldPin, byte[] newPin) throws CardStatusException, SecPkiException {
		if (oldPin.length < this.getCount()) {
			throw new SecPkiException(1034, "minimal old PIN length: " + this.getCount());
		}
		if (oldPin.length > this.getIndex()) {
			throw new SecPkiException(1035, "maximal old PIN length: " + this.getIndex());
		}
		if (newPin.length < this.getCount()) {
			throw new SecPkiException(1034, "minimal new PIN length: " + this.getCount());
		}
		if (newPin.length > this.getIndex()) {
			throw new SecPkiException(1035, "maximal new PIN length: " + this.getIndex());
		}

		// Old and new values are concatenated unformatted: lengths 6 and 8 give Lc 14 and a
		// 19-byte APDU.
		byte[] buffer = new byte[5+oldPin.length+newPin.length];
		buffer[0] = 0x00;						// CLA
		buffer[1] = 0x24;						// INS (Change Reference Data)
		buffer[2] = 0x00;						// P1
		buffer[3] = 0x03;						// P2
		buffer[4] = (byte) (newPin.length+oldPin.length);			// Lc
		System.arraycopy(oldPin, 0, buffer, 5, oldPin.length);
		System.arraycopy(newPin, 0, buffer, 5+oldPin.length, newPin.length);
		byte[] result = this.transmit(buffer);

		if (result[result.length-2] == (byte) 0x90 && result[result.length-1] == 0x00) {
			return;
		}
		// Only 63 Cx counts as a retry report here; any other 63xx status falls through to the
		// generic CardStatusException below.
		if (0x63 == result[result.length-2] && (byte) 0xC0 == (byte) (result[result.length-1] & 0xf0)) {
			int tCount = result[result.length-1] & 0x0f;
			throw new SecPkiException(603, BilingualStrings.formatMessage(13000070, tCount + ""), tCount);
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000071));
	}

	public void finishSigning() throws CardStatusException, SecPkiException {
		byte[] header = {
				(byte) 0,	// CLA
				(byte) 0x24,// INS
				(byte) 0,	// P1
				(byte) 0x03	// P2
				};
		// Sends the CHANGE REFERENCE DATA header for P2 0x03 through transmitWithData with the
		// values 6, 0, null and 8.
		byte[] result = this.transmitWithData(header, 6, 0, null, 8);
			
		if (result[result.length-2] == (byte) 0x90 && result[result.length-1] == 0) {
			return;
		}
		// Unlike verifyHashes, any 63xx status is read as a retry count here, without checking the
		// high nibble of the second byte.
		if (0x63 == result[result.length-2]) {
			int tCount = result[result.length-1] & 0x0f;
			throw new SecPkiException(603, BilingualStrings.formatMessage(13000070, tCount + ""), tCount);
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000071));
	}

	public void setHashes(byte[] hash1, byte[] hash2) throws CardStatusException,
	        SecPkiException {
		// Calling this method always fails; setHashes and reset both throw the same message.
		throw new SecPkiException(BilingualStrings.getMessage(13000063));
	}

	public void reset() throws CardStatusException, SecPkiException {
		throw new SecPkiException(BilingualStrings.getMessage(13000063));
	}

	/**
	 * The status queries from here to getStatus return fixed values, because no process state is
	 * kept for them.
	 */
	public boolean isComplete() {
		return false;
	}

	public boolean isCancelled() {
		return true;
	}

	public boolean hasErrors() {
		return false;
	}

	public String getStatus() {
		return "CSA-PIN";
	}

	public boolean isLocked() {
		return true;
	}


	protected void verifyPinRef(byte[] pin, byte pinRef)
	        throws CardStatusException, SecPkiException {

		// PIN length must lie in getMinDataLength..getMaxDataLength, 6 to 12 bytes, before any
		// APDU is built.
		if (pin.length < this.getMinDataLength()) {
			throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + this.getMinDataLength());
		}
		if (pin.length > this.getMaxDataLength()) {
			throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + this.getMaxDataLength());
		}

		// Only the first 8 bytes of the block from buildPinBlock are copied, and Lc is fixed at 8
		// to match.
		byte[] pinBuffer = this.buildPinBlock(pin);
		byte[] buffer = new byte[5+pinBuffer.length];
		buffer[0] = 0x00;						// CLA
		buffer[1] = 0x20;						// INS (Verify)
		buffer[2] = 0x00;						// P1
		buffer[3] = pinRef;						// P2
		buffer[4] = 0x08;						// Lc
		System.arraycopy(pinBuffer, 0, buffer, 5, 8);
		byte[] result = this.transmit(buffer);

		int lastTwo1 = (((int) result[result.length-2]) & 0xff);
		int lastTwo2 = (((int) result[result.length-1]) & 0xff);

		if (lastTwo1 == 0x90 && lastTwo2 == 0x00) {
			return;
		}
		if (0x63 == lastTwo1) {
			int tCount = lastTwo2 & 0x0f;
			// This path reports retries with message 13000017, while the P2 0x03 paths use
			// 13000070.
			throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, tCount + ""), tCount);
		}
		if (lastTwo1 == 0x69 && lastTwo2 == 0x83) {
			throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
		}

		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000012));
	}

	protected void verifyPinWithCallback(byte pinRef, PinCallback pinCallback)
	        throws CardStatusException, SecPkiException {

		// The 8-byte data field carries no PIN digits, only 0x20 followed by seven 0xff bytes;
		// transmitFull receives the callback together with 6 and 12, which equal getMinDataLength
		// and getMaxDataLength.
		byte[] buffer = new byte[13];
		buffer[0] = 0x00;						// CLA
		buffer[1] = 0x20;						// INS (Verify)
		buffer[2] = 0x00;						// P1
		buffer[3] = pinRef;						// P2
		buffer[4] = 0x08;						// Lc
		buffer[5] = 0x20;
		for (int i = 6; i < 13; i++) {
		    buffer[i] = (byte) 0xff;
		}

		byte[] result = this.transmitFull(buffer, 6, (byte) 2, 0, 12, pinCallback);

		int lastTwo1 = (((int) result[result.length-2]) & 0xff);
		int lastTwo2 = (((int) result[result.length-1]) & 0xff);

		if (lastTwo1 == 0x90 && lastTwo2 == 0x00) {
			return;
		}
		if (0x63 == lastTwo1) {
			int tCount = lastTwo2 & 0x0f;
			throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, tCount + ""), tCount);
		}
		if (lastTwo1 == 0x69 && lastTwo2 == 0x83) {
			throw new SecPkiException(603, BilingualStrings.getMessage(12000006));
		}

		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000012));
	}

	/**
	 * Builds one 21-byte APDU: a 5-byte header, then the first 8 bytes of each PIN block, old
	 * block first, with Lc 16.
	 */
	private final void setSecurityEnvironment(byte[] oldPin, byte[] newPin, int pRef)
	        throws CardStatusException, SecPkiException {
		byte[] oldPinBuffer = this.buildPinBlock(oldPin);
		byte[] newPinBuffer = this.buildPinBlock(newPin);

		// calculate APDU data buffer size
		int size = 16;
		byte[] buffer = new byte[5+size];

		buffer[0] = 0x00;						// CLA
		buffer[1] = 0x24;						// INS
		buffer[2] = 0x00;						// P1
		buffer[3] = (byte) pRef;				// P2
		buffer[4] = (byte) size;				// Lc
		System.arraycopy(oldPinBuffer, 0, buffer, 5, 8);
		System.arraycopy(newPinBuffer, 0, buffer, 5+8, 8);
		byte[] result = this.transmit(buffer);

		if (result[result.length-2] == (byte) 0x90 && result[result.length-1] == 0x00) {
			return;
		}
		if (0x63 == result[result.length-2]) {
			int tCount = result[result.length-1] & 0x0f;
			throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, tCount + ""), tCount);
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000018));
	}

	protected byte[] computeSignature(byte[] digestInfo, byte[] hashPrefix, boolean newProtocol)
	        throws CardStatusException, SecPkiException {
		// digestInfo goes into the Lc byte as length plus 2, so it must be at most 253 bytes; a
		// 51-byte digestInfo gives Lc 53, length byte 51 and a 58-byte APDU.
		int prefixlen = digestInfo.length;
		// hashPrefix serves only to derive the algorithm ID, which sendMse then turns into the
		// algorithm byte for both templates.
		int algId = this.getHashId(digestInfo, hashPrefix);
		// The first environment uses template 0xaa and the second uses 0xb6, so for hash ID 4
		// without PSS the card receives algorithm bytes 0x50 and then 0x52.
		this.sendMse(0x41, 0xaa, null, null, algId, newProtocol);

		byte[] buffer = new byte[2+5+prefixlen];
		buffer[0] = 0x00;						// CLA
		buffer[1] = 0x2a;						// INS (Perform Security Operation)
		buffer[2] = (byte) 0x90;				// P1
		buffer[3] = (byte) 0xA0;				// P2 (Hash)
		buffer[4] = (byte) (2+prefixlen);		// Lc
		buffer[5] = (byte) 0x90;				// Tag
		buffer[6] = (byte) prefixlen;			// Length
		System.arraycopy(digestInfo, 0, buffer, 2+5, prefixlen);
		// The hash is first handed to the card with Perform Security Operation, inside tag 0x90;
		// the signature itself is only requested after the 0xb6 environment is set.
		byte[] result = this.transmit(buffer);
		if (result[result.length-2] != (byte) 0x90 || result[result.length-1] != 0x00) {
		    throw new CardStatusException(result[result.length-2], result[result.length-1],
		            BilingualStrings.formatMessage(13000021, digestInfo.length + ""));
		}
		// now generate the signature
		this.sendMse(0x41, 0xb6, null, null, algId, newProtocol);
		buffer = new byte[5];
		buffer[0] = 0x00;						// CLA
		buffer[1] = 0x2a;						// INS (Perform Security Operation)
		buffer[2] = (byte) 0x9E;				// P1
		buffer[3] = (byte) 0x9A;				// P2 (Compute Digital Signature)
		buffer[4] = 0x00;						// Le

		// Le 0 leaves the response length to the card; on 90 00 the two status bytes are stripped
		// and the rest is the signature.
		result = transmit(buffer);
		if (result[result.length-2] == (byte) 0x90 && result[result.length-1] == 0x00) {
			byte[] ret = new byte[result.length-2];
			System.arraycopy(result, 0, ret, 0, result.length-2);
			return ret;
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000022));
	}

	protected byte[] signHash(byte[] digestAlgorithm, int pRef)
	        throws CardStatusException, SecPkiException {
		// For template 0xa4 with a key reference, sendMse sends 00 22 41 A4 06 84 01 <key> 80 01
		// 05, 11 bytes in total.
		this.sendMse(0x41, 0xa4, new Integer(pRef), null, -1, false);
		int len = digestAlgorithm.length;
		// The APDU is 5 header bytes, len data bytes and one trailing Le byte of 0.
		byte[] buffer = new byte[6+len];
		buffer[0] = 0x00;						// CLA
		buffer[1] = (byte) 0x88;				// INS (Internal Authenticate)
		buffer[2] = 0x00;						// P1
		buffer[3] = 0x00;						// P2
		buffer[4] = (byte) len;					// Lc
		System.arraycopy(digestAlgorithm, 0, buffer, 5, len);
		buffer[5+len] = 0x00;					// Le
		byte[] result = this.transmit(buffer);
		if (result[result.length-2] == (byte) 0x90 && result[result.length-1] == 0x00) {
			byte[] ret = new byte[result.length-2];
			System.arraycopy(result, 0, ret, 0, result.length-2);
			return ret;
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000023));
	}

	protected byte[] decipherData(byte[] cipher, int pRef)
	        throws CardStatusException, SecPkiException {
		// Template 0xb8 makes sendMse write algorithm byte 0x1a instead of 0x05.
		this.sendMse(0x41, 0xb8, new Integer(pRef), null, -1, false);
		int len = cipher.length;
		// Lc counts the 0x81 indicator byte as well as the data; below 256 a short APDU of 7+len
		// bytes is used, otherwise an extended one of 10+len bytes.
		int l = len+1;
		byte[] buffer = new byte[l < 256 ? 2+5+len : 3+7+len];	// header, Lc, padding indicator, data and Le
		buffer[0] = 0x00;						// CLA
		buffer[1] = (byte) 0x2a;				// INS (Perform Security Operation)
		buffer[2] = (byte) 0x80;				// P1 (Output: plain)
		buffer[3] = (byte) 0x86;				// P2 (Decipher)
		int off;
		if (l < 256) {
			buffer[4] = (byte) l;			// Lc
			off = 5;
		} else {
			buffer[4] = 0x00;
			buffer[5] = (byte) (l>>8);		// Lc high byte
			buffer[6] = (byte) (l&0xff);	// Lc low byte
			off = 7;
		}
		buffer[off] = (byte) 0x81;			// padding indicator

		System.arraycopy(cipher, 0, buffer, off+1, len);
		buffer[off+1+len] = 0x00;				// Le
		if (l >= 256) {
			buffer[off+2+len] = 0x00;			// Le (two-byte format).
		}
		byte[] result = this.transmit(buffer);
		if (result[result.length-2] == (byte) 0x90 && result[result.length-1] == 0x00) {
			byte[] ret = new byte[result.length-2];
			System.arraycopy(result, 0, ret, 0, result.length-2);
			return ret;
		}
		// A 61xx status is answered with readBinary, using the second status byte (0 to 255) as
		// the length to fetch.
		if (result[result.length-2] == (byte) 0x61) {
			return this.readBinary(result[result.length-1] & 0xff );
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000024));
	}

	private final void sendMse(int p1, int p2, Integer keyRef, byte[] keyname, int hashAlgRef, boolean newProtocol)
	        throws CardStatusException, SecPkiException {

		// l only feeds the key-name branch, where it equals keyname.length.
		int	l;
		if (keyRef == null) {
			l = 0;
		} else {
			l = 1;
		}
		if (null != keyname) {
		    l = keyname.length;
		}

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		buffer.write(0x00);						// CLA
		buffer.write(0x22);						// INS (Manage Security Environment)
		buffer.write(p1);						// P1
		// For P1 0xf3 the key reference becomes P2 and no data follows; a null keyRef here would
		// throw NullPointerException.
		if (p1 == 0xf3) { /* Pin unblock */
			buffer.write(keyRef.intValue());	// P2 (= PIN ID to unblock)
		} else {
			// Templates 0xb6 and 0xaa need no key reference; any other template without one is
			// rejected before anything is sent.
			if ((p2 == 0xb6 || p2 == 0xaa) || (null != keyRef)) {
				buffer.write(p2);				// P2
			} else {
				throw new SecPkiException("KID missing");
			}
			if (p2 != 0xb6 && p2 != 0xaa) {
				// P1 0xc1 carries the key name in tag 0x83; in that branch keyname must be
				// non-null.
				if (p1 == 0xc1) {
					// Object ID
					buffer.write(keyname.length+5);
					buffer.write(0x83);
					buffer.write(keyname.length);
					try {
						buffer.write(keyname);
					} catch (IOException e) {
						throw new SecPkiException("keyNameWrtMse");
					}
				} else {
					// Lc 6 covers 84 01 <key> and 80 01 <alg>, the two three-byte objects written
					// below.
					buffer.write(0x06);		// Lc
				}
				// private key reference
				buffer.write(0x84);
				buffer.write(0x01);				// length
				buffer.write(keyRef.intValue());		// private key ID
				if (p1 != 0xc1) {
					// algorithm reference
					buffer.write(0x80);
					buffer.write(0x01);
					if (p2 == 0xa4) {
						buffer.write(0x05);
					} else {
						buffer.write(0x1a);
					}
				}
			} else {
				if (keyname != null) {
					// Lc
					buffer.write(2+l);

					// key reference tag
					buffer.write(0x83);
					// length of the key name
					buffer.write(keyname.length);
					try {
						buffer.write(keyname);
					} catch (IOException e) {
						throw new SecPkiException("keyNameWrtMSE");
					}
				} else {
					// Lc
					buffer.write(0x03);

					// Algorithm reference tag and length
					buffer.write(0x80);
					buffer.write(0x01);
					// This check runs before the switch, so PSS with hash ID 1 or 6 fails before
					// any APDU is sent.
					if (newProtocol && (hashAlgRef == 1 || hashAlgRef == 6)) {
						throw new SecPkiException("PSS padding cannot be combined with SHA-1 or RIPEMD-160.");
					}
					// algorithm reference depends on hash algorithm, template and padding
					int	b = 0;
					// Example: hash ID 4, template 0xb6 and newProtocol true give 0x55, so the
					// card receives 00 22 41 B6 03 80 01 55; the same hash with template 0xaa
					// always gives 0x50.
					switch (hashAlgRef) {
						case 1:
							b = (p2 == 0xb6) ? 0x12 : 0x10;
							break;
						case 3:
							b = (p2 == 0xb6) ? (newProtocol ? 0x45 : 0x42) : 0x40;
							break;
						case 4:
							b = (p2 == 0xb6) ? (newProtocol ? 0x55 : 0x52) : 0x50;
							break;
						case 5:
							b = (p2 == 0xb6) ? (newProtocol ? 0x65 : 0x62) : 0x60;
							break;
						case 6:
							b = (p2 == 0xb6) ? 0x21 : 0x20;
							break;
						default:
							throw new SecPkiException("invalid hash alg ID " + hashAlgRef);
					}
					buffer.write(b);
				}
			}
		}
		byte[] result = this.transmit(buffer.toByteArray());
		if (result[result.length-2] == (byte) 0x90 && result[result.length-1] == 0x00) {
			return;
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], "MSE");
	}

	@Override
	public String getName() {
		return "SECCOS Bankensignaturkarte";
	}

	@Override
	public String getAtr() {
        // Serials shorter than 10 bytes, or null, give an empty string.
        byte[] serial = this.getCardSerial();
        String serialString = null;
        if (null != serial && serial.length >= 10) {
            serialString = HexUtil.toHex(serial);
        }
		// The first 8 and the last 2 characters of the hex string are dropped; a 20-character
		// string keeps characters 8 to 17.
		String atr = (null == serialString) ? "" : serialString.substring(8, serialString.length()-2);
		return atr;
	}
	
	@Override
	public int getMinDataLength() {
		// The 6 to 12 byte range applies to reference 0x81 PINs in verifyPinRef, writeData and
		// setTimestamps.
		return 6;
	}

	@Override
	public int getMaxDataLength() {
		return 12;
	}

	/**
	 * The 6 to 8 byte range from getCount and getIndex applies to the P2 0x03 reference in
	 * appendData and verifyHashes.
	 */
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
		return 5;
	}

	public void setTimestamps(byte[] oldStamp, byte[] newVal)
	        throws CardStatusException, SecPkiException {
		// The old value must be exactly 5 bytes; unlike writeData, no selectApplication runs
		// before the change command.
		if (oldStamp.length != 5) {
			throw new SecPkiException(1034, BilingualStrings.formatMessage(13000042, "5"));
		}
		if (newVal.length < this.getMinDataLength()) {
			throw new SecPkiException(1034, BilingualStrings.getMessage(13000015) + ": " + this.getMinDataLength());
		}
		if (newVal.length > this.getMaxDataLength()) {
			throw new SecPkiException(1035, BilingualStrings.getMessage(13000016) + ": " + this.getMaxDataLength());
		}
		this.setSecurityEnvironment(oldStamp, newVal, 0x81);
	}

	public void finalizeValidation() throws CardStatusException, SecPkiException {
		this.changeSecret();
	}

	@Override
	public void changeSecret() throws CardStatusException, SecPkiException {
		this.selectApplication();
		// Two 8-byte blocks follow the header at offsets 5 and 13; the loop fills bytes 6 to 20
		// with 0xff, and byte 13 is then set back to 0x20.
		byte[] buffer = new byte[21];
		buffer[0] = 0x00;						// CLA
		buffer[1] = 0x24;						// INS
		buffer[2] = 0x00;						// P1
		buffer[3] = (byte) 0x81;				// P2
		buffer[4] = 0x10;						// Lc
		buffer[5] = 0x20;						// current PIN block
		for (int i = 6; i < 21; i++) {
		    buffer[i] = (byte) 0xff;
		}
		buffer[13] = 0x20;						// new PIN block
		// Offsets 6 and 14 point just past each block's leading byte; both PINs come through
		// transmitAll, using the bounds 0 and 12.
		byte[] result = this.transmitAll(buffer, 6, 14, null, (byte) 2, 0, 12);

		if (result[result.length-2] == (byte) 0x90 && result[result.length-1] == 0x00) {
			return;
		}
		if (0x63 == result[result.length-2]) {// Z.B. 63C1 wenn falsch retryCount = 1
			int tCount = result[result.length-1] & 0x0f;
			throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, tCount + ""), tCount);
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], BilingualStrings.getMessage(13000018));
	}

	public void checkTimestamps(byte[] oldStamp, byte[] newStamp) throws SecPkiException {
		// Reference 0x81 has no transport PIN, so this method and resetValidation always throw
		// with code 603.
		throw new SecPkiException(603, "There is no transport PIN for the card PIN.");
	}

	public void resetValidation() throws SecPkiException {
		throw new SecPkiException(603, "There is no transport PIN for the card PIN.");
	}

	/**
	 * Retrieves Zka-specific identification data from this card. 
	 */
	public byte[] getZkaData() throws SecPkiException, CardStatusException {
		// Sends GET DATA for tag DF20 with Le 0 and strips the status bytes on success; create
		// catches the CardStatusException thrown for any other status.
		byte[] buffer = new byte[5];
		buffer[0] = 0x00;						// CLA
		buffer[1] = (byte) 0xca;				// INS  (GET DATA)
		buffer[2] = (byte) 0xdf;				// P1 
		buffer[3] = 0x20;						// P2  
		buffer[4] = 0x00;						// Le
		byte[] result = this.transmit(buffer);
		int resultLength = result.length;
		byte sw1 = result[resultLength-2];
		byte sw2 = result[resultLength-1];
		if (sw1 == (byte) 0x90 && sw2 == 0x00) {
			byte[] res = new byte[result.length-2];
			System.arraycopy(result, 0, res, 0, result.length-2);
			return res;
		}
		throw new CardStatusException(result[result.length-2], result[result.length-1], "Cannot get ZKA data.");
	
	}
	
	@Override
	public boolean isSecureMessaging() {
	    // Always returns true for both card types built by create.
	    return true;
	}

}
