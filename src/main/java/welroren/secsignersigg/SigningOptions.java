package welroren.secsignersigg;

/**
 * Follows a sign unit through a batch of signatures: its start, the first signature made with
 * the PIN, and the number of signatures made so far.
 */
interface SigningOptions {

	/** The sign unit starts the batch. */
	void onStart(SignUnit unit);

	/** A signature has been made; first tells whether it is the first one of the batch. */
	void onSigned(boolean first);

	/** The given number of signatures of the batch has been made. */
	void onProgress(int count);
}
