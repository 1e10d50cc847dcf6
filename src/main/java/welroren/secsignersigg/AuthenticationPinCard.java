/*
 * Opens a smart card as an authentication-PIN card and picks the concrete variant from the token
 * label, which it reads through a provisional standard card. The shared selection step goes
 * through the master file instead of the SigG application. Transport-PIN checks are refused with
 * error 603.
 */
package welroren.secsignersigg;

abstract class AuthenticationPinCard extends SigGCard {

	// chooses the card variant from the token label
	public static AuthenticationPinCard open(SmartCard card) throws CardStatusException, SecPkiException {
		boolean isDPNCard = false;
		// A standard card, opened with the flag false, is needed first only to read the label; if
		// the label is null or matches nothing, this card is returned unchanged.
		AuthenticationPinCard result = new StandardSignatureCard(card, false);
		String token = result.getTokenLabel();
		Logger.logDefault("tokenInfo " + token);
		if (token != null) {
			token = token.toLowerCase();
			// A label containing "cardos" sets the flag that is passed to whichever subclass is
			// built below.
			isDPNCard = token.indexOf("cardos") >= 0;
			// Matching ignores case because the label was lowercased; for example, "Bulk Signature
			// Card" yields a MassSignatureCard.
			if (token.indexOf("massensignatur") >= 0 || token.indexOf("bulk signature") >= 0 || token.indexOf("batch signature") >= 0 || token.indexOf("stapelsignaturkarte") >= 0)
				result = new MassSignatureCard(card, isDPNCard);
			else if (isDPNCard) {
				// A cardos label with no mass-signature keyword replaces the provisional card with
				// one opened with the flag set.
				result = new StandardSignatureCard(card, isDPNCard);
			}
		}
		return result;
	}

	protected AuthenticationPinCard(SmartCard card, boolean isExtendedLength)
			throws CardStatusException, SecPkiException {
		super(card, false, isExtendedLength);
	}

	@Override
	protected void selectSigGApplication() throws CardStatusException, SecPkiException {
		// do not select the SigG application explicitly
		selectMasterFile();
		sendApdu(8191, (byte) 1, (byte) 12);
	}

	@Override
	public String getStatus() {
		return "Authentisierungs-PIN";
	}

	@Override
	public void checkTimestamps(byte[] appCertBCD, byte[] caCertBCD)
			throws SecPkiException { // there is no pin letter required (and
		// hence valid)
		throw new SecPkiException(603,
				"There is no transport PIN for the card PIN.");
	}

	@Override
	public void resetValidation() throws SecPkiException { // the same as
		// 'checkTimestamps'
		throw new SecPkiException(603,
				"There is no transport PIN for the card PIN.");
	}

	@Override
	public String getName() {
		return "Example Agency";
	}

}
