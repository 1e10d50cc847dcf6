package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * <em>TLS ClientHello message</em><br />
 * <br />
 */
class ClientHello extends HandshakeMessage {
	
	/**
	 * Creation time of the message in seconds since the epoch.
	 */
	private long creationTime;
	
	/**
	 * TLS minor version supported by the client.
	 */
	private int minorVersion;
	
	/**
	 * 28 random bytes of the client Random.
	 */
	private byte[] clientRandom;
	
	/**
	 * Full client Random.
	 */
	private byte[] random;
	
	/**
	 * Session-id for session reusal.
	 */
	private byte[] sessionId;
	
	/**
	 * Cipher suites supported by the client.
	 */
	private int[] cipherSuites;
	
	/**
	 * The host name in case of SNI.
	 */
	private String serverName;
	
	/**
	 * Original client IP address.
	 */
	private InetAddress clientAddress;
	
	/**
	 * Array of renegotiation indication bytes.
	 */
	private byte[] renegotiationInfo;
	
	/**
	 * SHA-256 support for RSA signatures.
	 */
	private boolean supportsRsaSha256 = false;
	
	/**
	 * SHA-1 support for ECDSA signatures.
	 */
	private boolean supportsEcdsaSha1 = false;
	
	/**
	 * <code>true</code> if the client lists group 23 (secp256r1) as supported.
	 */
	private boolean supportsSecp256r1 = false;
	
	/**
	 * Creates a new ClientHello message.
	 * @param version TLS minor version
	 * @param rand 28 random bytes of the client Random
	 * @param sid session-id, if present
	 * @param suites supported cipher suites
	 * @param host name of the server (for SNI)
	 * @param address original client IP address, or <code>NULL</code>
	 * @param renegInfo array of bytes indicating connection renegotiation
	 */
	public ClientHello(int version, byte[] rand, byte[] sid, int[] suites, String host, InetAddress address, byte[] renegInfo) {
		// Whole seconds since the epoch; writeTo puts only the low 32 bits into the client Random.
		creationTime = System.currentTimeMillis() / 1000;
		minorVersion = version;
		clientRandom = rand;
		this.sessionId = sid;
		this.cipherSuites = suites;
		this.serverName = host;
		this.clientAddress = address;
		this.renegotiationInfo = renegInfo;
	}
	
