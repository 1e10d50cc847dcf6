package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class DigestTest
{
	private static final byte[] ABC = "abc".getBytes( StandardCharsets.US_ASCII );
	/**
	 * 56 bytes: 56 + 1 padding byte + 8 length bytes = 65, more than the 64-byte block, so padding
	 * spills into a second block.
	 */
	private static final byte[] TWO_BLOCKS = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes( StandardCharsets.US_ASCII );
	/**
	 * 112 bytes do the same for 128-byte blocks: 112 + 1 + 16 = 129.
	 */
	private static final byte[] TWO_LONG_BLOCKS = ( "abcdefghbcdefghicdefghijdefghijkefghijklfghijklmghijklmnhijklmnoijklmnopjklmnopqklmnopqrlmnopqrsmnopqrstnopqrstu" ).getBytes( StandardCharsets.US_ASCII );

	private static byte[] hex( String s )
	{
		byte[] b = new byte[s.length() / 2];
		for ( int i = 0; i < b.length; i++ ) b[i] = (byte) Integer.parseInt( s.substring( 2 * i, 2 * i + 2 ), 16 );
		return b;
	}

	private static byte[] hash( Digest digest, byte[] data )
	{
		// Reset so a digest reused across calls starts from a clean state.
		digest.reset();
		digest.update( data );
		return digest.digest();
	}

	@Test
	void publishedVectorsOfEveryDigest()
	{
		assertArrayEquals( hex( "a9993e364706816aba3e25717850c26c9cd0d89d" ), hash( new Sha1Digest(), ABC ) );
		assertArrayEquals( hex( "84983e441c3bd26ebaae4aa1f95129e5e54670f1" ), hash( new Sha1Digest(), TWO_BLOCKS ) );
		assertArrayEquals( hex( "23097d223405d8228642a477bda255b32aadbce4bda0b3f7e36c9da7" ), hash( new Sha224Digest(), ABC ) );
		assertArrayEquals( hex( "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad" ), hash( new Sha256Digest(), ABC ) );
		assertArrayEquals( hex( "248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1" ), hash( new Sha256Digest(), TWO_BLOCKS ) );
		assertArrayEquals( hex( "cb00753f45a35e8bb5a03d699ac65007272c32ab0eded1631a8b605a43ff5bed8086072ba1e7cc2358baeca134c825a7" ), hash( new Sha384Digest(), ABC ) );
		assertArrayEquals( hex( "09330c33f71147e83d192fc782cd1b4753111b173b3b05d22fa08086e3b0f712fcc7c71a557e2db966c3e9fa91746039" ), hash( new Sha384Digest(), TWO_LONG_BLOCKS ) );
		assertArrayEquals( hex( "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f" ), hash( new Sha512Digest(), ABC ) );
		assertArrayEquals( hex( "8e959b75dae313da8cf4f72814fc143f8f7779c6eb9f7fa17299aeadb6889018501d289e4900f7e4331b99dec4b5433ac7d329eeb6dd26545e96e55b874be909" ), hash( new Sha512Digest(), TWO_LONG_BLOCKS ) );
		assertArrayEquals( hex( "8eb208f7e05d987a9b044a8e98c6b087f15a0bfc" ), hash( new Ripemd160Digest(), ABC ) );
		assertArrayEquals( hex( "12a053384a9c0c88e405a06c27dcf49ada62eb2b" ), hash( new Ripemd160Digest(), TWO_BLOCKS ) );
		assertArrayEquals( hex( "900150983cd24fb0d6963f7d28e17f72" ), hash( new MD5Digest(), ABC ) );
		assertArrayEquals( hex( "a448017aaf21d8525fc10ae87aa6729d" ), hash( new Md4Digest(), ABC ) );
	}

	@Test
	void inputSplitAcrossBlocksGivesTheSameHash()
	{
		Digest[] digests = { new Sha1Digest(), new Sha256Digest(), new Sha512Digest(), new Ripemd160Digest(), new MD5Digest() };
		for ( Digest digest : digests )
		{
			byte[] whole = hash( digest, TWO_LONG_BLOCKS );
			digest.reset();
			// Pieces of 7, 70 and 35 bytes: the first leaves a partial block and the second
			// crosses the 64-byte boundary.
			digest.update( TWO_LONG_BLOCKS, 0, 7 );
			digest.update( TWO_LONG_BLOCKS, 7, 70 );
			digest.update( TWO_LONG_BLOCKS, 77, TWO_LONG_BLOCKS.length - 77 );
			assertArrayEquals( whole, digest.finish(), digest.getAlgorithmName() );
		}
	}

	@Test
	void factoryFindsDigestsByNameOidAndUri() throws Exception
	{
		// Names match regardless of case and hyphen.
		assertEquals( "SHA-256", DigestFactory.forName( "sha256" ).getAlgorithmName() );
		assertEquals( "SHA-512", DigestFactory.forName( "Sha-512" ).getAlgorithmName() );
		assertEquals( "SHA-384", DigestFactory.forOid( new Sha384Digest().getDigestAlgorithmId() ).getAlgorithmName() );
		assertEquals( "MD5", DigestFactory.forOid( new MD5Digest().getDigestAlgorithmId() ).getAlgorithmName() );
		assertEquals( "RIPEMD-160", DigestFactory.forXmlUri( "http://www.w3.org/2001/04/xmlenc#ripemd160" ).getAlgorithmName() );
		UnsupportedAlgorithmException ex = assertThrows( UnsupportedAlgorithmException.class, () -> DigestFactory.forName( "whirlpool" ) );
		assertEquals( "whirlpool", ex.getAlgorithmName() );
		// Md4Digest exists, yet its OID is refused by the factory.
		assertThrows( UnsupportedAlgorithmException.class, () -> DigestFactory.forOid( new Md4Digest().getDigestAlgorithmId() ) );
	}

	@Test
	void hmacMatchesRfcVectors()
	{
		byte[] jefe = "Jefe".getBytes( StandardCharsets.US_ASCII );
		byte[] question = "what do ya want for nothing?".getBytes( StandardCharsets.US_ASCII );
		// computeMac takes the data first, then the key.
		assertArrayEquals( hex( "effcdf6ae5eb2fa2d27416d5f184df9c259a7c79" ), new Hmac( new Sha1Digest() ).computeMac( question, jefe ) );
		assertArrayEquals( hex( "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843" ), new Hmac( new Sha256Digest() ).computeMac( question, jefe ) );
		// a key longer than the block is hashed first
		byte[] longKey = new byte[131];
		java.util.Arrays.fill( longKey, (byte) 0xaa );
		byte[] data = "Test Using Larger Than Block-Size Key - Hash Key First".getBytes( StandardCharsets.US_ASCII );
		assertArrayEquals( hex( "60e431591ee0b67f0d8a26aacbf5b77f8e0bc6213728c5140546040f0ee37f54" ), new Hmac( new Sha256Digest() ).computeMac( data, longKey ) );
	}

	@Test
	void expiredHashAlgorithmIsReported()
	{
		java.util.Vector<StatusMessage> messages = new java.util.Vector<StatusMessage>();
		// MD5 is reported as expired with code 6027 even with no dates given.
		new MD5Digest().checkValidity( null, null, -1, -1, true, messages );
		assertEquals( 1, messages.size() );
		assertEquals( 6027, messages.get( 0 ).getCode() );
		// setCutoff is static, so the later cutoff is cleared in finally and does not carry into
		// other tests.
		Sha1Digest.setCutoff( new java.util.GregorianCalendar( 2100, 0, 1 ).getTime() );
		try
		{
			messages.clear();
			new Sha1Digest().checkValidity( null, null, -1, -1, true, messages );
			assertTrue( messages.isEmpty() );
		}
		finally
		{
			Sha1Digest.setCutoff( null );
		}
	}
}
