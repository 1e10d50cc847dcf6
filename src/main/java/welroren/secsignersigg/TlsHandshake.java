/*
 * Runs both the client and the server side of a TLS handshake as a state machine driven by the int
 * field state. handleFragments splits each received fragment into handshake messages and appends
 * their bytes to three transcript buffers. It then dispatches on state and sends replies through
 * the TlsRecordLayer. Client-side messages are handled in states 1 to 8 and server-side ones in
 * states 9 to 16, with changeCipherSpecReceived moving either side into the state that accepts the
 * peer's Finished. computeKeys turns the premaster secret and both hello randoms into a master
 * secret and key block with the TLS PRF, and installs a pending cipher that the record layer,
 * sendFinished and the peer Finished check all read.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.text.ParseException;

/**
 * Manages the TLS handshake sub protocol.
 */
class TlsHandshake {

    /** The current handshake state. */
    private int state = 0;

    /** The underlying TLS Record layer. */
    private TlsRecordLayer context;

    /**
     * All handshake messages, hashed for the verify data of our own Finished
     * message.
     */
    private ByteArrayOutputStream allMessages;

    /**
     * Handshake messages used to check the verify data of the peer's Finished
     * message.
     */
    private ByteArrayOutputStream flightMessages;

    /**
     * Handshake messages up to the Certificate Verify message, hashed for
     * Certificate Verify.
     */
    private ByteArrayOutputStream hashMessages;

    /** The random bytes sent by the server in the server hello message. */
    private byte[] serverRandom;
    
    /** The negotiated cipher suite identifier. */
    private int cipherSuite;
    
    /** The server's ephemeral ECDH public key. */
    private EcParameters serverKeyExchange;

    /**
     * Server-side ephemeral key pair created by sendServerKeyExchange. Once it is non-null,
     * handleClientKeyExchange takes the ECDH branch, and handleFragments passes its curve to
     * HandshakeMessage.create.
     */
    private EllipticKeyPair ecdhKeyPair;
    
    /**
     * Read only by the hello-request path and by sendCertificates, where it decides together with
     * keyExchange whether a certificate chain is sent.
     */
    private boolean isServer;
    
    /**
     * True once an abbreviated handshake has been accepted. It changes which states
     * changeCipherSpecReceived allows and which side sends Finished first.
     */
    private boolean resumed =  false;
    
    /**
     * Once true, handleFragments stops adding received messages to hashMessages.
     * sendCertificateVerify and hashHandshakeMessages set it.
     */
    private boolean keyExchangeSent;
    
    /**
     * Chain received from the client in state 11. verifyCertificateVerify checks entry 0 and only
     * then hands the array to the record layer.
     */
    private X509Certificate2[] clientCertificates;
    
    /**
     * Supplies hello randoms, session ids, the 46 client premaster bytes and the replacement
     * secrets in checkPremasterSecret.
     */
    private RandomAdapter random;
    
    /**
     * Read when a client hello arrives in state 9, so it must be set before that message is
     * processed.
     */
    private boolean certificateRequested;
    
    /**
     * Cache given at construction; the hello-request restart stores the newly negotiated session
     * in it.
     */
    private TlsSessionCache parameters;
    
    private byte[] sessionId;
    
    /**
     * Holds the hello we sent when acting as client and the received one when acting as server.
     * computeKeys reads its random, so it must be set before any keys are derived.
     */
    private ClientHello clientHello;
    
    /**
     * Server credentials obtained from sessionCache for a full handshake. They sign the ECDHE
     * parameters and decrypt an RSA premaster secret.
     */
    private TlsCredentials rsaKey;
    
    /**
     * Client credentials; sendCertificates and sendCertificateVerify read the chain and signing
     * routine from them.
     */
    private TlsAuthentication keyExchange;
    
    /**
     * ECDH shared secret, or the 48-byte RSA premaster secret; computeKeys(true) turns it into
     * masterSecret.
     */
    private byte[] premasterSecret;

    /**
     * Derived by computeKeys(true), or copied from a cached cipher when a session is resumed. It
     * keys both Finished computations.
     */
    private byte[] masterSecret;
    
    /**
     * Server chain received in state 2. Entry 0 verifies the ECDHE signature and encrypts the RSA
     * premaster secret.
     */
    private X509Certificate2[] peerCertificates;
    
    /**
     * Used by the server to look up resumable sessions and obtain credentials. Whether it is null
     * also selects the Finished labels and the last argument of cipher.init.
     */
    private SessionCache sessionCache;
    
    /** Pseudo random function based on MD5. */
    private Hmac md5Hmac;
    
    /** Pseudo random function based on SHA-1. */
    private Hmac sha1Hmac;
    
    /**
     * Verify data expected from the peer, refilled by computePeerVerifyData right before each
     * comparison.
     */
    private byte[] verifyData;

    /**
     * Set only when sendClientHello receives a complete resumable session. A server hello that
     * echoes this id switches the client to resumption.
     */
    private byte[] resumeSessionId;
    private X509Certificate2[] resumePeerCertificates;

    /**
     * Constructs a new handshake state manager.
     * 
     * @param context
     *            current TLS connection state.
     * @param parameters
     * 			  the cache with the negotiated parameters
     * @param isServer
     *            if the role is server
     */
    public TlsHandshake(TlsRecordLayer context, TlsSessionCache parameters, boolean isServer) {
    	// These two HMAC instances are created once and reused for every pre-TLS-1.2 PRF call.
    	this.sha1Hmac = new Hmac(new Sha1Digest());
    	this.md5Hmac = new Hmac(new MD5Digest());
        this.context = context;
        this.random = parameters.getContext();
        this.keyExchange = parameters.getAuthentication();
        this.isServer = isServer;
        this.parameters = parameters;
        
    	// The transcript buffers are created here, so every handler method relies on this call
    	// having run.
    	reset();
    }
    
	/**
	 * Starts new empty transcripts and clears per-handshake data. It leaves state, role,
	 * credentials, certificateRequested and the HMACs untouched, so callers set state themselves.
	 */
	private final void reset() {
        allMessages = new ByteArrayOutputStream();
        flightMessages = new ByteArrayOutputStream();
		hashMessages = new ByteArrayOutputStream();
		resumed = false;
		peerCertificates = null;
		clientCertificates = null;
		clientHello = null;
		serverRandom = null;
		premasterSecret = null;
		masterSecret = null;
		sessionId = null;
		this.resumeSessionId = null;
		this.resumePeerCertificates = null;
		this.verifyData = null;
		this.keyExchangeSent = false;
        cipherSuite = 0;
    	serverKeyExchange = null;
        ecdhKeyPair = null;
	}
    
