/*
 * Evaluates an XPath function call whose children are the name and then the argument expressions.
 * evaluate picks the function by comparing the name string, checks the argument count, evaluates
 * the arguments against the same context and hands the values to a private helper or converts them
 * directly. The context supplies the size, position, context node and root used by last(),
 * position(), the zero-argument forms and here(). Names with no implementation, and unknown names,
 * end in a ParseException.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.StringTokenizer;

class FunctionCall extends CompositeExpr
{
   private FunctionName name;
   /**
    * One expression per argument in call order; every branch of evaluate checks its length against
    * the count that function takes.
    */
   private OrExpr[] args;
   
   public FunctionCall( FunctionName name, OrExpr [] args )
   {
      this.name = name;
      this.args = args;
      
      addChild( this.name );
      for (int i = 0; i < args.length; i++)
         addChild( args[i] );
   }

   public int width()
   {
      // Starts at 3, adds each argument's width and one more for each argument after the first:
      // argument widths 1 and 2 give 3 + 1 + 2 + 1 = 7.
      int width = 3;
      
      for (int i = 0; i < args.length; i++)
      {
         width += args[i].width();
         
         if (i > 0)
            width++;
      }
      
      return width;
   }
   
   public XPathObject evaluate( XPathContext context ) throws ParseException
   {
      // Compared with equals, so a name matches only with exact, case-sensitive spelling.
      String functionName = name.getName();
      int numArgs = args.length;
      
      if (functionName.equals( "last" ))
      {
         if (numArgs != 0)
            throw new ParseException( "The last() function takes 0 arguments, not " + numArgs, 0 );
         
         return last( context );
      }
      else if (functionName.equals( "position" ))
      {
         if (numArgs != 0)
            throw new ParseException( "The position() function takes 0 arguments, not " + numArgs, 0 );
         
         return position( context );
      }
      else if (functionName.equals( "count" ))
      {
         NodeSet ns;
         // count() does no conversion: a non-node-set argument is an error, not a count of 1.
         if (numArgs != 1)
            throw new ParseException( "The count() function takes 1 argument, not " + numArgs, 0 );
         else
         {
            XPathObject so = args[0].evaluate( context );
            
            if (so instanceof NodeSet)
               ns = (NodeSet)so;
            else
               throw new ParseException( "Cannot convert first argument of the count() function from " +
                                     so.getClass().getName() + " to a node set.", 0 );
         }
         return count( ns );
      }
      else if (functionName.equals( "local-name" ))
      {
         NodeSet ns;
         // With no argument the helper receives null and uses the context node; with one argument
         // it must be a node set, whose first node is used.
         if (numArgs > 1)
            throw new ParseException( "The local-name() function takes 0 or 1 argument, not " + numArgs, 0 );
         else if (numArgs > 0)
         {
            XPathObject so = args[0].evaluate( context );
            
            if (so instanceof NodeSet)
               ns = (NodeSet)so;
            else
               throw new ParseException( "Cannot convert first argument of the local-name() function from " +
                                     so.getClass().getName() + " to a node set.", 0 );
            return localName( context, ns );
         }
         else
            return localName( context, null );
      }
      else if (functionName.equals( "namespace-uri" ))
      {
         NodeSet ns;
         if (numArgs > 1)
            throw new ParseException( "The namespace-uri function() takes 0 or 1 argument, not " + numArgs, 0 );
         else if (numArgs > 0)
         {
            XPathObject so = args[0].evaluate( context );
            
            if (so instanceof NodeSet)
               ns = (NodeSet)so;
            else
               throw new ParseException( "Cannot convert first argument of the namespace-uri() function from " +
                                     so.getClass().getName() + " to a node set.", 0 );
            return namespaceUri( context, ns );
         }
         else
            return namespaceUri( context, null );
      }
      else if (functionName.equals( "name" ))
      {
         NodeSet ns;
         if (numArgs > 1)
            throw new ParseException( "The name() function takes 0 or 1 argument, not " + numArgs, 0 );
         else if (numArgs > 0)
         {
            XPathObject so = args[0].evaluate( context );
            
            if (so instanceof NodeSet)
               ns = (NodeSet)so;
            else
               throw new ParseException( "Cannot convert first argument of the name() function from " +
                                     so.getClass().getName() + " to a node set.", 0 );
            return name( context, ns );
         }
         else
            return name( context, null );
      }
      else if (functionName.equals( "string" ))
      {
         XPathObject x;
         
         if (numArgs > 1)
            throw new ParseException( "The string() function takes 0 or 1 argument, not " + numArgs, 0 );
         else if (numArgs > 0)
         {
            x = args[0].evaluate( context );
            return x.toStringValue();
         }
         else
         {
            // With no argument the context node is wrapped in a one-node set so its string value
            // comes from the node set conversion.
            NodeSet tmpNS = new NodeSet();
            tmpNS.addNode( context.getContextNode() );
            return tmpNS.toStringValue();
         }
      }
      else if (functionName.equals( "boolean" ))
      {
         if (numArgs != 1)
            throw new ParseException( "The boolean() function takes 1 argument, not " + numArgs, 0 );
         return args[0].evaluate( context ).toBoolean();
      }
      else if (functionName.equals( "not" ))
      {
         if (numArgs != 1)
            throw new ParseException( "The not() function takes 1 argument, not " + numArgs, 0 );
         XPathObject x = args[0].evaluate( context );
         // Negates the argument's boolean conversion and wraps the result in a new BooleanExpr.
         return new BooleanExpr( !x.toBoolean().getValue() );
      }
      else if (functionName.equals( "true" ))
      {
         if (numArgs != 0)
            throw new ParseException( "The true() function takes 0 arguments, not " + numArgs, 0 );
         return new BooleanExpr( true );
      }
      else if (functionName.equals( "false" ))
      {
         if (numArgs != 0)
            throw new ParseException( "The false() function takes 0 arguments, not " + numArgs, 0 );
         return new BooleanExpr( false );
      }
      else if (functionName.equals( "number" ))
      {
         XPathObject x;
         
         if (numArgs > 1)
            throw new ParseException( "The number() function takes 0 or 1 argument, not " + numArgs, 0 );
         else if (numArgs > 0)
         {
            x = args[0].evaluate( context );
            return x.toNumber();
         }
         else
         {
            // Same wrapping as string(): the context node alone in a set, then converted to a
            // number.
            NodeSet tmpNS = new NodeSet();
            tmpNS.addNode( context.getContextNode() );
            return tmpNS.toNumber();
         }
      }
      else if (functionName.equals( "here" ))
      {
         if (numArgs != 0)
            throw new ParseException( "The here() function takes 0 arguments, not " + numArgs, 0 );
         // The node comes from the context root, not the context node.
         return here( context );
      }
      else if (functionName.equals( "substring" ))
      {
         // Argument values are evaluated inside substring, which also checks their types.
         if (args.length != 3)
            throw new ParseException( "The substring() function takes 3 arguments, not " + numArgs, 0 );
         else
            return substring( context );
      }
      else if (functionName.equals( "starts-with" ))
      {
         if (numArgs != 2)
            throw new ParseException( "The starts-with() function takes 2 arguments, not " + numArgs, 0 );
         else
            return startsWith( args[0].evaluate( context ), args[1].evaluate( context ) );
      }
      else if (functionName.equals( "contains" ))
      {
         if (numArgs != 2)
            throw new ParseException( "The contains() function takes 2 arguments, not " + numArgs, 0 );
         else
            return contains( args[0].evaluate( context ), args[1].evaluate( context ) );
      }
      else if (functionName.equals( "string-length" ))
      {
         if (numArgs != 1)
            throw new ParseException( "The string-length() function takes 1 arguments, not " + numArgs, 0 );
         else
            return new XPathNumber( args[0].evaluate( context ).toStringValue().length() );
      }
      else if (functionName.equals( "normalize-space" ))
      {
         XPathObject x;
         
         if (numArgs == 0)
            x = null;
         else if (numArgs != 1)
            throw new ParseException( "The normalize-space() function takes 0 or 1 argument, not " + numArgs, 0 );
         else
            x = args[0].evaluate( context );
         
         return normalizeSpace( x );
      }
      else if (functionName.equals( "id" ))
         throw new ParseException( "id function not implemented", 0 );
      else if (functionName.equals( "concat" ))
         throw new ParseException( "concat function not implemented", 0 );
      else if (functionName.equals( "substring-before" ))
         throw new ParseException( "substring-before function not implemented", 0 );
      else if (functionName.equals( "substring-after" ))
         throw new ParseException( "substring-after function not implemented", 0 );
      else if (functionName.equals( "translate" ))
         throw new ParseException( "translate function not implemented", 0 );
      else if (functionName.equals( "lang" ))
         throw new ParseException( "lang function not implemented", 0 );
      else if (functionName.equals( "sum" ))
         throw new ParseException( "sum function not implemented", 0 );
      else if (functionName.equals( "floor" ))
         throw new ParseException( "floor function not implemented", 0 );
      else if (functionName.equals( "ceiling" ))
         throw new ParseException( "ceiling function not implemented", 0 );
      else if (functionName.equals( "round" ))
         throw new ParseException( "round function not implemented", 0 );
      else
      {
         throw new ParseException( "Unresolved function " + functionName, 0 );
      }
   }
   
   private final XPathNumber last( XPathContext context )
   {
      // Returns the context size, which FilterExpr sets to the size of the node set being
      // filtered.
      return new XPathNumber( context.getSize() );
   }
   
   private final XPathNumber position( XPathContext context )
   {
      return new XPathNumber( context.getPosition() );
   }
   
   private final BooleanExpr contains( XPathObject s, XPathObject t )
   {
      // A null operand gives false instead of an exception.
      if ((s == null) || (t == null))
         return new BooleanExpr( false );
      
      XPathString s2 = s.toStringValue();
      XPathString t2 = t.toStringValue();
      
      String sStr = s2.toString();
      String tStr = t2.toString();
      
      if ((sStr == null) || (tStr == null))
         return new BooleanExpr( false );
      
      // indexOf returns 0 for an empty search string, so an empty second argument always gives
      // true.
      int tmpIndex = sStr.indexOf( tStr );
      
      return new BooleanExpr( tmpIndex > -1 );
   }
   
   private final BooleanExpr startsWith( XPathObject s, XPathObject t )
   {
      if ((s == null) || (t == null))
         return new BooleanExpr( false );
      
      XPathString s2 = s.toStringValue();
      XPathString t2 = t.toStringValue();
      
      String sStr = s2.toString();
      String tStr = t2.toString();
      
      if ((sStr == null) || (tStr == null))
         return new BooleanExpr( false );
      
      // An empty prefix always gives true, as String.startsWith does.
      return new BooleanExpr( sStr.startsWith( tStr ) );
   }
   
   private final XPathString substring( XPathContext context ) throws ParseException
   {
      // All three arguments are evaluated before any type check, so an error inside any argument
      // surfaces before the type error.
      XPathObject [] oarr = new XPathObject[args.length];
      
      for (int i = 0; i < args.length; i++)
         oarr[i] = args[i].evaluate( context );
      
      // Start and length must already be XPathNumber objects; they are not converted, and their
      // long values are truncated to int.
      if (!(oarr[1] instanceof XPathNumber) || !(oarr[2] instanceof XPathNumber))
         throw new ParseException( "Cannot convert arguments of the substring() function from " +
                                   oarr[1].getClass().getName() + " or " +
                                   oarr[2].getClass().getName() + " to an xpath-number.", 0 );
      
      // A first argument that is not a node set is converted to a string.
      if (oarr[0] != null && !(oarr[0] instanceof NodeSet))
         return new XPathString( substringOf( oarr[0].toStringValue().toString(),
                                              (int)((XPathNumber)oarr[1]).getLongValue(),
                                              (int)((XPathNumber)oarr[2]).getLongValue() ) );
      
      // Reached only for a null or node-set first argument; only the first node of the set is
      // used, and a null or empty set gives an empty string.
      NodeSet ns = (NodeSet)oarr[0];
      
      XmlNode node;
      if (null != ns)
      {
         if (ns.isEmpty())
            node = null;
         else
            node = ns.nodeAt( 0 );
         
         if (node != null)
         {
            String str = node.toString();
            
            // Example: from 2, len 4 on "abcdef" gives "bcde".
            int from = (int)((XPathNumber)oarr[1]).getLongValue();
            int len = (int)((XPathNumber)oarr[2]).getLongValue();
            
            str = substringOf( str, from, len );
            
            return new XPathString( str );
         }
      }
      
      return new XPathString( "" );
   }
   
   // Characters before the first position or past the end of the string are dropped.
   private static String substringOf( String str, int from, int len )
   {
      // Long arithmetic keeps from - 1 + len from overflowing for a large len. Example: from 0,
      // len 3 on "abcdef" gives begin max(-1, 0) = 0 and end min(2, 6) = 2, so "ab".
      long begin = Math.max( from - 1L, 0L );
      long end = Math.min( from - 1L + len, (long)str.length() );
      // begin is not below end for a zero or negative len, or a start past the end of the string,
      // and the result is then empty.
      return (begin < end) ? str.substring( (int)begin, (int)end ) : "";
   }
   
   private final XPathString normalizeSpace( XPathObject obj ) throws ParseException
   {
      // A null value is rejected here, so a call without an argument never reaches the
      // normalization.
      if (null == obj)
         throw new ParseException( "normalized-space() was called without parameter", 0 );
      
      // Entities are unescaped before splitting, so escaped text is treated as plain characters;
      // the tokenizer drops leading and trailing runs of space, tab, CR and LF and joins the
      // tokens with single spaces, so "  a \t b " becomes "a b".
      String normalized = StringUtil.unescapeXml( obj.toStringValue().toString() );
      
      StringBuilder sb = new StringBuilder();
      StringTokenizer st = new StringTokenizer( normalized, " \t\r\n" );
      
      while (st.hasMoreTokens())
      {
         sb.append( st.nextToken() );
         
         if (st.hasMoreTokens())
            sb.append( ' ' );
      }
      
      // escape XML special characters again
      int len = sb.length();
      StringBuilder sb2 = new StringBuilder( len );
      for (int i = 0; i < len; i++)
      {
         char ch = sb.charAt( i );
         
         // Only these four characters are escaped again; every other character, quotes and tabs
         // included, is copied unchanged.
         if (ch == '&')
            sb2.append( "&amp;" );
         else if (ch == '<')
            sb2.append( "&lt;" );
         else if (ch == '>')
            sb2.append( "&gt;" );
         else if (ch == '\r')
            sb2.append( "&#xD;" );
         else
            sb2.append( ch );
      }
      
      return new XPathString( sb2.toString() );
   }
   
   private final XPathNumber count( NodeSet ns )
   {
      // Duplicates count as often as the node set holds them.
      int size = ns.size();
      return new XPathNumber( size );
   }
   
   private final XPathString localName( XPathContext context, NodeSet ns )
   {
      XmlNode node = null;
      if (null == ns)
         node = context.getContextNode();
      else if (!ns.isEmpty())
         node = ns.nodeAt( 0 );
      
      // Nodes that are not NamespaceAware, and the empty-set case, give an empty string.
      if (node != null && node instanceof NamespaceAware)
      {
         String localName = ((NamespaceAware)node).getName();
         return new XPathString( localName );
      }
      
      return new XPathString( "" );
   }
   
   private final XPathString namespaceUri( XPathContext context, NodeSet ns )
   {
      XmlNode node = null;
      if (null == ns)
         node = context.getContextNode();
      else if (!ns.isEmpty())
         node = ns.nodeAt( 0 );
      
      if (node != null && node instanceof NamespaceAware)
      {
         // getNamespace yields the node's prefix, which is resolved to a URI through the node's
         // lookupNamespace.
         String prefix = ((NamespaceAware)node).getNamespace();
         return new XPathString( ((NamespaceAware)node).lookupNamespace( prefix ) );
      }
      
      return new XPathString( "" );
   }
   
   private final XPathString name( XPathContext context, NodeSet ns )
   {
      XmlNode node = null;
      if (null == ns)
         node = context.getContextNode();
      else if (!ns.isEmpty())
         node = ns.nodeAt( 0 );
      
      if (node != null && node instanceof NamespaceAware)
      {
         String prefix = ((NamespaceAware)node).getNamespace();
         String localName = ((NamespaceAware)node).getName();
         
         // A node with prefix "ds" and local name "Signature" gives "ds:Signature"; with a null
         // prefix only the local name is returned.
         if (null != prefix)
            localName = prefix + ":" + localName;
         
         return new XPathString( localName );
      }
      
      return new XPathString( "" );
   }
   
   private final NodeSet here( XPathContext context ) throws ParseException
   {
      XmlNode node = context.getRoot();
      
      // The root must be set in the context; without it here() cannot produce a node.
      if (null == node)
         throw new ParseException( "No node for here() function was set.", 0 );
      
      NodeSet ns = new NodeSet();
      ns.addNode( node );
      
      return ns;
   }
}
