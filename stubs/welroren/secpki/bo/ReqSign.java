/*
 * Stand-in for the class ReqSign of the signature server's client library (welroren.secpki.bo),
 * which is not available: the request that asks the server to sign documents. Only the members
 * the project calls, plus the getter through which SoapSerializer writes the bean.
 */
package welroren.secpki.bo;

import java.io.Serializable;

import welroren.secpki.api.SecPKIRequest;

public class ReqSign extends SecPKIRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private DocumentSig[] documentSig;

	public ReqSign() {
		super();
	}

	public String getRequestName() {
		return "ReqSign";
	}

	public DocumentSig[] getDocumentSig() {
		return documentSig;
	}

	public void setDocumentSig(DocumentSig[] documentSig) {
		this.documentSig = documentSig;
	}

	/**
	 * Copies the request without its documents, so that the caller can give the copy its own
	 * document array before the request is sent again to another server.
	 * @return the copy
	 */
	public ReqSign cloneEveryThingButDocumentSigArray() {
		ReqSign copy = new ReqSign();
		copy.setApplicationPINAuthentication(getAccount(), getPIN(), getOrgShortName());
		copy.setCustomerRequestId(getCustomerRequestId());
		return copy;
	}
}
