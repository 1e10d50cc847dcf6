/*
 * Runs signature verification over one or more SignatureRecords, holding one current record and a
 * lazily parsed view of its signature. initialize stores the records and loads the first one
 * through setPageIndex, and selectDialog then walks the records from currentIndex to name the next
 * dialog. setPageIndex and setSignature drop every cached parse result, so getSignatureInfo and
 * getEnvelopedContent re-parse the new record on demand. createReport passes the current record to
 * the Application verifier, merges each returned status through setVerifyStatus and stores the
 * HTML reports on the record. reset hands the merged status to the PageHandler once and then
 * clears the callback, the records and the parse caches.
 */
package welroren.secsignersigg;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Window;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

class SignatureVerifyController extends AbstractViewer implements SignatureSession {

	private Application secSigner;
	private PageHandler verifyCallback;
	private ResultsHandler processParams;

	/**
	 * True only when fewer than two records are given, the config allows signing after verify and
	 * the first record is not a PDF; isReadOnly also needs processParams.
	 */
	private boolean quickVerify;
	private SignatureRecord signatureRecord;
	private Signature parsedSignature;
	/**
	 * Recipients of a CMS EnvelopedData found by parseSignature; non-null means needsDecrypt
	 * reports true.
	 */
	private RecipientInfos envelopedContent;
	private ASN1ObjectIdentifier auxData;
	private AbstractCertificate ocspRequest = null;
	/**
	 * Merged result across records; starts at -1 and is changed only through setVerifyStatus or
	 * storePdfaResult.
	 */
	private int verifyStatus = -1;
	/**
	 * Set by selectDialog when it returns DlgInitVerifier; read back through isModified.
	 */
	protected boolean needsInit = false;
	/**
	 * Taken from the auto-close setting; when true, reset closes the application's TLS client.
	 */
	private boolean notifyOnFinish = true;
    private boolean retainRecords = false;
    /**
     * When true, clearSelection ends the session through reset after a failure or cancel; with
     * several records it does not.
     */
    private boolean singleRecord = true;
    private X509Certificate2[] signerCertificates;
    private X509Certificate2[] externalCertificates;
    private SignatureRecord[] signatureRecords = null;
    /**
     * Index of the current entry in signatureRecords; setVerifyStatus overwrites the status only
     * at index 0 and merges at any later index.
     */
    private int currentIndex = 0;
    private boolean initialized = true;
    private boolean batchMode = false;
    private boolean dragDropMode = false;
    private boolean pdfaCheck = false;
    private boolean showResult = true;
    /**
     * Set by initialize and passed to the verifier as the reference time; getSigningDate returns
     * it.
     */
    private Date startTime;
    private boolean decrypted = false;
    /**
     * Selected signer inside the current signature; setSignature resets it to 0, so
     * selectSignature must be called after a record is loaded.
     */
    private int signerIndex = 0;

	/**
	 * Creates a new instance of SignatureVerifyController
	 */
	public SignatureVerifyController(Window parent) {
		super(parent);
	}

    @Override
	public Application getDocument2() {
		return secSigner;
	}

    protected void initialize(Application secSigner,
            PageHandler verifyCallback, ResultsHandler processParams,
            SignatureRecord[] signatureRecords,
            boolean retainRecords, byte[][] externalCerts,
            boolean preferReverseFlow, boolean pdfaCheck, boolean dragDropMode) {
        // setPageIndex below reads the records and calls setSignature, which uses secSigner, so
        // both fields must be set before it runs.
        super.setDocument(secSigner);
        startTime = new Date();
		this.secSigner = secSigner;
		this.signatureRecords = signatureRecords;
		// Loads record 0 and its signature, which also sets signatureRecord for the PDF test
		// further down.
		setPageIndex(0);

        if (null == verifyCallback) {
            throw new NullPointerException("SecSignerCallbackInterfaceVerify not defined");
        }

		notifyOnFinish = secSigner.getConfig().isAutoClose();

		this.verifyCallback = verifyCallback;
		int nSigs = null == this.signatureRecords? 0 : this.signatureRecords.length;
		quickVerify = nSigs < 2 && secSigner.getConfig().isAllowSignAfterVerify();

		// signatureRecord is only non-null here when records were given, because setPageIndex(0)
		// loaded the first one.
		if (signatureRecord != null) {
			quickVerify = quickVerify && !StringUtil.isPdf(signatureRecord.getSignature());
		}
		this.processParams = processParams;

        // Clears any ciphered copy on every record, so that getDigest returns only what
        // parseSignature stores during this session.
        if (null != this.signatureRecords) {
            for (int i = 0; i < nSigs; i++) {
                this.signatureRecords[i].setSignatureCiphered(null);
            }
        }

        this.retainRecords = retainRecords;
        this.singleRecord = null == signatureRecords ? true : signatureRecords.length < 2;
        // A certificate that fails to decode is logged and its slot stays null, so the array
        // always keeps the length of externalCerts.
        if (null != externalCerts) {
            externalCertificates = new X509Certificate2[externalCerts.length];
            for (int i=0; i<externalCerts.length; i++) {
                try {
                    externalCertificates[i] = new X509Certificate2(externalCerts[i]);
                } catch (Exception e) {
                    Logger.logDefault("invalid external signer's cert: " + e.getMessage());
                    Logger.logException(e);
                }
            }
        }

        // Stored in batchMode, which isVerified returns.
        this.setEditable(preferReverseFlow || secSigner.getConfig().isOcspMandatory());
		this.pdfaCheck = pdfaCheck;
        this.dragDropMode = dragDropMode;
	}

