package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

/**
 * Class to build and parse an CMS enveloped data type. It provides the getters to extract the single encrypted keys
 * and infos for further processing.
 * It supports key transfer via RSA (KeyTransRecipientInfos) and key agreement via ECDH (KeyAgreeRecipientInfos).
 * 
 *
 */
class RecipientInfos extends EncryptedContentInfo
{
    /**
     * Each array is indexed by recipient position, so index i in every array refers to the same
     * RecipientInfo in encoding order.
     */
    private X500Name[] issuers;
    private BigInteger[] serialNumbers;
    private byte[][] subjectKeyIds;
    private byte[][] encryptedKeys;
    /**
     * Only set when parsing. It stays null for key-transport recipients and after the building
     * constructor.
     */
    private byte[][] originatorKeys;
    /**
     * Only set when parsing, and only for key-agreement entries. A key-transport entry keeps 0
     * here.
     */
    private int[] keyLengths;
    private byte[][] sharedInfos;
    
    /**
     * Constructor to build a CMS enveloped data type with recipient infos.
     * 
     * @param cipherId Id of the cipher algorithm.
     * @param recipients Array with the {@link X509Certificate2} of each recipient.
     * @param mimeType Oid to denote the type of content. 
     * @param plainContent Plain content to encrypt.
     * @param key Key used to encrypt plain content symmetrically.
     * @param iv Iv used to encrypt plain content symmetrically.
     * @throws ParseException Thrown if the CMS enveloped data type could not be built.
     */
    public RecipientInfos(int cipherId, X509Certificate2[] recipients, ASN1ObjectIdentifier mimeType, byte[] plainContent, byte[] key, byte[] iv) throws ParseException
    {
        // STEP 1: DERSequence
        super.encryptedSeq = new Asn1Collection(true);
        
        // STEP 1a: algorithm
        super.algorithm = mimeType;
        
        // STEP 1b: iv
        super.iv = iv;
        
        // STEP 2: Version
        super.encryptedSeq.addElement(new AsnInteger(BigInteger.valueOf(0)));
        
        // STEP 3: RecipientInfos
        Asn1Collection recipientInfos = new Asn1Collection(false);
        // The set is added before it is filled. Elements appended in the loop below still end up
        // inside the encoded envelope, in recipient order.
        super.encryptedSeq.addElement(recipientInfos);
        this.issuers = new X500Name[recipients.length];
        this.serialNumbers = new BigInteger[recipients.length];
        this.subjectKeyIds = new byte[recipients.length][];
        this.encryptedKeys = new byte[recipients.length][];
        // An empty recipients array gives an envelope with an empty recipient set, but the content
        // is still encrypted.
        for (int i = 0; i < recipients.length; i++)
        {
            X509Certificate2 cert = recipients[i];
            this.issuers[i] = cert.getIssuer();
            this.serialNumbers[i] = cert.getSerialNumber();
            // All three identifiers are copied. buildRecipientIdentifier uses the issuer and
            // serial when an issuer is present, and the subject key id only when it is not.
            this.subjectKeyIds[i] = cert.getSubjectIdentifier();
            
            // RSA is chosen whenever a modulus is present, even if the certificate also carries an
            // EC key.
            if (null != cert.getModulus())
            {
                // key transfer via RSA
                Asn1Collection keyTransRecipientInfos = new Asn1Collection(true);
                recipientInfos.addElement(keyTransRecipientInfos);
                keyTransRecipientInfos.addElement(new AsnInteger(BigInteger.valueOf(0)));
                // This element is version 0 while the identifier may be the [0]
                // subjectKeyIdentifier form. parseFields accepts that form only with version 2.
                keyTransRecipientInfos.addElement(buildRecipientIdentifier(i));
                keyTransRecipientInfos.addElement(new AlgorithmIdentifier(
                    new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_1),
                    new AsnNull()));
                
                // build the encrypted key
                byte[] mod = cert.getModulus();
                byte[] exp = cert.getPublicExponent();
                int modLength = cert.getModulusLength();
                // A zero modulus length would make both the padding and the length normalization
                // meaningless, so it is rejected before any arithmetic.
                if (modLength == 0)
                {
                    throw new ParseException("Certificate format for "
                        + cert.getName3() + " is not supported for encryption.", 0);
                }
                byte[] padded = null;
                try
                {
                    //needs Padding
                    padded = PkcsPadding.pad(key, modLength, (byte) 2);
                }
                catch (Exception ex)
                {
                    throw new ParseException(ex.toString(), 0);
                }
                // The signum 1 makes each byte array be read as an unsigned magnitude. Without it,
                // a leading byte of 0x80 or above would give a negative number.
                BigInteger modulus = new BigInteger(1, mod);
                BigInteger exponent = new BigInteger(1, exp);
                BigInteger message = new BigInteger(1, padded);
                
                BigInteger result = message.modPow(exponent, modulus);
                // toByteArray gives a minimal two's-complement form. It can be one byte longer
                // than the modulus because of a sign byte, or shorter when the high bytes are
                // zero.
                encryptedKeys[i] = result.toByteArray();
                
                // normalize the encrypted key length
                int len = encryptedKeys[i].length;
                // For example, with a 256-byte modulus and a 257-byte result whose first byte is
                // the 0x00 sign byte, the last 256 bytes are kept.
                if (len > modLength)
                {
                    byte[] normalized = new byte[modLength];
                    System.arraycopy(encryptedKeys[i], len - modLength, normalized, 0, modLength);
                    encryptedKeys[i] = normalized;
                }
                else if (len < modLength)
                {
                    byte[] normalized = new byte[modLength];
                    System.arraycopy(encryptedKeys[i], 0, normalized, modLength - len, len);
                    encryptedKeys[i] = normalized;
                }
                keyTransRecipientInfos.addElement(new ASN1OctetString(encryptedKeys[i]));
            }
            else if (null != cert.getEcPublicKey())
            {
                // ECC Key agreement
                // Define KDF
                byte[] keyWrapAlgorithm;
                int keyWrapLength;
                // The key wrap width must match the content cipher: 3, 4 and 5 give 16, 24 and 32
                // byte KEKs. Triple DES (0) is rejected here for EC recipients, although step 4a
                // accepts it for RSA-only envelopes.
                switch (cipherId)
                {            
                    case 3:
                        keyWrapAlgorithm = ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_5;
                        keyWrapLength = 16;
                        break;
                    case 4:
                        keyWrapAlgorithm = ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_25;
                        keyWrapLength = 24;
                        break;
                    case 5:
                        keyWrapAlgorithm = ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_45;
                        keyWrapLength = 32;
                        break;
                    default:
                        throw new ParseException("ECC encryption key wrap only supported with AES, not with cipher ID " + cipherId, cipherId);
                }
                // This DER SharedInfo feeds the KDF. parseFields rebuilds the same bytes from the
                // wrap algorithm, so both sides must encode it identically.
                AlgorithmIdentifier keyWrap = new AlgorithmIdentifier(new ASN1ObjectIdentifier(keyWrapAlgorithm), null);
                byte[] oid1 = buildKeyWrapParams(keyWrap, keyWrapLength);
                
                // generate ephemeral key and derive KEK
                byte[] kek = null;
                byte[] otherPublic = null;
                byte[] Z = null;
                try
                {
                    EcParameters params = cert.getEcPublicKey();
                    // A fresh ephemeral pair is taken for each EC recipient. Its public point is
                    // sent as the originator key.
                    EllipticKeyPair ephemeralKeyPair = params.getCurve().generateKeyPair();
                    BigInteger privateValue = ephemeralKeyPair.getPrivateValue();
                    Z = params.getCurve().deriveSharedSecret(privateValue, params);
                    otherPublic = ephemeralKeyPair.getPublicPoint().getEncoded();
                }
                catch (Exception ex)
                {
                    Logger.logException(ex);
                    throw new ParseException("Could not perform a ECDH key agreement with ephemeral key: " + ex.getMessage(), 0);
                }
                // The KEK is derived outside the try block. Any exception from the KDF is not
                // converted into a ParseException.
                kek = KeyDerivation.deriveKey(Z, keyWrapLength, oid1, new Sha256Digest());
                
                // now wrap the CEK with the KEK
                byte[] wrappedCek = null;
                try
                {
                    wrappedCek = KeyWrapper.wrap(key, kek);
                }
                catch (SecPkiSimpleException ex)
                {
                    Logger.logException(ex);
                    throw new ParseException("Could not wrap the CEK with the KEK after ECDH kee agreement: " + ex.getMessage(), 0);
                }
                
                // build the KeyAgreeRecipientInfo
                Asn1Collection keyAgreeRecipientInfos = new Asn1Collection(true); // RecipientInfo
                // The KeyAgreeRecipientInfo is wrapped in an explicit [1] tag. parseFields relies
                // on tag 1 to tell it apart from the untagged key-transport sequence.
                recipientInfos.addElement(new TaggedObject(keyAgreeRecipientInfos, 1, true));
                // version
                keyAgreeRecipientInfos.addElement(new AsnInteger(BigInteger.valueOf(3)));
                
                // originator
                Asn1Collection originator = new Asn1Collection(true);
                
                // SubjectPublicKeyInfo
                originator.addElement(new AlgorithmIdentifier(
                	new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_10045_2_1), 
                	null));
                originator.addElement(new AsnBitString((byte)0, otherPublic));
                TaggedObject origiPublic = new TaggedObject(originator, 1, true);
                // The originatorKey [1] is placed inside an implicit [0] originator tag. This
                // matches the two-level unwrap in parseFields.
                keyAgreeRecipientInfos.addElement(new TaggedObject(origiPublic, 0, false));
                
                // key encryption algorithm with the key wrap algorithm as parameter
                AlgorithmIdentifier utkmAlgo = new AlgorithmIdentifier(
                	new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_132_1_11_1),
                	keyWrap);
                keyAgreeRecipientInfos.addElement(utkmAlgo);
                
