package welroren.secsignersigg;

/**
 * Signature filters implement a functor that accepts or rejects a certificate.
 */
interface SignatureFilter
{
	/**
	 * Returns true if the certificate should be kept, false to reject it.
	 */
	public boolean accepts(X509Certificate2 certificate);
}
