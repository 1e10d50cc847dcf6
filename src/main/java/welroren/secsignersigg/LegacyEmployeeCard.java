/*
 * Drives a PIN-protected smart card over APDUs to sign hashes, read certificates and other files,
 * and change the PIN. Construction selects an identification file and then the card application.
 * Signing and reading operations first call one of three prepare methods, which use the shared
 * securityState to skip re-selecting a file that is already current. readKeyInfo must run before
 * any signature with key 1 or 2 because it sets firstCertSelected and keyReference; prepareFileTwo
 * and padAndSign trigger it when those are unset. Card status words become CardStatusException, or
 * SecPkiException carrying a retry count when the PIN is wrong.
 */
package welroren.secsignersigg;

import java.util.Date;

class LegacyEmployeeCard extends AbstractCardSigner implements SignatureProcessor, PayloadSource, MultiSignatureCard {

    /**
     * Set from the chosen certificate by readKeyInfo; zero means not yet known, which makes
     * padAndSign fetch it on demand.
     */
    private int keyReference = 0; /* modulus length used for the padding */
    /**
     * Records which file the last prepare method left selected: 0 for none, 1 for the file below
     * 0x6000, 2 for the key 1 or key 2 certificate file, 3 for file 3 below 0x4000.
     */
    private int securityState = 0;
    /**
     * Stays null until readKeyInfo has chosen a certificate; prepareFileTwo uses null as its cue
     * to read them.
     */
    private Boolean firstCertSelected; /* TRUE selects key 1, FALSE selects key 2 */
    /**
     * Set only after a verify command returned 90 00, and cleared only by reselectApplet.
     */
    private boolean pinVerified = false;

    public LegacyEmployeeCard(SmartCard channel) throws CardStatusException, SecPkiException  {
        super(channel);
    	try {
    	    // Any exception from this select is replaced by one with status 00 00 and a fixed
    	    // message.
    	    sendApdu(0x3f01, (byte) 0, (byte) 0x0c); // select the CardID file
    	}
        catch (Exception ex) {
            throw new CardStatusException(0x00, 0x00, "No CardID file");
        }

        selectApplication();
    }

