package welroren.secsignersigg;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import welroren.cryptolib.SoftKey;
import welroren.smartcard.SmartCardRemovalListener;

// The application serves as a central repository for components and for
// holding de-facto globals. It must dispose references between its components
class Application extends WelroRenApplet implements SignerSettingsProvider,
		ReaderContext, StatusListener {

	private boolean noNewerStack = false;

	// results from the self signature check
	private byte[] signedContent, contentDigest, signedBytes;

	private boolean licenceChecked = false;

	private boolean workingForSecArchive;

	private boolean documentMode = false;

	private CardReaderManager cardManager;

	private String pendingName = null;

	private CertStackLoader certStore = null;

	private CertChainValidator verifier = null;

	private CaCertsAndInfo catalog = null;

	private boolean finished = false;
	private boolean smartCardReady = false;
	private boolean trustedSigner = false;

	private boolean allowed = true;
	private byte[] licenceData;

	// creates an application
	public Application(JApplet applet, Properties properties,
			String jarFileName, DialogFactory encryptPins) throws SecPkiException {
		// The constructor's configuration is wrapped first so that the secure.properties values
		// applied below override what the caller passed.
		super(applet, new Configuration(new PropertiesStore(properties), applet),
				jarFileName, "SecSigner.jar", encryptPins);
		PropertiesStore securityProperties = loadPropertiesFromResource("secure.properties");
		final Configuration settings = (Configuration) super.getConfig();
		// override given properties with those from distribution package
		settings.applyProperties(securityProperties);

		// This goes straight to the base class check, because the override in this class does
		// nothing.
		super.checkJavaVersion();
		// copy smartCardReady and trustedSigner
		// flags from the configuration
		smartCardReady = settings.isSmartCardReady();
		trustedSigner = settings.isTrustedSignerEnabled();
		BilingualStrings.setLanguage(settings.getLanguage());
		String language = settings.getLanguage(), region = settings.getRegion();
		JarArchive jar = getJarUnpacker();
		new NetworkSetup(jar, language, region);

		// Without a jar the font is skipped quietly instead of failing.
		byte[] font = null == jar ? null : jar
				.readEntry("welroren/pdf/resources/TimesNewRomanPSMT.fontfile3");
		if (null != font)
			FontRegistry.register(font);
		CenteredDialog.setDefaultHandler(this);
		cardManager = new CardReaderManager(this);
		detectSecArchive();
	}

	// returns the bytes of a system file (all first level files in the jar file are considered system files)
	@Override
	public byte[] loadSystemFile(String name) throws IOException {
		if (null == getJarUnpacker())
			throw new IOException("No jar file given.");

		name = NameUtil.getBaseName(name);

		byte[] data = getJarUnpacker().readEntry(name);
		if (null == data)
			throw new IOException(name + " missing in jar file.");
		return data;
	}

	// loads SecSigner.jar as resource JAR
	@Override
	protected void loadResourceJar() throws SecPkiException {
		try {
			// SecSigner has always "SecSigner.jar" as jar
			Logger.logInfo("Using SecSigner.jar as resource JAR.");
			setResourceJar(new JarArchive(readJarBytes()));
		} catch (Exception exc) {
			Logger.logException(exc);
			throw new SecPkiException(
					"Cannot load SecSigner.jar as JAR resource: "
							+ exc.getMessage());
		}
	}

	// no check
	@Override
	protected void checkJavaVersion() throws SecPkiException {
	}

	public void addCardRemovalListener(SmartCardRemovalListener listener) {
		cardManager.addRemovalListener(listener);
	}

	public void removeCardRemovalListener(SmartCardRemovalListener listener) {
		cardManager.removeRemovalListener(listener);
	}

	public void addCardInsertionListener(SmartCardInsertionCertListener listener) {
		cardManager.addInsertionListener(listener);
	}

	// closes the TLS client
	@Override
	public void closeTlsClient() {
		// The card manager is reset before the base class closes the TLS client.
		cardManager.reset();
		super.closeTlsClient();
	}

	@Override
	public void dispose() {
		// cleanup references
		super.dispose();
		// The base class is disposed first; afterwards every method that forwards to cardManager
		// throws a NullPointerException.
		cardManager.dispose2();
		cardManager = null;
		catalog = null;
		certStore = null;
		verifier = null;
	}

	// loads a file from the installation path if given, else from the codebase
	@Override
	public ArchiveEntryBase downloadFromCodeBase(String name) throws IOException {
		if (null != super.installPath) {
			String path = super.installPath + "/" + name;
			Logger.logInfo("Loading file from SecSigner installation path: "
					+ path);
			return new ArchiveEntryBase(FileUtil.readFile(path), null, null);
		}
		return super.downloadFromCodeBase(name);
	}

	// opens a file in an external application
	@Override
	public void openUrl(String urlString, String caption) {
		if (isAppletHosted())
			super.openUrl(urlString, caption);
		else {
			try {
				// A string that does not parse as a URL is treated as a relative path and, when an
				// install path is set, resolved against it.
				new ParsedUrl(urlString);
			} catch (Exception e) {
				if (null != super.installPath)
					urlString = super.installPath + "/" + urlString;
			}

			// try to open the file with the configured application or pdf
			// viewer. write a message dialog in case of failure
			Logger.logDefault("Showing document " + urlString);
			try {
				new FileViewer(urlString, null, this);
			} catch (Exception e) {
				getGuiFactory()
						.createDialog(getWindow(),
								getMessage(90000018) + e.getMessage())
						.setVisible(true);
			}
		}
	}

	//////////////////// signature methods

	// whether or not a sign unit is active
	public boolean hasCard() {
		return cardManager.hasActiveSignUnit();
	}

	// initializes the card manager with a software key
	public void signWithSoftKey(SoftKey softKey, String pin, CardAccessor pinOwner)
			throws SecPkiException, IOException {
		cardManager.initFromKey(softKey, pin, pinOwner, this);
	}

	// true if the primary sign unit of the card manager is ready
	public boolean isReady() {
		return cardManager.isPrimaryReady();
	}

	// initializes the card manager with the given card reader if needed
	public void signPdf(ReaderSupportState reader, CardAccessor pwOwner)
			throws SecPkiException, IOException {
		cardManager.initIfNeeded(
				reader, isSigningAllowed(), isCsAllowed(), isCtAllowed(),
				documentMode, true, this, pwOwner, this);
	}

	// initializes the sign units
	public void signWithCard(boolean ignoreErrors)
			throws SecPkiException, IOException {
		cardManager.initSignUnits(ignoreErrors, true, this, this);
	}

	public SignUnit[] getCards() {
		return cardManager.getSignUnits();
	}

	public AbstractCardSigner getCardReader() throws SecPkiException {
		return cardManager.getFirstSignUnitKey();
	}

	public X509Certificate2 getCertificate() throws CardStatusException,
			SecPkiException {
		return cardManager.getSigningCert();
	}

	public X509Certificate2 getSigningCert() throws CardStatusException,
			SecPkiException {
		return cardManager.getAuthCert();
	}

	public X509Certificate2 getCertChain() throws CardStatusException, SecPkiException {
		return cardManager.getDecryptCert();
	}

	public AttributeCertificate getCardKey() throws SecPkiException {
		return cardManager.getConfiguredAttributeCert();
	}

	// adds an attribute certificate
	public void setCardPin(byte[] attrPin) throws SecPkiException {
		cardManager.addAttributeCert(attrPin);
	}

	// removes the attribute certificate with the given id
	public void selectSlot(int id) {
		cardManager.removeAttributeCert(id);
	}

	// returns the attribute certificates
	public Vector getCardList() {
		return cardManager.getAttributeCerts();
	}

	// returns the number of attribute certificates
	public int getCardCount() {
		return cardManager.getAttributeCertCount();
	}

	public AttributeCertificate getCardAt(int cardId) throws SecPkiException {
		return cardManager.getAttributeCert(cardId);
	}

	public byte[] encryptWithCard(byte[] data) throws SecPkiException {
		return cardManager.decryptWithAuthKey(data, false);
	}

	public byte[] decryptWithCard(byte[] data) throws SecPkiException {
		return cardManager.signWithAuthKey(data, false);
	}

	// verifies a signature container and sets signedContent, etc
	final private void verifyContainer(byte[] content, byte[] container)
			throws SecPkiException {
		try {
			SignedData parser = new SignedData(container);
			X509Certificate2 signer = parser.getCertificate(0);

			// The self signature is verified over the concatenated jar entries passed in as
			// content; any mismatch is rethrown below as error code 116.
			if (!parser.verifyContent(0, content, null, null, null, true, null)) {
				throw new SecPkiException(
						116,
						"Signature mismatch");
			}

			// check that SecSigner has been signed by an authorized signer
			String signerName = signer.getSubjectName().getDisplayName();
			if (!SignerAuthority.isTrustedSignature(signer)) {
				String message = "SecSigner was not signed by an authorized Examplesoft employee. Signer is "
						+ signerName;
				Logger.logDefault(message);
				Logger.logDefault(signer.toString());
				throw new SecPkiException(
						116, message);
			}

			byte[] signature = parser.getSignatureBytes(0);
			signedContent = signature;
			contentDigest = Digests.computeDigest(parser.getSignerInfo(0)
					.getDigestAlgorithmSpec(), content, null);
			signedBytes = container;

			// check the cert
			Vector crls = new Vector(), ocsps = new Vector();
			Date date = parser.getSigningTime(0);
			// signatureDate falls back to the current time when the container carries no signing
			// time; the later comparisons against stack and catalog dates rely on this never being
			// null after a successful check.
			this.signatureDate = date;
			if (null == this.signatureDate)
				signatureDate = new Date();
			boolean isOk = 1 == buildVerifier(parser.getCertificates()).verify(
					signer, this.signatureDate, crls, ocsps, true, true, false);
			if (!isOk)
				throw new SecPkiException(
						116, "cert invalid");

			Logger.logDefault("SecSigner was signed by " + signerName + " at "
					+ date);
		}
		catch (Exception exc) {
			Logger.logException(exc);
			throw new SecPkiException(116,
					"SecSigner signature could not be validated: "
							+ exc.getMessage());
		}
	}

	// creates a signature and returns the signature result object
	public ValidationReport createSignature(byte[] webhashSig,
			Signature signingConfig, String pdfDocName,
			byte[] pdfRevocationData, DigestCache certPolicy, String sigId,
			byte[] privateInfo, byte[] publicInfo, byte[][] certs,
			OcspResponseProvider signaturePolicy, boolean clickOnLegalNotice,
			int markNo, String markName, X509Certificate2[] extraCas, Date date) {
		return SignatureVerifier.verifySignature(this, webhashSig,
				signingConfig, pdfDocName, pdfRevocationData, certPolicy,
				sigId, privateInfo, publicInfo, certs, 0, signaturePolicy,
				clickOnLegalNotice, true, markNo, markName, extraCas,
				isSigningAllowed(), (Long) null, isCsAllowed(), isCtAllowed(),
				isEhAllowed(), date);
	}

	public boolean isSigningAllowed() {
		return getConfig().isSigningEnabled();
	}

	// returns whether SecSigner is registered, the smart card is ready
	// and all sign units have a secure PIN entry
	public boolean isCertified() {
		return trustedSigner && smartCardReady
				&& cardManager.allSignUnitsHaveSecurePinEntry();
	}

	public boolean isRegistered() {
		return trustedSigner;
	}

	private final boolean isCsAllowed() {
		return getConfig().isCsAllowed();
	}

	private final boolean isCtAllowed() {
		return getConfig().isCtAllowed();
	}

	private final boolean isEhAllowed() {
		return getConfig().isEhAllowed();
	}

	//////////////////// getters and setters for the applet

	// the jar name
	private final String getJarName() {
		String name = "SecSigner.jar";
		return name;
	}

	// reads the bytes of resource jar file
	private final byte[] readJarBytes() throws IOException {
		String jarFileName = getJarName();
		byte[] bytes = null;

		// applet hosted or code base available: load from the code base
		if (isAppletHosted() || hasCodeBase())
			bytes = downloadFromCodeBase(jarFileName).getData();
		// desktop app use case: load from the class path
		else {
			bytes = new FileUtil().readFromClassPath(jarFileName);
		}
		return bytes;
	}

	// checks the algorithms and the self signature of SecSigner.jar and logs the licence
	public void checkSignature() throws SecPkiException {
		try {
			Logger logger = Logger.getInstance();
			int oldLevel = logger.getMaxLevel();
			// Logging is silenced while the algorithm tests run and restored afterwards; if the
			// tests throw, the old level is not restored.
			logger.setMaxLevel(0, false);

			CryptoSelfTest checker = new CryptoSelfTest();
			checker.runAllTests(false);
			checker.testRsaSignatures(true);

			logger.setMaxLevel(oldLevel, true);
			checker.printResults();
		} catch (ParseException pExc) {
			throw new SecPkiException(
					116, pExc.getMessage());
		}

		// check the self signature of SecSigner.jar
		try {
			byte[] signature = downloadFromCodeBase("SecSigner.selfchecksig")
					.getData();
			// verifyContainer throws an Exception if something goes wrong, or sets signedContent etc
			verifyContainer(getJarUnpacker().concatEntries(),
					signature);
		}
		catch (IOException exc) {
			String message = "Qualified Examplesoft signature for SecSigner.jar invalid!";
			Logger.logException(exc);
			Logger.logDefault(message);
			throw new SecPkiException(
					116, message);
		}

		byte[] licenceBytes = getLicence();
		String licenceTxt;
		if (null != licenceBytes) {
			try {
				licenceTxt = new String(licenceBytes, "UTF-8");
			} catch (UnsupportedEncodingException exc) {
				throw new IllegalStateException("JVM does not know UTF-8: "
						+ exc.getMessage());
			}
		}
		else
			licenceTxt = "Licence file missing.";
		Logger.logDefault(licenceTxt);

		// licenceChecked is set only after both the algorithm tests and the self signature check
		// passed without throwing.
		licenceChecked = true;
	}

	// returns or reads the licence file
	public byte[] getLicence() {
		if (null == licenceData) {
			String secSignerLicenceFileName = getConfig()
					.getLicence();

			licenceData = getJarUnpacker().readEntry(
					secSignerLicenceFileName);
		}

		return licenceData;
	}

	public void setLicence(byte[] data) {
		licenceData = data;
	}

	// returns the signature bytes of SecSigner's self signature
	public byte[] getSignedContent() {
		return signedContent;
	}

	// returns the digest of the content covered by the self signature
	public byte[] getContentDigest() {
		return contentDigest;
	}

	// returns the self signature container
	public byte[] getSignedBytes() {
		return signedBytes;
	}

	public boolean isLicenceChecked() {
		return licenceChecked;
	}

	@Override
	protected void writeLocalResourceCopy() {
	}

	//////////////////// getters and setters for components

	public void setDocumentMode(boolean docModel) {
		this.documentMode = docModel;
	}

	// gets random bytes
	public void fillRandom(byte[] data) throws SecPkiException {
		// A sign unit's generator comes first; without one the core's own generator is used.
		Random cardRand = cardManager.getRandom();
		if (null == cardRand)
			cardRand = tlsRandom;
		if (null == cardRand)
			throw new SecPkiException("No PRNG yet");
		else
			cardRand.nextBytes(data);
	}

	// returns a random number generator, may be null
	public Random getRandom() {
		return cardManager.getRandom();
	}

	public String getPendingName() {
		return pendingName;
	}

	public void setPendingName(String pendingName) {
		this.pendingName = pendingName;
	}

	// returns the cert store, creating it on demand
	public CertStackLoader getCertStore() {
		if (certStore == null) {
			certStore = new CertStackLoader(getJarUnpacker());
			// catalog is either set by reloadCertStack or read from cert store
			if (catalog == null)
				catalog = certStore.loadDefault();
		}
		return certStore;
	}

	// returns the signing context
	public SigningContext getSettings() {
		return new SigningContext(
				getCertStore().getCaNames(), getSessionCache(),
				getCipherSuiteCount(), getProtocolVersion(), getConfig());
	}

	// returns the CertChainValidator
	public CertChainValidator getVerifier() {
		return buildVerifier((X509Certificate2[]) null);
	}

	// returns the CertChainValidator; the card reference is ignored
	public CertChainValidator findSigner(Long cardRef) {
		return buildVerifier((X509Certificate2[]) null);
	}

	// whether certificate chains are checked, as configured
	public boolean isChainValid() {
		return getConfig().isCheckCaCert();
	}

	// whether the OCSP status is checked, as configured
	public boolean isOcspEnabled() {
		return getConfig().isEnableOcsp();
	}

	// creates the CertChainValidator on demand and adds the given certificates
	private final CertChainValidator buildVerifier(X509Certificate2[] extraCas) {
		getCertStore();
		if (verifier == null)
			verifier = new CertChainValidator(catalog);
		// Extra certificates are added to the shared verifier and stay in it for all later
		// verifications until the verifier is replaced.
		if (null != extraCas && extraCas.length > 0)
			verifier.addCertificates(extraCas);
		return verifier;
	}

	// returns the Settings
	final public Configuration getConfig() {
		return (Configuration) super.getConfig();
	}

	// stores the current encryption or auth cert on disk
	public void saveEncryptCert(SignUnit card)
			throws SecPkiException {
		final String fileName = "EncryptCert.der";
		final String message = null;

		if (null == card)
			card = cardManager.getSignUnit(0);

		try {
			X509Certificate2 cert = card.getDecryptCert();
			X509Certificate2 authCert = card.getAuthCert();

			// The decrypt certificate is preferred; the auth certificate is saved only when there
			// is none, and if both are missing the resulting exception is reported as a save
			// failure.
			signData(null != cert ? cert.getEncoded() : authCert.getEncoded(),
					message, fileName);
		}
		catch (Exception exc) {
			Logger.logDefault("Could not save encrypt certificate: " + exc);
			throw new SecPkiException(getMessage(90000006)
					+ exc.getMessage());
		}
	}

	public byte[] unwrapKey(byte[] encryptedKey, byte[][] attributes)
			throws SecPkiException {
		return CmsEncryptor
				.encrypt(encryptedKey, attributes, cardManager.getRandom(),
						getConfig().getEncryptionCipherId());
	}

	public boolean isFinished() {
		return finished;
	}

	public void markFinished() {
		finished = true;
	}

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	// sets workingForSecArchive
	private final void detectSecArchive() {

		// Configuration alone may already set the flag; the stack scan can only switch it on,
		// never off.
		this.workingForSecArchive = false;

		if (getConfig().isAssumeCalledBySecArchive()) {
			Logger.logTrace("SecSigner assumes to be working for SecArchive.");
			this.workingForSecArchive = true;
		}

		// The call stack at construction is scanned for the archive client's entry classes, so
		// detection depends on how the application was started, not only on configuration.
		StackTraceElement[] trace = new RuntimeException().getStackTrace();
		findSecArchive: for (int i = 0; i < trace.length; i++) {
			String className = trace[i].getClassName();
			if (className
					.equals("welroren.secarchiveclientapp.api.SecArchiveApi")
					|| className
							.equals("welroren.secarchiveclientapp.SAMain")) {
				Logger.logTrace("SecSigner is working for SecArchive.");
				this.workingForSecArchive = true;
				break findSecArchive;
			}
		}
	}

	// returns true if secsigner has been triggered by SecArchive
	public boolean isWorkingForSecArchive() {
		return workingForSecArchive;
	}

	// loads the most recent readable certificate stack from the configuration
	// returns the certificate stack or null, in which case no stack has been loaded
	public byte[] loadCertStack(boolean showDialogues) {
		String alias = getAlias();
		if (null != alias) {
			File configDir = new File(alias);
			if (configDir.exists() && configDir.isDirectory()) {
				// find the certificate stack with the most recent signing date
				Date mostRecentStackDate = null;
				File mostRecentStack = null;
				byte[] mostRecentStackBytes = null;
				File[] files = configDir.listFiles();
				int count = null == files ? 0 : files.length;
				for (int i = 0; i < count; i++) {
					String name = files[i].getName();
					if (name.startsWith("SecSigner-TrustedCerts-")
							&& name.toLowerCase().endsWith(".pkcs7")) {
						try {
							// read the cert stack file
							byte[] stackBytes = FileUtil
									.readFile(files[i]);
							CertStack certStack = parseCertStack(stackBytes);
							// compare its signing date to mostRecentStackDate
							Date stackDate = certStack.getDate();
							// A stack is kept only when its signed date is strictly later, so of
							// two stacks with equal dates the one listed first wins and the other
							// is left on disk.
							if (null == mostRecentStackDate
									|| mostRecentStackDate.before(stackDate)) {
								mostRecentStackDate = stackDate;
								// delete old stack
								if (null != mostRecentStack) {
									String path = mostRecentStack
											.getAbsolutePath();
									if (mostRecentStack.delete())
										Logger.logInfo("Deleted old certificate stack '"
												+ path + "'.");
									mostRecentStack = null;
								}
								mostRecentStack = files[i];
								mostRecentStackBytes = certStack.getData();
							}
						} catch (Exception iExc) {
							Logger.logError("Certificate stack "
									+ files[i].getAbsolutePath()
									+ " is corrupt: " + iExc);
							if (showDialogues) {
								Window window = getWindow();
								if (window instanceof Frame) {
									getGuiFactory().createDialog((Frame) window,
											getMessage(10260000),
											BilingualStrings.getMessage(10260008))
											.setVisible(true);
								} else {
									// Any window that is not a Frame is cast to Dialog, so a null
									// or other window type fails here with a ClassCastException.
									getGuiFactory().createModalDialog((Dialog) window,
											getMessage(10260000),
											BilingualStrings.getMessage(10260008))
											.setVisible(true);
								}
							}
						}
					}
				}
				// use the stack only if it is more recent than SecSigner's signature
				if (null != mostRecentStackDate
						&& signatureDate.before(mostRecentStackDate)) {
					Logger.logInfo("Using certificate stack '"
							+ mostRecentStack.getAbsolutePath() + "'.");
					certStackDate = mostRecentStackDate;
					// Only a stack signed after SecSigner itself is used; an older or equally old
					// stack returns null and the built-in catalog stays in effect.
					mostRecentStack = null;
					return mostRecentStackBytes;
				}
			}
		}
		return null;
	}

	// reads and verifies a certificate stack
	private final CertStack parseCertStack(byte[] data)
			throws IOException, ParseException, VerificationException,
			SecPkiException {
		SignedData parser = new SignedData(data);
		byte[] data2 = parser.getContent();
		X509Certificate2 signer = parser.getCertificate(0);

		// The content argument is null, so the signature is checked over the content embedded in
		// the PKCS#7 container rather than over external data.
		if (!parser.verifyContent(0, null, null, null, null, true, null))
			throw new SecPkiException(-1, "Signature mismatch");
		// sign cert check
		String signerName = signer.getSubjectName().getDisplayName();
		if (!SignerAuthority.isTrustedSignature(signer))
			throw new SecPkiException(
					-1, 
					"Certificate stack was not signed by an authorized Examplesoft employee.");

		Vector crls = new Vector(), ocsps = new Vector();
		Date signingDate = parser.getSigningTime(0);
		// A container without a signing time is validated at the current time, which then also
		// becomes the stack's date used for the recency comparison in loadCertStack.
		if (null == signingDate)
			signingDate = new Date();
		// Only a verifier result of exactly 1 counts as valid; every other code is treated as an
		// invalid signer certificate.
		boolean isOk = 1 == buildVerifier(parser.getCertificates()).verify(
				signer, signingDate, crls, ocsps, true, true, false);
		if (!isOk)
			throw new SecPkiException(
					-1, "Certificate stacks signature certificate invalid");
		Logger.logDefault("Certificate stack was signed by " + signerName
				+ " at " + signingDate);

		return new CertStack(signingDate, data2);
	}

	// loads an algorithm catalog from the configuration
	public void loadAlgoCatalog() {
		String alias = getAlias();
		if (null != alias) {
			File configDir = new File(alias);
			if (configDir.exists() && configDir.isDirectory()) {
				// read the algorithm catalog with the highest date in its name
				algoCatalogName = null;
				File bestMatch = null;
				File[] behind = configDir.listFiles();
				int count = null == behind ? 0 : behind.length;
				final String namePrefix = "WelroRen-AlgoCat-";
				for (int i = 0; i < count; i++) {
					String fileName = behind[i].getName();
					if (fileName.startsWith(namePrefix)
							&& fileName.toLowerCase().endsWith(".pkcs7")) {
						String fileDate = NameUtil.stripExtension(fileName)
								.substring(namePrefix.length());
						// compare
						if (algoCatalogName == null
								|| algoCatalogName.compareTo(fileDate) < 0) {
							algoCatalogName = fileDate;
							// delete old catalog
							if (null != bestMatch) {
								String path = bestMatch.getAbsolutePath();
								// bestMatch is cleared only when the delete succeeds, but it is
								// overwritten on the next line in any case.
								if (bestMatch.delete()) {
									Logger.logInfo("Deleted old algorithm catalog '"
											+ path + "'.");
									bestMatch = null;
								}
							}
							bestMatch = behind[i];
						}
					}
				}
				// use the catalog only if it is more recent than the signature date
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String sigDateString = formatter.format(signatureDate);
				if (null != algoCatalogName) {
					// The catalog is used only when its name date is strictly after SecSigner's
					// signature date formatted the same way; a catalog dated on the same day is
					// deleted as outdated.
					if (sigDateString.compareTo(algoCatalogName) < 0) {
						Logger.logInfo("Using algorithm catalog '"
								+ bestMatch.getAbsolutePath() + "'.");
						try {
							// Constructing the parser is the whole load step; its result is not
							// kept here.
							new AlgoCatalogParser(FileUtil.readFile(bestMatch));
						} catch (Exception iExc) {
							Logger.logError("Could not read the algorithm catalog from file '"
									+ bestMatch.getAbsolutePath()
									+ "': "
									+ iExc.getMessage());

						}
					}
					// else delete the outdated catalog
					else if (null != bestMatch) {
						String path = bestMatch.getAbsolutePath();
						if (bestMatch.delete()) {
							Logger.logInfo("Deleted old algorithm catalog '"
									+ path + "' because it is older than this SecSigner.");
							bestMatch = null;
						}
					}
				}
			}
		}
	}

	// sets the certificate store to the most recent stack found
	public void reloadCertStack(boolean showDialogues) {
		byte[] data = loadCertStack(showDialogues);
		if (null != data) {
			// certStore is used directly, so getCertStore must have created it before; otherwise
			// this throws when a stack is found.
			catalog = certStore.buildCatalog(data, "cert stack");
			// A fresh verifier replaces the old one so that certificates added through
			// buildVerifier are bound to the new catalog.
			verifier = new CertChainValidator(catalog);
		}
	}

	// workflow

	public boolean isIcEnabled() {
		return getConfig().isIcEnabled();
	}

	// downloads the most recent certificate stack from the vendor's server
	public boolean downloadCertStack() {
		// if we already tried to and downloaded the most recent cert stack, skip the query
		if (noNewerStack)
			return false;

		// quit if signing is not enabled
		if (!getConfig().isSigningEnabled())
			return false;

		String resourceUrl;
		String certStackName, mostRecentName = null, errorMessage;
		boolean redirect = false, ssl = true;
		byte[] resourceData;

		final Window window = getWindow();
		// ask the user whether a newer stack should be downloaded
		if (getConfig().isCertStackDownloadConfirm()) {
			ConfirmDialog dialog;
			if (window instanceof Frame)
				dialog = getGuiFactory().createModalDialog(
						window, getMessage(10260000),
						getMessage(10260001));
			else
				dialog = getGuiFactory().createModalDialog(
						window, getMessage(10260000),
						getMessage(10260001));
			dialog.setVisible(true);
			// quit if the user denies the download
			if (!dialog.isConfirmed()) {
				Logger.logInfo("Used denied to download a certificate stack.");
				return false;
			}
		}

		// get the name of the most recent cert stack
		resourceUrl = getConfig().getCertStackDownloadName();
		try {
			ArchiveEntryBase certStackNameData = HttpRequestBase.httpGet(
					resourceUrl, ssl, getSessionCache(),
					getCipherSuiteCount(), getProtocolVersion(), redirect);
			String resourceName = null == certStackNameData ? null
					: certStackNameData.getLabel();
			if (null == resourceName)
				throw new IOException(
						"No cert stack name data has been received.");
			certStackName = mostRecentName = resourceName;
			Logger.logInfo("Signed certificate stack " + certStackName
					+ " available from Examplesoft's webserver.");
		} catch (Exception exc) {
			// write error message, No stack found
			Logger.logError("Could not read signed certificate stack name from "
					+ resourceUrl + ": " + exc);
			errorMessage = null == exc.getMessage() ? "" + exc : exc.getMessage();
			if (window instanceof Frame)
				getGuiFactory().createDialog(window, getMessage(10260000),
						BilingualStrings.formatMessage(10260006, errorMessage))
						.setVisible(true);
			else
				getGuiFactory().createDialog(window, getMessage(10260000),
						BilingualStrings.formatMessage(10260006, errorMessage))
						.setVisible(true);
			return false;
		}

		// check that the stack resource name is a valid one
		final String prefix = "SecSigner-TrustedCerts-";
		final String format = ".pkcs7";
		if (certStackName.startsWith(prefix)
				&& certStackName.toLowerCase().endsWith(format)) {

			// check whether certStackName is more recent than the current stack or SecSigner's signature
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String sigDateString = formatter
					.format(null == certStackDate ? signatureDate
							: certStackDate);
			String stackDateStr = NameUtil.stripExtension(certStackName)
					.substring(prefix.length());
			// The server's stack name date must be strictly later than the loaded stack's date, or
			// than the signature date when no stack is loaded; equality counts as nothing newer.
			if (sigDateString.compareTo(stackDateStr) >= 0) {
				noNewerStack = true;
				Logger.logInfo("There is no more recent certificate stack available from Examplesoft's web site.");
				if (window instanceof Frame)
					getGuiFactory().createDialog((Frame) window,
							getMessage(10260000), getMessage(10260002))
							.setVisible(true);
				else
					getGuiFactory().createDialog((Dialog) window,
							getMessage(10260000), getMessage(10260002))
							.setVisible(true);
				return false;
			}
		} else {
			String errorStr = "Certificate stack name '" + certStackName
					+ "' does not start with '" + prefix
					+ "' and/or does not end with '" + format + "'.";
			Logger.logError(errorStr);
			errorMessage = BilingualStrings.getMessage(10260007);

			if (window instanceof Frame)
				getGuiFactory().createDialog((Frame) window,
						getMessage(10260000), errorMessage)
						.setVisible(true);
			else
				getGuiFactory().createDialog((Dialog) window,
						getMessage(10260000), errorMessage)
						.setVisible(true);
			return false;
		}

		// download the cert stack
		resourceData = null;
		resourceUrl = getConfig().getCertStackDownloadUrl();
		try {
			ArchiveEntryBase certStackData = HttpRequestBase.httpGet(
					resourceUrl, ssl, getSessionCache(),
					getCipherSuiteCount(), getProtocolVersion(), redirect);
			resourceData = null == certStackData ? null : certStackData
					.getData();
			if (null == resourceData)
				throw new IOException(
						"No certificate stack data has been received.");
			Logger.logInfo("Signed certificate stack with "
					+ resourceData.length
					+ " bytes has been read from Examplesoft's webserver.");
		} catch (Exception exc) {
			Logger.logError("Could not read signed certificate stack from "
					+ resourceUrl + ": " + exc);
			errorMessage = null == exc.getMessage() ? "" + exc : exc
					.getMessage();
			if (window instanceof Frame)
				getGuiFactory().createDialog((Frame) window,
						getMessage(10260000),
						BilingualStrings.formatMessageWithArgs(10260003,
								new String[] { resourceUrl, errorMessage }))
						.setVisible(true);
			else
				getGuiFactory().createDialog((Dialog) window,
						getMessage(10260000),
						BilingualStrings.formatMessageWithArgs(10260003,
								new String[] { resourceUrl, errorMessage }))
						.setVisible(true);
			return false;
		}

		// try to save the stack in the config dir
		noNewerStack = true;
		try {
			String dirPath = getAlias();
			if (null == dirPath)
				throw new IOException("No config dir given.");
			File configDir = new File(dirPath);
			if (!configDir.exists() || !configDir.isDirectory())
				throw new IOException("Config dir " + dirPath
						+ " is not a directory.");
			// The file is named after the server-supplied name, which was checked only for its
			// prefix and suffix above.
			File targetFile = new File(configDir, mostRecentName);
			FileUtil.writeFile(targetFile, resourceData);
			// set new cert store
			reloadCertStack(true);

			if (window instanceof Frame)
				getGuiFactory().createDialog((Frame) window,
						getMessage(10260000),
						BilingualStrings.formatMessage(10260004,
								targetFile.getAbsolutePath()))
						.setVisible(true);
			else
				getGuiFactory().createDialog((Dialog) window,
						getMessage(10260000),
						BilingualStrings.formatMessage(10260004,
								targetFile.getAbsolutePath()))
						.setVisible(true);
			return true;
		} catch (Exception exc) {
			Logger.logError("Could not write signed certificate stack to config dir: "
					+ exc);
			errorMessage = null == exc.getMessage() ? "" + exc : exc
					.getMessage();
			if (window instanceof Frame)
				getGuiFactory().createDialog((Frame) window,
						getMessage(10260000),
						BilingualStrings.formatMessage(10260005, errorMessage))
						.setVisible(true);
			else
				getGuiFactory().createDialog((Dialog) window,
						getMessage(10260000),
						BilingualStrings.formatMessage(10260005, errorMessage))
						.setVisible(true);
			return false;
		}
	}

	///// algo catalog

	// loads the local algorithm catalog and, if enabled, downloads a newer one in a background thread
	public void updateAlgoCatalog() {
		loadAlgoCatalog();
		if (getConfig().isAlgoCatDownloadEnabled()) {
			// start thread that downloads an algo catalog
			new Thread(new Runnable() {
				public void run() {
					downloadAlgoCatalog();
				}
			}).start();
		}
	}

	// downloads a newer algorithm catalog and records the most recent algorithm catalog name
	private final void downloadAlgoCatalog() {

		String resourceUrl;
		String catalogName;
		boolean redirect = false, ssl = true;
		byte[] resourceData;

		// get the name of the most recent catalog
		resourceUrl = getConfig().getAlgoCatDownloadName();
		try {
			ArchiveEntryBase catalogNameData = HttpRequestBase.httpGet(
					resourceUrl, ssl, getSessionCache(),
					getCipherSuiteCount(), getProtocolVersion(), redirect);
			String resourceName = null == catalogNameData ? null
					: catalogNameData.getLabel();
			if (null == resourceName) {
				Logger.logWarning("No algorithm catalog name has been received from "
						+ resourceUrl);
				return;
			}
			catalogName = resourceName;
		} catch (Exception exc) {
			// write error message, No catalog found
			Logger.logError("Could not read algorithm catalog name from "
					+ resourceUrl + ": " + exc);
			return;
		}

		// check that the catalog resource name is a valid one
		final String prefix = "WelroRen-AlgoCat-";
		final String format = ".pkcs7";
		if (catalogName.startsWith(prefix)
				&& catalogName.toLowerCase().endsWith(format)) {

			// check whether catalogName is more recent than the current catalog or SecSigner's signature
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// When no local catalog name is known, the signature date is the baseline, so only
			// catalogs newer than SecSigner are fetched.
			String sigDateString = null == algoCatalogName ? formatter
					.format(signatureDate) : algoCatalogName;
			String catalogDateStr = NameUtil.stripExtension(catalogName)
					.substring(prefix.length());
			if (sigDateString.compareTo(catalogDateStr) >= 0) {
				Logger.logInfo("There is no more recent algorithm catalog available from Examplesoft's web site.");
				return;
			}
		} else {
			String errorStr = "Certificate stack name '" + catalogName
					+ "' does not start with '" + prefix
					+ "' and/or does not end with '" + format + "'.";
			Logger.logError(errorStr);
			return;
		}

		// download the catalog
		resourceData = null;
		resourceUrl = getConfig().getAlgoCatDownloadUrl();
		try {
			ArchiveEntryBase catalogData = HttpRequestBase.httpGet(
					resourceUrl, ssl, getSessionCache(),
					getCipherSuiteCount(), getProtocolVersion(), redirect);
			resourceData = null == catalogData ? null : catalogData.getData();
			if (null == resourceData) {
				Logger.logError("No algorithm catalog data have been received.");
			} else {
				Logger.logInfo("Signed algorithm catalog with "
						+ resourceData.length
						+ " bytes has been read from Examplesoft's webserver.");
			}
		} catch (Exception exc) {
			Logger.logError("Could not read signed algorithm catalog from "
					+ resourceUrl + ": " + exc);
			Logger.logException(exc);
			return;
		}

		// try to save the catalog in the config dir
		try {
			String dirPath = getAlias();
			// Errors here are only logged and execution continues; a null dirPath then throws in
			// the File constructor and ends in the catch below.
			if (null == dirPath)
				Logger.logError("Could not store the downloaded algorithm catalog since no config dir is set.");
			File configDir = new File(dirPath);
			if (!configDir.exists() || !configDir.isDirectory())
				Logger.logError("Could not store the downloaded algorithm catalog since the config dir "
						+ dirPath + " is not a directory.");
			File targetFile = new File(configDir, catalogName);
			FileUtil.writeFile(targetFile, resourceData);
			loadAlgoCatalog();
		} catch (Exception exc) {
			Logger.logError("Could not write signed algorithm catalog to config dir: "
					+ exc);
			Logger.logException(exc);
		}
	}

	//////////////////// static stuff
	// returns true if a file named SecSignerUseConfigB exists in SecSigner's home directory
	public static boolean hasConfigBFlag() {
		File flagFile = new File(WelroRenApplet.getWelroRenHome(),
				"SecSignerUseConfigB");
		return flagFile.exists();
	}

	// creates/deletes a file named SecSignerUseConfigB in SecSigner's home directory
	public void setConfigBFlag(boolean flag) throws IOException {
		File flagFile = new File(WelroRenApplet.getWelroRenHome(),
				"SecSignerUseConfigB");
		if (flag)
			flagFile.createNewFile();
		else
			flagFile.delete();
	}

	public final String getAppName() {
		return HexUtil.toHex(VersionInfo.hash);
	}

	// returns the name of the product
	public final String getProductTitle() {
		return "Examplesoft SecSigner 5";
	}

	public final String getDateString() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// This throws when the signature has not been checked yet, because signatureDate is still
		// null.
		String dateStr = formatter.format(getSignatureDate());
		formatter = null;
		return dateStr;
	}

	// returns the Date of SecSigner.jar's signature
	public Date getSignatureDate() {
		return signatureDate;
	}

	private class CertStack {
		Date date;
		byte[] data;

		CertStack(Date date, byte[] data) {
			this.date = date;
			this.data = data;
		}

		final Date getDate() {
			return date;
		}

		final byte[] getData() {
			return data;
		}
	}

	// signing date of the loaded certificate stack
	private Date certStackDate;

	// the signing date
	private Date signatureDate;

	// algorithm catalog
	private String algoCatalogName;

	// shows a dialog with the given text
	private ConfirmDialog progressDialog;

	public void handleMessage(final String text) {
		// make the dialog visible on the EventDispatchThread
		progressDialog = getGuiFactory().createDialog(getWindow(), text);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.setVisible(true);
			}
		});
	}

	// removes the dialog
	public void handleReset() {
		// handleMessage must have run first; otherwise progressDialog is null. The invokeLater
		// call can also run after this, so a quick reset may leave the dialog visible.
		progressDialog.setVisible(false);
	}
}
