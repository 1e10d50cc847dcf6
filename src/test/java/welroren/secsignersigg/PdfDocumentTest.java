/*
 * Checks PdfDocument and its helpers against small PDF resources: reading pages through both
 * cross-reference forms and from encrypted files, preparing and inserting a signature, the widget
 * and appearance of a visible signature, verifying a signed file, adding OCSP data in an update,
 * signature images, CCITT fax decoding and text wrapping. The signing tests keep one order:
 * setAnnotation, then prepare, which reserves room for the signature and returns the bytes it must
 * cover, then insertSignature, then getData. Each result is parsed again with a new PdfDocument to
 * check what was written.
 */
package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.time.Duration;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import welroren.pdf.PDFAnnotationDataItem;

class PdfDocumentTest
{
	/**
	 * Names with a leading slash are absolute classpath paths such as /cms/...; all others are
	 * looked up under /pdf/.
	 */
	private static byte[] resource(String name) throws Exception
	{
		try (InputStream in = PdfDocumentTest.class.getResourceAsStream(name.startsWith("/") ? name : "/pdf/" + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Every readable test file carries the same two pages, 300x200 and 200x300, whose first
	 * content stream starts by scaling to 0.1, so each reading path must produce these values.
	 */
	private static void assertTwoPages(PdfDocument doc) throws Exception
	{
		assertEquals(2, doc.getPageCount());
		assertEquals(300, doc.getPage(0).getWidth());
		assertEquals(200, doc.getPage(0).getHeight());
		assertEquals(200, doc.getPage(1).getWidth());
		assertEquals(300, doc.getPage(1).getHeight());
		String content = new String(doc.getPage(0).getContentBytes(), StandardCharsets.ISO_8859_1);
		assertTrue(content.startsWith("q 0.1 0 0 0.1 0 0 cm"), content);
		assertTrue(content.contains("(Page one)Tj"), content);
	}

	@Test
	void readsPagesFromXrefTableAndFromObjectStreams() throws Exception
	{
		// plain.pdf has a classic xref table, objstm.pdf an xref stream and object streams
		for (String name : new String[] { "plain.pdf", "objstm.pdf" }) {
			PdfDocument doc = new PdfDocument(resource(name));
			// isValidated is false for these unencrypted files and true for the decrypted ones
			// below.
			assertFalse(doc.isValidated(), name);
			assertTwoPages(doc);
		}
	}

	@Test
	void decryptsStandardSecurityHandlerWithEmptyUserPassword() throws Exception
	{
		// RC4 128 bit (R3), AES-128 (R4, AESV2) and AES-256 (R6, AESV3), all made by qpdf
		for (String name : new String[] { "rc4.pdf", "aes128.pdf", "aes256.pdf" }) {
			PdfDocument doc = new PdfDocument(resource(name));
			assertTrue(doc.isValidated(), name);
			assertTwoPages(doc);
		}
	}

	@Test
	void refusesDocumentThatNeedsUserPassword() throws Exception
	{
		// userpw.pdf cannot be opened with an empty user password, so the constructor must throw,
		// with "password" in the message.
		ParseException e = assertThrows(ParseException.class, () -> new PdfDocument(resource("userpw.pdf")));
		assertTrue(e.getMessage().contains("password"), e.getMessage());
	}

	@Test
	void preparedSignatureCoversWholeFileButContents() throws Exception
	{
		PdfDocument doc = new PdfDocument(resource("plain.pdf"));
		doc.setAnnotation(new PDFAnnotationDataItem());
		// Reserves 100 bytes for the signature; the returned array is the content the signature
		// must cover.
		byte[] signedRange = doc.prepare(100, "Tester", new Date());
		byte[] prepared = doc.getData();
		// the hex placeholder of 100 bytes and its two brackets are left out
		assertEquals(prepared.length - 202, signedRange.length);
		// The inserted DER 30 82 01 02 is shorter than the reserve, yet the file length must not
		// change, so the byte ranges written by prepare stay valid.
		doc.insertSignature(new byte[] { 0x30, (byte) 0x82, 0x01, 0x02 });
		byte[] signed = doc.getData();
		assertEquals(prepared.length, signed.length);
		String text = new String(signed, StandardCharsets.ISO_8859_1);
		assertTrue(text.contains("/Contents<30820102"), text);

		PdfDocument reread = new PdfDocument(signed);
		assertEquals(1, reread.getSignatureCount());
		assertTwoPages(reread);
		// The four ByteRange numbers: start and length of the first range, then start and length
		// of the second.
		Matcher m = Pattern.compile("/ByteRange\\[\\s*(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)").matcher(text);
		assertTrue(m.find(), text);
		int[] r = new int[4];
		for (int i = 0; i < 4; i++)
			r[i] = Integer.parseInt(m.group(i + 1));
		// The first range runs from 0 up to just before '<' and the second from just after '>' to
		// the end of the file; with 100 reserved bytes r[2] - r[1] is 202.
		assertEquals(0, r[0]);
		assertEquals('<', signed[r[1]]);
		assertEquals('>', signed[r[2] - 1]);
		assertEquals(signed.length, r[2] + r[3]);
		// Joining the two ranges must give back exactly the bytes prepare returned.
		byte[] joined = new byte[r[1] + r[3]];
		System.arraycopy(signed, 0, joined, 0, r[1]);
		System.arraycopy(signed, r[2], joined, r[1], r[3]);
		assertArrayEquals(signedRange, joined);
	}

	@Test
	void visibleSignatureGetsWidgetWithAppearanceText() throws Exception
	{
		PdfDocument doc = new PdfDocument(resource("plain.pdf"));
		PDFAnnotationDataItem item = new PDFAnnotationDataItem();
		// Display on, position 1 and width 200; the widget Rect is checked below against that
		// width.
		item.setPdfDisplayAnnotation(true);
		item.setPdfSigPosition(1);
		item.setPdfSigWidth(200);
		item.setPdfSigLocation("Berlin");
		item.setPdfSigReason("Test reason");
		doc.setAnnotation(item);
		doc.prepare(100, "PDF Test Signer", new Date());
		doc.insertSignature(new byte[] { 0x30, 0x00 });

		PdfPage page = new PdfDocument(doc.getData()).getPage(0);
		PdfDictionary widget = null;
		for (Iterator<PdfDictionary> it = page.getAnnotations(); it.hasNext();) {
			PdfDictionary annot = it.next();
			if (annot.equalsValue("Subtype", "Widget"))
				widget = annot;
		}
		assertTrue(widget != null);
		// Rect corners may come in either order, hence the absolute values; the height only has to
		// be positive.
		float[] rect = ((ValueArray) widget.getDirect("Rect")).toFloatArray();
		assertEquals(200, Math.abs(rect[2] - rect[0]), 0.5);
		assertTrue(Math.abs(rect[3] - rect[1]) > 0);
		PdfDictionary appearance = (PdfDictionary) ((PdfDictionary) widget.getDirect("AP")).getDirect("N");
		// The appearance stream writes its strings in hex, so each text is searched as the hex of
		// its ISO-8859-1 bytes.
		String text = new String(appearance.getFilteredBytes(), StandardCharsets.ISO_8859_1);
		for (String s : new String[] { "PDF Test Signer", "Berlin", "Test reason" })
			assertTrue(text.contains(HexUtil.toHex(s.getBytes(StandardCharsets.ISO_8859_1))), s + " in " + text);
	}

	@Test
	void signatureDictionaryTextsReadBackAsWritten() throws Exception
	{
		PdfDocument doc = new PdfDocument(resource("plain.pdf"));
		PDFAnnotationDataItem item = new PDFAnnotationDataItem();
		// Non-ASCII texts check that Location and Reason are encoded and decoded without loss.
		item.setPdfSigLocation("München");
		item.setPdfSigReason("Prüfung");
		doc.setAnnotation(item);
		doc.prepare(100, "PDF Test Signer", new Date());
		doc.insertSignature(new byte[] { 0x30, 0x00 });
		// The first annotation of page one is the signature field; its V entry is the signature
		// dictionary.
		PdfDictionary signature = (PdfDictionary) ((PdfDictionary) new PdfDocument(doc.getData()).getPage(0).getAnnotations().next()).getDirect("V");
		assertEquals("München", ((SignableContent) signature.getDirect("Location")).getText());
		assertEquals("Prüfung", ((SignableContent) signature.getDirect("Reason")).getText());
	}

	@Test
	void verifiesSignedDocumentAndDetectsChangedByte() throws Exception
	{
		// signed.pdf: plain.pdf signed through prepare/insertSignature with a detached CMS made by
		// openssl; pdfsig (poppler) reports "Signature is Valid" for it
		byte[] data = resource("signed.pdf");
		PdfDocument doc = new PdfDocument(data);
		assertEquals(1, doc.getSignatureCount());
		int[] r = ((ValueArray) doc.getSignatures()[0].getDictionary().getDirect("ByteRange")).toIntArray();
		// The signed ranges must reach the end of the file.
		assertEquals(data.length, r[2] + r[3]);

		PdfDocument2 signature = new PdfDocument2(data);
		assertEquals(1, signature.getSignatureCount());
		assertTrue(signature.verifySignature(0, new Date(), null, false, false, new Vector<Object>()));

		// a byte of the first signed range, in the binary comment of the header
		byte[] changed = data.clone();
		// Flipping bit 0 of byte 10 changes covered content, so verification of the same signature
		// must now fail.
		changed[10] ^= 1;
		assertFalse(new PdfDocument2(changed).verifySignature(0, new Date(), null, false, false, new Vector<Object>()));
	}

	@Test
	void ocspResponsesOfTheDssGoToTheCertificateOfTheirSerial() throws Exception
	{
		// cms/ocsp-good.der is for cms/signer.der (0x1001), ocsp-revoked.der for 0x1002 of the same CA
		byte[] good = resource("/cms/ocsp-good.der"), revoked = resource("/cms/ocsp-revoked.der");
		X509Certificate2 signer = new X509Certificate2(resource("/cms/signer.der"));
		PdfDocument doc = new PdfDocument(resource("signed.pdf"));
		// Both responses are added for the one signer certificate; findOcspResponse must pick the
		// one whose serial matches, the good one, not the revoked one.
		doc.appendUpdate(new AbstractCertificate[] { signer }, new OcspResponse2[] { new OcspResponse2(good), new OcspResponse2(revoked) });
		assertArrayEquals(good, new PdfDocument2(doc.getData()).findOcspResponse(signer.getEncoded()));
	}

	@Test
	void signatureImagesGetTheColourSpaceOfTheirData() throws Exception
	{
		// JPEG data is embedded as it is; PNG data is re-encoded as an RGB JPEG
		String[][] cases = { { "rgb.jpg", "DeviceRGB" }, { "cmyk.jpg", "DeviceCMYK" }, { "grey.png", "DeviceRGB" } };
		for (String[] c : cases) {
			// Each case starts from a fresh plain.pdf, so images of earlier cases cannot be
			// counted.
			PdfDocument doc = new PdfDocument(resource("plain.pdf"));
			PDFAnnotationDataItem item = new PDFAnnotationDataItem();
			item.setPdfDisplayAnnotation(true);
			item.setPdfSigPosition(1);
			item.setPdfSigWidth(200);
			try (InputStream in = PdfDocumentTest.class.getResourceAsStream("/gui/" + c[0])) {
				item.setPdfSignatureSignerIcon(in.readAllBytes());
			}
			item.setPdfShowSignerIcon(true);
			doc.setAnnotation(item);
			doc.prepare(100, "PDF Test Signer", new Date());
			doc.insertSignature(new byte[] { 0x30, 0x00 });

			PdfPage page = new PdfDocument(doc.getData()).getPage(0);
			Vector<String> spaces = new Vector<String>();
			for (Iterator<PdfDictionary> it = page.getAnnotations(); it.hasNext();) {
				PdfDictionary annot = it.next();
				if (annot.equalsValue("Subtype", "Widget"))
					collectImageColourSpaces((PdfDictionary) ((PdfDictionary) annot.getDirect("AP")).getDirect("N"), spaces);
			}
			// Exactly one image must be reachable from the widget's normal appearance, with the
			// expected colour space name.
			assertEquals(1, spaces.size(), c[0]);
			assertEquals(c[1], spaces.get(0), c[0]);
		}
	}

	@Test
	void ccittFaxImagesDecodeAlikeForEveryK() throws Exception
	{
		// one 61x23 bilevel image as G4 (K -1), G3 1D (K 0) and G3 mixed 1D/2D (K 1), from libtiff tiffcp
		byte[][] decoded = new byte[3][];
		// k runs from -1 to 1, so decoded[k + 1] fills slots 0 to 2, with the G4 result in slot 0.
		for (int k = -1; k <= 1; k++) {
			PdfDictionary parms = new PdfDictionary((PdfDocument) null);
			parms.put("K", new PdfNumber(k));
			parms.put("Columns", new PdfNumber(61));
			parms.put("Rows", new PdfNumber(23));
			decoded[k + 1] = PdfFilters.decodeCcittFax(resource("ccitt_k" + k + ".bin"), 61, 23, parms);
		}
		// Equal outputs show that the three coding schemes yield the same image.
		assertArrayEquals(decoded[0], decoded[1], "K 0");
		assertArrayEquals(decoded[0], decoded[2], "K 1");
	}

	@Test
	void signatureTextWrapsLongWordsWithoutLosingCharacters()
	{
		// a word without break point is cut char by char, a hyphenated one at its hyphen; each
		// char that is too wide alone gets a line of its own
		String[][] cases = { { "Vertragsunterzeichnung", "40" }, { "Abschlusspruefung-Vertrag", "40" }, { "WM", "1" } };
		for (String[] c : cases) {
			// The timeout catches a wrapper that keeps looping on a piece it cannot fit.
			String[] lines = assertTimeoutPreemptively(Duration.ofSeconds(5),
					() -> TextWrapper.wrapLines(c[0], Integer.parseInt(c[1]), 10), c[0]);
			assertTrue(lines.length > 1, c[0]);
			// Joining the lines with nothing between them must give back the input: no char
			// dropped or added.
			assertEquals(c[0], String.join("", lines), c[0]);
		}
	}

	/**
	 * Walks a form XObject down through Resources/XObject, recursing into nested forms and
	 * recording the ColorSpace of each image found; a form without resources adds nothing, and
	 * ColorSpace is expected to be a name.
	 */
	private static void collectImageColourSpaces(PdfDictionary xobject, Vector<String> spaces) throws Exception
	{
		if (xobject.equalsValue("Subtype", "Image")) {
			spaces.add(((PdfName) xobject.getDirect("ColorSpace")).getName());
			return;
		}
		PdfDictionary resources = (PdfDictionary) xobject.getDirect("Resources");
		PdfDictionary xobjects = resources == null ? null : (PdfDictionary) resources.getDirect("XObject");
		if (xobjects != null)
			for (String key : xobjects.getKeys())
				collectImageColourSpaces((PdfDictionary) xobjects.getDirect(key), spaces);
	}
}
