package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class Rc4CipherTest
{
	private static byte[] hex( String s )
	{
		// Two hex digits per byte; an odd trailing digit is ignored.
		byte[] b = new byte[s.length() / 2];
		for ( int i = 0; i < b.length; i++ ) b[i] = (byte) Integer.parseInt( s.substring( 2 * i, 2 * i + 2 ), 16 );
		return b;
	}

	@Test
	void publishedVectorEncryptsAndDecrypts()
	{
		byte[] plain = "Plaintext".getBytes( StandardCharsets.US_ASCII );
		byte[] cipher = new Rc4Cipher( "Key".getBytes( StandardCharsets.US_ASCII ) ).process( plain );
		assertArrayEquals( hex( "BBF316E8D940AF0AD3" ), cipher );
		// RC4 XORs a keystream fixed by the key, so a fresh cipher with the same key restores the
		// plaintext; reusing the first instance would continue its stream instead.
		assertArrayEquals( plain, new Rc4Cipher( "Key".getBytes( StandardCharsets.US_ASCII ) ).process( cipher ) );
	}
}
