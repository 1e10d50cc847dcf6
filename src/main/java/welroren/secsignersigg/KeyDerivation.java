package welroren.secsignersigg;

/**
 * Helpers for key derivation.
 */
final class KeyDerivation
{
	public KeyDerivation()
	{

	}

	/**
	 * Iterates a digest.
	 */
	public static byte [] iterateDigest(Digest digest, byte [] salt, byte [] password, int iterations)
	{
		// Reset first so earlier input in the shared digest does not leak into the result.
		digest.reset();
		digest.update(salt);
		digest.update(password);
		byte [] buffer = digest.finish();
		// The first hash counts as iteration one, so iterations of 0 or 1 both give a single hash.
		for (int i = 1; i < iterations; i++)
		{
			digest.reset();
			digest.update(buffer);
			buffer = digest.finish();
		} // for
		return buffer;
	}

	/**
	 * Derives keys from a password (PBKDF2).
	 *
	 * @param macAlgorithm HMAC.
	 * @param password The password.
	 * @param salt The salt.
	 * @param iterations Number of iterations.
	 * @param keyLength Number of bytes in the key.
	 * @return Key.
	 */
	public static byte [] deriveKey (Hmac macAlgorithm, byte [] password, byte [] salt,
			int iterations, int keyLength)
	{
		int macLength = macAlgorithm.getMacLength();
		byte [] key = new byte [keyLength];
		int bytesToRead = keyLength;
		int bytesRead = 0;
		int iteration = 1;
		// Blocks are numbered from 1; e.g. a 20-byte MAC and keyLength 50 use blocks 1, 2, 3 and
		// take 20, 20 and 10 bytes.
		while (bytesToRead > 0) {
			byte [] rgbT = pbkdf2Block(macAlgorithm, password, salt, iterations, iteration);
			int bytesToMove = Math.min(bytesToRead, macLength);
			System.arraycopy(rgbT, 0, key, bytesRead, bytesToMove);
			bytesToRead -= bytesToMove;
			bytesRead += bytesToMove;
			iteration++;
		} //while (bytesToRead > 0)
		return key;
	}

	/**
	 * Derives a key from a shared secret with the ANSI X9.63 key derivation function (RFC 5753):
	 * the digests of secret, 32-bit counter (from 1) and shared info, concatenated and cut to
	 * keyLength bytes.
	 */
	public static byte [] deriveKey (byte [] secret, int keyLength, byte [] sharedInfo, Digest digest)
	{
		byte [] key = new byte [keyLength];
		int bytesRead = 0;
		for (int counter = 1; bytesRead < keyLength; counter++) {
			digest.reset();
			digest.update(secret);
			digest.update(ByteArrays.intToBytes(counter));
			digest.update(sharedInfo);
			byte [] block = digest.finish();
			int bytesToMove = Math.min(keyLength - bytesRead, block.length);
			System.arraycopy(block, 0, key, bytesRead, bytesToMove);
			bytesRead += bytesToMove;
		}
		return key;
	}

	/**
	 * Performs one block calculation.
	 *
	 * @param macAlgorithm HMAC.
	 * @param password The password.
	 * @param salt The salt.
	 * @param iterations Number of iterations.
	 * @param blockNumber Block number (starting at 1).
	 * @return Key subsection.
	 */
	private static byte[] pbkdf2Block (Hmac macAlgorithm, byte [] password, byte [] salt,
			int iterations, int blockNumber)
	{
		byte [] rgbT = null;
		// The block number is appended after the salt as 4 bytes, built by ByteArrays.intToBytes.
		byte [] rgbIteration = ByteArrays.intToBytes(blockNumber);
		byte [] rgbToken = new byte [salt.length + 4];
		System.arraycopy(salt, 0, rgbToken, 0, salt.length);
		System.arraycopy(rgbIteration, 0, rgbToken, salt.length, 4);

		// With iterations of 0 or less the loop does not run and null is returned.
		for (int i = 0; i < iterations; i++) {
			// The password is passed as the second argument of computeMac; each round feeds the
			// previous MAC output back in.
			rgbToken = macAlgorithm.computeMac(rgbToken, password);
			// The first output is kept as is; later outputs are XORed into the running result.
			rgbT = (rgbT == null) ? rgbToken : ByteArrays.xor(rgbT, rgbToken);
		}

		return rgbT;
	}
}
