package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PDF/A compliance job, begun behind the start check (BehindTheCheck), with the level set to
 * PDF/A-2b. pdfa/pdfa2b.pdf is a PDF/A-2b made by Ghostscript (gs -dPDFA=2 with its PDFA_def.ps);
 * pdfa/unembedded.pdf is the same file with its font turned into an unembedded
 * Helvetica without FontDescriptor (qpdf --qdf, edited, fix-qdf, qpdf --newline-before-endstream).
 */
class PdfaComplianceTest {

	@TempDir
	static Path tmp;

	@Test
	void verdictOfEachDocumentReachesTheCaller() throws Exception {
		String notPdfA2b = BilingualStrings.getMessage(10240012);
		String passed = check(read("pdfa2b.pdf"));
		// A passing document gives status 8 with the pass message alone as report.
		assertEquals("8 " + BilingualStrings.getMessage(10250036), passed);
		assertTrue(passed.contains("PDF/A-2b"), passed);
		// A failed check gives a negative status; the report is the failure line, then each
		// finding with its object and page on its own line.
		assertEquals("-7 " + notPdfA2b + "\n" + BilingualStrings.getMessage(20000418) + ": R9 Helvetica at page 1",
				check(read("unembedded.pdf")));
		// Input that is no PDF at all gets -6, not -7, and the parser's message quotes the input
		// only in part.
		assertEquals("-6 " + notPdfA2b + "\n" + BilingualStrings.getMessage(20000011) + ": No PDF header line found: just som",
				check("just some text\n".getBytes()));
	}

	/** Runs verifyPDFACompliance on one document, clicks OK, returns the status and the report. */
	private static String check(byte[] document) throws Exception {
		// An array is passed so the report can be read back from records[0] after the call.
		SignatureRecord[] records = { new SignatureRecord() };
		records[0].setDocument(document);
		Properties level = new Properties();
		// Level "2" is the PDF/A-2b setting the checks expect.
		level.setProperty("welroren.secsigner.pdfa.verificationlevel", "2");
		try (BehindTheCheck started = new BehindTheCheck(tmp, level)) {
			// verifyPDFACompliance blocks until its dialog is confirmed, so it runs on another
			// thread while this one presses the button.
			CompletableFuture<SecSignerVerifyResult> result = CompletableFuture.supplyAsync(() -> {
				try {
					return started.signer.verifyPDFACompliance(records, false);
				} catch (SecSignerException e) {
					throw new RuntimeException(e);
				}
			});
			// The button is pressed only once the viewer shows a page (index >= 0).
			BehindTheCheck.click(BehindTheCheck.await(SignaturePanel.class, 0, p -> p.documentViewer.getIndex() >= 0).getNextButton());
			// The 30 second bound ends a hung dialog with a TimeoutException instead of a stuck
			// test.
			return result.get(30, TimeUnit.SECONDS).getStatus() + " " + records[0].getVerificationReport();
		}
	}

	private static byte[] read(String name) throws Exception {
		try (InputStream in = PdfaComplianceTest.class.getResourceAsStream("/pdfa/" + name)) {
			return in.readAllBytes();
		}
	}
}
