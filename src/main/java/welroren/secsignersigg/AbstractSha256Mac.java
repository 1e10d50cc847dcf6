/*
 * Stores an HMAC over SHA-256 in the inherited cipher field and reports a 32-byte key length and
 * SHA-256 hashing.
 */
package welroren.secsignersigg;

abstract class AbstractSha256Mac extends AbstractAesCipherSuite {

    protected AbstractSha256Mac() {
		this.cipher = new Hmac(new Sha256Digest());
	}
	
	@Override
	public int getKeyLength() {
		return 32;
	}
	
	@Override
	public Digest getHashAlgorithm() {
		return new Sha256Digest();
	}

}
