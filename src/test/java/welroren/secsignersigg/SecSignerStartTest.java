package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start, random and version jobs, begun behind the start check (BehindTheCheck): the rest of
 * the start (the seed into the random generator, the algorithm catalog, the certificate stack)
 * runs as SecSignerFacade.initialize() runs it.
 */
class SecSignerStartTest {

	@TempDir
	Path tmp;

	private BehindTheCheck started;

	/**
	 * Each test starts its own instance; closing it lets the next test start past the facade's
	 * one-instance rule.
	 */
	@AfterEach
	void close() {
		if (null != started)
			started.close();
	}

	@Test
	void startBehindTheCheckCompletes() throws Exception {
		assertDoesNotThrow(() -> started = new BehindTheCheck(tmp, new Properties()));
	}

	@Test
	void randomBytesComeWithoutACard() throws Exception {
		started = new BehindTheCheck(tmp, new Properties());
		SecSigner signer = started.signer;
		byte[] first = new byte[40];
		byte[] second = new byte[40];
		// Random collection is switched on before any bytes are drawn.
		signer.setCollectRandom(true);
		signer.nextRandomBytes(first);
		signer.nextRandomBytes(second);
		// Two draws of 40 bytes must be neither all zero nor equal.
		assertFalse(Arrays.equals(new byte[40], first));
		assertFalse(Arrays.equals(first, second));
	}

	@Test
	void versionHashIsStampedByTheBuild() throws Exception {
		started = new BehindTheCheck(tmp, new Properties());
		String hash = started.signer.getVersionHash();
		// 64 upper-case hex digits, a 32-byte hash.
		assertTrue(hash.matches("[0-9A-F]{64}"), hash);
	}

	@Test
	void readLineGivesNullAtTheEndOfTheStream() throws Exception {
		// ISO-8859-1 maps each char to one byte; CRLF ends the first line, the second has no line
		// end at all.
		InputStream in = new ByteArrayInputStream("first\r\nsecond".getBytes("ISO-8859-1"));
		assertEquals("first", StreamUtil.readLine(in));
		assertEquals("second", StreamUtil.readLine(in));
		assertNull(StreamUtil.readLine(in));
		// With the arguments false, true, a line cut off by the end of the stream throws
		// EOFException carrying the partial text.
		EOFException partial = assertThrows(EOFException.class,
				() -> StreamUtil.readLine(new ByteArrayInputStream("last".getBytes("ISO-8859-1")), false, true));
		assertEquals("last", partial.getMessage());
	}

	@Test
	void javaVersionCheckComparesPartsAsNumbers() {
		assertTrue(StringUtil.isVersionAtLeast("17.0.2", "9"));
		// 1.10.0 beats 1.9 only when the parts compare as numbers; as text "10" sorts before "9".
		assertTrue(StringUtil.isVersionAtLeast("1.10.0", "1.9"));
		// As text "9" would sort after "11"; numerically 9 < 11.
		assertFalse(StringUtil.isVersionAtLeast("9.0.4", "11"));
		assertTrue(StringUtil.isVersionAtLeast("1.8.0_292", "1.8.0_101"));
	}
}
