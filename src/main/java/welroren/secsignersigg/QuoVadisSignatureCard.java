/*
 * Profile for a basic signature card. Unlike the SigG default, it selects only the master file,
 * both at construction and whenever the base class reselects, for example in isDone and
 * changePins. Timestamp checks and validation reset are refused with error 603.
 */
package welroren.secsignersigg;

/**
 * Signaturkarte (non-enhanced), Quo Vadis
 */
class QuoVadisSignatureCard extends SigGCard {
	
	public QuoVadisSignatureCard(SmartCard channel) throws CardStatusException, SecPkiException {
		super(channel, false, false);
	}

	/**
	 * Selects only the master file.
	 *
	 */
	@Override
	protected void selectSigGApplication() throws CardStatusException, SecPkiException {
		// No application select follows, so later commands run in the master file context.
		selectMasterFile();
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

	@Override
	public String getName() {
		return "Quo Vadis Signaturkarte";
	}
}
