/*
 * Parses a sequence of tagged names into GeneralName objects at construction and prints them one
 * per indented line inside braces.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Vector;

class GeneralNames extends CertExtension {
    private Vector entries;

    public GeneralNames(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        entries = new Vector();
        super.oid = oid;
        this.critical = critical;
        this.value2 = value;
        // Every element must be a TaggedObject, and a name that fails to parse aborts the whole
        // extension with that ParseException.
        Asn1Collection seq = (Asn1Collection) value;
        int count = seq.size();
        for (int i = 0; i < count; i++) {
            GeneralName name = new GeneralName((TaggedObject) seq.getElement(i));
            entries.addElement(name);
        }
    }

    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        String childIndent = indent + "    ";
        StringBuffer buffer = new StringBuffer();
        if (writeIndent) {
            buffer.append(indent);
        }
        buffer.append("{\n");
        // Entries keep the input order, and each one is indented four spaces deeper than the
        // braces.
        for (int i = 0; i < entries.size(); i++) {
            buffer.append(((AsnObject) entries.elementAt(i)).format3(childIndent, true) + '\n');
        }
        buffer.append(indent + "}");
        return buffer.toString();
    }
}
