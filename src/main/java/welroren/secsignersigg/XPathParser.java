/*
 * Parses by recursive descent over one token array, each method working on a window from offset up
 * to end and returning a node whose width() is the number of tokens it consumed. Precedence runs
 * from or (13) through and (12), equality (9, 10), relational (0 to 3), additive (7, 8),
 * multiplicative (11, 14, 15), unary minus (8) and union (6), down to path, filter and
 * location-path parsing. Each binary level parses one operand, then loops while the next token is
 * its operator, nesting results to the left. A null return means nothing matched at offset, while
 * a ParseException means a construct started but could not be completed. The static entry points
 * tokenize the text and create a fresh parser, which holds no state.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Parser for XPath expressions, which uses {@link XPathTokenizer} to split the
 * String into its basic literals, then applies the grammar of XPath to find the higher order
 * expression objects, as defined in this package, which constitute the expression.  If the
 * expression is no XPath expression or does not follow the specification of XPath 1.0,
 * an appropriate <tt>ParseException</tt> is thrown. 
 */
class XPathParser
{

/////////////////////////////////////////////////////////////////////////////

  public XPathParser()
  {
  }

/////////////////////////////////////////////////////////////////////////////

  public static OrExpr parseExpression( String xPathString )
    throws ParseException
  {
    // With both flags false, parseLocationPath returns parseOr's result, which is null if no
    // expression matched.
    return (OrExpr) parseLocationPath( xPathString, false, false );
  }
  
/////////////////////////////////////////////////////////////////////////////

  public static PathExpr parsePath( String xPathString )
    throws ParseException
  {
    // Unlike the other entry points, the text is tokenized without unescaping entities, and only a
    // path expression over the token range is parsed.
    Markup[] tokens = XPathTokenizer.tokenize( xPathString );
    XPathParser parser = new XPathParser();
    return parser.parsePathExpression( tokens, 0, tokens.length );
  }

/////////////////////////////////////////////////////////////////////////////

  public static RootLocationPath parseAbsolutePath( String xPathString )
    throws ParseException
  {
    // Location-path mode with the absolute requirement, so a relative path or no match at all
    // throws instead of returning.
    return (RootLocationPath) parseLocationPath( xPathString, true, true );
  }

/////////////////////////////////////////////////////////////////////////////

  public static RelativeLocationPath parseRelativePath( String xPathString )
    throws ParseException
  {
    // Location-path mode without the absolute requirement; returns null when nothing matched.
    return (RelativeLocationPath) parseLocationPath( xPathString, true, false );
  }

/////////////////////////////////////////////////////////////////////////////

  public static XmlElement selectFirstElement( XmlElement context, String xPath )
    throws ParseException
  {
    OrExpr pathExpr = parseExpression( xPath );
    // register the dsig namespace prefix
    StringMap namespaces = new StringMap();
    namespaces.put( "dsig", "http://www.w3.org/2000/09/xmldsig#" );
    // The context element is passed as first argument, together with the map that binds only the
    // dsig prefix.
    XPathObject result = pathExpr.evaluate( new XPathContext( context, 1, 1, (XmlNode) null, namespaces ) );
    // Any non-node-set result is rejected, with its class name in the message.
    if( ! ( result instanceof NodeSet ) )
    {
      throw new ParseException( "The XPath \"" + xPath + "\" did not evaluate to a node "
                                + "set but to type " + result.getClass().getName(), 0 );
    }
    Iterator iter = ( (NodeSet) result ).iterator();
    XmlElement resElem = null;
    // Takes the first XmlElement in the set's iteration order, skipping other node kinds; returns
    // null if there is none.
    while( iter.hasNext() )
    {
      XmlNode node = (XmlNode) iter.next();
      if( node instanceof XmlElement )
      {
        resElem = (XmlElement) node;
        break;
      }
    }
    return resElem;
  }

/////////////////////////////////////////////////////////////////////////////

