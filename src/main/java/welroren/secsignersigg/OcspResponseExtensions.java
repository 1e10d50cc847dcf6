package welroren.secsignersigg;

import java.text.ParseException;

/**
 * OCSP nonce extension of a response; the value is the nonce octet string.
 */
class OcspResponseExtensions extends CertExtension
{
    /**
     * Takes the OID, criticality and value as given.
     */
    public OcspResponseExtensions(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
    }

    /**
     * Returns the value as stored, without unwrapping the octet string.
     */
    public AsnObject getNonce()
    {
        return value2;
    }

    @Override
    public String format3(String indent, boolean brIndent) throws ParseException
    {
        return value2.format3(indent, brIndent);
    }
}
