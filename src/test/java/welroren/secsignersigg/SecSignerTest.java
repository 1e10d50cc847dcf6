package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start of SecSigner as a caller makes it: a window and the settings, with the library
 * deployed as SecSigner.jar on the class path (its resource JAR). The self-signature check of
 * that JAR stays in force, so the start is refused; the facade's one-instance rule then refuses a
 * second start, since the refused one was never closed.
 */
class SecSignerTest {

	@TempDir
	Path tmp;

	@Test
	void startIsRefusedByTheSelfSignatureCheckAndASecondStartByTheInstanceRule() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = SecSignerTest.class.getResourceAsStream("/secsigner.properties")) {
			settings.load(in);
		}
		// The JAR deployed here is undone by restore in finally, also when an assertion fails.
		BehindTheCheck.library(tmp);
		JFrame frame = new JFrame("SecSignerTest");
		try {
			SecSignerException first = assertThrows(SecSignerException.class,
					() -> new SecSigner(frame, settings));
			// The refusal names the JAR in its message.
			assertEquals(116, first.getStatus());
			assertTrue(first.getMessage().contains("SecSigner.jar"), first.getMessage());

			// The same arguments again give NOTINITED, not 116, because the first instance was
			// never closed.
			SecSignerException second = assertThrows(SecSignerException.class,
					() -> new SecSigner(frame, settings));
			assertEquals(SecSignerConstants.SECSIGNER_VERIFY_NOTINITED, second.getStatus());
			assertEquals(BilingualStrings.getMessage(10600025), second.getMessage());
		} finally {
			// Disposing the frame and restoring run even after a failed assertion, so later tests
			// see neither.
			frame.dispose();
			BehindTheCheck.restore();
		}
	}
}
