package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import welroren.http.TCPHostPort;

/**
 * HTTP request implemented using the JRE URLConnection.
 */
class HttpUrlConnection extends HttpRequestBase {

    /** The JRE connection to the server. */
    private HttpURLConnection connection;
    private URL url;

    /** The output stream to write the request to. */
    private OutputStream outputStream;

    /** The response body on success. */
    private byte[] responseBody;

    private String proxyHost;
    private int proxyPort;

    /** Str[0] is the user, Str[1] is the password. May be null to retrieve automatically at 407. */
    private String [] proxyCredentials;

    /** The responseError exception on failure ,or null on success. */
    private IOException responseError;

    /**
     * Create a HTTP POST or GET request.
     *
     * @param urlStr URL to call.
     * @param timeout Milliseconds until the response times out.
     * @param post Content data for POST requests, or <code>null</code> for GET
     * requests.
     * @param contentType The Content-Type of the request, or <code>null</code>.
     * @throws MalformedURLException if the URL in #param urlStr cannot be parsed.
     * @throws IOException on I/O errors.
     * @throws SecPkiException on errors.
     */
    public HttpUrlConnection(String urlStr, int timeout, byte [] post,
            String contentType) throws MalformedURLException, IOException,
            SecPkiException {

        super(urlStr, timeout, post, contentType);

        connect();
    }

    /**
     * Nothing to close; the URLConnection handles its own connection.
     *
     * @throws IOException on I/O errors.
     */
    @Override
    public void close() throws IOException {
    }

    @Override
    protected void applyUrlInfo(ParsedUrl p) throws MalformedURLException {
        // Only the full URL is kept; the JRE connection derives host, port and path itself.
        this.url = new URL(p.getFullUrl());
    }

    /**
     * Send the HTTP request.
     *
     * @throws IOException on I/O errors.
     */
    @Override
    public void writeRequest() throws IOException {
        byte [] contentData = getBody();
        if (null != contentData) {
            // Closing the output stream completes the POST body; a GET writes nothing here.
            outputStream.write(contentData);
            outputStream.close();
        }
    }

    private final void setResponseBody(byte [] responseBody) {
	this.responseBody = responseBody;
    }
    final void setResponseError(IOException responseError) {
	this.responseError = responseError;
    }

    /**
     * Read the HTTP response in a separate thread, waiting at most the
     * configured timeout. Answers proxy authentication requests.
     *
     * @return Response object.
     * @throws SecPkiException on Security errors.
     * @throws IOException on I/O errors.
     */
    @Override
    public synchronized ArchiveEntryBase readResponse() throws IOException, SecPkiException {
	// Reading runs on a daemon thread so the wait below can end after the timeout even if the read
	// blocks.
	new ResponseReader(this).start();
	try {
	    // The monitor is held from before the thread starts, so its notify cannot arrive before
	    // this wait begins.
	    wait(getTimeout());
        } catch (InterruptedException e) {}

	// Any read error other than a 407 is rethrown; a 407 fetches proxy credentials and retries
	// with a new connection.
	if (null != responseError) {
            int responseCode = connection.getResponseCode();
	    if (407 != responseCode)
		    throw responseError;
	    boolean retry = null != proxyCredentials;
	    String info = connection.getHeaderField("Proxy-Authenticate");
	    if (null != info) {
		info = "Proxy-Authenticate: " + info;
	    }
	    proxyCredentials = HttpProxySocket.requestCredentials(proxyHost, proxyPort, info, retry);
	    connect();
            writeRequest();
            return readResponse();
	}

	// No body and no error after the wait means the timeout expired first.
	if (null == responseBody)
	    throw new InterruptedIOException("getResponse timed out");

        String charset = HttpResponseHeaders.parseCharset(connection.getContentType());
        Logger.logTrace("URLConn HTTP server charset=" + charset);
        String fileName;
        {
          String contentDisposition = connection.getHeaderField("Content-Disposition");      
          fileName = HttpResponseHeaders.parseFileName(contentDisposition);
          Logger.logTrace("URLConn HTTP server suggested filename=" + fileName);
        }
        
        return new ArchiveEntryBase(responseBody, charset, fileName);
    }

