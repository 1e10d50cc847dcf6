package welroren.secsignersigg;

/**
 * Base of the D-Trust cards: a PKCS#15 card whose PIN state is queried with a VERIFY command
 * without data.
 */
abstract class PinChCard extends PinCardBase {

	protected PinChCard(SmartCard card) throws CardStatusException, SecPkiException {
		super(card, (byte) 2);
	}

	@Override
	protected boolean usesExtendedLength() {
		// Extended length commands are used only while the session has not been reset.
		return !isSessionReset();
	}

	/**
	 * Selects the PKCS#15 application again.
	 */
	public void reselectApplet() throws CardStatusException, SecPkiException {
		// Reselecting runs the whole session initialization again.
		initSession();
	}

	public boolean isCancelled() {
		// A D-Trust card operation is never reported as cancelled here.
		return false;
	}

	@Override
	public boolean isSecureMessaging() {
		return false;
	}

	/**
	 * Sends a VERIFY command without data.
	 *
	 * @param query the PIN reference in P2
	 * @return the status word of the card
	 */
	protected abstract int readStatus(byte query) throws SecPkiException;
}
