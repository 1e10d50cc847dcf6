/*
 * Loads soft key material either from separate key and certificate files or from a record file,
 * and writes that record file. A record holds three lines (key, certificate, label) or five, which
 * add the UTF-8 path of a previously used key file and the SHA-1 of the key bytes.
 * storeSoftKeyFile writes exactly the layout that loadSoftKey reads. Load failures are logged and
 * return null.
 */
package welroren.secsignersigg;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

/**
 * Helper for handling soft key files.
 */
class SoftKeyFiles {

    public SoftKeyFiles() {
    }

    public static SoftKeyData loadSoftKey(
            String softKeyFileName, String softKeyCertFileName, String label,
            String softKeyFolderFileName, boolean immutable, LinkedList<String> filesNeedingDeletion) {

        // Direct files take precedence over the record file. The label defaults to the key file's
        // name, so "/keys/a.p12" gives "a.p12". A null certificate file name leaves certBytes
        // null, but an unreadable certificate fails the load.
        if (null != softKeyFileName) {
            byte[] keyBytes;
            byte[] certBytes = null;
            try {
                keyBytes = FileUtil.readFile(softKeyFileName);
                label = null == label ? new File(softKeyFileName).getName() : label;
            }
            catch (IOException e) {
                Logger.logError("Cannot read soft key file " + softKeyFileName + " : " + e.toString());
                return null;
            }
            if (null != softKeyCertFileName) {
                try {
                    certBytes = FileUtil.readFile(softKeyCertFileName);
                }
                catch (IOException e) {
                    Logger.logError("Cannot read soft cert file " + softKeyCertFileName + " : " + e.toString());
                    return null;
                }
            }
            return new SoftKeyData(label, keyBytes, certBytes);
        }
        else if (!new File(softKeyFolderFileName).exists()) {
            Logger.logInfo("Soft cert file " + softKeyFolderFileName + " does not exist.");
            return null;
        }
        byte[][] keyData = FileUtil.readByteLines(softKeyFolderFileName);
        int numLines = null == keyData ? 0 : keyData.length;
        // Any other line count is treated as corrupt, including an unreadable file, which yields
        // null and so counts as 0.
        if (numLines != 3 && numLines != 5) {
            Logger.logError("Error: Data in file '" + softKeyFolderFileName + "' corrupt.");
            return null;
        }

        //Verify, whether a previously used key still can be used
        if (immutable) {
            if (numLines == 3) {
                Logger.logWarning("Ignore previously used software key: No software key file given.");
                return null;
            }
            try {
                String content = new String(keyData[3], "UTF-8");
                Logger.logTrace("Checking previously used software key file '" + content + "'.");
                if (!new File(content).exists()) {
                    Logger.logWarning("Ignore previously used software key: Software key file '" + content + "' could not be found.");
                    return null;
                }
                Sha1Digest sha1 = new Sha1Digest();
                try {
                    sha1.update(FileUtil.readFile(content));
                }
                catch (IOException ex) {
                    Logger.logWarning("Ignore previously used software key: Software key file '" + content + "' could not be read: " + ex);
                    return null;
                }
                if (!ByteArray.equalBytes(sha1.digest(), keyData[4])) {
                    Logger.logWarning("Ignore previously used software key: Content of software key file '" + content + "' does not coincide with previously used key.");
                    return null;
                }
                filesNeedingDeletion.add(content);
            }
            catch (UnsupportedEncodingException ueex) {
                throw new IllegalStateException("JVM does not know UTF-8: " + ueex.getMessage());
            }
        }
        else if (numLines == 5) {
            try {
                filesNeedingDeletion.add(new String(keyData[3], "UTF-8"));
            }
            catch (UnsupportedEncodingException ueex) {
                throw new IllegalStateException("JVM does not know UTF-8: " + ueex.getMessage());
            }

        }
        byte[] keyBytes = keyData[0];
        byte[] certBytes = keyData[1];

        try {
            label = new String(keyData[2], "UTF-8");
        }
        catch (UnsupportedEncodingException ueex) {
            throw new IllegalStateException("JVM does not know UTF-8: " + ueex.getMessage());
        }

        return new SoftKeyData(label, keyBytes, certBytes);
    }

    public static void storeSoftKeyFile(byte[] keyBytes, byte[] certBytes,
                                        String label, String usersPreviouslyUsedKeyFileName,
                                        String software_path) {
        try {
            boolean writePrevKey = null != usersPreviouslyUsedKeyFileName && usersPreviouslyUsedKeyFileName.length() > 0;
            byte[][] keyData = new byte[writePrevKey ? 5 : 3][];
            keyData[0] = keyBytes;
            keyData[1] = certBytes;
            keyData[2] = (null == label ? "-" : label).getBytes("UTF-8");
            if (writePrevKey) {
                keyData[3] = usersPreviouslyUsedKeyFileName.getBytes("UTF-8");
                Sha1Digest sha1 = new Sha1Digest();
                sha1.update(keyBytes);
                keyData[4] = sha1.digest();
            }
            FileUtil.writeLines(software_path, keyData);
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
        }
    }
}
