/*
 * Profile for an enhanced signature card whose signing route is fixed at construction by
 * legacyMode. In legacy mode, document signing uses the inherited sign command and hash signing
 * uses internal authentication with the auth key. Otherwise both go through the SigG decrypt-based
 * computeSignature path. Nothing is selected when the base constructor asks for the SigG
 * application. Timestamp checks and validation reset are refused with error 603. The card also
 * exposes an 8-byte serial number read with GET DATA and returned as hex.
 */
package welroren.secsignersigg;

/**
 * Signaturkarte Erweiterte Funktionalität (enhanced), Quo Vadis.
 */
class QuoVadisAdvancedCard extends SigGCard implements MultiSignatureCard {
    
	/**
	 * Assigned once after the base constructor has finished, and read only by sendSignCommand and
	 * signHash.
	 */
	private boolean legacyMode;

	public QuoVadisAdvancedCard(SmartCard channel, boolean legacyMode) throws CardStatusException, SecPkiException {
		super(channel, false, false);
		this.legacyMode = legacyMode;
	}
	
	/**
	 * Nothing is selected on this card.
	 *
	 */
	@Override
	public void selectSigGApplication() throws CardStatusException, SecPkiException {
	}

	@Override
	protected boolean isAuthRequired() {
		return true;
	}

    @Override
    protected byte[] sendSignCommand(byte[] toBeSigned, byte[] digest, boolean masking, ObjectPath keyFid, int keyId) throws CardStatusException, SecPkiException {
    	if (legacyMode) {
    		return super.sendSignCommand(toBeSigned, digest, masking, keyFid, keyId);
    	} else {
    		// Non-legacy path: the sign key is selected first. The digest then goes to
    		// computeSignature with signKeyRef, or key id 0 when signKeyRef is null.
    		selectSignKey();
    		
    		return computeSignature(digest, keyFid, signKeyRef==null?0x00:signKeyRef.byteValue());
    	}
    }

	@Override
	public byte[] signHash(byte[] hash) throws CardStatusException, SecPkiException {
    	if (legacyMode) {
    		// Precondition: authKeyRef must be non-null here, because it is unboxed directly with
    		// byteValue.
    		return sendInternalAuth(hash, authKeyPath, authKeyRef.byteValue());
    	} else {
    		return super.signHash(hash);
    	}
	}

	@Override
	public String getStatus() {
		return "Authentisierungs-PIN";
	}

	@Override
	public void checkTimestamps(byte[] signature, byte[] encoding) throws SecPkiException {
		throw new SecPkiException(603, "There is no transport PIN for the card PIN.");
	}

	@Override
	public void resetValidation() throws SecPkiException {
		throw new SecPkiException(603, "There is no transport PIN for the card PIN.");
	}

	public int getMaxSignatures() {
		// Reports the largest int value as the signature limit.
		return Integer.MAX_VALUE;
	}

	public String readSerialNumber() throws SecPkiException, CardStatusException {
		//      GET DATA
		byte[] command = new byte[] {
				(byte) 0x00, // class byte
				(byte) 0xCA, // instruction for GET DATA
				(byte) 0x01,  
				(byte) 0x81, // serial nr tag
				(byte) 0x00 // le
		};

		byte[] response = transmit(command);
		// 18 bytes is the minimum because the serial occupies offsets 8 to 15 and two status bytes
		// follow. A null or short response fails here, before the status word is examined.
		if (null == response || response.length < 18) {
			throw new SecPkiException("getData failed: response length is less than 18");
		} else if ((byte) 0x90 != response[response.length-2] || 0x00 != response[response.length-1]) {
			throw new CardStatusException(response[response.length-2], response[response.length-1], "getData failed");
		}
		// serial number: 8 bytes from offset 8
		byte[] serialNo = new byte[8];
		System.arraycopy(response, 8, serialNo, 0, 8);
		// Example: the 8 serial bytes become a 16-character hex string.
		return HexUtil.toHex(serialNo);
	}

	@Override
	public String getName() {
		return "Quo Vadis Advanced Signaturkarte";
	}
}
