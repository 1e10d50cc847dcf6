package welroren.secsignersigg;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

class SignatureModel extends AbstractViewer implements SignatureSession, SigningListener {
	class TimeStampOption {
		String label;

		String url;

		String username;

		String password;

		String keyFile;

		String keyAlias;

		String keyPassword;

		String certFile;

		boolean signedRequest;

		/**
		 * Returns the URL of the time stamp server.
		 */
		public String getDescription() {
			return url;
		}
	}

	/**
	 * Runs the sign operations of a single sign unit in its own thread. If the sign unit fails,
	 * the other sign units are canceled and the failure is handed to the caller of
	 * awaitCompletion().
	 */
	class SignThread extends Thread {
		private SignerProgress progress;

		private SignerProgress[] units;

		private SecPkiException failure;

		private SigningListener listener;

		public SignThread(SignerProgress progress, SignerProgress[] units, SigningListener listener) {
			this.progress = progress;
			this.units = units;
			this.listener = listener;
			// The thread name carries the slot index, so log lines from parallel units can be told
			// apart.
			setName(getName() + "-su-" + progress.getSigner().getSlotIndex());
		}

		@Override
		public void run() {
			SignUnit signer = progress.getSigner();
			X509Certificate2[] certificates = signer.getChainCerts();
			SignatureRecord[] records = progress.getRecords();
			int size = null == records ? 0 : records.length;
			int signedRecords = 0;
			boolean[] isValid = new boolean[size];
			// When skipping is on, a record counts only if it has either a byte document or a
			// document stream. When skipping is off, every record is sent, and createSignRequest()
			// throws for any record that has neither.
			if (config.isSkipRecordsWithoutData()) {
				for (int i = 0; i < size; i++) {
					isValid[i] = null != records[i].getDocument() || null != records[i].getDocumentStream();
					if (isValid[i]) {
						signedRecords++;
					}
				}
			} else {
				Arrays.fill(isValid, true);
				signedRecords = size;
			}

			// Sized to the number of records that pass the filter, not to the total, so signAll()
			// never sees gaps. With 5 records of which 2 lack data and skipping is on, the array
			// holds 3 requests.
			SignatureParameters[] sigReqs = new SignatureParameters[signedRecords];
			try {
				/** Create the array of SignatureParameters for SignUnit.signAll() */
				int ct = 0;
				for (int i = 0; i < size; i++) {
					if (isValid[i]) {
						if (null != encryptionKeys) {
							// With encryption keys present, every record that is signed is forced
							// to format type 5. createSignRequest() then switches on time stamping
							// for that format, and copyResultToRecord() maps a time-stamped result
							// back to 5.
							records[i].setSignatureFormatType(5);
						}
						// Non-null entries of sigReqs line up one-to-one, in order, with the
						// records whose isValid flag is set; the copy-back loop below walks the
						// same flags with its own counter and relies on this order. Changing the
						// filter in only one loop shifts the results onto the wrong records.
						sigReqs[ct++] = createSignRequest(records[i]);
					} else {
						Logger.logTrace("No data has been submitted for signature record " + i + ".");
					}
				}

				/** Sign all documents with the current SignUnit */
				signer.signAll(sigReqs, progress.getName(), certificates, progress, listener);

				/** Update them after signature */
				ct = 0;
				for (int i = 0; i < size; i++) {
					if (isValid[i]) {
						copyResultToRecord(sigReqs[ct++], records[i]);
					}
				}
			}
			/** Report sign unit failure */
			catch (SecPkiException ex) {
				// The failure is kept in a field and not rethrown, because the exception cannot
				// leave run(). awaitCompletion() rethrows it on the joining thread after join(),
				// and join() makes the write visible there.
				failure = ex;
				reportFailure(ex, signer);
			} catch (Throwable t) {
				// Any other Throwable, including Errors, is wrapped so that awaitCompletion() only
				// ever throws SecPkiException. Only the toString() text of the cause is carried
				// over.
				failure = new SecPkiException(t.toString());
				reportFailure(t, signer);
			}
		}

		private final void reportFailure(Throwable t, SignUnit signer) {
			Logger.logDefault("Error in sign unit " + signer.getSlotIndex() + ": " + t.getMessage());
			Logger.logException(t);
			// Every other unit in the batch is canceled. Units are compared by slot index, not by
			// identity, so two units that share a slot index would not cancel each other.
			for (int i = 0; i < units.length; i++) {
				SignUnit signer2 = units[i].getSigner();
				if (signer.getSlotIndex() != signer2.getSlotIndex()) {
					Logger.logDefault("Sign unit " + signer.getSlotIndex() + " is canceling sign unit "
							+ signer2.getSlotIndex());
					signer2.cancelOtherSigning();
				}
			}
		}

		/**
		 * After starting the thread, the caller may wait for the thread to finish. An exception
		 * indicates whether the thread has been completed normally or an exception was thrown
		 * instead.
		 * 
		 * @throws SecPkiException Thread failure forwarded to the caller thread.
		 */
		public void awaitCompletion() throws SecPkiException {
			try {
				Logger.logDefault("Joining sign thread " + getName());
				join();
			} catch (InterruptedException ex) {
				// The interrupt flag is not restored here. A failure stored by the thread is not
				// reported when the wait is interrupted.
				throw new SecPkiException("Interrupted while joining the sign thread.");
			}
			if (null != failure) {
				throw failure;
			}
		}

	}

	private ProfileRecord profileRecord = null;

	private ResultsHandler resultsHandler;

	private Configuration config;

	private boolean changed = false;

