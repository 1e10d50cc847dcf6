package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;

/**
 * Base class of the TLS cipher suites. It holds the key material of one
 * connection as computed by the handshake: MAC keys, write keys and IVs of
 * client and server, the master secret and the role of this side. The
 * record layer encrypts and decrypts through the subclasses.
 */
abstract class TlsCipher {

	/** MAC key of the client. */
	protected byte[] clientMacKey;

	/** MAC key of the server. */
	protected byte[] serverMacKey;

	/** Write key of the client. */
	protected byte[] clientWriteKey;

	/** Write key of the server. */
	protected byte[] serverWriteKey;

	/** IV (or implicit nonce part) of the client, <code>NULL</code> if sent with each record. */
	protected byte[] clientIv;

	/** IV (or implicit nonce part) of the server, <code>NULL</code> if sent with each record. */
	protected byte[] serverIv;

	/** Initial cipher state of the client side. */
	protected byte[] clientKeyBlock;

	/** Initial cipher state of the server side. */
	protected byte[] serverKeyBlock;

	/** Output of the primary (encrypting) stream on the client side. */
	protected ByteArrayOutputStream clientPrimaryBuffer = new ByteArrayOutputStream();

	/** Output of the primary (encrypting) stream on the server side. */
	protected ByteArrayOutputStream serverPrimaryBuffer = new ByteArrayOutputStream();

	/** Output of the secondary (decrypting) stream on the client side. */
	protected ByteArrayOutputStream clientSecondaryBuffer = new ByteArrayOutputStream();

	/** Output of the secondary (decrypting) stream on the server side. */
	protected ByteArrayOutputStream serverSecondaryBuffer = new ByteArrayOutputStream();

	/** Output of the AEAD encryption on the client side. */
	protected ByteArrayOutputStream clientEncryptBuffer;

	/** Output of the AEAD encryption on the server side. */
	protected ByteArrayOutputStream serverEncryptBuffer;

	/** Output of the AEAD decryption on the client side. */
	protected ByteArrayOutputStream clientDecryptBuffer;

	/** Output of the AEAD decryption on the server side. */
	protected ByteArrayOutputStream serverDecryptBuffer;

	/** The master secret of the session. */
	private byte[] masterSecret;

	/** <code>true</code> if this side is the server. */
	private boolean server;

	/**
	 * Loads the keys computed by the handshake and initializes the cipher
	 * states of this side.
	 * @param clientMac MAC key of the client, <code>NULL</code> for AEAD suites
	 * @param serverMac MAC key of the server, <code>NULL</code> for AEAD suites
	 * @param clientKey write key of the client
	 * @param serverKey write key of the server
	 * @param clientIv IV of the client or <code>NULL</code>
	 * @param serverIv IV of the server or <code>NULL</code>
	 * @param masterSecret the master secret
	 * @param isServer <code>true</code> on the server side
	 * @throws TlsException thrown if the cipher states cannot be initialized
	 */
	public void init(byte[] clientMac, byte[] serverMac, byte[] clientKey, byte[] serverKey,
			byte[] clientIv, byte[] serverIv, byte[] masterSecret, boolean isServer) throws TlsException {
		// All arrays are stored as given, not copied.
		this.clientMacKey = clientMac;
		this.serverMacKey = serverMac;
		this.clientWriteKey = clientKey;
		this.serverWriteKey = serverKey;
		this.clientIv = clientIv;
		this.serverIv = serverIv;
		// The key blocks start as the very IV arrays, not copies, so a change to one shows in the
		// other.
		this.clientKeyBlock = clientIv;
		this.serverKeyBlock = serverIv;
		this.masterSecret = masterSecret;
		this.server = isServer;
		// The buffers are cleared before process builds the new states, so output from earlier use
		// never mixes with this connection.
		resetState();
		// Runs last because it reads the keys, IVs and role set above.
		process();
	}

	/**
	 * Initializes the cipher states of the current side from the keys.
	 * @throws TlsException thrown in case of errors
	 */
	protected void process() throws TlsException {
	}

	/**
	 * Drops the buffered output of earlier operations.
	 */
	protected void resetState() {
		// The AEAD buffers are not touched here; they start null in this class.
		clientPrimaryBuffer.reset();
		serverPrimaryBuffer.reset();
		clientSecondaryBuffer.reset();
		serverSecondaryBuffer.reset();
	}

	/** @return <code>true</code> on the server side */
	public boolean isServer() {
		return server;
	}

	/** @return <code>true</code> on the client side */
	public boolean isClient() {
		return !server;
	}

	/** @return the master secret of the session */
	public byte[] getMasterSecret() {
		return masterSecret;
	}

	/** @return the TLS code of the cipher suite */
	public abstract int getCipherSuite();

	/** @return length of the cipher key in bytes */
	public abstract int getKeySize();

	/** @return length of the MAC key and MAC in bytes */
	public abstract int getKeyLength();

	/** @return a new instance of the hash of the TLS 1.2 PRF */
	public abstract Digest getHashAlgorithm();

	/** @return block size of the cipher in bytes */
	public abstract int getBlockSize();

	/** @return length of the IV part taken from the key block under TLS 1.2 */
	public int getFixedIvLength() {
		// Defaults to 0, meaning no IV part comes from the key block unless a subclass overrides
		// this.
		return 0;
	}

	/** @return number of pad bytes of the cipher */
	public int getPadding() {
		// Defaults to 0 pad bytes unless a subclass overrides this.
		return 0;
	}

	/** @return <code>true</code> for the AEAD (GCM) suites, which need no padding and no MAC */
	public abstract boolean isStreamCipher();

	/** @return <code>true</code> for an authenticated encryption suite */
	public boolean isAead() {
		// Follows isStreamCipher unless a subclass overrides it.
		return isStreamCipher();
	}

	/**
	 * @param cipherSuite TLS code of a cipher suite
	 * @return <code>true</code> if the suite uses the ECDHE key exchange
	 */
	public static boolean isEcdhe(int cipherSuite) {
		// The codes in hex: 49171 = 0xC013, 49172 = 0xC014, 49191 = 0xC027, 49199 = 0xC02F, 49200
		// = 0xC030. Any other code gives false.
		return cipherSuite == 49171 || cipherSuite == 49172 || cipherSuite == 49191
			|| cipherSuite == 49199 || cipherSuite == 49200;
	}
}
