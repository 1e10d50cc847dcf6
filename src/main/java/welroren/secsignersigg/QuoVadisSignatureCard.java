package welroren.secsignersigg;

/**
 * Signaturkarte (non-enhanced), Quo Vadis
 */
class QuoVadisSignatureCard extends SigGCard {
	
	public QuoVadisSignatureCard(CardChannel channel) throws CardException, CardSignException {
		super(channel, false, false);
	}

	/**
	 * Selects only the master file.
	 *
	 */
	@Override
	protected void selectSigGApplication() throws CardException, CardSignException {
		// Only the master file is selected, since this card has no SigG application select.
		selectMasterFile();
	}

	@Override
	public String getStatus() {
		return "Authentisierungs-PIN";
	}
	
	@Override
	public void checkTimestamps(byte[] signature, byte[] encoding) throws CardSignException {
		throw new CardSignException(603, "There is no transport PIN for the card PIN.");
	}
	
	@Override
	public void resetValidation() throws CardSignException {
		throw new CardSignException(603, "There is no transport PIN for the card PIN.");
	}

	@Override
	public String getName() {
		return "Quo Vadis Signaturkarte";
	}
}
