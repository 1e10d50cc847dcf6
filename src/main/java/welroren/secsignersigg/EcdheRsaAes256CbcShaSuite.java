package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA (49172).
 */
class EcdheRsaAes256CbcShaSuite extends AbstractSha1Mac {

	public EcdheRsaAes256CbcShaSuite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		// Registered value 0xC014; the key size counts bytes.
		return 49172;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		return 32;
	}
}
