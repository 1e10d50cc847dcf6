/*
 * Evaluates a left-nested chain of multiplicative operations: each node combines a nested
 * MultiplicativeExpr on the left with a NegativeExpr on the right, or, built from one operand,
 * passes its NegativeExpr's value through.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class MultiplicativeExpr extends CompositeExpr
{
   private MultiplicativeExpr left;
   private NegativeExpr right;
   private int op;
   
   public MultiplicativeExpr(MultiplicativeExpr left, NegativeExpr right, int op)
   {
      this.left = left;
      this.right = right;
      this.op = op;
      
      addChild(left);
      addChild(right);
   }
   
   public MultiplicativeExpr(NegativeExpr right)
   {
      this.right = right;
      
      addChild(this.right);
   }
   
   public int width()
   {
      int width = right.width();
      
      // The operator between the operands counts as one unit of width.
      if (null != left)
         width += (left.width() + 1);
      
      return width;
   }

   public XPathObject evaluate(XPathContext context) throws ParseException
   {
      if (null == left)
         return right.evaluate(context);
      else
      {
         // Both sides are converted to numbers, left first; op 11 multiplies, 15 divides, 14 takes
         // the modulo, and any other code throws.
         XPathNumber first = left.evaluate(context).toNumber();
         XPathNumber second = right.evaluate(context).toNumber();

         if (op == 11)
            return first.multiply(second);
         else if (op == 15)
            return first.divide(second);
         else if (op == 14)
            return first.mod(second);
         else
            throw new ParseException("Illegal operator in MultiplicativeExpr " + op, 0);
      }
   }
}
