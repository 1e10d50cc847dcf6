/*
 * Holds the state of one signing slot: the card or soft key attached to it, the certificates read
 * from that card, the PIN and clearance flags, and a per-PIN signature counter. Card events
 * (onSignerChange, smartCardRemoved) fill and clear this state, while verifyPin, setClearedToSign
 * and a clearance thread move the slot into the state that isEnabled checks. Signing runs either
 * directly through signAll, which loops signOne over an array of requests, or through a daemon
 * worker that takes request holders from a shared queue and draws requests from each holder's
 * pool. signOne produces XML, PDF, raw or CMS signatures, always obtaining the signature value
 * through signHash, and re-verifies XML and CMS results before storing them in the request.
 * Subclasses supply the blocking check, attribute certificates, signer entries and the archive and
 * database storage.
 */
package welroren.secsignersigg;

import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Vector;

import welroren.pdf.PDFAnnotationDataItem;
import welroren.windows.WinTools;
import welroren.xml.dsig.XPathTransformFilter;


abstract class SignUnit implements SignUnitApi, SignerSettingsProvider, SignUnitEvents, SignerChangeListener {

	private int				slotIndex;
	private String			readerName;

	/**
	 * Daemon worker serving signRequestQueue; the constructor creates and starts it only when
	 * threadedSign is true, and close terminates it and drops the reference.
	 */
	private SignQueueWorker	signQueueWorker;
	
	/**
	 * Set by abortSigning and checked before each request in signAllInternal, which then throws;
	 * canceled, set by cancelOtherSigning, makes the loop return quietly instead. Both are reset
	 * at the start of every signAllInternal call, so a flag set before a run has no effect on it.
	 */
	private boolean			aborted				= false;
	private boolean			canceled			= false;

	private BaseCardUnitFactory	config;
	/**
	 * Counts consecutive failed signatures that the worker handed back to the pool; initReader and
	 * every successful signature reset it to zero.
	 */
	private int				retryCount;
	private boolean			includeDecryptCert;
	boolean					strict;
	boolean					checkOcsp;
	boolean					checkCrl;
	private boolean			readCerts;
	private String			cardLabel				= null;

	private StatusListener	readerListener			= null;

	/**
	 * Queue of request holders shared between callers and the worker thread; every access in this
	 * class synchronizes on the list itself, which is also the monitor the worker waits on and
	 * terminate notifies.
	 */
	private volatile LinkedList<StateHolder>	signRequestQueue	= new LinkedList<StateHolder>();
	private X509Certificate2		signingCert;
	private X509Certificate2		authCert;
	private X509Certificate2		decryptCert;
	private AttributeCertificate[]		attributeCerts;
	/**
	 * Earliest notAfter date among the signing, authentication, decryption and attribute
	 * certificates read by readCertificates; getClearanceMinutes caps the clearance time by it,
	 * and removal clears it.
	 */
	private java.util.Date	earliestExpiry;
	private java.util.Date	signDate;
	private SmartCard		cardHandler;
	private AbstractCardSigner	card;

	/**
	 * Null until verifyPin runs; it then holds TRUE for a MultiSignatureCard and FALSE for any
	 * other card. isEnabled and setClearedToSign only test for non-null, so both values count as a
	 * verified PIN.
	 */
	private Boolean						pinVerified;

	/**
	 * Becomes true only through setClearedToSign, and only once pinVerified is set; verifyPin,
	 * unverifyPin, card removal and close clear it again.
	 */
	private boolean						clearedToSign		= false;
	private boolean						clearanceRequired	= false;
	/**
	 * Set through setLockListener; stopped on card removal, when the signature count is used up,
	 * and in close, which also drops it.
	 */
	private RevocationChecker			lockListener;
	/**
	 * Clearance thread started by readCertificates or unverifyPin only when threadedSign is set
	 * and none is running; resetClearance and close clear it so a new one can start.
	 */
	private SmartCardVerifier			clearanceThread;
	private String						readerPort;
	private ReaderSupportState					readerConfig;
	private boolean						softwareMode		= false;

	private ReaderSettings				clearanceConfig;
	private int							clearanceMinutes;
	private boolean						threadedSign;
	private int							maxSignCount;
	/**
	 * Signatures still allowed under the current PIN verification: verifyPin sets it to
	 * maxSignCount and each worker request decrements it, but it is only consulted for a
	 * MultiSignatureCard with a positive maxSignCount.
	 */
	private int							remainingSigns;
	/**
	 * These bytes are used later both as the OCSP response for the signing certificate during CMS
	 * verification and, hashed with SHA-256, as the optional entry passed to storeInArchive.
	 */
	private byte[]						lastSignedHash;
	private boolean						readCertsOnInsert;

	private Random						random;
	private boolean						secureKeypad;
	private String						dialogTitle;

	private CardCallback				progressListener;

	private CardAccessor		statusSink;
	private SmartCardRemovalHandler[]					cardListeners;
	private SmartCardInsertionCertListener	insertionListener;
    protected ValidationPolicy      validationPolicy;
	
	/**
	 * Recomputed on every card change from whether the new card is a SoftKeyReader; it selects the
	 * wording of toString and of the certificate error messages.
	 */
	boolean						softCertMode = false;

	/**
	 * config is assigned before getSettings2 is called, because getSettings2 reads through config.
	 * Without settings, includeDecryptCert and secureKeypad keep their default false and the
	 * dialog title falls back to the plain bilingual message.
	 */
	protected SignUnit(ReaderSupportState readerConfig, String portName, boolean softwareMode, int slotIndex, String readerName,
			ReaderSettings clearanceConfig, boolean threadedSign, int clearanceMinutes, int maxSignCount,
			boolean clearanceRequired, boolean readCertsOnInsert, boolean strict, boolean checkOcsp, boolean checkCrl,
			boolean readCerts, String cardLabel, StatusListener readerListener, BaseCardUnitFactory config,
			CardCallback progressListener, CardAccessor statusSink, SmartCardRemovalHandler[] cardListeners,
	        SmartCardInsertionCertListener insertionListener, ValidationPolicy validationPolicy) {
		this.slotIndex = slotIndex;
		this.readerName = readerName;
		this.config = config;
		this.retryCount = 0;
		this.strict = strict;
		this.checkOcsp = checkOcsp;
		this.checkCrl = checkCrl;
		this.readCerts = readCerts;
		this.cardLabel = cardLabel;
		this.readerListener = readerListener;
        this.validationPolicy = validationPolicy;
		this.readerConfig = readerConfig;
		SecSignerSettings config2 = getSettings2();
		if(config2 != null) {
			this.includeDecryptCert = config2.isPkcs7SmimeCap();
			this.secureKeypad = config2.isUsePinPad();
		}
		this.dialogTitle = (null == config2 ? BilingualStrings.getMessage(12000011) : config2
				.getFalsePinWarning(BilingualStrings.getMessage(12000011)));

		// Only a threaded unit gets a worker; its name joins the worker's own thread name with the
		// name of the thread that created the unit.
		if(threadedSign) {
			this.signQueueWorker = new SignQueueWorker(this);
			signQueueWorker.setName("Sign-" + ThreadUtil.threadName(signQueueWorker) + ">" + ThreadUtil.currentThreadName());
			signQueueWorker.start();
		}

		this.readerPort = portName;
		this.softwareMode = softwareMode;
		this.clearanceConfig = clearanceConfig;
		this.threadedSign = threadedSign;
		this.clearanceMinutes = clearanceMinutes;
		this.maxSignCount = maxSignCount;
		this.clearanceRequired = clearanceRequired;
		this.readCertsOnInsert = readCertsOnInsert;
		this.progressListener = progressListener;
		this.statusSink = statusSink;
		this.cardListeners = cardListeners;
		this.insertionListener = insertionListener;
	}

	/**
	 * Convenience constructor for a threaded unit with no reader configuration, listeners or
	 * validation policy; all counts are zero and all other flags are false.
	 */
	protected SignUnit(int slotIndex, String readerName, boolean strict, boolean checkOcsp, boolean checkCrl,
					BaseCardUnitFactory config) {
		this((ReaderSupportState) null, (String) null, false, slotIndex, readerName, (ReaderSettings) null, true, 0, 0, false, false, strict, checkOcsp, checkCrl,
				false, (String) null, (StatusListener)null, config, (CardCallback)null, (CardAccessor)null, (SmartCardRemovalHandler[])null, (SmartCardInsertionCertListener)null, (ValidationPolicy)null);
	}

	/**
	 * Builds a new SmartCard handler for the configured port and settings and resets retryCount.
	 * Only a non-threaded unit connects at once; a SecPkiException from connect keeps its status
	 * code but is rethrown as a retryable RetryableException.
	 */
	protected void initReader() throws RetryableException {
		Logger.logInfo("Init card reader " + this);
		this.retryCount = 0;
		cardHandler = new SmartCard(readerConfig, readerPort, softwareMode, this, progressListener, clearanceConfig, (WinTools)null, getSettings2(), this.readCerts, this.cardLabel, this.readerListener);
		if(!threadedSign) {
			try {
				cardHandler.connect(!threadedSign);
			} catch(SecPkiException e) {
				Logger.logException(e);
				throw new RetryableException(e.getStatusCode(), true, e.getMessage());
			}
		}
	}

	/**
	 * These three accessors return placeholder text instead of throwing when no card is attached;
	 * the serial text is the card's ATR.
	 */
	public String getReaderInfo() {
		return card == null ? "<no reader available>" : card.getReaderName();
	}

	public String getCardInfo() {
		return card == null ? "<no card available>" : card.getCardType();
	}

	public String getCardSerial() {
		return card == null ? "<no card available>" : card.getAtr();
	}

	/**
	 * Never returns null: a missing certificate throws through throwCardError with status 613,
	 * retryable unless the current card is a SoftKeyReader. The auth and decrypt getters below
	 * follow the same rule.
	 */
	public X509Certificate2 getSigningCert() throws RetryableException {
		if(null == signingCert) {
			throwCardError("");
		}
		return signingCert;
	}

	public X509Certificate2 getAuthCert() throws RetryableException {
		if(null == authCert) {
			throwCardError("");
		}
		return authCert;
	}

	public X509Certificate2 getDecryptCert() throws RetryableException {
		if(null == decryptCert) {
			throwCardError("");
		}
		return decryptCert;
	}

	protected abstract boolean isBlocked() throws RetryableException;

	protected abstract AttributeCertificate[] loadAttributeCerts(X509Certificate2 signingCert);

	/**
	 * Returns freshly loaded attribute certificates first, followed by the ones stored from the
	 * card, in a new array that is never null. Example: loadAttributeCerts yields 2 and the field
	 * holds 1, so the result has length 3 with the loaded ones at indexes 0 and 1 and the stored
	 * one at index 2; when both are null the result is empty.
	 */
	protected AttributeCertificate[] collectAttributeCerts(X509Certificate2 signingCert2) {
		AttributeCertificate[] attributeCerts = loadAttributeCerts(signingCert2);
		final int newLength = attributeCerts == null ? 0 : attributeCerts.length;
		final int oldLength = this.attributeCerts == null ? 0 : this.attributeCerts.length;
		final AttributeCertificate[] summary = new AttributeCertificate[newLength + oldLength];
		if(0 < newLength) {
			System.arraycopy(attributeCerts, 0, summary, 0, newLength);
		}
		if(0 < oldLength) {
			System.arraycopy(this.attributeCerts, 0, summary, newLength, oldLength);
		}
		return summary;
	}

	protected void setLastSignedHash(byte[] lastSignedHash) {
		this.lastSignedHash = lastSignedHash;
	}

	public byte[] getLastSignedHash() {
		return this.lastSignedHash;
	}

	/**
	 * Returns -1 whenever the signing certificate is missing, because getSigningCert throws and
	 * the catch turns that into -1, and also on any other failure.
	 */
	public int getDaysLeft() {
		try {
			long now = new java.util.Date().getTime();
			X509Certificate2 signingCert = getSigningCert();
			if(null == signingCert) {
				return -1;
			}
			long remaining = signingCert.getNotAfter().getTime() - now;
			if(remaining < 0) {
				Logger.logDefault(BilingualStrings.getMessage(90000041));
			}
			// Milliseconds are turned into seconds, hours and days, then floored. Example: 36
			// hours left gives 1.5, so 1; 12 hours past expiry gives -0.5, so -1, after the expiry
			// message has been logged.
			return (int) Math.floor(((remaining / 1e3) / 3600) / 24);
		} catch(Exception e1) {
			Logger.logException(e1);
			return -1;
		}
	}

