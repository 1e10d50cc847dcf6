package welroren.secsignersigg;

/**
 * Holds the font encoding tables that the document viewer loads once from the resource archive
 * before the first PDF is shown: the standard encoding table and the unicode glyph name table.
 */
final class FontCache {
	/**
	 * All access is synchronized on the class, so a table set on one thread is seen by the others.
	 */
	private static byte[] standardEncoding;
	private static byte[] unicodeNames;

	private FontCache() {
	}

	/**
	 * @return true once the standard encoding table has been loaded.
	 */
	public static synchronized boolean isLoaded() {
		return null != standardEncoding;
	}

	/**
	 * @return true once the unicode glyph name table has been loaded.
	 */
	public static synchronized boolean isUnicodeReady() {
		return null != unicodeNames;
	}

	/**
	 * Keeps the standard encoding table; null (entry missing in the archive) leaves it unloaded.
	 */
	public static synchronized void loadStandardEncoding(byte[] data) {
		// Passing null again marks the table as not loaded.
		standardEncoding = data;
	}

	/**
	 * Keeps the unicode glyph name table; null (entry missing in the archive) leaves it unloaded.
	 */
	public static synchronized void loadUnicodeNames(byte[] data) {
		unicodeNames = data;
	}
}
