package welroren.secsignersigg;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Base class for secure and unsecured HTTP-requests.
 */
abstract class HttpRequestBase {
  private boolean secure;
  private byte[] body;
  private int timeoutMillis;
  private String contentType;

  /**
   * Creates a request for the specified address.
   *
   * @param url the URL to retrieve data from.
   * @param timeout timeout value in seconds
   * @param body the content of the request
   * @param contentType content type of the data sent
   *
   * @throws SecPkiException on request errors
   * @throws IOException on connection failures
   * @throws MalformedURLException if the URL cannot be parsed
   */
  public HttpRequestBase(String url, int timeout, byte[] body, String contentType)
    throws MalformedURLException, IOException, SecPkiException {

    this.body = body;
    // The timeout is given in seconds; 30 becomes 30000 ms.
    timeoutMillis = timeout * 1000;
    this.contentType = contentType;

    // Called from the constructor, so a subclass's applyUrlInfo runs before that subclass's own field
    // initializers and constructor body.
    parseUrl(url);
  }

  /**
   * Parses the provided URL
   *
   * @param url the URL string to parse
   */
  protected void parseUrl(String url) throws MalformedURLException {
    // get protocol to access server
    if (url == null) {
      throw new MalformedURLException("URL is null.");
    }
    // The scheme check ignores case, so "HTTPS:" counts as secure. Any other scheme is rejected
    // before initUrl.
    String urlLower = url.toLowerCase();
    if (urlLower.startsWith("https:")) {
      secure = true;
    } else if (urlLower.startsWith("http:")) {
      secure = false;
    } else {
      throw new MalformedURLException("URL not valid: " + url);
    }

    applyUrlInfo(new ParsedUrl(url));
  }

  /**
   * Sends the URL to the specified implementation.
   */
  protected abstract void applyUrlInfo(ParsedUrl parsedUrl) throws MalformedURLException;

  /**
   * Retrieves the content-type of the request.
   *
   * @return the content-type or null.
   */
  protected String getContentType() {
    return contentType;
  }

  /** Sends the request. */
  public abstract void writeRequest() throws IOException;

  /** Reads the response of the request sent. */
  public abstract ArchiveEntryBase readResponse() throws SecPkiException, IOException;

  /** Closes the connection. */
  public abstract void close() throws IOException;

  /**
   * Checks if the URL uses HTTPS.
   *
   * @return true for an https URL.
   */

  protected boolean isSecure() {
    return secure;
  }

  /**
   * Gets the timeout in milliseconds.
   *
   * @return timeoutMillis the timeout in milliseconds
   */
  protected int getTimeout() {
    return timeoutMillis;
  }

  /**
   * Gets the request body.
   *
   * @return body the content of the request.
   */
  protected byte[] getBody() {
    return body;
  }


  /**
   * Loads the contents of a file using HTTP.
   *
   * @param url the file name to use.
   * @param requiresProxy true if access must be via proxy.
   * @param sslSessionCache use the SSL session cache when using SSL
   * @param proxyType the proxy type
   * @param timeout timeout value for the socket connection
   * @param allowContentEncoding whether content encoding is allowed
   *
   * @return the downloaded data.
   *
   * @exception IOException if an I/O-error works.
   * @exception SecPkiException any other error works.
   */
  public static ArchiveEntryBase httpGet(String url, boolean requiresProxy,
        TlsSessionCache sslSessionCache, int proxyType, int timeout,
        boolean allowContentEncoding)
    throws IOException, SecPkiException {

    Logger.logDebug("HTTP GET " + url);

    int requestTimeout = 10000;
    byte[] body = null;
    String contentType = null;

    // requiresProxy selects HttpUrlConnection, which receives no proxy type or TLS session cache.
    // Otherwise HttpSocketConnection receives both. body and contentType stay null for a GET.
    HttpRequestBase request = requiresProxy
        ? new HttpUrlConnection(url, requestTimeout, body, contentType)
        : new HttpSocketConnection(url, sslSessionCache, proxyType, timeout,
                requestTimeout, body, contentType, allowContentEncoding);
    try {
      request.writeRequest();

      return (request.readResponse());
    } finally {
      // The response is read whole, so the connection is no longer needed.
      request.close();
    }
  }
}
