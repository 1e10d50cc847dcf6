package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;

/**
 * Handles {@link SmartCard} signing and decryption for the Austrian e-card.
 * <p>
 * The generation of the card is parsed from the card issuer's data in the historical
 * bytes: 2, 3 or 4.
 * </p>
 */
class AustrianEcardCard extends AbstractCardSigner implements SignatureProcessor
{
	// Possible values for field "selectedApp":
	// 0 = Master File
	// 1 = first application
	// 2 = second application
    protected int selectedApp = 0;

    // the generation of the card: 2, 3 or 4
    private int generation;
    
	// true, if the PIN of the second application has been verified
	private boolean signed = false;
	
    /**
     * Creates an Austrian e-card administration object.
     * @param card The card interface for communication with an {@link SmartCard e-card}
     * @param historicalBytes The historical bytes of an Austrian e-card (according to ATR) 
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
     */
    public AustrianEcardCard(SmartCard card, byte[] historicalBytes) 
    throws CardStatusException, SecPkiException
    {
        // The constructor talks to the card, so construction fails with card errors if the first
        // application cannot be selected.
        super(card);
        
        // select first application
        selectFirstApp();
        // The generation must be set before any signing or decryption, since the MSE and PSO
        // layout depend on it. It is parsed only after the first application has been selected.
        generation = parseGeneration(historicalBytes);
        Logger.logTrace("e-card generation " + generation);
    }


	/**
	 * Selects the master file.
	 * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
	 * @throws SecPkiException Thrown in all other cases 
	 */
	@Override
	protected void selectMasterFile() 
	throws CardStatusException, SecPkiException 
	{
		// The state is reset before delegating, so the select methods below will always re-select
		// after this call.
		selectedApp = 0; // Master File
		
		super.selectMasterFile();
	}

	/**
	 * Selects the first application via the {@link SmartCard#transmit(byte[]) interface}.
	 * Application id: D0 40 00 00 17 00 12 01
	 * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
	 */
    private final void selectFirstApp() 
    throws CardStatusException, SecPkiException 
    {
    	// The application is selected only when it is not already current. Any select of the
    	// master file clears this state first.
    	if (selectedApp != 1) {
    	
			// The master file is selected first so that the application SELECT by AID starts from
			// the root.
			selectMasterFile();
			
			// Sende SELECT FILE Befehl
			final byte APDU_SELECT_FIRSTAPP[] = {
					(byte)0x00, (byte)0xA4, (byte)0x04, (byte)0x0C, (byte)0x08, (byte)0xD0,
					(byte)0x40, (byte)0x00, (byte)0x00, (byte)0x17, (byte)0x00, (byte)0x12,
					(byte)0x01
			};
			
			byte[] response = transmit(APDU_SELECT_FIRSTAPP);
			
			// SmartCard meldet Fehler?
			if (response[response.length-2] != (byte)0x90 || response[response.length-1] != (byte)0x00) {
					throw new CardStatusException(response[response.length-2], response[response.length-1],
							BilingualStrings.getMessage(13000013)); 
			}
			// Selecting the first application again clears the verified flag of the second
			// application.
			selectedApp = 1; // first application
			
			// new card selected
			signed = false;
    	}
	}

    /**
	 * Selects the second application via the {@link SmartCard#transmit(byte[]) interface}.
	 * Application id: D0 40 00 00 17 00 13 01
	 * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
	 */
	private final void selectSecondApp() 
	throws CardStatusException, SecPkiException 
	{
		// Unlike the first application, reaching the second one here leaves the verified flag
		// untouched.
		if (selectedApp != 2) {
		
			selectMasterFile();
			
			// Sende SELECT FILE Befehl
			final byte APDU_SELECT_SECONDAPP[] = {
					(byte)0x00, (byte)0xA4, (byte)0x04, (byte)0x0C, (byte)0x08, (byte)0xD0,
					(byte)0x40, (byte)0x00, (byte)0x00, (byte)0x17, (byte)0x00, (byte)0x13,
					(byte)0x01
			};
			
			byte[] response = transmit(APDU_SELECT_SECONDAPP);
			
			// SmartCard meldet Fehler?
			if (response[response.length-2] != (byte)0x90 || response[response.length-1] != (byte)0x00) {
					throw new CardStatusException(response[response.length-2], response[response.length-1],
							BilingualStrings.getMessage(13000014)); 
			}
			selectedApp = 2; // second application
		}
	}
	
