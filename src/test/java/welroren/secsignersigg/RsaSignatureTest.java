package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class RsaSignatureTest
{
	private static byte[] resource( String name ) throws IOException
	{
		try ( InputStream in = RsaSignatureTest.class.getResourceAsStream( "/crypto/" + name ) )
		{
			return in.readAllBytes();
		}
	}

	private static RsaPublicKey publicKey() throws IOException
	{
		String modulus = new String( resource( "rsa-modulus.hex" ), StandardCharsets.US_ASCII ).trim();
		// The modulus is hex text; trim drops a trailing newline that BigInteger would reject.
		return new RsaPublicKey( new BigInteger( modulus, 16 ), BigInteger.valueOf( 65537 ) );
	}

	private static byte[] sha256( byte[] data )
	{
		Sha256Digest digest = new Sha256Digest();
		digest.update( data );
		return digest.digest();
	}

	private static final ASN1ObjectIdentifier SHA256 = new ASN1ObjectIdentifier( ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1 );

	@Test
	void opensslPkcs1SignatureVerifiesAndAChangedOneFails() throws Exception
	{
		byte[] hash = sha256( resource( "message.txt" ) );
		byte[] signature = resource( "rsa-pkcs1-sha256.sig" );
		// Salt length -1 is passed for the PKCS#1 v1.5 signature, while the PSS test passes 32.
		assertTrue( RsaPssVerifier.verify( signature, hash, -1, SHA256, publicKey() ) );

		byte[] changed = signature.clone();
		// One flipped bit in the signature, and one in the expected hash, must each make
		// verification fail.
		changed[40] ^= 1;
		assertFalse( RsaPssVerifier.verify( changed, hash, -1, SHA256, publicKey() ) );
		byte[] otherHash = hash.clone();
		otherHash[0] ^= 1;
		assertFalse( RsaPssVerifier.verify( signature, otherHash, -1, SHA256, publicKey() ) );
		// the DigestInfo names SHA-256, so another expected hash algorithm is refused
		assertFalse( RsaPssVerifier.verify( signature, hash, -1, new Sha512Digest().getDigestAlgorithmId(), publicKey() ) );
	}

	@Test
	void opensslPssSignatureVerifiesAndAChangedOneFails() throws Exception
	{
		byte[] hash = sha256( resource( "message.txt" ) );
		byte[] signature = resource( "rsa-pss-sha256.sig" );
		// 32 is the salt length, equal to the 32-byte SHA-256 output.
		assertTrue( RsaPssVerifier.verify( signature, hash, 32, SHA256, publicKey() ) );

		byte[] changed = signature.clone();
		changed[100] ^= 1;
		assertFalse( RsaPssVerifier.verify( changed, hash, 32, SHA256, publicKey() ) );
		byte[] otherHash = hash.clone();
		// Here the last hash byte is changed, where the PKCS#1 test changed the first.
		otherHash[31] ^= 1;
		assertFalse( RsaPssVerifier.verify( signature, otherHash, 32, SHA256, publicKey() ) );
	}
}
