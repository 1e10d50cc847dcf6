package welroren.secsignersigg;

import java.io.File;
import java.io.IOException;

/**
 * Common signer configuration.
 */
interface SignerConfig {

    /**
     * @return reference to the settings
     */
    public SecSignerSettings getConfig();

    /**
     * @return  the alias
     */
    String getAlias();

    /**
     * @return the directory
     */
    File getDirectory();

    /**
     * Resolves the given path.
     *
     * @param      path   the path
     * @return the resolved path.
     */
    String resolvePath(String path);

    /**
     * Stores the data under the given file name.
     * @param data  file data
     * @param fileName file name
     */
    void store(byte[] data, String fileName) throws IOException;

}
