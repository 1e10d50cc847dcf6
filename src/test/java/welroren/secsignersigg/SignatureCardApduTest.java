package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The command APDUs that a signature card with a signature application (AbstractSignatureCard,
 * here the D-Trust card 2048) builds for selecting, PIN verification and signing, against a card
 * that records the commands and answers from a script.
 */
class SignatureCardApduTest {

	/**
	 * SELECT of the master file 3F00 by file identifier. P2 0C asks the card for no response data,
	 * so 90 00 alone is a complete answer.
	 */
	private static final String SELECT_MF = "00A4000C023F00";
	/**
	 * SELECT of the signature application by its AID (P1 04, six bytes).
	 */
	private static final String SELECT_SIGG = "00A4040C06D27600006601";

	/** A card in a reader that records every command and answers 90 00 unless told otherwise. */
	static class ScriptedCard extends SmartCard {
		final List<String> sent = new ArrayList<String>();
		final Deque<byte[]> answers = new ArrayDeque<byte[]>();

		ScriptedCard() {
			super(new ReaderSupportState(new SecSignerSettings(new PropertiesStore())), "", false, null, null, null, null,
					null, false, null, null);
		}

		@Override
		protected byte[] transceive(byte[] command) {
			// Commands are recorded as upper-case hex without spaces, so the tests compare them as
			// plain strings.
			sent.add(HexUtil.toHex(command).replace(" ", "").toUpperCase());
			// Queued answers are used in order. Once the queue is empty every command gets 90 00,
			// so a test only queues the answers that matter.
			return answers.isEmpty() ? new byte[] { (byte) 0x90, 0x00 } : answers.poll();
		}
	}

	private static byte[] hex(String s) {
		return HexUtil.fromHex(s);
	}

	@Test
	void selectsVerifiesPinAndSigns() throws Exception {
		ScriptedCard sc = new ScriptedCard();
		DTrustCard card = DTrustCard.detect(sc);
		assertEquals(List.of(SELECT_MF, SELECT_SIGG), sc.sent);

		sc.sent.clear();
		card.verifyPin("123456".getBytes("US-ASCII"));
		// verifyPin selects the master file and the application again before VERIFY. The PIN goes
		// as its ASCII bytes with Lc 06.
		assertEquals(List.of(SELECT_MF, SELECT_SIGG, "0020008106313233343536"), sc.sent);

		sc.sent.clear();
		byte[] hash = new byte[32];
		for (int i = 0; i < hash.length; i++) {
			hash[i] = (byte) i;
		}
		byte[] digestInfo = PkcsPadding.hashToPkcs1Sha256(hash);
		// The first answer goes to MANAGE SECURITY ENVIRONMENT. The second is the signature plus
		// 90 00, and the status word is stripped from the returned signature.
		sc.answers.add(new byte[] { (byte) 0x90, 0x00 });
		sc.answers.add(hex("0A0B0C0D9000"));
		byte[] signature = card.signMulti(hash, digestInfo, null, false, false, null);
		assertArrayEquals(hex("0A0B0C0D"), signature);
		// Signing sends no SELECT, only the two commands below.
		assertEquals(2, sc.sent.size());
		// MANAGE SECURITY ENVIRONMENT for the signature key 84 with the PKCS#1 algorithm 42
		assertEquals("002241B606840184800142", sc.sent.get(0));
		// PSO COMPUTE DIGITAL SIGNATURE over the DigestInfo, Le 00
		assertEquals("002A9E9A" + String.format("%02X", digestInfo.length) + HexUtil.toHex(digestInfo).replace(" ", "").toUpperCase() + "00",
				sc.sent.get(1));
	}

	@Test
	void refusesTransportPinWithoutSendingIt() throws Exception {
		ScriptedCard sc = new ScriptedCard();
		DTrustCard card = DTrustCard.detect(sc);
		sc.sent.clear();
		// A five-digit PIN is refused with code 611 before any command reaches the card.
		SecPkiException e = assertThrows(SecPkiException.class, () -> card.verifyPin("12345".getBytes("US-ASCII")));
		assertEquals(611, e.getStatusCode());
		assertEquals(List.of(), sc.sent);
	}

	@Test
	void reportsRemainingTriesOfWrongPin() throws Exception {
		ScriptedCard sc = new ScriptedCard();
		DTrustCard card = DTrustCard.detect(sc);
		// 90 00 for the two SELECTs, then 63 C2. The low nibble 2 is the number of tries left and
		// comes back as the detail of code 603.
		sc.answers.add(hex("9000"));
		sc.answers.add(hex("9000"));
		sc.answers.add(hex("63C2"));
		SecPkiException e = assertThrows(SecPkiException.class, () -> card.verifyPin("654321".getBytes("US-ASCII")));
		assertEquals(603, e.getStatusCode());
		assertEquals(Integer.valueOf(2), e.getDetail());
	}
}
