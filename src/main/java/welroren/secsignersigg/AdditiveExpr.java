/*
 * Evaluates a left-nested chain of operands joined by one operator code each. A lone operand is
 * returned unchanged. Otherwise the left result's compare method decides the result, with the
 * right result and the stored operator as arguments.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class AdditiveExpr extends CompositeExpr {

	private AdditiveExpr left;
	private NodeSetBinaryExpression right;
	int operator;

	public AdditiveExpr(AdditiveExpr left, NodeSetBinaryExpression right,
			int operator) {
		this.left = left;
		this.right = right;
		this.operator = operator;

		addChild(left);
		addChild(right);
	}

	public AdditiveExpr(NodeSetBinaryExpression right) {
		this.right = right;

		addChild(this.right);
	}

	/**
	 * Width counts tokens, with one extra for the operator between the sides; for example, left
	 * width 3 and right width 1 give 5.
	 */
	public int width() {
		int k = this.right.width();
		if (this.left != null) {
			k += this.left.width() + 1;
		}
		return k;
	}

	public XPathObject evaluate(XPathContext context) throws ParseException {
		if (null == left) {
			return right.evaluate(context);
		}
		return left.evaluate(context).compare(right.evaluate(context),
				operator);
	}

}
