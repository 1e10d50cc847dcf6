/*
 * Represents an attribute that names a product and its version as two pairs of an OID and a
 * UTF8String inside the attribute's value set. One constructor builds the pairs from strings, name
 * first. The other constructor parses an existing value set: it requires exactly two pairs of
 * exactly two elements each and assigns each pair by its OID, so the pairs may come in either
 * order. format3 prints the attribute type followed by the two fields, labelled with their OIDs.
 */
package welroren.secsignersigg;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

// Produkt und Version, mit der die Signatur erstellt wurde
class SigCreatorProduct extends Attribute
  {
    private String productName;
    private String productVersion;

    public SigCreatorProduct(String productName,
                             String productVersion)  throws ParseException, UnsupportedEncodingException
    {
        super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1));

        // The pairs are added to the collection that getValues returns for this attribute.
        Asn1Collection x0 = getValues();

        Asn1Collection pn = new Asn1Collection(true);
        pn.addElement(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1_1));
        pn.addElement(new Utf8String(productName));
        x0.addElement(pn);

        Asn1Collection pv = new Asn1Collection(true);
        pv.addElement(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1_2));
        pv.addElement(new Utf8String(productVersion));
        x0.addElement(pv);
    }

    public SigCreatorProduct(Asn1Collection values) throws ParseException
    {
        super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1),values);
        // Exactly two entries are required; one or three entries throw, and the message reports
        // the size.
        if (values.size() != 2)
            throw new ParseException("SigCreatorProduct size " + values.size(),0);
        for (int i = 0; i < values.size(); i++)
        {
            Asn1Collection value = (Asn1Collection)values.getElement(i);
            if (value.size() != 2)
                throw new ParseException("SigCreatorProduct attribute " + i + " size " + value.size(),0);
            ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)value.getElement(0);
            // The value is read with toString, so its type is not checked here.
            String v = value.getElement(1).toString();
            // If both entries carry the same OID, the second overwrites the first and the other
            // field stays null; for example, two name entries leave productVersion null.
            if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1_1))
                productName = v;
            else if (oid.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1_2))
                productVersion = v;
            else
                throw new ParseException("SigCreatorProduct attribute " + i + " OID " + oid,0);
        }
    }

    public String getProductName()
    {
        return productName;
    }

    public String getProductVersion()
    {
        return productVersion;
    }

    @Override
    public String format3(String indent,boolean brIndent)
    {
        String indent2 = indent + "    ";
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        sb.append("{\n");
        sb.append(getType().format3(indent2,true) + '\n');
        // A null field prints as "null" through string concatenation.
        sb.append(indent2 + (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1_1)).toString() + " = " + productName + '\n');
        sb.append(indent2 + (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1_2)).toString() + " = " + productVersion + '\n');
        sb.append(indent + "}");
        return sb.toString();
    }
  }
