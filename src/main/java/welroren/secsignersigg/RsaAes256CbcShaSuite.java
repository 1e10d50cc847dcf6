package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_RSA_WITH_AES_256_CBC_SHA (53).
 */
class RsaAes256CbcShaSuite extends AbstractSha1Mac {

	public RsaAes256CbcShaSuite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// 53 is the suite number 0x0035.
		return 53;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		return 32;
	}
}
