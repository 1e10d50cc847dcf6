/*
 * Runs SignatureVerifier.verifySignature on CMS and PDF signatures and checks the overall status,
 * single message codes, OCSP handling, time stamps, HTML escaping and procuration output. settings
 * builds a fresh validator that trusts the CA root and the TSA root on each call. report fixes
 * every argument except the signature, the detached content and the OcspResponseProvider; verify
 * reduces it to getStatus, and message picks out one code. Two tests start an HttpServer on a
 * loopback port and stop it in finally, so a failed assertion does not leave the port bound.
 */
package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The verify job on CMS signatures made by openssl (src/test/resources/cms): result 1 for a
 * signature whose chain ends at the trusted root, 2 when the detached content differs, and 7 when
 * the OCSP response for the signer's certificate says revoked (signed-revoked.p7s, signer 0x1002).
 * Signature time stamps come from the time stamp server stand-in (stubs/tsa) with a TSA
 * certificate (tsa.pem, tsa-key.pem) under a trusted root of its own (tsa-root.der);
 * signed-procuration.p7s is signed by a self-signed certificate with a procuration (1.3.36.8.3.2:
 * "Prokura" for O=Muster GmbH, L=Berlin).
 */
class SignatureVerifierTest {

	private static byte[] read(String name) throws Exception {
		try (InputStream in = SignatureVerifierTest.class.getResourceAsStream("/cms/" + name)) {
			return in.readAllBytes();
		}
	}

