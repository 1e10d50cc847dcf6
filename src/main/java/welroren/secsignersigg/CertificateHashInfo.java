/*
 * Decodes a certificate hash extension value. The value is a sequence whose first element is an
 * AlgorithmIdentifier sequence and whose second is an octet string holding the hash. format3
 * prints both parts in a brace block, with the hash in hex.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

/**
 * Represents a certificate hash: hash algorithm and certificate hash value.
 */
class CertificateHashInfo extends CertExtension {

    private AlgorithmIdentifier hashAlgorithm;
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
    public CertificateHashInfo(ASN1ObjectIdentifier oid, boolean critical, AsnObject value)
            throws ParseException, IOException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        // The value must be a collection whose elements 0 and 1 have exactly these types; anything
        // else fails a cast.
        Asn1Collection seq = (Asn1Collection) value2;
        hashAlgorithm = new AlgorithmIdentifier((Asn1Collection) seq.getElement(0));
        hash = ((ASN1OctetString)seq.getElement(1)).getValue();
    }


    public AlgorithmIdentifier getHashAlgorithm(){
        return hashAlgorithm;
    }

    /**
     * Returns the stored array itself, so callers share it with this object.
     */
    public byte[] getHash(){
        return hash;
    }


    @Override
    public String format3(String indent, boolean showOid)
            throws ParseException {
        // The label sits at i1, and the hex hash is printed one level deeper at i2.
        String i1 = indent + "    ";
        String i2 = indent + "        ";

        StringBuffer sb = new StringBuffer();
        if (showOid) {
            sb.append(indent);
        }
        sb.append("{\n");
        sb.append(i1 + "hashAlgorithm = \n"
                + hashAlgorithm.format3(i1, true) + '\n');
        // The hash bytes go through HexUtil with a single space as separator.
        sb.append(i1 + "certificateHash = \n"
                + i2 + HexUtil.toHexSeparated(hash, ' ') + '\n');
        sb.append(indent + "}");
        return sb.toString();
    }
}
