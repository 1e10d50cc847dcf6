package welroren.secsignersigg;

/**
 * Finds the image format of data from its leading signature bytes. The codes are those of
 * AbstractImage.getImageType: 0 TIFF, 1 JPEG, 2 GIF, 3 PNG;
 * -1 for anything else.
 */
final class ByteSearcher {
	private static final byte[] JPEG = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF };
	private static final byte[] GIF = { 'G', 'I', 'F', '8' };
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A };

	private ByteSearcher() {
	}

	/** Returns the image type code of the data, or -1 if it is no known image. */
	static int detectImageType(byte[] data) {
		if (data == null)
			return -1;
		if (startsWith(data, TiffConstants.LITTLE_ENDIAN_HEADER) || startsWith(data, TiffConstants.BIG_ENDIAN_HEADER))
			return 0;
		if (startsWith(data, JPEG))
			return 1;
		if (startsWith(data, GIF))
			return 2;
		if (startsWith(data, PNG))
			return 3;
		return -1;
	}

	private static boolean startsWith(byte[] data, byte[] prefix) {
		if (data.length < prefix.length)
			return false;
		for (int i = 0; i < prefix.length; i++) {
			if (data[i] != prefix[i])
				return false;
		}
		return true;
	}
}
