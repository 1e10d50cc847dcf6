/*
 * Holds a string literal's value without its quotes, keeping the quoted text as its token.
 */
package welroren.secsignersigg;

class LiteralExpr extends CompositeExpr
{
   private XPathString value;
   
   public LiteralExpr( String literal )
   {
      // strip the enclosing quotes
      this.value = new XPathString( literal.substring( 1, literal.length() - 1 ) );
      addChild( new LiteralToken( literal ) );
   }
   
   public XPathString getValue()
   {
      return value;
   }
   
   public int width()
   {
      // One unit wide, whatever the literal's length.
      return 1;
   }
}
