package welroren.secsignersigg;

import java.text.ParseException;

/**
 * OCSP single request extension service locator (1.3.6.1.5.5.7.48.1.7): names the issuer of the
 * requested certificate, so a responder can pass the request on.
 */
class IssuerNameExtension extends CertExtension
{
    /**
     * Builds the extension as non-critical, with the issuer name as the only element of the
     * service locator collection.
     */
    public IssuerNameExtension(X500Name issuer) throws ParseException
    {
        this.oid = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_7);
        this.critical = false;
        Asn1Collection serviceLocator = new Asn1Collection(true);
        serviceLocator.addElement(issuer);
        this.value2 = serviceLocator;
    }

    /**
     * Shows only the service locator value, without the OID and criticality.
     */
    @Override
    public String format3(String indent, boolean brIndent) throws ParseException
    {
        return value2.format3(indent, brIndent);
    }
}
