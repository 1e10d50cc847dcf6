package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

/**
 * The data type of a document to sign and the TIFF test that picks the TIFF signature parser
 * follow the image signature at the start of the data.
 */
class ContentTypeDetectionTest
{
	private static byte[] read( String name ) throws IOException
	{
		try ( InputStream in = ContentTypeDetectionTest.class.getResourceAsStream( "/app/" + name ) )
		{
			return in.readAllBytes();
		}
	}

	@Test
	void imagesAreSignedAsImageDataAndTextAsPlainText() throws IOException
	{
		// TIFF comes in both byte orders, so both files are listed.
		for ( String name : new String[] { "dot.png", "dot.jpg", "dot.gif", "dot.tif", "dot_mm.tif" } )
			assertEquals( SecSignerConstants.SIGNDATATYPE_IMAGE, FileUtil.detectDataType( read( name ), null, null ), name );
		// text that merely starts like an image name is no image
		assertEquals( SecSignerConstants.SIGNDATATYPE_PLAINTEXT, FileUtil.detectDataType( read( "text.txt" ), null, null ) );
	}

	@Test
	void onlyTiffDataCountsAsTiff() throws IOException
	{
		assertTrue( StringUtil.isTiff( read( "dot.tif" ) ) );
		assertTrue( StringUtil.isTiff( read( "dot_mm.tif" ) ) );
		assertFalse( StringUtil.isTiff( read( "dot.png" ) ) );
		assertFalse( StringUtil.isTiff( read( "dot.jpg" ) ) );
		assertFalse( StringUtil.isTiff( read( "text.txt" ) ) );
		// The byte order mark alone is too short to be TIFF; such input gives false rather than an
		// exception.
		assertFalse( StringUtil.isTiff( new byte[] { 'I', 'I' } ) );
	}
}
