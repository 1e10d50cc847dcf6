/*
 * Keeps the string form of an extension value, made once at construction, and prints it as a
 * single line.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class StringExtension extends CertExtension {

    private String value3;


    public StringExtension(ASN1ObjectIdentifier oid, boolean critical, AsnObject value) throws ParseException {
        super.oid = oid;
        this.critical = critical;
        this.value2 = value;
        // The value is converted once here, so format3 never reads value2 again; a null value
        // fails with a NullPointerException.
        value3 = value.toString();
    }


    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        StringBuffer buffer = new StringBuffer();
        if (writeIndent) {
            buffer.append(indent);
        }
        buffer.append(value3);
        return buffer.toString();
    }

}
