package welroren.secsignersigg;

/**
 * The D-Trust card 2048: its keys lie in the signature application.
 */
class DTrustCard extends AbstractSignatureCard {

	/**
	 * Opens the card.
	 */
	public static DTrustCard detect(SmartCard card) throws CardStatusException, SecPkiException {
		// No probing happens here; any failure comes from the constructor.
		return new DTrustCard(card);
	}

	protected DTrustCard(SmartCard card) throws CardStatusException, SecPkiException {
		super(card, 0x01, false);
	}

	@Override
	protected void selectSigningKey() throws CardStatusException, SecPkiException {
		// The signing key lies in the signature application, so selecting it suffices.
		selectSignApplication();
	}

	@Override
	public String getName() {
		return "D-Trust card 2048";
	}
}
