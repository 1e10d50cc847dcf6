package welroren.secsignersigg;

import java.io.UnsupportedEncodingException;

/**
 * Class for communication with an smart card. Provides functions to send commands to smart card.
 */
final class SmartCardApi {
	private transient byte[] featureCache = null;
	private ByteTransform channel;
	private byte slot;

	/**
	 * Instantiate a new api wrapper using the given channel and slot identifier.
	 * 
	 * @param channel
	 *            communication channel
	 * @param slot
	 *            slot identifier
	 */
	public SmartCardApi(ByteTransform channel, byte slot) {
		this.channel = channel;
		this.slot = slot;
	}

	/**
	 * Read status information for the configured slot.
	 * 
	 * @return true if the lowest bit of the returned status byte is set, false otherwise.
	 */
	public synchronized boolean readSlotStatus() throws SecPkiException {
		return isFlagSet(slot);
	}

	/**
	 * Read status information for the given slot.
	 * 
	 * @return true if the lowest bit of the returned status byte is set, false otherwise.
	 */
	public boolean isFlagSet(byte slot) throws SecPkiException {

		// The command is five bytes: four header bytes with the slot in the third, then a zero
		// length byte.
		byte[] cmd = new byte[5];
		cmd[0] = 0x20;
		cmd[1] = 0x13;
		cmd[2] = slot;
		cmd[3] = -128;
		cmd[4] = 0x00;

		// Every command here except transmit() passes 1 as the second argument; transmit() passes
		// 0 for slots 0 and 1 and the slot itself above that.
		byte[] resp = channel.transform(cmd, (byte)1);

		if (null == resp) {
			throw new SecPkiException("Response from smart card is null.");
		}

		int responseLength = resp.length;

		// Anything shorter cannot carry the two status bytes that every check below reads from the
		// end of the response.
		if (responseLength < 2) {
			throw new SecPkiException("Response from smart card is shorter than 2 bytes.");
		}

		// Joins the last two bytes into one unsigned status word, for example 0x90 and 0x00 give
		// 0x9000; the masks stop sign extension of negative bytes.
		int sw1sw2 = ((resp[responseLength - 2] << 8) & 0xff00) | (resp[responseLength - 1] & 0xff);

		if (0x9000 != sw1sw2) {
			throw new SecPkiException(600, BilingualStrings.getMessage(13000004) + ": " + new CardStatusException(resp[responseLength - 2], resp[responseLength - 1], "").getMessage());
		}
		// Reads the byte just before the status word, so a response of exactly two bytes (0x90
		// 0x00) raises ArrayIndexOutOfBoundsException here rather than a SecPkiException.
		return (resp[responseLength - 3] & 0x0001) > 0;
	}

	/**
	 * Read binary data from smart card.
	 * 
	 * @return binary data from smart card.
	 */
	public synchronized byte[] readData() throws SecPkiException {
		return readSlotData();
	}

	/**
	 * Sets the mode of the smart card. Modes greater than 1 are ignored.
	 * 
	 * @param mode
	 *            mode to set
	 */
	public void setMode(byte mode) throws SecPkiException {
		
		// Byte is signed, so negative modes pass this check and are sent; only 2 to 127 return
		// without a command.
		if (mode > 1) {
			return;
		}

		byte[] cmd = new byte[8];
		cmd[0] = -128;        
		cmd[1] = 96;
		cmd[2] = mode; 
		cmd[3] = 0x00;
		cmd[4] = 0x03;
		cmd[5] = 0x22;
		cmd[6] = 0x01;
		cmd[7] = 0x02;

		byte[] resp = channel.transform(cmd, (byte)1);

		if (null == resp) {
			throw new SecPkiException("Response from smart card is null.");
		}

		int responseLength = resp.length;

		if (responseLength < 2) {
			throw new SecPkiException("Response from smart card is shorter than 2 bytes.");
		}

		int sw1sw2 = ((resp[responseLength - 2] << 8) & 0xff00) | (resp[responseLength - 1] & 0xff);

		// Masking the lowest bit accepts both 0x9000 and 0x9001 as success.
		if (0x9000 != (sw1sw2 & 0xfffe) ) {
			throw new SecPkiException(600, BilingualStrings.getMessage(13000006) + ": " + new CardStatusException(resp[responseLength - 2], resp[responseLength - 1], "").getMessage());
		}
	}

