/*
 * Base for node-set-producing expressions; the one-argument evaluate delegates with a null
 * expression context.
 */
package welroren.secsignersigg;

import java.text.ParseException;

abstract class NodeSetExpr extends CompositeExpr
{
   public NodeSet evaluate(XPathContext context) throws ParseException
   {
      return evaluate(context, null);
   }
   
   public abstract NodeSet evaluate(XPathContext context, ExpressionContext exprContext) throws ParseException;
 
   public abstract int width();
 
}
