/*
 * Wraps one card in a reader. The constructor hands the reader name, settings and listeners to a
 * SmartCardMonitor, whose search thread looks for the card. connect waits on that search, and
 * shutdown stops the thread and drops the monitor. All APDUs this class builds go through
 * transceive, which wraps and unwraps them when a secure messaging instance is set; each caller
 * checks the trailing status word, and several fetch the data with GET RESPONSE when SW1 is 0x61.
 * readFileData turns an FCP into a size and reads in 128-byte parts or as records.
 * detectMemorySize maps the EF_GDO IIN, or probed files, to a fixed long value.
 */
package welroren.secsignersigg;

import java.util.Hashtable;
import java.util.LinkedList;

import welroren.windows.WinTools;

/**
 * Smart card within a reader.
 */
class SmartCard {
	/**
	 * The listener and status callback are registered before startSearchThread is called, so both
	 * are in place when the search begins. a_readerConfig is used only to start that thread, and
	 * settings is stored before the monitor is built.
	 */
	public SmartCard(ReaderSupportState a_readerConfig,
	                 String     a_readerName,
	                 boolean    a_highPriorityReader,
	                 SignerChangeListener a_changeListener,
	                 CardCallback a_statusCallback,
	                 ReaderSettings a_readerSettings,
	                 WinTools a_winTools,
	                 SecSignerSettings a_settings,
	                 boolean a_canChangePin,
                     String a_registryCardNumber,
                     StatusListener a_statusListener)
	{
        this.settings = a_settings;
		m_channel = new SmartCardMonitor(this, a_readerName, a_highPriorityReader,
		                                 a_readerSettings, a_winTools, a_settings, a_canChangePin, a_registryCardNumber,
		                                 a_statusListener);
		m_channel.addCardListener(a_changeListener);
		m_channel.setStatusCallback(a_statusCallback);
		m_channel.startSearchThread(a_readerConfig);
	}


	/**
	 * Unlike shutdown, this keeps m_channel, does not join the search thread and only calls
	 * ensureSearchRunning. The null check covers calls made after shutdown.
	 */
	public void close() {
		if (m_channel != null) m_channel.ensureSearchRunning();
	}


	/**
	 * If waitForCard fails, the monitor is shut down before the exception is rethrown, so
	 * m_channel is null afterwards. Methods that use m_channel without a check (transceive,
	 * getReaderName, getCardName) must then not be called.
	 */
	public void connect(boolean a_highPriorityGson)
	throws SecPkiException
    {
        try {
            m_channel.waitForCard(a_highPriorityGson);
        } catch (SecPkiException ex) {
            shutdown();
            throw ex;
        }
		// A card signer is required only when the flag is set. Without it, the monitor is shut
		// down and status 600 is thrown. With the flag clear, connect returns after waitForCard
		// without looking at the card.
		if (a_highPriorityGson) {
			AbstractCardSigner cardSigner = m_channel.getCard();
			if (null == cardSigner) {
				shutdown();
				String a_msg = "None of the desired smart cards is available.";
				Logger.logInfo(a_msg);
				throw new SecPkiException(600, a_msg);
			}
			Logger.logInfo("smartcard reader: " +
			               cardSigner.getReaderName());
			Logger.logInfo("smartcard reader firmware: " +
			               cardSigner.getCardName());
			Logger.logInfo("smartcard: " + cardSigner.getCardType());
		}
	}

    /**
     * sets the secure messaging instance, which is used after setting for all
     * card actions
     * @param sm instance of SecureMessaging
     */
    public void setSecureMessaging(SecureMessaging sm) {
        // "Stop" is logged only when an existing instance is replaced by null. "Start" is logged
        // for any non-null argument, including one that replaces another instance. Setting null
        // when none is set logs nothing.
        if (this.m_secureMessaging != null && sm == null) {
            Logger.logInfo("Stop secure messaging.");
        } else if (sm != null) {
            Logger.logInfo("Start secure messaging.");
        }
        m_secureMessaging = sm;
    }

	/**
	 * gets random bytes from the smart card by using
	 * the command GET CHALLENGE.
	 *
	 * @param numberOfBytes number of random bytes to return
	 * @param maxLe maximum Le of a single GET CHALLENGE
	 * @return the random bytes
	 * @throws CardStatusException
	 */
	public byte[] getRandomBytes(int numberOfBytes, int maxLe)
	throws  CardStatusException , SecPkiException
	{
		// Each GET CHALLENGE asks for min(numberOfBytes, maxLe) bytes. The loop copies at most the
		// remaining count from each response, leaving out the two status bytes. Example: 20 bytes
		// with maxLe 8 sends three commands and copies 8, 8 and then 4 of the third 8. A requested
		// Le of 256 becomes 0 through the byte cast.
		byte cmd[] = new byte[5];
		int offset = 0;

		cmd[0] = (byte)0x00; // CLA
		cmd[1] = (byte)0x84; // INS
		cmd[2] = (byte)0x00; // P1
		cmd[3] = (byte)0x00; // P2
		cmd[4] = (byte)Math.min(numberOfBytes, maxLe); // Le

		byte[] rand = new byte[numberOfBytes];

		while (offset < numberOfBytes)
		{
			byte[] xrand = transceive(cmd);
			// Every chunk must end in 9000. Any other status word aborts the whole call, and the
			// bytes already collected are discarded.
			if ((xrand[xrand.length-2] != (byte)0x90) ||
				(xrand[xrand.length-1] != (byte)0x00))
			throw new CardStatusException(xrand[xrand.length-2],
						xrand[xrand.length-1],
						"Unable to get random number from smart card.");

			int l = Math.min(xrand.length-2, numberOfBytes-offset);
			System.arraycopy(xrand, 0, rand, offset, l);

			offset += l;
		}

		return rand;
	}

