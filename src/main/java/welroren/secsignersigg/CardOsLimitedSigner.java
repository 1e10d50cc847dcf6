package welroren.secsignersigg;

/**
 * This implementation allows for a limited number of signatures without having
 * to enter a PIN.
 */
class CardOsLimitedSigner extends HbaCard implements MultiSignatureCard {

    /**
     * The number of signatures we will allow without having to enter a PIN
     */
    private int maxSignaturesCount;
    
    /**
     * The number of signatures performed since the counter was last reset
     */
    private int usedSignaturesCount = 0;

    /**
     * Constructor, to construct a new instance of
     * <code>CardOsLimitedSigner</code>.
     * 
     * @param card
     *            the smart card
     * @param maxSignatures
     *            the maximum number of signatures, which can be made without
     *            having to enter the PIN again
     * @param isLibry
     *            passed on to the super class
     *
     * @throws CardStatusException
     *             if the card status indicates a card error.
     * @throws SecPkiException 
     *             if another error occurred.
     *
     */
    protected CardOsLimitedSigner(SmartCard card, int maxSignatures, boolean isLibry) throws CardStatusException, SecPkiException {
        super(card, isLibry);
        maxSignaturesCount = maxSignatures;
    }

    /**
     * Returns the card name
     */
    @Override
    public String getName() {
        // The suffix tells this limited variant apart from the plain card in displayed names.
        return super.getName() + " multi";
    }

    /**
     * Resets the signature counter before delegating to the super class.
     */
    @Override
    protected void verifySignaturePin(byte[] data) throws CardStatusException, SecPkiException {
        // Any PIN entry through this path starts a fresh allowance of maxSignaturesCount
        // signatures.
        usedSignaturesCount = 0;
        super.verifySignaturePin(data);
    }

    /**
     * Resets the signature counter before delegating to the super class.
     */
    @Override
    public void verifyPinWithPrompt(PinCallback callback) throws CardStatusException, SecPkiException {
        // Entering the PIN through the callback also starts a fresh allowance.
        usedSignaturesCount = 0;
        super.verifySignaturePinWithPrompt(callback);
    }

    /**
     * Counts the signature and delegates to the super class.
     *
     * @param header the header passed on to the super class.
     * @param dataToSign the data passed on to the super class.
     * @param digest the value passed on to the super class.
     * @param finish the flag passed on to the super class.
     * @return the result of the super class.
     * @throws CardStatusException if a problem with the card status occurred.
     * @throws SecPkiException if the maximum number of signatures has been reached or any other problem occurred.
     */
    @Override
    protected byte[] signData(byte[] header, byte[] dataToSign, int digest, boolean finish) throws CardStatusException, SecPkiException {
        // Signing is refused once the count reaches the limit, so a limit of zero or less refuses
        // every signature until a reset still leaves the count below the limit.
        if (usedSignaturesCount >= maxSignaturesCount) {
        	throw new SecPkiException(BilingualStrings.formatMessage(12000014, "" + maxSignaturesCount));
        }
        // The count is raised before the card is asked, so a signature that fails on the card
        // still uses up one of the allowed signatures.
        ++usedSignaturesCount;
        return super.signData(header, dataToSign, digest, finish);
    }

    /**
     * Returns the number of signatures left
     *
     * @return the number of signatures left
     */
    @Override
    public int getMaxSignatures() {
        // With a limit of 3 and 1 signature used, this returns 2; it reaches zero exactly when
        // signData starts refusing.
        return maxSignaturesCount - usedSignaturesCount;
    }
}