	/**
	 * Throws when getSignCertStatus reports an error text: with alertStack the exception carries
	 * only the text, otherwise status 4002. On success it returns the version stored in element 2
	 * of the status array, which may be null.
	 */
	public Integer checkSigningCert(boolean alertStack) throws SecPkiException {
		Object[] statusVector = getSignCertStatus();
		String errorTxt = (String) statusVector[0];
		if(null != errorTxt) {
			if(alertStack) {
				throw new SecPkiException(errorTxt);
			}
			throw new SecPkiException(4002, errorTxt);
		}
		return (Integer) statusVector[2];
	}

	/**
	 * Returns a three-element array: error text, certificate chain and version. Chain and version
	 * are filled in only when there is no error; any exception, including the one thrown when no
	 * signing certificate is present, becomes the error text, using toString when the message is
	 * null.
	 */
	private final Object[] getSignCertStatus() {
		String errorTxt = null;
		Vector chain = new Vector();
		Integer version = null;
		try {
			X509Certificate2 signingCert = getSigningCert();
			if(null != signingCert) {
				CertChainValidator validator = findSigner((Long)null);
				Vector errors = new Vector();
				Vector warnings = new Vector();
				boolean allowPseudonym = getSettings2().isCertAllowPseudonym();
				boolean qualifiedRequired = getSettings2().isQualifiedCertRequired();
				boolean supportSha2 = getSettings2().isCertAllowEcc();
				Vector modified = new Vector();
				Vector modifiedWarnings = new Vector();
				int retCode = validator.verify(signingCert, new java.util.Date(), modified, modifiedWarnings, chain,
						(Vector) null, allowPseudonym, supportSha2, qualifiedRequired);
				// The first verify writes into separate lists. Only when it returned 0 and both
				// chain validity and OCSP are enabled by the policy is a new validator fetched and
				// the certificate verified again into errors and warnings; in every other case the
				// first run's messages are copied over.
				if(retCode == 0 && isChainValid() && isOcspEnabled()) {
					validator = findSigner((Long)null);
					if(null == validator) {
						throw new SecPkiException("cert chain validator is null");
					}
					retCode = validator.verify(signingCert, new java.util.Date(), errors, warnings, chain, (Vector) null,
							allowPseudonym, supportSha2, qualifiedRequired);
				} else {
					errors.addAll(modified);
					warnings.addAll(modifiedWarnings);
				}
				// Only return code 1 counts as valid; every collected error is logged, and the
				// last one becomes the error text.
				boolean certok = (retCode == 1);
				if(!certok) {
					Logger.logDefault("SignCert not valid");
					for(int i = 0; i < errors.size(); i++) {
						Logger.logDefault((String) errors.get(i));
					}
					errorTxt = (String) errors.get(errors.size() - 1);
				}
				// The version is looked up by issuer alone, since the IssuerSerial carries no
				// serial number.
				IssuerSerial snr = new IssuerSerial(signingCert.getIssuer(), null);
				version = validator.getCertSource().getVersion(snr);
				// A certificate that reports itself as a test certificate overrides the looked-up
				// version with 8.
				if(signingCert.isTestCertificate()) { 
					Logger.logWarning("Signature certificate seems to be a Medisign TEST certificate.");
					version = 8;
				}
			} else {
				errorTxt = BilingualStrings.getMessage(10280010);
			}
		} catch(Exception e1) {
			Logger.logException(e1);
			errorTxt = (null == e1.getMessage() ? "" + e1 : e1.getMessage());
		}
		final Object[] statusVector = new Object[3];
		statusVector[0] = errorTxt;
		if(null == errorTxt) {
			statusVector[1] = chain;
			statusVector[2] = version;
		}
		return statusVector;
	}

	/**
	 * Drops the first and the last entry of the chain vector. Example: a chain of 4 gives len 2
	 * and returns entries 1 and 2; a chain of 2 or fewer, or an error in getSignCertStatus (chain
	 * left null), returns null.
	 */
	public X509Certificate2[] getChainCerts() {
		Vector certs = (Vector)getSignCertStatus()[1];
		X509Certificate2[] chainCerts = null;
		int len = 0;
		if(null != certs) {
			len = certs.size() - 2;
		}
		if(len > 0) {
			chainCerts = new X509Certificate2[len];
			for(int i = 1; i <= len; i++) {
				chainCerts[i - 1] = (X509Certificate2) certs.get(i);
			}
		}
		return chainCerts;
	}

	/**
	 * Decides from the reason code the certificate source holds for the issuer whether the signing
	 * certificate is usable, and logs the result. getSigningCert throws if no certificate is
	 * present, so the later dereference always has a value.
	 */
	private final boolean isCertUsable() throws RetryableException {
		X509Certificate2 signingCert = getSigningCert();
		boolean isBasicReason = false;
		boolean isAdditionalReason = false;
		IssuerSerial snr = new IssuerSerial(signingCert.getIssuer(), null);
		CertChainValidator validator = findSigner((Long)null);
		if(validator != null) {
			Integer reason = validator.getCertSource().getVersion(snr);
			if(null != reason) {
				isBasicReason = CaCertsAndInfo.isValidReasonCode(reason.intValue());
				isAdditionalReason = CaCertsAndInfo.isNonBaseReason(reason.intValue());
			}
		}
		// Any additional reason code makes the certificate unusable; otherwise QC statements or a
		// valid basic reason code suffice. Example: a basic reason without QC statements gives
		// true; the same certificate with an additional reason gives false; no validator or no
		// reason leaves both flags false, so only QC statements make it usable.
		boolean certUsable = !isAdditionalReason && (signingCert.hasQcStatements() || isBasicReason);
		String postfix = (certUsable ? "" : BilingualStrings.getMessage(10270006) + " ");
		Logger.log(BilingualStrings.getMessage(13000086) + postfix + BilingualStrings.getMessage(13000087)
						+ postfix + BilingualStrings.getMessage(13000088), 50);
		return certUsable;
	}

	/**
	 * Creates the card-backed Random lazily and caches it. With no card, or when the adapter
	 * cannot be built, it stays null and is returned as null, so the next call tries again.
	 */
	public Random getRandom() {
		if(random == null) {
			if(null == card) {
				Logger.logDefault(BilingualStrings.getMessage(13000091) + BilingualStrings.formatMessage(13000011, "" + this));
			} else {
				SmartCardRandom source = new SmartCardRandom(null, card, statusSink);
				try {
					random = new RandomAdapter(source);
					if(statusSink != null) {
						// After the adapter has been created, the card is released through the
						// status sink with code 101.
						statusSink.releaseCard(101);
					}
				} catch(SecPkiException e) {
					Logger.logException(e);
					Logger.logWarning("Random number generation failed in " + this + ": " + e);
				}
			}
		}
		return random;
	}

	public boolean isSoftCert() {
		return	card instanceof SoftKeyReader;
	}

	/**
	 * Handles a newly attached signer, or null for none. All certificates are cleared first, so
	 * nothing from a previous card survives. A null card ends the handling after a warning, and
	 * the card listeners are not called.
	 */
	public void onSignerChange(AbstractCardSigner newCard, CardCallback panel) throws PropertyVetoException {
		softCertMode = (null != newCard && newCard instanceof SoftKeyReader);
		Logger.logTrace((softCertMode ? this + " activated" : "Smart card inserted in " + this));
		
		signingCert = null;
		authCert = null;
		decryptCert = null;
		attributeCerts = null;
		// A card that is not a MultiSignatureCard clears the field and triggers the per-signature
		// PIN warning; the field is set again from newCard just below unless newCard is null.
		if(!(newCard instanceof MultiSignatureCard)) {
			card = null;
			Logger.logWarning("The card inserted in  " + this
							+ " is not able to sign several times after only one PIN check. You will have to enter the PIN again before each signature.");
		}

		if(null == newCard) {
			Logger.logWarning(BilingualStrings.getMessage(13000092) + this);
			return;
		}
		card = newCard;

		// An NpaCard skips certificate reading unless readCerts is set; every other card reads its
		// certificates at once.
		if((newCard instanceof NpaCard) && !readCerts) {
			Logger.logInfo("Identity card ePA in authentication mode: No certificates to read.");
		} else {
			readCertificates();
		}

		try {
			// readCertsOnInsert only triggers creation of the card Random here; certificates have
			// already been read above.
			if(readCertsOnInsert) {
				getRandom();
			}
		} catch(Exception e1) {
			Logger.logException(e1);
			Logger.logDefault("Cannot get certificates from smart card. " + e1.getMessage());
		}

		if(null != cardListeners) {
			for(int i = 0; i < cardListeners.length; i++) {
				cardListeners[i].onCardChanged(this, card, panel);
			}
		}
	}

	/**
	 * Reads certificates in a fixed order, reporting each step to progressListener with 0 on
	 * start, 1 on success and 2 on failure. A failure on the signing or attribute certificates
	 * ends the method, which also skips the clearance thread and the insertion listener; failures
	 * on the authentication or decryption certificate are only logged.
	 */
	private final void readCertificates() throws PropertyVetoException {
		if(null != progressListener) {
			progressListener.onInfo(0, "Signatur");
		}
		byte[] encoded;
		try {
			encoded = card.readKeyInfo();
			if(null != encoded) {
				signingCert = new X509Certificate2(encoded);
				earliestExpiry = signingCert.getNotAfter();
			}
			if(null != progressListener) {
				progressListener.onInfo(1, "OK");
			}
		} catch(Exception e1) {
			Logger.logException(e1);
			Logger.logWarning("Cannot read signing certificate "
							+ (softCertMode ? "for " : "from smart card in ") + this + ": " + e1);
			if(null != progressListener) {
				progressListener.onInfo(2, null);
			}
			return;
		}

		try {
			// Each encoded attribute certificate is parsed into the field; a single bad entry
			// aborts the whole method through the catch below.
			byte[][] attrCert = card.getAdditionalKeys();
			if(null != attrCert) {
				attributeCerts = new AttributeCertificate[attrCert.length];
				for(int i = 0; i < attributeCerts.length; i++) {
					attributeCerts[i] = new AttributeCertificate(attrCert[i]);
				}
			}
		} catch(Exception e1) {
			Logger.logException(e1);
			Logger.logWarning("Cannot read attribute certificate "
							+ (softCertMode ? "associated to " : "from smart card in ") + this + ": " + e1);
			if(null != progressListener) {
				progressListener.onInfo(2, null);
			}
			return;
		}

		byte[] authCert = null;
		byte[] decryptCert = null;		
		// Without settings the authentication and decryption certificates are read; settings can
		// switch this off.
		boolean checkCards = (null == getSettings2() ? true : getSettings2().isCheckNonSignatureCertForSigning());
		if(checkCards) {
			try {
				if(null != progressListener) {
					progressListener.onInfo(0, "Authentifizierung");
				}
				authCert = card.readPublicKey();
				if(null != authCert) {
					this.authCert = new X509Certificate2(authCert);
					if(null == earliestExpiry || this.authCert.getNotAfter().before(earliestExpiry)) {
						earliestExpiry = this.authCert.getNotAfter();
					}
				}
				if(null != progressListener) {
					progressListener.onInfo(1, "OK");
				}
			} catch(Exception e1) {
				Logger.logException(e1);
				Logger.logWarning("Cannot read authentication certificate "
								+ (softCertMode ? "associated to " : "from smart card in ") + this + ": "
								+ e1);
				if(null != progressListener) {
					progressListener.onInfo(2, null);
				}
			}

			try {
				if(null != progressListener) {
					progressListener.onInfo(0, "Entschluesselung/Decrypt");
				}
				// A PayloadSource card supplies the decryption certificate through getPayload; any
				// other card is asked with the same readPublicKey call used for the authentication
				// certificate.
				if(card instanceof PayloadSource) {
					decryptCert = ((PayloadSource) card).getPayload();
				} else {
					decryptCert = card.readPublicKey();
				}
				if(null != decryptCert) {
					this.decryptCert = new X509Certificate2(decryptCert);
					if(null == earliestExpiry || this.decryptCert.getNotAfter().before(earliestExpiry)) {
						earliestExpiry = this.decryptCert.getNotAfter();
					}
				}
				if(null != progressListener) {
					progressListener.onInfo(1, "OK");
				}
			} catch(Exception e1) {
				Logger.logException(e1);
				Logger.logWarning("Cannot read decryption certificate "
								+ (softCertMode ? "associated to " : "from smart card in ") + this + ": "
								+ e1);
				if(null != progressListener) {
					progressListener.onInfo(2, null);
				}
			}
		} else {
			Logger.logWarning("Will ignore authentication or decryption certificate as configured.");
		}
	
		// Logs whether the signing certificate lacks attribute certificates and folds the notAfter
		// dates of the ones found into earliestExpiry, so the clearance time cannot outlast any of
		// them.
		if(null != signingCert) {
			AttributeCertificate[] attributeCerts = collectAttributeCerts(signingCert);
			if(attributeCerts.length < 1) {
				String msg = "No attribute certificate found for signing certificate "
								+ (softCertMode ? "associated to " : "on smart card in ")
								+ this + ". The certificate SN=" + signingCert.getSerialNumber() + " belongs to "
								+ signingCert.getSubjectName().getDisplayName();
				// The signing certificate counts as limited when collectCertificates returns a
				// non-null value; only then is a missing attribute certificate logged as a warning
				// rather than as info.
				boolean hasProblems = (null != SignedData.collectCertificates(signingCert, (Enumeration)null));
				if(hasProblems) {
					Logger.logWarning(msg
							+ ". The liability of the signature certificate is limited by an attribute certificate but this attribute certificate has not been configured.");
				} else {
					Logger.logInfo(msg
							+ ". The liability of the signature certificate is not limited. Therefore there may be no attribute certificate at all.");
				}
			} else {
				for(int i = 0; i < attributeCerts.length; i++) {
					AttributeCertificate cardKey = attributeCerts[i];
					Logger.logTrace("Using attribute certificate for " + this + ": " + cardKey.toString());
					if(null == earliestExpiry || cardKey.getNotAfter().before(earliestExpiry)) {
						earliestExpiry = cardKey.getNotAfter();
					}
				}
			}
		}
		
		// A threaded unit starts one clearance thread per card session. Its goal is
		// clearanceMinutes for a hardware MultiSignatureCard and Integer.MAX_VALUE otherwise, both
		// capped by the certificate expiry; if the goal cannot be met (for example, an expired
		// certificate) the thread stays unset.
		if(threadedSign && null == clearanceThread) {
			final int goalTime = ((card instanceof MultiSignatureCard) && !(card instanceof SoftKeyReader) ? clearanceMinutes : Integer.MAX_VALUE);
			try {
				final int minutesLeft = getClearanceMinutes(goalTime);
				clearanceThread = new SmartCardVerifier(this, minutesLeft, earliestExpiry, clearanceRequired, getSettings2());
				clearanceThread.start();
			} catch(Exception e1) {
				Logger.logException(e1);
				Logger.logError("Cannot get signature clearance for " + this + ": " + e1);
				clearanceThread = null;
			}
		}

		// The listener receives the raw encodings: the signing certificate bytes plus the
		// authentication and decryption bytes, which stay null when their read was skipped or
		// failed.
		if(null != insertionListener) {
			insertionListener.smartCardInsertedCert(encoded, authCert, decryptCert);
		}
	}

