package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * XML signatures checked by XmlSignature: an enveloped RSA-SHA256 signature made by xmlsec1, and an
 * enveloped XAdES signature made here with a software key (the key and certificate of the xmlsec1
 * signature). Both verify, and fail once a signed element changes. A XAdES signature by the CMS
 * test signer (src/test/resources/cms) names that signer's serial number next to its issuer.
 */
class XmlSignatureTest
{
	/**
	 * Reads a file from the /xml/ test resources. A missing file gives a null stream, so
	 * readAllBytes fails with a NullPointerException.
	 */
	private static byte[] resource( String name ) throws Exception
	{
		try ( InputStream in = XmlSignatureTest.class.getResourceAsStream( "/xml/" + name ) )
		{
			return in.readAllBytes();
		}
	}

	private static boolean verify( byte[] document ) throws Exception
	{
		XmlSignatureContainer container = new XmlSignatureContainer( XmlParser.parse( document, null, false ) );
		return container.getCurrentSignature().verify( 0, null, null, true, new Vector<StatusMessage>() );
	}

	@Test
	void xmlsecSignatureVerifiesAndFailsOnceChanged() throws Exception
	{
		String signed = new String( resource( "signed-enveloped.xml" ), StandardCharsets.UTF_8 );
		assertTrue( verify( signed.getBytes( StandardCharsets.UTF_8 ) ) );
		// String.replace changes every "Gadget", so the signed content no longer matches its
		// digest.
		assertFalse( verify( signed.replace( "Gadget", "Gizmo" ).getBytes( StandardCharsets.UTF_8 ) ) );
	}

	@Test
	void signedXadesDocumentVerifiesAndFailsOnceChanged() throws Exception
	{
		XmlElement document = XmlParser.parse( resource( "c14n-input.xml" ) );
		// The PEM file is turned into DER here, because X509Certificate2 is built from the encoded
		// bytes.
		byte[] certBytes = CertificateFactory.getInstance( "X.509" ).generateCertificate( XmlSignatureTest.class.getResourceAsStream( "/xml/cert.pem" ) ).getEncoded();
		X509Certificate2 cert = new X509Certificate2( certBytes );
		PrivateKey key = KeyFactory.getInstance( "RSA" ).generatePrivate( new PKCS8EncodedKeySpec( resource( "signer-key.der" ) ) );

		XmlSignature signature = new XmlSignature( "ds", null, "", new Sha256Digest(), false, "rsa", new Date(), true, true );
		// The reference "" names the whole document, which by now holds the Signature element, so
		// the signature is enveloped.
		document.appendElement( signature.getSignatureElement() );
		signature.addReference( "", new Sha256Digest(), true, null );
		signature.addSigningCertificate( cert, null );
		byte[] hash = signature.computeSignedInfo( true );
		// DigestInfo of SHA-256 followed by the hash, signed with PKCS#1 v1.5
		byte[] prefix = { 0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20 };
		// NONEwithRSA adds the PKCS#1 padding but neither hashes nor wraps, so prefix and hash go
		// in as they are: 19 + 32 = 51 bytes.
		java.security.Signature rsa = java.security.Signature.getInstance( "NONEwithRSA" );
		rsa.initSign( key );
		rsa.update( prefix );
		rsa.update( hash );
		signature.populateSignature( rsa.sign(), cert, null, null );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Writer writer = new BufferedWriter( new OutputStreamWriter( out, StandardCharsets.UTF_8 ) );
		document.writeTo( writer );
		// Closing flushes the BufferedWriter; read out before this and the end of the document
		// would be missing.
		writer.close();
		String signed = out.toString( StandardCharsets.UTF_8 );
		XmlSignatureContainer container = new XmlSignatureContainer( XmlParser.parse( out.toByteArray() ) );
		// The reparsed document must hold exactly the one signature added above.
		assertEquals( 1, container.getSignatureCount() );
		assertTrue( container.getCurrentSignature().verify( 0, null, null, true, new Vector<StatusMessage>() ) );
		// The written document escapes the & of "Text & more", so the text is matched in its
		// escaped form.
		assertFalse( verify( signed.replace( "Text &amp; more", "Text &amp; less" ).getBytes( StandardCharsets.UTF_8 ) ) );
	}

	@Test
	void issuerSerialsNameTheSignerCertificatesSerialNumber() throws Exception
	{
		X509Certificate2 signer, issuer;
		try ( InputStream s = XmlSignatureTest.class.getResourceAsStream( "/cms/signer.der" );
				InputStream i = XmlSignatureTest.class.getResourceAsStream( "/cms/ca.der" ) )
		{
			signer = new X509Certificate2( s.readAllBytes() );
			issuer = new X509Certificate2( i.readAllBytes() );
		}
		// as SignUnit builds a XAdES signature when the issuer certificate is known
		XmlElement document = XmlParser.parse( resource( "c14n-input.xml" ) );
		XmlSignature signature = new XmlSignature( "ds", null, "", new Sha256Digest(), false, "rsa", new Date(), true, false );
		document.appendElement( signature.getSignatureElement() );
		signature.addReference( "", new Sha256Digest(), true, null );
		signature.addSigningCertificate( signer, issuer );
		signature.computeSignedInfo( true );
		// Only the serial numbers are checked, so the signature value is never verified; 384 zero
		// bytes just fill the field.
		signature.populateSignature( new byte[384], signer, issuer, null );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Writer writer = new BufferedWriter( new OutputStreamWriter( out, StandardCharsets.UTF_8 ) );
		document.writeTo( writer );
		writer.close();
		// KeyInfo's X509IssuerSerial and the IssuerSerial of the XAdES SigningCertificate
		Matcher serials = Pattern.compile( "<ds:X509SerialNumber>([^<]*)<" ).matcher( out.toString( StandardCharsets.UTF_8 ) );
		int count = 0;
		// Every serial found must be the signer's, none the issuer's.
		for ( ; serials.find(); count++ )
			assertEquals( signer.getSerialNumber().toString(), serials.group( 1 ) );
		assertEquals( 2, count );
	}
}
