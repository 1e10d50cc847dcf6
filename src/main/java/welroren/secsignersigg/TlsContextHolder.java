package welroren.secsignersigg;

/**
 * Abstract base class for classes requiring a single Context attribute.
 */
abstract class TlsContextHolder {
	
	/**
	 * The current configuration context.
	 */
	private RandomAdapter context;

	/**
	 * Creates a new context holder instance.
	 * @param context the configuration Context
	 */
	public TlsContextHolder(RandomAdapter context) {
		// Stored as given; null is not rejected.
		this.context = context;
	}
	
	/**
	 * Returns the current configuration context used in this module.
	 * @return current Context
	 */
	public RandomAdapter getContext() {
		return context;
	}
	
}
