/*
 * Stand-in for the class ReqVerifySignature of the signature server's client library
 * (welroren.secpki.bo), which is not available: the request that asks the server to verify
 * document signatures. Only the members the project calls, plus the getter through which
 * SoapSerializer writes the bean.
 */
package welroren.secpki.bo;

import java.io.Serializable;

import welroren.secpki.api.SecPKIRequest;

public class ReqVerifySignature extends SecPKIRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private DocumentSig[] documentSig;

	public ReqVerifySignature() {
		super();
	}

	public String getRequestName() {
		return "ReqVerifySignature";
	}

	public DocumentSig[] getDocumentSig() {
		return documentSig;
	}

	public void setDocumentSig(DocumentSig[] documentSig) {
		this.documentSig = documentSig;
	}
}
