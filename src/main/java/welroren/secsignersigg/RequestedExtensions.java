package welroren.secsignersigg;

import java.text.ParseException;

/**
 * OCSP request extension acceptable responses (1.3.6.1.5.5.7.48.1.4): the response types the
 * client understands, a SEQUENCE OF OBJECT IDENTIFIER.
 */
class RequestedExtensions extends CertExtension
{
    public RequestedExtensions(ASN1ObjectIdentifier[] responseTypes) throws ParseException
    {
        this.oid = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_4);
        // Not critical, so a responder that does not know the extension may ignore it.
        this.critical = false;
        Asn1Collection types = new Asn1Collection(true);
        // Types keep the order of the array, and an empty array gives an empty sequence.
        for (int i = 0; i < responseTypes.length; i++)
        {
            types.addElement(responseTypes[i]);
        }
        this.value2 = types;
    }

    @Override
    public String format3(String indent, boolean brIndent) throws ParseException
    {
        // Formats only the sequence of response types.
        return value2.format3(indent, brIndent);
    }
}
