/*
 * Evaluates a left-nested chain of binary operations over multiplicative expressions; each node
 * pairs the chain so far with one right operand, and a node without a left side passes its right
 * side through unchanged.
 */
package welroren.secsignersigg;

import java.text.ParseException;

//NodeSetBinaryExpression ::= MultiplicativeExpr |
//                            NodeSetBinaryExpression  OP  MultiplicativeExpr

class NodeSetBinaryExpression extends CompositeExpr {
  private NodeSetBinaryExpression left;
  private MultiplicativeExpr right;
  private boolean intersect;

  public NodeSetBinaryExpression(NodeSetBinaryExpression left,
      MultiplicativeExpr right, boolean intersect) {
    this.left = left;
    this.right = right;
    this.intersect = intersect;
    addChild(left);
    addChild(right);
  }

  public NodeSetBinaryExpression(MultiplicativeExpr right) {
    this.right = right;
    addChild(this.right);
  }

  /**
   * Adds one for the operator token between the two sides, so two width-1 operands give 3.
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
    XPathNumber num1 = left.evaluate(context).toNumber();
    XPathNumber num2 = right.evaluate(context).toNumber();
    return intersect ? num1.add(num2) : num1.subtract(num2);
  }
}
