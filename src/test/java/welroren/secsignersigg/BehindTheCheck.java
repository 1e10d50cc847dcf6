package welroren.secsignersigg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * SecSigner begun behind the start check as ../shared/tries/Behind.java begins it: the facade as
 * its window constructor builds it with the shipped settings and the given ones over them, leaving
 * out only Application.checkSignature (its flag and the signature's date are set as a passed check
 * leaves them), then the rest of SecSignerFacade.initialize(). The library is SecSigner.jar on
 * java.class.path and user.home is the test folder until close(). The facade takes the one instance
 * as its constructor does and gives it back in SecSigner.close(). Also the Swing steps of the tests
 * that drive the dialogs.
 */
final class BehindTheCheck implements AutoCloseable {

	private static final Properties SYSTEM = (Properties) System.getProperties().clone();

	final JFrame frame = new JFrame("BehindTheCheck");
	final Application core;
	final SecSignerFacade facade;
	final SecSigner signer;

	BehindTheCheck(Path tmp, Properties extra, String... trusted) throws Exception {
		library(tmp, trusted);
		Properties settings = new Properties();
		try (InputStream in = BehindTheCheck.class.getResourceAsStream("/secsigner.properties")) {
			settings.load(in);
		}
		settings.putAll(extra);
		Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		uf.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) uf.get(null);
		facade = (SecSignerFacade) unsafe.allocateInstance(SecSignerFacade.class);
		Method acquire = SecSignerFacade.class.getDeclaredMethod("acquireInstance");
		acquire.setAccessible(true);
		acquire.invoke(null);
		set(facade, "waitLock", facade.new WaitState());
		set(facade, "parentWindow", frame);
		core = new Application(null, settings, null, new DialogFactoryImpl());
		set(core, "licenceChecked", true);
		set(core, "signatureDate", new Date());
		set(facade, "core", core);
		set(facade, "config", core.getConfig());
		signer = (SecSigner) unsafe.allocateInstance(SecSigner.class);
		set(signer, "core", facade);
		try {
			// what initialize() does after the check
			facade.nextRandomBytes(core.getConfig().getInitialRandomSeed());
			core.updateAlgoCatalog();
			core.reloadCertStack(false);
		} catch (Exception e) {
			close();
			throw e;
		}
	}

	@Override
	public void close() {
		try {
			signer.close();
		} finally {
			frame.dispose();
			restore();
		}
	}

	/**
	 * Puts SecSigner.jar, the compiled main classes and resources as the library ships, on
	 * java.class.path and user.home in tmp; the given certificates (files) are trusted by its
	 * certStack.zip, packed by the trust list stand-in. A jar already in tmp is taken as it is.
	 * No SecSigner instance is open then, whatever an earlier test left of the one-instance count.
	 */
	static void library(Path tmp, String... trusted) throws Exception {
		Path jar = tmp.resolve("SecSigner.jar");
		if (!Files.exists(jar)) {
			Path classes = Path.of(SecSigner.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()));
					Stream<Path> files = Files.walk(classes)) {
				for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
					Files.copy(file, out);
					out.closeEntry();
				}
			}
			if (trusted.length > 0) {
				Path stack = tmp.resolve("certStack.zip");
				String[] args = new String[trusted.length + 1];
				args[0] = stack.toString();
				System.arraycopy(trusted, 0, args, 1, trusted.length);
				CertStackPacker.main(args);
				try (FileSystem fs = FileSystems.newFileSystem(jar)) {
					Files.copy(stack, fs.getPath("certStack.zip"));
				}
			}
		}
		System.setProperty("java.class.path", jar.toAbsolutePath().toString());
		System.setProperty("user.home", tmp.toString());
		Field count = SecSignerFacade.class.getDeclaredField("instanceCount");
		count.setAccessible(true);
		count.setInt(null, 0);
	}

	/** java.class.path and user.home as they were before library(). */
	static void restore() {
		System.setProperty("java.class.path", SYSTEM.getProperty("java.class.path"));
		System.setProperty("user.home", SYSTEM.getProperty("user.home"));
	}

	/** Closes every window that a test left open. */
	static void disposeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}

	/** The n-th (top to bottom) showing component of the type passing the test in the newest window that has one, or null. */
	static <T extends Component> T showing(Class<T> type, int n, Predicate<T> test) {
		Window[] windows = Window.getWindows();
		for (int w = windows.length - 1; w >= 0; w--) {
			List<T> found = new ArrayList<>();
			collect(windows[w], type, test, found);
			found.sort(Comparator.comparingInt(c -> c.getLocationOnScreen().y));
			if (found.size() > n)
				return found.get(n);
		}
		return null;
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

	/** showing(type, n, test), waiting up to 30 seconds for it. */
	static <T extends Component> T await(Class<T> type, int n, Predicate<T> test) throws Exception {
		for (int i = 0; i < 300; i++, Thread.sleep(100)) {
			T found = showing(type, n, test);
			if (null != found)
				return found;
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + n + " showing");
	}

	static <T extends Component> T await(Class<T> type) throws Exception {
		return await(type, 0, c -> true);
	}

	/**
	 * Clicks the button later, as a click that opens a modal dialog returns only when that closes;
	 * what a click that has returned threw is thrown here.
	 */
	static void click(AbstractButton button) throws Exception {
		FutureTask<Void> click = new FutureTask<>(button::doClick, null);
		SwingUtilities.invokeLater(click);
		SwingUtilities.invokeAndWait(() -> { });
		if (click.isDone())
			click.get();
	}

	/** Clicks the n-th (top to bottom) enabled button with the text in the newest window that has one. */
	static void click(String text, int n) throws Exception {
		click(await(AbstractButton.class, n, c -> c.isEnabled() && text.equals(c.getText())));
	}

	/** Puts the text into the n-th (top to bottom) editable password field of the newest window that has one. */
	static void type(int n, String text) throws Exception {
		JPasswordField f = await(JPasswordField.class, n, c -> c.isEditable());
		SwingUtilities.invokeAndWait(() -> f.setText(text));
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
