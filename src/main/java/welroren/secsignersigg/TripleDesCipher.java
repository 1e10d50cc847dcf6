package welroren.secsignersigg;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DES-EDE) block cipher with a 16 or 24 byte key, or single DES with an 8 byte key;
 * the block operations are handed on to the JDK's DESede in ECB mode without padding.
 */
final class TripleDesCipher extends BlockCipher
{
	private javax.crypto.Cipher encryptor;
	private javax.crypto.Cipher decryptor;

	public TripleDesCipher()
	{
	}

	/**
	 * Sets the key for encryption.
	 */
	public void initEncrypt(byte[] key) throws SecPkiSimpleException
	{
		setKey(key);
	}

	/**
	 * Sets the key for decryption.
	 */
	public void initDecrypt(byte[] key) throws SecPkiSimpleException
	{
		setKey(key);
	}

	/**
	 * Sets the key; a 16 byte key K1 || K2 is used as K1 || K2 || K1, and an 8 byte key K as
	 * K || K || K, which is single DES.
	 */
	private final void setKey(byte[] key) throws SecPkiSimpleException
	{
		byte[] fullKey = key;
		// Keys of 24 bytes or any other length go to DESede as given.
		if (16 == key.length || 8 == key.length)
		{
			fullKey = new byte[24];
			for (int i = 0; i < 24; i += 8)
			{
				// i % key.length picks the source part: a 16-byte key gives offsets 0, 8, 0, and
				// an 8-byte key gives 0, 0, 0.
				System.arraycopy(key, i % key.length, fullKey, i, 8);
			}
		}
		try
		{
			SecretKeySpec spec = new SecretKeySpec(fullKey, "DESede");
			// Both directions are built from one key, so initEncrypt and initDecrypt each set up
			// both.
			this.encryptor = javax.crypto.Cipher.getInstance("DESede/ECB/NoPadding");
			this.encryptor.init(javax.crypto.Cipher.ENCRYPT_MODE, spec);
			this.decryptor = javax.crypto.Cipher.getInstance("DESede/ECB/NoPadding");
			this.decryptor.init(javax.crypto.Cipher.DECRYPT_MODE, spec);
		}
		catch (GeneralSecurityException e)
		{
			throw new SecPkiSimpleException("Invalid 3DES key of " + key.length + " bytes: " + e.getMessage());
		}
	}

	public int blockSize()
	{
		return 8;
	}

	/**
	 * JDK Cipher objects keep state and are not thread-safe, hence the synchronized.
	 */
	public synchronized byte[] encryptBlock(byte[] source)
	{
		return AesKey.crypt(this.encryptor, source);
	}

	public synchronized byte[] decryptBlock(byte[] source)
	{
		return AesKey.crypt(this.decryptor, source);
	}
}
