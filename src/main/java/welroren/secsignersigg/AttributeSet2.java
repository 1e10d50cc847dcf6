/*
 * Wraps a collection of Attribute objects. Parsing replaces each raw element with the subclass
 * chosen by `Attribute.parse`, and all encoding and printing delegate to that collection.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

class AttributeSet2
        extends AsnObject
        implements Asn1Marker
{
    /**
     * Underlying collection; after construction or `add`, every element is an Attribute, which is
     * what the cast in `get` relies on.
     */
    private Asn1Collection attributes;

    public AttributeSet2() {
       attributes = new Asn1Collection(false);
    }

    /**
     * Converts elements in place; elements that are already Attribute are skipped, and each
     * element's index is passed to `parse`.
     */
    public AttributeSet2(Asn1Collection attrs) throws ParseException
    {
       this.attributes = attrs;
       for (int i=0; i < attrs.size(); i++) {
          AsnObject el = attrs.getElement(i);
          if (!(el instanceof Attribute))
             attrs.replaceElement(Attribute.parse((Asn1Collection)el, i), i);
       }
    }

    public void add(Attribute att) {
        attributes.addElement(att);
    }

    public Attribute get(int i) {
        return (Attribute)attributes.getElement(i);
    }

    public int size() {
        return attributes.size();
    }


    @Override
    public byte[] getValue() {
        return attributes.getValue();
    }

    /**
     * Encodes through `encodeWithTag`, passing `oldSets` through; `encode` instead uses the
     * collection's plain encoding.
     */
    public void writeBody(OutputStream out, boolean oldSets) throws IOException {
        attributes.encodeWithTag(out, oldSets);
    }

    @Override
    public void encode(OutputStream out) throws IOException {
       attributes.encode(out);
    }

    @Override
    public long valueLength() {
        return attributes.valueLength();
    }

    @Override
    public long encodedLength() {
        return attributes.encodedLength();
    }

    @Override
    public String format3(String indent, boolean prefixIndent) throws ParseException {
        return this.attributes.format3(indent, prefixIndent);
    }
}
