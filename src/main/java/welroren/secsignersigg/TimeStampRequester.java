package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;

/**
 * Provides a method for getting RFC 3161 time stamps.
 */

class TimeStampRequester {

	public TimeStampRequester() {
	}

	/**
	 * Obtains a time stamp response from a time stamp service.
	 * 
	 * @param timeStampReq a DER-encoded time-stamp request for the data that has to be time stamped.
	 * @param dataHash The expected value of the message imprint in the TstInfo of the response.
	 * @param nonce the nonce the response must contain
	 * @param timeStampUrl the URL of the time stamp service
	 * @param tlsSessionCache A TLS session cache to be used for the timestamp connection,
	 *        or <code>null</code>, if separate sessions are always to be used.
	 * @param connectTimeout the lowest TLS version minor offered for https, e.g. 1 for TLS 1.1.
	 * @param readTimeout the highest TLS version minor offered for https, e.g. 3 for TLS 1.2.
	 * @param user the username to be used in HTTP calls for login to the time stamp server
	 * @param password the password to be used in HTTP calls for login to the time stamp server
	 * @return the time stamp response
	 * @throws SecPkiException if the request fails or the response does not match the request
	 */
	public static TimeStampResponse requestTimeStamp(byte[] timeStampReq, byte[] dataHash, BigInteger nonce, String timeStampUrl, TlsSessionCache tlsSessionCache, int connectTimeout, int readTimeout, String user, String password) throws SecPkiException {
		TimeStampResponse timeStampResp;
		String[] proxyAuth = null;
		boolean again = true;
		HttpResponseReader httpReader = null;
		InputStream is = null;
		Socket sock = null;
		try {
			// The loop runs again only after a 407 challenge from a proxy, with the authorization
			// that proxyAuthenticate returns.
			while (again) {
				again = false;
				ParsedUrl parsedUrl = new ParsedUrl(timeStampUrl);
				if ("https".equalsIgnoreCase(parsedUrl.getScheme())) {
					try {
						sock = new TlsSocket(tlsSessionCache, connectTimeout, readTimeout, parsedUrl.getHost(), parsedUrl.getPort(), true, parsedUrl.getHost());
					} catch (TlsException tlsE) {
						throw new IOException("Cannot open TLS timestamp socket: " + tlsE.toString());
					}
				} else {
					sock = HttpProxySocket.openConnection(parsedUrl.getHost(), parsedUrl.getPort(), false, 30000);
				}
				OutputStream os = sock.getOutputStream();
				String fullUrl = parsedUrl.getFullUrl();
				String relativeUrl = parsedUrl.getPath();
				// Through a proxy the request line carries the absolute URL; a direct connection
				// uses the path.
				String reqUrl = sock instanceof HttpProxySocket ? fullUrl : relativeUrl;
				os.write(("POST " + reqUrl + " HTTP/1.0\r\n").getBytes("UTF-8"));
				if (sock instanceof HttpProxySocket) {
					byte[] proxyHdr = HttpProxySocket.buildAuthHeader(proxyAuth);
					if (null != proxyHdr) {
						os.write(proxyHdr);
					}
				}
				os.write(("Host: " + parsedUrl.getHost() + "\r\n").getBytes("UTF-8"));
				if (user != null || password != null) {
					// A null user or password is written as the text "null" in the credentials.
					String up = user + ":" + password;
					os.write("Authorization: Basic ".getBytes("UTF-8"));
					os.write(Base64Codec.encode(up.getBytes("UTF-8"), false));
					os.write("\r\n".getBytes("UTF-8"));
				}
				os.write("Content-Type: application/timestamp-query\r\n".getBytes("UTF-8"));
				os.write(("Content-Length: " + String.valueOf(timeStampReq.length) + "\r\n").getBytes("UTF-8"));
				os.write("\r\n".getBytes("UTF-8"));
				os.write(timeStampReq);
				is = sock.getInputStream();
				// The response is read with a 30 second timeout.
				sock.setSoTimeout(30000);
				httpReader = new HttpResponseReader(is);
				int statusCode = httpReader.getStatusCode();
				// 100 Continue: the real response follows
				if (statusCode == 100) {
					httpReader = new HttpResponseReader(is);
					statusCode = httpReader.getStatusCode();
				}
				if (statusCode != 200) {
					if (statusCode == 407 && sock instanceof HttpProxySocket) {
						// We have received a proxy authentication challenge and have a proxy socket
						final boolean addAuthorization = null != proxyAuth;
						String authHdr = httpReader.getHeader("Proxy-Authenticate");
						if (null != authHdr) {
							authHdr = "Proxy-Authenticate: " + authHdr;
						}
						proxyAuth = ((HttpProxySocket)sock).requestProxyAuth(authHdr, addAuthorization);
						sock.close();
						again = true;
						continue;
					}
					throw new SecPkiException("HTTP response from TSP server: code="
							+ statusCode + ", reason=" + httpReader.getStatusText());
				}
			}
			long contentLength;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// A missing or zero content length reads until the stream ends.
			if ((contentLength = httpReader.getContentLength()) <= 0) {
				StreamUtil.copy(is, baos);
			} else {
				StreamUtil.copy(is, baos, contentLength);
			}
			byte[] timeStampResponse = baos.toByteArray();
			timeStampResp = new TimeStampResponse(timeStampResponse);
			// Unlike verify, only status 0 is accepted here; "granted with modifications" is an
			// error.
			if (timeStampResp.getStatusCode() != 0) {
				throw new SecPkiException("Timestamp request failed: " + timeStampResp);
			}			
			// The nonce is compared with the response's serial number, so a response without one
			// is rejected.
			final BigInteger responseNonce = timeStampResp.getSerialNumber();
			if (null == responseNonce) {
				throw new SecPkiException("TSP responder sent no nonce.");
			}
			if (!nonce.equals(responseNonce)) {
				throw new SecPkiException("TSP responder sent wrong nonce.");
			}
			final ASN1OctetString messageImprint = timeStampResp.getTstInfo().getHashedMessage();
			// The imprint must equal the hash that was sent, byte for byte.
			if (!ByteArray.equalBytes(dataHash, messageImprint.getValue())) {
				throw new SecPkiException("TSP responder sent wrong message hash.");
			}
		} catch (SecPkiException cse) {
			// Passed on unchanged so it is not wrapped again below.
			throw cse;
		} catch (Exception ex) {
			Logger.logException(ex);
			throw new SecPkiException("TSP error: " + ex.toString());
		} finally {
			try {
				// The socket is always closed; errors on close are ignored so they cannot hide the
				// result.
				if (null != sock) { sock.close(); }
			} catch (Exception ex) { }
		}
		return timeStampResp;
	}

}
