package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

/**
 The curve prime192v1 (NIST P-192), returned for identifier 1.2.840.10045.3.1.1.
 */
final class EllipticCurve224Dummy extends EllipticCurve {

    /**
     Creates the elliptic curve.

     @throws ParseException should not happen
     */
    public EllipticCurve224Dummy() throws ParseException {
        // a equals p - 3. The 192-bit prime gives 24-byte coordinates and 49-byte encoded points.
        super(new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF", 16), //p
                new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC", 16), //a
                new BigInteger("64210519E59C80E70FA7E9AB72243049FEB8DEECC146B9B1", 16), //b
                new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFF99DEF836146BC9B1B4D22831", 16), //n
                BigInteger.ONE);

        // The base point is set after super because it needs this curve; EcParameters only stores
        // the reference.
        super.setBasePoint(new EcParameters(this, //Base point (x, y)
                new BigInteger("188DA80EB03090F67CBF20EB43A18800F4FF0AFD82FF1012", 16),
                new BigInteger("07192B95FFC8DA78631011ED6B24CDD573F977A11E794811", 16)));
    }

    @Override
    public byte[] getOid() {
        return ASN1ObjectIdentifier.oid1_2_840_10045_3_1_1;
    }

}
