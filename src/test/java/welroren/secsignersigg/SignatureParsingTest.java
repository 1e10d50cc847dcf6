package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

/**
 * A signature handed in for verification or time stamping is parsed by its content: a signed PDF,
 * an XML signature or a CMS SignedData.
 */
class SignatureParsingTest
{
	private static byte[] read( String name ) throws IOException
	{
		// getResourceAsStream gives null for a missing resource, and the test then fails on in
		// with a NullPointerException.
		try ( InputStream in = SignatureParsingTest.class.getResourceAsStream( name ) )
		{
			return in.readAllBytes();
		}
	}

	@Test
	void eachKindOfSignatureGetsItsParser() throws Exception
	{
		// The kind of signature is told apart by content alone. With embedded content, getContent
		// returns the signed message itself.
		Signature cms = TimeStampParser.parse( read( "/cms/signed-embedded.p7s" ), null, false );
		assertTrue( cms instanceof SignedData );
		assertEquals( 1, cms.getSignatureCount() );
		assertArrayEquals( read( "/cms/message.txt" ), cms.getContent() );

		assertTrue( TimeStampParser.parse( read( "/pdf/signed.pdf" ), null, false ) instanceof PdfDocument2 );
		assertTrue( TimeStampParser.parse( read( "/xml/signed-enveloped.xml" ), null, false ) instanceof XmlSignatureContainer );
	}
}
