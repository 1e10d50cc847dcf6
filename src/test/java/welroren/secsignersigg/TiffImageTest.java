package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static welroren.secsignersigg.ImageTestData.pixels;
import static welroren.secsignersigg.ImageTestData.resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * TIFF pages as the document viewer shows them: the CCITT T.4/T.6, LZW, PackBits and Deflate
 * decoders and the TIFF reader give the source pixels; damaged data is rejected.
 */
class TiffImageTest {

	private static TiffImage2 readTiff(byte[] data) throws IOException {
		TiffReader2 reader = new TiffReader2();
		reader.read(data);
		return reader.getDocument();
	}

	@ParameterizedTest
	@CsvSource({ "bw_Group4.tif, src_bw.pbm", "bw_Fax.tif, src_bw.pbm", "bw_LZW.tif, src_bw.pbm",
			"bw_PackBits.tif, src_bw.pbm", "bw_Zip.tif, src_bw.pbm", "bw_None.tif, src_bw.pbm",
			"g3_2d.tif, src_bw.pbm", "g4_lsb.tif, src_bw.pbm", "wide_g3.tif, src_wide.pbm", "wide_g4.tif, src_wide.pbm",
			"rgb_LZW.tif, src_rgb.ppm", "rgb_PackBits.tif, src_rgb.ppm", "rgb_Zip.tif, src_rgb.ppm" })
	void tiffDecodesToSourcePixels(String tiff, String source) throws IOException {
		TiffImage2 image = readTiff(resource(tiff));
		assertEquals(1, image.getPageCount());
		assertArrayEquals(pixels(source), pixels(image));
	}

	@Test
	void tiffPagesAreSelectedBySetPage() throws IOException {
		TiffImage2 image = readTiff(resource("multi_g4.tif"));
		assertEquals(2, image.getPageCount());
		assertArrayEquals(pixels("src_bw.pbm"), pixels(image));
		image.setPage(1);
		assertArrayEquals(pixels("src_bw20.pbm"), pixels(image));
		assertArrayEquals(pixels("src_bw.pbm"), pixels(image.getPage(0)));
	}

	@Test
	void damagedTiffIsRejected() throws IOException {
		byte[] tiff = resource("bw_Group4.tif");
		assertThrows(IfdParseException.class, () -> readTiff(Arrays.copyOf(tiff, 4)));
		byte[] noHeader = tiff.clone();
		noHeader[0] = 'X';
		assertThrows(IfdParseException.class, () -> readTiff(noHeader));
		// the directory lies at the end of the file; cut into it
		assertThrows(IfdParseException.class, () -> readTiff(Arrays.copyOf(tiff, tiff.length - 20)));
	}

	@Test
	void tiffWithoutSignatureIsNoSignedDocument() throws IOException {
		assertThrows(ParseException.class, () -> new TiffDocument(resource("bw_Group4.tif")));
		assertThrows(ParseException.class, () -> new TiffDocument(new byte[] { 'I', 'I', 42, 0 }));
	}

	@Test
	void packBitsNoOpHeaderSkipsOnlyItself() {
		// -128 is a no-op in PackBits; the literal run of two bytes after it is kept
		byte[] out = new byte[2];
		new RunLengthDecoder().decode(new byte[] { (byte) -128, 1, 5, 6 }, out);
		assertArrayEquals(new byte[] { 5, 6 }, out);
	}

	@Test
	void corruptFaxDataRaisesImageDataException() {
		CcittFaxDecoder decoder = new CcittFaxDecoder(16, 4, 1, 4);
		assertThrows(ImageDataException.class, () -> decoder.decode(new byte[8], new byte[8]));
	}
}
