/*
 * Sends documents and their signatures to a SecPKIServer through SecPKIApi for checking. It
 * authenticates with an organisation short name, PIN account and PIN, which are read from the
 * configuration at construction. verify packs every record into one request, logs each returned
 * check message, and throws on the first result marked invalid.
 */
package welroren.secsignersigg;

import welroren.secpki.api.SecPKIApi;
import welroren.secpki.api.SecPKIApiException;
import welroren.secpki.bo.DocumentSig;
import welroren.secpki.bo.DocumentSigCheckResult;
import welroren.secpki.bo.ReqVerifySignature;
import welroren.secpki.bo.ResVerifySignature;

/**
 * This class verifies signatures by an external backend SecPKIServer.
 */
class SignatureVerifier2 {
	private String orgShortName;
	private String pinAccount;
	private String pin;
	private SecPKIApi api = null;

	private TlsSessionProvider reporter;

	/**
	 * Constructs a new signature verifier.
	 *
	 */ 
	public SignatureVerifier2(Configuration settings, TlsSessionProvider reporter) throws SecPkiException {
		this.reporter = reporter;
		loadSettings(settings);
	}

	/**
	 * The API client is created on first use and reused afterwards.
	 */
	private final SecPKIApi getApi() throws SecPKIApiException {
		if (null == api) {
			api = new SecPKIApi();
		}

		return api;
	}

	/**
	 * Verifies the signatures of the documents by the SecPKIServer.
	 *
	 * @param signatureRecords The documents and signatures to verify.
	 * @exception SecPkiException Thrown if a signature is invalid or the verification failed.
	 */
	public void verify(SignatureRecord[] signatureRecords) throws SecPkiException {
		int i;
		int noSignatures = signatureRecords.length;
		DocumentSig[] documentSigs = new DocumentSig[noSignatures];
		DocumentSigCheckResult[] documentSigCheckResults;
		SignatureRecord signatureRecord;

		for (i = 0; i < noSignatures; i++) {
			documentSigs[i] = new DocumentSig();
			signatureRecord = signatureRecords[i];

			// A null record still gets an empty DocumentSig, so result indices stay aligned with
			// the input array.
			if (null != signatureRecord) {
				documentSigs[i].setSignature(signatureRecord.getSignature());
				documentSigs[i].setDocument(signatureRecord.getDocument());
			}
		}

		try {
			ReqVerifySignature reqVerifySignature = new ReqVerifySignature();

			reqVerifySignature.setDocumentSig(documentSigs);
			reqVerifySignature.setApplicationPINAuthentication(pinAccount, pin, orgShortName);

			ResVerifySignature resVerifySignature = getApi().verifySignature(reqVerifySignature);

			Logger.logDefault("Status: " + resVerifySignature.getStatusCode() + " " + resVerifySignature.getStatusMsg());
	
			documentSigCheckResults = resVerifySignature.getDocumentSigCheckResult();
	
			for (i = 0; i < noSignatures; i++) {
				String errorMsg = "Error: ";
				// Example: with three records, the messages for record 1 carry "for signature 1";
				// with one record the label is empty.
				String label = (noSignatures > 1) ? "for signature " + i : "";
				// Results are read by the same index as the request, which relies on the server
				// answering in request order.
				String[] messages = documentSigCheckResults[i].getCheckMessages();
				String solo;
				int j;
				int noMessages = (null == messages) ? 0 : messages.length;

				for (j = 0; j < noMessages; j++) {
					solo = (noMessages > 1) ? "for signer " + j : "";

					String message = "Check result message " + label + solo + ": " + messages[j];
					Logger.logDefault(message);
					// Messages are collected so that the exception for an invalid result carries
					// all its messages, each followed by a comma.
					errorMsg += (message + ", ");
				}

				// Results after the first invalid one are neither logged nor checked.
				if (!documentSigCheckResults[i].isValid()) {
					throw new SecPkiException(errorMsg);
				}
			}
		}
		catch (SecPKIApiException e) {
			// Only API exceptions are wrapped here; the SecPkiException thrown above is not caught
			// by this clause.
			Logger.logException(e);
			String errorMsg = "Error: Signatures could not be verified by SecPKIServer: " + e;
			Logger.logDefault(errorMsg);
			throw new SecPkiException(errorMsg);
		}
	}

	/**
	 * Each value is loaded only while unset. A missing property stops construction with a message
	 * naming it, checked in the order org name, account, PIN.
	 */
	private final void loadSettings(Configuration settings) throws SecPkiException {
		if (null == this.orgShortName) {
			this.orgShortName = settings.getSendVerifyRequestOrgShortName();

			if (null == this.orgShortName) {
				throw new SecPkiException("Error: Missing org short name in property file.");
			}
		}

		if (null == this.pinAccount) {
			this.pinAccount = settings.getSendVerifyRequestAccount();

			if (null == this.pinAccount) {
				throw new SecPkiException("Error: Missing PIN account identifyer in property file.");
			}
		}

		if (null == this.pin) {
			this.pin = settings.getSendVerifyRequestPin();

			if (null == this.pin) {
				throw new SecPkiException("Error: Missing PIN for PIN account in property file.");
			}
		}
	}
}
