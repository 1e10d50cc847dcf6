package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class PdfPanelTest
{
	@Test
	void rendersRectangleAndTextOfFirstPage() throws Exception
	{
		byte[] pdf;
		try (InputStream in = PdfPanelTest.class.getResourceAsStream("/pdf/plain.pdf")) {
			pdf = in.readAllBytes();
		}
		PdfPanel panel = new PdfPanel(pdf);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 200);
		assertEquals(Printable.PAGE_EXISTS, panel.print(g, new PageFormat(), 0));
		g.dispose();
		// the page fills a blue 100 x 80 rectangle at (20, 20) and writes "Page one" at (30, 150)
		assertEquals(0x0000ff, image.getRGB(70, 140) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(200, 140) & 0xffffff);
		int dark = 0;
		for (int y = 20; y < 60; y++)
			for (int x = 25; x < 130; x++)
				if ((image.getRGB(x, y) & 0xff) < 128)
					dark++;
		assertTrue(dark > 50, "text pixels: " + dark);
	}
}
