/*
 * Decodes TIFF files and hand-built TIFFs through TiffReader2 and compares the pixels against
 * PBM/PPM reference images from ImageTestData. It also checks page selection, an old-style JPEG
 * strip, the bytes TiffWriter emits for signing, and the exceptions for damaged input. readTiff is
 * the single entry: each call makes a new reader, reads the bytes and returns the document.
 */
package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static welroren.secsignersigg.ImageTestData.pixels;
import static welroren.secsignersigg.ImageTestData.resource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.util.Arrays;

import javax.imageio.ImageIO;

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

	/**
	 * Each row pairs a compressed TIFF with the uncompressed reference it must match exactly. The
	 * fax rows cover 2D coding, LSB fill order and a wider image.
	 */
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
		// setPage switches the page that pixels(image) reads, while getPage(0) still reaches the
		// first page.
		image.setPage(1);
		assertArrayEquals(pixels("src_bw20.pbm"), pixels(image));
		assertArrayEquals(pixels("src_bw.pbm"), pixels(image.getPage(0)));
	}

	@Test
	void oldJpegWithoutOptionalInterchangeTagsDecodes() throws IOException {
		// compression 6 with the interchange format at a whole JPEG stream, the strip; neither its
		// length nor the auxiliary tables tag is given
		BufferedImage rgb = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(new Color(200, 40, 40));
		g.fillRect(0, 0, 8, 8);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(rgb, "jpeg", jpeg);
		// Each array is {tag, type, count, value}, with type 3 SHORT and 4 LONG; for example {259,
		// 3, 1, 6} sets Compression to 6. StripOffsets (273) and the interchange format offset
		// (513) are both 0.
		TiffImage2 image = readTiff(ImageTestData.tiff(jpeg.toByteArray(), new int[] { 256, 3, 1, 8 }, new int[] { 257, 3, 1, 8 },
				new int[] { 258, 3, 1, 8 }, new int[] { 259, 3, 1, 6 }, new int[] { 262, 3, 1, 2 }, new int[] { 273, 4, 1, 0 },
				new int[] { 277, 3, 1, 3 }, new int[] { 278, 3, 1, 8 }, new int[] { 279, 4, 1, jpeg.size() },
				new int[] { 512, 3, 1, 1 }, new int[] { 513, 4, 1, 0 }));
		Raster raster = image.getData();
		assertNotNull(raster);
		int[] pixel = raster.getPixel(4, 4, (int[]) null);
		// JPEG is lossy, so each channel may differ from the fill colour by up to 4.
		assertEquals(200, pixel[0], 4);
		assertEquals(40, pixel[1], 4);
		assertEquals(40, pixel[2], 4);
	}

	@Test
	void signedContentHoldsSignedRationalAndDoubleValues() throws IOException {
		// the values longer than four bytes in field order, then the strip: as the page's TIFF
		// signature covers them
		ByteBuffer data = ByteBuffer.allocate(46).order(ByteOrder.LITTLE_ENDIAN);
		data.put("Page\0".getBytes("US-ASCII")).putDouble(0.5).putDouble(0.25).putDouble(-2);
		data.putInt(-1).putInt(3).putInt(5).putInt(-7).put((byte) 0x55);
		TiffImage2 image = readTiff(ImageTestData.tiff(data.array(), new int[] { 256, 3, 1, 1 }, new int[] { 257, 3, 1, 1 },
				new int[] { 270, 2, 5, 0 }, new int[] { 273, 4, 1, 45 }, new int[] { 279, 4, 1, 1 },
				new int[] { 33550, 12, 3, 5 }, new int[] { 65000, 10, 2, 29 }));
		byte[] content = TiffWriter.toBytes(image.getPages().get(0), image.getByteOffset());
		// The last 46 written bytes must equal the buffer, so values and strip keep their order
		// and their signs.
		assertArrayEquals(data.array(), Arrays.copyOfRange(content, content.length - 46, content.length));
	}

	@Test
	void damagedTiffIsRejected() throws IOException {
		byte[] tiff = resource("bw_Group4.tif");
		// Four bytes cannot hold the eight-byte TIFF header.
		assertThrows(IfdParseException.class, () -> readTiff(Arrays.copyOf(tiff, 4)));
		byte[] noHeader = tiff.clone();
		// The first byte no longer matches the "II" or "MM" byte order mark.
		noHeader[0] = 'X';
		assertThrows(IfdParseException.class, () -> readTiff(noHeader));
		// the directory lies at the end of the file; cut into it
		assertThrows(IfdParseException.class, () -> readTiff(Arrays.copyOf(tiff, tiff.length - 20)));
	}

	@Test
	void tiffWithoutSignatureIsNoSignedDocument() throws IOException {
		assertThrows(ParseException.class, () -> new TiffDocument(resource("bw_Group4.tif")));
		// A bare header with valid byte order and magic number 42, but nothing after it, must
		// still give ParseException.
		assertThrows(ParseException.class, () -> new TiffDocument(new byte[] { 'I', 'I', 42, 0 }));
	}

	@Test
	void packBitsNoOpHeaderSkipsOnlyItself() {
		// -128 is a no-op in PackBits; the literal run of two bytes after it is kept
		byte[] out = new byte[2];
		// After the no-op comes header 1, a literal run of 1+1=2 bytes, so exactly 5 and 6 are
		// copied.
		new RunLengthDecoder().decode(new byte[] { (byte) -128, 1, 5, 6 }, out);
		assertArrayEquals(new byte[] { 5, 6 }, out);
	}

	@Test
	void corruptFaxDataRaisesImageDataException() {
		CcittFaxDecoder decoder = new CcittFaxDecoder(16, 4, 1, 4);
		// Eight zero bytes as coded data must end in ImageDataException and not in a filled
		// output.
		assertThrows(ImageDataException.class, () -> decoder.decode(new byte[8], new byte[8]));
	}
}