    /**
     * With secure messaging set, the command is wrapped before transmission and the response is
     * unwrapped after it. Callers therefore read status bytes from the unwrapped response.
     * m_channel must not be null here.
     */
    protected byte[] transceive(byte[] command)
    throws SecPkiException
    {
        byte[] response = null;

        if (null != m_secureMessaging) {
            command = m_secureMessaging.wrapCommand(command, true);

            response = m_channel.getReader().transmit(command);
            response = m_secureMessaging.unwrapResponse(response);
        } else {
            response = m_channel.getReader().transmit(command);
        }

        return response;
    }


	/**
	 * A null settings object counts as allowing PKCS#11 readers. When they are allowed and the
	 * reader is a Pkcs11Reader, its isSecurePin answer is final. Otherwise the result is whether a
	 * SecureChannel reader is connected, and any other reader gives false. A Pkcs11Reader that is
	 * not allowed therefore falls through to the SecureChannel test.
	 */
	public boolean isSecurePinSupported()
	throws SecPkiException
	{
        if (m_channel == null) return false;

        SmartCardReader reader = m_channel.getReader();

		// PKCS#11 readers are only asked if the settings allow them
        if ( (null == settings) ? true
                : settings.isSupportReaderPkcs11()
        ) {
		  if (reader instanceof Pkcs11Reader) {
			return ((Pkcs11Reader) reader).isSecurePin();
		  }
        }

        return (reader instanceof SecureChannel)
               ? ((SecureChannel) reader).isConnected()
               : false;
	}


	/**
	 * Returns null once shutdown has cleared the monitor.
	 */
	public SmartCardReader getCardReader()
	{
		if (m_channel == null) return null;
		return m_channel.getReader();
	}


	/**
	 * Stays null until readIin finds the IIN tag. The field itself is returned, so callers share
	 * its array.
	 */
	public byte[] getGdoData()
	{
		return m_gdoData;
	}


	/**
	 * The PIN command bypasses transceive and secure messaging and goes to the reader's secure
	 * transmission. Only the reader type is checked, not isConnected. Readers without
	 * SecureChannel get status 602.
	 */
	protected byte[] enterSecurePin(
	    byte[] data, int dataLen, byte cla, int ins, int p2, PinCallback cb)
	throws SecPkiException
	{
        SmartCardReader reader = m_channel.getReader();
        if (reader instanceof SecureChannel) {
            return ((SecureChannel) reader)
                   .transmitSecure(data, dataLen, cla, ins, p2, cb);
        } else {
            throw new SecPkiException(602,
                                      "This card reader does not support " +
                                      "secure PIN entry.");
        }
	}

    /**
     * This requires both a SecureChannel reader and a connected one. Each failure throws status -1
     * with the same message. pinLenOld and extraData go to the reader unchanged.
     */
    protected byte[] changeSecurePin(
        byte[] data, int dataLen, int pinLenOld, byte[] extraData, byte cla,
        int ins, int p2)
    throws SecPkiException
    {
        SmartCardReader reader = m_channel.getReader();
        if (reader instanceof SecureChannel) {
            if (!((SecureChannel) reader).isConnected()) {
                throw new SecPkiException(-1,"This card " +
                                          "reader does not support secure " +
                                          "PIN entry.");
            }
            return ((SecureChannel) reader).transmitSecureWithData(
                data, dataLen, pinLenOld, extraData, cla, ins, p2);
        } else {
            throw new SecPkiException(-1, "This card reader does not support " +
                                      "secure PIN entry.");
        }
    }


	/**
	 * Parses a short-form FCP (DF and EF).
	 *
	 * @param a_fcp the FCP returned by SELECT
	 * @return the file size, or -2 if the file has to be read as records
	 * @throws SecPkiException
	 */
	protected static int parseFileSize(byte[] a_fcp)
	throws SecPkiException
	{
		// Two FCP layouts are handled. One is a fixed layout starting 85 10, whose size sits in
		// bytes 8 and 9. The other is a TLV list scanned for length tags and the file descriptor.
		// 0 is returned when no length tag is found.
		int length = 0;

		if (a_fcp[0] == (byte) 0x85 && a_fcp[1] == 0x10) {
			// a_fcp[8] is sign-extended by the shift, and the next mask cuts it back to 16 bits.
			// Example: bytes 0x80, 0x00 give 0x8000, which is 32768. Bytes 0x01, 0x2C give 300.
			length = a_fcp[8] << 8 | a_fcp[9] & 0xFF;
			length &= 0xFFFF;
		}
		else {
			// The outer TLV is unwrapped once, and again if the inner tag is 0x62. The sibling
			// TLVs are then walked one by one through getRemainder.
			TlvObject fcp = new TlvObject(a_fcp);
			fcp = new TlvObject(fcp.getValue());
			if (fcp.getTag() == 0x62) fcp = new TlvObject(fcp.getValue());

			boolean smallLengthFound = false; // tag 0x80
			boolean largeLengthFound = false; // tag 0x81

			for (;;) {
				int lengthTag = fcp.getTag();
				byte[] val = fcp.getValue();
				int vlen = val.length;

				boolean parseLength = false;

				// Tag priority: 0x80 always sets the length; 0x81 only if no 0x80 has been seen
				// yet; 0x85 only if neither has. Example: 85 before 80 ends with 80's value, while
				// 81 after 80 is ignored.
				if (0x80 == lengthTag) {
					parseLength = true;
					smallLengthFound = true;
				} else if (0x81 == lengthTag) {
					if (!smallLengthFound) parseLength = true;
					largeLengthFound = true;
				} else if (0x85 == lengthTag) {
					if (!smallLengthFound && !largeLengthFound) parseLength = true;
				} else if (0x82 == lengthTag) { // file descriptor tag
					// Low descriptor bits other than 1 return -2 at once, even if a length was
					// already parsed. readFileData then reads the file as records.
					int fdt = val[0] & 0x07;
					if (1 != fdt) return -2; // anything but 1 is read as records
				}

				if (parseLength) {
					// Values of four bytes or more are rejected. Shorter values are accumulated
					// big-endian but masked to 16 bits, so a three-byte 01 00 00 yields 0, and an
					// empty value also yields 0.
					if (vlen >= 4) throw new SecPkiException("Length to long in fcp = " + vlen);
					length = 0;
					for (int k = 0; k < vlen; k++) {
						length = (length << 8 | val[k] & 0xFF) & 0xFFFF;
					}
				}

				byte[] remainder = fcp.getRemainder();
				if (remainder == null || remainder.length < 1) break;
				fcp = new TlvObject(remainder);
			}
		}

		return length;
	}


