package welroren.secsignersigg;

/**
 * Wrapper for the block methods of symmetric block ciphers that is used
 * by the <code>CbcEncryptOutputStream</code> and the <code>CbcDecryptOutputStream</code> class.<br><br>
 */
abstract class BlockCipher
{
	/**
	 * Returns the block size of the cipher.
	 * 
	 * @return the block size
	 */
	abstract public int blockSize();

	/**
	 * Encrypt a block of data without any padding. The length of the data has
	 * to be <code>blockSize() * n</code>, where <code>n</code> is a non-negative integer.
	 *
	 * @param source the data to be encrypted
	 *
	 * @return byte encrypted data.
	 */
	abstract public byte[] encryptBlock( byte[] source );

	/**
	 * Decrypts a block of data without any padding. The length of the data has
	 * to be <code>blockSize() * n</code>, where <code>n</code> is a non-negative integer.
	 *
	 * @param source the data to be decrypted
	 *
	 * @return byte decrypted data.
	 */
	abstract public byte[] decryptBlock( byte[] source );
}
