/*
 * Runs each SecSigner job on a single-thread executor while the test thread plays the user: it
 * waits for a page with await, fills fields and presses buttons with click, and reads private
 * members with field. Each test opens BehindTheCheck in try-with-resources with the temporary
 * folder, extra settings and usually the test root, and uses the signer it holds. openssl runs in
 * the same folder. It turns the test signer's DER certificate and PKCS#8 key into PEM, PKCS#12 or
 * encrypted PKCS#8 files, and it checks the CMS signatures that signing produces. The finish
 * helpers press OK on result pages until a verify call returns.
 */
package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.*;
import static welroren.secsignersigg.BehindTheCheck.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welroren.pdf.PDFAnnotationDataItem;

/**
 * The sign, verify and verifycert jobs through SecSigner, begun behind the start check
 * (BehindTheCheck) with a certStack.zip in SecSigner.jar that trusts the test root cms/ca.der.
 * Signing takes a soft key (cms/signer.der and its key, packed by openssl into a PKCS#12, or given
 * to sign as an encrypted PKCS#8) that the dialog offers at once (softkeypromptenabled), no card
 * search, the other settings as shipped; the dialogs are driven as a user drives them: the
 * password, next, the annotation page of a PDF, the sign button, the details of a PDF signature,
 * confirm.
 */
class SignVerifyJobsTest {

	/**
	 * A fresh folder for each test; BehindTheCheck gets it, and the openssl helper runs there, so
	 * relative names such as signer.pem and message.p7s resolve inside it.
	 */
	@TempDir
	Path tmp;

	/**
	 * One thread for the job under test: sign or verify blocks there while this thread answers its
	 * dialogs, so a test can run only one job at a time.
	 */
	private final ExecutorService job = Executors.newSingleThreadExecutor();

	@AfterEach
	void stop() throws Exception {
		// shutdownNow interrupts a job still waiting on a dialog after a failed assertion, and
		// disposeWindows is then called so the next test does not find this test's pages through
		// await.
		job.shutdownNow();
		disposeWindows();
	}

	@Test
	void signsAPdfWithTheSoftKey() throws Exception {
		// The PDF format passes the annotation page before the sign page; the view check is empty,
		// and the returned document must hold exactly one signature.
		SignatureRecord record = sign("plain.pdf", read("pdf/plain.pdf"), SecSignerConstants.SIGNATURE_FORMAT_PDF, PdfPanel.class, view -> { }, null, null);
		assertEquals(1, new PdfDocument(record.getSignature()).getSignatureCount());
	}

	@Test
	void signsATextShownReadablyThatOpensslVerifies() throws Exception {
		byte[] text = read("cms/message.txt");
		// The text must be shown in a JTextArea with a white background, and the PKCS#7 result
		// must pass openssl's detached verification against the unchanged text.
		SignatureRecord record = sign("message.txt", text, SecSignerConstants.SIGNATURE_FORMAT_PKCS7, JTextArea.class,
				view -> assertEquals(Color.white, view.getBackground()), null, null);
		opensslVerifies(record.getSignature(), text);
	}

	@Test
	void signsWithThePkcs8KeyAndCertificateThatTheCallerGives() throws Exception {
		// Re-encrypts the plain test key with PBE-SHA1-3DES under Geheim123, the password that
		// unlockSoftKey types, and writes signer-key.p8 into tmp.
		openssl("pkcs8", "-topk8", "-inform", "DER", "-in", resource("cms/signer-key.p8"), "-v1", "PBE-SHA1-3DES",
				"-passout", "pass:Geheim123", "-outform", "DER", "-out", "signer-key.p8");
		byte[] text = read("cms/message.txt");
		// A non-null key makes sign call softKeySettings(false), so no PKCS#12 is configured and
		// the key and certificate given to sign are used.
		SignatureRecord record = sign("message.txt", text, SecSignerConstants.SIGNATURE_FORMAT_PKCS7, JTextArea.class, view -> { },
				Files.readAllBytes(tmp.resolve("signer-key.p8")), read("cms/signer.der"));
		opensslVerifies(record.getSignature(), text);
	}

