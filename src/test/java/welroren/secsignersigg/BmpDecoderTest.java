package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static welroren.secsignersigg.ImageTestData.pixels;
import static welroren.secsignersigg.ImageTestData.resource;

import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Bitmaps decode to the source pixels: 24-bit, 8-bit, 4-bit, RLE8 and 1-bit, with row padding;
 * a cut file is rejected.
 */
class BmpDecoderTest {

	@ParameterizedTest
	@CsvSource({ "rgb24.bmp, src_rgb.ppm", "u8.bmp, src_u8.ppm", "pal4.bmp, src_pal4.ppm",
			"rle8.bmp, src_rle8.ppm", "bw20.bmp, src_bw20.pbm", "n3.bmp, src_n3.ppm" })
	void bitmapDecodesToSourcePixels(String bitmap, String source) throws Exception {
		BmpDecoder decoder = new BmpDecoder();
		// The test holds each whole file in memory.
		decoder.decode(new BitInputStream(resource(bitmap)));
		assertArrayEquals(pixels(source), pixels(decoder.toImage()));
	}

	@Test
	void truncatedBitmapRaisesBmpException() throws IOException {
		// Cutting to 300 bytes ends the file inside the pixel data.
		byte[] bitmap = Arrays.copyOf(resource("rgb24.bmp"), 300);
		assertThrows(BmpException.class, () -> new BmpDecoder().decode(new BitInputStream(bitmap)));
	}
}
