package welroren.secsignersigg;

/**
 * Provides information about the TLS security context in use.
 */
interface TlsSessionProvider {
	
	/**
	 * Returns the current session cache used by the TLS client instance.
	 * @return session cache
	 */
	public abstract TlsSessionCache getSessionCache();
	
	/**
	 * Returns the cipher suite value of this provider.
	 * @return cipher suite value
	 */
	public abstract int getCipherSuiteCount();
	
	/**
	 * Returns the TLS version value in use.
	 * @return TLS version value
	 */
	public abstract int getProtocolVersion();
	
}
