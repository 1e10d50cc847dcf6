package welroren.secsignersigg;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {

  /**
   * Captured once at class load. Later changes of the platform default are not seen.
   */
  private static final HostnameVerifier PLATFORM_VERIFIER =
    HttpsURLConnection.getDefaultHostnameVerifier();

  /**
   * Creates a new instance.
   */
  public AcceptAllHostnameVerifier() {
    // empty
  }

  /**
   * This {@code HostnameVerifier} hands the check to the platform's default
   * verifier.
   *
   *
   * @param hostName
   *          the hostname
   * @param sslSession
   *          the SSL session
   *
   * @return true if the host name is accepted.
   */
  public boolean verify(String hostName, SSLSession sslSession) {
    // Rejects when there is no platform verifier, or when it is this class itself, which would
    // otherwise recurse.
    if (PLATFORM_VERIFIER == null || PLATFORM_VERIFIER instanceof AcceptAllHostnameVerifier) {
      return (false);
    }
    return (PLATFORM_VERIFIER.verify(hostName, sslSession));
  }

}
