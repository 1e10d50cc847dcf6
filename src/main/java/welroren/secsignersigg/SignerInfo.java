/*
 * Wraps one signer's ASN.1 sequence and caches values read from it. The sequence holds version,
 * issuer and serial, digest algorithm, an optional [0] authenticated attribute set, digest
 * encryption algorithm, encrypted digest and an optional [1] unauthenticated set. One constructor
 * assembles that sequence from parts; the other takes a parsed sequence and walks it in
 * parseFields. Both end in loadAttributes, which scans the two attribute sets into fields such as
 * message digest, signing time, countersignatures and time-stamp tokens. Encoding passes straight
 * through to the held sequence, and computeArchiveHash rehashes its leading elements to check
 * archive time-stamps.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

/**
 *    Holds a complete SignerInfo element as an <code>Asn1Collection</code>
 *    together with the attributes read from it for direct access
 *    (e.g. message digest).
 */
class SignerInfo extends AsnObject implements Asn1Marker {
    /**
     * The full sequence behind every encoding method, so an edit must reach this collection as
     * well as the cached fields below.
     */
    private Asn1Collection content;
    private int version;
    private IssuerAndSerial issuerAndSerial;
    private AlgorithmIdentifier digestAlgorithm;
    private AttributeSet2 authenticatedAttributes;
    private AlgorithmIdentifier digestEncryptionAlgorithm;
    private ASN1OctetString encryptedDigest;
    /**
     * Despite its name this is the index of the encrypted digest inside content, which
     * setEncryptedDigest replaces in place.
     */
    private int unauthIndex;
    private AttributeSet2 unauthenticatedAttributes;
    private ASN1ObjectIdentifier contentType;
    private byte[] messageDigest;
    private Date signingTime;
    private String location;
    private String contentDescription;
    private String contentReference;
    private String policyId;
    private String policyQualifier;
    private String signerRole;
    private byte[][] certHashes;
    private ASN1ObjectIdentifier[] certHashAlgorithms;
    private AttributeCertificate[] signerAttributes = null;
    private IssuerAndSerial smimeEncryptionCert;
    /**
     * When true, each getter reruns parseFields first; both constructors leave it false.
     */
    private boolean lazyParse;
    /**
     * Signature bytes kept beside the ASN.1 data; setSignature does not touch content.
     */
    private byte[] signature;
    
    /**
     * Direct countersignatures only; getCounterSignatures adds the nested ones on request.
     */
    private SignerInfo[] counterSignatures;
    /**
     * Non-null means an archive timestamp is available: an empty array after a V3 parse, or the
     * parent's encrypted digest for a countersignature.
     */
    private byte[] archiveTimestamp;
    private Date archiveTimestampDate;
    /**
     * Signature time-stamp tokens from the unauthenticated set, or null when there are none.
     */
    private TimeStampToken2[] certificates;
    /**
     * Content time-stamp tokens from the authenticated set.
     */
    private TimeStampToken2[] crls;
    private ArchiveTimeStampV3[] archiveTimeStamps;
    private HashIndexAttributeV3 archiveHashIndex;
    