    /**
     * Notifies the handshake state manager that some handshake message
     * fragments were received and can be processed. This is the entry point for
     * handshake messages handling.
     * 
     * @param fragment
     *            array containing the fragment(s) received.
     * @param resourceWriter
     *            receives the host name and the received bytes of a client hello, may be null
     * @throws TlsException
     */
    public synchronized void handleFragments(byte[] fragment, ResourceWriter resourceWriter) throws TlsException, IOException {
        // Each message is a 1-byte type, a 3-byte big-endian length and a body, and the loop
        // consumes them back to back.
        int pos = 0;
        while( pos < fragment.length) {
        	int type = fragment[pos] & 0xff;
	        // hello request
	        if (type == 0) {
	            // A hello request is honoured only after a completed client handshake (state 8);
	            // in any other state it is logged and skipped.
	            if (state == 8) {
	                Logger.logDebug("TLS server requested handshake restart");
	                state = 0;
	                // reset clears sessionId, so the id to offer for resumption is saved first. It
	                // is kept only when acting as client or when there is no keyExchange.
	                byte[] oldSessionId = null;
	                if (null == keyExchange || !isServer) {
	                	oldSessionId = sessionId;
	                }
	                reset();
	                sessionId = context.clientHandshake(oldSessionId, null, null, this.context.getHostName(), this.context.getPeerAddress());
	                parameters.putSession(sessionId, context.getPeerHostPort(), context.getCipherSuite(), context.getCertificates(), keyExchangeSent);
	            } else {
	                Logger.logWarning("Ignored: TLS server requested handshake restart");
	            }
	            // Returning here means any bytes that follow the hello request in this fragment
	            // are not processed.
	            return;
	        }
	
	    	int remaining = fragment.length - pos;
	        // Example: bytes 00 01 2C give len 300, so the message spans 304 bytes, including its
	        // header.
	        int len = ((fragment[pos+1] & 0xFF ) << 16) | ((fragment[pos+2] & 0xFF ) << 8)
	                | (fragment[pos+3] & 0xFF );
	        
	        if ( remaining < (len + 4)) {
	        	throw new TlsException("TLS fragment too short " + remaining + " < " + len);
	        }
	        int messageLength = len + 4;
	        
	        // Every received message goes into allMessages, including Finished, so a Finished we
	        // send afterwards covers the peer's Finished as well.
	        allMessages.write(fragment, pos, messageLength);
	        // 20 = Finished, 15 = Certificate Verify
	        if (type != 20) {
	        	flightMessages.write(fragment, pos, messageLength);
	            if (type != 15 && !keyExchangeSent) {
	                hashMessages.write(fragment, pos, messageLength);
	            }
	        }
	        byte[] message = new byte[len];
	        System.arraycopy(fragment, pos + 4, message, 0, len);
	        pos += messageLength;
	                
	        HandshakeMessage p = null;
	        try {
	        	// The version flag lets the parser read TLS 1.2 fields. The curve stays null until
	        	// this side has created an ECDH key pair.
	        	p = HandshakeMessage.create(type, message, 2 < context.getVersion(), ecdhKeyPair == null ? null : ecdhKeyPair.getPublicPoint().getCurve());
	        } catch (TlsException e) {
	        	// A parse failure first sends an alert record, written with type 21, and is then
	        	// rethrown to the caller.
	        	context.writeRecord(TlsAlert.encodeAlert(10, 2), 21);
	        	throw e;
	        }         
	        boolean found = false;
	        // A message whose type does not match the current state leaves found false, which
	        // raises the exception at the end of the loop. State 0 accepts nothing.
	        switch (state) {
		        case 0: {
		            break;
		        }
		        case 1: {
		            // server hello
		            if (type == 2) {                
		                found = true;
		                state = 2;
		                
		                ServerHello sh = (ServerHello) p;
		                
		                boolean serverSupportsRenegotiation = false;
		                // A renegotiation extension is accepted only if it is empty, as on an
		                // initial handshake. Non-empty verify data aborts with an alert.
		                byte[] verifyDataOfServer = sh.getRenegotiationInfo();
		                if (verifyDataOfServer != null) {
		                    serverSupportsRenegotiation = true;
		                    if (verifyDataOfServer.length > 0) {
		                        context.writeRecord(TlsAlert.encodeAlert(40, 2), 21);
		                        throw new TlsException("Server sent the secure TLS renegotiation extension with non empty verify_data. But renegotiation is not supported by this client.");
		                    }
		                }
		                if (serverSupportsRenegotiation) {
		                    Logger.logTrace("TLS server supports secure renegotiation.");
		                }
		                int suggestedProtoVersion = sh.getProtocolVersion();
		                context.setPeerVersion(suggestedProtoVersion);
		                int max = this.context.getMaxVersion();
		                // Example: the server suggests 3 and our maximum is 2, so 2 is used and
		                // recorded with setVersion.
		                int chosenProtoVersion = Math.min(suggestedProtoVersion, max);
		                Logger.logTrace("TLS server suggests " + TlsRecordLayer.versionName(suggestedProtoVersion)
		                        + ". This client supports " + TlsRecordLayer.versionName(max) + ". Will use "
		                        + TlsRecordLayer.versionName(chosenProtoVersion) + ".");
		                if (chosenProtoVersion < 1) {
		                    context.writeRecord(TlsAlert.encodeAlert(71, 2), 21);
		                    throw new TlsException("Server chose SSL 3.0 which is not supported any longer due to its POODLE vulnerability.");
		                }
		                else if (chosenProtoVersion < context.getMinVersion()) {
		                    context.writeRecord(TlsAlert.encodeAlert(71, 2), 21);
		                    throw new TlsException("Cannot establish a TLS connection to the server since it only supports "
		                            + TlsRecordLayer.versionName(suggestedProtoVersion) + " whereas the configured minimum to accept is "
									+ TlsRecordLayer.versionName(this.context.getMinVersion()) + ".");
		                }
		                context.setVersion(chosenProtoVersion);
		                serverRandom = sh.getServerRandom();
		                this.sessionId = sh.getSessionId();
		                // Suites 60, 61, 49191 and 49199 are accepted only for versions above 2.
		                // 49171, 49172, 53, 47 and 10 are accepted at any version. 49200 is not in
		                // this list.
		                boolean eccSupport = chosenProtoVersion > 2;
		                cipherSuite = sh.getCipherSuite();
		                if (cipherSuite != 53 &&
		                		cipherSuite != 47 &&
		                        !(eccSupport && cipherSuite == 61) &&
		                        !(eccSupport && cipherSuite == 60) &&
		                        cipherSuite != 49171 &&
		                        cipherSuite != 49172 &&
		                        !(eccSupport && cipherSuite == 49191) &&
		                        !(eccSupport && cipherSuite == 49199) &&
		                        cipherSuite != 10) {
		                    context.writeRecord(TlsAlert.encodeAlert(40, 2), 21);
		                    throw new TlsException("server chose illegal cipher suite " + cipherSuite);
		                }
		                // When the server echoes the offered id, computeKeys(false) reuses the
		                // masterSecret preloaded by sendClientHello. State stays 2, and the next
		                // Change Cipher Spec moves it to 7.
		                if (null != resumeSessionId && ByteArray.equalBytes(this.sessionId, resumeSessionId)) {
		                	Logger.logDebug("Resuming old session");
		                	resumed = true;
		                	this.context.setCertificates(resumePeerCertificates);
		                	computeKeys(false);
		                }
		            }
		            break;
		        }
		        case 2: {
		            // certificate
		            if (type == 11) {
		                found = true;
		                state = 3;
		                
		                CertificateMessage d = (CertificateMessage)p;
					    peerCertificates = d.getCertificates();
		            }
		            break;
		        }
		        case 3: {
		            // 14 = server hello done, 13 = certificate request, 12 = server key exchange
		            if (type == 14) {
		                found = true;
		                state = 6;
		                sendClientKeyExchange();
		                computeKeys(true);
		                context.sendChangeCipherSpec();
		                sendFinished();
		            } else if (type == 13) {
		                found = true;
		                // A certificate request moves to state 5, where the later hello done goes
		                // through sendCertificates instead of the plain key exchange.
		                state = 5;
		            } else if (type == 12) {
		            	found = true;
		            	state = 4;  
		            	// serverKeyExchange is stored only if the signature checks out; otherwise
		            	// an exception leaves this method.
		            	verifyServerKeyExchange((EcdhServerKeyExchange)p);
		                
		            }
		            break;
		        }
		        case 5: {
		            if (type == 14) {
		                found = true;
		                state = 6;
		                sendCertificates();
		            }
		            break;
		        }
		        // After a verified server key exchange, hello done or a certificate request are
		        // handled as in state 3, but a second key exchange is not accepted.
		        case 4: {
		            if (type == 14) {
		                found = true;
		                state = 6;
		                sendClientKeyExchange();
		                computeKeys(true);
		                context.sendChangeCipherSpec();
		                sendFinished();
		            } else if (type == 13) {
		                found = true;
		                state = 5;
		            }
		            break;
		        }
		        case 7: {
		            // finished
		            if (type == 20) {
		                found = true;
		                checkFinished((Finished) p);
		                if (resumed) {
		                	context.sendChangeCipherSpec();
		                	sendFinished();
		                } else {
		                	context.setCertificates(peerCertificates);
		                }
		                state = 8;
		            }
		            break;
		        }
		        // 
		        // Opposite roles ("client" = server, "server" = client)
		        //
		        case 9: {
		            // client hello
		            if (type == 1) {
		                found = true;
		                state = 10;
		                
		                clientHello = (ClientHello)p;
		                
		                String host = clientHello.getServerName();
		                context.setHostName(host);
		                if (null != host && null != resourceWriter) {
		                	// The writer receives the whole fragment, which may hold more than
		                	// this client hello.
		                	resourceWriter.writeEntry(host, fragment);
		                }
		                context.setPeerAddress(clientHello.getClientAddress());
		                int[] clientSuites = clientHello.getCipherSuites();
		                byte[] clientSessionId = clientHello.getSessionId();
		    	        int clientVersion = clientHello.getMinorVersion();
		    	        context.setPeerVersion(clientVersion);
		                handleClientHello(clientSuites, certificateRequested, clientSessionId, host, clientHello.getRenegotiationInfo());
		            }
		            break;
		        }
		        case 11: {
		            // 11 = certificate, 16 = client key exchange
		        	if (type == 11) {
		                found = true;
		                state = 12;
		                
		                CertificateMessage d = (CertificateMessage)p;
		                clientCertificates = d.getCertificates();
		            } else if (type == 16) {
		                found = true;
		                state = 13;
		                handleClientKeyExchange((ClientKeyExchange)p);
		            }
		            break;
		        }
		        case 12: {
		            if (type == 16) {
		                found = true;
		                // State 14 expects a Certificate Verify, because a certificate was
		                // received.
		                state = 14;
		                handleClientKeyExchange((ClientKeyExchange)p);
		            }
		            break;
		        }
		        case 14: {
		            // certificate verify
		            if (type == 15) {
		                found = true;
		                // After a good Certificate Verify the state becomes 13, the same as when
		                // no certificate was sent. The client chain is published only after the
		                // signature has been checked.
		                state = 13;
		                verifyCertificateVerify((ServerKeyExchange)p);
		                context.setCertificates(clientCertificates);
		            }
		            break;
		        }
		        case 15: {
		            // On a full handshake the server replies with Change Cipher Spec and Finished
		            // after checking the client's. A resumed server already sent them from
		            // handleClientHello.
		            if (type == 20) {
		                found = true;
		                state = 16;
		                checkFinished( (Finished) p);                
		                if (!resumed) {
		                	context.sendChangeCipherSpec();
		                	sendFinished();
		                }
		            }
		            break;
		        }
	        }
	        if (!found) {
	            throw new TlsException("TLS wrong handshake msg type " + type+ " for this state ("+state+")");
	        }
        }
    }
    
