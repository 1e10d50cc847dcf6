package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

/**
 An elliptic curve with fixed 224 bit domain parameters.
 */
final class EllipticCurve224 extends EllipticCurve {
    
    /**
     Creates the elliptic curve. 
     
     @throws ParseException should not happen
     */
    public EllipticCurve224() throws ParseException {
        // The cofactor ONE must equal p / n, or the super constructor throws ParseException.
        super(new BigInteger("D7C134AA264366862A18302575D1D787B09F075797DA89F57EC8C0FF", 16), //p
                new BigInteger("68A5E62CA9CE6C1C299803A6C1530B514E182AD8B0042A59CAD29F43", 16), //a
                new BigInteger("2580F63CCFE44138870713B1A92369E33E2135D266DBB372386C400B", 16), //b
                new BigInteger("D7C134AA264366862A18302575D0FB98D116BC4B6DDEBCA3A5A7939F", 16), //n
                BigInteger.ONE);
        
        // This is allowed only once. The constructor is the single place that sets the base point.
        super.setBasePoint(new EcParameters(this, //Base point (x, y)
                new BigInteger("0D9029AD2C7E5CF4340823B2A87DC68C9E4CE3174C1E6EFDEE12C07D", 16),
                new BigInteger("58AA56F772C0726F24C6B89E4ECDAC24354B9E99CAA3F6D3761402CD", 16)));
    }
    
    @Override
    public byte[] getOid() {
        return ASN1ObjectIdentifier.oid1_3_36_3_3_2_8_1_1_5;
    }

}
