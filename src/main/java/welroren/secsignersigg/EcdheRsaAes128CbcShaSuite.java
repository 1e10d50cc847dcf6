package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA (49171).
 */
class EcdheRsaAes128CbcShaSuite extends AbstractSha1Mac {

	public EcdheRsaAes128CbcShaSuite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// Registered value 0xC013; the key size counts bytes.
		return 49171;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		return 16;
	}
}
