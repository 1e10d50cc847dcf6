/*
 * Holds an elliptic curve key pair: the private scalar d and the public point d·G. It is built
 * either from given values or from an ECPrivateKey sequence, whose version must be 1. In the
 * parsed case the public point is always recomputed from the curve's base point, and a stored
 * public key, if present, is only checked against that result. accepts matches a certificate
 * against the public point.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;

/**
 A key pair for elliptic curve cryptography.
 */
class EllipticKeyPair implements SignatureFilter {
    
    private BigInteger privateValue;
    private EcParameters publicPoint;
    
    /**
     Creates a new key pair.
     
     @param privateValue the private value
     
     @param publicPoint the public point
     */
    public EllipticKeyPair(BigInteger privateValue, EcParameters publicPoint) {
        this.privateValue = privateValue;
        this.publicPoint = publicPoint;
    }
    
    public EllipticKeyPair(EllipticCurve curve, Asn1Collection keys) throws ParseException {
        AsnInteger version = (AsnInteger)keys.getElement(0);
        int versionValue = version.toBigInteger().intValue();
        if (versionValue != 1) throw new ParseException("ECPrivateKey.version has to be 1, not " + versionValue, 0);
        
        byte[] privateBytes;
        try {
            privateBytes = ((ASN1OctetString)keys.getElement(1)).getValue2();
        } catch (IOException e) {
            throw new ParseException("Cannot get ECPrivateKey.privateKey value: " + e.getMessage(), 0);
        }
        privateValue = new BigInteger(1, privateBytes);
        // The curve must already have its base point set; otherwise this call throws
        // NullPointerException.
        publicPoint = curve.getBasePoint().multiply(privateValue);
        
        if (keys.size() > 2) {
            // Only the last element is checked, and only if its tag number is 1; if the last
            // element is not a TaggedObject, the cast throws ClassCastException.
            TaggedObject tagged = (TaggedObject)keys.getElement(keys.size() - 1);
            if (tagged.getTagNumber() == 1) {
                byte[] pubKeyBytes = ((AsnBitString)tagged.getImplicit()).getBytes();
                EcParameters pubKey = new EcParameters(curve, pubKeyBytes);
                // A difference in either coordinate rejects the whole key.
                if (!publicPoint.getX().equals(pubKey.getX()) || !publicPoint.getY().equals(pubKey.getY())) throw new ParseException("EC public key " + pubKey + " found in ECPrivateKey differs from the computed public key " + publicPoint, 0);
            }
        }
    }
    
    /**
     Gets the private value d.
     
     @return the private value
     */
    public BigInteger getPrivateValue() {
        return privateValue;
    }
    
    /**
     Gets the public point Q.
     
     @return the public point
     */
    public EcParameters getPublicPoint() {
        return publicPoint;
    }
    
    public boolean accepts(X509Certificate2 certificate) {
        return publicPoint.equals(certificate.getEcPublicKey());
    }
    
}
