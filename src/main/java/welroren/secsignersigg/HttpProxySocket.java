package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import welroren.http.TCPHostPort;

/**
 * This socket optionally does an internal HTTP CONNECT to a proxy. Hosts in
 * the bypass list are connected directly.
 */
class HttpProxySocket extends Socket {
  /**
   * Shared by all sockets of this class; while null, every connection goes direct.
   */
  private static ProxyProvider proxyProvider = null;
  private static Vector bypassHosts = null;

  private String host;

  /**
   * creates and connects this socket.
   *
   * @param host
   *          the host to connect.
   * @param port
   *          the port to connect.
   */
  private HttpProxySocket(String host, int port)
    throws UnknownHostException, IOException {
    // Connects at construction. The host is kept so requestProxyAuth can name this proxy.
    super(host, port);
    this.host = host;
  }

  /**
   * Sets the proxy to use for all sockets created with this class. To use
   * another proxy call this method once again and give it the appropriate
   * data.
   *
   *
   * @param provider
   *          the ProxyProvider to use.
   * @param bypass
   *          a Vector of Strings for hosts which should <b>not</b> be resolved
   *          via the proxy. "localhost" and "127.0.0.1" are always added.
   *
   */
  public static void configure(ProxyProvider provider, Vector bypass) {

    proxyProvider = provider;
    HttpProxySocket.bypassHosts = bypass;

    // A null list is replaced, so the two loopback names below are always bypassed.
    if (null == HttpProxySocket.bypassHosts) {
      HttpProxySocket.bypassHosts = new Vector();
    }
    // Added on every call, to the caller's own Vector when one is passed.
    HttpProxySocket.bypassHosts.addElement("localhost");
    HttpProxySocket.bypassHosts.addElement("127.0.0.1");
  }

  /**
   * Gets all configured proxies for the requested host.
   *
   *
   * @param host
   *          the host which is requested.
   *
   * @return the proxies which can resolve this host or null.
   */
  public static TCPHostPort[] getProxies(String host) {
    // Null means either no provider is configured or the host matched a bypass entry.
    if (proxyProvider != null) {
      TCPHostPort[] proxies = proxyProvider.findProxies(host);
      return applyBypass(proxies, host);
    }
    return null;
  }

  /**
   * opens a new Socket connection to the specified host/port combination,
   * through a configured proxy if possible, else directly.
   *
   *
   * @param host
   *          the host to use.
   * @param port
   *          the port to conect
   * @param doConnect
   *          do an HTTP CONNECT via proxy; if false the connection to the proxy
   *          itself is returned for HTTP requests.
   * @param timeoutMillis
   *          the connect timeout [ms] of a direct connection.
   *
   * @return a Socket-connection to the required host/port combination.
   *
   * @exception java.net.UnknownHostException
   *              if host is unknown.
   * @exception java.io.IOException
   *              if any I/O-error works.
   * @exception SecPkiException
   *              if a Proxy fault works.
   */
  public static Socket openConnection(String host, int port, boolean doConnect,
    int timeoutMillis) throws UnknownHostException, IOException, SecPkiException {
    Socket newSocket = null;

    // Stays null without a provider. applyBypass passes null through, which leads to the direct
    // connection below.
    TCPHostPort[] proxies = null;
    if (proxyProvider != null) {
      proxies = proxyProvider.findProxies(host);
    }
    proxies = applyBypass(proxies, host);

    boolean done = false;
    if (null != proxies) {
      // Proxies are tried in the provider's order. The first one that succeeds sets done and ends
      // the loop.
      for (int i = 0; (!done) && (i < proxies.length); i++) {
        TCPHostPort proxy = proxies[i];
        String proxyHost = proxy.getHostName();
        int proxyPort = proxy.getPort();
        // Entries without a host or with port -1 are skipped, not counted as failures.
        if ((null == proxyHost) || (proxyPort == -1)) {
          continue;
        }

        Logger.logDebug((doConnect ? "Connect" : "HTTP") + " via proxy " + proxyHost + ':' + proxyPort + " to " + host + ':' + port);
        boolean retry = false;
        String[] credentials = null;
        try {
          // Each pass opens a fresh socket, because the proxy socket is closed after a 407 answer.
          do {
            retry = false;
            newSocket = new HttpProxySocket(proxyHost, proxyPort);
            OutputStream os = newSocket.getOutputStream();
            InputStream is = newSocket.getInputStream();

            byte[] authLine = null;

            // Without doConnect nothing is sent here. The caller gets the plain proxy connection
            // and writes its HTTP request itself.
            if (doConnect) {
              os.write(("CONNECT " + host + ':' + port + " HTTP/1.0\r\n").getBytes("UTF-8"));
              os.write(("User-Agent: WelroRen " + VersionInfo.getVersion() + "\r\n").getBytes("UTF-8"));
              // credentials is null on the first pass, so no auth header is sent until the proxy
              // asks with 407.
              authLine = buildAuthHeader(credentials);
              if (null != authLine) {
                os.write(authLine);
              }
              os.write("\r\n".getBytes("UTF-8"));
              byte[] buffer = new byte[2000];
              int length = 0;
              String line = null;

              // Reads until the blank line that ends the headers. The headers must fit into 2000
              // bytes: once the buffer is full, read asks for 0 bytes, gets 0, and the 420
              // exception is thrown.
              do {
                int result = is.read(buffer, length, buffer.length
                  - length);
                if (result <= 0) {
                  throw new SecPkiException(420, "EOF from proxy after reading: " + line);
                }
                length += result;
                line = new String(buffer, 0, length, "UTF-8");
                // Check for two newline-sequences
              } while (line.indexOf("\r\n\r\n") < 0);

              StringTokenizer st;
              String statusLine;
              int code = -1;

              // A status line such as "HTTP/1.0 200 Connection established" gives code 200. A
              // non-numeric second token leaves code at -1, which counts as failure.
              statusLine = line.substring(0, line.indexOf("\r\n"));
              st = new StringTokenizer(statusLine, " ");

              if (null != st.nextToken()) { // Protocol
                String result = st.nextToken(); // Return-Code
                if (null != result) {
                  try {
                    code = Integer.parseInt(result);
                  } catch (NumberFormatException nfex) {
                  }
                }
              }
              Logger.logTrace("Connect via proxy " + statusLine);
              if (200 != code) {
                newSocket.close();
                if (407 == code) {
                  HttpProxySocket proxySocket = (HttpProxySocket) newSocket;
                  // The second argument is true when this attempt already carried credentials, so
                  // the provider learns they were rejected. The loop repeats as long as the proxy
                  // answers 407.
                  credentials = proxySocket.requestProxyAuth(line, null != authLine);
                  retry = true;
                } else {
                  throw new SecPkiException(422, "Proxy did not connect: " + line);
                }
              }
            }
          } while (retry);
          done = true;
        } catch (Exception e) {
          Logger.log("proxy connect failed: " + e.toString(), 10);
          done = false;
        }
      }
    }
    // Direct connection. timeoutMillis is applied only here.
    if (!done) {
      // fallback if no proxy available or all proxies did not succeed
      newSocket = new Socket();    
      newSocket.connect(new InetSocketAddress(host, port), timeoutMillis);
    }

    return (newSocket);
  }

