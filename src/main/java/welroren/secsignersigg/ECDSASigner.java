package welroren.secsignersigg;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TreeSet;

/**
 A signer for signing with ECDSA.
 */
final class ECDSASigner extends AlgorithmBase {
    
    /**
     * Catalog entries ordered by ValidUntil, then Q and P minimums, through
     * ValidityPeriod.compareTo. Stays null until loadValidityPeriods runs, and getValidUntil then
     * uses only the fixed dates.
     */
    private static TreeSet<ValidityPeriod> validityPeriods;

    
    /**
     * Supplies the order n, the prime p and the base point G for both signing and verifying.
     */
    private EllipticCurve curve;
    
    /**
     Creates a new signer.
     
     @param curve the curve to use for signing
     */
    public ECDSASigner(EllipticCurve curve) {
        this.curve = curve;
    }
    
    
    /**
     Verifies the ECDSA signature.
     
     @param signature the signature to verify

     @param message the hashed message
     
     @param publicKey the public key point
     
     @return whether the signature is valid
     
     @throws ParseException if the math is wrong
     */
    public boolean verify(Asn1Collection signature, byte[] message, EcParameters publicKey) throws ParseException {
        // Element 0 must be r and element 1 must be s. A signature sequence with other element
        // types fails with a ClassCastException, not a false result.
        AsnInteger r = (AsnInteger)signature.getElement(0);
        AsnInteger s = (AsnInteger)signature.getElement(1);
        
        return verify(r.toBigInteger(), s.toBigInteger(), message, publicKey);
    }
    
    /**
     Verifies the ECDSA signature.
     
     @param r the r value of the signature
     
     @param s the s value of the signature
     
     @param message the hashed message
     
     @param publicKey the public key point
     
     @return whether the signature is valid
     
     @throws ParseException if the math is wrong
     */
    public boolean verify(BigInteger r, BigInteger s, byte[] message, EcParameters publicKey) throws ParseException {
        // Every range check and every modular step below uses this order n.
        BigInteger basePointOrderN = curve.getOrder();
        
        //r and s have to be in [1, n-1]
        if (r.compareTo(basePointOrderN) >= 0) {
            Logger.logDefault("r>n");
            return false;
        }
        if (r.compareTo(BigInteger.valueOf(1L)) < 0) {
            Logger.logDefault("r<1");
            return false;
        }
        
        if (s.compareTo(basePointOrderN) >= 0) {
            Logger.logDefault("s>n");
            return false;
        }
        if (s.compareTo(BigInteger.valueOf(1L)) < 0) {
            Logger.logDefault("s<1");
            return false;
        }
        
        //Truncate the hash to the byte length of the order n if it is longer
        byte[] truncatedHash;
        int orderN_bitLen = basePointOrderN.bitLength();
        // The hash is used whole when n has at least as many bits as the hash. For example, a
        // 256-bit n and a 32-byte hash give 256 >= 256.
        if (orderN_bitLen >= 8 * message.length) {
            truncatedHash = message;
        }
        else {
            // The hash is cut to whole bytes only. A 224-bit n and a 32-byte hash keep the first
            // 28 bytes.
            truncatedHash = ByteArrays.truncate(message, orderN_bitLen / Byte.SIZE);
            if (orderN_bitLen % 8 != 0) {
                throw new ParseException("The case where the bit length of the order of the base point is not an even multiple of 8 and the hash is longer is not implemented yet.", 0);
            }
        }
        // The 1 makes the value non-negative, so a leading bit of one cannot turn e negative.
        BigInteger e = new BigInteger(1, truncatedHash);
        
        // modInverse throws when s and n share a factor, so that case is rejected here first.
        BigInteger gcd_s_n = s.gcd(basePointOrderN);
        if (gcd_s_n.compareTo(BigInteger.valueOf(1L)) != 0) {
            Logger.logDefault("gcd(s,n)!=1");
            return false;
        }
        BigInteger sMinus1 = s.modInverse(basePointOrderN);
        BigInteger u1 = e.multiply(sMinus1).mod(basePointOrderN);
        BigInteger u2 = r.multiply(sMinus1).mod(basePointOrderN);
        //Compute u1*G + u2*Q and compare its x coordinate with r
        EcParameters u1G_PlusU2Q = curve.getBasePoint().multiply(u1).add(publicKey.multiply(u2));
        BigInteger u1GplusU2Q_x = u1G_PlusU2Q.getX();
        // The x coordinate is reduced mod n, as in the signer, before it is compared.
        return u1GplusU2Q_x.mod(basePointOrderN).equals(r);
    }
    
    
    /**
     Creates the ECDSA signature for the given message.
     
     @param d the private value
     
     @param message the hashed message
     
     @return the created signature
     
     @throws ParseException if the math is wrong
     
     @throws IOException if the signature cannot be created
     */
    public byte[] sign(BigInteger d, byte[] message) throws ParseException, IOException {
        SignatureValues val = computeSignature(d, message);
        
        int len = val.getByteLength();
        // The output is r followed by s, each left-sized to the byte length of the field prime.
        // With a 256-bit p it is 2 * 32 = 64 bytes.
        byte[] signature = new byte[len << 1];
        // toByteArray may add a sign byte or be shorter than len. resize brings each value to
        // exactly len bytes.
        System.arraycopy(ByteArrays.resize(val.getR().toByteArray(), len), 0, signature, 0, len);
        System.arraycopy(ByteArrays.resize(val.getS().toByteArray(), len), 0, signature, len, len);
        
        return signature;
    }
    