	@Test
	void verifiesASignatureAndRefusesItOverChangedContent() throws Exception {
		byte[] message = read("cms/message.txt");
		byte[] changed = message.clone();
		// Flipping the low bit of the fourth byte changes the content but not its length, so only
		// the signature check can tell the difference.
		changed[3] ^= 0x01;
		try (BehindTheCheck started = new BehindTheCheck(tmp, new Properties(), resource("cms/ca.der"))) {
			SecSigner signer = started.signer;
			// The same detached signature gives status 1 over the original message and 2 over the
			// changed one.
			assertEquals(1, verify(signer, read("cms/signed-detached.p7s"), message));
			assertEquals(2, verify(signer, read("cms/signed-detached.p7s"), changed));
		}
	}

	@Test
	void verifyWindowShowsTheSignatureTheDetailsAndTheDocumentOnTheirPages() throws Exception {
		try (BehindTheCheck started = new BehindTheCheck(tmp, new Properties(), resource("cms/ca.der"))) {
			SignatureRecord record = new SignatureRecord();
			record.setSignature(read("cms/signed-embedded.p7s"));
			record.setSignatureFileName("message.p7s");
			// From the verify panel the test opens, in turn, the signature page, the details page
			// and the document page, and returns from each by its back button before pressing the
			// next button.
			Future<SecSignerVerifyResult> result = job.submit(() -> started.signer.verify(new SignatureRecord[] { record }, null, false, false, false, true));
			click((AbstractButton) field(await(SignatureVerifyPanel.class), "showSignatureButton"));
			// The signature page is found by its text containing content type = signedData; its
			// back button belongs to the CertificateDetailsPanel that holds the text area.
			JTextArea signature = await(JTextArea.class, 0, t -> t.getText().contains("content type = signedData"));
			click(((BaseDialog2) SwingUtilities.getAncestorOfClass(CertificateDetailsPanel.class, signature)).getBackButton());
			click((AbstractButton) field(await(SignatureVerifyPanel.class), "detailsButton"));
			String valid = BilingualStrings.getMessage(10250015);
			// The details page counts only once its statusLabel7 shows message 10250015, so the
			// wait also proves that the signature was judged with that text.
			click(await(EvidenceListPage.class, 0, p -> valid.equals(((JLabel) field(p, "statusLabel7")).getText())).getBackButton());
			click((AbstractButton) field(await(SignatureVerifyPanel.class), "viewDocumentButton"));
			JTextArea document = await(JTextArea.class, 0, t -> t.getText().startsWith("The licence terms of the test message."));
			click(((BaseDialog2) SwingUtilities.getAncestorOfClass(SaveSignaturePage.class, document)).getBackButton());
			click((AbstractButton) field(await(SignatureVerifyPanel.class), "nextButton4"));
			// nextButton4 closes the verify panel; the call must then return status 1 within 30
			// seconds.
			assertEquals(1, result.get(30, TimeUnit.SECONDS).getStatus());
		}
	}

	@Test
	void documentPageOfSeveralRecordsShowsEachItsOwnDocument() throws Exception {
		try (BehindTheCheck started = new BehindTheCheck(tmp, new Properties(), resource("cms/ca.der"))) {
			SignatureRecord cms = new SignatureRecord();
			cms.setSignature(read("cms/signed-embedded.p7s"));
			cms.setSignatureFileName("message.p7s");
			SignatureRecord xml = new SignatureRecord();
			xml.setSignature(read("xml/signed-enveloped.xml"));
			xml.setSignatureFileName("order.xml");
			Future<SecSignerVerifyResult> result = job.submit(() -> started.signer.verify(new SignatureRecord[] { cms, xml }, null, false, false, false, true));
			// firstSignatureButton leads to the first record, the CMS one; the view button is
			// pressed only once it is showing, since it is not showing at first.
			click((AbstractButton) field(await(SignatureVerifyPanel.class), "firstSignatureButton"));
			click((AbstractButton) field(await(SignatureVerifyPanel.class, 0, p -> ((AbstractButton) field(p, "viewDocumentButton")).isShowing()), "viewDocumentButton"));
			JTextArea first = await(JTextArea.class, 0, t -> t.getText().startsWith("The licence terms of the test message."));
			SaveSignaturePage page = (SaveSignaturePage) SwingUtilities.getAncestorOfClass(SaveSignaturePage.class, first);
			// the XML record, while the CMS record is the current one, shows the order it signs
			String second = new String(((ArchiveEntryBase[]) field(page.documentViewer, "pages"))[1].getData(), "UTF-8");
			assertTrue(second.contains("<total currency=\"EUR\">42.50</total>"));
			click(page.getBackButton());
			// finish presses OK on the result pages that remain until verify returns a result.
			assertNotNull(finish(result));
		}
	}

