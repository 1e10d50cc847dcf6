/*
 * Manages the sign units that do card and soft-key signing for the host. Driver libraries are
 * unpacked from scdriver.jar, checked against SHA-256 reference digests and stored under the host
 * alias directory before a SigningDialog builds the units. The resulting signUnits array is the
 * shared state: the signing, decryption and certificate getters mostly use its first unit and
 * throw while it is null. initIfNeeded does nothing once units exist, so reset must release them
 * first. Reader info goes to scReader.conf for the next search, attribute certificates are held as
 * encoded bytes, and card events go to registered listeners.
 */
package welroren.secsignersigg;

import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

import welroren.cryptolib.SoftKey;
import welroren.smartcard.SmartCardRemovalListener;

class CardReaderManager implements SmartCardInsertionCertListener, SmartCardRemovalHandler
                    , SignatureSource, SigningListener
{
    /**
     * Created lazily by initSignUnitsWithReader and reused afterwards; cancelSearch only logs
     * while it is null.
     */
    private SigningDialog signUnitFactory;
    /**
     * Null before initialization and again after reset; index 0 is the unit used for auth signing,
     * decryption and certificate lookups.
     */
    private SignUnit[] signUnits;
    /**
     * Encoded attribute certificates as byte arrays; removeAttributeCert sets this back to null
     * after deleting the last one, and getAttributeCertCount reports null as 0.
     */
    private Vector attributeCerts = null;
    /**
     * Holds at most one listener per concrete class, because addRemovalListener removes an
     * existing one of the same class before appending.
     */
    private Vector removalListeners = new Vector();
    /**
     * Kept to one listener per concrete class by addInsertionListener, as with removalListeners.
     */
    private Vector insertionListeners = new Vector();
    private WelroRenApplet host;

    public CardReaderManager(WelroRenApplet _host) {
        host = _host;
    }

    /**
     * Hashes the whole stream with SHA-256 and compares the digest with the reference table chosen
     * by the file-name suffix.
     */
    public static boolean checkDriverChecksum(InputStream driver, String name) throws IOException {
        Sha256Digest sha = new Sha256Digest();
        sha.updateFromStream(driver);
        byte[] digest = sha.digest();
        byte[] refdig = null;
        if(name.endsWith("secctapi.dll")) {
            refdig = KeyTables.tableA;
        } else if(name.endsWith("secctapi64.dll")) {
            refdig = KeyTables.tableB;
        } else if(name.endsWith("libsecCtApiLux86.so")) {
            refdig = KeyTables.tableC;
        } else if(name.endsWith("libsecCtApiLux86_64.so")) {
            refdig = KeyTables.tableD;
        } else if(name.endsWith("libsecCtApiMacOSX.jnilib")) {
            refdig = KeyTables.tableL;
        } else if(name.endsWith("libsecPcscMacOSX.jnilib")) {
            refdig = KeyTables.tableK;
        } else if(name.endsWith("secpkcs11.dll")) {
            refdig = KeyTables.tableE;
        } else if(name.endsWith("secpkcs11_64.dll")) {
            refdig = KeyTables.tableF;
        } else if(name.endsWith("secpcsclib.dll")) {
            refdig = KeyTables.tableG;
        } else if(name.endsWith("secpcsclib64.dll")) {
            refdig = KeyTables.tableH;
        } else if(name.endsWith("libsecpcsc.so")) {
            refdig = KeyTables.tableI;
        } else if(name.endsWith("libsecpcsc64.so")) {
            refdig = KeyTables.tableJ;
        }
        // A mismatch is logged with both digests in hex, so a damaged file can be told apart in
        // the log from a wrong reference.
        boolean res = ByteArray.equalBytes(digest, refdig);
        if (!res)
            Logger.logDefault("Mismatch "+name+" "+HexUtil.toHex(digest)+" to "+HexUtil.toHex(refdig));
        return res;
    }

    /**
     * Wraps the bytes in a stream for checkDriverChecksum and turns a mismatch into an IOException
     * naming the file, so installDrivers stops before that file is stored.
     */
    public static void requireDriverChecksum(byte[] driver, String name) throws IOException {
        if (!checkDriverChecksum(new ByteArrayInputStream(driver), name)) {
            throw new IOException("The downloaded smart card driver file \""+name+"\" is damaged.");
        }
    }

    /**
     * After this, hasActiveSignUnit is false and the next initIfNeeded runs a full initialization
     * again.
     */
    public void reset() {
        clearAttributeCerts();
        cancelSearch();
        releaseSignUnits();
    }

    private final void cancelSearch() {
        if (signUnitFactory == null)
            Logger.logDefault("No search to cancel, because there is no sign unit factory yet.");
        else
            signUnitFactory.cancelSearch();
    }

    public void clearAttributeCerts() {
        attributeCerts = null;
    }
    
    /**
     * Shares the instance lock with initIfNeeded and closeAll. An exception from a close is
     * logged, and the finally block sets the array to null either way.
     */
    private final synchronized void releaseSignUnits() {
        try {
            if (null != signUnits) {
                for(int i = 0; i < signUnits.length; i++) {
                    signUnits[i].close();
                }
            }
        } catch(Exception x) {
            Logger.logDefault(x.toString());
        } finally {
            signUnits = null;
        }
    }

    /**
     * Returns true at once when the factory reports the drivers present. Otherwise it unpacks
     * scdriver.jar loaded through the host and, for the detected OS, reads each library, verifies
     * its checksum and stores it under the alias directory, advancing the card progress position
     * per file. It then asks the factory again and activates it; false from either step makes
     * initSignUnitsWithReader throw status 608.
     */
    private final boolean installDrivers(SigningDialog signUnitFactory, CardAccessor label) throws IOException {
        // Progress position for activateCard, raised by one per file: on Linux the jar takes 1 and
        // the four libraries 2 to 5; on Mac positions 1 to 3 are used.
        int nextCardPos = 1;
        if (signUnitFactory.isDriverInstalled()) {
            if(null != label)
                label.setCardLabel(1, "OK");
            return true;
        }

        Logger.logDefault("Loading smart card driver files");

        boolean downloadJar = true;
        if(downloadJar) {
            String fnm;
            byte[] data;

            // os.name is compared exactly; any other value, including every Windows name, takes
            // the DLL branch.
            boolean isUnixOrLinux = "Linux".equals(System.getProperty("os.name"));
            boolean isMac = "Mac OS X".equals(System.getProperty("os.name"));
            System.getProperty("os.arch");

            label.setCardLabel(0, "scdriver.jar");
            byte[] dlls = host.loadSystemFile("scdriver.jar");
            label.activateCard(nextCardPos++);
            JarArchive driverJar;

            // A corrupt archive is reported with its cause in an IOException; no driver file has
            // been written at this point.
            try {
                driverJar = new JarArchive(dlls);
            } catch(IOException x) {
                throw new IOException("Cannot unpack driver JAR: "+x.getMessage());
            }

            // Both the plain and the 64-suffixed variant of each library are verified and written.
            if(isUnixOrLinux) {
                fnm = "libsecCtApiLux86.so";
                label.setCardLabel(0, fnm);
                label.activateCard(nextCardPos++);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);

                fnm = "libsecCtApiLux86_64.so";
                label.setCardLabel(0, fnm);
                label.activateCard(nextCardPos++);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);

                fnm = "libsecpcsc.so";
                label.setCardLabel(0, fnm);
                label.activateCard(nextCardPos++);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);

                fnm = "libsecpcsc64.so";
                label.setCardLabel(0, fnm);
                label.activateCard(nextCardPos++);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);
             } else if(isMac) {
                fnm = "libsecCtApiMacOSX.jnilib";
                label.setCardLabel(0, fnm);
                label.activateCard(nextCardPos++);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);

                fnm = "libsecPcscMacOSX.jnilib";
                label.setCardLabel(0, fnm);
                label.activateCard(nextCardPos++);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);
            } else {
                // Here activateCard follows the store, whereas the Linux and Mac branches call it
                // before the read, so the counter advances only after a DLL is written.
                fnm = "secctapi.dll";
                label.setCardLabel(0, fnm);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);
                label.activateCard(nextCardPos++);

                fnm = "secctapi64.dll";
                label.setCardLabel(0, fnm);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);
                label.activateCard(nextCardPos++);

                fnm = "secpkcs11.dll";
                label.setCardLabel(0, fnm);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);
                label.activateCard(nextCardPos++);

                fnm = "secpkcs11_64.dll";
                label.setCardLabel(0, fnm);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);
                label.activateCard(nextCardPos++);

                fnm = "secpcsclib.dll";
                label.setCardLabel(0, fnm);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);
                label.activateCard(nextCardPos++);

                fnm = "secpcsclib64.dll";
                label.setCardLabel(0, fnm);
                data = driverJar.readRequiredEntry(fnm);
                requireDriverChecksum(data, fnm);
                host.store(data, host.getAlias()+File.separator+fnm);
                label.activateCard(nextCardPos++);
            }
        }

        // The factory is asked again now that the files are stored; false here makes
        // initSignUnitsWithReader throw SecPkiException 608.
        if (!signUnitFactory.isDriverInstalled()) {
            // ui flag for invalid drivers
            label.setCardLabel(2, "nonconforming drivers");
            return false;
        } 

        // An activation failure is logged and returned as false, which the caller also reports as
        // status 608.
        try {
            signUnitFactory.activate();
        } catch(Exception x) {
            Logger.logError("Card reader drivers incorrect, although checked before: "+x.getMessage());
            return false;
        }
        // ui flag for drivers OK
        label.setCardLabel(1, "Installation OK");
        return true;
    }

    /**
     * True when at least one unit holds certificates; a null array counts as none.
     */
    public boolean hasActiveSignUnit() {
        if (null == signUnits) return false;
        for(int i = 0; i < signUnits.length; i++) {
            if (signUnits[i].hasCertificates())
                return true;
        }
        return false;
    }
    
    /**
     * True only when a first unit exists and it reports isSoftCert; later units are not consulted.
     */
    public boolean isPrimaryReady() {
        if (null == signUnits) return false;
        if (signUnits.length < 1)
            return false;
        return signUnits[0].isSoftCert();
    }

    /**
     * Calls initIfNeeded with multi false, skipCas and oldMsCardsOnly true, no reader state and no
     * card accessor; its own skipCas argument goes into initIfNeeded's refresh parameter.
     */
    public void initSignUnits(boolean skipCas, boolean strict, StatusListener status, ValidationPolicy handler)
                throws SecPkiException, IOException
    {
        initIfNeeded(null, false, true, true, skipCas, strict, status, null, handler);
    }
    
    /**
     * Creates the factory on first use and installs the drivers, then has the factory build the
     * units with certificate verification on, caching off and zero date tolerance, passing this as
     * listener and source. Reader info is saved to scReader.conf at the end.
     */
    public void initSignUnitsWithReader(ReaderSupportState rAndT, String readerspecs, boolean multi, boolean skipCas, 
                    boolean oldMsCardsOnly,
                    boolean downloadReaders, boolean strict, String library, 
                    StatusListener status, CardAccessor ci, ValidationPolicy handler) 
                throws SecPkiException, IOException {

        Logger.logDefault(host.getMessage(12000000));

        SecSignerSettings cfg = host.getConfig();
        if (null == signUnitFactory)
            signUnitFactory = new SigningDialog(cfg, host.getJarUnpacker(), this);

        boolean verifyCert = true;
        boolean cacheCerts = false;
        int notBeforeAcceptDays = 0, notAfterAcceptDays = 0;
        boolean restrictSearch = false;
        CardDialog disposableCardDialog = null;
        // Without a caller-supplied accessor a dialog is created here and disposed in the finally
        // block whether or not unit creation succeeds.
        if(null == ci) {
            ci = disposableCardDialog = host.createCardDialog(host.getWindow());
        }

        if(!installDrivers(signUnitFactory, ci))
            throw new SecPkiException(608, "Bad driver checksum.");
        
        try {
            signUnits = signUnitFactory.createSignUnits(cfg, rAndT, readerspecs, verifyCert, cacheCerts, notBeforeAcceptDays, notAfterAcceptDays, 
                            restrictSearch, downloadReaders, multi, skipCas, oldMsCardsOnly,
                            strict, library, status, ci, this, this, handler);
        } finally {
            if (null != disposableCardDialog)
                ((SmartCardInitDialog)disposableCardDialog).dispose();
        }

        // Reached only when createSignUnits returns normally, so a failed search leaves
        // scReader.conf as it was.
        storeReaderConfig();
    }
    
    /**
     * Builds units from a software key through a fresh SigningDialog, skipping driver
     * installation, leaving signUnitFactory unset and not writing scReader.conf.
     */
    public void initFromKey(SoftKey key, String alias, CardAccessor _accessor, ValidationPolicy _eventHandler) throws SecPkiException {
        SecSignerSettings cfg = host.getConfig();
        signUnits = new SigningDialog(cfg, host.getJarUnpacker(), this).createSoftKeyUnits(key, alias, _accessor, this, this, _eventHandler);
    }

    /**
     * Without an applet the path is returned unchanged. Otherwise older sio temp files are removed
     * and the file at s is copied to a new temp file in the host directory; its absolute path is
     * returned. tag picks the suffix tmp.dll instead of tmp. A failed copy is printed and the
     * original path returned.
     */
    public String formatLabel(String s, boolean tag) {
        if (host.getApplet() == null) {
            return s;
        }
        if (null == s)
            return null;
        String suffix = tag?"tmp.dll":"tmp";
        String prefix_ = "sio";
        host.removeOldTempLibraries(prefix_, suffix);
        try {
            File f = File.createTempFile(prefix_, suffix, host.getDirectory());
            OutputStream out = new FileOutputStream(f);
            InputStream in = new FileInputStream(s);
            StreamUtil.copy(in, out);
            out.close();
            in.close();
            String newname = f.getAbsolutePath();
            Logger.logDefault(s+" copied to "+newname);
            // deleteOnExit has the JVM remove the copy when it exits normally.
            f.deleteOnExit();
            return newname;
        } catch (Exception e) {
            System.out.println("Cannot copy " + s + " to a temp file: " + e.toString());
            return s;
        }
    }

    public TlsSessionCache getSessionCache() {
        return host.getSessionCache();
    }

    public int getCipherSuiteCount() {
        return host.getCipherSuiteCount();
    }
    
    public int getProtocolVersion() {
        return host.getProtocolVersion();
    }

    /**
     * Returns at once if units exist; otherwise initializes with the first line of scReader.conf
     * (null if none), refresh passed on as downloadReaders and no library.
     */
    public synchronized void initIfNeeded(ReaderSupportState rAndT, boolean multi, boolean skipCas, 
                                        boolean oldMsCardsOnly,
                                        boolean refresh, boolean strict, 
                                        StatusListener status,
                                        CardAccessor ci, 
                                        ValidationPolicy _eventHandler) throws SecPkiException, IOException {

        if(null != signUnits) {
            Logger.logDefault("smartcardinit ignored");
            return;
        }

        initSignUnitsWithReader(rAndT, readReaderConfig(), multi, skipCas, oldMsCardsOnly, 
                        refresh, 
                        strict, null, status, ci, _eventHandler);
    }

    /**
     * Reads only the first line of scReader.conf under the alias directory; a missing or
     * unreadable file is logged and yields null.
     */
    public String readReaderConfig() {
        String specsFromFile = null;
        try {
            String storedinfo = host.getAlias()+File.separator+"scReader.conf";
            RandomAccessFile raf = new RandomAccessFile(storedinfo, "r");
            specsFromFile = raf.readLine();
            raf.close();
        } catch(FileNotFoundException x) {
            Logger.logDefault("No card reader configuration found. Start search for card reader. "+x.getMessage());
        } catch(IOException x) {
            Logger.logDefault("IOError when reading card reader configuration file. Start search for card reader."+x.getMessage());
        }
        return specsFromFile;
    }

    /**
     * Rewrites scReader.conf with one CRLF-terminated UTF-8 line per unit that reports reader
     * info. Info containing PKCS#11 is written only when isRememberReaderPkcs11 is set. Write
     * errors are logged, not thrown; readReaderConfig later reads back just the first line.
     */
    private final void storeReaderConfig() {
        if(null != signUnits) {

            try {
                // Creates the alias directory first, since FileOutputStream cannot open a file in
                // a directory that does not exist.
                new File(host.getAlias()).mkdirs();

                FileOutputStream fos = new FileOutputStream(host.getAlias()+File.separator+"scReader.conf");
                for(int i = 0;i < signUnits.length;i++) {
                    String slotinfo = signUnits[i].getReaderInfo();
          
                    if(null != slotinfo) {

						// do not store PKCS#11 reader hint if configured
						if (host.getConfig().isRememberReaderPkcs11()
								|| (! StringUtil.containsText(slotinfo, "PKCS#11", false))) 
						{
	                        fos.write((slotinfo+"\r\n").getBytes("UTF-8"));
	                        Logger.logTrace("Store last used reader '" + slotinfo + "' in 'scReader.conf'.");
						} else {
							Logger.logTrace("Do not store last used PKCS#11 reader in 'scReader.conf' as configured.");
						}
                    }
                }
                fos.close();
            } catch(Exception x) {
                Logger.logDefault("IOError when writing card reader configuration file. "+x.getMessage());
            }
        }	
    }
    
    /**
     * Throws for a null array or an index at or past its length, e.g. with 2 units index 2 gives
     * "Only 2 signature units are available"; a negative index fails with
     * ArrayIndexOutOfBoundsException instead.
     */
    public SignUnit getSignUnit(int index) throws SecPkiException {

        if (null == signUnits)
            throw new SecPkiException("No signature units are available yet.");

        if (signUnits.length <= index)
            throw new SecPkiException("Only "+signUnits.length+" signature units are available. Index "+index+" does not exist.");

        return signUnits[index];
    }

    /**
     * Returns the field itself, null before initialization.
     */
    public SignUnit[] getSignUnits() {
        return signUnits;
    }
    
    /**
     * True when there are no units; false as soon as one unit lacks secure PIN entry or the query
     * throws, the exception being logged.
     */
    public boolean allSignUnitsHaveSecurePinEntry() {
        if (signUnits != null) {
            for (int i = 0; i < signUnits.length; i++) {
                try {
                    if (!signUnits[i].isSecurePinEntry())
                        return false;
                } catch (Exception e) {
                    Logger.logDefault("allSignUnitsHaveSecurePinEntry failed: "+e.getMessage());
                    Logger.logException(e);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Goes through getSignUnit(0), so it throws SecPkiException when no unit exists.
     */
    public AbstractCardSigner getFirstSignUnitKey() throws SecPkiException {

        return getSignUnit(0).getCard();

    }

    /**
     * Returns the first non-null Random from a unit that is not a soft cert; failing that, the
     * last non-null one from a soft-cert unit, or null. Example: [soft R1, card R2] gives R2;
     * [soft R1, soft R2] also gives R2.
     */
    public Random getRandom() {
        Random rnd = null;
        
        if (null != signUnits) {
            for(int i = 0;i < signUnits.length;i++) {
                Random arnd = signUnits[i].getRandom();
                if (null != arnd) {
                    if (!signUnits[i].isSoftCert())
                        return arnd;
                    rnd = arnd;
                }
            }
        }
        return rnd;
    }
    
    /**
     * Always signs with the first unit. A RetryableException is rethrown as a SecPkiException
     * with the same status code.
     */
    public byte[] signWithAuthKey(byte[] data, boolean sha2) throws SecPkiException {

        if (null == signUnits)
            throw new SecPkiException("Cannot sign with auth key, because no signature units are available yet.");
    
        if (signUnits.length < 1)
            throw new SecPkiException("Cannot sign with auth key, because 0 signature units are available yet.");
    
        try {
            return signUnits[0].signWithAuth(data, this, sha2);
        } catch(RetryableException x) {
            Logger.logDefault("signWithAuthKey failed: "+x.getMessage());
            Logger.logException(x);
            throw new SecPkiException(x.getStatusCode(), x.getMessage());
        }

    }
    
    /**
     * Decrypts with the first unit: no units throws SecPkiException, and a RetryableException is
     * logged and rethrown as SecPkiException with its status; opt1 is passed to decryptData
     * unchanged.
     */
    public byte[] decryptWithAuthKey(byte[] data, boolean opt1) throws SecPkiException {

        if (null == signUnits)
            throw new SecPkiException("Cannot decrypt, because no signature units are available yet.");
        if (signUnits.length < 1)
            throw new SecPkiException("Cannot decrypt, because 0 signature units are available yet.");
        try {
            return signUnits[0].decryptData(data, this, opt1);
        } catch(RetryableException x) {
            Logger.logDefault("decrypt failed: "+x.getMessage());
            Logger.logException(x);
            throw new SecPkiException(x.getStatusCode(), x.getMessage());
        }
    }

    /**
     * Unlike the signing calls, missing units raise RetryableException with flag true; the
     * certificate comes from the first unit.
     */
    public X509Certificate2 getSigningCert() throws SecPkiException  {
        Logger.logDefault(host.getMessage(12000008));
        if (null == signUnits)
            throw new RetryableException(true, "Cannot get signing cert, because no signature units are available yet.");
    
        if (signUnits.length < 1)
            throw new RetryableException(true, "Cannot get signing cert, because 0 signature units are available yet.");

        return signUnits[0].getSigningCert();
    }
    
    /**
     * Asks the host for a file selection, prompted with the configured attribute-cert file-name
     * filter, and adds the loaded bytes with addAttributeCert; returns null when no directory was
     * selected.
     */
    public AttributeCertificate getConfiguredAttributeCert() throws SecPkiException {
        AttributeCertificate acert = null;
        String CERT_PURPOSE = "invalid attribute certificate ";

        byte[] b = loadEncodedCert(
                        host.getConfig().getFileNameFilterAttributeCert()
                        );

        if(null != b) {
            acert = addAttributeCert(b);
        }

        return acert;
    }

    /**
     * Parses b, requires that its getVersion value equal the signing-certificate serial number of
     * at least one unit, and returns whether a stored cert already has the same serial number.
     * Errors: 201 when b does not parse, 4035 when no unit matches, plain SecPkiException when
     * units are missing. Creates the list on its first call.
     */
    private final boolean checkAttributeCert(byte[] b) throws SecPkiException {

        Exception x = null;
        boolean alt = false;
        if (null == attributeCerts)
            attributeCerts = new Vector(1, 1);

        AttributeCertificate ac;
        try {
            ac = new AttributeCertificate(b);
        } catch(Exception xm) {
            x = xm;
            throw new SecPkiException(201, "certificate isn't an attribute certificate");
        }


        BigInteger acsn = ac.getVersion();

        /* check wether a signerCert is available */

        if (null == signUnits)
            throw new SecPkiException("Cannot add attribute cert, because no signature units are available yet.");

        boolean matching = false;
        for(int i = 0;i < signUnits.length;i++) {
            x = null;
            BigInteger sercert;
            try {
                // A unit without a readable signing certificate stops the whole check, even if
                // another unit would match.
                sercert = signUnits[i].getSigningCert().getSerialNumber();
            } catch(Exception xm) {
                x = xm;
                Logger.logException(x);
                throw new SecPkiException("Cannot add attribute cert, because no signature cert available yet in sign unit "+signUnits[i]);
            }
            if (acsn.equals(sercert))
                matching = true;
        }

        // Example: with signing serials 5 and 9, a cert whose getVersion is 9 passes and one with
        // 7 throws 4035.
        if (!matching)
            throw new SecPkiException(4035, "certificate mismatch");

        // Duplicates are judged by the attribute cert's serial number, not by its bytes; a match
        // makes addAttributeCert keep the stored entry.
        BigInteger snacs = ac.getSerialNumber();
        for(int i = 0;i < attributeCerts.size();i++) {
            x = null;
            AttributeCertificate existing;
            try {
                existing = new AttributeCertificate((byte[])attributeCerts.get(i));
            } catch(Exception xm) {
                x = xm;
                Logger.logException(x);
                throw new SecPkiException("Cannot parse attribute cert to be added: "+x);
            }
            BigInteger snex = existing.getSerialNumber();
            if (snex.equals(snacs)) {
                alt = true;
                break;
            }
        }
        return alt;
    }

    /**
     * Validates via checkAttributeCert, then parses b again to return it. The bytes are appended
     * only when no stored cert has the same serial number, so adding one cert twice leaves the
     * count unchanged.
     */
    public AttributeCertificate addAttributeCert(byte[] b) throws SecPkiException {

        boolean alt = checkAttributeCert(b);
            
        Exception x = null;
        AttributeCertificate ac;
        try {
            ac = new AttributeCertificate(b);
        } catch(Exception xm) {
            x = xm;
            throw new SecPkiException(201, "certificate isn't an attribute certificate");
        }
        if (!alt) {
            attributeCerts.add(b);
        }

        return ac;        
    }
    
    /**
     * Indices at or past the size are ignored; removing the last entry sets the list back to null.
     */
    public void removeAttributeCert(int i) {
        if (null != attributeCerts && i < attributeCerts.size()) {
            attributeCerts.removeElementAt(i);
            if (0 == attributeCerts.size()) {
                attributeCerts = null;
            }
        }
    }

    public Vector getAttributeCerts() {
        return attributeCerts;
    }

    public int getAttributeCertCount() {
        return null == attributeCerts ? 0 : attributeCerts.size();
    }

    /**
     * Null for an index past the end or when no list exists.
     */
    private final byte[] getAttributeCertBytes(int i) {
        byte[] b = null;
        if (null != attributeCerts && i < attributeCerts.size())
            b = (byte[])attributeCerts.get(i);
        return b;
    }

    /**
     * Parses the stored bytes on each call, so every call returns a new object; null when the
     * index has no entry.
     */
    public AttributeCertificate getAttributeCert(int i) throws SecPkiException {
        AttributeCertificate ac = null;
        byte[] b = getAttributeCertBytes(i);
        if (null != b) {
            try {
                ac = new AttributeCertificate(b);
            } catch(Exception xm) {
                Logger.logException(xm);
                throw new SecPkiException("invalid certificate: "+xm);
            }
        }
        return ac;
    }
    
    /**
     * Collects stored attribute certs whose getVersion value equals the signer certificate's
     * serial number, in stored order; the array is empty when none match or none are stored. One
     * unparsable entry stops the scan with RetryableException flag false.
     */
    public AttributeCertificate[] getSignatures(X509Certificate2 signercert) throws RetryableException {
        BigInteger sern = signercert.getSerialNumber();
        LinkedList l = new LinkedList();
        if (null != attributeCerts) {
            Iterator ii = attributeCerts.iterator();
            while (ii.hasNext()) {
                Exception x = null;
                AttributeCertificate ac;
                try {
                    ac = new AttributeCertificate((byte[])ii.next());
                } catch(Exception xm) {
                    x = xm;
                    Logger.logException(x);
                    throw new RetryableException(false, "Cannot parse attribute cert: "+x);
                }
                BigInteger ser = ac.getVersion();
                if (ser.equals(sern))
                    l.add(ac);
            }
        }
        
        return (AttributeCertificate[])l.toArray(new AttributeCertificate[l.size()]);
    }
    
    /**
     * The prompt goes to host.requestSignature; the path is directory and file name joined with no
     * separator, so the directory string must end with one. Any failure, including a read error,
     * becomes SecPkiException with the cause's message.
     */
    private final byte[] loadEncodedCert(String prompt) throws SecPkiException {
        byte[] b = null;
        try {

            FileSelection selection = host.requestSignature(prompt);
            if ((selection.getSelectedDirectory()) != null) {
                String path1 = selection.getSelectedDirectory();
                String path2 = selection.getSelectedFileName();

                b = FileUtil.readFile(null != path2 ? path1+path2 : null);
            }
            
        } catch(Exception x) {
            Logger.logException(x);
            throw new SecPkiException(x.getMessage());
        }
        return b;
    }
                
    /**
     * Same guards as getSigningCert, returning the first unit's auth certificate.
     */
    public X509Certificate2 getAuthCert() throws SecPkiException {
        Logger.logDefault(host.getMessage(12000008));
        if (null == signUnits)
            throw new RetryableException(true, "Cannot get auth cert, because no signature units are available yet.");
    
        if (signUnits.length < 1)
            throw new RetryableException(true, "Cannot get auth cert, because 0 signature units are available yet.");

        return signUnits[0].getAuthCert();
    }
        
    /**
     * Same guards as getSigningCert, returning the first unit's decryption certificate.
     */
    public X509Certificate2 getDecryptCert() throws RetryableException {
        Logger.logDefault(host.getMessage(12000008));
        if (null == signUnits)
            throw new RetryableException(true, "Cannot get decrypt cert, because no signature units are available yet.");
    
        if (signUnits.length < 1)
            throw new RetryableException(true, "Cannot get decrypt cert, because 0 signature units are available yet.");

        return signUnits[0].getDecryptCert();
    }

    /**
     * Delegates to the host GUI factory with the host window as parent.
     */
    public PinCallback createPinDialog(X509Certificate2 ent, int index, int length, String key, boolean optional, boolean blocked) {

        return host.getGuiFactory().createPinDialog(host.getWindow(), ent, index, length, key, optional, blocked);
    }

    public ConfirmDialog createDialog(String readername, String hint) {
        return host.getGuiFactory().createModalDialog(host.getWindow(), readername, hint);
    }


    /**
     * Passes the event to insertion listeners in registration order; a PropertyVetoException from
     * one stops delivery to the rest.
     */
    public void smartCardInsertedCert(byte[] e, byte[] a, byte[] d) throws PropertyVetoException {
        for (int i = 0; i < insertionListeners.size(); i++) {
            SmartCardInsertionCertListener l = (SmartCardInsertionCertListener)insertionListeners.elementAt(i);
            l.smartCardInsertedCert(e, a, d);
        }
    }

    /**
     * A null key shows host message 12000009 in a dialog instead of notifying anyone; otherwise
     * only removal listeners that also implement SmartCardRemovalHandler receive the change.
     */
    public void onCardChanged(SignUnit su, AbstractCardSigner key, CardCallback signDlg) throws PropertyVetoException {
        if (null == key)
            host.getGuiFactory().createDialog(host.getWindow(), host.getMessage(12000009)).setVisible(true);
        else
            for (int i = 0; i < removalListeners.size(); i++) {
                SmartCardRemovalListener l = (SmartCardRemovalListener)removalListeners.elementAt(i);
                if (l instanceof SmartCardRemovalHandler) {
                    ((SmartCardRemovalHandler)l).onCardChanged(su, key, signDlg);
                }
            }
    }

    /**
     * Attribute certs are cleared before listeners run, so every listener already sees none.
     */
    public void smartCardRemoved() {
        clearAttributeCerts();
        for (int i = 0; i < removalListeners.size(); i++) {
            SmartCardRemovalListener l = (SmartCardRemovalListener)removalListeners.elementAt(i);
            l.smartCardRemoved();
        }
    }
    
    /**
     * Removes a registered listener of the same concrete class, then appends the new one, so
     * registering again moves that class to the end of the notification order.
     */
    public void addRemovalListener(SmartCardRemovalListener listener) {
        for(int i = 0;i < removalListeners.size();i++) {
            SmartCardRemovalListener l = (SmartCardRemovalListener)removalListeners.elementAt(i);
            if (l.getClass().equals(listener.getClass())) {
                removalListeners.removeElementAt(i);
                break;
            }
        }
        removalListeners.addElement(listener);

    }
    
    /**
     * Removes by equality; a listener already replaced by one of its class is no longer present.
     */
    public void removeRemovalListener(SmartCardRemovalListener listener) {
        removalListeners.removeElement(listener);
    }

    
    public void addInsertionListener(SmartCardInsertionCertListener listener) {
        for(int i = 0;i < insertionListeners.size();i++) {
            SmartCardInsertionCertListener l = (SmartCardInsertionCertListener)insertionListeners.elementAt(i);
            if(l.getClass().equals(listener.getClass())) {
                insertionListeners.removeElementAt(i);
                break;
            }
        }
        insertionListeners.addElement(listener);
         
    }

    /**
     * Aborts signing on every unit but keeps them open and in place; reset is what closes and
     * drops them.
     */
    public synchronized void closeAll() {
        if(null != signUnits) {
            for(int i = 0;i < signUnits.length;i++) {
                signUnits[i].abortSigning();
            }
        }
    }

    /**
     * Drops the host reference; a later call that uses the host then throws NullPointerException.
     */
    public void dispose2() {
        host = null;
    }
    
}
