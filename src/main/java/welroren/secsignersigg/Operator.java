/*
 * Recognises operator tokens in the expression source and records each as a numeric code with its
 * text as the only child. Codes 0 to 3 are <, >, <=, >=; 4 to 10 are //, /, |, +, -, =, !=; 11 to
 * 15 are *, and, or, mod, div.
 */
package welroren.secsignersigg;

class Operator extends CompositeExpr {

	private int op;

	/**
	 * The operator text becomes the only child, so the node's length equals the operator's
	 * character count.
	 */
	public Operator(int op, String s) {
		this.op = op;
		addChild(new LiteralToken(s));
	}

	/**
	 * Recognizes an operator only at the given offset of source; two-character forms are tested
	 * before their one-character prefixes so "//", "<=" and ">=" win.
	 */
	public static Operator parseOperator(String source, int offset) {
		// s is reassigned inside each condition, so after a match it holds exactly the matched
		// text passed to the constructor.
		String s = "//";
		int type;
		if (source.startsWith(s, offset)) {
			type = 4;
		} else if (source.startsWith(s = "/", offset)) {
			type = 5;
		} else if (source.startsWith(s = "|", offset)) {
			type = 6;
		} else if (source.startsWith(s = "+", offset)) {
			type = 7;
		} else if (source.startsWith(s = "-", offset)) {
			type = 8;
		} else if (source.startsWith(s = "=", offset)) {
			// Codes 9 and 10 are the ones BooleanExpr treats as equality and inequality.
			type = 9;
		} else if (source.startsWith(s = "!=", offset)) {
			type = 10;
		} else if (source.startsWith(s = "<=", offset)) {
			type = 2;
		} else if (source.startsWith(s = "<", offset)) {
			type = 0;
		} else if (source.startsWith(s = ">=", offset)) {
			type = 3;
		} else if (source.startsWith(s = ">", offset)) {
			type = 1;
		} else if (source.startsWith(s = "*", offset)) {
			// The word operators are matched as plain prefixes at offset, with no check of the
			// character that follows.
			type = 11;
		} else if (source.startsWith(s = "and", offset)) {
			type = 12;
		} else if (source.startsWith(s = "or", offset)) {
			type = 13;
		} else if (source.startsWith(s = "mod", offset)) {
			type = 14;
		} else if (source.startsWith(s = "div", offset)) {
			type = 15;
		} else {
			// Returns null when no operator starts at offset.
			return null;
		}
		return new Operator(type, s);
	}
	
	public int getOperatorType() {
		return op;
	}
}
