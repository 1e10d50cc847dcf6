package welroren.secsignersigg;

/**
 * The mass (batch) signature variant of the card with an authentication PIN: one PIN entry
 * allows any number of signatures.
 */
class MassSignatureCard extends AuthenticationPinCard implements MultiSignatureCard {

	public MassSignatureCard(SmartCard card, boolean isExtendedLength) throws CardStatusException, SecPkiException {
		super(card, isExtendedLength);
	}

	/**
	 * Integer.MAX_VALUE stands for no limit on the number of signatures per PIN entry.
	 */
	public int getMaxSignatures() {
		return Integer.MAX_VALUE;
	}
}
