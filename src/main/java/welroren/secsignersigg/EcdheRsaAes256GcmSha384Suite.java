package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384 (49200).
 */
class EcdheRsaAes256GcmSha384Suite extends AbstractAesGcm384 {

	public EcdheRsaAes256GcmSha384Suite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// Registered value 0xC030; the key size counts bytes.
		return 49200;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		return 32;
	}
}
