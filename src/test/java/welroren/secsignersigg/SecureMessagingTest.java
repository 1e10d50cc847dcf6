package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
		sm.wrapCommand(value("command"), true);
		byte[] response = value("response");
		// the first byte of the checksum in the 8E object
		response[response.length - 10] ^= 0x01;
		assertThrows(SecPkiException.class, () -> sm.unwrapResponse(response));
	}

	/**
	 * Software PACE of NpaCard against a card that answers each step with well-formed data objects
	 * (nonce 80, mapping data 82, public key 84, token 86) that match no real session: PACE gets
	 * through mapping and key agreement and stops only at the check of the card's token.
	 */
	@Test
	void paceRunsToTheTokenCheck() throws Exception {
		String g = HexUtil.toHex(new EllipticCurve256A().getBasePoint().getEncoded()).replace(" ", "");
		SignatureCardApduTest.ScriptedCard sc = new SignatureCardApduTest.ScriptedCard();
		for (String answer : new String[] { "6204800200169000", "31143012060A04007F0007020204020202010202010D9000", "9000",
				"7C12801000112233445566778899AABBCCDDEEFF9000", "7C438241" + g + "9000", "7C438441" + g + "9000",
				"7C0A860801020304050607089000" }) {
			sc.answers.add(HexUtil.fromHex(answer));
		}
		// NpaCard is made without its constructor, which needs a PC/SC reader
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		NpaCard card = (NpaCard) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, NpaCard.class);
		Field cardField = AbstractCardSigner.class.getDeclaredField("card");
		cardField.setAccessible(true);
		cardField.set(card, sc);
		Method pace = NpaCard.class.getDeclaredMethod("runPaceProtocol", CvcRequestBuilder.class, AbstractPassword.class);
		pace.setAccessible(true);
		InvocationTargetException e = assertThrows(InvocationTargetException.class,
				() -> pace.invoke(card, null, new CanPassword("123456")));
		assertEquals("Received wrong PACE auth token from the card.", e.getCause().getMessage());
	}
}