	@Test
	void loadsTheMissingDocumentOfADetachedSignatureAndVerifiesIt() throws Exception {
		File document = tmp.resolve("message.txt").toFile();
		// The document is written into tmp so that the file chooser can select it there.
		Files.write(document.toPath(), read("cms/message.txt"));
		try (BehindTheCheck started = new BehindTheCheck(tmp, new Properties(), resource("cms/ca.der"))) {
			SignatureRecord record = new SignatureRecord();
			record.setSignature(read("cms/signed-detached.p7s"));
			record.setSignatureFileName("message.p7s");
			// This call differs from the other verify calls only in its fourth argument, true
			// here.
			Future<SecSignerVerifyResult> result = job.submit(() -> started.signer.verify(new SignatureRecord[] { record }, null, false, true, false, true));
			click(await(SignatureDetailsPanel.class, 0, p -> p.openDocumentButton.isShowing()).openDocumentButton);
			JFileChooser chooser = await(JFileChooser.class);
			// The chooser is a Swing component, so its selection and approval run on the event
			// thread.
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(document);
				chooser.approveSelection();
			});
			// the page shows the loaded document; next verifies, and the result page stays
			click(await(SignatureDetailsPanel.class, 0, p -> "message.txt".equals(p.documentValueLabel.getText())).getNextButton());
			SignatureVerifyPanel verified = await(SignatureVerifyPanel.class, 0, p -> ((AbstractButton) field(p, "nextButton4")).isShowing());
			click((AbstractButton) field(verified, "nextButton4"));
			assertEquals(1, result.get(30, TimeUnit.SECONDS).getStatus());
		}
	}

	@Test
	void verifiesACertificateOfTheTrustedRootButNotASelfSignedOne() throws Exception {
		try (BehindTheCheck started = new BehindTheCheck(tmp, new Properties(), resource("cms/ca.der"))) {
			SecSigner signer = started.signer;
			// signer.der must be CERTVALID under the trusted root cms/ca.der, and softkey-cert.der
			// CERTINVALID; each call is run through finish, which presses the result pages.
			assertEquals(SecSignerConstants.SECSIGNER_VERIFY_CERTVALID,
					finish(signer, () -> signer.verifyCertificate(read("cms/signer.der"), false)).getStatus());
			assertEquals(SecSignerConstants.SECSIGNER_VERIFY_CERTINVALID,
					finish(signer, () -> signer.verifyCertificate(read("card/softkey-cert.der"), false)).getStatus());
		}
	}

	@Test
	void workingCopyOfARecordKeepsItsXmlReferenceUriAndReport() throws Exception {
		// sign works on deep copies of the caller's records and copies the results back
		SignatureRecord record = new SignatureRecord();
		record.setXmlDSigReferenceUri("#content");
		record.setOverallVerificationReport("<html>report</html>");
		// getDeepCopy must carry both fields, and copyValues from the copy into a fresh record
		// must restore the reference URI.
		SignatureRecord copy = record.getDeepCopy();
		assertEquals("#content", copy.getXmlDSigReferenceUri());
		assertEquals("<html>report</html>", copy.getOverallVerificationReport());
		SignatureRecord back = new SignatureRecord();
		back.copyValues(copy);
		assertEquals("#content", back.getXmlDSigReferenceUri());
	}

	@Test
	void printsTheTextItIsGiven() throws Exception {
		DocumentRenderer renderer = new DocumentRenderer();
		renderer.setEditor(new JTextArea("The licence terms of the test message."));
		// The image is 596 x 842, about A4 in points, and is filled white first, so any pixel
		// whose blue is below 128 comes from the painting.
		BufferedImage page = new BufferedImage(596, 842, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 596, 842);
		assertEquals(Printable.PAGE_EXISTS, renderer.print(g, renderer.getPageFormat(0), 0));
		int dark = 0;
		// Only the top 40 rows are scanned; more than 50 dark pixels there count as painted text.
		for (int y = 0; y < 40; y++)
			for (int x = 0; x < 596; x++)
				if ((page.getRGB(x, y) & 0xff) < 128)
					dark++;
		assertTrue(dark > 50, "the text is painted on the page");
	}

	@Test
	void automaticOcspCheckStoppedByARecordWithoutSignatureChecksTheChosenOneAgain() throws Exception {
		Properties settings = new Properties();
		// With ocspmandatory on, verifying the two records leads to OcspCheckPanel; the broken
		// record is first, so the automatic check meets it first.
		settings.setProperty("welroren.secsigner.ocspmandatory", "on");
		try (BehindTheCheck started = new BehindTheCheck(tmp, settings, resource("cms/ca.der"))) {
			SignatureRecord good = new SignatureRecord();
			good.setSignature(read("cms/signed-embedded.p7s"));
			good.setSignatureFileName("message.p7s");
			SignatureRecord broken = new SignatureRecord();
			broken.setSignature("no signature".getBytes("US-ASCII"));
			broken.setSignatureFileName("broken.p7s");
			broken.setDocument(read("cms/message.txt"));
			broken.setDocumentFileName("message.txt");
			job.submit(() -> started.signer.verify(new SignatureRecord[] { broken, good }, null, false, false, false, true));
			OcspCheckPanel panel = await(OcspCheckPanel.class);
			// the message that the automatic check cannot go on
			click(BilingualStrings.getMessage(91000014), 0);
			// The check runs on the panel's own checkThread; joining it for up to 30 seconds lets
			// it end before the panel's session is read.
			Thread check = (Thread) field(panel, "checkThread");
			check.join(30000);
			// Index 1 is the good record, so after the stop the check turned to the chosen
			// signature rather than staying on the broken one.
			assertEquals(1, ((SignatureSession) panel.getSecSignerProcessMgr()).getSignatureIndex());
			assertNotNull(panel.getBackButton().getAccessibleContext().getAccessibleName(), "the check ends");
		}
	}

	@Test
	void annotationOfALogicalPositionShownAfterAPagePositionKeepsItsPosition() throws Exception {
		Properties settings = softKeySettings(true);
		// Two copies of plain.pdf get positions 30512 and 5; nextButton2 moves from the first
		// record's annotation to the second, and next leads on to the sign page.
		SignatureRecord[] records = pdfRecords(new byte[][] { read("pdf/plain.pdf"), read("pdf/plain.pdf") }, new int[] { 30512, 5 });
		try (BehindTheCheck started = new BehindTheCheck(tmp, settings, resource("cms/ca.der"))) {
			SignatureAnnotationDialog annotations = annotationPage(started, records);
			click((AbstractButton) field(annotations, "nextButton2"));
			click(annotations.getNextButton());
			await(SignDocDialog.class);
			// The records the dialog works on must each still hold their own position after both
			// have been shown.
			SignatureRecord[] shown = (SignatureRecord[]) field(annotations, "signatureRecords");
			assertEquals(30512, shown[0].getPDFAnnotation().getPdfSigPosition());
			assertEquals(5, shown[1].getPDFAnnotation().getPdfSigPosition());
		}
	}

	@Test
	void annotationPageShowsEachRecordsOwnImageParserAndLastPagePositionAndKeepsAnEmptiedWidth() throws Exception {
		Properties settings = softKeySettings(true);
		// the signed PDF goes to signing without the check of its signature
		settings.setProperty("welroren.secsigner.checkoldsignatures", "off");
		settings.setProperty("welroren.secsigner.signerselectionenabled", "off");
		// The second document is only a header and an end marker, with position 1 against -512 for
		// the signed PDF.
		SignatureRecord[] records = pdfRecords(new byte[][] { read("pdf/signed.pdf"), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII") },
				new int[] { -512, 1 });
		// Both records get width 150; only the first gets a background image, without text
		// overlay.
		for (SignatureRecord record : records)
			record.getPDFAnnotation().setPdfSigWidth(150);
		records[0].getPDFAnnotation().setPdfSigBackgroundImage(read("gui/rgb.jpg"));
		records[0].getPDFAnnotation().setPdfSigBackgroundImageTextOverlay(false);
		try (BehindTheCheck started = new BehindTheCheck(tmp, settings, resource("cms/ca.der"))) {
			SignatureAnnotationDialog annotations = annotationPage(started, records);
			AbstractButton removeImage = (AbstractButton) field(annotations, "removeImageButton");
			assertTrue(removeImage.isVisible(), "the first record's image can be removed");
			// Empties the first record's width field on the event thread, yet the width must still
			// read 150 once the sign page is reached.
			SwingUtilities.invokeAndWait(() -> ((JTextField) field(annotations, "widthField")).setText(""));
			// the second record, a PDF that cannot be parsed, is not checked against the signature of the first
			click((AbstractButton) field(annotations, "nextButton2"));
			assertNull(showing(ConfirmDialog.class, 0, d -> true), "no overlap message");
			// The remove button, visible for the first record, must hide for the second, which has
			// no image.
			assertFalse(removeImage.isVisible(), "the second record has no image");
			click(annotations.getNextButton());
			await(SignDocDialog.class);
			PDFAnnotationDataItem first = ((SignatureRecord[]) field(annotations, "signatureRecords"))[0].getPDFAnnotation();
			assertEquals(-512, first.getPdfSigPosition());
			assertEquals(150, first.getPdfSigWidth());
			assertFalse(first.isPdfSigBackgroundImageTextOverlay());
		}
	}

	@Test
	void droppedDetachedSignatureOfALargeDocumentIsVerifiedWithIt() throws Exception {
		// Ten million bytes of 'a' are signed by openssl as a detached binary CMS signature,
		// big.txt.p7s, and only that signature file is dropped.
		byte[] big = new byte[10000000];
		Arrays.fill(big, (byte) 'a');
		Files.write(tmp.resolve("big.txt"), big);
		signerPem();
		openssl("cms", "-sign", "-binary", "-in", "big.txt", "-signer", "signer.pem", "-inkey", "signer.key", "-outform", "DER", "-out", "big.txt.p7s");
		List<File> dropped = List.of(tmp.resolve("big.txt.p7s").toFile());
		try (BehindTheCheck started = new BehindTheCheck(tmp, new Properties(), resource("cms/ca.der"))) {
			// dragAndDrop(true) opens SignatureVerifyDialog; the drop target is the one on a
			// JScrollPane that has one.
			Future<SecSignerVerifyResult> result = job.submit(() -> started.signer.dragAndDrop(true));
			await(SignatureVerifyDialog.class);
			DropTarget target = await(JScrollPane.class, 0, p -> null != p.getDropTarget()).getDropTarget();
			// A drop event made by hand: its transferable offers only the file list flavour with
			// the single .p7s file, and acceptDrop and dropComplete do nothing, since no drag
			// session stands behind it.
			DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(), new Point(1, 1),
					DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				@Override
				public Transferable getTransferable() {
					return new Transferable() {
						public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
						public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
						public Object getTransferData(DataFlavor flavor) { return dropped; }
					};
				}
				@Override
				public void acceptDrop(int action) { }
				@Override
				public void dropComplete(boolean success) { }
			};
			// The drop is delivered on the event thread, as a real drop would be.
			SwingUtilities.invokeAndWait(() -> target.drop(drop));
			// finish presses the result pages; the dropped signature must verify with status 1.
			assertEquals(1, finish(result).getStatus());
		}
	}

	/** openssl verifies the detached CMS signature of the text with the test root. */
	private void opensslVerifies(byte[] signature, byte[] text) throws Exception {
		// Text and signature are written under fixed names in tmp, so a later call overwrites
		// them; ca.pem is made from the DER root for -CAfile.
		Files.write(tmp.resolve("message.txt"), text);
		Files.write(tmp.resolve("message.p7s"), signature);
		openssl("x509", "-inform", "DER", "-in", resource("cms/ca.der"), "-out", "ca.pem");
		openssl("cms", "-verify", "-binary", "-inform", "DER", "-in", "message.p7s", "-content", "message.txt", "-CAfile", "ca.pem");
	}

	private int verify(SecSigner signer, byte[] signature, byte[] document) throws Exception {
		SignatureRecord record = new SignatureRecord();
		record.setSignature(signature);
		record.setSignatureFileName("message.p7s");
		record.setDocument(document);
		record.setDocumentFileName("message.txt");
		// The record carries both the signature and the document; only the status of the result is
		// returned.
		return finish(signer, () -> signer.verify(new SignatureRecord[] { record }, null, false, false, false, true)).getStatus();
	}

	/** Runs a verify call and presses OK on each result page it shows until it returns. */
	private SecSignerVerifyResult finish(SecSigner signer, Callable<SecSignerVerifyResult> call) throws Exception {
		// Submitting the call on the job thread leaves this thread free to press the buttons of
		// its result pages.
		return finish(job.submit(call));
	}

	/** Presses OK on each result page that the running verify call shows until it returns. */
	private SecSignerVerifyResult finish(Future<SecSignerVerifyResult> result) throws Exception {
		// Polls every 300 ms for up to 30 seconds and presses nextButton4 on any showing verify
		// panel, so calls that show several result pages still end.
		for (long end = System.currentTimeMillis() + 30000; !result.isDone() && System.currentTimeMillis() < end; Thread.sleep(300)) {
			SignatureVerifyPanel page = showing(SignatureVerifyPanel.class, 0, p -> true);
			if (null != page)
				click((AbstractButton) field(page, "nextButton4"));
		}
		// get with a one-second limit rethrows a failure of the job as ExecutionException, or
		// throws TimeoutException if the call still runs after the loop.
		return result.get(1, TimeUnit.SECONDS);
	}

	/**
	 * Signs the document with the soft key through the dialogs: the key and certificate given to
	 * sign, or without them the PKCS#12 of the settings; the sign page must show the document in a
	 * view of the given type, which is handed to the check, and then the sign button.
	 */
	private <V extends Component> SignatureRecord sign(String name, byte[] document, int format, Class<V> view,
			java.util.function.Consumer<V> check, byte[] key, byte[] cert) throws Exception {
		// Without a key from the caller, the PKCS#12 made by openssl is configured; with one, only
		// the soft key switches are set.
		Properties settings = softKeySettings(null == key);
		SignatureRecord record = new SignatureRecord();
		record.setDocument(document);
		record.setDocumentFileName(name);
		record.setSignatureFormatType(format);
		record.setIncludeSignersCertificate(Boolean.TRUE);
		try (BehindTheCheck started = new BehindTheCheck(tmp, settings, resource("cms/ca.der"))) {
			SecSigner signer = started.signer;
			Future<?> signing = job.submit(() -> {
				// key and cert go to sign as its third and fourth arguments; both are null in the
				// PKCS#12 case.
				signer.sign(new SignatureRecord[] { record }, null, key, cert, null, false);
				return null;
			});
			unlockSoftKey();
			if (SecSignerConstants.SIGNATURE_FORMAT_PDF == format)
				click(await(SignatureAnnotationDialog.class).getNextButton());
			SignDocDialog page = await(SignDocDialog.class);
			check.accept(await(view));
			Thread.sleep(1000); // the viewer reports the pages it shows
			// Waits up to five more seconds for the sign button and fails the test once that
			// deadline has passed.
			for (long end = System.currentTimeMillis() + 5000; !page.getNextButton().isShowing(); Thread.sleep(200))
				assertTrue(System.currentTimeMillis() < end, "the sign button shows");
			click(page.getNextButton());
			if (SecSignerConstants.SIGNATURE_FORMAT_PDF == format) {
				// the details page of a PDF signature offers its details text; pressed once the
				// viewer shows the signed document
				click((AbstractButton) field(await(SignaturePage.class, 0, p -> p.documentViewer.getIndex() >= 0), "detailsButton"));
				CertificateDetailsPanel details = await(CertificateDetailsPanel.class, 0, p -> ((AbstractButton) field(p, "detailsButton")).isShowing());
				click((AbstractButton) field(details, "detailsButton"));
				click(details.getBackButton());
			}
			// Next on the signature page ends the job; get with a 30-second limit rethrows any
			// failure of sign.
			click(await(SignaturePage.class).getNextButton());
			signing.get(30, TimeUnit.SECONDS);
		}
		// sign writes the signature back into the caller's record, so a null here means no
		// signature was made.
		assertNotNull(record.getSignature());
		return record;
	}

	/** The soft key offered with its password prompt; with the PKCS#12 of the test signer when asked for. */
	/** PDF records of the documents, each with an annotation at its position. */
	private static SignatureRecord[] pdfRecords(byte[][] documents, int[] positions) {
		SignatureRecord[] records = new SignatureRecord[documents.length];
		// Files are named doc0.pdf, doc1.pdf and so on; positions must be at least as long as
		// documents, or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < records.length; i++) {
			records[i] = new SignatureRecord();
			records[i].setDocument(documents[i]);
			records[i].setDocumentFileName("doc" + i + ".pdf");
			records[i].setSignatureFormatType(SecSignerConstants.SIGNATURE_FORMAT_PDF);
			PDFAnnotationDataItem annotation = new PDFAnnotationDataItem();
			annotation.setPdfSigPosition(positions[i]);
			records[i].setPDFAnnotation(annotation);
		}
		return records;
	}

	/** Signs the records with the soft key and returns the annotation page that the sign job opens. */
	private SignatureAnnotationDialog annotationPage(BehindTheCheck started, SignatureRecord[] records) throws Exception {
		// The future is not kept: the sign job stays blocked on later pages and is ended by
		// shutdownNow in stop.
		job.submit(() -> {
			started.signer.sign(records, null, null, null, null, false);
			return null;
		});
		unlockSoftKey();
		return await(SignatureAnnotationDialog.class);
	}

	private Properties softKeySettings(boolean withPkcs12) throws Exception {
		Properties settings = new Properties();
		if (withPkcs12) {
			signerPem();
			// -legacy makes openssl write the PKCS#12 with its older encryption algorithms; the
			// password is Geheim123, as unlockSoftKey types.
			openssl("pkcs12", "-export", "-legacy", "-in", "signer.pem", "-inkey", "signer.key", "-passout", "pass:Geheim123", "-out", "signer.p12");
			settings.setProperty("welroren.secsigner.softwarekey", tmp.resolve("signer.p12").toString());
		}
		// Both soft key switches are set in either case, so the sign unit page offers the soft key
		// with its password field.
		settings.setProperty("welroren.secsigner.allowsoftwarekey", "on");
		settings.setProperty("welroren.secsigner.softkeypromptenabled", "on");
		return settings;
	}

	/** The test signer's certificate and key as PEM, signer.pem and signer.key. */
	private void signerPem() throws Exception {
		openssl("x509", "-inform", "DER", "-in", resource("cms/signer.der"), "-out", "signer.pem");
		// -nocrypt writes the key unencrypted, so pkcs12 -export and cms -sign read it without a
		// password.
		openssl("pkcs8", "-inform", "DER", "-nocrypt", "-in", resource("cms/signer-key.p8"), "-out", "signer.key");
	}

	/** The sign unit page: the soft key's password, then next. */
	private static void unlockSoftKey() throws Exception {
		SignerSelectionPanel units = await(SignerSelectionPanel.class);
		// The password is typed on the event thread; passwordButton is pressed with it, then next.
		SwingUtilities.invokeAndWait(() -> ((JPasswordField) field(units, "passwordField")).setText("Geheim123"));
		click((AbstractButton) field(units, "passwordButton"));
		click(units.getNextButton());
	}

	private static String resource(String name) throws Exception {
		// The resource must be a plain file on disk, since its path is handed to openssl; a
		// missing resource makes getResource return null and toURI throw NullPointerException.
		return new File(SignVerifyJobsTest.class.getResource("/" + name).toURI()).getPath();
	}

	private static byte[] read(String name) throws Exception {
		return Files.readAllBytes(Path.of(resource(name)));
	}

	/** Runs openssl in the test folder; the test is skipped where openssl is missing. */
	private void openssl(String... args) throws Exception {
		CmsTest.openssl(tmp.toFile(), args);
	}
}