    public boolean isInitialized() {
		return initialized;
	}

    /**
     * Checks run in a fixed order: drag-and-drop with no signature, then PDF/A, then decryption,
     * then missing content, then multiple signers. The loops call setPageIndex, so on return the
     * current record is the one that decided the dialog, or the last one examined.
     */
    protected String selectDialog(boolean hasRequest) throws SecPkiException {
		if (dragDropMode && null == getSignatureBytes()) return "DlgDragAndDrop";
		if (pdfaCheck) return "DlgPDFAVerification";
        initialized = hasRequest;
        needsInit = false;
        int n = getPageCount();
		int revision = getRevision();
		// getRevision counts all records and getPageCount only the leading ones that have a
		// signature. For example, with three records where the second has no signature, n=1 and
		// revision=3, so this throws.
		if (revision > 1 && revision > n) {
			throw new SecPkiException(2005, "Signature data missing in SignatureRecord[" + n + "]");
		}
        int firstIndex = currentIndex;
        // Decryption comes first: the first record from currentIndex that holds EnvelopedData
        // stops the walk and stays selected.
        for (int i = firstIndex; i < n; i++) {
            setPageIndex(i);
            if (needsDecrypt()) return "Decrypt";
        }
        for (int i = firstIndex; i < n; i++) {
            setPageIndex(i);
            if (!hasSignedContent()) {
                byte[] sig = getSignatureBytes();
                // Content is missing, but signature bytes and evidence records are both present.
                // PDF, TIFF and XML signatures, or a CMS SignedData that carries its own content,
                // can still be verified.
                if (null != sig && null != getDataBlocks()) {
                    try {
                        if (StringUtil.isPdf(sig)
                                || StringUtil.isTiff(sig)
                                || StringUtil.isXml(sig, null)) {
                            return "DlgVerifySignature";
                        }
                        // Reached only for CMS data, because XML, PDF and TIFF returned above. A
                        // failed cast or parse becomes a SecPkiException.
                        SignedData sigObj = (SignedData) getSignatureInfo();
                        if (sigObj.getContent() != null) {
                            return "DlgVerifySignature";
                        }
                    } catch (Exception e) {
                        throw new SecPkiException("Signature could not be parsed: "+e.getMessage());
                    }
                }
                if (hasRequest) {
                    needsInit = true;
                    return "DlgInitVerifier";
                } else {
                    throw new SecPkiException(320, "Signed content missing.");
                }
            }
        }
        // With exactly one signed record, a signature that holds several signers first asks which
        // signer to check.
        if (n > 0) {
            if (n < 2 && hasMultipleSigners()) return "DlgSelectSigner";
        } else if (null == externalCertificates && null == getSignatureValue() && null == getDataBlocks()) {
            if (hasRequest) {
                needsInit = true;
                return "DlgInitVerifier";
            } else {
                throw new SecPkiException(320, "Signed content missing.");
            }
        } else if (null == getCertificate() && null == getDocumentStream()
                    && null != getDataBlocks()) {
            if (hasRequest) {
                needsInit = true;
                return "DlgInitVerifier";
            } else {
                throw new SecPkiException(320, "Signed content missing.");
            }
        }
		return "DlgVerifySignature";
	}

	/**
	 * A parse failure is logged and counted as "no decryption needed".
	 */
	public boolean needsDecrypt() {
		try {
			return null != getEnvelopedContent();
		} catch (ParseException e) {
            Logger.logDefault("vspm.ide: " + e);
			Logger.logException(e);
		}
		return false;
	}

    public boolean isSigned() {
		// True only when at least two leading records carry a signature.
		return getPageCount() > 1;
	}

