/*
 * Holds up to three software private keys for signing, authentication and decryption, each with
 * its certificate chain, and serves the card-signer interfaces from memory. Keys come from a
 * SoftKey object or from files through loadPkcs12Key, which reads a PKCS#12 container and, when
 * that fails, reads the same bytes as an encrypted PKCS#8 key used for all three roles. Each key
 * is checked against the first certificate of its chain with a test signature. Signing goes
 * through signWithKey for RSA or ECDSA, and decryption through decryptRaw with RSA blinding, both
 * drawing on the random source created while loading. PIN prompts and PIN changes throw.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Random;

import welroren.cryptolib.SoftKey;

class SoftKeyReader extends AbstractCardSigner implements MultiSignatureCard, PayloadSource, CardIdentity
{
	/**
	 * Used by signMulti and the other data-signing methods, and as the fallback key in decryptRaw.
	 */
	private SignatureFilter signingKey;
	/**
	 * Used by signHash.
	 */
	private SignatureFilter authKey;
	/**
	 * Used by decryptRaw, and so by signRaw as well.
	 */
	private SignatureFilter decryptKey;
	
	/**
	 * Chain for signingKey; readKeyInfo returns its first entry.
	 */
	private X509Certificate2[] signCerts;
	private X509Certificate2[] authCerts;
	private X509Certificate2[] decryptCerts;

	private static int minPinLength = 1;
	private static int maxPinLength = 256;

	/**
	 * Set in loadPkcs12Key; it supplies PSS salts, getRandomBytes and the blinding factor in
	 * decryptRaw.
	 */
	private Random random;
	
	
	/**
	 * Use this constructor if you have a SoftKey.
	 * 
	 * @param softKey a SoftKey
	 * @param password password for the key.
	 * @throws SecPkiException 
	 */
	public SoftKeyReader(SoftKey softKey, String password) throws SecPkiException {
		super(null);

		// A DER certificate becomes a one-element chain; without one, null tells loadPkcs12Key
		// that no chain was passed.
		byte[][] certificate = null;
		if (null != softKey.getCertificateDER()) {
			certificate = new byte[1][];
			certificate[0] = softKey.getCertificateDER();
		}
		
		// The boolean result is not checked here, so a PKCS#8 key is accepted as well as a PKCS#12
		// container.
		loadPkcs12Key(certificate, softKey.getEncryptedKey(), password);
	}
	
    /**
     * Loads certificates and the private key from files.
     */
    public SoftKeyReader(String[] certFilenames, String keyFilename, String password, String idDummy)
    throws SecPkiException, SecPkiSimpleException
    {
    	super(null);
    	loadKeyFiles(certFilenames, keyFilename, password, idDummy);
    }

    /**
     * For subclasses.
     */
    protected SoftKeyReader()
    {
    	super(null);
    }

    
	/**
	 * Loads the certificates and the private key from files.
	 * @throws SecPkiException 
	 * @throws SecPkiSimpleException 
	 */
	private final void loadKeyFiles(String[] certFilenames, String keyFilename, String password, String idDummy)
	throws SecPkiException, SecPkiSimpleException
	{
		byte[][] certificates = null;

		// Certificate files are optional, but every named file must be readable; the first failure
		// aborts with code 302.
		if(null != certFilenames)
		{
			LinkedList certList = new LinkedList();

			for(int i=0; i < certFilenames.length; i++)
			{
				byte[] certificate = null;
				try {
					certificate = FileUtil.readFile(certFilenames[i]);
				} catch (FileNotFoundException e)
				{
					throw new SecPkiException(
							302,
							"Certificate file " + certFilenames[i] + " not found: " + e.getMessage());
				}
				catch (IOException e) {
					throw new SecPkiException(
							302,
							"Certificate cannot be read from file: " + e.getMessage());
				}
				certList.add(certificate);
			}

			// The list keeps the order of certFilenames, so the first file becomes the first
			// certificate of the chain.
			certificates = (byte[][]) certList.toArray(new byte[certList.size()][]);
		}

		// The password and key file name are checked only after all certificate files have been
		// read.
		if (null == password)
		{
			throw new SecPkiException(
					306,
					"The private key password has to be supplied.");
		}
		
		if (null == keyFilename)
		{
			throw new SecPkiException(
					306,
					"The private key file name is missing.");
		}
		
		byte[] jksBytes = null;
		try {
			jksBytes = FileUtil.readFile(keyFilename);
		} catch (FileNotFoundException e)
		{
			throw new SecPkiException(
					306,
					"Private key file not found: " + e.getMessage());
		}
		catch (IOException e) {
			throw new SecPkiException(
					306,
					"Private key cannot be read from file: " + e.getMessage());
		}

		this.loadCredentials(certificates, jksBytes, password, idDummy);
	}

    private final void loadCredentials(byte[][] certChainBytes, byte[] jksBytes, String keyPassword, String keyAlias)
	throws SecPkiException, SecPkiSimpleException
    {
    	// When ByteArrays.hasNonEmpty is false, the chain is passed as null.
    	boolean haveJKS = 
    		this.loadPkcs12Key(
    				ByteArrays.hasNonEmpty(certChainBytes) ? certChainBytes : null, jksBytes, keyPassword);

    	// true means PKCS#12, whose own chains replace any passed certificates, which is only
    	// logged; a PKCS#8 key without certificates is an error that names keyAlias.
    	if(haveJKS)
    	{
        	if (ByteArrays.hasNonEmpty(certChainBytes))
        		Logger.logTrace("Will use certificate from PKCS#12 container.");
    	}
    	else if(!ByteArrays.hasNonEmpty(certChainBytes))
    		throw new SecPkiException(
    				302,
    				"Property " + keyAlias + " does not exist.");
    }

    
	/**
	 * Loads the private key from a PKCS#12 container, or from PKCS#8 data if that fails.
	 * 
	 * @param certChainBytes DER-encoded X.509 certificate chain. This may be <code>null</code>.
	 * @param p12Bytes byte array with file contents for PKCS#12 file.
	 * @param password file password
	 * @return <code>true</code> if the data was read as PKCS#12, <code>false</code> if as PKCS#8
	 * @throws SecPkiException if an invalid or unusable certificate with matching private key is found.
	 */
    private final boolean loadPkcs12Key(byte[][] certChainBytes, byte[] p12Bytes, String password)
	throws SecPkiException
    {
    	// Created before the input checks, so getRandomBytes and decryptRaw have a source after
    	// any successful load.
    	this.random = new RandomAdapter(new SecureRandom());
    	
    	if ((null == p12Bytes) || (null == password))
    		throw new SecPkiException("No private key and/or password for it supplied.");

    	// Passed certificates fill signCerts first; the PKCS#8 path keeps them for all three
    	// roles, and the PKCS#12 path overwrites them.
    	if (null != certChainBytes)
    	{
    		signCerts = new X509Certificate2[certChainBytes.length];
    		try {
    		for (int i = 0; i < certChainBytes.length; i++)
        		signCerts[i] = new X509Certificate2(certChainBytes[i]);
    		}
    		catch (Exception ex)
    		{
    			throw new SecPkiException("A signature certificate chain file's content is invalid: " + ex.getMessage());
    		}
    	}
    	
    	Exception errP12;

		// Any failure in this block, including the missing-certificate exception thrown inside it,
		// is kept in errP12 and leads to the PKCS#8 attempt below.
		try {
			ByteArrayInputStream p12Stream = new ByteArrayInputStream(p12Bytes);
			Pkcs12Store p12Store = new Pkcs12Store(p12Stream, password);
	    	if (null != signCerts)
				Logger.logTrace("Using the signature certificate chain found in the PKCS#12 file instead of the passed certificate.");

	    	// Each role's chain and key come from the store; verifyKeyMatch later rejects a key
	    	// without a chain, or a chain without a key.
	    	authCerts = p12Store.getAltCertChain();
	    	signCerts = p12Store.getCertChain();
	    	decryptCerts = p12Store.getOtherCertChain();
	    	
	        int nCerts = null == signCerts ? 0 : signCerts.length;
	        if (0 == nCerts)
		        throw new SecPkiException("No certificate could be extracted from PKCS#12 data.");

	        signingKey = p12Store.getPrimaryKey();
	        authKey = p12Store.getSecondaryKey();
	        decryptKey = p12Store.getTertiaryKey();
	        errP12 = null;
		}

    	catch (Exception ex)
    	{
    		errP12 = ex;
    	}
    	
    	// Fallback: the same bytes are read as a password-encrypted PKCS#8 key, which then serves
    	// all three roles together with the passed chain.
    	if (null != errP12)
    	{
    		Asn1Collection keys = null; 
    		try {
    			keys = PrivateKeyDecrypter.readEncryptedPrivateKey(
    					new ByteArrayInputStream(p12Bytes), password);
    			SignatureFilter encryptionKey = PrivateKeyDecrypter.parseKeyPair(keys);
    			signingKey = authKey = decryptKey = encryptionKey;
    			authCerts = decryptCerts = signCerts;
    		}

            catch (Exception errPkcs8)
    		{
            	Logger.logException(errPkcs8);
            	// Both parser messages are combined so the caller sees why each format was
            	// rejected.
            	throw new SecPkiException(306,
                		"Encoded key is neither in PKCS#12 format nor in PKCS#8 format. PKCS#8 parser error: "
            			+ errPkcs8.getMessage() + ". PKCS#12 parser error: " + errP12.getMessage()); 
    		}
    	}

    	// Runs for both paths, so a PKCS#8 key loaded without certificates fails here with code
    	// 202.
    	verifyKeyMatch(this.signingKey, this.signCerts);
    	verifyKeyMatch(this.authKey, this.authCerts);
    	verifyKeyMatch(this.decryptKey, this.decryptCerts);
    	// true only when the PKCS#12 parse succeeded.
    	return null == errP12; 
    }


    /**
     * Checks that the private key matches the first certificate.
     * Key and certificates must be both present or both absent.
     */
    private final void verifyKeyMatch(SignatureFilter privKey, X509Certificate2[] certs)
    throws SecPkiException
    {
    	// Code 306 means a chain without a key and 202 a key without a chain; when both are null
    	// the role is simply absent and nothing is checked.
    	if (null == privKey && null != certs)
    		throw new SecPkiException(
    				306,
					BilingualStrings.getMessage(10020106));
    	
    	if (null != privKey && null == certs)
    		throw new SecPkiException(
    				202,
					BilingualStrings.getMessage(10020107));
    	
    	if (null != privKey && null != certs)
    	{
	        // Fixed 32-byte test value that is signed with the private key and checked against the
	        // public key of the first certificate.
	        byte[] testValue =
	        {
	            0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88,
	            (byte) 0x99, 0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66,
	            0x77, (byte) 0x88, (byte) 0x99, 0x00, 0x11, 0x22, 0x33, 0x44,
	            0x55, 0x66, 0x77, (byte) 0x88, (byte) 0x99, 0x00, (byte)0xaa, (byte) 0xbb
	        };
	        
	        boolean matching;

	        // Any key that is not an RsaPrivateKey2 is handled as an elliptic key pair.
	        if (privKey instanceof RsaPrivateKey2)
	        {
	        	byte[] toSign = null;
		        try {
		        	// Wraps the test value in a SHA-256 DigestInfo, so the verifier below receives
		        	// the raw value together with the SHA-256 OID.
		        	toSign = PkcsPadding.hashToPkcs1Sha256(testValue);
				} catch (IOException ex)
				{
					// This exception is not expected.
					throw new SecPkiException(
							4035,
							"Could not add hash OID when testing loaded private key: " + ex);
				}
		        byte[] signature;
		        boolean useRSAPSS = false;
		        // The RSA path pads a SHA-256 DigestInfo and verifies it with the SHA-256 OID and
		        // salt length -1 (PKCS#1 v1.5).
		        signature = SoftKeyReader.this.signWithKey(toSign, new Sha256Digest(), privKey, useRSAPSS);

		        // The public key is rebuilt from the certificate's modulus and exponent, read as
		        // unsigned big integers.
		        RsaPublicKey pubKey = new RsaPublicKey(
		        		new BigInteger(1, certs[0].getModulus()),
		        		new BigInteger(1, certs[0].getPublicExponent())
		        );
	            
	            matching = RsaPssVerifier.verify(signature, testValue, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey);
	        }
	        else {
		        EllipticKeyPair keypair = (EllipticKeyPair)privKey;
		        // The curve is taken from the key pair, but verification uses the certificate's EC
		        // key, so a private key from a different pair fails the check.
		        ECDSASigner signer = new ECDSASigner(keypair.getPublicPoint().getCurve());
		        try {
		        	matching = signer.verify(
		        			signer.signAsSequence(keypair.getPrivateValue(), testValue),
		        			testValue, certs[0].getEcPublicKey());
		        } catch(Exception e)
		        {
		        	Logger.logException(e);
		        	throw new SecPkiException("ECDSA signature failed: " + e.getMessage());
		        }
	        }
	        
	        // 4035 marks a key that signed but whose signature did not verify against its
	        // certificate.
	        if(!matching)
	        	throw new SecPkiException(
	        			4035,
	        			"Configured private key does not match the configured certificate.");
	    }
	}
    
    @Override
    public SmartCardReader getCardInfo()
    {
    	return null;
    }
    
    
    private final byte[] signWithKey(byte[] toSign, Digest output, SignatureFilter privKey, boolean PSS)
    throws SecPkiException
    {
        if (privKey instanceof RsaPrivateKey2)
        {
        	RsaPrivateKey2 key = (RsaPrivateKey2) privKey;
        	// Rounds the modulus bit length up to whole bytes: 2048 bits give (2048 + 7) >> 3 =
        	// 256, and 2047 bits also give 256.
        	int modLength = (key.getModulus().bitLength() + 7) >> 3;
        	byte[] toPad;
			try {
				if (PSS) {
				    // The salt is as long as the input and is drawn from random; the digest is
				    // read only on this path.
				    toPad = PkcsPadding.pssEncode(toSign, output, modLength, 
				    		this.getRandomBytes(toSign.length)); 
				}
	            else
                    toPad = PkcsPadding.pad(toSign, modLength, (byte) 0x01);
				
				// decryptBytes applies the raw private-key operation to the padded block, which
				// produces the RSA signature.
				return key.decryptBytes(toPad);
			} catch (Exception e)
			{
				Logger.logException(e);
				throw new SecPkiException("Could not sign data:" + e.toString());
			}
        }
		else
		{
	        EllipticKeyPair keypair = (EllipticKeyPair)privKey;
	        ECDSASigner signer = new ECDSASigner(keypair.getPublicPoint().getCurve());
	        try {
			    // ECDSA signs toSign directly; this method applies no padding or digest to it.
			    return signer.sign(keypair.getPrivateValue(), toSign);
	        } catch(Exception e)
	        {
	        	Logger.logException(e);
	        	throw new SecPkiException("ECDSA signature failed: " + e.getMessage());
	        }
		}
    }
    

	public X509Certificate2 getSignatureCertificateObject ()
	{
		return this.signCerts[0];
	}
	
	public byte[] signMulti (byte[] output, byte[] dataHash, Digest digestObject,
			boolean pss, boolean introduceRecord, PinCallback pinCallback)
	throws CardStatusException, SecPkiException
	{
		// output is signed when PSS is requested or when the first authentication certificate
		// carries an EC key; otherwise dataHash is signed. Example: an RSA authentication
		// certificate with pss false signs dataHash. The next two methods make the same choice.
		byte[] hashToSign = output;
		if (!this.hasAuthKey() && !pss)
			hashToSign = dataHash;
		return signWithKey(hashToSign, digestObject, 
				this.signingKey, pss);
	}


	@Override
	public byte[] signHashWithData (byte[] output, byte[] dataHash, Digest digestObject,
	    	boolean pss, byte[] inputData)
	throws SecPkiException
	{
		byte[] hashToSign = output;
		if (!this.hasAuthKey() && !pss)
			hashToSign = dataHash;
		return signWithKey(hashToSign, digestObject, 
				this.signingKey, pss);
	}
	
	@Override
	public byte[] signStreamWithData (byte[] output, byte[] dataHash, Digest digestObject,
	    	boolean pss, PinCallback pinCallback)
	throws SecPkiException
	{
		byte[] hashToSign = output;
		if (!this.hasAuthKey() && !pss)
			hashToSign = dataHash;
		return signWithKey(hashToSign, digestObject, 
				this.signingKey, pss);
    }
	
	public byte[] signDataWithFlag (byte[] data, boolean plainMode)
	throws SecPkiException
	{
		// Forwards to signHash whatever plainMode is, so the authentication key signs.
		return signHash(data);
	}
	
	@Override
	public byte[] signHash(byte[] hashData) throws SecPkiException
	{
		// Uses the authentication key with PKCS#1 type 1 padding for RSA; the null digest is never
		// read because PSS is off.
		return this.signWithKey(hashData, null, this.authKey, false);
	}

	
	public boolean hasAuthKey()
	{
		// Decided by the first authentication certificate alone: true only when it yields a
		// non-null EC public key.
		return null != getAuthCertificates()[0].getEcPublicKey(); 
	}
	
	public void verifyPinWithPrompt (PinCallback pinInput)
	throws CardStatusException, SecPkiException
	{
		throw new SecPkiException("PIN verified in constructor already");
	}

	public void reselectApplet () throws CardStatusException, SecPkiException
	{
	}
	
	public int getMaxSignatures()
	{
		return Integer.MAX_VALUE; /* This is a virtual card */
	}
	
	@Override
	public byte[] readKeyInfo() throws CardStatusException, SecPkiException
	{
		// Returns the first signature certificate in DER form.
		if (null == this.signCerts || null == this.signCerts[0])
			throw new SecPkiException("Error: No signature certificate available.");

		return this.signCerts[0].getEncoded();
	}

	public X509Certificate2[] getAuthCertificates()
	{
		return authCerts;
	}
	
	@Override
	public byte[] readPublicKey() throws CardStatusException, SecPkiException
	{
		// Returns the first authentication certificate in DER form.
		if (null == this.authCerts || null == this.authCerts[0])
			throw new SecPkiException("Error: No auth certificate available.");

		return this.authCerts[0].getEncoded();
	}

	@Override
	public byte[] signRaw(byte[] value) throws SecPkiException
	{
		// Raw signing shares the decryption path, so it uses decryptKey with blinding and expects
		// a type 2 padded result.
		return decryptRaw(value);
	}

	public byte[] decryptRaw(byte[] value) throws SecPkiException
	{
		if (!(this.decryptKey instanceof RsaPrivateKey2))
			throw new SecPkiException("ECC decryption not supported yet.");
		
		RsaPrivateKey2 priv = (RsaPrivateKey2) this.decryptKey;
		byte[] decrypted;
		try {
			/* Blinding */
			BigInteger n = priv.getModulus();
			// r has n.bitLength() - 1 random bits, so 0 <= r < n.
			BigInteger r = new BigInteger(n.bitLength() - 1, random);

			// Blinding: c' = r^e * c mod n; the private operation on c' gives m * r, and
			// multiplying by r^-1 mod n leaves m, so the private key never works on the caller's
			// value directly.
			BigInteger blinding = r.modPow(priv.getPublicExponent(), n).multiply(
					new BigInteger(1,value)).mod(n);
			// If r has no inverse mod n, for example when r is 0, modInverse throws and the catch
			// block below takes over.
			BigInteger unblinded = priv.crtDecrypt(blinding).
					multiply(r.modInverse(n)).mod(n);
					
			// toByteArray drops leading zero bytes, so the block handed to unpadBlockType2 lacks
			// the leading 0x00 of a type 2 block.
			decrypted = PkcsPadding.unpadBlockType2(unblinded.toByteArray());
		}
		catch (Exception e)
		{
			// No second attempt is made when there is no signing key or it is the same object as
			// decryptKey, since that would repeat the operation that just failed.
			if (null == this.signingKey || (this.decryptKey == this.signingKey))
			  throw new SecPkiException(e.toString());
			
			// fall back to the signature key
		    Logger.logDefault("Decryption with decrypt key did not work, trying the signature key.");
			try {
			    // The signing key is tried without blinding, and its result is unpadded the same
			    // way.
			    decrypted = 
			    	PkcsPadding.unpadBlockType2(
			    			((RsaPrivateKey2) this.signingKey).decryptBytes(value));
			} catch (Exception e2)
		    {
		        Logger.logDefault("Decryption with signature key did not work either: " + e2.getMessage());
				// The first error, not the fallback's, is the one reported.
				throw new SecPkiException(e.toString());
		    }
		}
			
		return decrypted;
	}
	
	public byte[] getPayload() throws SecPkiException
	{
		if (null == this.decryptCerts || null == this.decryptCerts[0])
			throw new SecPkiException("Error: No decryption certificate available.");

		// Returns the first decryption certificate in DER form.
		return this.decryptCerts[0].getEncoded();
	}

	@Override
	public void writeData(byte[] oldData, byte[] newData)
	throws CardStatusException, SecPkiException {
		throw new SecPkiException("PIN change 1 not supported.");
	}

	@Override
	public byte[] getRandomBytes(int recordNumber)
				throws CardStatusException, SecPkiException {

		// The parameter is the number of bytes wanted; each call draws fresh bytes from random.
		byte[] resultData = new byte[recordNumber];
		this.random.nextBytes(resultData);
		return resultData;
	}

	@Override
	public int getMinDataLength() {
		return minPinLength;
	}

	@Override
	public int getMaxDataLength() {
		return maxPinLength;
	}

	@Override
	public void changeSecret() throws CardStatusException, SecPkiException {
		throw new SecPkiException(
					603, "PIN change 4 not supported.");
	}


	/**
	 * Display name of the key. 
	 * 
	 *  @return name of the key
	 */
	@Override
	public String getName() {
		return "Software key";		
	}


	/**
	 * Name of this reader
	 *  @return name of the reader.
	 */
	@Override
	public String getReaderName() {
		return "Soft key reader";
	}


	/**
	 * Card type; here the same as the name.
	 *  @return type of the card
	 */
	@Override
	public String getCardType() {
		return this.getName();
	}


	/**
	 * A software key is always ready.
	 *  @return <code>true</code>
	 *  @exception SecPkiException signals an error of the reading process
	 */
	@Override
	public boolean isReady() throws SecPkiException
	{
		return true;
	}


	/**
	 * Card name; not applicable to a software key.
	 *  
	 *  @return name of the smart card
	 *  @exception SecPkiException signals an error of the reading process
	 */
	@Override
	public String getCardName() throws SecPkiException
	{
		return "[not applicable]";
	}

	@Override
	public boolean isSecureMessaging() {
		return true;
	}}
