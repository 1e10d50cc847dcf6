/*
 * Builds signature units for card readers, soft-certificate files and in-memory soft keys on top
 * of the driver handling inherited from BaseCardUnitFactory. The constructor can read a server JAR
 * from disk and keep it, through initOids, as the source of bundled driver bytes and images; it
 * then loads the driver paths. createSignUnits walks reader numbers from zero, building one unit
 * per configured reader until an entry is missing, then appends soft-cert units and returns them
 * all. The signUnits list is shared with cancelSearch, which may run on another thread and nulls
 * it to end the search.
 */
package welroren.secsignersigg;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import welroren.cryptolib.SoftKey;

/**
 * initializes and checks smart card libraries
 */
abstract class SmartCardUnitFactory extends BaseCardUnitFactory implements ReaderContext {

    private SecSignerSettings config;
    private JarArchive serverJar;
    /**
     * Archive named by the configuration's JAR resource name and returned by getJarUnpacker; the
     * constructor sets it only when a server JAR was loaded.
     */
    private JarArchive overrideJar;
    /**
     * Units gathered by a running createSignUnits; null outside such a call and after
     * cancelSearch, and createSignUnits reads null as cancellation.
     */
    private LinkedList<SignUnit> signUnits;

    public SmartCardUnitFactory(SecSignerSettings config, SignatureSource unitFactory, SecSignerServerConnector readerConfig, boolean checkDrivers, String jarFileName) throws RetryableException {
        super(unitFactory, readerConfig);
        this.config = config;
        byte[] raw = null;

        // Without a JAR name no server archive is kept, so the driver and image getters return
        // null and drivers cannot be restored from a bundled copy.
        if (null != jarFileName) {
            // try to get the jar file from working directory
            try {
                raw = FileUtil.readFile(jarFileName);
                Logger.logInfo("Loaded the server's JAR file as resource JAR from the working directory.");
            }
            catch (Exception e) {
                Logger.logException(e);
                // A read failure is thrown as non-retryable, as is a parse failure below.
                throw new RetryableException(false, "Could not load SecSignerServer's JAR: " + e.getMessage());
            }
            try {
                initOids(new JarArchive(raw));
                String jarResourceName = config.getJarResourceName();
                if (null != jarResourceName) {
                    setOverrideJar(new JarArchive(jarResourceName));
                }
            }
            catch (IOException ioe) {
                Logger.logException(ioe);
                throw new RetryableException(false, "Could not parse the content of the SecPKI server JAR: " + ioe.getMessage());
            }
        }
        // Runs last because getDriverDirectory reads the config set above and driver restoring
        // reads the server archive.
        loadDrivers(checkDrivers);
    }

