package welroren.secsignersigg;

/**
 * Markers of JPEG data.
 */
class JpegHeaders {

	/** The start of image marker that begins JPEG data. */
	public static final byte[] header = { (byte) 0xFF, (byte) 0xD8 };

	/**
	 * Holds only constants and is never instantiated.
	 */
	private JpegHeaders() {
	}
}
