package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Random;

/** Encapsulates the PKCS#1 padding and unpadding.
    PKCS#1 defines the prerequisites for encrypting data using RSA
    and how to pad the data before encryption and how to unpad after 
    decryption.
*/
class PkcsPadding {
	public static Random random = new SecureRandom();
	
	/** Add pkcs#1 padding to a byte array. 
	 *
	 * @param data The data to be padded, e.g. a hash value
	 * @param bitSize The length in bytes of the padded result.
	 * @param blockType PKCS#1 block type to use (1 or 2).
	 * @return The newly allocated padded copy of <code>data</code>
	 * @throws SecPkiException When there is not enough space to pad min. 2 bytes
	 */
	public static byte[] pad(byte[] data, int bitSize, byte blockType)
		throws SecPkiException
	{
		// Precondition: bitSize is the padded length in bytes (not bits) and data must leave room
		// for at least two padding bytes; e.g. bitSize 128 with a 51 byte DigestInfo gives
		// 128-3-51 = 74 padding bytes.
		int dataLength = data.length;
		// Byte 0 stays zero, so the padded value as an unsigned big-endian number is smaller than
		// a modulus of the same byte length.
		byte[] padded = new byte[bitSize];
		//	Write to byte1.
		padded[1] = blockType;

		// The three fixed bytes are the leading 0x00, the block type and the zero separator before
		// the data.
		int paddingLength = bitSize - 3 - dataLength;
		if (paddingLength<2) {
			throw new SecPkiException("Cannot pad: "+paddingLength);
		}
		switch (blockType) {
		case 0x02 :
			//	Block type 02 uses random non-zero padding bytes, 
			//	so all 0 bytes are replaced by other random values.
			byte[] paddingBytes = new byte[paddingLength];
			// A zero padding byte would be read as the separator on unpadding, so each zero is
			// redrawn until non-zero.
			random.nextBytes(paddingBytes);
			for (int i=0; i<paddingLength; i++) {
				while (paddingBytes[i]==0)
					paddingBytes[i] = (byte)(random.nextInt()&0xFF);
			}
			System.arraycopy(paddingBytes, 0, padded, 2, paddingLength);
			break;
		// Block type 01 pads with 0xFF bytes, as used for signatures.
		case 0x01 :
			int pi = 0;
			for (int i=0; i<paddingLength; i++) {
				padded[2+pi++] = (byte)0xFF;
			}
			break;
		// The padding length is checked before the block type, so a short buffer reports the
		// length error even for an unknown type.
		default :
			throw new IllegalArgumentException("There is no PKCS#1 block type "+blockType);
		}
		//	Finally write the data to the end of the byte field.
		System.arraycopy(data, 0, padded, bitSize-dataLength, dataLength);
		return padded;
	}
	
	/**
	 * Wraps a SHA-256 digest in a DER DigestInfo; the digest length is not checked here.
	 */
	public static byte[] hashToPkcs1Sha256(byte[] digest)
		throws IOException
	{
		return encodeDigestInfo(digest, ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1);
	}
	
	public static byte[] hashToPkcs1Sha512(byte[] digest)
		throws IOException
	{
		return encodeDigestInfo(digest, ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_3);
	}

	public static byte[] wrapWithDigest(byte[] digest, Digest algorithm)
		throws IOException
	{
		return encodeDigestInfo(digest, algorithm.getDigestAlgorithmId().getValue());
	}

	/**
	 * Builds DigestInfo ::= SEQUENCE { SEQUENCE { oid, NULL }, OCTET STRING digest }; the NULL
	 * parameter is always written.
	 */
	private static byte[] encodeDigestInfo(byte[] digest, byte[] shaOid)
	{
		Asn1Collection digestInfo = new Asn1Collection(true);
		
		Asn1Collection algorithmId = new Asn1Collection(true);
		digestInfo.addElement(algorithmId);
		
		algorithmId.addElement(new ASN1ObjectIdentifier(shaOid));
		algorithmId.addElement(new AsnNull());
		
		digestInfo.addElement(new ASN1OctetString(digest));
		
		return digestInfo.getEncoded();
	}
	
