/*
 * Decodes a basic constraints value, an optional CA flag followed by an optional non-negative path
 * length, and renders a one-sentence summary of it.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class BasicConstraints extends CertExtension {

    private boolean ca = false;

    private Integer pathLenConstraint = null;

    public BasicConstraints(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        super.oid = oid;
        super.critical = critical;
        this.value2 = value;
        Asn1Collection sq = (Asn1Collection) value;
        int ind = 0;
        // The flag is optional, so ind moves past element 0 only when that element is an
        // AsnBoolean. Otherwise element 0 is read as the path length and ca stays false.
        if (sq.size() > ind) {
            AsnObject cao = sq.getElement(ind);
            if (cao instanceof AsnBoolean) {
                ca = ((AsnBoolean) cao).isTrue();
                ind++;
            }
        }
        if (sq.size() > ind) {
            // intValue keeps only the low 32 bits of the encoded integer, so the sign check sees
            // that truncated value.
            int param = ((AsnInteger) sq.getElement(ind)).toBigInteger().intValue();
            if (0 > param) {
                throw new ParseException("max path len must not be negative", 0);
            }
            pathLenConstraint = new Integer(param);
        }
    }

    public boolean isCa() {
        return ca;
    }

    public Integer getPathLenConstraint() {
        return pathLenConstraint;
    }

    @Override
    public String format3(String prefix, boolean newLine) throws ParseException {

        StringBuffer b = new StringBuffer();
        b.append("Certificate ");
        if (ca) {
            b.append("belongs to a CA. Maximum allowed path length = ");
            // When no path length was encoded, appending the null Integer writes the text "null".
            b.append(pathLenConstraint);
        }
        else {
            b.append("does not belong to a CA.");
        }
        return b.toString();
    }
}
