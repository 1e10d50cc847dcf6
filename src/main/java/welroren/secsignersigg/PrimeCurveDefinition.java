/*
 * Defines one fixed elliptic curve over a prime field by passing hex constants to EllipticCurve.
 * It then attaches the curve's base point and reports the curve's object identifier.
 */
package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

final class PrimeCurveDefinition extends EllipticCurve
{
    public PrimeCurveDefinition() throws ParseException
    {
        // The superclass receives its arguments in this order: field modulus, coefficients a and
        // b, group order, then cofactor. A cofactor of one means the order counts every point on
        // the curve.
        super
        (
        	// Field-Modulus
			new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFF", 16),
			// constants a,b
			new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFC", 16),
			new BigInteger("B3312FA7E23EE7E4988E056BE3F82D19181D9C6EFE8141120314088F5013875AC656398D8A2ED19D2A85C8EDD3EC2AEF", 16),
			// Order
			new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC7634D81F4372DDF581A0DB248B0A77AECEC196ACCC52973", 16),
			// Cofactor
			BigInteger.ONE);
		// Base point
		super.setBasePoint(new EcParameters(this,
				new BigInteger("AA87CA22BE8B05378EB1C71EF320AD746E1D3B628BA79B9859F741E082542A385502F25DBF55296C3A545E3872760AB7", 16),
				new BigInteger("3617DE4A96262C6F5D9E98BF9292DC29F8F41DBD289A147CE9DA3113B5F0B8C00A60B1CE1D7E819D7A431D7C90EA0E5F", 16)));
    }
    
    /**
     * Identifies the curve by ASN1ObjectIdentifier.oid1_3_132_0_34; it must match the parameters above.
     */
    @Override
    public byte[] getOid()
    {
        return ASN1ObjectIdentifier.oid1_3_132_0_34;
    }
}
