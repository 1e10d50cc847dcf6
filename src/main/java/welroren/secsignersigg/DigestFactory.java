/*
 * Maps the three ways the package names a hash algorithm (a text name, an ASN.1 object identifier,
 * an XML digest URI) to new Digest instances. Each method tests the known values in order, returns
 * a fresh object on the first match, and otherwise throws UnsupportedAlgorithmException carrying
 * the unmatched input. The tables differ: only forOid knows MD5, and forOid accepts two
 * identifiers each for SHA-1 and MD5.
 */
package welroren.secsignersigg;

class DigestFactory
{
    public DigestFactory()
    {
    }

    public static Digest forName(String paramString)
            throws UnsupportedAlgorithmException
    {
        // Null becomes "(null)", which matches nothing, so a null name ends in the exception
        // rather than a NullPointerException. Other names pass through StringUtil.replace to drop
        // "-" and are upper-cased, so "sha-256" gives "SHA256" and a Sha256Digest.
        String str = null == paramString ? "(null)" : StringUtil.replace(paramString, "-", "").toUpperCase();
        if ("SHA256".equals(str)) {
            return new Sha256Digest();
        }
        if ("SHA384".equals(str)) {
            return new Sha384Digest();
        }
        if ("SHA512".equals(str)) {
            return new Sha512Digest();
        }
        if ("SHA224".equals(str)) {
            return new Sha224Digest();
        }
        if ("RIPEMD160".equals(str)) {
            return new Ripemd160Digest();
        }
        if ("SHA1".equals(str)) {
            return new Sha1Digest();
        }
        // The message quotes the caller's original spelling, not the normalised one.
        throw new UnsupportedAlgorithmException("Unknown hash algorithm name: " + paramString, paramString);
    }

    public static Digest forOid(ASN1ObjectIdentifier paramASN1ObjectIdentifier)
            throws UnsupportedAlgorithmException
    {
        // A null identifier fails here with a NullPointerException.
        if ((paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_26)) || (paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5))) {
            return new Sha1Digest();
        }
        if (paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1)) {
            return new Sha256Digest();
        }
        if (paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_2)) {
            return new Sha384Digest();
        }
        if (paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_3)) {
            return new Sha512Digest();
        }
        if (paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_4)) {
            return new Sha224Digest();
        }
        if (paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid1_3_36_3_2_1)) {
            return new Ripemd160Digest();
        }
        if ((paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_3)) || (paramASN1ObjectIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_2_5))) {
            return new MD5Digest();
        }
        String str = paramASN1ObjectIdentifier.toString();
        throw new UnsupportedAlgorithmException("Unsupported hash alg: " + str, str);
    }

    public static Digest forXmlUri(String paramString)
            throws UnsupportedAlgorithmException
    {
        // Comparisons are exact and case-sensitive, and a null URI throws NullPointerException on
        // this first equals.
        if (paramString.equals("http://www.w3.org/2000/09/xmldsig#sha1")) {
            return new Sha1Digest();
        }
        if (paramString.equals("http://www.w3.org/2001/04/xmlenc#sha256")) {
            return new Sha256Digest();
        }
        if (paramString.equals("http://www.w3.org/2001/04/xmldsig-more#sha384")) {
            return new Sha384Digest();
        }
        if (paramString.equals("http://www.w3.org/2001/04/xmlenc#sha512")) {
            return new Sha512Digest();
        }
        if (paramString.equals("http://www.w3.org/2001/04/xmldsig-more#sha224")) {
            return new Sha224Digest();
        }
        if (paramString.equals("http://www.w3.org/2001/04/xmlenc#ripemd160")) {
            return new Ripemd160Digest();
        }
        throw new UnsupportedAlgorithmException("Unknown XML digest algorithm with URI " + paramString, paramString);
    }
}
