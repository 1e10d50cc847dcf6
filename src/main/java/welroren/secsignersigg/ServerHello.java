package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

/** ServerHello handshake message of TLS.
**/

class ServerHello extends HandshakeMessage {

 /** GMT time expressed in seconds since 1970, Jan 1st. */
 private long createdTime;

 private byte[] random;

 private byte[] serverRandom;

 private byte[] sessionId;

 private int cipherSuite;

 /** Renegotiation info. */
 private byte[] renegotiationInfo;

 /** Compression method received in a parsed server hello. */
 private int compressionMethod;
 
 private int protocolVersion;
 
 /** The server name from the server name extension. */
 private String serverName;

 /**
  @param rnd 28 bytes of server random.
  */
 public ServerHello(byte[] rnd, byte[] sessionId, int cipherSuite,
	 int protocolVersion, String serverName, byte[] renegotiationInfo) {
	 // Seconds since 1970; writeTo puts the low 32 bits, big-endian, in front of the 28 random
	 // bytes.
	 this.createdTime = System.currentTimeMillis() / 1000L;
	 // Must hold exactly 28 bytes, or writeTo throws. serverRandom stays null until writeTo has
	 // run.
	 this.random = rnd;
	 this.sessionId = sessionId;
	 this.cipherSuite = cipherSuite;
	 this.protocolVersion = protocolVersion;
	 this.serverName = serverName;
	 this.renegotiationInfo = renegotiationInfo;
	 }

 /** Parses the server message from the given data. */
 public ServerHello(byte[] msgData) throws TlsException {
	 protocolVersion = parseVersion(msgData);
	 serverRandom = new byte[32];
	 // Layout after the two version bytes: 32 random bytes at offset 2, then the session id length
	 // byte at 34.
	 System.arraycopy(msgData, 2, serverRandom, 0, 32);
	 int sessionLen = 0xFF & msgData[34];
	 if (0 != sessionLen) {
		 sessionId = new byte[sessionLen];
		 System.arraycopy(msgData, 35, sessionId, 0, sessionLen);
		 }
	 // Cipher suite and compression follow the session id. With a 32-byte id they sit at 67-68 and
	 // 69, and extensions start at 70.
	 cipherSuite = (0xFF & msgData[35 + sessionLen]) << 8 |
		 (0xFF & msgData[36 + sessionLen]);
	 compressionMethod = (0xFF & msgData[37 + sessionLen]);
	 int ofs = 38 + sessionLen;
	 // The extensions block is optional. Without bytes after the compression method, serverName
	 // and renegotiationInfo keep their prior values.
	 if (msgData.length > ofs) {
		 int totalExLen = (0xFF & msgData[ofs]) << 8 | (0xFF & msgData[ofs + 1]);
		 ofs += 2;
		 while (0 < totalExLen) {
			 // Each extension is a 2-byte type and a 2-byte body length, followed by the body.
			 int name = (0xFF & msgData[ofs]) << 8 | (0xFF & msgData[ofs + 1]);
			 int len = (0xFF & msgData[ofs + 2]) << 8 | (0xFF & msgData[ofs + 3]);

			 switch (name) {
				 case 0 : // DNS name
					 // Only bodies longer than 5 bytes are parsed. An empty server name body, as a
					 // server sends to acknowledge the name, is skipped.
					 if (len > 5) {
						 int listLen = (0xFF & msgData[ofs + 4]) << 8 | (0xFF & msgData[ofs + 5]);
						 new LinkedList<String>();
						 for (int i = 0; i < listLen;) {
							 byte type = msgData[ofs + 6 + i];
							 switch (type) {
								 case 0 : // DNS name type
									 int nameLen = (0xFF & msgData[ofs + 7 + i]) << 8 |
										 (0xFF & msgData[ofs + 8 + i]);
									 byte[] nameData = new byte[nameLen];
									 System.arraycopy(msgData, ofs + 9 + i, nameData, 0, nameLen);
									 try {
										 String name0 = new String(nameData, "UTF-8");
										 // Only the first DNS name is kept; later names are logged
										 // and dropped.
										 if (null != this.serverName) {
											 Logger.logWarning(
												 "TLS server hello contains more than one DNS name. " +
												 "Ignoring " + name0);
										 	}
										 else
											 this.serverName = name0;
										 }
									 catch (Exception e)
										 {
										 // A decoding failure is reported as a TlsException so
										 // callers handle a single exception type.
										 throw new TlsException(e.toString());
										 }
									 i += 3 + nameLen; // type, len, name
									 break;

								 // Any name type other than DNS aborts parsing, because the length
								 // of an unknown entry cannot be known.
								 default :
									 throw new TlsException(
										 "Unknown name type " + type + ". " +
										 "Hello=" + HexUtil.toHex(msgData));
								 }
							 } // for all hostname extensions
						 } // if server name ext contains data
					 break;

				 case 0xFF01 : // renegotiation info.
					 // The first body byte is the info length. The info follows it, so len is
					 // normally infoLen + 1.
					 int infoLen = msgData[ofs + 4] & 0xFF; // Only one byte length
					 renegotiationInfo = new byte[infoLen];
					 System.arraycopy(msgData, ofs + 5, renegotiationInfo, 0, infoLen);
					 break;

				 default :
					Logger.logDebug(
						"Received unknown extension type in TLS server hello: " +
						name);
					break;
			 	}
			 // Advances by the declared length whether or not the body was parsed, so unknown
			 // extensions are skipped intact.
			 totalExLen -= len + 4;
			 ofs += len + 4;
			 } // while there are remaining extensions
		 } // if there is an extensions block
	 }