	/**
	 * Read binary data from smart card.
	 * 
	 * @return the binary data from smart card without the status word.
	 */
	private synchronized byte[] readSlotData() throws SecPkiException {
		byte[] cmd = new byte[5];

		cmd[0] = 0x20;
		cmd[1] = 0x11;
		cmd[2] = slot;
		cmd[3] = 0x01;
		cmd[4] = 0x00;

		byte[] resp = channel.transform(cmd, (byte)1);

		if (null == resp) {
			throw new SecPkiException("Response from smart card is null.");
		}

		int responseLength = resp.length;

		if (responseLength < 2) {
			throw new SecPkiException("Response from smart card is shorter than 2 bytes.");
		}

		// Only the first status byte is checked, so any 0x90xx counts as success here, unlike
		// readCardInfo() which demands exactly 0x9000.
		if (resp[responseLength - 2] != (byte) 0x90) {
			throw new SecPkiException(600, BilingualStrings.formatMessage(13000010, "") + new CardStatusException(resp[responseLength - 2], resp[responseLength - 1], "").getMessage());
		}

		// Returns the response body without the two trailing status bytes; a bare status word
		// gives an empty array.
		byte[] data = new byte[responseLength - 2];
		System.arraycopy(resp, 0, data, 0, data.length);

		return data;
	}

	/**
	 * Reset smart card. Errors are ignored.
	 */
	public synchronized void reset() {
		byte[] cmd = new byte[5];

		cmd[0] = 0x20;
		cmd[1] = (byte) 0x11;
		cmd[2] = 0x00;
		cmd[3] = 0x00;
		cmd[4] = 0x00;
		// The response and any exception are discarded, so a failed reset is invisible to the
		// caller.
		try {
			channel.transform(cmd, (byte)1);
		} catch (Exception e1) {
			//Ignored
		}
	}

	/**
	 * Transmit APDU to smart card.
	 * 
	 * @param apdu
	 *            data to transmit
	 * @return response byte array
	 * @exception SecPkiException
	 *                if any error occurs
	 */
	public synchronized byte[] transmit(byte[] apdu) throws SecPkiException {
		// Unlike the other commands, the response is returned with its status word still appended
		// and is not checked for success.
		byte[] resp = channel.transform(apdu, slot < 2 ? (byte) 0 : slot);
		if (null == resp) {
			throw new SecPkiException("Response from smart card is null.");
		}
		if (resp.length < 2) {
			throw new SecPkiException("Response from smart card is shorter than 2 bytes.");
		}

		return resp;
	}

