package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static welroren.secsignersigg.ImageTestData.pixels;
import static welroren.secsignersigg.ImageTestData.resource;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * JBIG2 generic regions as the PDF renderer (embedded streams) and the TIFF reader (files) decode
 * them: arithmetic coding with the four templates, adaptive pixels and typical prediction, and MMR
 * coding. The data was checked with jbig2dec.
 */
class Jbig2DecodingTest {

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3 })
	void embeddedGenericRegionDecodes(int template) throws IOException {
		Jbig2Context context = new Jbig2Context();
		// An embedded stream goes through decode; a file goes through setData and the pages of its
		// document.
		context.decode(resource("generic_t" + template + ".jb2"));
		// Every template must give exactly the pixels of the one source bitmap.
		assertArrayEquals(pixels("generic_src.pbm"), pixels(context.getResult().getImage()));
	}

	@Test
	void mmrCodedFileDecodes() throws IOException {
		Jbig2Context context = new Jbig2Context();
		context.setData(resource("generic_mmr.jb2"));
		Jbig2Document document = context.getDocument();
		// The file holds a single page.
		assertEquals(1, document.getPageCount());
		assertArrayEquals(pixels("src_bw.pbm"), pixels(((Jbig2Image) document.getPage(0)).getImage()));
	}
}
