/*
 * Evaluates a left-nested relational comparison: a node with a left operand compares it against
 * its AdditiveExpr, and a node without one returns the AdditiveExpr's value.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class RelationalExpr extends CompositeExpr
{
   
   private RelationalExpr left;
   private AdditiveExpr right;
   
   boolean inclusive;
   
   public RelationalExpr(RelationalExpr left, AdditiveExpr right, boolean inclusive)
   {
      this.left = left;
      this.right = right;
      this.inclusive = inclusive;
      
      addChild(left);
      addChild(right);
   }
   
   public RelationalExpr(AdditiveExpr right)
   {
      this.right = right;
      
      addChild(this.right);
   }

   public int width()
   {
      int width = right.width();
      
      if (null != left)
         width += (left.width() + 1);
      
      return width;
   }
   
   public XPathObject evaluate(XPathContext context) throws ParseException
   {
      if (null == left)
         return right.evaluate(context);
      else
         return left.evaluate(context).compare(right.evaluate(context),
                                               inclusive ? 9 : 10);
   }
   
}
