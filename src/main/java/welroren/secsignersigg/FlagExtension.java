package welroren.secsignersigg;

import java.text.ParseException;

/**
 * OCSP request extension retrieveIfAllowed (1.3.36.8.3.9, Common PKI): a BOOLEAN asking the
 * responder to return the requested certificate in its response.
 */
class FlagExtension extends CertExtension
{
    public FlagExtension(boolean flag) throws ParseException
    {
        this.oid = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_8_3_9);
        // Not critical, so a responder that does not know the extension may ignore it.
        this.critical = false;
        this.value2 = new AsnBoolean(flag);
    }

    @Override
    public String format3(String indent, boolean brIndent) throws ParseException
    {
        // Only the BOOLEAN value is formatted.
        return value2.format3(indent, brIndent);
    }
}
