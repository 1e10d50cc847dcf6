/*
 * Evaluates a left-nested chain of "|" operands. A lone operand is returned unchanged; otherwise
 * both sides must be node sets, and SetOperations.union combines them.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class UnionExpr extends CompositeExpr {

	private UnionExpr left;
	private PathExpr right;

	public UnionExpr(UnionExpr left, PathExpr right) {
		this.left = left;
		this.right = right;

		addChild(left);
		addChild(right);
	}

	public UnionExpr(PathExpr right) {
		this.right = right;

		addChild(this.right);
	}

	public int width() {
		// One extra token counts each "|" separator; for example, a|b|c with single-token paths
		// gives 5.
		int leftWidth = (null == left) ? 0 : left.width() + 1;
		return right.width() + leftWidth;
	}

	public XPathObject evaluate(XPathContext context) throws ParseException {
		if (null == left) {
			return right.evaluate(context);
		}
		// The left side is evaluated and type-checked first, so a non-node-set left value fails
		// before the right side runs.
		XPathObject leftVal = left.evaluate(context);
		if (!(leftVal instanceof NodeSet)) {
			throw new ParseException("Union operator cannot work,"
					+ " because the type of the left operand is no node set,"
					+ " but " + leftVal.getClass().getName(), 0);
		}
		NodeSet leftVal2 = (NodeSet) leftVal;
		XPathObject rightVal = right.evaluate(context);
		// The right side must also be a node set; a number or string here raises an error.
		if (!(rightVal instanceof NodeSet)) {
			throw new ParseException("Union operator cannot work,"
					+ " because the type of the right operand is no node set,"
					+ " but " + rightVal.getClass().getName(), 0);
		}

		return SetOperations.union(leftVal2, (NodeSet) rightVal);
	}
}
