/*
 * Stand-in for the class SecPKIResponse of the signature server's client library
 * (welroren.secpki.api), which is not available: the base of all server answers, a status code
 * (0 = success) and a status message. Only the members the project calls, plus the setters
 * through which SoapSerializer reads a response bean.
 */
package welroren.secpki.api;

import java.io.Serializable;

public class SecPKIResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMsg;

	public SecPKIResponse(int statusCode, String statusMsg) {
		this.statusCode = statusCode;
		this.statusMsg = statusMsg;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}
}
