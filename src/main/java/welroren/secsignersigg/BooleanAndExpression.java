/*
 * Evaluates a left-nested chain of 'and' operations: each node holds the chain so far on the left
 * and one relational expression on the right, and a node without a left side passes its right side
 * through.
 */
package welroren.secsignersigg;

import java.text.ParseException;

//BooleanAndExpr ::= RelationalExpr |
//                   BooleanAndExpr  'and'  RelationalExpr

class BooleanAndExpression extends CompositeExpr {
  private BooleanAndExpression left;
  private RelationalExpr right;

  public BooleanAndExpression(BooleanAndExpression left, RelationalExpr right) {
    this.left = left;
    this.right = right;
    addChild(left);
    addChild(right);
  }

  public BooleanAndExpression(RelationalExpr right) {
    this.right = right;
    addChild(this.right);
  }

  /**
   * Counts one extra for the 'and' token, so "a and b" with width-1 operands gives 1 + 1 + 1 = 3.
   */
  public int width() {
    int width = right.width();
    if (null != left) {
      width += left.width() + 1;
    }
    return width;
  }

  public XPathObject evaluate(XPathContext context) throws ParseException {
    if (null == left) {
      return right.evaluate(context);
    }
    // Both sides are always evaluated, left first, with no short-circuit on a false left side.
    boolean result1 = left.evaluate(context).toBoolean().getValue();
    boolean result2 = right.evaluate(context).toBoolean().getValue();
    boolean result = result1 && result2;
    return new BooleanExpr(result);
  }
}
