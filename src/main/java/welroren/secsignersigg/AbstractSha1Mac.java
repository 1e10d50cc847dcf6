/*
 * Stores an HMAC over SHA-1 as the suite's cipher and reports a 20-byte key length and SHA-256
 * hashing.
 */
package welroren.secsignersigg;

abstract class AbstractSha1Mac extends AbstractAesCipherSuite {

    protected AbstractSha1Mac() {
		this.cipher = new Hmac(new Sha1Digest());
	}
	
	@Override
	public int getKeyLength() {
		return 20;
	}
	
	@Override
	public Digest getHashAlgorithm() {
		return new Sha256Digest();
	}

}
