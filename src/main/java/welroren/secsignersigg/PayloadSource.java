package welroren.secsignersigg;

/**
 *  A data provider interface.
 */
interface PayloadSource {
    /**
     * Gives the bytes to be processed; card or PKI failures are thrown.
     */
    byte[] getPayload() throws CardStatusException, SecPkiException;
}
