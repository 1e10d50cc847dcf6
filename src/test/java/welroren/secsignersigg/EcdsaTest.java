package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

class EcdsaTest
{
	private static byte[] resource( String name ) throws IOException
	{
		try ( InputStream in = EcdsaTest.class.getResourceAsStream( "/crypto/" + name ) )
		{
			// A missing resource makes getResourceAsStream return null, so the test fails here
			// with a NullPointerException.
			return in.readAllBytes();
		}
	}

	private static byte[] sha256( byte[] data )
	{
		Sha256Digest digest = new Sha256Digest();
		digest.update( data );
		return digest.digest();
	}

	@Test
	void opensslP256SignatureVerifiesAndAChangedHashFails() throws Exception
	{
		// P-256 is looked up by its named-curve OID, the curve of the key and signature resources.
		EllipticCurve curve = EllipticCurve.parse( new ASN1ObjectIdentifier( ASN1ObjectIdentifier.oid1_2_840_10045_3_1_7 ) );
		EcParameters publicKey = new EcParameters( curve, resource( "ecdsa-p256-public.bin" ) );
		Asn1Collection signature = (Asn1Collection) DerDecoder.parseBytes( resource( "ecdsa-p256-sha256.sig" ) );
		byte[] hash = sha256( resource( "message.txt" ) );

		ECDSASigner verifier = new ECDSASigner( curve );
		assertTrue( verifier.verify( signature, hash, publicKey ) );
		// One flipped bit of the hash must make the same signature fail.
		hash[0] ^= 1;
		assertFalse( verifier.verify( signature, hash, publicKey ) );
	}

	@Test
	void ownSignatureVerifiesOnlyWithItsKey() throws Exception
	{
		EllipticCurve curve = new PrimeCurveDefinition();
		EllipticKeyPair keys = curve.generateKeyPair();
		EllipticKeyPair otherKeys = curve.generateKeyPair();
		byte[] hash = sha256( "signed".getBytes( "UTF-8" ) );

		ECDSASigner signer = new ECDSASigner( curve );
		Asn1Collection signature = signer.signAsSequence( keys.getPrivateValue(), hash );
		assertTrue( signer.verify( signature, hash, keys.getPublicPoint() ) );
		// A key pair of the same curve that did not sign must not verify.
		assertFalse( signer.verify( signature, hash, otherKeys.getPublicPoint() ) );
	}

	@Test
	void pointOffTheCurveIsRefused() throws Exception
	{
		EllipticCurve curve = new EcParamsDecoder();
		byte[] point = resource( "ecdsa-p256-public.bin" );
		// Flipping a bit of byte 64 moves the point off the curve, and the constructor must refuse
		// it.
		point[64] ^= 1;
		org.junit.jupiter.api.Assertions.assertThrows( java.text.ParseException.class, () -> new EcParameters( curve, point ) );
	}
}