    /**
     * Selects the card application by its AID.
     */
    private final void selectApplication() throws CardStatusException, SecPkiException
    {
        // The master file is selected before the application on every call, including each
        // re-select made by the prepare methods.
        selectMasterFile();

        // ISO 7816 SELECT: P1 0x04 selects by DF name, P2 0x0C asks for no response data, byte 4
        // is Lc = 4 and bytes 5 to 8 carry the AID.
        byte[] select = new byte[9];
        select[0] = 0;
        select[1] = (byte) 0xA4;
        select[2] = 0x04;
        select[3] = (byte) 0x0C;

        select[4] = 4;
        select[5] = 5;
        select[6] = 4;
        select[7] = 2;
        select[8] = 0x00;
                
        byte[] response = transmit(select);
        // Only 90 00 in the last two response bytes counts as success; any other status word is
        // reported with both of its bytes.
        if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0x00)
		{
        }
        else
        {
        	throw new CardStatusException (response[response.length - 2], response[response.length - 1],
                    BilingualStrings.getMessage(13000065));
        }
    }

    private final void prepareFileOne() throws SecPkiException, CardStatusException
    {
        // If either select throws, securityState keeps its old value, so the next call tries the
        // selects again.
        if(securityState != 1)
        {
            selectApplication();
            sendApdu(0x6000, (byte) 1, (byte) 0x0c);
        }
        securityState = 1;
    }

    /**
     * Selects file 1 ("first cert") or file 2 ("second cert") below 0x4000.
     * @throws SecPkiException
     * @throws CardStatusException
     */
    private final void prepareFileTwo() throws SecPkiException, CardStatusException
    {
    	// readKeyInfo must come first: it fills firstCertSelected and leaves securityState at 1,
    	// so the check below then re-selects the certificate file.
    	if (null == firstCertSelected)
    		readKeyInfo();
    	
        if(securityState != 2)
        {
            selectApplication();
            sendApdu(0x4000, (byte) 1, (byte) 0x0c);
            // Key 1's certificate is file 1 and key 2's is file 2, so the file selected here
            // matches the key number later passed to padAndSign.
            sendApdu(firstCertSelected ? 1 : 2, (byte) 0x01, (byte) 0x0c);
        }
        securityState = 2;
    }

    /**
     * Selects file 3 below 0x4000.
     * @throws SecPkiException
     * @throws CardStatusException
     */
    private final void prepareFileThree() throws SecPkiException, CardStatusException
    {
        if(securityState != 3) 
        {
            selectApplication();
            sendApdu(0x4000, (byte) 1, (byte) 0x0c);
            sendApdu(3, (byte) 0x01, (byte) 0x0c);
        }
        securityState = 3;
    }

	public byte[] signMulti (byte[] output, byte[] dataHash, Digest digestObject,
			boolean pss, boolean introduceRecord, PinCallback pinCallback)
	throws CardStatusException, SecPkiException
	{
		// Selecting the certificate file also guarantees firstCertSelected has been read, which
		// the key number below depends on.
		prepareFileTwo();
		// With introduceRecord false no PIN is asked for; signHashWithData relies on that after it
		// has verified the PIN itself.
		if (introduceRecord)
			this.verifyPinWithPrompt(pinCallback);
		
		// The hash is padded with PKCS#1 block type 1 and signed with key 1 or 2, whichever
		// readKeyInfo chose.
		return padAndSign(dataHash, firstCertSelected ? 1 : 2);
	}
	
	@Override
	public byte[] signHashWithData (byte[] output, byte[] dataHash, Digest digestObject,
			boolean pss, byte[] inputData)
	throws CardStatusException, SecPkiException
	{
		prepareFileTwo();
		// The PIN data is verified before signing, and signMulti is then called with
		// introduceRecord false so no second verification takes place.
		this.verifyPinData(inputData);
		return this.signMulti(output, dataHash, digestObject, pss, false, null);
	}

	@Override
	public byte[] signStreamWithData (byte[] output, byte[] dataHash, Digest digestObject,
			boolean pss, PinCallback pinCallback)
	throws CardStatusException, SecPkiException
	{
		return this.signMulti(output, dataHash, digestObject, pss, true, pinCallback);
	}
	
	@Override
	public byte[] signHash (byte[] dataHash)
	throws CardStatusException, SecPkiException
	{
		// No PIN step is taken here; any verification has to have happened beforehand.
		prepareFileTwo();
		return padAndSign(dataHash, firstCertSelected ? 1 : 2);
	}
	
	
	/**
	 * Call if you already got the PIN from the user.	
	 */
	public void verifyPinData (byte[] verificationData)
	throws CardStatusException, SecPkiException
	{
		// Secret 1 is verified; pinVerified is set only when sendPinCommand returns, since that
		// method throws on every status other than 90 00.
		sendPinCommand(verificationData, (byte) 1);
		pinVerified = true;
	}

	public void verifyPinWithPrompt (PinCallback callback)
	throws CardStatusException, SecPkiException
	{
		this.sendPinCommandPinpad((byte) 1, callback);
		pinVerified = true;
	}

	public void reselectApplet () throws CardStatusException, SecPkiException
	{
		// Clearing securityState forces the next prepare call to select its file again instead of
		// relying on the card's previous selection.
		pinVerified = false;
		securityState = 0;
		this.selectApplication();
	}
	
	public int getMaxSignatures()
	{
		return Integer.MAX_VALUE; /* This is a single PIN card */
	}
	
	public void appendData (byte[] verificationData)
	throws CardStatusException, SecPkiException
	{
		this.verifyPinData(verificationData);
	}
	
	public boolean verifyRecord (PinCallback callback)
	throws CardStatusException, SecPkiException
	{
		this.verifyPinWithPrompt(callback);
		return true;
	}
	
	public boolean isVerified()
	{
		return pinVerified;
	}
	
    @Override
    public byte[] readKeyInfo() throws CardStatusException, SecPkiException
    {
        // Both certificates are read as files 1 and 2 under the 0x6000 selection.
        prepareFileOne();
        byte[] certBytes = null;

        Date selectedNotAfter = null;

        // Each certificate has its own try block, so a missing or unparsable first certificate
        // does not stop the second from being read.
        try
        {
            certBytes = 
                transmitPlain( sendApdu( 0x01, (byte) 0, (byte) 0) );

		    X509Certificate2 x509cert = 
		        new X509Certificate2(certBytes);
		    
		    selectedNotAfter = x509cert.getNotAfter();
		    Logger.logTrace(
		    		"First signature certificate is valid not after " + selectedNotAfter);
		    
	        this.keyReference = x509cert.getModulusLength();	        
		    this.firstCertSelected = Boolean.TRUE;
        }
        catch (Exception e)
        {
			Logger.logInfo("First signature certificate not found: " + e.getMessage());
        }
        
        try
        {
            byte[] newCertBytes = 
                transmitPlain( sendApdu( 0x02, (byte) 0, (byte) 0) );

		    X509Certificate2 x509cert = 
		        new X509Certificate2(newCertBytes);
		    
		    Date newNotAfter = x509cert.getNotAfter();
		    Logger.logTrace("Second signature certificate is valid not after " + newNotAfter);
		    
		    // The second certificate replaces the first when the first is missing or expires
		    // strictly earlier; with equal expiry dates the first stays. Example: the first
		    // expires before the second, so key 2 is chosen and keyReference takes the second
		    // modulus length.
		    if (null == selectedNotAfter || selectedNotAfter.before(newNotAfter)) {
		        certBytes = newCertBytes;
		        this.firstCertSelected = Boolean.FALSE;
		        this.keyReference = x509cert.getModulusLength();
		    }
        }
        catch (Exception e)
        {
			Logger.logInfo("Second signature certificate not found: " + e.getMessage());
        }
        
        // Returns null when neither certificate could be read, and firstCertSelected then keeps
        // its previous value.
        return certBytes;
    }
    
    @Override
    public byte[] readPublicKey() throws CardStatusException, SecPkiException
    {
        // Returns the chosen signature certificate, so every call repeats the selection and may
        // change firstCertSelected and keyReference.
        return readKeyInfo();
    }
    
    public byte[] getPayload() throws CardStatusException, SecPkiException
    {
        prepareFileOne();
        // File 3 under the 0x6000 selection, read the same way as the certificates.
        return transmitPlain( sendApdu( 0x03, (byte) 0, (byte) 0) );
    }
	
    @Override
    public byte[] signRaw(byte[] data)
    throws CardStatusException, SecPkiException
    {
        // Key 3 signs the data exactly as given, without the padding padAndSign adds.
        prepareFileThree();
        return sendSignCommand(data, 3);
    }
    
    @Override
    public void writeData (byte[] oldPin, byte[] newPin)
    throws CardStatusException, SecPkiException
    {
        // The bounds match getMinDataLength and getMaxDataLength, and the upper bound keeps each
        // PIN inside its 8-byte field.
        if (oldPin.length < 4)
            throw new SecPkiException (1034, "minimal old PIN length: 4");
        if (oldPin.length > 8)
            throw new SecPkiException (1035, "maximal old PIN length: 8");
        if (newPin.length < 4)
            throw new SecPkiException (1034, "minimal new PIN length: 4");
        if (newPin.length > 8)
            throw new SecPkiException (1035, "maximal new PIN length: 8");

        // ISO 7816 CHANGE REFERENCE DATA for secret 1 with Lc 16: old PIN in bytes 5 to 12, new
        // PIN in bytes 13 to 20, both padded with 0xFF. A 4-byte old PIN leaves bytes 9 to 12 at
        // 0xFF.
        byte[] changeCmd = new byte[21]; // change PIN command
        changeCmd[0] = 0x00;
        changeCmd[1] = 0x24;
        changeCmd[2] = 0;
        changeCmd[3] = 1;
        changeCmd[4] = 0x10;
        for (int i = 5; i < 21; i++)
        	changeCmd[i] = (byte) 0xFF;
        // Set old secret byte
        System.arraycopy(oldPin, 0, changeCmd, 5, oldPin.length);
        // Set new secret byte
        System.arraycopy(newPin, 0, changeCmd, 13, newPin.length);

        byte[] result = transmit(changeCmd);
        if(result[result.length - 2] == (byte) 0x90 && result[result.length - 1] == 0x00)
        {
        	// No errors!
        }
	    else if (0x63 == result[result.length - 2]
            && (byte) 0xC0 == (byte) (result[result.length - 1] & (byte) 0xF0)) {

          int retries = result[result.length - 1] & (byte) 0x0F;

          throw new SecPkiException(
                    603,
                    BilingualStrings.formatMessage(
                            13000017,
                            Integer.toString(retries)),
                    retries);
        }
	    else
	    	throw new CardStatusException(result[result.length - 2],
	    			result[result.length - 1],
            		BilingualStrings.getMessage(13000018));
    }

    protected void sendPinCommand(byte[] pinData, byte secretId)
	throws CardStatusException, SecPkiException
    {
        if (pinData.length < 4)
            throw new SecPkiException (1034, "minimal PIN length: 4");
        if (pinData.length > 8)
            throw new SecPkiException (1035, "maximal PIN length: 8");

        // ISO 7816 VERIFY (INS 0x20) for the given secret, with the PIN in an 8-byte field filled
        // with 0xFF after its last byte.
        byte[] verify = new byte[13];
        verify[0] = 0x00;
        verify[1] = 0x20;
        verify[2] = 0x00;
        verify[3] = secretId;
        verify[4] = 8; // fixed PIN length
        for (int i=5; i<13; i++)
        	verify[i] = (byte) 0xff;
        System.arraycopy(pinData, 0, verify, 5, pinData.length);
        byte[] result = transmit(verify);
        // Masking with 0xFF gives unsigned values so they compare directly with 0x90, 0x63 or
        // 0x69.
        int sw1 = ((int) result[result.length - 2]) & 0xFF;
        int sw2 = ((int) result[result.length - 1]) & 0xFF;
        if(sw1 == 0x90 && sw2 == 0x00)
		{
        }
        else if (0x63 == sw1)
		{
	    	// wrong PIN, remaining retries in SW2
		    int retries = sw2 & 0x0F;
		
		    // Any 63xx status counts as a wrong PIN here, without checking for the C nibble, and
		    // the low nibble of SW2 is the retry count.
		    throw new SecPkiException(
		            603,
		                BilingualStrings.formatMessage(
		                    13000017, 
		                    Integer.toString(retries)),
		        retries);
	    }
        else if (0x69 == sw1 && 0x83 == sw2)
        	throw new SecPkiException(0x25B,
	                BilingualStrings.getMessage(12000006));
        else
	    	throw new CardStatusException(result[result.length - 2], result[result.length - 1],
            		BilingualStrings.getMessage(13000012));
        
    }
     
    protected void sendPinCommandPinpad(byte secretId, PinCallback pinInput)
	throws CardStatusException, SecPkiException
    {
        // Same VERIFY frame as sendPinCommand, but the PIN field stays all 0xFF; transmitSecure
        // receives the frame and the callback used for PIN entry.
        byte[] verify = new byte[13];
        verify[0] = 0x00;
        verify[1] = 0x20;
        verify[2] = 0x00;
        verify[3] = secretId;
        verify[4] = 8; // fixed PIN length
        for (int i=5; i<13; i++)
        	verify[i] = (byte) 0xff;

        byte[] result = 
        	transmitSecure(verify, 6, 8, pinInput);
        int sw1 = ((int) result[result.length - 2]) & 0xFF;
        int sw2 = ((int) result[result.length - 1]) & 0xFF;
        if(sw1 == 0x90 && sw2 == 0x00)
		{
        }
        else if (0x63 == sw1)
		{
	    	// wrong PIN, remaining retries in SW2
		    int retries = sw2 & 0x0F;
		
		    throw new SecPkiException(
		            603,
		                BilingualStrings.formatMessage(
		                    13000017, 
		                    Integer.toString(retries)),
		        retries);
	    }
        else if (0x69 == sw1 && 0x83 == sw2)
        	throw new SecPkiException(0x25B,
	                BilingualStrings.getMessage(12000006));
        else
	    	throw new CardStatusException(result[result.length - 2], result[result.length - 1],
            		BilingualStrings.getMessage(13000012));
        
    }
        
    protected byte[] padAndSign(byte[] data, int keyNumber)
    throws CardStatusException, SecPkiException
    {
        // Inputs longer than 249 bytes are refused before any card access, with their length in
        // the message.
        if(data.length > 0xF9 /* 249 */)
            throw 
                new SecPkiException(
                    BilingualStrings.formatMessage(
                        13000019,
                        Integer.toString(data.length)));

        // We require a key size to produce the padding.
        if(this.keyReference == 0)
		{
			// readPublicKey goes through readKeyInfo, which already sets keyReference; any failure
			// while reading or parsing becomes a 6A 00 exception.
			try
			{
				// Determine key size from certificate.
				this.keyReference = 
				    new X509Certificate2(readPublicKey())
				        .getModulusLength();
			}
			catch(Exception x) 
			{
			    throw new CardStatusException(
			        (byte) 0x6A, 
			        (byte) 0x00,
			        BilingualStrings.getMessage(13000062)
			    	+ BilingualStrings.getMessage(13000041));
		    }
		}

        // Block type 1 padding up to keyReference, the PKCS#1 v1.5 form used for signatures.
        byte[] padded = PkcsPadding.pad(data, this.keyReference, (byte) 1);
        try
        {
            return sendSignCommand(padded, keyNumber);
        }
        catch(CardStatusException x)
        {
            // The status word is split back into its two bytes, so 0x6982 becomes 0x69 and 0x82,
            // now with a signing-specific message.
            throw new CardStatusException(
                x.getStatusWord() >> 8, 
                x.getStatusWord() & 0xFF, 
                BilingualStrings.getMessage(13000062));
        }
    }

    
    protected byte[] sendSignCommand(byte[] data, int keyNumber)
	throws CardStatusException, SecPkiException
    {
        // The security environment is set before each sign command, so the key number chosen by
        // this call is the one the card uses.
        setSecurityEnvironment(0xb8, keyNumber);
        // Layout: 4-byte header, Lc = n + 1, a 0x00 indicator byte, the n data bytes and a
        // trailing Le of 0x00. A 128-byte block gives a 135-byte command with Lc 0x81.
        byte[] sig = new byte[6 + data.length + 1];
        sig[0] = 0x00;
        sig[1] = 0x2A;
        // P1 0x80 and P2 0x86 form the ISO 7816-8 PSO DECIPHER header, whose data field starts
        // with the padding indicator byte.
        sig[2] = (byte) 0x80;
        sig[3] = (byte) 0x86;
        sig[4] = (byte) (data.length + 1);
        sig[5] = 0x00;
        System.arraycopy(data, 0, sig, 6, data.length);
        sig[6 + data.length] = 0x00;

        byte[] result = transmit(sig);
        if(result[result.length - 2] == (byte) 0x90 && result[result.length - 1] == 0x00)
		{
            // The response without its two status bytes is returned as the signature.
            byte[] signature = new byte[result.length - 2];
            System.arraycopy(result, 0, signature, 0, result.length - 2);
            return signature;
        }
        else
	    	throw new CardStatusException(result[result.length - 2], result[result.length - 1],
            		BilingualStrings.getMessage(13000024));
	}

    
    private final void setSecurityEnvironment(int algorithmId, int keyNumber)
	throws CardStatusException, SecPkiException
    {
        // MANAGE SECURITY ENVIRONMENT: P2 carries the template tag passed as algorithmId, and the
        // 3-byte data is one key reference object.
        byte[] mse = new byte[8];
        mse[0] = 0x00;
        mse[1] = 0x22;
        mse[2] = (byte) 0xF1;
        mse[3] = (byte) algorithmId;
        mse[4] = 0x03;
        // 0xB6 uses tag 0x84; any other value, such as the 0xB8 passed by sendSignCommand, uses
        // tag 0x83.
        if (algorithmId == 0xb6)
        {
            mse[5] = (byte) 0x84;
            mse[6] = (byte) 0x01;
        }
        else
        {
            mse[5] = (byte) 0x83;
            mse[6] = (byte) 0x01;            
        }
        // With key number 3 the data field reads 83 01 03.
        mse[7] = (byte) keyNumber;
        byte[] result = transmit(mse);
        if(result[result.length - 2] != (byte) 0x90 || result[result.length - 1] != 0x00)
            throw new CardStatusException(result[result.length - 2], result[result.length - 1],
            		BilingualStrings.formatMessage(13000025, Integer.toString(keyNumber)));
    }
    
	/**
	 * Display name of the card. 
	 * 
	 *  @return name of the card
	 */
	@Override
	public String getName() {
		return "Example Corp Mitarbeiterkarte (alt)";
	}

	/**
	 * Together with getMaxDataLength this matches the 4 to 8 byte PIN checks in sendPinCommand and
	 * writeData.
	 */
	@Override
	public int getMinDataLength()
	{
		return 4;
	}

	@Override
	public int getMaxDataLength()
	{
		return 8;
	}

	public int getCount()
	{
		return 4;
	}

	public int getIndex()
	{
		return 8;
	}
	
	@Override
	public void changeSecret()
	throws CardStatusException, SecPkiException
	{
		// Same CHANGE REFERENCE DATA frame as writeData, but both PIN fields are left at 0xFF and
		// transmitWithData receives the frame without any PIN bytes.
		byte[] cmd = new byte[21];
		cmd[0] = 0x00;
		cmd[1] = 0x24;
		cmd[2] = 0x00;
		cmd[3] = 1;
		cmd[4] = 0x10;

		for (int i = 5; i < 21; i++)
			
			cmd[i] = (byte) 0xFF;

		byte[] result = transmitWithData(cmd, 6, 14, null, 8);
		if (result[result.length - 2] == (byte) 0x90
				&& result[result.length - 1] == 0x00)
		{
		}
		else if (0x63 == result[result.length - 2])
		{
			// Unlike writeData, any 63xx status is treated as a wrong PIN, with the retry count
			// taken from the low nibble of the second byte.
			int retries = result[result.length - 1] & (byte) 0x0F;
			throw new SecPkiException(
					603,
					BilingualStrings.formatMessage(
							13000017, "" + retries),
					retries);
		}
		else
			throw new CardStatusException(result[result.length - 2],
					result[result.length - 1], BilingualStrings.getMessage(13000018));
	}
	
	public void verifyHashes(byte[] data, byte[] mask)
	throws CardStatusException, SecPkiException
	{	
		// Always throws, with status 6A and -127 as the second byte.
		throw 
			new CardStatusException(0x6a, -127, "The authentication PIN is the same as the signature PIN.");
	}
	
	public void finishSigning ()
	throws CardStatusException, SecPkiException
    {
		throw 
			new CardStatusException(0x6a, -127, "The authentication PIN is the same as the signature PIN.");
    }
	
	public void setHashes(byte[] data, byte[] mask) throws CardStatusException, SecPkiException
	{
		// Always throws; setHashes and reset share the same message.
		throw new SecPkiException(BilingualStrings.getMessage(13000063));
	}

	public void reset() throws CardStatusException, SecPkiException
	{
		throw new SecPkiException(BilingualStrings.getMessage(13000063));
	}

	/**
	 * These status methods return fixed values that do not depend on any card state.
	 */
	public boolean isComplete() {
		return false;
	}

	public boolean isCancelled() {
		return true;
	}
	
	public boolean hasErrors() {
		return true;
	}
	
	public String getStatus() {
		return "PIN";
	}

	@Override
	public boolean isSecureMessaging() {
		return false;
	}}