    /** Creates <code>SignerInfo</code>. */
    protected SignerInfo(
            int version, 
            IssuerAndSerial issuerAndSerial,
            AlgorithmIdentifier digestAlgorithm,
            AttributeSet2 authenticatedAttributes,
            AlgorithmIdentifier digestEncryptionAlgorithm,
            ASN1OctetString encryptedDigest,
            AttributeSet2 unauthenticatedAttributes) throws ParseException {
        
        // Elements are added in the same order parseFields reads them, so a built object and a
        // parsed one index content identically.
        content = new Asn1Collection(true);
        this.version = version;
        this.issuerAndSerial = issuerAndSerial;
        this.digestAlgorithm = digestAlgorithm;
        this.authenticatedAttributes = authenticatedAttributes;
        this.digestEncryptionAlgorithm = digestEncryptionAlgorithm;
        this.encryptedDigest = encryptedDigest;
        this.unauthenticatedAttributes = unauthenticatedAttributes;
        
        content.addElement(new AsnInteger(new BigInteger("" + version)));
        content.addElement(issuerAndSerial);
        content.addElement(digestAlgorithm);
        if (authenticatedAttributes != null) {
            content.addElement(new TaggedObject(authenticatedAttributes, 0, true));
        }
        content.addElement(digestEncryptionAlgorithm);
        content.addElement(encryptedDigest);
        // Right after the encrypted digest is added it is the last element, so this is its index:
        // 5 with authenticated attributes, 4 without.
        unauthIndex = getElementCount() - 1;
        if (unauthenticatedAttributes != null) {
            // Tag 1 goes after the encrypted digest, the position parseFields checks for the
            // unauthenticated set.
            content.addElement(new TaggedObject(unauthenticatedAttributes, 1, true));
        }
        lazyParse = false;
        archiveTimestamp = null;
        loadAttributes();
    }
    
    /** Creates <code>SignerInfo</code> from parsed data. */
    protected SignerInfo(Asn1Collection content, boolean isV3) throws ParseException {
        // An empty array rather than null makes hasArchiveTimestamp report true for V3 data.
        this.archiveTimestamp = isV3 ? new byte[0] : null;
        this.content = content;
        parseFields();
    }
    
    /** Sets external signature. */
    protected void setSignature(byte[] signature) {
        this.signature = signature;
    }

    /** Gets external signature. */
    public byte[] getSignature() {
        return signature;
    }

    /**
     * Reads fixed positions 0 to 2, then uses ndx to step over the optional tagged set. With
     * authenticated attributes the digest encryption algorithm is at 4 and the encrypted digest at
     * 5; without, they are at 3 and 4. Anything past the encrypted digest is taken as the tagged
     * unauthenticated set.
     */
    private final void parseFields() throws ParseException {
        version =  ((AsnInteger)content.getElement(0)).toBigInteger().intValue();
        issuerAndSerial = new IssuerAndSerial(
                (Asn1Collection)content.getElement(1));
        digestAlgorithm = new AlgorithmIdentifier(
                (Asn1Collection)content.getElement(2));
        int ndx = 3;
        AsnObject attrs = content.getElement(ndx);
        if (attrs instanceof TaggedObject) {
            // 17 is the ASN.1 universal tag for SET, so the tagged content is read as a SET of
            // attributes.
            authenticatedAttributes = new AttributeSet2(
                    (Asn1Collection)((TaggedObject)attrs).getExplicit(17));
            // Only the increment matters: the fetched element is discarded and ndx now points past
            // the tagged set.
            content.getElement(++ndx);
        }
        digestEncryptionAlgorithm = new AlgorithmIdentifier(
                (Asn1Collection)content.getElement(ndx++));
        // Taken before ndx moves on, so it equals the index the building constructor computes.
        unauthIndex = ndx;
        encryptedDigest = (ASN1OctetString)content.getElement(ndx++);
        if (content.size() > ndx) {
            unauthenticatedAttributes = new AttributeSet2(
                    (Asn1Collection)((TaggedObject)content.getElement(ndx)).
                            getExplicit(17));
        }
        lazyParse = false;
        loadAttributes();
    }
    
