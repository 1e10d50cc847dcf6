package welroren.secsignersigg;

/**
 * Watches a sign unit's card while it is cleared to sign and is stopped when the card is removed,
 * the unit is closed or its signature count has run out.
 */
interface RevocationChecker {

	/** Stops watching. */
	void stop();
}
