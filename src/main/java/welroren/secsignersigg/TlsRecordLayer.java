package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Vector;

import welroren.http.TCPHostPort;

/**
 * Implementation of the SSL3 and TLS1 record layer.
 */
class TlsRecordLayer {

	/** Incoming TCP stream. */
	private InputStream input;

	/** Outgoing TCP stream. */
	private OutputStream output;

	/** Handshake protocol layer. */
	private TlsHandshake handshake;

	/** True, if handshake is complete (initially false). */
	private boolean handshakeComplete;

	/** Current cipher for encrypting out-going records. */
	private TlsCipher writeState;

	/** Pending cipher for encrypting out-going records, activated after a
	 * ChangeCipherSpec. */
	private TlsCipher pendingWriteState;

	/** We synchronize writes on this object in order to run them nicely and
	 * consecutively. Only at this point in the data flow we know the sequence
	 * number and can encrypt, then write the record. */
	private Boolean writeLock = new Boolean(false);

	/** Inverse of {@link #writeState}. */
	private TlsCipher readState;

	/** Inverse of {@link #pendingWriteState}. */
	private TlsCipher pendingReadState;

	/** Sequence number of the next write TLS record. */
	private long writeSequence = 0L;

	/** Sequence number of the next read TLS record. */
	private long readSequence = 0L;

	/** True if TLS close_notify was received. */
	private boolean inputClosed = false;

	/** True if we called closeOutput(). */
	private boolean outputClosed = false;

	/** The certificate path. */
	private X509Certificate2[] certificates;

	/** True, if we act in the server role. Selects which MAC is computed. */
	private boolean serverMode = false;

	/** Minimum and maximum TLS versions that are supported. */
	private int minVersion = -1;
	private int maxVersion;

	/** Version sent by the client; -1 if not set. */
	private int clientVersion = -1;

	/** This is the version in the records header as used during the
	 * handshake dance. Building and verifying MACs require this version. */
	private int version = -1;

	private ResourceWriter alertHandler;

	/** Collection of received application data. */
	private Vector appDataQueue = new Vector();

	/** The peer's host and port. */
	private TCPHostPort peerHostPort;

	/** The server name of the peer. Null, if unknown */
	private String hostName = null;
	
	/** The address of the peer. */
	private InetAddress peerAddress;
	
	/** Creates a TLS record layer on the given streams.
	 * @param input The input stream.
	 * @param output The output stream.
	 * @param cache The session cache.
	 * @param minTlsVersion Minimum supported TLS version.
	 * @param maxTlsVersion Maximum supported TLS version.
	 * @param serverMode True, if we are in the server role in this engine. */
	public TlsRecordLayer(InputStream input, OutputStream output,
		TlsSessionCache cache, int minTlsVersion, int maxTlsVersion,
		boolean serverMode) {
		
		this.input = input;
		this.output = output;
		// Versions are clamped to 0..3 (SSL 3.0 to TLS 1.2). For example 5 becomes 3 and -1
		// becomes 0.
		minVersion = Math.max(0, Math.min(3, minTlsVersion));
		maxVersion = Math.max(0, Math.min(3, maxTlsVersion));
		handshake = new TlsHandshake(this, cache, serverMode);
		handshakeComplete = false;
		}
	
	/**
	 * Performs the client side TLS handshake.
	 * sessionId gets referenced while doing the handshake.
	 */
	public byte[] clientHandshake(byte[] sessionId, TlsCipher peerCipherSuite,
		X509Certificate2[] certificates, String hostName, InetAddress peerAddress)
		throws TlsException, IOException {
		// The client starts with its highest version; setVersion later stores the version the
		// handshake settles on.
		version = getMaxVersion(); // Default version in client mode.
		handshake.sendClientHello(version, sessionId, peerCipherSuite,
			certificates, hostName, peerAddress);
		while (!handshake.isFinished()) {
			if (null == readRecord(false))
				throw new TlsException("EOF while handshake");
			}
		byte[] newId = handshake.getSessionId();
		// Set only after the handshake finishes, so application data arriving earlier is rejected
		// in readRecord.
		handshakeComplete = true;
		return newId;
		}