	/**
	 * Secure Message Command
	 * 
	 * @param data
	 * @param cmd
	 * @param p1p2
	 * @param entityId
	 * @param seq
	 * @param retries
	 * @return response byte array
	 * @throws SecPkiException
	 */
	public synchronized byte[] sendSecureCommand(byte[] data, int cmd, byte p1p2, int entityId, int seq, byte retries) throws SecPkiException {

		// Twelve fixed bytes: five header bytes, tag 0x52 with its length, the entity byte, the
		// command byte, and the trailing 0x80 0x01 retries triple.
		byte[] cmdArray = new byte[data.length + 12];
		int idx = 0;
		cmdArray[idx++] = 0x20;
		cmdArray[idx++] = 0x18;
		cmdArray[idx++] = slot;
		cmdArray[idx++] = 0x00;
		// Length bytes are cast to byte, so data longer than 248 bytes wraps this value and no
		// longer matches the array size.
		cmdArray[idx++] = (byte) (5 + 2 + data.length);
		cmdArray[idx++] = (byte) 0x52;
		cmdArray[idx++] = (byte) (2 + data.length);
		// The high nibble holds the low four bits of entityId and the lowest two bits hold p1p2,
		// for example entityId 2 and p1p2 1 give 0x21.
		cmdArray[idx++] = (byte) (((entityId & 0x0f) << 4) | (0x03 & p1p2));
		cmdArray[idx++] = (byte) cmd;
		System.arraycopy(data, 0, cmdArray, idx, data.length);
		idx += data.length;
		cmdArray[idx++] = (byte) 0x80;
		cmdArray[idx++] = (byte) 0x01;
		cmdArray[idx++] = (byte) retries;

		byte[] resp = channel.transform(cmdArray, (byte)1);

		if (null == resp) {
			throw new SecPkiException("Response from smart card is null.");
		}
		int responseLength = resp.length;
		if (responseLength < 2) {
			throw new SecPkiException("Response from smart card is shorter than 2 bytes.");
		}

		byte sw1 = resp[responseLength - 2];
		byte sw2 = resp[responseLength - 1];

		// Only status 0x6401 is turned into an exception; every other status word goes back to the
		// caller unchecked.
		if (sw1 == 0x64 && sw2 == 0x01) {
			throw new SecPkiException(602, BilingualStrings.getMessage(13000000));
		}

		return resp;
	}

	/**
	 * Secure Message Command with Data
	 * 
	 * @param data
	 * @param cmd1
	 * @param cmd2
	 * @param certificate
	 * @param p1p2
	 * @param entityId
	 * @param seq
	 * @return response byte array
	 * @throws SecPkiException
	 */
	public synchronized byte[] sendSecureCommandWithData(byte[] data, int cmd1, int cmd2, byte[] certificate, byte p1p2, int entityId, int seq) throws SecPkiException {

		int tmpsize = 0;
		if (certificate != null) {
			// header
			tmpsize += certificate.length + 2;
		}
		// Thirteen fixed bytes: five header bytes, the 0x80 0x01 0x99 triple, tag 0x52 with its
		// length, the entity byte and the two command bytes; a certificate adds its own length
		// plus a two-byte tag and length.
		byte[] cmdArray = new byte[data.length + tmpsize + 13];
		int idx = 0;
		cmdArray[idx++] = 0x20;
		cmdArray[idx++] = 0x19;
		cmdArray[idx++] = slot;
		cmdArray[idx++] = 0x00;
		cmdArray[idx++] = (byte) (8 + data.length + tmpsize);

		cmdArray[idx++] = (byte) 0x80;
		cmdArray[idx++] = (byte) 0x01;
		cmdArray[idx++] = (byte) 0x99;

		if (tmpsize > 0) {
			cmdArray[idx++] = (byte) 0x50;
			cmdArray[idx++] = (byte) certificate.length;
			for (int i = 0; i < certificate.length; i++) {
				cmdArray[idx++] = certificate[i];
			}
		}

		cmdArray[idx++] = (byte) 0x52;
		// Covers the entity byte, both command bytes and the data, so three plus the data length.
		cmdArray[idx++] = (byte) (3 + data.length); // scLen
		cmdArray[idx++] = (byte) (((entityId & 0x0f) << 4) | (0x03 & p1p2));
		cmdArray[idx++] = (byte) cmd1;
		cmdArray[idx++] = (byte) cmd2;

		System.arraycopy(data, 0, cmdArray, idx, data.length);

		byte[] resp = channel.transform(cmdArray, (byte)1);

		if (null == resp) {
			throw new SecPkiException("Response from smart card is null.");
		}
		int responseLength = resp.length;
		if (responseLength < 2) {
			throw new SecPkiException("Response from smart card is shorter than 2 bytes.");
		}

		byte sw1 = resp[responseLength - 2];
		byte sw2 = resp[responseLength - 1];

		if (sw1 == 0x64 && sw2 == 0x01) {
			throw new SecPkiException(602, BilingualStrings.getMessage(13000001));
		}

		return resp;
	}