	/**
	 * Reads from offset 0 with the DER length check of the first part enabled.
	 */
	protected final byte[] readFile(byte[] fcp)
	throws CardStatusException, SecPkiException
	{
		return readFileData(fcp, 0, false);
	}


	protected final byte[] readFileData(byte[] fcp, int offset,
				  boolean omitFcpCheck)
	throws CardStatusException , SecPkiException
	{
		int readLength = 0;

		// With no FCP, up to 0x2000 bytes are attempted. omitFcpCheck is forced off so that the
		// first part's DER header can set the real length.
		if (fcp == null) {
			// no FCP: read up to 0x2000 bytes
			readLength = 0x2000;
			omitFcpCheck = false;
		}
		else {
			readLength = parseFileSize(fcp);
		}
		int partLength = m_maxPartSize;
		boolean lengthSpec = false;

		byte[] data;

		// record-oriented file
		if (readLength == -2) {
			int recordNumber = 1;
			LinkedList<byte[]> records = new LinkedList<byte[]>();
			int fileLength = 0;

			for (;;) {
				try {
					byte[] record = this.readRecord(recordNumber, 0);
					int rl = record.length - 2;
					if ((record[1] & 0xFF) != rl) {
						throw new SecPkiException("wrongRecLen");
					}
					records.add(record);
					fileLength += rl;
					recordNumber += 1;
				}
				catch (CardStatusException ex) {
					if (ex.getStatusWord() == 0x6A83) {
						data = new byte[fileLength];
						int p = 0;
						for (int k = 0; k < records.size(); k++) {
							byte[] record = (byte[]) records.get(k);
							int l = record.length - 2;
							System.arraycopy(record, 2, data, p, l);
							p += l;
						}
						return data;
					}
					throw ex;
				}
			}
		}

		// Here 0 means parseFileSize found no length tag, so the FCP is reported in hex. A null
		// FCP never gets here because it was given 0x2000.
		if (0 == readLength) {
			throw new SecPkiException(
			    "No information about certificate length given by smart card: "
			    + HexUtil.toHex(fcp));
		} else {
			data = new byte[readLength];
		}

		// the length is detected after reading the first part of data
		// (by parsing the ASN.1 structure)
		lengthSpec = !omitFcpCheck;

		int offs = 0;

		while (offs < readLength) {

			// Each part is at most m_maxPartSize (128) bytes and never goes beyond readLength,
			// which may shrink while the loop runs. Reads start at offset + offs.
			int toRead = Math.min(partLength, readLength - offs);

			byte[] xdata = readBinary(offset + offs, toRead);

			// Only the first part is inspected. If it starts 30 82, the DER length in bytes 2 and
			// 3 plus the four header bytes replaces readLength. Example: 30 82 04 D2 gives 0x4D2 +
			// 4 = 1238.
			if (lengthSpec) {
				lengthSpec = false;
				if (xdata[0] == 0x30 && xdata[1] == (byte)0x82) {
					readLength = ((xdata[2] & 0xFF) << 8
								  | (xdata[3] & 0xFF)) + 4;
				}
			}

			int l = xdata.length;
			System.arraycopy(xdata, 0, data, offs, l);
			offs += l;

			// A response shorter than requested ends the file at the bytes received. A full part
			// longer than five bytes that ends in five zero bytes also ends it, and those zeros
			// stay in the result.
			if (l < toRead) { // a short read ends the file
				readLength = offs;
			} else if (l > 5) {
				// five zero bytes at the end are taken as filler
				if (xdata[l-1] == 0x00 && xdata[l-2] == 0x00 && xdata[l-3] == 0x00 &&
					xdata[l-4] == 0x00 && xdata[l-5] == 0x00)
				{
					readLength = offs;
				}
			}

		}

		// The buffer was sized from the first length estimate, so it is trimmed to the bytes
		// actually kept.
		if (data.length > readLength) {
			byte[] cdata = new byte[readLength];
			System.arraycopy(data, 0, cdata, 0, readLength);
			data = cdata;
		}

		return data;
	}


	/**
	 * Uses the plain select form, so Le is added unless P2 is 0x0C.
	 */
	protected final byte[] selectFile(int fid, byte p1, byte p2)
	throws CardStatusException, SecPkiException
	{
		return selectFile(fid, p1, p2, false);
	}

