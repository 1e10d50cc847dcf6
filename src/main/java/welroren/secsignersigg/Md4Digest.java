package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * MD4 message digest (RFC 1320), only used to check old signatures with md4WithRSAEncryption.
 */
final class Md4Digest extends Digest {

	/**
	 * md5 without the last arc: 1.2.840.113549.2.4 is md4.
	 */
	private static final byte[] oidMd4 = new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,2,4 };

	/**
	 * 1.2.840.113549.1.1.3, md4WithRSAEncryption.
	 */
	private static final byte[] oidMd4WithRsa = new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,3 };

	/**
	 * The four chaining words A, B, C, D of RFC 1320.
	 */
	private int [] state = new int [4];

	private long byteCount;

	/**
	 * Collects input until a full 64-byte block can be transformed.
	 */
	private byte [] buffer = new byte [64];

	private int [] words = new int [16];

	public Md4Digest()
	{
		reset();
	}

	public Digest newInstance()
	{
		return new Md4Digest();
	}

	public void reset()
	{
		byteCount = 0;
		state [0] = 0x67452301;
		state [1] = 0xefcdab89;
		state [2] = 0x98badcfe;
		state [3] = 0x10325476;
	}

	public void update(byte[] input)
	{
		update(input, 0, input.length);
	}

	public void update(byte[] input, int offset, int length)
	{
		for (int i = 0; i < length; i++)
		{
			// The position in the block follows from the total count, so no separate buffer index
			// is needed.
			int index = (int) (byteCount & 0x3f);
			byteCount++;
			buffer [index] = input [offset + i];
			// The block is full after its 64th byte.
			if (index == 63)
				transformBlock();
		}
	}

	/**
	 * Pads the input, appends the bit length and returns the digest; reset must be called before
	 * reuse.
	 */
	public byte[] digest()
	{
		// The bit length is taken before padding, since the padding updates below raise byteCount.
		long bitCount = byteCount << 3;
		int padIndex = (int) (byteCount & 0x3f);
		// Pads to 56 bytes mod 64 so the 8 length bytes complete a block: 3 bytes of input get 53
		// padding bytes (one block), 60 bytes get 60 (two blocks).
		byte [] padding = new byte [padIndex < 56 ? 56 - padIndex : 120 - padIndex];
		padding [0] = (byte) 0x80;
		update(padding);
		byte [] lenBytes = new byte [8];
		// The length is appended little-endian, lowest byte first.
		for (int i = 0; i < 8; i++)
			lenBytes [i] = (byte) (bitCount >>> (i << 3));
		update(lenBytes);
		byte [] result = new byte [16];
		// State words are written out little-endian: word 0 gives bytes 0 to 3.
		for (int i = 0; i < 16; i++)
			result [i] = (byte) (state [i >> 2] >>> ((i & 3) << 3));
		return result;
	}

	private final void transformBlock()
	{
		// Block bytes are read as 16 little-endian 32-bit words.
		for (int i = 0; i < 16; i++)
			words [i] = (buffer [i << 2] & 0xff) | ((buffer [(i << 2) + 1] & 0xff) << 8)
				| ((buffer [(i << 2) + 2] & 0xff) << 16) | ((buffer [(i << 2) + 3] & 0xff) << 24);
		int a = state [0], b = state [1], c = state [2], d = state [3];
		int [] x = words;

		// round 1
		for (int i = 0; i < 16; i += 4) {
			a = Integer.rotateLeft(a + ((b & c) | (~b & d)) + x [i], 3);
			d = Integer.rotateLeft(d + ((a & b) | (~a & c)) + x [i + 1], 7);
			c = Integer.rotateLeft(c + ((d & a) | (~d & b)) + x [i + 2], 11);
			b = Integer.rotateLeft(b + ((c & d) | (~c & a)) + x [i + 3], 19);
		}
		// round 2
		for (int i = 0; i < 4; i++) {
			a = Integer.rotateLeft(a + ((b & c) | (b & d) | (c & d)) + x [i] + 0x5a827999, 3);
			d = Integer.rotateLeft(d + ((a & b) | (a & c) | (b & c)) + x [i + 4] + 0x5a827999, 5);
			c = Integer.rotateLeft(c + ((d & a) | (d & b) | (a & b)) + x [i + 8] + 0x5a827999, 9);
			b = Integer.rotateLeft(b + ((c & d) | (c & a) | (d & a)) + x [i + 12] + 0x5a827999, 13);
		}
		// round 3
		int [] order = { 0, 2, 1, 3 };
		for (int j = 0; j < 4; j++) {
			int i = order [j];
			a = Integer.rotateLeft(a + (b ^ c ^ d) + x [i] + 0x6ed9eba1, 3);
			d = Integer.rotateLeft(d + (a ^ b ^ c) + x [i + 8] + 0x6ed9eba1, 9);
			c = Integer.rotateLeft(c + (d ^ a ^ b) + x [i + 4] + 0x6ed9eba1, 11);
			b = Integer.rotateLeft(b + (c ^ d ^ a) + x [i + 12] + 0x6ed9eba1, 15);
		}
		// The round results are added to the chaining state; int overflow gives the mod 2^32 sums
		// MD4 needs.
		state [0] += a;
		state [1] += b;
		state [2] += c;
		state [3] += d;
	}

	public ASN1ObjectIdentifier getDigestAlgorithmId()
	{
		return new ASN1ObjectIdentifier(oidMd4);
	}

	public ASN1ObjectIdentifier getSignatureAlgorithmId()
	{
		return new ASN1ObjectIdentifier(oidMd4WithRsa);
	}

	/**
	 * MD4 has no EC or DSA signature OID; callers must not ask.
	 */
	public ASN1ObjectIdentifier getEcdsaAlgorithmId() {
		throw new IllegalStateException("MD4 cannot be combined with EC/DSA");
	}

	public ASN1ObjectIdentifier getDsaAlgorithmId() {
		throw new IllegalStateException("MD4 cannot be combined with EC/DSA");
	}

	public String getAlgorithmName()
	{
		return "MD4"; //$NON-NLS-1$
	}

	public int getDigestLength()
	{
		return 16;
	}

	public String getXmlEncUri() {
		return null;
	}

	public String getRsaSignatureUri() {
		return null;
	}

	public String getRsaMgf1Uri() {
		return null;
	}

	public Date getExpiryDate() {
		// Like MD5: a date far in the past, so MD4 counts as expired for any current date.
		return new GregorianCalendar(1700, 0, 1).getTime();
	}
}
