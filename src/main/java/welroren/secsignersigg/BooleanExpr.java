/*
 * Wraps a boolean as an XPath value. It converts to a string, a number (1 or 0) or itself, and
 * resolves comparisons against booleans, numbers, strings and node sets by converting one or both
 * sides.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class BooleanExpr extends XPathObject {

	private boolean value;

	public BooleanExpr(boolean value) {
		this.value = value;
	}

	@Override
	public XPathString toStringValue() {
		return new XPathString(toString());
	}

	@Override
	public BooleanExpr toBoolean() {
		return this;
	}

	@Override
	public XPathNumber toNumber() {
		return new XPathNumber(value ? 1L : 0L);
	}

	@Override
	public BooleanExpr compareNodeSet(NodeSet other) {
		// A node set is truthy only when non-empty, so true equals any non-empty set and false
		// equals an empty one.
		return new BooleanExpr(this.getValue() == other.toBoolean().getValue());
	}

	// operators 9 and 10 are "=" and "!="
	@Override
	public BooleanExpr compare(BooleanExpr other, int op)
			throws ParseException {
		// Equality codes compare the truth values directly. Any other code turns both sides into 1
		// or 0 and lets XPathNumber.compare decide, so true > false holds.
		if (op == 9 || op == 10) {
			boolean result = this.getValue() == other.getValue();
			return new BooleanExpr(op == 9 ? result
					: !result);
		}
		XPathNumber left = this.toNumber();
		XPathNumber right = other.toNumber();
		return left.compare(right, op);
	}

	@Override
	public BooleanExpr compare(XPathNumber number, int op)
			throws ParseException {
		// The number becomes the left operand, so the operator code passes through reverseOperator
		// to keep the comparison's meaning.
		return number.compare(this, reverseOperator(op));
	}

	@Override
	public BooleanExpr compare(XPathString string, int op)
			throws ParseException {
		// For equality, the string is first reduced to its boolean value. Ordering codes compare
		// the two sides as numbers instead.
		if (op == 9 || op == 10) {
			return this.compare(string.toBoolean(), op);
		}
		XPathNumber left = this.toNumber();
		XPathNumber right = string.toNumber();
		return left.compare(right, op);
	}

	@Override
	public String getTypeName() {
		return "boolean";
	}

	public boolean getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
