package welroren.secsignersigg;

/**
 * Base class of TLS handshake messages.
 */
abstract class HandshakeMessage {
	
	/**
	 * Parses a handshake message of the given type.
	 * @param type handshake message type
	 * @param data message content
	 * @param certSha256 flag passed to the message parsers
	 * @param prefcurve curve for ECDH key exchange or <code>NULL</code>
	 * @return parsed message or <code>NULL</code> for ServerHelloDone
	 * @throws TlsException thrown if the type is unknown or parsing fails
	 */
	public static HandshakeMessage create(int type, byte[] data, boolean certSha256, EllipticCurve prefcurve) throws TlsException {
		switch(type) {
		case 1: //ClientHello
			return new ClientHello(data);
		case 2: //ServerHello
			return new ServerHello(data);
		case 11: //Certificate
			return new CertificateMessage(data);
		case 12: //ServerKeyExchange
			return new EcdhServerKeyExchange(data, certSha256);
		case 13: //CertificateRequest
			return new CertificateRequestMessage(data, certSha256);
		case 14: //ServerHelloDone
			// ServerHelloDone has no body, so callers get null for type 14.
			return null;
		case 15: //CertificateVerify
			return new ServerKeyExchange(data, certSha256);
		case 16: //ClientKeyExchange
			return new ClientKeyExchange(data, prefcurve);
		case 20: //Finished
			return new Finished(data);
		default:
			throw new TlsException("Unknown handshake message type: " + type);
		}
	}
	
	/**
	 * Extracts the TLS protocol minor version from the content. Only major
	 * version 3 is supported by this implementation.
	 * @param content TLS handshake content data
	 * @return TLS minor version
	 * @throws TlsException thrown if TLS is not version 3.x
	 */
	public static int parseVersion(byte[] content) throws TlsException {
		// Null content or fewer than 2 bytes is treated as end of data.
		if(null != content && content.length >= 2) {
			// Bytes are read signed; only major version 3 passes, and the minor version is
			// returned as read.
			int majorVersion = content[0];
			int minorVersion = content[1];
			if(majorVersion != 3) {
				throw new TlsException("TLS version " + majorVersion + "." + minorVersion + " not supported.");
			}
			return minorVersion;
		}
		throw new TlsException("EOF when reading TLS version.");
	}
	
}
