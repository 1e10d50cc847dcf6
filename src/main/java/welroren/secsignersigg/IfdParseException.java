package welroren.secsignersigg;

import java.io.IOException;

/**
 * Reports a TIFF image file directory that can't be read.
 */
class IfdParseException extends IOException {
	/**
	 * An IOException, so readers can pass it on unwrapped.
	 */
	public IfdParseException(String message) {
		super(message);
	}
}
