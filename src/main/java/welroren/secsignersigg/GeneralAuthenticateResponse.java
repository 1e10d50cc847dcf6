package welroren.secsignersigg;

import java.text.ParseException;

/**
 * The dynamic authentication data (tag 7C) that the card returns to a GENERAL AUTHENTICATE of
 * PACE (TR-03110): encrypted nonce (80), mapping data (82), ephemeral public key (84),
 * authentication token (86) and the certification authority references (87, 88).
 */
class GeneralAuthenticateResponse {
	/**
	 * The order fixes both the index in values and the bit of the expected mask: index i has bit 1
	 * << i.
	 */
	private static final int[] TAGS = { 0x80, 0x82, 0x84, 0x86, 0x87, 0x88 };

	/**
	 * A null entry means the data object was absent.
	 */
	private byte[][] values = new byte[TAGS.length][];

	/**
	 * @param data the response without status word
	 * @param expected bit i set means the data object TAGS[i] must be present (0x01 nonce, 0x02
	 *            mapping data, 0x04 public key, 0x08 token; 0x10 and 0x20 are optional)
	 * @throws ParseException if the data is no 7C template or an expected data object is missing
	 */
	public GeneralAuthenticateResponse(byte[] data, int expected) throws ParseException {
		TlvObject tlv;
		try {
			tlv = new TlvObject(data);
			// The outer object must be the 7C template; its content holds the data objects.
			if (0x7C != tlv.getTag()) {
				throw new ParseException("No dynamic authentication data: tag " + Integer.toHexString(tlv.getTag()), 0);
			}
			byte[] content = tlv.getValue();
			// Tags not in TAGS are skipped; a repeated tag keeps its last value.
			while (content.length > 0) {
				tlv = new TlvObject(content);
				for (int i = 0; i < TAGS.length; i++) {
					if (TAGS[i] == tlv.getTag()) {
						values[i] = tlv.getValue();
					}
				}
				content = tlv.getRemainder();
			}
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException while reading the TLV data is reported as a
			// ParseException at offset 0.
			throw new ParseException("Bad GENERAL AUTHENTICATE response: " + e.getMessage(), 0);
		}
		// the certification authority references are optional
		for (int i = 0; i < 4; i++) {
			// Only bits 0 to 3 are checked, so setting 0x10 or 0x20 in expected has no effect.
			if (0 != (expected & (1 << i)) && null == values[i]) {
				throw new ParseException("GENERAL AUTHENTICATE response lacks data object " + Integer.toHexString(TAGS[i]), 0);
			}
		}
	}

	public byte[] getNonce() {
		return values[0];
	}

	public byte[] getEphemeralPublicKey() {
		return values[1];
	}

	public byte[] getAuthenticationToken() {
		return values[2];
	}

	public byte[] getChipPublicKey() {
		return values[3];
	}

	public byte[] getRecoveryData() {
		return values[4];
	}

	public byte[] getSignature() {
		return values[5];
	}
}
