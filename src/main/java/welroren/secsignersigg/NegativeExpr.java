/*
 * Represents unary minus. Either it wraps a UnionExpr unchanged, or it negates a nested
 * NegativeExpr, so "--x" nests twice.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class NegativeExpr extends CompositeExpr {

	private NegativeExpr operand;
	private UnionExpr unionExpr;

	public NegativeExpr(NegativeExpr right) {
		this.operand = right;

		addChild(right);
	}

	public NegativeExpr(UnionExpr e) {
		this.unionExpr = e;

		addChild(e);
	}

	public int width() {
		// Each minus sign adds one token; for example, "--x" with a union width of 1 gives 3.
		return null == unionExpr ? 1 + operand.width() : unionExpr.width();
	}

	public XPathObject evaluate(XPathContext context) throws ParseException {
		if (null != unionExpr) {
			return unionExpr.evaluate(context);
		}
		XPathNumber right = operand.evaluate(context).toNumber();
		// The negation is computed as 0 minus the operand after converting it to a number, so a
		// string "5" yields -5.
		return new XPathNumber(0L).subtract(right);
	}
	
}
