/*
 * Holds an XPath string value, possibly null, and supplies the XPath conversions and comparisons
 * for it. Comparisons with a boolean or a number are handed to that type's overload, with the
 * operator code passed through reverseOperator. A string compared with a string is textual for
 * codes 9 and 10 and numeric for the other codes.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;

class XPathString
extends XPathObject
{
    /**
     * May be null; length and toBoolean treat null as empty.
     */
    private String value;

/////////////////////////////////////////////////////////////////////////////

  public XPathString( String value )
  {
    this.value = value;
  }

/////////////////////////////////////////////////////////////////////////////

  @Override
  public XPathString toStringValue()
  {
    return this;
  }

/////////////////////////////////////////////////////////////////////////////

  @Override
  public BooleanExpr toBoolean()
  {
    // Only the length counts: "" and null are false, and even the text "false" is true.
    return new BooleanExpr( length() > 0 );
  }

/////////////////////////////////////////////////////////////////////////////

  @Override
  public XPathNumber toNumber()
  {
    try
    {
      // A '.' after the first character selects double parsing, and everything else goes to long
      // parsing. So "2.5" gives 2.5 and "42" gives long 42, while ".5" goes to parseLong, fails
      // and becomes NaN, as does null.
      if( value != null && value.indexOf( '.' ) > 0 ) 
      {
    	  return new XPathNumber( Double.parseDouble( value ) );
      }
      else
      {
    	  return new XPathNumber( Long.parseLong( value ) );
      }
    }
    catch( NumberFormatException e )
    {
      Logger.logDefault(value + " converted to NaN: " + e );
      return new XPathNumber( Double.NaN );
    }
  }

/////////////////////////////////////////////////////////////////////////////
  // @see welroren.secsignersigg.XPathObject#compareNodeSet(welroren.secsignersigg.NodeSet)
  @Override
  public BooleanExpr compareNodeSet( NodeSet nodes )
  {
    Iterator iter = nodes.iterator();
    while( iter.hasNext() )
    {
      XmlNode node = (XmlNode) iter.next();
      // Matches on the exact toString text of a node; an empty set gives false.
      if( node.toString().equals( value ) ) 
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
    // The operands swap places, so the code goes through reverseOperator before delegating.
    return boolExpr.compare( this, reverseOperator( operatorType ) );
  }

/////////////////////////////////////////////////////////////////////////////

  @Override
  public BooleanExpr compare( XPathNumber numExpr, int operatorType )
    throws ParseException
  {
    return numExpr.compare( this, reverseOperator( operatorType ) );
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
      boolean result = false;
      // A null value on either side makes = false and != true.
      String opVal = toString();
      if( opVal != null && stringExpr != null )
      {
        result = opVal.equals( stringExpr.toString() );
      }
      if( 9 == operatorType )
      {
        return new BooleanExpr( result );
      }
      else
      {
        return new BooleanExpr( ! result );
      }
    }
    // Other codes compare numerically, so '10' > '9' holds because both parse as longs.
    XPathNumber numExpr = toNumber();
    XPathNumber otherNumExpr = stringExpr.toNumber();
    return numExpr.compare( otherNumExpr, operatorType );
  }

/////////////////////////////////////////////////////////////////////////////

	@Override
	public String getTypeName()
	{
		return "string";
	}

  public int length()
  {
    if( value != null )
      return value.length();
    return 0;
  }

  @Override
  public String toString()
  {
    return value;
  }
}