    /**
     * Verifies the given PIN for the first application and performs the security operation
     * on the hash.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
     */
    @Override
    public byte[] signHashWithData(byte[] hash, byte[] digestInfo, Digest parameters, boolean option, byte[] pin)
    throws CardStatusException, SecPkiException
    {
        // The PIN is verified against reference 0x81 in the first application before the PSO is
        // sent.
        prepareSign(pin);
        // The PIN has already been verified here, so the callback path is switched off.
        return signInternal(hash, digestInfo, parameters, option, false, null);
    }

    private final byte[] signInternal(byte[] hash, byte[] digestInfo, Digest parameters, boolean option,
            boolean usePinCallback, PinCallback pinCallback)
    throws CardStatusException, SecPkiException
    {
        // Only the callback path verifies the PIN here. signWithPin does it before calling this
        // method.
        if (usePinCallback) {
            prepareSignWithHandler(pinCallback);
        }
        return sendPso(hash);
    }

    /**
     * Verifies the PIN for the first application via the callback and performs the security
     * operation on the hash.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
     */
    @Override
    public byte[] signStreamWithData(byte[] hash, byte[] digestInfo, Digest parameters, boolean option, PinCallback pinCallback)
    throws CardStatusException, SecPkiException
    {
        return signInternal(hash, digestInfo, parameters, option, true, pinCallback);
    }

	/**
	 * Performs the security operation on the data with the second application.
     * @param data The data to be transmitted to the smart card
     * @param useSecureMessaging If true, the PIN is verified via the callback first
     * @param pinCallback The callback to obtain the PIN
     * @return The result of the card operation
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
     * @throws SecPkiException Thrown in all other cases
	 */
    public byte[] decryptData(byte[] data, boolean useSecureMessaging, PinCallback pinCallback)
    throws CardStatusException, SecPkiException
    {
		// VERIFY PIN für Dekodieren
		if (useSecureMessaging) {
			// The PIN for reference 0x01 is verified only when the flag is set. Otherwise the
			// caller must already have verified it.
			verifyRecord(pinCallback);		
		}
		
		selectSecondApp();
		
		// Sende PSO Befehl
		return sendPso(data);

    }

    /**
     * Performs the security operation on the data with the second application without
     * verifying the PIN.
     * @param data The data to be transmitted to the smart card
     * @return The result of the card operation
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
     */
    @Override
    public byte[] signHash(byte[] data) 
    throws CardStatusException, SecPkiException 
    {
    	// Decrypts without a PIN step, so it depends on an earlier verification of the second
    	// application.
    	return decryptData(data, false, null);
	}
    

    /**
     * Selects the first application and verifies the given PIN.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
     */
    private final void prepareSign(byte[] hashcode) 
    throws CardStatusException, SecPkiException 
    {
        selectFirstApp();
    	// Kommando senden
		sendPsoCommand(hashcode, (byte)0x81);

    }
    
    /**
     * Selects the first application and verifies the PIN obtained via the callback.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
     */
    private final void prepareSignWithHandler(PinCallback pinCallback) 
    throws CardStatusException, SecPkiException 
    {
        selectFirstApp();
    	
		// Kommando und PIN senden
		sendPinVerify((byte)0x81, pinCallback); 
    }
    
