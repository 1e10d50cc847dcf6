package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CMS data made by openssl 3 (src/test/resources/cms): a root CA, a signer certificate with its
 * PKCS#8 key, an EC P-256 certificate with its key, SHA-256 signatures of message.txt (cms -sign,
 * embedded and detached), an AES-128 enveloped message for the signer (cms -encrypt), a time stamp
 * reply over message.txt (ts -reply, TSA certificate with critical timeStamping usage) and OCSP
 * responses for a good (0x1001) and a revoked (0x1002, keyCompromise) certificate (ocsp -index).
 * enveloped-ec-oid.p7m is message.txt enveloped for ec.der by this library before RFC 5753's
 * AlgorithmIdentifier, with the key wrap algorithm as a bare object identifier.
 */
class CmsTest {

	@TempDir
	Path tmp;

	private static byte[] read(String name) throws Exception {
		try (InputStream in = CmsTest.class.getResourceAsStream("/cms/" + name)) {
			return in.readAllBytes();
		}
	}

	private static CertChainValidator trustingRoot() throws Exception {
		Hashtable<IssuerSerial, X509Certificate2[]> trusted = new Hashtable<IssuerSerial, X509Certificate2[]>();
		CertStackLoader.registerTrustedCertificate(trusted, read("ca.der"), null, null, null);
		return new CertChainValidator(new CaCertsAndInfo(trusted, null, null));
	}

