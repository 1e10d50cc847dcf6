/*
 * Decodes a bit-string extension into three flags and prints each set flag as a word followed by a
 * space. getOid always reports a fixed OID, not the one given to the constructor.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class CertificateType extends CertExtension
  {
    private boolean sslClient = false;
    private boolean sslServer = false;
    private boolean sslCa = false;

    public CertificateType(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;

        AsnBitString bs = (AsnBitString)value;
        int nUnused = bs.getUnusedBits();
        byte[] bytes = bs.getBytes();
        sslClient = (bytes[0] & 0x80) > 0;
        // A bit can be read only if it lies inside the used bits. 0x40 is bit 1 from the top, so
        // it needs at most 6 unused bits, and 0x04 is bit 5, so it needs at most 2. With 7 unused
        // bits only the client flag in bit 0 is read.
        if (nUnused < 7)
        {
            sslServer = (bytes[0] & 0x40) > 0;
        }
        if (nUnused < 3)
        {
            sslCa = (bytes[0] & 0x04) > 0;
        }
    }

    @Override
    public ASN1ObjectIdentifier getOid()
    {
        return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_113730_1_1);
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        if (sslClient) sb.append("SSL-client ");
        if (sslServer) sb.append("SSL-server ");
        if (sslCa) sb.append("SSL-CA");
        return sb.toString();
    }
  }
