package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

class SignedData extends ContentInfo
implements Signature {
  protected SignedData2 signedData = null;

  /**
   * Create a SignedData contentInfo.
   *
   * @param content The content which must be signed.
   * @param contentType the content type (if different from data).
   */
  public SignedData (byte[] content, ASN1ObjectIdentifier contentType)
  throws ParseException, IOException {
    super (new ASN1ObjectIdentifier (ASN1ObjectIdentifier.oid1_2_840_113549_1_7_2), null);
    if (null == contentType) {
      // With no content type given, plain data is assumed.
      contentType = new ASN1ObjectIdentifier (ASN1ObjectIdentifier.oid1_2_840_113549_1_7_1);
    }
    ContentInfo data = new ContentInfo (contentType,
      (null != content) ? new ASN1OctetString (content) : null);
    AlgorithmIdentifiers empty = new AlgorithmIdentifiers();
    SignedData2 signedData = new SignedData2 (empty, data);
    // The signed data is placed under tag 0 after the content type, and parseSignedData then reads
    // it back through the normal parsing path.
    super.contentSeq.addElement (new TaggedObject (signedData, 0, false));
    parseSignedData();
  }

  /**
   * Constructs the object using an (encoded) input stream.
   *
   * @param stream
   */
  public SignedData(InputStream stream)
  throws IOException, ParseException {
    super(stream);
    parseSignedData();
  }

  /**
   * Constructs the object using an encoded array of bytes.
   * @param buf
   */
  public SignedData (byte[] buf)
  throws IOException, ParseException {
    this (new ByteArrayInputStream (buf));
  }

  public void addCertificate (AbstractCertificate certificate, int flag)
  throws ParseException {
    if (null != certificate) {
      signedData.addCertificate (certificate);
    }
  }

  /**
   * Adds a signer to the signed data.
   *
   * @param signer The signer certificate which contains the signing key
   *   and the issuer name to the serialNumber of the
   *   certificate to identify the signer.
   * @throws ParseException
   */
  public void setDocumentKey (X509Certificate2 signer)
  throws ParseException {
    signedData.putCertificate (signer);
  }

  /**
   * Computes a message digest.
   *
   * @param message The message (input) to digest.
   * @return The digest over the message.
   */
  public byte[] findOcspResponse (byte[] message) {
    return signedData.getOcspResponse (message);
  }

  /**
   * Adds a revocation value to the signed data.
   *
   * @param revocation The revocation value.
   * @param signerIndex The signer.
   */
  public void addTimeStamp(TimeStampToken2 revocation, int signerIndex)
  throws ParseException {
    signedData.addSignerAttribute (revocation, signerIndex);
  }

  public X509Certificate2 getCertificate (int signerIndex)
  throws ParseException {
    return signedData.getSignerCertificate (signerIndex);
  }

  /**
   * Gets the digest of the signer info.
   *
   * @return The digest.
   * @throws ParseException
   */
  public Digest getDigestAlgorithm (int signerIndex) throws ParseException {
    return getSignerInfo (signerIndex).getDigestAlgorithmSpec();
  }

  public ByteSource getSignerInfoAt (int signerIndex)
  throws ParseException {
    return signedData.getExpirationDates (signerIndex);
  }

  /**
   * Gets the signer info.
   *
   * @return The info.
   */
  public SignerInfo getSignerInfo (int signerIndex) throws ParseException {
    return signedData.getSigner (signerIndex);
  }

  /**
   * Gets the number of signers of the signed data package.
   *
   * @return The number of signers of this package (usually 1)
   * @throws ParseException
   */
  public int getSignatureCount() throws ParseException {
    return signedData.getSignerCount();
  }

  public Date getSigningTime (int signerIndex)
  throws ParseException {
    return signedData.getSigner (signerIndex).getSigningTime();
  }

  public String getLocation (int signerIndex)
  throws ParseException {
    return signedData.getSigner (signerIndex).getLocation();
  }

  public String getReason (int signerIndex)
  throws ParseException {
    return signedData.getSigner (signerIndex).getContentDescription();
  }

  public String getContactInfo (int signerIndex)
  throws ParseException {
    return signedData.getSigner (signerIndex).getContentReference();
  }

  /**
   * Gets the signature's bytes.
   *
   * @return The signature bytes.
   */
  public byte[] getSignatureBytes (int signerIndex)
  throws ParseException {
    return signedData.getSigner (signerIndex).getMessageDigest();
  }

  /**
   * Any failure is logged and null is returned instead.
   */
  public String[] getWarnings (int signerIndex) {
    try {
      X509Certificate2 signer = getCertificate (signerIndex);
      Enumeration attributes = getAttributeCertificates (signer, signerIndex);
      return collectCertificates (signer, attributes);
    }
    catch (Exception e) {
      Logger.logException (e);
    }
    return null;
  }

  /**
   * Collects the policies of some X.509 certificate and some attribute
   *   certificates. If all have no policies, null is returned.
   *
   * @param certificate The X.509 certificate.
   * @param attributes The enumeration of the attribute certificates. May be
   *   null.
   * @return The array of the policies (the usage restrictions). null if
   *   all certificates have no usage restrictions.
   */
  static public String[] collectCertificates (X509Certificate2 certificate,
  Enumeration attributes) {
    // The entries from the certificate come first, followed by those from each attribute
    // certificate in enumeration order. Null parts are skipped, so the result is null only if
    // every part is null.
    String[] vector = extractCertificateNames (certificate);
    if (null != attributes) {
      while (attributes.hasMoreElements()) {
        String[] aVector = extractCertificateNames ((AttributeCertificate)
          attributes.nextElement());
        if (null != aVector) {
          if (null == vector) {
            vector = aVector;
          }
          else {
            vector = ByteArrays.concatStrings (vector, aVector);
          }
        }
      }
    }
    return vector;
  }

  /**
   * Extracts policies (usage restrictions, policies) from some certificate.
   *
   * @param certificate The certificate in question.
   * @return The policies contained in the certificate. If none exist, null.
   */
  static public String[] extractCertificateNames (AbstractCertificate certificate) {
    // Returns null only when no restriction text was found and no flag extension reported true.
    // Any collected entry forces a non-null result.
    boolean importantCriticalExtension = false;
    Vector vector = new Vector();
    try {
      CertExtension[] qeAll = certificate.findNonCriticalExtensions (
        new ASN1ObjectIdentifier (ASN1ObjectIdentifier.oid0_2_262_1_10_12_0));
      if (null != qeAll) {
        for (int i = 0; i < qeAll.length; i++) {
          // Each such extension is cast to BooleanCertExtension; any other type throws, the
          // exception is logged, and the values gathered so far are kept.
          importantCriticalExtension |= ((BooleanCertExtension)
            (qeAll[i])).getFlag();
        }
      }
      qeAll = certificate.findNonCriticalExtensions (
        new ASN1ObjectIdentifier (ASN1ObjectIdentifier.oid1_3_36_8_3_4));
      if (null != qeAll) {
        for (int i = 0; i < qeAll.length; i++) {
          vector.add (qeAll[i].toString());
        }
      }
      qeAll = certificate.findExtensions (new ASN1ObjectIdentifier
        (ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_1_3));
      if (null != qeAll) {
        for (int i = 0; i < qeAll.length; i++) {
          // Only QcStatements that yield a monetary amount add an entry.
          MonetaryAmount ms = ((QcStatements)
            (qeAll[i])).getQcStatement();
          if (null != ms) {
            vector.add (ms.toString());
          }
        }
      }
      qeAll = certificate.findNonCriticalExtensions (new ASN1ObjectIdentifier
        (ASN1ObjectIdentifier.oid1_3_36_8_3_8));
      if (null != qeAll) {
        for (int i = 0; i < qeAll.length; i++) {
          vector.add (qeAll[i].toString());
        }
      }
    }
    catch (Exception e) {
      Logger.logException (e);
    }
    if (!vector.isEmpty()) {
      importantCriticalExtension = true;
    }
    if (!importantCriticalExtension) {
      return null;
    }
    return (String[]) vector.toArray (new String[vector.size()]);
  }

  public String getSignerName (int signerIndex)
  throws ParseException {
    return signedData.getSigner (signerIndex).getSignerRole();
  }

  public byte[] getContent() throws IOException {
    return signedData.getContentInfo().getContentBytes();
  }

  /**
   * Converts the content object to an array of bytes (so that the digest
   * may be computed).
   *
   * @return The content object as an array of bytes.
   */
  public byte[] getContentBytes (int signerIndex)
  throws IOException {
    return getContent();
  }

  /**
   * Gets the encoded signed attributes of the signer.
   *
   * @return The encoded signed attributes.
   * @throws IOException
   */
  public byte[] getSignatureValueBytes (int signerIndex)
  throws IOException, ParseException {
    return signedData.getSigner (signerIndex).getEncryptedDigestBytes();
  }

  public byte[] getEncapsulatedContent (int signerIndex)
  throws IOException {
    return getContentBytes (signerIndex);
  }

  public boolean hasContent() {
    return null != signedData.getContentInfo().getContentValue();
  }

  public boolean isTimestamped (int signerIndex) {
    return signedData.getSigner (signerIndex).hasArchiveTimestamp();
  }

  public Date getTimestamp (int signerIndex) throws ParseException {
    return signedData.getSigner (signerIndex).getArchiveTimestampDate();
  }

  public TimeStampToken2[]
  getEvidenceTimeStamps (int signerIndex) {
    return signedData.getSigner (signerIndex).getCertificates();
  }

  public TimeStampToken2[]
  getTimeStampTokens (int signerIndex) {
    return signedData.getSigner (signerIndex).getCrls();
  }

  /**
   * Get the hash index attributes for the Archive Time Stamp (v3) values.
   */
  private final ArchiveTimeStampV3[]
  getHashIndexes (int signerIndex) {
    return signedData.getSigner (signerIndex).getArchiveTimeStamps();
  }

  /**
   * Get the time stamps of the Archive Time Stamp (v3) values.
   *
   * @param signerIndex
   * @return The time stamps in the order of the Archive Time Stamps. If
   *   those do not exist, null is returned.
   */
  public TimeStampToken2[]
  getArchiveTimeStamps (int signerIndex) {
    // Returns null when there are no archive time stamps; the result has one entry per time stamp,
    // in the same order.
    ArchiveTimeStampV3[] atsv3 = getHashIndexes (signerIndex);
    if (null == atsv3) {
      return null;
    }
    TimeStampToken2[] timeStamps = new TimeStampToken2[atsv3.length];
    for (int i = 0; i < atsv3.length; i++) {
      timeStamps[i] = atsv3[i].getTimeStamp();
    }
    return timeStamps;
  }

  /**
   * Validates a hash index. Checks if all unsigned attributes, all CRLs and
   * OCSP responses and all certificates are protected by the hash index in
   * the ATSHashIndexV3, and if every hash of the index belongs to a value
   * present in the SignedData.
   *
   * @param signerNumber
   * @param atsIndex
   * @return true if the hash index matches the SignedData.
   */
  public boolean
  isHashIndexValid (int signerNumber, int atsIndex)
  throws ParseException {
    // The check runs in three stages: unsigned attribute values, then CRLs and OCSP responses,
    // then certificates. It returns false on the first stage that leaves an unmatched hash.
    SignerInfo signer =
      signedData.getSigner (signerNumber);
    HashIndexAttributeV3 atsHashIndexV3Value = signer.getArchiveTimeStampHash
      (atsIndex);
    if (null == atsHashIndexV3Value) {
      throw new ParseException ("Cannot find the ATSHashIndexV3 to validate.", 0);
    }
    // An atsIndex outside the array raises an index exception here, after the hash index was
    // found.
    ArchiveTimeStampV3 atsv3 =
      getHashIndexes (signerNumber)[atsIndex];
    Digest hashAlgorithm =
      atsHashIndexV3Value.getHashAlgorithm().newInstance();

    byte[][] atsAttrs = atsHashIndexV3Value.getUnsignedAttrHashes();
    HashSet attrHashes = new HashSet();
    for (int i = 0; i < atsAttrs.length; i++) {
      attrHashes.add (new BytesKey (atsAttrs[i]));
    }
    // The position of this archive time stamp among the unsigned attributes.
    int arcypos = atsv3.getPosition();

    AttributeSet2 unsignedAttributes =
      signer.getUnauthenticatedAttributes();
    if (null != unsignedAttributes) {
      int attributeCount = unsignedAttributes.size();
      for (int i = 0; i < attributeCount; i++) {
        // The attribute at the archive time stamp's own position is skipped, because the time
        // stamp cannot cover itself.
        if (i == arcypos) {
          continue;
        }
        Attribute attribute = unsignedAttributes.get (i);
        byte[][] atsAttrValues = null;
        // A v3 index hashes each attribute value on its own; the older form hashes the whole
        // encoded attribute.
        if (atsHashIndexV3Value.isV3()) {
          atsAttrValues = attribute.getValueBytes();
        }
        else {
          atsAttrValues = new byte[1][];
          atsAttrValues[0] = attribute.getEncoded();
        }
        for (int j = 0; j < atsAttrValues.length; j++) {
          // The digest object is reused, so it must be reset before each value.
          hashAlgorithm.reset();
          hashAlgorithm.update (atsAttrValues[j]);
          byte[] atsAttrHash = hashAlgorithm.finish();
          // Each matched hash is removed from the set, so what is left afterwards are index
          // entries with no value in the SignedData. Unprotected values only cause a warning,
          // while leftover entries make the check fail.
          if (attrHashes.remove (new BytesKey (atsAttrHash))) {
            Logger.logTrace ("ATSHashIndexV3 protects a certain value of a " +
              "certain unsigned attribute.");
          }
          else {
            Logger.logWarning ("ATSHashIndexV3 does not protect a certain " +
              "value of the unsigned attribute " + attribute);
          }
        }
      }
    }
    if (!attrHashes.isEmpty()) {
      // Log the remaining attrHashes.
      Iterator iterator = attrHashes.iterator();
      for (; iterator.hasNext(); ) {
        BytesKey x = (BytesKey) iterator.next();
        Logger.logError ("ATSHashIndexV3 contains the unsigned attribute " +
          "value hash " + HexUtil.toHex (x.getData()) + " for which the " +
          "unsigned attribute value is missing in the SignedData.");
      }
      return false;
    }
    // All unsigned attribute values have been removed from attrHashes.

    byte[][] atsCrlOcspHashes = atsHashIndexV3Value.getCrlOcspHashes();
    HashSet crlOcspHashes = new HashSet();
    for (int i = 0; i < atsCrlOcspHashes.length; i++) {
      crlOcspHashes.add (new BytesKey (atsCrlOcspHashes[i]));
    }
    AsnObject[] crlList = signedData.getCrls();
    // With no CRLs, any revocation hash in the index leaves the set non-empty, so the check fails.
    if (null != crlList) {
      for (int i = 0; i < crlList.length; i++) {
        hashAlgorithm.reset();
        AsnObject crl = crlList[i];
        hashAlgorithm.update (crl.getEncoded());
        byte[] crlHash = hashAlgorithm.finish();
        if (crlOcspHashes.remove (new BytesKey (crlHash))) {
          Logger.logTrace ("ATSHashIndexV3 protects a piece of revocation " +
            "information.");
        }
        else {
          Logger.logWarning ("ATSHashIndexV3 does not protect the " +
            "revocation information " + crl);
        }
      }
    }

    if (!crlOcspHashes.isEmpty()) {
      // Log the remaining crlOcspHashes.
      Iterator iterator = crlOcspHashes.iterator();
      for (; iterator.hasNext(); ) {
        BytesKey x = (BytesKey) iterator.next();
        Logger.logError ("ATSHashIndexV3 contains the revocation info hash " +
          HexUtil.toHex (x.getData()) + " for which the CRL or OCSP response " +
          "is missing in the SignedData.");
      }
      return false;
    }
    // All CRLs and OCSP responses have been removed from crlOcspHashes.

    byte[][] atsCertHashes = atsHashIndexV3Value.getCertificateHashes();
    HashSet certHashes = new HashSet();
    for (int i = 0; i < atsCertHashes.length; i++) {
      certHashes.add (new BytesKey (atsCertHashes[i]));
    }
    CertificateSet certList = signedData.getCertificates();
    // With no certificates, any certificate hash in the index leaves the set non-empty, so the
    // check fails.
    if (null != certList) {
      int certCount = certList.size();
      for (int i = 0; i < certCount; i++) {
        hashAlgorithm.reset();
        AbstractCertificate cert = certList.getCertificate (i);
        hashAlgorithm.update (cert.getEncoded());
        byte[] certHash = hashAlgorithm.finish();
        if (certHashes.remove (new BytesKey (certHash))) {
          Logger.logTrace ("ATSHashIndexV3 protects the certificate " +
            "issued by " + cert.getIssuer().getDisplayName() + " with SN=" +
            cert.getSerialNumber());
        }
        else {
          Logger.logWarning ("ATSHashIndexV3 does not protect the " +
            "certificate issued by " + cert.getIssuer().getDisplayName() + " with SN=" +
            cert.getSerialNumber());
        }
      }
    }

    if (!certHashes.isEmpty()) {
      // Log the remaining certHashes.
      Iterator iterator = certHashes.iterator();
      for (; iterator.hasNext(); ) {
        BytesKey x = (BytesKey) iterator.next();
        Logger.logError ("ATSHashIndexV3 contains the certificate hash " +
          HexUtil.toHex (x.getData()) + " for which the certificate is " +
          "missing in the SignedData.");
      }
      return false;
    }
    // All certificates have been removed from certHashes.
    return true;
  }

  /**
   * Computes the archive time stamp signing value for an archive time stamp
   * with the index.
   *
   * @param atsIndex The index of the ATS.
   * @param atsHashIndexImpl The complete hash index data.
   * @param signerIndex
   * @return The signing value of the time stamp.
   */
  public byte[] getTimestampBytes (int atsIndex, byte[] atsHashIndexImpl, int signerIndex)
  throws ParseException {
    ContentInfo encapContentInfo = signedData.getContentInfo();
    ASN1ObjectIdentifier contentType = encapContentInfo.getContentType();
    return signedData.getSigner (signerIndex)
      .validateArchiveTimeStampV3 (atsIndex, contentType, atsHashIndexImpl);
  }

  public boolean isCertifiedRevision (int signerIndex) {
    return false;
  }

  /**
   * Checks the type of the content. Must be data otherwise a
   * parse exception is thrown.
   *
   * @throws ParseException
   */
  public void validate() throws ParseException {
    checkContentType (ASN1ObjectIdentifier.oid1_2_840_113549_1_7_1);
  }

  /**
   * Checks the type of the content. Must be a value already determined
   * otherwise a parse exception is thrown.
   *
   * @param oidValue The acceptable content type.
   * @throws ParseException
   */
  protected void checkContentType (byte oidValue[]) throws ParseException {
    // Verify ContentType.
    ASN1ObjectIdentifier contentType =
      signedData.getContentInfo().getContentType();
    // The exception message combines a localized text with the content type that was found.
    if (!contentType.equalsValue (oidValue)) {
      throw new ParseException
        (BilingualStrings.getMessage (90000112)
        + contentType, 0);
    }
  }

  /**
   * Creates a signer info for the signed data and does all neccessary computations.
   * (Initialize).
   *
   * @param pkcs7Compatible If set, signed attributes are created and signed;
   *   otherwise the content itself is signed.
   * @param digest The precalculated digest value. If set, the content of the
   *   signed data must be null.
   * @param alg The digest algorithm id.
   * @param usePss The signature algorithm (pss or not) to use.
   * @param signer The signer certificate.
   * @param signingTime The signing time (if set to null, no encoding).
   * @param attributes The signer attribute certificates, if any.
   * @param vendor The vendor of the signing product.
   * @param versionN The version of the signing product.
   * @return A signer info object which still needs an encrypted digest value.
   * @throws ParseException
   * @throws IOException
   * @see #generate(boolean, byte[], Digest, boolean, X509Certificate2, boolean, Date,
   * AttributeCertificate[], String, boolean, X509Certificate2, String, String)
   */
  public SignerInfo
  generate (boolean pkcs7Compatible, byte[] digest, Digest alg, boolean usePss,
  X509Certificate2 signer, Date signingTime, AttributeCertificate[] attributes,
  String vendor, String versionN)
  throws IOException, ParseException {
    // Delegates with includeSigner set, no comment, no S/MIME capabilities and no trusting
    // certificate.
    return generate (pkcs7Compatible, digest, alg, usePss, signer,
      true, signingTime, attributes, (String) null, false, null, vendor, versionN);
  }

  /**
   * Creates a signer info for the signed data and does all neccessary computations.
   * (Initialize).
   *
   * @param pkcs7Compatible If set, signed attributes are created and signed;
   *   otherwise the content itself is signed.
   * @param digest The precalculated digest value. If set, the content of the
   *   signed data must be null.
   * @param alg The digest algorithm id.
   * @param usePss The signature algorithm (pss or not) to use.
   * @param signer The signer certificate.
   * @param includeSigner Add the signer certificate to the certificates of
   *   the signed data.
   * @param signingTime The signing time (if set to null, no encoding).
   * @param attributes The signer attribute certificates, if any.
   * @param comment Comments explaining what has been signed.
   * @param signSmime Determines if the S/MIME capabilities attribute should be included.
   * @param trustingCertificate A certificate which is referenced in the signed
   *   attributes and added to the certificates of the signed data.
   * @param vendor The vendor of the signing product.
   * @param versionN The version of the signing product.
   * @return A signer info object which still needs an encrypted digest value.
   * @throws ParseException
   * @throws IOException
   */
  public
  SignerInfo generate
  (boolean pkcs7Compatible, byte[] digest, Digest alg, boolean usePss,
  X509Certificate2 signer, boolean includeSigner, Date signingTime,
  AttributeCertificate[] attributes, String comment, boolean signSmime,
  X509Certificate2 trustingCertificate, String vendor, String versionN)
  throws IOException, ParseException {
    // The signer is required, since its issuer, serial and key choose the identifier and the
    // algorithms.
    if (null == signer) {
      throw new IOException ("Subject missing.");
    }
    byte[] content = getContent();
    // A precomputed digest is accepted only for detached content, because embedded content would
    // be digested again and the two could disagree.
    if (null != digest) {
      if (null != content) {
        throw new ParseException ("Do not set messageHash if digested data are " +
          "set.", 0);
      }
    }
    else {
      // Determine message digest, if it has not been provided already.
      digest = SignedData2.computeDigest (alg, content,
        (DigestCache) null);
    }

    // Every call with includeSigner set adds the certificate again, so repeated calls can add it
    // more than once.
    if (includeSigner) {
      // Include the signer certificate.
      signedData.addCertificate (signer);
    }

    IssuerAndSerial signerId = new IssuerAndSerial (
      signer.getIssuer(), signer.getSerialNumber());

    AlgorithmIdentifier digestAlgId = new AlgorithmIdentifier (
      alg.getDigestAlgorithmId(), new AsnNull());
    AlgorithmIdentifiers digestAlgorithms =
      signedData.getDigestAlgorithms();
    boolean digestAlgorithmFound = false;
    // The digest algorithm is added to the SignedData set at most once, however many signers use
    // it.
    for (int i = 0; i < digestAlgorithms.getCount(); i++) {
      AlgorithmIdentifier digestAlgorithm =
        digestAlgorithms.getAlgorithmAt (i);
      if (digestAlgorithm.equals (digestAlgId)) {
        digestAlgorithmFound = true;
        break;
      }
    }
    if (!digestAlgorithmFound) {
      digestAlgorithms.add (digestAlgId);
    }

    // Create signed attributes.
    AttributeSet2 signedAttributes = null;
    byte[] signedAttributeBytes = null;
    // Without PKCS#7 compatibility there are no signed attributes and the content itself is
    // signed.
    if (!pkcs7Compatible) {
      signedAttributeBytes = content;
    }
    else {
      signedAttributes = new AttributeSet2();
      Asn1Collection collection = new Asn1Collection (false); // SET
      collection.addElement (signedData.getContentInfo().getContentType());
      Attribute attribute = new Attribute (
        new ASN1ObjectIdentifier (
          ASN1ObjectIdentifier.oid1_2_840_113549_1_9_3), // content-types
          collection);
      signedAttributes.add (attribute);
      collection = new Asn1Collection (false); // SET
      collection.addElement (new ASN1OctetString (digest));
      attribute = new Attribute (
        new ASN1ObjectIdentifier (
          ASN1ObjectIdentifier.oid1_2_840_113549_1_9_4), // message-digest
          collection);
      signedAttributes.add (attribute);
      if (null != signingTime) {
        collection = new Asn1Collection (false); // SET
        collection.addElement (new AsnTime (signingTime, false));
        attribute = new Attribute (new ASN1ObjectIdentifier (
          ASN1ObjectIdentifier.oid1_2_840_113549_1_9_5), // signing-time
          collection);
        signedAttributes.add (attribute);
      }
      // The signing certificate attribute binds the signer certificate to the signature.
      SigningCertificateV2 signingCertificate =
          new SigningCertificateV2 (new AbstractCertificate[] { signer });
      signedAttributes.add (signingCertificate);
      if (null != attributes && attributes.length > 0) {
        SignerAttributesV2 signerAttributes =
          new SignerAttributesV2 (attributes);
        signedAttributes.add (signerAttributes);
      }
      if (signSmime) {
        // S/MIME capabilities attribute.
        Asn1Collection capabilityOuter = new Asn1Collection (false);
        Asn1Collection capabilityInner = new Asn1Collection (true);
        capabilityOuter.addElement (capabilityInner);
        Asn1Collection algorithmIdentifier = new Asn1Collection (true);
        algorithmIdentifier.addElement (new ASN1ObjectIdentifier (
          ASN1ObjectIdentifier.oid1_2_840_113549_3_7)); // 3des
        capabilityInner.addElement (algorithmIdentifier);
        algorithmIdentifier = new Asn1Collection (true);
        algorithmIdentifier.addElement (new ASN1ObjectIdentifier (
          ASN1ObjectIdentifier.oid1_3_14_3_2_29)); // sha1WithRSASignature
        capabilityInner.addElement (algorithmIdentifier);
        attribute = new Attribute (new ASN1ObjectIdentifier (
          ASN1ObjectIdentifier.oid1_2_840_113549_1_9_15),
          capabilityOuter); // S/MIME-Capabilities
        signedAttributes.add (attribute);
      }
      // The trusting certificate is also added to the certificates, so it can be resolved from the
      // reference.
      if (null != trustingCertificate) {
        // Attribute referencing the trusting certificate by issuer and serial.
        collection = new Asn1Collection (false); // SET
        IssuerAndSerial certId = new IssuerAndSerial (
          trustingCertificate.getIssuer(), trustingCertificate.getSerialNumber());
          // The issuer and serial are wrapped with explicit tag 0.
          collection.addElement (new TaggedObject (certId, 0, true));
          attribute = new Attribute (new ASN1ObjectIdentifier (
            ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_11),
            collection);
          signedAttributes.add (attribute);
          // Also include the certificate itself.
          signedData.addCertificate (trustingCertificate);
      }
      if (null != comment) {
        // An explanation what has been signed.
        collection = new Asn1Collection (false); // SET
        collection.addElement (new AsnBmpString (comment));
        attribute = new Attribute (new ASN1ObjectIdentifier (
          ASN1ObjectIdentifier.oid1_2_840_113549_1_9_20),
          collection);
        signedAttributes.add (attribute);
      }
      // The creator product attribute is written only when both vendor and version are given.
      if (null != vendor && null != versionN) {
        // Attribute "((signer) sigCreatorProduct)".
        // Contains the vendor and version of the entity which made the signature.
        signedAttributes.add (new SigCreatorProduct (vendor, versionN));
      }
      // These encoded bytes are what gets hashed for the signature, so every signed attribute must
      // be added before this point.
      signedAttributeBytes = signedAttributes.getEncoded();
    }

    // Encrypted digest (signature).
    AlgorithmIdentifier signatureAlg = null;
    byte[] signatureEnc = null;
    // A signer with an EC key takes the ECDSA identifier of the digest; otherwise an RSA
    // identifier is used.
    if (null != signer.getEcPublicKey()) {
      signatureEnc = alg.getEcdsaAlgorithmId().getValue();
    }
    else {
      if (alg instanceof Sha1Digest) {
        signatureEnc = ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5; // sha1WithRSAEncryption
      }
      else if (alg instanceof Ripemd160Digest) {
        signatureEnc = ASN1ObjectIdentifier.oid1_2_840_113549_1_1_1; // RSA encryption
      }
      else {
        signatureEnc = ASN1ObjectIdentifier.oid1_2_840_113549_1_1_1; // RSA encryption
      }
    }
    // With PSS the algorithm identifier is always the PSS one carrying the digest algorithm and
    // length, and signatureEnc is ignored.
    if (usePss) {
      int digestLength = alg.getDigestLength();
      RsaSsaPssParams algorithmParams =
        new RsaSsaPssParams (alg.getDigestAlgorithmId(),
        digestLength);
      signatureAlg = new AlgorithmIdentifier (new ASN1ObjectIdentifier (
        ASN1ObjectIdentifier.oid1_2_840_113549_1_1_10), algorithmParams);
    }
    else {
      signatureAlg = new AlgorithmIdentifier (
        new ASN1ObjectIdentifier (signatureEnc), new AsnNull());
    }
    // The encrypted digest starts out empty; attachSignature fills it in later.
    SignerInfo signerInfo = new SignerInfo (1, signerId, digestAlgId,
      signedAttributes, signatureAlg, new ASN1OctetString (new byte[0]),
      null);

    // Digest of the data to be signed.
    byte[] signatureVal;
    // The digest covers the encoded signed attributes when pkcs7Compatible is set, and the raw
    // content otherwise; in the latter case the content may be null if only a digest was supplied.
    signatureVal = SignedData2.computeDigest (alg, signedAttributeBytes,
      (DigestCache) null);
    signerInfo.setSignature (signatureVal);

    return signerInfo;
  }

  /**
   * Adds the signature to the signer info.
   *
   * @param signerInfo The signer info.
   * @param signature The signature bytes. ECDSA signatures given as the two
   *   concatenated numbers are DER encoded (SEQUENCE of two INTEGERs).
   * @param deleteOldSignature If set, the signer info is not added to the
   *   signed data.
   * @throws ParseException
   * @see #generate(boolean, byte[], Digest, boolean, X509Certificate2, Date,
   * AttributeCertificate[], String, String)
   */
  public void attachSignature (SignerInfo signerInfo, byte[] signature,
  boolean deleteOldSignature)
  throws ParseException {
    // ECDSA values must be DER-encoded before they are stored as the encrypted digest.
    signature = adjustSignatureValue (signerInfo, signature);
    signerInfo.setEncryptedDigest (new ASN1OctetString (signature));
    // When deleteOldSignature is set, the signer info gets its signature but is not appended, so
    // the signer count stays the same.
    if (!deleteOldSignature) {
      signedData.addSignerInfo (signerInfo);
    }
    // The content is rebuilt as element 1 of the outer sequence, so the newly attached signer info
    // shows up in getEncoded(); index 0 holds the content type.
    super.contentSeq.replaceElement
      (new TaggedObject (signedData, 0, false), 1);
  }

  /**
   * Creates the DER form of ECDSA signature values (two plain numbers).
   *
   * @param si The signerInfo.
   * @param signature The signature value.
   * @return The adjusted signature value, if it is ECDSA. Otherwise, the
   *   original value.
   * @throws ParseException
   */
  static public byte[] adjustSignatureValue
  (SignerInfo si, byte[] signature)
  throws ParseException {
    ASN1ObjectIdentifier dea = si.getDigestEncryptionAlgorithm().getAlgorithm();
    // Only the listed ECDSA algorithm identifiers are rewritten; any other algorithm returns the
    // signature bytes unchanged.
    if (dea.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_1) ||
        dea.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_3_1) ||
        dea.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_3_2) ||
        dea.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_3_3) ||
        dea.equalsValue (ASN1ObjectIdentifier.oid1_2_840_10045_4_3_4)) {
      // ECDSA values handed in as r followed by s are split at the midpoint; an odd length drops
      // the last byte of s. Example: a 64-byte input gives a 32-byte r and a 32-byte s.
      int halfLength = signature.length / 2;
      byte[] r = new byte[halfLength];
      System.arraycopy (signature, 0, r, 0, halfLength);
      byte[] s = new byte[halfLength];
      System.arraycopy (signature, halfLength, s, 0, halfLength);
      Asn1Collection signatureValue = new Asn1Collection (true);
      // The signum +1 makes each half a non-negative integer, so a leading byte of 0x80 or more
      // does not turn into a negative INTEGER.
      AsnInteger signature1 = new AsnInteger (new BigInteger (+1, r));
      AsnInteger signature2 = new AsnInteger (new BigInteger (+1, s));
      signatureValue.addElement (signature1);
      signatureValue.addElement (signature2);
      // The result is a SEQUENCE of two INTEGERs, so its length is no longer twice the half length
      // and may change with leading zeros.
      signature = signatureValue.getEncoded();
    }
    return signature;
  }

  /**
   * Verifies the digest value of the signed data.
   *
   * @param signerNumber The signer.
   * @param alternativeContent The content to verify when the signed data do
   *   not contain the content.
   * @param digestCache The digests. May be null.
   * @param certificateBytes The certification chain to secure the values.
   * @param verificationTime The moment of time when the validation is happening.
   * @param messageDigestOnly Only the digest must be calculated (and all the
   *   preconditions must still be checked).
   * @return true if the signature was OK, false if it was not OK.
   * @throws IOException
   * @throws ParseException
   * @throws VerificationException
   */
  public boolean
  verifyContent (int signerNumber, byte[] alternativeContent, DigestCache digestCache,
  byte[] certificateBytes, Date verificationTime, boolean messageDigestOnly, Vector messages)
  throws IOException, ParseException, VerificationException {
    return signedData.verifyWithCache (signerNumber, alternativeContent,
      digestCache, certificateBytes, verificationTime, messageDigestOnly, messages);
  }

  /**
   * Verifies the digest (cryptographic value) of the signer.
   *
   * @param signerNumber The signer information index.
   * @param alternativeContent The content to verify when the signed data do
   *   not contain the content.
   * @param verificationTime
   * @param messageDigestOnly Only the digest must be calculated (and all the
   *   preconditions must still be checked).
   * @return true if the signature was OK, false if it was not OK.
   * @throws IOException
   * @throws ParseException
   * @throws VerificationException
   */
  public boolean
  verifySigner (int signerNumber, byte[] alternativeContent, Date verificationTime,
  boolean messageDigestOnly, Vector messages)
  throws IOException, ParseException, VerificationException {
    return signedData.verifySigner (signerNumber, alternativeContent, verificationTime,
      messageDigestOnly, false, messages);
  }

  public boolean
  verifySignature (int signerNumber, Date verificationTime,
  CertChainValidator certChainValidator,
  boolean londonTime, boolean messageDigestOnly, Vector messages)
  throws IOException, ParseException, VerificationException {
    return signedData.verify (signerNumber, verificationTime, londonTime,
      messageDigestOnly, messages);
  }

  /**
   * Initializes the signed data package from the parsed content info.
   *
   * @throws IOException
   * @throws ParseException
   */
  protected void parseSignedData() throws IOException, ParseException {
    // The parsed content must be in place before the content type and the SignedData2 can be read.
    super.parseContent();
    ASN1ObjectIdentifier contentType = super.getContentType();
    // Anything that is not signed data is rejected before the cast below.
    if (!contentType.equalsValue (ASN1ObjectIdentifier.oid1_2_840_113549_1_7_2)) {
      throw new ParseException ("Content type of Signed Data must be " +
        "signed data.", 0);
    }
    signedData = (SignedData2) getParsedContent();
  }

  /**
   * From all certificates of the signed data, extract the X.509 certificates.
   *
   * @return The X.509 certificates from the signed data.
   * @throws ParseException
   * @see #verifySignature(int, Date, CertChainValidator, boolean, boolean, Vector)
   */
  public X509Certificate2[] getCertificates() throws ParseException {
    LinkedList linkedList = new LinkedList();
    CertificateSet certs = signedData.getCertificates();
    if (null != certs) {
      int certsCount = certs.size();
      for (int i = 0; i < certsCount; i++) {
        AbstractCertificate element = certs.getCertificate (i);
        // Attribute certificates are left out; the result may be an empty array but is never null.
        if (element instanceof X509Certificate2) {
          linkedList.add (element);
        }
      }
    }
    return (X509Certificate2[]) linkedList
      .toArray (new X509Certificate2[linkedList.size()]);
  }

  /**
   * Gets the attribute certificates matching a X.509 certificate.
   *
   * @param signer The certificate. Must not be null.
   * @param signerIndex The signer.
   * @return The attributes.
   * @throws ParseException
   */
  public Enumeration getAttributeCertificates
  (X509Certificate2 signer, int signerIndex)
  throws ParseException {
    Vector vector = new Vector();
    CertificateSet certificateSet = signedData.getCertificates();
    if (null != certificateSet) {
      int count = certificateSet.size();
      for (int i = 0; i < count; i++) {
        AbstractCertificate certificate = certificateSet.getCertificate (i);
        if (certificate instanceof AttributeCertificate) {
          AttributeCertificate x = (AttributeCertificate) certificate;
          // An attribute certificate is matched when its getVersion() value equals the signer's
          // serial number.
          if (x.getVersion().equals (signer.getSerialNumber())) {
            vector.addElement (x);
          }
        }
      }
    }
    // The attribute certificates referenced by the signer are appended after the matches from the
    // certificate set, so the same certificate may appear twice.
    AttributeCertificate[] matchingAttributes =
      signedData.getSignerCertificateAttributes (signerIndex);
    int size = (matchingAttributes == null) ? 0 : matchingAttributes.length;
    for (int i = 0; i < size; i++) {
      vector.addElement (matchingAttributes[i]);
    }
    return vector.elements();
  }

  /* -----------------------------------------------------------------------
    Additional accessor methods.
    ----------------------------------------------------------------------- */

  public byte[] getRevisionContent (int index) throws ParseException, IOException {
    return getEncoded();
  }

}
