/*
 * Reads the cipher, its parameters and the ciphertext from the last element of an
 * encrypted-content collection. It then decrypts, or encrypts new plaintext, in CBC mode with a
 * key that is either supplied directly or derived from a password. `parseFields` fills `cipherId`,
 * `iv`, `salt`, `iterations`, `keyLength` and the ciphertext, and both cipher methods read that
 * state, so parsing must come first.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

class EncryptedContentInfo
        extends AsnObject
        implements Asn1Marker
{
	/**
	 * Source collection; every encoding method delegates to it unchanged.
	 */
	protected Asn1Collection encryptedSeq;

  /**
   * Ciphertext taken from the explicitly tagged octet string.
   */
  protected byte[] encryptedBytes;
  /**
   * Holds element 0 of the encrypted-content sequence (the content type), not the cipher OID;
   * `getAlgorithm` returns this value.
   */
  protected ASN1ObjectIdentifier algorithm;
  /**
   * IV read from the algorithm parameters; for `cipherId` 2 it is overwritten by the derived IV
   * whenever a key is applied.
   */
  protected byte[] iv;
  /**
   * RC2 effective key length; it is set only from sequence parameters or to 160 for the password
   * case, and otherwise stays null when passed to RC2Cipher.
   */
  private Integer keyLength = null;
  private int iterations = 0;
  private byte[] salt = null;
	/**
	 * 0 means 3DES, 1 means RC2, 2 means password-based RC2, and 3, 4 and 5 mean AES-128, AES-192
	 * and AES-256, as labelled in `parseFields`.
	 */
	private int cipherId = 0;

    public EncryptedContentInfo(Asn1Collection encryptedSeq)
            throws ParseException
    {
        this.encryptedSeq = encryptedSeq;
        this.parseFields();
    }


    /**
     * Leaves every field at its default and does not run `parseFields`.
     */
    protected EncryptedContentInfo()
    {
    }

    protected void parseFields() throws ParseException {
        final Asn1Collection seq = encryptedSeq;
        // Uses the last element, so any leading elements of the collection are ignored.
        Asn1Collection encrInfo = (Asn1Collection) seq.getElement(seq.size()-1);
        // content type
        algorithm = (ASN1ObjectIdentifier)encrInfo.getElement(0);
        // encryption algorithm
        AlgorithmIdentifier algId = new AlgorithmIdentifier((Asn1Collection)encrInfo.getElement(1));
        // optional elements depend on algorithm
        final ASN1ObjectIdentifier algOid = algId.getAlgorithm();
        // Each block-cipher branch takes its IV from the parameters and wraps any failure in a
        // ParseException that names the cipher.
        if (algOid.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_3_7))) {
            cipherId = 0;
            try {
                iv = ((AsnObject)algId.getParameters()).getValue();
            } catch (Exception e) {
                throw new ParseException("3DES IV:" + e.toString(), 0);
            }
        } else if (algOid.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_2))) {
            cipherId = 3;
            try {
                iv = ((AsnObject)algId.getParameters()).getValue();
            } catch (Exception e) {
                throw new ParseException("AES 128 IV:" + e.toString(), 0);
            }
        } else if (algOid.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_22))) {
            cipherId = 4;
            try {
                iv = ((AsnObject)algId.getParameters()).getValue();
            } catch (Exception e) {
                throw new ParseException("AES 192 IV:" + e.toString(), 0);
            }
        } else if (algOid.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_1_42))) {
            cipherId = 5;
            try {
                iv = ((AsnObject)algId.getParameters()).getValue();
            } catch (Exception e) {
                throw new ParseException("AES 256 IV:" + e.toString(), 0);
            }
        } else if (algOid.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_3_2))) {
            cipherId = 1;
            AsnObject rc2Parameters = algId.getParameters();
            AsnObject vec = null;
            // RC2 parameters are either a sequence of key length and IV, or the IV alone, in which
            // case `keyLength` stays null.
            if (rc2Parameters instanceof Asn1Collection) {
                Asn1Collection sqParams = (Asn1Collection)rc2Parameters;
                this.keyLength = new Integer(((AsnInteger)sqParams.getElement(0)).toBigInteger().intValue());
                vec = sqParams.getElement(1);
            } else {
                vec = rc2Parameters;
            }
            try {
                iv = ((AsnObject)vec).getValue();
            } catch (Exception e) {
                throw new ParseException("RC2 IV:" + e.toString(), 0);
            }
        } else if (algOid.equals(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_12_1_6))) {
            // pbeWithSHAAnd40BitRC2-CBC
            cipherId = 2;
            // salt and iteration count
            Asn1Collection desParameters = (Asn1Collection)algId.getParameters();
            try {
                salt = (desParameters.getElement(0)).getValue();
            } catch (Exception e) {
              throw new ParseException("salt:" + e.toString(), 0);
            }
            iterations = ((AsnInteger)desParameters.getElement(1)).toBigInteger().intValue();
            keyLength = new Integer(160);
        } else {
            // An unmatched OID stops parsing here, so the ciphertext is never read.
            throw new ParseException(algOid.toString() + " not supported", 0);
        }

        // encrypted content
        TaggedObject encrContent = (TaggedObject)encrInfo.getElement(2);
        try {
            // 4: OCTET STRING tag
            encryptedBytes = ((ASN1OctetString)encrContent.getExplicit(4)).getValue2();
        } catch (IOException e) {
            throw new ParseException("encrContent: " + e.toString(), 0);
        }
    }

    /**
     * The `cipherId` argument chooses the cipher, while `iv`, `salt`, `iterations` and `keyLength`
     * come from the fields. For AES no cipher object exists until the key is checked.
     */
    protected byte[] encryptWithKey(int cipherId, byte[] key, byte[] plain) throws ParseException, SecPkiSimpleException {
    	BlockCipher cipher = null;
		RC2Cipher rc2cipher = null;
		TripleDesCipher desCipher = null;
		int keyLen = 0;
		if (cipherId == 0) {
			desCipher = new TripleDesCipher();
			cipher = desCipher;
			keyLen = 24;
		} else if (cipherId == 3) { // AES-128
			keyLen = 16;
		} else if (cipherId == 4) { // AES-192
			keyLen = 24;
		} else if (cipherId == 5) { // AES-256
			keyLen = 32;
		} else {
			rc2cipher = new RC2Cipher(keyLength);
			keyLen = rc2cipher.getKeySize();
			cipher = rc2cipher;
		}

        byte[] actualKey = null;
        if (cipherId == 2) {
            // Derives the IV (ID byte 2, one block long) and the key (ID byte 1, `keyLen` long)
            // from the password and salt; this replaces the `iv` field.
            iv = Pkcs12Store.deriveKey(key, (byte)2, salt, iterations, true, cipher.blockSize());
            byte[] pw_dk = Pkcs12Store.deriveKey(key, (byte)1, salt, iterations, true, keyLen);
            actualKey = pw_dk;
        } else {
            // A key longer than the cipher needs is treated as block-type-2 padded and unpadded;
            // for example, a padded buffer for AES-128 must unpad to exactly 16 bytes or the next
            // check throws.
            if (key.length > keyLen)
            {
                // remove padding
                key = PkcsPadding.unpadBlockType2(key);
            }
            if (keyLen != key.length)
                throw new SecPkiSimpleException("!keyLen: " + key.length + "," + cipherId + "," + keyLen);
            actualKey = key;
        }
        if (cipherId == 0) {
            cipher = desCipher;
        	keyLen = 24;
            desCipher.initEncrypt(actualKey);
        }
        else if ((cipherId == 3) || (cipherId == 4) || (cipherId == 5)) {
        	cipher = new AesKey(actualKey);
        }
        else {
        	cipher = rc2cipher;
        	rc2cipher.initEncrypt(actualKey);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Closing the stream writes the final block, so the output is complete only after
            // `close`.
            CbcEncryptOutputStream oos = new CbcEncryptOutputStream(baos, cipher, iv, false, false);
            oos.write(plain);
            oos.close();
        } catch (Exception e) {
        	Logger.logException(e);
            throw new SecPkiSimpleException("encrypt content: " + e.toString());
        }
        return baos.toByteArray();
    }

    /** Decrypt content data with the given key.
     * @param decryptionKey either the password (password based encryption) or the padded session key
     */
    public byte[] decryptContent(byte[] decryptionKey)
            throws SecPkiSimpleException, ParseException
    {
    	byte[] key = decryptionKey;

			BlockCipher cipher = null;
		RC2Cipher rc2cipher = null;
		TripleDesCipher desCipher = null;
		int keyLen = 0;
		if (cipherId == 0) {
			desCipher = new TripleDesCipher();
			cipher = desCipher;
			keyLen = 24;
		} else if (cipherId == 3) { // AES-128
			keyLen = 16;
		} else if (cipherId == 4) { // AES-192
			keyLen = 24;
		} else if (cipherId == 5) { // AES-256
			keyLen = 32;
		} else {
			rc2cipher = new RC2Cipher(keyLength);
			keyLen = rc2cipher.getKeySize();
			cipher = rc2cipher;
		}

        byte[] actualKey = null;
        if (cipherId == 2) {
            final byte[] random_salt = salt;
            iv = Pkcs12Store.deriveKey(key, (byte)2, random_salt, iterations, true, cipher.blockSize());
            final byte[] pw_dk = Pkcs12Store.deriveKey(key, (byte)1, random_salt, iterations, true, keyLen);
            actualKey = pw_dk;
        } else {
            if (key.length > keyLen)
            {
                // remove padding
                byte[] keyWithoutPad = PkcsPadding.unpadBlockType2(key);
                key = keyWithoutPad;
            }
            if (keyLen != key.length)
                throw new SecPkiSimpleException("!keyLen: " + key.length + "," + cipherId + "," + keyLen);
            actualKey = key;
        }
        if (cipherId == 0) {
            cipher = desCipher;
            keyLen = 24;
            desCipher.initDecrypt(actualKey);
        }
        else if ((cipherId == 3) || (cipherId == 4) || (cipherId == 5)) {
            cipher = new AesKey(actualKey);
        }
        else {
            cipher = rc2cipher;
            rc2cipher.initDecrypt(actualKey);
        }

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// This stream takes no IV, so the IV is written as the first block ahead of the
				// ciphertext.
				final CbcDecryptOutputStream oos = new CbcDecryptOutputStream(baos, cipher, false, false);
        try {
            oos.write(iv);
            oos.write(encryptedBytes);
            oos.close();
        } catch (Exception e) {
        	Logger.logException(e);
            throw new SecPkiSimpleException("decrypt content: " + e.getMessage());
        }
        return baos.toByteArray();
    }

    /**
     * Returns the content type read from element 0, not the cipher OID.
     */
    public ASN1ObjectIdentifier getAlgorithm() throws ParseException
    {
        return algorithm;
    }

    @Override
    public byte[] getValue() throws IOException
    {
       return encryptedSeq.getValue();
    }

    @Override
    public void encode(OutputStream out) throws IOException {
       encryptedSeq.encode(out);
    }

    @Override
    public long valueLength() {
        return encryptedSeq.valueLength();
    }

    @Override
    public long encodedLength() {
        return encryptedSeq.encodedLength();
    }

    @Override
    public String format3(String indent, boolean prefixIndent) throws ParseException
    {
        return this.encryptedSeq.format3(indent, prefixIndent);
    }

}
