package welroren.secsignersigg;

/**
 * The card of the Bundesagentur f\u00fcr Arbeit: it signs in the signature application and
 * authenticates with the key of its eUserPKI application.
 */
class BundesagenturCard extends AbstractSignatureCard {

	public static BundesagenturCard create(SmartCard card) throws CardStatusException, SecPkiException {
		return new BundesagenturCard(card);
	}

	protected BundesagenturCard(SmartCard card) throws CardStatusException, SecPkiException {
		super(card, 0x01, true);
	}

	@Override
	protected void selectSigningKey() throws CardStatusException, SecPkiException {
		selectSignApplication();
	}

	@Override
	public String getName() {
		return "Bundesagentur f\u00fcr Arbeit";
	}
}
