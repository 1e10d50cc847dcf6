package welroren.secsignersigg;

/**
 * base class for decoder states holding the integer decode flag and masks
 *
 */
abstract class DecoderState {

	/** set when the last decoded integer was in band */
	protected boolean flag = false;
	/** a 32 bit mask (as a long) */
	protected long mask32 = 0xffffffffl;
	/**
	 * a 8-bit mask
	 */
	protected int mask8 = 0xff;

	public DecoderState() {
	}

	/**
	 * read the flag data and reset the flag bit
	 * @return the flag bit (from decodeInteger() calls)
	 */
	public final boolean consumeFlag() {
		// Read-then-clear: a second call returns false until the next in-band decodeInteger sets
		// the flag again.
		boolean f = flag;
		flag = false;
		return f;
	}
	
	/**
	 * reset this decoder state.
	 */
	public void reset() {
	}
}
