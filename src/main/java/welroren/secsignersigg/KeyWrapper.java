package welroren.secsignersigg;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES key wrap (RFC 3394) of a content encryption key with a key encryption key, as used by CMS
 * key agreement recipients; handed on to the JDK's AESWrap.
 */
final class KeyWrapper
{
	private KeyWrapper()
	{
	}

	/**
	 * The KEK length selects AES-128, -192 or -256; the key to wrap must be at least 16 bytes and
	 * a multiple of 8, or the JDK cipher rejects it.
	 */
	public static byte[] wrap(byte[] key, byte[] kek) throws SecPkiSimpleException
	{
		try
		{
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AESWrap");
			cipher.init(javax.crypto.Cipher.WRAP_MODE, new SecretKeySpec(kek, "AES"));
			return cipher.wrap(new SecretKeySpec(key, "AES"));
		}
		catch (GeneralSecurityException e)
		{
			// Only the message of the cause is kept in the new exception.
			throw new SecPkiSimpleException("AES key wrap failed: " + e.getMessage());
		}
	}

	public static byte[] unwrap(byte[] wrappedKey, byte[] kek) throws SecPkiSimpleException
	{
		try
		{
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AESWrap");
			cipher.init(javax.crypto.Cipher.UNWRAP_MODE, new SecretKeySpec(kek, "AES"));
			// A wrong KEK or altered data fails the RFC 3394 integrity check and lands in the
			// catch below.
			return cipher.unwrap(wrappedKey, "AES", javax.crypto.Cipher.SECRET_KEY).getEncoded();
		}
		catch (GeneralSecurityException e)
		{
			throw new SecPkiSimpleException("AES key unwrap failed (wrong key or corrupt data): " + e.getMessage());
		}
	}
}
