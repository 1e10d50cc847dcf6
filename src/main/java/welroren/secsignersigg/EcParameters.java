package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

/**
 A point on an elliptic curve over a prime field, in affine coordinates. The point at infinity
 has null coordinates.
 */
class EcParameters {

    private static final BigInteger TWO = BigInteger.valueOf(2L);
    private static final BigInteger THREE = BigInteger.valueOf(3L);

    private EllipticCurve curve;
    private BigInteger x;
    private BigInteger y;

    /**
     Creates a point from its coordinates.

     @param curve the curve of the point

     @param x the x coordinate, null for the point at infinity

     @param y the y coordinate, null for the point at infinity
     */
    public EcParameters(EllipticCurve curve, BigInteger x, BigInteger y) {
        this.curve = curve;
        this.x = x;
        this.y = y;
    }

    /**
     Decodes an uncompressed point 04 || X || Y.

     @param curve the curve of the point

     @param encoded the encoded point

     @throws ParseException if the encoding is not an uncompressed point on the curve
     */
    public EcParameters(EllipticCurve curve, byte[] encoded) throws ParseException {
        this.curve = curve;
        // Length follows the prime, e.g. 24 bytes for a 192-bit prime and 49 encoded bytes.
        int len = getByteLength();
        if (encoded.length != 1 + 2 * len || encoded[0] != 4)
            throw new ParseException("Only uncompressed EC points of " + (1 + 2 * len) + " bytes are supported, not " + encoded.length + " bytes starting with " + (encoded.length > 0 ? encoded[0] : -1), 0);
        byte[] xBytes = new byte[len];
        byte[] yBytes = new byte[len];
        System.arraycopy(encoded, 1, xBytes, 0, len);
        System.arraycopy(encoded, 1 + len, yBytes, 0, len);
        // Signum 1 reads the bytes as an unsigned magnitude.
        this.x = new BigInteger(1, xBytes);
        this.y = new BigInteger(1, yBytes);
        if (!isOnCurve()) throw new ParseException("EC point is not on the curve.", 0);
    }

    private final int getByteLength() {
        // Rounds up: a 521-bit prime needs 66 bytes.
        return (curve.getPrime().bitLength() + 7) / 8;
    }

    private final boolean isOnCurve() {
        BigInteger p = curve.getPrime();
        // Coordinates must lie in [0, p).
        if (x.signum() < 0 || x.compareTo(p) >= 0 || y.signum() < 0 || y.compareTo(p) >= 0) return false;
        // Checks y^2 = x^3 + ax + b mod p.
        BigInteger right = x.pow(3).add(curve.getCurveA().multiply(x)).add(curve.getCurveB()).mod(p);
        return y.multiply(y).mod(p).equals(right);
    }

    /**
     Returns this point on the given curve, which must have the same field and coefficients.

     @param newCurve the curve to bind to

     @return the point bound to the curve

     @throws ParseException if the point is not on that curve
     */
    public EcParameters bindTo(EllipticCurve newCurve) throws ParseException {
        // Accepts the same curve object, or one with equal p, a and b; a null curve accepts any.
        if (curve != null && curve != newCurve && (!curve.getPrime().equals(newCurve.getPrime())
                || !curve.getCurveA().equals(newCurve.getCurveA()) || !curve.getCurveB().equals(newCurve.getCurveB())))
            throw new ParseException("EC point belongs to another curve.", 0);
        EcParameters bound = new EcParameters(newCurve, x, y);
        // The point at infinity has no coordinates to check.
        if (null != x && !bound.isOnCurve()) throw new ParseException("EC point is not on the curve.", 0);
        return bound;
    }