	/**
	 * Performs the server side TLS handshake.
	 * @param requestCert True means to send a CertificateRequest message.
	 */
	public synchronized byte[] serverHandshake(boolean requestCert)
		throws TlsException, IOException {
		handshake.setCertificateRequested(requestCert);
		// Distinguishes a connection closed before any record (EOFException) from one closed
		// mid-handshake (TlsException).
		int state = 0;
		while (!handshake.isFinished()) {
			if (null == readRecord(false))
				if (0 == state)
					throw new EOFException(
						"Client closed the TCP connection before sending any byte.");
				else
					throw new TlsException(
						"Client closed the TCP connection during the TLS handshake.");
			state = 1;
			}
		byte[] newId = handshake.getSessionId();
		handshakeComplete = true;
		return newId;	
		}
	
	/** True, if the handshake layer reports that the key exchange was sent. */
	public boolean isResumed() {
		return handshake.isKeyExchangeSent();
		}
	
	/** Returns the cipher suite for this connection. Throws an exception if the
	 * cipher suites for read and write state are not equal.
	 */
	public TlsCipher getCipherSuite() throws TlsException {
		// Compares references. Read and write switch at different times (ChangeCipherSpec received
		// vs. sent), so they are equal only after both sides have switched.
		if (writeState != readState)
			throw new TlsException("cipher suites not equal");
		return writeState;
		}
	
	/** Sets the pending write cipher in preparation of a ChangeCipherSpec.*/
	public void setPendingCipher(TlsCipher cipher) {
		pendingWriteState = cipher;
		pendingReadState = cipher;
		}

	/** Returns the pending write cipher. */
	protected TlsCipher getPendingCipher() {
		return pendingWriteState;
		}
	
	/** Activates the pending write cipher and resets the write sequence
	 * number. */
	public void activateWriteCipher() {
		writeState = pendingWriteState;
		writeSequence = 0L;
		}
	
	/**
	 * From the client or the server call sendChangeCipherSpec to inform the
	 * peer that we now start sending encrypted records.
	 */
	public void sendChangeCipherSpec() throws TlsException, IOException {
		// Holding writeLock across both steps ensures no other record is sent between the
		// ChangeCipherSpec and the cipher switch. The ChangeCipherSpec itself goes out under the
		// old state.
		synchronized(writeLock) {
			writeRecord(new byte[] { 1 }, 20);
			activateWriteCipher();
			}
		}
	
