/*
 * Opens TLS connections to one of several configured SecPKI servers and exchanges a request for a
 * response over them. sendRequest calls connect, which picks servers either in a rotating
 * round-robin order kept in nextIndex or from first to last, and skips servers whose last failure
 * falls within retryIntervalSeconds. Each chosen server goes through connectTo, which accepts the
 * server certificate by exact match against the configured certificate set or, when that set is
 * null or empty, by chain validation plus a matchesHostName check. transmit then sends either a
 * SOAP message over HTTP or a gzip-serialized object and reads the reply. When cloneSignRequests
 * is set, a failed ReqSign is re-sent to servers by index.
 */
package welroren.secsignersigg;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

import welroren.http.TCPHostPort;
import welroren.secpki.api.SecPKIRequest;
import welroren.secpki.api.SecPKIResponse;
import welroren.secpki.api.SecPkiApiOptions;
import welroren.secpki.bo.DocumentSig;
import welroren.secpki.bo.ReqSign;

/**
 * Base class for Connectors for the SecSigner package which allows automatic failover
 */
abstract class FailoverConnector {

    /**
     * The array of SecPKI servers
     */
    private TCPHostPort[] hosts;
    /**
     * Flag to indicate round robin
     */
    private boolean roundRobin;
    /**
     * Index of the next host to give work to
     */
    private int nextIndex;
    /**
     * Seconds to wait before a failed server is tried again (0 = no waiting)
     */
    private int retryIntervalSeconds;
    /**
     * Time of the last failed attempt per server
     */
    private long [] lastAttemptTimes;
    /**
     * Number of servers a failed request may be reassigned to
     */
    private int maxReassignments;
    /**
     * Flag to indicate if a failed request should be reassigned
     *
     * @see #maxReassignments
     */
    private boolean cloneSignRequests;
    /**
     * Set to hold the trusted server certificates
     */
    private HashSet<BytesKey> trustedCertificates;
    /**
     * Validator for the server certificate chain
     */
    private CertChainValidator chainValidator;
    /**
     * The default org short name, used for requests which do not contain one.
     */
    private String defaultOrgShortName;
    /**
     * Holds the server certificate
     */
    private X509Certificate2 serverCertificate;
    /**
     * Overriding server name for TLS
     */
    private String hostNameOverride;
    
    /**
     * The TLS socket connect timeout
     */
    private int connectTimeout;
    
    /**
     * The session provider for TLS
     */
    private TlsSessionProvider tlsContext;
    
    /**
     * If set to true, this connect instance will send SOAP-formated requests
     */
    private boolean soapMode;

    /**
     * The tls options
     */
    private SecPkiApiOptions options;
    
    /**
     * The profile from which the CA certificates are loaded
     */
    private JarArchive profile;
    
