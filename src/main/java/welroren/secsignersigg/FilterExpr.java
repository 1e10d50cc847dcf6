/*
 * Builds a filter step of the XPath expression tree in one of two forms, chosen by constructor: a
 * wrapped primary expression, whose result is returned unchanged, or a base filter expression plus
 * a predicate. In the predicate form the base must evaluate to a node set, and evaluate keeps in
 * order only the nodes the predicate matches.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;

class FilterExpr extends CompositeExpr
{
   private FilterExpr base;
   private Predicate predicate;
   private PrimaryExpr primary;

   public FilterExpr( FilterExpr base, Predicate predicate )
   {
      this.base = base;
      this.predicate = predicate;
      
      addChild( this.base );
      addChild( this.predicate );
   }
   
   public FilterExpr( PrimaryExpr primary )
   {
      this.primary = primary;
      
      addChild( this.primary );
   }
   
   public int width()
   {
      // The form is picked by testing primary for null; for example, a base of width 3 and a
      // predicate of width 2 give 5.
      return (null == primary)?(base.width() + predicate.width()):(primary.width());
   }

   public XPathObject evaluate( XPathContext context ) throws ParseException
   {
      if (null != primary)
         return primary.evaluate(context);
      else
      {
         XPathObject so = base.evaluate( context );
         
         if (!(so instanceof NodeSet))
            throw new ParseException( "FilterExpr operator cannot work, because the type of the " +
                                  "left operand is no node set, but " + so.getClass().getName(), 0 );
         
         NodeSet ns = (NodeSet)so;
         NodeSet ret = new NodeSet();
         int size = ns.size();
         // Incremented before use, so the first node gets position 1 and the last gets size.
         int position = 0;
         
         for (final Iterator<XmlNode> iter = ns.iterator(); iter.hasNext(); )
         {
            final XmlNode node = iter.next();
            position++;
            // Each node is tested with its position in the node set and the size of the node set.
            XPathContext subContext = new XPathContext( node, size, position, context.getRoot(), context.getNamespaces() );
            
            if (predicate.matches( subContext ))
               ret.addNode( node );
         }
         
         return ret;
      }
   }
}
