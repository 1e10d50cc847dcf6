/*
 * Produces pseudo-random bits by cubing a 683-bit state modulo the product of two 512-bit probable
 * primes drawn from the given Random. For each cube, the bits above the low 341 become the next
 * state, and the low 336 bits fill a 42-byte buffer. next hands that buffer out byte by byte
 * before cubing again, and it is synchronized because every call shares this state.
 */
package welroren.secsignersigg;

/**
 * Pseudo-random generator that repeatedly cubes its state modulo the product
 * of two random 512-bit primes.
 */
final class RandomAdapter extends java.util.Random {

	static final java.math.BigInteger ONE =
		java.math.BigInteger.valueOf(1);
	static final java.math.BigInteger TWO =
		java.math.BigInteger.valueOf(2);
	static final java.math.BigInteger THREE =
		java.math.BigInteger.valueOf(3);
	private byte[] buffer = new byte[42];
	private int bufferPos = 42;
	private java.math.BigInteger state, modulus;
	private boolean debug = false;

	/**
	 * Holds 341 one-bits: 5 from 0x1F plus 42 full bytes, which the static check confirms.
	 */
	private static java.math.BigInteger mask;

	static {
		byte[] b = new byte[43];
		for (int i = 1; i < 43; i++)
			b[i] = (byte) 0xFF;
		b[0] = 0x1F;
		mask = new java.math.BigInteger(1, b);
		if (mask.bitLength() != 341)
			throw new IllegalArgumentException();
	}

	public RandomAdapter(java.util.Random random) throws SecPkiException {

		java.math.BigInteger p, q;
		byte[] b = new byte[86];

		try {
			p = new java.math.BigInteger(512, 100, random);
			q = new java.math.BigInteger(512, 100, random);
			if (debug) {
				java.math.BigInteger diff = p.subtract(q);
				System.out.println("diff bit length = " + diff.bitLength());
			}
			modulus = p.multiply(q);
			// Redrawing until bit 2 of the first byte is set, and then masking that byte to 3
			// bits, makes the seed exactly 3 + 85 * 8 = 683 bits, so the length check below always
			// passes.
			do {
				random.nextBytes(b);
			} while ((b[0] & 0x04) == 0);
		}
		catch(ThreadDeath td) {
			// ThreadDeath is itself an Error, so it must be caught first to be rethrown instead of
			// being wrapped by the general clause.
			throw td;
		}
		catch (Error e) {
			Logger.logException(e);
			throw new SecPkiException(e.getMessage());
		}

		b[0] &= 0x07;
		state = new java.math.BigInteger(1, b);

		if (state.bitLength() != 683)
			throw new IllegalArgumentException();
	}

	/**
	 * Generates the requested number of bits.
	 * 
	 * @param nbits
	 *            The number of bits requested.
	 */
	@Override
	protected synchronized int next(int nbits) {

		int nbytes = (nbits + 7) / 8;
		int result = 0;
		int shift = 0;

		while (nbytes-- > 0) {
			if (bufferPos == 42) {
				java.math.BigInteger cube = state.modPow(THREE, modulus);
				state = cube.shiftRight(341);
				if (debug)
					System.out.println("x len = " + state.bitLength());
				cube = cube.and(mask);
				if (debug)
					System.out.println("z len = " + cube.bitLength());
				byte[] b = cube.toByteArray();
				int n = Math.min(b.length, buffer.length);
				// A masked cube shorter than 42 bytes is right-aligned behind zeros; a 43-byte
				// array loses its top byte, so only the low 336 bits reach the buffer.
				java.util.Arrays.fill(buffer, 0, buffer.length - n, (byte) 0);
				System.arraycopy(b, b.length - n, buffer, buffer.length - n,
					n);
				bufferPos = 0;
			}
			result |= (buffer[bufferPos++] & 0xFF) << (8 * shift++);
		}

		// Bytes are packed low byte first, and surplus bits are dropped from the top: next(26)
		// reads 4 bytes and shifts right by 8 - 2 = 6, leaving 26 bits.
		if (nbits % 8 != 0)
			result = (result >>> (8 - (nbits % 8)));

		return result;
	}
}
