package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 (49199).
 */
class EcdheRsaAes128GcmSha256Suite extends AbstractAesGcm256 {

	public EcdheRsaAes128GcmSha256Suite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// Registered value 0xC02F; the key size counts bytes.
		return 49199;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		return 16;
	}
}
