package welroren.secsignersigg;

/**
 * The two entry palettes of bilevel images.
 */
interface BilevelPalettes {
	/** index 0 is black, index 1 white */
	public static final byte[] normal = { (byte) 0x00, (byte) 0xff };
	/** index 0 is white, index 1 black */
	public static final byte[] inverted = { (byte) 0xff, (byte) 0x00 };
}
