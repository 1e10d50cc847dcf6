/*
 * Computes SHA-1 incrementally: update gathers input into 64-byte blocks, and each full block goes
 * through processBlock into the unrolled compression over a five-word chaining state. digest pads
 * the leftover bytes with 0x80, zeros and the 64-bit bit count, compresses the last one or two
 * blocks, and returns the state as 20 bytes. The other getters report fixed identifiers, names and
 * URIs, and a static cutoff shared by every instance supplies the expiry date.
 */
package welroren.secsignersigg;

/**
 * Implementation of the SHA-1 message digest.
 */
class Sha1Digest extends Digest {

	/**
	 * Static, so setCutoff changes the expiry date of every instance at once; while it is null,
	 * getExpiryDate uses a fixed fallback.
	 */
	private static java.util.Date cutoff = null;

	/* Collects input until a full 64-byte block is available. */
	private byte[] buffer = new byte[64];
	/**
	 * Count of bytes waiting in buffer; update keeps it between 0 and 63 because a block is
	 * compressed as soon as it fills.
	 */
	private int bufferLen;

	/* The number of input bytes processed so far. */
	private long byteCount;

	/* Block words, chaining state, padding buffer and message schedule. */
	private int[] words;
	/**
	 * Five-word chaining state; compress adds each block's result into it, and finish writes it
	 * out high byte first.
	 */
	private int[] state;
	/**
	 * Scratch block for padding in finish. Stale bytes from an earlier call never matter, because
	 * finish overwrites every byte up to 56 and sets the last two words directly.
	 */
	private byte[] padBuf;
	/**
	 * An 80-word schedule that every compress call reuses instead of allocating one per block.
	 */
	private int[] schedule;

	/**
	 * reset must run here so that the working arrays exist before the first update.
	 */
	public Sha1Digest() {
		reset();
	}

	@Override
	public Digest newInstance() {
		return new Sha1Digest();
	}

	/**
	 * Resets the state to its initial values.
	 */
	@Override
	public void reset() {
		// Allocates fresh working arrays, then restores the initial chaining values and zeroes
		// both counters; this is the only way to start a new message on the same instance.
		state = new int[5];
		words = new int[16];
		padBuf = new byte[64];
		schedule = new int[80];

		initState();
	}

	private final void initState() {
		bufferLen = 0;
		byteCount = 0L;
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		state[4] = 0xc3d2e1f0;
	}

	/**
	 * Turns one 64-byte block into 16 big-endian words in the shared words array and compresses
	 * them.
	 */
	private final void processBlock(byte[] block) {
		bytesToWords(block, 0, words, 0, 16);
		compress(words);
	}

	/**
	 * Finishes this digest with the given input buffer.
	 * 
	 * @param b
	 *            The buffer to send through the digest.
	 * @param bufLen
	 *            The number of valid bytes in b.
	 * @return The 20-byte digest value.
	 */
	protected byte[] finish(byte[] b, int bufLen) {

		int off = 0;

		if (bufLen != 0)
			System.arraycopy(b, 0, padBuf, 0, bufLen);

		// From here on, padding is built in padBuf, so the caller's buffer is left unchanged.
		b = padBuf;
		int len = bufLen;

		b[len++] = (byte) 0x80;

		// The 0x80 marker and the 8-byte length must share one block. With bufLen 55, len becomes
		// 56 and everything fits; with bufLen 56, len is 57, so this block is zero-filled and
		// compressed, and a second block holds only zeros and the length.
		if (len > 56) {
			while (len < 64)
				b[len++] = 0;
			bytesToWords(b, 0, words, 0, 16);
			compress(words);
			len = 0;
		}

		while (len < 56)
			b[len++] = 0;

		/* Append the original message length in bits. */
		bytesToWords(b, 0, words, 0, 14);
		// Taken from the protected bitLength(), so the encoded count is byteCount * 8 unless a
		// subclass overrides it.
		long bitLength = bitLength();
		words[14] = (int) (bitLength >>> 32);
		words[15] = (int) bitLength;
		compress(words);

		byte[] result = new byte[20];
		int sr = off;
		for (int i = 0; i < 5; i++) {
			int word = state[i];
			result[sr++] = (byte) (word >>> 24);
			result[sr++] = (byte) (word >>> 16);
			result[sr++] = (byte) (word >>> 8);
			result[sr++] = (byte) word;
		}
		return result;
	}

