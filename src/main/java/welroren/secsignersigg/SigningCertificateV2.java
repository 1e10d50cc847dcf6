/*
 * Holds the certificate hashes of a SigningCertificate or SigningCertificateV2 attribute, with
 * per-entry hash algorithm, issuer names and serial number where parsed data carries them. The
 * chain constructor builds the attribute value from scratch, storing a SHA-256 hash of each
 * encoded certificate. The parsing constructor reads the nested sequence back into parallel arrays
 * indexed by certificate. getCertHashes and getHashAlgorithms expose those arrays and format3
 * prints them.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Vector;

/**
 *    Handles both the SigningCertificate (V1) and the SigningCertificateV2
 *    attribute.
 */ 
class SigningCertificateV2 extends Attribute {
    private Vector[] issuers;
    private BigInteger[] serialNumbers;
    private byte[][] certHashes;
    private ASN1ObjectIdentifier[] hashAlgorithms;
            
    /**
     * Creates a SigningCertificateV2 attribute holding the hashes
     * of the given certificates.
     */
    public SigningCertificateV2(AbstractCertificate[] chain) { 
        super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_47));
        // A null chain and an empty chain both raise NullPointerException before anything is
        // built.
        if (null == chain) 
            throw new NullPointerException("cert is null in SigningCertificateV2");
        if (chain.length < 1)
            throw new NullPointerException("0 certs in SigningCertificateV2");
        // build ASN1 structure to be returned
        Asn1Collection vals = getValues();
        // The value nests as outer sequence, list sequence, then one sequence per certificate
        // holding only its hash as an OCTET STRING. No algorithm identifier or issuer and serial
        // is written, so hashAlgorithms, serialNumbers and issuers stay null for this form.
        Asn1Collection outer = new Asn1Collection(true);
        vals.addElement(outer);
        
        Asn1Collection list = new Asn1Collection(true);
        outer.addElement(list);
        
        AbstractCertificate cert;
        // allocate memory for hashes
        certHashes = new byte[chain.length][];
        Sha256Digest digest;
        Asn1Collection signingCert;
        for (int i = 0; i < chain.length; i++) {
            cert = (AbstractCertificate)chain[i];
            signingCert = new Asn1Collection(true);
            list.addElement(signingCert);
            digest = new Sha256Digest();
            digest.update(cert.getEncoded());
            certHashes[i] = digest.digest();
            signingCert.addElement(new ASN1OctetString(certHashes[i]));
        }
    }
    
    protected SigningCertificateV2(Asn1Collection attr, 
            boolean v2) throws ParseException {
        super(new ASN1ObjectIdentifier(v2? 
                ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_47:
                ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_12), attr);
        // Exactly one attribute value is accepted; the certificate list is the first element
        // inside the first element of that value.
        if (attr.size() != 1) 
            throw new ParseException("SigningCert size " + attr.size(), 0);
        Asn1Collection certs = (Asn1Collection)((Asn1Collection)attr.getElement(0)).getElement(0);
        int numOfCerts = certs.size();
        issuers = new Vector[numOfCerts];
        certHashes = new byte[numOfCerts][];
        hashAlgorithms = new ASN1ObjectIdentifier[numOfCerts];
        serialNumbers = new BigInteger[numOfCerts];
        Asn1Collection cert, issuerSerial;
        for (int i = 0; i < certs.size(); i++) {
            cert = (Asn1Collection)certs.getElement(i);
            issuers[i] = new Vector();
            AsnObject issuerCandidate = cert.getElement(0); // either a hash algorithm or the hash itself
            // cnt is the position of the hash: 0 when the entry starts with the hash, 1 when an
            // algorithm identifier comes first. E.g. [algorithm, hash, issuerSerial] reads the
            // hash at 1 and issuerSerial at 2, while [hash] alone reads it at 0 and stops.
            int cnt = 0;
            if (issuerCandidate instanceof Asn1Collection) {
                final AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier((Asn1Collection) issuerCandidate);
                hashAlgorithms[i] = hashAlgorithm.getAlgorithm();
                cnt++;
            } else {
                // With no algorithm identifier, one fixed OID is assumed for V2 and another for
                // V1.
                hashAlgorithms[i] = new ASN1ObjectIdentifier(v2 ?
                        ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1 : ASN1ObjectIdentifier.oid1_3_14_3_2_26);
            }
            try {
                certHashes[i] =
                        ((ASN1OctetString) cert.getElement(cnt)).getValue2();
            } catch (IOException ex) {
                throw new ParseException("SigningCert hash " + ex.getMessage(), 0);
            }
            cnt++;
            // issuerSerial is optional; when absent, issuers[i] stays an empty vector and
            // serialNumbers[i] null.
            if (cert.size() > cnt) {
                issuerSerial = (Asn1Collection)cert.getElement(cnt);
                Asn1Collection names = (Asn1Collection)issuerSerial.getElement(0);
                for (int j = 0; j < names.size(); j++)
                    issuers[i].addElement(
                            new GeneralName((TaggedObject)names.getElement(j)));
                serialNumbers[i] = 
                        ((AsnInteger)issuerSerial.getElement(1)).toBigInteger();
            }
        }
    }
    
    /**
     * Gets the hash values for all certificates in the chain added
     * to this attribute. The fingerprint of the certificate with 
     * the index <code>i</code> should be calculated with
     * the algorithm <code>hashAlgorithm</code> with the index <code>i</code>.
     */
    public byte[][] getCertHashes() {
        return certHashes;
    }
    
    public ASN1ObjectIdentifier[] getHashAlgorithms() {
        return hashAlgorithms;
    }
    
    @Override
    public String format3(String indent,
                                 boolean withHeaders)
            throws ParseException {
        String indent1 = indent + "    ", 
               indent2 = indent + "        ",
               indent3 = indent + "            ";
        StringBuffer text = new StringBuffer();
        if (withHeaders) text.append(indent);
        text.append("{\n");
        text.append(getType().format3(indent1, true) + '\n');
        for (int i = 0; i < certHashes.length; i++) {
            text.append(indent1 + "{\n");
            text.append(indent2 + "certHash = " +
                HexUtil.toHex(certHashes[i]) + '\n');
            // Testing the array itself first covers the chain-built form, where no serial numbers
            // or issuers exist; the issuer block is printed only for entries with a serial number.
            if (null != serialNumbers && null != serialNumbers[i]) {
                text.append(indent2 + "issuer =\n");
                text.append(indent2 + "{\n");
                for (int j = 0; j < issuers[i].size(); j++) {
                    text.append(((AsnObject)issuers[i].
                            elementAt(j)).format3(indent3, true) + "\n");
                }
                text.append(indent2 + "}\n");
                text.append(indent2 + "serial number = " +
                                    serialNumbers[i].toString() + '\n');
            }
            text.append(indent1 + "}\n");
        }
        text.append(indent + "}");
        return text.toString();
    }
}
