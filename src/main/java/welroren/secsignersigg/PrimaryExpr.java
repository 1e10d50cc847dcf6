/*
 * Dispatches among the alternatives of a primary expression. The constructor used determines which
 * single field is set, and width and evaluate check the fields in the same fixed order.
 */
package welroren.secsignersigg;

import java.text.ParseException;

/**
 * [15] PrimaryExpr ::= VariableReference | '(' Expr ')' | Literal | Number | FunctionCall
 */
class PrimaryExpr extends CompositeExpr {

	/**
	 * Only one of these five fields is non-null for any instance.
	 */
	private RootExpr variable;
	private LiteralExpr literal;
	private NumberExpr number;
	private OrExpr nested;
	private FunctionCall function;

	public PrimaryExpr(RootExpr r) {
		this.variable = r;
		addChild(r);
	}

	public PrimaryExpr(LiteralExpr e) {
		this.literal = e;
		addChild(e);
	}

	public PrimaryExpr(NumberExpr e) {
		this.number = e;
		addChild(e);
	}

	public PrimaryExpr(OrExpr orExpr) {
		this.nested = orExpr;
		addChild(orExpr);
	}

	public PrimaryExpr(FunctionCall functionCall) {
		this.function = functionCall;
		addChild(functionCall);
	}

	public int width() {
		if (null != variable) {
			return variable.width();
		}
		if (null != literal) {
			return literal.width();
		}
		if (null != number) {
			return number.width();
		}
		// Two extra tokens count the parentheses around a nested expression.
		if (null != nested) {
			return nested.width() + 2;
		}
		// When no other field is set, the function call is the remaining case.
		return function.width();
	}

	public XPathObject evaluate(XPathContext context) throws ParseException {
		if (null != variable) {
			// Variable references parse but always fail at evaluation.
			throw new ParseException("No support for variables.", 0);
		}
		if (null != literal) {
			// Literal and number values are fixed when parsing, so they ignore the context.
			return literal.getValue();
		}
		if (null != number) {
			return number.getNumber();
		}
		if (null != nested) {
			return nested.evaluate(context);
		}
		return function.evaluate(context);
	}
}