	/**
	 * SELECT carries Lc 2 and the FID high byte first. Example: fid 0x2F02 with P1 00 and P2 00
	 * gives 00 A4 00 00 02 2F 02 00. With P2 0x0C it is the same seven bytes without the final Le.
	 */
	protected final byte[] selectFile(int fid, byte p1, byte p2, boolean mifare)
	throws CardStatusException, SecPkiException
	{
	  byte[] apdu = null;
	  byte[] data = null;

	  // no Le byte if mifare is set or P2 is 0x0C
	  if (mifare || (p2 == 0x0C)) apdu = new byte[7];
	  else apdu = new byte[8];

	  byte cla = (byte)0x00;
	  byte ins = (byte)0xA4; // select

		  apdu[0] = cla;
		  apdu[1] = ins;
		  apdu[2] = p1;
		  apdu[3] = p2;
		  apdu[4] = 0x02;
		  apdu[5] = (byte)(fid >> 8);
		  apdu[6] = (byte)(fid & 0xFF);

		if (!mifare && (p2 != 0x0C)) apdu[7] = 0x00;

		byte[] responseData = transceive(apdu);

		// A 61xx status fetches xx bytes through GET RESPONSE, which returns the data. Otherwise
		// only 9000 is accepted, and its data comes back without the status word.
		if (responseData[responseData.length-2]==(byte)0x61)
		{
			data = getResponse(0xFF & responseData[responseData.length-1]);
		}
		else
		{
			if ((responseData[responseData.length-2]!=(byte)0x90) ||
				(responseData[responseData.length-1]!=(byte)0x00))
			{
				throw new CardStatusException(responseData[responseData.length-2],
								responseData[responseData.length-1],
								"Cannot select the EF with FID = "+Integer.toHexString(fid));
			}
			data = new byte[responseData.length-2];

			System.arraycopy(responseData, 0, data, 0, responseData.length-2);

		}
	return data;
	}

    /**
     * GET RESPONSE after the card signalled more data (sw1=61)
     * @param le number of bytes to fetch
     * @return the response data without status word
     * @throws SecPkiException
     * @throws CardStatusException
     */
    public byte[] getResponse(int le)
        throws SecPkiException, CardStatusException
    {
        byte[] getResponseData = null;

        // le is cast to a byte, so 256 is sent as 0. Any status but 9000 throws, including another
        // 61xx, because responses are not chained.
        byte[] getResponseApdu = new byte[5];
        getResponseApdu[0] = (byte) 0x00; // CLA
        getResponseApdu[1] = (byte) 0xC0; // INS
        getResponseApdu[2] = (byte) 0x00;
        getResponseApdu[3] = (byte) 0x00;
        getResponseApdu[4] = (byte) le;

        byte[] cardResponse = transceive(getResponseApdu);
        int cardResponseLenght = cardResponse.length;

        byte sw1 = cardResponse[cardResponseLenght - 2];
        byte sw2 = cardResponse[cardResponseLenght - 1];

        if ((sw1 != (byte)0x90)||(sw2 != (byte)0x00)) {
            throw new CardStatusException(cardResponse[cardResponse.length - 2],
                    cardResponse[cardResponse.length - 1], "Cannot get response.");
        } else {
            getResponseData = new byte[cardResponse.length - 2];
            System.arraycopy(cardResponse, 0, getResponseData, 0,
                    cardResponse.length - 2);
        }

        return getResponseData;
    }


	/**
	 * Short form: le may be at most 254.
	 */
	public final byte[] readBinary(int offset, int le)
	throws CardStatusException, SecPkiException
	{
		return readBinary(offset, le, false);
	}


	public final byte[] readBinary(int offset, int le, boolean extendedLe)
	throws CardStatusException, SecPkiException
	{
		// Short Le is capped at 254 and extended Le at 65534. Offsets up to 0x7FFF keep P1's top
		// bit clear, the bit readBinaryBySfid sets to address by short file identifier. Example:
		// offset 0x0180 with le 128 gives 00 B0 01 80 80.
		if (le > (extendedLe ? 65534 : 254)) throw
			new SecPkiException("Length parameter (" + le +
				") of READ BINARY must not be bigger than " +
				(extendedLe ? 65534 : 254));
		if (offset > 0x7FFF) throw
			new SecPkiException("Offset parameter (" + offset +
				") of READ BINARY must not be bigger than 0x7FFF");

		byte[] apdu = new byte[extendedLe ? 7 : 5];

		apdu[0] = (byte)0x00;
		apdu[1] = (byte)0xB0;
		apdu[2] = (byte)(offset >> 8);
		apdu[3] = (byte)(offset & 0xFF);
		// The extended form is a zero byte followed by Le in two bytes, high byte first.
		if (extendedLe) {
			apdu[4] = (byte)0x00;
			apdu[5] = (byte)(le >> 8);
			apdu[6] = (byte)(le & 0xFF);
		}
		else {
			apdu[4] = (byte)le;
		}

		byte[] data = null;
		byte[] responseData = transceive(apdu);

		byte sw1 = responseData[responseData.length-2];
		byte sw2 = responseData[responseData.length-1];
		if (sw1 == (byte)0x61) {
			data = getResponse(0xFF & sw2);
		} else {

			// the warning 0x6282 is accepted as well
			if ((sw1 != (byte)0x90 || sw2 != (byte)0x00) &&
				(sw1 != (byte)0x62 || sw2 != (byte)0x82)) {
				throw new CardStatusException(
				    responseData[responseData.length - 2],
				    responseData[responseData.length - 1],
					"Error at READ BINARY.");
			} else {
				data = new byte[responseData.length - 2];
				System.arraycopy(responseData, 0, data, 0, data.length);
			}
		}

		return data;
	}


