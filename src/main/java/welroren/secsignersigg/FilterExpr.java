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
         
         for (final Iterator<XmlNode> iter = ns.iterator(); iter.hasNext(); )
         {
            final XmlNode node = iter.next();
            // Each node is tested with position and size 1, so positional predicates see every
            // node as first and last.
            XPathContext subContext = new XPathContext( node, 1, 1, context.getRoot(), context.getNamespaces() );
            
            if (predicate.matches( subContext ))
               ret.addNode( node );
         }
         
         return ret;
      }
   }
}
