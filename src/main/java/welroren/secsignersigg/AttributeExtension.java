package welroren.secsignersigg;

import java.text.ParseException;
import java.util.HashMap;

/**
 * Extension whose value is a sequence of attributes, parsed like the attributes of an attribute
 * certificate.
 */
class AttributeExtension extends CertExtension
{
    private HashMap<ASN1ObjectIdentifier, CertExtension[]> attributes;

    public AttributeExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        // Parsing happens here, so a malformed value makes the constructor throw. The value must
        // be an Asn1Collection.
        this.attributes = AttributeCertificate.parseAttributes((Asn1Collection) value);
    }

    @Override
    public String format3(String indent, boolean brIndent) throws ParseException
    {
        StringBuffer sb = new StringBuffer();
        // The indent is written only when brIndent is set.
        if (brIndent) sb.append(indent);
        sb.append(AttributeCertificate.attributesToString(attributes));
        return sb.toString();
    }
}
