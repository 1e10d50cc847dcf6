/*
 * Stand-in for the class DocumentSigCheckResult of the signature server's client library
 * (welroren.secpki.bo), which is not available: the server's verdict on one document signature.
 * Only the members the project calls, plus the setters through which SoapSerializer reads the bean.
 */
package welroren.secpki.bo;

import java.io.Serializable;

public class DocumentSigCheckResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean valid;
	private String[] checkMessages;

	public DocumentSigCheckResult() {
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String[] getCheckMessages() {
		return checkMessages;
	}

	public void setCheckMessages(String[] checkMessages) {
		this.checkMessages = checkMessages;
	}
}
