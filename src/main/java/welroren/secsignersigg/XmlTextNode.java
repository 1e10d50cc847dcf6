package welroren.secsignersigg;

/**
 * Character data of an XML element. The text is kept as it stands in the XML source,
 * that is with its entities still escaped.
 */
class XmlTextNode extends XmlNode implements Cloneable {

	/** The text in its serialized (escaped) form. */
	private String text;

	//#########################################################################
	//# C o n s t r u c t o r s
	//#########################################################################
	/** Creates a text node from text that is already escaped as XML. */
	public XmlTextNode(String text) {
		this.text = text;
	}

	/**
	 * Creates a text node.
	 * @param escape true if the markup characters of the plain text must still be escaped.
	 */
	public XmlTextNode(String text, boolean escape) {
		this.text = escape ? StringUtil.escapeMarkup(text, false) : text;
	}

	//#########################################################################
	//# I n t e r f a c e   X m l N o d e
	//#########################################################################
	/** A text node has no children. */
	@Override
	public NodeSet getChildren() {
		return new NodeSet();
	}

	/** A text node has no attributes. */
	@Override
	public NodeSet getAttributeNodes() {
		return new NodeSet();
	}

	//#########################################################################
	//# G e t t e r s
	//#########################################################################
	/** Gets the text as it stands in the XML source. */
	public String getText() {
		return text;
	}

	/** Gets the text with its entities decoded. */
	public String getCharacterData() {
		return StringUtil.unescapeXml(text);
	}

	/**
	 * Gets the text for the serialization level (1 is plain XML, the others are canonical XML).
	 */
	public String textAt(int level) {
		return text;
	}

	/** Gets the text to write for the given canonicalization. */
	public String getSerializedText(int canonicalization) {
		return textAt(canonicalization);
	}

	@Override
	public Object clone() {
		return new XmlTextNode(text);
	}

	@Override
	public String toString() {
		return text;
	}
}