	/**
	 * Reads from offset 0 of the file whose short identifier goes into P1 as 0x80 | sfid. Example:
	 * sfid 0x1D gives P1 0x9D. Unlike readBinary, a 6282 status throws here.
	 */
	public final byte[] readBinaryBySfid(int sfid, int le, boolean extendedLe)
	throws CardStatusException, SecPkiException
	{
		if (le > (extendedLe ? 65534 : 254)) throw
			new SecPkiException("Length parameter (" + le +
				") of READ BINARY must not be bigger than " +
				(extendedLe ? 65534 : 254));
		if (sfid > 0x1F) throw new SecPkiException(
			"SFID parameter (" + sfid + ") of" +
			" READ BINARY must not be bigger than 0x1F");

		byte[] apdu = new byte[extendedLe ? 7 : 5];

		apdu[0] = (byte)0x00;
		apdu[1] = (byte)0xB0;
		apdu[2] = (byte)(0x80 | sfid);
		apdu[3] = (byte)0;
		if (extendedLe) {
			apdu[4] = (byte)0x00;
			apdu[5] = (byte)(le >> 8);
			apdu[6] = (byte)(le & 0xFF);
		}
		else {
			apdu[4] = (byte)le;
		}

		byte[] data = null;
		byte[] responseData = transceive(apdu);

		byte sw1 = responseData[responseData.length-2];
		byte sw2 = responseData[responseData.length-1];

		if (sw1 == (byte)0x61) {
			data = getResponse(0xFF & sw2);
		} else {
			if ((sw1 != (byte)0x90) ||
				(sw2 != (byte)0x00)) {
				throw new CardStatusException(responseData[responseData.length-2],
								responseData[responseData.length-1],
								"Error at READ BINARY.");
			} else {
				data = new byte[responseData.length-2];

				System.arraycopy(responseData, 0, data, 0, data.length);
			}
		}

		return data;
	}


	public final byte[] readRecord(int rn, int le)
	throws CardStatusException, SecPkiException
	{
		// P2 0x04 addresses the record by the number in P1. rn is cast to a byte, so numbers above
		// 255 wrap. readFileData passes le 0.
		byte[] apdu = new byte[5];

		apdu[0] = (byte)0x00;
		apdu[1] = (byte)0xB2;
		apdu[2] = (byte)rn;
		apdu[3] = (byte)0x04;
		apdu[4] = (byte)le;

		byte[] data = null;
		byte[] responseData = transceive(apdu);

		if (responseData[responseData.length-2] == (byte)0x61) {
			data = getResponse(0xFF & responseData[responseData.length-1]);
		} else {

			if ((responseData[responseData.length-2] != (byte)0x90) ||
				(responseData[responseData.length-1] != (byte)0x00)) {
				throw new CardStatusException(responseData[responseData.length-2],
								responseData[responseData.length-1],
								"Error at READ Record.");
			} else {
				data = new byte[responseData.length-2];

				System.arraycopy(responseData, 0, data, 0, data.length);
			}
		}

		return data;
	}

	/**
	 * Sends INCREASE with the given value.
	 *
	 * @param value the value sent big-endian in four bytes
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */
	public void increaseCounter(int value)
		throws CardStatusException, SecPkiException
	{
		// Class 0x80 with INS 0x32, Lc 4 and the value high byte first. Example: 258 gives data 00
		// 00 01 02. Negative values send their two's-complement bytes. Nothing is returned, and
		// only 9000 passes.
		byte[] cmd = new byte[9];
		cmd[0] = (byte)0x80;
		cmd[1] = (byte)0x32;
		cmd[2] = (byte)0x00;
		cmd[3] = (byte)0x00;
		cmd[4] = (byte)0x04;

		cmd[5] = (byte)((value >> 24) & 0xFF);
		cmd[6] = (byte)((value >> 16) & 0xFF);
		cmd[7] = (byte)((value >> 8) & 0xFF);
		cmd[8] = (byte)(value & 0xFF);

		byte[] responseData = transceive(cmd);

		if ((responseData[responseData.length-2]!=(byte)0x90) ||
			(responseData[responseData.length-1]!=(byte)0x00))
		{
				throw new CardStatusException(responseData[responseData.length-2],
								responseData[responseData.length-1],
								"Error at INCREASE.");

		}
		return;
	}


	/**
	 * Returns the reader's getCardInfo string, or an empty string when the monitor has no reader.
	 * It must not be called after shutdown, because m_channel is not null-checked.
	 */
	public String getReaderName()
	{
		SmartCardReader cardReader = m_channel.getReader();
		String cardInfo = "";
		if (null != cardReader) {
			cardInfo = cardReader.getCardInfo();
		}
		return cardInfo;
	}


	/**
	 * Returns the reader's firmware version, or an empty string when there is no reader. Like
	 * getReaderName, it needs a live monitor.
	 */
	public String getReaderVersion()
	{
		SmartCardReader cardReader = m_channel.getReader();
		String codVersion = "";
		if (null != cardReader) {
			codVersion = cardReader.getFirmwareVersion();
		}
		return codVersion;
	}


