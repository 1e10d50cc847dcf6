package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;

/**
 * Base of the TLS cipher suites with a block cipher in CBC mode and a separate
 * HMAC. The primary stream encrypts with the write key of this side, the
 * secondary stream decrypts with the write key of the peer; the records come
 * padded from the record layer, so the streams only chain whole blocks.
 */
abstract class AbstractAesCipherSuite extends TlsCipherBase {

	/** The HMAC of the suite, set by the subclass. */
	protected Hmac cipher;

	protected AbstractAesCipherSuite() {
	}

	/**
	 * Creates the block cipher for the given key.
	 * @param key the write key
	 * @return the block cipher
	 * @throws TlsException thrown if the key is not usable
	 */
	protected BlockCipher createBlockCipher(byte[] key) throws TlsException {
		return new AesKey(key);
	}

	/* see TlsCipherBase */
	@Override
	protected void initWriteState(byte[] uncState) throws TlsException {
		// Client side: encrypts with the client write key and decrypts with the server write key.
		primaryOutput = createEncryptor(clientPrimaryBuffer, clientWriteKey, uncState);
	}

	/* see TlsCipherBase */
	@Override
	protected void initWriteCipher(byte[] uncState) throws TlsException {
		secondaryOutput = createDecryptor(clientSecondaryBuffer, serverWriteKey, uncState);
	}

	/* see TlsCipherBase */
	@Override
	protected void initReadState(byte[] encState) throws TlsException {
		// Server side: encrypts with the server write key and decrypts with the client write key.
		primaryOutput = createEncryptor(serverPrimaryBuffer, serverWriteKey, encState);
	}

	/* see TlsCipherBase */
	@Override
	protected void initReadCipher(byte[] encState) throws TlsException {
		secondaryOutput = createDecryptor(serverSecondaryBuffer, clientWriteKey, encState);
	}

	/**
	 * The buffer is reset so it holds only ciphertext of the new state. A null IV becomes a zero
	 * block of the cipher's block size.
	 */
	private final CbcEncryptOutputStream createEncryptor(ByteArrayOutputStream buffer, byte[] key, byte[] iv)
			throws TlsException {
		BlockCipher bc = createBlockCipher(key);
		buffer.reset();
		try {
			return new CbcEncryptOutputStream(buffer, bc, null == iv ? new byte[bc.blockSize()] : iv, false, false);
		} catch (SecPkiSimpleException e) {
			throw new TlsException(e.toString());
		}
	}

	private final CbcDecryptOutputStream createDecryptor(ByteArrayOutputStream buffer, byte[] key, byte[] iv)
			throws TlsException {
		BlockCipher bc = createBlockCipher(key);
		CbcDecryptOutputStream out = new CbcDecryptOutputStream(buffer, bc, false, false);
		try {
			// The first block written to the stream is taken as the chain block.
			out.write(null == iv ? new byte[bc.blockSize()] : iv);
			out.flush();
		} catch (java.io.IOException e) {
			throw new TlsException(e.toString());
		}
		// Resetting after the flush drops whatever writing the chain block produced. Resetting
		// before it would leave that output in front of the first record.
		buffer.reset();
		return out;
	}

	/* see TlsCipherBase */
	@Override
	public byte[] computeClientMac(byte[] data) {
		return cipher.computeMac(data, clientMacKey);
	}

	/* see TlsCipherBase */
	@Override
	public byte[] computeServerMac(byte[] data) {
		return cipher.computeMac(data, serverMacKey);
	}

	/* see TlsCipherBase */
	@Override
	public byte[] encrypt(byte[] input) {
		// TlsException is checked and these overrides declare none, so it is rethrown as
		// IllegalStateException.
		try {
			return encodeRecord(input, null);
		} catch (TlsException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/* see TlsCipherBase */
	@Override
	public byte[] decrypt(byte[] data) {
		try {
			return encodeRecordAndFlush(data, null);
		} catch (TlsException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/* see TlsCipher */
	@Override
	public int getBlockSize() {
		// The AES block size in bytes.
		return 16;
	}
}