	private byte[][] encryptionKeys = (byte[][]) null;

	private boolean collectRecords;

	private int verifyMode = 0;

	private int currentIndex = 0;

	private AbstractCertificate ocspRequest = null;

	private boolean timestampRequired = false;

	private SignatureRecord[] records;

	private Signature[] parsedSignatures;

	private boolean[] parsedFlags;

	private LinkedList<TimeStampOption> options = null;

	private TimeStampOption selectedOption = null;

	private boolean closed = false;

	private byte[] documentPath;

	private byte[] auxData;

	private boolean batchSign = false;

	private Date signDate;

	private boolean verifyOnly = false;

	private boolean enabled = true;

	private String pendingName = null;

	private int signerIndex = 0;

	private boolean attributeCertsRequested = false;

	public SignatureModel(Window pa) {
		super(pa);
	}

	public void initialize(Application document, ResultsHandler handler, SignatureRecord[] records2,
			byte[][] ciphKeys, byte[] documentPath, byte[] auxData, byte[][] warmUpPINs) throws SecPkiException {
		super.setDocument(document);
		config = getDocument2().getConfig();
		signDate = new Date();

		// A null handler and missing records are both reported as NullPointerException, even when
		// the record array exists but is empty.
		if (null == handler)
			throw new NullPointerException("SecSignerCallbackInterfaceMultiSign not defined");
		boolean isEmpty = true;
		if (null != records2 && records2.length > 0) {
			isEmpty = false;
		}
		if (isEmpty)
			throw new NullPointerException("DataToSign not defined");

		resultsHandler = handler;
		records = records2;
		encryptionKeys = ciphKeys;
		this.documentPath = documentPath;
		this.auxData = auxData;
		timestampRequired = config.isTimestampMandatory();

		// Every given PIN is passed to the card in turn, before any signing takes place.
		if (null != warmUpPINs) {
			for (int i = 0; i < warmUpPINs.length; i++) {
				getDocument2().setCardPin(warmUpPINs[i]);
			}
		}

		setPendingName(config.getPendingName());

		collectRecords = config.isSendVerifyRequest();

	}

	/**
	 * Returns the DocumentType specified in the current SignatureRecord, or the type detected from
	 * the document data if none is specified.
	 */
	public Integer getSelectedIndex() {
		// A record without a document type falls back to detecting the type from the data, using
		// the name hint for its extension.
		Integer indexTemp = null == records ? null : records[getSignatureIndex()].getDocumentType();
		if (null == indexTemp) {
			String extension = getDocumentNameHint();
			indexTemp = FileUtil.detectDataType(getCertificate(), getCharset(), extension);
		}
		return indexTemp;
	}

	/**
	 * Returns the time stamp of the current SignatureRecord.
	 */
	public byte[] getSignatureValue() {
		return records[getSignatureIndex()].getTimestamp();
	}

	/**
	 * Copies the validation report into the current SignatureRecord.
	 * 
	 * @param reports The verifications reports to be stored.
	 * @param mode The kind of verification report.
	 */
	private final void storeVerificationReports(Vector reports, int mode) {
		int index = getSignatureIndex();
		if (null != records) {
			SignatureRecord record = records[index];
			if (null != record) {
				try {
					Signature sig = getSignatureInfo();
					if (null != sig) {
						record.setNumberOfSigners(sig.getSignatureCount());
						record.setVerificationReports(mode, SignatureVerifier.generateHtmlReport(reports));
					}
				} catch (ParseException e) {
					Logger
							.logDefault("Could not generate the verification report, because the signature object could not be parsed: "
									+ e);
				}
			}
		}
	}

	/**
	 * Copies the overall validation report into the current SignatureRecord.
	 * 
	 * @param reportArgs The overall verifications report to be saved.
	 */
	public String buildSummary(Vector<StatusMessage> reportArgs) {
		String report = null;
		int index = getSignatureIndex();
		if (null != records) {
			SignatureRecord record = records[index];
			if (null != record && null != reportArgs && reportArgs.size() > 0) {
				report = SignatureVerifier.generateHtmlReport(reportArgs);
				record.setOverallVerificationReport(report);
			}
		}
		return report;
	}

	public byte[] convertData(byte[] request) {
		return records[getSignatureIndex()].getOcspResponse(request);
	}

	public void attachData(AbstractCertificate request, byte[] response) {
		if (null != request && null != response) {
			records[getSignatureIndex()].setOCSPResponse(request.getEncoded(), response);
		}
	}

