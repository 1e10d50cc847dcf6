/*
 * Specializes SigGCard for a card that needs no application select: selectSigGApplication sends
 * nothing. Authentication is always required, isDone reports false, and both transport-PIN
 * operations, checkTimestamps and resetValidation, are refused with error 603 because the card PIN
 * has no transport PIN.
 */
package welroren.secsignersigg;

class SuvaCardOsCard extends SigGCard {


    public SuvaCardOsCard(SmartCard smartCard) throws CardStatusException, SecPkiException {
        super(smartCard, false, false);
    }


    @Override
    public void selectSigGApplication() throws CardStatusException, SecPkiException {
        // keine Anwendung auswaehlen
    }

    @Override
    protected boolean isAuthRequired() {
        return true;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void checkTimestamps(byte[] transportPIN, byte[] pin) throws SecPkiException {
        throw new SecPkiException(603, "There is no transport PIN for the card PIN.");
    }

    @Override
    public void resetValidation() throws SecPkiException {
        throw new SecPkiException(603, "There is no transport PIN for the card PIN.");

    }

    @Override
    public String getName() {
        return "Suva CardOS 4.4";
    }
}
