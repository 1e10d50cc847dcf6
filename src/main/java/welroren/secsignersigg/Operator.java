package welroren.secsignersigg;

class Operator extends CompositeExpr {

	private int op;

	public Operator(int op, String s) {
		this.op = op;
		addChild(new LiteralToken(s));
	}

	/**
	 * Recognizes an operator only at the very start of source; two-character forms are tested
	 * before their one-character prefixes so "//", "<=" and ">=" win.
	 */
	public static Operator parseOperator(String source, int offset) {
		String s = "//";
		int type;
		if (source.indexOf(s, offset) == 0) {
			type = 4;
		} else if (source.indexOf(s = "/", offset) == 0) {
			type = 5;
		} else if (source.indexOf(s = "|", offset) == 0) {
			type = 6;
		} else if (source.indexOf(s = "+", offset) == 0) {
			type = 7;
		} else if (source.indexOf(s = "-", offset) == 0) {
			type = 8;
		} else if (source.indexOf(s = "=", offset) == 0) {
			type = 9;
		} else if (source.indexOf(s = "!=", offset) == 0) {
			type = 10;
		} else if (source.indexOf(s = "<=", offset) == 0) {
			type = 2;
		} else if (source.indexOf(s = "<", offset) == 0) {
			type = 0;
		} else if (source.indexOf(s = ">=", offset) == 0) {
			type = 3;
		} else if (source.indexOf(s = ">", offset) == 0) {
			type = 1;
		} else if (source.indexOf(s = "*", offset) == 0) {
			type = 11;
		} else if (source.indexOf(s = "and", offset) == 0) {
			type = 12;
		} else if (source.indexOf(s = "or", offset) == 0) {
			type = 13;
		} else if (source.indexOf(s = "mod", offset) == 0) {
			type = 14;
		} else if (source.indexOf(s = "div", offset) == 0) {
			type = 15;
		} else {
			return null;
		}
		return new Operator(type, s);
	}
	
	public int getOperatorType() {
		return op;
	}
}