	/**
	 * Sends a VERIFY PIN command whose PIN is obtained via the callback.
     * @param pinID The reference of the PIN to be verified
     * @param pinCallback The callback to obtain the PIN
	 * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
	 */
	protected void sendPinVerify(byte pinID, PinCallback pinCallback) 
	throws CardStatusException, SecPkiException 
	{
	    int fillMax;
        // The fill maximum is chosen by the current application, using the first application's
        // limit only while it is selected.
        if (selectedApp == 1) {
            fillMax = getMaxDataLength();
        }
        else {
            fillMax = getIndex();
        }
	    
		// The command is a 5-byte header plus 8 PIN-block bytes: a length nibble byte 0x20 and
		// seven 0xFF fill bytes, which transmitAll fills with the PIN from the callback.
		byte[] APDU_PINVERIFY = new byte[13];
        
		// CLA, INS, P1, P2, Lc
		APDU_PINVERIFY[0] = 0x00; // CLA
		APDU_PINVERIFY[1] = 0x20; // INS
		APDU_PINVERIFY[2] = 0x00; // P1
		APDU_PINVERIFY[3] = (byte)pinID; // P2
		APDU_PINVERIFY[4] = 0x08; // Lc
		
		APDU_PINVERIFY[5] = 0x20; // pin-length
		for (int i=6; i<APDU_PINVERIFY.length; i++) {
			APDU_PINVERIFY[i] = (byte)0xFF;
		}
	
		// Senden und Ergebnis zurückgeben
        byte[] response = transmitFull(APDU_PINVERIFY, 6, (byte)0x02, 0, 12, pinCallback);
		
		// SmartCard meldet Fehler?
		int sw1 = response[response.length-2] & 0x0ff;
		int sw2 = response[response.length-1] & 0x0ff;
		if (sw1 != 0x90 || sw2 != 0x00) { 
		    // 0x63 carries the remaining tries in the low nibble of SW2. It is reported as error
		    // 603 together with that count.
		    if (0x63 == sw1) {
		        int cntRetries = sw2 & 0x0f;
		        String message = BilingualStrings.formatMessage(13000017, ""+cntRetries);
			    throw new SecPkiException(603, message,
			            cntRetries);
		    }
		    else if (0x69 == sw1 && 0x83 == sw2) {
			    throw new SecPkiException(603,
			            BilingualStrings.getMessage(12000006));		        
			}
		    else if (0x64 == sw1 && 0x84 == sw2) {
		        throw new SecPkiException(611,
		                BilingualStrings.getMessage(92000100));		        
		    }
		    else {
		        throw new CardStatusException(sw1, sw2, BilingualStrings.getMessage(13000012));
		    }
		}
	}
	
	/**
	 * Sends a VERIFY PIN command with the given PIN via the {@link SmartCard#transmit(byte[])
	 * interface}.
	 * @param sigOrHash The PIN to be sent
	 * @param signOrDecrypt The reference of the PIN to be verified
	 * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
	 */
	protected void sendPsoCommand(byte[] sigOrHash, byte signOrDecrypt) 
	throws CardStatusException, SecPkiException 
	{
	    int minLength;
        int maxLength;
        if (selectedApp == 1) {
            minLength = getMinDataLength();
            maxLength = getMaxDataLength();
        }
        else {
            minLength = getCount();
            maxLength = getIndex();
        }
	    
	    // check minimum length: first app: 4 bytes, second app: 4 bytes
        if (sigOrHash.length < minLength) {
            String message = BilingualStrings.getMessage(13000015) + ": " + minLength;
            throw new SecPkiException(1034, message);
        }

        // check maximum length: first app: 12 bytes,  second app: 12 bytes
        if (sigOrHash.length > maxLength) {
            String message = BilingualStrings.getMessage(13000016) + ": " + maxLength;
            throw new SecPkiException(1035, message);
        }
        
        // Creating padding
        byte[] sigOrHashPaddable = buildPinBlock(sigOrHash);
        
		// Only the first 8 bytes of the padded block are copied after the 5-byte header, matching
		// Lc 8.
		byte[] APDU_PSOHASH = new byte[5+sigOrHashPaddable.length];
        
		// CLA, INS, P1, P2, Lc
		APDU_PSOHASH[0] = 0x00; // CLA
		APDU_PSOHASH[1] = 0x20; // INS
		APDU_PSOHASH[2] = 0x00; // P1
		APDU_PSOHASH[3] = (byte)signOrDecrypt; // P2
		APDU_PSOHASH[4] = 0x08; // Lc
		
        // copy buffer
		System.arraycopy(sigOrHashPaddable, 0, APDU_PSOHASH, 5, 8);
  
		// Senden und Ergebnis zurückgeben
		byte[] response = transmit(APDU_PSOHASH);
		
		// SmartCard meldet Fehler?
		int sw1 = response[response.length-2] & 0x0ff;
        int sw2 = response[response.length-1] & 0x0ff;
		if (sw1 != 0x90 || sw2 != 0x00) {
            if (0x63 == sw1) {
                int cntRetries = sw2 & 0x0f;
                String message = BilingualStrings.formatMessage(13000017, ""+cntRetries);
                throw new SecPkiException(603,
                        message, cntRetries);
            }
            else if (0x69 == sw1 && 0x83 == sw2) {
                throw new SecPkiException(603,
                        BilingualStrings.getMessage(12000006));
            }
            else if (0x64 == sw1 && 0x84 == sw2) {
                throw new SecPkiException(611,
                        BilingualStrings.getMessage(92000100));                 
            }
            else {
                throw new CardStatusException(sw1, sw2, BilingualStrings.getMessage(13000012));
            }
		}
	}
	
