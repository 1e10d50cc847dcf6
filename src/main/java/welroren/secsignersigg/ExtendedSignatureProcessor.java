/*
 * Declares a signature processor that adds a second, "extra" track beside the base
 * SignatureProcessor operations: appending data, verifying through a PIN callback, setting and
 * checking fragment/proof hashes, finishing, resetting, and status, count and index queries.
 */
package welroren.secsignersigg;

interface ExtendedSignatureProcessor extends SignatureProcessor {
    void appendExtra(byte[] data) throws CardStatusException, SecPkiException;
    boolean verifyExtra(PinCallback callback) throws CardStatusException, SecPkiException;
    boolean isExtended();
    void setExtraHashes(byte[] fragment, byte[] proof) throws CardStatusException, SecPkiException;
    void finishExtra() throws CardStatusException, SecPkiException;
    void checkHashes(byte[] fragment, byte[] proof) throws CardStatusException, SecPkiException;
    void resetExtra() throws CardStatusException, SecPkiException;
    boolean isLocked();
    boolean isPending();
    String getExtraStatus();
    int getExtraCount();
    int getExtraIndex();
    boolean isReady() throws SecPkiException;
}