    public EllipticCurve getCurve() {
        return curve;
    }

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
    }

    /**
     Gets the bit length of the field prime p.
     */
    public int getFieldLength() {
        return curve.getPrime().bitLength();
    }

    /**
     Gets the bit length of the order n of the base point.
     */
    public int getOrderBits() {
        return curve.getOrder().bitLength();
    }

    /**
     Adds another point of the same curve.

     @param other the point to add

     @return the sum
     */
    public EcParameters add(EcParameters other) {
        // Infinity is the identity of the addition.
        if (null == x) return other;
        if (null == other.x) return this;
        BigInteger p = curve.getPrime();
        BigInteger lambda;
        if (x.equals(other.x)) {
            // Equal x with different y means other is -P, and a zero y doubles to infinity.
            if (!y.equals(other.y) || y.signum() == 0) return new EcParameters(curve, null, null);
            // doubling: (3x^2 + a) / 2y
            lambda = x.multiply(x).multiply(THREE).add(curve.getCurveA()).multiply(y.multiply(TWO).modInverse(p)).mod(p);
        }
        else {
            // Slope (y2 - y1) / (x2 - x1) mod p.
            lambda = other.y.subtract(y).multiply(other.x.subtract(x).modInverse(p)).mod(p);
        }
        // x3 = lambda^2 - x1 - x2 and y3 = lambda(x1 - x3) - y1.
        BigInteger x3 = lambda.multiply(lambda).subtract(x).subtract(other.x).mod(p);
        BigInteger y3 = lambda.multiply(x.subtract(x3)).subtract(y).mod(p);
        return new EcParameters(curve, x3, y3);
    }

    /**
     Multiplies this point by a scalar.

     @param k the non-negative scalar

     @return k times this point
     */
    public EcParameters multiply(BigInteger k) {
        // Double-and-add from the low bit. k = 0 gives infinity; k = 5 (101b) sums P and 4P.
        EcParameters result = new EcParameters(curve, null, null);
        EcParameters addend = this;
        for (int i = 0; i < k.bitLength(); i++) {
            if (k.testBit(i)) result = result.add(addend);
            addend = addend.add(addend);
        }
        return result;
    }

    /**
     Gets the uncompressed encoding 04 || X || Y.
     */
    public byte[] getEncoded() {
        int len = getByteLength();
        byte[] out = new byte[1 + 2 * len];
        out[0] = 4;
        System.arraycopy(fixedLength(x, len), 0, out, 1, len);
        System.arraycopy(fixedLength(y, len), 0, out, 1 + len, len);
        return out;
    }

    /**
     Gets the x coordinate as an octet string of the field length, the shared secret of ECKA.
     */
    public byte[] toByteArray() {
        return fixedLength(x, getByteLength());
    }

    /**
     Gets the public key data object 7F49 { 06 protocol, 86 point } over which the PACE
     authentication token is computed (BSI TR-03110).

     @param protocol the object identifier of the protocol
     */
    public byte[] getAuthInput(ASN1ObjectIdentifier protocol) throws java.io.IOException {
        byte[] oid = new TlvObject(0x06, protocol.getValue()).encode();
        byte[] point = new TlvObject(0x86, getEncoded()).encode();
        byte[] content = new byte[oid.length + point.length];
        System.arraycopy(oid, 0, content, 0, oid.length);
        System.arraycopy(point, 0, content, oid.length, point.length);
        return new TlvObject(0x7F49, content).encode();
    }

    private static byte[] fixedLength(BigInteger value, int len) {
        // toByteArray may add a sign byte or return fewer bytes. Extra leading bytes are dropped
        // and short values are zero-padded on the left.
        byte[] raw = value.toByteArray();
        byte[] out = new byte[len];
        if (raw.length > len) System.arraycopy(raw, raw.length - len, out, 0, len);
        else System.arraycopy(raw, 0, out, len - raw.length, raw.length);
        return out;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EcParameters)) return false;
        EcParameters point = (EcParameters)other;
        // The curve is not compared.
        return (null == x ? null == point.x : x.equals(point.x)) && (null == y ? null == point.y : y.equals(point.y));
    }

    @Override
    public int hashCode() {
        // Equal points share x, so hashing x alone agrees with equals.
        return null == x ? 0 : x.hashCode();
    }

    @Override
    public String toString() {
        return null == x ? "(infinity)" : "(" + x.toString(16) + ", " + y.toString(16) + ")";
    }
}
