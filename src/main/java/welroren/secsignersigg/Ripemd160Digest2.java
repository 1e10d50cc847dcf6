package welroren.secsignersigg;

/**
 * SHA-1 digest that reports a different encryption OID.
 */
final class Ripemd160Digest2 extends Sha1Digest {

	public Ripemd160Digest2() {
	}

	@Override
	public Digest newInstance() {
		return new Ripemd160Digest2();
	}

	@Override
	public ASN1ObjectIdentifier getSignatureAlgorithmId() {
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_14_3_2_29);
	}
}
