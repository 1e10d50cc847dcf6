package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welroren.secsignersigg.BehindTheCheck.click;
import static welroren.secsignersigg.BehindTheCheck.type;

import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The card jobs through the PC/SC bridge of scdriver.jar, pcscd and the D-Trust card stand-in
 * (stubs/dtrustcard; .ci/run starts pcscd and the stand-in on target/card), begun behind the start
 * check (BehindTheCheck) with SecSigner.jar trusting the card's CA, with the dialogs answered
 * through their buttons and fields. Before each test the stand-in's control port puts the card
 * back in its first state: transport PIN 12345 for the signature PIN, 123456 for the
 * authentication PIN.
 */
class CardReaderTest {

	@TempDir
	static Path tmp;

	private BehindTheCheck started;
	private SecSignerFacade facade;

	@BeforeEach
	void start() throws Exception {
		control("reset");
		started = new BehindTheCheck(tmp, new Properties(), "target/card/ca.crt");
		facade = started.facade;
	}

	@AfterEach
	void close() {
		started.close();
	}

	@Test
	void findsTheCard() throws Exception {
		SecSignerInitResult result = init();
		assertTrue(facade.isAnySignUnitAvailable());
		assertArrayEquals(cert("sig.crt"), result.getSigCert());
		assertArrayEquals(cert("aut.crt"), result.getAuthCert());
	}

	@Test
	void signsWithTheAuthenticationKey() throws Exception {
		init();
		byte[] hash = MessageDigest.getInstance("SHA-256").digest("hello".getBytes());
		assertTrue(verifies(signWithAuthKey(hash, "123456"), hash));
	}

	@Test
	void wrongPinGivesTheTriesLeft() throws Exception {
		init();
		FutureTask<byte[]> sign = call(() -> facade.signWithAuthKey(new byte[32]));
		type(0, "111111");
		click("OK", 0);
		click("Nein", 0);
		Throwable e = assertThrows(ExecutionException.class, () -> sign.get(60, TimeUnit.SECONDS)).getCause();
		assertEquals(603, ((SecSignerException) e).getStatus());
		assertTrue(e.getMessage().contains("Es bleiben 2 Versuche"), e.getMessage());
	}

	@Test
	void asksThePinAgainWhenTheCardHasLostTheVerification() throws Exception {
		init();
		byte[] plain = new byte[256];
		java.util.Arrays.fill(plain, 1, plain.length, (byte) 0x5A);
		javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/NoPadding");
		rsa.init(javax.crypto.Cipher.ENCRYPT_MODE, CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert("aut.crt"))));
		byte[] cryptogram = rsa.doFinal(plain);
		assertArrayEquals(plain, decryptWithAuthKey(cryptogram, "123456"));
		// the card forgets the verified PIN, as after a reset by another program
		control("reset");
		assertArrayEquals(plain, decryptWithAuthKey(cryptogram, "123456"));
	}

	@Test
	void readsTheCardData() throws Exception {
		init();
		assertEquals("D-Trust card 2048", facade.getCertificateName());
		assertEquals("D2760003210123456789", facade.getCertificateIssuer());
		assertEquals("PCSC: Virtual PCD 00 00", facade.getCertificateSerial());
	}

	@Test
	void changesThePin() throws Exception {
		init();
		FutureTask<Object> change = call(() -> { facade.changePin(started.frame, true); return null; });
		changeInDialog(1, "123456", "654321");
		change.get(60, TimeUnit.SECONDS);
		byte[] hash = new byte[32];
		assertTrue(verifies(signWithAuthKey(hash, "654321"), hash));
	}

	@Test
	void changesTheTransportPin() throws Exception {
		init();
		FutureTask<Object> change = call(() -> { facade.changeTransPin(started.frame, true); return null; });
		changeInDialog(0, "12345", "246810");
		change.get(60, TimeUnit.SECONDS);
		((AbstractSignatureCard) started.core.getCards()[0].getCard()).verifyPin("246810".getBytes());
	}

	@Test
	void tellsWhenTheCardIsRemoved() throws Exception {
		init();
		CountDownLatch removed = new CountDownLatch(1);
		facade.addSmartCardRemovalListener(removed::countDown);
		control("remove");
		try {
			assertTrue(removed.await(20, TimeUnit.SECONDS));
		} finally {
			control("insert");
		}
	}

	private SecSignerInitResult init() throws Exception {
		FutureTask<SecSignerInitResult> init = call(() -> facade.initSignUnits(null, started.frame, true));
		click("Signaturkarte suchen", 0);
		click("OK", 0);
		return init.get(60, TimeUnit.SECONDS);
	}

	private byte[] signWithAuthKey(byte[] hash, String pin) throws Exception {
		FutureTask<byte[]> sign = call(() -> facade.signWithAuthKey(hash));
		type(0, pin);
		click("OK", 0);
		return sign.get(60, TimeUnit.SECONDS);
	}

	private byte[] decryptWithAuthKey(byte[] cryptogram, String pin) throws Exception {
		FutureTask<byte[]> decrypt = call(() -> started.core.encryptWithCard(cryptogram));
		type(0, pin);
		click("OK", 0);
		return decrypt.get(60, TimeUnit.SECONDS);
	}

	/** The PIN change dialog: the PIN's button (0 signature, 1 authentication), its note, old PIN, new PIN twice. */
	private static void changeInDialog(int pin, String old, String now) throws Exception {
		click("PIN ändern", pin);
		click("OK", 0);
		type(0, old);
		type(1, now);
		type(2, now);
		click("PIN ändern", 0);
		click("OK", 0);
	}

	private static boolean verifies(byte[] signature, byte[] hash) throws Exception {
		java.security.Signature rsa = java.security.Signature.getInstance("NONEwithRSA");
		rsa.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert("aut.crt"))));
		rsa.update(hash);
		return rsa.verify(signature);
	}

	private static byte[] cert(String name) throws Exception {
		return Base64.getMimeDecoder().decode(Files.readString(Path.of("target/card", name)).replaceAll("-----[^-]+-----", ""));
	}

	/** Tells the card stand-in's control port: reset, remove or insert. */
	private static void control(String command) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 35960)) {
			s.getOutputStream().write((command + "\n").getBytes());
			assertEquals('o', s.getInputStream().read());
		}
	}

	/** The caller's thread, which waits while the dialogs are answered here. */
	private static <T> FutureTask<T> call(Callable<T> job) {
		FutureTask<T> task = new FutureTask<>(job);
		new Thread(task).start();
		return task;
	}
}