	/**
	 Writes a TLS record on the wire.
	 Use a TlsCipher implementation to encrypt a message and calculate a MAC.
	 The resulting data is prepended with a TLS record layer header and the
	 data is written to the stream.
	 @param data Payload message data.
	 @param msgType Type of the message: 20 = Change cipher spec, 21 = Alert,
	 22 = Handshake, ...
	*/
	public void writeRecord(byte[] data, int msgType) throws
		TlsException, IOException {
		
		if (outputClosed) throw new TlsException("output already shut down");
		byte[] record = data;
		// From TLS 1.1 (version 2) on, block cipher records carry an explicit random IV in front.
		boolean sendIV = 1 < version; // SSL 3 = 0, TLS 1.0 = 1, TLS 1.1=2
		synchronized(writeLock) {
			// Until a cipher is active, records go out as plaintext and writeSequence does not
			// advance.
			if (null != writeState)
				{
				int msgLen = data.length;
				// AEAD uses only the 13-byte header as additional data. Other ciphers MAC the
				// header followed by the plaintext, hence room for msgLen more bytes.
				byte[] mac = new byte[writeState.isAead() ? 13 : 13 + msgLen];
				buildMacHeader(mac, writeSequence, (byte)msgType, (byte)3,
					(byte)version, msgLen);
				// Encrypt depending on the cipher type.
				if (writeState.isAead())
					{
					// Encrypt with the GCM algorithm.
					AbstractTlsAesGcm aesGcm = (AbstractTlsAesGcm)writeState;
					int nonceLen = aesGcm.getExplicitNonceLength();
					byte[] nonce = new byte[nonceLen];
					// The explicit nonce is taken from the start of the header, i.e. from the
					// big-endian sequence number, so it changes with every record.
					System.arraycopy(mac, 0, nonce, 0, nonceLen);
					
					byte[] encrypted = aesGcm.encrypt(data, nonce, mac);
					writeSequence++;
					
					record = new byte[nonce.length + encrypted.length];
					System.arraycopy(nonce, 0, record, 0, nonceLen);
					System.arraycopy(encrypted, 0, record, nonceLen, encrypted.length);
					}
				else
					{
					// Cipher with a separate MAC.
					TlsCipherBase base = (TlsCipherBase)writeState;
					// Plaintext plus getKeyLength() MAC bytes, the amount appended at the MAC
					// step.
					int len = msgLen + writeState.getKeyLength();
					int paddedLen = len;
					// Handle pad bytes for Block ciphers.
					int blockSize = writeState.getBlockSize();
					if (blockSize > 0) // That is equivalent to a block cipher.
						{
						len++; // pad len byte
						// Pad to a multiple of the block size
						paddedLen = ((len - 1)/blockSize + 1)*blockSize;
						}
					// The padded record must stay below 32768 bytes.
					if (paddedLen >> 15 != 0)
						throw new TlsException("Record too long: " + paddedLen);
					record = new byte[paddedLen];
					// Example: msgLen 5, MAC length 20, block size 16 gives len 26, paddedLen 32
					// and padLen 6.
					int padLen = paddedLen - len;

					System.arraycopy(data, 0, record, 0, msgLen);

					// Append the MAC.
					System.arraycopy(data, 0, mac, 13, msgLen);

					// Server and client use different MACs.
					byte[] sig = null;
					if (serverMode)
						sig = base.computeServerMac(mac);
					else
						sig = base.computeClientMac(mac);
					System.arraycopy(sig, 0, record, msgLen, writeState.getKeyLength());

					// Append the pad bytes.
					if (blockSize > 0)
						{
						// Writes padLen + 1 bytes all equal to padLen: the pad bytes and the final
						// pad length byte. In the example, bytes 25 to 31 become 6.
						for (int i = paddedLen - padLen - 1; i < paddedLen; i++)
							record[i] = (byte)padLen;
						}

					byte[] iv = null;
					if(sendIV)
						{
						// A fresh random block-sized IV for every record.
						iv = this.handshake.generateRandomBytes(writeState.getBlockSize());
						}

					// Encrypt the record. Return the new record inclusive IV
					byte[] encrypted = base.encodeRecord(record, iv);
					writeSequence += 1;

					if (sendIV)
						{
						record = new byte[iv.length + encrypted.length];
						System.arraycopy(iv, 0, record, 0, iv.length);
						System.arraycopy(encrypted, 0, record, iv.length, encrypted.length);
						}
					else
						record = encrypted;
					}
				} // if null != writeState
			// Called inside the lock so records reach the stream in sequence-number order.
			sendRecord(record, msgType);
			} // synchronized
		}
	
	/** Sends an already encrypted record on the wire. */
	private final void sendRecord(byte[] data, int msgType)
		throws TlsException, IOException {
		byte[] tlsHeader = new byte[5]; 
		tlsHeader[0] = (byte)msgType;
		tlsHeader[1] = 3; // version major
		tlsHeader[2] = (byte)version; // version minor
		int len = data.length;
		tlsHeader[3] = (byte)(len >> 8 & 0xff);
		tlsHeader[4] = (byte)(len & 0xff);

		// Header and body go out in one write call.
		byte[] buf = new byte[tlsHeader.length + data.length];
		System.arraycopy(tlsHeader, 0, buf, 0, tlsHeader.length);
		System.arraycopy(data, 0, buf, tlsHeader.length, data.length);
		output.write(buf);
		} //method sendRecord

