/*
 * Stand-in for the class SecPKIApiException of the signature server's client library
 * (welroren.secpki.api), which is not available: a failed request with its status code.
 */
package welroren.secpki.api;

public class SecPKIApiException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public SecPKIApiException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		return "SecPKIApiException(" + statusCode + "): " + getMessage();
	}
}
