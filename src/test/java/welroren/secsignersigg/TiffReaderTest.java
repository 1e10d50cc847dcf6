package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The image reader behind the document viewer and the PDF signature image: pixel size and colour
 * components of JPEG and PNG images, pages of image documents, and rejected data.
 */
class TiffReaderTest {

	private static byte[] gui(String name) throws IOException {
		try (InputStream in = TiffReaderTest.class.getResourceAsStream("/gui/" + name)) {
			return in.readAllBytes();
		}
	}

	@ParameterizedTest
	@CsvSource({ "rgb.jpg, 7, 5, 3", "cmyk.jpg, 3, 2, 4", "grey.png, 6, 4, 1" })
	void signatureImageSizeAndComponents(String name, int width, int height, int components) throws IOException {
		byte[] data = gui(name);
		ImageInfo info = TiffReader.readImageInfo(data);
		assertEquals(width, info.getWidth());
		assertEquals(height, info.getHeight());
		assertEquals(components, TiffReader.countComponents(data));
	}

	@Test
	void unknownDataHasNoImageInfo() throws IOException {
		byte[] text = "no image at all".getBytes("UTF-8");
		// Unknown data gives null and 0 rather than an exception.
		assertNull(TiffReader.readImageInfo(text));
		assertEquals(0, TiffReader.countComponents(text));
	}

	@Test
	void viewerReadsImageDocuments() throws IOException {
		AbstractImage png = TiffReader.read(gui("grey.png"));
		assertEquals("image/png", png.getMimeType());
		assertEquals(6, png.getWidth());
		assertEquals(4, png.getHeight());

		AbstractImage tiff = TiffReader.read(ImageTestData.resource("bw_LZW.tif"));
		// TIFF data must come back as exactly TiffImage2, not some other AbstractImage.
		assertEquals(TiffImage2.class, tiff.getClass());
		assertEquals(1, tiff.getPageCount());
	}

	@Test
	void viewerRejectsDataThatIsNoImage() {
		// Unlike readImageInfo, read throws for data it cannot recognise.
		assertThrows(IOException.class, () -> TiffReader.read("plain text".getBytes("UTF-8")));
	}
}