	/**
	 * Accepts both a full block starting 00 02 and one whose leading zero byte was dropped
	 * (starting 02). Scanning always starts at index 2, and a missing zero separator runs past the
	 * end and throws ArrayIndexOutOfBoundsException rather than ParseException.
	 */
	public static byte[] unpadBlockType2(byte[] bytes)
		throws ParseException
	{
		if ((bytes[0] != 0 || bytes[1] != 2) && bytes[0] !=2)
			throw new ParseException("The padded data is not padded using PKCS#1 Block Type 02", 0);

		int i=2;
		for (; bytes[i]!=0; i++);
		
		byte[] hash = new byte[bytes.length-i-1];
		System.arraycopy(bytes, i+1, hash, 0, bytes.length-i-1);
		return hash;
	}
	
	public static byte[] unpadSignedHash(byte[] bytes, ASN1ObjectIdentifier expectedHashAlgorithm)
		throws ParseException
	{
		return unpadSignedHash(bytes, true, expectedHashAlgorithm);
	}
	
	public static byte[] unpadSignedHash(byte[] bytes, boolean parseForOid, ASN1ObjectIdentifier expectedHashAlgorithm)
		throws ParseException
	{
		return parsePaddedHash(bytes, parseForOid, expectedHashAlgorithm).getData();
	}

	/**
	 * Accepts a block starting 00 01 or one with the leading zero dropped (starting 01);
	 * paddingStart skips the one or two header bytes accordingly.
	 */
	public static ParsedHash parsePaddedHash(byte[] bytes, boolean parseForOid, ASN1ObjectIdentifier expectedHashAlgorithm)
		throws ParseException
	{
		if (bytes == null)
			throw new ParseException("pkcs1 paddedhash is null", 0);
		
		int length = bytes.length;
		if (length < 3)
			//	not even 3 bytes for padding
			throw new ParseException("pkcs1 paddedhash too short " + length, 0);
		
		if ((bytes[0] != 0 || bytes[1] != 1) && bytes[0] !=1)
			throw new ParseException("The padded hash is not padded using PKCS#1 Block Type 01", 0);

		int paddingStart = (bytes[0] == 0) ? 2 : 1;
		int i = paddingStart;
		// -1 is the signed Java value of 0xFF.
		for (; i < length && bytes[i]==-1; i++);
		
		//	PKCS#1 requires at least 8 padding bytes of 0xFF followed by a zero separator.
		if (i - paddingStart < 8)
			throw new ParseException("PKCS#1 Block Type 01 padding too short: " + (i - paddingStart), 0);
		if (i >= length || bytes[i] != 0)
			throw new ParseException("PKCS#1 Block Type 01 padding is not followed by a zero byte", 0);
		
		// When parseForOid is false the bytes after the separator are returned raw and the OID in
		// the result is null.
		if (parseForOid) {
			//	The remaining bytes hold a DER encoded DigestInfo
			byte[] pkcsHash = new byte[length-i-1];
			System.arraycopy(bytes, i+1, pkcsHash, 0, length-i-1);
			return parseDigestInfo(pkcsHash, expectedHashAlgorithm);
		}
		
		byte[] hash = new byte[length-i-1];
		System.arraycopy(bytes, i+1, hash, 0, length-i-1);
		return new ParsedHash(hash, null);
	}
	
	/**
	 * The whole input must be exactly one DER DigestInfo with two elements; trailing bytes are
	 * rejected so extra data cannot follow the digest. A null expectedHashAlgorithm skips the OID
	 * comparison.
	 */
	public static ParsedHash parseDigestInfo(byte[] pkcsHash, ASN1ObjectIdentifier expectedHashAlgorithm)
		throws ParseException
	{
		Asn1Collection digestInfo = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(pkcsHash);
		try {
			digestInfo = (Asn1Collection)DerDecoder.readObjectLimited(bais, pkcsHash.length, false);
		}
		catch (Exception e) {
			throw new ParseException("The padded hash is not padded using PKCS#1 Block Type 01. No valid DER encoding found in "+HexUtil.toHex(pkcsHash), 0);
		}
		if (0<bais.available()) {
			throw new ParseException("Found extra bytes after DigestInfo in padding", 0);
		}
		if (digestInfo.size() != 2)
			throw new ParseException("DigestInfo in padding has "+digestInfo.size()+" elements.", 0);
		Asn1Collection algorithmId = (Asn1Collection)digestInfo.getElement(0);
		if (algorithmId.size() < 1 || algorithmId.size() > 2 || (algorithmId.size() == 2 && !(algorithmId.getElement(1) instanceof AsnNull)))
			throw new ParseException("DigestInfo in padding has an invalid algorithm identifier with "+algorithmId.size()+" elements.", 0);
		ASN1ObjectIdentifier pkcsOid = (ASN1ObjectIdentifier)(algorithmId.getElement(0));
		if (null != expectedHashAlgorithm && ! pkcsOid.equals(expectedHashAlgorithm))
			throw new ParseException("Found hash OID "+pkcsOid+" in decrypted digest, but expected "+expectedHashAlgorithm, 0);

		ASN1OctetString pkcsOctets = (ASN1OctetString)digestInfo.getElement(1);
		try {
			return new ParsedHash(pkcsOctets.getValue(), pkcsOid);
		}
		catch (IOException e) {
			// An IOException from reading the octet string value yields null instead of an
			// exception, so callers must check for null.
			return null;
		}
	}