	/**
	 * Each round helper returns its boolean function plus the round constant, so a step adds one
	 * value. This form of choose needs one operation fewer than the commented form and gives the
	 * same bits.
	 */
	private static int ch(int x, int y, int z) { /* ( (x&y) ^ (~x&z) ) */
		return ((z ^ (x & (y ^ z))) + 0x5A827999);
	}

	private static int parity(int x, int y, int z) { /* (x^y^z) */
		return ((x ^ y ^ z) + 0x6ED9EBA1);
	}

	/**
	 * Subtracting 0x70E44324 gives the same 32-bit result as adding 0x8F1BBCDC.
	 */
	private static int maj(int x, int y, int z) { /* ((x&y)|(x&z)|(y&z)) */
		return (((x & y) | (z & (x | y))) - 0x70E44324);
	}

	/**
	 * Subtracting 0x359D3E2A likewise equals adding 0xCA62C1D6 modulo 2^32.
	 */
	private static int parity2(int x, int y, int z) { /* (x^y^z) */
		return ((x ^ y ^ z) - 0x359D3E2A);
	}

	/*
	 * Fully unrolled compression function; the five working variables swap
	 * roles every round, so after 80 rounds they are back in place.
	 */
	private final void compress(int[] block) {

		int a = state[0];
		int b = state[1];
		int c = state[2];
		int d = state[3];
		int e = state[4];

		// The first 16 schedule words are the block itself; the remaining 64 are expanded in place
		// from earlier ones.
		int[] extBlock = schedule;
		for (int i = 0; i < 16; i++)
			extBlock[i] = block[i];
		for (int i = 16; i < 80; i++) {
			int x = extBlock[i - 16] ^ extBlock[i - 14] ^ extBlock[i - 8]
				^ extBlock[i - 3]; /* computing W_i */
			extBlock[i] = x;
			// Java uses only the low five bits of an int shift count, so >>> -1 is >>> 31, and the
			// pair forms the rotation.
			extBlock[i] = (x << 1) | (x >>> (-1)); /* rotate left by one */
		}

		// Each step adds three values into the variable last updated five steps earlier: the
		// newest variable rotated left by 5, the round function with its constant, and one
		// schedule word. It then rotates another variable left by 30; >>> -5 means >>> 27 and >>>
		// -30 means >>> 2. Steps 0 to 19 use ch.
		e += ((a << 5) | (a >>> -5)) + ch(b, c, d) + extBlock[0];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + ch(a, b, c) + extBlock[1];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + ch(e, a, b) + extBlock[2];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + ch(d, e, a) + extBlock[3];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + ch(c, d, e) + extBlock[4];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + ch(b, c, d) + extBlock[5];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + ch(a, b, c) + extBlock[6];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + ch(e, a, b) + extBlock[7];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + ch(d, e, a) + extBlock[8];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + ch(c, d, e) + extBlock[9];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + ch(b, c, d) + extBlock[10];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + ch(a, b, c) + extBlock[11];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + ch(e, a, b) + extBlock[12];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + ch(d, e, a) + extBlock[13];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + ch(c, d, e) + extBlock[14];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + ch(b, c, d) + extBlock[15];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + ch(a, b, c) + extBlock[16];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + ch(e, a, b) + extBlock[17];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + ch(d, e, a) + extBlock[18];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + ch(c, d, e) + extBlock[19];
		c = (c << 30) | (c >>> -30);

		// Steps 20 to 39 use parity.
		e += ((a << 5) | (a >>> -5)) + parity(b, c, d) + extBlock[20];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + parity(a, b, c) + extBlock[21];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + parity(e, a, b) + extBlock[22];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + parity(d, e, a) + extBlock[23];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + parity(c, d, e) + extBlock[24];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + parity(b, c, d) + extBlock[25];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + parity(a, b, c) + extBlock[26];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + parity(e, a, b) + extBlock[27];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + parity(d, e, a) + extBlock[28];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + parity(c, d, e) + extBlock[29];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + parity(b, c, d) + extBlock[30];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + parity(a, b, c) + extBlock[31];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + parity(e, a, b) + extBlock[32];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + parity(d, e, a) + extBlock[33];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + parity(c, d, e) + extBlock[34];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + parity(b, c, d) + extBlock[35];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + parity(a, b, c) + extBlock[36];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + parity(e, a, b) + extBlock[37];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + parity(d, e, a) + extBlock[38];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + parity(c, d, e) + extBlock[39];
		c = (c << 30) | (c >>> -30);

		// Steps 40 to 59 use maj.
		e += ((a << 5) | (a >>> -5)) + maj(b, c, d) + extBlock[40];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + maj(a, b, c) + extBlock[41];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + maj(e, a, b) + extBlock[42];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + maj(d, e, a) + extBlock[43];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + maj(c, d, e) + extBlock[44];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + maj(b, c, d) + extBlock[45];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + maj(a, b, c) + extBlock[46];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + maj(e, a, b) + extBlock[47];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + maj(d, e, a) + extBlock[48];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + maj(c, d, e) + extBlock[49];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + maj(b, c, d) + extBlock[50];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + maj(a, b, c) + extBlock[51];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + maj(e, a, b) + extBlock[52];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + maj(d, e, a) + extBlock[53];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + maj(c, d, e) + extBlock[54];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + maj(b, c, d) + extBlock[55];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + maj(a, b, c) + extBlock[56];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + maj(e, a, b) + extBlock[57];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + maj(d, e, a) + extBlock[58];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + maj(c, d, e) + extBlock[59];
		c = (c << 30) | (c >>> -30);

		// Steps 60 to 79 use parity2.
		e += ((a << 5) | (a >>> -5)) + parity2(b, c, d) + extBlock[60];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + parity2(a, b, c) + extBlock[61];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + parity2(e, a, b) + extBlock[62];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + parity2(d, e, a) + extBlock[63];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + parity2(c, d, e) + extBlock[64];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + parity2(b, c, d) + extBlock[65];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + parity2(a, b, c) + extBlock[66];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + parity2(e, a, b) + extBlock[67];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + parity2(d, e, a) + extBlock[68];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + parity2(c, d, e) + extBlock[69];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + parity2(b, c, d) + extBlock[70];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + parity2(a, b, c) + extBlock[71];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + parity2(e, a, b) + extBlock[72];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + parity2(d, e, a) + extBlock[73];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + parity2(c, d, e) + extBlock[74];
		c = (c << 30) | (c >>> -30);
		e += ((a << 5) | (a >>> -5)) + parity2(b, c, d) + extBlock[75];
		b = (b << 30) | (b >>> -30);
		d += ((e << 5) | (e >>> -5)) + parity2(a, b, c) + extBlock[76];
		a = (a << 30) | (a >>> -30);
		c += ((d << 5) | (d >>> -5)) + parity2(e, a, b) + extBlock[77];
		e = (e << 30) | (e >>> -30);
		b += ((c << 5) | (c >>> -5)) + parity2(d, e, a) + extBlock[78];
		d = (d << 30) | (d >>> -30);
		a += ((b << 5) | (b >>> -5)) + parity2(c, d, e) + extBlock[79];
		c = (c << 30) | (c >>> -30);

		// Int overflow makes these additions modulo 2^32, which chains this block's result onto
		// all earlier blocks.
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
		state[4] += e;
	}

