/*
 * Holds a list of statements, each an OID with an optional value parsed through
 * CertExtension.create, and prints them as "oid = value" lines inside braces. The no-argument
 * constructor builds an empty, critical instance with a fixed OID and an empty collection as its
 * value. The last statement whose parsed value is a MonetaryAmount is kept for getQcStatement.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Vector;

class QcStatements extends CertExtension {
	private Vector statements = new Vector();
	private MonetaryAmount qcStatement;

	public QcStatements() {
		oid = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_1_3);
		critical = true;
		value2 = new Asn1Collection(true);
	}

	public QcStatements(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
		this.oid = oid;
		this.critical = critical;
		this.value2 = value;

		Asn1Collection stats = (Asn1Collection) value;
		for (int i = 0; i < stats.size(); i++) {
			// each entry holds the statement OID and its parsed value, if any
			Object[] stat = new Object[2];
			statements.addElement(stat);

			Asn1Collection qcStatement = (Asn1Collection) stats.getElement(i);
			ASN1ObjectIdentifier id = (ASN1ObjectIdentifier) qcStatement.getElement(0);
			stat[0] = id;

			// A statement that has only an OID leaves stat[1] null, and format3 then prints the
			// OID alone.
			if (qcStatement.size() > 1) {
				AsnObject value2 = qcStatement.getElement(1);
				try {
					// The critical parameter is passed on, not a flag per statement; the local
					// value2 here shadows the field.
					CertExtension qcz = CertExtension.create(value2, id, critical, false);
					stat[1] = qcz;
					if (qcz instanceof MonetaryAmount)
						this.qcStatement = (MonetaryAmount) qcz;
				} catch (Exception ex) {
					// Any failure while parsing a value, checked or unchecked, is rethrown as a
					// ParseException with offset 0, so callers see a single exception type.
					throw new ParseException("qcs " + ex, 0);
				}
			}
		}
	}

	@Override
	public ASN1ObjectIdentifier getOid() {
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_1_3);
	}

	public MonetaryAmount getQcStatement() {
		return qcStatement;
	}

	@Override
	public String format3(String indent, boolean brIndent) throws ParseException {
		StringBuffer sb = new StringBuffer();
		String indent2 = indent + "    ";
		String indent3 = indent2 + "    ";

		if (brIndent)
			sb.append(indent);

		sb.append("{\n");
		for (int i = 0; i < statements.size(); i++) {
			Object[] oid2data = (Object[]) statements.elementAt(i);
			sb.append(indent2);
			sb.append(((ASN1ObjectIdentifier) oid2data[0]).toString());

			AsnObject value2 = (AsnObject) oid2data[1];
			if (null != value2) {
				sb.append(" = ");
				// indent3 is passed so that multi-line values indent one level deeper than the OID
				// line.
				sb.append(value2.format3(indent3,false));
			}
			sb.append("\n");
		}
		sb.append(indent + "}");
		return sb.toString();
	}
}
