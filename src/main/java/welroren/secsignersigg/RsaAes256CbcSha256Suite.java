package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_RSA_WITH_AES_256_CBC_SHA256 (61).
 */
class RsaAes256CbcSha256Suite extends AbstractSha256Mac {

	public RsaAes256CbcSha256Suite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// 61 is the suite number 0x003D.
		return 61;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		// 32 bytes for AES-256.
		return 32;
	}
}