	/**
	 * Parses a TLS client hello message.
	 * @param content TLS client hello data
	 * @throws TlsException thrown if the data cannot be parsed
	 */
	public ClientHello(byte[] content) throws TlsException {
		//Read major and minor version.
		int version = HandshakeMessage.parseVersion(content);
		minorVersion = version;
		// 32 random bytes at offsets 2..33 plus the session-id length byte at 34 make 33 bytes.
		requireBytes(content, 2, 33);
		random = new byte[32];
		System.arraycopy(content, 2, random, 0, 32);
		//Extract length of following session-id.
		int sidLen = (content[34] & 0x000000FF);
		// Covers the session-id and the two-byte cipher suite length that follows it.
		requireBytes(content, 35, sidLen + 2);
		if(0 != sidLen) {
			//Get optional session-id.
			sessionId = new byte[sidLen];
			System.arraycopy(content, 35, sessionId, 0, sidLen);
		}
		
		//Extract list of used cipher suites.
		int suiteLen = ((content[35 + sidLen] & 0x000000FF) << 8) | (content[36 + sidLen] & 0x000000FF);
		// Points past the suite list, at the compression-methods count byte.
		int offset = 37 + sidLen + suiteLen;
		// The suite list plus the compression count byte at offset.
		requireBytes(content, 37 + sidLen, suiteLen + 1);
		// An odd byte count drops the last byte; for example 7 bytes give 3 suites.
		suiteLen /= 2;
		cipherSuites = new int[suiteLen];
		for(int i = 0;i < suiteLen;i++) {
			cipherSuites[i] = ((content[37 + sidLen + (i << 1)] & 0x000000FF) << 8) | (content[38 + sidLen + (i << 1)] & 0x000000FF);
		}
		//Skip compression methods.
		offset += (content[offset] & 0x000000FF) + 1;
		//Read optional extensions.
		if(content.length > offset) {
			// The extensions block starts with a two-byte total length.
			requireBytes(content, offset, 2);
			int extLen = ((content[offset] & 0x000000FF) << 8) | (content[offset + 1] & 0x000000FF);
			offset += 2;
			int totalLen = extLen;
			int entryLen;
			// Counts down by each entry's 4-byte header plus its data. The total is not checked
			// against content.length; each read inside the loop is checked on its own.
			while(totalLen > 0) {
				// Entry header: two-byte type, then two-byte data length.
				requireBytes(content, offset, 4);
				int extType = ((content[offset] & 0x000000FF) << 8) | (content[offset + 1] & 0x000000FF);
				entryLen = ((content[offset + 2] & 0x000000FF) << 8) | (content[offset + 3] & 0x000000FF);
				//Check, which extension was sent by the client.
				switch(extType) {
				case 0: //Server Name extension
					// The data is list length (2), name type (1) and name length (2), so more than
					// 5 bytes are needed to hold at least one name byte.
					if(entryLen > 5) {
						requireBytes(content, offset + 4, 2);
						int contentLen = ((content[offset + 4] & 0x000000FF) << 8) | (content[offset + 5] & 0x000000FF);
						int coffset = 0;
						// coffset is relative to the name list, which starts at offset + 6.
						while(coffset < contentLen) {
							requireBytes(content, offset + 6 + coffset, 3);
							byte nameType = content[offset + 6 + coffset];
							switch(nameType) {
							case 0: {
									int nLen = ((content[offset + 7 + coffset] & 0x000000FF) << 8) | (content[offset + 8 + coffset] & 0x000000FF);
									requireBytes(content, offset + 9 + coffset, nLen);
									byte[] nBytes = new byte[nLen];
									System.arraycopy(content, offset + 9 + coffset, nBytes, 0, nLen);
									try {
										String host = new String(nBytes, "UTF-8");
										// The first host name wins; later ones are logged and
										// dropped.
										if(null != serverName) {
											Logger.logWarning("TLS client hello contains more than one DNS name. Ignoring " + host);
										} else {
											serverName = host;
										}
									} catch(Exception lex) {
										throw new TlsException(lex.toString());
									}
									// Skips the name type byte, the two length bytes and the name.
									coffset += nLen + 3;
									break;
								}
							// Any name type other than 0 aborts the whole parse.
							default:
								throw new TlsException("Unknown name type " + nameType + ". Hello=" + HexUtil.toHex(content));
							}
						}
					}
					break;
				case 5: //OCSP request
					//OCSP responses are not supported.
					Logger.logTrace("TLS client requests an OCSP response for the server's cerificate. Ignored.");
					break;
				case 10: {//supported_groups
					int coffset = 0;
					requireBytes(content, offset + 4, 2);
					int contentLen = ((content[offset + 4] & 0x000000FF) << 8) | (content[offset + 5] & 0x000000FF);
					while(coffset < contentLen) {
						requireBytes(content, offset + 6 + coffset, 2);
						// 0x17 is group 23, secp256r1, the only group recorded.
						int group = ((content[offset + 6 + coffset] & 0x000000FF) << 8) | (content[offset + 7 + coffset] & 0x000000FF);
						coffset += 2;
						switch(group) {
						case 0x17:
							this.supportsSecp256r1 = true;
							break;
						}
					}
					break;
				}
				case 11: //ec_point_formats
				case 0x0010: //ALPN
				case 0x0023: //session_ticket
				case 0x3374: //next_protocol_negotiation
					//Ignored.
					break;
				case 13: {//signature_algorithms
					int coffset = 0;
					requireBytes(content, offset + 4, 2);
					int contentLen = ((content[offset + 4] & 0x000000FF) << 8) | (content[offset + 5] & 0x000000FF);
					while(coffset < contentLen) {
						requireBytes(content, offset + 6 + coffset, 2);
						// Each entry is a pair: hash byte first, then signature byte.
						int algorithm = content[offset + 6 + coffset] & 0x000000FF;
						int signature = content[offset + 7 + coffset] & 0x000000FF;
						coffset += 2;
						// Hash 2 (SHA-1) with signature 3 (ECDSA).
						if(signature == 3 && algorithm == 2) {
							this.supportsEcdsaSha1 = true;
						}
						// Hash 4 (SHA-256) with signature 1 (RSA).
						if(signature == 1 && algorithm == 4) {
							this.supportsRsaSha256 = true;
						}
					}
					break;
				}
				case 0x83FC: { //original_cliend_ip (non-standard)
					//Read the type of address (currently, only IPv4 or IPv6 are supported).
					requireBytes(content, offset + 4, 3);
					// Non-standard layout: type byte (0 IPv4, 1 IPv6), two-byte length, address
					// bytes. A wrong length for the type aborts the parse.
					byte addType = content[offset + 4];
					int addLen = ((content[offset + 5] & 0x000000FF) << 8) | (content[offset + 6] & 0x000000FF);
					requireBytes(content, offset + 7, addLen);
					byte[] addBytes = new byte[addLen];
					System.arraycopy(content, offset + 7, addBytes, 0, addLen);
					switch(addType) {
					case 0: //IPv4
						if(addBytes.length != 4) {
							throw new TlsException("The indicated original client IPv4 address must be 4 bytes long, not " + addBytes.length);
						}
						try {
							clientAddress = Inet4Address.getByAddress(addBytes);
						} catch(Exception ex) {
							throw new TlsException("Indicated original client IPv4 address is invalid: " + ex.toString());
						}
						break;
					case 1: //IPv6
						if(addBytes.length != 16) {
							throw new TlsException("The indicated original client IPv6 address must be 16 bytes long, not " + addBytes.length);
						}
						try {
							clientAddress = Inet6Address.getByAddress(addBytes);
						} catch(Exception ex) {
							throw new TlsException("Indicated original client IPv6 address is invalid: " + ex.toString());
						}
						break;
					default:
						throw new TlsException("Unknown IP address type " + addType + " in orginal client address. Hello=" + HexUtil.toHex(content));
					}
					break;
				}
				case 0xFF01: { //Renegotiation_Info (RFC5746)
					// One length byte, then the renegotiated connection data.
					requireBytes(content, offset + 4, 1);
					int extByteCount = content[offset + 4] & 0x000000FF;
					requireBytes(content, offset + 5, extByteCount);
					renegotiationInfo = new byte[extByteCount];
					System.arraycopy(content, offset + 5, renegotiationInfo, 0, extByteCount);
					break;
				}
				default:
					Logger.logDebug("Received unknown extension type in TLS client hello: " + extType);
					break;
				}
				// Always advances by the declared entryLen, however much the case above read.
				offset += 4 + entryLen;
				totalLen = totalLen - (entryLen + 4);
			}
		}
	}
	
