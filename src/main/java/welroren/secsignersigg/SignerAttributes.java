/*
 * Parses a signer-attributes attribute into a signer name and a list of attribute certificates,
 * and prints the certificates as indented text. The constructor walks each set of tagged entries,
 * and the accessors return what it collected.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.LinkedList;

/**
 * Signer attributes attribute, holding a signer name and the attached
 * attribute certificates.
 */
class SignerAttributes extends Attribute {

    /**
     * Filled by the constructor in the order met; an empty array, not null, when no [1] entry
     * exists.
     */
    private AttributeCertificate[] attributeCertificates;
    /**
     * Null when no [0] entry is present; with several [0] entries the last one wins.
     */
    private String signerName;

    /**
     * Every element must be a collection of tagged objects, or the casts fail; unknown tags throw
     * ParseException.
     */
    protected SignerAttributes(final Asn1Collection sequence)
            throws ParseException {
        super(new ASN1ObjectIdentifier(
                ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_18), sequence);

        final LinkedList list = new LinkedList();
        for (int i = 0; i < sequence.size(); i++) {
            final Asn1Collection set1 = (Asn1Collection) sequence.getElement(i);
            for (int j = 0; j < set1.size(); j++) {
                final TaggedObject tObj = (TaggedObject) set1.getElement(j);
                final int t = tObj.getTagNumber();
                // Contents are read implicitly and must be a collection.
                final Asn1Collection seq = (Asn1Collection) tObj.getImplicit();

                switch (t) {

                    case 0:
                        // The [0] attributes are parsed and rendered into one string through
                        // AttributeCertificate.
                        signerName = AttributeCertificate.attributesToString(AttributeCertificate.parseAttributes(seq));
                        break;

                    case 1:
                        list.add(new AttributeCertificate(seq));
                        break;

                    default:
                        throw new ParseException("Unknown tag " + t + " in SignerAttributes", 0);
                }
            }
        }
        attributeCertificates =
                (AttributeCertificate[]) list.toArray(new AttributeCertificate[list.size()]);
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
    public String format3(String s, boolean serializePrefix) throws ParseException {
        String oneIndentLevelMore = s + "    ";
        String twoIndentLevelsMore = s + "        ";
        String threeIndentLevelsMore = s + "            ";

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
