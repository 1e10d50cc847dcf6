package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps everything needed from a signature dictionary of a PDF document. There should be one per
 * signature dictionary.
 */
class PdfSignature
{
    private byte[] contents;
    private int offset1;
    private int length1;
    private int offset2;
    private int length2;
    private byte[] signedData;
    private SignedData container;
    private X509Certificate2[] certificates;

    private OcspResponseStore ocspStore = new OcspResponseStore();

    private PdfDictionary dictionary;

    private byte[] signatureValue;
    private byte[] certificateBytes;
    private byte[] timestampToken;
    private Date signingDate;
    private String subFilter;
    private int signatureIndex;
    private boolean complete;

    /**
     * Constructor.
     *
     * @param contents the raw bytes contained in the signature dictionary
     * @param offset1 offset in the raw bytes of the first range
     * @param length1 length of the first range
     * @param offset2 offset in the raw bytes of the second range
     * @param length2 length of the second range
     * @param signedData the document data covered by the signature
     * @param container the actual content of the signature
     * @param signatureValue the encoded value of the signature (typically a DER
     *            encoded ASN1OctetString or a PKCS#7 SignedData)
     * @param certificateBytes the signer's certificate or null
     *            (only used if the sub-filter is "adbe.x509.rsa_sha1")
     * @param certificates certificates found in a DSS's PdfDictionary
     * @param ocspResponses OCSP responses found in a DSS's PdfDictionary
     * @param signatureIndex the number of the signature dictionary
     * @param signingDate the signing date
     * @param subFilter the sub-filter of the signature; if null or empty,
     *            "adbe.pkcs7.detached" is used
     * @param dictionary the whole signature dictionary
     * @param complete true if the signature is complete
     * @throws ParseException if something goes wrong while parsing the signature
     */
    public PdfSignature(byte[] contents, int offset1, int length1, int offset2, int length2, byte[] signedData,
            SignedData container, byte[] signatureValue, byte[] certificateBytes, X509Certificate2[] certificates,
            OcspResponse2[] ocspResponses, int signatureIndex, Date signingDate, String subFilter,
            PdfDictionary dictionary, boolean complete) throws ParseException
    {
        this.contents = contents;
        this.offset1 = offset1;
        this.length1 = length1;
        this.offset2 = offset2;
        this.length2 = length2;
        this.signedData = signedData;

        this.certificateBytes = certificateBytes;
        this.container = container;
        this.signingDate = signingDate;
        this.signatureIndex = signatureIndex;
        this.signatureValue = signatureValue;
        this.dictionary = dictionary;
        this.complete = complete;

        // An empty sub-filter is treated like a missing one, so every later string comparison can
        // rely on subFilter never being null.
        if (subFilter != null && subFilter.length() >= 1)
            this.subFilter = subFilter;
        else
            this.subFilter = "adbe.pkcs7.detached";

        // Only a PAdES timestamp keeps the raw value as its token; isTimestamp() depends on
        // timestampToken staying null for every other sub-filter.
        if (this.subFilter.equals("ETSI.RFC3161"))
            timestampToken = this.signatureValue;

        // The merged array puts the container's own certificates first and the DSS certificates
        // after them; with both inputs null or empty it is a zero-length array, never null.
        X509Certificate2[] existingCertificates = container.getCertificates();
        int existingCertificatesCount = existingCertificates == null ? 0 : existingCertificates.length;
        int inputCertificatesCount = certificates == null ? 0 : certificates.length;
        this.certificates = new X509Certificate2[existingCertificatesCount + inputCertificatesCount];
        if (null != existingCertificates)
            System.arraycopy(existingCertificates, 0, this.certificates, 0, existingCertificatesCount);
        if (null != certificates)
            System.arraycopy(certificates, 0, this.certificates, existingCertificatesCount, inputCertificatesCount);

        // An OCSP response is kept only when it holds exactly one cert status; responses with none
        // or with several are logged and dropped.
        if (ocspResponses != null)
        for (OcspResponse2 ocspParsed : ocspResponses)
        {
            SingleResponse[] check = ocspParsed.getSingleResponses();
            if (null == check)
                Logger.logWarning("Ignoring OCSP response from PDF's Document Security Store since there is no cert status in it: "
                        + ocspParsed.toString());
            else if (check.length != 1)
                Logger.logWarning("Ignoring OCSP response from PDF's Document Security Store since there are "
                        + check.length + " cert status in it: " + ocspParsed.toString());
            else
            {
                SingleResponse singleCheck = check[0];

                // The response is attached to the first certificate whose serial number and issuer
                // name hash match; the break stops it being stored twice.
                for (X509Certificate2 cert : this.certificates)
                {
                    CertId certId = singleCheck.getCertId();
                    // Cheap serial number comparison first, so the digest below is computed only
                    // for certificates that can match.
                    if (!certId.getSerialNumber().equals(cert.getSerialNumber()))
                        continue;

                    // The digest algorithm is taken from the CertId itself, so the hash is
                    // comparable with the issuer name hash whatever algorithm the responder used.
                    Digest msgDigest = DigestFactory.forOid(certId.getHashAlgorithm().getAlgorithm());
                    try
                    {
                        msgDigest.update(cert.getIssuer().getEncoded());
                    }
                    catch (Exception e)
                    {
                        // Execution carries on after this warning, so the hash below is then
                        // computed over whatever was fed into the digest so far.
                        Logger.logWarning("Ignoring OCSP response from PDF's Document Security Store due to issuer name error: "
                                + e.getMessage());
                    }

                    byte[] computeHash = msgDigest.digest();
                    byte[] certhash = certId.getIssuerNameHash();
                    if (ByteArray.equalBytes(computeHash, certhash))
                    {
                        Logger.logTrace("Assigned OCSP responses from PDF's DSS to the certificate of "
                                + cert.getSubjectName().getDisplayName());
                        // The store is keyed by the certificate's encoding, which is also
                        // the key findOcspResponse looks up.
                        ocspStore.addResponse(cert.getEncoded(), ocspParsed.getEncoded());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Retrieves the data over which the signature was calculated.
     *
     * @return the data over which the signature was calculated, or null for
     *         sub-filter adbe.x509.rsa_sha1
     * @throws IOException if the signed content cannot be retrieved
     * @throws ParseException if no SignedData object is built
     */
    public byte[] getSignedContent() throws IOException, ParseException
    {
        // The adbe.x509.rsa_sha1 sub-filter is handled without a CMS container, so every container
        // accessor below short-circuits for it.
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            return null;

        return container.getSignatureValueBytes(0);
    }

    /**
     * Gets the CMS signed data.
     *
     * @return the CMS signed data
     */
    public byte[] getContents()
    {
        return contents;
    }

    /**
     * Gets the covered document data.
     *
     * @return document data covered by this signature
     */
    public byte[] getSignedData()
    {
        return signedData;
    }

    /**
     * Gets the length of the first range.
     *
     * @return length of the first range
     */
    public int getLength1()
    {
        return length1;
    }

    /**
     * Gets the offset of the second range.
     *
     * @return offset of the second range
     */
    public int getOffset2()
    {
        return offset2;
    }

    /**
     * Gets the signed data object.
     *
     * @return signed data object
     */
    public SignedData getContainer()
    {
        return container;
    }

    /**
     * Gets the string of a named entry in the signature dictionary.
     *
     * @param name the name of the desired entry (e.g. Name, Reason)
     * @return the value, null if the entry is missing, or the error message if it cannot be read
     */
    public String getDictionaryString(String name)
    {
        try
        {
            // Any failure other than a missing entry comes back as the exception message.
            PdfIndirectObject2 result = dictionary.get(name);
            if (result instanceof SignableContent)
            {
                return ((SignableContent) result).getText();
            }
            else
                return null == result ? null : result.toString();
        }
        catch (Exception ex)
        {
            return ex.getMessage();
        }
    }
    
    /**
     * Gets the existence of a named entry in the signature dictionary.
     * 
     * @param name the name of the desired entry (e.g. Name, Reason)
     * @return true if the entry exists
     */
    public boolean hasDictionaryEntry(String name)
    {
        return dictionary.has(name);
    }

    /**
     * Gets the signing date of the signature.
     * 
     * @return the signing date or null
     */
    public Date getSigningDate()
    {
        return signingDate;
    }

    /**
     * Gets the signer information.
     *
     * @return the signer information
     * @throws ParseException when the SignerInfo block cannot be parsed
     */
    public SignerInfo getSignatureObject() throws ParseException
    {
        return container.getSignerInfo(0);
    }

    /**
     * Gets the signer certificate.
     *
     * @return the signer certificate
     * @throws ParseException if the signer certificate cannot be fetched or if it
     *             cannot be parsed
     */
    public X509Certificate2 getSignerCertificate() throws ParseException
    {
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
        {
            try
            {
                // For adbe.x509.rsa_sha1 the signer certificate comes from certificateBytes rather
                // than from the container.
                return new X509Certificate2(certificateBytes);
            }
            catch (IOException ex)
            {
                throw new ParseException("PDF.getSignersCert: " + ex, 0);
            }
        }

        return container.getCertificate(0);
    }

    /**
     * Gets the signer's name.
     * 
     * @return the signer's name or null (for sub-filter adbe.x509.rsa_sha1)
     * @throws ParseException on decoding errors
     */
    public String getSignerName() throws ParseException
    {
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            return null;

        return container.getSignerName(0);
    }

    /**
     * Gets the contact info of this signature's container: the signed document's file name.
     * 
     * @return the document file name according to the signer or null (for sub-filter
     *         adbe.x509.rsa_sha1)
     * @throws ParseException on decoding errors
     */
    public String getSignerLocation() throws ParseException
    {
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            return null;

        return container.getContactInfo(0);
    }

    /**
     * Gets the subject names of the signer certificate's trust path.
     *
     * @return the names of the certificates in the signer's certificate chain
     */
    public String[] getSubjectNames()
    {
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
        {
            try
            {
                return SignedData.collectCertificates(new X509Certificate2(certificateBytes), null);
            }
            catch (Exception ex)
            {
                // Failures are only logged here; callers receive null instead of an exception.
                Logger.logException(ex);
                return null;
            }
        }
        else
            return container.getWarnings(0);
    }

    /**
     * Gets the reason for signing.
     * 
     * @return the reason for signing or null (for sub-filter adbe.x509.rsa_sha1)
     * @throws ParseException when the record's signed attributes cannot be processed
     */
    public String getSignerReason() throws ParseException
    {
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            return null;
        return container.getReason(0);
    }

    /**
     * Gets the signed attributes in the SignerInfos object.
     *
     * @return the signed attributes or null (for sub-filter adbe.x509.rsa_sha1)
     */
    public TimeStampToken2[] getSignedAttributes()
    {
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            return null;

        return container.getEvidenceTimeStamps(0);
    }

    /**
     * Gets the unsigned attributes in the SignerInfos object.
     *
     * @return the unsigned attributes or null (for sub-filter adbe.x509.rsa_sha1)
     */
    public TimeStampToken2[] getUnsignedAttributes()
    {
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            return null;

        return container.getTimeStampTokens(0);
    }

    /**
     * Searches for an OCSP response. First searches in the responses taken from the
     * PDF's DSS, then in the signature container.
     *
     * @param request identifies the requested certificate
     * @return the OCSP response, or null if no response was found
     */
    public byte[] findOcspResponse(byte[] request)
    {
        // Responses from the DSS take precedence; the container is consulted only when the store
        // has nothing for this request.
        byte[] response = ocspStore.getOcspResponse(request);
        if (null != response)
            return response;
        return container.findOcspResponse(request);
    }

    /**
     * Gets the enumeration of chain certificates for a certificate.
     * 
     * @param cert a certificate
     * @return the certificates, empty for sub-filter adbe.x509.rsa_sha1
     * @throws ParseException the container is not accessible
     */
    public Enumeration getCertificateChain(X509Certificate2 cert) throws ParseException
    {
        // An empty enumeration, not null, so callers can iterate without a check.
        if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            return new Vector().elements();

        return container.getAttributeCertificates(cert, 0);
    }

    /**
     * Gets a list of certificates found in the DSS's PDF dictionary or in the
     * signature container or both.
     *
     * @return a list of X509Certificates objects
     * @throws ParseException if there is an error parsing the encoded certificates
     */
    public X509Certificate2[] getCertificates() throws ParseException
    {
        return certificates;
    }

    /**
     * Gets the signature digest, i.e. the digest that is embedded in the signature.
     *
     * @return the signature value
     * @throws ParseException if there is an error parsing the signature
     */
    public Digest getSignatureDigest() throws ParseException
    {
        try
        {
            // Each sub-filter derives the digest from a different place: the signer info, the
            // timestamp's message imprint, or the decrypted raw RSA value.
            if (getSubFilter().equals("adbe.pkcs7.detached")
                    || getSubFilter().equals("ETSI.CAdES.detached"))
                return getSignatureObject().getDigestAlgorithmSpec();
            else if (getSubFilter().equals("ETSI.RFC3161")) // PAdES timestamp
                return DigestFactory
                    .forOid(new TimeStampToken(new ByteArrayInputStream(timestampToken)).getMessageImprintAlgorithm().getAlgorithm());
            else if (getSubFilter().equals("adbe.pkcs7.sha1"))
                return getSignatureObject().getDigestAlgorithmSpec();
            else if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            {
                // The signature value must be a DER octet string; anything else is reported
                // together with the dictionary number and the sub-filter.
                X509Certificate2 cert = new X509Certificate2(certificateBytes);
    
                AsnObject asnValue;
                try
                {
                    asnValue = DerDecoder.parseBytes(signatureValue);
                }
                catch (Exception ex)
                {
                    throw new ParseException("Signature in signature dictionary with number " + signatureIndex
                            + " using subfilter " + getSubFilter() + " is not DER encoded: " + ex.getMessage(), 0);
                }
                if (!(asnValue instanceof ASN1OctetString))
                    throw new ParseException("DER encoded signature in signature dictionary with number " + signatureIndex
                            + " using subfilter " + getSubFilter() + " is not an octet string but "
                            + asnValue.getClass().getName(), 0);
                byte[] sigBytes = ((ASN1OctetString) asnValue).getValue();
                // raw RSA: sigBytes ^ publicExponent mod modulus yields the padded hash
                byte[] decrypted = new BigInteger(1, sigBytes).modPow(new BigInteger(1, cert.getPublicExponent()),
                        new BigInteger(1, cert.getModulus())).toByteArray();
                // The padding parse extracts the hash embedded in the decrypted block, and the
                // digest is created from that hash.
                return DigestFactory.forOid(PkcsPadding.parsePaddedHash(decrypted, true, null).getAlgorithmId());
            }
            else
                throw new ParseException("Signature in signature dictionary with number " + signatureIndex
                        + " uses unknown subfilter " + getSubFilter() + ".", 0);
        }
        catch (IOException ex)
        {
            Logger.logException(ex);
            throw new ParseException("IOException in verify: " + ex, 0);
        }
    }

    /**
     * Gets the sub-filter of the signature.
     * 
     * @return the sub-filter of the signature (never null) eg. adbe.pkcs7.detached
     */
    public String getSubFilter()
    {
        return subFilter;
    }

    /**
     * Returns the signature dictionary.
     * @return the signature dictionary
     */
    public PdfDictionary getDictionary()
    {
        return dictionary;
    }
    
    public String toString()
    {
        if (container != null)
            return container.toString();
        return "PDF signature";
    }
    
    public boolean isComplete()
    {
        return complete;
    }

    /**
     * Verifies the signature against a hash of the signed PDF document ranges.
     *
     * @param sigTime the time to verify at
     * @param certValidator the validator for the certificate chain
     * @param local passed on to the verification of the container
     * @param crls the list of CRLs to use for verification
     * @return <code>true</code>, if the document hash was succesfully verified
     * @throws ParseException if the signature is somehow invalid
     * @throws VerificationException if verification cannot be initiated
     */
    public boolean verify(Date sigTime, CertChainValidator certValidator, boolean local, Vector crls) throws ParseException, VerificationException
    {
        try
        {
            boolean ok = false;
            int signer = 0;
            if (getSubFilter().equals("adbe.pkcs7.detached")
                || getSubFilter().equals("ETSI.CAdES.detached"))
            {
                // Detached signatures are checked by the container directly against the bytes of
                // both document ranges.
                ok = container.verifyContent(signer, signedData, (DigestCache) null, (byte[]) null, sigTime, local, crls);
            }
            else if (getSubFilter().equals("ETSI.RFC3161")) // PAdES timestamp
            {
                TimeStampToken tst = new TimeStampToken(new ByteArrayInputStream(timestampToken));
                Digest msgDigest = DigestFactory.forOid(tst.getMessageImprintAlgorithm().getAlgorithm());
                msgDigest.update(signedData);
                // The document hash is computed with the imprint's own algorithm before it is
                // compared; 60L is passed through to the token verification unchanged.
                ok = tst.verify(null, msgDigest.digest(), sigTime, certValidator, null, null, null,
                        crls, 60L, true, local);
            }
            else if (getSubFilter().equals("adbe.pkcs7.sha1"))
            {
                // For adbe.pkcs7.sha1 the container's content must equal the SHA-1 of the ranges,
                // and the CMS signature must also verify; both results are combined with &=.
                Sha1Digest ms = new Sha1Digest();
                ms.update(signedData);
                ok = ByteArray.equalBytes(ms.digest(), container.getContent());
                ok &= container.verifySignature(signer, sigTime, certValidator, local, false, crls);
            }
            else if (getSubFilter().equals("adbe.x509.rsa_sha1"))
            {
                X509Certificate2 signersCert = new X509Certificate2(certificateBytes);
                // The container for this sub-filter is filled in first with the certificate and a
                // signer info built from the raw signature, so it can be verified like any CMS
                // signature.
                container.addCertificate(signersCert, signer);
                container.setDocumentKey(signersCert);
    
                AsnObject asnValue;
                try
                {
                    asnValue = DerDecoder.parseBytes(signatureValue);
                }
                catch (Exception ex)
                {
                    throw new ParseException("Signature in signature dictionary with number " + signatureIndex
                            + " using subfilter " + getSubFilter() + " is not DER encoded: " + ex.getMessage(), 0);
                }
                if (!(asnValue instanceof ASN1OctetString))
                    throw new ParseException("DER encoded signature in signature dictionary with number " + signatureIndex
                            + " using subfilter " + getSubFilter() + " is not an octet string but "
                            + asnValue.getClass().getName(), 0);
                byte[] sigBytes = ((ASN1OctetString) asnValue).getValue();
                // This parses signatureValue a second time inside getSignatureDigest().
                Digest digest = getSignatureDigest();
    
                SignerInfo vSignerInfo = container.generate(true, null, digest, false, signersCert, null, null,
                        null, null);
                container.attachSignature(vSignerInfo, sigBytes, false);
                ok = container.verifySignature(signer, sigTime, certValidator, local, false, crls);
            }
            else
                throw new ParseException("Signature in signature dictionary with number " + signatureIndex
                        + " uses unknown subfilter " + getSubFilter() + ".", 0);
            return ok;
        }
        catch (IOException ex)
        {
            Logger.logException(ex);
            throw new ParseException("IOException in verify: " + ex, 0);
        }
    }

    /**
     * Tells whether this is a timestamp.
     *
     * @return true if the signature is a PAdES timestamp
     */
    public boolean isTimestamp()
    {
        return null != timestampToken;
    }

    /**
     * Gets the revision information of the signature.
     *
     * @return the revision information
     * @throws ParseException on signerinfo/signedattribute problems
     */
    public ByteSource getRevisionInfo() throws ParseException
    {
        return container.getSignerInfoAt(0);
    }
}