    /**
     * Authenticated attributes are scanned first because the countersignature step reuses
     * signingTime. Each attribute is cast to a subclass chosen by its OID, so the set must already
     * hold objects of that class or a ClassCastException escapes.
     */
    private final void loadAttributes() throws ParseException {
        // Cleared so that an attribute missing from the set leaves its field null.
        contentType = null;
        messageDigest = null;
        signingTime = null;
        location = null;
        contentDescription = null;
        contentReference = null;
        certHashes = null;
        certHashAlgorithms = null;
        if (authenticatedAttributes != null) {
            Attribute attr;
            LinkedList crlList = new LinkedList();
            for (int i = 0; i < authenticatedAttributes.size(); i++) {
                attr = authenticatedAttributes.get(i);
                if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_3)) {
                    contentType = (ASN1ObjectIdentifier)attr.getValues().getElement(0);
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_4)) {
                    try {
                        messageDigest = ((ASN1OctetString)attr.getValues().getElement(0)).
                                getValue();
                    } catch (IOException ex) {
                        throw new ParseException(
                                "SignerInfo: cannot parse message digest!", 0);
                    }
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_5)) {
                    AsnObject time = attr.getValues().getElement(0);
                    // A bare time value is the expected form; a sequence around it is tolerated by
                    // taking its first element and logging a warning.
                    if (time instanceof AsnTime) {
                        signingTime = ((AsnTime)time).getTime();
                    } else {
                        signingTime = ((AsnTime)((Asn1Collection)time).getElement(0)).getTime();
                        Logger.logWarning("Found a sequence around the signing time attribute's value. It shouldn't be there.");
                    }
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_20)) {
                    contentReference = attr.getValues().getElement(0).toString();
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_17)) {
                    SignerLocation loc = (SignerLocation)attr;
                    location = loc.getLocationString();
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_16)) {
                    CommitmentTypeIndication cti = (CommitmentTypeIndication)attr;
                    contentDescription = cti.describe();
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_12)
                        || attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_47)) {
                    SigningCertificateV2 sigCert = 
                            (SigningCertificateV2)attr;
                    certHashes = sigCert.getCertHashes();
                    certHashAlgorithms = sigCert.getHashAlgorithms();
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_18)) {
                    // SignerAttributes, SignerAttributesV2 and the attribute-certificate attribute
                    // exclude one another: whichever of them appears second raises a
                    // ParseException.
                    if (null != signerAttributes)
                        throw new ParseException("Found SignerAttributes but there was " +
                                "a SignerAttributesV2 or AttributeCertificate already", 0);
                    SignerAttributes saProp = (SignerAttributes)attr;
                    signerAttributes = saProp.getAttributeCertificates();
                    signerRole = saProp.getSignerName();
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid0_4_0_19122_1_1)) {
                    if (null != signerAttributes)
                        throw new ParseException("Found SignerAttributesV2 but there was " +
                                "a SignerAttributes or AttributeCertificate already", 0);
                    SignerAttributesV2 sa2Prop = (SignerAttributesV2)attr;
                    signerAttributes = sa2Prop.getAttributeCertificates();
                    signerRole = sa2Prop.getSignerName();
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_15)) {
                    SignaturePolicyAttribute sigPol = 
                            (SignaturePolicyAttribute)attr;
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_20)) {
                    crlList.add(((ContentTimeStampAttribute)attr).getTimeStamp());
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid2_5_4_58)) {
                    if (null != signerAttributes)
                        throw new ParseException("Found AttributeCertificate but there was " +
                                "a SignerAttributesV2 or SignerAttributes already", 0);
                    LinkedList attrList = new LinkedList();
                    Asn1Collection attrs = attr.getValues();
                    for (int j = 0; j < attrs.size(); j++)
                        attrList.add(
                            (AttributeCertificate)attrs.getElement(j));
                    signerAttributes = (AttributeCertificate[])attrList.toArray(
                            new AttributeCertificate[attrList.size()]);
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_11)) {
                    TaggedObject to = 
                            (TaggedObject)attr.getValues().getElement(0);
                    // Only tag 0 is handled; its content is either a raw sequence, wrapped into an
                    // IssuerAndSerial, or already one. Other tags are only logged.
                    switch (to.getTagNumber()) {
                    case 0:
                        AsnObject elm = to.getExplicit(16);
                        if (elm instanceof Asn1Collection)
                            smimeEncryptionCert = 
                                    new IssuerAndSerial((Asn1Collection)elm);
                        else
                            smimeEncryptionCert = (IssuerAndSerial)elm;
                        break;
                    default:
                        Logger.logDefault("SMIME encrCert: " + to);
                    }
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1)) {
                    SigCreatorProduct sigCrea = (SigCreatorProduct)attr;
                    policyId = sigCrea.getProductName();
                    policyQualifier = sigCrea.getProductVersion();
                }
            }
            // Set only when authenticated attributes exist, and then an empty array rather than
            // null if none matched, unlike the unauthenticated lists below.
            crls = (TimeStampToken2[]) crlList.toArray(
                    new TimeStampToken2[crlList.size()]);
        }
        if (unauthenticatedAttributes != null) {
            LinkedList tsList = new LinkedList(), atsList = new LinkedList();
            byte[] encryptedDigest;
            try {
                // This local copy shadows the field and is handed to each countersignature as its
                // archive timestamp.
                encryptedDigest = this.encryptedDigest.getValue();
            } catch (IOException ex) {
                throw new ParseException("Could not get the encrypted message " +
                        "digest for counter signature: " + ex.getMessage(), 0);
            }
            Attribute attr;
            LinkedList counterSignersList = new LinkedList();
            SignerInfo[] s2;
            for (int i = 0; i < unauthenticatedAttributes.size(); i++) {
                attr = unauthenticatedAttributes.get(i);
                if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_6)) {
                    s2 = ((CounterSignatureAttribute)attr).getCounterSignatures();
                    // each countersignature gets this signature value and signing time
                    for (int j = 0; j < s2.length; j++) {
                        s2[j].setArchiveTimestamp(encryptedDigest, signingTime);
                        counterSignersList.add(s2[j]);
                    }
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_14)) {
                    tsList.add(((SignatureTimeStampAttribute)attr).getTimeStampToken());
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid0_4_0_1733_2_4)) {
                    atsList.add((ArchiveTimeStampV3)attr);
                } else if (attr.getType().matches(ASN1ObjectIdentifier.oid0_4_0_19122_1_5) || attr.getType().matches(ASN1ObjectIdentifier.oid0_4_0_19122_1_4)) {
                    // Either OID fills the same field; if several appear, the last one wins.
                    archiveHashIndex = (HashIndexAttributeV3)attr;
                }
            }
            // Empty lists become null, so callers must test for null rather than for length zero.
            counterSignatures = counterSignersList.isEmpty()? 
                null:
                (SignerInfo[])counterSignersList.toArray(
                    new SignerInfo[counterSignersList.size()]); 
            certificates = tsList.isEmpty()?
                null:
                (TimeStampToken2[])tsList.toArray(new TimeStampToken2[tsList.size()]);
            archiveTimeStamps = atsList.isEmpty()?
                null:
                (ArchiveTimeStampV3[])atsList.toArray(new ArchiveTimeStampV3[atsList.size()]);
        }
    }
    
    private final int getVersion() throws ParseException {
        if (lazyParse) parseFields();
        return version;
    }

    /** Gets issuer and serial number. */
    public IssuerAndSerial getIssuerAndSerialNumber() throws ParseException {
        if (lazyParse) parseFields();
        return issuerAndSerial;
    }

    /** Gets digest algorithm. */
    public AlgorithmIdentifier getDigestAlgorithm() throws ParseException {
        if (lazyParse) parseFields();
        return digestAlgorithm;
    }

    /** Gets authenticated attributes. */
    protected AttributeSet2 getAuthenticatedAttributes() throws ParseException {
        if (lazyParse) parseFields();
        return authenticatedAttributes;
    }

    /**
     * Gets the encrypted hash value (in ASN.1 structure, parsed with 
     * {@link #getEncryptedDigestBytes()}). This might make parsing of all 
     * unparsed objects necessary.
     */
    public ASN1OctetString getEncryptedDigest() throws ParseException {
        if (lazyParse) parseFields();
        return encryptedDigest;
    }
    
    /** Sets the encrypted digest. */
    protected void setEncryptedDigest(ASN1OctetString digest) 
            throws ParseException {
        // Updates the cached field and the element at unauthIndex together, so the encoding
        // carries the new value.
        if (lazyParse) parseFields();
        encryptedDigest = digest;
        content.replaceElement(encryptedDigest, unauthIndex);
    }
    
    /**
     * Gets the encrypted hash value (without ASN.1 encoding).
     * 
     * @return byte[] the bytes of the encrypted hash
     * @throws IOException if ASN.1 parsing of the encrypted message digest fails
     * @throws ParseException if parsing of the signer info fails
     */
    public byte[] getEncryptedDigestBytes() 
            throws java.io.IOException, ParseException {
        return getEncryptedDigest().getValue2();
    }

    /** Gets the algorithm used for encrypting the digest. */
    public AlgorithmIdentifier getDigestEncryptionAlgorithm() throws ParseException {
        if (lazyParse) parseFields();
        return digestEncryptionAlgorithm;
    }

    /** Gets unauthenticated attributes. */
    protected AttributeSet2 getUnauthenticatedAttributes() throws ParseException {
        if (lazyParse) parseFields();
        return unauthenticatedAttributes;
    }

    /** Gets the message digest from authenticated attributes. */
    public byte[] getMessageDigest() throws ParseException {
        if (lazyParse) parseFields();
        return messageDigest;
    }

    /** Gets signing time from authenticated attributes. */
    protected java.util.Date getSigningTime() throws ParseException {
        if (lazyParse) parseFields();
        return signingTime;
    }

    /** Gets textual version of signer location from authenticated attributes. */
    protected String getLocation() throws ParseException {
        if (lazyParse) parseFields();
        return location;
    }

    /** Gets content description from authenticated attributes. */
    protected String getContentDescription() throws ParseException {
        if (lazyParse) parseFields();
        return contentDescription;
    }

    /** Gets content reference from authenticated attributes. */
    protected String getContentReference() throws ParseException {
        if (lazyParse) parseFields();
        return contentReference;
    }

    /** Gets signer role as described in authenticated attributes. */
    public String getSignerRole() throws ParseException {
        if (lazyParse) parseFields();
        return signerRole;
    }
    
    /** Sets the archive timestamp data and its date. */
    private final void setArchiveTimestamp(byte[] stamp, Date ts) {
        // Called on countersignatures from their parent's loadAttributes; stamp is the parent's
        // encrypted digest and ts its signing time, which may be null.
        archiveTimestamp = stamp;
        archiveTimestampDate = ts;
    }
    
    /** Gets ArchiveTimestamp field. */
    protected byte[] getArchiveTimestamp() { 
        return archiveTimestamp;
    }
    
    /** Gets date of <code>ArchiveTimestamp</code> data. */
    protected Date getArchiveTimestampDate() {
        return archiveTimestampDate;
    }

    /** Gets the signature time-stamp tokens from the unauthenticated attributes. */
    public TimeStampToken2[] getCertificates() {
        return certificates;
    }

    /** Gets archive time-stamps V3. */
    public ArchiveTimeStampV3[] getArchiveTimeStamps() {
        return archiveTimeStamps;
    }

    /** Gets hash index table for the ArchiveTimestamp. */
    public HashIndexAttributeV3 getArchiveHashIndex() {
        return archiveHashIndex;
    }

    /**
     * Gets the ATSHashIndexV3 of an archive timestamp V3.
     * 
     * @param index Index of the archive timestamp attribute in this signer info
     * @return HashIndexAttributeV3 or null if there are no archive timestamps
     */
    public HashIndexAttributeV3 getArchiveTimeStampHash(int index) {
        // Returns null only when no archive time-stamps were found; otherwise index must lie
        // inside the array. The hash index is taken from entry 0 of that time-stamp's hash
        // indexes.
        return archiveTimeStamps == null?
            null:
            archiveTimeStamps[index].getTimeStamp().getHashIndexes(0);
    }
      
    /**
     * Validates a single <code>ArchiveTimeStampV3</code> attribute.
     * 
     * <p>You <b>must</b> care for the correct input data; especially
     * <code>null</code> values should be suppressed, because the 
     * calculation relies on the validity of <code>lastArcTsList</code>.
     * 
     * @param index Index of the archive timestamp attribute in this signer info
     * @param hashAlgorithm Object identifier whose encoding is hashed first
     * @param lastArcTsList The archive timestamp list of the previous 
     *                      <code>ArchiveTimeStampCert</code>
     * @return byte[] Hash of data timestamped by this declaration
     */
    public byte[] validateArchiveTimeStampV3(
            int index,
            ASN1ObjectIdentifier hashAlgorithm,
            byte[] lastArcTsList) throws ParseException {
        HashIndexAttributeV3 hashIndex = getArchiveTimeStampHash(index);
        if (null == hashIndex)
            throw new ParseException("Cannot validate the ArchiveTimeStampV3 " +
                    "since it does not contain an ATSHashIndexV3", 0);
        return computeArchiveHash(hashIndex, hashAlgorithm, lastArcTsList);
    }

    public byte[] computeArchiveHash(HashIndexAttributeV3 hashIndex, 
    		ASN1ObjectIdentifier hashAlgorithm, byte[] lastArcTsList) {
        // Feeds one digest in a fixed order: the encoding of hashAlgorithm, a separate digest of
        // lastArcTsList, the encodings of the leading content elements, then the hash index value
        // bytes. Any change to this order changes every hash it yields.
        Digest archiveHash = 
                hashIndex.getHashAlgorithm().newInstance();
        archiveHash.update(hashAlgorithm.getEncoded());
        
        // hash of the previous archive timestamp list
        Digest listHash = archiveHash.newInstance();
        listHash.update(lastArcTsList);
        archiveHash.update(listHash.digest());
    
        // Covers version, issuer and serial, digest algorithm, the optional tagged authenticated
        // set, digest encryption algorithm and encrypted digest: 6 elements with authenticated
        // attributes, 5 without. The unauthenticated set is never included.
        int last = 
                null == authenticatedAttributes? 5: 6;
        
        for (int ndx=0; ndx < last; ndx++) {
            archiveHash.update(content.getElement(ndx).getEncoded());
        }    

        // value of the ATSHashIndexV3
        archiveHash.update(hashIndex.getValueBytes2());
        
        return archiveHash.digest();
    }
    
    /**
     * Adds a signature time-stamp attribute to the unauthenticated
     * attribute set, which is created and appended to the
     * ASN.1 element if missing.
     */
    protected void addCertificate(TimeStampToken2 timeStamp) throws ParseException {
        if (lazyParse) parseFields();
        // A missing unauthenticated set is created and appended as tag 1 after the encrypted
        // digest. The certificates array is not rebuilt here, so getCertificates keeps its earlier
        // value.
        if (null == unauthenticatedAttributes) {
            unauthenticatedAttributes = new AttributeSet2();
            content.addElement(new TaggedObject(unauthenticatedAttributes, 1, true));
        }
        unauthenticatedAttributes.add(new SignatureTimeStampAttribute(timeStamp));
    }
    
    /**
     * Returns the content time-stamp tokens from the authenticated
     * attributes.
     * 
     * @return TimeStampToken2[]
     */
    public TimeStampToken2[] getCrls() {
        return crls;
    }

    /** Checks wheter an <code>ArchiveTimestamp</code> field 
     * is available for the data in this <code>SignerInfo</code>
     * structure. */
    public boolean hasArchiveTimestamp() { return archiveTimestamp != null; }
    
    /** Gets counter signatures from unauthenticated attributes. If there are
     * countersignatures for the countersignatures they will be included in the
     * output array. */
    public SignerInfo[] getCounterSignatures() throws ParseException {
        if (lazyParse) parseFields();
        // Flattens recursively, nested ones first and this signer last. Example: if A is
        // countersigned by B and B by C, B returns [C, B] and A returns [C, B, A]. The result is
        // never empty, since this object is always added.
        LinkedList counters = new LinkedList();
        if (null != counterSignatures)
            for (int i = 0; i < counterSignatures.length; i++)
                counters.addAll(Arrays.asList(
                        counterSignatures[i].getCounterSignatures()));
        counters.add(this);
        return (SignerInfo[])counters.toArray(
                new SignerInfo[counters.size()]);
    }
    
    /**
     * Gets a list of certificate hashes/fingerprints. The 
     * fingerprint of the certificate with the index <code>i</code>
     * should be calculated with the algorithm 
     * <code>certHashAlgorithms[i]</code>.
     * 
     * @return byte[][]
     */
    public byte[][] getCertHashes() throws ParseException {
        if (lazyParse) parseFields();
        return certHashes;
    }
    
    /**
     * Gets the algorithms of the certificate hashes/fingerprints. The 
     * fingerprint of the certificate with the index <code>i</code>
     * is calculated with <code>certHashAlgorithms[i]</code>.
     * 
     * @return ASN1ObjectIdentifier[]
     * @see #getCertHashes()
     */
    public ASN1ObjectIdentifier[] getCertHashAlgorithms() throws ParseException {
        if (lazyParse) parseFields();
        return certHashAlgorithms;
    }
    
    /** 
     * Returns the attribute certificates contained in a signer
     * attributes or attribute certificate attribute of the
     * authenticated attributes. Otherwise, <code>null</code> is returned.
     */
    protected AttributeCertificate[] getSignerAttributes() 
            throws ParseException { 
        if (lazyParse) parseFields();
        return signerAttributes;
    }
    
    /**
     * Gets the <code>Digest</code> for the 
     * <code>digestAlgorithm</code> value.
     * 
     * @return Digest
     */
    public Digest getDigestAlgorithmSpec() throws ParseException {
        if (lazyParse) parseFields();
        return DigestFactory.forOid(digestAlgorithm.getAlgorithm());
    }

    /**
     * The building constructor calls this while content is still being filled, so it counts only
     * the elements added so far.
     */
    public int getElementCount() throws ParseException {
        return content.size();
    }
    
    /**
     * This and the three encoding methods below delegate to content, so output reflects content as
     * it stands, including a replaced encrypted digest or an appended attribute set.
     */
    @Override
    public byte[] getValue() throws java.io.IOException {
        return content.getValue();
    }
    
    @Override
    public void encode(OutputStream out) throws IOException {
        content.encode(out);
    }
    
    @Override
    public long valueLength() {
        return content.valueLength();
    }
    
    @Override
    public long encodedLength() {
        return content.encodedLength();
    }
    
    /** Converts this <code>SignerInfo</code> object to a human readable string. */
    @Override
    public String format3(String indent,
                          boolean withHeaders) throws ParseException {
            
        // Prints the fields in sequence order, with the optional attribute sets only when present;
        // going through the getters triggers a pending reparse first.
        String indent1 = indent + "    ",
               indent2 = indent + "        ";
        StringBuffer text = new StringBuffer();
        if (withHeaders) text.append(indent);
        text.append("{\n");
        text.append(indent1 + "version = " + getVersion() + '\n');
        text.append(indent1 + "issuer and serial number =\n");
        text.append(getIssuerAndSerialNumber().format3(indent1, true) + '\n');
        text.append(indent1 + "digest algorithm =\n");
        text.append(getDigestAlgorithm().format3(indent1, true) + '\n');
        if (getAuthenticatedAttributes() != null) {
            text.append(indent1 + "[authenticated attributes]\n");
            text.append(getAuthenticatedAttributes().format3(indent1, true) + '\n');
        }
        text.append(indent1 + "digest encryption algorithm =\n");
        text.append(getDigestEncryptionAlgorithm().format3(indent1, true) + '\n');
        text.append(indent1 + "encrypted digest =\n");
        text.append(getEncryptedDigest().format3(indent2, true) + '\n');
        if (getUnauthenticatedAttributes() != null) {
            text.append(indent1 + "[unauthenticated attributes]\n");
            text.append(getUnauthenticatedAttributes().format3(indent1, true) + '\n');
        }
        text.append(indent);
        text.append("}");
        return text.toString();
    }
}
