package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Standard security handler of PDF documents (revisions 2 to 6) opened with the empty user
 * password. init derives the file key from the Encrypt dictionary of the document; decrypt and
 * encrypt then work on the strings and streams of one object with the key of that object
 * (RC4, AES-128 or AES-256).
 */
class PdfCrypto {

	/**
	 * The fixed 32-byte padding string of the standard security handler, used in place of the
	 * empty password.
	 */
	private static final byte[] PADDING = {
		(byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, (byte)0x4E, (byte)0x75, (byte)0x8A, (byte)0x41,
		(byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56, (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08,
		(byte)0x2E, (byte)0x2E, (byte)0x00, (byte)0xB6, (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
		(byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, (byte)0x64, (byte)0x53, (byte)0x69, (byte)0x7A };

	/** The file key, null while no encrypted document is open. */
	private static byte[] fileKey;
	/** The revision of the security handler. */
	private static int revision;
	/** true for AES (AESV2, AESV3), false for RC4. */
	private static boolean aes;

	private PdfCrypto() {
	}

	/**
	 * Reads the Encrypt dictionary <b>encrypt</b> of the document <b>doc</b> and computes the
	 * file key for the empty user password.
	 */
	public static synchronized void init(PdfDocument doc, PdfDictionary encrypt) throws ParseException {
		// Cleared first so that after a failed init, decrypt and encrypt pass data through
		// unchanged.
		fileKey = null;
		PdfObject filter = encrypt.getDirect("Filter");
		if (!(filter instanceof PdfName) || !((PdfName) filter).getName().equals("Standard"))
			throw new ParseException("Unsupported PDF security handler: " + filter, 0);
		int v = intEntry(encrypt, "V", 0);
		revision = intEntry(encrypt, "R", 2);
		// V 1 always uses a 5-byte (40-bit) key; otherwise Length is in bits, so 128 gives 16
		// bytes.
		int keyLength = (v == 1) ? 5 : intEntry(encrypt, "Length", 40) / 8;
		byte[] owner = stringEntry(encrypt, "O");
		byte[] user = stringEntry(encrypt, "U");
		aes = false;
		if (v >= 4) {
			String method = cryptMethod(encrypt);
			// The crypt filter of the streams decides the cipher: AESV2 or AESV3 means AES,
			// anything else RC4.
			aes = method.startsWith("AESV");
			if (method.equals("AESV2"))
				keyLength = 16;
		}
		try {
			// Revisions 5 and 6 always use AES-256 and derive the key from UE, not from MD5.
			if (revision >= 5) {
				aes = true;
				fileKey = aes256Key(encrypt, user);
				return;
			}
			int p = intEntry(encrypt, "P", 0);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(PADDING);
			md5.update(owner, 0, Math.min(32, owner.length));
			// The P value is hashed as 4 bytes, lowest byte first.
			md5.update(new byte[] { (byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24) });
			md5.update(firstId(doc));
			PdfObject encryptMetadata = encrypt.getDirect("EncryptMetadata");
			// The extra 4 bytes are hashed only when metadata is left unencrypted in revision 4 or
			// later.
			if (revision >= 4 && encryptMetadata instanceof BooleanValue && !((BooleanValue) encryptMetadata).getValue())
				md5.update(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff });
			byte[] key = md5.digest();
			if (revision >= 3) {
				// Revision 3 and later rehash only the first keyLength bytes, 50 times.
				for (int i = 0; i < 50; i++) {
					md5.update(key, 0, keyLength);
					key = md5.digest();
				}
			}
			byte[] fk = new byte[keyLength];
			System.arraycopy(key, 0, fk, 0, keyLength);
			// check the user password entry with the key (algorithms 4 and 5)
			byte[] check;
			int checkLength;
			if (revision == 2) {
				// Revision 2: RC4 of the padding with the key must equal all 32 bytes of U.
				check = new Rc4Cipher(ByteArrays.copy(fk)).process(PADDING);
				checkLength = 32;
			} else {
				md5.update(PADDING);
				md5.update(firstId(doc));
				check = md5.digest();
				// Revision 3 and later: 20 RC4 passes, pass i with each key byte XORed with i;
				// only the first 16 bytes of U are compared.
				for (int i = 0; i < 20; i++) {
					byte[] k = new byte[fk.length];
					for (int j = 0; j < k.length; j++)
						k[j] = (byte) (fk[j] ^ i);
					check = new Rc4Cipher(k).process(check);
				}
				checkLength = 16;
			}
			for (int i = 0; i < checkLength; i++) {
				// A U entry shorter than the check length also fails.
				if (i >= user.length || check[i] != user[i])
					throw new ParseException("The PDF document needs a user password", 0);
			}
			fileKey = fk;
		} catch (ParseException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ParseException("Cannot compute the key of the encrypted PDF document: " + ex.getMessage(), 0);
		}
	}

	/**
	 * Decrypts the string or stream <b>data</b> of object <b>objNum</b>, generation
	 * <b>generation</b>.
	 */
	public static byte[] decrypt(byte[] data, int objNum, int generation) throws ParseException {
		if (fileKey == null || data == null)
			return data;
		try {
			byte[] key = objectKey(objNum, generation);
			if (!aes)
				return new Rc4Cipher(key).process(data);
			// AES data shorter than one IV block decrypts to nothing.
			if (data.length < 16)
				return new byte[0];
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The first 16 bytes of the data are the IV; the rest is the ciphertext.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
			return cipher.doFinal(data, 16, data.length - 16);
		} catch (Exception ex) {
			throw new ParseException("Cannot decrypt PDF object " + objNum + ": " + ex.getMessage(), 0);
		}
	}

	/**
	 * Encrypts the string or stream <b>data</b> of object <b>objNum</b>, generation
	 * <b>generation</b>.
	 */
	public static byte[] encrypt(byte[] data, int objNum, int generation) throws ParseException {
		if (fileKey == null || data == null)
			return data;
		try {
			byte[] key = objectKey(objNum, generation);
			if (!aes)
				return new Rc4Cipher(key).process(data);
			// Each call uses a fresh random IV, written before the ciphertext as decrypt expects.
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] enc = cipher.doFinal(data);
			byte[] result = new byte[16 + enc.length];
			System.arraycopy(iv, 0, result, 0, 16);
			System.arraycopy(enc, 0, result, 16, enc.length);
			return result;
		} catch (Exception ex) {
			throw new ParseException("Cannot encrypt PDF object " + objNum + ": " + ex.getMessage(), 0);
		}
	}

	/**
	 * Escapes backslashes and brackets of a literal string, and with <b>lineBreaks</b> also
	 * carriage returns and line feeds.
	 */
	public static byte[] escape(byte[] data, boolean lineBreaks) {
		// null gives an empty array, not null.
		if (data == null)
			return new byte[0];
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 16);
		for (int i = 0; i < data.length; i++) {
			byte b = data[i];
			if (b == '\\' || b == '(' || b == ')') {
				out.write('\\');
				out.write(b);
			} else if (lineBreaks && b == '\r') {
				out.write('\\');
				out.write('r');
			} else if (lineBreaks && b == '\n') {
				out.write('\\');
				out.write('n');
			} else
				out.write(b);
		}
		return out.toByteArray();
	}

	private static byte[] objectKey(int objNum, int generation) throws Exception {
		// Revisions 5 and 6 use the file key for every object.
		if (revision >= 5)
			return fileKey;
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(fileKey);
		// The low 3 bytes of the object number and the low 2 bytes of the generation, lowest
		// first.
		md5.update(new byte[] { (byte) objNum, (byte) (objNum >> 8), (byte) (objNum >> 16),
				(byte) generation, (byte) (generation >> 8) });
		// AES object keys hash 4 more bytes after the object number, so they differ from RC4 keys.
		if (aes)
			md5.update(new byte[] { 0x73, 0x41, 0x6c, 0x54 });
		byte[] hash = md5.digest();
		// The key is 5 bytes longer than the file key, at most 16: a 5-byte file key gives 10, a
		// 16-byte key stays 16.
		int n = Math.min(fileKey.length + 5, 16);
		byte[] key = new byte[n];
		System.arraycopy(hash, 0, key, 0, n);
		return key;
	}

	private static byte[] aes256Key(PdfDictionary encrypt, byte[] user) throws Exception {
		byte[] ue = stringEntry(encrypt, "UE");
		// U holds a 32-byte hash, then an 8-byte validation salt and an 8-byte key salt.
		if (user.length < 48 || ue.length < 32)
			throw new ParseException("Malformed U or UE entry in PDF Encrypt dictionary", 0);
		byte[] validationSalt = new byte[8];
		byte[] keySalt = new byte[8];
		System.arraycopy(user, 32, validationSalt, 0, 8);
		System.arraycopy(user, 40, keySalt, 0, 8);
		byte[] check = hash(validationSalt);
		for (int i = 0; i < 32; i++) {
			if (check[i] != user[i])
				throw new ParseException("The PDF document needs a user password", 0);
		}
		byte[] intermediate = hash(keySalt);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		// The hash with the key salt decrypts UE with AES-256, a zero IV and no padding, giving
		// the 32-byte file key.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(intermediate, 0, 32, "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(ue, 0, 32);
	}

	/** The hash of the empty password with the salt: SHA-256 for revision 5, algorithm 2.B for 6. */
	private static byte[] hash(byte[] salt) throws Exception {
		MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
		byte[] k = sha256.digest(salt);
		if (revision == 5)
			return k;
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		byte[] e = null;
		// At least 64 rounds; after that it stops once the last byte of E is at most round minus
		// 32. The first 64 rounds never read e, so starting with null is harmless.
		for (int round = 0; round < 64 || (e[e.length - 1] & 0xff) > round - 32; round++) {
			// With the empty password K1 is just K repeated 64 times.
			byte[] k1 = new byte[64 * k.length];
			for (int i = 0; i < 64; i++)
				System.arraycopy(k, 0, k1, i * k.length, k.length);
			// The first 16 bytes of K are the AES-128 key and the next 16 bytes the IV.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(k, 16, 16));
			e = cipher.doFinal(k1);
			int sum = 0;
			for (int i = 0; i < 16; i++)
				sum += e[i] & 0xff;
			String[] names = { "SHA-256", "SHA-384", "SHA-512" };
			// The sum of the first 16 bytes of E, mod 3, picks the next hash: a sum of 100 gives
			// 1, so SHA-384.
			k = MessageDigest.getInstance(names[sum % 3]).digest(e);
		}
		// SHA-384 and SHA-512 results are cut to 32 bytes.
		byte[] result = new byte[32];
		System.arraycopy(k, 0, result, 0, 32);
		return result;
	}

	private static String cryptMethod(PdfDictionary encrypt) throws ParseException {
		PdfObject stmF = encrypt.getDirect("StmF");
		PdfObject cf = encrypt.getDirect("CF");
		if (stmF instanceof PdfName && cf instanceof PdfDictionary) {
			PdfObject filter = ((PdfDictionary) cf).getDirect(((PdfName) stmF).getName());
			if (filter instanceof PdfDictionary) {
				PdfObject cfm = ((PdfDictionary) filter).getDirect("CFM");
				if (cfm instanceof PdfName)
					return ((PdfName) cfm).getName();
			}
		}
		// Without a crypt filter of the streams, RC4 (V2) is used.
		return "V2";
	}

	private static byte[] firstId(PdfDocument doc) throws ParseException {
		PdfObject id = doc.getTrailer().getDirect("ID");
		if (id instanceof ValueArray && ((ValueArray) id).size() > 0)
			return stringBytes(((ValueArray) id).getItem(0));
		// A missing or empty ID array hashes as no bytes.
		return new byte[0];
	}

	private static int intEntry(PdfDictionary dict, String key, int defaultValue) throws ParseException {
		PdfObject value = dict.getDirect(key);
		// A missing or non-numeric entry gives the default.
		return (value instanceof PdfNumber2) ? ((PdfNumber2) value).intValue() : defaultValue;
	}

	private static byte[] stringEntry(PdfDictionary dict, String key) throws ParseException {
		byte[] value = stringBytes(dict.getDirect(key));
		if (value == null)
			throw new ParseException("Missing " + key + " entry in PDF Encrypt dictionary", 0);
		return value;
	}

	private static byte[] stringBytes(PdfObject value) {
		if (value instanceof PdfHexString)
			return ((PdfHexString) value).getBytes2();
		if (value instanceof PdfLiteralString)
			return ((PdfLiteralString) value).getRawBytes();
		// Values that are not strings give null, which stringEntry reports as missing.
		return null;
	}
}
