package welroren.secsignersigg;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.ParseException;

/**
 An elliptic curve.
 x^3 + Ax + B = y^2 (mod p) resp. y^2 = x^3 + Ax + B (mod p)
 */
class EllipticCurve {
    
    private BigInteger prime;
    private BigInteger curveA;
    private BigInteger curveB;
    private EcParameters basePoint;
    private BigInteger order;
    private BigInteger cofactor;
    
    /**
     * Accepts either explicit ECParameters (version 1, prime field only) or a named-curve object
     * identifier. Any other type throws.
     */
    public static EllipticCurve parse(AsnObject curve) throws ParseException {
        if (curve instanceof Asn1Collection) {
            Asn1Collection param = (Asn1Collection)curve;
            AsnInteger version = (AsnInteger)param.getElement(0);
            int versionValue = version.toBigInteger().intValue();
            if (versionValue != 1)
                throw new ParseException("ECParameters.version has to be 1, not " + versionValue, 0);
            
            Asn1Collection fieldID = (Asn1Collection)param.getElement(1);
            ASN1ObjectIdentifier fieldType = (ASN1ObjectIdentifier)fieldID.getElement(0);
            if (!fieldType.matches(ASN1ObjectIdentifier.oid1_2_840_10045_1_1))
                throw new ParseException("ECParameters.fieldID.fieldType " + fieldType + " not supported.", 0);
            AsnInteger primeP = (AsnInteger)fieldID.getElement(1);
            
            
            Asn1Collection curveSeq = (Asn1Collection)param.getElement(2);
            ASN1OctetString A, B;

            BigInteger curveDefParamA, curveDefParamB;
            try {
                A = (ASN1OctetString)curveSeq.getElement(0);
                curveDefParamA = new BigInteger(1, A.getValue2());
                B = (ASN1OctetString)curveSeq.getElement(1);
                curveDefParamB = new BigInteger(1, B.getValue2());
            } catch (IOException e) {
                throw new ParseException("Could not get curve def params from ECParameters: " + e.getMessage(), 0);
            }
            
            // The optional seed is read as an AsnBitString cast only to fail on an unexpected type. Its
            // value is not used.
            if (curveSeq.size() > 2) {
                AsnBitString seed = (AsnBitString)curveSeq.getElement(2);
                Logger.logWarning("Ignoring the seed found in the EC domain parameters.");
            }
            
            byte[] baseBytes;
            try {
                baseBytes = ((ASN1OctetString)param.getElement(3)).getValue2();
            } catch (IOException e) {
                throw new ParseException("Could not get base point from ECParameters: " + e.getMessage(), 0);
            }
            
            AsnInteger primeQ = (AsnInteger)param.getElement(4);
            AsnInteger cofactorH;
            // The cofactor is optional. When it is absent, null is passed and the constructor's
            // check is skipped.
            if (param.size() > 5) {
                cofactorH = (AsnInteger)param.getElement(5);
            }
            else cofactorH = null;
            
            EllipticCurve ec = new EllipticCurve(primeP.toBigInteger(), curveDefParamA, curveDefParamB, primeQ.toBigInteger(), cofactorH == null ? null : cofactorH.toBigInteger());
            // The base point is decoded after the curve exists because EcParameters needs the
            // curve to interpret the bytes.
            ec.setBasePoint(new EcParameters(ec, baseBytes));
            return ec;
        }
        else if (curve instanceof ASN1ObjectIdentifier) {
            if (((ASN1ObjectIdentifier)curve).matches(ASN1ObjectIdentifier.oid1_2_840_10045_3_1_1))
                return new EllipticCurve224Dummy();
            if (((ASN1ObjectIdentifier)curve).matches(ASN1ObjectIdentifier.oid1_2_840_10045_3_1_7))
                return new EcParamsDecoder();
            if (((ASN1ObjectIdentifier)curve).matches(ASN1ObjectIdentifier.oid1_3_132_0_34))
                return new PrimeCurveDefinition();
            if (((ASN1ObjectIdentifier)curve).matches(ASN1ObjectIdentifier.oid1_3_36_3_3_2_8_1_1_5))
                return new EllipticCurve224();
            if (((ASN1ObjectIdentifier)curve).matches(ASN1ObjectIdentifier.oid1_3_36_3_3_2_8_1_1_7))
                return new EllipticCurve256A();
            if (((ASN1ObjectIdentifier)curve).matches(ASN1ObjectIdentifier.oid1_3_36_3_3_2_8_1_1_8))
                return new EllipticCurve256B();
            else throw new ParseException("Unsupported elliptic curve " + curve, 0);
            
        }
        else throw new ParseException("Invalid EC param class", 0);
    }
    
    /**
     Creates a new elliptic curve. 
     
     @param prime the prime p
     
     @param a the curve parameter a
     
     @param b the curve parameter b
     
     @param order the order n of the base point G
     
     @param cofactor the cofactor h
     
     @throws ParseException if a mathematical condition is violated
     */
    public EllipticCurve(BigInteger prime, BigInteger a, BigInteger b, BigInteger order, BigInteger cofactor) throws ParseException {
        this.prime = prime;
        this.curveA = a;
        this.curveB = b;
        this.order = order;
        this.cofactor = cofactor;
        
        // (p + 1) / n rounded to the nearest integer. For the fixed curves this yields 1, which
        // matches the ONE they pass.
        BigInteger computedCofactor = prime.add(BigInteger.ONE).add(order.shiftRight(1)).divide(order);
        if (null == cofactor) {
            // The computed cofactor is stored in the field when no cofactor was given.
            this.cofactor = computedCofactor;
        }
        else if (!cofactor.equals(computedCofactor)) throw new ParseException("Wrong cofactor given: " + cofactor + " != " + computedCofactor, 0);
    }
    
