package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import welroren.cryptolib.SoftKey;

import org.junit.jupiter.api.Test;

/**
 * A software key made by openssl (RSA 2048, self-signed certificate, PKCS#12 with password
 * "Geheim123", in src/test/resources/card/): it signs with the right password, and the JDK verifies
 * the signature with the certificate; a wrong password is refused. Likewise openssl's encrypted
 * PKCS#8 keys of cms/signer-key.p8.
 */
class SoftKeyReaderTest {

	private static String resourcePath(String name) throws Exception {
		return new File(SoftKeyReaderTest.class.getResource("/card/" + name).toURI()).getPath();
	}

	@Test
	void signsWithRightPassword() throws Exception {
		SoftKeyReader reader = new SoftKeyReader((String[]) null, resourcePath("softkey.p12"), "Geheim123", "softkey");

		assertSignsFor(reader, "/card/softkey-cert.der");
	}

	/**
	 * openssl's encrypted PKCS#8 keys with their certificate: PKCS#12 PBE (SHA-1, 3DES) takes the
	 * password as a BMPString, PBES1 (MD5, DES) its bytes as they are.
	 */
	@Test
	void opensslPkcs8KeysOpenUnderPkcs12PbeAndPbes1() throws Exception {
		File dir = Files.createTempDirectory("pkcs8").toFile();
		String key = new File(SoftKeyReaderTest.class.getResource("/cms/signer-key.p8").toURI()).getPath();
		byte[] cert = SoftKeyReaderTest.class.getResourceAsStream("/cms/signer.der").readAllBytes();
		CmsTest.openssl(dir, "pkcs8", "-topk8", "-inform", "DER", "-in", key, "-v1", "PBE-SHA1-3DES",
				"-passout", "pass:Geheim123", "-outform", "DER", "-out", "3des.p8");
		CmsTest.openssl(dir, "pkcs8", "-topk8", "-provider", "legacy", "-provider", "default", "-inform", "DER", "-in", key,
				"-v1", "PBE-MD5-DES", "-passout", "pass:Geheim123", "-outform", "DER", "-out", "md5des.p8");
		for (String name : new String[] { "3des.p8", "md5des.p8" }) {
			byte[] encrypted = Files.readAllBytes(new File(dir, name).toPath());
			assertSignsFor(new SoftKeyReader(new SoftKey(encrypted, cert), "Geheim123"), "/cms/signer.der");
		}
	}

	private static void assertSignsFor(SoftKeyReader reader, String certificate) throws Exception {
		byte[] data = "Zu signierende Daten".getBytes(StandardCharsets.UTF_8);
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
		byte[] signature = reader.signHashWithData(hash, PkcsPadding.hashToPkcs1Sha256(hash), new Sha256Digest(), false, null);

		X509Certificate cert;
		try (InputStream in = SoftKeyReaderTest.class.getResourceAsStream(certificate)) {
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

	@Test
	void keyFileWriteThatFailsIsReportedAsFailed() {
		assertFalse(FileUtil.writeLines("/dev/full", new byte[][] { "key".getBytes(StandardCharsets.UTF_8) }));
	}
}