    public SignUnit[] createSignUnits(SecSignerSettings config, ReaderSupportState readerSupportState,
                                                String config4DefaultReader, boolean probeDefaultReader, boolean softCertEnabled,
                                                int numberOfHandles, int maxTimeOutSeconds, boolean requestEnc,
                                                boolean checkTrustedCA, boolean isCARequest, boolean checkValid,
                                                boolean checkCertChain, boolean searchAll, String profileName,
                                                StatusListener statusListner, CardAccessor cardCallbackFactory,
                                                SmartCardRemovalHandler removalHandler, SmartCardInsertionCertListener callback,
                                                ValidationPolicy progress) throws RetryableException {
        // Reader numbers run consecutively from 0, and the first absent entry ends the hardware
        // readers. Soft-cert units carry on the same numbering: with readers 0 and 1 configured
        // and two soft-cert files, the soft units get numbers 2 and 3.
        int readerNum = 0;
        this.signUnits = new LinkedList<SignUnit>();
        while (true) {
            String readerConfig = config.getCardReader(readerNum);
            // fall back to the default reader configuration
            if (null == readerConfig && 0 == readerNum) {
                readerConfig = config4DefaultReader;
            }
            noReaderConfigured:
            {
                if (null == readerConfig) {
                    String msg = "No entry \"" + config.getCardReaderKey(readerNum) + "\" in property file. " + readerNum + " smart card readers configured.";
                    if (0 == readerNum) {
                        // With probing on and no configuration for reader 0, the labelled break
                        // leaves the block, and a unit is still built below with a null reader
                        // configuration.
                        if (probeDefaultReader) {
                            // go on with a card reader without configuration
                            break noReaderConfigured;
                        }
                        Logger.logWarning(msg);
                    }
                    else {
                        Logger.logTrace(msg);
                    }
                    // Soft-cert files are numbered on their own from 0 and read until the first
                    // missing key file name. A unit that fails to initialise is logged and skipped
                    // but still uses up a reader number.
                    int fileNo = 0;
                    while (softCertEnabled && null != config.getSoftCertKeyFileName(fileNo)) {
                        try {
                            String kf = config.getSoftCertKeyFileName(fileNo);
                            String kfName = new File(kf).getName();
                            Logger.logInfo("Initialising soft cert signature unit " + fileNo + "/" + readerNum + " with label " + kfName);
                            String label = config.getSoftCertPassword(fileNo);
                            String cf = config.getSoftCertCertFileName(fileNo);
                            SignUnit2 softCertSigUnit = new SignUnit2(cf, kf, label,
                                    isCARequest, checkValid, checkCertChain, readerNum,
                                    kfName, getReaderConfig(), this);
                            Logger.logInfo("Soft cert signature unit " + fileNo + "/" + readerNum + " ok.");
                            this.signUnits.add(softCertSigUnit);
                        }
                        catch (Exception e) {
                            Logger.logException(e);
                            Logger.logError("Could not initialise soft cert signature unit " + fileNo + "/" + readerNum + ": " + e);
                        }
                        ++readerNum;
                        ++fileNo;
                    }
                    // A local copy is taken because cancelSearch may null the field at any time;
                    // null here means the search was cancelled. The field is reset afterwards so a
                    // later cancelSearch finds nothing to stop.
                    LinkedList<SignUnit> units = this.signUnits;
                    if (null == units) {
                        throw new RetryableException(false, "getSignUnits interrupted, because the search was canceled.");
                    }
                    SignUnit[] result = units.toArray(new SignUnit[units.size()]);
                    this.signUnits = null;
                    return result;
                }
            }
            CardCallback cbForCard = null;
            if (null != cardCallbackFactory) {
                cbForCard = cardCallbackFactory.getCard(readerNum);
            }
            try {
                SignUnit signUnit = new SignUnit2(readerSupportState, readerConfig,
                        readerNum, readerConfig,
                        driverPaths,
                        softCertEnabled, numberOfHandles, maxTimeOutSeconds,
                        requestEnc, checkTrustedCA, getReaderConfig(),
                        getUnitFactory(), isCARequest, checkValid,
                        checkCertChain, searchAll, profileName, statusListner, this,
                        cbForCard, cardCallbackFactory,
                        collectCertListeners(cardCallbackFactory, removalHandler, readerNum),
                        callback, progress);
                // This throw is caught below, where the null list forces a rethrow, so a
                // cancellation always reaches the caller.
                if (null == this.signUnits) {
                    throw new RetryableException(false, "getSignUnits interrupted, because the search was canceled.");
                }
                this.signUnits.add(signUnit);
                // The unit is added before initReader so that a concurrent cancelSearch can stop
                // its card session while it initialises.
                signUnit.initReader();
            }
            catch (RetryableException ex) {
                Logger.logException(ex);
                String msg = "Could not initialise card reader " + readerNum + ": " + ex;
                Logger.log(msg, 10);
                // A failed reader aborts the whole call only when soft certs are disabled or the
                // search was cancelled; otherwise the subclass's handleInitError gets the message
                // and the loop goes on to the next reader.
                if (softCertEnabled && null != this.signUnits) {
                    handleInitError(msg);
                }
                else {
                    throw ex;
                }
            }
            ++readerNum;
        }
    }

    /**
     * Wraps one soft key as reader 0 and returns a one-element array. The unit's label is the
     * display name of the signature certificate's subject. A veto is thrown as non-retryable, and
     * a SecPkiException as retryable.
     */
    public SignUnit[] createSoftKeyUnits(SoftKey softKey, String secret,
                                         CardAccessor cardCallbackFactory,
                                         SmartCardRemovalHandler removalHandler,
                                         SmartCardInsertionCertListener callback,
                                         ValidationPolicy progress) throws RetryableException {
        SignUnit[] signUnits = null;
        try {
            int nr = 0;
            CardCallback cbForCard = null;
            if (null != cardCallbackFactory) {
                cbForCard = cardCallbackFactory.getCard(nr);
            }
            SoftKeyReader cardClient = new SoftKeyReader(softKey, secret);
            String label = cardClient.getSignatureCertificateObject().getSubjectName().getDisplayName();
            SignUnit2 signUnit = new SignUnit2(nr, label, this, getUnitFactory(),
                    cbForCard, cardCallbackFactory,
                    collectCertListeners(cardCallbackFactory, removalHandler, nr),
                    callback, progress);
            signUnits = new SignUnit[]{signUnit};
            signUnit.onSignerChange(cardClient, cbForCard);
        }
        catch (PropertyVetoException ex) {
            Logger.logException(ex);
            Logger.logError("Veto at soft key init: " + ex.getMessage());
            throw new RetryableException(false, ex.getMessage());
        }
        catch (SecPkiException ex) {
            Logger.logException(ex);
            throw new RetryableException(true, "Error at soft key init: " + ex.getMessage());
        }
        return signUnits;
    }

