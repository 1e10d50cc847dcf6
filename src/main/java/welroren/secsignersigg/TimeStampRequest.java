package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;

/**
 * A TimeStampRequest object represents a valid TSP request.<br>
 * TimeStampRequest  ::=  SEQUENCE  {
 * version                      INTEGER  { v1(1) },
 * messageImprint               MessageImprint,
 * requestedPolicy              PolicyID OPTIONAL,
 * nonce                        INTEGER OPTIONAL,
 * certReq                      BOOLEAN OPTIONAL,
 * extensions                   [0] IMPLICIT Extensions OPTIONAL
 * }
 * A TimeStampRequest can be encoded as an ASN.1 DER byte stream by the
 * encode function.
 */
class TimeStampRequest
        extends AsnObject
        implements Asn1Marker
{
    private Asn1Collection request;
    private Asn1Collection requestBody;
    private boolean certReq = false;
    private BigInteger nonce;

    private boolean policyIncluded = false;

    // to be set true when the request has been built:
    private boolean finished = false;
    private byte[] messageHash;

    private boolean certificatesIncluded = false;

    /**
     * Builds a TSP request for the given message hash and hash algorithm;
     * the nonce is optional, the certificate is always requested.
     */
    public TimeStampRequest(byte[] hashValue, ASN1ObjectIdentifier algorithm, BigInteger bnonce)
            throws ParseException
    {
        // Runs before any ASN.1 is built, so an unknown algorithm or a wrong-length hash throws
        // ParseException and no partial request object is left behind.
        checkHashLength(hashValue, algorithm);

        // The caller's array is stored as passed; the same array is also wrapped in the octet
        // string below.
        this.messageHash = hashValue;
        //build a TSP request using the messageHash
       request = new Asn1Collection(true);

		//version
       request.addElement(new AsnInteger(BigInteger.valueOf(1)));

		//MessageImprint
       requestBody = new Asn1Collection(true);
       // The MessageImprint is an AlgorithmIdentifier with explicit NULL parameters followed by
       // the raw hash octets, in that order.
       requestBody.addElement(new AlgorithmIdentifier(algorithm, new AsnNull()));
       requestBody.addElement(new ASN1OctetString(hashValue));
       request.addElement(requestBody);

		//nonce
       if (null != bnonce) {
           this.nonce = bnonce;
           // The nonce is written only when given, placed after the imprint and before certReq,
           // which is the field order of the TSP request.
           request.addElement(new AsnInteger(bnonce));
       }

		//certReq
       request.addElement(new AsnBoolean(true));

       finished = true;
   }

    /**
     * Checks that the hash length matches the algorithm, e.g. a SHA-256 OID needs 32 bytes, so a
     * 20-byte hash under it is rejected.
     */
    private final void checkHashLength(byte[] hashValue, ASN1ObjectIdentifier algorithm)
            throws ParseException
    {
        int requiredLength;
        if (algorithm.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_26)) {
           // SHA-1
           requiredLength = 20;
        } else if (algorithm.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_3)) {
           // MD5
           requiredLength = 16;
        } else if (algorithm.matches(ASN1ObjectIdentifier.oid1_3_36_3_2_1)) {
           // RIPEMD160
           requiredLength = 20;
        } else if (algorithm.matches(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1)) {
           // SHA-256:
           requiredLength = 32;
        } else if (algorithm.matches(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_2)) {
           // SHA-384:
           requiredLength = 48;
        } else if (algorithm.matches(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_4)) {
           // SHA-224:
           requiredLength = 28;
        } else if (algorithm.matches(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_3)) {
           // SHA-512:
           requiredLength = 64;
        } else {
           // Only the seven listed digest OIDs are accepted; any other OID fails here rather than
           // producing a request a server cannot check.
           throw new ParseException("Hash algorithm OID " + algorithm.toOidString() + " is unknown.", 0);
        }
        if (hashValue.length != requiredLength) {
           throw new ParseException("TSP request hash is " + hashValue.length + " bytes long. Mismatch with required "
               + requiredLength + " bytes length for OID " + algorithm.toOidString(), 0);
        }
   }

   @Override
   public byte[] getValue() throws IOException
   {
       return request.getValue();
   }

   @Override
   public long valueLength()
   {
       return request.valueLength();
   }

   @Override
   public long encodedLength()
   {
       return request.encodedLength();
   }

   @Override
   public void encode(OutputStream out) throws IOException
   {
       request.encode(out);
   }

   @Override
   public String format3(String indent, boolean prefixIndent) throws ParseException
   {
       return request.format3(indent, prefixIndent);
   }
}