	/**
	 * Clears every card-derived field before notifying anyone, so listeners and later calls see a
	 * unit with no card, PIN or certificates. The message is taken before card is nulled, because
	 * the soft-key wording depends on it.
	 */
	public void smartCardRemoved() {
		String motto = BilingualStrings.formatMessage(13000011, (this + " " + BilingualStrings.getMessage(13000027)));
		if(null != card && card instanceof SoftKeyReader) {
			motto = BilingualStrings.formatMessage(13000097, toString());
		}
		this.card = null;
		this.pinVerified = null;
		this.clearedToSign = false;
		this.signingCert = null;
		this.authCert = null;
		this.decryptCert = null;
		this.attributeCerts = null;
		this.earliestExpiry = null;
		logMessage(motto);
		Logger.logWarning(motto);
		if(null != lockListener) {
			lockListener.stop();
		}
		if(null != cardListeners) {
			for(int i = 0; i < cardListeners.length; i++) {
				cardListeners[i].smartCardRemoved();
			}
		}
	}

	/**
	 * A slot may sign only with a signing certificate, a PIN verification of either kind,
	 * clearance, and signatures left under the count limit; the worker polls this before each
	 * request.
	 */
	public boolean isEnabled() {
		boolean enabled = ((signingCert != null) && (pinVerified != null) && clearedToSign && isSignCountOk());
		if(!enabled) {
			Logger.logVerbose(this + " is not enabled: signingCert set = " + (signingCert != null) + ", pinVerified = " + pinVerified
					+ ", clearedToSign=" + clearedToSign + ", sig count limit OK = " + isSignCountOk());
		}
		return enabled;
	}

	/**
	 * Closes the card handler as a side effect before reporting whether any of the three
	 * certificates is held.
	 */
	public boolean hasCertificates() {
		if(null != cardHandler) {
			cardHandler.close();
		}
		return (signingCert != null || authCert != null || decryptCert != null);
	}

	public AbstractCardSigner getCard() {
		return this.card;
	}

	/**
	 * Turns the time until earliestExpiry into whole minutes, truncating, and caps the goal by it.
	 * earliestExpiry must already be set; both callers catch any exception. Example: 90.5 minutes
	 * left gives 90; a goal of 120 or of 0 becomes 90, a goal of 60 stays 60, and 0 or fewer
	 * minutes left throws a retryable exception after logging.
	 */
	private final int getClearanceMinutes(int goalTime) throws RetryableException {
		long ms = earliestExpiry.getTime() - System.currentTimeMillis();
		int minutesLeft = (int) (ms / 60000);
		String msg;
		if(minutesLeft <= 0) {
			msg = BilingualStrings.formatMessage(13000028, "" + this);
			logMessage(msg);
			throw new RetryableException(true, msg);
		}
		if(minutesLeft < goalTime || goalTime <= 0) {
			goalTime = minutesLeft;
			Logger.logInfo("The requested signature clearance time was limited to the expiry date of the signature certificate or decrypt certificate or any attribute certificate " + earliestExpiry + " in " + this);
		}
		return goalTime;
	}

	/**
	 * Counts down only for a MultiSignatureCard with a positive maxSignCount. Example with
	 * maxSignCount 3: after verifyPin, remainingSigns goes 3, 2, 1, 0, all accepted by
	 * isSignCountOk; the fourth decrement reaches -1, which unverifies the PIN and stops the lock
	 * listener, so three signatures are allowed per verification.
	 */
	protected void decrementSignCount() {
		int sigCount = ((card instanceof MultiSignatureCard) ? maxSignCount : 0);
		if(sigCount > 0) {
			--remainingSigns;
			if(remainingSigns < 0) {
				try {
					unverifyPin();
					if(null != lockListener) {
						lockListener.stop();
					}
				} catch(Exception e1) {
					Logger.logError("Cannot lock smart card, but signature clearance count has ended." + e1);
					Logger.logException(e1);
				}
			}
		}
	}

	protected boolean isSignCountOk() {
		int sigCount = ((card instanceof MultiSignatureCard) ? maxSignCount : 0);
		if(sigCount > 0) {
			return (remainingSigns >= 0);
		}
		return true;
	}

	protected void setLockListener(RevocationChecker m) {
		lockListener = m;
	}

	protected RevocationChecker getLockListener() {
		return lockListener;
	}

	/**
	 * Forgets the clearance thread so that the next readCertificates or unverifyPin can start a
	 * new one.
	 */
	protected void resetClearance() {
		clearanceThread = null;
	}

	/**
	 * Returns the signing certificate's entry at index 0 followed by one entry for each attribute
	 * certificate in collectAttributeCerts order; throws through throwCardError when no signing
	 * certificate is held.
	 */
	public SignerEntry[] getSignerInfos(boolean crl) throws RetryableException {
		if(null == signingCert) {
			throwCardError(BilingualStrings.getMessage(13000032));
		}
		SignerEntry info = createCertInfo(signingCert, crl);
		AttributeCertificate[] attributeCerts = collectAttributeCerts(signingCert);
		SignerEntry[] infos = new SignerEntry[1 + attributeCerts.length];
		infos[0] = info;
		for(int i = 0; i < attributeCerts.length; i++) {
			infos[1 + i] = createCertInfo(attributeCerts[i], crl);
		}
		return infos;
	}

	/**
	 * Always throws, with status 613. Only the soft-key case is marked not retryable and uses its
	 * own message suffix; every other case, including no card at all, is retryable.
	 */
	private final void throwCardError(String motto) throws RetryableException {
		if(null != card && card instanceof SoftKeyReader) {
			throw new RetryableException(613, false, motto + " "
							+ BilingualStrings.formatMessage(13000096, "" + this));
		} else {
			throw new RetryableException(613, true, motto + " "
							+ BilingualStrings.formatMessage(13000011, "" + this));
		}
	}

	protected abstract SignerEntry createCertInfo(AbstractCertificate cert, boolean crl) throws RetryableException;

	/**
	 * Delegates to SignatureVerifier with this unit as context and the current time as the final
	 * date argument.
	 */
	public ValidationReport verify(byte[] sigRequest, Signature dialog, String reason, byte[] signedData, DigestCache dataSource,
					String hashAlg, byte[] signature, byte[] signingTime, byte[][] certificates, int level, OcspResponseProvider dataMetadata,
					boolean strict, boolean nonWeak, int signerIndex, String subReasons1, X509Certificate2[] disabledCerts,
					boolean strict2, Long checkTime, boolean checkIssuer, boolean checkPolicy, boolean keymissing) {
		return SignatureVerifier.verifySignature(this, sigRequest, dialog, reason, signedData, dataSource, hashAlg, signature, signingTime,
						certificates, level, dataMetadata, strict, nonWeak, signerIndex, subReasons1, disabledCerts, strict2, checkTime, checkIssuer,
						checkPolicy, keymissing, new Date());
	}

	protected abstract long[] storeInArchive(byte[] docHash, byte[] signature, byte[][] certificates, byte[] hashBitStr, boolean doArchive, boolean localOnly) throws SecPkiException;

	protected abstract void storeInDatabase(byte[] sigRecord, byte[] pkcs7Sig, long[] tds, String oid)
					throws SecPkiException;

	/**
	 * Routes the message to config.handleInitError; without a config it is only logged, with a
	 * marker that no e-mail was sent.
	 */
	protected void logMessage(String motto) {
		if(null == config) {
			Logger.logWarning(motto + " (no e-mail sent)");
		} else {
			config.handleInitError(motto);
		}
	}
	
	public SecSignerSettings getSettings2() {
		return (null == config ? null : config.getConfig());
	}