	/**
	 * Packs len groups of four bytes, high byte first, reading 4 * len bytes from off. The first
	 * byte needs no mask because shifting left by 24 drops its sign-extended high bits.
	 */
	private final void bytesToWords(byte[] b, int off, int[] o, int mo, int len) {
		while (len-- > 0) {
			o[mo++] = (b[off++] << 24) | ((b[off++] & 0xff) << 16)
				| ((b[off++] & 0xff) << 8) | (b[off++] & 0xff);
		}
	}

	/**
	 * Returns the total number of bits consumed by this digest, i.e. the
	 * message length.
	 */
	protected long bitLength() {
		// byteCount is a long, so the product stays exact until the message reaches 2^60 bytes.
		return (byteCount * 8);
	}

	/**
	 * Updates this digest with the provided input buffer.
	 * 
	 * @param b
	 *            The buffer to send through the digest.
	 */
	@Override
	public void update(byte[] b) {
		update(b, 0, b.length);
	}

	/**
	 * Updates this digest with the provided input buffer.
	 * 
	 * @param b
	 *            The buffer to send through the digest.
	 * @param off
	 *            The offset in b.
	 * @param len
	 *            The number of bytes to use from b.
	 */
	@Override
	public void update(byte[] b, int off, int len) {

		// The count is raised before buffering, so it already includes the tail that finish later
		// pads.
		byteCount += len;
		int rem = 64 - bufferLen;
		// Fills the buffer to 64 bytes and compresses as often as the input allows. For example,
		// with 60 bytes buffered and len 10, rem is 4: one block is compressed and the last 6
		// bytes start a new buffer. Whole input blocks are also copied through buffer first.
		while (len >= rem) {
			System.arraycopy(b, off, buffer, bufferLen, rem);
			processBlock(buffer);
			len -= rem;
			off += rem;
			bufferLen = 0;
			rem = 64;
		}

		// Keeps the tail, fewer than 64 bytes, for the next update or for finish.
		if (len > 0) {
			System.arraycopy(b, off, buffer, bufferLen, len);
			bufferLen += len;
		}
	}

