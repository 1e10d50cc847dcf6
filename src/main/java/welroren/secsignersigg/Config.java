package welroren.secsignersigg;

/**
 * Base of option sets: two option words that the subclasses fill.
 */
class Config {
	/**
	 * Both words stay zero until a subclass assigns them.
	 */
	protected int a;
	protected int b;
}
