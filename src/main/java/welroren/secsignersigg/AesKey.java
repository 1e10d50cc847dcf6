package welroren.secsignersigg;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES block cipher with a 128, 192 or 256 bit key; the block operations are handed on to the
 * JDK's AES in ECB mode without padding.
 */
final class AesKey extends BlockCipher
{
	/**
	 * One Cipher per direction, each initialised once with the key.
	 */
	private javax.crypto.Cipher encryptor;
	private javax.crypto.Cipher decryptor;

	/**
	 * Creates the cipher for the given key.
	 *
	 * @param key the raw key of 16, 24 or 32 bytes
	 */
	public AesKey(byte[] key)
	{
		try
		{
			SecretKeySpec spec = new SecretKeySpec(key, "AES");
			this.encryptor = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
			this.encryptor.init(javax.crypto.Cipher.ENCRYPT_MODE, spec);
			this.decryptor = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
			this.decryptor.init(javax.crypto.Cipher.DECRYPT_MODE, spec);
		}
		catch (GeneralSecurityException e)
		{
			// Keys other than 16, 24 or 32 bytes fail in init and end up here.
			throw new IllegalArgumentException("Invalid AES key of " + key.length + " bytes: " + e.getMessage());
		}
	}

	public int blockSize()
	{
		return 16;
	}

	/**
	 * Synchronized because a Cipher instance must not be used by two threads at once.
	 */
	public synchronized byte[] encryptBlock(byte[] source)
	{
		return crypt(this.encryptor, source);
	}

	public synchronized byte[] decryptBlock(byte[] source)
	{
		return crypt(this.decryptor, source);
	}

	/**
	 * With NoPadding, source must be a multiple of 16 bytes, or doFinal fails and
	 * IllegalArgumentException follows. ECB treats each block on its own, and doFinal leaves the
	 * cipher ready for the next call.
	 */
	static byte[] crypt(javax.crypto.Cipher cipher, byte[] source)
	{
		try
		{
			return cipher.doFinal(source);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalArgumentException("Block operation failed: " + e.getMessage());
		}
	}
}