    /**
     * Tries to connect to the SecPKI servers according to round-robin
     * or failover policy.
     *
     * @param strictCheck strict check flag passed on to the TLS socket.
     * @param address to send from (may be null)
     * @return a connected socket.
     * @throws SecPkiException if no server could be connected.
     */
    protected Socket connect(boolean strictCheck, InetAddress address )
      throws SecPkiException {
        int trials = hosts.length ;
        // untried is only needed in round-robin mode, where it marks the servers still open in
        // this call so that each one is tried at most once.
        boolean untried[] = null ;

        if( roundRobin ) {
            untried = new boolean[trials] ;
            Arrays.fill( untried, true ) ;
        }
        
        // In failover mode index is the loop cursor and starts at server 0 on every call; in
        // round-robin mode it is recomputed from nextIndex on each pass.
        int index = 0 ;
        // startIndex records where the round-robin search began, so the scan can tell when it has
        // wrapped all the way round.
        int startIndex = nextIndex ;
        Exception error = null;
        for( boolean loop = ( trials > 0 ) ; loop ; ) {
            if( roundRobin ) {
                index = nextIndex ;
                // Find a corresponding server
                while( ( index >= 0 ) && ! untried[index] ) {
                    index++ ;
                    index %= trials ;
                    if( index == startIndex ) {
                        index = -1 ;
                    }
                }
                if( index >= 0 ) {
                    // nextIndex moves past the chosen server before the attempt, so the next call
                    // starts at the following server whether this attempt succeeds or fails.
                    nextIndex = ( index + 1 ) % trials ;
                }
            }
            // The loop ends when round-robin finds no server (-1) or when failover steps past the
            // last server.
            loop = ( index >= 0 ) && ( index < trials ) ;
            if( loop ) {
                Logger.logInfo( "SecPKIApi" + ": Request is sent to server " + index + ": "
                        + ( ( hosts[index] != null ) ? hosts[index].toString() : "null" ) ) ;
                
                try {
                    // A server is tried when no interval is set or when more than
                    // retryIntervalSeconds have passed since its recorded failure; otherwise it is
                    // skipped and is not retried in this call.
                    if( ( retryIntervalSeconds == 0 )
                    || ( retryIntervalSeconds * 1000 < System.currentTimeMillis() - lastAttemptTimes[index] ) ) {
                        // The first successful connectTo returns at once; a certificate rejection
                        // inside connectTo counts here as a failure, just like a network error.
                        return connectTo( strictCheck, index, address ) ;
                    }
                    Logger.logWarning( "Not trying to reconnect to server " + index +
                            ", since " + retryIntervalSeconds +
                            " s have not yet passed since last attempt." );
                } catch( Exception e ) {
                    error = e;
                    if( retryIntervalSeconds > 0 ) {
                        // Failure times are recorded only when an interval is configured, because
                        // they are read only under that condition.
                        lastAttemptTimes[index] = System.currentTimeMillis();
                    }
                    Logger.logError( "Request could not be sent to server " + index + ": " + e.getMessage() ) ;
                }
                // A server is crossed off in round-robin mode, while failover mode moves the
                // cursor to the next server.
                if( roundRobin ) {
                    untried[index] = false ;
                }
                if( ! roundRobin ) {
                    index = index + 1 ;
                }
            }
        }
        // This point is reached only when every server failed or was skipped; the last exception's
        // message is appended, so if all servers were skipped for the interval, no cause text is
        // added.
        String errMsg = BilingualStrings.getMessage(95000000);
        if (null != error) {
          errMsg += " " + error.getMessage();
        }
        throw new SecPkiException(errMsg);
    }

    /**
     * Builds the validator on first use from the CA certificates loaded from profile and caches it
     * for later connections.
     */
    private final CertChainValidator getChainValidator() {
    	if (null == chainValidator) {
			CertStackLoader stu = new CertStackLoader(profile);
			CaCertsAndInfo caCertsAndInfo = stu.loadDefault();
			chainValidator = new CertChainValidator(caCertsAndInfo);
    	}
    	return chainValidator;
    }
    