                Asn1Collection rekis = new Asn1Collection(true);
                keyAgreeRecipientInfos.addElement(rekis);
                
                // There is exactly one RecipientEncryptedKey. parseFields rejects any size other
                // than 1.
                Asn1Collection rekis1 = new Asn1Collection(true);
                rekis.addElement(rekis1);
                
                // parseFields accepts only the issuer-and-serial form here, so a recipient known
                // only by subject key id will not parse back.
                rekis1.addElement(buildRecipientIdentifier(i));
                rekis1.addElement(new ASN1OctetString(wrappedCek));
            }
            else
            {
                throw new ParseException("Certificate format for "
                        + cert.getName3() + " is not supported for encryption.", 0);
            }
        } // end foreach recipient
        
        // STEP 4: EncryptedContentInfo
		Asn1Collection encryptedContentInfo = new Asn1Collection(true);
        super.encryptedSeq.addElement(encryptedContentInfo);
        
        // STEP 4a: Cipher Algorithm
        byte[] algo = null;
        // The cipher is checked only after all recipient keys are built. An unknown id therefore
        // fails only after the RSA and ECDH work has been done.
        switch (cipherId)
        {
            case 0:
                algo = ASN1ObjectIdentifier.oid1_2_840_113549_3_7;
                break;
            case 3:
                algo = ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_2;
                break;
            case 4:
                algo = ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_22;
                break;
            case 5:
                algo = ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_42;
                break;
            default:
                throw new ParseException("unsupported cipher ID " + cipherId, cipherId);
        }
        
        // STEP 4b: contentType
        encryptedContentInfo.addElement(mimeType);
        
        // STEP 4c: Content encryption Algorithm
        encryptedContentInfo.addElement(new AlgorithmIdentifier(new ASN1ObjectIdentifier(algo), new ASN1OctetString(iv)));
        
		// STEP 4d: encrypted content
        try
        {
            // The result is stored in the superclass as well as being encoded, so it stays
            // available after building.
            super.encryptedBytes = encryptWithKey(cipherId, key, plainContent);
        }
        catch (SecPkiSimpleException ex)
        {
            Logger.logException(ex);
            throw new ParseException("encrypt content: " + ex.toString(), 0);
        }
        encryptedContentInfo.addElement(new TaggedObject(
            new ASN1OctetString(super.encryptedBytes), 0, true));
    }

    /**
     * Constructor to parse the CMS enveloped data type with recipient infos.
     * 
     * @param encryptedSeq {@link Asn1Collection}  with the envelope data.
     * @throws ParseException Thrown if the CMS enveloped data type could not be parsed.
     */
    public RecipientInfos(Asn1Collection encryptedSeq) throws ParseException
    {
        // Parsing happens eagerly. A malformed envelope fails in the constructor, not in the
        // getters.
        super.encryptedSeq = encryptedSeq;
        
        // parse
        parseFields();
    }

    /**
     * Method to parse the fields of the CMS enveloped data type
     * and fill the internal values of the instance.
     * 
     * @throws ParseException Thrown if parsing fails.
     */
    @Override
    protected void parseFields() throws ParseException
    {
        // parse encrypted content
        super.parseFields();
        AsnObject obj = encryptedSeq.getElement(1);
        // If element 1 is tagged (originatorInfo), the recipient set moves to index 2. Otherwise
        // it sits at index 1 after the version.
        int last = 1;
        if (obj instanceof TaggedObject)
        {
          last = 2;
        }

        // <set of RecipientInfos>
        Asn1Collection recipientInfos = (Asn1Collection)encryptedSeq.getElement(last++);
        this.issuers = new X500Name[recipientInfos.size()];
        this.serialNumbers = new BigInteger[recipientInfos.size()];
        this.subjectKeyIds = new byte[recipientInfos.size()][];
        this.originatorKeys = new byte[recipientInfos.size()][];
        this.encryptedKeys = new byte[recipientInfos.size()][];
        this.keyLengths = new int[recipientInfos.size()];
        this.sharedInfos = new byte[recipientInfos.size()][];
        for (int i = 0; i < recipientInfos.size(); i++)
        {
            AsnObject element = recipientInfos.getElement(i);
            if (element instanceof Asn1Collection)
            {
                // KeyTransRecipientInfos
                Asn1Collection keyTransRecipientInfos = (Asn1Collection)element;
                
                // <version>
                AsnObject vObj = keyTransRecipientInfos.getElement(0);
                int version = -1;
                if (vObj instanceof AsnInteger)
                {
                  version = ((AsnInteger)vObj).toBigInteger().intValue();
                }
                // A missing or non-integer version is left at -1 and is rejected here.
                if (version != 0 && version != 2)
                  throw new ParseException("version for KeyTransRecipientInfo must be 0 or 2", 0);
        
                // <RecipientIdentifier>
                AsnObject ri = keyTransRecipientInfos.getElement(1);
                
                if (ri instanceof TaggedObject)
                {
                    if (version != 2)
                    {
                        throw new ParseException("version for KeyTransRecipientInfo must be 2 if the RecipientIdentifier is a subjectKeyIdentifier", 0);
                    }
                    // [0] SubjectKeyIdentfier
                    TaggedObject tObj = (TaggedObject)ri;
                    if (tObj.getTagNumber() != 0)
                    {
                        throw new ParseException("RecipientIdentifier must be issuerAndSN or SubjectKeyIdentfier", 0);
                    }
                    // The [0] tag is read explicitly with tag 4 (OCTET STRING) as the inner type.
                    ASN1OctetString octets = (ASN1OctetString)tObj.getExplicit(4);
                    try
                    {
                        this.subjectKeyIds[i] = octets.getValue();
                    }
                    catch (Exception ex)
                    {
                        // For subject key id recipients, the issuer and serial stay null.
                        throw new ParseException("could not ", 0);
                    }
                }
                else
                {
                    // IssuerAndSerialNumber
                    if (version != 0)
                    {
                        throw new ParseException("version for KeyTransRecipientInfo must be 0 if IssuerAndSerialNumber are given for the RecipientIdentifier", 0);
                    }
                    Asn1Collection iss = (Asn1Collection)ri;
                    
                    this.issuers[i] = new X500Name((Asn1Collection)iss.getElement(0));
                    this.serialNumbers[i] = ((AsnInteger)iss.getElement(1)).toBigInteger();
                }
                
                // <KeyEncryptionAlgorithm>
                ASN1ObjectIdentifier algo = new AlgorithmIdentifier(
                        (Asn1Collection)keyTransRecipientInfos.getElement(2)).getAlgorithm();
                // RSA key transport is the only key-encryption algorithm accepted for
                // key-transport entries.
                if (!algo.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_1)))
                {
                    throw new ParseException("keyEncrAlg " + algo.toString()
                            + " not supported", 0);
                }
                
                // <KeyEncryptionOctetString>
                try
                {
                    this.encryptedKeys[i] = ((ASN1OctetString)keyTransRecipientInfos.
                            getElement(3)).getValue2();
                }
                catch (Exception ex)
                {
                    Logger.logException(ex);
                    throw new ParseException("Could not extract the KeyTransRecipientInfo encrypted key: " + ex.toString(), 0);
                }
            }
            else if (element instanceof TaggedObject)
            {
                TaggedObject taggedObj = (TaggedObject)element;
                if (taggedObj.getTagNumber() == 1)
                {
                    // KeyAgreeRecipientInfos
                    Asn1Collection keyAgreeRecipientInfos = (Asn1Collection)taggedObj.getExplicit(16);
                    
                    // version
                    AsnInteger keyAgreeRecipientInfosVersion = (AsnInteger)keyAgreeRecipientInfos.getElement(0);
                    if (!keyAgreeRecipientInfosVersion.toBigInteger().equals(BigInteger.valueOf(3)))
                    {
                        throw new ParseException("KeyAgreeRecipientInfo version "
                                + keyAgreeRecipientInfosVersion + " not supported.", 0);
                    }
                    
                    // originator
                    TaggedObject originatorOrT = (TaggedObject)keyAgreeRecipientInfos.getElement(1);
                    // The originator [0] is implicit. Inside it, only the [1] originatorKey choice
                    // is supported.
                    AsnObject originatorObj = originatorOrT.getImplicit();
                    
                    if (!(originatorObj instanceof TaggedObject))
                    {
                        throw new ParseException("KeyAgreeRecipientInfo OriginatorIdentifierOrKey IssuerAndSerialNumber not supported.", 0);
                    }
                    
                    if (((TaggedObject)originatorObj).getTagNumber() != 1)
                    {
                        throw new ParseException("KeyAgreeRecipientInfo OriginatorIdentifierOrKey must be OriginatorPublicKey.", 0);
                    }
                    
                    Asn1Collection originPublic = (Asn1Collection)((TaggedObject)originatorObj).getExplicit(16);
                    AlgorithmIdentifier algorithm = new AlgorithmIdentifier((Asn1Collection)originPublic.getElement(0));
                    if (!algorithm.getAlgorithm().equalsValue(ASN1ObjectIdentifier.oid1_2_840_10045_2_1))
                    {
                        throw new ParseException("KeyAgreeRecipientInfo originator public key algorithm "
                                + algorithm.getAlgorithm() + " not supported.", 0);
                    }
                    AsnBitString keyEntry = (AsnBitString)originPublic.getElement(1);
                    this.originatorKeys[i] = keyEntry.getBytes();
                    
                    // UTKM
                    AsnObject utkmObj = keyAgreeRecipientInfos.getElement(2);
                    // An optional [1] ukm in this position is rejected. Otherwise the element is
                    // expected to be the key-encryption algorithm.
                    if (utkmObj instanceof TaggedObject)
                    {
                        throw new ParseException("KeyAgreeRecipientInfo UserKeyingMaterial not supported.", 0);
                    }
                    AlgorithmIdentifier utkmAlgo = new AlgorithmIdentifier((Asn1Collection)utkmObj);
                    if (!utkmAlgo.getAlgorithm().equalsValue(ASN1ObjectIdentifier.oid1_3_132_1_11_1))
                    {
                        throw new ParseException("KeyAgreeRecipientInfo key encryption algorithm "
                                + utkmAlgo.getAlgorithm() + " not supported.", 0);
                    }
                    // The algorithm parameter is the wrap algorithm's AlgorithmIdentifier (RFC 5753);
                    // a bare object identifier naming it is read as well.
                    AsnObject wrapParameter = utkmAlgo.getParameters();
                    AlgorithmIdentifier keyWrap = wrapParameter instanceof Asn1Collection ? new AlgorithmIdentifier((Asn1Collection)wrapParameter) : new AlgorithmIdentifier((ASN1ObjectIdentifier)wrapParameter, null);
                    ASN1ObjectIdentifier keyEncAlgo = keyWrap.getAlgorithm();
                    
                    // RecipientEncryptedKeys
                    Asn1Collection rekis = (Asn1Collection)keyAgreeRecipientInfos.getElement(3);
                    if (rekis.size() != 1)
                    {
                        throw new ParseException("KeyAgreeRecipientInfo recipientEncryptedKeys must have size 1.", 0);
                    }
                    Asn1Collection rekis1 = (Asn1Collection)rekis.getElement(0);
                    AsnObject docka = rekis1.getElement(0);
                    if (!(docka instanceof Asn1Collection))
                    {
                        throw new ParseException("KeyAgreeRecipientInfo keyAgreeRecipientIdentifier must be IssuerAndSerialNumber.", 0);
                    }
                    Asn1Collection docka_seq = (Asn1Collection)docka;
                    this.issuers[i] = new X500Name((Asn1Collection)docka_seq.getElement(0));
                    this.serialNumbers[i] = ((AsnInteger)docka_seq.getElement(1)).toBigInteger();
                    
                    try
                    {
                        this.encryptedKeys[i] = ((ASN1OctetString)rekis1.getElement(1)).getValue2();
                    }
                    catch (Exception ex)
                    {
                        Logger.logException(ex);
                        throw new ParseException("Could not extract the KeyAgreeRecipientInfo encrypted key: " + ex.toString(), 0);
                    }
                    
                    int keyWrappLength = 0;
                    // These OIDs mirror the wrap lengths in the building constructor. The stored
                    // length and SharedInfo must match what was used to derive the KEK.
                    if (keyEncAlgo.equalsValue(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_5))
                    {
                        keyWrappLength = 16;
                    }
                    else if (keyEncAlgo.equalsValue(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_25))
                    {
                        keyWrappLength = 24;
                    }
                    else if (keyEncAlgo.equalsValue(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_45))
                    {
                        keyWrappLength = 32;
                    }
                    else
                    {
                        throw new ParseException("ECC encryption key wrap only supported with AES, not with " + keyEncAlgo, 0);
                    }
                    this.keyLengths[i] = keyWrappLength;
                    
                    // SharedInfo is built from the message's wrap algorithm, so unwrapKey can
                    // derive the same KEK as the sender.
                    this.sharedInfos[i] = buildKeyWrapParams(keyWrap, keyWrappLength);
                }
                else // if wrong tagged object
                {
                    throw new ParseException("Only KeyTransRecipientInfo and KeyAgreeRecipientInfo supported.", 0);
                }
            }
        }
        // all other fields are not being read
    }
    
    /**
     * The identifier comes from the instance arrays, so the arrays for that index must be filled
     * first.
     */
    private final Asn1Collection buildRecipientIdentifier(int index) throws ParseException 
    {
        Asn1Collection ret = new Asn1Collection(true);
        if (null != this.issuers[index])
        {
            ret.addElement(this.issuers[index]);
            ret.addElement(new AsnInteger(this.serialNumbers[index]));
        }
        else if (null != this.subjectKeyIds[index])
        {
            ASN1OctetString sKeyId = new ASN1OctetString(this.subjectKeyIds[index]);
            ret.addElement(new TaggedObject(sKeyId, 0, true));
        }
        else
        {
            throw new ParseException("No recipientIdentifier data given.", 0);
        }
        return ret;
    }
    
    // OtherInfo is called SharedInfo in CMS!
	private final byte[] buildKeyWrapParams(AlgorithmIdentifier keyWrapAlgorithm, int keyWrapLength)
    {
        final Asn1Collection params = new Asn1Collection(true);
        params.addElement(keyWrapAlgorithm);
        params.addElement(new TaggedObject(
                new ASN1OctetString(ByteArrays.intToBytes(keyWrapLength * 8)), 2, false));
        return params.getEncoded();
    }
    
	/**
	 * Method to get the count of recipients in this CMS enveloped data type.
	 * 
	 * @return Number of recipients.
	 */
    public int recipientCount()
	{
		// This is the size of the issuers array, which is allocated for every recipient even when
		// the entry holds a null issuer.
		return this.issuers.length;
	}
	
    /**
     * Method to return the {@link X500Name} issuer of the certificate
     * of one of the recipients {@code index} from the array of recipients
     * in this CMS envelope.
     * 
     * @param index Index of the recipient in the list of recipients.
     * @return {@link X500Name} issuer of the certificate of this recipient.
     */
	public X500Name getIssuer(int index)
    {
		return this.issuers[index];
    }
    
    /**
     * Method to return the {@link BigInteger} serial number of the certificate
     * of one of the recipients {@code index} from the array of recipients
     * in this CMS envelope.
     * 
     * @param index Index of the recipient in the list of recipients.
     * @return {@link BigInteger} serial number of the certificate of this recipient.
     */
    public BigInteger getSerialNumber(int index)
    {
        return this.serialNumbers[index];
    }
	
	/**
     * Method to return the byte[] subjectKeyIdentifier data of the certificate
     * of one of the recipients {@code i} from the array of recipients
     * in this CMS envelope.
     * 
     * @param i Index of the recipient in the list of recipients.
     * @return byte[] subjectKeyIdentifier data of the certificate of this recipient.
     */
	public byte[] getSubjectKeyIdentifier(int i)
	{
		return this.subjectKeyIds[i];
	}
    
    /**
     * Method to return the byte[] encrypted key data of the encrypted key
     * of one of the recipients {@code index} from the array of recipients
     * in this CMS envelope.
     * 
     * @param index Index of the recipient in the list of recipients.
     * @return byte[] encrypted key data of the certificate of this recipient.
     */
    public byte[] getEncryptedKey(int index)
    {
        return this.encryptedKeys[index];
    }
    
     /**
     * Method to return the byte[] key data of the originator ephemeral public key
     * from the key agreement, if the key transport via ECDH was used. Otherwise the
     * returned byte[] is null.
     * 
     * @param index Index of the recipient in the list of recipients.
     * @return byte[] originator ephemeral public key data of this recipient.
     */
    public byte[] getOriginatorKey(int index)
    {
        return this.originatorKeys[index];
    }
    
    /**
     * Method to unwrap the encrypted key {@code index} of this CMS enveloped data.
     * The key encryption key is derived from the shared secret {@code r} of the
     * key agreement and the SharedInfo of this recipient.
     * 
     * @param index Index of the recipient in the list of recipients.
     * @param r Byte array with the shared secret of the ECDH key agreement.
     * @return Decrypted byte[] data.
     * @throws SecPkiSimpleException Thrown if decryption fails.
     */
    public byte[] unwrapKey(int index, byte[] r) throws SecPkiSimpleException
    {
        Sha256Digest prf = new Sha256Digest();
        // This works only for key-agreement entries. For key-transport entries, keyLengths is 0
        // and sharedInfos is null.
        byte[] kek = KeyDerivation.deriveKey(r, this.keyLengths[index], this.sharedInfos[index], prf);
        byte[] data = KeyWrapper.unwrap(this.encryptedKeys[index], kek);
        return data;
    }
}
