/*
 * Fixes the AES-GCM base to a 32-byte key length and a SHA-256 hash.
 */
package welroren.secsignersigg;

abstract class AbstractAesGcm256 extends AbstractTlsAesGcm {

    protected AbstractAesGcm256() {
		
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