	/**
	 * Returns an empty string when the monitor holds no card signer. It needs a live monitor.
	 */
	public String getCardName()
	{
		AbstractCardSigner cardSigner = m_channel.getCard();
		String cardName = "";
		if (null != cardSigner) {
			cardName = cardSigner.getName();
		}
		return cardName;
	}


	/**
	 * Returns the hex of the whole EF_GDO tag value, not only the five IIN bytes. It is empty when
	 * there is no card signer or readIin has not stored a value.
	 */
	public String getCardNumber()
	{
		AbstractCardSigner cardSigner = m_channel.getCard();
		String cardNumber = "";
		if (null != cardSigner) {
			byte[] gdoData = getGdoData();
			if (null != gdoData) {
				cardNumber = HexUtil.toHex(gdoData);
			}
		}
		return cardNumber;
	}


	public void stop()
	{
		// Keeps m_channel and the search thread, and only calls handleOpen on the monitor.
		if (m_channel != null) m_channel.handleOpen();
	}


	public void shutdown()
	{
		if (m_channel != null) {
			// The stop request comes before the join so that the thread can end. The join is
			// repeated until it returns without interruption, and the interrupt is only printed,
			// not restored. Clearing m_channel afterwards makes a second shutdown do nothing.
			m_channel.requestStop();
            // wait until the search thread has ended
            boolean interrupted;
            do {
                interrupted = false;
                try {
                    m_channel.joinSearchThread();
                } catch (InterruptedException ex) {
                    interrupted = true;
                    System.out.println("interrupted while waiting for " +
                                       "thread to die");
                }
            } while (interrupted);

			m_channel = null;
		}
	}

	// <private>

	private final byte[] readIin()
		throws SecPkiException
	{
		// Returns null when EF_GDO (FID 2F02) cannot be selected: on a SecPkiException, on status
		// 6A82, or when the retry with P1 02 and P2 04 also fails. Read failures are rethrown as
		// SecPkiException. Status 1 marks a file without the IIN tag, which detectMemorySize
		// checks for.
		byte[] data = null;
		byte[] gdoFile = null;

		try {
			gdoFile = selectFile(0x2F02, (byte)0x00, (byte)0x00);
		} catch (SecPkiException ex) {
			Logger.logInfo("EF-GDO:" + ex.getMessage());
			return null;
		} catch (CardStatusException ex) {
			if (ex.getStatusWord() == 0x6A82) {
				return null;
			} else {
				// retry with P1 = 0x02, P2 = 0x04
				try { gdoFile = selectFile(0x2F02, (byte) 0x02, (byte) 0x04); }
				catch (Exception lastEx) { return null; }
			}
		}

		byte[] fileData;
		try {
			fileData = readFile(gdoFile);
		}
		catch(Exception ex) {
			throw new SecPkiException("Get EF_GDO from file: "+ex);
		}

		// Each entry is a tag byte and a one-byte length, skipped by len + 2. Example: 4F 02 01 02
		// 5A 08 followed by eight bytes skips four bytes. The IIN is then the first five of the
		// eight, and m_gdoData holds all eight.
		for (int offs = 0; offs < fileData.length;) {
			int tag = fileData[offs];
			int len = (int) (fileData[offs + 1]) & 255;
			if (tag != 90) {
				offs += len + 2;
				continue;
			}
			// A matching tag shorter than five bytes throws instead of being skipped. Only the
			// first matching tag is used.
			if (len < 5) throw new SecPkiException("IIN too short");
			data = new byte[5];
			System.arraycopy(fileData, offs + 2, data, 0, 5);
			m_gdoData = new byte[len];
			System.arraycopy(fileData, offs + 2, m_gdoData, 0, len);
			break;
		}

		if (data == null) throw new SecPkiException(
			1, "No IIN in EF_GDO.");
		return data;
	}

	/**
	 * read for Starcos 3.5 version and other information
	 *
	 * @return the data returned by the card without status word
	 * @throws CardStatusException
	 */
	public byte[] readStarcosData()
	throws CardStatusException, SecPkiException
	{
		// The command has class A0, INS CA, P1 9F, P2 67 and Le 00. There is no 61xx handling, so
		// the card must answer directly with 9000 for data to be returned.
		byte cmd[] = new byte[5];

		cmd[0] = (byte)0xa0; // CLA
		cmd[1] = (byte)0xca; // INS
		cmd[2] = (byte)0x9f; // P1
		cmd[3] = (byte)0x67; // P2
		cmd[4] = (byte)0x00;

		byte[] data = null;

		byte[] responseData = transceive(cmd);

		if ((responseData[responseData.length-2]!=(byte)0x90) ||
			(responseData[responseData.length-1]!=(byte)0x00))
		{
				throw new CardStatusException(responseData[responseData.length-2],
								responseData[responseData.length-1],
								"Cannot get data from Starcos 3.5.");
		}
		else	// if data have been succesfully retrieved
		{
			data = new byte[responseData.length-2];

			System.arraycopy(responseData, 0, data, 0, responseData.length-2);
		}
		return data;
	}


