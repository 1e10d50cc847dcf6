/*
 * Parses an authority information access extension value into one URL field per recognized access
 * method, then renders the URLs it found as an indented text block. The value is a sequence of
 * access descriptions, each an OID followed by a tagged location. The constructor walks the
 * descriptions in order and hands each location to parseUrl. format3 reads only the fields the
 * constructor filled.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class AuthorityInfoAccess extends CertExtension {

    /**
     * Each URL field stays null unless a description with its method OID is present. A repeated
     * method overwrites the earlier URL with the later one.
     */
    private String ocspUrl;

    private String caIssuerUrl;

    private String transactionCoordinatorUrl;

    private String timestampServerUrl;

    private String dvcsUrl;

    private String repositoryUrl;

    /**
     * @param oid
     * @param critical
     * @param value
     * @throws ParseException 
     */
    public AuthorityInfoAccess(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        super.oid = oid;
        super.critical = critical;
        super.value2 = value;
        // The casts assume a collection of descriptions, each with an OID at element 0 and a
        // tagged location at element 1; any other shape raises a ClassCastException.
        Asn1Collection seq = (Asn1Collection) value;
        for (int i = 0; i < seq.size(); i++) {
            Asn1Collection ac = (Asn1Collection) seq.getElement(i);
            ASN1ObjectIdentifier oi = (ASN1ObjectIdentifier) ac.getElement(0);
            if (oi.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1)) {
                ocspUrl = parseUrl(ac);
            } else if (oi.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_2)) {
                caIssuerUrl = parseUrl(ac);
            } else if (oi.matches(ASN1ObjectIdentifier.oid1_2_840_114021_4_1)) {
                transactionCoordinatorUrl = parseUrl(ac);
            } else if (oi.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_3)) {
                timestampServerUrl = parseUrl(ac);
            } else if (oi.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_4)) {
                dvcsUrl = parseUrl(ac);
            } else if (oi.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_5)) {
                repositoryUrl = parseUrl(ac);
            } else {
                // Unrecognized methods are only logged at trace level, so parsing goes on and such
                // entries never appear in format3.
                Logger.logTrace("unknown auth access method: " + ac);
            }
        }
    }

    /**
     * Reads the URL from the access location of an access description.
     */
    private final String parseUrl(Asn1Collection seq) throws ParseException {
        // Only tag number 6 is accepted; any other tag makes the constructor throw at offset 0, so
        // no object is built.
        TaggedObject to = (TaggedObject) seq.getElement(1);
        switch (to.getTagNumber()) {
        case 6:
            // The tagged object is unwrapped with universal tag 22, and the AsnUtf8String's
            // toString gives the URL.
            return ((AsnUtf8String) to.getExplicit(22)).toString();
        default:
            throw new ParseException("unknown tag " + to.getTagNumber(), 0);
        }
    }

    public String getOcspUrl() {
        return ocspUrl;
    }

    @Override
    public String format3(String prefix, boolean newLine) throws ParseException {
        StringBuffer b = new StringBuffer();
        // Entries are indented four spaces past prefix. With prefix "  " and only an OCSP URL, the
        // result is "{", then "      OCSP URL = ...", then "  }". Only newLine puts prefix before
        // the opening brace.
        String p = prefix + "    ";
        if (newLine) {
            b.append(prefix);
        }
        b.append("{\n");
        if (ocspUrl != null) {

            b.append(p);
            b.append("OCSP URL = ");
            b.append(ocspUrl);
            b.append('\n');
        }
        if (caIssuerUrl != null) {
            b.append(p);
            b.append("CA issuer URL = ");
            b.append(caIssuerUrl);
            b.append('\n');
        }
        if (transactionCoordinatorUrl != null) {

            b.append(p);
            b.append("Transaction Coordinator URL = ");
            b.append(transactionCoordinatorUrl);
            b.append('\n');
        }
        if (timestampServerUrl != null) {
            b.append(p);
            b.append("Timestamp server URL = ");
            b.append(timestampServerUrl);
            b.append('\n');
        }
        if (dvcsUrl != null) {
            b.append(p);
            b.append("DVCS URL = ");
            b.append(dvcsUrl);
            b.append('\n');
        }
        if (repositoryUrl != null) {
            b.append(p);
            b.append("Repository URL = ");
            b.append(repositoryUrl);
            b.append('\n');
        }
        b.append(prefix + "}");
        return b.toString();
    }
}
