/*
 * Gives the tested name as the text of its first token.
 */
package welroren.secsignersigg;

class NameTest extends CompositeExpr
{
   public NameTest()
   {
   }

   public String getName()
   {
      return ((LiteralToken)getChild(0)).getText();
   }
}