	/**
	 * Provides no certificates.
	 */
	public X509Certificate2[] getDocuments() {
		return null;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isModified() {
		return changed;
	}

	public boolean isTimestampRequired() {
		return timestampRequired;
	}

	public void setTimestampRequired(boolean timestampRequired) {
		this.timestampRequired = timestampRequired;
	}

	public boolean isAttributeCert() {
		return attributeCertsRequested;
	}

	public void setAttributeCertsRequested(boolean requested) {
		attributeCertsRequested = requested;
	}

	/**
	 * Returns true unless a document is pending or the configuration makes the signature page the
	 * last step, i.e. when the signing is to be completed here.
	 */
	public boolean requiresNextStep() {
		return null == getName5() && !config.isLastStepEnabled();
	}

	public SignatureRecord[] getSignatureRecords() {
		return records;
	}

	/**
	 * Returns either the current SignatureRecord's signature, or its old signature, or, for the
	 * signature formats 3 and 4, its document, or null if none of these is available.
	 */
	public byte[] getSignatureBytes() {
		SignatureRecord record = records[getSignatureIndex()];
		byte[] bytes = record.getSignature();
		if (null != bytes) {
			return bytes;
		}

		bytes = record.getOldSignature();
		if (null != bytes) {
			return bytes;
		}

		// Formats 3 and 4 carry the signature inside the document, so the document itself is
		// returned as the signature bytes.
		boolean usesDoc = (record.getSignatureFormatType() == 3
				|| record.getSignatureFormatType() == 4);
		if (usesDoc) {
			return record.getDocument();
		}
		return null;
	}

	/**
	 * Returns the signature format type of the current SignatureRecord.
	 */
	public int getSignatureFormatType() {
		return records[getSignatureIndex()].getSignatureFormatType();
	}

	public byte[] getDigest() {
		return records[getSignatureIndex()].getSignatureCiphered();
	}

	public String getSignerName() {
		return records[getSignatureIndex()].getSignatureFileName();
	}

	public String getSignerId() {
		String signerId = null == records ? null : records[getSignatureIndex()].getDocumentFileName();
		if (null == signerId) {
			String paramUrl = getDocument2().getDocumentParameter();
			if (null != paramUrl) {
				int slash = paramUrl.lastIndexOf('/');
				int backSlash = paramUrl.lastIndexOf('\\');
				int eq = paramUrl.lastIndexOf('=');
				int amp = paramUrl.lastIndexOf('&');
				// The id is whatever follows the last '/', '\\', '=' or '&'. For
				// "a/b?file=doc.pdf" the result is "doc.pdf". With none of these characters,
				// maxIndex is -1 and the whole string is kept.
				int maxIndex = Math.max(Math.max(Math.max(slash, backSlash), eq), amp);
				signerId = paramUrl.substring(maxIndex + 1);
			}
		}
		return signerId;
	}

	public byte[][] getDataBlocks() {
		return records[getSignatureIndex()].getEvidenceRecords();
	}

	public String getSignatureLabel() {
		return null;
	}

	public byte[][] getEncryptionKeys() {
		return encryptionKeys;
	}

	public void addEncryptionKey(byte[] keyEntry) {
		// Each call copies the array into a new one that is one slot longer. A null key array is
		// treated as empty.
		int length = null == encryptionKeys ? 0 : encryptionKeys.length;
		byte[][] keys = new byte[length + 1][];
		if (length > 0) {
			System.arraycopy(encryptionKeys, 0, keys, 0, length);
		}
		keys[length] = keyEntry;
		encryptionKeys = keys;
	}

	/**
	 * This expects encryptionKeys to be non-null and keyIndex to be in the range 0 to length-1.
	 * Removing the last entry leaves an empty array, not null. With 3 keys and keyIndex 1, keys 0
	 * and 2 remain.
	 */
	public void removeEncryptionKey(int keyIndex) {
		int length = encryptionKeys.length;
		byte[][] newEncryptionKeys = new byte[length - 1][];
		System.arraycopy(encryptionKeys, 0, newEncryptionKeys, 0, keyIndex);
		if (keyIndex < length - 1) {
			System.arraycopy(encryptionKeys, keyIndex + 1, newEncryptionKeys, keyIndex, length - keyIndex - 1);
		}
		encryptionKeys = newEncryptionKeys;
	}

	/**
	 * Creates a signature request from a single SignatureRecord.
	 * 
	 * @param currentRecord The SignatureRecord containing document data as well as additional
	 *            signing parameters of the current signing process.
	 */
	private final SignatureParameters createSignRequest(SignatureRecord currentRecord) throws SecPkiException {
		if (null == currentRecord) {
			return null;
		}

		byte[] bytes = currentRecord.getDocument();
		DigestCache stream = currentRecord.getDocumentStream();
		SignatureParameters request;
		if (bytes != null) {
			request = new SignatureParameters(bytes);
		} else if (stream == null) {
			throw new SecPkiException("Cannot create SignRequest: Neither document nor document stream supplied.");
		} else {
			request = new SignatureParameters(stream);
		}
		request.setContentHash(currentRecord.getOldSignature());
		request.setSignerName(currentRecord.getDocumentFileName());
		request.setReason(currentRecord.getSignatureFileName());
		request.setSelectionMode(currentRecord.getHashAlgorithm());
		// Record fields are mapped onto request setters whose names differ from the record
		// getters. copyResultToRecord() reverses this same mapping, so both methods must be
		// changed together.
		request.setVerifyChain(currentRecord.isPssPadding());
		Boolean signers = currentRecord.getIncludeSignersCertificate();
		if (signers != null)
			request.setCacheEnabled(signers.booleanValue());
		request.setCertificate(currentRecord.getCertificate());
		Boolean doc = currentRecord.getIncludeDocument();
		if (null != doc) {
			if (doc) {
				Logger.logWarning("An embedded PKCS#7 signature is being created. "
						+ "Please use SignatureRecord's parameter 'SignatureFormatType' "
						+ "and assign 'SecSignerConstants.SIGNATURE_FORMAT_PKCS7_EMBEDDED' "
						+ "in the future.");
			}
			request.setTimestamped(doc.booleanValue());
		}
		// Format 5 always turns on time stamping, even when the include-document flag set it to
		// false just above.
		if (currentRecord.getSignatureFormatType() == 5) {
			request.setTimestamped(true);
		}
		Boolean detached = currentRecord.getIncludeSignatureIntoPDF();
		if (null != detached)
			request.setDetached(detached.booleanValue());

		boolean legacyDigest = currentRecord.isUseLegacyBmuXmlSigFormat();
		// Only a warning is logged; the legacy flag is still passed to the request for documents
		// of every type.
		if (legacyDigest && !SecSignerConstants.SIGNDATATYPE_ZKS.equals(currentRecord.getDocumentType())) {
			Logger.logWarning("SignatureRecord's parameter useLegacyBmuXmlSigFormat ignored "
					+ "since the document's format is not SIGNDATATYPE_ZKS");
		}
		request.setLevel(currentRecord.getSignatureFormatType());
		request.setPrefetched(legacyDigest);

		request.setPolicy(currentRecord.getSignatureID());
		request.setLocation(currentRecord.getXmlDSigReferenceUri());
		request.setContact(currentRecord.getXmlDSigNameSpaceName());
		request.setPurpose(currentRecord.getXmlDSigNodePath());
		request.setTransforms(currentRecord.getXmlDSigTransformFilter());
		request.setAnnotation(currentRecord.getPDFAnnotation());

		Application signer = getDocument2();
		request.setSubjectName(signer.isWorkingForSecArchive() ? "SecArchiveClient" : "SecSigner");
		// The leading "5 " is written into the issuer name in front of the date string.
		request.setIssuerName("5 " + signer.getDateString());
		return request;
	}

	/**
	 * Copies the results of a signature request back into its SignatureRecord.
	 * 
	 * @param result The signature request previously used with the signing library.
	 * @param currentRecord The local transient storage for ongoing signature operations.
	 */
	private final void copyResultToRecord(SignatureParameters result, SignatureRecord currentRecord)
			throws SecPkiException {
		if (null != currentRecord && null != result) {
			currentRecord.setDocument(result.getSignedData());
			currentRecord.setDocumentStream(result.getDataSource());
			currentRecord.setSignature(result.getContentHash());
			currentRecord.setDocumentFileName(result.getSignerName());
			currentRecord.setSignatureFileName(result.getReason());
			Vector references = result.getReferences();
			if (references != null) {
				currentRecord.addVerificationReports(SignatureVerifier.generateHtmlReport(references));
			}
			currentRecord.setHashAlgorithm(result.getSelectionMode());
			currentRecord.setIncludeSignersCertificate(new Boolean(result.isCacheEnabled()));
			currentRecord.setCertificate(result.getEncryptedKey());
			currentRecord.setIncludeSignatureIntoPDF(new Boolean(result.isDetached()));
			int format = result.getLevel();
			// A time-stamped result is always stored back as format 5, whatever level the request
			// reported.
			currentRecord.setSignatureFormatType(result.isTimestamped() ? 5 : format);
			currentRecord.setSignatureID(result.getPolicy());
			currentRecord.setXmlDSigNameSpaceName(result.getContact());
			currentRecord.setXmlDSigNodePath(result.getPurpose());
			currentRecord.setXmlDSigTransformFilter(result.getTransforms());
			currentRecord.setPDFAnnotation(result.getAnnotation());
		} else {
			// A null record or a null result aborts the copy-back, and the signing thread then
			// reports it as a unit failure.
			throw new SecPkiException("sigDoc or signRequest null");
		}
	}

	/**
	 * Signs the SignatureRecords of each sign unit within its own thread and waits for all threads
	 * to finish.
	 * 
	 * @param signerProgress The sign units together with the SignatureRecords they shall sign.
	 */
	public void signUnits(SignerProgress[] signerProgress) throws SecPkiException {
		if (null == signerProgress) {
			throw new NullPointerException("signUnitDocuments is null");
		}

		/** Launch the SignThread's */
		LinkedList<SignThread> threads = new LinkedList<SignThread>();
		LinkedList<SignatureRecord> records = new LinkedList<SignatureRecord>();
		for (int i = 0; i < signerProgress.length; i++) {
			// All threads start before any of them is joined, so the sign units work in parallel.
			// The whole array is passed to each thread so a failing unit can cancel its siblings.
			SignThread thread = new SignThread(signerProgress[i], signerProgress, this);
			thread.start();
			threads.add(thread);
			if (collectRecords) {
				// Records are gathered when the threads start, but they are handed to the verifier
				// only after every thread has finished signing into them.
				records.addAll(Arrays.asList(signerProgress[i].getRecords()));
			}
		}

		/** Wait until all threads are joined. */
		Iterator<SignThread> threadIterator = threads.iterator();
		// Threads are joined in launch order, and the first failure found is thrown at once.
		// Threads later in the list are then not joined by this method, though a failing unit has
		// already asked the others to cancel.
		while (threadIterator.hasNext()) {
			SignThread thread = threadIterator.next();
			thread.awaitCompletion();
		}

		/** Hand the collected records to the verifier. */
		if (collectRecords) {
			SignatureVerifier2 verifier = new SignatureVerifier2(config, getDocument2());
			verifier.verify(records.toArray(new SignatureRecord[records.size()]));
		}
	}

	/**
	 * Asks for the user PIN.
	 */
	public PinCallback createPinDialog(X509Certificate2 signer, int slotIndex, int minLength, String recentError,
			boolean first, boolean keepPass) {
		return getDocument2().getGuiFactory().createPinDialog(getDocument2().getWindow(), signer, slotIndex, minLength,
				recentError, first, keepPass);
	}

	/**
	 * Asks the user for a yes-no answer with an optional text label.
	 */
	public ConfirmDialog createDialog(String answerType, String label) {
		return getDocument2().getGuiFactory().createModalDialog(getDocument2().getWindow(), answerType, label);
	}

	@Override
	public void refresh() {
		String helpUrl = config.getSignHelpPage();
		getDocument2().openUrl(helpUrl, "help");
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getName5() {
		return pendingName;
	}

	public void setPendingName(String pendingName) {
		this.pendingName = pendingName;
	}

	public void onStart() { }

	public void onStop() { }

	/**
	 * Refreshes the results handler and releases this model.
	 */
	private final void refreshAndClose() {
		// Without a results handler, nothing is refreshed and the model is not released either.
		if (null != resultsHandler) {
			resultsHandler.refresh();
			release();
		}
	}

	/**
	 * Hands all signature records to the results handler. If encryption keys are given, the
	 * documents and signatures are encrypted first.
	 * 
	 * @throws SecPkiException if encryption is requested but not enabled
	 */
	public void finishSigning() throws SecPkiException {
		// The model is closed before the results are handed on. If encryption is requested but not
		// enabled, the exception leaves before release(), so the records and keys stay set.
		close();
		boolean encrypting = false;

		// An empty key array counts as no encryption.
		if (null != encryptionKeys && encryptionKeys.length > 0) {
			encrypting = true;
		}
		if (!encrypting) {
			resultsHandler.setItems(new Vector<SignatureRecord>(Arrays.asList(records)));
		} else if (!config.isEncryptAllowed()) {
			throw new SecPkiException("Encryption after signature is not enabled");
		} else {
			int algFlags = config.getEncryptionCipherId();
			for (int i = 0; i < records.length; i++) {
				SignatureRecord record = records[i];
				byte[] bytes = record.getDocument();
				if (null != bytes) {
					// Document and signature are encrypted separately for the same set of keys. A
					// null part is skipped, and its ciphered field is left untouched.
					record.setDocumentCiphered(CmsEncryptor.encrypt(bytes, encryptionKeys, getDocument2().getRandom(),
							algFlags));
				}
				bytes = record.getSignature();
				if (null != bytes) {
					record.setSignatureCiphered(CmsEncryptor.encrypt(bytes, encryptionKeys, getDocument2().getRandom(),
							algFlags));
				}
			}
			resultsHandler.setItems(new Vector<SignatureRecord>(Arrays.asList(records)));
		}
		// release() clears resultsHandler, so finishSigning() can run only once per initialize().
		release();
	}

	/**
	 * The TLS client is closed only when saving is enabled. References to the handler, keys and
	 * records are dropped, so record accessors that do not check for null will fail afterwards.
	 */
	public void release() {
		if (isSaveEnabled()) {
			Logger.logDefault("Closing SecSigner (autoclose on)");
			getDocument2().closeTlsClient();
		}
		resultsHandler = null;
		encryptionKeys = (byte[][]) null;
		records = null;
		close();
	}

	@Override
	public void reload() {
		refreshAndClose();
	}

	@Override
	public String getMessage(int msgId) {
		return BilingualStrings.getMessage(msgId);
	}

	/**
	 * Verifies the signature of the current SignatureRecord.
	 * 
	 * @param informLabel Whether the signature label is passed to the verification.
	 * @param storeCertificate Whether the certificate is stored.
	 */
	public ValidationReport createReport(boolean informLabel, boolean storeCertificate) {
		Signature originalSignature = getSignatureInfo();
		return verifyData(getSignatureBytes(), originalSignature, getCertificate(), getDocumentStream(),
				getSignerId(), getDataBlocks(), records[getSignatureIndex()], storeCertificate,
				getVerifyMode(), informLabel ? getSignatureLabel() : null, getDocuments());
	}

	/**
	 * Verifies the given signature and stores the verification reports in the current
	 * SignatureRecord.
	 */
	private final ValidationReport verifyData(byte[] signature, Signature originalSignature, byte[] document,
			DigestCache documentStream, String documentHint, byte[][] evidenceRecords,
			OcspResponseProvider ocspHandler, boolean storeCertificate, int verifyMode, String wordSequence,
			X509Certificate2[] certs) {
		ValidationReport report = getDocument2().createSignature(signature, originalSignature, (String) null, document,
				documentStream, documentHint, null, null, evidenceRecords, ocspHandler, storeCertificate, verifyMode,

				wordSequence, certs, signDate);

		Vector reports = report.getReports();
		/** Stores the verification report for future use. */
		if (null != reports) {
			storeVerificationReports(reports, verifyMode);
		}
		return report;
	}

	public String getDocumentUrl() {
		return null == records ? null : records[getSignatureIndex()].getDocumentUrl();
	}

	/**
	 * Parses the signature of the current SignatureRecord and caches the result, or returns null
	 * if there is no signature or it cannot be parsed.
	 */
	public Signature getSignatureInfo() {
		byte[] bytes = getSignatureBytes();
		if (null == bytes) {
			return null;
		}

		try {
			// The cache is rebuilt whenever the record count changes. parsedFlags marks that a
			// parse has been attempted, so a signature that fails to parse, or parses to null, is
			// not parsed again for the same index.
			if (null == parsedSignatures || parsedSignatures.length != getPageCount()) {
				parsedSignatures = new Signature[getPageCount()];
				parsedFlags = new boolean[getPageCount()];
			}
			int index = getSignatureIndex();
			if (null == parsedSignatures[index] && !parsedFlags[index]) {
				boolean verifyCertificate = false;
				// The flag is set before parsing so that an exception thrown by the parser still
				// counts as an attempt and is not retried.
				parsedFlags[index] = true;
				parsedSignatures[index] = TimeStampParser.parse(bytes, records[index]
						.getCharset(), verifyCertificate);
			}
			return parsedSignatures[index];
		} catch (Exception ex) {
			Logger.logDefault("There is no previous signature or it is not parsable: " + ex.getMessage());
		}
		return null;
	}

	/**
	 * Returns the document of the current SignatureRecord as a byte array.
	 */
	public byte[] getCertificate() {
		return null == records ? null : records[getSignatureIndex()].getDocument();
	}

	/**
	 * Returns the document stream of the current SignatureRecord.
	 * 
	 * @see #getCertificate()
	 */
	public DigestCache getDocumentStream() {
		return null == records ? null : records[getSignatureIndex()].getDocumentStream();
	}

	/**
	 * Returns the document's character encoding.
	 */
	public String getCharset() {
		return null == records ? null : records[getSignatureIndex()].getCharset();
	}

	public int getVerifyMode() {
		return verifyMode;
	}

	public void setVerifyMode(int verifyMode) {
		this.verifyMode = verifyMode;
	}

	public AbstractCertificate getField() {
		return ocspRequest;
	}

	public boolean isAutoSign() {
		return false;
	}

	public ProfileRecord getProfileRecord() {
		return profileRecord;
	}

	/**
	 * Derives the document's file extension from the signer's id, document URL, and document
	 * contents.
	 */
	public String getDocumentNameHint() {
		return deriveExtension(getSignerId(), getDocumentUrl(), getCertificate());
	}

	/**
	 * Derives a file extension from the document title, the document URL, or the document
	 * contents.
	 */
	public static String deriveExtension(String documentTitle, String documentUrl, byte[] bytes) {
		String extension = NameUtil.getExtension(documentTitle);
		if (null == extension) {
			extension = NameUtil.getExtension(documentUrl);
		}
		// The title and URL take priority; the content is only inspected when both give no
		// extension. The order of the checks matters because, for example, XML is tested before
		// HTML.
		if (null == extension && null != bytes) {
			if (StringUtil.isXml(bytes, null)) {
				return ".xml";
			}
			if (StringUtil.isHtml(bytes, null)) {
				return ".html";
			}
			if (StringUtil.isPdf(bytes)) {
				return ".pdf";
			}
			if (StringUtil.isZip(bytes)) {
				return ".zip";
			}
			if (StringUtil.isRtf(bytes, null)) {
				return ".rtf";
			}
			// Image detection runs last. Only codes 0 to 3 map to an extension; any other code
			// returns the still-null extension.
			switch (ByteSearcher.detectImageType(bytes)) {
			case 0:
				return ".tif";
			case 1:
				return ".jpg";
			case 2:
				return ".gif";
			case 3:
				return ".png";
			default:
				return extension;
			}
		}
		return extension;
	}

	/**
	 * Saves a document into a file the user chooses, proposed under the configured default name
	 * with the given extension.
	 * 
	 * @return the file path or null if the user cancelled
	 */
	public String saveDocument(String extension, byte[] data) throws IOException {
		String path = StringUtil.changeExtension(config.getSignedDataFileName(), extension);
		return getDocument2().signData(data, getMessage(10350001), path);
	}

	/**
	 * Saves the documents and signatures of all SignatureRecords into files.
	 */
	protected void saveRecords(Window window) {
		try {
			// Select a file name based on the current signature data.
			String id = config.getSignedDataFileName();
			String extension = ".pkcs7";
			int size = records.length;
			for (int i = 0; i < size; i++) {
				SignatureRecord currentRecord = records[i];

				// Replace the document data.
				String documentPath = currentRecord.getDocumentUrl();
				if (null == documentPath) {
					documentPath = currentRecord.getDocumentFileName();
				}
				if (null == documentPath) {
					// Without a URL or file name, a path is derived from the configured default
					// name, with the record index placed in front of the detected extension.
					documentPath = StringUtil.changeExtension(id, i + getDocumentNameHint());
				}
				if (documentPath != null && ParsedUrl.hasScheme(documentPath)) {
					documentPath = new ParsedUrl(documentPath).getPath();
				}
				File document = new File(documentPath);
				boolean reuseOldPath = false;
				if (!document.exists()) {
					// Only a single-record batch asks the user where to put a missing document. In
					// a batch, a missing document is written to its derived path without asking.
					if (size == 1) {
						String message2 = getMessage(10350001);
						String tempPath = documentPath;
						documentPath = getDocument2().signText(documentPath, message2);
						if (null != documentPath) {
							reuseOldPath = true;
							FileUtil.writeFile(documentPath, currentRecord.getDocument());
						} else {
							documentPath = tempPath;
						}
					} else {
						FileUtil.writeFile(document, currentRecord.getDocument());
					}
				}

				// Replace the signature data.
				String signPath = currentRecord.getSignatureUrl();
				if (null == signPath) {
					signPath = currentRecord.getSignatureFileName();
				}
				if (null == signPath) {
					if (currentRecord.getSignatureFormatType() == 4
							|| currentRecord.getSignatureFormatType() == 3) {
						String signExtension = NameUtil.getExtension(documentPath);
						if (signExtension == null) {
							signExtension = "";
						}
						// For embedded formats 3 and 4, the signature file is named after the
						// document with "-signed" inserted before the extension. For report.pdf
						// this gives report-signed.pdf. Other formats append ".pkcs7" to the whole
						// document path.
						signPath = NameUtil.stripExtension(documentPath) + "-signed" + signExtension;
					} else {
						signPath = documentPath + extension;
					}
				}
				if (ParsedUrl.hasScheme(signPath)) {
					signPath = new ParsedUrl(signPath).getPath();
				}
				File signed = new File(signPath);
				// If the user already chose a document path, the signature is written to its
				// derived path without a dialog. Otherwise the user is asked, and nothing is
				// written when they cancel.
				if (!reuseOldPath) {
					String message = getMessage(10350002);
					signPath = getDocument2().signText(signPath, message);
					if (signPath != null && null != documentPath) {
						reuseOldPath = true;
						FileUtil.writeFile(signPath, currentRecord.getSignature());
					}
				} else {
					FileUtil.writeFile(signed, currentRecord.getSignature());
				}
			}
		} catch (Exception ex) {
			// Any failure stops the remaining records and is shown in one dialog.
			getDocument2().getGuiFactory().createDialog(window,
					getMessage(90000006) + ex.getMessage()).setVisible(true);
		}
	}

	/**
	 * Loads the time stamp server options from the configuration, once.
	 */
	protected void loadOptions() {
		// Options are loaded only once. Indexes are read until the first missing URL, so a gap in
		// the numbering hides every entry after it. A missing label falls back to the URL.
		if (null == options) {
			options = new LinkedList<TimeStampOption>();
			String url = config.getTimestampUrl(0);
			int index = 0;
			while (null != url) {
				TimeStampOption option = new TimeStampOption();
				option.url = url;
				String label = config.getTimestampName(index);
				option.label = null == label ? url : label;
				option.username = config.getTimestampHttpUsername(index);
				option.password = config.getTimestampHttpPassword(index);
				option.keyFile = config.getTimestampKeyFileName(index);
				option.keyPassword = config.getTimestampKeyPassword(index);
				option.keyAlias = config.getTimeStampKeyAlias(index);
				option.certFile = config.getTimestampCertPath(index);
				option.signedRequest = config.isTimestampSignRequested(index, false);
				options.add(option);
				url = config.getTimestampUrl(++index);
			}
		}
	}

	protected String[] getOptionLabels() {
		int length = null == options ? 0 : options.size();
		String[] labels = new String[length];
		for (int i = 0; i < length; i++) {
			labels[i] = options.get(i).label;
		}
		return labels;
	}

	/**
	 * loadOptions() must run first, and the index must be in range.
	 */
	protected void selectOption(int index) {
		selectedOption = options.get(index);
	}

	/**
	 * Returns the selected time stamp server option, null if none has been selected.
	 */
	public TimeStampOption getSignedContent() {
		return selectedOption;
	}

	/**
	 * Requests a time stamp for each signature from the selected time stamp server, inserts it into
	 * the signature and verifies the result.
	 * 
	 * @param successes Receives the verification messages.
	 * @return "OK" if all time stamped signatures have been verified, otherwise an error message.
	 */
	public String requestTimeStamps(Vector successes) throws SecPkiException {
		if (null == selectedOption) {
			throw new SecPkiException("Choose an option first!");
		}
		String error = "";

		try {
			/** Load the client key and initialize the TLS connection. */
			SoftKeyReader library = null;
			// A client key is loaded only when a key file is configured, and an alias is passed
			// only when one is set.
			if (selectedOption.keyFile != null) {
				String[] alias = null;
				if (null != selectedOption.keyAlias) {
					alias = new String[1];
					alias[0] = selectedOption.keyAlias;
				}
				library = new SoftKeyReader(alias, selectedOption.keyFile, selectedOption.certFile,
						selectedOption.keyPassword);
			}
			TlsSessionCache session = null;
			if (null != library) {
				// With a client key and signed requests enabled, no TLS session is created, so the
				// requester receives a null session.
				if (selectedOption.signedRequest) {
					Logger.logDefault("Time stamp request signature not implemented yet.");
				} else {
					Logger.logDefault("Will authenticate the TLS connection if requested by the TSP server.");
					RandomAdapter rand = new RandomAdapter(new SecureRandom());
					session = new TlsSessionCache(rand);
					session.setAuthentication(new CardLibraryAdapter(library));
				}
			} else {
				RandomAdapter rand = new RandomAdapter(new SecureRandom());
				session = new TlsSessionCache(rand);
			}

			int maxIts = config.getMaxTimeStampRequestsPerDay();
			// Zero or a positive value is announced as a daily limit; a negative value is taken to
			// mean no limit and is not logged. The value itself goes to the requester.
			if (0 <= maxIts) {
				Logger.logTrace("SecSigner" + " will not send more than " + maxIts + " time stamp requests per day.");
			}

			/** Request a time stamp for each signature. */
			int sigCount = records.length;

			TimeStampRequester2 requester = new SignedTimeStampRequester(null, selectedOption.url, session,
					getDocument2().getConfig().getTlsMinVersionMinor(), getDocument2().getConfig().getTlsMaxVersionMinor(),
					new RandomAdapter(new SecureRandom()), maxIts, selectedOption.username, selectedOption.password);

			Logger.logDefault("Reqesting " + sigCount + " time stamp(s) from " + selectedOption.url);
			for (int i = 0; i < sigCount; i++) {
				SignatureRecord record = records[i];
				Signature signature = TimeStampParser.parse(record.getSignature(), (String) null, false);
				int sigbsCount = signature.getSignatureCount();
				// Only signatures with exactly one signer are time-stamped; j is therefore always
				// 0.
				if (sigbsCount != 1) {
					throw new SecPkiException("Time stamping of multi-signatures not supported.");
				}
				int j = 0;
				{
					byte[] dataToTimestamp;
					try {
						dataToTimestamp = signature.getSignatureValueBytes(j);
					} catch (Exception ex) {
						Logger.logException(ex);
						throw new SecPkiException(2016, "Could not get the bytes to be timestamped "
								+ "from the verified signature: " + ex.getMessage());
					}
					TimeStampToken2 token = requester.requestTimeStamp(dataToTimestamp, null);

					/** Attempt to insert the signature timestamps into the signature. */
					try {
						signature.addTimeStamp(token, j);
						// The re-encoded signature replaces the stored one before verification, so
						// the verification checks the time-stamped form.
						record.setSignature(signature.getEncoded());
					} catch (Exception ex) {
						Logger.logException(ex);
						throw new SecPkiException(2016,
								"Cannot insert the signature timestamp " + "just received into the verified signature: "
										+ ex.toString());
					}
					// Only format 0 is treated as detached, and only then is the document passed
					// along for verification.
					boolean detached = record.getSignatureFormatType() == 0;
					int previousIndex = getSignatureIndex();
					setPageIndex(i);
					ValidationReport report;
					try {
						report = verifyData(record.getSignature(), null, detached ? record
								.getDocument() : null, record.getDocumentStream(), record.getDocumentFileName(),
								null, record, /* store certificate */false, getVerifyMode(), record
										.getXmlDSigNodePath(), getDocuments());
					} finally {
						setPageIndex(previousIndex);
					}

					successes.addAll(report.getReports());
					// Stops at the first record whose status is not 1 and returns a message.
					// Records already time-stamped keep their new signature.
					if (report.getStatus() != 1) {
						return getMessage(10280027);
					}
					error = "OK";
				}
			}
		} catch (Exception ex) {
			Logger.logException(ex);
			error = "Error when attempting to request time stamp from server: " + ex;
			Logger.logDefault(error);
			throw new SecPkiException(error);
		}
		// Returns "OK" only if at least one record was processed. With no records the result is
		// the empty string.
		return error;
	}

	public String askInput(String label, Component parent) {
		return SignatureVerifyController.shortenPath(label, parent);
	}

	/**
	 * @return always false.
	 */
	public boolean isMultiSign() {
		return false;
	}

	/**
	 * Obtains the number of SignatureRecords.
	 * 
	 * @return the SignatureRecord count, 0 if there are none.
	 */
	public int getRevision() {
		return null == records ? 0 : records.length;
	}

	/**
	 * @return always false.
	 */
	public boolean isSigned() {
		return false;
	}

	/**
	 * Obtains the number of SignatureRecords.
	 * 
	 * @return the SignatureRecord count, 0 if there are none.
	 */
	public int getPageCount() {
		return null == records ? 0 : records.length;
	}

	/**
	 * Obtains the current SignatureRecord index.
	 * 
	 * @return the current 0-based index.
	 */
	public int getSignatureIndex() {
		return currentIndex;
	}

	/**
	 * Sets the current page index and invalidates the parsed signature cache.
	 * 
	 * @param index The new SignatureRecord index for internal processing.
	 * @throws IndexOutOfBoundsException If the supplied index is not smaller than the number of
	 *             SignatureRecords.
	 */
	public void setPageIndex(int index) throws IndexOutOfBoundsException {
		// Only an upper bound is checked, so a negative index is accepted here and fails later on
		// array access. Every index change disposes XML containers and drops the whole parse
		// cache.
		if (index < getPageCount()) {
			currentIndex = index;
			if (parsedSignatures != null) {
				for (int i = 0; i < parsedSignatures.length; i++) {
					// XmlSignatureContainer instances are disposed before they are dropped; other
					// signature types are simply released.
					if (parsedSignatures[i] != null && parsedSignatures[i] instanceof XmlSignatureContainer) {
						((XmlSignatureContainer) parsedSignatures[i]).dispose();
					}
					parsedSignatures[i] = null;
				}
			}
			parsedSignatures = null;
			parsedFlags = null;
		} else {
			throw new IndexOutOfBoundsException("Index " + index + " too large: No more than " + getPageCount()
					+ " provided.");
		}
	}

	/**
	 * Returns true if annotations are allowed by the configuration or none of the SignatureRecords
	 * has a PDF annotation.
	 */
	public boolean hasNoAnnotation() {
		// Records are checked only when annotations are not allowed. A single annotated record is
		// then enough to return false.
		if (!config.isAddPdfAnnotation()) {
			for (int i = getPageCount() - 1; i >= 0; --i) {
				if (records[i].getPDFAnnotation() != null)
					return false;
			}
		}
		return true;
	}

	public byte[] getDocumentPath() {
		return documentPath;
	}

	public byte[] getAuxData() {
		return auxData;
	}

	public boolean isReadOnly() {
		return verifyOnly;
	}

	public void setVerifyOnly(boolean verifyOnly) {
		this.verifyOnly = verifyOnly;
	}

	public boolean isVerified() {
		return batchSign;
	}

	public void setEditable(boolean batchSign) {
		this.batchSign = batchSign;
	}

	public Date getSigningDate() {
		return signDate;
	}

	public void setSignatureRecords(SignatureRecord[] records) {
		this.records = records;
	}

	/** Returns the index of the selected signer of the current signature. */
	public int getSignatureCount() {
		return signerIndex;
	}

	/** Selects a signer of the current signature. */
	public void selectSignature(int signIndex) {
		signerIndex = signIndex;
	}

	/** Selects the first signer again. */
	public void clearSelection() {
		signerIndex = 0;
	}

	public void refreshState() {
		clearSelection();
	}

	/** Ends the session: the model is released. */
	public void reset() {
		release();
	}

}
