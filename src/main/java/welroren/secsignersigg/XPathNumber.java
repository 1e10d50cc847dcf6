/*
 * Represents an XPath number in one of two forms, a long or a double, chosen by the constructor,
 * so exactly one of the two fields is non-null. Addition, subtraction, remainder and
 * multiplication keep two longs in long arithmetic and two doubles in double arithmetic, and widen
 * a mixed pair to double. Division always works in double. Equality and ordering all go through
 * compareTo2, which widens mixed pairs the same way. The compare overloads turn operator codes
 * into results, converting a boolean or string operand first, while toStringValue and toBoolean
 * supply the other XPath conversions.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;

class XPathNumber
extends XPathObject
{
    /**
     * Non-null only for numbers built from a double; a null here is how every method recognises
     * the long form.
     */
    private Double doubleValue;
    /**
     * Non-null only for numbers built from a long.
     */
    private Long longValue;

/////////////////////////////////////////////////////////////////////////////
  public XPathNumber( long value )
  {
    longValue = new Long( value );
  }
/////////////////////////////////////////////////////////////////////////////
  public XPathNumber(double value)
  {
    doubleValue = new Double( value );
  }
/////////////////////////////////////////////////////////////////////////////
  @Override
  public XPathString toStringValue()
  {
    // Prints whichever field is set: 3L gives "3", while 3.0 gives "3.0" and large doubles may
    // come out in exponent form such as "1.0E10".
    if( null == longValue )
    {
      return new XPathString( doubleValue.toString() );
    }
    else
    {
      return new XPathString( longValue.toString() );
    }
  }
/////////////////////////////////////////////////////////////////////////////
  @Override
  public BooleanExpr toBoolean()
  {
    if( null == longValue )
    {
      // NaN and zero are false, any other value true; negative zero is also false because the
      // primitive comparison 0.0 != -0.0 is false.
      return new BooleanExpr( ! doubleValue.isNaN()  &&  0.0 != doubleValue );
    }
    return new BooleanExpr( 0 != longValue );
  }
/////////////////////////////////////////////////////////////////////////////
  @Override
  public XPathNumber toNumber()
  {
    // Already numeric, so the same instance is returned.
    return this;
  }
/////////////////////////////////////////////////////////////////////////////
  // @see welroren.secsignersigg.XPathObject#compareNodeSet(welroren.secsignersigg.NodeSet)
  @Override
  public BooleanExpr compareNodeSet( NodeSet nodes )
  {
    // True as soon as one node's toString text, parsed by XPathString.toNumber, equals this
    // number; an empty set gives false.
    Iterator iter = nodes.iterator();
    while( iter.hasNext() )
    {
      XmlNode node = (XmlNode) iter.next();
      XPathString nodeString = new XPathString( node.toString() );
      XPathNumber nodeNum = nodeString.toNumber();
      // equals goes through compareTo2, so node text "5", parsed as a long, matches a double 5.0.
      if( nodeNum.equals( this ) ) 
      {
        return new BooleanExpr( true );
      }
    }
    return new BooleanExpr( false );
  }
/////////////////////////////////////////////////////////////////////////////
  @Override
  public BooleanExpr compare( BooleanExpr boolExpr, int operatorType )
    throws ParseException
  {
    boolean result = false;
    // 9 = equals, 10 = not equals
    if( 9 == operatorType ||
        10 == operatorType )
    {
      // For = and != this number is turned into a boolean, not the boolean into a number: 2 =
      // true() holds because 2 converts to true.
      boolean boolVal = toBoolean().getValue();
      result = boolVal == boolExpr.getValue();
      if( 9 == operatorType )
      {
        return new BooleanExpr( result );
      }
      else
      {
        return new BooleanExpr( ! result );
      }
    }
    // Ordering operators go the other way, converting the boolean to a number and reusing the
    // numeric overload.
    XPathNumber numExpr = boolExpr.toNumber();
    return compare( numExpr, operatorType );
  }
