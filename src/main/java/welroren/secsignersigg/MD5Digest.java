/*
 * Computes MD5 digests one byte at a time. update passes each byte to updateByte, which fills a
 * 64-byte buffer and hands each full block to transformBlock to fold into the four-word state.
 * padAndFinish, called by digest and computeDigest, feeds the padding and the bit length through
 * the same path, then writes the state into the digest field that both return. digest leaves the
 * padded state in place, so reset must run before new data; computeDigest does that first. The DSA
 * and ECDSA identifier getters throw.
 */
package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * MD5 message digest.
 */
final class MD5Digest extends Digest {

	/**
	 * The working state.
	 */
	private int [] state = new int [4];

	/**
	 * Number of bits already processed.
	 */
	private long bitCount = 0L;

	/**
	 * Buffer with the unprocessed bytes.
	 */
	private byte [] buffer;

	/**
	 * Words read from buffer.
	 */
	private int [] words;

	/**
	 * Digest.
	 */
	private byte [] digest;

	/**
	 * Instantiates the MD5 digest algorithm.
	 */
	public MD5Digest()
	{
		// Field initialisers have already run, so state exists and words is still null here; words
		// holds the 16 little-endian message words of the block being transformed.
		if (words == null)
			words = new int [16];
		// 16 << 2 is 64, one MD5 block; updateByte fills it in place and transformBlock reads it
		// from offset 0.
		buffer = new byte [16 << 2];
		digest = new byte [16];
		// reset loads the initial chaining values and zeroes the bit count, so a fresh instance is
		// ready for update.
		reset();
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#newInstance()
	 */
	public Digest newInstance()
	{
		return new MD5Digest();
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#update(byte [])
	 */
	public synchronized void update(byte[] input)
	{
		update(input, 0, input.length);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#update(byte [], int, int)
	 */
	public synchronized void update(byte[] input, int offset, int length)
	{
		for (int i = 0; i < length; i++)
		{
			// Each byte goes through updateByte, so a block is compressed the moment its 64th byte
			// arrives; an offset or length past the array raises ArrayIndexOutOfBoundsException
			// from the array access.
			updateByte(input[i + offset]);
		} // for
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#digest()
	 */
	public byte[] digest()
	{
		// padAndFinish raises bitCount and changes state through its own updates, so the instance
		// must be reset before hashing new data; the returned array is the digest field itself,
		// which reset replaces with a new one.
		padAndFinish();
		return digest;
	}

	/**
	 * Computes the digest of the given input in one step.
	 */
	public byte[] computeDigest(byte[] input)
	{
		reset();
		update(input);
		padAndFinish();
		return digest;
	}

	private final int md5F (int x, int y, int z) {
		// x ^ 0xffffffff is the bitwise complement, so each result bit comes from y where x is 1
		// and from z where x is 0.
		return (x & y) | ((x ^ 0xffffffff) & z);
	}

	private final int md5G(int x, int y, int z) {
		// Picks x where z is 1 and y where z is 0.
		return (x & z) | (y & (z ^ 0xffffffff));
	}

	private final int md5H(int x, int y, int z) {
		return x ^ y ^ z;
	}

	private final int md5I(int x, int y, int z) {
		// x | ~z is 1 where x is 1 or z is 0, and y is flipped at exactly those bit positions.
		return y ^ (x | (z ^ 0xffffffff));
	}

	private final int rotateLeft(int x, int n) {
		// The unsigned shift >>> fills from the left with zeros, so the bits pushed out by <<
		// reappear at the right; the shifts used here run from 4 to 23.
		return (x << n) | (x >>> (32 - n));
	}

	private final int stepF(int a, int b, int c, int d, int x, int s, int t) {
		// One step adds the mixed value to a, rotates it and adds b; the caller stores the result
		// as the new value of the register passed as a.
		return b + rotateLeft(a + (md5F(b, c, d) + x + t), s);
	}

	private final int stepG(int a, int b, int c, int d, int x, int s, int t) {
		return b + rotateLeft(a + (md5G(b, c, d) + x + t), s);
	}

	private final int stepH(int a, int b, int c, int d, int x, int s, int t) {
		return b + rotateLeft(a + (md5H(b, c, d) + x + t), s);
	}

	private final int stepI(int a, int b, int c, int d, int x, int s, int t) {
		return b + rotateLeft(a + (md5I(b, c, d) + x + t), s);
	}

	/**
	 * Transforms a 64 byte block.
	 */
	private final void transformBlock(byte [] input, int offset) {
		int [] words = this.words;
		int va, vb, vc, vd;
		va = state[0];
		vb = state[1];
		vc = state[2];
		vd = state[3];

		for (int j = 0; j < 16; j++) {
			// Words are assembled little-endian: byte k of the group is shifted left by 8k bits,
			// so bytes 01 02 03 04 give 0x04030201; the 0xff mask stops sign extension, which lets
			// += act as OR.
			words[j] = (int) (input[(j << 2) + offset] & 0xff);
			for (int k = 1; k < 4; k++) {
				words[j] += (int) (input[(j << 2) + k + offset] & 0xff) << (k << 3);
			} // for
		} // for

		// Each step gets a new variable instead of rotating four registers; within every four
		// steps the result replaces a, then d, then c, then b, which is why the arguments shift by
		// one each line.
		int s0 = stepF(va, vb, vc, vd, words[ 0], 7, 0xd76aa478); //  1
		int s1 = stepF(vd, s0, vb, vc, words[ 1],12, 0xe8c7b756); //  2
		int s2 = stepF(vc, s1, s0, vb, words[ 2],17, 0x242070db); //  3
		int s3 = stepF(vb, s2, s1, s0, words[ 3],22, 0xc1bdceee); //  4
		int s4 = stepF(s0, s3, s2, s1, words[ 4], 7, 0xf57c0faf); //  5
		int s5 = stepF(s1, s4, s3, s2, words[ 5],12, 0x4787c62a); //  6
		int s6 = stepF(s2, s5, s4, s3, words[ 6],17, 0xa8304613); //  7
		int s7 = stepF(s3, s6, s5, s4, words[ 7],22, 0xfd469501); //  8
		int s8 = stepF(s4, s7, s6, s5, words[ 8], 7, 0x698098d8); //  9
		int s9 = stepF(s5, s8, s7, s6, words[ 9],12, 0x8b44f7af); // 10
		int s10 = stepF(s6, s9, s8, s7, words[10],17, 0xffff5bb1); // 11
		int s11 = stepF(s7, s10, s9, s8, words[11],22, 0x895cd7be); // 12
		int s12 = stepF(s8, s11, s10, s9, words[12], 7, 0x6b901122); // 13
		int s13 = stepF(s9, s12, s11, s10, words[13],12, 0xfd987193); // 14
		int s14 = stepF(s10, s13, s12, s11, words[14],17, 0xa679438e); // 15
		int s15 = stepF(s11, s14, s13, s12, words[15],22, 0x49b40821); // 16
		int vb1;
		vb1 = s15;

		int s16 = stepG(s12, vb1, s14, s13, words[ 1], 5, 0xf61e2562); // 17
		int s17 = stepG(s13, s16, vb1, s14, words[ 6], 9, 0xc040b340); // 18
		int s18 = stepG(s14, s17, s16, vb1, words[11],14, 0x265e5a51); // 19
		int s19 = stepG(vb1, s18, s17, s16, words[ 0],20, 0xe9b6c7aa); // 20
		int s20 = stepG(s16, s19, s18, s17, words[ 5], 5, 0xd62f105d); // 21
		int s21 = stepG(s17, s20, s19, s18, words[10], 9, 0x02441453); // 22
		int s22 = stepG(s18, s21, s20, s19, words[15],14, 0xd8a1e681); // 23
		int s23 = stepG(s19, s22, s21, s20, words[ 4],20, 0xe7d3fbc8); // 24
		int s24 = stepG(s20, s23, s22, s21, words[ 9], 5, 0x21e1cde6); // 25
		int s25 = stepG(s21, s24, s23, s22, words[14], 9, 0xc33707d6); // 26
		int s26 = stepG(s22, s25, s24, s23, words[ 3],14, 0xf4d50d87); // 27
		int s27 = stepG(s23, s26, s25, s24, words[ 8],20, 0x455a14ed); // 28
		int s28 = stepG(s24, s27, s26, s25, words[13], 5, 0xa9e3e905); // 29
		int s29 = stepG(s25, s28, s27, s26, words[ 2], 9, 0xfcefa3f8); // 30
		int s30 = stepG(s26, s29, s28, s27, words[ 7],14, 0x676f02d9); // 31
		int s31 = stepG(s27, s30, s29, s28, words[12],20, 0x8d2a4c8a); // 32
		int vd1;
		vd1 = s31;

		int s32 = stepH(s28, vd1, s30, s29, words[ 5], 4, 0xfffa3942); // 33
		int s33 = stepH(s29, s32, vd1, s30, words[ 8],11, 0x8771f681); // 34
		int s34 = stepH(s30, s33, s32, vd1, words[11],16, 0x6d9d6122); // 35
		int s35 = stepH(vd1, s34, s33, s32, words[14],23, 0xfde5380c); // 36
		int s36 = stepH(s32, s35, s34, s33, words[ 1], 4, 0xa4beea44); // 37
		int s37 = stepH(s33, s36, s35, s34, words[ 4],11, 0x4bdecfa9); // 38
		int s38 = stepH(s34, s37, s36, s35, words[ 7],16, 0xf6bb4b60); // 39
		int s39 = stepH(s35, s38, s37, s36, words[10],23, 0xbebfbc70); // 40
		int s40 = stepH(s36, s39, s38, s37, words[13], 4, 0x289b7ec6); // 41
		int s41 = stepH(s37, s40, s39, s38, words[ 0],11, 0xeaa127fa); // 42
		int s42 = stepH(s38, s41, s40, s39, words[ 3],16, 0xd4ef3085); // 43
		int s43 = stepH(s39, s42, s41, s40, words[ 6],23, 0x04881d05); // 44
		int s44 = stepH(s40, s43, s42, s41, words[ 9], 4, 0xd9d4d039); // 45
		int s45 = stepH(s41, s44, s43, s42, words[12],11, 0xe6db99e5); // 46
		int s46 = stepH(s42, s45, s44, s43, words[15],16, 0x1fa27cf8); // 47
		int s47 = stepH(s43, s46, s45, s44, words[ 2],23, 0xc4ac5665); // 48
		int vc1;
		vc1 = s47;

		int s48 = stepI(s44, vc1, s46, s45, words[ 0], 6, 0xf4292244); // 49
		int s49 = stepI(s45, s48, vc1, s46, words[ 7],10, 0x432aff97); // 50
		int s50 = stepI(s46, s49, s48, vc1, words[14],15, 0xab9423a7); // 51
		int s51 = stepI(vc1, s50, s49, s48, words[ 5],21, 0xfc93a039); // 52
		int s52 = stepI(s48, s51, s50, s49, words[12], 6, 0x655b59c3); // 53
		int s53 = stepI(s49, s52, s51, s50, words[ 3],10, 0x8f0ccc92); // 54
		int s54 = stepI(s50, s53, s52, s51, words[10],15, 0xffeff47d); // 55
		int s55 = stepI(s51, s54, s53, s52, words[ 1],21, 0x85845dd1); // 56
		int s56 = stepI(s52, s55, s54, s53, words[ 8], 6, 0x6fa87e4f); // 57
		int s57 = stepI(s53, s56, s55, s54, words[15],10, 0xfe2ce6e0); // 58
		int s58 = stepI(s54, s57, s56, s55, words[ 6],15, 0xa3014314); // 59
		int s59 = stepI(s55, s58, s57, s56, words[13],21, 0x4e0811a1); // 60
		int s60 = stepI(s56, s59, s58, s57, words[ 4], 6, 0xf7537e82); // 61
		int s61 = stepI(s57, s60, s59, s58, words[11],10, 0xbd3af235); // 62
		int s62 = stepI(s58, s61, s60, s59, words[ 2],15, 0x2ad7d2bb); // 63
		int s63 = stepI(s59, s62, s61, s60, words[ 9],21, 0xeb86d391); // 64

		// s60, s63, s62 and s61 are the last values written to a, b, c and d, so each is added to
		// the matching chaining word; int addition wraps modulo 2^32.
		state[0] += s60;
		state[1] += s63;
		state[2] += s62;
		state[3] += s61;
	}


	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#reset()
	 */
	public void reset()
	{
		digest = new byte [16];
		bitCount = 0;
		state [0] = 0x67452301;
		state [1] = 0xefcdab89;
		state [2] = 0x98badcfe;
		state [3] = 0x10325476;
		for (int i = 0; i < digest.length; i++)
		{
			digest [i] = (byte) 0;
		} // for
	}

	/**
	 * Adds one byte and transforms the buffer once it is full.
	 */
	public synchronized void updateByte(byte input)
	{
		// bitCount is in bits, so >>> 3 gives bytes and & 0x3f the position in the block; the 64th
		// byte arrives at index 63, with bitCount 504, and triggers the transform.
		int index = (int) ((bitCount >>> 3) & 0x3f);
		bitCount += 8;
		buffer [index] = input;
		if (index >= 63)
			transformBlock(buffer, 0);
	}

	/**
	 * Pads the input, appends the bit length and writes the digest.
	 */
	private final void padAndFinish()
	{
		// The length is taken before the padding is fed in, since those update calls raise
		// bitCount; it is stored least significant byte first.
		byte [] lenBytes = new byte [8];
		for (int i = 0; i < 8; i++)
			lenBytes [i] = (byte) ((bitCount >>> (i << 3)) & 0xff);

		int padIndex = ((int) (bitCount >> 3)) & 0x3f;
		// Padding brings the block fill to 56 so the 8 length bytes complete it: 3 bytes buffered
		// gives 53 padding bytes, 3 + 53 + 8 = 64; 60 buffered gives 60, filling two blocks.
		byte [] padding = new byte [padIndex < 56 ? 56 - padIndex
				: 120 - padIndex];
		// Only the first padding byte is 0x80; the rest stay zero from array creation.
		padding [0] = (byte) 0x80;
		update(padding);
		update(lenBytes);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				digest [(i << 2) + j] = (byte) ((state [i] >>> (j << 3)) & 0xff);
			}
		}
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getDigestAlgorithmId()
	 */
	public ASN1ObjectIdentifier getDigestAlgorithmId()
	{
		// A new identifier object is built on each call, as in the other identifier getters.
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_2_5);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getSignatureAlgorithmId()
	 */
	public ASN1ObjectIdentifier getSignatureAlgorithmId()
	{
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_4);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getEcdsaAlgorithmId()
	 */
	public ASN1ObjectIdentifier getEcdsaAlgorithmId() {
		// This digest has no DSA or ECDSA identifier, so the call throws IllegalStateException.
		throw new IllegalStateException("MD5 cannot be combined with EC/DSA");
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getDsaAlgorithmId()
	 */
	public ASN1ObjectIdentifier getDsaAlgorithmId() {
		throw new IllegalStateException("MD5 cannot be combined with EC/DSA");
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getAlgorithmName()
	 */
	public String getAlgorithmName()
	{
		return "MD5"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getDigestLength()
	 */
	public int getDigestLength()
	{
		return 16;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getXmlEncUri()
	 */
	public String getXmlEncUri() {
		return "http://www.w3.org/2001/04/xmldsig-more#md5"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getRsaSignatureUri()
	 */
	public String getRsaSignatureUri() {
		return "http://www.w3.org/2001/04/xmldsig-more#rsa-md5"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getRsaMgf1Uri()
	 */
	public String getRsaMgf1Uri() {
		return "http://www.w3.org/2007/05/xmldsig-more#md5-rsa-MGF1"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getExpiryDate()
	 */
	public Date getExpiryDate() {
		return new GregorianCalendar(1700, 0, 1).getTime();
	}
}
