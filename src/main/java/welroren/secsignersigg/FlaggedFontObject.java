/*
 * Builds a CffFontParser already marked loaded; create uses it for type codes 4 and 7.
 */
package welroren.secsignersigg;

class FlaggedFontObject extends CffFontParser {
	public FlaggedFontObject(int type, String name, byte[] data) {
		super(type, name, data);
		loaded = true;
	}
}
