package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.font.FontRenderContext;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class PdfFontTest
{
	private static void assertEmbeddedGlyph(String resource, char c) throws Exception
	{
		byte[] pdf;
		try (InputStream in = PdfFontTest.class.getResourceAsStream("/pdf/" + resource)) {
			pdf = in.readAllBytes();
		}
		PdfPage page = new PdfDocument(pdf).getPage(0);
		page.loadFonts();
		Iterator<ColorSpace2> fonts = page.getFonts();
		assertTrue(fonts.hasNext(), resource);
		while (fonts.hasNext()) {
			ColorSpace2 font = fonts.next();
			FontSelector program = font.getFontProgram();
			assertTrue(program.hasEmbeddedProgram(), resource + " " + font);
			int code = c;
			Area glyph = program.getGlyphArea(font, new FontRenderContext(null, false, false), font.toGlyphId(code),
					font.getGlyphName(code), font.getGlyphWidth(code));
			// drawn from the embedded program, not from a substituted Java font
			assertFalse(program.isFallback(), resource + " " + font);
			// a lower case letter is about half an em high, in glyph space of 1000 units per em
			Rectangle2D box = glyph.getBounds2D();
			assertTrue(box.getWidth() > 300 && box.getWidth() < 950, resource + " " + box);
			assertTrue(box.getHeight() > 300 && box.getHeight() < 700, resource + " " + box);
		}
	}

	@Test
	void drawsGlyphsOfEmbeddedType1Program() throws Exception
	{
		assertEmbeddedGlyph("font-type1.pdf", 'e');
	}

	@Test
	void drawsGlyphsOfEmbeddedCompactFontProgram() throws Exception
	{
		// both subset fonts of the file hold an "m"
		assertEmbeddedGlyph("font-cff.pdf", 'm');
	}

	@Test
	void drawsGlyphsOfEmbeddedTrueTypeProgram() throws Exception
	{
		assertEmbeddedGlyph("font-truetype.pdf", 'e');
	}

	@Test
	void measuresStandardHelveticaWithoutWidthsByItsOwnMetrics() throws Exception
	{
		// plain.pdf shows "Page one" in the standard Helvetica font, whose dictionary has no Widths
		byte[] pdf;
		try (InputStream in = PdfFontTest.class.getResourceAsStream("/pdf/plain.pdf")) {
			pdf = in.readAllBytes();
		}
		PdfPage page = new PdfDocument(pdf).getPage(0);
		page.loadFonts();
		ColorSpace2 font = page.getFonts().next();
		float width = 0;
		for (char c : "Page one".toCharArray())
			width += font.getGlyphWidth(c);
		// Helvetica: P 667, a 556, g 556, e 556, space 278, o 556, n 556, e 556 of 1000 units per em
		assertEquals(4.281f, width, 0.0005f, font.toString());
	}

	@Test
	void drawsCompactFontGlyphFromLocalSubroutine() throws Exception
	{
		// a Type1C font whose "m" moves to (50, 0) and calls local subr 0 (operand -107), which draws a 400 x 500 box:
		// header, Name, Top DICT, String and Global Subr INDEX, charset, CharStrings, Private DICT, its Subrs INDEX
		String cff = "01000401" + "000101010254" + "0001010110" + "1C00260F" + "1C002911" + "1C00021C003612"
				+ "000101010278" + "0000" + "00004E" + "000201010208" + "0E" + "BD8B15200A0E" + "8D13"
				+ "0001010109" + "F824F888FC24060B";
		int dark = PdfPanelTest.darkPixels(PdfPanelTest.firstPage(localSubrPdf(cff)), 0, 0, 300, 200);
		// the box is 40 x 50 points at 100 points font size
		assertTrue(dark > 1000, "glyph pixels: " + dark);
	}

	/** A 200 x 200 page that writes "m" in 100 points in the compact font <b>cffHex</b>. */
	private static PdfPanel localSubrPdf(String cffHex) throws Exception
	{
		String cff = new String(HexUtil.fromHex(cffHex), StandardCharsets.ISO_8859_1);
		String content = "BT /F1 100 Tf 40 50 Td (m) Tj ET";
		return PdfPanelTest.pdfPanel("<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
				"<</Type/Font/Subtype/Type1/BaseFont/T/FirstChar 109/LastChar 109/Widths[500]/Encoding/WinAnsiEncoding/FontDescriptor 6 0 R>>",
				"<</Length " + content.length() + ">>stream\n" + content + "\nendstream",
				"<</Type/FontDescriptor/FontName/T/Flags 32/FontBBox[0 0 500 500]/ItalicAngle 0/Ascent 500/Descent 0/CapHeight 500/StemV 80/FontFile3 7 0 R>>",
				"<</Subtype/Type1C/Length " + cff.length() + ">>stream\n" + cff + "\nendstream");
	}
}
