/*
 * Resolves the paths of three card reader driver libraries, held in variables named for PKCS#11,
 * CT-API and PC/SC, inside a driver directory that subclasses supply. It also checks each driver
 * file against a checksum. loadDrivers picks file names from the os.name and sun.arch.data.model
 * system properties, lets the SignatureSource rewrite them, stores them in driverPaths and, on
 * request, runs isDriverInstalled. That check calls verifyDriverFile for each file, which restores
 * a missing or bad file from getDriverBytes when a subclass provides bytes.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * initializes and checks smart card libraries
 */
abstract class BaseCardUnitFactory {

    /**
     * Null until loadDrivers has run, so subclasses must call loadDrivers before handing these
     * paths on.
     */
    protected ReaderSettings driverPaths;

    private SignatureSource unitFactory;
    private SecSignerServerConnector readerConfig;

    protected BaseCardUnitFactory(SignatureSource unitFactory, SecSignerServerConnector readerConfig) {
        this.unitFactory = unitFactory;
        this.readerConfig = readerConfig;
        Logger.logTrace("Creating smart card unit factory.");
    }

    protected void loadDrivers(boolean checkDrivers) throws RetryableException {
        String drvDir = getDriverDirectory();
        // Appending the separator only when it is absent gives the same paths whether the
        // directory ends in a separator or not.
        if (!drvDir.endsWith(File.separator)) {
            drvDir = drvDir + File.separator;
        }

        String pkcs11Driver = drvDir;
        String ctapiDriver = drvDir;
        String pcscDriver = drvDir;
        String os = System.getProperty("os.name");
        // True only when the property exists and equals "64"; a JVM without the property gets the
        // 32-bit names.
        boolean is64Bit = ((null != System.getProperty("sun.arch.data.model")) && System.getProperty("sun.arch.data.model").equals("64"));
        boolean isWindows = false;
        // Linux and Mac OS X are matched exactly; any other os.name value, not only Windows, takes
        // the .dll branch. The first two get no PKCS#11 path.
        if ("Linux".equals(os)) {
            pkcs11Driver = null;
            ctapiDriver += (is64Bit ? "libsecCtApiLux86_64.so" : "libsecCtApiLux86.so");
            pcscDriver += (is64Bit ? "libsecpcsc64.so" : "libsecpcsc.so");
        }
        else if ("Mac OS X".equals(os)) {
            pkcs11Driver = null;
            ctapiDriver += "libsecCtApiMacOSX.jnilib";
            pcscDriver += "libsecPcscMacOSX.jnilib";
        }
        else {
            isWindows = true;
            pkcs11Driver += (is64Bit ? "secpkcs11_64.dll" : "secpkcs11.dll");
            ctapiDriver += (is64Bit ? "secctapi64.dll" : "secctapi.dll");
            pcscDriver += (is64Bit ? "secpcsclib64.dll" : "secpcsclib.dll");
        }
        // Without a SignatureSource the raw paths are kept.
        if (null != unitFactory) {
            pkcs11Driver = unitFactory.formatLabel(pkcs11Driver, isWindows);
            ctapiDriver = unitFactory.formatLabel(ctapiDriver, isWindows);
            pcscDriver = unitFactory.formatLabel(pcscDriver, isWindows);
        }
        driverPaths = new ReaderSettings(pkcs11Driver, ctapiDriver, pcscDriver);

        // Status 608 is raised only when checking was requested and any expected driver file fails
        // verification.
        if (checkDrivers && !isDriverInstalled()) {
            throw new RetryableException(608, true, "Missing card reader driver file or bad driver checksum.");
        }
    }

    protected SignatureSource getUnitFactory() {
        return unitFactory;
    }

    protected abstract void handleInitError(String error);

    protected SecSignerServerConnector getReaderConfig() {
        return readerConfig;
    }

    protected abstract SecSignerSettings getConfig();

    protected abstract String getDriverDirectory();

    protected abstract byte[] getSignedImageBytes();

    protected abstract byte[] getIconBytes();

