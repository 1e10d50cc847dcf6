/*
 * Declares the base signature processing steps: appending data, verifying a record through a PIN
 * callback, setting and verifying fragment/proof hashes, finishing and resetting, plus state
 * flags, status text, count and index.
 */
package welroren.secsignersigg;

interface SignatureProcessor {
    void appendData(byte[] data) throws CardStatusException, SecPkiException;
    boolean verifyRecord(PinCallback callback) throws CardStatusException, SecPkiException;
    boolean isVerified();
    void verifyHashes(byte[] fragment, byte[] proof) throws CardStatusException, SecPkiException;
    void finishSigning() throws CardStatusException, SecPkiException;
    void setHashes(byte[] fragment, byte[] proof) throws CardStatusException, SecPkiException;
    void reset() throws CardStatusException, SecPkiException;
    boolean isComplete();
    boolean isCancelled();
    boolean hasErrors();
    String getStatus();
    int getCount();
    int getIndex();
}
