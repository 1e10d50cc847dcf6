/*
 * Parses a DER certificate, optionally wrapped behind a container OID, into subject, key and
 * extension fields. Serial number, issuer, validity, outer signature algorithm, digest and
 * signature bytes go into the inherited AbstractCertificate fields. RSA keys are split into
 * modulus and exponent, and EC keys become EcParameters. buildTbsCertificate and toSequence
 * rebuild the DER structure from these fields, both for encode and for getTbsBytes, which hashes
 * the TBS part with the digest chosen during parsing. The remaining methods derive display strings
 * and flags from subject, issuer and extensions.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Represents an X509 certificate.
 */
class X509Certificate2 extends AbstractCertificate implements Describable {

    /**
     * Holds the key bytes from the subject public key bit string. buildTbsCertificate overwrites
     * it with bytes re-encoded from the parsed key.
     */
    private byte[] publicKeyBytes;

    /**
     * After parsing, either modulus and publicExponent are set, or ecPublicKey is set for the EC
     * key algorithm; never both.
     */
    private byte[] modulus;

    private byte[] publicExponent;

    private EcParameters ecPublicKey;

    /**
     * Algorithm from the TBS part, kept apart from the superclass's outer signatureAlgorithm; each
     * is written back to its own place on encoding.
     */
    private ASN1ObjectIdentifier signatureAlgorithm2;

    /**
     * Whether the TBS signature algorithm identifier carries a parameters field.
     */
    private boolean hasNullParams;

    /**
     * RSA-PSS parameters from the TBS algorithm identifier. Their hash OID seeds the outer PSS
     * parameters during parsing.
     */
    private RsaSsaPssParams pssParams2;

    private ASN1ObjectIdentifier publicKeyAlgorithm;

    /**
     * Optional parameters element of the key algorithm identifier, kept as parsed so it is written
     * back as it was.
     */
    private AsnObject publicKeyParams = null;

    private X500Name subjectName;

    private TaggedObject issuerUniqueId;

    private TaggedObject subjectUniqueId;

    /**
     * Kept in certificate order; findExtensions, buildTbsCertificate and format3 all walk this
     * list.
     */
    private Vector<CertExtension> extensions;

    /**
     * The path length.
     */
    private Integer pathLength;

    /**
     * Create an X509 certificate from raw data to be found in its binary (DER encoded) form in a byte array.
     * 
     * @param data
     *            the DER coded X509 certificate
     * @throws ParseException
     * @throws IOException
     */
    public X509Certificate2(byte[] data) throws ParseException, IOException {
        // Delegates to the stream constructor, which reads one DER object from the array.
        this(new ByteArrayInputStream(data));
    }

    /**
     * Create an X509 certificate from raw data to be found in its binary (DER encoded) form in an input stream.
     * 
     * @param in
     *            the DER coded X509 certificate.
     * @throws ParseException
     * @throws IOException
     */
    public X509Certificate2(InputStream in) throws ParseException, IOException {
        // A null stream fails here with an IOException, before the decoder is reached.
        if (null == in) {
            throw new IOException("Cannot parse certificate data: No data provided.");
        }
        // One top-level object is read, and it must be a collection or parsing stops.
        AsnObject obj = DerDecoder.readObject(in);
        if (!(obj instanceof Asn1Collection)) {
            throw new ParseException("Invalid X509Cert class: " + (obj == null ? "<null obj>" : obj.getClass().getName()), 0);
        }
        Asn1Collection cert = (Asn1Collection) obj;
        parseCertificate(cert);
    }

    /**
     * Create an X509 certificate from raw data that had already been parsed into a Java object tree.
     * 
     * @param cert
     *            the DER coded X509 certificate
     * @throws ParseException
     */
    public X509Certificate2(Asn1Collection cert) throws ParseException {
        parseCertificate(cert);
    }

