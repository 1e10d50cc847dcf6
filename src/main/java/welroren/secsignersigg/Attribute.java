/*
 * Models one attribute as an outer collection of a type OID followed by a collection of values.
 * All encoding and length methods delegate to that outer collection. `parse` reads an existing
 * two-element collection and, by matching the type OID, returns a subclass that interprets the
 * values. Types that are not matched fall back to a plain Attribute that keeps the raw values.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

class Attribute
        extends AsnObject
        implements Asn1Marker
{
    /**
     * Type OID; the same object is element 0 of the outer collection.
     */
    private ASN1ObjectIdentifier attrType;
    /**
     * Value collection; the same object is element 1 of the outer collection, so changes made to
     * it show up in `encode` and the length methods.
     */
    private Asn1Collection attrValues;
    /**
     * Outer collection that `getValue`, `encode`, `valueLength` and `encodedLength` all delegate
     * to.
     */
    private Asn1Collection attribute;

    /**
     * Adds the type first and the values second, which is the order `parse` reads back: element 0
     * as the OID and element 1 as the values.
     */
    protected Attribute(ASN1ObjectIdentifier attrType, Asn1Collection values)
    {
        this.attrType = attrType;
        attrValues = values;
        attribute = new Asn1Collection(true);
        attribute.addElement(this.attrType);
        attribute.addElement(attrValues);
    }

    /**
     * Starts with an empty value collection built with flag false.
     */
    protected Attribute(ASN1ObjectIdentifier attrType)
    {
        this(attrType, new Asn1Collection(false));
    }

    /** Factory method for Attribute objects. Returns an object for any well-known attribute type. */
    public static Attribute parse(Asn1Collection attrSeq, int i) throws ParseException
    {
        // Both casts assume element 0 is an OID and element 1 is a collection; any other shape
        // throws ClassCastException rather than ParseException. Of all the subclasses, only
        // ArchiveTimeStampV3 receives the index `i`.
        final ASN1ObjectIdentifier attrType = (ASN1ObjectIdentifier) attrSeq.getElement(0);
        final Asn1Collection values = (Asn1Collection) attrSeq.getElement(1);
        // Branches are tried in order and the first matching OID wins; SigningCertificateV2 and
        // HashIndexAttributeV3 are each reached by two OIDs, told apart by the boolean passed in.
        if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_12)) {
            return new SigningCertificateV2(values, false);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_47)) {
            return new SigningCertificateV2(values, true);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_18)) {
                return new SignerAttributes(values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid0_4_0_19122_1_1)) {
                return new SignerAttributesV2(values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_6)) {
                return new CounterSignatureAttribute(values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_17)) {
                return new SignerLocation(values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_16)) {
                return new CommitmentTypeIndication(values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_15)) {
                return new SignaturePolicyAttribute(values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_20)) {
                return new ContentTimeStampAttribute(values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_2_14)) {
                return new SignatureTimeStampAttribute(values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid0_4_0_1733_2_4)) {
                return new ArchiveTimeStampV3(values, i);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid0_4_0_19122_1_5)) {
            return new HashIndexAttributeV3(values, true);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid0_4_0_19122_1_4)) {
            return new HashIndexAttributeV3(values, false);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid2_5_4_58)) {
                // replace the sequence elements by AttributeCertificate objects:
                final Asn1Collection v = values;
                // Converts each value in place; an element that is already an AttributeCertificate
                // is kept, so running this again over the same values does not wrap it twice, and
                // any other element type throws ClassCastException.
                for (int k=0; k < v.size(); k++) {
                    final AsnObject el = v.getElement(k);
                    AttributeCertificate acEl = null;
                    if (el instanceof Asn1Collection)
                        acEl = new AttributeCertificate((Asn1Collection) el);
                    else
                        acEl = (AttributeCertificate) el;
                    values.replaceElement(acEl, k);
                }
                return new Attribute(attrType, values);
        } else if (attrType.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_2_1)) {
                return new SigCreatorProduct(values);
        } else {
           // Unknown types keep their values exactly as parsed.
           return new Attribute(attrType, values);
        }
    }

    public ASN1ObjectIdentifier getType() {
        return attrType;
    }


    protected Asn1Collection getValues() {
        return attrValues;
    }

    /**
     * Returns one entry per value, each being the encoded type followed by that encoded value; for
     * example, a 10-byte type and a 20-byte value give a 30-byte entry. No values gives an empty
     * outer array.
     */
    public byte[][] getValueBytes()
    {
       byte[][] result = new byte[attrValues.size()][];
       byte[] encodedType = attrType.getEncoded();
       for (int i=0; i < attrValues.size(); i++) {
          byte[] encodedValue = attrValues.getElement(i).getEncoded();
          result[i] = new byte[encodedType.length + encodedValue.length];
          System.arraycopy(encodedType, 0, result[i], 0, encodedType.length);
          System.arraycopy(encodedValue, 0, result[i], encodedType.length, encodedValue.length);
       }
       return result;
    }

    @Override
    public byte[] getValue() {
       return attribute.getValue();
    }

    @Override
    public void encode(OutputStream out) throws IOException {
       attribute.encode(out);
    }

    @Override
    public long valueLength() {
        return attribute.valueLength();
    }

    @Override
    public long encodedLength() {
        return attribute.encodedLength();
    }

    /**
     * Prints the type, then the raw value collection, both at one extra indent level inside
     * braces.
     */
    @Override
    public String format3(String indent, boolean prefixIndent) throws ParseException
    {
       String indent1 = indent + "    ";
       String indent2 = indent + "        ";
       StringBuffer s = new StringBuffer();
       if (prefixIndent) s.append(indent);
       s.append("{\n");
       s.append(getType().format3(indent1, true) + '\n');
       s.append(indent1 + "attribute content =\n");
       s.append(attrValues.format3(indent1, true) + '\n');
       s.append(indent);
       s.append("}");
       return s.toString();
    }


}
