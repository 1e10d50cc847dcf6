/*
 * Represents a signer-attributes V2 attribute, either built from attribute certificates or parsed
 * from an existing value collection. Building writes each certificate into its own entry of the
 * attribute values, and parsing reads the same nesting back and also picks up a signer name. Both
 * paths fill attributeCertificates, which format3 prints.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.LinkedList;

/**
 * Signer attributes V2 attribute, holding a signer name and the attached
 * attribute certificates.
 */
class SignerAttributesV2 extends Attribute {

    /**
     * For a built object this is the caller's array itself; for a parsed one a new array in the
     * order met.
     */
    private AttributeCertificate[] attributeCertificates;
    /**
     * Only the parsing constructor sets it, so a built object returns null from getSignerName.
     */
    private String signerName;

    /**
     * @param attributeCertificates initial elements for constructing the new object.
     */
    public SignerAttributesV2(AttributeCertificate[] attributeCertificates) {
        super(new ASN1ObjectIdentifier(
                ASN1ObjectIdentifier.oid0_4_0_19122_1_1));

        // A null and an empty array are both rejected with NullPointerException, so a built
        // attribute holds at least one certificate.
        if (null == attributeCertificates) {
            throw new NullPointerException("attribute certs is null in SignerAttributesV2");
        }
        if (attributeCertificates.length < 1) {
            throw new NullPointerException("0 attribute certs in SignerAttributesV2");
        }
        this.attributeCertificates = attributeCertificates;

        // Entries go into the collection returned by getValues, in array order.
        Asn1Collection values = getValues();

        // Each certificate goes into its own certifiedAttributesV2 entry, tagged [1],
        // holding the certificate tagged [0].
        for (AttributeCertificate certificate : attributeCertificates) {
            Asn1Collection attributeEntry =
                    new Asn1Collection(true);
            values.addElement(attributeEntry);
            Asn1Collection certifiedAttributes =
                    new Asn1Collection(true);
            attributeEntry.addElement(new TaggedObject(certifiedAttributes, 1, false));
            certifiedAttributes.addElement(new TaggedObject(certificate, 0, false));
        }
    }

    /**
     * Top-level entries must be collections of tagged objects: tag [0] gives the name, tag [1] the
     * certificate list, and [2] or any other tag throws ParseException.
     */
    protected SignerAttributesV2(final Asn1Collection sequence)
            throws ParseException {
        super(new ASN1ObjectIdentifier(
                ASN1ObjectIdentifier.oid0_4_0_19122_1_1), sequence);

        final LinkedList list = new LinkedList();
        for (int i = 0; i < sequence.size(); i++) {
            final Asn1Collection set1 = (Asn1Collection) sequence.getElement(i);

            for (int j = 0; j < set1.size(); j++) {
                final TaggedObject tObj = (TaggedObject) set1.getElement(j);
                final int t = tObj.getTagNumber();
                // Every tagged entry is read implicitly as a collection, even one whose tag is
                // rejected afterwards.
                final Asn1Collection seq = (Asn1Collection) tObj.getImplicit();

                switch (t) {

                    case 0:
                        signerName = AttributeCertificate.attributesToString(AttributeCertificate.parseAttributes(seq));
                        break;

                    case 1:
                        Asn1Collection certifiedAttributes = seq;
                        // Inside [1], only [0] items become certificates; a [1] item or any other
                        // tag throws, so a single unsupported item rejects the whole attribute.
                        for (int j2 = 0; j2 < certifiedAttributes.size(); j2++) {
                            TaggedObject tObj2 = (TaggedObject) certifiedAttributes.getElement(j2);
                            int tt = tObj2.getTagNumber();

                            switch (tt) {
                                case 0:
                                    list.add(new AttributeCertificate((Asn1Collection) tObj2.getImplicit()));
                                    break;
                                case 1:
                                    throw new ParseException("otherAttributeCertificate not supported in SignerAttributesV2 "
                                            + seq, 0);

                                default:
                                    throw new ParseException("Unknown tag " + tt + " in certifiedAttributesV2", 0);
                            }
                        }
                        break;
                    case 2:
                        throw new ParseException("signedAssertions not supported in SignerAttributesV2", 0);

                    default:
                        throw new ParseException("Unknown tag " + t + " in SignerAttributesV2", 0);
                }
            }
        }
        // Empty array when no [0] item was found.
        attributeCertificates = (AttributeCertificate[]) list.toArray(new AttributeCertificate[list.size()]);
    }

    /**
     * Returns the attribute certificates attached to these signer attributes.
     * 
     * @return an array of attribute certificates attached to this signer
     *         attribute.
     */
    public AttributeCertificate[] getAttributeCertificates() {
        return attributeCertificates;
    }

    public String getSignerName() {
        return signerName;
    }

    @Override
    public String format3(final String s, final boolean serializePrefix)
            throws ParseException {
        final String oneIndentLevelMore = s + "    ";
        final String twoIndentLevelsMore = s + "        ";
        final String threeIndentLevelsMore = s + "            ";

        StringBuffer stringBuffer = new StringBuffer();
        if (serializePrefix) {
            stringBuffer.append(s);
        }

        stringBuffer.append("{\n");

        stringBuffer.append(getType().format3(oneIndentLevelMore, true) + '\n');

        for (int i = 0; i < attributeCertificates.length; i++) {
            stringBuffer.append(oneIndentLevelMore + "{\n");

            stringBuffer.append(twoIndentLevelsMore +
                    "attribute certificate = " +
                    '\n');

            stringBuffer.append(twoIndentLevelsMore + "issuer =\n");

            stringBuffer.append(twoIndentLevelsMore + "{\n");
            stringBuffer.append(attributeCertificates[i].format3(threeIndentLevelsMore, true) + "\n");
            stringBuffer.append(twoIndentLevelsMore + "}\n");
            stringBuffer.append(oneIndentLevelMore + "}\n");
        }

        stringBuffer.append(s + "}");
        return stringBuffer.toString();
    }
}