  /**
   * Checks if the requested host is contained in the bypass list.
   *
   *
   * @param proxies
   *          the proxies found for the host.
   * @param host
   *          the host to access via proxy.
   *
   * @return null if the host is bypassed, else the proxies.
   */
  private static TCPHostPort[] applyBypass(TCPHostPort[] proxies, String host) {
    // Returns the proxies unchanged when either list is null. The first matching bypass pattern
    // makes the whole result null.
    if ((null != proxies) && (null != bypassHosts)) {
      for (int i = 0; i < bypassHosts.size(); i++) {
        if (StringUtil.matchesWildcard(host, (String) bypassHosts.elementAt(i),
          true)) {
          Logger.log("Bypass proxy for " + host, 20);
          return (null);
        }
      }
    }
    return (proxies);
  }

  /**
   * requests proxy credentials from the application.
   *
   *
   * @param getResponse
   *          the HTTP-header content which requested authentication.
   * @param retry
   *          a retry of authentication.
   *
   * @return an array containing the proxy user credentials.
   *
   * @exception welroren.secsignersigg.SecPkiException
   *              on any failure.
   */
  public String[] requestProxyAuth(String getResponse, boolean retry)
    throws SecPkiException {
    return (requestCredentials(host, getPort(), getResponse, retry));
  }

  /**
   * Requests password for proxy authentication from application.
   *
   *
   * @param host
   *          the Host which requires auth credentials
   * @param port
   *          the port which requires auth.
   * @param getResponse
   *          the HTTP-header content which requested authentication.
   * @param retry
   *          a retry of authentication.
   *
   * @return a String[] containing user and password.
   *
   * @exception welroren.secsignersigg.SecPkiException
   *              on any failure.
   */
  public static String[] requestCredentials(String host, int port,
    String getResponse, boolean retry)
    throws SecPkiException {
    // Without a provider no credentials can be obtained, so this fails with 421.
    if (proxyProvider == null) {
      throw new SecPkiException(421, "No proxy password available");
    }

    /*
     * Proxy-Authenticate: Basic realm="WallyWorld" Proxy-Authenticate:
     * Basic realm="CorpWorld"
     */
    String realm = null;
    if (null != getResponse) {
      // The match is case-sensitive. The realm is the first quoted text after the header name,
      // e.g. Proxy-Authenticate: Basic realm="CorpWorld" gives CorpWorld. Without a quote, realm
      // stays null.
      int realmPosition = getResponse.indexOf("Proxy-Authenticate");
      if (realmPosition >= 0) {
        int startPos = getResponse.indexOf('\"', realmPosition + 1);
        if (startPos > 0) {
          startPos++;
          int stopPos = getResponse.indexOf('\"', startPos);
          realm = getResponse.substring(startPos, stopPos);
        }
      }
    }

    // Reports the rejected credentials before asking again, so the provider can offer different
    // ones.
    if (retry) {
      proxyProvider.rememberCredentials(new TCPHostPort(host, port), realm);
    }

    return (proxyProvider.getCredentials(new TCPHostPort(host, port), realm));
  }

  /**
   * builds the proxy authorization header line which can be written to a
   * HTTP-socket.
   *
   *
   * @param cred
   *          the credentials.
   *
   * @return the HTTP-header or null if no credentials.
   *
   * @exception java.io.IOException
   *              if any write error works.
   */
  public static byte[] buildAuthHeader(String[] cred) throws IOException {
    byte[] buffer = null;

    // Basic scheme: "user:password" in UTF-8, Base64 encoded. User "u" with password "p" gives
    // "dTpw". If both are null, the result is an empty array, not null.
    if (cred != null) {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      String user = cred[0];
      String password = cred[1];
      if (user != null || password != null) {
        String pwd = user + ':' + password;
        buf.write("Proxy-authorization: Basic ".getBytes("UTF-8"));
        buf.write(Base64Codec.encode(pwd.getBytes("UTF-8"), false));
        buf.write("\r\n".getBytes("UTF-8"));
      }
      buffer = buf.toByteArray();
    }
    return (buffer);
  }

}
