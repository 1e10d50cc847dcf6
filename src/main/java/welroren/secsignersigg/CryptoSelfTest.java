package welroren.secsignersigg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Built-in self tests of RSA signature verification (PKCS#1 and ISO 9796 padding) and of the
 * hash functions. The test messages are collected and written to the log by printResults().
 */

class CryptoSelfTest {
    private static final byte[] publicExponent = {};

    private static final byte[] privateExponent = {};

    private static final byte[] primeP = {};

    private static final byte[] primeQ = {};

    private static final byte[] messageBytes = {};

    private static final byte[] pkcs1Signature = {};

    private static final byte[] falseOidSignature = {};

    private static final byte[] extraByteSignature = {};

    private static final byte[] modifiedHashSignature = {};

    private static final byte[] corruptDigestInfoSignature = {};

    private static final byte[] iso9796Signature = {};

    private static final byte[] iso9796ModifiedSignature = {};

    private RandomAdapter random;

    private static boolean initialized = false;
    
    private long startTime = System.currentTimeMillis();
    private List messages = Collections.synchronizedList(new LinkedList());
    private Map digestCounts = Collections.synchronizedMap(new LinkedHashMap());

    public CryptoSelfTest() throws ParseException {
        try {
            random = new RandomAdapter(new Random());
        } catch (SecPkiException ex) {
            throw new ParseException("Could not initialize the random number generator for crypto tests: " + ex.getMessage(), 0);
        }
    }
    
    public void testRsaSignatures(boolean hardcodedSignatures) throws ParseException {
        byte[] plain = new byte[0];
        byte[] signature = new byte[0];
        byte[] signature2 = new byte[0];
        byte[] signature3 = new byte[0];
        byte[] signature4 = new byte[0];
        byte[] signature5 = new byte[0];
        byte[] signature6 = new byte[0];
        byte[] signature7 = new byte[0];
		BigInteger modul = null;
        BigInteger d = new BigInteger(1, privateExponent);
        BigInteger e = new BigInteger(1, publicExponent);
        BigInteger p = new BigInteger(1, primeP);
        BigInteger q = new BigInteger(1, primeQ);
        modul = p.multiply(q);
        RsaPrivateKey2 privKey = new RsaPrivateKey2(e, d, p, q);
        RsaPublicKey pubKey = new RsaPublicKey(modul, e);
        logMessage("Testing with a " + modul.bitLength() + " bit RSA key.");
        
        // choose pre-computed or freshly computed test data
        if (hardcodedSignatures) {
            logMessage("Testing verification of RSA signatures and padding with pre-computed values");
            plain = messageBytes;
            signature = pkcs1Signature;
            signature2 = falseOidSignature;
            signature3 = extraByteSignature;
            signature4 = modifiedHashSignature;
            signature5 = corruptDigestInfoSignature;
            signature6 = iso9796Signature;
            signature7 = iso9796ModifiedSignature;
        } else {
            logMessage("Testing verification of RSA signatures and padding with new random values");

            // hash random test message
            byte[] testBytes = new byte[1000];
            random.nextBytes(testBytes);
            Sha256Digest dig = new Sha256Digest();
            dig.update(testBytes);
            plain = dig.finish();
            byte[] evilPlain = new byte[plain.length];
            System.arraycopy(plain, 0, evilPlain, 0, plain.length);
            // flip bits in byte 5 of plain to create an evil message
            evilPlain[5] ^= -1;

            // pad the hash (signature yet to come)
            byte[] padded = null;
            byte[] paddedEvil = null;
            byte[] sha1Hash = null;
            byte[] sha256Hash = null;
            byte[] padded3 = null;
            byte[] padded4 = null;
            byte[] padded5 = null;
            byte[] sha1Evil = null;
            byte[] falseHash = null;
            try {
                sha1Hash = PkcsPadding.hashToPkcs1Sha256(plain);
                sha256Hash = PkcsPadding.hashToPkcs1Sha512(plain);
                sha1Evil = PkcsPadding.hashToPkcs1Sha256(evilPlain);

                // prepare a damaged DER encoding of the digest info
                falseHash = new byte[sha1Hash.length];
                System.arraycopy(sha1Hash, 0, falseHash, 0, sha1Hash.length);
                falseHash[0] = 23;
            } catch (IOException ex2) {
                throw new ParseException("Could not add a OID to the hash: " + ex2.getMessage(), 0);
            }
            // digest info followed by an extra zero byte
            byte[] padTemp = new byte[sha1Hash.length + 1];
            System.arraycopy(sha1Hash, 0, padTemp, 0, sha1Hash.length);

            byte[] isoPad = null;
            byte[] isoPadEvil = null;
            try {
                padded = PkcsPadding.pad(sha1Hash, modul.bitLength() / 8, (byte) 1);
                padded3 = PkcsPadding.pad(sha256Hash, modul.bitLength() / 8, (byte) 1);
                padded4 = PkcsPadding.pad(padTemp, modul.bitLength() / 8, (byte) 1);
                paddedEvil = PkcsPadding.pad(sha1Evil, modul.bitLength() / 8, (byte) 1);
                padded5 = PkcsPadding.pad(falseHash, modul.bitLength() / 8, (byte) 1);

                // ISO 9796 padding of the message and of the modified message
                isoPad = Iso9796Padding.pad(plain, modul.bitLength() / 8);
                isoPadEvil = Iso9796Padding.pad(evilPlain, modul.bitLength() / 8);
            } catch (Exception ex) {
                Logger.logException(ex);
                throw new ParseException("Could not pad the hash: " + ex.getMessage(), 0);
            }

            // create digital signature
            try {
                signature = ByteArrays.resize(privKey.decryptBytes(padded), modul.bitLength() / 8);
                signature2 = ByteArrays.resize(privKey.decryptBytes(padded3), modul.bitLength() / 8);
                signature3 = ByteArrays.resize(privKey.decryptBytes(padded4), modul.bitLength() / 8);
                signature4 = ByteArrays.resize(privKey.decryptBytes(paddedEvil), modul.bitLength() / 8);
                signature5 = ByteArrays.resize(privKey.decryptBytes(padded5), modul.bitLength() / 8);
                
                // and the ISO 9796 signatures
                signature6 = ByteArrays.resize(privKey.decryptBytes(isoPad), modul.bitLength() / 8);
                signature7 = ByteArrays.resize(privKey.decryptBytes(isoPadEvil), modul.bitLength() / 8);
            } catch (Exception ex4) {
                Logger.logException(ex4);
                throw new ParseException("Could not limit the signature to the correct length: " + ex4.getMessage(), 0);
            }
        }

        // start tests
        // test correct signature
        boolean correct = RsaPssVerifier.verify(signature, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey);
        if (!correct) {
            throw new ParseException("Correctly signed and PKCS#1 padded hash was falsely rejected.", 0);
        } else {
            logMessage("Correctly signed and PKCS#1 padded hash accepted. OK");
        }
        
        // test correct ISO 9796 signature
        correct = RsaPssVerifier.verify(signature6, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey);
        if (!correct) {
            throw new ParseException("Correctly signed and ISO 9796 padded hash was falsely rejected.", 0);
        } else {
            logMessage("Correctly signed and ISO 9796 padded hash accepted. OK");
        }

        // test signature with modified byte
        byte[] evilSig = new byte[signature.length];
        System.arraycopy(signature, 0, evilSig, 0, signature.length);
        evilSig[5] ^= -1;

        if (RsaPssVerifier.verify(evilSig, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey)) {
            throw new ParseException("Signature with PKCS#1 padding and a modified byte was falsely accepted.", 0);
        } else {
            logMessage("Signature with PKCS#1 padding and a modified byte rejected. OK");
        }

        // test signature with ISO 9796 padding and modified byte
        evilSig = new byte[signature6.length];
        System.arraycopy(signature6, 0, evilSig, 0, signature6.length);
        evilSig[5] ^= -1;

        if (RsaPssVerifier.verify(evilSig, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey)) {
            throw new ParseException("Signature with ISO 9796 padding and a modified byte was falsely accepted.", 0);
        } else {
            logMessage("Signature with ISO 9796 padding and a modified byte rejected. OK");
        }

        // test signature with a false OID byte
        if (RsaPssVerifier.verify(signature2, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey)) {
            throw new ParseException("Signature with PKCS#1 padding and a false OID byte was falsely accepted.", 0);
        } else {
            logMessage("Signature with PKCS#1 padding a false OID rejected. OK");
        }

        // test signature with an extra byte
        if (RsaPssVerifier.verify(signature3, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey)) {
            throw new ParseException("Signature with PKCS#1 padding and an extra byte after OID and hash was falsely accepted.", 0);
        } else {
            logMessage("Signature with PKCS#1 padding and an extra byte after OID and hash rejected. OK");
        }

        // test signature of a modified hash
        if (RsaPssVerifier.verify(signature4, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey)) {
            throw new ParseException("Signature with PKCS#1 padding of a modified hash was falsely accepted.", 0);
        } else {
            logMessage("Signature with PKCS#1 padding of a modified hash rejected. OK");
        }
        
        // test ISO 9796 signature of a modified hash
        if (RsaPssVerifier.verify(signature7, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey)) {
            throw new ParseException("Signature with ISO 9796 padding of a modified hash was falsely accepted.", 0);
        } else {
            logMessage("Signature with ISO 9796 padding of a modified hash rejected. OK");
        }

        // test signature with a corrupted DER encoding of the digest info object
        if (RsaPssVerifier.verify(signature5, plain, -1, new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), pubKey)) {
            throw new ParseException("Signature with corrupt digest info DER encoding was falsely accepted.", 0);
        } else {
            logMessage("Signature with corrupt digest info DER encoding rejected. OK");
        }
    }

    public void runAllTests(boolean longRunning) throws ParseException {
        logMessage("Testing hash functions.");

        testHashShortMessages(longRunning);
        testSecondHashVectors();
        testThirdHashVectors(longRunning);
        testFourthHashVectors(longRunning);
        testFifthHashVectors(longRunning);
        testSixthHashVectors(longRunning);
    }

    private final void checkDigest(Digest digester, String message, byte[] expectedDigest) throws ParseException {
        byte[] result = digester.finish();

        if (!ByteArray.equalBytes(result, expectedDigest)) {
            throw new ParseException("Test of \"" + digester.getAlgorithmName() + "\" failed. Test was \"" + message
                    + "\", expected output=" + HexUtil.toHex(expectedDigest)
                    + ", actual output=" + HexUtil.toHex(result), 0);
        }

        Integer count = new Integer(digestCounts.containsKey(digester.getAlgorithmName())
                ? ((Integer) digestCounts.get(digester.getAlgorithmName())).intValue() + 1
                : 1);

        digestCounts.put(digester.getAlgorithmName(), count);
    }

    private final void testHashShortMessages(boolean longRunning) throws ParseException {
        Ripemd160Digest digester = new Ripemd160Digest();
        checkDigest(digester, "null message", new byte[]{});

        digester.reset();
        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex2) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        try {
            digester.update("message digest".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex3) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "message digest", new byte[]{});

        digester.reset();
        try {
            digester.update("abcdefghijklmnopqrstuvwxyz".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex4) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "abcdefghijklmnopqrstuvwxyz", new byte[]{});

        digester.reset();
        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex5) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        try {
            digester.update("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex6) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", new byte[]{});

        digester.reset();

        try {
            for (int i = 0; i < 8; i++) {
                digester.update("1234567890".getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException ex7) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "8 times 1234567890", new byte[]{});

        if (longRunning) {
            digester.reset();

            byte[] andare = new byte[1000000];
            int test = 97;

            for (int i = 0; i < andare.length; i++) {
                andare[i] = (byte) test;
            }

            digester.update(andare);

            checkDigest(digester, "1 million times a", new byte[]{});
        }
    }

    private final void testSecondHashVectors() throws ParseException {
        Sha1Digest digester = new Sha1Digest();

        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex2) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});
    }

    private final void testThirdHashVectors(boolean longRunning) throws ParseException {
        Sha224Digest digester = new Sha224Digest();

        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex2) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        digester.update(new byte[]{});
        checkDigest(digester, "", new byte[]{});

        digester.reset();
        digester.update(new byte[]{});
        checkDigest(digester, "4 bytes 0xe5e09924", new byte[]{});

        digester.reset();
        digester.update(new byte[56]);
        checkDigest(digester, "56 bytes of zeros", new byte[]{});

        byte[] andare = new byte[1000];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = (byte) 'Q';
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "", new byte[]{});

        andare = new byte[1000];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = (byte) 'A';
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "", new byte[]{});

        andare = new byte[1005];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = -103;
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "1005 bytes of 0x99", new byte[]{});
        
        // extended (long running) tests
        if (longRunning) {
            andare = new byte[1000000];
            digester.reset();
            digester.update(andare);
            checkDigest(digester, "1000000 bytes of zeros", new byte[]{});
            
            andare = new byte[0x040]; // 64
            for (int i = 0; i < andare.length; i++) {
                andare[i] = (byte) 'A';
            }

            digester.reset();
            for (int i = 0; i < 8388608; i++) { // 0x00800000
                digester.update(andare);
            }
            checkDigest(digester, "", new byte[]{});
            
            andare = new byte[64];      // 0x040
            digester.reset();
            for (int i = 0; i < 17039360; i++){
                digester.update(andare);
            }
            checkDigest(digester, "0x41000000 bytes of zeros", new byte[]{});
            
            andare = new byte[0x040];   // 64
            for (int i = 0; i < andare.length; i++){
                andare[i] = (byte)0x84;
            }
            digester.reset();
            for (int i = 0; i < 25165824; i++) { // 0x01800000
                digester.update(andare);
            }
            digester.update(andare, 0x000, 0x03f);
            checkDigest(digester, "0x6000003f (1610612799) bytes of 0x84", new byte[]{});
        }
    }

    private final void testFourthHashVectors(boolean longRunning) throws ParseException {
        Sha256Digest digester = new Sha256Digest();

        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex2) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        digester.update(new byte[]{});
        checkDigest(digester, "", new byte[]{});

        digester.reset();
        digester.update(new byte[]{});
        checkDigest(digester, "", new byte[]{});

        digester.reset();
        digester.update(new byte[55]);
        checkDigest(digester, "55 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[56]);
        checkDigest(digester, "56 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[57]);
        checkDigest(digester, "57 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[64]);
        checkDigest(digester, "64 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[1000]);
        checkDigest(digester, "1000 bytes of zeros", new byte[]{});

        byte[] andare = new byte[1000];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = (byte) 'A';
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "", new byte[]{});

        andare = new byte[1005];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = (byte) 'U';
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "", new byte[]{});
        
        if (longRunning) {
            andare = new byte[1000000];
            digester.reset();
            digester.update(andare);
            checkDigest(digester, "1000000 bytes of zeros", new byte[]{});
        
            digester.reset();
            
            andare = new byte[64];
            for (int i = 0; i < andare.length; i++) {
                andare[i] = (byte)'Z';
            }
            for (int i = 0; i < 8388608; i++) {
                digester.update(andare);
            }
            checkDigest(digester, "", new byte[]{});
            

            digester.reset();
            andare = new byte[64];
            for(int i = 0; i < 17039360; i++){
                digester.update(andare);
            }
            checkDigest(digester, "0x41000000 bytes of zeros", new byte[]{});
            
            andare = new byte [64];
            for(int i = 0; i < andare.length; i++){
                andare[i] = (byte)'B';
            }
            digester.reset();
            for(int i = 0; i < 25165824; i++){
                digester.update(andare);
            }
            digester.update(andare, 0x000, 0x03e);
            checkDigest(digester, "", new byte[]{});
        }
    }

    private final void testFifthHashVectors(boolean longRunning) throws ParseException {
        Sha384Digest digester = new Sha384Digest();

        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        try {
            digester.update("abcdefghbcdefghicdefghijdefghijkefghijklfghijklmghijklmnhijklmnoijklmnopjklmnopqklmnopqrlmnopqrsmnopqrstnopqrstu".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex2) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        checkDigest(digester, "0 byte (null message)", new byte[]{});

        digester.reset();
        digester.update(new byte[111]);
        checkDigest(digester, "111 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[112]);
        checkDigest(digester, "112 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[113]);
        checkDigest(digester, "113 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[122]);
        checkDigest(digester, "122 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[1000]);
        checkDigest(digester, "1000 bytes of zeros", new byte[]{});

        byte[] andare = new byte[1000];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = (byte) 'A';
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "", new byte[]{});

        andare = new byte[1005];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = (byte) 'U';
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "", new byte[]{});
        
        if (longRunning) {
            digester.reset();
            byte[] million = new byte[1000000];
            digester.update(million);
            checkDigest(digester, "1000000 bytes of zeros", new byte[]{});
        
            digester.reset();
            byte[] m2 = new byte[128]; //0x080
            for(int i = 0; i < m2.length; i++){
                m2[i] = (byte) 'Z';
            }
            for(int i = 0; i < 4194304; i++){ //0x00400000
                digester.update(m2);
            }
            checkDigest(digester, "", new byte[]{});
            
            digester.reset();
            byte[] m3 = new byte[128]; //0x080
            for(int i = 0; i < 8519680; i++){ //0x00820000
                digester.update(m3);
            }
            checkDigest(digester, "0x41000000 bytes of zeros", new byte[]{});
            
            digester.reset();
            byte[] m4 = new byte[128]; //0x080
            for(int i = 0; i < m4.length; i++){
                m4[i] = (byte) 'B';
            }
            for(int i = 0; i < 12582912; i++){
                digester.update(m4);
            }
            digester.update(m4, 0x000, 0x03e);
            checkDigest(digester, "", new byte[]{});
        }
    }

    private final void testSixthHashVectors(boolean longRunning) throws ParseException {
        Sha512Digest digester = new Sha512Digest();

        try {
            digester.update("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        try {
            digester.update("abcdefghbcdefghicdefghijdefghijkefghijklfghijklmghijklmnhijklmnoijklmnopjklmnopqklmnopqrlmnopqrsmnopqrstnopqrstu".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex2) {
            throw new ParseException("UTF-8 unknown", 0);
        }

        checkDigest(digester, "", new byte[]{});

        digester.reset();
        digester.update(new byte[0]);
        checkDigest(digester, "0 byte (null message)", new byte[]{});

        digester.reset();
        digester.update(new byte[111]);
        checkDigest(digester, "111 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[112]);
        checkDigest(digester, "112 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[113]);
        checkDigest(digester, "113 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[122]);
        checkDigest(digester, "122 bytes of zeros", new byte[]{});

        digester.reset();
        digester.update(new byte[1000]);
        checkDigest(digester, "1000 bytes of zeros", new byte[]{});

        byte[] andare = new byte[1000];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = (byte) 'A';
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "", new byte[]{});

        andare = new byte[1005];
        for (int i = 0; i < andare.length; i++) {
            andare[i] = (byte) 'U';
        }

        digester.reset();
        digester.update(andare);
        checkDigest(digester, "", new byte[]{});
        
        if (longRunning) {
            digester.reset();
            byte[] million = new byte[1000000];
            digester.update(million);
            checkDigest(digester, "1000000 bytes of zeros", new byte[]{});
        
            digester.reset();
            byte[] m2 = new byte[128]; //0x080
            for(int i = 0; i < m2.length; i++){
                m2[i] = (byte) 'Z';
            }
            for(int i = 0; i < 4194304; i++){ //0x00400000
                digester.update(m2);
            }
            checkDigest(digester, "", new byte[]{});
            
            digester.reset();
            byte[] m3 = new byte[128]; //0x080
            for(int i = 0; i < 8519680; i++){ //0x00820000
                digester.update(m3);
            }
            checkDigest(digester, "0x41000000 bytes of zeros", new byte[]{});
            
            digester.reset();
            byte[] m4 = new byte[128]; //0x080
            for(int i = 0; i < m4.length; i++){
                m4[i] = (byte) 'B';
            }
            for(int i = 0; i < 12582912; i++){
                digester.update(m4);
            }
            digester.update(m4, 0x000, 0x03e);
            checkDigest(digester, "", new byte[]{});
        }
    }

    private final void logMessage(String message) {
        messages.add(message);
    }

    public void printResults() {
        Iterator iter = messages.iterator();

        while (iter.hasNext()) {
            Logger.logDebug((String) iter.next());
            iter.remove();
        }

        if (null != digestCounts.keySet()) {
            iter = digestCounts.keySet().iterator();

            String lastMessage = null;

            while (iter.hasNext()) {
                String name = (String) iter.next();
                Integer count = (Integer) digestCounts.get(name);
                lastMessage = ((null == lastMessage) ? "Successful hash algorithm tests: " : lastMessage + ", ") + count + " for " + name;
                iter.remove();
            }

            if (null != lastMessage) {
                Logger.logDebug(lastMessage);
            }
        }
    }
}