    /**
     * Mark client certificate as requests in the handshake.
     * 
     * @param certificateRequested true when client certs have been requested
     */
    public void setCertificateRequested(boolean certificateRequested) {
        // Must be called before the client hello is processed, since the flag is read in state 9.
        this.certificateRequested = certificateRequested;
    }
    
    /**
     * Handles receipt of a Client Hello message and sends Server Hello with resume or new session.
     * Selects the cipher suite by the server's preference among those offered by the client.
     * 
     * @param clientSuites cipher suites offered by the client
     * 
     * @param requestCertificate shows whether a cert should be requested from the client
     * 
     * @param clientSessionId the session indenfication, if resume requested.
     * 
     * @param hostName name of host requested by the client
     * 
     * @param renegExt renegotiation info sent by the client, or null
     * 
     * @throws TlsException
     * @throws IOException
     */
    private final void handleClientHello(int[] clientSuites, boolean requestCertificate, byte[] clientSessionId, String hostName, byte[] renegExt) throws TlsException, IOException {
        
		boolean clientSupportsRenegotiation = false;
        // A non-null extension marks renegotiation support. Only the empty form of an initial
        // handshake is allowed.
        if (renegExt != null) {
        	clientSupportsRenegotiation = true;
        	if (renegExt.length > 0) {
	        	context.writeRecord(TlsAlert.encodeAlert(40, 2), 21);
	        	throw new TlsException("Client sent the secure TLS renegotiation extension with non empty verify_data. But renegotiation is not supported by this server.");
        	}
        }
        
        if (clientSessionId != null) {
        	Logger.logTrace("Client wants to resume session " + HexUtil.toHex(clientSessionId));
        	// A cached entry holds the cipher at index 0 and the peer chain at index 1. A miss
        	// leaves resumed false, and the server falls through to a full handshake with a new
        	// id.
        	Object[] resumeValues = sessionCache.getSession(clientSessionId);
            if (null != resumeValues) {
                X509Certificate2[] resumePeerCertificates = (X509Certificate2[]) resumeValues[1];
                Logger.logDebug("Resuming session " + HexUtil.toHex(clientSessionId));
                resumed = true;
                this.sessionId = clientSessionId;
                TlsCipher cipher = (TlsCipher) resumeValues[0];
                this.context.setCertificates(resumePeerCertificates);
                masterSecret = cipher.getMasterSecret();
                cipherSuite = cipher.getCipherSuite();
            }
        }
        int clientVersion = context.getPeerVersion();
        int max = context.getMaxVersion();
        // Example: the client offers 3 and the server maximum is 2, so 2 is negotiated. Results
        // below 1 or below the configured minimum are rejected with an alert.
        int negotiatedVersion = Math.min(clientVersion, max);
        Logger.logTrace("TLS client suggests " + TlsRecordLayer.versionName(clientVersion)
                + ". This server supports " + TlsRecordLayer.versionName(max) + ". Will use "
                + TlsRecordLayer.versionName(negotiatedVersion) + ".");
        if (negotiatedVersion < 1) {
        	context.writeRecord(TlsAlert.encodeAlert(71, 2), 21);
        	throw new TlsException("Client chose SSL 3.0 which is not supported any longer due to its POODLE vulnerability.");
        }
        else if (negotiatedVersion < context.getMinVersion()) {
        	context.writeRecord(TlsAlert.encodeAlert(71, 2), 21);
        	throw new TlsException("Cannot establish a TLS connection to the client since it only supports "
                    + TlsRecordLayer.versionName(clientVersion) + " whereas the configured minimum to accept is "
					+ TlsRecordLayer.versionName(this.context.getMinVersion()) + ".");
        }
        context.setVersion(negotiatedVersion);
        boolean eccSupport = negotiatedVersion > 2;
        boolean suiteRsaAes256Sha = false;
        boolean suiteRsaAes128Sha = false;
        boolean suiteRsaAes256Sha256 = false;
        boolean suiteRsaAes128Sha256 = false;
        boolean suiteEcdheRsa256AesSha = false;
        boolean suiteEcdheRsa128AesSha = false;
        boolean suiteEcdheRsaAes128GcmSha256 = false;
        boolean suiteEcdheRsaAes128Sha256 = false;
        boolean suiteEcdheRsa256AesSha384 = false;
        boolean suiteRsa3desSuite = false;
        // The loop only records which suites were offered, so the client's ordering is ignored.
        // Value 255 is treated as a signal of renegotiation support.
        for (int i = 0; i < clientSuites.length; i++) {
            if (clientSuites[i] == 53) {
                suiteRsaAes256Sha = true;
            } else if (clientSuites[i] == 47) {
                suiteRsaAes128Sha = true;
            } else if (eccSupport && clientSuites[i] == 61) {
                suiteRsaAes256Sha256 = true;
            } else if (eccSupport && clientSuites[i] == 60) {
                suiteRsaAes128Sha256 = true;
            } else if (clientSuites[i] == 10) {
                suiteRsa3desSuite = true;
            } else if (clientSuites[i] == 49172) {
            	suiteEcdheRsa256AesSha = true;
            } else if (clientSuites[i] == 49171) {
            	suiteEcdheRsa128AesSha = true;
            } else if (clientSuites[i] == 49191) {
            	suiteEcdheRsaAes128Sha256 = true;
            } else if (clientSuites[i] == 49199) {
            	suiteEcdheRsaAes128GcmSha256 = true;
            } else if (clientSuites[i] == 49200) {
            	// recognized, but never chosen by this server
            	suiteEcdheRsa256AesSha384 = true;
            } else if (clientSuites[i] == 255) {
            	clientSupportsRenegotiation = true;                    	
            }
        }
        // The server's own preference order applies. Example: at version 3, a client offering 47
        // and 49171 gets 49171, because ECDHE suites are checked first. On resumption the cached
        // suite is kept.
        if (!resumed) {
        	if (eccSupport && suiteEcdheRsaAes128GcmSha256) {
        		cipherSuite = 49199;
        	} else if (eccSupport && suiteEcdheRsaAes128Sha256) {
        		cipherSuite = 49191;
        	} else if (suiteEcdheRsa256AesSha) {
        		cipherSuite = 49172;
        	} else if (suiteEcdheRsa128AesSha) {
        		cipherSuite = 49171;
        	} else if (eccSupport && suiteRsaAes256Sha256) {
        		cipherSuite = 61;
        	} else if (eccSupport && suiteRsaAes128Sha256) {
        		cipherSuite = 60;
        	} else if (suiteRsaAes256Sha) {
        		cipherSuite = 53;
        	} else if (suiteRsaAes128Sha) {
        		cipherSuite = 47;
        	} else if (suiteRsa3desSuite) {
        		cipherSuite = 10;
        	} else {
        		context.writeRecord(TlsAlert.encodeAlert(71, 2), 21);
        		throw new TlsException("Client chose unsupported cipher suite: " + HexUtil.toHexInts(clientSuites));
        	}
        }
        
        if (clientSupportsRenegotiation) {
        	Logger.logTrace("TLS client supports secure renegotiation.");
        	// An empty extension makes the Server Hello confirm renegotiation support even when
        	// the client signalled it only through suite 255.
        	if (null == renegExt) {
        		renegExt = new byte[0];
        	}
        }
        
        
        // Only 28 random bytes are drawn here. serverRandom is read back from the built message at
        // 565 because computeKeys copies 32 bytes from it.
        byte[] rnd = new byte[28];
        try {
        	random.nextBytes(rnd);
        	if (!resumed) {
        		sessionId = new byte[32];
        		// A full handshake gets a fresh 32-byte session id; on resumption the client's id
        		// is echoed.
        		random.nextBytes(sessionId);
        	}
        } catch (Exception ex) {
        	throw new TlsException("Could not get random numbers for server hello: " + ex);
        }
        
        ServerHello serverHello = new ServerHello(rnd, sessionId, cipherSuite, negotiatedVersion, null, renegExt);
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        serverHello.writeTo(t);
        byte[] b = t.toByteArray();
        // Sent messages go into all three transcripts, just like received ones, so both sides hash
        // the same bytes.
        allMessages.write(b);
        flightMessages.write(b);
        this.hashMessages.write(b);
        serverRandom = serverHello.getServerRandom();
        context.writeRecord(b, 22);
        // A full handshake sends Certificate, a key exchange for ECDHE suites, an optional request
        // and then hello done, which sets state 11. On resumption the server derives keys from the
        // cached master secret and sends its Finished first, and state stays 10 for
        // changeCipherSpecReceived.
        if (!resumed) {
	        rsaKey = sessionCache.createSessionPeer(hostName);
	        
	        CertificateMessage m = new CertificateMessage(rsaKey.getCertificates());
	        t = new ByteArrayOutputStream();
	        m.writeTo(t);
	        b = t.toByteArray();
	        allMessages.write(b);
	        flightMessages.write(b);
	        this.hashMessages.write(b);
	        context.writeRecord(b, 22);
	        
	        if (TlsCipher.isEcdhe(cipherSuite)) {
	        	sendServerKeyExchange();
	        }
	        
	        if (requestCertificate) {
	            sendCertificateRequest(eccSupport);
	        }
	        sendServerHelloDone();
        } else {
        	computeKeys(false);
        	context.sendChangeCipherSpec();
        	sendFinished();
        }
    }

