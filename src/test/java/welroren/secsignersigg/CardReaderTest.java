package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The card jobs through the PC/SC bridge of scdriver.jar, pcscd and the D-Trust card stand-in
 * (stubs/dtrustcard; .ci/run starts pcscd and the stand-in on target/card), begun behind the start
 * check as ../shared/tries/Behind.java does, with the dialogs answered through their buttons and
 * fields. Before each test the stand-in's control port puts the card back in its first state:
 * transport PIN 12345 for the signature PIN, 123456 for the authentication PIN.
 */
class CardReaderTest {

	@TempDir
	static Path tmp;

	private static final Properties SYSTEM = (Properties) System.getProperties().clone();

	private JFrame frame;
	private SecSignerFacade facade;

	@BeforeEach
	void start() throws Exception {
		control("reset");
		facade = behindTheCheck();
	}

	@AfterEach
	void close() throws Exception {
		facade.close();
		frame.dispose();
		// close gives back the facade's instance, which behindTheCheck did not take
		Field count = SecSignerFacade.class.getDeclaredField("instanceCount");
		count.setAccessible(true);
		count.setInt(null, count.getInt(null) + 1);
	}

	@AfterAll
	static void restore() {
		System.setProperty("java.class.path", SYSTEM.getProperty("java.class.path"));
		System.setProperty("user.home", SYSTEM.getProperty("user.home"));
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
	void readsTheCardData() throws Exception {
		init();
		assertEquals("D-Trust card 2048", facade.getCertificateName());
		assertEquals("D2760003210123456789", facade.getCertificateIssuer());
		assertEquals("PCSC: Virtual PCD 00 00", facade.getCertificateSerial());
	}

	@Test
	void changesThePin() throws Exception {
		init();
		FutureTask<Object> change = call(() -> { facade.changePin(frame, true); return null; });
		changeInDialog(1, "123456", "654321");
		change.get(60, TimeUnit.SECONDS);
		byte[] hash = new byte[32];
		assertTrue(verifies(signWithAuthKey(hash, "654321"), hash));
	}

	@Test
	void changesTheTransportPin() throws Exception {
		init();
		FutureTask<Object> change = call(() -> { facade.changeTransPin(frame, true); return null; });
		changeInDialog(0, "12345", "246810");
		change.get(60, TimeUnit.SECONDS);
		Field core = SecSignerFacade.class.getDeclaredField("core");
		core.setAccessible(true);
		((AbstractSignatureCard) ((Application) core.get(facade)).getCards()[0].getCard()).verifyPin("246810".getBytes());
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
		FutureTask<SecSignerInitResult> init = call(() -> facade.initSignUnits(null, frame, true));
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

	/** Clicks the n-th (top to bottom) enabled button with the text in the newest window that has one. */
	private static void click(String text, int n) throws Exception {
		AbstractButton b = await(AbstractButton.class, n, c -> c.isEnabled() && text.equals(c.getText()));
		// later, as a click that opens a modal dialog returns only when that closes
		SwingUtilities.invokeLater(b::doClick);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Puts the text into the n-th (top to bottom) password field of the newest window that has one. */
	private static void type(int n, String text) throws Exception {
		JPasswordField f = await(JPasswordField.class, n, c -> c.isEditable());
		SwingUtilities.invokeAndWait(() -> f.setText(text));
	}

	private static <T extends Component> T await(Class<T> type, int n, Predicate<T> test) throws Exception {
		for (int i = 0; i < 300; i++) {
			Window[] windows = Window.getWindows();
			for (int w = windows.length - 1; w >= 0; w--) {
				List<T> found = new ArrayList<>();
				collect(windows[w], type, test, found);
				found.sort(Comparator.comparingInt(c -> c.getLocationOnScreen().y));
				if (found.size() > n)
					return found.get(n);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + n + " showing");
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (!c.isShowing())
			return;
		if (type.isInstance(c) && test.test(type.cast(c)))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, type, test, found);
	}

	/** The facade as its window constructor makes it, behind the start check (tries/Behind.java). */
	private SecSignerFacade behindTheCheck() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = CardReaderTest.class.getResourceAsStream("/secsigner.properties")) {
			settings.load(in);
		}
		System.setProperty("java.class.path", libraryJar().toString());
		System.setProperty("user.home", tmp.toString());
		frame = new JFrame("CardReaderTest");
		Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		uf.setAccessible(true);
		SecSignerFacade f = (SecSignerFacade) ((sun.misc.Unsafe) uf.get(null)).allocateInstance(SecSignerFacade.class);
		set(f, "waitLock", f.new WaitState());
		set(f, "parentWindow", frame);
		Application core = new Application(null, settings, null, new DialogFactoryImpl());
		set(core, "licenceChecked", true);
		set(core, "signatureDate", new Date());
		set(f, "core", core);
		set(f, "config", core.getConfig());
		f.nextRandomBytes(core.getConfig().getInitialRandomSeed());
		core.updateAlgoCatalog();
		core.reloadCertStack(false);
		return f;
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** SecSigner.jar of the build (with scdriver.jar), trusting the card's CA in certStack.zip. */
	private static Path libraryJar() throws Exception {
		Path jar = tmp.resolve("SecSigner.jar");
		if (!Files.exists(jar)) {
			SecSignerTest.buildLibraryJar(tmp);
			Path stack = tmp.resolve("certStack.zip");
			CertStackPacker.main(new String[] { stack.toString(), "target/card/ca.crt" });
			try (FileSystem fs = FileSystems.newFileSystem(jar)) {
				Files.copy(stack, fs.getPath("certStack.zip"));
			}
		}
		return jar;
	}
}
