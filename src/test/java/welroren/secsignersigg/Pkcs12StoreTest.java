package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import org.junit.jupiter.api.Test;

class Pkcs12StoreTest
{
	@Test
	void opensslFileOpensWithItsPasswordOnly() throws Exception
	{
		Pkcs12Store store;
		try ( InputStream in = Pkcs12StoreTest.class.getResourceAsStream( "/crypto/softkey.p12" ) )
		{
			// The password decrypts the key while the store is built, so a wrong one fails in the
			// constructor.
			store = new Pkcs12Store( in, "test1234" );
		}
		X509Certificate2 certificate = store.getCertChain()[0];
		assertNotNull( certificate );
		assertTrue( store.getPrimaryKey() instanceof RsaPrivateKey2 );
		// the decrypted private key belongs to the certificate of the file
		assertTrue( store.getPrimaryKey().accepts( certificate ) );

		// The same file with another password is refused with SecPkiSimpleException.
		assertThrows( SecPkiSimpleException.class, () -> {
			try ( InputStream in = Pkcs12StoreTest.class.getResourceAsStream( "/crypto/softkey.p12" ) )
			{
				new Pkcs12Store( in, "wrong" );
			}
		} );
	}
}