    /**
     * Open the connection to the HTTP server, without downloading yet.
     *
     * @throws UnknownHostException if #host is an unknown host.
     * @throws IOException on I/O errors.
     * @throws SecPkiException other Security problems.
     */
    protected void connect() throws UnknownHostException, IOException,
            SecPkiException {
        Logger.logDefault("Using URLConnection to connect to " + url);
        // Only the first proxy found is used.
        TCPHostPort[] proxies = HttpProxySocket.getProxies(url.getHost());
	if ((null != proxies) && (proxies.length > 0)) {
            TCPHostPort proxy = proxies[0];
            Logger.logDefault("Using URLConnection with proxy " + proxy);
            proxyHost = proxies[0].getHostName();
            proxyPort = proxies[0].getPort();
            // Proxy settings are written to JVM-wide system properties, so they affect every
            // URLConnection in the process.
            System.setProperty("http.proxyHost", proxyHost);
            System.setProperty("https.proxyHost", proxyHost);
            System.setProperty("http.proxyPort", Integer.toString(proxyPort));
            System.setProperty("https.proxyPort", Integer.toString(proxyPort));
        }
        
        SSLSocketFactory factory = null;
	if (isSecure()) {
	    try {
		SSLContext sc = SSLContext.getInstance("TLS");
		// Use the default trust managers of the JRE.
    		sc.init(null, null, null);

		factory = sc.getSocketFactory();
	    } catch (Exception e) {
		Logger.logException(e);
    		throw new SecPkiException(
			"Cannot init Java's SSL context: " + e.getMessage());
	    }
	}

        // Each call opens a fresh connection, which the 407 retry in readResponse relies on.
        connection = (HttpURLConnection) url.openConnection();

        if (isSecure()) {
            HttpsURLConnection con = (HttpsURLConnection) connection;
    	    con.setSSLSocketFactory(factory);
	}
	
	// Basic credentials are sent only after a 407 has supplied them.
	if (proxyCredentials != null) {
	    String user = proxyCredentials[0];
	    String pass = proxyCredentials[1];
	    // If only one of user or password is set, the other appears as the text "null".
	    if (user != null || pass != null) {
        	String prop = user + ":" + pass;
        	connection.setRequestProperty(
        		"Proxy-authorization",
        		"Basic " + new String(Base64Codec.encode(prop.getBytes("UTF-8"), false), "UTF-8"));
	    }
	}
        byte [] contentData = getBody();

        // IMPORTANT: This must be set before connecting.
        connection.setDoOutput(null != contentData);

	String contentType = getContentType();
	if (null != contentType)
	    connection.setRequestProperty("Content-Type", contentType);

        // Asking for the output stream starts the request, so all request properties must be set
        // before it.
        if (null != contentData) {
            outputStream = connection.getOutputStream();
        }
    }

    /** A thread that reads the response content and notifies the caller on the end. */
    class ResponseReader extends Thread {

	HttpUrlConnection owner;

	/**
	 * Create a new ResponseReader as a daemon.
	 *
	 * @param owner The HttpUrlConnection owning the thread.
	 */
	public ResponseReader(HttpUrlConnection owner) {
	    super();
	    setDaemon(true);
	    this.owner = owner;
	    // Clears the error of any earlier attempt so a retry does not see a stale failure.
	    responseError = null;
	}

	@Override
	public void run() {
	    try {
	        InputStream is = connection.getInputStream();
        	int len = connection.getContentLength();
        	ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        	// A content length of -1 means unknown, and the body is read to the end of the stream.
        	if (len >= 0) {
           	    StreamUtil.copy(is, buffer, len);
        	} else {
            	    StreamUtil.copy(is, buffer);
        	}
        	owner.setResponseBody(buffer.toByteArray());
	    } catch (IOException e) {
		owner.setResponseError(e);
	    }
	    // Notify happens on success and on failure, so the waiting caller always wakes before its
	    // timeout when the read finishes.
	    synchronized(owner) {
    		owner.notify();
	    }
	}
    }
}
