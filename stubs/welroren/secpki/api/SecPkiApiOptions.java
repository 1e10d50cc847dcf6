/*
 * Stand-in for SecPkiApiOptions of the signature server's client library (welroren.secpki.api),
 * which is not available: the connection options of the client, here the TLS versions
 * (minor numbers: 1 = TLS 1.0 ... 3 = TLS 1.2) that FailoverConnector hands to its TLS socket.
 */
package welroren.secpki.api;

public interface SecPkiApiOptions {

	int getTlsMinVersionMinor();

	int getTlsMaxVersionMinor();
}