    /**
     Creates the ECDSA signature for the given message.
     
     @param d the private value
     
     @param message the hashed message
     
     @return the created signature as a sequence
     
     @throws ParseException if the math is wrong
     */
    public Asn1Collection signAsSequence(BigInteger d, byte[] message) throws ParseException {
        SignatureValues val = computeSignature(d, message);
        
        Asn1Collection signature = new Asn1Collection(true);

        signature.addElement(new AsnInteger(val.getR()));
        signature.addElement(new AsnInteger(val.getS()));
        
        return signature;
    }
    
    /**
     * Computes r = (k*G).x mod n and s = k^-1 (e + d*r) mod n with a fresh random k on every
     * attempt.
     */
    private final SignatureValues computeSignature(BigInteger d, byte[] message) throws ParseException {
        BigInteger basePointOrderN = curve.getOrder();
        //Repeat with a new ephemeral key pair until neither r nor s is zero
        while (true) {
            EllipticKeyPair kp = curve.generateKeyPair();
            
            BigInteger ephemeralPublicPointX = kp.getPublicPoint().getX();
    
            BigInteger r = ephemeralPublicPointX.mod(basePointOrderN);
            if (r.equals(BigInteger.ZERO)) {
                // A zero r gives no usable signature, so another ephemeral key is drawn.
                continue;
            }
        
            BigInteger e = new BigInteger(1, message);
            // Unlike verify, signing does not truncate. A hash with more significant bits than n
            // is rejected.
            if (e.bitLength() > basePointOrderN.bitLength()) {
                throw new ParseException("Hash longer then order of base point.", 0);
            }
        
            BigInteger k = kp.getPrivateValue();
        
            // generateKeyPair draws k in [1, n-1]. With a prime n this inverse always exists.
            BigInteger kMinus1 = k.modInverse(basePointOrderN);
        
            BigInteger e_Plus_dr = e.add(r.multiply(d));
            BigInteger s = kMinus1.multiply(e_Plus_dr).mod(basePointOrderN);
            if (s.equals(BigInteger.ZERO)) {
                continue;
            }
        
            int sigR_byte_len;
            {
                int primeQ_bitLen = curve.getPrime().bitLength();
                // The byte length of r and s is taken from the bit length of p, not n. A p whose
                // bit length is not a multiple of 8 fails only after r and s have been computed.
                if (primeQ_bitLen % 8 == 0) {
                    sigR_byte_len = primeQ_bitLen / Byte.SIZE;
                }
                else {
                    throw new ParseException("Sig R bit len is no multiple of 8", 0);
                }
            }
            return new SignatureValues(r, s, sigR_byte_len);
        }
    }
    
    
    /**
     * Replaces the whole catalog on each call. Each element must have integer Q and P children and
     * a ValidUntil in yyyy-MM-dd format. Any failure throws and leaves a partly filled set.
     */
    public static void loadValidityPeriods(XmlElement[] tas) throws ParseException {
        validityPeriods = new TreeSet<ValidityPeriod>();
        for (XmlElement ta : tas) {
            XmlElement qE = ta.getElement(null, "Q");
            int minQBits;
            if (null != qE) {
                try {
                    minQBits = Integer.parseInt(qE.toXmlText());
                } catch (Exception e) {
                    throw new ParseException("Parameter Q '" + qE.toXmlText() + "' in ECDSA parameters in algorithm catalog is no integer.", 0);
                }
            }
            else {
                throw new ParseException("Parameter Q missing in ECDSA parameters in algorithm catalog", 0);
            }
            
            XmlElement pE = ta.getElement(null, "P");
            int minPBits;
            if (null != pE) {
                try {
                    minPBits = Integer.parseInt(pE.toXmlText());
                } catch (Exception e) {
                    throw new ParseException("Parameter P '" + pE.toXmlText() + "' in ECDSA parameters in algorithm catalog is no integer.", 0);
                }
            }
            else {
                throw new ParseException("Parameter P missing in ECDSA parameters in algorithm catalog", 0);
            }
            
            XmlElement vuE = ta.getElement(null, "ValidUntil");
            String vuStr;
            if (null != vuE) {
                vuStr = vuE.toXmlText();
            }
            else {
                throw new ParseException("Parameter ValidUntil missing in ECDSA parameters in algorithm catalog", 0);
            }
            
            if (null == vuStr) {
                throw new ParseException("Parameter ValidUntil is empty in ECDSA parameters in algorithm catalog", 0);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date validUntil;
            try {
                validUntil = sdf.parse(vuStr);
            } catch (Exception e) {
                throw new ParseException("Parameter ValidUntil '" + vuStr + "' does not contain a date in ECDSA parameters in algorithm catalog: " + e.getMessage(), 0);
            }
            Logger.logTrace("ECDSA with a minimum bit length of q=" + minQBits + " and p=" + minPBits + " will loose its evidence value for German qualified signatures at " + validUntil + ".");
            // Entries with the same ValidUntil are told apart by their Q and P minimums, so each
            // such entry is kept.
            validityPeriods.add(new ValidityPeriod(minQBits, minPBits, validUntil));
        }
    }

    
    /**
     * Holds r, s and the per-value byte length used by sign to lay out the raw signature.
     */
    class SignatureValues {
        
        private BigInteger r, s;
        
        private int byteLength;
        
        public SignatureValues(BigInteger r, BigInteger s, int byteLength) {
            this.r = r;
            this.s = s;
            this.byteLength = byteLength;
        }
        
        public BigInteger getR() {
            return r;
        }
        
        public BigInteger getS() {
            return s;
        }
        
        public int getByteLength() {
            return byteLength;
        }
    }

    @Override
    public String getAlgorithmName() {
        return "ECDSA";
    }
    
    @Override
    public String getDescription() {
        return BilingualStrings.getMessage(90000073);
    }

    
    @Override
    public int getCode() {
        // A fixed numeric algorithm identifier. Do not change it.
        return 6029;
    }
    
    @Override
    public Date getValidUntil(int minBits, int minPBits) {
        //Check the given algorithm catalog
        if (null != validityPeriods) {
            // Walks from the latest ValidUntil down, so the first entry whose Q and P minimums are
            // both met gives the longest validity.
            Iterator<ValidityPeriod> vpIt = validityPeriods.descendingIterator();
            while (vpIt.hasNext()) {
                ValidityPeriod vp = vpIt.next();
                if (minBits >= vp.getMinQBits() && minPBits >= vp.getMinPBits()) return vp.getValidUntil();
            }
        }
        
        //Fall back to fixed dates if the catalog has no matching entry
        if (minBits >= 250) {
            return new GregorianCalendar(2023, 0, 1).getTime();
        }
        if (minBits >= 224) {
            return new GregorianCalendar(2016, 0, 1).getTime();
        }
        if (minBits >= 180 && minPBits >= 192) {
            return new GregorianCalendar(2010, 0, 1).getTime();
        }
        if (minBits >= 160) {
            return new GregorianCalendar(2007, 0, 1).getTime();
        }
        else {
            // Too-short keys get a date far in the past, so they are never treated as valid.
            return new GregorianCalendar(1700, 0, 1).getTime();
        }
    }

}
