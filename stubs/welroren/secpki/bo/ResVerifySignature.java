/*
 * Stand-in for the class ResVerifySignature of the signature server's client library
 * (welroren.secpki.bo), which is not available: the server's answer to ReqVerifySignature, one
 * check result per document signature. Only the members the project calls, plus the setter
 * through which SoapSerializer reads the bean.
 */
package welroren.secpki.bo;

import java.io.Serializable;

import welroren.secpki.api.SecPKIResponse;

public class ResVerifySignature extends SecPKIResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private DocumentSigCheckResult[] documentSigCheckResult;

	public ResVerifySignature() {
		super(0, null);
	}

	public DocumentSigCheckResult[] getDocumentSigCheckResult() {
		return documentSigCheckResult;
	}

	public void setDocumentSigCheckResult(DocumentSigCheckResult[] documentSigCheckResult) {
		this.documentSigCheckResult = documentSigCheckResult;
	}
}
