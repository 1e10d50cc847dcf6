package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Constructed by this sequence in EBNF: <br>
 * <br>
 * NodeType LeftParen RightParen <br>
 * <br>
 * NodeType ::= 'comment' | 'text' | 'processing-instruction' | 'node'
 */
class NodeTest extends CompositeExpr {

	// node type codes: 4 comment, 5 text, 6 processing-instruction, 7 node
	private int type;

	/**
	 * Only the four XPath node-type names are accepted; any other name fails parsing.
	 */
	public NodeTest(String name) throws ParseException {
		if (name.equals("comment")) {
			this.type = 4;
		} else if (name.equals("text")) {
			this.type = 5;
		} else if (name.equals("processing-instruction")) {
			this.type = 6;
		} else if (name.equals("node")) {
			this.type = 7;
		} else {
			throw new ParseException("Unknown node type " + name, 0);
		}
		addChild(new LiteralToken(name));
	}

	public int getNodeType() {
		return type;
	}

	/**
	 * Only text() and node() can be evaluated; comment() and processing-instruction() are parsed
	 * but raise an error here.
	 */
	public boolean matches(XmlNode node) throws ParseException {
		if (this.type == 5) {
			return node instanceof XmlTextNode;
		} else if (this.type == 7) {
			return true;
		} else if (this.type == 4) {
			throw new ParseException(
					"Node type \"comment\" not supported.", 0);
		} else if (this.type == 6) {
			throw new ParseException("Node type \"processing-instruction\" not supported.", 0);
		}
		throw new ParseException("Illegal node type: " + type, 0);
	}

	// principal node type 2 is the namespace type, which is not supported
	public static boolean matchesPrincipal(XmlNode current, int type)
			throws ParseException {
		// Type 1 matches attribute-like QualifiedName nodes and type 3 matches elements; any other
		// value is an error.
		if (type == 1) {
			return current instanceof QualifiedName;
		} else if (type == 2) {
			throw new ParseException("Principal node type name-space not supported.", 0);
		} else if (type == 3) {
			return current instanceof XmlElement;
		}
		throw new ParseException("Illegal principal node type: " + type, 0);
	}

	public int width() {
		return 1;
	}

}
