/*
 * Computes signatures on the card by padding the hash to the modulus length and running it through
 * the card's decrypt command. signHash uses the authentication key when its reference is set and
 * the signing key otherwise. signMulti optionally verifies the PIN and then signs only its second
 * hash with the signing key.
 */
package welroren.secsignersigg;

class DecryptSignatureCard extends PinCardBase implements welroren.secsignersigg.PayloadSource {

	public DecryptSignatureCard(SmartCard card) throws CardStatusException, SecPkiException {
		super(card, (byte) 2);
	}

	@Override
	public boolean hasErrors() {
		return false;
	}

	@Override
	public String getStatus() {
		return "Karten-PIN";
	}

	public boolean isCancelled() {
	    return true;
	}

	@Override
	protected void setSecEnv(int algo, int keySize, boolean encrypt,
			ObjectPath publicKey, int keyType) throws CardStatusException,
			SecPkiException {

		// ISO 7816 MANAGE SECURITY ENVIRONMENT (INS 0x22), carrying the algorithm byte and a tag
		// 0x83 of length 1 that holds the key reference.
		byte[] mse = { 0, 0x22, (byte) 0xf1, (byte) algo, 0x03, (byte) 0x83,
				0x01, (byte) keyType };
		byte[] answer = transmit(mse);
		// The last two response bytes are the status word; any value other than 0x9000 fails and
		// reports the key reference.
		if (answer[answer.length - 2] != (byte) 0x90
				|| answer[answer.length - 1] != 0)
			throw new CardStatusException(answer[answer.length - 2],
					answer[answer.length - 1], "Cannot select KID ("
							+ (int) keyType + ").");
	}

	@Override
	public byte[] signHash(byte[] hash) throws CardStatusException,
			SecPkiException {
		// Example: with authKeyRef set, authKeyPath is used with that byte. Otherwise signKeyPath
		// is used with signKeyRef's byte, or with 0 when signKeyRef is null.
		return signWithDecrypt(hash, authKeyRef == null ? signKeyPath
				: authKeyPath, authKeyRef == null ? (signKeyRef == null ? 0
				: (int) signKeyRef.byteValue()) : (int) authKeyRef.byteValue());
	}

	@Override
	public byte[] signMulti(byte[] hash1, byte[] hash2, Digest algorithm1,
			boolean binaryDoc, boolean needPin, PinCallback getPIN)
			throws CardStatusException, SecPkiException {

		if (needPin) {
			verifyPinWithPrompt(getPIN);
		}

		return signWithDecrypt(hash2, signKeyPath, signKeyRef == null ? 0
				: (int) signKeyRef.byteValue());
	}

	// signs by padding the hash and running the card's decrypt operation
	protected byte[] signWithDecrypt(byte[] hashValue, ObjectPath keyPath,
			int keyType) throws CardStatusException, SecPkiException {
		int hashLength = hashValue.length;
		// Hashes longer than 249 bytes are refused before any card access.
		if (hashLength > 249)
			throw new SecPkiException("Hash is to long (" + hashLength + ").");

		// A keyLength of zero means the modulus length is unknown, so readPublicKey is tried once.
		// If it is still zero, signing fails with status 106/0.
		if (0 == keyLength)
			readPublicKey();
		if (0 == keyLength)
			throw new CardStatusException(
					106,
					0,
					"Cannot compute signature with decrypt function, because the length of the modulus is unknown");

		byte[] padded = PkcsPadding.pad(hashValue, keyLength,
				(byte) 1);
		try {
			return sendDecrypt(padded, keyPath, keyType);
		} catch (CardStatusException ex) {
			// The status word is split into its two bytes, so 0x6982 becomes 0x69 and 0x82; the
			// card's code is kept and only the message changes.
			throw new CardStatusException(ex.getStatusWord() >> 8, ex
					.getStatusWord() & 0xff,
					"Cannot compute signature with decrypt function.");
		}
	}

	@Override
	protected boolean usesExtendedLength() {
		return true;
	}

	@Override
	public boolean isSecureMessaging() {
		return false;
	}

	@Override
	public String getName() {
		return "Example Corporate Badge";
	}
}