	/** Reads one TLS record, decrypts it and handles it according to its
	 * content type.
	 * @param doNotSaveData If true, queued application data is returned first
	 * and received application data is returned instead of being queued.
	 * @return null on EOF or after a close_notify alert, otherwise the
	 * application data or an empty array.
	 */
	public synchronized byte[] readRecord(boolean doNotSaveData) throws TlsException,
		IOException {
		if (doNotSaveData && appDataQueue.size() > 0) {
			byte[] retData = (byte[])(byte[])(appDataQueue.elementAt(0));
			appDataQueue.removeElementAt(0);
			return retData;
			}

		if(inputClosed) return null;
		int msgType = input.read();

		if(msgType < 0)
			{
			return null;
			}

		int major = input.read();
		int minor = input.read();

		// An EOF on major also shows up here, since the next read returns -1 as well.
		if(minor < 0)
			throw new TlsException("EOF TLS len.");
		if(major != 3)
			throw new TlsException("TLS record layer version " + major + "." +
				minor + " not supported. Maybe the incoming message is not TLS " +
				"encrypted?");

		int len2 = input.read();
		int len1 = input.read();
		
		if (0 > len1)
			throw new TlsException("EOF when reading length of fragment.");
		
		// Two-byte big-endian length, so a fragment is at most 65535 bytes.
		int fragmentLen = len2 << 8 | len1;
		
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		StreamUtil.copy(input, data, fragmentLen);
		byte[] fragment = data.toByteArray();
		
		if (readState != null)
			{
			// See comment in writeRecord()
			boolean sendIV = 1 < version;

			byte[] encrypted = null;
			byte[] iv = null;
			
			if(readState.isAead())
				encrypted = fragment;
			else if (sendIV)
				{
				encrypted = fragment;
				// The first block of the fragment is the explicit IV; it is split off before
				// decryption.
				iv = new byte[readState.getBlockSize()];
				if (encrypted.length < iv.length)
					throw new TlsException("TLS record too short: " + encrypted.length);
				fragment = new byte[encrypted.length - iv.length];
				System.arraycopy(encrypted, 0, iv, 0, iv.length);
				System.arraycopy(encrypted, iv.length, fragment, 0,
					fragment.length);
				}
			fragment = decryptRecord(fragment, iv, (byte)msgType, (byte)major,
				(byte)version);
			}
		
		switch (msgType)
			{
			case 20 : // ChangeCipherSpec
				handshake.changeCipherSpecReceived();
				// The ChangeCipherSpec record itself was read under the old state; only later
				// records use the pending cipher, starting at sequence 0.
				readState = pendingReadState;
				readSequence = 0L; // reset sequence number
				break;

			case 21 : // Alert
				// After close_notify every further read returns null.
				if (0 == TlsAlert.parseAlert(fragment)) inputClosed = true; // close_notify
				break;

			case 22 : // handshake
				try {
					handshake.handleFragments(fragment, alertHandler);
					break;
					}
				catch (TlsStreamException ex)
					{
					// The raw streams are attached so the catcher can continue on the underlying
					// connection.
					ex.setInput(input);
					ex.setOutput(output);
					throw ex;
					}

			case 23 : // ApplicationData
				if (!handshakeComplete)
					throw new TlsException("App data before handshake end.");
				// With doNotSaveData the data goes straight to the caller; otherwise it is queued
				// and an empty array is returned.
				if (doNotSaveData)
					return fragment;
				else {
					appDataQueue.addElement(fragment);
					return new byte[0];
					}

			default :
				throw new TlsException("TLS unknown content type: " + msgType);
			} // switch msgType
		// Application data was handled above; all other records return an
		// empty array.
    	return new byte[0];
		} //method readRecord(boolean)