	/**
	 * Send Server Key Exchange for 3DES / AES w/ ECDHE.
	 * 
	 * @throws TlsException
	 * @throws IOException
	 */
	protected void sendServerKeyExchange() throws TlsException, IOException {
		
		// ECDHE here only uses secp256r1, so a client that does not list that curve is refused
		// with an alert.
		if (!clientHello.isSecp256r1Supported()) {
			context.writeRecord(TlsAlert.encodeAlert(71, 2), 21);
			throw new TlsException("Cannot initiate ECDHE since the client does not support the elliptic curve secp256r1. It should not say that it supports ECDHE cipher suites then.");
		}
		
        try {
        	// Setting ecdhKeyPair here is what later makes handleClientKeyExchange use ECDH
        	// instead of RSA decryption.
        	ecdhKeyPair = new EcParamsDecoder().generateKeyPair();
        } catch (Exception ex) {
        	throw new TlsException("ECDH server key generation failed: " + ex.getMessage());
        }
		// For versions above 2 the parameters are signed with RSA over SHA-256, which the client
		// must have advertised.
		boolean useHash256 = 2 < context.getVersion();
		if (useHash256 && !clientHello.isRsaSha256Supported()) {
			context.writeRecord(TlsAlert.encodeAlert(71, 2), 21);
			throw new TlsException("Cannot initiate ECDHE since the client does not support RSA with SHA256.");
		}
		// named curve 23 (secp256r1), hash 4 (SHA-256), signature 1 (RSA)
		EcdhServerKeyExchange kex = new EcdhServerKeyExchange(ecdhKeyPair.getPublicPoint(), 23, useHash256, 4, 1);
		
		// The signed bytes are computed from the client random, the server random and the key
		// exchange parameters.
		byte[] signableBytes = kex.computeHash(clientHello.getRandom(), serverRandom);
		
		int keySize = rsaKey.getCertificates()[0].getModulusLength();
		byte[] signature = rsaKey.sign(signableBytes);
		// A signature longer than the modulus length loses its first byte and is cut to keySize.
		// Example: 257 bytes with keySize 256 become bytes 1 to 256.
		if (signature.length > keySize) {
			byte[] sig = new byte[keySize];
			System.arraycopy(signature, 1, sig, 0, keySize);
			signature = sig;
		}
		
        ByteArrayOutputStream t = new ByteArrayOutputStream();
		kex.write(t, signature);
        byte[] b = t.toByteArray();
        allMessages.write(b);
        flightMessages.write(b);
        hashMessages.write(b);
        context.writeRecord(b, 22);
	}

	/**
	 * @param requestSignatureWithHashAlgoID
	 *            indicates if the supported algorithms are to be sent
	 * @throws TlsException
	 * @throws IOException
	 */
	private final void sendCertificateRequest(boolean requestSignatureWithHashAlgoID)
		throws TlsException, IOException {
		// The flag is true for versions above 2, when the request also carries signature and hash
		// algorithms.
		CertificateRequestMessage crm = new CertificateRequestMessage(requestSignatureWithHashAlgoID);
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        crm.writeTo(t);
        byte[] b = t.toByteArray();
        allMessages.write(b);
        flightMessages.write(b);
        hashMessages.write(b);
        context.writeRecord(b, 22);
	}
	
    /**
     * Sends a Server Hello Done message to the client.
     * 
     * @throws TlsException
     * @throws IOException
     */
    private final void sendServerHelloDone() throws TlsException, IOException {
        ServerHelloDone shd = new ServerHelloDone();
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        shd.writeTo(t);
        byte[] shdBytes = t.toByteArray();
        allMessages.write(shdBytes);
        flightMessages.write(shdBytes);
        hashMessages.write(shdBytes);
        context.writeRecord(shdBytes, 22);
        // The server now waits for either the client's Certificate or its Client Key Exchange.
        state = 11;
    }

    /**
     * Checks the premaster secret sent as RSA encrypted in Client Key Exchange.
     * Upon error it generates a replacement to prevent Bleichenbacher attack on RSA.
     * 
     * @param decryptedPremasterSecret encrypted premaster secret from the client
     * 
     * @return the correct 48 bytes premaster secret
     */
	private final byte[] checkPremasterSecret(byte[] decryptedPremasterSecret) {
		// Any failure swaps in 48 random bytes instead of aborting. A bad premaster secret then
		// fails later, at the Finished check, by the same path as a good one.
		byte[] clientSecret = null;
        try {
        	clientSecret = rsaKey.decrypt(decryptedPremasterSecret);
        } catch (Exception e) {
        	Logger.logWarning("Decrypt or PKCS#1 check failed for premaster-secret from client. " +
        			"Mismatch of my own key and certificate or possible Bleichenbacher attack. " + e);
            clientSecret = new byte[48];
            random.nextBytes(clientSecret);
        }
        int actualSize = clientSecret.length;
        if (actualSize != 48) {
        	Logger.logWarning("Unpadded premaster-secret from client has wrong length (" + actualSize + "). Possible attack?");
            clientSecret = new byte[48];
            random.nextBytes(clientSecret);
        }
        int version1 = clientSecret[0] & 0xff;
        int version2 = clientSecret[1] & 0xff;
        int expectedVersion1 = 3;
        int expectedVersion2 = context.getPeerVersion();
	    // The first byte must be 3 and the second the client's version. Example: peer version 3
	    // expects bytes 03 03.
	    if (version1 != expectedVersion1 || version2 != expectedVersion2) {
	    	Logger.logError("Premaster-secret from client has wrong version ("+version1+"."+version2+"). Possible Klima-Pokorny-Rosa attack?");
	    	clientSecret = new byte[48];
	    	random.nextBytes(clientSecret);
	    }
		// The version bytes are forced even on a replacement secret, so the returned value always
		// starts with the expected version.
		clientSecret[0] = (byte) expectedVersion1;
	    clientSecret[1] = (byte) expectedVersion2;
		return clientSecret;
	}
    
