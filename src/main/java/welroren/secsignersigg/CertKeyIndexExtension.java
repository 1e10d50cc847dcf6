/*
 * Reads a single integer extension value whose low and high 16-bit halves are stored as a
 * certificate index and a key index, and prints both.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class CertKeyIndexExtension extends CertExtension {

    private int certIndex; // 16-bit
    private int keyIndex;



    public CertKeyIndexExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        super.oid = oid;
        super.critical = critical;
        this.value2 = value;

        // Low 16 bits hold the certificate index, high 16 bits the key index
        int certAndKeyIndex = ((AsnInteger) value).toBigInteger().intValue();
        certIndex = certAndKeyIndex & 0xffff;
        keyIndex = (certAndKeyIndex >> 16) & 0xffff;
    }


    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        StringBuffer buffer = new StringBuffer();
        if (writeIndent) {
            buffer.append(indent);
        }
        buffer.append("certIndex = " + certIndex + ", keyIndex = " + keyIndex);
        return buffer.toString();
    }

}