/////////////////////////////////////////////////////////////////////////////
  @Override
  public BooleanExpr compare( XPathNumber numExpr, int operatorType )
    throws ParseException
  {
    boolean result = false;
    // 9 = equals, 10 = not equals
    if( 9 == operatorType ||
        10 == operatorType )
    {
      // Equality ignores representation: long 2 and double 2.0 are equal through compareTo2.
      result = equals( numExpr );
      if( 9 == operatorType )
      {
        return new BooleanExpr( result );
      }
      else
      {
        return new BooleanExpr( ! result );
      }
    }
    // Only the sign of compareTo2 is used: code 0 is <, 2 is <=, 1 is >, 3 is >=. For example 3
    // against 5 gives a negative value, so code 0 yields true and code 3 false.
    int dblComp = this.compareTo2( numExpr );
    if( 0 == operatorType )
    {
      return new BooleanExpr( dblComp < 0 );
    }
    else if( 2 == operatorType )
    {
      return new BooleanExpr( dblComp <=0 );
    }
    else if( 1 == operatorType )
    {
      return new BooleanExpr( dblComp > 0 );
    }
    else if( 3 == operatorType )
    {
      return new BooleanExpr( dblComp >= 0 );
    }
    // Any code other than 0 to 3, 9 and 10 ends here; the error offset is always 0.
    throw new ParseException( "Illegal operator type " + operatorType + " for comparison.", 0 );
  }
/////////////////////////////////////////////////////////////////////////////
  @Override
  public BooleanExpr compare( XPathString stringExpr, int operatorType )
    throws ParseException
  {
    // 9 = equals, 10 = not equals
    if( 9 == operatorType ||
        10 == operatorType )
    {
      // Equality with a string is textual: the call is handed to the string along with this
      // number's string form, so 3 = '3' holds but 3 = '3.0' does not.
      return stringExpr.compare( toStringValue(), operatorType );
    }
    // Ordering parses the string instead; text that fails to parse becomes NaN.
    XPathNumber numExpr = stringExpr.toNumber();
    return compare( numExpr, operatorType );
  }
/////////////////////////////////////////////////////////////////////////////
  @Override
  public boolean equals( Object obj )
  {
    // Anything that is not an XPathNumber, null included, gets 1 from compareTo2 and so is
    // unequal.
    int result = compareTo2( obj );
    return result == 0;
  }
/////////////////////////////////////////////////////////////////////////////
  public int compareTo2( Object obj )
  {
    // A non-number is always reported as greater; instanceof is false for null, so null also lands
    // here.
    if( ! ( obj instanceof XPathNumber ) )
    {
      return 1;
    }
    XPathNumber numObj = (XPathNumber) obj;
    // Matching representations compare directly. A mixed pair is widened below, so 7L against 7.5
    // compares 7.0 with 7.5 and gives a negative result.
    if( numObj.doubleValue != null  &&  doubleValue != null )
    {
      return doubleValue.compareTo( numObj.doubleValue );
    }
    if( numObj.longValue != null  &&  longValue != null )
    {
      return longValue.compareTo( numObj.longValue );
    }
    Double ownDouble = doubleValue == null ?
                       new Double( longValue.doubleValue() ) : doubleValue;
    Double otherDouble = numObj.doubleValue == null ?
                         new Double( numObj.longValue.doubleValue() ) : numObj.doubleValue;
    return ownDouble.compareTo( otherDouble );
  }
/////////////////////////////////////////////////////////////////////////////
  public XPathNumber add( XPathNumber num )
  {
    // Two longs give an exact long sum that wraps on overflow, as Java long arithmetic does. Two
    // doubles give a double sum. A mixed pair is widened, so 2 + 0.5 gives double 2.5 while 2 + 3
    // gives long 5.
    if( num.doubleValue != null  &&  doubleValue != null )
    {
      return new XPathNumber( doubleValue.doubleValue() + num.doubleValue.doubleValue() );
    }
    if( num.longValue != null  &&  longValue != null )
    {
      return new XPathNumber( longValue.longValue() + num.longValue.longValue() );
    }
    double doubleVal = doubleValue != null ? 
                       doubleValue.doubleValue() : longValue.doubleValue();
    double intVal = num.doubleValue != null  ? 
                    num.doubleValue.doubleValue() : num.longValue.doubleValue();
    return new XPathNumber( doubleVal + intVal );
  }