	private static SignerSettingsProvider settings() throws Exception {
		// Both roots go into one table, so a signer chain and a TSA chain can each end at a
		// trusted certificate.
		Hashtable<IssuerSerial, X509Certificate2[]> trusted = new Hashtable<IssuerSerial, X509Certificate2[]>();
		CertStackLoader.registerTrustedCertificate(trusted, read("ca.der"), null, null, null);
		CertStackLoader.registerTrustedCertificate(trusted, read("tsa-root.der"), null, null, null);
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

	/**
	 * content is null for embedded signatures and the message bytes for detached ones; a null ocsp
	 * means the caller supplies no responses.
	 */
	private static ValidationReport report(byte[] signature, byte[] content, OcspResponseProvider ocsp) throws Exception {
		return SignatureVerifier.verifySignature(settings(), signature, null, "test", content, null, null, null, null, null, 0,
				ocsp, true, true, 0, null, null, false, null, true, true, true, new Date());
	}

	private static int verify(String signature, byte[] content, OcspResponseProvider ocsp) throws Exception {
		return report(read(signature), content, ocsp).getStatus();
	}

	/** The report's first message with the given code, or null. */
	private static StatusMessage message(ValidationReport report, int code) {
		// The scan follows report order and returns on the first match, so a later message with
		// the same code is never seen.
		for (Object m : report.getReports())
			if (((StatusMessage) m).getCode() == code) return (StatusMessage) m;
		return null;
	}

	@Test
	void cmsSignaturesVerifyAgainstTheirContent() throws Exception {
		byte[] message = read("message.txt");
		assertEquals(1, verify("signed-embedded.p7s", null, null));
		assertEquals(1, verify("signed-detached.p7s", message, null));
		// Flipping one bit of byte 3 on a copy keeps the shared message intact. The detached
		// digest then no longer matches, and the status becomes 2.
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
				// The match is an exact byte comparison with signer.der; every other certificate
				// passed in is answered with ocsp-revoked.der.
				return Arrays.equals(certificate, signer) ? good : revoked;
			}
		};
		assertEquals(1, verify("signed-embedded.p7s", null, ocsp));
		assertEquals(7, verify("signed-revoked.p7s", null, ocsp));
	}

	@Test
	void onlineCheckWithoutOcspSettingsAsksTheResponderOfTheIssuer() throws Exception {
		final byte[] good = read("ocsp-good.der");
		// Port 0 lets the system choose a free port. The handler reads and ignores the request,
		// then always answers with the good response.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, good.length);
			exchange.getResponseBody().write(good);
			exchange.close();
		});
		server.start();
		try {
			X509Certificate2 ca = new X509Certificate2(read("ca.der"));
			NamedSetting responder = new NamedSetting();
			responder.setName("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			Hashtable<IssuerSerial, NamedSetting> byIssuer = new Hashtable<IssuerSerial, NamedSetting>();
			// The responder URL is keyed by the CA's subject name with a null serial, so
			// certificates issued by that CA are looked up under it.
			byIssuer.put(new IssuerSerial(ca.getSubjectName(), null), responder);
			OcspResponse response = new OcspResponse();
			new SigningContext(byIssuer, null, 0, 0, null).checkCertificate(new X509Certificate2(read("signer.der")), ca, response,
					settings().findSigner(null));
			// Status 0 in the OcspResponse is what the good response from the local server must
			// yield.
			assertEquals(0, response.getStatus());
		} finally {
			server.stop(0);
		}
	}

	@Test
	void signatureTimeStampsOfCmsAndPdfSignaturesAreValid() throws Exception {
		// The time stamp server takes file paths for its certificate and key, so the resource
		// directory is resolved on disk.
		Path dir = Path.of(SignatureVerifierTest.class.getResource("/cms/tsa.pem").toURI()).getParent();
		HttpServer server = tsa.TimeStampServer.start(0, dir.resolve("tsa.pem").toString(), dir.resolve("tsa-key.pem").toString());
		try (InputStream pdf = SignatureVerifierTest.class.getResourceAsStream("/pdf/signed.pdf")) {
			for (byte[] signed : new byte[][] { read("signed-embedded.p7s"), pdf.readAllBytes() }) {
				// as the signing dialog adds the time stamp: over getSignatureValueBytes, then addTimeStamp
				Signature signature = TimeStampParser.parse(signed, null, false);
				TimeStampRequester2 requester = new SignedTimeStampRequester(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/",
						null, 0, 0, new SecureRandom(), -1, null, null);
				// The token covers the value bytes of signer 0 and is added to that same signer;
				// both indexes must agree.
				signature.addTimeStamp(requester.requestTimeStamp(signature.getSignatureValueBytes(0), null), 0);
				ValidationReport report = report(signature.getEncoded(), null, null);
				// Code 4002 must appear and code 6020 must not, for both the CMS and the PDF pass.
				assertNotNull(message(report, 4002), "the time stamp over the signature is valid");
				assertNull(message(report, 6020));
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	void pdfSignatureWithoutLocationReportsNoLocation() throws Exception {
		try (InputStream pdf = SignatureVerifierTest.class.getResourceAsStream("/pdf/signed.pdf")) {
			assertNull(message(report(pdf.readAllBytes(), null, null), 1026));
		}
	}

	@Test
	void reportEscapesTheCallersTextButNotTheMessagesOfTheTable() throws Exception {
		Vector<StatusMessage> messages = new Vector<StatusMessage>();
		// The table text of code 1001 with 5002 already holds HTML entities and must pass through
		// as it is. The caller's free text under 1027 must come out escaped.
		messages.add(new StatusMessage(1001, 5002));
		messages.add(new StatusMessage(1027, "<b>A & B</b>"));
		String report = SignatureVerifier.generateHtmlReport(messages);
		assertTrue(report.contains("Zertifikatspr&uuml;fung"), report);
		assertTrue(report.contains("&lt;b&gt;A &amp; B&lt;/b&gt;"), report);
	}

	@Test
	void procurationOfTheSignerCertificateIsReported() throws Exception {
		// If code 1018 is missing, message returns null and getDescription throws, instead of the
		// assertion failing.
		String procuration = message(report(read("signed-procuration.p7s"), null, null), 1018).getDescription();
		assertTrue(procuration.startsWith("Prokura, Muster GmbH"), procuration);
	}
}
