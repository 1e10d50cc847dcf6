package welroren.secsignersigg;

/**
 * Allows to check the server's data and optionally supply a client 
 * certificate for client authentication.
 */
interface TlsAuthentication {
	
	/**
	 * Processes data received from the server.
	 * @param serverData the data received from the server
	 * @param selfHash processing flag
	 * @return the resulting bytes
	 * @throws TlsException thrown in case of TLS errors
	 */
	public abstract byte[] processServerData(byte[] serverData, boolean selfHash) throws TlsException;
	
	/**
	 * Returns the client certificate chain to send to the server.
	 * @return the certificate chain
	 * @throws TlsException thrown if no certificate is available
	 */
	public abstract X509Certificate2[] getCertificateChain() throws TlsException;

	/**
	 * Returns <code>true</code> if the client shall send his own certificate to
	 * the server and <code>false</code> otherwise.
	 * @return <code>{@code true}</code> if client authentication shall be done
	 * @throws TlsException thrown in case of errors
	 */
	public abstract boolean requiresClientCertificate() throws TlsException;
	
}
