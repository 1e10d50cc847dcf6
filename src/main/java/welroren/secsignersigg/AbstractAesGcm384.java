/*
 * Fixes the AES-GCM base to a 48-byte key length and a SHA-384 hash.
 */
package welroren.secsignersigg;

abstract class AbstractAesGcm384 extends AbstractTlsAesGcm {

    protected AbstractAesGcm384() {
		
	}

	@Override
	public int getKeyLength() {
		return 48;
	}
	
	@Override
	public Digest getHashAlgorithm() {
		return new Sha384Digest();
	}

}
