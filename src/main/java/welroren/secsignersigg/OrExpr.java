/*
 * Evaluates a left-nested chain of "or" operands. A lone operand is returned as is; otherwise both
 * sides are reduced to booleans and combined.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class OrExpr extends CompositeExpr {

	private OrExpr left;
	private BooleanAndExpression right;

	public OrExpr(OrExpr left, BooleanAndExpression right) {
		this.left = left;
		this.right = right;

		addChild(left);
		addChild(right);
	}

	public OrExpr(BooleanAndExpression right) {
		this.right = right;

		addChild(this.right);
	}

	/**
	 * One extra token counts the "or" keyword between the sides.
	 */
	public int width() {
		int k = right.width();
		if (null != left) {
			k += left.width() + 1;
		}
		return k;
	}

	/**
	 * Both sides are always evaluated, even when the left is already true, so errors on the right
	 * still surface.
	 */
	public XPathObject evaluate(XPathContext context) throws ParseException {
		if (null == left) {
			return right.evaluate(context);
		}
		XPathObject orLeftVal = left.evaluate(context);
		boolean lval = orLeftVal.toBoolean().getValue();
		boolean rval = right.evaluate(context).toBoolean().getValue();
		boolean result = lval || rval;
		return new BooleanExpr(result);
	}

}
