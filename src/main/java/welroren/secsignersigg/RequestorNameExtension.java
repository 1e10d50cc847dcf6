package welroren.secsignersigg;

import java.text.ParseException;

/**
 * OCSP request extension nonce (1.3.6.1.5.5.7.48.1.2): the value the request hands in, which the
 * responder returns in its response extension of the same OID.
 */
class RequestorNameExtension extends CertExtension
{
    public RequestorNameExtension(AsnObject nonce) throws ParseException
    {
        this.oid = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_2);
        // Not critical, so a responder that does not support it may still answer the request.
        this.critical = false;
        // The nonce becomes the extension value as it is, without further wrapping.
        this.value2 = nonce;
    }

    @Override
    public String format3(String indent, boolean brIndent) throws ParseException
    {
        return value2.format3(indent, brIndent);
    }
}
