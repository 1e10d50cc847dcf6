package welroren.secsignersigg;

/**
 * A key holder that authenticates a TLS client with its authentication certificate and key.
 */
interface CardIdentity {
	X509Certificate2[] getAuthCertificates();

	byte[] signDataWithFlag(byte[] data, boolean plainMode) throws SecPkiException;
}