    /**
     * Get the algorithm used for computing the hash value
     * @return the algorithm used for computing the hash value
     */
    @Override
    public String getHashAlgorithm()
    {
    	// Generation 2 cards use RIPEMD160. Every other parsed generation (3 or 4) uses SHA256.
    	if (generation == 2) return "RIPEMD160";
    	
    	// else generation == 3 or 4
        return "SHA256";
    }

    
    /**
     * ECDH key agreement, not supported for this card.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Always thrown
     */
    protected byte[] performEcdh(byte[] data, int signOrDecrypt) 
    throws CardStatusException, SecPkiException
    {
    	   // Always throws, so signRaw never returns data.
    	   throw new SecPkiException("ECDH not implemented yet for Austria e-card.");
    }

    
    
	/**
     * Sends a manage security environment APDU via the {@link SmartCard#transmit(byte[]) interface}.
     * @param secOp The control reference template, 0xB6 or 0xAA
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
     */
    private final void setSecurityEnvironment(int secOp) 
    throws CardStatusException, SecPkiException
    {
    	// build manage security environment APDU
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	os.write(0x00); // CLA
    	os.write(0x22); // INS
    	os.write(0x41); // P1
    	os.write(secOp); // P2
    	//Lc
    	if (secOp == 0xB6) {
    		// Lc has to match the bytes written below: 5 CRT bytes plus 5 key-reference bytes for
    		// generation 2, or plus 3 for generation 3.
    		if (generation == 2) os.write(0x0A); // Lc = 10 bytes
    		else os.write(0x08); // Lc = 8 bytes
    	}
    	else os.write(0x03); // Lc = 3 bytes
    	// For 0xAA only the three bytes 80 01 40 are sent, which matches Lc 3.
    	if (secOp == 0xAA) {
    		os.write(0x80);  
            os.write(0x01);
        	os.write(0x40);
    	}
    	else {	    	
	    	os.write(0x84);
	    	os.write(0x03);
	    	os.write(0x80);
	    	os.write(0x02);
	    	// For any generation other than 2 or 3, only the five bytes above are written after
	    	// the 0xB6 header, while Lc still claims 8.
	    	os.write(0x00); // Referenz auf globale PIN
	    	//Referenz auf private Key (nur für Signaturen)
	    	if (generation == 2) {
		    	os.write(0x89);
		    	os.write(0x03);
		    	os.write(0x13);
		    	os.write(0x35);
		    	os.write(0x10);
	    	}
	    	else if (generation == 3) {
	    		os.write(0x80);
	    		os.write(0x01); // length = 1
	    		os.write(0x04);
	    	}
    	}
    	
		// Senden und Ergebnis auswerten
		byte[] response = transmit(os.toByteArray());
		
		// SmartCard meldet Fehler?
		if (response[response.length-2] != (byte)0x90 || response[response.length-1] != (byte)0x00) { 
			throw new CardStatusException(response[response.length-2], response[response.length-1],
					BilingualStrings.formatMessage(13000025, "2")); 
		}
    }

    
    /**
	 * Returns the name of the card.
	 * @return String Name
	 */
	@Override
	public String getName() {
		// The name contains a u-umlaut written as a Unicode escape, so it does not depend on the
		// source file encoding.
		return "e-card B\u00fcrgerkarte";
		
	}
	
	/**
	 * Specifies the minimum PIN length of the first application.
	 * @return int The minimum PIN length
	 */
	@Override
	public int getMinDataLength() {
		// The same 4-to-12 range as the second application.
		return 4;
	}
	
