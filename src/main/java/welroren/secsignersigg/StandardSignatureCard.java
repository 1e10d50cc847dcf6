package welroren.secsignersigg;

/**
 * The card with an authentication PIN that signs one document per PIN entry.
 */
class StandardSignatureCard extends AuthenticationPinCard {

	/**
	 * Adds no members of its own; all behaviour comes from AuthenticationPinCard.
	 */
	public StandardSignatureCard(SmartCard card, boolean isExtendedLength) throws CardStatusException, SecPkiException {
		super(card, isExtendedLength);
	}
}