	/**
	 * Returns true only when a parsed signature reports more than one signer. Parse errors and a
	 * missing signature give false.
	 */
	public boolean hasMultipleSigners() {
		Signature sig = null;
        boolean ret = false;
		try {
			sig = getSignatureInfo();
			ret = null == sig? false : sig.getSignatureCount() > 1;
		} catch (Exception e) {
			Logger.logException(e);
		}
		if (null == sig) {
			Logger.log("Signature object is missing", 0);
		}
		return ret;
	}

	/**
	 * Parses the bytes with TimeStampParser and takes the contact info of the first signature. Any
	 * exception or OutOfMemoryError yields null.
	 */
	private final String extractSignerName(byte[] signature) {
        String ret = null;
		try {
            Signature parsed = TimeStampParser.parse(signature, (String) null, false);
			if (parsed != null && parsed.getSignatureCount() > 0) {
				ret = parsed.getContactInfo(0);
			}
		} catch (Exception e) {
			Logger.logDefault("frNaOfSi " + e);
		} catch (OutOfMemoryError e) {
			Logger.logDefault("frNaOfSi " + e);
		}
		return ret;
	}

	/**
	 * Returns the record's document bytes and fills them in lazily: from the parsed signature's
	 * content for non-PDF data, with its first contact info as file name. Parse errors leave the
	 * document null.
	 */
	public byte[] getCertificate() {
		if (signatureRecord.getDocument() == null) {
			if (signatureRecord.getSignature() == null
					|| !StringUtil.isPdf(signatureRecord.getSignature())) {
				try {
					if (null == getSignatureInfo()) return null;
					signatureRecord.setDocument(getSignatureInfo().getContent());
					signatureRecord.setDocumentFileName(getSignatureInfo().getContactInfo(0));
				} catch (Exception e) {
                    Logger.logDefault("vspGetTbsData");
					Logger.logException(e);
				}
			} else {
				// a PDF signature is the document itself
				signatureRecord.setDocument(signatureRecord.getSignature());
			}
		}
		return signatureRecord.getDocument();
	}

	public DigestCache getDocumentStream() {
		return signatureRecord.getDocumentStream();
	}

	public void setDocument(byte[] document) {
		signatureRecord.setDocument(document);
	}

    public String loadProfessionInfo()  throws ParseException {
        String admission = null;
        Signature sig = getSignatureInfo();
        // Reads the certificate at the selected signer index; its policies become the profession
        // info, stored on the record even when null.
        X509Certificate2 cert = null == sig ? null : sig.getCertificate(getSignatureCount());
        if (cert != null) {
            admission = cert.getCertificatePolicies();
            if (null == admission) {
                Logger.logDefault("Certificate contains no admissions.");
            }
        } else {
            Logger.logDefault("No certificate present.");
        }
        if (signatureRecord != null) {
            signatureRecord.setSignersProfessionInfo(admission);
        }
        return admission;
    }

	public byte[] getSignatureValue() {
		return signatureRecord.getTimestamp();
	}

	public void setTimestamp(byte[] timestamp) {
		signatureRecord.setTimestamp(timestamp);
	}

	/**
	 * The signer count falls back to 1 when nothing could be parsed. In that case, or with one
	 * real signer, the same HTML also becomes the overall report.
	 */
	private final void storeVerificationReports(Vector report, int index) {
		if (null != signatureRecord) {
			try {
                Signature sig = getSignatureInfo();
                int signatureCount = null == sig ? 1 : sig.getSignatureCount();
				signatureRecord.setNumberOfSigners(signatureCount);
                String html = SignatureVerifier.generateHtmlReport(report);
				signatureRecord.setVerificationReports(index, html);
				if (signatureCount == 1) {
					signatureRecord.setOverallVerificationReport(html);
				}
			} catch (ParseException e) {
                Logger.logDefault("Could not parse signature object: " + e);
			}
		}
	}

    /**
     * A null or empty summary returns null and leaves the record unchanged. Otherwise the HTML
     * replaces the overall report and, if configured, also the last signer's report.
     */
    public String buildSummary(Vector<StatusMessage> summary) {
        String html = null;
        if (null != signatureRecord && null != summary && summary.size() > 0) {
            html = SignatureVerifier.generateHtmlReport(summary);
            signatureRecord.setOverallVerificationReport(html);
            if (getDocument2().getConfig().isReportOverallReturnInLastSigner()) {
                signatureRecord.setVerificationReports(
                        signatureRecord.getNumberOfSigners() - 1, html);
            }
        }
        return html;
    }

    public byte[] convertData(byte[] data) {
        return signatureRecord.getOcspResponse(data);
    }