    /**
     * Checks the driver checksums
     * @return true if the checksums were verified
     */
    public boolean isDriverInstalled() {
        boolean retval = false;
        try {
            // Both 32-bit and 64-bit variants must pass on Linux and Windows, not just the ones
            // loadDrivers chose. The && chain stops at the first failure, so later files are
            // neither checked nor restored. Any exception is logged and gives false.
            String os = System.getProperty("os.name");
            if ("Linux".equals(os)) {
                retval = verifyDriverFile(getDriverDirectory() + File.separator + "libsecCtApiLux86.so")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "libsecCtApiLux86_64.so")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "libsecpcsc.so")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "libsecpcsc64.so") ;
            }
            else if ("Mac OS X".equals(os)) {
                retval = verifyDriverFile(getDriverDirectory() + File.separator + "libsecCtApiMacOSX.jnilib")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "libsecPcscMacOSX.jnilib");
            }
            else {
                retval = verifyDriverFile(getDriverDirectory() + File.separator + "secctapi.dll")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "secctapi64.dll")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "secpkcs11.dll")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "secpkcs11_64.dll")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "secpcsclib.dll")
                        && verifyDriverFile(getDriverDirectory() + File.separator + "secpcsclib64.dll");
            }
        }
        catch (Exception e) {
            Logger.logException(e);
        }
        return retval;
    }

    /**
     * If the file is missing or the checksum was wrong, attempt to extract driver from jar file
     * @return true if the checksum was correct
     */
    private final boolean verifyDriverFile(String fullFilePath) {
        // When the file was absent and restored from bundled bytes, the checksum is computed over
        // those in-memory bytes; otherwise the file on disk is opened below.
        InputStream fis = null;
        File file = new File(fullFilePath);
        if (!file.exists()) {
            byte[] thatJarDriver = getDriverBytes(NameUtil.getBaseName(fullFilePath));
            if (null == thatJarDriver) {
                Logger.logError("Card reader driver file " + fullFilePath + " is missing.");
                return false;
            }
            else {
                fis = new ByteArrayInputStream(thatJarDriver);
                try {
                    Logger.logTrace("Will write driver from jar file to file '" + fullFilePath + "'.");
                    FileUtil.writeFile(fullFilePath,thatJarDriver);
                }
                catch (Exception e) {
                    Logger.logError("Cannot copy driver to '" + fullFilePath + "':" + e.getMessage());
                    Logger.logException(e);
                }
            }
        }
        boolean isOK = false;
        try {
            if (null == fis) {
                fis = (new FileInputStream(file));
            }
            isOK = CardReaderManager.checkDriverChecksum(fis, fullFilePath);
            fis.close();
            // On a bad checksum the file is deleted and the bundled copy is checked instead. It is
            // written back only if it passes, so a bad or absent bundled copy leaves no file and
            // returns false.
            if (!isOK) {
                Logger.logError("Wrong checksum for '" + fullFilePath + "'. Will delete the file.");
                file.delete();
                byte[] thatJarDriver = getDriverBytes(NameUtil.getBaseName(fullFilePath));
                if (null != thatJarDriver) {
                    fis = new ByteArrayInputStream(thatJarDriver);
                    isOK = CardReaderManager.checkDriverChecksum(fis, fullFilePath);
                    fis.close();
                    if (isOK) {
                        FileUtil.writeFile(fullFilePath,thatJarDriver);
                        // write new image to file
                        try {
                            Logger.logTrace("Correct checksum for driver from jar file. Will write driver from jar file to file '" + fullFilePath + "'.");
                            FileUtil.writeFile(fullFilePath, thatJarDriver);
                        }
                        catch (Exception e) {
                            Logger.logError("Cannot copy driver to '" + fullFilePath + "':" + e.getMessage());
                            Logger.logException(e);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Exceptions from opening, hashing or writing are logged here, and the method returns
            // isOK as it stood before the failure.
            Logger.logError("Cannot compute checksum for " + fullFilePath + " :" + e.toString());
        }
        return isOK;
    }

    /**
     * With no bundled drivers, verifyDriverFile can only check files already on disk.
     */
    protected byte[] getDriverBytes(String fileName) {
        return null;
    }
}