	/**
	 * Specifies the maximum PIN length of the first application.
	 * @return The maximum PIN length
	 */
    @Override
    public int getMaxDataLength() {
        return 12;
    }
    
    /**
     * Specifies the minimum PIN length of the second application.
     * @return int The minimum PIN length
     */
    public int getCount() {
        return 4;
    }
    
    /**
     * Specifies the maximum PIN length of the second application.
     * @return int The maximum PIN length
     */
    public int getIndex() {
        return 12;
    }
    
    /**
     * Changes the PIN of the first application, entered via the PIN pad.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
     * @throws SecPkiException Thrown in all other cases
     */
    @Override
    public void changeSecret()
    throws CardStatusException, SecPkiException
    {
        // The PIN change runs under the first application with reference 0x81.
        selectFirstApp();
        resetPinCounter((byte)0x81);
    }

	public void resetPinCounter(byte pinId) throws CardStatusException, SecPkiException {

        // The limit follows the application selected by the caller before this method.
        int fillMax;
        if (selectedApp == 1) {
            fillMax = getMaxDataLength();
        }
        else {
            fillMax = getIndex();
        }
        
		// The layout is 5 header bytes plus two 8-byte PIN blocks (old and new), each starting
		// with 0x20 and filled with 0xFF. Index 13 starts the second block.
		byte[] APDU_RESETCOUNTER = new byte[21];
        
		// CLA, INS, P1, P2, Lc
		APDU_RESETCOUNTER[0] = 0x00; // CLA
		APDU_RESETCOUNTER[1] = 0x24; // INS
		APDU_RESETCOUNTER[2] = 0x00; // P1
		APDU_RESETCOUNTER[3] = (byte)pinId; // P2
		APDU_RESETCOUNTER[4] = 16; // Lc
		
		APDU_RESETCOUNTER[5] = 0x20; // pin-length
		for (int i=6; i<21; i++) {
			APDU_RESETCOUNTER[i] = (byte)0xFF;
		}
        APDU_RESETCOUNTER[13] = 0x20;
	
		// Senden und Ergebnis zurückgeben
        byte[] response = transmitAll(APDU_RESETCOUNTER, 6, 14, null, (byte)0x02, 0, 12);
		
		// SmartCard meldet Fehler?
		if (response[response.length-2] != (byte)0x90 || response[response.length-1] != (byte)0x00) { 

		    // SW1 is compared as a signed byte here. This works for 0x63 because it is below 0x80.
		    if (0x63 == response[response.length-2]) {
			        int cntRetries = response[response.length-1]&0x0F;
				String message = BilingualStrings.formatMessage(13000017, ""+cntRetries);
				throw new SecPkiException(603, message,
			            cntRetries);
		    }
		    else {
				throw new CardStatusException(response[response.length-2], response[response.length-1],
						BilingualStrings.getMessage(13000018)); 
		    }
		}		
	}

	/**
     * Changes the PIN of the second application, entered via the PIN pad.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
     * @throws SecPkiException Thrown in all other cases
     */
    public void finishSigning() throws CardStatusException, SecPkiException
    {
        // select second application
		selectSecondApp();
		
		// The PIN change runs under the second application with reference 0x01.
		resetPinCounter((byte)0x01);
    }

    /**
     * Not supported for this card.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
     * @throws SecPkiException Always thrown
     */
    public void setHashes(byte[] headers, byte[] footer)
    throws CardStatusException, SecPkiException
    {
        // Always throws, for any arguments.
        throw new SecPkiException(BilingualStrings.getMessage(13000063));
    }
    
	/**
     * Not supported for this card.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
     * @throws SecPkiException Always thrown
     */
    public void reset()
    throws CardStatusException, SecPkiException
    {
        // Always throws. The card state is left untouched.
        throw new SecPkiException(BilingualStrings.getMessage(13000063));
    }
	
	/**
	 * @return boolean always false
	 */
	public boolean isComplete() {
		// Always false, whatever the verified state.
		return false;
	}
	
	/**
	 * @return boolean always true
	 */
	public boolean isCancelled() {
		// Always true for this card.
		return true;
	}

