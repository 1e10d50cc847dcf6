package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PDF/A compliance job, begun behind the start check as tries/Behind.java begins it, with
 * the level set to PDF/A-2b. pdfa/pdfa2b.pdf is a PDF/A-2b made by Ghostscript (gs -dPDFA=2 with
 * its PDFA_def.ps); pdfa/unembedded.pdf is the same file with its font turned into an unembedded
 * Helvetica without FontDescriptor (qpdf --qdf, edited, fix-qdf, qpdf --newline-before-endstream).
 */
class PdfaComplianceTest {

	@TempDir
	static Path tmp;

	@Test
	void verdictOfEachDocumentReachesTheCaller() throws Exception {
		String classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", libraryJar().getAbsolutePath());
		try {
			checkAll();
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}

	private static void checkAll() throws Exception {
		String notPdfA2b = BilingualStrings.getMessage(10240012);
		String passed = check(read("pdfa2b.pdf"));
		assertEquals("1 " + BilingualStrings.getMessage(10250036), passed);
		assertTrue(passed.contains("PDF/A-2b"), passed);
		assertEquals("2 " + notPdfA2b + "\n" + BilingualStrings.getMessage(20000418) + ": R9 Helvetica at page 1",
				check(read("unembedded.pdf")));
		assertEquals("6 " + notPdfA2b + "\n" + BilingualStrings.getMessage(20000011) + ": No PDF header line found: just som",
				check("just some text\n".getBytes()));
	}

	/** Runs verifyPDFACompliance on one document, clicks OK, returns the status and the report. */
	private static String check(byte[] document) throws Exception {
		SignatureRecord[] records = { new SignatureRecord() };
		records[0].setDocument(document);
		SecSigner signer = behindTheCheck();
		CompletableFuture<SecSignerVerifyResult> result = CompletableFuture.supplyAsync(() -> {
			try {
				return signer.verifyPDFACompliance(records, false);
			} catch (SecSignerException e) {
				throw new RuntimeException(e);
			}
		});
		SignaturePanel panel = null;
		for (int i = 0; i < 300 && (null == panel || panel.documentViewer.getIndex() < 0); i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				panel = null == panel ? find(window) : panel;
		}
		SignaturePanel shown = panel;
		SwingUtilities.invokeAndWait(() -> shown.getNextButton().doClick());
		int status = result.get(30, TimeUnit.SECONDS).getStatus();
		signer.close();
		return status + " " + records[0].getVerificationReport();
	}

	private static SignaturePanel find(Component c) {
		if (c instanceof SignaturePanel && c.isShowing())
			return (SignaturePanel) c;
		SignaturePanel found = null;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found = null == found ? find(child) : found;
		return found;
	}

	/** The facade as its window constructor builds it, leaving out only Application.checkSignature. */
	private static SecSigner behindTheCheck() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = PdfaComplianceTest.class.getResourceAsStream("/secsigner.properties")) {
			settings.load(in);
		}
		settings.setProperty("welroren.secsigner.pdfa.verificationlevel", "2");
		Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		uf.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) uf.get(null);
		SecSignerFacade facade = (SecSignerFacade) unsafe.allocateInstance(SecSignerFacade.class);
		set(facade, "waitLock", facade.new WaitState());
		set(facade, "parentWindow", new JFrame("PdfaComplianceTest"));
		Constructor<DialogFactoryImpl> dk = DialogFactoryImpl.class.getDeclaredConstructor();
		dk.setAccessible(true);
		Application core = new Application(null, settings, null, dk.newInstance());
		set(core, "licenceChecked", true);
		set(core, "signatureDate", new Date());
		set(facade, "core", core);
		set(facade, "config", core.getConfig());
		SecSigner signer = (SecSigner) unsafe.allocateInstance(SecSigner.class);
		set(signer, "core", facade);
		return signer;
	}

	/** The compiled main classes and resources as SecSigner.jar, the library's resource JAR. */
	private static File libraryJar() throws Exception {
		Path classes = Path.of(SecSigner.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File jar = tmp.resolve("SecSigner.jar").toFile();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
				Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, out);
				out.closeEntry();
			}
		}
		return jar;
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	private static byte[] read(String name) throws Exception {
		try (InputStream in = PdfaComplianceTest.class.getResourceAsStream("/pdfa/" + name)) {
			return in.readAllBytes();
		}
	}
}