    /**
     * Puts the given handler first, then the per-reader listener from the accessor if there is
     * one, giving an array of zero to two handlers.
     */
    private final SmartCardRemovalHandler[] collectCertListeners(CardAccessor cardCallbackFactory, SmartCardRemovalHandler removalHandler, int nr) {
        LinkedList<SmartCardRemovalHandler> list = new LinkedList<SmartCardRemovalHandler>();
        SmartCardRemovalHandler ch = null;
        if (null != removalHandler) {
            list.add(removalHandler);
        }
        if (null != cardCallbackFactory) {
            cardCallbackFactory.getCard(nr);
            ch = cardCallbackFactory.getCardListener(nr);
            if (null != ch) {
                list.add(ch);
            }
        }
        return list.toArray(new SmartCardRemovalHandler[0]);
    }

    /**
     * This method can be called by another thread while createSignUnits is executed
     * to stop the search for insert card events.
     */
    public void cancelSearch() {
        Logger.logDefault("Canceling all smart card search threads.");
        if (null != signUnits) {

            // The iterator is taken before the field is nulled, so every unit added so far is
            // still stopped, while createSignUnits sees null and adds no more.
            Iterator<SignUnit> it = signUnits.iterator();
            signUnits = null;
            while (it.hasNext()) {
                SignUnit signUnit = it.next();
                Logger.logDefault("Canceling smart card search thread in " + signUnit);
                signUnit.stopCardSession();
            }
        }
    }

    @Override
    protected String getDriverDirectory() {
        // A configured directory is made absolute against the working directory. Without one, the
        // user's home directory plus getConfigSubDirName is used.
        String configDir = getConfig().getConfigDir();
        if (null == configDir) {
            configDir = getHomeDirectory() + File.separator + getConfig().getConfigSubDirName();
        }
        else {
            String absolut = new File(configDir).getAbsolutePath();
            if (null != absolut) {
                configDir = absolut;
            }
        }
        return configDir;
    }

    /**
     * On Windows the environment variable USERPROFILE is preferred.
     * Otherwise, or if it is not set, the system property user.home is used.
     */
    private static String getHomeDirectory() {
        String retval = null;
        // Matches any os.name containing "Windows". The catch covers System.getenv throwing, and a
        // null or failed lookup falls back to user.home.
        if (System.getProperty("os.name").indexOf("Windows") >= 0) {
            try {
                retval = System.getenv("USERPROFILE");
            }
            catch (Throwable tw) {
                Logger.logWarning("Cannot query USERPROFILE: " + tw.getMessage());
            }
        }
        return retval != null ? retval : System.getProperty("user.home");
    }

    /**
     * The NetworkSetup instance is not kept. A failure is only logged and does not stop the
     * constructor.
     */
    protected void initOids(JarArchive jar) {
        // The archive is stored before NetworkSetup runs, so bundled drivers and images stay
        // available even when OID setup fails.
        serverJar = jar;
        String lang = config.getLanguage();
        String region = config.getRegion();
        try {
            new NetworkSetup(serverJar, lang, region);
        }
        catch (SecPkiException ex) {
            Logger.logDefault("Cannot init OIDs: " + ex);
        }
    }

    public JarArchive getJarUnpacker() {
        return overrideJar;
    }

    public void setOverrideJar(JarArchive par) {
        overrideJar = par;
    }

    @Override
    protected byte[] getSignedImageBytes() {
        return null == serverJar ? null : serverJar.readEntry("welroren/pdf/resources/gfx/signed.png");
    }

    @Override
    protected byte[] getIconBytes() {
        return null == serverJar ? null : serverJar.readEntry("welroren/pdf/resources/gfx/signericon.jpg");
    }

    @Override
    protected byte[] getDriverBytes(String fileName) {
        // Bundled drivers are looked up by base name under "driver/", so "secctapi.dll" is read
        // from "driver/secctapi.dll".
        return null == serverJar ? null : serverJar.readEntry("driver/" + fileName);
    }

    @Override
    public SecSignerSettings getConfig() {
        return config;
    }

    public ComponentFactory getCardReaderInfo() {
        return null;
    }

    @Override
    protected abstract void handleInitError(String error);
}