	/**
	 * Verifies the given PIN for the second application.
	 */
	public void appendData(byte[] data) throws CardStatusException,	SecPkiException {
		// select second application
		selectSecondApp();

        // Kommando senden
        sendPsoCommand(data, (byte)0x01);
        // The flag is set only if the verification above did not throw.
        signed = true;
	}
	
	/**
	 * @return boolean true, if the PIN of the second application has been verified
	 */
	public boolean isVerified() {
		return signed;
	}
	
	/**
	 * Verifies the PIN of the second application.
     * @param pinCallback The callback to obtain the PIN
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
     * @throws SecPkiException Thrown in all other cases
	 */
	public boolean verifyRecord(PinCallback pinCallback) throws CardStatusException,
			SecPkiException {
		// select second application
		selectSecondApp();

        // Kommando und PIN senden
        sendPinVerify((byte)0x01, pinCallback);
		// The flag is set only after sendPinVerify returned with status 90 00.
		signed = true;
		return true;
	}

	/**
	 * Reads data from the first application. The response is returned without checking the status
	 * word.
	 */
	@Override
	public byte[] readKeyInfo() throws CardStatusException, SecPkiException 
	{
		// select first application
		selectFirstApp();
	
		// Den Dump lesen
		byte [] apdu = sendApdu(0xC000, (byte)0x02, (byte)0x04);
        
        // ... und zurückgeben
		return transmitPlain(apdu);
	
    }

	/**
	 * Reads from the second application, which is selected first.
	 */
	@Override
	public byte[] readPublicKey() throws CardStatusException, SecPkiException 
	{
		// select second application
		selectSecondApp();

		// Den Dump lesen
		byte [] apdu = sendApdu(0x2F01, (byte)0x02, (byte)0x04);
        
        // ... und zurückgeben
		return transmitPlain(apdu);
	}

	
    /**
     * Selects the second application and then delegates to performEcdh, which always throws.
     */
    @Override
    public byte[] signRaw(byte[] data)
    throws CardStatusException, SecPkiException 
    {
    	// select second application
		selectSecondApp();

		// performing ECDH
		return performEcdh(data, 0x88);
	}

    @Override
    public boolean isSecureMessaging() {
    	// This card never uses secure messaging. decryptData's flag only controls PIN
    	// verification.
    	return false;
    }

    @Override
    public void writeData(byte[] data, byte[] hashCodes) 
    throws CardStatusException, SecPkiException 
    {
    	// select first application
		selectFirstApp();

        int minLength = getMinDataLength();
        int maxLength = getMaxDataLength();
        // Only the new PIN is checked against the 4 to 12 range of the first application. The
        // first argument is not checked.
        if (hashCodes.length < minLength) {
            String message = BilingualStrings.getMessage(13000015) + ": " + minLength;
            throw new SecPkiException(1034, message);
        }

        // check maximum length: first app: 12 bytes,  second app: 12 bytes
        if (hashCodes.length > maxLength) {
            String message = BilingualStrings.getMessage(13000016) + ": " + maxLength;
            throw new SecPkiException(1035, message);
        }

    	sendVerifyHashes(data, hashCodes, 0x81);
    }

    /**
     * @param data
     * @param hashCodes
     * @throws SecPkiException 
     * @throws CardStatusException 
     */
    public void verifyHashes(byte[] data, byte[] hashCodes) 
    throws CardStatusException, SecPkiException 
    {
    	// select second application
		selectSecondApp();

        int minLength = getCount();
        int maxLength = getIndex();
        // The length limits of the second application are applied before CHANGE REFERENCE DATA is
        // sent with reference 0x01.
        if (hashCodes.length < minLength) {
            String message = BilingualStrings.getMessage(13000015) + ": " + minLength;
            throw new SecPkiException(1034, message);
        }

        // check maximum length: first app: 12 bytes,  second app: 12 bytes
        if (hashCodes.length > maxLength) {
            String message = BilingualStrings.getMessage(13000016) + ": " + maxLength;
            throw new SecPkiException(1035, message);
        }

        sendVerifyHashes(data, hashCodes, 0x01);
    }
    
