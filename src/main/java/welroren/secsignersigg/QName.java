package welroren.secsignersigg;

/**
 * Detailed node name (namespace prefix and local name). Constructed by this
 * sequence in EBNF:<br>
 * <br>
 * NCName Colon NCName
 */
class QName extends CompositeExpr {

	/**
	 * Prefix stays null for an unprefixed name.
	 */
	private String prefix;
	private String localName;

	/**
	 * Keeps the colon as its own child token so the tree's length matches the source text.
	 */
	public QName(NameTest test1, NameTest test2) {
		this.prefix = test1.getName();
		this.localName = test2.getName();

		addChild(test1);
		addChild(new LiteralToken(":"));
		addChild(test2);
	}

	/**
	 * Creates a QName object for just the local name and leaves the prefix
	 * undefined.
	 * 
	 * @param test
	 *            the NameTest object containing the local name portion.
	 */
	public QName(NameTest test) {
		this.localName = test.getName();
		addChild(test);
	}

	public String getLocalName() {
		return this.localName;
	}

	public String getPrefix() {
		return this.prefix;
	}

}
