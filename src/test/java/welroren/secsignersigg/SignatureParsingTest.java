/*
 * Checks that TimeStampParser picks the signature type from the bytes alone, and that the verify
 * report lists a signer-supplied document file name under exactly one code. The helper signed
 * builds a CMS in three steps: SignedData.generate makes a SignerInfo, a raw RSA key outside the
 * class signs its value, and attachSignature puts the result back. The second test signs a bare
 * CMS and a PDF this way, then runs each through SignatureVerifier.verifySignature.
 */
package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/**
 * A signature handed in for verification or time stamping is parsed by its content: a signed PDF,
 * an XML signature or a CMS SignedData.
 */
class SignatureParsingTest
{
	/**
	 * The leading "/" resolves the name from the classpath root; a missing resource gives a null
	 * stream, so readAllBytes throws NullPointerException.
	 */
	private static byte[] read( String name ) throws IOException
	{
		try ( InputStream in = SignatureParsingTest.class.getResourceAsStream( name ) )
		{
			return in.readAllBytes();
		}
	}

	@Test
	void eachKindOfSignatureGetsItsParser() throws Exception
	{
		Signature cms = TimeStampParser.parse( read( "/cms/signed-embedded.p7s" ), null, false );
		assertTrue( cms instanceof SignedData );
		// An embedded CMS over message.txt has one signer, and getContent must return the
		// encapsulated bytes unchanged.
		assertEquals( 1, cms.getSignatureCount() );
		assertArrayEquals( read( "/cms/message.txt" ), cms.getContent() );

		// The same entry point with PDF and XML input must return other container types, so the
		// choice comes from the content and not from a caller-given type.
		assertTrue( TimeStampParser.parse( read( "/pdf/signed.pdf" ), null, false ) instanceof PdfDocument2 );
		assertTrue( TimeStampParser.parse( read( "/xml/signed-enveloped.xml" ), null, false ) instanceof XmlSignatureContainer );
	}

	/** A CMS signed with the test key (cms/signer.der), naming the document file as SignUnit does (friendlyName). */
	private static byte[] signed( SignedData signedData, byte[] digest, String fileName ) throws Exception
	{
		// One Sha256Digest instance goes to both generate and wrapWithDigest, so the padded value
		// names the algorithm the SignerInfo declares.
		Digest sha256 = new Sha256Digest();
		SignerInfo signerInfo = signedData.generate( true, digest, sha256, false, new X509Certificate2( read( "/cms/signer.der" ) ), true,
				new Date(), null, fileName, false, null, null, null );
		// NONEwithRSA hashes nothing, so the bytes given to update must already be the encoded
		// value that wrapWithDigest builds from the SignerInfo.
		java.security.Signature rsa = java.security.Signature.getInstance( "NONEwithRSA" );
		// The key file is read as plain PKCS#8, so it must hold no encryption.
		rsa.initSign( KeyFactory.getInstance( "RSA" ).generatePrivate( new PKCS8EncodedKeySpec( read( "/cms/signer-key.p8" ) ) ) );
		rsa.update( PkcsPadding.wrapWithDigest( signerInfo.getSignature(), sha256 ) );
		signedData.attachSignature( signerInfo, rsa.sign(), false );
		return signedData.getEncoded();
	}

	@Test
	void theVerifyReportShowsTheDocumentFileNameOfCmsAndPdfSignaturesUnderItsLabel() throws Exception
	{
		PdfDocument pdf = new PdfDocument( read( "/pdf/plain.pdf" ) );
		byte[] signedRange = pdf.prepare( 8000, "PDF Test Signer", new Date() );
		// The PDF's signed byte range is hashed here, and SignedData gets only that digest with
		// null content, giving a detached CMS for insertSignature.
		pdf.insertSignature( signed( new SignedData( null, null ), MessageDigest.getInstance( "SHA-256" ).digest( signedRange ), "plain.pdf" ) );
		// The first CMS embeds message.txt and passes a null digest; the second entry is the whole
		// PDF after insertion. fileNames[i] must stay paired with signatures[i].
		byte[][] signatures = { signed( new SignedData( read( "/cms/message.txt" ), null ), null, "message.txt" ), pdf.getData() };
		String[] fileNames = { "message.txt", "plain.pdf" };

		// An empty trust table is enough here because only the file name message is checked, not
		// the chain result.
		final CertChainValidator validator = new CertChainValidator( new CaCertsAndInfo( new Hashtable(), null, null ) );
		SignerSettingsProvider settings = new SignerSettingsProvider()
		{
			public CertChainValidator findSigner( Long id ) { return validator; }
			public SigningContext getSettings() { return new SigningContext( new Hashtable(), null, 0, 0, new SecSignerSettings( new PropertiesStore() ) ); }
			public boolean isChainValid() { return true; }
			public boolean isOcspEnabled() { return false; }
		};
		for ( int i = 0; i < signatures.length; i++ )
		{
			ValidationReport report = SignatureVerifier.verifySignature( settings, signatures[i], null, "test", null, null, null, null, null, null, 0,
					null, true, true, 0, null, null, false, null, true, true, true, new Date() );
			// 1014 is "Document file name according to signer"; the name shows under no other label
			Vector<Integer> codes = new Vector<Integer>();
			// This collects the code of every message whose description equals the file name. The
			// assertion demands exactly one, code 1014, so the same name under a second label also
			// fails.
			for ( Object m : report.getReports() )
				if ( fileNames[i].equals( ( (StatusMessage) m ).getDescription() ) )
					codes.add( ( (StatusMessage) m ).getCode() );
			assertEquals( List.of( 1014 ), codes, fileNames[i] );
		}
	}
}