	/**
	 * Sends a CHANGE REFERENCE DATA command with the old and the new PIN via the
     * {@link SmartCard#transmit(byte[]) interface}.
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
     * @throws SecPkiException Thrown in all other cases
	 */
	private final void sendVerifyHashes(byte[] encodePin, byte[] decodePin, int pinId)
    throws CardStatusException, SecPkiException 
	{
        
		// CLA, INS, P1, P2
        byte[] apdu = new byte[21];
		apdu[0] = 0x00; // CLA
		apdu[1] = 0x24; // INS
		apdu[2] = 0x00; // P1
		apdu[3] = (byte)pinId; // P2

		// Build encodePin data
        byte[] encodePinPadded = buildPinBlock(encodePin);
        byte[] decodePinPadded = buildPinBlock(decodePin);
        
        // Sende Password
        apdu[4] = 0x10; // Lc
        System.arraycopy(encodePinPadded, 0, apdu, 5, 8);
        System.arraycopy(decodePinPadded, 0, apdu, 13, 8);
        
		// Senden und Ergebnis zurückgeben
		byte[] response = transmit(apdu);

		// SmartCard meldet Fehler?
        if (response[response.length-2] != (byte)0x90 || response[response.length-1] != (byte)0x00) { 
            // Any non-0x63 error is reported as a general card status error.
            if (0x63 == response[response.length-2]) {
                    int cntRetries = response[response.length-1]&0x0F;
                String message = BilingualStrings.formatMessage(13000017, ""+cntRetries);
                throw new SecPkiException(603, message,
                        cntRetries);
            }
            else {
                throw new CardStatusException(response[response.length-2], response[response.length-1],
                        BilingualStrings.getMessage(13000012)); 
            }
        }
	}
    
	/**
	 * Sends the PSO command for the data to the smart card, preceded by the security
	 * environment and a chained APDU for generations 2 and 3.
	 * @param encodedDigest The data to be processed
	 * @return byte[] The response without status word
     * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning 
     * @throws SecPkiException Thrown in all other cases
	 */
	private final byte[] sendPso(byte[] encodedDigest)
    throws CardStatusException, SecPkiException
    {
		// The limit of 249 keeps the chained APDU's Lc (length + 2) and the inner length byte
		// within one unsigned byte.
		if (encodedDigest.length > 249) {
		    throw new SecPkiException(BilingualStrings.formatMessage(13000019, "" + encodedDigest.length) +
					BilingualStrings.formatMessage(13000020, "249"));
		}
	    
		// Generations 2 and 3 need a MANAGE SECURITY ENVIRONMENT before the PSO. Generation 3 also
		// sets the 0xAA template after the 0xB6 one, in that order. Generation 4 sends no MSE
		// here.
		if (generation == 2 || generation == 3) {
			// change MSE to CDS
			setSecurityEnvironment(0xB6);
			if (generation == 3) setSecurityEnvironment(0xAA);
		}
		
		// send Encoded TLV
		
		byte[] apdu;
		
		// For generations 2 and 3 the data is first sent wrapped in a tag 0x90 TLV. The second
		// command then carries no data, only Le.
		if (generation == 2 || generation == 3) {
			byte[] chipherData = new byte[7+encodedDigest.length];
			
			// CLA, INS, P1, P2
			chipherData[0] = 0x00; // CLA
			chipherData[1] = 0x2a; // INS
			chipherData[2] = (byte)0x90; // P1
			chipherData[3] = (byte)0xA0; // P2
			// Lc covers the tag and length bytes as well as the data. For example, 32 data bytes
			// give Lc 34.
			chipherData[4] = (byte)(encodedDigest.length+2); // Lc
			
			chipherData[5] = (byte)0x90; // TAG 
			chipherData[6] = (byte)encodedDigest.length;
			
			// encodedDigest
			System.arraycopy(encodedDigest, 0, chipherData, 7, encodedDigest.length);
		
			byte[] chainedResponse = transmit(chipherData);

			// SmartCard meldet Fehler?
			if (chainedResponse[chainedResponse.length-2] != (byte)0x90 || chainedResponse[chainedResponse.length-1] != (byte)0x00) { 
				throw new CardStatusException(chainedResponse[chainedResponse.length-2], chainedResponse[chainedResponse.length-1],
						BilingualStrings.formatMessage(13000021, ""+encodedDigest.length)); 
			}
			
			// A 5-byte command whose last byte is Le. The later Le write hits the same index.
			apdu = new byte[5];
			
			// CLA, INS, P1, P2
			apdu[0] = 0x00; // CLA
			apdu[1] = 0x2a; // INS
			apdu[2] = (byte) 0x9E; // P1
			apdu[3] = (byte) 0x9A; // P2
			apdu[4] = 0x00; // Le
		}
		else {
	        // For the other generations the data goes directly into the PSO command. The array has
	        // one byte more than the header plus data, which is used for Le.
	        apdu = new byte[6 + encodedDigest.length];
	        
			// CLA, INS, P1, P2
			apdu[0] = 0x00; // CLA
			apdu[1] = 0x2A; // INS
			apdu[2] = (byte)0x9E; // P1
			apdu[3] = (byte)0x9A; // P2
			apdu[4] = (byte)encodedDigest.length; // Lc
		
			// encodedDigest
			System.arraycopy(encodedDigest, 0, apdu, 5, encodedDigest.length);
		}
        

        // set Le to 0
        apdu[apdu.length-1] = 0x00;
        
        // sende APDU
        byte[] response = transmit(apdu);

		// SmartCard meldet Fehler?
		if (response[response.length-2] != (byte)0x90 ||
				response[response.length-1] != (byte)0x00) {
			throw new CardStatusException(response[response.length-2],
					response[response.length-1],
					BilingualStrings.getMessage(13000022)); 
		}
		
		// pass raw response	
		byte[] responseWithoutSW = new byte[response.length-2];
        // The trailing status word is removed, so callers get only the card's result bytes.
        System.arraycopy(response, 0, responseWithoutSW, 0, response.length-2);
		return responseWithoutSW;
	}

