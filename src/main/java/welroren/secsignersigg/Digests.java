package welroren.secsignersigg;

import java.io.IOException;

/**
 * Computes a hash value over a byte array or, when no array is given, over a stream.
 */
final class Digests
{
	private Digests()
	{
	}

	/**
	 * Hashes the data with a fresh instance of the given algorithm; when data is null, the
	 * stream of the cache is read to its end instead.
	 */
	public static byte[] computeDigest(Digest algorithm, byte[] data, DigestCache cache) throws IOException
	{
		// A fresh instance keeps the shared algorithm object free of state.
		Digest digest = algorithm.newInstance();
		if (null != data)
		{
			digest.update(data);
		}
		else
		{
			// The cache is used only when data is null and must then be non-null.
			digest.updateFromStream(cache.getStream());
		}
		return digest.digest();
	}
}