	/**
	 * Signs one value with the current card. alreadyCleared true means a PIN is needed for this
	 * call, so it requires either a usable PIN pad or a pin argument. signDigest sends the value
	 * through signWithAuth instead of the signature key.
	 */
	public byte[] signHash(byte[] hash, byte[] docHash, Digest hashAlg, boolean pssPadding, boolean signDigest,
					SigningListener dialog, String pin, boolean alreadyCleared) throws RetryableException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000033));
		}
		if(!alreadyCleared) {
			// When the caller did not request PIN entry, only a MultiSignatureCard with at least
			// one permitted signature per verification can skip it; every other card is treated as
			// needing the PIN.
			alreadyCleared = (card instanceof MultiSignatureCard ? ((MultiSignatureCard) card).getMaxSignatures() < 1 : true);
		}
		if(alreadyCleared) {
			boolean pinPad = false;
			try {
				pinPad = (secureKeypad && card.isReady());
			} catch(SecPkiException e) {
				Logger.logException(e);
				Logger.logWarning("Could not query the availability of secure PIN entry: " + e.getMessage());
			}
			if(!pinPad && null == pin) {
				throw new RetryableException(false, "PIN required");
			}
		}
		if(signDigest) {
			return signWithAuth(hash, dialog, alreadyCleared);
		}
		try {
			// Path selection: no pin and PIN needed uses a dialog when the card reports a key, or
			// lets the card prompt; a given pin is passed as ISO-8859-1 bytes; whenever no PIN is
			// needed the MultiSignatureCard session signs without any dialog.
			if(null == pin) {
				if(alreadyCleared) {
					if(card.isKeyPresent()) {
						PinCallback pinData = showPinDialog(dialog, "Signatur-PIN", 1, true);
						if(null == pinData) {
							// showPinDialog returns null when there is no SigningListener, so the
							// card is called without a dialog.
							return card.signStreamWithData(hash, docHash, hashAlg, pssPadding, (PinCallback)null);
						} else {
							// the card call blocks until the PIN is entered, so it runs beside the dialog
							SignCallThread signer = new SignCallThread(getCard(), hash, docHash, hashAlg, pssPadding, pinData);
							signer.start();
							pinData.show();
							return signer.getResult();
						}
					} else {
						return card.signStreamWithData(hash, docHash, hashAlg, pssPadding, (PinCallback)null);							
					}
				} else {
					return ((MultiSignatureCard) card).signMulti(hash, docHash, hashAlg, pssPadding, false, (PinCallback)null);
				}
			} else {
				if(alreadyCleared) {
					return card.signHashWithData(hash, docHash, hashAlg, pssPadding, pin.getBytes("ISO-8859-1"));
				} else {
					return ((MultiSignatureCard) card).signMulti(hash, docHash, hashAlg, pssPadding, false, (PinCallback)null);
				}
			}
		} catch(Exception e1) {
			// Every failure is rethrown as retryable; statuses 602 and 603 keep their codes and
			// every other failure becomes 614.
			int logLevel = 614;
			if(e1 instanceof SecPkiException) {
				int status = ((SecPkiException) e1).getStatusCode();
				switch(status) {
					case 602:
					case 603:
						logLevel = status;
				}
			}
			Logger.logExceptionWithMessage(e1, "sign");
			throw new RetryableException(logLevel, true, BilingualStrings.formatMessage(13000034,
							"" + this)
							+ (null == e1.getMessage() ? "" + e1 : e1.getMessage()));
		}
	}

	public String getHashAlgName() throws RetryableException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000035));
		}
		return card.getHashAlgorithm();
	}

	public boolean isSecureDisplay() throws RetryableException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000035));
		}
		return card.isSecureMessaging();
	}

	/**
	 * A null pin is passed on as the PIN-pad flag and a MultiSignatureCard as the record flag.
	 * When signing fails, the card reader's collected errors are dumped before the exception is
	 * rethrown unchanged.
	 */
	public void signAll(SignatureParameters[] signatures, String pin, X509Certificate2[] noninlineCerts, SigningOptions callback, SigningListener dialog)
					throws RetryableException {
		boolean alreadyCleared = pin == null;
		boolean secMsg = card instanceof MultiSignatureCard;

		try {
			signAllInternal(signatures, pin, alreadyCleared, secMsg, noninlineCerts, callback, dialog);
		} catch(RetryableException e) {
			if(null != card) {
				SmartCardReader smartCard = card.getCardInfo();
				if(null != smartCard) {
					smartCard.dumpErrors();
				}
			}
			throw e;
		}
	}

	/**
	 * Requires a card and either a usable PIN pad or a pin; the pinPad argument is overwritten by
	 * that check. Calls callback.onStart once, then signs each request in order.
	 */
	protected void signAllInternal(SignatureParameters[] signatures, String pin, boolean pinPad, boolean doSigRecord, X509Certificate2[] noninlineCerts,
					SigningOptions callback, SigningListener dialog) throws RetryableException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000033));
		}
		try {
			pinPad = (secureKeypad && card.isReady());
		} catch(SecPkiException e) {
			Logger.logException(e);
			Logger.logWarning("Could not determine the availability of secure PIN entry: " + e.getMessage());
		}
		if(!pinPad && null == pin) {
			throw new RetryableException(false, "PIN-Eingabe erforderlich.");
		}

		aborted = false;
		canceled = false;
		if(null == signatures) {
			throw new RetryableException(false, "no SignRequests given");
		}
		if(null != callback) {
			callback.onStart(this);
		}
		for(int i = 0; i < signatures.length; i++) {
			if(aborted) {
				throw new RetryableException(false, BilingualStrings.getMessage(10280030));
			}
			if(canceled) {
				Logger.logError(this + " canceled by another sign unit");
				return;
			}
			// With doSigRecord only the first request counts as first, so signHash asks for the
			// PIN once. Example: three requests on a MultiSignatureCard give true, false, false;
			// otherwise all three are true, and onSigned fires for each of them.
			boolean firstRequest = (0 == i || !doSigRecord);
			signOne(signatures[i], dialog, pin, noninlineCerts, firstRequest);
			if(null != callback) {
				if(firstRequest) {
					callback.onSigned(true);
				}
				callback.onProgress(i + 1);
			}
		}
		// After the loop a MultiSignatureCard reselects its applet; a failure here is only logged,
		// since the signatures are already complete.
		if(card instanceof MultiSignatureCard) {
			try {
				((MultiSignatureCard) card).reselectApplet();
			} catch(Exception e1) {
				Logger.logDefault("PIN unverify failed: " + e1);
				Logger.logException(e1);
			}
		}
	}

	public void abortSigning() {
		aborted = true;
	}

	public void cancelOtherSigning() {
		canceled = true;
	}

	/**
	 * Signs a single request in place, storing the result back into it through setContentHash. The
	 * level decides the form: 4 is XML, 3 or PDF bytes is PDF, 1 and 2 are raw hash signatures,
	 * and anything else produces CMS SignedData, which extends an existing SignedData when one is
	 * given.
	 */
	protected void signOne(SignatureParameters signature, SigningListener dialog, String pin, X509Certificate2[] noninlineCerts, boolean firstRequest)
					throws RetryableException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000033));
		}
		if(isBlocked()) {
			throw new RetryableException(1014, false, BilingualStrings.getMessage(13000033)
					+ BilingualStrings.formatMessage(13000095, "" + this));
		}

		byte[] documentData = signature.getSignedData();
		DigestCache dataStream = signature.getDataSource();
		InputStream docStream = (null == dataStream ? null : dataStream.getStream());
		String mode = signature.getSelectionMode();
		String hashAlg = (null == mode ? "autoselect" : mode);


		byte[] sigContainer = signature.getContentHash();
		int level = signature.getLevel();
		boolean isXmlTarget = level == 4;
		boolean isPDFTarget = level == 3 || (StringUtil.isPdf(sigContainer));
		SignedData pkcsBuilder = null;
		// A non-PDF, non-XML existing container must parse as SignedData; it is extended rather
		// than replaced, and a parse failure or lack of memory ends the request with status -6.
		if(null != sigContainer && !isPDFTarget && !isXmlTarget) {
			try {
				pkcsBuilder = new SignedData(sigContainer);
			} catch(OutOfMemoryError e1) {
				Logger.logException(e1);
				throw new RetryableException(-6, false, "Not enough memory.");
			} catch(Exception e1) {
				Logger.logException(e1);
				throw new RetryableException(-6, false, "Signature to be extended is not in SignedData format.");
			}
		}
		String sigProfile = null;
		if(null != pkcsBuilder) {
			try {
				// The profile is taken from the first contact info of the existing SignedData if
				// that works; any failure is ignored, and the request's signer name is used
				// instead.
				sigProfile = pkcsBuilder.getContactInfo(0);
			} catch(Exception e1) {
			}
		}
		if(null == sigProfile) {
			sigProfile = signature.getSignerName();
		}
		boolean isRawTarget = level == 1 || level == 2;

		// isTimestamped is used in this method as the flag to embed the document in the
		// SignedData; raw and XML signatures never embed it.
		if(isRawTarget || isXmlTarget) {
			signature.setTimestamped(false);
		}
		// The detached flag later makes the CMS result be inserted into the prepared PDF, so level
		// 3 always sets it.
		signature.setDetached(signature.isDetached() || level == 3);

		// Rejects inconsistent inputs before any card access: data together with a stream, data
		// together with any precomputed value, or embedding without data.
		if(null != documentData && null != docStream) {
			throw new RetryableException(false, "sign: data-stream and data set");
		}
		if(null != documentData
				&& (null != signature.getCertificate() || null != signature.getTimestampToken() || null != signature.getOcspResponse()
						|| null != signature.getCrl() || null != signature.getHashValue())) {
			throw new RetryableException(false, "document and document's hash must not be set both");
		}
		if(null == documentData && signature.isTimestamped()) {
			throw new RetryableException(false, "document must not be null if it shall be included");
		}

		Logger.logDefault("Wanted hash alg: " + hashAlg);
		// autoselect, also the default when no mode is set, is replaced with the card's own hash
		// algorithm name and written back into the request.
		if("autoselect".equals(hashAlg)) {
			hashAlg = getHashAlgName();
			Logger.logDefault("Hash alg chosen for this card: " + hashAlg);
		}
		signature.setSelectionMode(hashAlg);

		Digest digestor;
		try {
			digestor = DigestFactory.forName(hashAlg);
		} catch(UnsupportedAlgorithmException e) {
			Logger.logError(e.getMessage());
			Logger.logException(e);
			throw new RetryableException(2006, false, BilingualStrings.formatMessage(13000084, hashAlg));
		}
		byte[] hashValue;
		// Each supported digest class takes a caller-supplied value from a different accessor of
		// the request, possibly null; a digest class outside these six is rejected with status
		// 2006.
		if(digestor instanceof Sha256Digest) {
			hashValue = signature.getCertificate();
		} else if(digestor instanceof Sha384Digest) {
			hashValue = signature.getTimestampToken();
		} else if(digestor instanceof Sha512Digest) {
			hashValue = signature.getOcspResponse();
		} else if(digestor instanceof Sha224Digest) {
			hashValue = signature.getCrl();
		} else if(digestor instanceof Ripemd160Digest) {
			hashValue = signature.getHashValue();
		} else if(digestor instanceof Sha1Digest) {
			hashValue = signature.getDigest();
		} else {
			throw new RetryableException(2006, false, "Unknown hash algorithm found late: " + hashAlg);
		}

		// PSS padding is used only when the request asks for it and the card reports secure
		// messaging.
		boolean pssPadding = signature.isVerifyChain() && isSecureDisplay();
		Logger.logInfo("Will use RSA-PSS padding = " + pssPadding);

		X509Certificate2 signingCert = getSigningCert();
		AttributeCertificate[] attrCerts = collectAttributeCerts(signingCert);
		java.util.Date signatureTime = new java.util.Date();
		// forceRefresh disables the default roots; otherwise isCertUsable decides, and that call
		// throws when no signing certificate is present.
		boolean useDefaultRoots = (signature.isForceRefresh() ? false : isCertUsable());

		if(isXmlTarget) {
			if(documentData == null) {
				Logger.logInfo("No data was set for XML signature, using stream data.");
				ByteArrayOutputStream xmlOut = new ByteArrayOutputStream();
				try {
					// Stream data for XML is read only from a FileInputStream, rewound to position
					// 0 first; other streams are rejected, while an IOException is only logged and
					// leaves the data null.
					if(docStream instanceof FileInputStream) {
						FileChannel docChannel = ((FileInputStream) docStream).getChannel();
						if(docChannel != null) {
							docChannel.position(0);
						}
						StreamUtil.copy(docStream, xmlOut);
						documentData = xmlOut.toByteArray();
					} else {
						throw new RetryableException(false, "document stream for SignaturRecord must be a FileInputStream");
					}
				} catch(IOException e1) {
					Logger.logDefault("cannot get stream data for xml signature :" + e1.getMessage());
				}
			}
			Vector refMessages = new Vector();
			byte[] signedXml = signXml(documentData, digestor, pssPadding, signingCert, signatureTime, signature.getContact(),
					signature.isVisible(), signature.isPrefetched(), signature.getPurpose(), signature.getPolicy(), signature.getLocation(),
					signature.getTransforms(), attrCerts, dialog, pin, firstRequest, refMessages, useDefaultRoots);
			signature.setContentHash(signedXml);
			signature.setReferences(refMessages);
			return;
		}

		boolean locked = signature.isLocked();
		PdfDocument pdfParser = null;
		// PDF compliance problems are collected into the request's name hint; they fail the
		// request only when it is locked, which also applies to a document that cannot be parsed
		// at all.
		if(isPDFTarget) {
			try {
				pdfParser = new PdfDocument(documentData);
				Vector messages = new Vector();
				boolean correctPdf = pdfParser.validate(messages);
				String motto = "";
				if(!correctPdf) {
					for(int i = 0; i < messages.size(); i++) {
						ValidationMessage vm = (ValidationMessage) messages.elementAt(i);
						motto = motto + vm.getDescription();
					}
					signature.setNameHint(motto);
				}
				messages.clear();
				pdfParser.close();
				pdfParser = null;
				
				if(!correctPdf && locked) {
					throw new RetryableException(false, motto);
				}
			} catch(Exception e1) {
				String motto = "Could not parse PDF document: " + e1;
				signature.setNameHint(motto);
				if(locked) {
					throw new RetryableException(false, "Compliance with PDF/A specification cannot be checked: " + e1);
				}
			}

		}

		// The placeholder reserved in the PDF must fit the CMS result. Embedding the document in a
		// PDF signature is rejected.
		if(signature.isDetached()) {
			if(signature.isTimestamped()) {
				throw new RetryableException(false,
						"The document cannot be put into the signature, when the signature is put into the document (PDF).");
			}
			// Base of 6400 bytes plus every certificate that will be embedded. Example: caching
			// enabled with a 1500-byte signing certificate, one 1200-byte extra certificate and
			// one 800-byte attribute certificate gives 6400+1500+1200+800 = 9900.
			int estLength = 3200 * 2;
			try {
				if(signature.isCacheEnabled()) {
					estLength += signingCert.getEncoded().length;
				}
				if(null != noninlineCerts) {
					for(int i = 0; i < noninlineCerts.length; i++) {
						estLength += noninlineCerts[i].getEncoded().length;
					}
				}
				if(null != attrCerts) {
					for(int i = 0; i < attrCerts.length; i++) {
						AttributeCertificate cert = attrCerts[i];
						if(null != cert) {
							estLength += cert.getEncoded().length;
						}
					}
				}
			} catch(Exception e1) {
				Logger.logException(e1);
				throw new RetryableException(false, "Cannot get length of included certs for PDF sig: " + e1);
			}

			// prepare returns the PDF bytes that are hashed and signed from here on; pdfParser
			// stays open so the signature can be inserted at the end.
			try {
				pdfParser = new PdfDocument(documentData);
				PDFAnnotationDataItem pdfsannot = signature.getAnnotation();
				if(pdfsannot != null) {
					// Missing images in the annotation are filled from the configuration before
					// the annotation is attached.
					if(pdfsannot.getPdfSignatureSignedImage() == null) {
						pdfsannot.setPdfSignatureSignedImage(config.getSignedImageBytes());
					}
					if(pdfsannot.getPdfSignatureSignerIcon() == null) {
						pdfsannot.setPdfSignatureSignerIcon(config.getIconBytes());
					}
				}
				pdfParser.setAnnotation(pdfsannot);

				String profileName = signingCert.getSubjectName().getDisplayName();
				try {
					documentData = pdfParser.prepare(estLength, profileName, signatureTime);
				} catch(OutOfMemoryError e1) {
					Logger.logExceptionWithMessage(e1,
							"Cannot prepare pdf document for signature insertion due to insufficent memory.");
					throw new RetryableException(false,
							"Cannot prepare pdf document for signature insertion due to insufficent memory.");
				}
			} catch(Exception e1) {
				Logger.logException(e1);
				throw new RetryableException(false, "The data to be signed are no PDF document or it is not understood: " + e1.getMessage());
			}
		}

		// The signing certificate's encoding is stored in the request, and the signature value
		// replaces the content hash; no verification follows for raw signatures.
		if(isRawTarget) {
			signature.setEncryptedKey(signingCert.getEncoded());
			byte[] hashToSign = null;
			try {
				// Level 1 signs only the hash inside a DigestInfo; if parsing fails the hash stays
				// null and only a log entry records it.
				hashToSign = PkcsPadding.parseDigestInfo(documentData, (ASN1ObjectIdentifier) null).getData();
			} catch(Exception e1) {
				Logger.logDefault("No OID found in signRaw hash: " + e1.getMessage());
				Logger.logException(e1);
			}
			// Level 2 passes the whole data with signDigest set, so signHash routes it through
			// signWithAuth.
			boolean hashHasBeenWrapped = (level == 2);
			byte[] signatureByteStr = signHash((hashHasBeenWrapped ? documentData : hashToSign), documentData, digestor, pssPadding,
					hashHasBeenWrapped, dialog, pin, firstRequest);
			signature.setContentHash(signatureByteStr);
			return;
		}

		byte[] pkcsSignedDataBytes = null;
		try {
			// When extending, the embedding flag follows the existing SignedData: existing content
			// forces embedding, no content forbids it.
			if(null != pkcsBuilder) {
				if(pkcsBuilder.hasContent()) {
					if(!signature.isTimestamped()) {
						Logger.logInfo("Will include document (like in existing SignedData)");
						signature.setTimestamped(true);
					}
				} else {
					if(signature.isTimestamped()) {
						Logger.logInfo("Will NOT include document (like in existing SignedData)");
						signature.setTimestamped(false);
					}
				}
			}

			// Hash source order: embedding needs data or an existing container and no separate
			// hash; a caller-supplied value comes next; then the data or the stream is digested;
			// the final fallback reads the precomputed value for the digest class, and failing
			// that the request ends with status 320.
			if(signature.isTimestamped()) {
				if(null == documentData && null == pkcsBuilder) {
					throw new RetryableException(false, "sign: data null");
				}
			} else if(hashValue != null)
			{
				// the hash was given by the caller
			} else if(null != documentData || null != docStream) {
				digestor.reset();
				if(null != documentData) {
					digestor.update(documentData);
				} else {
					// The stream is rewound through its channel so that earlier reads, such as by
					// the caller, do not shorten the digest.
					if(docStream instanceof FileInputStream) {
						FileChannel docChannel = ((FileInputStream) docStream).getChannel();
						if(docChannel != null) {
							docChannel.position(0);
						}
						digestor.updateFromStream(docStream);
					} else {
						throw new RetryableException(false, "document stream for SignaturRecord must be a FileInputStream");
					}
				}
				hashValue = digestor.finish();
			} else {
				if(digestor instanceof Sha1Digest) {
					hashValue = signature.getDigest();
				} else if(digestor instanceof Sha224Digest) {
					hashValue = signature.getCrl();
				} else if(digestor instanceof Sha256Digest) {
					hashValue = signature.getCertificate();
				} else if(digestor instanceof Sha384Digest) {
					hashValue = signature.getTimestampToken();
				} else if(digestor instanceof Sha512Digest) {
					hashValue = signature.getOcspResponse();
				} else if(digestor instanceof Ripemd160Digest) {
					hashValue = signature.getHashValue();
				}
				if(null == hashValue) {
					throw new RetryableException(320, false, "no signed content in old sig and no tbsData or hash");
				}
			}

			// A new builder embeds the data only when embedding is wanted. With existing content,
			// new data must be byte-equal to it; without new data the existing content is copied
			// into the request.
			if(null == pkcsBuilder) {
				if(signature.isTimestamped()) {
					pkcsBuilder = new SignedData(documentData, null);
				} else {
					pkcsBuilder = new SignedData(null, null);
				}
			} else if(pkcsBuilder.hasContent()) {
				if(null != documentData) {
					if(!ByteArray.equalBytes(pkcsBuilder.getContent(), documentData)) {
						throw new RetryableException(false, "Existing SignedData contains different data.");
					}
				} else {
					signature.setSignature(pkcsBuilder.getContent());
				}
			} else {
				// For a detached existing SignedData the first signer's signature bytes must match
				// the new hash; otherwise the data is digested again with that signer's own digest
				// algorithm, and only a mismatch there is rejected.
				byte[] hash0 = pkcsBuilder.getSignatureBytes(0);
				if(!ByteArray.equalBytes(hash0, hashValue)) {
					SignerInfo signInfo0 = pkcsBuilder.getSignerInfo(0);
					Digest oldDigestAlg = (null == signInfo0 ? null : signInfo0.getDigestAlgorithmSpec());
					byte[] hash2 = (null == oldDigestAlg ? null : Digests.computeDigest(oldDigestAlg, documentData, new DigestCache(docStream)));
					if(null == hash2 || !ByteArray.equalBytes(hash0, hash2)) {
						throw new RetryableException(false, "Existing SignedData contains different digest.");
					}
				}
			}

			X509Certificate2 decryptCert = null;
			// A decryption certificate that cannot be fetched is only logged, leaving it null
			// while the include flag stays set.
			if(includeDecryptCert) {
				try {
					decryptCert = getDecryptCert();
				} catch(Exception e1) {
					Logger.logDefault("Cannot get decrypt cert: " + e1);
				}
			}

			// PDF signatures get no signing time attribute here; the time is instead passed to
			// prepare.
			SignerInfo signerInfo = pkcsBuilder.generate(true, hashValue, digestor, pssPadding, signingCert, signature.isCacheEnabled(), (isPDFTarget ? null
					: signatureTime), attrCerts, sigProfile, includeDecryptCert, decryptCert, signature.getSubjectName(), signature.getIssuerName());
			byte[] signedAttributes = signerInfo.getSignature();
			
			if(signature.isCacheEnabled()) {
				if(null != noninlineCerts) {
					for(int i = 0; i < noninlineCerts.length; i++) {
						pkcsBuilder.addCertificate((AbstractCertificate) noninlineCerts[i], 0);
					}
				}
			}

			// The signed attributes are also wrapped in a DigestInfo, which signHash receives as
			// its docHash argument.
			byte[] digestInfo = PkcsPadding.wrapWithDigest(signedAttributes, digestor);


			boolean notHashed = false;
			int tries = 0;
			boolean success = false;
			// sign and verify the result, retrying up to 10 times
			while(!success) {
				byte[] signatureByteStr = signHash(signedAttributes, digestInfo, digestor, pssPadding, notHashed, dialog, pin, firstRequest);
				
				// The last argument tells attachSignature to replace rather than add once a retry
				// is running.
				pkcsBuilder.attachSignature(signerInfo, signatureByteStr, (tries > 0));
				pkcsSignedDataBytes = pkcsBuilder.getEncoded();
				
				// The encoded result is parsed again so that it is verified in the form it will be
				// handed out.
				SignedData verifier2 = new SignedData(pkcsSignedDataBytes);
				if(!(signature.isCacheEnabled())) {
					// When caching is disabled the certificates are not counted or added here, so
					// the verifier is given the signing certificate directly.
					verifier2.setDocumentKey(getSigningCert());
				}
				// The new signer is found by comparing each SignerInfo's encrypted digest with the
				// new signature value adjusted for that SignerInfo, since an extended SignedData
				// holds several signers.
				int k = -1;
				for(int i = 0; i < verifier2.getSignatureCount(); i++) {
					SignerInfo temp = verifier2.getSignerInfo(i);
					if(ByteArray.equalBytes(temp.getEncryptedDigest().getBytes(), SignedData.adjustSignatureValue(temp, signatureByteStr))) {
						k = i;
						break;
					}
				}
				if(0 > k) {
					throw new RetryableException(false, "SignerInfo disappeared");
				}
				Vector messages = new Vector();
				// With document data the full verifier runs, fed with the stored last-signed bytes
				// as the signing certificate's OCSP response when present; a failure to add that
				// response is logged and verification goes on without it.
				if(null != documentData) {
					OcspResponseStore resp = null;
					byte[] encOcspResponse1 = getLastSignedHash();
					if(null != encOcspResponse1) {
						resp = new OcspResponseStore();
						try {
							resp.addResponse(getSigningCert().getEncoded(), encOcspResponse1);
						} catch(Exception e1) {
							Logger.logWarning("Cannot use the newest OCSP response of the signers cert.");
							Logger.logException(e1);
						}
					}
					byte[][] noCrls1 = (byte[][]) null;
					ValidationReport ret = verify(verifier2.getEncoded(), verifier2, signature.getReason(), documentData, (DigestCache)null, (String)null, (byte[])null, (byte[])null,
							noCrls1, 0, resp, true, false, k, signature.getPurpose(), new X509Certificate2[] { getSigningCert() }, strict, signature.getTimestamp(), checkOcsp, checkCrl, useDefaultRoots);
					int validity = ret.getStatus();
					messages = ret.getReports();
					// Status 1 always passes; in non-strict mode status 3 passes as well.
					success = validity == 1;
					if(!strict) {
						success |= (validity == 3);
					}
					if(!success) {
						Logger.logError("Verification of signature of " + this + " failed.");
						Vector errors = ret.getValidityResults();
						for(int i = 0; i < errors.size(); i++)
							Logger.logError((String) errors.get(i));
					}
				} else {
					// Without document data, an embedded-content signature is checked with a chain
					// validator, and a detached one against the computed hash.
					try {
						if(signature.isTimestamped()) {
							CertChainValidator validator = findSigner((Long)null);
							success = verifier2.verifySignature(k, (java.util.Date)null, validator, useDefaultRoots, false, messages);
						} else {
							success = verifier2.verifySigner(k, hashValue, (java.util.Date)null, useDefaultRoots, messages);
						}
					} catch(VerificationException e) {
						throw new RetryableException(false, "Signature uses an expired hash algorithm: " + e.getMessage());
					}
				}
				signature.setReferences(messages);

				// tries is 0 on the first failure, so the messages count from zero; the exception
				// is thrown when ++tries reaches 11, after eleven attempts in all.
				if(!success) {
					String motto = "Signature verification in " + this.toString() + " failed for the " + tries + " time. ";
					if(++tries > 10) {
						throw new RetryableException(false, motto + "Aborting the signature request.");
					}
					Logger.logWarning(motto + "Retrying the signature.");
				}
			}
		} catch(IOException e1) {
			// IO and parse failures anywhere in the CMS phase are rethrown as not retryable,
			// naming the reader.
			Logger.logException(e1);
			throw new RetryableException(false, "Cannot sign with " + (softCertMode ? "key from soft cert sign unit \"" : "smart card in card reader \"") + readerName + "\", because of an IO error: "
							+ e1.getMessage());
		} catch(ParseException e1) {
			Logger.logException(e1);
			throw new RetryableException(false, "Cannot sign with " + (softCertMode ? "key from soft cert sign unit \"" : "smart card in card reader \"") + readerName + "\", because of a parsing error: " + e1.getMessage());
		}

		// A detached result is written into the prepared PDF, and the whole PDF becomes the
		// request's content; otherwise the content is the encoded SignedData.
		if(signature.isDetached()) {
			try {
				pdfParser.insertSignature(pkcsSignedDataBytes);
			} catch(ParseException e1) {
				Logger.logException(e1);
				throw new RetryableException(false, "Could not put the signature into the signRequest: " + e1);
			}
			signature.setContentHash(pdfParser.getData());
			pdfParser.close();
		} else {
			signature.setContentHash(pkcsSignedDataBytes);
		}
	}

	/**
	 * Builds an enveloped XML signature inside the parsed document, signs its SignedInfo through
	 * signHash, serializes the document as UTF-8, then parses it again and verifies the new
	 * signature. Returns the signed document bytes; any failure is thrown as a non-retryable
	 * RetryableException.
	 */
	private final byte[] signXml(byte[] docBytes, Digest digestor, boolean pssPadding, X509Certificate2 signingCert1,
					java.util.Date signatureTime, String xadesSpace, boolean timestamped, boolean xades, String parentURI, String policy, String location,
					XPathTransformFilter[] transformSpecs, AttributeCertificate[] attrCerts, SigningListener dialog, String pin, boolean alreadyCleared, Vector messages, boolean allowExpired)
					throws RetryableException {
		if(digestor instanceof Ripemd160Digest) {
			throw new RetryableException(false, "XML-DSig with RIPEMD-160 no longer supported.");
		}
		int location0 = 0;
		XmlElement parent;
		XmlElement doc = null;
		try {
			doc = XmlParser.parse(docBytes);
		} catch(Exception e1) {
			Logger.logException(e1);
			throw new RetryableException(false, "Could not parse XML document to be signed: " + e1.getMessage());
		}
		// Without an XPath the signature goes under the document root; with one, the first
		// matching element is used, and location0 records that a sub-element was selected.
		if(null == parentURI) {
			parent = doc;
		} else {
			try {
				parent = XPathParser.selectFirstElement(doc, parentURI);
				location0 = 1;
			} catch(Exception e1) {
				Logger.logException(e1);
				throw new RetryableException(false, "The XPath of the parent of the sig node \"" + parentURI
						+ "\" could not be evaluated: " + e1.getMessage());
			}
			if(null == parent) {
				throw new RetryableException(false, "The XPath of the parent of the sig node \"" + parentURI
						+ "\" did not select any element node.");
			}
		}
		byte[] signatureByteStr = null;
		byte[] signedAttributes = null;

		// The namespace prefix defaults to dsig; it is also used below to locate the signature
		// again.
		if(null == xadesSpace) {
			xadesSpace = "dsig";
		}

		try {
			// The key algorithm is ecdsa when the certificate carries an EC public key and rsa
			// otherwise, including when no certificate is given.
			String keyAlgo = (null != signingCert1 && null != signingCert1.getEcPublicKey() ? "ecdsa" : "rsa");
			if(null == location) {
				location = "";
			}

			XmlSignature xmlSignature = new XmlSignature(xadesSpace, policy, location, digestor, pssPadding, keyAlgo, signatureTime, timestamped, !xades);
			parent.appendElement(xmlSignature.getSignatureElement());

			xmlSignature.addReference(location, digestor, true, transformSpecs);
			X509Certificate2 pkixIssuerCert = null;
			CertChainValidator validator = (xades ? findSigner((Long)null) : null);
			// Only xades looks up an issuer. One candidate is taken as is; among several, the
			// first for which checkIssuer accepts the signing certificate is used. An IOException
			// leaves the issuer null.
			if(validator != null) {
				try {
					X509Certificate2[] certs = validator.findIssuers(signingCert1.getIssuer(), null);
					if(certs != null && certs.length > 0) {
						if(certs.length == 1) {
							pkixIssuerCert = certs[0];
						} else {
							for(int l = 0; l < certs.length; l++) {
								X509Certificate2 issuerCert = certs[l];
								if(validator.checkIssuer(signingCert1, issuerCert)) {
									pkixIssuerCert = issuerCert;
									break;
								}
							}
						}
					}
				} catch(IOException e1) {
					Logger.logDefault("Unable to access issuer certificate by chainvalidator: " + e1.getMessage());
				}
			}
			xmlSignature.addSigningCertificate(signingCert1, pkixIssuerCert);
			// Null attribute certificates leave null slots in the encoded array, which keeps its
			// length equal to attrCerts.
			byte[][] attrBytes = new byte[attrCerts.length][];
			for(int k = 0; k < attrCerts.length; k++) {
				if(attrCerts[k] != null) {
					attrBytes[k] = attrCerts[k].getEncoded();
				}
			}
			xmlSignature.addCertifiedRoles(attrBytes, xades);
			// The computed SignedInfo is the value signed, and the DigestInfo wrapping goes to
			// signHash as its second argument.
			signedAttributes = xmlSignature.computeSignedInfo(true);
			byte[] digestInfo;
			try {
				digestInfo = PkcsPadding.wrapWithDigest(signedAttributes, digestor);
			} catch(Exception e1) {
				throw new RetryableException(false, "Could not add OID to XML hash: " + e1);
			}
			signatureByteStr = signHash(signedAttributes, digestInfo, digestor, pssPadding, false, dialog, pin, alreadyCleared);
			xmlSignature.populateSignature(signatureByteStr, signingCert1, (xades ? pkixIssuerCert : null), null);
			ByteArrayOutputStream xmlOut = new ByteArrayOutputStream();
			BufferedWriter xmlWriter;
			// The XML declaration with CRLF is written before the document itself; closing the
			// writer flushes it into the byte buffer.
			xmlWriter = new BufferedWriter(new OutputStreamWriter(xmlOut, "UTF-8"));
			xmlWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			doc.writeTo(xmlWriter);
			xmlWriter.close();
			docBytes = xmlOut.toByteArray();

			// The elements are detached once the bytes are written; the document root is detached
			// separately only when a sub-element was the parent.
			parent.detach();
			if(location0 != 0) {
				doc.detach();
			}
		} catch(ParseException e1) {
			Logger.logException(e1);
			throw new RetryableException(false, "Could not sign XML document: " + e1.getMessage());
		} catch(IOException e1) {
			Logger.logException(e1);
			throw new RetryableException(false, "Could not sign XML document: " + e1.getMessage());
		}

		// parse the signed document again and verify the new signature
		boolean signatureOk;
		try {
			XmlElement docElement = XmlParser.parse(docBytes, null, false);
			XmlSignatureContainer sigContainer;

			// The signature is found at the root, or under the parent XPath using the same prefix
			// used to create it.
			if(null == parentURI) {
				sigContainer = new XmlSignatureContainer(docElement);
			} else {
				sigContainer = new XmlSignatureContainer(docElement, parentURI + "/" + xadesSpace + ":Signature");
			}
			// allowExpired carries the useDefaultRoots value from signOne; verification messages
			// are collected into the caller's vector.
			signatureOk = sigContainer.getCurrentSignature().verify(0, null, (java.util.Date) null, allowExpired, messages);
			docElement.detach();
			sigContainer.dispose();
		} catch(Exception e1) {
			Logger.logException(e1);
			throw new RetryableException(false, "Signed XML document could not be parsed: " + e1.getMessage());
		}
		if(!signatureOk) {
			throw new RetryableException(false, "Signed XML document could not be verified.");
		}
		return docBytes;
	}

	/**
	 * Reports the card's readiness, the same check signHash uses to decide whether a PIN pad is
	 * available.
	 */
	public boolean isSecurePinEntry() throws SecPkiException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000040));
		}
		return card.isReady();
	}

	/**
	 * Verifies the PIN and resets the session: clearance is withdrawn and the signature counter
	 * restarts at maxSignCount. Only a hardware MultiSignatureCard actually prompts; a soft key
	 * and other cards just set the flag.
	 */
	protected void verifyPin() throws SecPkiException, CardStatusException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000012));
		}
		if(card instanceof MultiSignatureCard) {
			if(!(card instanceof SoftKeyReader)) {
					Logger.logInfo(BilingualStrings.formatMessage(13000085, toString()));
					((MultiSignatureCard) card).verifyPinWithPrompt((PinCallback)null);
					Logger.logInfo(BilingualStrings.getMessage(13000083) + this);
			}
			pinVerified = Boolean.TRUE;
		} else {
			pinVerified = Boolean.FALSE;
		}
		clearedToSign = false;
		remainingSigns = maxSignCount;
	}

	/**
	 * Drops PIN verification and clearance. For a MultiSignatureCard the applet is reselected and,
	 * when threaded and no clearance thread exists, a new clearance thread is started, using the
	 * same goal rule as readCertificates.
	 */
	protected void unverifyPin() throws SecPkiException, CardStatusException {
		pinVerified = null;
		clearedToSign = false;
		if(null != card && card instanceof MultiSignatureCard) {
			((MultiSignatureCard) card).reselectApplet();
			if(threadedSign && null == clearanceThread) {
				final int goalTime = ((card instanceof MultiSignatureCard) && !(card instanceof SoftKeyReader) ? clearanceMinutes : Integer.MAX_VALUE);
				try {
					final int minutesLeft = getClearanceMinutes(goalTime);
					clearanceThread = new SmartCardVerifier(this, minutesLeft, earliestExpiry, clearanceRequired, getSettings2());
					clearanceThread.start();
				} catch(Exception e1) {
					Logger.logException(e1);
					Logger.logError("Cannot get signature clearance for " + this + ": " + e1);
					clearanceThread = null;
				}
			}
		}
	}

	/**
	 * Clearance is granted only after a PIN verification; otherwise the call only logs.
	 */
	public void setClearedToSign() {
		if(pinVerified != null) {
			clearedToSign = true;
			Logger.logTrace("Setting the sign unit cleared to sign.");
		} else {
			Logger.logTrace("Cannot set the sign unit cleared to sign, since the PIN has not been verified yet.");
		}
	}

	/**
	 * Verifies through whichever processor interface the card implements, preferring the extended
	 * one; a card with neither interface is left unchanged.
	 */
	protected void setDialog(PinCallback dialog) throws SecPkiException, CardStatusException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000038));
		}
		if(card instanceof ExtendedSignatureProcessor || card instanceof SignatureProcessor) {
			if(!(card instanceof ExtendedSignatureProcessor)) {
				((SignatureProcessor) card).verifyRecord(dialog);
			} else {
				((ExtendedSignatureProcessor) card).verifyExtra(dialog);
			}
		}
	}

	/**
	 * True exactly for the cards that setDialog can verify.
	 */
	protected boolean isSecureMode() {
		return card instanceof ExtendedSignatureProcessor || card instanceof SignatureProcessor;
	}

	/**
	 * Verifies the authentication PIN (auth true) or the decryption PIN. The card must be a
	 * SignatureProcessor, and for decryption an ExtendedSignatureProcessor; a null dialog is
	 * rejected. Verification runs when the PIN is not verified yet or alreadyCleared forces it.
	 */
	public void verifyAuthOrDecryptPin(SigningListener dialog, boolean auth, String pin, boolean alreadyCleared) throws RetryableException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000038));
		}
		if(null == dialog) {
			throw new RetryableException(false, "verifyAuthOrDecryptPIN() can only be called on a client with GUI");
		}
		// This cast requires a SignatureProcessor. For decryption the card must also be an
		// ExtendedSignatureProcessor.
		SignatureProcessor smartCard = (SignatureProcessor) card;
		boolean alreadyEnabled = false;
		boolean secMode = secureKeypad;
		String status = null;

		// secMode starts from the secureKeypad setting and drops to false when the matching
		// readiness query fails; the status text becomes the prompt shown to the user.
		if(auth) {
			alreadyEnabled = smartCard.isVerified();
			try {
				secMode &= card.isReady();
			} catch(SecPkiException e) {
				Logger.logException(e);
				Logger.logWarning("Could not query the availability of secure authentication PIN entry: " + e.getMessage());
				secMode = false;
			}
			status = smartCard.getStatus();
		} else {
			ExtendedSignatureProcessor smartCard2 = (ExtendedSignatureProcessor) card;
			alreadyEnabled = smartCard2.isExtended();
			try {
				secMode &= smartCard2.isReady();
			} catch(SecPkiException e) {
				Logger.logException(e);
				Logger.logWarning("Could not query the availability of secure decrypt PIN entry: " + e.getMessage());
				secMode = false;
			}
			status = smartCard2.getExtraStatus();
		}
		if(!alreadyEnabled || alreadyCleared) {
			PinCallback pinEntry = null;
			try {
				// PIN-pad path: the card verification runs on an AuthCallThread while the dialog
				// is shown, and getResult rethrows whatever that thread caught.
				if(secMode && null == pin) {
					pinEntry = showPinDialog(dialog, status, (auth ? 2 : 3), true);
					AuthCallThread processor = new AuthCallThread(smartCard, auth, pinEntry);
					processor.start();
					pinEntry.show();
					processor.getResult();
				} else {
					// Without a PIN pad, a missing pin is asked through askPin and sent to the
					// card as ISO-8859-1 bytes.
					if(null == pin) {
						pin = askPin(dialog, status);
					}
					byte[] pinBits;
					try {
						pinBits = pin.getBytes("ISO-8859-1");
					} catch(UnsupportedEncodingException e1) {
						throw new IllegalStateException("JVM does not know ISO-8859-1: " + e1.getMessage());
					}
					if(auth) {
						smartCard.appendData(pinBits);
					} else {
						((ExtendedSignatureProcessor) smartCard).appendExtra(pinBits);
					}
					alreadyEnabled = true;
				}
			} catch(SecPkiException e) {
				// Each SecPkiException shows a dialog before being rethrown as retryable: status 9
				// gets its own message, 603 keeps its code and adds the retry detail when one is
				// given, and everything else shows the exception text.
				switch(e.getStatusCode()) {
					case 9:
						String name1 = BilingualStrings.getMessage(93130020);
						dialog.createDialog(name1, name1).setVisible(true);
						throw new RetryableException(true, e.getMessage());
					case 603:
						Logger.logException(e);
						String name2 = BilingualStrings.getMessage(12000001);
						String motto;
						String name3 = this.dialogTitle;
						Integer code = e.getDetail();
						if(null != code) {
							motto = name3 + BilingualStrings.getMessage(12000002) + code
									+ BilingualStrings.getMessage(12000003);
						} else {
							motto = name3 + BilingualStrings.getMessage(12000010);
						}
						dialog.createDialog(name2, motto).setVisible(true);
						throw new RetryableException(e.getStatusCode(), true, e.getMessage());
					default:
						String name4 = BilingualStrings.getMessage(12000005);
						dialog.createDialog(name4, name4 + e.getMessage()).setVisible(true);
						throw new RetryableException(true, e.getMessage());
				}
			} catch(CardStatusException e) {
				Logger.logExceptionWithMessage(e, e.getMessage());
				// Card status words are mapped to dialogs; two of them become statuses 617 and
				// 616, and every other word is rethrown as retryable without a specific code.
				switch(e.getStatusWord()) {
					case 25600:
						dialog.createDialog(BilingualStrings.getMessage(91000067), e.getDescription()).setVisible(true);
						throw new RetryableException(617, true, e.getDescription());
					case 25601:
						dialog.createDialog(BilingualStrings.getMessage(91000067), e.getDescription()).setVisible(true);
						throw new RetryableException(616, true, e.getDescription());
					case 27011:
						dialog.createDialog(BilingualStrings.getMessage(91000067), BilingualStrings.getMessage(12000006)).setVisible(true);
						throw new RetryableException(true, e.getDescription());
					default:
						dialog.createDialog(BilingualStrings.getMessage(91000067), BilingualStrings.getMessage(12000005) + e.getDescription()).setVisible(true);
						throw new RetryableException(true, e.getDescription());
				}
			} finally {
				// The dialog is disposed on every path, including the exception paths above.
				if(null != pinEntry) {
					pinEntry.dispose();
				}
			}
		}
	}

	/**
	 * Returns the SignatureProcessor status text, or null for cards without that interface.
	 */
	public String getSignerName() throws SecPkiException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000093));
		}
		if(card instanceof SignatureProcessor) {
			return ((SignatureProcessor) card).getStatus();
		}
		return null;
	}

	public boolean isSecureDisplayed() throws SecPkiException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000094));
		}
		if(card instanceof SignatureProcessor) {
			return ((SignatureProcessor) card).hasErrors();
		}
		return false;
	}

	/**
	 * Signs the digest with the card's authentication key. Only a non-threaded unit with a
	 * SignatureProcessor card verifies the authentication PIN first; failures become retryable,
	 * keeping 603 and mapping all else to 614.
	 */
	public byte[] signWithAuth(byte[] digest, SigningListener dialog, boolean alreadyCleared) throws RetryableException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000089));
		}

		try {
			if(!threadedSign && card instanceof SignatureProcessor) {
				verifyAuthOrDecryptPin(dialog, true, null, alreadyCleared);
			}
			return card.signHash(digest);
		} catch(Exception e1) {
			boolean isCardError = false;
			if(e1 instanceof SecPkiException) {
				isCardError = ((SecPkiException) e1).getStatusCode() == 603;
			}
			Logger.logExceptionWithMessage(e1, "signAuth");
			throw new RetryableException((isCardError ? 603 : 614), true, BilingualStrings.formatMessage(
					13000090, toString()) + e1);
		}
	}

	public byte[] decryptData(byte[] data, SigningListener dialog, boolean alreadyCleared) throws RetryableException {
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000024));
		}

		// Retries indefinitely while the failure is a RetryableException with status 603, or a
		// card status word that asks for the PIN again; every other failure ends the loop with an
		// exception.
		while(true)
			try {
				// A non-threaded unit verifies the decryption PIN on an extended card and the
				// authentication PIN on a plain SignatureProcessor before decrypting.
				if(!threadedSign && card instanceof SignatureProcessor) {
					if(card instanceof ExtendedSignatureProcessor) {
						verifyAuthOrDecryptPin(dialog, false, null, alreadyCleared);
					} else {
						verifyAuthOrDecryptPin(dialog, true, null, alreadyCleared);
					}
				}
				return card.signRaw(data);
			} catch(RetryableException e) {
				Logger.logError("Cannot decrypt with sign unit " + this + ": " + e.getMessage());
				Logger.logExceptionWithMessage(e, "decrypt");

				if(e.getStatusCode() != 603) {
					throw e;
				}
			} catch(CardStatusException e) {
				Logger.logError("Cannot decrypt with sign unit " + this + ": " + e.getMessage());
				Logger.logException(e);

				if(27010 != e.getStatusWord()) {
					throw new RetryableException(614, true, BilingualStrings.formatMessage(13000036, toString()) + e.getMessage());
				}
				// the card wants the PIN again, so the retry asks for it even if it counts as verified
				alreadyCleared = true;
			} catch(Exception e1) {
				Logger.logExceptionWithMessage(e1, "decrypt");
				throw new RetryableException(614, true, BilingualStrings.formatMessage(13000036, toString()) + e1.getMessage());
			}
	}

	/**
	 * Shows a PIN dialog for the signing certificate with length limits taken from the most
	 * specific interface the card implements, and returns the entered PIN; a failure to read it
	 * becomes retryable.
	 */
	private final String askPin(SigningListener dialog, String status) throws RetryableException {
		if(null == dialog) {
			throw new RetryableException(false, "verifyAuthOrDecryptPIN() can only be called on a client with GUI");
		}
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000012));
		}
		int minLength = 0;
		int maxLength = 0;
		if(card instanceof ExtendedSignatureProcessor) {
			ExtendedSignatureProcessor smartCard2;
			smartCard2 = (ExtendedSignatureProcessor) card;
			minLength = smartCard2.getExtraCount();
			maxLength = smartCard2.getExtraIndex();
		} else if(card instanceof SignatureProcessor) {
			SignatureProcessor smartCard;
			smartCard = (SignatureProcessor) card;
			minLength = smartCard.getCount();
			maxLength = smartCard.getIndex();
		} else {
			minLength = card.getMinDataLength();
			maxLength = card.getMaxDataLength();
		}
		PinCallback pinEntry = dialog.createPinDialog(getSigningCert(), minLength, maxLength, status, false, true);
		pinEntry.show();
		try {
			return pinEntry.getPin();
		} catch(SecPkiException e) {
			throw new RetryableException(true, e.getMessage());
		}
	}

	/**
	 * Builds, but does not show, a PIN dialog whose certificate and length limits match the PIN
	 * type. A null dialog gives null, which signHash treats as signing without a dialog.
	 */
	private final PinCallback showPinDialog(SigningListener dialog, String status, int type, boolean showData)
					throws RetryableException {
		if(null == dialog) {
			Logger.logWarning("No PIN dialog can be displayed. It could only be displayed on a client with GUI");
			return null;
		}
		if(null == card) {
			throwCardError(BilingualStrings.getMessage(13000012));
		}
		int minLength = 0;
		int maxLength = 0;
		// type: 2 = authentication PIN, 3 = decryption PIN, otherwise signature PIN
		if(type == 3 && card instanceof ExtendedSignatureProcessor) {
			ExtendedSignatureProcessor smartCard2;
			smartCard2 = (ExtendedSignatureProcessor) card;
			minLength = smartCard2.getExtraCount();
			maxLength = smartCard2.getExtraIndex();
		} else if((type == 2 || type == 3) && card instanceof SignatureProcessor) {
			SignatureProcessor smartCard;
			smartCard = (SignatureProcessor) card;
			minLength = smartCard.getCount();
			maxLength = smartCard.getIndex();
		} else {
			minLength = card.getMinDataLength();
			maxLength = card.getMaxDataLength();
		}
		// The certificate getters throw when the certificate is missing, so an authentication or
		// decryption dialog needs that certificate to have been read.
		return dialog.createPinDialog((type == 2 ? getAuthCert() : type == 3 ? getDecryptCert()
				: getSigningCert()), minLength, maxLength, status, true, showData);
	}

	/**
	 * Tears down in order: worker, PIN and certificate state, lock listener, clearance thread,
	 * card, then handler. If releasing the card fails, the exception is thrown before card and
	 * cardHandler are cleared.
	 */
	public void close() throws RetryableException {
		if(null != signQueueWorker) {
			signQueueWorker.terminate();
		}
		signQueueWorker = null;
		pinVerified = null;
		clearedToSign = false;
		signingCert = null;
		authCert = null;
		decryptCert = null;
		attributeCerts = null;
		if(null != lockListener) {
			lockListener.stop();
			lockListener = null;
		}
		if(null != clearanceThread) {
			clearanceThread.cancel();
			clearanceThread = null;
		}
		if(null != card) {
			try {
				card.release();
			} catch(SecPkiException e) {
				throw new RetryableException(e.getStatusCode(), true, "Close of " + this + " failed: " + e.getMessage());
			}
			card = null;
		}
		if(null != cardHandler) {
			cardHandler.shutdown();
			cardHandler = null;
		}
	}

	/**
	 * Stops the handler's session without the shutdown and cleanup that close performs.
	 */
	public void stopCardSession() {
		if(cardHandler != null) {
			cardHandler.stop();
		}
	}

	public int getSlotIndex() {
		return slotIndex;
	}

	/**
	 * The description is used in nearly every log and error message of this class.
	 */
	@Override
	public String toString() {
		return (softCertMode ? "soft cert sign unit \"" : "card reader \"") + readerName + "\"";
	}

	/**
	 * Worker loop of a threaded unit: waits on signRequestQueue for a holder, then drains that
	 * holder's pool through processRequest.
	 */
	private class SignQueueWorker extends Thread {
		private SignUnit	owner;
		private boolean		stopped	= false;

		public SignQueueWorker(SignUnit owner) {
			this.setDaemon(true);
			this.owner = owner;
		}

		@Override
		public void run() {
			while(!stopped) {
				StateHolder holder = null;
				synchronized (signRequestQueue) {
					// The wait is inside the queue's monitor, so terminate's notifyAll wakes it;
					// after waking, an empty queue just sends the loop back to check stopped.
					if(signRequestQueue.isEmpty()) {
						try {
							signRequestQueue.wait();
						} catch(InterruptedException e1) {
							Logger.logInfo("Interrupted while waiting for a new SignRequestQueue.");
							Logger.logException(e1);
						}
					}
					if(!signRequestQueue.isEmpty()) {
						try {
							holder = signRequestQueue.removeFirst();
						} catch(NoSuchElementException e1) {
							Logger.logWarning("First sign request queue disappeared from the list: " + e1.getMessage());
						}
					}
				}

				// A finished holder is notified so that threads waiting on it can continue; an
				// unfinished one is marked completed and queued again at the back.
				if(null != holder) {
					boolean done = processRequest(holder);
					if(done) {
						synchronized (holder) {
							holder.notifyAll();
						}
					} else {
						synchronized (signRequestQueue) {
							holder.markCompleted();
							signRequestQueue.add(holder);
						}
					}
				}
			}
			Logger.logDebug("Signature thread of " + this + " ends");
		}

		/**
		 * Returns true when the holder is finished, meaning the pool is drained, the unit gave up
		 * or a storage step failed, and false when the pool had no request available right now.
		 */
		private final boolean processRequest(StateHolder holder) {
			SignerPool pool = holder.getDelegate();
			String waitingMessage = "";
			while(true) {
				// While disabled, the unit polls once a second on its own monitor as long as
				// pool.getCount() is not negative; a negative count ends the holder.
				if(!owner.isEnabled()) {
					if(pool.isEmpty()) {
						Logger.logTrace("Signature thread of " + this
								+ " ends, because there are no more documents to be signed.");
						return true;
					}
					waitingMessage = "Signature thread of " + this;
					String reason = ", because no card is inserted, the PIN was not entered yet, the mass signature start was not allowed yet or the revocation check did not finish yet.";
					if(pool.getCount() >= 0) {
						Logger.logInfo(waitingMessage + " is waiting" + reason);
						try {
							synchronized (owner) {
								owner.wait(1000L);
							}
						} catch(InterruptedException e1) {
							Logger.logException(e1);
						}
						continue;
					}
					Logger.logWarning(waitingMessage + " terminates" + reason);
					return true;
				}
				SignatureParameters signature0;
				try {
					boolean secMsg = holder.isCompleted();
					signature0 = pool.acquire(owner, secMsg);
					// A null request leaves this holder unfinished, and the completed flag set on
					// requeue is passed to the next acquire.
					if(null == signature0) {
						return false;
					}
				} catch(NoSuchElementException e1) {
					Logger.logTrace("No more sign requests. Signature thread of " + this + " terminates this signature request queue.");
					return true;
				}
				// The counter is decremented before signing; once it runs out the loop continues
				// without signing, and the now-unverified PIN makes the next isEnabled check fail.
				owner.decrementSignCount();
				if(!owner.isSignCountOk()) {
					continue;
				}
				boolean signError = true;
				boolean okResult = false;
				try {
					String pin = null;
					boolean doRecord = false;
					X509Certificate2[] certs = null;
					long t0 = System.currentTimeMillis();
					// The worker signs without a dialog, PIN or extra certificates and with
					// firstRequest false, so signHash only needs a PIN if the card has no
					// multi-signature clearance.
					owner.signOne(signature0, null, pin, certs, doRecord);
					double pause = (System.currentTimeMillis() - t0) / (double) 1000;
					String millis = new DecimalFormat(" #.###s").format(pause);
					okResult = true;
					signError = false;
				}
				catch(RetryableException e)
				{
					Logger.logException(e);
					// A retryable failure other than status 602 goes back into the pool, so
					// another sign unit can take the request, but only while pool.canRecycle()
					// holds. Every other failure is reported to the pool as final.
					if(pool.canRecycle() && e.isRetryable() && e.getStatusCode() != 602) {
						++retryCount;
						Logger.logError("Signature in " + owner + " failed for the " + retryCount + ". time. The current signature request is reassigned to another sign unit.");
						Logger.logException(e);
						pool.recycle(signature0);
					} else {
						pool.fail(
								new RetryableException(e.getStatusCode(), e.isRetryable(), "SignUnit " + getId() + ": "
										+ e.getMessage()), false);
						okResult = true;
					}
				}
				// Only a successful signature is archived. The archive receives the content hash,
				// a SHA-256 of the signed data (or of the copied existing content) in place of the
				// request's own value when either is set, and a SHA-256 of the last-signed bytes
				// when present.
				if(!signError) {
					retryCount = 0;
					okResult = false;
					long[] tds;
					try {
						byte[] certHash = signature0.getCertificate();
						byte[] dataToSign = signature0.getSignedData();
						byte[] signedData = signature0.getSignature();
						if(null != dataToSign || null != signedData) {
							Sha256Digest hashOfData = new Sha256Digest();
							hashOfData.update((null != dataToSign ? dataToSign : signedData));
							certHash = hashOfData.finish();
						}
						byte[][] optCerts = null;
						byte[] ocspResponse = getLastSignedHash();
						if(null != ocspResponse) {
							optCerts = new byte[1][];
							Sha256Digest hashOfOCSP = new Sha256Digest();
							hashOfOCSP.update(ocspResponse);
							optCerts[0] = hashOfOCSP.finish();
						}
						byte[] crl = null;
						boolean doBackup = signature0.isPending();
						boolean doSign = signature0.isArchived();
						tds = storeInArchive(signature0.getContentHash(), certHash, optCerts, crl, doBackup, doSign);
						okResult = true;
					} catch(Exception e1) {
						String motto = "Signature from " + owner + " could not be stored in the hash tree archive: "
								+ e1.getMessage();
						logMessage(motto);
						Logger.logError(motto);
						Logger.logException(e1);
						if(pool.canRecycle()) {
							Logger.logError("The current signature request is reassigned to another sign unit.");
							pool.recycle(signature0);
						}
						// A storage failure recycles the request when the pool allows it and ends
						// this holder.
						return true;
					}
					// The database step runs only for pending requests, with the timestamps
					// returned by the archive.
					if(signature0.isPending()) {
						try {
							storeInDatabase(signature0.getContentHash(), signature0.getSignedData(), tds, signature0.getProfileName());
							okResult = true;
						} catch(Exception e1) {
							String motto = "Signature from " + owner + " could not be stored in the database: "
									+ e1.getMessage();
							logMessage(motto);
							Logger.logError(motto);
							Logger.logException(e1);
							if(pool.canRecycle()) {
								Logger.logError("The current signature request is reassigned to another sign unit.");
								pool.recycle(signature0);
							}
							return true;
						}
					}
				}
				// A request is released after it was signed and stored, and also after it was
				// reported to the pool as failed; a recycled request is not released.
				if(okResult) {
					pool.release(signature0);
				}
			}
		}

		/**
		 * Sets stopped, then wakes both the queue wait in run and the one-second wait in
		 * processRequest, so the worker can see the flag.
		 */
		public void terminate() {
			this.stopped = true;
			Logger.logDefault("Terminating the signature thread of " + owner + " step 1/2");
			synchronized (signRequestQueue) {
				signRequestQueue.notifyAll();
			}

			Logger.logDefault("Terminating the signature thread of " + owner + " step 2/2");
			synchronized (owner) {
				owner.notifyAll();
			}
		}
	}

	/**
	 * Runs one card signature on its own daemon thread so that the PIN dialog can be shown at the
	 * same time; the dialog is disposed when the card call ends, whether it succeeded or not.
	 */
	class SignCallThread extends Thread {
		private AbstractCardSigner	card;
		private byte[]			hash;
		private byte[]			cert;
		private Digest	algorithm;
		private boolean			pssPadding;
		private PinCallback			dialog;
		private byte[]			result	= null;
		private CardStatusException	error;
		private SecPkiException cardError;

		public SignCallThread(AbstractCardSigner card, byte[] hash, byte[] cert, Digest algorithm, boolean pssPadding, PinCallback dialog) {
			this.setDaemon(true);
			this.card = card;
			this.hash = hash;
			this.cert = cert;
			this.algorithm = algorithm;
			this.pssPadding = pssPadding;
			this.dialog = dialog;
		}

		@Override
		public void run() {
			try {
				result = card.signStreamWithData(hash, cert, algorithm, pssPadding, dialog);
			} catch(CardStatusException e) {
				error = e;
			} catch(SecPkiException e) {
				cardError = e;
			} finally {
				dialog.dispose();
			}
		}

		/**
		 * Rethrows a CardStatusException in preference to a SecPkiException; result is null if
		 * neither was caught and no signature was produced.
		 */
		public byte[] getResult() throws CardStatusException, SecPkiException {
			if(null != error) {
				throw error;
			}
			if(null != cardError) {
				throw cardError;
			}
			return result;
		}
	}

	/**
	 * Same pattern as SignCallThread, for verifying the authentication or decryption PIN through
	 * the dialog.
	 */
	class AuthCallThread extends Thread {
		SignatureProcessor	card;
		boolean			authMode;
		PinCallback			dialog;
		boolean			result		= false;
		CardStatusException	error;
		SecPkiException cardError;

		public AuthCallThread(SignatureProcessor card, boolean authMode, PinCallback dialog) {
			this.setDaemon(true);
			this.card = card;
			this.authMode = authMode;
			this.dialog = dialog;
		}

		@Override
		public void run() {
			try {
				if(authMode) {
					result = card.verifyRecord(dialog);
				} else {
					result = ((ExtendedSignatureProcessor) card).verifyExtra(dialog);
				}
			} catch(CardStatusException e) {
				error = e;
			} catch(SecPkiException e) {
				cardError = e;
			} finally {
				dialog.dispose();
			}
		}

		public boolean getResult() throws CardStatusException, SecPkiException {
			if(null != error) {
				throw error;
			}
			if(null != cardError) {
				throw cardError;
			}
			return result;
		}
	}

	/**
	 * Only crlCheck is consulted: a null value allows everything; otherwise the unit is allowed
	 * exactly when crlCheck equals isSoftCert(). Example: crlCheck true on a card reader gives
	 * true XOR true, so false; crlCheck false on a card reader gives false XOR true, so true.
	 */
	public boolean isAllowed(Long productGUID, Long productDescrGUID, boolean coupledCheckOcsp, Boolean crlCheck) {

		if(null != crlCheck) {
			if(crlCheck ^ !isSoftCert()) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Without a validation policy, both this and isOcspEnabled report false, which skips the
	 * second verification in getSignCertStatus.
	 */
	public boolean isChainValid() {
		return (null != validationPolicy ? validationPolicy.isChainValid() : false);
	}

	public boolean isOcspEnabled() {
		return (null != validationPolicy ? validationPolicy.isOcspEnabled() : false);
	}
	
	/**
	 * Only stores the date; nothing else in this class reads it.
	 */
	public void setSignDate(java.util.Date signDate) {
		this.signDate=signDate;
	}
	
}
