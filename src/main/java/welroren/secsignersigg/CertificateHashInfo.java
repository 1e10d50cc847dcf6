package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

/**
 * Represents a certificate hash: hash algorithm and certificate hash value.
 */
class CertificateHashInfo extends AbstractDescriptor {

    private HashAlgorithm2 hashAlgorithm;
    private byte[] hash;

    /**
     * Explicit constructor.
     *
     * @param oid
     * @param critical
     * @param value SEQUENCE of hash algorithm and hash octet string
     * @throws ParseException
     * @throws IOException
     */
    public CertificateHashInfo(ObjectId oid, boolean critical, Asn1Encodable value)
            throws ParseException, IOException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        // Expects exactly a sequence of algorithm then octet string; a shorter sequence or other
        // types fail with a runtime exception, not ParseException.
        Asn1Sequence seq = (Asn1Sequence) value2;
        hashAlgorithm = new HashAlgorithm2((Asn1Sequence) seq.getElement(0));
        hash = ((Asn1OctetString)seq.getElement(1)).getValue();
    }


    public HashAlgorithm2 getHashAlgorithm(){
        return hashAlgorithm;
    }

    /**
     * Returns the internal array itself, so changes by the caller alter this object.
     */
    public byte[] getHash(){
        return hash;
    }


    @Override
    public String format3(String indent, boolean showOid)
            throws ParseException {
        String i1 = indent + "    ";
        String i2 = indent + "        ";

        StringBuffer sb = new StringBuffer();
        if (showOid) {
            sb.append(indent);
        }
        sb.append("{\n");
        sb.append(i1 + "hashAlgorithm = \n"
                + hashAlgorithm.format3(i1, true) + '\n');
        sb.append(i1 + "certificateHash = \n"
                + i2 + HexUtil.toHexSeparated(hash, ' ') + '\n');
        sb.append(indent + "}");
        return sb.toString();
    }
}