		//PKCS1 v2.1 EMSA-PSS-ENCODE
		//	Encodes a message hash with the given salt into an encoded message of emBits bytes.
		//	The salt may be empty.
	public static byte[] pssEncode(byte[] mHash,
			Digest Mgf1_MDx,
			int emBits,
			byte[] salt
	) throws ParseException
	{
		// Here emBits is used as the encoded length in bytes, not bits, throughout this method.
		int k = Mgf1_MDx.getDigestLength();		//	size of the hash in bytes
		//	The hash must have the digest length of the hash algorithm.
		if (mHash.length != k)
			throw new ParseException("PSS mHash length "+mHash.length+" does not match the hash algorithm's "+Mgf1_MDx.getAlgorithmName()+" digest lenght.", 0);
		int sLen = salt.length;
		//	If emLen < hLen + sLen + 2, output "encoding error" and stop.
		if (emBits < k + sLen + 2)
			throw new ParseException("PSS hash too long to encode", 0);
		//	Let M' be the octet string M' = 0x00 00 00 00 00 00 00 00 || mHash || salt.
		byte[] mPrime = new byte[k + 8 + sLen];
		System.arraycopy(mHash, 0, mPrime, 8, k);
		System.arraycopy(salt, 0, mPrime, 8+k, sLen);
		//	Let H = Hash(M').
		Mgf1_MDx.reset();
		Mgf1_MDx.update(mPrime);
		byte[] H = Mgf1_MDx.finish();
		//	Let DB = PS || 0x01 || salt.
		byte[] DB = new byte[emBits -k -1];
		DB[emBits - sLen - k - 2] = 0x01;
		System.arraycopy(salt, 0, DB, emBits - sLen - k - 1, sLen);
		//	Let MaskedDB = DB \xor MGF1(H).
		byte[] maskedDB = ByteArrays.xor(DB, mgf1(Mgf1_MDx, H, emBits - k -1));
		//	Clear the leftmost bit of the leftmost octet in maskedDB.
		maskedDB[0] &= 0x7F;

		//	Let EM = maskedDB || H || 0xbc.
		byte[] EM = new byte[emBits];
		System.arraycopy(maskedDB, 0, EM, 0, emBits - k -1);
		System.arraycopy(H, 0, EM, emBits - k -1, k);
		EM[emBits-1] = (byte)0xBC;
		return EM;
	}