    /**
     * Connects to the server with the specified index and checks its certificate.
     *
     * @param strictCheck strict check flag passed on to the TLS socket.
     * @param index the specified index.
     * @param address to send from (may be null)
     * @return the connected socket.
     * @throws SecPkiException if the connection fails or the server certificate is not accepted.
     */
    private final Socket connectTo(boolean strictCheck, int index, InetAddress address )
      throws SecPkiException {
        TlsSocket socket = null ;
        String hostName = null ;
        X509Certificate2 additionalCerts[] = null;
        int trials = hosts.length ;

        // Guards the index, because sendRequest passes its reassignment counter here and that
        // counter can exceed the server count.
        if( ( index < 0 ) || ( index >= trials ) ) {
            String [] msgParams = new String[]{"" + index, "" + trials} ;
            throw new SecPkiException( BilingualStrings.formatMessageWithArgs( 95000001, msgParams ) ) ;
        }
        // Try to contact server
        try {
            String serverName = null;
            // When hostNameOverride is set, it replaces the configured name as the name given to
            // TlsSocket and later matched against the certificate; the TCP connection still goes
            // to the configured host and port.
            if (hostNameOverride == null) {
                serverName = hosts[index].getHostName();
            } else {
                serverName = hostNameOverride;
            }                
            socket = new TlsSocket(tlsContext.getSessionCache(), options.getTlsMinVersionMinor(), options.getTlsMaxVersionMinor(), 
            		hosts[index].getHostName(), hosts[index].getPort(), strictCheck, serverName, address, connectTimeout);
            
            socket.setKeepAlive(true);
            // serverCertificate holds the leaf certificate of the most recent connection as shared
            // instance state.
            serverCertificate = socket.getPeerCertificates()[0] ;

            hostName = serverName ;
            additionalCerts = null ;
        } catch( Exception e ) {
            Logger.logException( e ) ;
            // A failure while opening the TLS connection is reported with the server position, the
            // count, the host and the port, and the original message is appended.
            String msgParams [] = {"TLS", ""+index, ""+trials,
                          ""+hosts[index].getHostName(), ""+hosts[index].getPort()} ;
            final SecPkiException newEx = new SecPkiException( BilingualStrings.formatMessageWithArgs( 95000002, msgParams ) + e.getMessage() ) ;
            throw newEx ;
        }
        X509Certificate2 serverCert = null;
        byte[] servCertArr = null;
        try {
        	// The peer chain is read again: entry 0 is the server certificate whose encoding is
        	// compared below, and the remaining entries become additionalCerts for chain building.
        	X509Certificate2 certs[] = socket.getPeerCertificates();
        	serverCert = certs[0];
            servCertArr = serverCert.getEncoded();
            if (certs.length > 1) {
                additionalCerts = new X509Certificate2[certs.length - 1];
                System.arraycopy(certs, 1, additionalCerts, 0, certs.length - 1);
            }
        } catch( Exception e ) {
            throw new SecPkiException( BilingualStrings.getMessage( 95000005 ) + e ) ;
        }          
        
        // An exact byte match of the DER encoding against the configured set accepts the server
        // with no chain or host-name check.
        if ( ( trustedCertificates != null ) && trustedCertificates.contains( new BytesKey( servCertArr ) ) ) {
            Logger.logInfo( "SecPKI server's certificate of " +
            		serverCert.getSubjectName().getCommonName() + 
            		" is identical to a configured trusted certificate.");                
            return socket ;
        } 
        
        // A non-empty set that gave no match means rejection, because chain validation runs only
        // when no set is configured or the set is empty.
        boolean gotTrustedCert = ( trustedCertificates != null ) && ! trustedCertificates.isEmpty();
        
        // Without configured trusted certificates, the chain and the host name are checked
        if ( ! gotTrustedCert ) {
            CertChainValidator validator = getChainValidator();
            if (null != validator) {
                int verifyDetails;
                Vector verifyTrace = new Vector();
                Vector secretaryTrace = new Vector();
                final boolean online = false,
                    skipTrustCheck = false,
                    skipCrlCheck = false;
                // The server's extra certificates are given to the cached validator, and
                // verification then runs at the current time with all three flags false.
                validator.addCertificates(additionalCerts);
                verifyDetails = validator.verify( serverCert, new Date(), 
                        verifyTrace, secretaryTrace, online, skipTrustCheck, skipCrlCheck );
                // Only a result of 1 counts as success, and the server is then accepted only if
                // one of its subject alternative names matches hostName.
                if (1 == verifyDetails) {
                    for (String candidate : serverCert.getSubjectAlternativeNames()) {
                        if (matchesHostName(hostName, candidate)) {
                            Logger.logTrace("SecPKI Server certificate of " +
                                serverCert.getSubjectName().getCommonName() + 
                                " contains the subject name \"" + candidate + 
                                "\" which matches the connected host name \"" + hostName + "\".");
                            return socket ;
                        }
                    }
                    Logger.logWarning( "SecPKI Server certificate of " + 
                            serverCert.getSubjectName().getCommonName() + " does not contain " +
                            "a subject name matching the connected host name \"" + hostName + "\"." );
                } else {
                    Logger.logWarning( "SecPKI Server certificate of " + 
                            serverCert.getSubjectName().getCommonName() + " not accepted " +
                            "during certificate chain validation." );
                    for (int i = 0; i < verifyTrace.size(); ++i) {
                        Logger.logWarning((String)verifyTrace.get(i) ); 
                    }
                }
            }
        }
        
        // Every rejection path ends here: the socket is closed before the throw, the message code
        // depends on whether a certificate set exists, and in that case the rejected certificate
        // is also logged.
        String errMsg = BilingualStrings.getMessage( (gotTrustedCert)
        		? 95000006
        		: 95000007 ) ;
        Logger.logError( errMsg + ( (gotTrustedCert)                 		
        		? serverCert.toString()
        		: "" ) ) ;
        closeQuietly( socket ) ;
        throw new SecPkiException( errMsg ) ;
    }
    
    /**
     * The comparison ignores case. A name starting with "*." matches any host ending in "." plus
     * the rest, so "*.example.com" matches "a.example.com" and "a.b.example.com" but not
     * "example.com". Any other name must equal the host.
     */
    public static boolean matchesHostName(String hostName, String subjectAlternativeName) {
        String host = hostName.toLowerCase();
        String name = subjectAlternativeName.toLowerCase();
        boolean wildcard = name.startsWith("*.");
        if (wildcard) {
            name = name.substring(2);
        }
        // indexOf gives -1 when there is no dot and 0 for a leading dot; both reject the name, so
        // "localhost" or "*.com" never match.
        if (0 >= name.indexOf('.')) {
            Logger.logWarning("Certified host name " + subjectAlternativeName +
                    " ignored since it does not contain enough dots.");
            return false; 
        }
        // A wildcard name matches any host name ending with "." and the remaining domain
        return wildcard ? host.endsWith("." + name) : host.equals(name);
    }    
    

