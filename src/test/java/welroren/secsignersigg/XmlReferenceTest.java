package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * Signatures made by xmlsec1 (RSA-SHA256): an enveloped one with inclusive C14N, one with an
 * XPath transform and one with an XPath filter 2 transform and exclusive C14N. The Reference digest and the canonical SignedInfo
 * computed here must match them, and a changed signed element must not.
 */
class XmlReferenceTest
{
	private static byte[] resource( String name ) throws Exception
	{
		try ( InputStream in = XmlReferenceTest.class.getResourceAsStream( "/xml/" + name ) )
		{
			return in.readAllBytes();
		}
	}

	/** Applies the transforms of the Reference and compares the digest of the canonical data. */
	private static boolean referenceMatches( byte[] document ) throws Exception
	{
		XmlElement root = XmlParser.parse( document );
		XmlElement signature = XPathParser.selectFirstElement( root, "//dsig:Signature" );
		XmlElement signedInfo = signature.getElement( null, "SignedInfo" );
		XmlReference reference = new XmlReference( signedInfo.getElement( null, "Reference" ), signature.getNamespace(), new HashMap<String, XmlElement>() );
		NodeSet nodes = reference.applyTransforms();
		// The canonical form of the transformed nodes is hashed as UTF-8 and compared with the
		// DigestValue.
		String c14n = ( (XmlElement) nodes.nodeAt( 0 ) ).serialize( nodes, new HashMap<String, String>(), reference.isWithComments() ? 2 : 3 );
		byte[] digest = MessageDigest.getInstance( "SHA-256" ).digest( c14n.getBytes( StandardCharsets.UTF_8 ) );
		return Arrays.equals( reference.getDigestValue(), digest );
	}

	@Test
	void referenceDigestOfEnvelopedSignatureVerifies() throws Exception
	{
		assertTrue( referenceMatches( resource( "signed-enveloped.xml" ) ) );
	}

	@Test
	void referenceDigestFailsOnceASignedElementChanges() throws Exception
	{
		// "Gadget" lies in the signed content, so changing it must change the digest.
		String changed = new String( resource( "signed-enveloped.xml" ), StandardCharsets.UTF_8 ).replace( "Gadget", "Gizmo" );
		assertFalse( referenceMatches( changed.getBytes( StandardCharsets.UTF_8 ) ) );
	}

	@Test
	void xpathFilter2SubtractsTheSignatureAndTheFilteredElement() throws Exception
	{
		String signed = new String( resource( "signed-filter2.xml" ), StandardCharsets.UTF_8 );
		assertTrue( referenceMatches( signed.getBytes( StandardCharsets.UTF_8 ) ) );
		// The filter 2 transform removes the "internal" element, so changing it keeps the digest,
		// while "Widget" stays signed.
		assertTrue( referenceMatches( signed.replace( "internal", "external" ).getBytes( StandardCharsets.UTF_8 ) ) );
		assertFalse( referenceMatches( signed.replace( "Widget", "Wodget" ).getBytes( StandardCharsets.UTF_8 ) ) );
	}

	@Test
	void xpathTransformKeepsTheNodesOutsideTheSignature() throws Exception
	{
		String signed = new String( resource( "signed-xpath.xml" ), StandardCharsets.UTF_8 );
		assertTrue( referenceMatches( signed.getBytes( StandardCharsets.UTF_8 ) ) );
		assertFalse( referenceMatches( signed.replace( "Gadget", "Gizmo" ).getBytes( StandardCharsets.UTF_8 ) ) );
	}

	@Test
	void canonicalSignedInfoMatchesTheSignatureValue() throws Exception
	{
		// Each file uses its own mode: inclusive (2) for the enveloped signature, exclusive (3)
		// for the filter 2 one.
		assertTrue( signedInfoVerifies( "signed-enveloped.xml", 2 ) );
		assertTrue( signedInfoVerifies( "signed-filter2.xml", 3 ) );
	}

	/** Verifies the RSA-SHA256 signature value over the canonical SignedInfo written in the given mode. */
	private static boolean signedInfoVerifies( String file, int mode ) throws Exception
	{
		XmlElement root = XmlParser.parse( resource( file ) );
		XmlElement signature = XPathParser.selectFirstElement( root, "//dsig:Signature" );
		XmlElement signedInfo = signature.getElement( null, "SignedInfo" );
		NodeSet nodes = signedInfo.getDescendants();
		// SignedInfo itself is put in front so that its own tags are part of the signed bytes.
		nodes.prependNode( signedInfo );
		byte[] c14n = signedInfo.serialize( nodes, new HashMap<String, String>(), mode ).getBytes( StandardCharsets.UTF_8 );
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance( "X.509" ).generateCertificate( XmlReferenceTest.class.getResourceAsStream( "/xml/cert.pem" ) );
		java.security.Signature rsa = java.security.Signature.getInstance( "SHA256withRSA" );
		rsa.initVerify( cert.getPublicKey() );
		rsa.update( c14n );
		String value = signature.getElement( null, "SignatureValue" ).getTextContent();
		// The MIME decoder accepts line breaks inside the SignatureValue text.
		return rsa.verify( java.util.Base64.getMimeDecoder().decode( value ) );
	}
}
