/*
 * Parses a sequence holding an optional [0] role authority followed by a required [1] role name.
 * Each is an implicitly tagged name wrapped in a GeneralName, and both are printed inside braces
 * through their toString.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class RoleSyntax extends CertExtension {
	private GeneralName roleAuthority;
	private GeneralName roleName;

	public RoleSyntax(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
		this.oid = oid;
		this.critical = critical;
		this.value2 = value;

		// This is checked first, so a value of the wrong type gives a ParseException instead of a
		// ClassCastException.
		if (!(value instanceof Asn1Collection)) {
			throw new ParseException("Attribute Role must be SEQUENCE, not " + value, 0);
		}

		Asn1Collection roles = (Asn1Collection) value;
		int index = 0;
		TaggedObject tag = (TaggedObject) roles.getElement(index);
		if (tag.getTagNumber() == 0) {
			roleAuthority = new GeneralName((TaggedObject) tag.getImplicit());
			// After a [0] element the next element must be [1]; any other tag, in first or second
			// position, is rejected below.
			index++;
			tag = (TaggedObject) roles.getElement(index);
		}

		if (tag.getTagNumber() == 1) {
			roleName = new GeneralName((TaggedObject) tag.getImplicit());
		} else {
			throw new ParseException("Invalid tag " + tag.getTagNumber() + " in attribute Role: " + roles, 0);
		}
	}

	@Override
	public String format3(String indent, boolean brIndent) {
		StringBuffer sb = new StringBuffer();
		String indent2 = indent + "    ";
		if (brIndent)
			sb.append(indent);
		sb.append("{\n");
		// The authority line appears only if a [0] element was present.
		if (roleAuthority != null) {
			sb.append(indent2 + "Role authority: " + roleAuthority + '\n');
		}
		sb.append(indent2 + "Role name: " + roleName + '\n');
		sb.append(indent + "}");
		return sb.toString();
	}
}