	/**
	 * Processes a received Client Key Exchange message and computes the keys.
	 * 
	 * @param clientKeyExchange
	 * @throws TlsException
	 * @throws IOException
	 */
    private final void handleClientKeyExchange(ClientKeyExchange clientKeyExchange)
			throws TlsException, IOException {
		
    	// A key pair exists only if this server sent an ECDHE key exchange; otherwise the message
    	// carries an RSA-encrypted premaster secret.
    	if (ecdhKeyPair != null) {
            // we were doing ECDH with the client.
            try {
            	EcParameters clientsPoint = clientKeyExchange.getEcdhParams();
            	premasterSecret = ecdhKeyPair.getPublicPoint().getCurve().deriveSharedSecret(ecdhKeyPair.getPrivateValue(), clientsPoint);
            } catch (Exception ex) {
            	context.writeRecord(TlsAlert.encodeAlert(40, 2), 21);
            	throw new TlsException("ECDH key agreement on server side failed: " + ex.getMessage());
            }
    	} else {
    		premasterSecret = checkPremasterSecret(clientKeyExchange.getEncryptedPreMaster());
    	}
        // The master secret is derived right away, so the pending cipher is ready before the
        // client's Change Cipher Spec arrives.
        computeKeys(true);
    }

	protected byte[] generateRandomBytes(int len) {
		byte[] bytes = new byte[len];
		random.nextBytes(bytes);
		return bytes;
	}

	/**
	 * Sends the Client Hello message to start the handshake. Offers ECDHE and
	 * RSA key exchange mechanisms.
	 * 
	 * @param clientProtoVersionToSuggest
	 *            the protocol version offered to the server
	 * @param sessionIdToResume
	 *            id of a session to resume, or null
	 * @param sessionToResume
	 *            cipher of the session to resume, or null
	 * @param sessionPeersToResume
	 *            peer certificates of the session to resume, or null
	 * @param hostName
	 *            name of the server host
	 * @param inetAddress
	 *            address of the server
	 * @throws TlsException
	 * @throws IOException
	 */
	public void sendClientHello(int clientProtoVersionToSuggest, byte[] sessionIdToResume, TlsCipher sessionToResume, 
			X509Certificate2[] sessionPeersToResume, String hostName, InetAddress inetAddress) throws TlsException, IOException {
	    // A client hello is allowed only from the initial state 0.
	    if (state != 0) {
	        throw new TlsException("Cannot send client hello in this state ("+state+")");
	    }
	    // All three resumption inputs must be present. The master secret is preloaded so
	    // computeKeys(false) can run as soon as the server echoes the id.
	    if (sessionIdToResume != null && sessionToResume != null && sessionPeersToResume != null) {
	    	this.resumeSessionId = sessionIdToResume;
	    	this.resumePeerCertificates = sessionPeersToResume;
	    	this.masterSecret = sessionToResume.getMasterSecret();
	    	Logger.logDebug("Trying to resume session " + HexUtil.toHex(sessionIdToResume));
	    }
	    int[] clientSuites;
	    // Versions above 2 also offer the SHA-256 and GCM suites; older versions get only SHA-1
	    // and 3DES suites. Both lists end with 255.
	    if (clientProtoVersionToSuggest > 2) {
	        clientSuites = new int[] {
	                49199, // ECDHE_RSA_AES_128_GCM_SHA256
	                49191, // ECDHE_RSA_AES_128_CBC_SHA256
	                49172, // ECDHE_RSA_AES_256_CBC_SHA
	                49171, // ECDHE_RSA_AES_128_CBC_SHA
	                61,    // RSA_AES_256_CBC_SHA256
	                60,    // RSA_AES_128_CBC_SHA256
	                53,    // RSA_AES_256_CBC_SHA
	                47,    // RSA_AES_128_CBC_SHA
	                10,    // RSA_3DES_EDE_CBC_SHA
	                255    // renegotiation info SCSV
                };
	    } else {
	        clientSuites = new int[] {
	                49172,
	                49171,
	                53,
	                47,
	                10,
	                255
                };
	    }
	    byte[] rnd = new byte[28];
	    try {
	        random.nextBytes(rnd);
	    } catch (Exception ex) {
	    	throw new TlsException("Could not get random numbers for client hello: " + ex);
	    }
	    // No renegotiation extension is sent; suite 255 in the list stands in for it.
	    clientHello = new ClientHello(clientProtoVersionToSuggest, rnd, sessionIdToResume, clientSuites, hostName, inetAddress, (byte[]) null);
	    
        ByteArrayOutputStream t = new ByteArrayOutputStream();
	    clientHello.writeTo(t);
        byte[] b = t.toByteArray();
        allMessages.write(b);
        flightMessages.write(b);
        hashMessages.write(b);
	    context.writeRecord(b, 22);
	    // State 1 waits for the server hello.
	    state = 1;
	}

    /**
     * Sends the Certificate message (with own certificates only if they are
     * configured and in use), then Client Key Exchange, Certificate Verify
     * when certificates were sent, Change Cipher Spec and Finished.
     * 
     * @throws TlsException
     * @throws IOException
     */
    protected void sendCertificates() throws TlsException, IOException {
        X509Certificate2[] certificates = null;
        // A chain is sent only when keyExchange is set and isServer is true. Otherwise the
        // Certificate message is built from null.
        if (null != keyExchange && isServer) {
            certificates = keyExchange.getCertificateChain();
        }
        CertificateMessage m = new CertificateMessage(certificates);
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        m.writeTo(t);
        byte[] b = t.toByteArray();
        allMessages.write(b);
        flightMessages.write(b);
        hashMessages.write(b);
        context.writeRecord(b, 22);
        // Certificate Verify must come after Client Key Exchange, because hashMessages has to
        // include that message. It is sent only when a chain went out.
        sendClientKeyExchange();
        computeKeys(true);
        if (null != certificates) {
	        sendCertificateVerify();
        }
        context.sendChangeCipherSpec();
        sendFinished();
    }

    /**
     * 
     * Client Key Exchange: send random premaster-secret or ECDHE parameter.
     * 
     * @throws TlsException
     * @throws IOException
     */
    protected void sendClientKeyExchange() throws TlsException, IOException {
    	boolean ecdhe = TlsCipher.isEcdhe(cipherSuite);
        ClientKeyExchange cke;
        if (ecdhe) {
        	// An ECDHE suite needs the parameters stored by verifyServerKeyExchange; without them
        	// the handshake aborts with an alert.
        	if (null == serverKeyExchange) {
            	context.writeRecord(TlsAlert.encodeAlert(40, 2), 21);
            	throw new TlsException("Server chose an ECDH cipher suite but did not send a server key exchange message.");
        	}
        	EllipticKeyPair clientPublic;
        	try {
        		// A fresh client key pair is made on the server's curve. The ECDH shared secret
        		// becomes the premaster secret, and only the public point is sent.
        		clientPublic = serverKeyExchange.getCurve().generateKeyPair();
        		premasterSecret = serverKeyExchange.getCurve().deriveSharedSecret(clientPublic.getPrivateValue(), serverKeyExchange);
        	} catch (Exception ex) {
            	context.writeRecord(TlsAlert.encodeAlert(40, 2), 21);
            	throw new TlsException("ECDH key agreement on client side failed: " + ex.getMessage());
        	}
            cke = new ClientKeyExchange(clientPublic.getPublicPoint());
        } else {
            byte[] random46 = new byte[46];
            try {
            	random.nextBytes(random46);
            } catch (Exception ex) {
            	throw new TlsException("Could not get random numbers for client random: " + ex);
            }
            // The 46 random bytes are combined with our maximum version and encrypted to entry 0
            // of the server chain. The resulting premaster secret is read from the message object
            // below.
            cke = new ClientKeyExchange(random46, peerCertificates[0], context.getMaxVersion());
        }
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        cke.writeTo(t);
        byte[] b = t.toByteArray();
        if (!ecdhe) {
            premasterSecret = cke.getPreMasterSecret();
        }
        allMessages.write(b);
        flightMessages.write(b);
        hashMessages.write(b);
        context.writeRecord(b, 22);
    }

