package welroren.secsignersigg;

import java.math.BigInteger;
import java.text.ParseException;

/**
 An elliptic curve B with fixed 256 bit domain parameters.
 */
final class EllipticCurve256B extends EllipticCurve {
    
    /**
     Creates the elliptic curve. 
     
     @throws ParseException should not happen
     */
    public EllipticCurve256B() throws ParseException {
        // The cofactor ONE must equal p / n, or the super constructor throws ParseException.
        super(new BigInteger("A9FB57DBA1EEA9BC3E660A909D838D726E3BF623D52620282013481D1F6E5377", 16), //p
                new BigInteger("A9FB57DBA1EEA9BC3E660A909D838D726E3BF623D52620282013481D1F6E5374", 16), //a
                new BigInteger("662C61C430D84EA4FE66A7733D0B76B7BF93EBC4AF2F49256AE58101FEE92B04", 16), //b
                new BigInteger("A9FB57DBA1EEA9BC3E660A909D838D718C397AA3B561A6F7901E0E82974856A7", 16), //n
                BigInteger.ONE);
        
        // The base point is set once here, after the super constructor has checked the cofactor.
        super.setBasePoint(new EcParameters(this, //Base point (x, y)
                new BigInteger("A3E8EB3CC1CFE7B7732213B23A656149AFA142C47AAFBC2B79A191562E1305F4", 16),
                new BigInteger("2D996C823439C56D7F7B22E14644417E69BCB6DE39D027001DABE8F35B25C9BE", 16)));
    }
    
    @Override
    public byte[] getOid() {
        return ASN1ObjectIdentifier.oid1_3_36_3_3_2_8_1_1_8;
    }

}
