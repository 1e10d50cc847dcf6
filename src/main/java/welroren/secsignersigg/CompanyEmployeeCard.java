/*
 * Profile for an employee card on the SigG base. The SigG application select is skipped,
 * authentication is always required, and signing pads the digest and sends it through the card's
 * decrypt path in computeSignature. Keys are classified only by their label prefix, so signing and
 * authentication accept exactly the same keys. Timestamp checks and validation reset are refused
 * with error 603.
 */
package welroren.secsignersigg;

/**
 * Company employee card.
 */
class CompanyEmployeeCard extends SigGCard implements PayloadSource {

	/**
	 * Passes false for both sigPinSet and cardOs5, so hasSigPin reports false and setSecEnv builds
	 * its classic 8-byte form. The base constructor calls selectSigGApplication, which does
	 * nothing here.
	 */
	public CompanyEmployeeCard(SmartCard channel) throws CardStatusException, SecPkiException {
		super(channel, false, false);
	}
	
	@Override
	public void selectSigGApplication() throws CardStatusException, SecPkiException {
		// the SigG application is not selected on this card
	}

	@Override
	protected boolean isAuthRequired() {
		return true;
	}

    @Override
    protected byte[] sendSignCommand(byte[] toBeSigned, byte[] digest, boolean masking, ObjectPath keyFid, int keyId) throws CardStatusException, SecPkiException {
    	selectSignKey();
		// selectSignKey runs before the padded digest is sent. A null signKeyRef falls back to key
		// id 0. The toBeSigned, masking and keyId arguments are not used.
		return computeSignature(digest, keyFid, signKeyRef==null?0x00:signKeyRef.byteValue());
    }

	@Override
	protected boolean canSign(AsnBitString keyLength, String label, boolean extraLength) {
		// Same rule as canAuthenticate: any key labelled "Auth…" can also sign, whatever its
		// length.
		return canAuthenticate(keyLength, label, extraLength);
	}

	@Override
	protected boolean canAuthenticate(AsnBitString keyLength, String label, boolean extraLength) {
		// A null label gives false. Otherwise the test is a case-sensitive prefix match, and
		// keyLength and extraLength are ignored.
		if (null != label) {
			return label.startsWith("Auth");
		}
		return false;
	}

	@Override
	protected boolean canDecrypt(AsnBitString keyLength, String label, boolean extraLength) {
		if (null != label) {
			return label.startsWith("Encr");
		}
		return false;
	}

	@Override
	public String getStatus() {
		return "PIN";
	}

	@Override
	public void checkTimestamps(byte[] signature, byte[] encoding) throws SecPkiException {
		throw new SecPkiException(603, "There is no transport PIN for the card PIN.");
	}

	@Override
	public void resetValidation() throws SecPkiException {
		throw new SecPkiException(603, "There is no transport PIN for the card PIN.");
	}

	@Override
	public String getName() {
		return "Beispiel AG Mitarbeiterkarte";
	}
}