	public static void pssVerify(ASN1ObjectIdentifier digestAlgorithmOid, byte[] mHash, byte[] emBytes, int sLen)
		throws ParseException
	{
		int hLen = mHash.length;
		int emLen = emBytes.length;
		// emBits is the larger of the value's bit length and 8*hLen + 8*sLen + 9, the minimum bits
		// PSS needs.
		int emBits = (int)Math.max(new BigInteger(+ 1, emBytes).bitLength(), 8 * hLen + 8 * sLen + 9);

		//	If emLen < hLen + sLen + 2, output "inconsistent" and stop.
		if (emLen < hLen + sLen + 2)
			throw new ParseException("PSS encoded msg too short for hash.", 0);
		//	If the rightmost octet of EM does not have hexadecimal value 0xbc, 
		//	output "inconsistent" and stop.
		if (emBytes[emLen - 1] != (byte)0xBC)
			throw new ParseException("PSS encoded msg does not end with BC.", 0);
		//	Let maskedDB be the leftmost emLen - hLen - 1 octets of EM, and let H be 
		//	the next hLen octets.
		byte[] maskedDB = new byte[emLen - hLen - 1];
		System.arraycopy(emBytes, 0, maskedDB, 0, emLen - hLen -1);
		byte[] H = new byte[hLen];
		System.arraycopy(emBytes, emLen - hLen - 1, H, 0, hLen);
		//	If the leftmost 8emLen - emBits bits of the leftmost 
		//	octet in maskedDB are not all equal to zero, output 
		//	"inconsistent" and stop.
		int leftMost = Math.min(8, 8 * emLen - emBits);		//	Number of left most bits that must be zero
		int checkMask = leftmostZeroMask(leftMost) ^ 0xFF;
		if ( (maskedDB[0] & checkMask) > 0)
			throw new ParseException("PSS maskedDB left most octet has illegal ones.", 0);
		//	Let DB = maskedDB \xor dbMask.
		Digest Mgf1_MDx = DigestFactory.forOid(digestAlgorithmOid);
		byte[] DB = ByteArrays.xor(maskedDB, mgf1(Mgf1_MDx, H, emLen - hLen - 1));
		//	Set the leftmost 8emLen - emBits bits of the leftmost octet in DB 
		//	to zero.
		int andMask = leftmostZeroMask(leftMost);
		DB[0] &= andMask;
		//	If the emLen - hLen - sLen - 2 leftmost octets of DB are not zero 
		//	or if the octet at position emLen - hLen - sLen - 1 (the leftmost 
		//	position is "position 1") does not have hexadecimal value 0x01, 
		//	output "inconsistent" and stop.	
		for (int i=0; i < emLen - hLen - sLen - 2; i++)
			if (DB[i] != 0)
				throw new ParseException("PSS DB does not have value 0 at pos "+i+": " + HexUtil.toHex(DB), 0);
		if (DB[emLen - hLen - sLen - 2] != 1)
			throw new ParseException("PSS DB does not have value 0x01 at pos "+(emLen - hLen - sLen -1)+": " + HexUtil.toHex(DB), 0);
		//	Let salt be the last sLen octets of DB.
		byte[] salt = new byte[sLen];
		// The salt is the last sLen bytes of DB, directly after the 0x01 checked above.
		System.arraycopy(DB, DB.length-sLen, salt, 0, sLen);
		//	Let M' = 0x00 00 00 00 00 00 00 00 || mHash || salt.
		byte[] mPrime = new byte[8 + hLen + sLen];
		System.arraycopy(mHash, 0, mPrime, 8, hLen);
		System.arraycopy(salt, 0, mPrime, 8+hLen, sLen);
		//	Let H' = Hash(M'), an octet string of length hLen.
		Mgf1_MDx.reset();
		Mgf1_MDx.update(mPrime);
		byte[] HPrime = Mgf1_MDx.finish();
		
		//	If H = H', output "consistent." Otherwise, output "inconsistent."
		if (! ByteArray.equalBytes(H, HPrime))
			throw new ParseException("PSS hash inconsistent.", 0);
	}
	
//	Mask Generation Function MGF1 with the digest algorithm mgfDigest.
	private static byte[] mgf1(Digest mgfDigest, byte[] seed, int maskLen) {
		int hLen = mgfDigest.getDigestLength();
		int t = ( maskLen + hLen -1 ) / hLen; 	//	t = ceiling( l / hLen);
		byte[] t0 = new byte[t*hLen];
		int targetPos = 0;
		for (int i=0 ; i<t ; i++) {
			byte[] C = ByteArrays.intToBytes(i);
			mgfDigest.reset();
			mgfDigest.update(seed);
			mgfDigest.update(C);
			byte[] x = mgfDigest.finish();
			
			System.arraycopy(x, 0, t0, targetPos, hLen);
			targetPos += hLen;
		}
		byte[] target = new byte[maskLen];
		System.arraycopy(t0, 0, target, 0, maskLen);
		return target; 
	}

//	Returns an octet whose given number of leftmost bits are zero and the others are one.
	private static int leftmostZeroMask(int i) {
		switch (i) { 
		case 0: return 0xFF;
		case 1: return 0x7F;
		case 2: return 0x3F;
		case 3: return 0x1F;
		case 4: return 0x0F;
		case 5: return 0x07;
		case 6: return 0x03;
		case 7: return 0x01;
		case 8: return 0x00;
		default:
			throw new IllegalArgumentException("getOctetWithLeftmostBitsZero() called with "+i);
		}
	}
}
