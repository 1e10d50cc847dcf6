package welroren.secsignersigg;

/**
 * The checks a sign unit runs on its certificates: the certificate chain validator, and whether
 * the chain and the OCSP status are checked.
 */
interface ValidationPolicy {

	/** Returns the validator for the given thread id, or for no thread if it is null. */
	CertChainValidator findSigner(Long id);

	/** Whether the certificate chain is checked. */
	boolean isChainValid();

	/** Whether the OCSP status is checked. */
	boolean isOcspEnabled();
}
