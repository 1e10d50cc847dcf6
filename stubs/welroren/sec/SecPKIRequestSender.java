/*
 * Stand-in for the interface SecPKIRequestSender of the signature server's client library
 * (welroren.sec), which is not available: something that sends a request to the server and
 * returns the server's answer. SecPkiRequestSenderBase implements it.
 */
package welroren.sec;

import java.io.Serializable;

import welroren.secpki.api.SecPKIApiException;
import welroren.secpki.api.SecPKIRequest;

public interface SecPKIRequestSender {

	Serializable sendRequest(SecPKIRequest request) throws SecPKIApiException;
}
