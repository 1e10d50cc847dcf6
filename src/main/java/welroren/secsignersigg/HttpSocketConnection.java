package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * HTTP request implemented directly on a TCP/TLS socket.
 */
class HttpSocketConnection extends HttpRequestBase {

    /** The socket connected to the server or proxy. */
    private Socket socket;

    /** The protocol path, such as "/dist/readme.txt".  */
    private String path;

    /** The host name of the target server. */
    private String host;

    /** The port on the target server, such as 80 or 443. */
    private int port;

    /** The output stream to write the request to. */
    private OutputStream outputStream;

    /** The URL as a String.  */
    private String url;

    /** TLS configuration for the socket connection. */
    private TlsSessionCache sslConfig;

    /** The Connect timeout in milliseconds. */
    private int connectTimeout;

    /** The read timeout in milliseconds. */
    private int readTimeout;

    /** Str[0] is the user, Str[1] is the password */
    private String [] proxyCredentials;

    /* If false, send "no-cache" HTTP header field values. */
    private boolean noCache;

    /** Maximum number of redirects to follow. */
    private int redirectsLeft = 8;

    /**
     * Create a HTTP POST or GET request.
     *
     * @param url URL to call.
     * @param sslConfig The SSL/TLS Configuration for HTTPS.
     * @param connectTimeout Connect timeout in milliseconds.
     * @param readTimeout Read timeout in milliseconds.
     * @param timeout Milliseconds until the response times out.
     * @param post Content data for POST requests, or <code>null</code> for GET
     * requests.
     * @param contentType The Content-Type of the request, or <code>null</code>.
     * @param noCache If false, "no-cache" headers are sent.
     * @throws MalformedURLException if the URL cannot be parsed.
     * @throws IOException on I/O errors.
     * @throws SecPkiException on errors.
     */
    public HttpSocketConnection(String url, TlsSessionCache sslConfig,
            int connectTimeout, int readTimeout, int timeout, byte [] post, String contentType, boolean noCache)
            throws MalformedURLException, IOException, SecPkiException {

        // The base constructor parses the URL, which calls applyUrlInfo, so host, port and path
        // are set before connect runs below.
        super(url, timeout, post, contentType);

        this.sslConfig = sslConfig;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.noCache = noCache;

        // Opens the socket immediately, so a constructed instance is already connected and
        // writeRequest can be called next.
        connect();
    }

    /**
     * Close the socket, if open.
     *
     * @throws IOException on I/O errors.
     */
    @Override
    public void close() throws IOException {
	if (null != socket) {
	    socket.close();
	    socket = null;
	}
    }

    @Override
    protected void applyUrlInfo(ParsedUrl p) throws MalformedURLException {
        // A query string is appended to the path because the request line sends path and query
        // together.
        this.url = p.getFullUrl();
        this.port = p.getPort();
        this.host = p.getHost();
        this.path = p.getPath();

        final String query = p.getQuery();
        if (null != query)
            this.path += "?" + query;

	// A URL without an explicit port reports -1; it falls back to 443 for HTTPS and 80 otherwise.
	if (-1 == this.port) {
	    if (isSecure())
	        this.port = 443;
	    else
	        this.port = 80;
	}
    }

    /**
     * Send the HTTP request.
     *
     * @throws IOException on I/O errors.
     */
    @Override
    public void writeRequest() throws IOException {
        // Prepare POST request
        String tmpURL = path;
        // Through a proxy socket the request line carries the full URL instead of just the path.
        if (socket instanceof HttpProxySocket)
            tmpURL = url;
        byte [] contentData = getBody();
        String method = "POST";
        if (null == contentData)
            method = "GET";

	// HTTP/1.0 is requested, so the response is read until the stream ends when no Content-Length
	// is given.
	String statusLine = method + " " + tmpURL + " HTTP/1.0\r\n";

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(statusLine.getBytes("UTF-8"));

        if (socket instanceof HttpProxySocket) {
            // Credentials are null until a 407 has been answered; then the proxy header is added
            // on every retry.
            byte[] proxyHeader = HttpProxySocket.buildAuthHeader(proxyCredentials);
	    if (null != proxyHeader)
    		buffer.write(proxyHeader);
        }

        buffer.write(("Host: " + host + "\r\n").getBytes("UTF-8"));

        // The flag is inverted: false means the no-cache headers are sent.
        if (!this.noCache) {
            buffer.write("Cache-Control: no-cache\r\n".getBytes("UTF-8"));
            buffer.write("Pragma: no-cache\r\n".getBytes("UTF-8"));
        }

        buffer.write(("User-Agent: WelroRen "+VersionInfo.getVersion()+"\r\n").getBytes("UTF-8"));

        String contentType = getContentType();
        if (null != contentType)
            buffer.write(("Content-Type: "+contentType+"\r\n").getBytes("UTF-8"));

	// Content-Length is sent only for POST; a GET carries no body.
	if (null != contentData)
	    buffer.write(("Content-Length: "+String.valueOf(contentData.length) + "\r\n").getBytes("UTF-8"));

	// The empty line ends the header block and must come before the body bytes.
	buffer.write("\r\n".getBytes("UTF-8"));

	if (null != contentData)
	    buffer.write(contentData);

	// Write to the network
	outputStream.write(buffer.toByteArray());
    }