	/** This function decrypts a TLS record (fragment) and returns the plain
	* text record. */
	private final byte[] decryptRecord(byte[] encrypted, byte[] iv,
		byte msgType, byte ver1, byte ver2) throws TlsException, IOException
		{
		byte[] fragment = null;
		if(readState.isAead())
			{
			AbstractTlsAesGcm aesGcm = (AbstractTlsAesGcm)readState;
			int nonceLen = aesGcm.getExplicitNonceLength();
			int macLen = aesGcm.getTagLength();
			// The ciphertext is nonce, encrypted data and tag. The header needs the plaintext
			// length, so nonce and tag are both subtracted.
			int fragmentLen = encrypted.length - nonceLen - macLen;
			if (fragmentLen < 0)
				throw new TlsException("TLS record too short: " + encrypted.length);
			
			byte[] nonce = new byte[nonceLen];
			System.arraycopy(encrypted, 0, nonce, 0, nonceLen);

			byte[] encData = new byte[encrypted.length - nonceLen];
			System.arraycopy(encrypted, nonceLen, encData, 0, encData.length);
			
			byte[] mac = new byte[13];
			buildMacHeader(mac, readSequence, msgType, ver1, ver2, fragmentLen);
			fragment = aesGcm.decrypt(encData, nonce, mac);
			}
        else
        	{
        	// Decrypt the data and analyze pad bytes. Read TLS spec.
        	TlsCipherBase base = (TlsCipherBase)readState;
		    byte[] decryptedRecord = base.encodeRecordAndFlush(encrypted, iv);
		    int dataLen = decryptedRecord.length;
		    // A record must hold at least the MAC and, for block ciphers, the pad length byte.
		    if (dataLen < readState.getKeyLength() +
			    (readState.getBlockSize() > 0 ? 1 : 0))
			    throw new TlsException("TLS record too short: " + dataLen);
		    int padLen = 0;
		    int fragmentLen = decryptedRecord.length -
			    readState.getKeyLength();
		    if (readState.getBlockSize() > 0) // if it was a block cipher
			    {
			    // read pad len
			    padLen = decryptedRecord[dataLen - 1] & 0xff;
			    // Example: 32 decrypted bytes, MAC 20, last byte 6 gives fragmentLen 32 - 20 - 7 =
			    // 5.
			    fragmentLen -= 1 + padLen;
			    } // if block cipher

			if (fragmentLen < 0)
				{
	    	    Logger.logWarning(
	    		    "Received a TLS fragment with an obviously wrong pad count.");
	    	    fragmentLen = 0; // Force MAC error later on.
	    	    }
	        byte[] mac = new byte[readState.getKeyLength()];
		    System.arraycopy(decryptedRecord, fragmentLen, mac, 0, mac.length);
		    fragment = new byte[fragmentLen];
		    System.arraycopy(decryptedRecord, 0, fragment, 0, fragmentLen);
	        byte[] buf = new byte[fragmentLen + 13];

			buildMacHeader(buf, readSequence, msgType, ver1, ver2, fragmentLen);
	        System.arraycopy(fragment, 0, buf, 13, fragmentLen);

	        // Server and client use different MACs.
	        byte[] sig = null;
		    // Incoming records carry the peer's MAC, so a server checks the client MAC and vice
		    // versa.
		    if (serverMode)
			    sig = base.computeClientMac(buf);
		    else
			    sig = base.computeServerMac(buf);

		    if (!ByteArray.equalBytes(mac, sig))
			    {
                // A fatal alert is sent to the peer before the failure is raised locally.
                writeRecord(TlsAlert.encodeAlert(20, 2), 21);
				throw new TlsException("found bad record mac");
    			}

		    // Each of the padLen bytes before the pad length byte must equal padLen. This is
		    // checked after the MAC.
		    for (int i = 1; i <= padLen; i++) {
			    if ((decryptedRecord[dataLen - i - 1] & 0xff) != padLen)
				    {
				    writeRecord(TlsAlert.encodeAlert(20, 2), 21);
				    throw new TlsException("wrong BlockCipher padding");
				    }
		    	}
				}
		// Advances only for decrypted records; plaintext handshake records do not count.
		readSequence++;
		return fragment;
		}
	