	/** The card's part of decryption: the raw RSA operation on the encrypted content key. */
	private static byte[] rsaRaw(byte[] encryptedKey) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(read("signer-key.p8")));
		Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
		rsa.init(Cipher.DECRYPT_MODE, key);
		return rsa.doFinal(encryptedKey);
	}

	private static byte[] decrypt(byte[] envelopedData) throws Exception {
		ContentInfo contentInfo = new ContentInfo(new ByteArrayInputStream(envelopedData));
		RecipientInfos recipients = (RecipientInfos) contentInfo.getParsedContent();
		BigInteger serial = new X509Certificate2(read("signer.der")).getSerialNumber();
		for (int i = 0; i < recipients.recipientCount(); i++) {
			if (serial.equals(recipients.getSerialNumber(i)))
				return recipients.decryptContent(rsaRaw(recipients.getEncryptedKey(i)));
		}
		fail("no recipient info for the signer certificate");
		return null;
	}

	/** The card's part for an EC recipient: ECDH of the recipient key with the originator's ephemeral point. */
	private static byte[] ecdhDecrypt(byte[] envelopedData) throws Exception {
		RecipientInfos recipients = (RecipientInfos) new ContentInfo(new ByteArrayInputStream(envelopedData)).getParsedContent();
		assertEquals(1, recipients.recipientCount());
		java.security.interfaces.ECPrivateKey key = (java.security.interfaces.ECPrivateKey) KeyFactory.getInstance("EC")
				.generatePrivate(new PKCS8EncodedKeySpec(read("ec-key.p8")));
		byte[] point = recipients.getOriginatorKey(0);
		assertEquals(65, point.length);
		java.security.spec.ECPoint w = new java.security.spec.ECPoint(new BigInteger(1, java.util.Arrays.copyOfRange(point, 1, 33)),
				new BigInteger(1, java.util.Arrays.copyOfRange(point, 33, 65)));
		javax.crypto.KeyAgreement ecdh = javax.crypto.KeyAgreement.getInstance("ECDH");
		ecdh.init(key);
		ecdh.doPhase(KeyFactory.getInstance("EC").generatePublic(new java.security.spec.ECPublicKeySpec(w, key.getParams())), true);
		return recipients.decryptContent(recipients.unwrapKey(0, ecdh.generateSecret()));
	}

	/** A new folder holding the given resources. */
	private static File folder(String... resources) throws Exception {
		File dir = Files.createTempDirectory("cms").toFile();
		for (String name : resources)
			Files.write(new File(dir, name).toPath(), read(name));
		return dir;
	}

	/** Runs openssl in the folder; the test is skipped where openssl is missing. */
	static void openssl(File dir, String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "openssl";
		System.arraycopy(args, 0, command, 1, args.length);
		Process p;
		try {
			p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		} catch (java.io.IOException e) {
			Assumptions.abort("openssl not installed");
			return;
		}
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), output);
	}

	/** openssl cms -decrypt with the key (a resource) of the recipient. */
	private static byte[] decryptedByOpenssl(byte[] enveloped, String key) throws Exception {
		File dir = folder(key);
		Files.write(new File(dir, "enveloped.der").toPath(), enveloped);
		openssl(dir, "cms", "-decrypt", "-inform", "DER", "-in", "enveloped.der", "-inkey", key, "-keyform", "DER", "-out", "out.txt");
		return Files.readAllBytes(new File(dir, "out.txt").toPath());
	}

	private static byte[] changed(byte[] data) {
		byte[] copy = data.clone();
		copy[4] ^= 0x01;
		return copy;
	}

	@Test
	void embeddedSignatureVerifiesAndFailsOnChangedContent() throws Exception {
		byte[] message = read("message.txt");
		byte[] signature = read("signed-embedded.p7s");
		SignedData signedData = new SignedData(signature);
		assertArrayEquals(message, signedData.getContent());
		assertTrue(signedData.hasContent());
		assertEquals(1, signedData.getSignatureCount());
		assertEquals(new X509Certificate2(read("signer.der")).getSerialNumber(), signedData.getCertificate(0).getSerialNumber());
		Vector<StatusMessage> messages = new Vector<StatusMessage>();
		assertTrue(signedData.verifySignature(0, new Date(), null, false, false, messages));

		// the same signature over content with one changed byte
		int at = indexOf(signature, message);
		assertTrue(at > 0);
		byte[] tampered = signature.clone();
		tampered[at + 4] ^= 0x01;
		messages.clear();
		assertFalse(new SignedData(tampered).verifySignature(0, new Date(), null, false, false, messages));
		assertTrue(containsCode(messages, 6018), "message digest mismatch is reported");
	}

	@Test
	void detachedSignatureVerifiesOverTheRightContentOnly() throws Exception {
		byte[] message = read("message.txt");
		SignedData signedData = new SignedData(read("signed-detached.p7s"));
		assertFalse(signedData.hasContent());
		assertTrue(signedData.verifyContent(0, message, null, null, new Date(), false, new Vector()));
		assertFalse(signedData.verifyContent(0, changed(message), null, null, new Date(), false, new Vector()));
		// without the content there is nothing to check the message digest against
		assertThrows(java.text.ParseException.class,
				() -> signedData.verifySignature(0, new Date(), null, false, false, new Vector()));
	}

	@Test
	void signedDataMadeHereVerifiesHereAndWithOpenssl() throws Exception {
		byte[] message = read("message.txt");
		byte[] encoded = signedWithTheTestKey(new SignedData(message, null));

		SignedData parsed = new SignedData(encoded);
		assertArrayEquals(message, parsed.getContent());
		assertTrue(parsed.verifySignature(0, new Date(), null, false, false, new Vector()));

		File dir = Files.createTempDirectory("cms").toFile();
		File in = new File(dir, "signed.der"), ca = new File(dir, "ca.pem"), out = new File(dir, "out.txt");
		Files.write(in.toPath(), encoded);
		Files.write(ca.toPath(), ("-----BEGIN CERTIFICATE-----\n" + java.util.Base64.getMimeEncoder().encodeToString(read("ca.der"))
				+ "\n-----END CERTIFICATE-----\n").getBytes("US-ASCII"));
		Process p;
		try {
			p = new ProcessBuilder("openssl", "cms", "-verify", "-binary", "-inform", "DER", "-in", in.getPath(), "-CAfile", ca.getPath(),
					"-purpose", "any", "-out", out.getPath()).redirectErrorStream(true).start();
		} catch (java.io.IOException e) {
			Assumptions.abort("openssl not installed");
			return;
		}
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), output);
		assertArrayEquals(message, Files.readAllBytes(out.toPath()));
	}

	@Test
	void licenceSignedByAKeyOtherThanTheMakersIsRefused() throws Exception {
		// a valid embedded signature, but not by the maker
		java.text.ParseException e = assertThrows(java.text.ParseException.class, () -> new SignedLicence(read("signed-embedded.p7s")));
		assertTrue(e.getMessage().contains("not signed by an authorized"), e.getMessage());
	}

	@Test
	void opensslEnvelopedDataDecryptsWithTheRecipientKey() throws Exception {
		assertArrayEquals(read("message.txt"), decrypt(read("enveloped.p7m")));
	}

	@Test
	void cmsEncryptorOutputDecrypts() throws Exception {
		byte[] message = read("message.txt");
		byte[] enveloped = CmsEncryptor.encrypt(message, new byte[][] { read("signer.der") }, new SecureRandom(), 3);
		assertArrayEquals(message, decrypt(enveloped));
		assertArrayEquals(message, decryptedByOpenssl(enveloped, "signer-key.p8"));
	}

	@Test
	void cmsEncryptorOutputForAnEcRecipientDecryptsWithEcdhAndWithOpenssl() throws Exception {
		byte[] message = read("message.txt");
		byte[] enveloped = CmsEncryptor.encrypt(message, new byte[][] { read("ec.der") }, new SecureRandom(), 3);
		assertArrayEquals(message, ecdhDecrypt(enveloped));
		assertArrayEquals(message, decryptedByOpenssl(enveloped, "ec-key.p8"));
	}

	@Test
	void encryptTakesTheCipherOfTheEncryptionSettingForRsaAndEcRecipients() throws Exception {
		// the core's encryption, as SecSigner.encryptDataOnly calls it, with AES-128 set
		Properties settings = new Properties();
		settings.setProperty("welroren.secsigner.encryption.cipherid", "3");
		byte[] message = read("message.txt");
		byte[] enveloped;
		BehindTheCheck.library(tmp);
		try {
			Application core = new Application(null, settings, null, new DialogFactoryImpl());
			enveloped = core.unwrapKey(message, new byte[][] { read("signer.der"), read("ec.der") });
			core.closeTlsClient();
		} finally {
			BehindTheCheck.restore();
		}
		byte[] aes128Cbc = { 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x01, 0x02 };
		assertTrue(indexOf(enveloped, aes128Cbc) > 0);
		assertArrayEquals(message, decryptedByOpenssl(enveloped, "signer-key.p8"));
		assertArrayEquals(message, decryptedByOpenssl(enveloped, "ec-key.p8"));
	}

	@Test
	void ecEnvelopesOfOpensslAndOfTheBareOidFormDecrypt() throws Exception {
		byte[] message = read("message.txt");
		// openssl writes the key wrap algorithm as an AlgorithmIdentifier (RFC 5753)
		File dir = folder("message.txt", "ec.der");
		openssl(dir, "cms", "-encrypt", "-aes128", "-binary", "-in", "message.txt", "-outform", "DER", "-out", "enveloped.der",
				"-recip", "ec.der", "-keyopt", "ecdh_kdf_md:sha256");
		assertArrayEquals(message, ecdhDecrypt(Files.readAllBytes(new File(dir, "enveloped.der").toPath())));
		assertArrayEquals(message, ecdhDecrypt(read("enveloped-ec-oid.p7m")));
	}

	@Test
	void timeStampReplyParsesAndItsTokenVerifiesOverTheRightDataOnly() throws Exception {
		byte[] message = read("message.txt");
		TimeStampResponse response = new TimeStampResponse(read("response.tsr"));
		assertEquals(0, response.getStatusCode());
		assertNotNull(response.getGenTime());
		assertEquals("Test CMS tsa", response.getSigningCertificate().getSubjectName().getCommonName());
		Digest sha256 = new Sha256Digest();
		sha256.update(message);
		assertArrayEquals(sha256.digest(), response.getTstInfo().getHashedMessage().getValue());

		TimeStampToken token = new TimeStampToken(response.getTimeStampToken());
		assertTrue(token.verify(message, null, new Date(), trustingRoot(), new Vector(), new Vector(), new Vector(), 60L, true));
		assertFalse(new TimeStampToken(response.getTimeStampToken())
				.verify(changed(message), null, new Date(), trustingRoot(), new Vector(), new Vector(), new Vector(), 60L, true));
	}

	@Test
	void ocspResponsesReadAsGoodAndRevoked() throws Exception {
		OcspResponse good = new OcspResponse(read("ocsp-good.der"));
		assertEquals(0, good.getStatus());
		assertNull(good.getBasicResponse().getSingleResponses()[0].getRevocationTime());
		assertEquals(BigInteger.valueOf(0x1001), good.getBasicResponse().getSingleResponses()[0].getCertId().getSerialNumber());
		assertTrue(good.getBasicResponse().verifySignature());

		OcspResponse revoked = new OcspResponse(read("ocsp-revoked.der"));
		assertEquals(1, revoked.getStatus());
		assertEquals(Integer.valueOf(1), revoked.getBasicResponse().getSingleResponses()[0].getRevocationReason());
		assertNotNull(revoked.getBasicResponse().getSingleResponses()[0].getRevocationTime());
		assertEquals(BigInteger.valueOf(0x1002), revoked.getBasicResponse().getSingleResponses()[0].getCertId().getSerialNumber());
		assertTrue(revoked.getBasicResponse().verifySignature());
	}

	@Test
	void ocspResponseSignedWithAnEcKeyVerifies() throws Exception {
		// openssl ocsp answers for 0x1001 with the EC key of ec.der (ecdsa-with-SHA256)
		File dir = folder("ca.der", "signer.der", "ec.der", "ec-key.p8");
		Files.write(new File(dir, "index.txt").toPath(), "V\t361209131554Z\t\t1001\tunknown\t/CN=signer\n".getBytes("US-ASCII"));
		openssl(dir, "ocsp", "-issuer", "ca.der", "-cert", "signer.der", "-no_nonce", "-reqout", "request.der");
		openssl(dir, "ocsp", "-index", "index.txt", "-CA", "ca.der", "-rsigner", "ec.der", "-rkey", "ec-key.p8", "-reqin", "request.der", "-respout", "response.der");
		OcspResponse response = new OcspResponse(Files.readAllBytes(new File(dir, "response.der").toPath()));
		assertTrue(response.getBasicResponse().verifySignature());
	}

	@Test
	void signedDataOfAnotherContentTypeNamesThatTypeInItsSignedAttributes() throws Exception {
		// id-ct-TSTInfo (1.2.840.113549.1.9.16.1.4) as the encapsulated content type
		byte[] encoded = signedWithTheTestKey(new SignedData(read("message.txt"),
				new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_1_4)));
		// content-type attribute (RFC 5652, 11.1): its value must be the eContentType
		byte[] contentTypeAttribute = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x09, 0x03,
				0x31, 0x0D, 0x06, 0x0B, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x09, 0x10, 0x01, 0x04 };
		assertTrue(indexOf(encoded, contentTypeAttribute) > 0);
		assertTrue(new SignedData(encoded).verifySignature(0, new Date(), null, false, false, new Vector()));
	}

	private static byte[] signedWithTheTestKey(SignedData signedData) throws Exception {
		X509Certificate2 signer = new X509Certificate2(read("signer.der"));
		Digest sha256 = new Sha256Digest();
		SignerInfo signerInfo = signedData.generate(true, null, sha256, false, signer, new Date(), null, null, null);
		// the card's part: a PKCS#1 v1.5 signature of the DigestInfo over the signed attributes
		java.security.Signature rsa = java.security.Signature.getInstance("NONEwithRSA");
		rsa.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(read("signer-key.p8"))));
		rsa.update(PkcsPadding.wrapWithDigest(signerInfo.getSignature(), sha256));
		signedData.attachSignature(signerInfo, rsa.sign(), false);
		return signedData.getEncoded();
	}

	private static boolean containsCode(Vector<StatusMessage> messages, int code) {
		for (StatusMessage m : messages)
			if (m.getCode() == code) return true;
		return false;
	}

	private static int indexOf(byte[] data, byte[] part) {
		outer: for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j]) continue outer;
			return i;
		}
		return -1;
	}
}