    /**
     * Close a connection to the server, without throwing any exceptions.
     *
     * @param socket the connection.
     */
    public void closeQuietly( Socket socket ) {
        try {
            if( null != socket ) {
                // A null socket is a no-op, which lets sendRequest call this in its finally block
                // after a failed connect.
                socket.close() ;
            }
        } catch( Exception e ) {
            // Ignore this close
              Logger.logExceptionWithMessage(e, "close");
        }
    }

    /**
     * Sends the request to the SecPKI server and returns a response.
     *
     * @param request SecPKI request.
     * @param strictCheck strict check flag passed on to the TLS socket.
     * @param address to send from (may be null)
     *                    
     * @return the returned SecPKI response.
     *
     * @throws SecPkiException if an error occurs.
     */
    protected Serializable sendRequest(SecPKIRequest request, boolean strictCheck, InetAddress address )
      throws SecPkiException {
        boolean active = true ;
        Serializable pkiResponse = null ;
        // -1 marks the first attempt through connect, and values from 0 upward are reassignment
        // targets passed straight to connectTo.
        int index = -1 ;
        boolean firstTry = true;
        ReqSign sign = null ;
        // Only when cloneSignRequests is set and the request is a ReqSign is a snapshot taken and
        // firstTry cleared; every other request gets one attempt, and its failure is rethrown.
        if( (cloneSignRequests) && null != request && request instanceof ReqSign ) {
            ReqSign tmp = (ReqSign) request;
            // Make a deep copy of complex objects in order to overcome 
            // problems with corrupted data in case of reassigning the request
            sign = tmp.cloneEveryThingButDocumentSigArray();
            // Array clone() makes a shallow copy, so the snapshot gets a new DocumentSig array
            // that shares its elements with the original.
            sign.setDocumentSig((DocumentSig[])tmp.getDocumentSig().clone());
            firstTry = false;  
       }
        while( active ) {
            Socket socket = null ;
            try {
                if( index < 0 ) {
                    socket = connect( strictCheck, address ) ;
                    pkiResponse = transmit( socket, request ) ;
                } else {
                    socket = connectTo( strictCheck, index, address ) ;
                    // Each reassignment sends a fresh copy of the snapshot, because transmit may
                    // change the request it sends, for example by filling in the org short name.
                    ReqSign sign1 = sign.cloneEveryThingButDocumentSigArray() ;
                    sign1.setDocumentSig( (DocumentSig[])sign.getDocumentSig().clone() ) ;
                    pkiResponse = transmit( socket, sign1 ) ;
                }
                active = false ;
            } catch( SecPkiException e ) {
                // Request could not be served, try next server
                index++;
                // Example with maxReassignments 2: the first attempt fails, index becomes 0 and
                // server 0 is tried; if that fails, index becomes 1 and server 1 is tried; a
                // further failure brings index to 2 and rethrows. Reassignment counts from server
                // 0 whichever server connect picked, and only a SecPkiException leads to a retry.
                if( firstTry  || (index >= maxReassignments) ) {
                    if( firstTry ) {
                      Logger.logException( e );
                    } else {
                      Logger.logWarning( " Request failed: " + e + " No server left to reassigning request." );
                    }
                    throw e ;
                }
                Logger.logWarning( " Request failed: " + e + " Reassigning request to server " + index ) ;
                
            } finally {
                // The socket is closed after every attempt, including a successful one, because
                // transmit has already read the whole response.
                closeQuietly( socket ) ;
            }
        }
        
        return pkiResponse ;
    }

    
    private final Serializable transmit(Socket socket, SecPKIRequest request) throws SecPkiException {
		// soapMode chooses the wire format: SOAP over HTTP, or the request gzip-serialized
		// directly onto the socket.
		if (soapMode) {
			try {
				// The scheme is https only for a TlsSocket, and the base URL built from the
				// connected address and port goes to the SOAP serializer.
				String protocol = (socket instanceof TlsSocket) ? "https" : "http";

				String baseUrl = protocol + "://" + socket.getInetAddress().getHostName() + ":"
						+ socket.getPort() + "/";

				byte[] req = SoapSerializer.toSecPKIRequest(request, baseUrl);

				OutputStream sockOs = socket.getOutputStream();
				sockOs.write(req);

				// Response comes in an HTTP message.
				
				InputStream is = socket.getInputStream();
				
				HttpResponseReader reader = new HttpResponseReader(is);
				
				// A status other than 200 is only logged; the body is still read, because a SOAP
				// fault in it is turned into a response or an exception below.
				boolean success = reader.getStatusCode() == 200;
				if (! success) {
					Logger.logWarning("SOAP request failed: " + reader.getStatusText());
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				// Take content Length from the header.
				long contentLength = reader.getContentLength();
				
				// With no positive Content-Length the body is read until the stream ends;
				// otherwise exactly contentLength bytes are copied.
				if (contentLength <= 0) {
					StreamUtil.copy(is, baos);
				} else {
					StreamUtil.copy(is, baos, contentLength);
				}
				
				byte[] content = baos.toByteArray(); 		

				if (content == null) {
					throw new SecPkiException(BilingualStrings.formatMessage(95000008, baseUrl));
				}

				XmlElement soap = null;
				XmlElement soapBody;
				// Search for the fault description.
				try {
					soap = XmlParser.parse(content);
					if (null == soap) {
						throw new SecPkiException(BilingualStrings.getMessage(95000009));
					}

                    soapBody = soap.getElement(null, "Body");
					if( null == soapBody ) {
						throw new SecPkiException(BilingualStrings.getMessage(95000010));
					}
					XmlElement soapFault = soapBody.getElement(null, "Fault");
					// For a Fault in the Body, the faultcode text is appended to the error text
					// and, when it parses as an integer, also used as the status code.
					if (soapFault != null) {
						StringBuffer errMsg = new StringBuffer();
						Integer statusCode = null;
						XmlElement faultcode = soapFault.getElement(null, "faultcode"); 
						if (null != faultcode) {
							errMsg.append(faultcode.getCharacterData());
							try {
								statusCode = new Integer(faultcode.getCharacterData());
							} catch (NumberFormatException e) {
								Logger.logError("Status code is no integer: " + faultcode.getCharacterData());
							}
						}
						XmlElement detailObj = soapFault.getElement(null, "detail");
						if (null != detailObj) {
							String oidValue = null;  // empty namespace
							XmlElement jaxResponse = null;
							try {
								// detail is unwrapped through two getElement(null, null) levels,
								// and the inner element's name is used as the class to
								// deserialize.
								jaxResponse = detailObj.getElement(oidValue, null);
							} catch (ParseException pex) {
				                Logger.logWarning("Could not get the SecPKI response object within the SOAP fault's detail: " + pex.getMessage());
								Logger.logException(pex);                
							}
						    if (null != jaxResponse) {
								XmlElement bodyResponse = null;
								try {
									bodyResponse = jaxResponse.getElement(null, null);
								} catch (ParseException pex) {
					                Logger.logWarning("Could not get the unwrapped SecPKI response object within the SOAP fault: " + pex.getMessage());
									Logger.logException(pex);                
								}
								if (null != bodyResponse) {
									String bodyResponseClassName = bodyResponse.getName();
									Serializable jaxPkiResponse = null;
				                    try {
				                        // The element name goes to Class.forName, so it must be a
				                        // fully qualified class name; a failure here is only
				                        // logged and falls through to the plain fault error.
				                        jaxPkiResponse = SoapSerializer.fromXmlElement(Class.forName(bodyResponseClassName), bodyResponse);
				                    } catch(final Exception e) {
				                        Logger.logWarning( BilingualStrings.formatMessage( 95000016, bodyResponseClassName) + e );
				                        Logger.logException( e ) ;
				                    }
				    				// An embedded SecPKIResponse is returned as the normal result
				    				// instead of thrown, unless a numeric faultcode differs from
				    				// its status; a non-numeric faultcode skips that comparison.
				    				if ((null != jaxPkiResponse) && jaxPkiResponse instanceof SecPKIResponse) {
				    					SecPKIResponse usRquest = (SecPKIResponse) jaxPkiResponse;
				    					if ((null != statusCode) && (usRquest.getStatusCode() != statusCode.intValue())) {
				                        	throw new SecPkiException("SOAP fault code " + 
				                        		statusCode + " differs from the contained SecPKI response status " + 
				                        		usRquest.getStatusCode());
				    					}
				    					return jaxPkiResponse;
				    				}
								}
						    }
						}
						XmlElement faultstring = soapFault.getElement(null, "faultstring");
						if (null != faultstring) {
							errMsg.append(faultstring.getCharacterData());
						}					
						// Otherwise the fault becomes an exception with faultcode and faultstring
						// joined after the message text, and it carries the numeric status when
						// faultcode parsed.
						if (null != statusCode) {
							throw new SecPkiException(statusCode.intValue(), BilingualStrings.getMessage(95000012) + errMsg.toString());
						}
						throw new SecPkiException(BilingualStrings.getMessage(95000012) + errMsg.toString());
					}
				} catch (ParseException pex) {
	                // A ParseException from parsing or element lookup is wrapped here, while
	                // SecPkiExceptions thrown in the block pass through unchanged.
	                Logger.logException(pex);			
					throw new SecPkiException(BilingualStrings.getMessage(95000013) + pex);
				}
				XmlElement jaxResult = null;
				try {
					// A reply without a fault has the same two levels as the fault detail: Body
					// holds a result element, which holds the response element named after its
					// class.
					jaxResult = soapBody.getElement(null, null);
				} catch (ParseException pex) {
	                Logger.logException(pex);			
					throw new SecPkiException(BilingualStrings.formatMessage(95000014, "") + pex);
				}
				if (null == jaxResult) {
					throw new SecPkiException(BilingualStrings.formatMessage(95000015, "result"));
				}

				XmlElement jaxResponse = null;
				try {
					jaxResponse = jaxResult.getElement(null, null);
				} catch (ParseException pex) {
					Logger.logException(pex);
					throw new SecPkiException(BilingualStrings.formatMessage(95000014, " object") + pex);
				}
				if (null == jaxResponse) {
					throw new SecPkiException(BilingualStrings.formatMessage(95000015, "response"));
				}
				String jaxResponseClassName = jaxResponse.getName();
				Serializable serializable = null;
				try {
					serializable = SoapSerializer.fromXmlElement(Class.forName(jaxResponseClassName), jaxResponse);
				} catch (Exception e) {
					Logger.logException(e);
					throw new SecPkiException(BilingualStrings.formatMessage(95000016, jaxResponseClassName) + e);
				}
				if (null == serializable) {
					// A null deserialization result is an error, not a null response.
					throw new SecPkiException(BilingualStrings.getMessage(95000017));
				}
				return serializable;

			} catch (IOException ioe) {
				// In SOAP mode socket and stream I/O errors become SecPkiException, which lets
				// sendRequest reassign the request.
				Logger.logException(ioe);
				throw new SecPkiException(BilingualStrings.getMessage(95000018) + ioe);
			}

		} else {
			// A request without its own org short name gets defaultOrgShortName; a request with
			// one keeps it, with a warning when a default is also configured.
			if (null != request) {
				String orgShortName = request.getOrgShortName();
				if (null != orgShortName) {
					if (null != defaultOrgShortName) {
						Logger.logWarning("Overwriting the default org short name \"" + defaultOrgShortName + "\" with the org short name \"" +
								orgShortName + "\" found in the current request.");
					}
				} else {
                    // Use the default org short name.
                    request.setOrgShortName( defaultOrgShortName ) ;
				}
			}
			if (null != request) {
				String customerRequestId = request.getCustomerRequestId();
				if (null != customerRequestId) {
					Logger.logInfo("Costumer Request Id: " + customerRequestId);
				}
			}			
			try {
                // The request is gzip-serialized, written and flushed, and the reply read from a
                // buffered socket stream is cast to SecPKIResponse.
                byte[] outArray = SoapSerializer.gzipSerialize( request ) ;
                OutputStream sockOs = socket.getOutputStream() ;
                sockOs.write( outArray ) ;
                sockOs.flush() ;
                SecPKIResponse pkiResponse = null ;
                pkiResponse = (SecPKIResponse) SoapSerializer.gzipDeserialize( new BufferedInputStream( socket.getInputStream() ) );
                return pkiResponse ;
			} catch (IOException e) {
	           Logger.logException(e);
	           throw new SecPkiException( e.toString() ) ;
	        }
		}
	}

    /**
     * Returns the number of servers
     *
     * @return the number of servers
     */
    public int getServerCount() {
      // A null host array counts as zero servers.
      return (hosts == null) ? 0 : hosts.length;
    }


    /**
     * Returns the first host
     *
     * @return the first host TCP host port
     */
    public TCPHostPort getFirstHost() {
      // Yields null when hosts is null or empty.
      return ( hosts == null ) ? null : ( hosts.length < 1 ) ? null : hosts[0] ;
    }
}
