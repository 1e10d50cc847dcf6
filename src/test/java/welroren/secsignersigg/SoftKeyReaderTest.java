package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

/**
 * A software key made by openssl (RSA 2048, self-signed certificate, PKCS#12 with password
 * "Geheim123", in src/test/resources/card/): it signs with the right password, and the JDK verifies
 * the signature with the certificate; a wrong password is refused.
 */
class SoftKeyReaderTest {

	private static String resourcePath(String name) throws Exception {
		return new File(SoftKeyReaderTest.class.getResource("/card/" + name).toURI()).getPath();
	}

	@Test
	void signsWithRightPassword() throws Exception {
		SoftKeyReader reader = new SoftKeyReader((String[]) null, resourcePath("softkey.p12"), "Geheim123", "softkey");

		byte[] data = "Zu signierende Daten".getBytes(StandardCharsets.UTF_8);
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
		byte[] signature = reader.signHashWithData(hash, PkcsPadding.hashToPkcs1Sha256(hash), new Sha256Digest(), false, null);

		X509Certificate cert;
		try (InputStream in = SoftKeyReaderTest.class.getResourceAsStream("/card/softkey-cert.der")) {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(cert.getPublicKey());
		verifier.update(data);
		assertTrue(verifier.verify(signature));
	}

	@Test
	void refusesWrongPassword() throws Exception {
		String path = resourcePath("softkey.p12");
		SecPkiException e = assertThrows(SecPkiException.class, () -> new SoftKeyReader((String[]) null, path, "Falsch999", "softkey"));
		assertEquals(306, e.getStatusCode());
	}
}
