package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Iterator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XmlXPathTest
{
	/**
	 * Parsed again before each test, so no test sees another's changes to the tree.
	 */
	private XmlElement root;

	@BeforeEach
	void parse() throws Exception
	{
		try ( InputStream in = getClass().getResourceAsStream( "/xml/c14n-input.xml" ) )
		{
			root = XmlParser.parse( in.readAllBytes() );
		}
	}

	private XPathObject eval( String xpath ) throws ParseException
	{
		StringMap ns = new StringMap();
		ns.put( "a", "http://example.org/a" );
		ns.put( "n", "http://example.org/n" );
		// The prefixes a and n in the expressions below resolve through this map.
		return XPathParser.parseExpression( xpath ).evaluate( new XPathContext( root.getParent(), 1, 1, root, ns ) );
	}

	/** The ids (or text) of the selected nodes, in result order. */
	private String ids( String xpath ) throws ParseException
	{
		StringBuilder sb = new StringBuilder();
		for ( Iterator<XmlNode> it = eval( xpath ).getNodeSet().iterator(); it.hasNext(); )
		{
			XmlNode n = it.next();
			// Elements print as name#id, with "null" when there is no id attribute; other nodes,
			// such as attributes, print their toString, so @id yields "3".
			sb.append( n instanceof XmlElement ? ( (XmlElement) n ).getName() + "#" + ( (XmlElement) n ).getOwnAttribute( "id" ) : n.toString() ).append( ' ' );
		}
		// An empty node set gives "", as the test for id 4 expects.
		return sb.toString().trim();
	}

	@Test
	void parsesAttributesTextCdataAndEmptyElements() throws Exception
	{
		assertEquals( "doc", root.getName() );
		assertEquals( "single \"quoted\"", root.getOwnAttribute( "b" ) );
		XmlElement[] items = root.findElements( "a", "item" );
		assertEquals( 2, items.length );
		assertEquals( "Text & more <tags>", items[0].getCharacterData() );
		// The attribute keeps "&amp;" as text, while the character data above comes back with &
		// decoded.
		assertEquals( "x &amp; y", items[0].getOwnAttribute( "a:attr" ) );
		assertEquals( "http://example.org/a", items[0].lookupNamespace( "a" ) );
		assertEquals( "cdata <b>bold</b>", root.findElements( null, "item" )[1].getText() );
		assertEquals( "<empty/>", root.getElement( null, "empty" ).toXmlString() );
		// A root element that is never closed must fail to parse.
		assertThrows( ParseException.class, () -> XmlParser.parse( "<a><b></b>".getBytes( StandardCharsets.UTF_8 ) ) );
	}

	@Test
	void locationPathsWithPredicatesAndNamespaces() throws Exception
	{
		assertEquals( "item#1 item#3", ids( "//a:item" ) );
		assertEquals( "item#2", ids( "/doc/item[@id='2']" ) );
		// [2] counts per parent. Both a:item elements are children of doc, so this equals
		// (//a:item)[2].
		assertEquals( "item#3", ids( "//a:item[2]" ) );
		assertEquals( "item#3", ids( "/doc/a:item[position()=last()]" ) );
		assertEquals( "3", ids( "/doc/a:item[position()=last()]/@id" ) );
		assertEquals( "leaf#null", ids( "//n:other/n:leaf" ) );
		assertEquals( "", ids( "//a:item[@id='4']" ) );
	}

	@Test
	void functionsUnionsAndArithmetic() throws Exception
	{
		assertEquals( "2", eval( "count(//a:item)" ).toStringValue().toString() );
		assertEquals( "leaf#null", ids( "//*[local-name()='leaf']" ) );
		assertEquals( "item#1 item#3", ids( "//*[namespace-uri()='http://example.org/a']" ) );
		// The union lists the left operand's nodes first, as expected here.
		assertEquals( "item#3 item#2", ids( "//a:item[2] | //item" ) );
		// Multiplication binds tighter: 3 + 2 * 3 = 9.
		assertEquals( "9", eval( "string-length('abc') + 2 * 3" ).toStringValue().toString() );
		assertEquals( "true", eval( "not(//a:item[@id='4']) and 7 mod 4 = 3" ).toStringValue().toString() );
		assertEquals( "item#2", ids( "//item[starts-with(@id, '2') or contains(@id, '9')]" ) );
		// concat is not among the supported functions, so eval throws ParseException.
		assertThrows( ParseException.class, () -> eval( "concat('a', 'b')" ) );
	}

	@Test
	void parsesADocumentWhoseRootIsSelfClosing() throws Exception
	{
		XmlElement root = XmlParser.parse( "<?xml version=\"1.0\"?>\n<doc a=\"1\"/>".getBytes( StandardCharsets.UTF_8 ) );
		assertEquals( "doc", root.getName() );
		assertEquals( "1", root.getOwnAttribute( "a" ) );
	}

	@Test
	void commentWithMarkupInsideIsSkippedWhole() throws Exception
	{
		XmlElement root = XmlParser.parse( "<doc><!-- <old>x</old> --><b>y</b></doc>".getBytes( StandardCharsets.UTF_8 ) );
		assertEquals( "doc", root.getName() );
		assertEquals( "y", root.getElement( null, "b" ).getText() );
	}

	@Test
	void positionalPredicateOnParenthesizedNodeSet() throws Exception
	{
		assertEquals( "item#1", ids( "(//a:item)[1]" ) );
		assertEquals( "item#3", ids( "(//a:item)[2]" ) );
		assertEquals( "item#3", ids( "(//a:item)[last()]" ) );
	}

	@Test
	void substringTakesStartAndLength() throws Exception
	{
		assertEquals( "bcd", eval( "substring('abcdef', 2, 3)" ).toStringValue().toString() );
		// Positions start at 1. Start 0 with length 3 covers positions 0 to 2, and only 1 and 2
		// exist, giving "ab".
		assertEquals( "ab", eval( "substring('abcdef', 0, 3)" ).toStringValue().toString() );
		// A length past the end stops at the last character.
		assertEquals( "cdef", eval( "substring('abcdef', 3, 10)" ).toStringValue().toString() );
	}
}
