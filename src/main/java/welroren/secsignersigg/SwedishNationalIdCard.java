/*
 * PIN card profile that signs with a PSO command instead of the decrypt path, choosing the key by
 * the file id at the end of its object path. setSecEnv sends an MSE SET containing a fixed 80 01
 * 02 element and the two-byte key file id. signHash passes the hash to sendPsoCommand with either
 * the authentication key or the signing key. Authentication keys need bit 2 of the bit string set
 * and, when a subject DN is given, a DN starting with "legitimering". Decryption is never offered.
 */
package welroren.secsignersigg;

/**
 * Swedish National ID card.
 */
class SwedishNationalIdCard extends PinCardBase {

	public SwedishNationalIdCard(SmartCard channel) throws CardStatusException, SecPkiException {
		super(channel, (byte) 0);
	}

	@Override
	protected boolean canAuthenticate(AsnBitString key, String certSubjectDN, boolean superCA) {
		// A null DN leaves only the bit test. The prefix test is case-sensitive.
		boolean result = key.isBitSet(2);
		if (null != certSubjectDN) {
			result &= certSubjectDN.startsWith("legitimering");
		}
		return result;
	}

	@Override
	protected boolean canDecrypt(AsnBitString key, String certSubjectDN, boolean superCA) {
		return false;
	}

	public boolean isCancelled() {
		return true;
	}

	@Override
	protected void setSecEnv(int operation, int alg, boolean masking, ObjectPath keyPath, int keyId) throws CardStatusException, SecPkiException {
		// Precondition: the path has at least one element. Only the last element, used as the file
		// id, goes to the card.
		int[] path = keyPath.getPath();
		int fid = path[path.length-1];
		// Example: fid 0x5F01 gives 00 22 41 operation 07 80 01 02 81 02 5F 01. Lc 7 covers the
		// 3-byte and 4-byte elements.
		byte[] APDU = new byte[] {
				(byte) 0x00,
				(byte) 0x22,
				(byte) 0x41,
				(byte) operation,
				(byte) 0x07,
				(byte) 0x80,
				(byte) 0x01,
				(byte) 0x02,
				(byte) 0x81,
				(byte) 0x02,
				(byte) (255 & (fid >> 8)),
				(byte) (255 & fid),
		};
		byte[] res = transmit(APDU);
		if (   (byte) 0x90==res[res.length-2]
		    && (byte) 0x00==res[res.length-1]) {
			return;
		}
		throw new CardStatusException(res[res.length-2], res[res.length-1], "Cannot select private key FID (" + fid + ").");
	}

	@Override
	public byte[] signHash(byte[] hash) throws CardStatusException, SecPkiException {
		// Passes -1 and false through unchanged. Key choice: authKeyPath with authKeyRef when
		// authKeyRef is set; otherwise signKeyPath with signKeyRef, or id 0 when signKeyRef is
		// null.
		return sendPsoCommand(hash, -1, false, authKeyRef==null?signKeyPath:authKeyPath, authKeyRef==null?(signKeyRef==null?(byte) 0:signKeyRef.byteValue()):authKeyRef.byteValue());
	}

	@Override
	protected boolean usesExtendedLength() {
		// Unlike SigGCard, extended length stays on regardless of session reset.
		return true;
	}

	@Override
	public boolean isSecureMessaging() {
		return false;
	}
	
	@Override
	public String getName() {
		return "Svenska nationellt ID-kort";
	}

	@Override
	protected boolean isAuthRequired() {
		// Authentication is always required for this card.
		return true;
	}
}
