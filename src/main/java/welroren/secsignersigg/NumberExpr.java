package welroren.secsignersigg;

class NumberExpr extends CompositeExpr {

	private XPathNumber number;

	/**
	 * Built from the integer and fraction digit strings, for example "3" and "25" give the child
	 * tokens 3, ".", 25 and the value 3.25.
	 */
	public NumberExpr(String p1, String p2) {
		addChild(new LiteralToken(p1));
		addChild(new LiteralToken("."));
		addChild(new LiteralToken(p2));
		
		double d = Double.parseDouble(p1 + "." + p2);
		this.number = new XPathNumber(d);
	}

	/**
	 * Constructs a number expression for an integer.
	 * @param p1 the String representation of the integer.
	 */
	public NumberExpr(String p1) {
		addChild(new LiteralToken(p1));
		// Throws NumberFormatException if the digits do not fit in a long.
		long l = Long.parseLong(p1);
		this.number = new XPathNumber(l);
	}

	public XPathNumber getNumber() {
		return number;
	}

	public int width() {
		return 1;
	}

}