    /**
     * Parses a X509 certificate from a Java Object tree.
     * 
     * @param cert
     *            the DER coded X509 certificate
     * @throws ParseException
     */
    protected synchronized void parseCertificate(Asn1Collection cert) throws ParseException {
        // Every field is overwritten in place. Both this method and buildTbsCertificate are
        // synchronized on the object, so a rebuild cannot interleave with a parse.
        if (null == cert) {
            throw new ParseException("cert is null", 0);
        }
        int i = 0;
        AsnObject objId = cert.getElement(i);
        // When element 0 is one of the listed container OIDs, element 1 replaces cert. i stays 0,
        // so the TBS part is then read from element 0 of that inner collection.
        if (objId instanceof ASN1ObjectIdentifier) {
            ASN1ObjectIdentifier s = (ASN1ObjectIdentifier) objId;
            // certificate wrapped in a container: the certificate follows the OID
            if (s.matches(ASN1ObjectIdentifier.oid2_5_4_36) ||
                    s.matches(ASN1ObjectIdentifier.oid2_5_4_37) ||
                    s.matches(ASN1ObjectIdentifier.adminCardContainer)) {
                AsnObject obj = cert.getElement(i + 1);
                cert = (Asn1Collection) obj;
            }
        }
        Asn1Collection tbs = (Asn1Collection) cert.getElement(i);
        int j = 0;
        // version = first tag 0
        AsnObject obj = tbs.getElement(j);
        // An explicit version arrives as tagged object 0 and is kept in serialValue. When absent,
        // the value is 0 and j stays on the serial number. format3 prints serialValue plus one, so
        // an encoded 2 shows as version 3.
        if (obj instanceof TaggedObject) {
            TaggedObject e2 = (TaggedObject) obj;
            AsnInteger version = (AsnInteger) e2.getImplicit();
            super.serialValue = version.toBigInteger();
            ++j;
        } else {
            byte[] nullBytes = { 0 };
            super.serialValue = new BigInteger(nullBytes);
        }
        // serialNumber
        AsnInteger ski = (AsnInteger) tbs.getElement(j++);
        super.serialNumber = ski.toBigInteger();
        // signatureAlgorithm
        Asn1Collection t2 = (Asn1Collection) tbs.getElement(j++);
        AlgorithmIdentifier algId = new AlgorithmIdentifier(t2);
        this.signatureAlgorithm2 = algId.getAlgorithm();
        // Records whether the identifier has a parameters element, so buildTbsCertificate can emit
        // an AsnNull in its place when no PSS parameters exist.
        hasNullParams = algId.size() > 1;
        if (this.signatureAlgorithm2.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_10)) {
            // The TBS PSS parameters are parsed with no hash OID supplied; the outer identifier
            // later reuses the hash taken from them.
            pssParams2 = new RsaSsaPssParams((Asn1Collection) algId.getParameters(), (ASN1ObjectIdentifier) null);
        }
        // issuer
        Asn1Collection subjTag = (Asn1Collection) tbs.getElement(j++);
        super.issuer = new X500Name(subjTag);
        // validity - 2 times
        Asn1Collection validityTag = (Asn1Collection) tbs.getElement(j++);
        super.notBeforeTime = (AsnTime) validityTag.getElement(0);
        super.notAfterTime = (AsnTime) validityTag.getElement(1);
        // subject
        Asn1Collection t1 = (Asn1Collection) tbs.getElement(j++);
        this.subjectName = new X500Name(t1);
        // subjectPublicKeyInfo
        Asn1Collection keyInfo = (Asn1Collection) tbs.getElement(j++);
        // Element 0 of the key info is the algorithm identifier; element 1 is the key bit string.
        Asn1Collection e31 = (Asn1Collection) keyInfo.getElement(0);
        publicKeyAlgorithm = (ASN1ObjectIdentifier) e31.getElement(0);
        // An identifier holding only the OID leaves publicKeyParams null, and then no parameters
        // are written back.
        if (e31.size() == 1) {
            this.publicKeyParams = null;
        } else {
            this.publicKeyParams = e31.getElement(1);
        }
        AsnBitString se12 = (AsnBitString) keyInfo.getElement(1);
        publicKeyBytes = se12.getBytes();
        // Only the EC key OID takes this branch. Every other key algorithm is decoded as an RSA
        // sequence of modulus and exponent.
        if (publicKeyAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_10045_2_1)) {
            // EC Parameter
            EllipticCurve curve = EllipticCurve.parse(publicKeyParams);

            try {
                // Any exception while building the EC key, runtime ones included, is reported as a
                // ParseException carrying its text.
                ecPublicKey = new EcParameters(curve, publicKeyBytes);
            } catch (Exception e) {
                throw new ParseException("Invalid EC pub key: " + e, 0);
            }
        } else {
            // RSA Parameter
            ByteArrayInputStream is = new ByteArrayInputStream(publicKeyBytes);
            try {
                // The bit string content is itself DER: a collection whose element 0 is the
                // modulus and element 1 the exponent.
                obj = DerDecoder.readObject(is);
                if (!(obj instanceof Asn1Collection)) {
                    throw new ParseException("Invalid pubKey in cert class: " + obj.getClass().getName(), 0);
                }
                Asn1Collection pubKeySeq = (Asn1Collection) obj;
                is.close();
                AsnInteger asnModulus = (AsnInteger) pubKeySeq.getElement(0);
                modulus = asnModulus.getValue();
                AsnInteger asnExponent = (AsnInteger) pubKeySeq.getElement(1);
                publicExponent = asnExponent.getValue();
                // An exponent equal to 1 is rejected with error offset 1; any other exponent value
                // is accepted.
                if (asnExponent.toBigInteger().equals(BigInteger.valueOf(1))) {
                    //unsafe cert
                    throw new ParseException("Public exponent is 1. Cerificate is unsafe.", 1);
                }
            } catch (IOException ex) {
                throw new ParseException("pub key in cert: " + ex.getMessage(), 0);
            }
        }
        // further optional fields
        extensions = new Vector<CertExtension>();
        // Index 7 is the position after version, serial number, signature, issuer, validity,
        // subject and key info. Tags 1 and 2 are kept as they are, and tag 3 holds the extension
        // list.
        for (i = 7; i < tbs.size(); i++) {
            TaggedObject to = (TaggedObject) tbs.getElement(i);
            switch (to.getTagNumber()) {
            case 1:
                issuerUniqueId = to;
                break;
            case 2:
                subjectUniqueId = to;
                break;
            case 3:
                Asn1Collection secsverExtension = (Asn1Collection) to.getImplicit();
                for (j = 0; j < secsverExtension.size(); j++) {
                    Asn1Collection ext = (Asn1Collection) secsverExtension.getElement(j);
                    try {
                        CertExtension ce = CertExtension.parse(ext);
                        extensions.add(ce);
                    } catch (IOException ex) {
                        // A failing extension aborts the whole certificate, with the TBS index i
                        // as the error offset.
                        throw new ParseException("Cannot parse certificate extension: " + " " + ex.getMessage(), i);
                    }
                }
                break;
            default:
                // An unknown tag here makes the certificate unparseable; it is not skipped.
                throw new ParseException("Found tagged object with tag " + to.getTagNumber() + " in TBSCertificate.", i);
            }
        }

        // signatureAlgorithm
        AlgorithmIdentifier algId2 = new AlgorithmIdentifier((Asn1Collection) cert.getElement(1));

        // The outer algorithm picks the digest in hashAlgorithm, which getTbsBytes uses. present
        // records a parameters element, as hasNullParams does for the TBS copy.
        super.signatureAlgorithm = algId2.getAlgorithm();
        super.present = algId2.size() > 1;
        // Outer PSS parameters need TBS ones. The hash OID from the TBS parameters is passed into
        // the outer parse, and the digest comes from DigestFactory for the resulting hash OID.
        if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_10)) {
            // id-RSASSA-PSS
            if (null == pssParams2) {
                throw new ParseException("Found RSA-PSS parameters in the signature algorithm of the certificate but not in TBSCertificate.", 0);
            }
            ASN1ObjectIdentifier oid = pssParams2.getHashAlgorithm();
            super.pssParams = new RsaSsaPssParams((Asn1Collection) algId2.getParameters(), oid);
            super.hashAlgorithm = DigestFactory.forOid(super.pssParams.getHashAlgorithm());
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5)) {
            // oid1_2_840_113549_1_1_5 = RSA mit SHA-1 Verschlüsselung.
            super.hashAlgorithm = new Sha1Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_11)) {
            // oid1_2_840_113549_1_1_11 = RSA mit SHA-256 Verschlüsselung.
            super.hashAlgorithm = new Sha256Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_12)) {
            // oid1_2_840_113549_1_1_12 = RSA mit SHA-384 Verschlüsselung.
            super.hashAlgorithm = new Sha384Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_13)) {
            // oid1_2_840_113549_1_1_13 = RSA mit SHA-512 Verschlüsselung.
            super.hashAlgorithm = new Sha512Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_14)) {
            // oid1_2_840_113549_1_1_14 = RSA mit SHA-224 Verschlüsselung.
            super.hashAlgorithm = new Sha224Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_3_36_3_3_1_2)) {
            // oid1_3_36_3_3_1_2 = RSA mit RIPEMD-160 Verschlüsselung.
            super.hashAlgorithm = new Ripemd160Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_4)) {
            // oid1_2_840_113549_1_1_4 = RSA mit MD5 Verschlüsselung.
            super.hashAlgorithm = new MD5Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_2)) {
            super.hashAlgorithm = new Md4Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_29)) {
            super.hashAlgorithm = new OiwSha1Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_1)) {
            // ECDSA_SIG_ALGID_Sha1
            super.hashAlgorithm = new Sha1Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_1)) {
            // ECDSA_SIG_ALGID_Sha224
            super.hashAlgorithm = new Sha224Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_2)) {
            // ECDSA_SIG_ALGID_Sha256
            super.hashAlgorithm = new Sha256Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_3)) {
            // ECDSA_SIG_ALGID_Sha384
            super.hashAlgorithm = new Sha384Digest();
        } else if (super.signatureAlgorithm.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_4)) {
            // ECDSA_SIG_ALGID_Sha512
            super.hashAlgorithm = new Sha512Digest();
        } else {
            // Any algorithm not matched above fails parsing. Supporting another one means adding a
            // branch that sets hashAlgorithm.
            throw new ParseException("Unknown hash algorithm used by this certificate: " + algId2.toString(), 0);
        }

        // signatureValue
        AsnBitString sig = (AsnBitString) cert.getElement(2);
        // Element 2 of the outer collection is the signature bit string; toSequence writes these
        // bytes back.
        super.signatureBytes = sig.getBytes();

    }

    /**
     * Return the SubjectName this Cert is valid for.
     * 
     * @return Subjects X500Name
     */
    public X500Name getSubjectName() {
        return subjectName;
    }

    /**
     * Get the public key.
     * 
     * @return The public key as a byte array.
     */
    public byte[] getPublicKeyBytes() {

        return publicKeyBytes;
    }

    /**
     * Get the modulus.
     * 
     * @return The modulus as a byte array.
     */
    public byte[] getModulus() {

        return modulus;
    }

    /**
     * Get the modulus length in bytes, not counting a leading zero byte.
     * 
     * @return The modulus length.
     */
    public int getModulusLength() {

        // Counts bytes, not bits. A 257-byte modulus starting with a zero byte reports 256, and
        // null or empty gives 0.
        if(null == modulus || modulus.length < 1) {
            return 0;
        }
        if(modulus[0] == 0) {
            return modulus.length -1;
        }
        return modulus.length;
    
    }

    /**
     * Get the public exponent.
     * 
     * @return The exponent as a byte array.
     */
    public byte[] getPublicExponent() {

        return publicExponent;
    }

    /**
     * EC public key
     * 
     * @return the EC public key, or null for an RSA key
     */
    public EcParameters getEcPublicKey() {
        return ecPublicKey;
    }

    /**
     * Find the extensions with the given OID.
     * 
     * @param oid
     *            the extension OID
     * @return the extensions
     */
    @Override
    public CertExtension[] findExtensions(ASN1ObjectIdentifier oid) {
        LinkedList<CertExtension> list = new LinkedList<CertExtension>();

        // Matches by OID equality and keeps certificate order, so repeated extensions are all
        // returned.
        for (CertExtension ext : extensions) {
            if (ext.getOid().equals(oid)) {
                list.add(ext);
            }
        }
        // An empty result comes back as null, not as an empty array, so callers test for null.
        return list.isEmpty() ? null : (CertExtension[]) list.toArray(new CertExtension[list.size()]);

    }

    /**
     * Find the extensions with the given OID.
     * 
     * @param oid
     *            the extension OID
     * @return the extensions
     */
    @Override
    public CertExtension[] findNonCriticalExtensions(ASN1ObjectIdentifier oid) {
        // No criticality testing
        return findExtensions(oid);
    }

    /**
     * Checks whether the subject name of this certificate contains a pseudonym.
     * 
     * @return
     */
    public boolean hasPseudonym() {
        // A pseudonym attribute in the subject marks a pseudonym. Otherwise the common name is
        // checked for ":PN".
        if (subjectName.getPseudonym() != null) {
            return true;
        }
        // indexOf finds ":PN" at any position in the common name, not only at its end.
        String name = getSubjectName().getCommonName();
        if (name != null) {
            return name.indexOf(":PN") >= 0;
        } else {
            return false;
        }
    }

    /**
     * Build the complete certificate structure.
     * 
     * @throws IOException
     */
    @Override
    protected Asn1Collection toSequence() throws IOException {
        // top level element is a sequence of 3
        Asn1Collection cert = new Asn1Collection(true);

        // The TBS part is built first; this also fills signatureAlgorithm2 and refreshes
        // publicKeyBytes.
        cert.addElement(buildTbsCertificate());

        // signatureAlgorithm
        Asn1Collection algSeq = new Asn1Collection(true);
        cert.addElement(algSeq);
        if (null == signatureAlgorithm) {
            // With no outer algorithm set, it is derived from hashAlgorithm: the DSA identifier
            // for an EC key, otherwise the signature identifier. It is stored, so later calls
            // reuse it.
            signatureAlgorithm = (getEcPublicKey() != null) ? super.hashAlgorithm.getDsaAlgorithmId() : super.hashAlgorithm.getSignatureAlgorithmId();
        }
        algSeq.addElement(signatureAlgorithm);
        // Add the RSA-PSS parameters if present.
        if (null != super.pssParams) {
            algSeq.addElement(super.pssParams);
        } else if (super.present) {
            // An AsnNull is written only when the parsed outer identifier had a parameters
            // element, so a re-encoded certificate keeps that element.
            algSeq.addElement(new AsnNull());
        }

        // signatureValue
        byte[] prefixedSig = new byte[super.signatureBytes.length + 1];
        // A zero byte goes before the signature bytes, so a 256-byte signature becomes a 257-byte
        // array in the bit string; the public key is treated the same way in buildTbsCertificate.
        System.arraycopy(super.signatureBytes, 0, prefixedSig, 1, super.signatureBytes.length);
        AsnBitString sig = new AsnBitString(prefixedSig);
        cert.addElement(sig);

        return cert;
    }

    /**
     * Write this object to an output stream in it's DER encoded binary representation.
     * 
     * @param out
     *            the (binary) output stream 
     * @throws IOException
     */
    @Override
    public void encode(OutputStream out) throws IOException {
        // Signature bytes must be present, because toSequence copies them into the signature bit
        // string.
        if (null == super.signatureBytes) {
            throw new IOException("The signature has to be set before calling getEncoded.");
        }
        Asn1Collection all = toSequence();
        all.encode(out);
    }

    /**
     * Build the TBS part of the certificate.
     * 
     * @throws IOException
     */
    private final synchronized Asn1Collection buildTbsCertificate() throws IOException {
        // Serial number, issuer, subject, both validity times and a key are required. The key is
        // either an EC key or both modulus and exponent.
        if (null == super.serialNumber || null == super.issuer || null == subjectName || null == super.notAfterTime || null == super.notBeforeTime || (null == publicExponent || null == modulus) && null == ecPublicKey) {
            throw new IOException("getTbsCert params");
        }

        Asn1Collection all = new Asn1Collection(true);

        // version
        if (super.serialValue.intValue() != 0) {
            // Written only for a non-zero value, matching the parse, where an absent version
            // yields 0.
            TaggedObject to = new TaggedObject(new AsnInteger(super.serialValue), 0, false);
            all.addElement(to);
        }
        // serialNumber
        all.addElement(new AsnInteger(super.serialNumber));
        // signatureAlgorithm
        Asn1Collection algSeq = new Asn1Collection(true);
        all.addElement(algSeq);
        if (null == signatureAlgorithm2) {
            // Same derivation as for the outer algorithm. The result is stored, so the TBS
            // identifier stays the same across later calls.
            signatureAlgorithm2 = (getEcPublicKey() != null) ? super.hashAlgorithm.getDsaAlgorithmId() : super.hashAlgorithm.getSignatureAlgorithmId();
        }
        algSeq.addElement(signatureAlgorithm2);
        // Add parameter for new signature algorithms.
        if (null != pssParams2) {
            algSeq.addElement(pssParams2);
        } else if (hasNullParams) {
            algSeq.addElement(new AsnNull());
        }
        // issuer
        all.addElement(super.issuer);
        // validity - 2 times
        Asn1Collection dateSeq = new Asn1Collection(true);
        all.addElement(dateSeq);
        dateSeq.addElement(super.notBeforeTime);
        dateSeq.addElement(super.notAfterTime);
        // subject
        all.addElement(subjectName);
        // subjectPublicKeyInfo
        Asn1Collection keyInfo = new Asn1Collection(true);
        all.addElement(keyInfo);
        Asn1Collection algoSeq = new Asn1Collection(true);
        keyInfo.addElement(algoSeq);
        algoSeq.addElement(publicKeyAlgorithm);
        if (this.publicKeyParams != null) {
            algoSeq.addElement(this.publicKeyParams);
        }
        // Key bytes are regenerated from the parsed key rather than reused, and the field is
        // updated to match what gets encoded.
        if (null != ecPublicKey) {
            this.publicKeyBytes = ecPublicKey.getEncoded();
        } else {
            Asn1Collection pubKeySeq = new Asn1Collection(true);
            pubKeySeq.addElement(new AsnInteger(modulus));
            pubKeySeq.addElement(new AsnInteger(publicExponent));
            this.publicKeyBytes = pubKeySeq.getEncoded();
        }
        
        byte[] prefixedPubKey = new byte[publicKeyBytes.length + 1];
        System.arraycopy(publicKeyBytes, 0, prefixedPubKey, 1, publicKeyBytes.length);
        AsnBitString bitString = new AsnBitString(prefixedPubKey);
        keyInfo.addElement(bitString);
        // further optional fields
        if (null != issuerUniqueId) {
            all.addElement(issuerUniqueId);
        }
        if (subjectUniqueId != null) {
            all.addElement(subjectUniqueId);
        }
        // With no extensions, the tagged container 3 is left out; otherwise every extension is
        // added in list order.
        if (extensions.size() > 0) {
            Asn1Collection extSeq = new Asn1Collection(true);
            TaggedObject extCont = new TaggedObject(extSeq, 3, false);
            all.addElement(extCont);
            for (int j = 0; j < extensions.size(); j++) {
                extSeq.addElement((CertExtension) extensions.elementAt(j));
            }
        }

        return all;
    }

    /**
     * Hash of the encoded TBS part of the certificate.
     * 
     * @return the hash value
     * @throws IOException
     */
    @Override
    public byte[] getTbsBytes() throws IOException {
        // Returns the digest of the TBS encoding, not the encoding itself, computed with a digest
        // obtained from the algorithm chosen while parsing.
        Asn1Collection all = buildTbsCertificate();
        byte[] rv = all.getEncoded();
        Digest h2 = super.hashAlgorithm.newInstance();
        h2.update(rv);
        byte[] hash = h2.digest();
        return hash;
    }

    @Override
    public String format3(String prefix, boolean firstLine) throws ParseException {

        String prefix0 = prefix + "    ";
        String prefix1 = prefix0 + "    ";
        String prefix2 = prefix1 + "    ";
        String prefix3 = prefix2 + "    ";
        String prefix4 = prefix3 + "    ";
        String prefix5 = prefix4 + "    ";
        StringBuffer b = new StringBuffer();
        if (firstLine) {
            b.append(prefix);
        }
        b.append("{\n");
        b.append(prefix0 + "tbsCertificate = \n");
        b.append(prefix0 + "{\n");
        // The version is stored zero-based, so it is printed plus one.
        b.append(prefix1 + "version = " + (super.serialValue.intValue() + 1) + '\n');
        b.append(prefix1 + "serialNumber = " + super.serialNumber.toString(10) + '\n');
        b.append(prefix1 + "signatureAlgorithm = " + signatureAlgorithm2.toString() + '\n');
        b.append(prefix1 + "issuer = \n");
        b.append(super.issuer.format3(prefix1, true) + "\n");
        b.append(prefix1 + "valid not before = " + super.notBeforeTime.toString() + '\n');
        b.append(prefix1 + "valid not after = " + super.notAfterTime.toString() + '\n');
        b.append(prefix1 + "subject = \n");
        b.append(subjectName.format3(prefix1, true) + "\n");
        b.append(prefix1 + "subjectPublicKeyInfo = \n");
        b.append(prefix1 + "{\n");
        b.append(prefix2 + "algorithm = " + publicKeyAlgorithm.toString() + '\n');
        b.append(prefix2 + "subject public key =\n");
        b.append(prefix2 + "{\n");
        // EC keys show curve and point. Other keys show modulus and exponent in hex, wrapped at
        // the prefix5 indent.
        if (ecPublicKey != null) {
            b.append(prefix3 + " curve = " + ecPublicKey.getCurve() + '\n');
            b.append(prefix3 + " point = " + ecPublicKey);
        } else {
            b.append(prefix3 + "modulus=");
            appendHex(modulus, b, prefix5, false);
            b.append('\n' + prefix3 + "public exponent =");
            appendHex(publicExponent, b, prefix5, false);
        }
        b.append('\n' + prefix2 + "}\n");
        b.append(prefix1 + "}\n");
        b.append(prefix1 + "extensions = \n");
        b.append(prefix1 + "{\n");
        // Each extension is printed as its OID, then its own format3 text, in certificate order.
        Enumeration<CertExtension> e = extensions.elements();
        while (e.hasMoreElements()) {
            CertExtension ext = (CertExtension) e.nextElement();
            b.append(ext.getOid().format3(prefix2, true));
            b.append(" = ");
            b.append(ext.format3(prefix2, false) + '\n');
        }
        b.append(prefix1 + "}\n");
        b.append(prefix0 + "}\n");
        b.append(prefix0 + "signatureAlgorithm = " + super.signatureAlgorithm.toString() + '\n');
        b.append(prefix0 + "signatureValue =");
        appendHex(super.signatureBytes, b, prefix4, false);
        b.append("\n" + prefix + "}");
        return b.toString();
    }

    /**
     * Get an array of all names found in the CommonName and the subject alternative names.
     * 
     * @return
     */
    public String[] getSubjectAlternativeNames() {
        // The common name is always the first entry and is added even when it is null.
        LinkedList<String> list = new LinkedList<String>();
        // Include common name
        // the first name (index 0) is the CN
        list.add(getSubjectName().getCommonName());
        // The other names come from every extension with this OID, each cast to ProfessionInfo2
        // and read through getProfessions.
        CertExtension[] ext = findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_17));

        if (null != ext) {
            for (int i = 0; i < ext.length; i++) {
                String[] names = ((ProfessionInfo2) ext[i]).getProfessions();
                for (int j = 0; j < names.length; j++) {
                    list.add(names[j]);
                }
            }
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    public void setPathLength(Integer pathLength) {
        this.pathLength = pathLength;
    }

    /**
     * Get the Professions in a comma separated line
     * 
     * @return
     * @throws ParseException
     */
    public String getCertificatePolicies() throws ParseException {
        // Walks extensions, admissions, profession infos and item names, skipping any null level.
        // If there is no extension or no names, the result is null rather than an empty string.
        CertExtension[] ext = findNonCriticalExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_8_3_3));
        StringBuffer professions = new StringBuffer();
        if (null != ext) {
            for (int i = 0; i < ext.length; i++) {
                Admissions2[] admissions = ((Admissions) ext[i]).getAdmissions();

                if (admissions != null) {
                    for (int j = 0; j < admissions.length; j++) {

                        ProfessionInfo[] aInfo = admissions[j].getProfessionInfos();

                        if (aInfo != null) {
                            for (int k = 0; k < aInfo.length; k++) {
                                String[] pN = aInfo[k].getProfessionItemNames();

                                if (null != pN) {

                                    for (int p = 0; p < pN.length; p++) {
                                        // ", " goes before every name of one list except its
                                        // first.
                                        if (p > 0) {
                                            professions.append(", ");
                                        }
                                        professions.append(pN[p]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (professions.length() < 1) {
            return null;
        } else {
            return professions.toString();
        }
    }

    /**
     * Get the Admissions , Vertretungsbefugnisse in a comma separated line
     * 
     * @return
     * @throws ParseException
     */
    public String getAdmissions() throws ParseException {
        // Each procuration adds its type string, then the organization, street, postal code and
        // locality of its certificate issuer when one is set, with ", " between procurations. A
        // single procuration without an issuer yields its type string followed by ", ".
        CertExtension[] ext = findNonCriticalExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_8_3_2));
        StringBuffer proc = new StringBuffer();
        if (null != ext) {
            for (int i = 0; i < ext.length; i++) {
                Procuration pc = (Procuration) ext[i];
                proc.append(pc.getTypeString());
                proc.append(", ");
                X500Name pcName = pc.getCertificateIssuer();
                if (null != pcName) {
                    proc.append(pcName.getOrganization());
                    proc.append(", ");
                    proc.append(pcName.getStreet());
                    proc.append(", ");
                    proc.append(pcName.getPostalCode());
                    proc.append(" ");
                    proc.append(pcName.getLocality());
                }
                if (i < ext.length - 1) {
                    proc.append(", ");
                }
            }
        }
        if (proc.length() < 1) {
            return null;
        } else {
            return proc.toString();
        }
    }

    public String getName3() {
        // Short display name of the subject, or null when no subject is set.
        return null == getSubjectName() ? null : getSubjectName().getShortDisplayName();
    }

    public String getDescription() {
        // Common name of the issuer, or null when no issuer is set.
        return null == getIssuer() ? null : getIssuer().getCommonName();
    }

    public String getIdentifier() {
        // Organization of the issuer, or null when no issuer is set.
        return null == getIssuer() ? null : getIssuer().getOrganization();
    }

    public boolean isTestCertificate() {

        // Test cert: CN starts with "Test" and O == "Test"
        String cn = getSubjectName().getCommonName();
        String org = getSubjectName().getOrganization();
        // Both checks are case-sensitive: the common name must begin with "Test", and the
        // organization must equal "Test" exactly.
        return null != cn && cn.startsWith("Test") && null != org && org.equals("Test");
    }

    public boolean isSelfSigned() {
        // Compares subject and issuer names through X500Name.equals; no signature or key is
        // checked.
        return getSubjectName().equals(getIssuer());
    }

    public boolean hasRestrictions() throws ParseException {
        return null != getRestriction();
    }

    public String getPublicKeyAlgorithm() {
        // The algorithm OID is formatted with an empty prefix and no leading line.
        return null == publicKeyAlgorithm ? null : publicKeyAlgorithm.format3("", false);
    }

    /**
     * Get the restriction text of the certificate.
     * @return the text, or null if the certificate has no restriction extension
     * @throws ParseException
     */
    public String getRestriction() throws ParseException {
        CertExtension[] ext = findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_8_3_8));
        // Only the first matching extension is formatted; any further ones are ignored.
        return null == ext ? null : ext[0].format3("", false);
    }

    /**
     * Get the subject key identifier.
     * @return the identifier bytes, or null if the extension is missing
     * @throws ParseException 
     */
    public byte[] getSubjectIdentifier() throws ParseException {
    	byte[] ski=null;
    	CertExtension[] ext =findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_14));

    	if (ext != null){
    		// A certificate with more than one such extension is rejected; one without it returns
    		// null.
    		if(ext.length !=1){
    			throw new ParseException("Certificate contains several subject identifiers.",0);
    		}
    		
    		try{
    			// A failed cast or any error from getKeyBytes is rethrown as a ParseException with
    			// the cause's message.
    			AuthorityKeyIdentifier2 asn=(AuthorityKeyIdentifier2)ext[0];
    			ski = asn.getKeyBytes();
    		}catch (Exception e){
    			throw new ParseException("Could not parse subject identifier: "+e.getMessage(),0);
    		}
    	}
    	return ski;
    }
    

    /**
     * SHA-1 hash of the DER encoded issuer name, as in the issuerNameHash of an OCSP CertID.
     */
    public byte[] getNameHash() {
        Digest digest = new Sha1Digest();
        digest.update(getIssuer().getEncoded());
        return digest.digest();
    }
}
