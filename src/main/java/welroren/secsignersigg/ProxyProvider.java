package welroren.secsignersigg;

import welroren.http.TCPHostPort;

/**
 * Provides proxies and proxy credentials.
 */
interface ProxyProvider {

  /**
   * Looks up all configured proxies for the given host.
   *
   *
   * @param host
   *          the host which is requested.
   *
   * @return the TCPHostPorts for the proxies which can resolve this host.
   */
  TCPHostPort[] findProxies(String host);

  /**
   * Get proxy credentials from provider for its argument.
   *
   *
   * @param proxy
   *          A proxy host:port combination.
   * @param realm
   *          A realm specifier or <CODE>null</CODE> for any.
   *
   * @return an array containing the user in the first and the password in
   *         second place.
   *
   * @exception SecPkiException
   *              on any failure.
   */
  String[] getCredentials(TCPHostPort proxy, String realm)
    throws SecPkiException;

  /**
   * Called each time a credential set for a host was rejected.
   *
   * @param proxy
   *          A proxy host:port combination.
   * @param realm
   *          A realm specifier or <CODE>null</CODE> for any.
   *
   *
   * @exception SecPkiException
   *              on any failure.
   */
  void rememberCredentials(TCPHostPort proxy, String realm)
    throws SecPkiException;

}
