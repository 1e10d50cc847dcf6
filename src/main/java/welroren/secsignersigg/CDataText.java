/*
 * Text node that wraps its text in CDATA markers when level is 1 and otherwise returns it bare.
 */
package welroren.secsignersigg;

/**
 * This class represents a CDATA section.
 */
class CDataText extends XmlTextNode {

	public CDataText(String data) {
		super(data);
	}

	@Override
	public String textAt(int level) {
		if (1 == level)
			return "<![CDATA[" + getText() + "]]>";
		return getText();
	}

	@Override
	public Object clone() {
		return new CDataText(getText());
	}
}