 /** Writes the content of this message to the target stream. */
 public void writeTo(OutputStream target) throws IOException, TlsException {
	 // Handshake type 2, followed by a 3-byte body length.
	 target.write(2);

	 // Version 2 + random 32 + id length byte 1 + id + cipher suite 2 + compression 1. A 32-byte
	 // id gives 70. sessionId must not be null; an empty array writes a zero length.
	 int msgLen = 2 + 32 + 1 + sessionId.length + 2 + 1;

	 byte[] extBytes = null;
	 if (null != serverName || null != renegotiationInfo) {
		 int extLen = 0;
		 byte[] serverNameExt = null;
		 if (null != serverName)
			 {
			 // Write server name extension
			 int exLen = 0;
			 byte[] nameBytes = serverName.getBytes("UTF-8");
			 // exLen counts one name entry: type byte, 2-byte length, name. For "a.b" this gives
			 // 6.
			 exLen += 3 + nameBytes.length; // type code : length : name

			 ByteArrayOutputStream exS = new ByteArrayOutputStream();
			 exS.write(0); // ext name high byte
			 exS.write(0); // ext name low byte
			 // The extension body also carries the 2-byte list length, so it is exLen + 2. For
			 // "a.b" that is 8, and the whole extension is 12 bytes.
			 exS.write((exLen + 2 >> 8) & 0xFF); // high byte for this ext length
			 exS.write((exLen + 2) & 0xFF); // low byte for this ext length

			 exS.write((exLen >> 8) & 0xFF); // high name list length
			 exS.write(exLen & 0xFF); // low name list length
			 exS.write(0); // name type: DNS
			 exS.write((nameBytes.length >> 8) & 0xFF); // high name length
			 exS.write(nameBytes.length & 0xFF); // low name length
			 exS.write(nameBytes);
			 serverNameExt = exS.toByteArray();
			 extLen += serverNameExt.length;
			 } // if server name

		 // Calculate renegotiation info extension.
		 byte[] renegoExt = null;
		 if (null != renegotiationInfo)
			 {
			 int reninfLen = renegotiationInfo.length;
			 // The info length goes into a single byte, so at most 255 bytes fit.
			 if (reninfLen > 255)
				 throw new TlsException(
					 "Renegotiated connection info is too long: " + reninfLen);
			 ByteArrayOutputStream renegoS2 = new ByteArrayOutputStream();
			 renegoS2.write(255); // type is 0xFF01
			 renegoS2.write(1); // type is 0xFF01		
			 // Body length is the info plus its length byte. 12 info bytes give 13, and 17 bytes
			 // for the whole extension.
			 renegoS2.write(((reninfLen + 1) >> 8) & 0xFF); // extension length
			 renegoS2.write((reninfLen + 1) & 0xFF); // extension length
			 renegoS2.write(reninfLen); // reninf data length
			 renegoS2.write(renegotiationInfo);
			 renegoExt = renegoS2.toByteArray();
			 extLen += renegoExt.length;
			 }
		 
		 // The 2 accounts for the length field in front of the extensions block.
		 msgLen += extLen + 2;
		 
		 // Extension length byte:
		 ByteArrayOutputStream extS = new ByteArrayOutputStream();
		 extS.write((extLen >> 8) & 0xFF); // Extension length
		 extS.write(extLen & 0xFF); // Extension length
		 if (null != serverNameExt) // Optional server name extension
			 extS.write(serverNameExt);
		 if (null != renegoExt) // Optional renegotiation info extension
			 extS.write(renegoExt);
		 extBytes = extS.toByteArray();
		 } // if ext data available

	 // 24-bit big-endian body length, as the handshake header requires.
	 target.write((byte)(msgLen >> 16 & 0xFF));
	 target.write((byte)(msgLen >> 8 & 0xFF));
	 target.write((byte)(msgLen & 0xFF));

	 target.write(3); // major version
	 // Minor version only; the major byte is fixed at 3.
	 target.write(protocolVersion);
	 
	 int time0 = (int)(createdTime >> 24 & 0xFF);
	 int time1 = (int)(createdTime >> 16 & 0xFF);
	 int time2 = (int)(createdTime >> 8 & 0xFF);
	 int time3 = (int)(createdTime & 0xFF);
	 target.write(time0);
	 target.write(time1);
	 target.write(time2);
	 target.write(time3);
	 boolean isOk = false;
	 if (null != random && random.length == 28) {
		 target.write(random);
		 isOk = true;
		 // Keeps the exact 32 bytes sent on the wire, so getServerRandom matches what the peer
		 // received.
		 serverRandom = new byte[32];
		 serverRandom[0] = (byte)time0;
		 serverRandom[1] = (byte)time1;
		 serverRandom[2] = (byte)time2;
		 serverRandom[3] = (byte)time3;
		 System.arraycopy(random, 0, serverRandom, 4, 28);
		 }

	 if (!isOk)
	   throw new TlsException("rnd must be 28 bytes.");

	 // The session id length takes one byte.
	 target.write((byte)sessionId.length);

	 target.write(sessionId);

	 // write cipher suite
	 target.write(cipherSuite >> 8 & 0xFF);
	 target.write(cipherSuite & 0xFF);

	 // write compression
	 target.write(0x00);

	 if (null != extBytes) { // optional
		 target.write(extBytes);
		 }
	 }
	
 /** Returns the serverRandom ({time, rnd28} = 32 bytes).
  */
 public byte[] getServerRandom() {
	 return serverRandom;
	 }
	
 /** Returns the SessionID assigned to the Session created by the server in
  * the ServerHello.
  */
 public byte[] getSessionId() {
	 return sessionId;
	 }

 /** Returns the selected cipher suite. */
 public int getCipherSuite() {
	 return cipherSuite;
	 }

 /** Returns the renegotiation info. */
 public byte[] getRenegotiationInfo() {
	 return renegotiationInfo;
	 }

 /** Returns the protocol version of this server hello message. */
 public int getProtocolVersion() {
	 return protocolVersion;
	 }
	
 } // class ServerHello
