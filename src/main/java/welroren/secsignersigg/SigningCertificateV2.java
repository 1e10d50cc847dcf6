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
    private ObjectId[] hashAlgorithms;
            
    /**
     * Creates a SigningCertificateV2 attribute holding the hashes
     * of the given certificates.
     */
    public SigningCertificateV2(AbstractCertificate[] chain) { 
        super(new ObjectId(ObjectId.oid1_2_840_113549_1_9_16_2_47));
        if (null == chain) 
            throw new NullPointerException("cert is null in SigningCertificateV2");
        if (chain.length < 1)
            throw new NullPointerException("0 certs in SigningCertificateV2");
        // build ASN1 structure to be returned
        Asn1Sequence vals = getValues();
        Asn1Sequence outer = new Asn1Sequence(true);
        vals.addElement(outer);
        
        Asn1Sequence list = new Asn1Sequence(true);
        outer.addElement(list);
        
        AbstractCertificate cert;
        // allocate memory for hashes
        certHashes = new byte[chain.length][];
        Sha256Digest digest;
        Asn1Sequence signingCert;
        for (int i = 0; i < chain.length; i++) {
            cert = (AbstractCertificate)chain[i];
            signingCert = new Asn1Sequence(true);
            list.addElement(signingCert);
            digest = new Sha256Digest();
            digest.update(cert.getEncoded());
            certHashes[i] = digest.digest();
            signingCert.addElement(new Asn1OctetString(certHashes[i]));
        }
    }
    
    protected SigningCertificateV2(Asn1Sequence attr, 
            boolean v2) throws ParseException {
        super(new ObjectId(v2? 
                ObjectId.oid1_2_840_113549_1_9_16_2_47:
                ObjectId.oid1_2_840_113549_1_9_16_2_12), attr);
        if (attr.size() != 1) 
            throw new ParseException("SigningCert size " + attr.size(), 0);
        Asn1Sequence certs = (Asn1Sequence)((Asn1Sequence)attr.getElement(0)).getElement(0);
        int numOfCerts = certs.size();
        issuers = new Vector[numOfCerts];
        certHashes = new byte[numOfCerts][];
        hashAlgorithms = new ObjectId[numOfCerts];
        serialNumbers = new BigInteger[numOfCerts];
        Asn1Sequence cert, issuerSerial;
        for (int i = 0; i < certs.size(); i++) {
            cert = (Asn1Sequence)certs.getElement(i);
            issuers[i] = new Vector();
            Asn1Encodable issuerCandidate = cert.getElement(0); // either a hash algorithm or the hash itself
            int cnt = 0;
            if (issuerCandidate instanceof Asn1Sequence) {
                final HashAlgorithm2 hashAlgorithm = new HashAlgorithm2((Asn1Sequence) issuerCandidate);
                hashAlgorithms[i] = hashAlgorithm.getAlgorithm();
                cnt++;
            } else {
                hashAlgorithms[i] = new ObjectId(v2 ?
                        ObjectId.oid2_16_840_1_101_3_4_2_1 : ObjectId.oid1_3_14_3_2_26);
            }
            try {
                certHashes[i] =
                        ((Asn1OctetString) cert.getElement(cnt)).getValue2();
            } catch (IOException ex) {
                throw new ParseException("SigningCert hash " + ex.getMessage(), 0);
            }
            cnt++;
            if (cert.size() > cnt) {
                issuerSerial = (Asn1Sequence)cert.getElement(cnt);
                Asn1Sequence names = (Asn1Sequence)issuerSerial.getElement(0);
                for (int j = 0; j < names.size(); j++)
                    issuers[i].addElement(
                            new GeneralName((Asn1TaggedObject)names.getElement(j)));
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
    
    public ObjectId[] getHashAlgorithms() {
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
            if (null != serialNumbers && null != serialNumbers[i]) {
                text.append(indent2 + "issuer =\n");
                text.append(indent2 + "{\n");
                for (int j = 0; j < issuers[i].size(); j++) {
                    text.append(((Asn1Encodable)issuers[i].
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
