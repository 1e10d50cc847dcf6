package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

import org.junit.jupiter.api.Test;

class PdfPanelTest
{
	@Test
	void rendersRectangleAndTextOfFirstPage() throws Exception
	{
		BufferedImage image = firstPage(plainPdf());
		// the page fills a blue 100 x 80 rectangle at (20, 20) and writes "Page one" at (30, 150)
		assertEquals(0x0000ff, image.getRGB(70, 140) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(200, 140) & 0xffffff);
		int dark = darkPixels(image, 25, 20, 130, 60);
		assertTrue(dark > 50, "text pixels: " + dark);
	}

	@Test
	void rendersPageAgainAfterClearCache() throws Exception
	{
		PdfPanel panel = plainPdf();
		for (int round = 0; round < 2; round++) {
			BufferedImage image = firstPage(panel);
			// the blue rectangle of page one is drawn again after the operation cache is cleared
			assertEquals(0x0000ff, image.getRGB(70, 140) & 0xffffff, "round " + round);
			panel.clearCache();
		}
	}

	@Test
	void cmykAndIndexedImagePixelsKeepTheirColours()
	{
		// DeviceCMYK image data as PdfPanel converts it: C = M = Y = K = 0xC8 is nearly black
		byte[] rgb = RasterBytes.cmykToRgb(new byte[] { (byte) 0xC8, (byte) 0xC8, (byte) 0xC8, (byte) 0xC8 }, true);
		assertEquals(0, rgb[0]);
		// an 8-bit indexed 2 x 1 image: the last pixel takes palette entry 1 (red)
		byte[] palette = { 0, 0, 0, (byte) 0xFF, 0, 0, 2, 0, 0, 3, 0, 0 };
		byte[] pixels = RasterBytes.expandIndexedPixels(2, 1, 8, 3, palette, new byte[] { 0, 1 }, false);
		assertEquals((byte) 0xFF, pixels[3]);
		// a 2-bit indexed 4 x 1 image: 0x1B holds the indices 0, 1, 2, 3 from the high bits down
		pixels = RasterBytes.expandIndexedPixels(4, 1, 2, 3, palette, new byte[] { 0x1B }, false);
		assertEquals((byte) 0xFF, pixels[3]);
		assertEquals(3, pixels[9]);
	}

	@Test
	void lzwImageDataKeepsAllItsBytes()
	{
		// an LZW-coded 8-bit gray 4 x 2 image as PdfPanel decodes it (predictor 1, width, height): all 8 bytes
		byte[] lzw = { (byte) 0x80, 0x08, 0x1C, 0x0E, 0x08, 0x10, (byte) 0x82, 0x05, 0x01 };
		byte[] gray = { 0x20, (byte) 0xE0, (byte) 0xE0, 0x20, (byte) 0xE0, 0x20, 0x20, (byte) 0xE0 };
		assertArrayEquals(gray, PdfFilters.decodeLzwBits(lzw, 1, 4, 2));
	}

	@Test
	void drawsCmykJpegWithIccBasedColourSpace() throws Exception
	{
		// a 4 x 4 CMYK JPEG of red ink (C = K = 0, M = Y = 255), written inverted as ImageIO reads it back inverted
		WritableRaster cmyk = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 4, 4, 4, null);
		for (int i = 0; i < 16; i++)
			cmyk.setPixel(i % 4, i / 4, new int[] { 255, 0, 0, 255 });
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		writer.setOutput(ImageIO.createImageOutputStream(jpeg));
		writer.write(new IIOImage(cmyk, null, null));
		BufferedImage image = firstPage(iccBasedCmykImagePdf(4, "/Filter /DCTDecode", jpeg.toString(ISO_8859_1)));
		// the image fills the rectangle of 100 x 80 at (20, 20) with red
		assertEquals(0xff0000, image.getRGB(70, 140) & 0xffffff);
	}

	@Test
	void drawsBlackInkOfRawImageWithIccBasedColourSpace() throws Exception
	{
		// an uncompressed 2 x 2 CMYK image of black ink (C = M = Y = 0, K = 255)
		BufferedImage image = firstPage(iccBasedCmykImagePdf(2, "", "\0\0\0\u00ff".repeat(4)));
		// the image fills the rectangle of 100 x 80 at (20, 20) with black, as with /DeviceCMYK
		assertEquals(0x000000, image.getRGB(70, 140) & 0xffffff);
	}

	/**
	 * A page that fills a rectangle of 100 x 80 at (20, 20) with a square image of <b>size</b> pixels, its
	 * <b>filter</b> and <b>data</b>, in an ICCBased colour space with the header of a CMYK ICC profile
	 * (printer class, Lab connection space) without tags.
	 */
	private static PdfPanel iccBasedCmykImagePdf(int size, String filter, String data) throws Exception
	{
		char[] icc = new char[132];
		icc[3] = 132;
		"prtrCMYKLab ".getChars(0, 12, icc, 12);
		"acsp".getChars(0, 4, icc, 36);
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /XObject << /Im1 5 0 R >> >> /Contents 4 0 R >>",
				"<< /Length 31 >> stream\nq 100 0 0 80 20 20 cm /Im1 Do Q\nendstream",
				"<< /Subtype /Image /Width " + size + " /Height " + size + " /ColorSpace [/ICCBased 6 0 R] /BitsPerComponent 8 "
						+ filter + " /Length " + data.length() + " >> stream\n" + data + "\nendstream",
				"<< /N 4 /Length 132 >> stream\n" + new String(icc) + "\nendstream" };
		return pdfPanel(objects);
	}

	/** A PDF of the <b>objects</b>, numbered from 1 and the first its catalog, with ISO 8859-1 text as stream data. */
	static PdfPanel pdfPanel(String... objects) throws Exception
	{
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj ").append(objects[i]).append(" endobj\n");
		}
		pdf.append(xref.append("trailer << /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + pdf.length()
				+ "\n%%EOF\n"));
		return new PdfPanel(pdf.toString().getBytes(ISO_8859_1));
	}

	private static PdfPanel plainPdf() throws Exception
	{
		try (InputStream in = PdfPanelTest.class.getResourceAsStream("/pdf/plain.pdf")) {
			return new PdfPanel(in.readAllBytes());
		}
	}

	static BufferedImage firstPage(PdfPanel panel) throws Exception
	{
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 200);
		assertEquals(Printable.PAGE_EXISTS, panel.print(g, new PageFormat(), 0));
		g.dispose();
		return image;
	}

	/** The number of pixels from (<b>x0</b>, <b>y0</b>) to before (<b>x1</b>, <b>y1</b>) whose blue is below half. */
	static int darkPixels(BufferedImage image, int x0, int y0, int x1, int y1)
	{
		int dark = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if ((image.getRGB(x, y) & 0xff) < 128)
					dark++;
		return dark;
	}
}
