/*
 * Tests one context node against a bracketed expression.
 */
package welroren.secsignersigg;

import java.text.ParseException;

/**
 * [8] Predicate ::= '[' PredicateExpr ']' [9] PredicateExpr ::= Expr
 */
class Predicate extends CompositeExpr {
	
	private OrExpr expr;
	
	public Predicate(OrExpr expr) {
		this.expr = expr;
	}

	public int width() {
		// Two extra tokens count the opening and closing brackets.
		return expr.width() + 2;
	}
	
	public boolean matches(XPathContext context) throws ParseException {
		XPathObject result = expr.evaluate(context);
		// A numeric result acts as a position test, so [2] passes only the node whose context
		// position is 2. Any other result uses its truth value.
		if (result instanceof XPathNumber) {
			return 0 == ((XPathNumber)result).compareTo2((Object) new XPathNumber(context.getPosition()));
		}
		return result.toBoolean().getValue();
	}
}
