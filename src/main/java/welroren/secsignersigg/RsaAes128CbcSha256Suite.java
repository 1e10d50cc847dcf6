package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_RSA_WITH_AES_128_CBC_SHA256 (60).
 */
class RsaAes128CbcSha256Suite extends AbstractSha256Mac {

	public RsaAes128CbcSha256Suite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// 60 is the suite number 0x003C.
		return 60;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		// 16 bytes for AES-128.
		return 16;
	}
}
