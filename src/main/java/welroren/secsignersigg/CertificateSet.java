package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.HashSet;

/**
 * Keeps the set as its ASN.1 sequence; the hash set used to spot duplicates is only built on the
 * first add.
 */
class CertificateSet extends AsnObject implements Asn1Marker {
    private Asn1Collection sequence;
    private HashSet<AbstractCertificate> certificates;

    /** Creates a new certificate set */
    public CertificateSet() {
        sequence = new Asn1Collection(false);
    }

    /**
     * Initializes a new certificate set from
     * an ASN1 sequence.
     * 
     * @param sequence The sequence reflecting a set of certificates
     * @throws ParseException
     */
    public CertificateSet(Asn1Collection sequence) throws ParseException {
        // The sequence is not parsed here, so a bad entry only shows up when it is read.
        this.sequence = sequence;
    }


    /**
     * Adds a certificate to the set unless it is already contained.
     *
     * @param certificate The certificate to add
     * @throws ParseException
     */
    public void add(AbstractCertificate certificate) throws ParseException {
        // The first add parses every existing entry to fill the hash set, so a bad entry makes add
        // throw a ParseException.
        if (null == certificates) {
            certificates = new HashSet<AbstractCertificate>();
            for (int i = 0; i < sequence.size(); i++) {
                certificates.add(getCertificate(i));
            }
        }
        // Duplicates are found with equals and hashCode, that is serial number plus issuer, so a
        // different certificate with the same pair is not added.
        if (!certificates.contains(certificate)) {
            sequence.addElement(certificate);
            certificates.add(certificate);
        }
    }
    
    
    
    /**
     * Returns the certificate at the passed index.
     * 
     * @param index Index of the wanted certificate
     * @return The certificate found at that position
     * @throws ParseException
     */
    public AbstractCertificate getCertificate(int index) throws ParseException {
        // Entries may be plain sequences, explicitly tagged sequences, or certificate objects
        // added earlier.
        AsnObject element = sequence.getElement(index);
        if (element instanceof Asn1Collection) {
            // A sequence is parsed again on every call, so repeated calls return new, separate
            // objects.
            return parseCertificate((Asn1Collection) element, index);
        } else if (element instanceof TaggedObject) {
            // Parse the explicitly tagged sequence
            return parseCertificate((Asn1Collection) ((TaggedObject) element).getExplicit(16), index);
        } else {
            // Anything else is assumed to be a certificate; any other type throws
            // ClassCastException.
            return (AbstractCertificate) element;
        }
    }

    /**
     * Parses a certificate from its corresponding ASN1 sequence,
     * using the appropriate class.
     * 
     * @param seq The ASN1 collection of objects to obtain the certificate object from
     * @param pos Position of the certificate in the set (just to print more complete messages)
     * @return The certificate that was retrieved from the sequence.
     * @throws ParseException
     */
    private final AbstractCertificate parseCertificate(Asn1Collection seq, int pos) throws ParseException {
        AbstractCertificate certificate;
        try {
            // Tries an X.509 certificate first and only then an attribute certificate, so a
            // sequence that fits both becomes X.509.
            certificate = new X509Certificate2(seq);
        } catch (Exception e1) {
            try {
                certificate = new AttributeCertificate(seq);
            } catch (Exception e2) {
                // Both failures and the hex encoding are logged before giving up, since the thrown
                // exception carries only the position.
                Logger.logException(e1);
                Logger.logException(e2);
                Logger.logError(HexUtil.toHex(seq.getEncoded()));
                throw new ParseException("unknown certificate type in Certificates.", pos);
            }
        }
        return certificate;
    }
    
    
    /**
     * Returns the number of certificates in this set.
     * 
     * @return The number of certificates in this set.
     * @throws ParseException 
     */
    public int size() throws ParseException {
        return sequence.size();
    }


    // Encoding methods ------------------------------------

    @Override
    public byte[] getValue() throws IOException {
        return sequence.getValue();
    }


    @Override
    public void encode(OutputStream stream) throws IOException {
        sequence.encode(stream);
    }


    @Override
    public long valueLength() {
        return sequence.valueLength();
    }


    @Override
    public long encodedLength() {
        return sequence.encodedLength();
    }


    // Formatting --------------------------------------

    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        String childIndent = indent + "    ";
        StringBuffer buffer = new StringBuffer();
        if (writeIndent) {
            buffer.append(indent);
        }
        buffer.append("{\n");
        // size() counts the raw sequence, so each entry is parsed again just to be printed.
        for (int i = 0; i < size(); i++) {
            AbstractCertificate certificate = getCertificate(i);
            buffer.append(certificate.format3(childIndent, true) + '\n');
        }
        buffer.append(indent + "}");
        return buffer.toString();
    }

}
