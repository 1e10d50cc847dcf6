package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * <em>TLS ClientKeyExchange message</em><br />
 * <br />
 * <br />
 */
class ClientKeyExchange extends HandshakeMessage {
	
	/**
	 * ECDH parameters of the message.
	 */
	private EcParameters ecdhParams;
	
	/**
	 * The 46 random bytes of the PreMasterSecret.
	 */
	private byte[] clientRandom;
	
	/**
	 * TLS server's public certificate.
	 */
	private X509Certificate2 serverPublicKey;

	/**
	 * The generated PreMasterSecret.
	 */
	private byte[] preMasterSecret;
	
	/**
	 * The encrypted PreMasterSecret.
	 */
	private byte[] encryptedPreMaster;
	
	/**
	 * Minor version of the current session.
	 */
	private int clientMinorVersion;
	
	/**
	 * Creates a new <code>ClientKeyExchange</code> instance for a TLS client.
	 * @param rnd 46 random bytes
	 * @param serverCert server's public certificate
	 * @param clientMinVer minor TLS version
	 */
	public ClientKeyExchange(byte[] rnd, X509Certificate2 serverCert, int clientMinVer) {
		// RSA client path; the 46-byte length of rnd is checked only in writeTo.
		this.clientRandom = rnd;
		this.serverPublicKey = serverCert;
		this.clientMinorVersion = clientMinVer;
	}
	
	/**
	 * Creates a new <code>ClientKeyExchange</code> instance for a TLS client.
	 * @param ecdhParams ECDH parameters to send to the server
	 */
	public ClientKeyExchange(EcParameters ecdhParams) {
		this.ecdhParams = ecdhParams;
	}
	
	/**
	 * Creates a new <code>ClientKeyExchange</code> instance for a TLS server.
	 * @param key key material from the received TLS message
	 * @param curve curve of the ECDH parameters or <code>NULL</code> for RSA
	 * @throws TlsException thrown if the message was malformed
	 */
	public ClientKeyExchange(byte[] key, EllipticCurve curve) throws TlsException {
		if(null != curve) {
			// ECDH body: one length byte, then the encoded parameters.
			int length = key[0] & 0x000000FF;
			byte[] params = new byte[length];
			System.arraycopy(key, 1, params, 0, length);
			try {
				this.ecdhParams = new EcParameters(curve, params);
			} catch(Exception gx) {
				throw new TlsException("Received TLS server key exchange message contains ECDH parameters which cannot be parsed: " + gx.getMessage());
			}
		} else { //RSA
			//The first 2 bytes of the message indicate the message length.
			int length = ((key[0] & 0x000000FF) << 8) | (key[1] & 0x000000FF);
			if(length > 8096) {
				throw new TlsException("key too long " + length);
			}
			encryptedPreMaster = new byte[length];
			System.arraycopy(key, 2, encryptedPreMaster, 0, length);
		}
	}
	
	/**
	 * Returns the generated PreMasterSecret.
	 * @return PreMaster secret
	 */
	public byte[] getPreMasterSecret() {
		// Null until writeTo has run on the RSA path.
		return preMasterSecret;
	}
	
	/**
	 * Returns the encrypted PreMasterSecret as received or sent.
	 * @return encrypted PreMaster secret
	 */
	public byte[] getEncryptedPreMaster() {
		return encryptedPreMaster;
	}
	
	/**
	 * Returns the ECDH parameters or <code>NULL</code> if RSA key exchange 
	 * is used.
	 * @return ECDH parameters for key-exchange or <code>NULL</code>
	 */
	public EcParameters getEcdhParams() {
		return ecdhParams;
	}
	
	/**
	 * Writes the message to the given output.
	 * @param output output stream
	 * @throws IOException thrown in case of output failures
	 * @throws TlsException thrown if the message cannot be constructed
	 */
	public void writeTo(OutputStream output) throws IOException, TlsException {
		output.write(16); //HandshakeType = client key exchange
		if(null != ecdhParams) {
			byte[] b = ecdhParams.getEncoded();
			//Write length of ECDH parameters.
			int length = b.length;
			//First write length + 1 (triples).
			output.write(((length  + 1) >> 16) & 0x000000FF);
			output.write(((length  + 1) >> 8) & 0x000000FF);
			output.write((length  + 1) & 0x000000FF);
			//Now write length without 1 (doubles).
			output.write(length & 0x000000FF);
			output.write(b);
		} else {
			int modLen = serverPublicKey.getModulusLength();
			// The body is a two-byte length plus exactly modLen ciphertext bytes.
			int length = modLen + 2;
			//RSA: Master secret must be 48 bytes (pre master secret).
			output.write((length >> 16) & 0x000000FF);
			output.write((length >> 8) & 0x000000FF);
			output.write(length & 0x000000FF);
			preMasterSecret = new byte[48];
			//Use client sent version as first 2 bytes.
			preMasterSecret[0] = 0x03;
			preMasterSecret[1] = (byte)clientMinorVersion;
			boolean randomOk = false;
			if(null != clientRandom && clientRandom.length == 46) {
				System.arraycopy(clientRandom, 0, preMasterSecret, 2, 46);
				randomOk = true;
			}
			if(!randomOk) {
				throw new TlsException("rnd bytes must be 46 bytes.");
			}
			//Now encrypt the PKCS#1 padded PreMasterSecret.
			BigInteger biSecret = null;
			try {
				// Block type 2 padding to the full modulus length.
				byte[] padded = PkcsPadding.pad(preMasterSecret, modLen, (byte)2);
				biSecret = new BigInteger(1, padded);
			} catch(SecPkiException ls1) {
				throw new TlsException("TLSClKeyEx: " + ls1.toString());
			}
			BigInteger mod = new BigInteger(1, serverPublicKey.getModulus());
			BigInteger exp = new BigInteger(1, serverPublicKey.getPublicExponent());
			BigInteger biRsaText = biSecret.modPow(exp, mod);
			// BigInteger.toByteArray may add a leading sign byte or drop leading zeros. For modLen
			// 256, 257 bytes lose the first byte and 255 bytes get one zero in front.
			encryptedPreMaster = biRsaText.toByteArray();
			
			int encPMLen = encryptedPreMaster.length;
			if(encPMLen != modLen) {
				byte[] tmp = new byte[modLen];
				int offsetDiff = (encPMLen - modLen);
				int offset = Math.max(0, offsetDiff);
				int destPos = Math.max(0, offsetDiff * -1);
				int copyLen = Math.min(encPMLen, modLen);
				System.arraycopy(encryptedPreMaster, offset, tmp, destPos, copyLen);
				encryptedPreMaster = tmp;
			}
			output.write((encryptedPreMaster.length >> 8) & 0x000000FF);
			output.write(encryptedPreMaster.length & 0x000000FF);
			output.write(encryptedPreMaster);
		}
	}
	
}
