package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_RSA_WITH_AES_128_CBC_SHA (47).
 */
class RsaAes128CbcShaSuite extends AbstractSha1Mac {

	public RsaAes128CbcShaSuite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// 47 is the suite number 0x002F.
		return 47;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		return 16;
	}
}