	/**
	 * Reads the card info string from the smart card.
	 *  
	 * @return the card info as a string.
	 * @throws SecPkiException
	 *             if any error occurred.
	 */
	public synchronized String readCardInfo() throws SecPkiException {

		String info = null;

		byte[] cmd = new byte[5];
		cmd[0] = 0x20;
		cmd[1] = 0x13;
		cmd[2] = 0x00;
		cmd[3] = 0x46;
		cmd[4] = 0x00;

		byte[] resp = channel.transform(cmd, (byte)1);

		if (null == resp) {
			throw new SecPkiException("Response from smart card is null.");
		}
		int responseLength = resp.length;
		if (responseLength < 2) {
			throw new SecPkiException("Response from smart card is shorter than 2 bytes.");
		}

		if (resp[responseLength - 2] != (byte) 0x90 || resp[responseLength - 1] != (byte) 0x0) {
			throw new SecPkiException(600, BilingualStrings.getMessage(13000002) + ": " + new CardStatusException(resp[responseLength - 2], resp[responseLength - 1], "").getMessage());
		} else {

			// A leading 0x46 marks a tagged reply whose second byte gives the text length;
			// otherwise the whole body before the status word is decoded with the platform default
			// charset.
			if (resp[0] == 0x46) {
				// The length byte is signed, so values above 127 become negative and make the
				// String constructor throw.
				int length = resp[1];

				try {
					info = new String(resp, 2, length, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
				}
			} else {
				info = new String(resp, 0, resp.length - 2);
			}
		}
		return info;
	}

	/**
	 * Returns the firmware version taken from the card info.
	 * 
	 * If firmware cannot be read from smart card, a string "unknown" is returned.
	 * 
	 * @return firmware version as <code>String</code>.
	 */
	public synchronized String getFirmware() {
		String info = "unknown";
		try {
			String cardInfo = readCardInfo();
			// The firmware is taken as characters 10 to 14 of the card info; shorter info leaves
			// "unknown".
			if (cardInfo.length() >= 15) {
				info = cardInfo.substring(10, 15);
			}
		} catch (SecPkiException ex) {
			Logger.logDefault("getFirmware: " + ex);
		}
		return info;
	}

	/**
	 * Returns true if feature is supported by smart card, false otherwise.
	 * 
	 * @param feature
	 *            feature code to check
	 * 
	 * @return true if supported, false otherwise
	 */
	public synchronized boolean supportsFeature(byte feature) {

		boolean result = false;

		// The feature list is fetched once per instance and reused; a failed fetch leaves the
		// cache empty so the next call asks the card again.
		if (featureCache == null) {
			byte[] cmd = new byte[5];
			cmd[0] = 0x20;
			cmd[1] = 0x13;
			cmd[2] = 0x00;
			cmd[3] = -127;
			cmd[4] = 0x00;

			try {
				byte[] resp = channel.transform(cmd, (byte)1);

				if (null == resp) {
					throw new SecPkiException("Response from smart card is null.");
				}
				int responseLength = resp.length;
				if (responseLength < 2) {
					throw new SecPkiException("Response from smart card is shorter than 2 bytes.");
				}

				if (resp[responseLength - 2] != (byte) 0x90 || resp[responseLength - 1] != (byte) 0x0) {
					throw new SecPkiException(600, BilingualStrings.getMessage(13000003) + ": " + new CardStatusException(resp[responseLength - 2], resp[responseLength - 1], "").getMessage());
				}
				// The second response byte gives the number of feature codes that follow from
				// offset 2.
				featureCache = new byte[resp[1]];
				System.arraycopy(resp, 2, featureCache, 0, featureCache.length);
			} catch (Exception e1) {
				Logger.logException(e1);
				// Any failure, including a bad status word, reports the feature as unsupported
				// instead of throwing.
				return result;
			}
		}
		
		for (int i = 0; i < featureCache.length; i++) {
			if (featureCache[i] == feature) {
				result = true;
				break;
			}
		}		
		return result;
	}
}
