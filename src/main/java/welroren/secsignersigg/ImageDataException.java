package welroren.secsignersigg;

/**
 * Reports corrupt compressed image data.
 */
class ImageDataException extends CodecException {
	/**
	 * A CodecException; GenericRegion.decodeMmr rethrows these as IOException.
	 */
	public ImageDataException(String message) {
		super(message);
	}
}
