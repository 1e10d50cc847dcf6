package welroren.secsignersigg;

/**
 * The dialogs a sign unit opens while it signs: the PIN entry and the message with a yes-no
 * answer.
 */
interface SigningListener {

	/** Opens the PIN entry for the given certificate. */
	PinCallback createPinDialog(X509Certificate2 certificate, int minLength, int maxLength, String status,
			boolean first, boolean keepPass);

	/** Opens a message with the given title and text. */
	ConfirmDialog createDialog(String title, String text);
}