	/**
	 * Identifies the card by the IIN in EF_GDO or, without an IIN, by
	 * probing for known files.
	 *
	 * @param tokenAtr the card's ATR
	 * @return the value found for the card, 0 if the card is unknown
	 */
	protected long detectMemorySize(byte[] tokenAtr)
	{
		// Selecting the MF with 3F00 comes first, and a failure there gives 0. The IIN outcome
		// then picks the route: status 1 goes to a token-label check; other exceptions or a null
		// IIN go to file probing; a found IIN goes to a number-range test, the table and then
		// prefix rules.
		Logger.logInfo("ATR " + HexUtil.toHex(tokenAtr));
		
		byte[] historicalBytes = null;
		
		// The historical byte count is the low nibble of ATR byte 1. They are taken as the bytes
		// just before the last ATR byte. Example: byte 1 = 0xDA gives 10 bytes copied from index
		// length - 11. A null ATR or one of four bytes or fewer leaves historicalBytes null.
		if (null != tokenAtr && tokenAtr.length>4) {
			int nHistBytes = 0xf & tokenAtr[1];
			
			historicalBytes= new byte[nHistBytes];
			
			System.arraycopy(tokenAtr, tokenAtr.length-1-nHistBytes, historicalBytes, 0, nHistBytes);
		}

		try {
			selectFile(0x3F00, (byte)0x00, (byte)0x0C);
		}
		catch(Exception ex) {
			Logger.logInfo("SelectMF: "+ex.toString());
			return 0L;
		}

		byte[] iin = null;
		try {
			iin = readIin();
		}
		catch(SecPkiException ex) {
			Logger.logInfo("read IID: "+ex.toString());
			// Status 1 means EF_GDO exists but has no IIN tag. A token label with the expected
			// prefix, in any case, gives 8192. Otherwise, including after any error, the result is
			// 1073741824. Other SecPkiExceptions leave iin null and go on to the probes.
			if (ex.getStatusCode() == 1) {
				try {
					String tokenLabel = new QuoVadisSignatureCard(this).getTokenLabel();
					if (null != tokenLabel && tokenLabel.toLowerCase().startsWith("quovadis")) {
						return 8192L;
					}
				}
				catch(Exception ignored) {}
				return 1073741824L;
			}
		}

		// Probes run in a fixed order, and the first successful select returns its value. A card
		// with both 1FFC and 0080 therefore yields 512. The 5015 and 0085 pair needs both selects
		// to succeed.
		if (iin == null) { // probe for known files, first match wins
			Logger.logInfo("IID null");

			try {
				selectFile(0x1FFC, (byte)0x00, (byte)0x0C);
				return 512L;
			} catch (Exception doNothing) {}

			try {
				selectFile(0x0080, (byte)0x02, (byte)0x0C);
				return 64L;
			} catch (Exception doNothing) {}

			try {
				selectFile(0x011C, (byte)0x02, (byte)0x0C);
				return 128L;
			} catch (Exception doNothing) {}

			try {
				selectFile(0xDF71, (byte)0x00, (byte)0x0C);
				return 2097152L;
			} catch (Exception doNothing) {}

			try {
				selectFile(0x001D, (byte)0x00, (byte)0x0C);
				return 8388608L;
			} catch (Exception doNothing) {}

			try {
				selectFile(0x5015, (byte)0x00, (byte)0x0C);
				selectFile(0x0085, (byte)0x00, (byte)0x0C);
				return 1048576L;
			} catch (Exception doNothing) {}

			try {
				selectFile(0xDF01, (byte)0x00, (byte)0x0C);
				return 134217728L;

			} catch (Exception doNothing) {}

			// The last two checks build card objects on this SmartCard. They compare a token
			// label, or the serial number and a certificate together with the historical bytes C8
			// 0D. Every exception is swallowed, and 0 is returned when nothing matches.
			try { // PKCS#15 token label
				CompanyEmployeeCard tempSec = new CompanyEmployeeCard(this);
				String tokenLabel = tempSec.getTokenLabel();
				Logger.logInfo("PKCS#15 card with token info label: "+tokenLabel);
				if ("Siemens Corporate ID Card".equals(tokenLabel)) return 1024L;
			} catch (Exception doNothing) {}

			try { // PKCS#15 serial number and certificate
				QuoVadisAdvancedCard temp = new QuoVadisAdvancedCard(this, true);
				String iccsn = temp.readSerialNumber();
				Logger.logInfo("PKCS#15 card with ICCSN: "+iccsn);
				if (temp.hasCertificate("QuoVadis") && 
				    ByteArray.equalBytes(new byte[] {(byte)0xc8, (byte)0x0d},historicalBytes)
			   ) return 16777216L;
				if (null != iccsn && iccsn.startsWith("7BFF29A55918") ) return 16384L;
			} catch (Exception doNothing) {}
			
			return 0L;
		}
		
		// A GDO value whose hex starts with 8027600108 has its remaining hex digits parsed as a
		// decimal number. 8000000000 to 8000199999 gives 34359738368. Example: a hex tail of
		// 8000012345 is in range. A tail containing A–F fails the parse and is skipped.
		if (null!=m_gdoData && HexUtil.toHex(m_gdoData).startsWith("8027600108")) {
			try { // card number range check
				long certNum= new Long(HexUtil.toHex(m_gdoData).substring(10));
				if (certNum >= 8000000000L && certNum <= 8000199999L)
					return 34359738368L;
			}catch (Exception ignored) {}
		}

		Logger.logInfo("IID "+HexUtil.toHex(iin));

		// The table is consulted before the prefix rules. For example, the IIN 80 27 60 00 01 gets
		// its table value 4194304 instead of the 80 27 6x rule's 4. An IIN found in neither gives
		// 0.
		Long memSize = (Long)memorySizes.get(new ByteArray(iin));
		if (null == memSize) {
			if (iin[0] == 0x67) {
				return 256L;
			} else if ((iin[0] == (byte)0x80) && (iin[1] == 0x27)	&&
					   ((iin[2] & 0xF0) == 0x60))
			{
				return 4L;
			} else if ((iin[0] & 0xFF) == 0x92 && iin[1] == 0x76 && iin[2] == 0x01) {
				return 4194304L;
			}
			return 0L;
		} else {
			return memSize.longValue();
		}
	}