    /**
     * Read the HTTP response from the stream, following redirects and
     * answering proxy authentication requests.
     *
     * @return Response object.
     * @throws SecPkiException on errors.
     * @throws IOException on I/O errors.
     */
    @Override
    public ArchiveEntryBase readResponse() throws SecPkiException, IOException {
        InputStream is = socket.getInputStream();

        // The read timeout is taken from the base class, not from readTimeout.
        socket.setSoTimeout(getTimeout());

        // Read the message structure
        HttpResponseReader httpResponseReader = new HttpResponseReader(is);

        int status = httpResponseReader.getStatusCode();
        switch (status) {
            case 200:  // Successful response. Processed in the code below.
                // Reaching 200 clears the redirect budget, so any later redirect on this instance
                // fails at once.
                redirectsLeft = 0;
                break;
            case 301: // resource has permanently moved
            case 302: // resource is temporarily moved to a different location
            case 303: // See Other: resource is temporarily moved to a different location
                // At most 8 redirects are followed before failing, which stops redirect loops.
                if (redirectsLeft <= 0) {
                    String message = "URL " + url + " returned too many HTTP redirects.";
                    Logger.logError(message);
                    throw new SecPkiException(message);
                }
                redirectsLeft--;

                // Resource has moved, check the new location.
                String newLocation = httpResponseReader.getHeader("Location");
                if (null == newLocation) {
                    String message= "URL " + url
                        + " returned a HTTP-moved code, but no new location: "
                        + httpResponseReader.getStatusText();
                    Logger.logWarning(message);
                    throw new SecPkiException(message);
                }

		// An absolute Location replaces the URL; otherwise it is resolved against the current
		// host, port and scheme.
		if (ParsedUrl.hasScheme(newLocation)) {
		    // Full URL
		    url = newLocation;
                } else {
                    // Location without scheme: resolve it on the current server.
                    Logger.logTrace("HTTP server did not return an absolute URL for the new location, but only " + newLocation);
		    String loc;
                    if (newLocation.startsWith("/")) {
                        // New absolute path (on the same server)
                        loc = newLocation;
                    } else {
                        // Relative path
                        loc = path;
                        // For a relative Location, everything after the last slash is replaced,
                        // for example "/a/b.txt" plus "c.txt" gives "/a/c.txt".
                        int p = loc.lastIndexOf('/');
                        if (0 < p) {
                            loc = loc.substring(0, p+1) + newLocation;
                        } else {
                            // With no directory part in the current path the relative name is
                            // placed at the root.
                            loc = "/" + newLocation;
                        }
                    }
                    String protocol = "http";
                    if (isSecure())
                        protocol = "https";
                    url = protocol + "://" + host + ":" + port + loc;
                }
                Logger.logTrace("HTTP server returned a new location: "+url);

                // Each redirect opens a new socket, resends the request and reads again
                // recursively.
                socket.close();
                parseUrl(url);
                connect();
                writeRequest();
                return readResponse();
            case 407:
                // Proxy Authentication Required
                if (socket instanceof HttpProxySocket) {
                    // Credentials already set mean an earlier attempt was rejected, so the prompt
                    // is marked as a retry.
                    boolean retry = null != proxyCredentials;
                    String info = httpResponseReader.getHeader("Proxy-Authenticate");
                    if (null != info) {
                        info = "Proxy-Authenticate: " + info;
                    }
                    proxyCredentials = ((HttpProxySocket) socket).requestProxyAuth(info, retry);
                    socket.close();
                    connect();
                    writeRequest();
                    return readResponse();
                }
            // A 407 on a non-proxy socket falls through to this error.
            default:
                throw new SecPkiException("HTTP request error: "+status + httpResponseReader.getStatusText());
        }
        byte [] body;
        String charset;
        String fileName;
        {
            fileName = httpResponseReader.getFileName();
            Logger.logTrace("HTTP server suggested filename=" + fileName);

            charset = httpResponseReader.getCharset();
            Logger.logTrace("HTTP server charset=" + charset);

            long contentLength = httpResponseReader.getContentLength();
            // Declared lengths above 100 MB (104857600 bytes) are refused before buffering.
            if (contentLength > 104857600)
                throw new SecPkiException("HTTP response is longer than 100 MB.");

            ByteArrayOutputStream buffer;
            // Without a usable length the body is read until the stream ends, relying on HTTP/1.0
            // closing the connection.
            if (httpResponseReader.isChunked()) {
                buffer = new ByteArrayOutputStream();
                HttpResponseHeaders.copyChunked(is, buffer);
            } else if (contentLength <= 0) {
                buffer = new ByteArrayOutputStream();
                StreamUtil.copy(is, buffer);
            } else {
                buffer = new ByteArrayOutputStream((int) contentLength);
                StreamUtil.copy(is, buffer, contentLength);
            }
            body = buffer.toByteArray();
            // An empty body is passed on as null rather than as an empty array.
            if (0 == body.length)
                body = null;
        }

        return new ArchiveEntryBase(body, charset, fileName);
    }

    /**
     * Open the socket connection to the HTTP server, without downloading yet.
     *
     * @throws UnknownHostException if #host is an unknown host.
     * @throws IOException on I/O errors.
     * @throws SecPkiException other Security problems.
     */
    private final void connect() throws UnknownHostException, IOException, SecPkiException {
	// HTTPS goes straight to a TLS socket; only plain HTTP goes through the proxy socket.
	if (isSecure()) {
	    // Use HTTPS
            try {
        	socket = new TlsSocket(sslConfig, connectTimeout, readTimeout,
        	        host, port, false, host);
	    } catch (TlsException e) {
        	Logger.logException(e);
    		throw new IOException("Cannot open HTTPS socket: " + e.toString());
	    }
	} else {
    	    socket = HttpProxySocket.openConnection(host, port, false, getTimeout());
	}
	// The output stream is refreshed on every reconnect so writeRequest always writes to the
	// current socket.
	outputStream = socket.getOutputStream();
    }
}
