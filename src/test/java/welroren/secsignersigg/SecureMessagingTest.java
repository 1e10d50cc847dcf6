package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Secure messaging with AES keys against a worked example that was computed with another AES and
 * CMAC implementation (src/test/resources/card/secure-messaging.properties).
 */
class SecureMessagingTest {

	private static Properties example;

	@BeforeAll
	static void loadExample() throws Exception {
		example = new Properties();
		try (InputStream in = SecureMessagingTest.class.getResourceAsStream("/card/secure-messaging.properties")) {
			example.load(in);
		}
	}

	private static byte[] value(String key) {
		return HexUtil.fromHex(example.getProperty(key));
	}

	private static SecureMessaging newSession() throws Exception {
		// Each test builds a new session, so no state from an earlier wrap or unwrap carries over.
		return new SecureMessaging(false, new AesKey(value("kenc")), new AesKey(value("kenc")), new AesKey(value("kmac")), null,
				BigInteger.ZERO);
	}

	@Test
	void wrapsCommandAndUnwrapsResponseOfWorkedExample() throws Exception {
		SecureMessaging sm = newSession();
		assertArrayEquals(value("wrapped"), sm.wrapCommand(value("command"), true));
		assertArrayEquals(value("plain"), sm.unwrapResponse(value("response")));
	}

	@Test
	void refusesResponseWithWrongChecksum() throws Exception {
		SecureMessaging sm = newSession();
		// The command is wrapped first so the response is checked in the same session state as in
		// the worked example.
		sm.wrapCommand(value("command"), true);
		byte[] response = value("response");
		// the first byte of the checksum in the 8E object
		response[response.length - 10] ^= 0x01;
		assertThrows(SecPkiException.class, () -> sm.unwrapResponse(response));
	}
}