    /**
     * Stores the OCSP response under the encoded signer certificate. If that certificate matches
     * the signature's first certificate byte for byte, the response is also kept as the first
     * signer's response, which setSignature re-registers later. Any error is only logged.
     */
    public void attachData(AbstractCertificate ocspSigner, byte[] ocspResponse) {
        try {
            byte[] siHash = ocspSigner.getEncoded();
            signatureRecord.setOCSPResponse(siHash, ocspResponse);
            Signature signature = getSignatureInfo();
            if (null != signature) {
                // XML containers are told which signer is selected so that they pick up the newly
                // stored response.
                if (signature instanceof XmlSignatureContainer) {
                    ((XmlSignatureContainer) signature).updateSigner(getSignatureCount());
                }
                if (ByteArray.equalBytes(signature.getCertificate(0).getEncoded(), siHash)) {
                    signatureRecord.setOCSPResponseFirstSigner(ocspResponse);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public X509Certificate2[] getDocuments() {
        return externalCertificates;
    }

    protected boolean isCertVerifyEnabled() {
		return getDocument2().getConfig().isCheckCaCert();
	}

	protected boolean isRevocationCheckEnabled() {
		return getDocument2().getConfig().isEnableOcsp();
	}

	/**
	 * Checks in order: parsed signature with embedded content; then a PDF or TIFF signature, which
	 * is itself the content; then document bytes or a document stream. A parse error falls through
	 * to the later checks.
	 */
	public boolean hasSignedContent() {
		try {
			getSignatureInfo();
			if (parsedSignature != null && parsedSignature.hasContent()) {
                return true;
            }
		} catch (ParseException e) {
            Logger.logDefault("vspm.isda: " + e);
			Logger.logException(e);
		}
		if (signatureRecord == null) return false;
		if (signatureRecord.getDocument() == null) {
			byte[] signature = signatureRecord.getSignature();
			if (signature != null
					&& (StringUtil.isPdf(signature)
							|| StringUtil.isTiff(signature))) {
				return true;
			}
		}
		return (signatureRecord.getDocument() != null)
				|| (signatureRecord.getDocumentStream() != null);
	}

    public String getName5() {
		return getDocumentUrl();
	}

	public String getDocumentUrl() {
		return (null == signatureRecord) ? null : signatureRecord.getDocumentUrl();
	}

	public void setDocumentUrl(String docUrl) {
		if (null != signatureRecord) {
			signatureRecord.setDocumentUrl(docUrl);
		}
	}

	/**
	 * Parses at most once per loaded signature; the cache is cleared by setSignature and reset. A
	 * failed parse leaves it null, so the next call parses again.
	 */
	public Signature getSignatureInfo() throws ParseException {
		if (null == parsedSignature) parseSignature();
		return parsedSignature;
	}

	/**
	 * Only CMS-style input can be EnvelopedData, so XML, PDF and TIFF signatures never trigger a
	 * parse here and give null.
	 */
	public RecipientInfos getEnvelopedContent() throws ParseException {
		if (null == envelopedContent) {
            if (signatureRecord != null) {
                byte[] sig = signatureRecord.getSignature();
                if (!StringUtil.isXml(sig, signatureRecord.getCharset())
                        && !StringUtil.isPdf(sig) && !StringUtil.isTiff(sig)) {
                    parseSignature();
                }
            }
        }
        return envelopedContent;
	}

	/**
	 * Detects the format in a fixed order: PDF, TIFF, XML, then CMS. PDF and TIFF parse failures
	 * set status 6 instead of throwing, and XML parse errors are not caught here. A PDF or TIFF
	 * signature also becomes the record's document when none is set.
	 */
	private final void parseSignature() throws ParseException {
		if (this.signatureRecord != null && this.signatureRecord.getSignature() != null) {
            byte[] signature = this.signatureRecord.getSignature();
			if (StringUtil.isPdf(signature)) {
				try {
					parsedSignature = new PdfDocument2(signature);
				} catch (ParseException e) {
                    Logger.logError("PDF signature parse error: " + e.getMessage());
					setVerifyStatus(6);
				}

				if (this.signatureRecord.getDocument() == null) {
					this.signatureRecord.setDocument(signature);
				}
			} else if (StringUtil.isTiff(signature)) {
				try {
					parsedSignature = new TiffDocument(signature);
				} catch (Exception e) {
                    Logger.logError("TIFF document/signature parse error: " + e.getMessage());
					setVerifyStatus(6);
				}

				if (this.signatureRecord.getDocument() == null) {
					this.signatureRecord.setDocument(signature);
				}
			} else if (StringUtil.isXml(signature, this.signatureRecord.getCharset())) {
                XmlElement doc = XmlParser.parse(signature);
                parsedSignature = new XmlSignatureContainer(doc, this.signatureRecord.getXmlDSigNodePath());
			} else {
				// getEnvelopedContent calls in here even after a successful parse; this guard
				// keeps an existing SignedData from being rebuilt.
				if (null == parsedSignature) {
					try {
						parsedSignature = new SignedData(signature);
                        if (null != externalCertificates) {
                            for (int i=0; i<externalCertificates.length; i++) {
                                // Each external certificate, including null slots from failed
                                // decoding, is handed to the SignedData.
                                parsedSignature.setDocumentKey(externalCertificates[i]);
                            }
                        }
					} catch (Exception e) {
						// Not SignedData, so the bytes are tried as a ContentInfo carrying
						// EnvelopedData. On success the raw bytes are kept as the ciphered
						// signature that getDigest returns. A wrong structure sets 6, any other
						// error or out of memory sets -6.
						try {
                            ContentInfo ctInfo = new ContentInfo((Asn1Collection) DerDecoder.parseBytes((
									signatureRecord.getSignature())));
							envelopedContent = (RecipientInfos) ctInfo.getParsedContent();
                            this.signatureRecord.setSignatureCiphered(this.signatureRecord.getSignature());
                        } catch (ClassCastException | ParseException cce) {
                            Logger.logDefault("Not Signed- or EnvelopedData");
                            setVerifyStatus(6);
                        } catch (Exception e1) {
                            Logger.logException(e);
                            Logger.logException(e1);
                            setVerifyStatus(-6);
						} catch (OutOfMemoryError e1) {
							Logger.logDefault("OutOfMemoryError");
							Logger.logException(e);
							Logger.logException(e1);
							setVerifyStatus(-6);
						}
					}
				}
			}
		}
	}

	public void setAuxData(ASN1ObjectIdentifier oid) {
		auxData = oid;
	}

	public ASN1ObjectIdentifier getAuxData() {
		return auxData;
	}

	public byte[] getSignatureBytes() {
		return signatureRecord.getSignature();
	}

	public byte[] getDigest() {
		return signatureRecord.getSignatureCiphered();
	}

	/**
	 * Loading new signature bytes invalidates every cached result: parse objects, enveloped data,
	 * the aux OID and the signer index. An XML container is disposed before it is dropped.
	 */
	public void setSignature(byte[] sig) {
		signatureRecord.setSignature(sig);
        if (parsedSignature != null && parsedSignature instanceof XmlSignatureContainer) {
            ((XmlSignatureContainer) parsedSignature).dispose();
        }
		parsedSignature = null;
		envelopedContent = null;
		auxData = null;
		signerIndex = 0;
        String pendingName = null;
		if (null != sig) {
            pendingName = extractSignerName(sig);
        }
		// Also runs with null, so a record without a signature clears the application's pending
		// name.
		secSigner.setPendingName(pendingName);
        if (null != pendingName) {
            signatureRecord.setDocumentFileNameExtension(NameUtil.getExtension(pendingName));
        }
        // A first-signer OCSP response saved on the record is registered again under the new CMS
        // signature's first certificate, so the verifier can look it up. XML and PDF data are
        // skipped.
        byte[] ocspResponse = signatureRecord.getOcspResponseFirstSigner();
        if (null != ocspResponse && !StringUtil.isXml(sig, signatureRecord.getCharset())
                && !StringUtil.isPdf(sig)) {
            try {
                byte[] someHash = new SignedData(sig).getCertificate(0).getEncoded();
                signatureRecord.setOCSPResponse(someHash, ocspResponse);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

	public void setDecryptedSignature(byte[] dc) {
        decrypted = true;
		signatureRecord.setSignatureDecrypted(dc);
	}

	public byte[] getSignatureDecrypted() {
		return signatureRecord.getSignatureDecrypted();
	}

    public boolean isDecrypted() {
        return decrypted;
    }

	public String getSignerName() {
		return signatureRecord.getSignatureFileName();
	}

	protected void setSignatureFileName(String name) {
		signatureRecord.setSignatureFileName(name);

	}

	public String getSignatureUrl() {
		return signatureRecord.getSignatureUrl();
	}

	protected void setSignatureUrl(String url) {
		signatureRecord.setSignatureUrl(url);
	}

	public String getSignerId() {
		return (null == signatureRecord) ? null : signatureRecord.getDocumentFileName();
	}

	protected void setDocumentFileName(String name) {
		signatureRecord.setDocumentFileName(name);
	}

    public byte[][] getDataBlocks() {
		return signatureRecord.getEvidenceRecords();
	}

    public String[] getEvidenceRecordFileNames() {
        return signatureRecord.getEvidenceRecordFileNames();
    }

    public void setEvidenceRecords(byte[][] evidenceData) {
        signatureRecord.setEvidenceRecords(evidenceData);
    }

    public AbstractCertificate getField() {
		return ocspRequest;
	}

    public void setOcspRequest(AbstractCertificate request) {
		ocspRequest = request;
	}

	/**
	 * May fill in the document lazily through getCertificate before the data type is detected.
	 */
	public Integer getSelectedIndex() {
        return FileUtil.detectDataType(getCertificate(),
                signatureRecord.getCharset(), signatureRecord.getDocumentFileNameExtension());
	}

    private final ValidationReport createVerificationResult(
			byte[] tbsSignature,
			Signature signatureObject,
			byte[] tbsData, DigestCache tbsDataStream,
			String tbsDataFileName,
            byte[] externalTimestamp, byte[] fallbackTimestamp,
			byte[][] evidenceRecords,
            OcspResponseProvider ocspResponse,
            boolean quickVerify,
            int documentIndex,
            String pathToContent,
            X509Certificate2[] signersCert) {
        // Resetting to -1 overwrites the status only at record index 0; at later indices
        // setVerifyStatus ignores -1, so earlier results are kept.
        setVerifyStatus(-1);
		ValidationReport report = getDocument2().createSignature(tbsSignature,
                signatureObject, (String) null, tbsData, tbsDataStream, tbsDataFileName,
                externalTimestamp, fallbackTimestamp, evidenceRecords,
				ocspResponse, quickVerify, documentIndex, pathToContent,
                signersCert, startTime);
		setVerifyStatus(report.getStatus());
        Vector reports = report.getReports();
        if (null != reports) {
            storeVerificationReports(reports, documentIndex);
        }
		return report;
	}

    @Override
	public void refresh() {
		String helpUrl = getDocument2().getConfig().getVerifyHelpPage();
		getDocument2().openUrl(helpUrl, "help");
	}

	/**
	 * The callback is cleared before reset, so reset skips selectPage: this path reports through
	 * update only and keeps the records.
	 */
	public void releaseCallback() {
		if (null != verifyCallback) {
			verifyCallback.update();
			verifyCallback = null; // release reference
			reset();
		}
	}

	public void refreshState() {
		setVerifyStatus(-6);
		clearSelection();
	}

	/**
	 * A -6 already set by refreshState is never downgraded; -3 and 6 are applied only otherwise.
	 */
	public void cancelWithWarning() {
		if (verifyStatus != -6) {
			setVerifyStatus(-3);
		}
		clearSelection();
	}

	public void failVerification() {
		if (verifyStatus != -6) {
			setVerifyStatus(6);
		}
		clearSelection();
	}

	/**
	 * Hands the PDF/A verdict on the record at index back like a verify result: the status joins
	 * the combined status, the report becomes the record's report.
	 */
	public void storePdfaResult(int index, int status, String report) {
		currentIndex = index;
		signatureRecord = signatureRecords[index];
		setVerifyStatus(status);
		signatureRecord.setNumberOfSigners(1);
		signatureRecord.setVerificationReports(0, report);
		signatureRecord.setOverallVerificationReport(report);
	}

	/**
	 * At record index 0 the value is overwritten. At later indices -1 is ignored, 1 stays 1 while
	 * the current value is 1 or -1, and any other differing value becomes 2. For example, 1 then 1
	 * gives 1, and a following 6 gives 2.
	 */
	private final void setVerifyStatus(int verifyStatus) {
		if (getSignatureIndex() == 0) {
			this.verifyStatus = verifyStatus;
		} else if (verifyStatus != -1) {
			if (verifyStatus == 1
					&& (this.verifyStatus == 1
					|| this.verifyStatus == -1)) {
				this.verifyStatus = 1;
			} else if (verifyStatus != this.verifyStatus) {
				this.verifyStatus = 2;
			}
		}
	}

	/**
	 * Forces one parse attempt and ignores its errors, then ends the session only when a single
	 * record is being verified.
	 */
	public void clearSelection() {
        try {
            getSignatureInfo();

        } catch (Exception e) {
        }
        if (singleRecord) {
            reset();
        }
	}

	/**
	 * When a callback is still held, it receives the merged status exactly once. After that the
	 * callback and both record references are dropped, so later calls through signatureRecord fail
	 * until initialize runs again.
	 */
	public void reset() {
        if (notifyOnFinish) {
			getDocument2().closeTlsClient();
		}

        if (null != verifyCallback) {
            Logger.logDefault("verifyCommit status=" + verifyStatus);
            verifyCallback.selectPage(verifyStatus);
            verifyCallback = null;
            signatureRecord = null;
            signatureRecords = null;
        }

        if (parsedSignature != null && parsedSignature instanceof XmlSignatureContainer) {
            ((XmlSignatureContainer) parsedSignature).dispose();
        }
        parsedSignature = null;
        if (envelopedContent != null) {
			envelopedContent = null;
		}

		this.close();
	}

	@Override
	public void reload() {
		releaseCallback();
	}

    @Override
	public String getMessage(int messageId) {
		return BilingualStrings.getMessage(messageId);
	}

	public boolean isModified() {
		return needsInit;
	}

    /**
	 * Signature in document
	 */
    public int getSignatureCount() {
		return signerIndex;
	}

    /**
	 * Signature in document
	 */
    public void selectSignature(int signIndex) {
		signerIndex = signIndex;
	}

    public String askInput(String message, Component parent) {
        return shortenPath(message, parent);
    }

    /**
     * Splits on both slash and backslash, so leading separators are lost. The first and last parts
     * are always kept, then inner parts are inserted alternately from the end and the start while
     * the width still fits. For parts [a,b,c,d,e] the order tried is d, b, c; if d already does
     * not fit, the result is "a/ ... /e". A single part is returned alone, and an empty path gives
     * "".
     */
    public static String shortenPath(String aPath, Component parent) {
        int maxWidth = parent.getBounds().width;
        FontMetrics fm = parent.getFontMetrics(parent.getFont());
        StringTokenizer tokenizer = new StringTokenizer(aPath, "\\/");
        Vector tokens = new Vector();
        Vector workOn = new Vector();
        while (tokenizer.hasMoreTokens()) {
            tokens.addElement(tokenizer.nextToken());
        }
        int tailCursor, headCursor;
        headCursor = 0;
        tailCursor = tokens.size() - 1;
        if (tokens.isEmpty()) {
            return "";
        } else {
            workOn.addElement(tokens.elementAt(headCursor));
            if (tailCursor > 0) {
                workOn.addElement(tokens.elementAt(tailCursor));
            }
            headCursor++;
            tailCursor--;
        }
        boolean hasHead=false;
        int pColIndex = 1;
        int pColToInsert = -1;
        // alternately add path parts from the end and the beginning while they fit
        while (tailCursor >= headCursor) {
            // Measures the current text as if the ellipsis were placed at the insertion point,
            // plus the candidate part and its separator.
            int w = fm.stringWidth(joinPathWithEllipsis(workOn, pColIndex));
            String newToken;
            if (!hasHead) {
                newToken = (String) tokens.elementAt(tailCursor);
            } else {
                newToken = (String) tokens.elementAt(headCursor);
            }
            int newWidth = fm.stringWidth(newToken + '/');
            if (w + newWidth > maxWidth) {
                pColToInsert = pColIndex;
                break;
            }
            // Tail parts go in at pColIndex, pushing earlier tail parts to the right. Head parts
            // go in at the same index, which then moves past them, so the gap always stays between
            // the head and tail sections.
            workOn.insertElementAt(newToken, pColIndex);
            if (hasHead) {
                pColIndex++;
                headCursor++;
            } else {
                tailCursor--;
            }
            hasHead = !hasHead;
        }
        return joinPathWithEllipsis(workOn, pColToInsert);
    }

    /**
     * An index of -1 matches no element and gives the plain joined path. Otherwise " ... /" goes
     * between the separator and the element at that index.
     */
    private static String joinPathWithEllipsis(Vector v, int position) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            if (i > 0) {
                buf.append('/');
            }
            if (i == position) {
                buf.append(" ... /");
            }
            buf.append(v.elementAt(i));
        }
        return buf.toString();
    }

    /**
     * Prepares the current record for re-signing and hands every record to the signing dialogs.
     * The record is changed before the sigDialogs null check, so a throw there leaves those
     * changes in place.
     */
    public void signDocument(SigningDialogs sigDialogs, boolean withEvidenceRecords)
            throws SecPkiException {
        if (null == signatureRecord) {
            throw new SecPkiException("No signature record is set for signing.");
        }
        Application iDoc = getDocument2();
        boolean reSig = false;
        String name = signatureRecord.getDocumentUrl();
        if (SecSignerConstants.SIGNDATATYPE_PDF.equals(
                signatureRecord.getDocumentType())) {
            // For PDF data the signature bytes, file name and URL stand in for the document when
            // the document is missing.
            if (signatureRecord.getDocument() == null
                    && signatureRecord.getSignature() != null) {
                signatureRecord.setDocument(
                        signatureRecord.getSignature());
                signatureRecord.setDocumentFileName(
                        signatureRecord.getSignatureFileName());
                signatureRecord.setDocumentUrl(
                        signatureRecord.getSignatureUrl());
            }
            name = signatureRecord.getDocumentUrl();
        }
        try {
            // Old bytes that parse as SignedData with embedded content mark a re-signature and
            // switch the format type to 5. Failing to parse is only logged.
            byte[] oldSig = getSignatureBytes();
            if (oldSig != null) {
                SignedData signedData = new SignedData(oldSig);
                reSig = signedData.hasContent();
                signatureRecord.setOldSignature(oldSig);
                if (null == name) {
                    name = signedData.getContactInfo(0);
                }
            }
        } catch (Exception e) {
            Logger.logInfo("Old signature did not yield signed data.");
            Logger.logException(e);
        }
        // Name falls back from the document URL, to the old signature's first contact info, to the
        // file name extension.
        if (null == name) {
            name = signatureRecord.getDocumentFileNameExtension();
        }
        signatureRecord.setIncludeSignersCertificate(new Boolean(true));
        if (reSig) {
            signatureRecord.setSignatureFormatType(5);
        }
        // An empty array, not null, tells the signing process that evidence records are wanted.
        byte[][] boilerPlates = (withEvidenceRecords ? new byte[0][] : null);
        if (null == sigDialogs) {
            throw new SecPkiException("Missing sign process mgr.");
        }
        sigDialogs.startSigning(iDoc, processParams, signatureRecords, boilerPlates, null, null, null);
        if (null == iDoc) {
            throw new SecPkiException("Missing SecSigner mgr.");
        }
        iDoc.setPendingName(name);
    }

    public boolean isReadOnly() {
        return quickVerify && processParams != null;
    }

    public ValidationReport createReport(boolean useSelectedData, boolean useOcspResponseProvider) {
        Signature si = null;
        try {
            si = getSignatureInfo();
        } catch (Exception e) {
            Logger.logWarning("Could not get the parsed signature. VerificationReport will have to parse it itself: " + e.getMessage());
            Logger.logException(e);
        }
        // If the signature parsed, the record's timestamp goes in as the external timestamp.
        // Otherwise it goes in as the fallback and the verifier parses the signature itself.
        byte[] sig = si == null? null : getSignatureValue();
        byte[] upgrade = si == null? getSignatureValue() : null;
        return createVerificationResult(
                getSignatureBytes(),
                si,
                getCertificate(),
                getDocumentStream(),
                getSignerId(),
                sig,
                upgrade,
                getDataBlocks(),
                signatureRecord,
                useOcspResponseProvider,
                getSignatureCount(),
                useSelectedData? signatureRecord.getXmlDSigNodePath() : null,
                getDocuments()
                );
    }

    public int getRevision() {
        return null == signatureRecords? 1 : signatureRecords.length;
    }

    /**
     * Counts only the leading records that carry a signature. For example, [s, s, null, s] gives
     * 2. Without an array, a single record counts 1 if it has a signature, else 0.
     */
    public int getPageCount() {
        int n=0;
        if (null != signatureRecords) {
            n = signatureRecords.length;
            if (n > 0) {
                for (int i = 0; i< n; i++) {
                    if (null == signatureRecords[i].getSignature()) {
                        return i;
                    }
                }
            }
        } else if (null != signatureRecord) {
            n = null == signatureRecord.getSignature()? 0 : 1;
        }
        return n;
    }

    public int getSignatureIndex() {
        return currentIndex;
    }

    public void setPageIndex(int index) throws IndexOutOfBoundsException {
        // Index 0 is always accepted, even when no record has a signature.
        if (index >= getPageCount() && 0 !=index) {
            throw new IndexOutOfBoundsException("Index " + index
                    + " too large: No more than " + getPageCount()+" signatures provided.");
        }
        currentIndex = index;
        if (null != signatureRecords) {
            signatureRecord = signatureRecords[index];
            // Loading a record goes through setSignature, which drops the previous parse caches
            // and resets the signer index.
            setSignature(signatureRecord.getSignature());
        }
    }

    /**
     * @return the signatureRecords
     */
    public SignatureRecord[] getSignatureRecords() {
        // A lone record is wrapped once into a one-element array, which is kept, so later
        // getRevision calls see length 1.
        if (null == signatureRecords && signatureRecord != null) {
            signatureRecords = new SignatureRecord[1];
            signatureRecords[0] = signatureRecord;
        }
        return signatureRecords;
    }

    public SignatureRecord[] getRecords() {
        return getSignatureRecords();
    }

    /**
     * @param signatureRecords the signatureRecords to set
     */
    public void setSignatureRecords(SignatureRecord[] signatureRecords) {
        this.signatureRecords = signatureRecords;
    }

    public boolean isVerified() {
        return batchMode;
    }

    public void setEditable(boolean editable) {
        this.batchMode = editable;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public void setShowResult(boolean flag) {
        showResult = flag;
    }

    public Date getSigningDate() {
        return startTime;
    }

    /**
     * @return the signerCertificates
     */
    public X509Certificate2[] getSignerCertificates() {
        return signerCertificates;
    }

    /**
     * @param signerCertificates the signerCertificates to set
     */
    public void setSignerCertificates(X509Certificate2[] signerCertificates) {
        this.signerCertificates = signerCertificates;
    }

}
