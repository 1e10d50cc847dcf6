package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.font.FontRenderContext;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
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
}
