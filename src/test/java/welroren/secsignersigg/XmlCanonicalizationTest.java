package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/** Canonical XML of a sample compared with the output of xmllint --c14n and --exc-c14n. */
class XmlCanonicalizationTest
{
	private static byte[] resource( String name ) throws Exception
	{
		try ( InputStream in = XmlCanonicalizationTest.class.getResourceAsStream( "/xml/" + name ) )
		{
			return in.readAllBytes();
		}
	}

	private static String canonicalize( int mode ) throws Exception
	{
		XmlElement root = XmlParser.parse( resource( "c14n-input.xml" ) );
		NodeSet nodes = root.getDescendants();
		// The root is put in front of its descendants so the whole document, root element
		// included, is written.
		nodes.prependNode( root );
		return root.serialize( nodes, new HashMap<String, String>(), mode );
	}

	@Test
	void inclusiveCanonicalXmlEqualsXmllint() throws Exception
	{
		// Mode 2 is inclusive C14N. The expected file is compared as a UTF-8 string.
		assertEquals( new String( resource( "c14n-expected.xml" ), StandardCharsets.UTF_8 ), canonicalize( 2 ) );
	}

	@Test
	void exclusiveCanonicalXmlEqualsXmllint() throws Exception
	{
		// Mode 3 is exclusive C14N.
		assertEquals( new String( resource( "exc-c14n-expected.xml" ), StandardCharsets.UTF_8 ), canonicalize( 3 ) );
	}
}
