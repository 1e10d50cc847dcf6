/*
 * Gives a function's name as the text of its first token.
 */
package welroren.secsignersigg;

class FunctionName extends CompositeExpr
{
   public FunctionName()
   {
   }

   public String getName()
   {
      return ((LiteralToken)getChild( 0 )).getText();
   }
}
