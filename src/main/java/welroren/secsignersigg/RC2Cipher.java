package welroren.secsignersigg;

import java.security.GeneralSecurityException;

import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC2 block cipher (RFC 2268); the block operations are handed on to the JDK's RC2 in ECB mode
 * without padding.
 */
final class RC2Cipher extends BlockCipher
{
	private int effectiveBits;
	private javax.crypto.Cipher encryptor;
	private javax.crypto.Cipher decryptor;

	/**
	 * Creates the cipher for an RC2 parameter version (RFC 2268: 160 is 40 bits, 120 is 64 bits,
	 * 58 is 128 bits, 256 and more the effective key bits themselves).
	 *
	 * @param parameterVersion the version, or null for the default of 32 effective key bits
	 */
	public RC2Cipher(Integer parameterVersion)
	{
		// Only 160, 120 and 58 are mapped. Any other value is taken as the effective bit count
		// itself, and null gives 32 bits, i.e. a key size of 4 bytes.
		if (null == parameterVersion)
			this.effectiveBits = 32;
		else if (160 == parameterVersion.intValue())
			this.effectiveBits = 40;
		else if (120 == parameterVersion.intValue())
			this.effectiveBits = 64;
		else if (58 == parameterVersion.intValue())
			this.effectiveBits = 128;
		else
			this.effectiveBits = parameterVersion.intValue();
	}

	/**
	 * Returns the key size in bytes.
	 */
	public int getKeySize()
	{
		// Integer division: 40 bits give 5 bytes and 128 bits give 16, while a bit count that is
		// not a multiple of 8 is rounded down.
		return this.effectiveBits / 8;
	}

	public void initEncrypt(byte[] key) throws SecPkiSimpleException
	{
		// Either init method keys both directions, so encryptBlock and decryptBlock both work
		// after either call.
		setKey(key);
	}

	public void initDecrypt(byte[] key) throws SecPkiSimpleException
	{
		setKey(key);
	}

	private final void setKey(byte[] key) throws SecPkiSimpleException
	{
		try
		{
			SecretKeySpec spec = new SecretKeySpec(key, "RC2");
			RC2ParameterSpec params = new RC2ParameterSpec(this.effectiveBits);
			// Without padding the JDK cipher accepts only whole 8-byte blocks.
			this.encryptor = javax.crypto.Cipher.getInstance("RC2/ECB/NoPadding");
			this.encryptor.init(javax.crypto.Cipher.ENCRYPT_MODE, spec, params);
			this.decryptor = javax.crypto.Cipher.getInstance("RC2/ECB/NoPadding");
			this.decryptor.init(javax.crypto.Cipher.DECRYPT_MODE, spec, params);
		}
		catch (GeneralSecurityException e)
		{
			// The message names the key length, since a wrong length is the case the caller can
			// act on.
			throw new SecPkiSimpleException("Invalid RC2 key of " + key.length + " bytes: " + e.getMessage());
		}
	}

	public int blockSize()
	{
		return 8;
	}

	/**
	 * Synchronized because a JDK Cipher object holds state and must not be used by two threads at
	 * once; a key must have been set first.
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
