package welroren.secsignersigg;

/**
 * Fallback source for sessions. resolve must return the same three-element array layout the cache
 * uses: cipher suite, certificate chain, Long time.
 */
interface SessionResolver {

	/** Returns a cipher suite, cert path and creation time associated with the
	 * given sessionId. Returns null, if none was found.
	 */
	public Object[] resolve(byte[] sessionId) throws TlsException;

	}
