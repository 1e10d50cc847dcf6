package welroren.secsignersigg;

/**
 * The TLS cipher suite TLS_RSA_WITH_3DES_EDE_CBC_SHA (10).
 */
class Rsa3desEdeCbcShaSuite extends AbstractSha1Mac {

	public Rsa3desEdeCbcShaSuite() {
	}

	/* see TlsCipher */
	@Override
	public int getCipherSuite() {
		return 10;
	}

	/* see TlsCipher */
	@Override
	public int getKeySize() {
		// 24 bytes are the three 8-byte DES keys of 3DES EDE.
		return 24;
	}

	/* see TlsCipher */
	@Override
	public int getBlockSize() {
		// DES works on 8-byte blocks.
		return 8;
	}

	/* see AbstractAesCipherSuite */
	@Override
	protected BlockCipher createBlockCipher(byte[] key) throws TlsException {
		TripleDesCipher des = new TripleDesCipher();
		try {
			des.initEncrypt(key);
		} catch (SecPkiSimpleException e) {
			// Only the text of the key error is carried into the TLS exception.
			throw new TlsException(e.toString());
		}
		return des;
	}
}
