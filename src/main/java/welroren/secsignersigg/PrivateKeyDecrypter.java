/*
 * Decrypts a password-protected private key structure and turns the decrypted key info into a
 * signing key pair. readEncryptedPrivateKey reads one DER object from a stream and encodes the
 * password to suit the algorithm in its first element. It then hands the sequence to
 * decryptPrivateKey, which picks one of three schemes, derives a key and IV from password, salt
 * and iteration count, runs the ciphertext through a CBC decrypting stream and parses the result
 * as DER. parseKeyPair then reads elements 1 and 2 of that decrypted sequence to build an elliptic
 * curve or an RSA key pair.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

class PrivateKeyDecrypter {
    
    public PrivateKeyDecrypter() {}
    
    public static Asn1Collection readEncryptedPrivateKey(
    		InputStream in, 
			String password) 
			throws ParseException,IOException,SecPkiSimpleException 
    {
        AsnObject elem = DerDecoder.readObject(in);
        if (!(elem instanceof Asn1Collection))
            throw new ParseException(
					"Invalid encrPrivKeyInfo class: " +
                    elem.getClass().getName(), 0);
        // PKCS#12 PBE takes the password as a BMPString, PBES1 takes its bytes as they are.
        boolean pkcs12Pbe = new AlgorithmIdentifier((Asn1Collection)((Asn1Collection)elem).getElement(0))
                .getAlgorithm().matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_12_1_3);
        return PrivateKeyDecrypter.decryptPrivateKey((Asn1Collection)elem, 
				pkcs12Pbe ? Pkcs12Store.passwordToBytes(password) : password.getBytes("UTF-8"));
    }

    /**
     * Expects element 0 to be an algorithm identifier whose parameters hold the salt and the
     * iteration count, and element 1 to be an OCTET STRING of ciphertext. An unknown algorithm OID
     * stops with a ParseException before any key derivation.
     */
    public static Asn1Collection decryptPrivateKey(
        Asn1Collection encrKeyInfo, 
        byte[] pwd) throws ParseException, IOException, SecPkiSimpleException 
    {
        AlgorithmIdentifier encrAlgO = 
                new AlgorithmIdentifier((Asn1Collection)encrKeyInfo.getElement(0));
        boolean useMD5des = false;
		boolean use3des = false;
		boolean useAes = false;
        ASN1ObjectIdentifier encrAlg = encrAlgO.getAlgorithm();
        if (encrAlg.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_5_3)) {
            useMD5des = true; 
        } else if (encrAlg.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_12_1_3)) {
            use3des = true;
        } else if (encrAlg.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_1_1_1_1)) {
			useAes = true;
        } else
            throw new ParseException("unsupported algorithm: " +
                encrAlg.toString(), 0);
        Asn1Collection pbeSeq = 
                (Asn1Collection)encrAlgO.getParameters();
        byte[] salt;
        try {
            salt = pbeSeq.getElement(0).getValue();
        } catch (Exception ex) {
            throw new ParseException("salt:" + ex.toString(), 0);
        }
        int rounds = ((AsnInteger)pbeSeq.getElement(1)).toBigInteger().
                intValue();                
                
		BlockCipher cipher = null;
		byte[] iv = null;
		byte[] keyBytes = null;
		TripleDesCipher des3 = null;
		TripleDesCipher desCipher = null;
		AesKey aesKey = null;
		if (use3des) {
			des3 = new TripleDesCipher();
			cipher = des3;
			// Pkcs12Store.deriveKey runs twice with the same password, salt and count: ID byte 2
			// yields an IV of one cipher block, ID byte 1 the 24-byte key.
			iv = Pkcs12Store.deriveKey(
				pwd, 
				(byte)2, 
				salt, 
				rounds, 
				true,
				des3.blockSize()
			);
			keyBytes = Pkcs12Store.deriveKey(
				pwd, 
				(byte)1, 
				salt, 
				rounds, 
				true,
				24 // 3Des
			);
		} else if (useAes) {
			// The 32-byte SHA-256 result is split in half: bytes 0 to 15 become the key and bytes
			// 16 to 31 the IV.
			byte[] keyAndIv = PrivateKeyDecrypter.deriveKeyMaterial(pwd, salt, rounds);
			final int blockSize = 16;
			keyBytes = new byte[blockSize];
			System.arraycopy(keyAndIv, 0, keyBytes, 0, blockSize);
			iv = new byte[blockSize];
			System.arraycopy(keyAndIv, blockSize, iv, 0, blockSize);
			
			aesKey = new AesKey(keyBytes);
			cipher = aesKey;
		} else { // using DES with MD5
            // Bytes 0 to 7 of the iterated MD5 output become the key and bytes 8 to 15 the IV, so
            // that output must be at least 16 bytes long.
            desCipher = new TripleDesCipher();
            cipher = desCipher;
            byte[] keyAndIv = 
                KeyDerivation.iterateDigest( 
                    new MD5Digest(), pwd, salt, rounds
                );
            keyBytes = new byte[8];
            System.arraycopy(keyAndIv, 0, keyBytes, 0, 8);                    
            iv = new byte[8];
            System.arraycopy(keyAndIv, 8, iv, 0, 8);
		}    
		byte[] byteArr = 
			((ASN1OctetString)encrKeyInfo.getElement(1)).getValue();
            
        ByteArrayOutputStream buff = null;
		AsnObject privKeyInfo = null;
        try {
            // Only the two DES-style ciphers are keyed here, because the AES branch already passed
            // keyBytes to the AesKey constructor. Any key setup error becomes an IOException
            // without its original cause.
            if (use3des) {
                des3.initDecrypt(keyBytes); 
            } else if (useMD5des) {
                desCipher.initDecrypt(
                    keyBytes
                );        
            }
        } catch(Exception e) {
            throw new IOException("key error");
        }
        // Every failure in decryption or DER parsing lands in the catch below, so a wrong password
        // and a damaged blob look the same to the caller.
        try {
            buff = new ByteArrayOutputStream();
            CbcDecryptOutputStream out = 
					new CbcDecryptOutputStream(buff, 
								cipher, 
								false, 
								false); 
            // The IV goes through the stream before the ciphertext, and buff is read only after
            // close so that all written data has reached it.
            out.write(iv);
            out.write(byteArr);
            out.close();
            privKeyInfo = DerDecoder.parseBytes(buff.toByteArray());
        } catch(Exception e) {
            throw new SecPkiSimpleException(
				"Wrong password for PKCS#8 private key supplied "
				+ "or invalid key format."
			);
        }
                
        if (!(privKeyInfo instanceof Asn1Collection)) {
            throw new ParseException("Invalid privKeyInfo class: " +
                privKeyInfo.getClass().getName(), 0);
        }
        return (Asn1Collection)privKeyInfo;
    }
    
    /**
     * Hashes the password followed by the salt, which is skipped when null, then rehashes the
     * 32-byte result rounds - 1 more times. For rounds of 1, 0 or less the loop does not run and a
     * single hash is returned.
     */
    public static byte[] deriveKeyMaterial(byte[] password, byte[] salt, int rounds) {
        Sha256Digest digest = new Sha256Digest();
        digest.update(password);
        if (salt != null) {
            digest.update(salt);
        }
        byte[] result = digest.digest();
        for (int i = 1; i < rounds; ++i) { // iterate rounds - 1 times
            digest.reset();
            digest.update(result);
            result = digest.digest();
        }
        return result;
    }
    
    /**
     * Reads element 1 as the key algorithm identifier and element 2 as an OCTET STRING holding the
     * encoded key. The elliptic curve OID builds an EllipticKeyPair from the curve parameters and
     * the parsed key sequence; any other algorithm is read as an RSA key with no further check.
     */
    public static SignatureFilter parseKeyPair(Asn1Collection privKeyInfo)
        throws IOException, ParseException
    {
        ASN1OctetString keyBlock = (ASN1OctetString)privKeyInfo.getElement(2);
        AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier((Asn1Collection) privKeyInfo.getElement(1));

        Asn1Collection keyBlockSeq;
        SignatureFilter keyPair;
        if (hashAlgorithm.getAlgorithm().matches(ASN1ObjectIdentifier.oid1_2_840_10045_2_1)) {
            EllipticCurve curve = EllipticCurve.parse(hashAlgorithm.getParameters());
            keyBlockSeq = (Asn1Collection)DerDecoder.parseBytes(keyBlock.getValue());
            keyPair = new EllipticKeyPair(curve, keyBlockSeq);
        } else {
            ByteArrayInputStream keyIn = new ByteArrayInputStream(keyBlock.getValue());
            RsaPrivateKey key = new RsaPrivateKey(keyIn);
            keyPair = new RsaPrivateKey2(key.getPublicExponent(), key.getPrivateExponent(), key.getPrimeP(), key.getPrimeQ());
        }
        return keyPair;
    }
}
