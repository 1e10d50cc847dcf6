/*
 * Stand-in for the class SecPKIRequest of the signature server's client library
 * (welroren.secpki.api), which is not available: the base of all requests sent to the server,
 * carrying the PIN account authentication and the organisation. Only the members the project
 * calls, plus the setters through which SoapSerializer reads a request bean.
 */
package welroren.secpki.api;

import java.io.Serializable;

public abstract class SecPKIRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String account;
	private String pin;
	private String orgShortName;
	private String customerRequestId;

	protected SecPKIRequest() {
	}

	/** @return the name under which the server knows the request */
	public abstract String getRequestName();

	/**
	 * Sets the PIN account authentication of the request.
	 * @param account the PIN account
	 * @param pin the PIN of the account
	 * @param orgShortName the short name of the organisation
	 */
	public void setApplicationPINAuthentication(String account, String pin, String orgShortName) {
		this.account = account;
		this.pin = pin;
		this.orgShortName = orgShortName;
	}

	public String getAccount() {
		return account;
	}

	public String getPIN() {
		return pin;
	}

	public String getOrgShortName() {
		return orgShortName;
	}

	public void setOrgShortName(String orgShortName) {
		this.orgShortName = orgShortName;
	}

	public String getCustomerRequestId() {
		return customerRequestId;
	}

	public void setCustomerRequestId(String customerRequestId) {
		this.customerRequestId = customerRequestId;
	}
}