	/** This function builds a MAC header. */
	private final void buildMacHeader(byte[] macHeader,
			long sequence, byte msgType, byte ver1, byte ver2, int fragmentLen)
			{
			// 13-byte header: 8-byte big-endian sequence, content type, major and minor version,
			// 2-byte length. The array must hold at least 13 bytes.
			macHeader[0] = (byte)(sequence >> 56 & 0xff);
			macHeader[1] = (byte)(sequence >> 48 & 0xff);
			macHeader[2] = (byte)(sequence >> 40 & 0xff);
			macHeader[3] = (byte)(sequence >> 32 & 0xff);
			macHeader[4] = (byte)(sequence >> 24 & 0xff);
			macHeader[5] = (byte)(sequence >> 16 & 0xff);
			macHeader[6] = (byte)(sequence >> 8 & 0xff);
			macHeader[7] = (byte)(sequence & 0xff);
			macHeader[8] = msgType;
			macHeader[9] = ver1; // major version
			macHeader[10] = ver2; // minor version
			macHeader[11] = (byte)(fragmentLen >> 8 & 0xff);
			macHeader[12] = (byte)(fragmentLen & 0xff);
			}

	/** Sets the certificate path. */
	public void setCertificates(X509Certificate2[] chain)
		{
		certificates = chain;
		}

	/** Returns either null or the certificate path. */
	public X509Certificate2[] getCertificates()
		{
		return certificates;
		}

	/** This function is called, if the version is finally determined during
	 * the handshake. */
	public void setVersion(int version)
		{
		this.version = version;
		}

	/** Returns the record layer version. It is initialized to -1.
	*/
	public int getVersion()
		{
		return version;
		}

	/** Sets the version sent by the client. */
	public void setPeerVersion(int version)
		{
		clientVersion = version;
		}

	/** Returns the version sent by the client. It is initialized to -1.
	 */
	public int getPeerVersion()
		{
		return clientVersion;
		}

	/** @return Minimum supported TLS version. */
	public int getMinVersion() {
		return minVersion;
		}

	/** @return Maximum supported TLS version. */
	public int getMaxVersion() {
		return maxVersion;
		}

	/** Sets the peer's host and port. */
	public void setPeerHostPort(TCPHostPort serverHostPort)
		{
		peerHostPort = serverHostPort;
		}

	/** Returns the peer's host and port. */
	public TCPHostPort getPeerHostPort() {
		return peerHostPort;
		}
	
	/** Sets the server name of the peer. */
	public void setHostName(String hostName)
		{
		this.hostName = hostName;
		}

	/** Returns the server name of the peer, null if unknown. */
	public String getHostName()
		{
		return hostName;
		}

	/** Returns the address of the peer. */
	public InetAddress getPeerAddress()
		{
		return peerAddress;
		}

	/** Sets the address of the peer.
	 * @param adr an InetAddress.
	 */
	public void setPeerAddress(InetAddress adr)
		{
		peerAddress = adr;
		}
	
	/** This function ends the data stream, and no more data may be sent. */
	public void closeOutput() throws TlsException, IOException
		{
		// The alert is sent once; later writeRecord calls throw because outputClosed is set.
		if (!outputClosed)
			writeRecord(TlsAlert.encodeAlert(0, 1), 21);
		outputClosed = true;
		}

	/** After closeOutput was called and also a close_notify was
	* received, then the isClosed returns true.
	*/
	public boolean isClosed()
		{
		return inputClosed && outputClosed;
		}

	/** Returns the version string for the given TLS version.
	 * @param versionMinor 0 = SSL 3.0, 1 = TLS 1.0, 2 = TLS 1.1, ...
	 */
	public static String versionName(int versionMinor) {
		if (versionMinor < 0 || versionMinor > 3)
			return "invalid TLS version " + versionMinor;
		// Minor 0 is SSL 3.0; 1 to 3 map to TLS 1.0 to 1.2, so 3 gives "TLS 1.2".
		if (versionMinor == 0) return "SSL 3.0";
		return "TLS 1." + (versionMinor - 1);
		}

}
