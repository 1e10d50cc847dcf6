/*
 * Holds an extension whose whole value is a single octet string and returns those bytes through
 * getKeyBytes. The value is cast directly, so any other ASN.1 type fails with a ClassCastException
 * in the constructor. format3 prints the value as a brace block with one keyIdentifier line.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

class AuthorityKeyIdentifier2 extends CertExtension
  {
    private ASN1OctetString keyIdentifier;

    public AuthorityKeyIdentifier2(ASN1ObjectIdentifier oid,boolean critical,AsnObject value) throws ParseException
    {
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        this.keyIdentifier = (ASN1OctetString)value;
    }
    
    public byte[] getKeyBytes() throws IOException
    {
        return keyIdentifier.getValue();
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        String indent2 = indent + "    ";
        // Sixteen spaces is the width of "keyIdentifier = ", so continuation lines of the octet
        // dump line up under its first character.
        String indent3 = indent2 + "                ";
        StringBuffer sb = new StringBuffer();
        if (brIndent) sb.append(indent);
        sb.append("{\n");
        String s = keyIdentifier.format3(indent3,false);
        sb.append(indent2 + "keyIdentifier = " + s + '\n');
        sb.append(indent + "}");
        return sb.toString();
    }
  }
