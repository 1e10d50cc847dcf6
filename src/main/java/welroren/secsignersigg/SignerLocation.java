/*
 * Parses a signer location attribute into a country, a locality and a list of postal address
 * lines, and renders them either as one comma-joined string or as indented text. The constructor
 * walks every attribute value, each a sequence of tagged entries.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.LinkedList;

/**
 *    Class for representing a signer location attribute.
 */
class SignerLocation extends Attribute {
    private String country;
    private String locality;
    private LinkedList<String> postalAddresses = new LinkedList<String>();
    
    /** Creates a Location from ASN.1 representation. */
    protected SignerLocation(Asn1Collection content) throws ParseException {
        super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_17), content);
        int tagNum;
        AsnObject elem;
        Asn1Collection seq1, seq2;
        TaggedObject obj;
        // Each tagged entry is read implicitly: tag 0 sets the country, tag 1 the locality, tag 2
        // a sequence whose items are appended as address lines, and any other tag aborts with a
        // ParseException. A repeated country or locality overwrites the earlier one, while
        // addresses accumulate.
        for (int i = 0; i < content.size(); i++) {
            seq1 = (Asn1Collection)content.getElement(i);
            for (int j = 0; j < seq1.size(); j++) {
            	obj = (TaggedObject)seq1.getElement(j);
                tagNum = obj.getTagNumber();
                elem = obj.getImplicit();
                switch (tagNum) {
                case 0:
                    country = elem.toString();
                    break;
                case 1:
                    locality = elem.toString();
                    break;
                case 2:
                    seq2 = (Asn1Collection)elem;
                    for (int k = 0; k < seq2.size(); k++)
                        postalAddresses.add(seq2.getElement(k).toString());
                    break;
                default:
                    throw new ParseException("Unknown tag " + tagNum + " in SignerLocation", 0);
                }
            }
        }
    }
    
    /**
     * Gets location information in a single string. Multi valued
     * fields will be transformed to a comma-separated list<br>
     * The ordering is COUNTRY, LOCALITY, POSTAL ADDRESS(ES).
     */
    public String getLocationString() {
        // Parts are joined with ", " and absent ones are skipped: no country, locality L and
        // addresses A and B give "L, A, B"; with nothing set the result is an empty string.
        StringBuffer buff = new StringBuffer();
        if (null != country)
            buff.append(country);
        if (null != locality) {
            if (buff.length() > 0) buff.append(", ");
            buff.append(locality);
        }
        for (String addr: postalAddresses) {
            if (buff.length() > 0) buff.append(", ");
            buff.append(addr);
        }
        return buff.toString();
    }
    
    /**
     * Produces human readable text of locations.
     */
    @Override
    public String format3(String indent, boolean indentFirst)
            throws ParseException { 
        String indent1 = indent + "    ";
        StringBuffer buff = new StringBuffer();
        if (indentFirst) buff.append(indent);
        buff.append("{\n");
        // The attribute type is printed first, then only the fields that are set.
        buff.append(getType().format3(indent1, true) + '\n');
        if (null != country)
            buff.append(indent1 + "country = " + country + '\n');
        if (null != locality)
            buff.append(indent1 + "locality = " + locality + '\n');
        for (String addr: postalAddresses)
            buff.append(indent1 + "postal address = " + addr + '\n');
        buff.append(indent + "}");
        return buff.toString();
    }                    
}
