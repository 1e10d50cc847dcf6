package welroren.secsignersigg;

/**
 * 
 * A signature card that can (interactively) sign multiple signatures with one PIN entry.
 *
 */

interface MultiSignatureCard {

    /**
     * Verify PIN.
     * 
     * @param pinCallback the callback to retrieve the PIN.
     */
    void verifyPinWithPrompt(PinCallback pinCallback) throws CardStatusException, SecPkiException;

    /**
     * Reselects the keyset in the card immediately before
     * signing a signature using <code>signMulti</code> without PIN verification.
     */
    void reselectApplet() throws CardStatusException, SecPkiException;
    
    /**
     * Signs the data. Unless <code>verifyPinBeforeSigning</code> is set, the PIN must have been
     * verified before using <code>verifyPinWithPrompt(PinCallback)</code>.
     * 
     * @param algIdAndHash the hash algorithm and the hash of the data.
     * @param digest digest descriptor of the hash.
     * @param newProtocol use PSS padding.
     * @param verifyPinBeforeSigning If <code>true</code> the PIN is (re-)verified before computing the signature.
     * @param pinCallback the callback to retrieve the PIN.
     * @return the signature.
     */
    byte[] signMulti(byte[] algIdAndHash, byte[] hashPrefix, Digest digest, boolean newProtocol, 
            boolean verifyPinBeforeSigning, PinCallback pinCallback) throws CardStatusException, SecPkiException;
    
    /**
     * Returns the maximum number of signatures that this card will make 
     * without having to input a new PIN.
     * 
     * @return the maximum number of signatures that this card will make. <code>Integer.MAX_VALUE</code>
     * if no practical limit is expected.
     */
    int getMaxSignatures();
}
