/*
 * Stand-in for the class DocumentSig of the signature server's client library (welroren.secpki.bo),
 * which is not available: one document and its signature as sent to the server. Only the members
 * the project calls, plus the getters through which SoapSerializer writes the bean.
 */
package welroren.secpki.bo;

import java.io.Serializable;

public class DocumentSig implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] document;
	private byte[] signature;

	public DocumentSig() {
	}

	public byte[] getDocument() {
		return document;
	}

	public void setDocument(byte[] document) {
		this.document = document;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
}
