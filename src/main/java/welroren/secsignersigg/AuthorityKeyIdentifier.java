package welroren.secsignersigg;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;

/**
 * Authority key identifier certificate extension.
 */
class AuthorityKeyIdentifier extends CertExtension {

    private Asn1Collection sequence;

    /**
     * Identification of the CA.
     */
    private ASN1OctetString keyIdentifier;

    /**
     * Issuer name of the CA.
     */
    private X500Name authorityCertIssuer;

    /**
     * Serial number of the CA.
     */
    private AsnInteger serialNumber;

    /**
     * @param oid
     * @param critical
     * @param value
     * @throws ParseException 
     */
    public AuthorityKeyIdentifier(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        // Each element must be a context tag: [0] for the key id, [1] for the issuer names, and
        // [2] for the serial. Anything else only logs a warning.
        sequence = (Asn1Collection) value;
        int len = sequence.size();
        for (int i = 0; i < len; i++) {
            TaggedObject object = (TaggedObject) sequence.getElement(i);
            int type = object.getTagNumber();
            switch (type) {
            case 0:
                // Tag 4 is read as an OCTET STRING from the tagged object.
                keyIdentifier = (ASN1OctetString) object.getExplicit(4);
                break;
            case 1:

                // Collection of issuer tags of the grantor

                Asn1Collection str00 = (Asn1Collection) object.getExplicit(16);

                // Sequence may be empty
                if (null == str00 || str00.size() <= 0) {
                    Logger.logTrace("AuthorityCertIssuer has no components");
                    break;
                }
                // Only the first general name is read, and only a directoryName [4] is used; other
                // name forms are ignored.
                AsnObject obj00 = str00.getElement(0);

                TaggedObject tagX = (TaggedObject) obj00;

                switch (tagX.getTagNumber()) {
                case 4:
                    try {
                        // Explicit tagging is tried first, and a cast failure falls back to
                        // implicit tagging, so both encodings are accepted.
                        Asn1Collection dirSeq = (Asn1Collection) tagX.getExplicit(16);
                        this.authorityCertIssuer = new X500Name(dirSeq); // directory name
                    } catch (ClassCastException cce1) {
                        // fall back to the implicitly tagged directory name
                        this.authorityCertIssuer = new X500Name((Asn1Collection) tagX.getImplicit());
                    }
                    break;

                default:
                    break;
                }
                break;
            case 2:
                this.serialNumber = (AsnInteger) object.getExplicit(2);
                break;

            default:
                Logger.logWarning("auth key ID tag " + type + " not known");
                break;
            }
        }
    }

    /**
     * @return the key identifier bytes, or null if not present
     * @throws IOException 
     */
    public byte[] getKeyIdentifier() throws IOException {
        if (null != keyIdentifier) {
            return keyIdentifier.getValue();
        } else
            return null;
    }

    /**
     * Return the issuer name of the authority certificate.
     * 
     * @return the authority certificate issuer
     */
    public X500Name getAuthorityCertIssuer() {
        return authorityCertIssuer;
    }

    /**
     * Return the authority certificate serial number.
     * 
     * @return the serial number
     * @throws IOException 
     */
    public BigInteger getAuthorityCertSerialNumber() throws IOException {
        if (null == serialNumber) {
            return null;
        } else {
            return serialNumber.toBigInteger();
        }
    }

    @Override
    public String format3(String prefix, boolean newLine) throws ParseException {
        String pre0 = prefix + "    ";
        // The nested indents grow by different step sizes.
        String pre1 = prefix + "        ";
        String pre2 = pre1 + "            ";
        StringBuffer b = new StringBuffer();
        if (newLine) {
            b.append(prefix);
        }
        b.append("{\n");

        if (keyIdentifier != null) {
            b.append(pre0 + "keyIdentifier = " + keyIdentifier.format3(pre2, false) + '\n');
        }
        if (authorityCertIssuer != null) {
            b.append(pre0 + "authorityCertIssuer =\n");
            b.append(authorityCertIssuer.format3(pre0, true) + '\n');
        }
        if (serialNumber != null) {
            b.append(pre0 + "authorityCertSerialNumber = " + serialNumber.toString() + '\n');
        }
        b.append(prefix + "}");
        return b.toString();

    }
}