	/**
	 * Ensures that the given number of bytes is available at the offset.
	 * @param content TLS client hello data
	 * @param offset start position
	 * @param length number of bytes required
	 * @throws TlsException thrown if the data is too short
	 */
	private static void requireBytes(byte[] content, int offset, int length) throws TlsException {
		// Written as offset > length - length rather than offset + length > length so a large
		// offset plus length cannot overflow an int and pass.
		if(offset < 0 || length < 0 || offset > content.length - length) {
			throw new TlsException("Malformed TLS client hello: unexpected end of data.");
		}
	}
	
	/**
	 * Creates the client hello message. This includes a time stamp, the 
	 * random, the separately supplied session-id and the list cipher suites 
	 * supported by the client.
	 * @param output output, where the client hello is written to
	 * @throws TlsException thrown if the client hello cannot be constructed
	 * @throws IOException thrown in case of output failures 
	 */
	public void writeTo(OutputStream output) throws IOException, TlsException {
		//HandType and length will be written later on, as we do not know, whether extensions follow.
		output.write(1);
		int suitesLength = cipherSuites.length << 1;
		// Version 2 + Random 32 + session-id length 1 + suites length 2 + suites + compression 2
		// (count 1, method 0). Example: 2 suites, no session-id gives 43. The session-id and
		// extensions are added further down.
		int msgLength = 2 + 32 + 1 + 2 + suitesLength + 2;
		//Now create the list of extensions (if any)...
		int extLen = 0;
		byte[] servNameExt = null;
		if(null != serverName) {
			int length = 0;
			byte[] nBytes = serverName.getBytes("UTF-8");
			byte nameType = 0; //== host_name
			// Name type + two-byte name length + name. The extension length adds 2 more for the
			// list length, so "a.b" gives list length 6 and extension length 8.
			length += 1 + 2 + nBytes.length;
			//Here, we create the extension buffer.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(0x00); //Extension: Name
			bout.write(0x00);
			bout.write((length + 2 >> 8) & 0x000000FF);
			bout.write((length + 2) & 0x000000FF);
			bout.write((length >> 8) & 0x000000FF); //extension data length
			bout.write(length & 0x000000FF);
			bout.write(nameType);
			bout.write((nBytes.length >> 8) & 0x000000FF);
			bout.write(nBytes.length & 0x000000FF);
			bout.write(nBytes);
			servNameExt = bout.toByteArray();
			extLen += servNameExt.length;
		}
		
		//Add supported elliptic curves.
		byte[] ecPoints = new byte[] {0x00, 0x0A, 0x00, 0x04, 0x00, 0x02, 0x00, 0x17};
		// Type 0x000A (supported_groups), data length 4, list length 2, one group 0x0017.
		extLen += ecPoints.length;
		
		//Add supported signature algorithms.
		byte[] sigAlgs = new byte[] {0x00, 0x0D, 0x00, 0x16, 0x00, 0x14,
									 0x04, 0x01, 0x02, 0x01, 0x03, 0x01, 0x05, 0x01, 0x06, 0x01, 
									 0x04, 0x03, 0x02, 0x03, 0x03, 0x03, 0x05, 0x03, 0x06, 0x03};
		// Type 0x000D (signature_algorithms), data length 22, list length 20: ten (hash,
		// signature) pairs, RSA first, then ECDSA.
		extLen += sigAlgs.length;
		
		//Renegotiation information
		byte[] reneg = null;
		if(null != renegotiationInfo) {
			int length = renegotiationInfo.length;
			// The renegotiation data has a one-byte length prefix, so at most 255 bytes.
			if(length > 0xFF) {
				throw new TlsException("Renegotiated connection info too long: " + length);
			}	
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(0xFF); //type
			bout.write(0x01);
			// The extension data is the one length byte plus the info.
			bout.write((length + 1 >> 8) & 0x000000FF); //Extension length
			bout.write((length + 1) & 0x000000FF);
			bout.write(length); //Length of the renegotiated connection info
			bout.write(renegotiationInfo);
			reneg = bout.toByteArray();
			extLen += reneg.length;
		}
		
		//Include client IP address if defined.
		byte[] clAddress = null;
		if(null != clientAddress) {
			// Type byte + two length bytes + address, 4 or 16 bytes; this matches the parser's
			// layout.
			int addLen = 3 + clientAddress.getAddress().length;
			//Here, we create the extension buffer.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(0x83); //Extension: client_address
			bout.write(0xFC);
			bout.write((addLen >> 8) & 0x000000FF); //extension data length
			bout.write(addLen & 0x000000FF);
			// Anything that is not Inet4Address is written as type 1 (IPv6).
			bout.write(clientAddress instanceof Inet4Address ? 0x00 : 0x01);
			bout.write((clientAddress.getAddress().length >> 8) & 0x000000FF); //address length
			bout.write(clientAddress.getAddress().length & 0x000000FF);
			bout.write(clientAddress.getAddress());
			clAddress = bout.toByteArray();
			extLen += clAddress.length;
		}	
		// +2 for the extensions block length field.
		msgLength += extLen + 2;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bout.write((extLen >> 8) & 0x000000FF); //Extensions length.
		bout.write(extLen & 0x000000FF);
		if(null != servNameExt) {
			bout.write(servNameExt);
		}
		bout.write(ecPoints);
		bout.write(sigAlgs);
		if(null != reneg) {
			bout.write(reneg);
		}
		if(null != clAddress) {
			bout.write(clAddress);
		}
		byte[] extensions = bout.toByteArray();
		if(null != sessionId) {
			// msgLength must be complete before the length bytes below are written.
			msgLength += sessionId.length;
		}
		//Now write total length...
		output.write((msgLength >> 16) & 0x000000FF);
		output.write((msgLength >> 8) & 0x000000FF);
		output.write(msgLength & 0x000000FF);
		output.write(3); //TLS version. 
		output.write(minorVersion);
		//For the client Random, we use the 32 bit time-stamp and 28 random bytes.
		int b3 = (int)((creationTime >> 24) & 0x00000000000000FF);
		int b2 = (int)((creationTime >> 16) & 0x00000000000000FF);
		int b1 = (int)((creationTime >> 8) & 0x00000000000000FF);
		int b0 = (int)(creationTime & 0x00000000000000FF);
		output.write(b3);
		output.write(b2);
		output.write(b1);
		output.write(b0);
		boolean randomOk = false;
		// On a missing or wrong-sized random, the exception comes after type, length, version and
		// timestamp are already in output.
		if(null != clientRandom && clientRandom.length == 28) {
			output.write(clientRandom);
			randomOk = true;
			//Create client's random parameter.
			random = new byte[32];
			random[0] = (byte)b3;
			random[1] = (byte)b2;
			random[2] = (byte)b1;
			random[3] = (byte)b0;
			System.arraycopy(clientRandom, 0, random, 4, 28);
		}
		if(!randomOk) {
			throw new TlsException("rnd must be 28 bytes.");
		}
		//Send session-id if present.
		if(null == sessionId) {
			//No session-id.
			output.write(0);
		} else {
			output.write((byte)sessionId.length);
			output.write(sessionId);
		}
		//Now add available cipher suites to the client hello message.
		output.write((suitesLength >> 8) & 0x000000FF);
		output.write(suitesLength & 0x000000FF);
		int count = suitesLength / 2;
		for(int i = 0;i < count;i++) {
			output.write((cipherSuites[i] >> 8) & 0x000000FF);
			output.write(cipherSuites[i] & 0x000000FF);
		}
		//Add compression methods: only the null method.
		output.write(1);
		output.write(0);
		if(null != extensions) {
			output.write(extensions);
		}
	}
	
