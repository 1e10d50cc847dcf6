package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256 (49191).
 */
class EcdheRsaAes128CbcSha256Suite extends AbstractSha256Mac {

	public EcdheRsaAes128CbcSha256Suite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// Registered value 0xC027; the key size counts bytes.
		return 49191;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		return 16;
	}
}
