package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welroren.secsignersigg.BehindTheCheck.*;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start of SecSigner as a caller makes it: a window and the settings, with the library
 * deployed as SecSigner.jar on the class path (its resource JAR). The self-signature check of
 * that JAR stays in force, so the start is refused; the facade's one-instance rule then refuses a
 * second start, since the refused one was never closed. Behind the check (BehindTheCheck), pages
 * of the sign job: the one that loads a missing document and the eIDAS one that asks for the
 * SecSign ID.
 */
class SecSignerTest {

	@TempDir
	Path tmp;

	private final ExecutorService job = Executors.newSingleThreadExecutor();

	@AfterEach
	void stop() throws Exception {
		job.shutdownNow();
		disposeWindows();
	}

	@Test
	void startIsRefusedByTheSelfSignatureCheckAndASecondStartByTheInstanceRule() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = SecSignerTest.class.getResourceAsStream("/secsigner.properties")) {
			settings.load(in);
		}
		BehindTheCheck.library(tmp);
		JFrame frame = new JFrame("SecSignerTest");
		try {
			SecSignerException first = assertThrows(SecSignerException.class,
					() -> new SecSigner(frame, settings));
			assertEquals(116, first.getStatus());
			assertTrue(first.getMessage().contains("SecSigner.jar"), first.getMessage());

			SecSignerException second = assertThrows(SecSignerException.class,
					() -> new SecSigner(frame, settings));
			assertEquals(SecSignerConstants.SECSIGNER_VERIFY_NOTINITED, second.getStatus());
			assertEquals(BilingualStrings.getMessage(10600025), second.getMessage());
		} finally {
			frame.dispose();
			BehindTheCheck.restore();
		}
	}

	@Test
	void documentPageOpensWhenASlotDescriptionIsEditable() throws Exception {
		Properties extra = new Properties();
		extra.setProperty("welroren.secsigner.alterdescriptionfordocumentloading.0", "on");
		try (BehindTheCheck started = new BehindTheCheck(tmp, extra)) {
			// a record without a document: the page to load it opens first
			Future<?> signing = job.submit(() -> {
				started.signer.sign(new SignatureRecord[] { new SignatureRecord() }, null, null, null, null, false);
				return null;
			});
			SignatureDocumentPanel page = null;
			for (long end = System.currentTimeMillis() + 30000; null == page && !signing.isDone() && System.currentTimeMillis() < end; Thread.sleep(100))
				page = showing(SignatureDocumentPanel.class, 0, p -> true);
			if (null == page)
				signing.get(1, TimeUnit.SECONDS); // what sign threw instead
			assertTrue(((JTextField[]) field(page, "fileNameFields"))[0].isEditable());
			click(page.cancelButton);
			assertCancelled(signing);
		}
	}

	@Test
	void secSignIdIsKeptAsTheUserEnteredIt() throws Exception {
		Properties extra = new Properties();
		extra.setProperty("welroren.secsigner.eidas.signatureserver.url", "https://127.0.0.1:9/sign");
		extra.setProperty("welroren.secsigner.eidas.signatureserver.cert", tmp.resolve("server.der").toString());
		SignatureRecord record = new SignatureRecord();
		record.setDocument("text".getBytes("UTF-8"));
		record.setDocumentFileName("message.txt");
		try (BehindTheCheck started = new BehindTheCheck(tmp, extra)) {
			Future<?> signing = job.submit(() -> {
				started.signer.sign(new SignatureRecord[] { record }, null, null, null, null, false);
				return null;
			});
			NameInputPage page = await(NameInputPage.class);
			click(page.getNextButton());
			JTextField id = await(JTextField.class, 0, f -> null != SwingUtilities.getAncestorOfClass(NameInputPage.InputDialog.class, f));
			SwingUtilities.invokeAndWait(() -> {
				id.setText("MaxMuster");
				id.postActionEvent();
			});
			// the next page asks the signature server, which is not there
			click(await(AccessPassPanel.class).cancelButton);
			assertCancelled(signing);
			assertEquals("MaxMuster", ((SignatureModel) page.getSecSignerProcessMgr()).getName5());
		}
	}

	private static void assertCancelled(Future<?> signing) {
		ExecutionException e = assertThrows(ExecutionException.class, () -> signing.get(30, TimeUnit.SECONDS));
		assertEquals(602, ((SecSignerException) e.getCause()).getStatus());
	}
}
