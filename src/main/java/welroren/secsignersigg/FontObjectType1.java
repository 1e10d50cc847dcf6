package welroren.secsignersigg;

import java.text.ParseException;

/**
 * An embedded Type 1 font program (FontFile).
 */
class FontObjectType1 extends FontFileParser {

	/**
	 * Parsing is left entirely to the stream parsing inherited from FontFileParser.
	 */
	public FontObjectType1(int type, String name, byte[] data) {
		super(type, name, data);
	}

	@Override
	protected void parseFontFile(ColorSpace2 colorSpace) throws ParseException {
		parseFontFileStream(colorSpace);
	}
}