	/**
	 * Set to null by shutdown; most methods use it without a null check.
	 */
	private SmartCardMonitor m_channel = null;

	/**
	 * Written only by readIin, and holds the whole value of the IIN tag.
	 */
	private byte[] m_gdoData;

    /**
     * When null, commands are transmitted as they are.
     */
    private SecureMessaging m_secureMessaging;
    /**
     * May be null, which isSecurePinSupported treats as allowing PKCS#11 readers.
     */
    private SecSignerSettings settings;

	// max part size for a single READ BINARY
	private static final int m_maxPartSize = 128;

	// </private>

	private static Hashtable<ByteArray, Long> memorySizes = new Hashtable<ByteArray, Long>();
	static {
	    // The table is filled once when the class loads. Each key is a five-byte IIN wrapped in
	    // ByteArray, and each value is what detectMemorySize returns for that IIN.
	    byte[] iin3742464635 = new byte[] { 0x37, 0x42, 0x46, 0x46, 0x35 };
	    byte[] iinD276900402 = new byte[] { (byte)0xD2, 0x76, (byte)0x90, 0x04, 0x02 };
	    byte[] in256 = new byte[] { (byte)0x80, 0x04, 0x00, 0x00, 0x00 };
	    byte[] in512 = new byte[] { (byte)0x80, 0x04, 0x00, 0x00, 0x01 };
	    byte[] iin8027600001 = new byte[] { (byte)0x80, 0x27, 0x60, 0x00, 0x01 };
	    byte[] sig512_1 = new byte[] { (byte)0x89, 0x49, 0x01, 0x73, 0x50};
	    byte[] sig512_2 = new byte[] { (byte)0x89, 0x49, 0x01, 0x79, (byte)0x91};
	    byte[] sig512_3 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x50};
	    byte[] sig512_4 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x51};
	    byte[] sig512_5 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x52};
	    byte[] sig512_6 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x53};
	    byte[] sig512_7 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x54};
	    byte[] sig512_8 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x55};
	    byte[] sig512_9 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x56};
	    byte[] sig512_10 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x57};
	    byte[] sig512_11 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x58};
	    byte[] sig512_12 = new byte[] { (byte)0x89, 0x49, 0x01, 0x71, 0x59};
	    byte[] iin9276003210 = new byte[] { (byte)0x92, 0x76, 0x00, 0x32, 0x10};
	    byte[] iin9276003531 = new byte[] { (byte)0x92, 0x76, 0x00, 0x35, 0x31};
	    byte[] iin9276003532 = new byte[] { (byte)0x92, 0x76, 0x00, 0x35, 0x32};
	    byte[] iin9276004810 = new byte[] { (byte)0x92, 0x76, 0x00, 0x48, 0x10};
	    byte[] iinD040000016 =  new byte[] { (byte)0xd0, 0x40, 0x00, 0x00, 0x16};
	    byte[] iinD276000321 = new byte[] { (byte)0xD2, 0x76, 0x00, 0x03, 0x21};
	    byte[] iinD276426641 = new byte[] { (byte)0xd2, 0x76, 0x42, 0x66, 0x41};
	    byte[] iinD276445256 = new byte[] { (byte)0xd2, 0x76, 0x44, 0x52, 0x56};
	    byte[] iinD756000000 = new byte[] { (byte)0xd7, 0x56, 0x00, 0x00, 0x00};
	    byte[] iinF07EEEEBD0 = new byte[] { (byte)0xf0, 0x7e, (byte)0xee, (byte)0xeb, (byte)0xd0};
	    byte[] iinF07EEEEBD1 = new byte[] { (byte)0xf0, 0x7e, (byte)0xee, (byte)0xeb, (byte)0xd1};

	    // A repeated key would replace the earlier entry, so each IIN keeps only the last value
	    // put for it.
	    memorySizes.put(new ByteArray(sig512_2), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_3), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_4), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_5), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_6), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_7), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_8), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_9), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_10), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_11), new Long(  524288L));
	    memorySizes.put(new ByteArray(sig512_12), new Long(  524288L));
	    memorySizes.put(new ByteArray(iin8027600001), new Long(4194304L));
	    memorySizes.put(new ByteArray(iin9276004810), new Long(4194304L));
	    memorySizes.put(new ByteArray(iinD040000016), new Long(   32L));
	    memorySizes.put(new ByteArray(iinD276426641), new Long(33554432L));
	    memorySizes.put(new ByteArray(iin3742464635), new Long(33554432L));
	    memorySizes.put(new ByteArray(iinD276445256), new Long(33554432L));
	    memorySizes.put(new ByteArray(iinD276000321), new Long(536870912L));
	    memorySizes.put(new ByteArray(iinD756000000), new Long(   4096L));
	    memorySizes.put(new ByteArray(iin9276003532), new Long(    4L));
	    memorySizes.put(new ByteArray(iin9276003531), new Long(    4L));
	    memorySizes.put(new ByteArray(in256),     new Long(   16L));
	    memorySizes.put(new ByteArray(in512),     new Long(   16L));
	    memorySizes.put(new ByteArray(sig512_1),  new Long( 2048L));
	    memorySizes.put(new ByteArray(iinF07EEEEBD0), new Long(134217728L));
	    memorySizes.put(new ByteArray(iinF07EEEEBD1), new Long(268435456L));
	    memorySizes.put(new ByteArray(iin9276003210), new Long(131072L));
	}
}