  private static CompositeExpr parseLocationPath( String xPathString, boolean isLocationPath,
                                                  boolean mustBeAbsolute  )
    throws ParseException
  {
    // Entities such as &lt; are unescaped before tokenizing, so paths taken from XML attribute
    // text can be passed as is.
    xPathString = StringUtil.unescapeHtml( xPathString );
    Markup[] tokens = XPathTokenizer.tokenize( xPathString );
    XPathParser parser = new XPathParser();
    CompositeExpr result = null;
    if( isLocationPath )
    {
      // In path mode only a location path is accepted, with the absolute form tried first. A null
      // from no match is returned as null unless mustBeAbsolute forces an exception.
      NodeSetExpr locationPath = parser.parseLocationOrPath( tokens, 0, tokens.length );
      if( locationPath instanceof RootLocationPath )
      {
        result = (RootLocationPath) locationPath;
      }
      else if( mustBeAbsolute )
      {
        throw new ParseException( "The path \"" + xPathString + "\" is no absolute location path.", 0 );
      }
      // Reached for relative and absolute paths alike, so the branch above only decides whether to
      // throw.
      result = locationPath;
    }
    else
    {
      // Expression mode parses a full or-expression starting at the first token.
      result = parser.parseOr( tokens, 0, tokens.length );
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////
  
  private final OrExpr parseOr( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    // The first operand is parsed at the and level; parseAnd stops at an or token, which is left
    // for this loop.
    BooleanAndExpression right = parseAnd( tokens, offset, end );
    if( null == right )
      return null;
    OrExpr result = new OrExpr( right );
    // width() counts the tokens consumed, so nextTokenNum is the first token not yet parsed.
    int nextTokenNum = offset + right.width();
    while( nextTokenNum < end )
    {
      // Try parsing or expression (operator type 13)
      boolean succeeded = false;
      // For example, with tokens a or b or c: after a (width 1) the cursor is 1. Operand b at 2
      // moves it to 1 + 1 + 1 = 3, and operand c at 4 moves it to 5, giving
      // OrExpr(OrExpr(OrExpr(a), b), c).
      if( tokens[ nextTokenNum ] instanceof Operator &&
          ((Operator)tokens[ nextTokenNum ] ).getOperatorType() == 13 )
      {
        succeeded = true;
        // An operand that cannot start right after the operator is an error, not a null return,
        // since the operator token was already matched.
        right = parseAnd( tokens, nextTokenNum + 1, end );
        if( null == right )
          throw new ParseException( "Unexpected end of tokens after \"or\": " +
              tokensToString( tokens, nextTokenNum, end ), 0 );
        result = new OrExpr( result, right );
        // The extra 1 skips the operator token itself.
        nextTokenNum +=  right.width() + 1;
      }
      // Any other token ends this level and is left for the caller, such as a closing bracket or a
      // comma.
      if( ! succeeded )
      {
        break;
      }
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////

  private final BooleanAndExpression parseAnd( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    // Same pattern as parseOr one level down, with operator 12 and equality expressions as
    // operands.
    RelationalExpr right = parseEquality( tokens, offset, end );
    if( null == right )
      return null;
    BooleanAndExpression result = new BooleanAndExpression( right );
    int nextTokenNum = offset + right.width();
    while( nextTokenNum < end )
    {
      // Try parsing "and" expression (operator type 12)
      boolean succeeded = false;
      if( tokens[ nextTokenNum ] instanceof Operator &&
          ((Operator)tokens[ nextTokenNum ] ).getOperatorType() == 12 )
      {
        succeeded = true;
        right = parseEquality( tokens, nextTokenNum + 1, end );
        if( null == right )
          throw new ParseException( "Unexpected end of tokens after \"and\": " +
              tokensToString( tokens, nextTokenNum, end ), 0 );
        // Left nesting: a and b and c becomes ((a and b) and c).
        result = new BooleanAndExpression( result, right );
        nextTokenNum += right.width() + 1;
      }
      if( ! succeeded )
      {
        break;
      }
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////

  private final RelationalExpr parseEquality( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    AdditiveExpr right = parseRelational( tokens, offset, end );
    if( null == right )
      return null;
    RelationalExpr result = new RelationalExpr( right );
    int nextTokenNum = offset + right.width();
    while( nextTokenNum < end )
    {
      // Try parsing equality expression (9 = equals, 10 = not equals)
      boolean succeeded = false;
      Operator operator;
      // The assignment inside the condition binds operator before the second comparison reads it;
      // the instanceof check short-circuits first for non-operators.
      if( tokens[ nextTokenNum ] instanceof Operator &&
          ( (operator = (Operator) tokens[ nextTokenNum ] ).getOperatorType() == 9  ||
            operator.getOperatorType() == 10 ) )
      {
        succeeded = true;
        // True for 9 (equals), false for 10 (not equals); this flag is all that tells the two
        // apart in the built node.
        boolean positiveExpr = operator.getOperatorType() == 9;
        right = parseRelational( tokens, nextTokenNum + 1, end );
        if( null == right )
          throw new ParseException( "Unexpected end of tokens after operator type " +
              operator.getOperatorType() + ": " +
              tokensToString( tokens, nextTokenNum, end ), 0 );
        result = new RelationalExpr( result, right, positiveExpr );
        nextTokenNum += right.width() + 1;
      }
      if( ! succeeded )
      {
        break;
      }
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////

  private final AdditiveExpr parseRelational( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    NodeSetBinaryExpression right = parseAdditive( tokens, offset, end );
    if( null == right )
      return null;
    AdditiveExpr result = new AdditiveExpr( right );
    int nextTokenNum = offset + right.width();
    while( nextTokenNum < end )
    {
      // Try parsing relational expression
      boolean succeeded = false;
      Operator operator;
      // Codes 0 to 3 are the ordering operators (<, >, <=, >= as XPathNumber.compare reads them),
      // and the code itself is stored in the node.
      if( tokens[ nextTokenNum ] instanceof Operator &&
          ( ( ( operator = (Operator) tokens[ nextTokenNum ] ).getOperatorType() == 0 )  ||
            operator.getOperatorType() == 2 ||
            operator.getOperatorType() == 1 ||
            operator.getOperatorType() == 3 ) )
      {
        succeeded = true;
        right = parseAdditive( tokens, nextTokenNum + 1, end );
        if( null == right )
          throw new ParseException( "Unexpected end of tokens after operator type " +
              operator.getOperatorType() + ": " +
              tokensToString( tokens, nextTokenNum, end ), 0 );
        result = new AdditiveExpr( result, right, operator.getOperatorType() );
        nextTokenNum += right.width() + 1;
      }
      // Succeeded in parsing relational expression?
      if( ! succeeded )
      {
        break;
      }
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////

  private final NodeSetBinaryExpression parseAdditive( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    MultiplicativeExpr right = parseMultiplicative( tokens, offset, end );
    if( null == right )
      return null;
    NodeSetBinaryExpression result = new NodeSetBinaryExpression( right );
    int nextTokenNum = offset + right.width();
    while( nextTokenNum < end )
    {
      // Try parsing additive expression (7 = plus, 8 = minus)
      boolean succeeded = false;
      Operator operator;
      // Code 8 is binary minus only here, between two operands; at the start of an operand the
      // same code is unary minus in parseUnary. So a - b is parsed as a subtraction.
      if( tokens[ nextTokenNum ] instanceof Operator &&
          ( ( operator = (Operator)tokens[ nextTokenNum ] ).getOperatorType() == 7  ||
            operator.getOperatorType() == 8 ) )
      {
        succeeded = true;
        // True for 7 (plus), false for 8 (minus).
        boolean isAdd = operator.getOperatorType() == 7;
        right = parseMultiplicative( tokens, nextTokenNum + 1, end );
        if( null == right )
          throw new ParseException( "Unexpected end of tokens after operator type " +
              operator.getOperatorType() + ": " +
              tokensToString( tokens, nextTokenNum, end ), 0 );
        result = new NodeSetBinaryExpression( result, right, isAdd );
        nextTokenNum += right.width() + 1;
      }
      if( ! succeeded )
      {
        break;
      }
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////

  private final MultiplicativeExpr parseMultiplicative( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    NegativeExpr right = parseUnary( tokens, offset, end );
    if( null == right )
      return null;
    MultiplicativeExpr result = new MultiplicativeExpr( right );
    int nextTokenNum = offset + right.width();
    while( nextTokenNum < end )
    {
      // Try parsing multiplicative expression
      boolean succeeded = false;
      Operator operator;
      // Codes 11, 14 and 15 are passed to the node unchanged, so the node decides which operation
      // each one means.
      if( tokens[ nextTokenNum ] instanceof Operator &&
          ( ( operator = (Operator) tokens[ nextTokenNum ] ).getOperatorType() == 11 ||
            operator.getOperatorType() == 15 ||
            operator.getOperatorType() == 14 ) )
      {
        succeeded = true;
        right = parseUnary( tokens, nextTokenNum + 1, end );
        if( null == right )
          throw new ParseException( "Unexpected end of tokens after operator type " +
              operator.getOperatorType() + ": " +
              tokensToString( tokens, nextTokenNum, end ), 0 );
        result = new MultiplicativeExpr( result, right, operator.getOperatorType() );
        nextTokenNum += right.width() + 1;
      }
      if( ! succeeded )
      {
        break;
      }
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////

  private final NegativeExpr parseUnary( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    // At least two tokens are needed, so a lone code-8 token is never taken as a unary minus on
    // nothing.
    if( end - offset > 1 && tokens[ offset ] instanceof Operator )
    {
      Operator operator = (Operator) tokens[ offset ];
      // unary minus
      if( operator.getOperatorType() == 8 )
      {
        // Recursing allows repeated signs: - - 3 becomes
        // NegativeExpr(NegativeExpr(NegativeExpr(union of 3))).
        NegativeExpr right = parseUnary( tokens, offset + 1, end );
        if( null != right )
        {
          return new NegativeExpr( right );
        }
      }
    }
    // If no minus applies, or the operand after it fails, the same offset is tried as a union.
    // Every successful return is wrapped in NegativeExpr, the plain operand included.
    UnionExpr right = parseUnion( tokens, offset, end );
    if( null != right )
    {
      return new NegativeExpr( right );
    }
    return null;
  }

/////////////////////////////////////////////////////////////////////////////

  private final UnionExpr parseUnion( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    PathExpr right = parsePathExpression( tokens, offset, end );
    if( null == right )
      return null;
    UnionExpr result = new UnionExpr( right );
    int nextTokenNum = offset + right.width();
    while( nextTokenNum < end )
    {
      // Try parsing union expression (operator type 6)
      boolean succeeded = false;
      Operator operator;
      // Code 6 joins path expressions; three operands nest left as ((p1, p2), p3), like the other
      // binary levels.
      if( tokens[ nextTokenNum ] instanceof Operator &&
          ( operator = (Operator) tokens[ nextTokenNum ] ).getOperatorType() == 6 )
      {
        succeeded = true;
        right = parsePathExpression( tokens, nextTokenNum + 1, end );
        if( null == right )
          throw new ParseException( "Unexpected end of tokens after operator type " +
              operator.getOperatorType() + ": " +
              tokensToString( tokens, nextTokenNum, end ), 0 );
        result = new UnionExpr( result, right );
        nextTokenNum += right.width() + 1;
      }
      if( ! succeeded )
      {
        break;
      }
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////

  private final PathExpr parsePathExpression( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    // A filter expression built on a primary is tried first; a bare location path is tried only if
    // no primary starts here.
    FilterExpr filter = parseFilterExpression( tokens, offset, end );
    if( null != filter )
    {
      int nextTokenNum = offset + filter.width();
      if( nextTokenNum < end )
      {
        if( tokens[ nextTokenNum ] instanceof Operator )
        {
          Operator pathToken = (Operator) tokens[ nextTokenNum ];
          // Codes 5 and 4 may continue a filter with a relative path. Code 4 also makes the first
          // step default to the DESCENDANT_OR_SELF axis, via parseRelativeLocation.
          boolean useSkipLevel = pathToken.getOperatorType() == 5;
          boolean requireChildrenInPath = pathToken.getOperatorType() == 4;
          if( useSkipLevel || requireChildrenInPath )
          {
            RelativeLocationPath relLoc = parseRelativeLocation( tokens, nextTokenNum + 1, end,
                                                        requireChildrenInPath );
            // If no relative path follows, the filter alone is returned and the path operator is
            // left unconsumed for the caller.
            if( null != relLoc )
            {
              return new PathExpr( filter, relLoc, useSkipLevel );
            }
          }
        }
      }
      return new PathExpr( filter );
    }
    else
    {
      NodeSetExpr locPath = parseLocationOrPath( tokens, offset, end );
      if( null != locPath )
      {
        return new PathExpr( locPath );
      }
    }
    return null;
  }

/////////////////////////////////////////////////////////////////////////////

  private final FilterExpr parseFilterExpression( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    PrimaryExpr primary = parsePrimary( tokens, offset, end );
    if( null == primary )
      return null;
    FilterExpr result = new FilterExpr( primary );
    int nextTokenNum = offset + primary.width();
    // Takes predicates one after another until none parses, nesting each around the previous
    // result; the loop ends only through the return.
    while( true )
    {
      Predicate pred = parsePredicate( tokens, nextTokenNum, end );
      if( null != pred )
      {
        nextTokenNum += pred.width();
        result = new FilterExpr( result, pred );
      }
      else
      {
        return result;
      }
    }
  }

/////////////////////////////////////////////////////////////////////////////

  private final NodeSetExpr parseLocationOrPath( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    // The absolute form is tried first, since a relative parse cannot start with a path operator
    // token.
    RootLocationPath absLoc = parseAbsoluteLocation( tokens, offset, end );
    if( null != absLoc )
    {
      return absLoc;
    }
    RelativeLocationPath relLoc = parseRelativeLocation( tokens, offset, end, false );
    if( null != relLoc )
    {
      return relLoc;
    }
    return null;
  }

/////////////////////////////////////////////////////////////////////////////

  private final RootLocationPath parseAbsoluteLocation( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    if( end - offset > 0 )
    {
      if( tokens[ offset ] instanceof Operator )
      {
        Operator pathToken = (Operator) tokens[ offset ];
        boolean useSkipLevel = pathToken.getOperatorType() == 5;
        boolean requireChildrenInPath = pathToken.getOperatorType() == 4;
        // After code 5 the relative path is optional, so the operator alone yields a root path
        // with a null relative part. After code 4 a relative path must follow, or null is
        // returned.
        if( useSkipLevel || requireChildrenInPath )
        {
          // requireChildrenInPath also flows into parseStep, so after code 4 the first step
          // defaults to the DESCENDANT_OR_SELF axis.
          RelativeLocationPath relLoc = parseRelativeLocation( tokens, offset + 1, end,
                                                      requireChildrenInPath );
          if( ! requireChildrenInPath || relLoc != null )
            return new RootLocationPath( relLoc, requireChildrenInPath );
        }
      }
    }
    return null;
  }

/////////////////////////////////////////////////////////////////////////////

  private final RelativeLocationPath parseRelativeLocation( Markup[] tokens, int offset, int end,
                                                   boolean expectPathOperator )
    throws ParseException
  {
    // expectPathOperator only sets the default axis of this first step: true gives
    // DESCENDANT_OR_SELF, false gives CHILD.
    Step step = parseStep( tokens, offset, end, expectPathOperator );
    if( null == step )
      return null;
    RelativeLocationPath result = new RelativeLocationPath( step );
    int nextTokenNum = offset + step.width();
    while( nextTokenNum < end )
    {
      // Try parsing a further step after a path operator
      boolean succeeded = false;
      Operator pathOperator;
      // Each further step must follow code 5 or 4, and its default axis again depends on which of
      // the two it was.
      if( tokens[ nextTokenNum ] instanceof Operator &&
          ( ( ( pathOperator = (Operator) tokens[ nextTokenNum ] ).getOperatorType() == 5 )  ||
            pathOperator.getOperatorType() == 4 ) )
      {
        succeeded = true;
        step = parseStep( tokens, nextTokenNum + 1, end,
                          pathOperator.getOperatorType() == 4 );
        // A path operator with no step after it is an error.
        if( null == step )
          throw new ParseException( "Unexpected end of tokens after operator type " +
              pathOperator.getOperatorType() + ": " +
              tokensToString( tokens, nextTokenNum, end ), 0 );
        // Steps nest left, so three steps become ((s1, s2), s3).
        result = new RelativeLocationPath( result, step );
        nextTokenNum += step.width() + 1;
      }
      if( ! succeeded )
      {
        break;
      }
    }
    return result;
  }

/////////////////////////////////////////////////////////////////////////////

  private final Step parseStep( Markup[] tokens, int offset, int end, 
                                boolean expectAxisSpecifier )
    throws ParseException
  {
    // An abbreviated step is recognised only when its single token is the whole remaining window.
    if( end - offset == 1 && tokens[ offset ] instanceof LiteralToken )
    {
      LiteralToken literal = (LiteralToken) tokens[ offset ];
      String literalVal = literal.getText();
      if( literalVal.equals( "." ) || literalVal.equals( ".." ) )
      {
        return new AbbreviatedStep( literal );
      }
    }
    // Passing end - 1 keeps at least one token outside the axis window for the node test.
    AxisExpr axis = parseAxis( tokens, offset, end - 1, expectAxisSpecifier );
    if( null == axis )
      return null;
    // tokenCount() of the axis moves the cursor to the node test.
    int nodeOffset = offset + axis.tokenCount();
    NodeFilter node = parseNodeTest( tokens, nodeOffset, end );
    if( null == node )
      return null;
    // stepCount() is the node test's token width.
    nodeOffset += node.stepCount();
    LinkedList predicates = new LinkedList();
    // Any number of predicates may follow, zero included; they are kept in order and passed on as
    // an array.
    while( true )
    {
      Predicate predicate = parsePredicate( tokens, nodeOffset, end );
      if( null != predicate )
      {
        nodeOffset += predicate.width();
        predicates.add( predicate );
      }
      else
      {
        break;
      }
    }
    return new Step( axis, node, (Predicate[]) predicates.toArray( new Predicate[ predicates.size() ] ) );
  }

/////////////////////////////////////////////////////////////////////////////
  
  private final AxisExpr parseAxis( Markup[] tokens, int offset, int end, boolean defaultToChild )
  {
    // Here end is already one short of the step's window, so axisNameWidth is the room left for an
    // axis after reserving the node-test token.
    int axisNameWidth = end - offset;
    // A leading literal token is either the attribute marker "@" or makes the step fail; no
    // default axis is applied to it.
    if( axisNameWidth > 0 && tokens[ offset ] instanceof LiteralToken )
    {
      if( ((LiteralToken) tokens[ offset ]).getText().equals( "@" ) )
      {
        return new AxisNode( AxisSpecifier.ATTRIBUTE );
      }
      return null;
    }
    // An explicit axis needs two tokens: the AxisSpecifier and a "::" literal.
    if( axisNameWidth > 1 && tokens[ offset ] instanceof AxisSpecifier &&
        tokens[ offset + 1 ] instanceof LiteralToken &&
        ((LiteralToken) tokens[ offset + 1 ]).getText().equals( "::" ) )
    {
      return new AxisExpr( (AxisSpecifier) tokens[ offset ] );
    }
    // Otherwise the axis defaults: DESCENDANT_OR_SELF when the caller asks for it, CHILD when not.
    if( defaultToChild )
    {
      return new AxisNode( AxisSpecifier.DESCENDANT_OR_SELF );
    }
    else
    {
      return new AxisNode( AxisSpecifier.CHILD );
    }
  }

/////////////////////////////////////////////////////////////////////////////

  private final NodeFilter parseNodeTest( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    int nodeTestWidth = end - offset;
    if( nodeTestWidth < 1 )
      return null;
    NodeTest node;
    // An ElementNameTest is a complete node test by itself.
    if( tokens[ offset ] instanceof ElementNameTest )
    {
      return new NodeFilter( (ElementNameTest) tokens[ offset ] );
    }
    else if( nodeTestWidth > 1 && tokens[ offset ] instanceof NodeTest )
    {
      // A NodeTest token needs brackets after it, so it is accepted only with at least two tokens
      // of room.
      node = (NodeTest) tokens[ offset ];
    }
    else
    {
      return null;
    }
    // These two checks require "(" right after the NodeTest token; anything else means there is no
    // node test here, not an error.
    if( ! ( tokens[ offset + 1 ] instanceof LiteralToken ) )
      return null;
    if( ! ( (LiteralToken) tokens[ offset + 1 ] ).getText().equals( "(" ) )
      return null;
    // closeBracketIndex starts just after "(". For a type-6 test with a literal, the tokens
    // NodeTest ( literal ) put the literal at offset + 2 and the close at offset + 3.
    int closeBracketIndex = offset + 2;
    LiteralExpr literal = null;
    // node type 6 is processing-instruction, which takes a literal
    if( node.getNodeType() == 6 )
    {
      // A missing literal for type 6 is a hard error rather than a null return.
      if( ! ( tokens[ offset + 2 ] instanceof LiteralExpr ) )
        throw new ParseException( "Missing Literal in NodeTest with processing-instruction " +
                                  tokensToString( tokens, closeBracketIndex, end ), 0 );
      literal = (LiteralExpr) tokens[ closeBracketIndex ];
      closeBracketIndex ++;
    }
    if( ! (  tokens[ closeBracketIndex ] instanceof LiteralToken ) )
      return null;
    if( ! ( (LiteralToken) tokens[ closeBracketIndex ] ).getText().equals( ")" ) )
      return null;
    return new NodeFilter( node, literal );
  }

/////////////////////////////////////////////////////////////////////////////

  private final Predicate parsePredicate( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    // A predicate needs at least three tokens: an opening "[", one or more tokens inside, and a
    // closing "]".
    if( end - offset < 3 )
      return null;
    if( tokens[ offset ] instanceof LiteralToken &&
        ( (LiteralToken) tokens[ offset ] ).getText().equals( "[" ) )
    {
      // Depth counting finds the matching "]": for [ a [ 1 ] ] the depth goes 1, 2, 1, 0, and the
      // inner tokens a [ 1 ] are parsed as one or-expression.
      int brackets = 1;
      for( int tokenNum = offset + 1; tokenNum < end; tokenNum ++ )
      {
        if( tokens[ tokenNum ] instanceof LiteralToken )
        {
          String literalVal = ( (LiteralToken) tokens[ tokenNum ] ).getText();
          if( literalVal.equals( "[" ) )
          {
            brackets ++;
          }
          else if( literalVal.equals( "]" ) )
          {
            brackets --;
            if( brackets < 1 )
            {
              // Only the tokens strictly between the brackets are parsed; a failure there is an
              // error because the brackets already matched.
              OrExpr predicate = parseOr( tokens, offset + 1, tokenNum );
              if( null == predicate )
                throw new ParseException( "Syntax error in predicate expression " +
                    tokensToString( tokens, offset + 1, tokenNum ), 0 );
              return new Predicate( predicate );
            }
          }
        }
      }
    }
    // No "[" at offset, or no matching "]" before end, means there is no predicate.
    return null;
  }

/////////////////////////////////////////////////////////////////////////////

  private final PrimaryExpr parsePrimary( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    if( end - offset > 0 )
    {
      // Single-token primaries (RootExpr, LiteralExpr, NumberExpr) are checked before the bracket
      // and function forms.
      if( tokens[ offset ] instanceof RootExpr )
      {
        return new PrimaryExpr( (RootExpr) tokens[ offset ] );
      }
      else if( tokens[ offset ] instanceof LiteralExpr )
      {
        return new PrimaryExpr( (LiteralExpr) tokens[ offset ] );
      }
      else if( tokens[ offset ] instanceof NumberExpr )
      {
        return new PrimaryExpr( (NumberExpr) tokens[ offset ] );
      }
    }
    // Both a bracketed expression and a function call need at least three tokens.
    if( end - offset < 3 )
      return null;
    if( tokens[ offset ] instanceof LiteralToken &&
        ( (LiteralToken) tokens[ offset ] ).getText().equals( "(" ) )
    {
      // Depth counting, as in parsePredicate, finds the matching ")"; an unclosed bracket falls
      // through to the function-call check.
      int brackets = 1;
      for( int tokenNum = offset + 1; tokenNum < end; tokenNum ++ )
      {
        if( tokens[ tokenNum ] instanceof LiteralToken )
        {
          String literalVal = ( (LiteralToken) tokens[ tokenNum ] ).getText();
          if( literalVal.equals( "(" ) )
          {
            brackets ++;
          }
          else if( literalVal.equals( ")" ) )
          {
            brackets --;
            if( brackets < 1 )
            {
              OrExpr pathOrExp = parseOr( tokens, offset + 1, tokenNum );
              if( null == pathOrExp )
                throw new ParseException( "Syntax error in expression in brackets " +
                    tokensToString( tokens, offset + 1, tokenNum ), 0 );
              return new PrimaryExpr( pathOrExp );
            }
          }
        }
      }
    }
    // Last option: a function call.
    FunctionCall funCall = parseFunctionCall( tokens, offset, end );
    if( null != funCall )
      return new PrimaryExpr( funCall );
    return null;
  }

/////////////////////////////////////////////////////////////////////////////

  private final FunctionCall parseFunctionCall( Markup[] tokens, int offset, int end )
    throws ParseException
  {
    // Requires at least a FunctionName, "(" and ")".
    if( end - offset < 3 )
      return null;
    if( ! ( tokens[ offset ] instanceof FunctionName ) )
      return null;
    FunctionName function = (FunctionName) tokens[ offset ];
    if( ! ( tokens[ offset + 1 ] instanceof LiteralToken ) )
      return null;
    if( ! ( (LiteralToken) tokens[ offset + 1 ] ).getText().equals( "(" ) )
      return null;
    // Depth starts at 1 for the opening bracket at offset + 1. The scan from offset + 2 finds its
    // match, so brackets of nested calls inside arguments are skipped over.
    int brackets = 1;
    for( int tokenNum = offset + 2; tokenNum < end; tokenNum ++ )
    {
      if( tokens[ tokenNum ] instanceof LiteralToken )
      {
        String literalVal = ( (LiteralToken) tokens[ tokenNum ] ).getText();
        if( literalVal.equals( "(" ) )
        {
          brackets ++;
        }
        else if( literalVal.equals( ")" ) )
        {
          brackets --;
          if( brackets < 1 )
          {
            // Function call found. Parse parameters now.
            LinkedList paramsList = new LinkedList();
            // Arguments alternate with commas: newParam is true when an expression is expected and
            // false when a comma must come next.
            boolean newParam = true;
            // For example, f ( a , b ) at offset 0 has tokenNum 5. Parsing a at 2 moves i to 3,
            // the comma moves it to 4, and b moves it to 5, ending the loop with two arguments.
            // For f ( ) the range is empty and the call has no arguments.
            for( int i = offset + 2; i < tokenNum; )
            {
              if( ! newParam )
              {
                boolean isComma = false;
                if( tokens[ i ] instanceof LiteralToken )
                {
                  if( ( (LiteralToken) tokens[ i ] ).getText().equals( "," ) )
                  {
                    isComma = true;
                  }
                }
                if( ! isComma )
                {
                  // The i in the message is an absolute token index in the array, not an argument
                  // count.
                  throw new ParseException( "Missing comma in " + i + ".th function parameter token in " +
                      tokensToString( tokens, offset + 2, tokenNum ), 0 );
                }
                else
                {
                  i ++;
                  newParam = true;
                  continue;
                }
              }
              else
              {
                // Each argument is parsed as a full or-expression bounded by the closing bracket;
                // it stops at a comma because no level handles a comma literal.
                OrExpr param = parseOr( tokens, i, tokenNum );
                if( null == param )
                {
                  throw new ParseException( "Syntax error at or after " + i + ".th function token parameter in " +
                      tokensToString( tokens, offset + 2, tokenNum ), 0 );
                }
                newParam = false;
                // The argument's width moves i to the token after it, which must be a comma or the
                // end of the range.
                i += param.width();
                paramsList.add( param );
              }
            }
            OrExpr[] params = (OrExpr[]) paramsList.toArray( new OrExpr[ paramsList.size() ] );
            return new FunctionCall( function, params );
          }
        }
      }
    }
    // Unlike brackets and predicates, an unclosed function call is an error rather than a null
    // return.
    throw new ParseException( "Missing closing ) in function call " +
                              tokensToString( tokens, offset, end ), 0 );
  }

/////////////////////////////////////////////////////////////////////////////

  private final String tokensToString( Markup[] tokens, int offset, int end )
  {
    // Builds error text with one token per line, using each token's toString.
    StringBuilder str = new StringBuilder();
    for( int i = offset; i < end; i ++ )
    {
      str.append( tokens[ i ].toString() );
      str.append( "\n" );
    }
    return str.toString();
  }
}
