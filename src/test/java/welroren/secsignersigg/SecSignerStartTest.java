package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start, random and version jobs, begun behind the start check as tries/Behind.java begins
 * them: the facade is built as its window constructor builds it, Application.checkSignature is
 * left out, and the rest of the start (the seed into the random generator, the algorithm catalog,
 * the certificate stack) runs as SecSignerFacade.initialize() runs it.
 */
class SecSignerStartTest {

	@TempDir
	Path tmp;

	private String classPath;
	private Application core;
	private JFrame frame;

	@BeforeEach
	void libraryJar() throws Exception {
		classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", SecSignerTest.buildLibraryJar(tmp).getAbsolutePath());
	}

	/** Not SecSigner.close(): this facade never took the one-instance count that close() gives back. */
	@AfterEach
	void restore() {
		if (null != core)
			core.closeTlsClient();
		if (null != frame)
			frame.dispose();
		System.setProperty("java.class.path", classPath);
	}

	@Test
	void startBehindTheCheckCompletes() throws Exception {
		assertDoesNotThrow(this::startBehindTheCheck);
	}

	@Test
	void randomBytesComeWithoutACard() throws Exception {
		SecSigner signer = startBehindTheCheck();
		byte[] first = new byte[40];
		byte[] second = new byte[40];
		signer.setCollectRandom(true);
		signer.nextRandomBytes(first);
		signer.nextRandomBytes(second);
		assertFalse(Arrays.equals(new byte[40], first));
		assertFalse(Arrays.equals(first, second));
	}

	@Test
	void versionHashIsStampedByTheBuild() throws Exception {
		String hash = startBehindTheCheck().getVersionHash();
		assertTrue(hash.matches("[0-9A-F]{64}"), hash);
	}

	@Test
	void readLineGivesNullAtTheEndOfTheStream() throws Exception {
		InputStream in = new ByteArrayInputStream("first\r\nsecond".getBytes("ISO-8859-1"));
		assertEquals("first", StreamUtil.readLine(in));
		assertEquals("second", StreamUtil.readLine(in));
		assertNull(StreamUtil.readLine(in));
		EOFException partial = assertThrows(EOFException.class,
				() -> StreamUtil.readLine(new ByteArrayInputStream("last".getBytes("ISO-8859-1")), false, true));
		assertEquals("last", partial.getMessage());
	}

	/** The facade as its window constructor builds it, leaving out only Application.checkSignature. */
	private SecSigner startBehindTheCheck() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = SecSignerStartTest.class.getResourceAsStream("/secsigner.properties")) {
			settings.load(in);
		}
		Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		uf.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) uf.get(null);
		SecSignerFacade facade = (SecSignerFacade) unsafe.allocateInstance(SecSignerFacade.class);
		set(facade, "waitLock", facade.new WaitState());
		frame = new JFrame("SecSignerStartTest");
		set(facade, "parentWindow", frame);
		core = new Application(null, settings, null, new DialogFactoryImpl());
		set(core, "licenceChecked", true);
		set(core, "signatureDate", new Date());
		set(facade, "core", core);
		set(facade, "config", core.getConfig());
		// what initialize() does after the check
		facade.nextRandomBytes(core.getConfig().getInitialRandomSeed());
		core.updateAlgoCatalog();
		core.reloadCertStack(false);
		SecSigner signer = (SecSigner) unsafe.allocateInstance(SecSigner.class);
		set(signer, "core", facade);
		return signer;
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