	public String getStatus() {
		// A fixed status string that does not depend on the card state.
		return "Infobox-PIN";
	}
	
	public boolean hasErrors() {
		// Always false. Errors are reported only as exceptions.
		return false;
	}
	
	/**
	 * Parses card issuer's data from the historical bytes.
	 * @param historicalBytes Historical bytes of an ATR
	 * @return The generation: 2, 3 or 4
	 * @throws CardStatusException Thrown for card specific status words that do not have a
     * specific meaning
     * @throws SecPkiException Thrown in all other cases
	 */
    private final int parseGeneration(byte[] historicalBytes) 
    throws CardStatusException, SecPkiException
    {
    	// extract card issuer's data at the end of the historical bytes
    	// bit 5-8 is tag, here card issuer's data = 5
    	// bit 1-4 is the length
    	int len = historicalBytes[1]&0x0F; 
    	byte[] cardIssuerData = new byte[len];
    	// The card issuer's data is taken from the end of the historical bytes, one byte before
    	// the last, with the length from the low nibble of byte 1. For example, len 5 in a 15-byte
    	// array copies indexes 9 to 13.
    	System.arraycopy(historicalBytes, historicalBytes.length-len-1, cardIssuerData, 0, len);
		String hex = HexUtil.toHex(cardIssuerData);
		// The scan starts at index 1 and steps over each compact TLV object by its header byte
		// plus its length. A header 0x52 has tag 5 and length 2, so the next header is three bytes
		// further on.
		for (int i=1; i<len; ) {
			int tag = (cardIssuerData[i] & 0xF0) >> 4;
			int lenX = cardIssuerData[i] & 0x0F;
			if (tag == 0x05) { 
				if (lenX == 1) {
					// A tag 5 object with a one-byte value stands for a generation 2 card; no
					// value byte is read.
					return 2;
				}
				else if (lenX == 2) {
					// With a two-byte value the generation is the second value byte (i+2), not the
					// one directly after the header.
					int generation = cardIssuerData[i+2] & 0xFF;
					if (generation == 3) return 3;
					if (generation == 4) return 4;
					throw new SecPkiException("Unsupported generation byte in historical bytes: " + hex);
				}
				else {
					throw new SecPkiException("Unsupported generation in historical bytes: " + hex);
				}
			} 
			i += lenX + 1;
		}
		// Reached when no tag 5 object occurs within the copied bytes, including when len is 0 or
		// 1.
		throw new SecPkiException("Card issuer's data not found in historical bytes: " + hex);
    }
	
}
