/*
 * Hands the card and its isSigg flag unchanged to EccSignatureCard, adding only a display name and
 * an Integer.MAX_VALUE signature limit.
 */
package welroren.secsignersigg;

class TeleSecEccMultiCard extends EccSignatureCard implements MultiSignatureCard {
    
    public TeleSecEccMultiCard(SmartCard sc, boolean isSigg) throws CardStatusException, SecPkiException {
        super(sc, isSigg);
    }

    public int getMaxSignatures() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getName() {
        return "Deutsche Telekom TeleSec ECC Multi";
    }
}
