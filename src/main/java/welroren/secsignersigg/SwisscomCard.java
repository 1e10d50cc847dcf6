/*
 * Keeps SigGCard's behaviour except that checkTimestamps and resetValidation always throw error
 * 603, since the card PIN has no transport PIN. getMaxSignatures reports Integer.MAX_VALUE as its
 * MultiSignatureCard limit.
 */
package welroren.secsignersigg;

class SwisscomCard extends SigGCard implements MultiSignatureCard {

    public SwisscomCard(SmartCard smartCard) throws CardStatusException, SecPkiException {
        super(smartCard, false, false);
    }



    @Override
    public void checkTimestamps(byte[] transportPIN, byte[] pin) throws SecPkiException {
        throw new SecPkiException(603, "There is no transport PIN for the card PIN.");

    }

    @Override
    public void resetValidation() throws SecPkiException {
        throw new SecPkiException(603, "There is no transport PIN for the card PIN.");

    }



    //----------------------------------------------MULTISIGNATURE CARD--------------------------------------------

    public int getMaxSignatures() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getName() {
        return "Swisscom";
    }
}
