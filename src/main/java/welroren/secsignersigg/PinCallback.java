package welroren.secsignersigg;

/**
 * PIN entry for a card operation: either the PIN typed into the dialog, or the progress of a PIN
 * typed on the reader's pin pad (one mask character per key).
 */
interface PinCallback {
	void show();

	void dispose();

	String getPin() throws SecPkiException;

	void showPinEntry();

	/**
	 * Mask characters follow the keys pressed on the reader's pin pad, one per key.
	 */
	void addMask();

	void removeMask();

	void clearMask();
}
