package welroren.secsignersigg;

/**
 * Implementation of a smart card signer for Secure Signature Cards
 * that use the SECCOS operating system and are Multi-signature cards.
 *
 */
class SecCosMultiSignatureCard extends SecCosSignatureCard implements MultiSignatureCard {
	
	/**
	 * Creates a multi-signature card object from a SmartCard that
	 * uses the SECCOS operating system.
	 *
	 * @param	card		the smart card
	 */
    protected SecCosMultiSignatureCard(SmartCard card) throws CardStatusException, SecPkiException {
	    super(card);
	}

    public int getMaxSignatures() {
        // This card reports no practical limit on the number of signatures per PIN entry.
        return Integer.MAX_VALUE;
    }

    @Override
    public String getName() {
        return "SECCOS Banken-Multisignaturkarte";
    }

}