    /**
     * Certificate Verify.
     * 
     * @throws TlsException
     * @throws IOException
     */
    protected void sendCertificateVerify() throws TlsException, IOException {
    	boolean tls12 = 2 < context.getVersion();
    	// The hash covers the transcript up to and including Client Key Exchange; this message
    	// itself is never added to hashMessages.
    	byte[] tlsHandshakeMessages = hashMessages.toByteArray();
    	int keySize = keyExchange.getCertificateChain()[0].getModulusLength();
    	byte[] bytes2sign;
    	// When requiresClientCertificate is true, a plain SHA-1 digest is signed. Otherwise TLS
    	// 1.2 signs a PKCS#1-wrapped SHA-256 hash, and older versions sign the 36-byte MD5 then
    	// SHA-1 concatenation.
    	if (keyExchange.requiresClientCertificate()) {
    		// ECDSA signs the plain SHA-1 hash.
        	Digest sha1 = new Sha1Digest();
        	sha1.update(tlsHandshakeMessages);
        	bytes2sign = sha1.digest();
        } else {
        	if (tls12) {
        		Digest sha256 = new Sha256Digest();
        		sha256.update(tlsHandshakeMessages);
        		byte[] hash256 = sha256.digest();
        		bytes2sign = PkcsPadding.hashToPkcs1Sha256(hash256); 
        	} else {
    	    	Digest md5 = new MD5Digest();
    	    	md5.update(tlsHandshakeMessages);
    	    	byte[] md5Hash = md5.digest();
    	    	Digest sha1 = new Sha1Digest();
    	    	sha1.update(tlsHandshakeMessages);
            	byte[] sha1Hash = sha1.digest();
            	bytes2sign = new byte[md5Hash.length + sha1Hash.length];
            	System.arraycopy(md5Hash, 0, bytes2sign, 0, md5Hash.length);
            	System.arraycopy(sha1Hash, 0, bytes2sign, md5Hash.length, sha1Hash.length);
        	}
        }
    	byte[] sigBytes = keyExchange.processServerData(bytes2sign, false);
    	// Same trimming as in sendServerKeyExchange, but it is skipped on the
    	// requiresClientCertificate path.
    	if (!keyExchange.requiresClientCertificate() && sigBytes.length > keySize) {
    		byte[] sig = new byte[keySize];
    		System.arraycopy(sigBytes, 1, sig, 0, keySize);
    		sigBytes = sig;
		} 
    	// hash: 2 = SHA-1, 4 = SHA-256; signature: 3 = ECDSA, 1 = RSA
    	int hashAlg = keyExchange.requiresClientCertificate() ? 2 : 4;
        int sigAlg = keyExchange.requiresClientCertificate() ? 3 : 1;
        ServerKeyExchange cvm = new ServerKeyExchange(sigBytes, tls12, hashAlg, sigAlg);
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        cvm.writeTo(t);
        byte[] b = t.toByteArray();
        allMessages.write(b);
        flightMessages.write(b);
        context.writeRecord(b, 22);
        // From here on, received messages no longer enter hashMessages.
        keyExchangeSent = true;
	}

    /**
     * Sends our Finished message with the verify data computed over all handshake messages.
     */
    protected void sendFinished() throws TlsException, IOException {
        byte[] verifyData = null;
        // The verify data covers allMessages, which excludes our own earlier Finished. For
        // versions up to 2 the hash is MD5 (16 bytes) followed by SHA-1 (20 bytes), 36 bytes in
        // all.
        byte[] tlsHandshakeMessages = allMessages.toByteArray();
        byte[] hash;
        boolean tls12 = 2 < context.getVersion();
        if (tls12) {
        	Digest hf = context.getPendingCipher().getHashAlgorithm();
			hf.update(tlsHandshakeMessages);
			hash = hf.digest();
        } else {
        	//                     MD5
	    	Digest md5 = new MD5Digest();
	    	md5.update(tlsHandshakeMessages);
	    	byte[] md5Hash = md5.digest();
	    	//                     SHA-1
	    	Digest sha1 = new Sha1Digest();
	    	sha1.update(tlsHandshakeMessages);
        	byte[] sha1Hash = sha1.digest();
        	hash = new byte[md5Hash.length + sha1Hash.length];
        	System.arraycopy(md5Hash, 0, hash, 0, md5Hash.length);
        	System.arraycopy(sha1Hash, 0, hash, md5Hash.length, sha1Hash.length);
		}
		String tlsHandshakeServerstring = null;
        // The label depends only on whether sessionCache is set. computePeerVerifyData uses the
        // opposite label, so the two sides' Finished values differ.
        if (null != sessionCache) {
        	tlsHandshakeServerstring = "server finished";
        } else {
        	tlsHandshakeServerstring = "client finished";
        }
        // This needs masterSecret and, for TLS 1.2, the pending cipher, so computeKeys must run
        // first. The output is 12 bytes.
        verifyData = tlsPrf(tls12 ? context.getPendingCipher().getHashAlgorithm() : null,
        		masterSecret, tlsHandshakeServerstring, hash, 12);
        Finished fm = new Finished(verifyData);
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        fm.writeTo(t);
        byte[] b = t.toByteArray();
        // Our Finished goes into flightMessages but not allMessages, so the peer's Finished is
        // later checked over a transcript that includes ours.
        flightMessages.write(b);
        context.writeRecord(b, 22);
    }

    /**
     * Computes the master secret from the premaster secret and random stuff from client and server
     * if requested. Then calculates needed key bytes for MACs and Ciphers from master secret and
     * random stuff. Finally loads all keys into the Cipher object for the current cipher suite.
     * 
     * @param andMaster
     *            whether the master secret is computed first
     * 
     * @throws TlsException
     */
    protected void computeKeys(boolean andMaster) throws TlsException {
        boolean tls11 = 1 < context.getVersion();
        boolean tls12 = 2 < context.getVersion();
        // The master secret seed is client random followed by server random, 64 bytes. The key
        // expansion seed below is the same two values in the opposite order.
        byte[] random = new byte[64];
        System.arraycopy(clientHello.getRandom(), 0, random, 0, 32);
        System.arraycopy(serverRandom, 0, random, 32, 32);
        
        TlsCipher cipher = null;
		// Any suite outside this switch throws. 49200 has a case here even though
		// handleClientHello never selects it.
		switch (cipherSuite) {
			case 10: {
				cipher = new Rsa3desEdeCbcShaSuite();
	        	break;
        	}
			case 47: {
				cipher = new RsaAes128CbcShaSuite();
	        	break;
        	}
			case 53: {
				cipher = new RsaAes256CbcShaSuite();
	        	break;
        	}
			case 60: {
				cipher = new RsaAes128CbcSha256Suite();
	        	break;
        	}
			case 61: {
				cipher = new RsaAes256CbcSha256Suite();
	        	break;
        	}
			case 49171: {
				cipher = new EcdheRsaAes128CbcShaSuite();
	        	break;
        	}
			case 49172: {
				cipher = new EcdheRsaAes256CbcShaSuite();
	        	break;
        	}
			case 49191: {
				cipher = new EcdheRsaAes128CbcSha256Suite();
        		break;
        	}
			case 49199: {
				cipher = new EcdheRsaAes128GcmSha256Suite();
        		break;
        	}
			case 49200: {
				cipher = new EcdheRsaAes256GcmSha384Suite();
        		break;
        	}
			default: {
        		throw new TlsException("Unknown server chosen cipher suite " + cipherSuite);
        	}
        }
        Logger.logTrace("TLS cipher = "+ cipher.toString());
        
        // With andMaster false, as on resumption, the existing masterSecret is reused unchanged.
        if (andMaster) {
        	masterSecret = tlsPrf(tls12 ? cipher.getHashAlgorithm() : null, premasterSecret, "master secret", random, 48);
        }
        
        
        int mask = cipher.getBlockSize();
        int macSize = cipher.getKeyLength();
        int keySize = cipher.getKeySize();
        byte[] keyGenSeed = new byte[64];
        System.arraycopy(serverRandom, 0, keyGenSeed, 0, 32);
        System.arraycopy(clientHello.getRandom(), 0, keyGenSeed, 32, 32);

        // IVs come from the key block before TLS 1.1 and for ciphers with a fixed IV part
        boolean ivsFromKeyBlock = !tls11 || (tls12 && cipher.getFixedIvLength() > 0);
        int ivSize = ivsFromKeyBlock ? (tls12 ? cipher.getFixedIvLength() : mask) : 0;
        byte[] clientIv = ivsFromKeyBlock ? new byte[ivSize] : null;
        byte[] serverIv = ivsFromKeyBlock ? new byte[ivSize] : null;
        // Example: at version 1, with getKeyLength 20, getKeySize 16 and getBlockSize 16, total is
        // 2*(16+16+20)=104. An AEAD suite at TLS 1.2 with key size 16 and fixed IV 4 needs
        // 2*(4+16)=40.
        int total = 2 * (ivSize
        	+ keySize
        	+ (cipher.isAead() ? 0 : macSize));
        byte[] keyBytes = tlsPrf(tls12 ? cipher.getHashAlgorithm() : null, masterSecret, "key expansion", keyGenSeed, total);
        
        byte[] clientMac = cipher.isAead() ? null : new byte[macSize];
        byte[] serverMac = cipher.isAead() ? null : new byte[macSize];
        byte[] clientKey = new byte[keySize];
        byte[] serverKey = new byte[keySize];
        
        int runner = 0;
        // The key block is laid out as client MAC, server MAC, client key, server key, client IV,
        // server IV, and the MAC slices are absent for AEAD suites.
        if (!cipher.isAead()) {
        	System.arraycopy(keyBytes, runner, clientMac, 0, macSize);
        	runner += macSize;
        	System.arraycopy(keyBytes, runner, serverMac, 0, macSize);
        	runner += macSize;
        }
        System.arraycopy(keyBytes, runner, clientKey, 0, keySize);
        runner += keySize;
        System.arraycopy(keyBytes, runner, serverKey, 0, keySize);
        
        if (ivsFromKeyBlock) {
        	runner += keySize;
        	System.arraycopy(keyBytes, runner, clientIv, 0, ivSize);
        	runner += ivSize;
        	System.arraycopy(keyBytes, runner, serverIv, 0, ivSize);
        }
      
        // The last argument tells the cipher which side this is, judged by whether sessionCache is
        // set. The cipher is only made pending here; the record layer switches to it on Change
        // Cipher Spec.
        cipher.init(clientMac, serverMac, clientKey, serverKey, clientIv, serverIv, masterSecret, null != sessionCache);
        
        context.setPendingCipher(cipher);
    }

