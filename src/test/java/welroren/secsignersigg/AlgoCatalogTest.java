package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import org.junit.jupiter.api.Test;

/**
 * An algorithm catalog is used only when an authorized signer signed it.
 */
class AlgoCatalogTest
{
	@Test
	void catalogOfAnotherSignerIsRefused() throws Exception
	{
		// getResourceAsStream gives null for a missing resource, so a missing file fails here and
		// not in the assertion.
		byte[] catalog;
		try ( InputStream in = AlgoCatalogTest.class.getResourceAsStream( "/app/algocat-untrusted.p7s" ) )
		{
			catalog = in.readAllBytes();
		}
		// The parser must reject the catalog while constructing, before any of its content is
		// used.
		SecPkiException e = assertThrows( SecPkiException.class, () -> new AlgoCatalogParser( catalog ) );
		assertTrue( e.getMessage().contains( "not signed by an authorized" ), e.getMessage() );
	}
}