	/**
	 * Finishes the digest calculation.
	 * 
	 * @return The digest as a byte array.
	 */
	@Override
	public byte[] digest() {
		// finish changes state but leaves byteCount and bufferLen as they were, so reset is needed
		// before this instance hashes another message.
		return finish(buffer, bufferLen);
	}

	@Override
	public ASN1ObjectIdentifier getDigestAlgorithmId() {
		// Each identifier getter builds a new ASN1ObjectIdentifier per call, so callers never
		// share a returned object.
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_14_3_2_26);
	}

	@Override
	public ASN1ObjectIdentifier getSignatureAlgorithmId() {
		return new ASN1ObjectIdentifier(
			ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5);
	}

	@Override
	public ASN1ObjectIdentifier getEcdsaAlgorithmId() {
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_1);
	}

	@Override
	public ASN1ObjectIdentifier getDsaAlgorithmId() {
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_10045_4_1);
	}

	@Override
	public String getAlgorithmName() {
		return "SHA-1";
	}

	/**
	 * Matches the 5 * 4 bytes that finish returns.
	 */
	@Override
	public int getDigestLength() {
		return 20;
	}

	@Override
	public String getXmlEncUri() {
		return "http://www.w3.org/2000/09/xmldsig#sha1";
	}

	@Override
	public String getRsaSignatureUri() {
		return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
	}

	@Override
	public String getRsaMgf1Uri() {
		return "http://www.w3.org/2007/05/xmldsig-more#sha1-rsa-MGF1";
	}

	@Override
	public String getEcdsaSignatureUri() {
		return "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1";
	}

	/**
	 * Sets the point in time at which SHA-1 loses its evidence value for
	 * German qualified signatures.
	 * 
	 * @param date
	 *            The point in time to set the SHA-1 cutoff date to.
	 */
	public static void setCutoff(java.util.Date date) {
		// Passing null restores the fallback in getExpiryDate, and the trace message then prints
		// null.
		cutoff = date;
		Logger.logTrace("SHA-1 will loose its evidence value for German qualified signatures at "
			+ cutoff + ".");
	}

	/**
	 * Returns the cutoff date set using setCutoff, or 1 July 2008 if none
	 * was set.
	 * 
	 * @see Sha1Digest#setCutoff
	 */
	@Override
	public java.util.Date getExpiryDate() {
		if (null != cutoff)
			return cutoff;
		// GregorianCalendar months are zero-based, so 6 is the seventh month. The date is built in
		// the default time zone, and a new Date object is returned on each call.
		return new java.util.GregorianCalendar(2008, 6, 1).getTime();
	}
}