    /**
     Gets the prime
     
     @return the prime p
     */
    public BigInteger getPrime() {
        return prime;
    }
    
    /**
     Gets the A value of the curve
     
     @return the curve parameter a
     */
    public BigInteger getCurveA() {
        return curveA;
    }
    
    /**
     Gets the B value of the curve
     
     @return the curve parameter b
     */
    public BigInteger getCurveB() {
        return curveB;
    }
    
    /**
     Clears the base point
     */
    public void clearBasePoint() {
        basePoint = null;
    }
    
    /**
     Gets the base point
     
     @return the base point
     */
    public EcParameters getBasePoint() {
        return basePoint;
    }
    
    /**
     Sets the base point. This can only be done once.
     
     @param basePoint the base point to set
     
     @throws ParseException if the base point cannot be bound to this curve
     */
    public void setBasePoint(EcParameters basePoint) throws ParseException {
        // A second call throws. Use clearBasePoint first to replace the base point.
        if (this.basePoint != null) throw new IllegalStateException("A base point was set already");
        this.basePoint = basePoint.bindTo(this);
    }
    
    /**
     Gets the order of the base point
     
     @return the order
     */
    public BigInteger getOrder() {
        return order;
    }
    
    /**
     Gets the cofactor
     
     @return the cofactor
     */
    public BigInteger getCofactor() {
        return cofactor;
    }
    
    /**
     Generates an elliptic key pair on the curve.
     Does NOT test, if the public key is different from the point at infinity and none of the BigIntegers trivially satisfy: prime > x > 0 and prime > y > 0
     
     @return the created key pair
     
     @throws ParseException if the math is wrong
     */
    public EllipticKeyPair generateKeyPair() throws ParseException {
        SecureRandom rnd = new SecureRandom();
        BigInteger d;
        do {
            // Rejection sampling: draws order.bitLength() random bits and retries until the value
            // lies in [1, n-1], so the result is uniform over that range.
            d = new BigInteger(order.bitLength(), rnd);
        } while (d.signum() == 0 || d.compareTo(order) >= 0);
        
        EcParameters Q = basePoint.multiply(d);
        
        return new EllipticKeyPair(d, Q);
    }
    
    /**
     Computes an ECKA value that can be used as shared secret.
     
     @param d the private value
     
     @param Q the public point of the other party
     
     @return the computation result
     
     @throws ParseException if the math is wrong
     */
    public byte[] deriveSharedSecret(BigInteger d, EcParameters Q) throws ParseException {
        return multiplyPoint(d, Q).toByteArray();
    }
    
    /**
     Computes the ECKA point (h * Q) * (d * h^-1 mod n).
     
     @param d the private value
     
     @param Q the public point of the other party
     
     @return the computed point
     
     @throws ParseException if the result is the point at infinity
     */
    public EcParameters multiplyPoint(BigInteger d, EcParameters Q) throws ParseException {
        BigInteger h = cofactor;
        // Throws ArithmeticException if the cofactor is not invertible modulo n.
        BigInteger inverseH = h.modInverse(order);
        // Multiplying by h and then by d*h^-1 mod n equals d*Q for points of order n, while
        // clearing small-subgroup components.
        EcParameters R = Q.multiply(h).multiply(d.multiply(inverseH).mod(order));
        // A null x is how the point at infinity is represented here.
        if (R.getX() == null) throw new ParseException("ECKA produced the point at infinity.", 0);
        
        return R;
    }
    
    /**
     Gets the OID
     
     @return the oid as a byte array
     */
    public byte[] getOid() {
        // The base class has no named OID. The fixed-parameter subclasses override this method.
        return null;
    }
    
    
    @Override
    public int hashCode() {
        // Uses only p, which is consistent with equals because equal curves always have equal p.
        return prime.hashCode();
    }
    
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EllipticCurve)) return false;
        
        EllipticCurve curve = (EllipticCurve)other;
        if (!curve.prime.equals(this.prime)) return false;
        if (!curve.curveA.equals(this.curveA)) return false;
        if (!curve.curveB.equals(this.curveB)) return false;
        
        // Both curves need a base point set, otherwise a NullPointerException is thrown.
        if (!curve.basePoint.getX().equals(this.basePoint.getX())) return false;
        if (!curve.basePoint.getY().equals(this.basePoint.getY())) return false;
        
        return true;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("primeP=").append(prime.toString(16)).append(", ").
        append("curveDefParamA=").append(curveA.toString(16)).append(", ").append("curveDefParamB= ").append(curveB.toString(16)).append(", ").
        append("basePointG=").append(basePoint).append(", ").
        append("orderNOfBasePoint=").append(order.toString(16)).append(", ").
        append("cofactorH=").append(cofactor.toString(16));
        return sb.toString();
    }
    
}
