/*
 * Turns a sequence of identifier pairs into "name = value" strings when built, and prints them one
 * per indented line inside braces.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Vector;

class NameValueExtension extends CertExtension {
    Vector entries = new Vector();

	public NameValueExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
		super.oid = oid;
		this.critical = critical;
		this.value2 = value;
		// Any element that is not a collection, or whose first two members are not identifiers,
		// stops construction with a ClassCastException.
		Asn1Collection seq = (Asn1Collection)value;
		for (int i=0; i<seq.size(); i++) {
			// Each entry must be a collection of at least two object identifiers.
			Asn1Collection pair = (Asn1Collection)seq.getElement(i);
			ASN1ObjectIdentifier name = (ASN1ObjectIdentifier)pair.getElement(0);
			// The name is read from element 0 and the value from element 1.
			ASN1ObjectIdentifier val = (ASN1ObjectIdentifier)pair.getElement(1);
			entries.add(name.toString() + " = " + val.toString());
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
		// The raw Vector only ever holds the Strings added in the constructor, which is why this
		// cast holds.
		for (String entry : (Vector<String>) entries) {
			buffer.append(childIndent);
			buffer.append(entry + '\n');
		}
		buffer.append(indent + "}");
		return buffer.toString();
	}
}