/////////////////////////////////////////////////////////////////////////////
  public XPathNumber subtract( XPathNumber num )
  {
    // Same three-way choice as add: 5 - 2 stays long 3, while 5 - 2.5 becomes double 2.5.
    if( num.doubleValue != null  &&  doubleValue != null )
    {
      return new XPathNumber( doubleValue.doubleValue() - num.doubleValue.doubleValue() );
    }
    if( num.longValue != null  &&  longValue != null )
    {
      return new XPathNumber( longValue.longValue() - num.longValue.longValue() );
    }
    double doubleVal = doubleValue != null ? 
                       doubleValue.doubleValue() : longValue.doubleValue();
    double intVal = num.doubleValue != null  ? 
                    num.doubleValue.doubleValue() : num.longValue.doubleValue();
    return new XPathNumber( doubleVal - intVal );
  }
/////////////////////////////////////////////////////////////////////////////
  public XPathNumber divide( XPathNumber num )
  {
    // Always divides in double, even for two longs, so 7 div 2 gives 3.5 and a zero divisor gives
    // Infinity or NaN instead of an exception.
    double doubleVal = doubleValue != null ? 
                       doubleValue.doubleValue() : longValue.doubleValue();
    double intVal = num.doubleValue != null  ? 
                    num.doubleValue.doubleValue() : num.longValue.doubleValue();
    return new XPathNumber( doubleVal / intVal );
  }
/////////////////////////////////////////////////////////////////////////////
  public XPathNumber mod( XPathNumber num )
  {
    // Two longs use the integer remainder, which throws ArithmeticException for a zero divisor;
    // otherwise the double remainder is used, so 7.5 mod 2 gives 1.5. In both cases the sign
    // follows the dividend, so -7 mod 3 is -1.
    if( num.doubleValue != null  &&  doubleValue != null )
    {
      return new XPathNumber( doubleValue.doubleValue() % num.doubleValue.doubleValue() );
    }
    if( num.longValue != null  &&  longValue != null )
    {
      return new XPathNumber( longValue.longValue() % num.longValue.longValue() );
    }
    double doubleVal = doubleValue != null ? 
                       doubleValue.doubleValue() : longValue.doubleValue();
    double intVal = num.doubleValue != null  ? 
                    num.doubleValue.doubleValue() : num.longValue.doubleValue();
    return new XPathNumber( doubleVal % intVal );
  }
/////////////////////////////////////////////////////////////////////////////
  public XPathNumber multiply( XPathNumber num )
  {
    // Same choice as add: 4 * 3 stays long 12 and 4 * 0.5 becomes double 2.0; long products wrap
    // on overflow.
    if( num.doubleValue != null  &&  doubleValue != null )
    {
      return new XPathNumber( doubleValue.doubleValue() * num.doubleValue.doubleValue() );
    }
    if( num.longValue != null  &&  longValue != null )
    {
      return new XPathNumber( longValue.longValue() * num.longValue.longValue() );
    }
    double doubleVal = doubleValue != null ? 
                       doubleValue.doubleValue() : longValue.doubleValue();
    double intVal = num.doubleValue != null  ? 
                    num.doubleValue.doubleValue() : num.longValue.doubleValue();
    return new XPathNumber( doubleVal * intVal );
  }
  
  /**
   * Precondition: the number was built from a long. For the double form the field is null and
   * unboxing throws NullPointerException.
   */
  public long getLongValue()
  {
    return longValue.longValue();
  }

	@Override
	public String getTypeName()
	{
		return "number";
	}
}