    /**
     * Hashes the handshake messages for checking a received Certificate Verify message.
     *
     * @param ecdsa
     *            true for an ECDSA client certificate, which uses SHA-1 only before TLS 1.2
     * @param digestAlgo
     *            the hash algorithm id chosen by the client for TLS 1.2
     * @throws IOException 
     * @throws TlsException 
     */
    protected byte[] hashHandshakeMessages(boolean ecdsa, int digestAlgo) throws TlsException, IOException {
        // The hash covers hashMessages, which stops before the received Certificate Verify.
        byte[] tlsHandshakeMessages = hashMessages.toByteArray();
        byte[] hash;
        boolean tls12 = 2 < context.getVersion();
        if (tls12) {
        	Digest hf;
        	// In TLS 1.2 the client's hash id picks the digest: 2 SHA-1, 3 SHA-224, 4 SHA-256, 5
        	// SHA-384, 6 SHA-512. Any other id is answered with an alert.
        	switch (digestAlgo) {
        		case 2:
					hf = new Sha1Digest();
					break;
        		case 3:
					hf = new Sha224Digest();
					break;
        		case 4:
					hf = new Sha256Digest();
					break;
        		case 5:
					hf = new Sha384Digest();
					break;
        		case 6:
					hf = new Sha512Digest();
					break;
				default:
            		context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
					throw new TlsException("Client cert verify: Client chose a hash alg not advertised in the CertificateRequest message " + digestAlgo);
			}
        	hf.update(tlsHandshakeMessages);
			hash = hf.digest();
        } else {
        	Digest md5 = new MD5Digest();
	    	md5.update(tlsHandshakeMessages);
	    	byte[] md5Hash = md5.digest();
	    	Digest sha1 = new Sha1Digest();
	    	sha1.update(tlsHandshakeMessages);
        	byte[] sha1Hash = sha1.digest();
        	// Before TLS 1.2, an ECDSA certificate is checked against SHA-1 alone and RSA against
        	// the 36-byte MD5 then SHA-1 concatenation.
        	if (ecdsa) {
        		hash = sha1Hash;
    		} else {
        		hash = new byte[md5Hash.length + sha1Hash.length];
            	System.arraycopy(md5Hash, 0, hash, 0, md5Hash.length);
            	System.arraycopy(sha1Hash, 0, hash, md5Hash.length, sha1Hash.length);
			}
		}
        // Setting this flag stops any later received messages from entering hashMessages.
        keyExchangeSent = true;
		
		return hash;
	}

	/**
	 * Computes the verify data expected in the peer's Finished message.
	 */
	private final void computePeerVerifyData() {
        // flightMessages holds every message except received Finished messages, but includes our
        // own sent Finished. Example: a server that has already sent its Finished on resumption
        // includes it here.
        byte[] tlsHandshakeMessages = flightMessages.toByteArray();
        byte[] hash;
        boolean tls12 = 2 < context.getVersion();
        if (tls12) {
        	Digest hf = context.getPendingCipher().getHashAlgorithm();
			hf.update(tlsHandshakeMessages);
			hash = hf.digest();
        } else {
	    	Digest md5 = new MD5Digest();
	    	md5.update(tlsHandshakeMessages);
	    	byte[] md5Hash = md5.digest();
	    	Digest sha1 = new Sha1Digest();
	    	sha1.update(tlsHandshakeMessages);
	    	byte[] sha1Hash = sha1.digest();
	    	hash = new byte[md5Hash.length + sha1Hash.length];
        	System.arraycopy(md5Hash, 0, hash, 0, md5Hash.length);
        	System.arraycopy(sha1Hash, 0, hash, md5Hash.length, sha1Hash.length);
		}
        String keygenString;
        if (null != sessionCache) {
        	keygenString = "client finished";
        } else {
        	keygenString = "server finished";
        }
		// The labels are the opposite of sendFinished. Example: with sessionCache null, we send
		// "client finished" and expect "server finished" from the peer.
		verifyData = tlsPrf(tls12 ? context.getPendingCipher().getHashAlgorithm() : null, masterSecret, keygenString, hash, 12);
	}


    /**
     * Verifies the signature of the Certificate Verify message as sent by the client
     * to prove that the client indeed knows the private key of the client certificate.
     * 
     * @param certificateVerifyMessage
     * @throws TlsException
     * @throws IOException
     */
    protected void verifyCertificateVerify(ServerKeyExchange certificateVerifyMessage) throws TlsException, IOException {
    	
    	boolean tls12 = 2 < context.getVersion();
    	// An empty client chain cannot prove key possession and is rejected with an alert.
    	if (clientCertificates.length == 0) {
        	context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
        	throw new TlsException("client cert verify: no cert");
    	}
        X509Certificate2 clientCert = clientCertificates[0];
        EcParameters clientEcc = clientCert.getEcPublicKey();
        // The check branches on whether the first certificate carries an EC public key.
        // getCurveType supplies the hash id used to rebuild the expected hash.
        boolean isEcc = clientEcc != null;
        byte[] hash = hashHandshakeMessages(isEcc, certificateVerifyMessage.getCurveType());
		byte[] signatureBytes = certificateVerifyMessage.getKeyData();
        if (isEcc) {
        	boolean success = false;
        	try {
				// The ECDSA signature is DER-decoded into its components before verification; a
				// parse error is reported with an alert.
				Asn1Collection asn1Sig = (Asn1Collection) DerDecoder.parseBytes(signatureBytes);
				ECDSASigner ecdsa = new ECDSASigner(clientCert.getEcPublicKey().getCurve());
        		success = ecdsa.verify(asn1Sig, hash, clientEcc);
        	} catch (ParseException e) {
            	context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
				throw new TlsException("Client ECDSA cert verify could not be checked: " + e.getMessage());
			}
            if (success) {
                Logger.logTrace("Peer's ECDSA cert verify msg is ok.");
                
            } else {
            	context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
            	throw new TlsException("Client ECDSA cert verify: wrong hash." +
            			" hashAlg=" + certificateVerifyMessage.getCurveType() +
            			", sigAlg=" + certificateVerifyMessage.getCurveId());
            }
        } else {
	        BigInteger publicExponent = new BigInteger(1, clientCert.getPublicExponent());
	        BigInteger modulus = new BigInteger(1, clientCert.getModulus());
	    	BigInteger signature = new BigInteger(1, signatureBytes);
	    	// A raw RSA public operation recovers the padded block. BigInteger.toByteArray drops
	    	// leading zero bytes, and PKCS unpadding then extracts the hash, which must equal the
	    	// local transcript hash.
	    	signature = signature.modPow(publicExponent, modulus);
	        byte[] digest = signature.toByteArray();
	        byte[] unpaddedHash = null;
	        try {
				unpaddedHash = PkcsPadding.unpadSignedHash(digest, tls12, (ASN1ObjectIdentifier) null);
	        } catch (ParseException ex) {
            	context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
	            throw new TlsException("Client RSA cert verify = " + HexUtil.toHex(digest));
	        }
	        if (ByteArray.equalBytes(hash, unpaddedHash)) {
	            Logger.logTrace("Peer's RSA cert verify msg is ok.");
	        } else {
	        	context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
	            throw new TlsException("Client RSA cert verify: wrong hash " + HexUtil.toHex(unpaddedHash) + ", expected was " + HexUtil.toHex(hash) +
	            		". hashAlg=" + certificateVerifyMessage.getCurveType() +
	        			", sigAlg=" + certificateVerifyMessage.getCurveId());
	        }
        }
    }
    
