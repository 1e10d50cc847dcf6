/*
 * Declares validation steps over fragment/proof timestamps, with finalize and reset, plus a lock
 * flag and record and error counts.
 */
package welroren.secsignersigg;

interface SignatureValidator {
    void setTimestamps(byte[] fragment, byte[] proof) throws CardStatusException, SecPkiException;
    void finalizeValidation() throws CardStatusException, SecPkiException;
    void checkTimestamps(byte[] fragment, byte[] proof) throws CardStatusException, SecPkiException;
    void resetValidation() throws CardStatusException, SecPkiException;
    boolean isLocked();
    int getRecordCount();
    int getErrorCount();
}
