/*
 * Holds a signed-data structure as an ordered list of ASN.1 elements, either built from digest
 * algorithms and content info or parsed from an existing collection, and verifies its signers
 * against the certificates it carries. Parsing reads fixed positions first, then walks the
 * elements after the content info: tag [0] becomes the certificate set, tag [1] yields revocation
 * entries from which OCSP responses are attached to matching certificates, and the untagged
 * element becomes the signer list. After parsing, each signer is mapped to its certificate by
 * issuer and serial number, and every verification or expiry query looks the certificate up
 * through that map. Encoding and length methods delegate to the same backing collection that
 * addCertificate and addSignerInfo change, so those changes appear in the output.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

class SignedData2 extends AsnObject implements Asn1Marker {

    /**
     * Backing collection in element order: parse reads the version at 0, digest algorithms at 1,
     * content info at 2 and the optional parts from 3 on, and every encode, value and length
     * method reads it as well.
     */
    private Asn1Collection sequence;
    /**
     * Handed to ContentInfo when parsing; the building constructor copies it from the given
     * content info instead.
     */
    private boolean berEncoded;
    private int version;
    private AlgorithmIdentifiers digestAlgorithms;
    private ContentInfo contentInfo;
    /**
     * Null until a tag [0] element is parsed or addCertificate creates one; OCSP matching and
     * signer mapping skip their work while it is null.
     */
    private CertificateSet certificates;
    /**
     * Raw contents of the tag [1] element, kept for getCrls and format; null when the structure
     * has no such element.
     */
    private Asn1Collection crls;
    /**
     * Holds OCSP responses keyed by the encoded certificate they were matched to during parsing;
     * getOcspResponse queries it.
     */
    private OcspResponseStore ocspVerifier = new OcspResponseStore();
    private Asn1Collection signerInfoSequence;
    /**
     * Flat array built by parseSignerInfos; it stays null for a newly built object until
     * addSignerInfo runs, so the index-based accessors need a signer added first.
     */
    private SignerInfo[] signers;
    /**
     * Holds only X509Certificate2 values, because mapCertificatesToSigners filters on that type
     * and putCertificate accepts nothing else; this is why the lookups can cast their result.
     */
    private Hashtable<IssuerAndSerial, AbstractCertificate> certificateMap = new Hashtable<IssuerAndSerial, AbstractCertificate>();


    /**
     * Builds a new structure with version 1 and the four elements in fixed order; the signer
     * collection is also kept in signerInfoSequence so addSignerInfo can append to the element
     * already placed in the sequence.
     */
    protected SignedData2(AlgorithmIdentifiers digestAlgorithms,
            ContentInfo contentInfo) {
        sequence = new Asn1Collection(true);
        version = 1;
        this.digestAlgorithms = digestAlgorithms;
        this.contentInfo = contentInfo;
        this.berEncoded = contentInfo.isBerEncoding();
        signerInfoSequence = new Asn1Collection(false);
        // The version passes through a decimal string into BigInteger, so version 1 is encoded as
        // the integer 1.
        sequence.addElement(new AsnInteger(new BigInteger("" + version)));
        sequence.addElement(this.digestAlgorithms);
        sequence.addElement(this.contentInfo);
        sequence.addElement(signerInfoSequence);
    }

    /**
     * Wraps an already decoded collection; parsing runs at once, so a malformed element makes the
     * constructor throw.
     */
    protected SignedData2(final Asn1Collection sequence,
            final boolean berEncoding) throws ParseException {
        load(sequence, berEncoding);
    }

    private final void load(final Asn1Collection sequence,
            final boolean berEncoding) throws ParseException {
        this.sequence = sequence;
        this.berEncoded = berEncoding;
        parse();
    }

    /**
     * The casts at the three fixed positions need an integer at 0 and collections at 1 and 2; any
     * other shape fails before the optional part is reached.
     */
    protected void parse() throws ParseException {
        version = ((AsnInteger) sequence.getElement(0)).toBigInteger().intValue();
        digestAlgorithms = new AlgorithmIdentifiers((Asn1Collection) sequence.getElement(1));
        contentInfo =
                new ContentInfo((Asn1Collection) sequence.getElement(2), berEncoded);

        // Elements from index 3 on are handled in document order, which matters because OCSP
        // matching below can use only the certificates parsed before it: a tag [1] element that
        // precedes tag [0] finds certificates still null.
        for (int i = 3; i < getSize(); i++) {
            AsnObject asnObject = (AsnObject) sequence.getElement(i);
            if (asnObject instanceof TaggedObject) {
                TaggedObject extCert = (TaggedObject) asnObject;
                // 16 is the universal SEQUENCE tag
                AsnObject content = extCert.getExplicit(16);

                switch (extCert.getTagNumber()) {

                    case 0:
                        // Replace the raw sequence by the parsed certificate set.
                        if (content instanceof CertificateSet) {
                            certificates = (CertificateSet) content;
                        } else {
                            certificates =
                                    new CertificateSet((Asn1Collection) content);
                            // Storing the parsed set back into the tagged element makes the
                            // backing sequence and the certificates field share one object, so
                            // certificates added later with addCertificate are encoded too.
                            extCert.setContent(certificates);
                        }
                        break;
                    // Revocation entries: untagged ones are parsed as CRLs and then dropped with a
                    // warning; tagged ones must carry tag 1 and hold an OID followed by data.
                    case 1:
                        crls = (Asn1Collection) content;
                        for (int j = 0; j < crls.size(); j++) {
                            AsnObject asn1Object = crls.getElement(j);
                            if (asn1Object instanceof TaggedObject) {
                                TaggedObject orit = (TaggedObject) asn1Object;
                                int tagNumber = orit.getTagNumber();
                                if (tagNumber != 1) {
                                    throw new ParseException("revocationInfoChoice has tag "
                                            + tagNumber, 0);
                                } else {
                                    Asn1Collection orits = (Asn1Collection) orit.getExplicit(16);

                                    ASN1ObjectIdentifier oidOcspResponse =
                                            (ASN1ObjectIdentifier) orits.getElement(0);

                                    // One OID is only logged and skipped, the other is parsed as a
                                    // full OCSP response from the second element, and any other
                                    // OID matches neither branch and is passed over without a
                                    // message.
                                    if (oidOcspResponse.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_1)) {
                                        Logger.logWarning("Ignoring OCSP response in SignedData since it has format BasicOCSPResponse.");
                                    } else if (oidOcspResponse.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_16_2)) {
                                        OcspResponse2 ocspResponse =
                                                new OcspResponse2((Asn1Collection) orits.getElement(1));

                                        SingleResponse[] singleResponse = ocspResponse.getSingleResponses();
                                        // A response is used only when it has exactly one single
                                        // response and certificates were already parsed; every
                                        // other case logs a warning and drops it.
                                        if (null == singleResponse) {
                                            Logger.logWarning("Ignoring OCSP response in SignedData since there is no cert status in it: "
                                                    + ocspResponse.toString());
                                        } else if (singleResponse.length != 1) {
                                            Logger.logWarning("Ignoring OCSP response in SignedData since there are "
                                                    + singleResponse.length + " cert status in it: "
                                                    + ocspResponse.toString());
                                        } else if (null == certificates) {
                                            Logger.logWarning("Ignoring OCSP response in SignedData since there are no certificates to assign them to.");
                                        } else {
                                            // Assign the response to the certificate whose serial number
                                            // and issuer name hash match its cert id.
                                            SingleResponse response = singleResponse[0];
                                            // Certificates are checked in set order; the response
                                            // goes to the first one whose serial equals the cert
                                            // id's serial and whose encoded issuer name, digested
                                            // with the cert id's hash algorithm, equals the cert
                                            // id's issuer name hash. With no match the response is
                                            // dropped without a message.
                                            for (int k = 0; k < certificates.size(); k++) {
                                                AbstractCertificate signerCert = certificates.getCertificate(k);

                                                CertId certId = response.getCertId();

                                                if (certId.getSerialNumber().equals(signerCert.getSerialNumber())) {
                                                    Digest hash =
                                                            DigestFactory.forOid(certId.getHashAlgorithm().getAlgorithm());

                                                    try {
                                                        hash.update(signerCert.getIssuer().getEncoded());
                                                    } catch (Exception e) {
                                                        Logger.logWarning("Ignoring OCSP response in SignedData due to issuer name error: "
                                                                + e.getMessage());
                                                    }

                                                    if (ByteArray.equalBytes(hash.digest(),
                                                            certId.getIssuerNameHash())) {
                                                        ocspVerifier.addResponse(signerCert.getEncoded(),
                                                                ocspResponse.getEncoded());
                                                        // Stopping here stores the response for one
                                                        // certificate only.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                final CertificateRevocationList crl =
                                        new CertificateRevocationList((Asn1Collection) asn1Object);
                                Logger.logWarning("Ignoring CRL in SignedData.");
                            }
                        }
                        break;
                    default:
                        // Any tag other than 0 or 1 rejects the whole structure.
                        throw new ParseException("DER decoder cannot parse SignedDataObject", 0);
                }
            } else {
                // An untagged element is taken as the signer collection; if several appear, the
                // last one wins because signers is rebuilt each time.
                signerInfoSequence = (Asn1Collection) asnObject;
                parseSignerInfos();
            }
        }
        // Mapping runs once after the loop so it sees the final certificate set and signer list.
        mapCertificatesToSigners();
    }

    /**
     * Rebuilds signers from signerInfoSequence; entries already held as SignerInfo objects are
     * reused, and raw collections are parsed with the countersignature flag false.
     */
    private final void parseSignerInfos() throws ParseException {
        // Parse top level signers and add all counter signers
        LinkedList list = new LinkedList();
        for (int i = 0; i < signerInfoSequence.size(); i++) {
            boolean countersig = false;
            AsnObject obj = (AsnObject) signerInfoSequence.getElement(i);
            SignerInfo signer =
                    obj instanceof SignerInfo ? (SignerInfo) obj
                            : new SignerInfo((Asn1Collection) signerInfoSequence.getElement(i),
                                    countersig);
            // Only the arrays returned by getCounterSignatures are added, in signer order, so
            // signers is the concatenation of those arrays and every index used by the accessors
            // refers to that order.
            SignerInfo[] counterSignatures = signer.getCounterSignatures();
            list.addAll(Arrays.asList(counterSignatures));
        }
        // An empty signer collection gives a zero-length array, so getSignerCount then returns 0.
        signers = (SignerInfo[]) list.toArray(new SignerInfo[list.size()]);
    }

    /**
     * Replaces the map wholesale, so a certificate put with putCertificate before addSignerInfo is
     * lost and has to be put again afterwards.
     */
    private final void mapCertificatesToSigners() throws ParseException {
        certificateMap =
                new Hashtable<IssuerAndSerial, AbstractCertificate>();
        if (certificates != null) {
            for (int i = 0; i < signers.length; i++) {
                IssuerAndSerial ias = signers[i].getIssuerAndSerialNumber();
                for (int j = 0; j < certificates.size(); j++) {
                    AbstractCertificate signerCert = certificates.getCertificate(j);
                    // Only X509Certificate2 entries qualify; the key is the signer's own
                    // IssuerAndSerial, and when several certificates match, the last one in set
                    // order overwrites the earlier ones.
                    if (signerCert instanceof X509Certificate2
                            && ias.matches(new IssuerAndSerial(signerCert.getIssuer(),
                                    signerCert.getSerialNumber()), true)) {
                        certificateMap.put(ias, signerCert);
                    }
                }
            }
        }
    }

    protected AlgorithmIdentifiers getDigestAlgorithms() {
        return digestAlgorithms;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public CertificateSet getCertificates() {
        return certificates;
    }

    /**
     * Returns a new array of all tag [1] entries, tagged OCSP entries and untagged CRLs alike, in
     * encoded order; null rather than an empty array when no tag [1] element was parsed.
     */
    public AsnObject[] getCrls() {
        if (null == crls) {
            return null;
        }
        AsnObject[] objs = new AsnObject[crls.size()];
        for (int i = 0; i < crls.size(); i++) {
            objs[i] = (AsnObject) crls.getElement(i);
        }
        return objs;
    }

    /**
     * Creates the certificate set on first use and inserts it at index 3, directly after the
     * content info, so it precedes any revocation or signer element in the encoding. The signer
     * map is not refreshed here; it sees the certificate only after addSignerInfo or
     * putCertificate.
     */
    protected void addCertificate(AbstractCertificate certificate) throws ParseException {
        if (null == certificates) {
            certificates = new CertificateSet();
            sequence.insertElement(new TaggedObject(certificates, 0, true), 3);
        }
        certificates.add(certificate);
    }

    /**
     * Looks up by encoded certificate bytes, so only responses matched during parsing can be
     * found.
     */
    public byte[] getOcspResponse(byte[] cert) {
        return ocspVerifier.getOcspResponse(cert);
    }

    /**
     * Hands the time-stamp token to the signer at index, which must be below getSignerCount.
     */
    protected void addSignerAttribute(TimeStampToken2 attribute, int index) throws ParseException {
        signers[index].addCertificate(attribute);
    }

    /**
     * Keys by an IssuerAndSerial built from the certificate itself, so a later lookup with a
     * signer's value finds it only when IssuerAndSerial equality treats the two as equal.
     */
    protected void putCertificate(X509Certificate2 cert) throws ParseException {
        IssuerAndSerial ias =
                new IssuerAndSerial(cert.getIssuer(), cert.getSerialNumber());
        certificateMap.put(ias, cert);
    }

    public SignerInfo getSigner(int index) {
        return signers[index];
    }

    /**
     * Appends to the collection already inside the backing sequence, so the new signer is encoded,
     * then rebuilds the signers array and the certificate map.
     */
    protected void addSignerInfo(SignerInfo signerInfo) throws ParseException {
        signerInfoSequence.addElement(signerInfo);
        parseSignerInfos();
        mapCertificatesToSigners();
    }

    /**
     * On a newly built object this throws NullPointerException until a signer is added, since
     * signers is still null.
     */
    public int getSignerCount() {
        return signers.length;
    }

    /**
     * Finds the certificate that was mapped to the given issuer and serial
     * number.
     * 
     * @param issuerAndSerial
     *            issuer and serial number of the wanted certificate.
     * @return the matching certificate, or null if there is none.
     */
    protected X509Certificate2 findCertificate(final IssuerAndSerial issuerAndSerial) {
        return (X509Certificate2) certificateMap.get(issuerAndSerial);
    }

    /**
     * Same map lookup as findCertificate, keyed by the signer at index; returns null when no
     * certificate was mapped to it.
     */
    public X509Certificate2 getSignerCertificate(final int index) throws ParseException {
        SignerInfo signer = signers[index];

        return (X509Certificate2) certificateMap.get(signer.getIssuerAndSerialNumber());
    }

    protected AttributeCertificate[] getSignerCertificateAttributes(int index)
            throws ParseException {
        return signers[index].getSignerAttributes();
    }

    /**
     * Digests the input data, or uses the given digest when neither input data
     * nor a digest cache is given, and verifies the signer with it.
     */
    @SuppressWarnings("unchecked")
    protected boolean verifyWithCache(int index, byte[] inputData,
            DigestCache digestCache, byte[] digestFromCache, Date date, boolean manipulation, @SuppressWarnings("rawtypes") Vector messages)
            throws IOException, ParseException, VerificationException {
        final Digest digestSpec = signers[index].getDigestAlgorithmSpec();
        byte[] computedDigest = null;

        // With neither data nor cache, digestFromCache is used unchanged as the external content
        // digest; otherwise the digest is computed, and a cache that already holds a digest
        // returns that instead.
        if ((null == inputData) && (null == digestCache)) {
            computedDigest = digestFromCache;
        } else {
            computedDigest =
                    computeDigest(digestSpec, inputData,
                            digestCache);
        }
        // allowMissingContent is fixed to false here, so a signer with authenticated attributes
        // needs content or an external digest.
        return verifySigner(index, computedDigest, date, manipulation,
                false,
                messages);
    }

    /**
     * @param index
     *            of the signer to be checked.
     * @param date
     *            controls key lifetime expiration tests.
     * @param manipulation
     *            passed on to the algorithm date checks.
     * @param allowMissingContent
     *            whether missing content is accepted when authenticated
     *            attributes are present.
     * @param messages
     *            outputs messages about status and error during verification.
     */
    @SuppressWarnings("unchecked")
    public boolean verify(int index, Date date, boolean manipulation, boolean allowMissingContent,
            @SuppressWarnings("rawtypes") Vector messages) throws IOException, ParseException, VerificationException {
        // No external digest is passed, so the digest has to come from the embedded content or an
        // archive time stamp.
        return verifySigner(index, (byte[]) null, date, manipulation,
                allowMissingContent, messages);
    }

    /**
     * @param index
     *            of the signer to be checked.
     * @param digestInputData
     *            digest of external content, or null.
     * @param dateNow
     *            controls key lifetime expiration tests.
     * @param manipulation
     *            passed on to the algorithm date checks.
     * @param allowMissingContent
     *            whether missing content is accepted when authenticated
     *            attributes are present.
     * @param messages
     *            outputs messages about status and error during verification.
     */
    protected boolean verifySigner(final int index, final byte[] digestInputData, final Date dateNow,
            final boolean manipulation, final boolean allowMissingContent, final Vector<StatusMessage> messages)
            throws IOException, ParseException, VerificationException {

        SignerInfo signer = signers[index];

        // A signer whose certificate was never mapped cannot be checked and raises ParseException
        // instead of returning false.
        X509Certificate2 sigCert = findCertificate(signer.getIssuerAndSerialNumber());

        if (null == sigCert) {
            throw new ParseException("Signer's cert missing, verify impossible", 0);
        }

        // Runs before any digest work, so a signing-certificate hash mismatch throws whatever the
        // signature would give.
        checkSigningCertificate(signer, sigCert);

        // An archive time stamp replaces the content as the data that is digested.
        byte[] parsedData =
                (signer.hasArchiveTimestamp() ? signer.getArchiveTimestamp() : getContentInfo().getContentBytes());
        // Embedded data is digested with the signer's digest algorithm; without it the caller's
        // external digest is taken unchanged.
        byte[] contentDigestData = null != parsedData ? computeDigest(signer.getDigestAlgorithmSpec(), parsedData, null) : digestInputData;
        // Embedded content and an external digest exclude each other; this check comes after the
        // embedded data has been digested.
        if ((null != parsedData) && (null != digestInputData)) {
            throw new ParseException("Cannot supply external content for verification if the Content field is not empty.", 0);
        }

        // Both stay null when there are no authenticated attributes, and the algorithm branches
        // then skip the DER attempt and the third attempt.
        byte[] messageDigestDataOfDer = null;
        byte[] messageDigestDataOfByteArrayOutputSteam = null;

        AttributeSet2 attrs = signer.getAuthenticatedAttributes();

        if (null != attrs) {
            // Missing content is tolerated only with allowMissingContent, and then the
            // message-digest comparison below is skipped.
            if ((null == contentDigestData) && !allowMissingContent) {
                throw new ParseException("No content is present. Signature verification impossible.", 0);
            }

            // A mismatch between the signer's messageDigest value and the content digest ends
            // verification with status 6018 and false, without looking at the signature.
            if ((null != contentDigestData)
                    && !ByteArray.equalBytes(signer.getMessageDigest(),
                            contentDigestData)) {
                if (null != messages) {
                    messages.addElement(new StatusMessage(6018));
                }
                return false;
            }

            // The signature covers the authenticated attributes; digest several
            // encodings of them and try each one below.
            contentDigestData =
                    computeDigest(signer.getDigestAlgorithmSpec(),
                            attrs.getValue(),
                            null);

            // Digest of the attributes' full DER encoding, tried first by every algorithm branch.
            messageDigestDataOfDer =
                    computeDigest(signer.getDigestAlgorithmSpec(),
                            attrs.getEncoded(), null);

            // Third variant, the body written by writeBody with flag false, tried last when the
            // first two fail.
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            attrs.writeBody(boas, false);
            messageDigestDataOfByteArrayOutputSteam =
                    computeDigest(signer.getDigestAlgorithmSpec(), boas.toByteArray(), null);
        } else {
            // Without authenticated attributes the content digest is signed directly.
            contentDigestData =
                    (null != contentDigestData)
                            ? contentDigestData
                            : digestInputData;

            // Without attributes the signature can only cover the content digest, so a null digest
            // here throws ParseException.
            if (null == contentDigestData) {
                throw new ParseException("Neither authenticated attributes nor content is present. Verify impossible.",
                        0);
            }
        }

        // Raw signature bytes; each algorithm branch below reads them in its own way.
        final byte[] encryptedDigestData = signer.getEncryptedDigest().getValue();

        boolean verified = false;

        final AlgorithmIdentifier sigAlgo = signer.getDigestEncryptionAlgorithm();
        ASN1ObjectIdentifier sigAlgoOid = sigAlgo.getAlgorithm();
        // Status 51 records the signature algorithm OID.
        if (null != messages) {
            messages.addElement(new StatusMessage(51, sigAlgoOid.toString()));
        }

        int expectedModBitsFlag;
        int expectedOrdBitsFlag;
        TimedAlgorithm padding = null;
        AlgorithmBase signature = null;
        boolean isPss = false;
        // The PSS OID selects an RSA PSS padding record and the list below selects
        // PKCS1v15Algorithm; the two sets do not overlap, so at most one is set, and padding stays
        // null for ECDSA.
        if (sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_10)) {
            isPss = true;
            padding = new RsaPssAlgorithm();
        }
        boolean isMaybePKCS1 =
                sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_1)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_2)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_4)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_1_5)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_11)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_12)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_13)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_14)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_29)
                        || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_3_36_3_3_1_2);
        if (isMaybePKCS1) {
            padding = new PKCS1v15Algorithm();
        }
        // Status 54 names the padding only when one was chosen.
        if (null != padding) {
            if (null != messages) {
                messages.add(new StatusMessage(54, padding.getAlgorithmName()));
            }
        }

        byte[] plainEcDsaSignature = null;
        BigInteger plainEcDsaR;
        BigInteger plainEcDsaS;

        EcParameters plainEcDsaParameters = null;

        if ((sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_1)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_1)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_2)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_3)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_4))) {
            // X9.62 ECDSA: the signature is a DER encoded sequence of r and s.
            Asn1Collection collection =
                    (Asn1Collection) DerDecoder.parseBytes(encryptedDigestData);
            // Expected sizes come from the certificate's EC key; they are reported with status 52
            // and passed to the validity check at the end.
            plainEcDsaParameters = sigCert.getEcPublicKey();
            expectedOrdBitsFlag = plainEcDsaParameters.getOrderBits();
            expectedModBitsFlag =
                    plainEcDsaParameters.getCurve().getOrder().bitLength();

            try {
                ECDSASigner signer2 = new ECDSASigner(plainEcDsaParameters.getCurve());
                signature = signer2;
                // Digest variants are tried in the order DER encoding, then contentDigestData,
                // then writeBody output, and the first success ends the attempts; without
                // attributes only contentDigestData is tried.
                verified = (null == messageDigestDataOfDer) ? false : signer2.verify(collection, messageDigestDataOfDer, plainEcDsaParameters);
                if (!verified) {
                    verified = signer2.verify(collection, contentDigestData, plainEcDsaParameters);
                    if ((null != messageDigestDataOfByteArrayOutputSteam) && !verified) {
                        verified = signer2.verify(collection, messageDigestDataOfByteArrayOutputSteam, plainEcDsaParameters);
                    }
                }
            } catch (Exception e) {
                // Any error, including a malformed r and s sequence, becomes a ParseException
                // rather than a false result.
                throw new ParseException("ECDSA X9.62 verify: " + e.toString(), 0);
            }
        } else if (sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_1)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_2)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_3)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_4)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_5)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_6)) {
            // Plain ECDSA: the signature is r followed by s, each of half its length.
            plainEcDsaSignature = encryptedDigestData;
            plainEcDsaParameters = sigCert.getEcPublicKey();
            expectedOrdBitsFlag = plainEcDsaParameters.getOrderBits();
            expectedModBitsFlag =
                    plainEcDsaParameters.getCurve().getOrder().bitLength();

            // The signature must be exactly orderBits/4 bytes, split into two halves of
            // orderBits/8 read as unsigned: with 256 order bits that is 64 bytes, r from bytes 0
            // to 31 and s from 32 to 63; with 521 bits integer division gives 130 bytes and halves
            // of 65.
            int expectedBytes = expectedOrdBitsFlag / 8;
            if (expectedOrdBitsFlag / 4 == plainEcDsaSignature.length) {
                byte[] lowR = new byte[expectedBytes];
                System.arraycopy(plainEcDsaSignature, 0, lowR, 0, expectedBytes);
                plainEcDsaR = new BigInteger(1, lowR);
                byte[] lowS = new byte[expectedBytes];
                System.arraycopy(plainEcDsaSignature, expectedBytes, lowS, 0, expectedBytes);
                plainEcDsaS = new BigInteger(1, lowS);
            } else {
                // Any other length is rejected, with the signature in hex in the message.
                throw new ParseException("Plain ECDSA signature has wrong length "
                        + HexUtil.toHex(plainEcDsaSignature), 0);
            }

            try {
                ECDSASigner signer2 = new ECDSASigner(plainEcDsaParameters.getCurve());
                signature = signer2;
                // Same three-attempt order as the X9.62 branch, with r and s passed directly.
                verified = (null == messageDigestDataOfDer) ? false : signer2.verify(plainEcDsaR, plainEcDsaS, messageDigestDataOfDer, plainEcDsaParameters);
                if (!verified) {
                    verified = signer2.verify(plainEcDsaR, plainEcDsaS, contentDigestData, plainEcDsaParameters);
                    if ((null != messageDigestDataOfByteArrayOutputSteam) && !verified) {
                        verified = signer2.verify(plainEcDsaR, plainEcDsaS, messageDigestDataOfByteArrayOutputSteam, plainEcDsaParameters);
                    }
                }
            } catch (Exception e) {
                throw new ParseException("ECDSA plain verify: " + e.toString(), 0);
            }
        } else if (isPss
                || (isMaybePKCS1)) {
            // PSS and PKCS1 OIDs both go through the same static RsaPssVerifier.verify; this
            // instance only serves the validity check at the end.
            signature = new RsaPssVerifier();

            Digest rsaMessageDigestDataHasher = signer.getDigestAlgorithmSpec();
            ASN1ObjectIdentifier oid = rsaMessageDigestDataHasher.getDigestAlgorithmId();

            int rsaSaltLen = 0;
            // The salt length is read from the PSS parameters only; for the PKCS1 OIDs it stays 0.
            if (isPss) {
                rsaSaltLen =
                        new RsaSsaPssParams((Asn1Collection) sigAlgo.getParameters(), oid).getSaltLength();
                Logger.logTrace("Validating a RSA PSS signature with hash alg=" + oid + " and salt length="
                        + rsaSaltLen + ".");
            }

            // Modulus and exponent are read as unsigned big-endian bytes.
            final RsaPublicKey rsaVerificationKey =
                    new RsaPublicKey(new BigInteger(1, sigCert.getModulus()),
                            new BigInteger(1, sigCert.getPublicExponent()));
            // Modulus length in bytes times 8, so a 256-byte modulus gives 2048; the order size is
            // set to -1 for RSA.
            int rsaKeyOrderBits = sigCert.getModulusLength() << 3;
            expectedModBitsFlag = rsaKeyOrderBits;
            expectedOrdBitsFlag = -1;

            // Same order as the EC branches: DER attributes, then contentDigestData, then the
            // writeBody variant.
            verified =
                    null == messageDigestDataOfDer ? false
                            : RsaPssVerifier.verify(encryptedDigestData,
                                    messageDigestDataOfDer,
                                    rsaSaltLen,
                                    oid,
                                    rsaVerificationKey);

            if (!verified) {
                verified = RsaPssVerifier.verify(encryptedDigestData,
                        contentDigestData,
                        rsaSaltLen,
                        oid,
                        rsaVerificationKey);
                if ((null != messageDigestDataOfByteArrayOutputSteam) && !verified) {
                    verified = RsaPssVerifier.verify(encryptedDigestData,
                            messageDigestDataOfByteArrayOutputSteam,
                            rsaSaltLen,
                            oid,
                            rsaVerificationKey);
                }
            }
        } else {
            // Any OID outside the listed ECDSA and RSA sets is rejected before status 52 or the
            // validity checks.
            throw new UnsupportedAlgorithmException("Unsupported signature alg: " + signer.getDigestEncryptionAlgorithm(),
                    signer.getDigestEncryptionAlgorithm().toString());

        }

        // Status 52 reports the key size, then 53 or 6019 reports the outcome.
        if (null != messages) {
            messages.addElement(new StatusMessage(52, Integer.toString(expectedModBitsFlag)));
        }
        if (null != messages) {
            messages.addElement(new StatusMessage(verified
                            ? 53
                            : 6019));
        }

        // The signer's signing time, together with dateNow, drives the algorithm validity checks.
        Date signingDate = signer.getSigningTime();

        // The digest algorithm, the padding when present and the signature algorithm with its key
        // sizes are checked whether or not the signature verified; they report through messages,
        // and the return value stays the cryptographic result alone.
        signer.getDigestAlgorithmSpec().checkValidity(dateNow, signingDate, -1, -1, manipulation, messages);
        if (null != padding) {
            padding.checkValidity(dateNow, signingDate, -1, -1, manipulation, messages);
        }
        signature.checkValidity(dateNow, signingDate, expectedModBitsFlag, expectedOrdBitsFlag, manipulation, messages);

        return verified;
    }

    /**
     * When the signer carries signing-certificate hashes, at least one must equal the digest of
     * the encoded certificate under its paired algorithm; a signer without hashes passes
     * unchecked.
     */
    private final void checkSigningCertificate(SignerInfo signer, X509Certificate2 sigCert)
            throws ParseException {
        byte[] sigcert = sigCert.getEncoded();

        byte[][] certIdDigests = signer.getCertHashes();
        boolean found = false;
        if (null != certIdDigests) {
            ASN1ObjectIdentifier[] certIdAlgoOids = signer.getCertHashAlgorithms();
            for (int i = 0; i < certIdDigests.length; i++) {
                // Hashes and algorithms are paired by index, and a missing algorithm for a present
                // hash is an error.
                ASN1ObjectIdentifier certIdAlgoOidTmp = null == certIdAlgoOids ? null : certIdAlgoOids[i];
                if (null == certIdAlgoOidTmp) {
                    throw new ParseException("SigningCertHash!=null but algOid==null", 0);
                }

                Digest certIdDigestAlgorithm = DigestFactory.forOid(certIdAlgoOidTmp);
                certIdDigestAlgorithm.update(sigcert);
                byte[] dst = certIdDigestAlgorithm.digest();
                // The first matching pair ends the search.
                if (ByteArray.equalBytes(certIdDigests[i], dst)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new ParseException("SigningCertHash wrong", 0);
            }
        }
    }

    /**
     * Locks on the cache when one is given, so callers sharing a cache compute and store its
     * digest one at a time; without a cache no lock is taken.
     */
    public static byte[] computeDigest(Digest spec, final byte[] data,
            final DigestCache transferHandler) throws IOException {
        if (null != transferHandler) {
            synchronized (transferHandler) {
                return computeDigestUncached(spec, data, transferHandler);
            }
        }

        return computeDigestUncached(spec, data, transferHandler);
    }

    /**
     * Resets the Digest first so earlier updates on the same instance do not leak into this
     * result.
     */
    private static byte[] computeDigestUncached(final Digest digest, final byte[] data,
            final DigestCache digestCache) throws IOException {
        byte[] returnedDigest = null;
        digest.reset();
        // Given data always wins over the cache, so data or a cache has to be supplied.
        if (data != null) {
            digest.update(data);
        } else {
            byte[] cached = digestCache.getData();
            // A stored digest skips reading the stream and is returned unchanged.
            if (null != cached) {
                return cached;
            }
            digest.updateFromStream(digestCache.getStream());
        }

        returnedDigest = digest.digest();
        // The result is stored even when it came from data, so a later call with null data and the
        // same cache returns it.
        if (null != digestCache) {
            digestCache.setData(returnedDigest);
        }
        return returnedDigest;
    }

    /**
     * Repeats the algorithm dispatch of verifySigner without signature work, only to derive the
     * key sizes getValidUntil needs; here the PSS OID simply joins the RSA list.
     */
    public ByteSource getExpirationDates(final int index) throws ParseException {
        SignerInfo signer = signers[index];
        X509Certificate2 sigCert =
                findCertificate(signer.getIssuerAndSerialNumber());

        if (null == sigCert) {
            throw new ParseException("Signer's cert missing, get sig expiration dates impossible",
                    0);
        }

        ASN1ObjectIdentifier sigAlgoOid = signer.getDigestEncryptionAlgorithm().getAlgorithm();

        AlgorithmBase signature = null;
        int expectedOrdBitsFlag;
        int expectedModBitsFlag;

        if (sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_1)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_1)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_2)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_3)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_4)) {
            // Both ECDSA forms use the same sizes and signer type as in verification.
            EcParameters plainEcDsaParameters = sigCert.getEcPublicKey();
            expectedOrdBitsFlag = plainEcDsaParameters.getOrderBits();
            expectedModBitsFlag =
                    plainEcDsaParameters.getCurve().getOrder().bitLength();

            try {
                signature = new ECDSASigner(plainEcDsaParameters.getCurve());
            } catch (Exception e) {
                throw new ParseException("ECDSA get expiration dates: " + e.toString(), 0);
            }
        } else if (sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_1)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_2)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_3)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_4)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_5)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_6)) {
            EcParameters plainEcDsaParameters = sigCert.getEcPublicKey();
            expectedOrdBitsFlag = plainEcDsaParameters.getOrderBits();
            expectedModBitsFlag =
                    plainEcDsaParameters.getCurve().getOrder().bitLength();

            try {
                signature = new ECDSASigner(plainEcDsaParameters.getCurve());
            } catch (Exception e) {
                throw new ParseException("ECDSA get expiration dates: " + e.toString(), 0);
            }
        } else if (sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_10)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_1)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_2)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_4)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_1_5)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_11)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_12)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_13)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_14)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_29)
                || sigAlgoOid.matches(ASN1ObjectIdentifier.oid1_3_36_3_3_1_2)) {
            signature = new RsaPssVerifier();
            // Same byte-to-bit conversion as in verifySigner.
            expectedModBitsFlag =
                    (sigCert.getModulusLength() << 3);
            expectedOrdBitsFlag = -1;
        } else {

            throw new UnsupportedAlgorithmException("Unsupported signature algorithm in expiration date check: " + signer.getDigestEncryptionAlgorithm(), signer.getDigestEncryptionAlgorithm().toString());
        }
        // Pairs the digest algorithm's expiry with the signature algorithm's limit for these key
        // sizes.
        return new ByteSource(
                signer.getDigestAlgorithmSpec().getExpiryDate(), signature.getValidUntil(expectedModBitsFlag, expectedOrdBitsFlag));
    }

    /**
     * Counts every element of the backing sequence, optional tagged ones included, which is why
     * parse loops up to it.
     */
    protected int getSize() throws ParseException {
        return sequence.size();
    }

    /**
     * These four delegate to the backing sequence, so edits through addCertificate and
     * addSignerInfo are reflected.
     */
    @Override
    public byte[] getValue() throws IOException {
        return sequence.getValue();
    }

    @Override
    public void encode(OutputStream outputStream) throws IOException {
        sequence.encode(outputStream);
    }

    @Override
    public long valueLength() {
        return sequence.valueLength();
    }

    @Override
    public long encodedLength() {
        return sequence.encodedLength();
    }

    @Override
    public String format3(String s, boolean serializePrefix) throws ParseException {
        // Delegates with serializeLongs set to true.
        return format(s, serializePrefix, true);
    }

    /**
     * serialize decides whether the opening line gets the prefix; nested parts are indented four
     * more spaces, and optional parts are printed only when present.
     */
    public String format(String linePrefix, boolean serialize, boolean serializeLongs)
            throws ParseException {
        String oneIndentLevelMore = linePrefix + "    ";

        StringBuffer signedDataStringBuffer = new StringBuffer();
        if (serialize) {
            signedDataStringBuffer.append(linePrefix);
        }

        signedDataStringBuffer.append("{\n");
        signedDataStringBuffer.append(oneIndentLevelMore + "version = " + version + '\n');

        signedDataStringBuffer.append(oneIndentLevelMore + "digest algorithm identifiers =\n");
        signedDataStringBuffer.append(getDigestAlgorithms().format3(oneIndentLevelMore, true) + '\n');

        signedDataStringBuffer.append(oneIndentLevelMore + "content info =\n");
        signedDataStringBuffer.append(getContentInfo().formatContent(oneIndentLevelMore, true, serializeLongs)
                + '\n');

        if (null != getCertificates()) {
            signedDataStringBuffer.append(oneIndentLevelMore + "[extended certificates and certificates]\n");
            signedDataStringBuffer.append(getCertificates().format3(oneIndentLevelMore, true) + '\n');
        }

        if (null != crls) {
            signedDataStringBuffer.append(oneIndentLevelMore + "[revocation infos]\n");
            signedDataStringBuffer.append(crls.format3(oneIndentLevelMore, true) + '\n');
        }

        signedDataStringBuffer.append(oneIndentLevelMore + "signer infos =\n");
        // Walks the flattened signers array, so what is printed follows the order built by
        // parseSignerInfos.
        for (int i = 0; i < signers.length; i++) {
            SignerInfo signer = signers[i];
            if (!signers[i].hasArchiveTimestamp()) { // skip archive time stamp signers.
                signedDataStringBuffer.append(signer.format3(oneIndentLevelMore, true) + '\n');
            }
        }

        signedDataStringBuffer.append(linePrefix);
        signedDataStringBuffer.append("}");
        return signedDataStringBuffer.toString();
    }
}
