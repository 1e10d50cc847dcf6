package welroren.secsignersigg;

/**
 * SHA-1 digest that reports the OIW signature OID sha1WithRSASignature (1.3.14.3.2.29).
 */
final class OiwSha1Digest extends Sha1Digest {

	public OiwSha1Digest() {
	}

	/**
	 * Overridden so new instances keep the OIW signature OID.
	 */
	@Override
	public Digest newInstance() {
		return new OiwSha1Digest();
	}

	/**
	 * Only the signature OID differs from SHA-1; the digest and its OID are unchanged.
	 */
	@Override
	public ASN1ObjectIdentifier getSignatureAlgorithmId() {
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_14_3_2_29);
	}
}
