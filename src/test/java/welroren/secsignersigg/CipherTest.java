package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

class CipherTest
{
	private static byte[] hex( String s )
	{
		// Two hex digits per byte; an odd final digit is ignored.
		byte[] b = new byte[s.length() / 2];
		for ( int i = 0; i < b.length; i++ ) b[i] = (byte) Integer.parseInt( s.substring( 2 * i, 2 * i + 2 ), 16 );
		return b;
	}

	private static byte[] resource( String name ) throws IOException
	{
		try ( InputStream in = CipherTest.class.getResourceAsStream( "/crypto/" + name ) )
		{
			return in.readAllBytes();
		}
	}

	// McGrew/Viega GCM test case 4: AES-128, 96 bit IV, additional data
	private static final byte[] GCM_KEY = hex( "feffe9928665731c6d6a8f9467308308" );
	private static final byte[] GCM_IV = hex( "cafebabefacedbaddecaf888" );
	private static final byte[] GCM_AAD = hex( "feedfacedeadbeeffeedfacedeadbeefabaddad2" );
	private static final byte[] GCM_PLAIN = hex( "d9313225f88406e5a55909c5aff5269a86a7a9531534f7da2e4c303d8a318a721c3c0c95956809532fcf0e2449a6b525b16aedf5aa0de657ba637b39" );
	private static final byte[] GCM_CIPHER = hex( "42831ec2217774244b7221b784d0d49ce3aa212f2c02a4e035c17e2329aca12e21d514b25466931c7d8f6a5aac84aa051ba30b396a0aac973d58e091" );
	private static final byte[] GCM_TAG = hex( "5bc94fbc3221a5db94fae95ae7121a47" );

	@Test
	void aesCbcMatchesOpensslBothWays() throws Exception
	{
		byte[] key = hex( "000102030405060708090a0b0c0d0e0f" );
		byte[] iv = hex( "0f0e0d0c0b0a09080706050403020100" );
		byte[] plain = resource( "message.txt" );
		byte[] expected = resource( "aes128-cbc.bin" );

		ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
		CbcEncryptOutputStream enc = new CbcEncryptOutputStream( encrypted, new AesKey( key ), iv, false, false );
		enc.write( plain );
		// The comparison is made only after close, which completes the last block.
		enc.close();
		assertArrayEquals( expected, encrypted.toByteArray() );

		ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
		CbcDecryptOutputStream dec = new CbcDecryptOutputStream( decrypted, new AesKey( key ), false, false );
		// The decrypting stream takes the first block of its input as the IV, so the IV is written
		// ahead of the ciphertext.
		dec.write( iv );
		dec.write( expected );
		dec.close();
		assertArrayEquals( plain, decrypted.toByteArray() );
	}

	@Test
	void aesGcmEncryptsDecryptsAndRefusesAWrongTag() throws Exception
	{
		ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
		GcmEncryptingStream enc = new GcmEncryptingStream( encrypted, new AesKey( GCM_KEY ), GCM_IV, GCM_AAD );
		enc.write( GCM_PLAIN );
		enc.close();
		assertArrayEquals( GCM_CIPHER, encrypted.toByteArray() );
		// The tag is read after close, once all data has passed through.
		assertArrayEquals( GCM_TAG, enc.getAuthToken() );

		ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
		GcmDecryptingStream dec = new GcmDecryptingStream( decrypted, new AesKey( GCM_KEY ), GCM_IV, GCM_AAD, GCM_TAG );
		dec.write( GCM_CIPHER );
		dec.close();
		assertArrayEquals( GCM_PLAIN, decrypted.toByteArray() );

		byte[] wrongTag = GCM_TAG.clone();
		// One flipped bit in the last tag byte; write still accepts the data and the mismatch
		// shows only at close.
		wrongTag[15] ^= 1;
		GcmDecryptingStream bad = new GcmDecryptingStream( new ByteArrayOutputStream(), new AesKey( GCM_KEY ), GCM_IV, GCM_AAD, wrongTag );
		bad.write( GCM_CIPHER );
		assertThrows( IOException.class, bad::close );
	}

	@Test
	void aesKeyWrapMatchesRfc3394() throws Exception
	{
		byte[] kek = hex( "000102030405060708090a0b0c0d0e0f" );
		byte[] key = hex( "00112233445566778899aabbccddeeff" );
		byte[] wrapped = hex( "1fa68b0a8112b447aef34bd8fb5a7b829d3e862371d2cfe5" );
		// A 16-byte key wraps to 24 bytes: RFC 3394 adds one 8-byte integrity block.
		assertArrayEquals( wrapped, KeyWrapper.wrap( key, kek ) );
		assertArrayEquals( key, KeyWrapper.unwrap( wrapped, kek ) );
		// A changed byte breaks that integrity block, so unwrap must throw rather than return a
		// key.
		wrapped[3] ^= 1;
		assertThrows( SecPkiSimpleException.class, () -> KeyWrapper.unwrap( wrapped, kek ) );
	}

	@Test
	void aesCmacMatchesRfc4493()
	{
		// With an AES key this class gives AES-CMAC; the second argument of computeMac is the MAC
		// length in bytes.
		DesMac mac = new DesMac( new AesKey( hex( "2b3f4c92420bce57e3989dce43c2c7c5" ) ) );
		// The empty message takes the path where the last block is padded.
		assertArrayEquals( hex( "bb1d6929e95937287fa37d129b756746" ), mac.computeMac( new byte[0], 16 ) );
		assertArrayEquals( hex( "070a16b46b4d4144f79bdd9dd04a287c" ), mac.computeMac( hex( "6bc1bee22e409f96e93d7e117393172a" ), 16 ) );
		// The 40-byte case of RFC 4493, whose full 16-byte MAC begins with these 8 bytes; this
		// checks truncation.
		assertArrayEquals( hex( "dfa66747de9ae630" ), mac.computeMac( hex( "6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e5130c81c46a35ce411" ), 8 ) );
	}
}