	/**
	 * Returns the full client Random bytes. 
	 * @return 32 bytes client Random
	 */
	public byte[] getRandom() {
		// Stays null until parsed from a message or until writeTo has written a valid 28-byte
		// random.
		return random;
	}
	
	/**
	 * Returns the list of cipher suites.
	 * @return array of cipher suite values
	 */
	public int[] getCipherSuites() {
		return cipherSuites;
	}
	
	/**
	 * @return the sessionId
	 */
	public byte[] getSessionId() {
		return sessionId;
	}

	/**
	 * @return the minorVersion
	 */
	public int getMinorVersion() {
		return minorVersion;
	}

	/**
	 * @return the serverName (SNI) or <code>NULL</code>
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * @return the clientAddress
	 */
	public InetAddress getClientAddress() {
		return clientAddress;
	}
		
	/**
	 * @return the renegotiationInfo
	 */
	public byte[] getRenegotiationInfo() {
		return renegotiationInfo;
	}

	/**
	 * Returns <code>{@code true}</code> if the client supports SHA-256 for 
	 * RSA signatures and <code>{@code false}</code> otherwise.
	 * @return SHA-256 for RSA signatures supported 
	 */
	public boolean isRsaSha256Supported() {
		return this.supportsRsaSha256;
	}

	/**
	 * Returns <code>{@code true}</code> if the client lists group 23 
	 * (secp256r1) in its supported groups.
	 * @return the supportsSecp256r1
	 */
	public boolean isSecp256r1Supported() {
		return supportsSecp256r1;
	}
	
}
