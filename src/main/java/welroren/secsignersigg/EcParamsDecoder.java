/*
 * Builds one fixed elliptic curve. The constructor hands five hard-coded values to EllipticCurve,
 * then sets the base point from two hard-coded coordinates, and getOid returns the matching
 * identifier constant.
 */
package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

final class EcParamsDecoder
        extends EllipticCurve
{
    public EcParamsDecoder()
            throws ParseException
    {
        super(new BigInteger("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF", 16), new BigInteger("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFC", 16), new BigInteger("5AC635D8AA3A93E7B3EBBD55769886BC651D06B0CC53B0F63BCE3C3E27D2604B", 16), new BigInteger("FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", 16), BigInteger.ONE);

        // The base point takes this curve as its first argument, which Java does not allow inside
        // the super call, so it is set in a second step.
        super.setBasePoint(new EcParameters(this, new BigInteger("6B17D1F2E12C4247F8BCE6E563A440F277037D812DEB33A0F4A13945D898C296", 16), new BigInteger("4FE342E2FE1A7F9B8EE7EB4A7C0F9E162BCE33576B315ECECBB6406837BF51F5", 16)));
    }

    @Override
    public byte[] getOid()
    {
        return ASN1ObjectIdentifier.oid1_2_840_10045_3_1_7;
    }
}