    protected void checkFinished(Finished finishedMessage) throws TlsException {
        // The expected value is recomputed on every call. A mismatch throws without sending an
        // alert.
        computePeerVerifyData();
        if (ByteArray.equalBytes(verifyData, finishedMessage.getVerifyData())) {
            return;
        } else {
            throw new TlsException("Peer's finished msg contains wrong verify data.");
        }

    }
    
    /**
     * Verify the signature of the server's ephemeral elliptic key.
     * 
     * @param skekm the remote peer's message
     * @throws TlsException
     * @throws IOException
     */
	private final void verifyServerKeyExchange(EcdhServerKeyExchange skekm)
			throws TlsException, IOException {
		byte[] receivedBytes = skekm.getSignature();
    	// The signature can only be checked with the server certificate received in state 2.
    	// Without it a NullPointerException is thrown.
    	if (null != peerCertificates && peerCertificates.length >= 1 && null != peerCertificates[0]) {
    		boolean useHash256 = 2 < context.getVersion();
    		int keyExAlgId = skekm.getSigId();
    		// 1 = RSA
    		if (useHash256 && keyExAlgId != 1) {
            	context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
    			throw new TlsException("Server key exchange contains the signature algorithm ID " + keyExAlgId
    					 + ". Only RSA is supported.");
    		}
            BigInteger publicE = new BigInteger(1, peerCertificates[0].getPublicExponent());
            BigInteger publicN = new BigInteger(1, peerCertificates[0].getModulus());
        	BigInteger signature = new BigInteger(1, receivedBytes);
        	signature = signature.modPow(publicE, publicN);
            byte[] hash = signature.toByteArray();
            byte[] unpaddedHash = null;
            try {
				// The recovered block is unpadded with the flag set to false, and the result is
				// compared to the hash of both hello randoms and the parameters.
				unpaddedHash = PkcsPadding.unpadSignedHash(hash, false, (ASN1ObjectIdentifier) null);
            } catch (ParseException e) {
            	context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
				throw new TlsException("Server key exchange message count not be verified: " + e.getMessage() + ". Message=" + HexUtil.toHex(hash));
			}
            byte[] shouldHash;
			try {
				shouldHash = skekm.computeHash(clientHello.getRandom(), serverRandom);
			} catch (TlsException e1) {
				context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
				throw e1;
			}
            if (ByteArray.equalBytes(shouldHash, unpaddedHash)) {
                Logger.logTrace("Peer's RSA server key exchange message verified.");
                // Storing the parameters only after a match is what makes sendClientKeyExchange
                // refuse unverified ECDHE data.
                serverKeyExchange = skekm.getParams();
                
            } else {
            	context.writeRecord(TlsAlert.encodeAlert(51, 2), 21);
                throw new TlsException("Client RSA server key exchange verify: wrong hash " + HexUtil.toHex(unpaddedHash)
                		+ ", expected was " + HexUtil.toHex(shouldHash)
                		+ ". hashAlg=" + skekm.getHashId()
						+ ", sigAlg=" + keyExAlgId);
            }
    	} else {
            throw new NullPointerException("No server cert available to verify the ServerKeyExchange message.");
        }
	}
    /**
     * Should be called whenever a Change Cipher Spec message is received to update state.
     * 
     * @throws TlsException
     *             if called in wrong state.
     */
    public void changeCipherSpecReceived() throws TlsException {
        // A full client moves 6 to 7, and a resumed client moves 2 to 7 right after the server
        // hello. A server moves 13 or 14 to 15 on a full handshake, or 10 to 15 on resumption. Any
        // other combination throws.
        if ((!resumed && state == 6) || (resumed && (state == 2))) {
			state = 7; 

        } else if ( (!resumed && state == 14) || (!resumed && state == 13) || (resumed && (state == 10))) {
			state = 15;
        }  else {
            throw new TlsException("rcvd CHG CIPH in wrong state ("+state+"), resume = " + resumed);
        }
    }
    
    /**
     * @return true when the handshake state is finished
     */
    public boolean isFinished() {
        // 8 ends the client flow and 16 ends the server flow.
        return (state == 8) || (state == 16);
    }
    
    /**
     * Gets the session identification.
     * 
     * @return session id
     */
    public byte[] getSessionId() {
        return sessionId;
    }

    public boolean isKeyExchangeSent() {
        return keyExchangeSent;
    }
    
    /**
     * Implements P_hash. A(0) is the seed, each A(i) is the HMAC of A(i-1), and each output block
     * is the HMAC of A(i) followed by the seed. Example: length 48 with SHA-1 (20 bytes) runs
     * three rounds and copies 20, 20 and 8 bytes.
     */
    public byte[] pHash(byte[] secret, byte[] seed, int length, Hmac hmac) {      
    	byte[] out = new byte[length];
        int hashSize = hmac.getMacLength();
        byte[] toHash = new byte[seed.length + hashSize];
        // The seed sits permanently at the end of toHash; each round only overwrites the first
        // hashSize bytes with the new A value.
        System.arraycopy(seed, 0, toHash, toHash.length - seed.length, seed.length);
        byte[] aValue = seed;
        for (int offset = 0; offset < length;  offset += hashSize) {
            aValue = hmac.computeMac(aValue, secret);
            System.arraycopy(aValue, 0, toHash, 0, hashSize);
            byte[] hash = hmac.computeMac(toHash, secret);
            System.arraycopy(hash, 0, out, offset, Math.min(hashSize, length - offset));
        }
        return out;
    }

    private final byte[] pHashSha1(byte[] secret, byte[] seed, int length) {      
        return pHash(secret, seed, length, sha1Hmac);
    }
    
    private final byte[] pHashMd5(byte[] secret, byte[] seed, int length) {      
        return pHash(secret, seed, length, md5Hmac);
    }
    
	private final byte[] pHashWith(Digest hashFunction, byte[] secret, byte[] seed, int length) {      
        return pHash(secret, seed, length, new Hmac(hashFunction));
    }
    
    private final byte[] tlsPrf(Digest hashFunction, byte[] secret, String label, byte[] seed, int length) {
        // Before TLS 1.2 the secret is split into halves that overlap by one byte when its length
        // is odd. Example: 47 bytes give segments of 24, bytes 0 to 23 and 23 to 46.
        int secretSegmentSize = (secret.length + 1) / 2;
    	byte[] secret1 = new byte[secretSegmentSize];
        byte[] secret2 = new byte[secretSegmentSize];
    	System.arraycopy(secret, 0, secret1, 0, secretSegmentSize);
    	System.arraycopy(secret, secret.length - secretSegmentSize, secret2, 0, secretSegmentSize);
        byte[] labelBytes;
		try {
			labelBytes = label.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			//Can't happen since UTF-8 must be available in any JVM.
			throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
		}
		// The PRF input is the label's bytes followed by the seed.
		byte[] toHash = new byte[labelBytes.length + seed.length];
		System.arraycopy(labelBytes, 0, toHash, 0, labelBytes.length);
		System.arraycopy(seed, 0, toHash, labelBytes.length, seed.length);
        //only existing in pre-TLS-1.2
        if (null == hashFunction) {
        	byte[] hash1 = pHashMd5(secret1, toHash, length);
        	byte[] hash2 = pHashSha1(secret2, toHash, length);
        	// The MD5 stream from the first half is XORed into the SHA-1 stream from the second
        	// half, and the result is returned.
        	for (int i=0; i<length; i++) {
        		hash2[i] ^= hash1[i];
        	}
            return hash2;
    	} else {
            // For TLS 1.2 a single P_hash over the whole secret is used, with the suite's hash.
            return pHashWith(hashFunction, secret, toHash, length);
		}
    }
}
