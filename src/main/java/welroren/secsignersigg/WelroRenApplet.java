package welroren.secsignersigg;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JDialog;

import netscape.javascript.JSObject;

import welroren.http.TCPHostPort;
import welroren.windows.WinTools;

abstract class WelroRenApplet implements InstallerContext,
                                            SignerConfig,
                                            ReaderContext,
                                            TlsSessionProvider, ProxyProvider {
    
    /**
     * The applet. May be null.
     */
    private JApplet applet;
    
    /**
     * The parent window for dialogs. See setWindow.
     */
    private Window window;
    /**
     * documentBase of applet
     */
    private URL documentBase;

    /**
     * codeBase of applet
     */
    private URL codeBase;

    /**
     * apletContext of applet.
     */
    private AppletContext appletContext;
    
    /**
     * See SecSignerSettings.
     */
    private SecSignerSettings settings;
    
    /**
     * The temporary directory below the data directory.
     */
    private File tempDir;

    /**
     * The factory for the dialogs.
     */
    private DialogFactory guiFactory;
    
    /**
     * The Jar-archive with bilingual ribbony images or card reader classes.
     */
    private JarArchive resourceJar;
    
    /**
     * Installation path, ending with a slash, or null.
     */
    protected String installPath;

    /**
     * The archive to load the resources (ribbony images or card reader classes)
     * from.
     */
    private String resourceName;
    
    /**
     * Component factories by resource name. The key null refers to the
     * default factory.
     */
    private HashMap<String, ComponentFactory> cache = new HashMap<>();

    /**
     * Static HTTP proxies.
     */
    private TCPHostPort[] httpProxies;

    /**
     * HTTPS-only version of httpProxies.
     */
    private TCPHostPort[] httpsProxies;

    /**
     * Downloaded and parsed proxyAutrConfig script.
     */
    private String pacScript;

    /**
     * proxyBypass as set by Sun Java by querying Windows registry,
     * or merged by ProxyBypassList property.
     */
    private Vector proxyBypass;

    /**
     * HashMap indexed by proxy, of HashMaps indexed by realm, of name
     * password pairs.
     */
    private HashMap credentialsByPort = new HashMap<>();

    /**
     * path of resource jar on local hard disk, if local resource copy is set.
     */
    private String localResourcePath = null;
    
    /**
     * The registry access DLL name chosen for the platform.
     */
    private String winToolsDllName;

    /**
     * The loaded registry access DLL or null.
     */
    private WinTools winTools = null;
    
    /**
     * The randomness source for TLS connections, for
     * speeding up download by reusing the TLS session master key.
     */
    protected RandomAdapter tlsRandom;

    /**
     * The TLS client context(session cache) for TLS connections, for
     * speeding up download by reusing the TLS session master key.
     */
    private TlsSessionCache tlsClient;

    /**
     * SHA256 digest of the secwintools.dll file,
     */
    private static final byte[] hash32 =
        { (byte)0xe4, (byte)0x5c, (byte)0xe5, (byte)0x75,
          (byte)0xdb, (byte)0x0b, (byte)0xf8, (byte)0x31,
          (byte)0x6c, (byte)0xca, (byte)0xe5, (byte)0x4e,
          (byte)0x34, (byte)0x23, (byte)0xb5, (byte)0x2f,
          (byte)0xc4, (byte)0xdf, (byte)0xf5, (byte)0xd8,
          (byte)0x10, (byte)0x75, (byte)0x69, (byte)0xa3,
          (byte)0x72, (byte)0x94, (byte)0x08, (byte)0xfd,
          (byte)0x09, (byte)0x22, (byte)0x79, (byte)0x63 };

    /**
     * SHA-256 hash of secwintools64.dll .
     */
    private static final byte[] hash64 =
        { (byte)0x7b, (byte)0x2b, (byte)0x96, (byte)0xd8,
          (byte)0xb0, (byte)0x63, (byte)0x69, (byte)0x8d,
          (byte)0x0f, (byte)0xa9, (byte)0x1f, (byte)0xee,
          (byte)0x2d, (byte)0xfd, (byte)0x52, (byte)0x35,
          (byte)0x3c, (byte)0x54, (byte)0xfc, (byte)0x54,
          (byte)0x79, (byte)0x45, (byte)0x39, (byte)0xdc,
          (byte)0x59, (byte)0x76, (byte)0x31, (byte)0xac,
          (byte)0x32, (byte)0x78, (byte)0xb4, (byte)0xec };

    /**
     * Use for hosting in the browser. The readerSettings are read from the <code>
     * properties</code>&nbsp;URL parameter if <code>settings</code> are
     * not initialized yet.
     * @param secSignerSiggPath optional installation path
     * @param resourceName optional name of a jar from which card reader classes and the ribbony
     *        image and text string resources are to be loaded.
     * @param guiFactory user configurable gui or null for default
     */
    public WelroRenApplet(JApplet applet,
                             SecSignerSettings settings,
                             String secSignerSiggPath,
                             String resourceName,
                             DialogFactory guiFactory) throws SecPkiException {
        this.resourceName = resourceName;
        if (null != secSignerSiggPath) {
            installPath = secSignerSiggPath;
            // A trailing slash is added, yet other code still inserts another '/', giving paths
            // like dir//name.
            if (!installPath.endsWith("/"))
                installPath += '/';
        }
        init(applet, settings, guiFactory);
    }

    /**
     * Called from the constructor.
     */
    private final void init(JApplet applet,
                            SecSignerSettings settings,
                            DialogFactory guiFactory)
            throws SecPkiException {
        this.guiFactory = guiFactory;
        this.settings = settings;

        // the 'properties' applet parameter needs the applet context
        if (null != settings && !settings.isInitialized()) {
            if (null == applet)
                throw new SecPkiException("Either an applet context or "
                                       + "properties need to be supplied");
            PropertiesStore properties = loadPropertiesFromApplet(applet);
            this.settings.init(properties, applet);
        }

        // The TLS context comes before loading the resource JAR and proxy config, since both may
        // fetch over HTTPS.
        initTlsContext();
        // setApplet runs before cleanTempDir and loadResourceJar, which use the applet and its
        // code base.
        setApplet(applet);
        logSystemInfo();
        checkJavaVersion();
        // The temp directory is created before the Logger, which is given getDirectory().
        cleanTempDir();
        if (null != this.settings)
            new Logger(this.settings, getDirectory(),
                       20);
        if (guiFactory != null)
            guiFactory.setSettings(this);
        else
            Logger.logDefault("SecGuiFactory not set");
        // The resource JAR comes before the proxy configuration, so its download does not use the
        // proxies set later.
        loadResourceJar();
        loadProxyConfig(this.settings);
    }

    private final void initTlsContext() {
        java.util.Random propRng = new java.security.SecureRandom();
        try {
            RandomAdapter r = new RandomAdapter(propRng);
            setTlsRandom(r);
            this.tlsClient = new TlsSessionCache(r, 3600L);
        }
        catch(SecPkiException thrown) {
            Logger.logError("Count not initialize TLS client context: "
                          + thrown.toString());
        }
    }

    /**
     * Cleans up the TLS client context. Must be called by graphical user interface software.
     * This is required to prevent threads from staying around and preventing the garbage
     * colllector from cleaning up all memory that is no longer accessible.
     */
    public void closeTlsClient() {
        if (null != tlsClient) {
            tlsClient.shutdown();
            tlsClient = null;
        }
    }

    /**
     * Returns true if this instance is hosted in an applet.
     */
    public final boolean isAppletHosted() {
        return null != getApplet();
    }

    /**
     * Returns true if an applet Codebase or WebStart JarCodeBase is known.
     */
    public final boolean hasCodeBase() {
        return null != ParsedUrl.getWebStartCodeBase();
    }

    /**
     * See <code>loadResourceJar</code>.
     */
    protected String getResourceName() {
        return resourceName;
    }

    /**
     * Resolves the installPath or applet codebase and loads the resource
     * JAR in installPath or applet codebase with name this.resourceName.
     * Called from the init of the constructor.
     * @exception SecPkiException subsumeing other exceptions
     */
    protected void loadResourceJar() throws SecPkiException {
        if (null == settings) {
            Logger.logDefault("Cannot load resource-properties "
                              + "not initialized");
        }
        else {
            try {
                // The JAR name from the settings replaces the constructor argument, also with
                // null, which then skips loading.
                resourceName = settings.getJarResourceName();
            }
            catch (IOException thrown) {
                throw new SecPkiException("Illegal resource JAR name in "
                                          + "property file: "
                                          + thrown.getMessage());
            }
            if (null != resourceName) {
                boolean defaultOff = settings.isDefaultOff();
                try {
                    localResourcePath = resolveDataDirectory(settings)
                            + File.separator + resourceName;
                    // With defaultOff a local copy is preferred over the network and, when none
                    // exists yet, written after download so later starts use it.
                    if (defaultOff && fileExists(localResourcePath)) {
                        Logger.logDefault("Using local resource copy: "
                                + localResourcePath);
                        FileInputStream fis = openInputStream(
                                localResourcePath);
                        ByteArrayOutputStream bOs =
                                new ByteArrayOutputStream();
                        StreamUtil.copy(fis, bOs);
                        fis.close();
                        resourceJar = new JarArchive(bOs.toByteArray());
                    }
                    else {
                        if (null != installPath) {
                            try {
                                // resourceName is overwritten with the full path, so
                                // getResourceName returns that path afterwards.
                                resourceName = installPath + "/"
                                        + resourceName;
                                Logger.logDefault("Loading resource JAR from "
                                        + resourceName);
                                resourceJar = new JarArchive(resourceName);
                            }
                            catch(Exception thrown) {
                                Logger.logException(thrown);
                                throw new SecPkiException(
                                        "Cannot load JAR resource: "
                                        + thrown.getMessage());
                            }
                        }
                        else {
                            // Without an install path the JAR is fetched from the applet or Web
                            // Start code base.
                            byte[] resourceJarBytes =
                                    new FileUtil().fetchUrl(
                                     ParsedUrl.resolveCodeBase(applet),
                                     resourceName).getData();
                            resourceJar = new JarArchive(resourceJarBytes);
                        }
                        if (defaultOff) {
                            writeLocalResourceCopy();
                        }
                    }
                }
                catch (Exception thrown) {
                    Logger.logException(thrown);
                    throw new SecPkiException("Could not load JAR resource: "
                            + thrown.getMessage());
                }
            }
        }
    }

    /**
     * Stores the JAR resoure that has been read from the users hard disk or
     * from Web as a local copy. Overwrites <code>this.localResourcePath</code>
     * by default. May be overwritten by descendants to store the JAR data
     * elsewhere.
     */
    protected void writeLocalResourceCopy() throws IOException {
        Logger.logDefault("Writing local resource copy: " + localResourcePath);
        store(resourceJar.getData(), localResourcePath);
    }

    /**
     * Reads a file URL directly or fetches any other URL with SSL engine support.
     */
    private final byte[] fetchUrlBytes(String url)
            throws IOException, MalformedURLException {
        byte[] ret;
        ParsedUrl pu = new ParsedUrl(url);
        if ("file".equalsIgnoreCase(pu.getScheme()))
            ret = FileUtil.readFile(pu.getPath());
        else {
            SecSignerSettings settings = getConfig();
            boolean useJdk = (settings == null) ?
                             true : settings.isJdkUrlConnectionEnabled();
            try {
                ArchiveEntryBase response = HttpRequestBase.httpGet(url, useJdk,
                                                 getSessionCache(),
                                                 getCipherSuiteCount(),
                                                 getProtocolVersion(),
                                                 false);
                ret = response.getData();
            }
            catch(SecPkiException thrown) {
                throw new IOException(thrown.getMessage());
            }
        }
        return ret;
    }
    
    /**
     * Sets the applet. This does not change the installed and
     * loaded resource JAR if any. That is, a possible resource JAR
     * is loaded from the code base of the initial applet, as all other resources.
     * <br>
     * As a side effect documentBase, codeBase and appletContext are initialized,
     * that is, fetched from <code>applet</code>.
     * @param applet the applet or null
     */
    public void setApplet(JApplet applet) {
        this.applet = applet;
        if (null != applet) {
            documentBase = applet.getDocumentBase();
            codeBase = applet.getCodeBase();
            appletContext = applet.getAppletContext();
        } else
            codeBase = ParsedUrl.getWebStartCodeBase();
        Logger.logInfo("Document base: " + documentBase);
        Logger.logInfo("Code base: " + codeBase);
    }
    
    /**
     * Returns the applet
     */
    public JApplet getApplet() {
        return applet;
    }

    /**
     * Loads the properties named by the <code>properties</code> parameter
     * of the applet, or returns null.
     */
    protected static PropertiesStore loadPropertiesFromApplet(Applet applet) {
        PropertiesStore ret = null;
        String propertiesUrl = applet.getParameter("properties");
        // A parameter of length 0 or 1 is treated as absent.
        if (null != propertiesUrl && propertiesUrl.length() > 1){
            try {
                Logger.logInfo("Load '" + propertiesUrl + "' from "
                             + "base URL '"
                             + ParsedUrl.resolveCodeBase(applet) + "'.");
                ret = new PropertiesStore(
                        ParsedUrl.resolveCodeBase(applet),
                        propertiesUrl);
            }
            catch (Exception thrown) {
                Logger.logDefault("properties not found: "
                        + propertiesUrl + ", " + thrown);
            }
        }
        return ret;
    }

    /**
     * Returns the resource JAR or null if no JAR loaded.
     */
    public JarArchive getJarUnpacker() {
        return resourceJar;
    }

    /**
     * Sets the Jar raader to load resources from locally deployed resources.
     */
    protected void setResourceJar(JarArchive resourceJar) {
        this.resourceJar = resourceJar;
    }
    
    /**
     * Loads properties from the resource jar.
     */
    protected PropertiesStore loadPropertiesFromResource(String propertiesResource)
            throws SecPkiException {
        try {
            return new PropertiesStore(
                    new ByteArrayInputStream(
                    resourceJar.readEntry(propertiesResource)));                
        }
        catch (Exception thrown) {
            throw new SecPkiException(4037,
                    "properties not found in resource: " + propertiesResource);
        }
    }

    /**
     * Returns the default set of classes to load a smartcard reader/provider
     * This is the card reader info DB.
     */
    public ComponentFactory getCardReaderInfo() {
        return getCache(null);
    }

    /**
     * Returns the factory for the resource, creating and caching it if needed.
     */
    public ComponentFactory getCache(String resource) {
        ComponentFactory ret = cache.get(resource);
        // A null entry is never stored, so a lookup for a missing resource always creates a new
        // factory; the key null is the default.
        if(null == ret) {
            // Create and cache a factory for the resource
            ret = new ThemeComponentFactory(resourceJar,getConfig(), resource);
            cache.put(resource, ret);
        }
        return ret;
    }

    /**
     * Sets the default factory, stored under the key null.
     */
    public void setDefaultCache(ComponentFactory cache) {
        this.cache.put(null, cache);
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public Window getWindow() {
        return window;
    }
    
    /**
     * Returns the user readerSettings or null.
     */
    public SecSignerSettings getConfig() {
        return settings;
    }

    /**
     * Returns the dialog factory or null.
     */
    public DialogFactory getGuiFactory() {
        return guiFactory;
    }

    /**
     * Call through to BilingualStrings.getMessage.
     * Returns "" instead of null if i not supported.
     */
    public String getMessage(int i) {
        String ret = BilingualStrings.getMessage(i);
        if (null == ret)
            ret = "";
        return ret;
    }

    /**
     * Resolves the welroRen home. On Windows this is the
     * SECCOMMERCEDIR environment variable if set, otherwise USERPROFILE.
     * If neither is available, and on other platforms, it is the home
     * of the user.
     */
    public static String getWelroRenHome() {
        // These welroren dir is only used on windows.
        String welroRenDir = null;
        // The environment is only queried on Windows; elsewhere, or if both variables are missing,
        // user.home is used.
        if (System.getProperty("os.name").indexOf("Windows") >= 0) {
            try {
                welroRenDir = System.getenv("SECCOMMERCEDIR");
            }
            catch(Throwable thrown) {
                Logger.logWarning("Cannot query SECCOMMERCEDIR: "
                        + thrown.getMessage());
            }
            if (null == welroRenDir) {
                try {
                    welroRenDir = System.getenv("USERPROFILE");
                }
                catch(Throwable thrown) {
                    Logger.logWarning("Cannot query USERPROFILE: "
                            + thrown.getMessage());
                }
            }
        }
        return (welroRenDir != null) ?
                welroRenDir : System.getProperty("user.home");
    }

    /**
     * Prints system info.
     */
    protected void logSystemInfo() {
        Logger.logDefault("Version hash " + HexUtil.toHex(VersionInfo.hash));
        Logger.logDefault("os.name=" + System.getProperty("os.name"));
        Logger.logDefault("os.version=" + System.getProperty("os.version"));
        Logger.logDefault("java.vendor=" + System.getProperty("java.vendor"));
        Logger.logDefault("java.version=" + System.getProperty("java.version"));
        Logger.logDefault("java.class.path=" + System.getProperty("java.class.path"));
        Logger.logDefault("sun.boot.class.path=" + System.getProperty("sun.boot.class.path"));
        Logger.logDefault("java.home=" + System.getProperty("java.home"));
        Logger.logDefault("user.home=" + System.getProperty("user.home"));
        Logger.logDefault("user.dir=" + System.getProperty("user.dir"));
        Logger.logDefault("sun.arch.data.model=" + System.getProperty("sun.arch.data.model"));
    }

    /**
     * Checks whether the Java version is at least the one required by the
     * settings. Alerts the user if it is not the case.
     * @exception SecPkiException if the Java version is too old
     */
    protected void checkJavaVersion()
        throws SecPkiException {
        if (null != settings) {
            String jvmVersion = settings.getJvmVersion();
            String jvmVersionString = System.getProperty("java.version");
            if (!StringUtil.isVersionAtLeast(jvmVersionString, jvmVersion)) {
                String[] message = {jvmVersionString, jvmVersion};
                getGuiFactory().createDialog(
                        getWindow(),
                        BilingualStrings.formatMessageWithArgs(
                                 90000004, message)).setVisible(true);
                throw new SecPkiException("Too old Java version "
                                          + jvmVersionString);
            }
        }
    }

    /**
     * Opens the URL in a new browser window or tab.
     * @param url an URL to open in a new tab or browser window.
     */
    public void openInNewWindow(String url) {
        openUrl(url, "_blank");
    }

    public void openUrl(String url, String windowName) {
        ParsedUrl.showDocument(documentBase, appletContext, url, windowName);
    }

    /**
     * Return the Applet user directory to store the state information in
     * such as timestamping certificates.
     * The default implementation resolves the welroRen home
     * and returns a directory .welroren in it.
     * @param settings optional settings or null
     */
    protected String resolveDataDirectory(SecSignerSettings settings) {
        String ret = null;
        String subDir = ".welroren";

        if (null != settings) {
            ret = settings.getConfigDir();
            subDir = settings.getConfigSubDirName();
        }
        // A config dir from the settings is used as is; the sub directory name only applies to the
        // default home.
        if (null == ret) {
            // Use the default location
            ret = getWelroRenHome();
            if (!ret.endsWith(File.separator))
                ret += File.separator;
            ret += subDir;
        }
        return ret;
    }

    /**
     * Returns the document base of the applet as text, or null.
     */
    public String getDocumentParameter() {
        return (null == documentBase) ? null : documentBase.toString();
    }

    /**
     * Returns the installation path, ending with a slash; without one, the data directory.
     */
    public String getInstallDir() {
        return (null == installPath) ? getAlias() + File.separator : installPath;
    }

    public String getAlias() {
        return resolveDataDirectory(getConfig());
    }
    
    /**
     * @return true if the file exists
     */
    public boolean fileExists(String file) {
        return new File(file).exists();
    }

    public FileSelection requestSignature(String title) {
        return requestSignature(title, (File) null);
    }

    public FileSelection requestSignature(String title,
                                          File directory) {
        return signFile(title, directory, getMessage(10290001));
    }

    /**
     * Shows a file dialog created by getGuiFactory().createMessageDialog.
     * The last selected path is persisted in the file prevPath of the
     * data directory.
     * @param message The message to display.
     * @param initialPathDialog The initial path, or null. If null, the
     *        persisted previous path is used.
     * @param title The dialog title.
     */
    public FileSelection signFile(String message,
                                  File initialPathDialog,
                                  String title) {
        FileChooser rf = null;
        String prevPathFile = getAlias() + File.separator
                              + "prevPath";
        String prevPath = null;
        // Read persisted path if initial path not provided
        if (null == initialPathDialog) {
            try {
                FileInputStream fis = new FileInputStream(prevPathFile);
                ByteArrayOutputStream bOs = new ByteArrayOutputStream();
                StreamUtil.copy(fis, bOs);
                prevPath = new String(bOs.toByteArray());
            }
            catch(IOException thrown) {
                Logger.logDefault("No prevPath: " + thrown);
            }
        }

        try {
            rf = getGuiFactory().createMessageDialog(getWindow(),
                                                    title,
                                                    0,
                                                    message);
            if (null != initialPathDialog)
                rf.setDirectory(initialPathDialog.getAbsolutePath());
            if (null != prevPath)
                rf.setDirectory(prevPath);
            rf.show();
            // persist selected path
            if (rf.getSelectedDirectory() != null) {
                FileOutputStream fos = new FileOutputStream(prevPathFile);
                fos.write(rf.getSelectedDirectory().getBytes());
                fos.close();
            }
        }
        catch (Exception thrown) {
            Logger.logException(thrown);
        }
        return rf;
    }

    /**
     * Call through to signTextInWindow with the current window.
     * @param initialPath e&nbsp;g the document's codebase, or directory.
     * @param message used as head of message window
     * @return the selected path or null
     */
    public String signText(String initialPath, String message) {
        return signTextInWindow(getWindow(), initialPath, message);
    }

    /**
     * Allows to specify a window as parent for dialogs to be displayed.
     * @see signText.
     */
    public String signTextInWindow(Window window, String initialPath, String message) {
        String path = null, fileName = null;
        try {
            FileChooser rf = getGuiFactory().createMessageDialog(
                                                      window,
                                                      message,
                                                      1,
                                                      0,
                                                      null);
            rf.setDirectory(initialPath);
            rf.show();
            path = rf.getSelectedDirectory();
            fileName = rf.getSelectedFileName();
        }
        catch (Exception thrown) {
            Logger.logException(thrown);
        }
        // Returns null when no file name was chosen, otherwise the path and name concatenated
        // without a separator.
        return (null == fileName) ? null : path + fileName;
    }

    /**
     * Displays a file selection dialog box for multiple files and reads
     * the selected files.
     * @return the contents of the selected files, or null if no files
     *         have been selected by the user.
     * @exception SecPkiException if the file dialog or reading a file fails.
     */
    public byte[][] selectFiles(String message) throws SecPkiException {
        byte[][] ret = (byte[][]) null;
        try {
            FileChooser rf = getGuiFactory().createMessageDialog(
                                        getWindow(),
                                        getMessage(10290001),
                                        0,
                                        0,
                                        message);
            rf.setMultiSelection(true);
            rf.show();
            File[] files = rf.getSelectedFiles();
            // Null selected files means the user cancelled and null is returned; any read failure
            // aborts the whole selection.
            if (null != files) {
                int nFiles = files.length;
                ret = new byte[nFiles][];
                for(int i = 0;  i < nFiles; i++)
                    ret[i] = FileUtil.readFile(files[i]);
            }
        }
        catch(Exception thrown) {
            Logger.logException(thrown);
            throw new SecPkiException(thrown.getMessage());
        }
        return ret;
    }

    /**
     * Lets the user select a file and returns its content together
     * with its path. Content and path are null if no file was selected.
     */
    public ArchiveEntryBase fetchSignedDocument(String message)
            throws SecPkiException {
        Object ret = null;
        try {
            FileSelection fileSelection = requestSignature(message);
            String prefix = fileSelection.getSelectedDirectory();
            String suffix = fileSelection.getSelectedFileName();
            String tmpSigg = null;
            // Without a file name the entry is returned with null data and null path.
            if (null != suffix)
                tmpSigg = prefix + suffix;
            byte[] data = null;
            if (null != tmpSigg)
                data = FileUtil.readFile(tmpSigg);
            return new ArchiveEntryBase(data, null, tmpSigg);
        }
        catch(Exception thrown) {
            Logger.logException(thrown);
            throw new SecPkiException(thrown.getMessage());
        }
    }

    /**
     * Displays a file selection dialog box and writes the data to the
     * selected file. Allows to specify a preset path.
     * @return the file path or null
     */
    public String signData(byte[] data, String message,
                           String initialPath) throws IOException {
        return signDataInWindow(getWindow(), data, message, initialPath, true);
    }

    /**
     * Allows to specify a window to display dialogs in.
     * @see signData
     * @param useDialogPath Whether a file dialog is shown. If false,
     *        the data is written to <code>initialPath</code>.
     * @return the file path or null
     */
    public String signDataInWindow(Window window,
                                   byte[] data,
                                   String message,
                                   String initialPath,
                                   boolean useDialogPath)
            throws IOException {
        Object ret = null;
        
        if (null == message)
            message = BilingualStrings.getMessage(10290002);
        
        String filePath = useDialogPath ?
             signTextInWindow(window, initialPath, message) :
             initialPath;
        if (null != filePath)
            FileUtil.writeFile(filePath, data,
                            useDialogPath ? null : window);
        return filePath;
    }

    /**
     * Creates the card dialog for the passed parent window.
     */
    public CardDialog createCardDialog(Window window) {
        // Any parent that is not a Frame is cast to JDialog, so another Window type fails with
        // ClassCastException.
        if (window instanceof Frame)
            return new SmartCardInitDialog((Frame) window, this);
        else
            return new SmartCardInitDialog((JDialog) window, this);
    }

    /**
     * Returns the length in bytes or -1.
     * @param path see fileExists.
     */
    public long getFileLength(String path) {
        long ret = -1;
        if (null != path) {
            try {
                File file = new File(path);
                if (file.exists())
                    ret = file.length();
            }
            catch(Exception thrown) {
                Logger.logException(thrown);
            }
        }
        return ret;
    }
    
    /**
     * If the file size is more than settings.getFileOpenMaxSizeMb() megs
     * this displays an error message dialog and returns false.
     * Otherwise it returns true and nothing has happened.
     * @return true if size is ok
     */
    public boolean checkFileSize(String path) {
        boolean ret = true;
        long fileSize = getFileLength(path);
        // getConfig is used without a null check, so this needs settings.
        int maxMegs = getConfig().getFileOpenMaxSizeMb();
        // The limit is computed in long to avoid int overflow; e.g. 2048 MB gives 2147483648
        // bytes. A missing file has length -1 and always passes.
        if (fileSize > (maxMegs * 1024L * (long) 1024)) {
            getGuiFactory().createDialog(
                    getWindow(),
                    getMessage(90000055) + maxMegs
                    + getMessage(90000056)).setVisible(true);
            ret = false;
        }
        return ret;
    }

    
    public FileInputStream openInputStream(String path) {
        FileInputStream ret = null;
        if (null != path) {
            try {
                ret = new FileInputStream(path);
            }
            catch(Exception thrown) {
                Logger.logDefault("" + thrown);
            }
        }
        return ret;
    }

    public FileOutputStream openOutputStream(String path) {
        return openOutputStream(path, false);
    }

    public FileOutputStream openOutputStream(String path, boolean append) {
        FileOutputStream ret = null;
        if (null != path) {
            try {
                ret = new FileOutputStream(path, append);
            }
            catch(Exception thrown) {
                Logger.logDefault("" + thrown);
            }
        }
        return ret;
    }

    /**
     * Downloads the resource specified by path, like "secsignersigg.jar",
     * from the codebase.
     * @return the content
     * @exception IOException on errors
     */
    public ArchiveEntryBase downloadFromCodeBase(String path)
            throws IOException {
        return downloadFromUrl(ParsedUrl.resolveCodeBase(applet), path);
    }

    /**
     * Opens a secure connection to download from the download base
     * URL.
     */
    public ArchiveEntryBase downloadFromUrl(URL urlBase, String path)
            throws IOException {
        return new FileUtil().fetchUrl(urlBase, path);
    }

    /**
     * Loads a system file from the installation path if set,
     * otherwise from the class path or code base.
     * @param name the file name
     * @return the file content
     * @exception IOException on error loading the file.
     */
    public byte[] loadSystemFile(String name)
            throws IOException {
        byte[] ret;
        if (null != installPath) {
            try {
                Logger.logInfo("Loading " + name
                        + " from installation path " + installPath);
                ret = FileUtil.readFile(installPath + "/" + name);
            }
            catch(Exception thrown) {
                Logger.logException(thrown);
                throw new IOException("System file " + name
                        + " could not be read from installation path \""
                        + installPath + "\": "
                        + thrown.getMessage());
            }
        }
        else {
            Logger.logInfo("Loading " + name + " from class path or code base.");
            try {
                ret = downloadFromCodeBase(name).getData();
            }
            catch(Exception thrown) {
                Logger.logException(thrown);
                throw new IOException("System file " + name
                        + " could not be downloaded: "
                        + thrown.getMessage());
            }
        }
        return ret;
    }

    /**
     * Loads the proxy configuration from the registry or the user's proxConf file.
     */
    private final void loadProxyConfig(SecSignerSettings proxySettings) {
        // Check for a proxConf-file with a single proxy URL. this is the prio.
        try {
            String fileName = getAlias() + File.separator + "scProxy.conf";
            RandomAccessFile file = new RandomAccessFile(fileName, "r");
            Logger.logDefault("Proxy conf taken from " + fileName);
            String proxyURL = file.readLine();
            file.close();
            // Supported: Http
            if (null != proxyURL)
                httpProxies = parseProxyList(proxyURL);
        } catch(FileNotFoundException e) {
            // no file is just ok
        } catch(IOException e) {
            Logger.logDefault("IOError when reading scProxy.conf: " + e.getMessage());
            Logger.logException(e);
        }

        // A proxy from scProxy.conf takes priority; the plugin properties, the registry and
        // auto-config are only consulted without it.
        if (null == httpProxies) {
            // Use Sun JPI specific properties or the Windows registry
            String proxyURLList = null;
            String proxyBypassList = null; // as merged
            String proxyAutoConfURL = null;
            boolean readWindowsProxyConf = false;
            String proxyType =
                    System.getProperty("javaplugin.proxy.config.type");
            Logger.logDefault("Sun proxyType=" + proxyType);
            // Be fault-tolerant
            if (!"manual".equalsIgnoreCase(proxyType))
                readWindowsProxyConf = true;
            else {
                proxyURLList =
                    System.getProperty("javaplugin.proxy.config.list");
                if(null == proxyURLList)
                    Logger.logDefault("Can't get proxy conf list");
                else
                    parseProxyConfList(proxyURLList);
                proxyBypassList =
                        System.getProperty("javaplugin.proxy.config.bypass");
            }
            if (readWindowsProxyConf
                    && System.getProperty("os.name").indexOf("Windows") >= 0) {
                if (!ensureWinToolsDll())
                    Logger.logDefault("Cannot read proxy URL from registry "
                                      + "because DLL not loaded.");
                String proxyEnable =
                    readRegistryInternetSetting("ProxyEnable");
                boolean enabled = false;
                // The registry value arrives as a string; a first char with code 1 means enabled,
                // not the digit '1'.
                if (null != proxyEnable && proxyEnable.length() > 0
                        && proxyEnable.charAt(0) == 1) {
                    enabled = true;
                }
                // An auto-config URL in the registry wins over the static ProxyServer entry, which
                // is read only when no auto-config URL is set and the proxy is enabled.
                proxyAutoConfURL =
                        readRegistryInternetSetting("AutoConfigURL");
                if (null != proxyAutoConfURL)
                    Logger.logDefault("proxyAutoConfURL from reg: "
                                          + proxyAutoConfURL);
                else if (enabled) {
                    // Only read proxy from registry if enabled.
                    String proxyURLs =
                            readRegistryInternetSetting("ProxyServer");
                    if (null != proxyURLs) {
                        Logger.logDefault("proxy from reg: " + proxyURLs);
                        parseProxyConfList(proxyURLs);
                        proxyBypassList =
                                readRegistryInternetSetting("ProxyOverride");
                    }
                }
                else
                    Logger.logDefault("proxy disabled in reg");
            }
            // The settings supply the auto-config URL only when neither the plugin nor the
            // registry gave one.
            if (null == proxyAutoConfURL && null != proxySettings) {
                proxyAutoConfURL = proxySettings.getProxyAutoConfUrl();
                Logger.logDefault("proxyAutoConfURL from prop: "
                                      + proxyAutoConfURL);
            }
            String proxyHttpsList = null;
            if (null != proxySettings)
                proxyHttpsList = proxySettings.getProxyHttpsList();
            if (null != proxyHttpsList) {
                TCPHostPort[] httpsProxies = parseProxyList(proxyHttpsList);
                // HTTPS proxies from the settings are put in front of those parsed from the plugin
                // or registry list; e.g. 1 from settings plus 1 parsed gives [settings, parsed].
                if (null == this.httpsProxies)
                    this.httpsProxies = httpsProxies;
                else {
                    int nHttpProxies = httpsProxies.length;
                    int nOldHttpProxies = this.httpsProxies.length;
                    TCPHostPort[] tcpHostPorts =
                        new TCPHostPort[nHttpProxies + nOldHttpProxies];
                    int i;
                    for (i = 0; i < nHttpProxies; i++)
                        tcpHostPorts[i] = httpsProxies[i];
                    for (i = 0; i < nOldHttpProxies; i++)
                        tcpHostPorts[nHttpProxies + i] =
                                this.httpsProxies[i];
                    this.httpsProxies = tcpHostPorts;
                }
            }
            // The list starts empty so the HTTPS bypass entries can be appended with a leading
            // comma; the tokenizer drops the resulting empty token. After this line the list is
            // never null, so proxyBypass is always built on this path.
            if (null == proxyBypassList)
                proxyBypassList = new String();
            String proxyHttpsBypassList = null;
            if (null != proxySettings)
                proxyHttpsBypassList = proxySettings.getProxyHttpsBypass();
            if (null != proxyHttpsBypassList)
                proxyBypassList += ("," + proxyHttpsBypassList);
            if (null != proxyBypassList) {
                proxyBypass = new Vector();
                // Comma, semicolon, colon and space all separate entries, so a host:port entry is
                // split into two tokens.
                StringTokenizer st =
                        new StringTokenizer(proxyBypassList, ",;: ");
                while (st.hasMoreTokens())
                    proxyBypass.addElement(st.nextToken());
            }
            if (null != proxyAutoConfURL) {
                Logger.logDefault("proxy auto conf from "
                        + proxyAutoConfURL);
                // The script is only fetched when hosted in an applet, because findProxies
                // evaluates it through the browser window object.
                if (isAppletHosted()) {
                    // Read autoconf file for the JavaScript
                    // proxy autoconfig
                    try {
                        pacScript = new String(
                                fetchUrlBytes(proxyAutoConfURL), "UTF-8");
                        // Support proxy URLs with the strange
                        // "AutoConfigJsURL" instead of "ProxyAutoConfUrl"
                        int namePos = pacScript.indexOf("AutoConfigJSURL");
                        if (0 <= namePos) {
                            int valPos = pacScript.indexOf('=', namePos);
                            if (0 <= valPos) {
                                int valEnd = pacScript.indexOf('\r', valPos);
                                if (0 <= valEnd) {
                                    // The value is taken from just after '=' up to the next
                                    // carriage return, so a line ending in a bare line feed or the
                                    // last line without a line ending is not followed and the
                                    // first script is kept.
                                    String newURL = pacScript.substring(
                                            valPos + 1, valEnd);
                                    Logger.logDefault("AutoConfigJSURL "
                                            + newURL);
                                    pacScript = new String(
                                            fetchUrlBytes(newURL), "UTF-8");
                                }
                            }
                        }
                        // Remove c++-style comments from the lines of pacScript.
                        {
                            ByteArrayInputStream bytesIn =
                                new ByteArrayInputStream(pacScript.getBytes());
                            StringBuffer sb = new StringBuffer();
                            String inLine;
                            while(null != (inLine =
                                    HttpResponseHeaders.readHeaderLine(bytesIn))) {
                                // Trim c++-style comment
                                boolean inStringLiteral = false;
                                int prevSlashPos = -10;
                                int divPos = -1;
                                for(int i = 0; i < inLine.length(); i++) {
                                    char chr = inLine.charAt(i);
                                    // A backslash skips the next character, so an escaped quote
                                    // does not toggle the string state and an escaped slash cannot
                                    // start a comment.
                                    if (chr == '\\')
                                        i++; // skip the escaped character
                                    else if (chr == '"')
                                        inStringLiteral = !inStringLiteral;
                                    else if (!inStringLiteral) {
                                        if (chr == '/') {
                                            // Two adjacent slashes outside a string literal start
                                            // a line comment; divPos marks the first of them so
                                            // the whole comment is cut off. The start value -10
                                            // keeps a slash at index 0 from matching a phantom
                                            // earlier slash.
                                            if (prevSlashPos + 1 == i) {
                                                divPos = prevSlashPos;
                                                break;
                                            }
                                            prevSlashPos = i;
                                        }
                                    }
                                }
                                if (0 <= divPos)
                                    inLine = inLine.substring(0, divPos);
                                // Lines are appended with a line feed after each, and the comment
                                // stripping happens per line first.
                                sb.append(inLine).append('\n');
                            }
                            pacScript = sb.toString();
                        }
                    }
                    catch (Exception thrown) {
                        Logger.logDefault("Error loading auto proxy conf: "
                                + thrown.toString());
                    }
                }
            }
        }
        // The static HTTP proxy doubles as the HTTPS proxy when no HTTPS proxy was found.
        if ((null == httpsProxies) && (null != httpProxies)) {
            Logger.logDefault("Static HTTP proxy used for HTTPS too.");
            httpsProxies = httpProxies;
        }
        if (null != httpsProxies) {
            for (int i = 0; i < httpsProxies.length; i++)
                Logger.logDefault("static HTTPS proxy = " + httpsProxies[i]);
            int nBypass = 0;
            if (null != proxyBypass)
                nBypass = proxyBypass.size();
            for (int i = 0; i < nBypass; i++)
                Logger.logDefault("bypass proxy for "
                        + proxyBypass.elementAt(i));
        } else
            Logger.logDefault("No static HTTPS proxy");
        // Hand the proxy configuration to the proxy socket layer.
        HttpProxySocket.configure(this, proxyBypass);
    }


    /**
     * Parses the proxy settings into this.httpProxies and this.httpsProxies,
     * based on a list of proxy descriptions. The list may also look like
     * https=host:port;
     */
    private final void parseProxyConfList(String proxyURLList) {
        Logger.logDefault("proxyConfList " + proxyURLList);
        int iEquals = proxyURLList.indexOf('=');

        // Distinguish simple list from compound list
        boolean isSimpleProxyList = (iEquals < 0);

        StringTokenizer st =
            new StringTokenizer(proxyURLList, ";,");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(token, "=");
            String type = null;
            if(!isSimpleProxyList && st2.hasMoreTokens())
                type = st2.nextToken();

            // May be only a proxy host, no port. Or even a proxy URL
            String proxyHost = null;
            String proxyPort = null;
            if (st2.hasMoreTokens()) {
                String hostUrlPort = st2.nextToken();
                if(hostUrlPort.indexOf("://") > 0) {
                    // Parse as URL
                    try {
                        ParsedUrl pu = new ParsedUrl(hostUrlPort);
                        proxyHost = pu.getHost();
                        // getPort is used as is; for a URL without an explicit port the result
                        // depends on ParsedUrl.
                        proxyPort = Integer.toString(pu.getPort(), 10);
                    }
                    catch(MalformedURLException thrown) {
                        Logger.logDefault("malformed url for proxy: " + hostUrlPort);
                    }
                }
                else {
                    StringTokenizer hostPort =
                        new StringTokenizer(hostUrlPort, ":");
                    // A token without a port leaves proxyPort null, so parseInt fails and the port
                    // stays -1.
                    proxyHost = hostPort.nextToken();
                    if (hostPort.hasMoreTokens())
                        proxyPort = hostPort.nextToken();
                }
            }
            if(isSimpleProxyList || "http".equalsIgnoreCase(type)) {
                String httpProxyHost = proxyHost;
                int httpProxyPort = -1;
                try {
                    httpProxyPort = Integer.parseInt(proxyPort);
                }
                catch(NumberFormatException thrown) {
                    Logger.logDefault("port invalid: "
                            + thrown.toString());
                }
                // Each matching entry replaces the array, so only the last http entry of the list
                // is kept.
                this.httpProxies = new TCPHostPort[1];
                this.httpProxies[0] = new TCPHostPort(httpProxyHost, httpProxyPort);
            }
            // Entries tagged other than http or https are skipped here; untagged entries of a
            // simple list fall through and also set the HTTPS proxy.
            if(!isSimpleProxyList && !"https".equalsIgnoreCase(type))
                continue;
            String httpsProxyHost = proxyHost;
            int httpsProxyPort = -1;
            try {
                httpsProxyPort = Integer.parseInt(proxyPort);
            }
            catch(NumberFormatException thrown) {
                Logger.logDefault("port invalid: "
                        + thrown.toString());
            }
            // As for HTTP, the last https entry wins.
            this.httpsProxies = new TCPHostPort[1];
            this.httpsProxies[0] =
                new TCPHostPort(httpsProxyHost, httpsProxyPort);
        }
    }

    /**
     * Returns the proxies for the host: those from the proxy auto-config
     * script if any, followed by the static HTTPS proxies.
     */
    public TCPHostPort[] findProxies(String host) {
        TCPHostPort[] ret = null;
        if (null != pacScript && isAppletHosted()) {
            String js = null;
            try {
                // JSObject.getWindow(Applet) came with the browser's Java plug-in and is no
                // longer in the JDK, so it is looked up at run time; without it the static
                // proxies below are used.
                JSObject window = (JSObject) JSObject.class
                    .getMethod("getWindow", java.applet.Applet.class).invoke(null, getApplet());
                // Escape the host for the JavaScript string literals
                String quotedHost = (null == host) ? null
                        : host.replace("\\", "\\\\").replace("\"", "\\\"");
                // The assignment to r is placed before the script text; the call still works
                // because JavaScript hoists function declarations in the evaluated source,
                // including FindProxyForURL and the helpers appended after it.
                js = "r=FindProxyForURL(\"https://" + quotedHost + "/\", \"" + quotedHost + "\"); "
                        + pacScript
                        // Define the helper functions used by the auto-config script
                        + "function isPlainHostName(host) { return (host.indexOf('.') < 0); } "
                        + "function dnsDomainIs(host, domain) { var i=host.indexOf(domain); if (i<0){return false;} if((host.length-i)!= domain.length){return false;} return true;} "
                        + "function localHostOrDomainIs(host, hostdom){if (host.indexOf('.') <0){var i = hostdom.indexOf('.');return (host == hostdom.substring(0, i));}else{return (host == hostdom);}} "
                        + "function isInNet(host, pattern, mask){return false;}"
                        + "function isResolvable(host){return false;}"
                        + "function dnsResolve(host){return '';}"
                        + "function myIpAddress(){return '';}"
                        + "function dnsDomainLevels(host){var i=0;var c=0;while(0<=i){i=host.indexOf('.',i+1);c++;}return c-1;}"
                        + "function shExpMatch(str, shexp){x=shexp.replace(/\\*/g, '\\.\\*');var i=str.search(x + '$'); return (i==0);}";
                window.eval(js);
                Object r = window.getMember("r");
                ret = parseProxyList((String) r);
            }
            catch (ThreadDeath thrown) {
                throw thrown;
            }
            catch(Throwable thrown) {
                Logger.logDefault(thrown.toString());
                Logger.logDefault("proxy conf js = " + js);
            }
        }
        // Without a usable script result only the static HTTPS proxies are returned, which may
        // also be null. Otherwise the script proxies come first and the static ones follow, e.g. 2
        // from the script plus 1 static gives an array of 3.
        if (null == ret)
            // Just return the non-autoconfig proxy settings regardless host
            ret = httpsProxies;
        else if(null != httpsProxies){
            int nHttpProxies = ret.length;
            int nOldHttpProxies = httpsProxies.length;
            TCPHostPort[] tcpHostPorts =
                new TCPHostPort[nHttpProxies + nOldHttpProxies];
            int i;
            for (i = 0; i < nHttpProxies; i++)
                tcpHostPorts[i] = ret[i];
            for (i = 0; i < nOldHttpProxies; i++)
                tcpHostPorts[nHttpProxies + i] = httpsProxies[i];
            ret = tcpHostPorts;
        }
        return ret;
    }

    /**
     * Returns the user name and password for logging into the
     * <code>proxy</code>. The user is prompted at most once per proxy
     * and realm; the answer is kept until rememberCredentials is called.
     * @param proxy the target proxy
     * @param realm The realm of the credentials to be authenticated against
     * @return [0] is the user name and [1] the password
     */
    public String[] getCredentials(TCPHostPort proxy,
                                 String realm) throws SecPkiException {
        String[] credentials = null;
        // Credentials are cached per proxy and then per realm, so a prompt is shown once per pair
        // until rememberCredentials removes that realm.
        HashMap map = (HashMap) credentialsByPort.get(proxy);
        if (null == map) {
            map = new HashMap();
            credentialsByPort.put(proxy, map);
        }
        else {
            credentials = (String[]) (String[]) map.get(realm);
        }
        // Whatever the dialog returns, also nulls after a cancel, is cached and returned.
        if (null == credentials) {
            ProxyAuthDialog dialog = getGuiFactory().createCertificateDialog(getWindow(), proxy, realm);
            dialog.show();
            credentials = new String[2];
            credentials[0] = dialog.takeUserName();
            credentials[1] = dialog.takePassword();
            map.put(realm, credentials);
        }
        return credentials;
    }

    /**
     * Clears stored credentials for the passed proxy and realm,
     * so that the user is prompted again.
     */
    public void rememberCredentials(TCPHostPort proxy, String realm)
        throws SecPkiException {
        HashMap map = (HashMap) credentialsByPort.get(proxy);
        if (null != map)
            map.remove(realm);
    }

    /**
     * Parses the typically IE-style proxy= list into proxy host-port
     * pairs.
     */
    private final TCPHostPort[] parseProxyList(String proxyList) {
        Vector ret = new Vector();
        StringTokenizer st =
                new StringTokenizer(proxyList, ";");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            StringTokenizer st2 =
                    new StringTokenizer(token, " :");

            // Only entries of the form PROXY host port (space or colon separated) are taken;
            // DIRECT and entries without a port are dropped. An empty input yields an empty array,
            // never null.
            if (st2.hasMoreTokens()
                    && "PROXY".equalsIgnoreCase(st2.nextToken()) && st2.hasMoreTokens()) {
                String singleProxyHost = st2.nextToken();
                int singleProxyPort = -1;
                if (st2.hasMoreTokens()) {
                    try {
                        singleProxyPort =
                                Integer.parseInt(st2.nextToken());
                        ret.addElement(new TCPHostPort(singleProxyHost, singleProxyPort));
                    }
                    catch(NumberFormatException thrown) {
                        Logger.logDefault("proxy invalid: "
                                        + token + thrown.toString());
                    }
                }
            }
        }
        int tcpHostPortCount = ret.size();
        TCPHostPort[] tcpHostPorts = new TCPHostPort[tcpHostPortCount];
        for (int i = 0; i < tcpHostPortCount; i++) {
            tcpHostPorts[i] = (TCPHostPort) ret.elementAt(i);
        }
        return tcpHostPorts;
    }
    
    /**
     * Creates the temp dir and deletes files in it that are older than
     * 100000000 milliseconds.
     */
    private final void cleanTempDir() {
        try {
            String tmpBase = getAlias();
            if (!tmpBase.endsWith(File.separator))
                tmpBase += File.separator;
            String tmpDir = tmpBase + "temp" + File.separator;
            tempDir = new File(tmpDir);
            Logger.logDefault("temp dir " + tempDir.getAbsolutePath());
            // mkdirs runs before listing so the directory exists for later temporary files; if it
            // fails, list returns null and the loop is skipped.
            tempDir.mkdirs();
            String[] names = tempDir.list();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    File fn = new File(tempDir, names[i]);
                    if (fn.isFile()) {
                        long fileModified = fn.lastModified();
                        // 100000000 ms is about 27.8 hours; only plain files older than that are
                        // deleted, and subdirectories are kept.
                        if (System.currentTimeMillis() - fileModified >
                            100000000L) {
                            Logger.logDefault("rmTmp " + fn.getPath());
                            fn.delete();
                        }
                    }
                }
            }
        }
        catch (Exception thrown) {
            Logger.logException(thrown);
            Logger.logDefault("tempDir: " + thrown);
        }
    }

    /**
     * Returns the temporary directory of this session.
     */
    public File getDirectory() {
        return tempDir;
    }
    
    /**
     * Writes dat to file fn, which may have an absolute path
     * or also a relative path starting at the current working
     * directory. Missing parent directories are created.
     * @param ba the data to persist
     * @param path this File to write the data to
     * @exception IOException  from an attempt to write
     */
    public void store(byte[] ba, String path) throws IOException {
        if (null == ba) {
            Thread.dumpStack();
            throw new IOException("ba is null");
        }
        // mk parent dir if does not exist
        String parent = null;
        // The parent is found by the last slash or backslash, so both separators work; a bare file
        // name needs no directory.
        int iSlash = path.lastIndexOf('/');
        int iBackslash = path.lastIndexOf('\\');
        if (iBackslash > iSlash)
            iSlash = iBackslash;
        if (0 <= iSlash)
            parent = path.substring(0, iSlash);
        if (null != parent && !fileExists(parent))
            new File(parent).mkdirs();

        // write to fn
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(ba);
            fos.flush();
            fos.close();
        } catch (Exception thrown) {
            Logger.logException(thrown);
            throw new IOException(thrown.getMessage());
        } finally {
            // close runs again after a successful close; this is harmless on FileOutputStream.
            if(fos != null)
                // Close, may have failed above
                fos.close();
        }
    }

    /**
     * Returns true if the JRE architecture is 64 bit.
     */
    private static boolean is64Bit() {
        String dataModel = System.getProperty("sun.arch.data.model");
        // A missing property counts as 32 bit.
        return (null == dataModel) ? false : dataModel.equals("64"); // or 32
    }

    /**
     * Checks for the WelroRen windows registry access DLL if it is in place,
     * exists and passes the integritiy self-test. A DLL failing the test
     * is deleted.
     * @return true if the current DLL is considered to be valid.
     */
    private final boolean isWinToolsDllValid() {
        winToolsDllName = is64Bit() ? "secwintools64.dll" :
                                      "secwintools.dll";
        String dllFileName = getAlias() + File.separator + winToolsDllName;
        try {
            File dllFile = new File(dllFileName);
            if (!dllFile.exists())
                return false;
            byte[] dllHashData = FileUtil.readFile(dllFile);
            // A DLL with a wrong hash is deleted here so it is replaced on the next
            // ensureWinToolsDll call.
            if (verifyDllHash(dllHashData))
                return true;
            new File(dllFileName).delete();
        }
        catch(IOException thrown) {
            Logger.logDefault("The WelroRen DLL for Windows registry "
                              + "access could not be checked for "
                              + "modifications: "
                              + thrown.toString());
        }

        return false;
    }

    /**
     * @return true if SHA-256 hash matches the passed DLL code.
     */
    private final boolean verifyDllHash(byte[] dllHashData) {
        Sha256Digest sha256 = new Sha256Digest();
        sha256.update(dllHashData);
        boolean ret = ByteArray.equalBytes(sha256.finish(),
                                      is64Bit() ? hash64 : hash32);
        if(!ret)
            Logger.logWarning("Wrong hash for WelroRen DLL for Windows "
                            + "registry access");
        return ret;
    }

    /**
     * Makes sure a valid registry access DLL is in the data directory.
     * If none is there, the DLL is loaded with loadSystemFile and stored
     * there if its hash matches.
     * @return true if <code>this.isWinToolsDllValid</code> returns true
     *         afterwards.
     */
    private final boolean ensureWinToolsDll() {
        if (isWinToolsDllValid())
            return true;
        Logger.logDefault("Load " + winToolsDllName);
        String dllFileName = getAlias() + File.separator + winToolsDllName;
        try {
            byte[] dllHashData = loadSystemFile(winToolsDllName);
            // A downloaded DLL is only stored when its hash matches; otherwise the final check
            // returns false.
            if(verifyDllHash(dllHashData))
                store(dllHashData, dllFileName);
        }
        catch (Exception thrown) {
            Logger.logDefault("The WelroRen DLL for Windows registry "
                              + "access could not be copied to " + getAlias()
                              + ": " + thrown.toString());
            return false;
        }
        return isWinToolsDllValid();
    }

    /**
     * Loads the DLL for calling the Windows registry.
     * When hosted in an applet, a copy in the temp dir is loaded, which is
     * deleted on exit. Returns null on non-Windows platforms or if the DLL
     * cannot be loaded.
     */
    protected WinTools getWinTools() {
        if (System.getProperty("os.name").indexOf("Windows") < 0)
            return null;
        if (null == winTools) {
            // The return value is ignored; if no valid DLL is present, loading the path below
            // fails and null is returned, which leaves winTools null so a later call retries.
            ensureWinToolsDll();
            String tmpDllPath = getAlias() + File.separator
                                + winToolsDllName;
            String dllPermanentName = "tmp.dll";
            String tmpPrefix = "wto";
            removeOldTempLibraries(tmpPrefix, dllPermanentName);
            String wtHandle = null;
            // Without an applet the DLL is loaded straight from the data directory; in an applet a
            // uniquely named copy in the temp directory is loaded and deleted on exit.
            if(null == getApplet())
                wtHandle = tmpDllPath;
            else {
                try {
                    // Copy to temp dir and delete on exit
                    File tmpDir = getDirectory();
                    File tmpDll;
                    Random r = new Random();
                    // The random name is retried until unused so another running instance's loaded
                    // copy is never overwritten.
                    do {
                        String tmpName = tmpPrefix + Integer.toString(r.nextInt()) +
                            dllPermanentName;
                        tmpDll = new File(tmpDir, tmpName);
                    } while(tmpDll.exists());
                    OutputStream os = new FileOutputStream(tmpDll);
                    InputStream is = new FileInputStream(tmpDllPath);
                    StreamUtil.copy(is, os);
                    os.close();
                    is.close();
                    String tmpPath = tmpDll.getAbsolutePath();
                    Logger.logDefault(tmpDllPath + " copied to " + tmpPath);
                    tmpDll.deleteOnExit();
                    wtHandle = tmpPath;
                } catch(Exception thrown) {
                    System.out.println("Cannot copy " + tmpDllPath + ": " +
                                       thrown.toString());
                }
            }
            if(null != wtHandle)
                try {
                    winTools = new WinTools(wtHandle);
                }
                catch(Exception thrown) {
                        Logger.logDefault("The WelroRen DLL for Windows "
                                          + "registry access could not be "
                                          + "loaded from " + wtHandle
                                          + ": " + thrown.toString());
                        // On failure winTools stays null, so the next call tries again.
                        return null;
                }
        }
        return winTools;
    }

    /**
     * Implementation of the @code{InstallerContext}-interface.
     * Removes temporary libraries that have not been deleted
     * on exit and cannot be deleted anymore.
     */
    public void removeOldTempLibraries(String prefix, String suffix) {
        // Delete old deployed temporary libraries. Might not
        // be deletable as they are in use.
        if(null != getDirectory()) {
            File[] libs = getDirectory().listFiles();
            final int nLibs = (null == libs) ? 0 : libs.length;
            for(int i = 0; i < nLibs; i++) {
                File f = libs[i];
                String fn = f.getName();
                if(fn.startsWith(prefix) && fn.endsWith(suffix)) {
                    // 86400000 ms is 24 hours; a library copy still in use may fail to delete,
                    // which is tolerated.
                    if(System.currentTimeMillis() - f.lastModified() > 86400000L)
                            // 24 hours tolerance
                     {
                        Logger.logDefault("Removing old temporary card reader shared "
                                        + "library copy " + f.getAbsolutePath());
                        f.delete(); // may fail
                    }
                }
            }
        }
    }

    /**
     * Returns a registry value or null.
     */
    private final String readRegistryInternetSetting(String setting) {
        String ret = null;
        WinTools wt = getWinTools();
        if (null == wt)
            return ret;
        String internetSettings =
                "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings";
        long key = 0;
        // Query HKEY_CURRENT_USER first, then HKEY_LOCAL_MACHINE.
        try {
            // The same key variable is reused for the second query, so it is reset to 0 in finally
            // to avoid closing the first handle twice.
            key = wt.regOpenKeyEx(
                   -2147483647L,
                   internetSettings,
                   1L);
            ret = wt.regQueryValueEx(key, setting);
        }
        catch(Exception thrown) {
            Logger.logDefault("Cannot read " + setting + " from reg "
                            + "HKEY_CURRENT_USER: "
                            + thrown.toString());
        }
        finally {
            if(0L != key) {
                try {
                    wt.regCloseKey(key);
                }
                catch(Exception thrown) {
                    Logger.logDefault("Cannot close proxyAutoConfUrl-reg-HKEY: "
                                    + thrown.toString());
                }
            }
            key = 0;
        }

        // Use HKEY_LOCAL_MACHINE as fallback
        try {
            // The second hive is only queried when the first gave no value; the close below is
            // then skipped since key is still 0.
            if (null == ret) {
                key = wt.regOpenKeyEx(
                             -2147483646L,
                             internetSettings,
                             1L);
                ret = wt.regQueryValueEx(key, setting);
            }
        }
        catch(Exception thrown) {
            Logger.logDefault("Cannot read " + setting + " from reg "
                            + "HKEY_LOCAL_MACHINE: "
                            + thrown.toString());
        }
        finally {
            if(0L != key) {
                try {
                    wt.regCloseKey(key);
                }
                catch(Exception thrown) {
                    Logger.logDefault("Cannot close proxyConf-reg-HKEY: "
                                    + thrown.toString());
                }
            }
        }
        return ret;
    }

    /**
     * Reads the file extension for a MIME type from the registry.
     * Anticipate frequent access failure
     */
    public String resolvePath(String contentType) {
        String ret = null;
        WinTools wt = getWinTools();
        if (null == wt)
            return ret;
        long ext = 0;
        try {
            String extentionPath = "\\MIME\\DataBase\\Content Type\\"
                                   + contentType;
            ext = wt.regOpenKeyEx(-2147483648L,
                                  extentionPath,
                                  1L);
            ret = wt.regQueryValueEx(ext, "Extension");
        }
        catch(Exception thrown) {
            Logger.logDefault("Cannot read extension from reg: " + thrown.toString());
        }
        finally {
            if(0L != ext) {
                try {
                    wt.regCloseKey(ext);
                }
                catch(Exception thrown) {
                    Logger.logDefault("Cannot close extension-reg-HKEY: "
                                    + thrown.toString());
                }
            }
        }

        return ret;
    }

    /**
     * Returns a message prescribing the minimum memory size
     */
    public static String getMemoryMessage() {
        Runtime rt = Runtime.getRuntime();
        boolean is64Bit = is64Bit();
        Logger.logInfo((is64Bit?"64":"32") + "bit. " +
                "Max mem=" + rt.maxMemory() + ", "+
                "total mem=" + rt.totalMemory() + ", " +
                "free mem=" + rt.freeMemory());
        int memMessageIndex;
        if (is64Bit)
            memMessageIndex = 90001103;
        else {
            // maxMemory >> 16 counts 64 KiB units, so 900 is about 56 MiB; 32-bit JVMs above that
            // get a different message than smaller ones.
            if((rt.maxMemory() >> 16) > 900)
                memMessageIndex = 90001102;
            else
                memMessageIndex = 90000058;
        }
        return BilingualStrings.getMessage(memMessageIndex);
    }

    /**
     * Sets the secure random generator to be used for TLS connections
     * (stream cipher or block cipher initialization).
     */
    public void setTlsRandom(RandomAdapter tlsRandom) {
        this.tlsRandom = tlsRandom;
    }

    /**
     * Returns the client TLS context, for proxy access.
     */
    public TlsSessionCache getSessionCache() {
        // A closed or failed context is recreated on demand, so this may still return null if
        // initialization failed again.
        if(null == tlsClient)
            initTlsContext();
        return tlsClient;
    }

    /**
     * Clears the TLS sessions and the authentication of the TLS client
     * context.
     */
    protected void resetTlsClient() {
        if (null != tlsClient) {
            tlsClient.clearSessions();
            tlsClient.setAuthentication(null);
        }
    }

    /**
     * Required <code>TlsSessionProvider</code> method.
     * @return settings.getTlsMinVersionMinor(), or 1 without settings.
     */
    public int getCipherSuiteCount() {
        // The minimum TLS minor version from the settings is passed where the interface asks for
        // the cipher suite count; without settings it is 1.
        return (null == settings)? 1 : settings.getTlsMinVersionMinor();
    }

    /**
     * Call through Required <code>TlsSessionProvider</code> method.
     * @return the allowed maximum TLS protocol version minor, like 1 for
     *         TLS 1.1.
     */
    public int getProtocolVersion() {
        // Without settings the maximum version is unbounded.
        return (null == settings) ? Integer.MAX_VALUE :
               settings.getTlsMaxVersionMinor();
    }

    /**
     * Releases references so that they can be garbage collected.
     */
    public void dispose() {
        // The factory is detached so it no longer points back to this instance.
        if(null != guiFactory) {
            guiFactory.setSettings(null);
            guiFactory = null;
        }
        settings = null;
        resourceJar = null;
        tlsRandom = null;
        winTools = null;
    }
}
