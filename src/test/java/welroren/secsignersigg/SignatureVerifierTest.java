package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * The verify job on CMS signatures made by openssl (src/test/resources/cms): result 1 for a
 * signature whose chain ends at the trusted root, 2 when the detached content differs, and 7 when
 * the OCSP response for the signer's certificate says revoked (signed-revoked.p7s, signer 0x1002).
 */
class SignatureVerifierTest {

	private static byte[] read(String name) throws Exception {
		try (InputStream in = SignatureVerifierTest.class.getResourceAsStream("/cms/" + name)) {
			return in.readAllBytes();
		}
	}

	private static SignerSettingsProvider settings() throws Exception {
		Hashtable<IssuerSerial, X509Certificate2[]> trusted = new Hashtable<IssuerSerial, X509Certificate2[]>();
		CertStackLoader.registerTrustedCertificate(trusted, read("ca.der"), null, null, null);
		final CertChainValidator validator = new CertChainValidator(new CaCertsAndInfo(trusted, null, null));
		return new SignerSettingsProvider() {
			public CertChainValidator findSigner(Long id) {
				return validator;
			}

			public SigningContext getSettings() {
				return new SigningContext(new Hashtable(), null, 0, 0, new SecSignerSettings(new PropertiesStore()));
			}

			public boolean isChainValid() {
				return true;
			}

			public boolean isOcspEnabled() {
				return false;
			}
		};
	}

	private static int verify(String signature, byte[] content, OcspResponseProvider ocsp) throws Exception {
		return SignatureVerifier.verifySignature(settings(), read(signature), null, "test", content, null, null, null, null, null, 0,
				ocsp, true, true, 0, null, null, false, null, true, true, true, new Date()).getStatus();
	}

	@Test
	void cmsSignaturesVerifyAgainstTheirContent() throws Exception {
		byte[] message = read("message.txt");
		assertEquals(1, verify("signed-embedded.p7s", null, null));
		assertEquals(1, verify("signed-detached.p7s", message, null));
		byte[] changed = message.clone();
		changed[3] ^= 0x01;
		assertEquals(2, verify("signed-detached.p7s", changed, null));
	}

	@Test
	void revokedSignerCertificateFailsTheOcspCheck() throws Exception {
		final byte[] signer = read("signer.der");
		final byte[] good = read("ocsp-good.der"), revoked = read("ocsp-revoked.der");
		OcspResponseProvider ocsp = new OcspResponseProvider() {
			public byte[] getOcspResponse(byte[] certificate) {
				return Arrays.equals(certificate, signer) ? good : revoked;
			}
		};
		assertEquals(1, verify("signed-embedded.p7s", null, ocsp));
		assertEquals(7, verify("signed-revoked.p7s", null, ocsp));
	}
}
