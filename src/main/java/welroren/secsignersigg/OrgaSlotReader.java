package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * CT-API driver for one slot of an Orga reader.
 */
final class OrgaSlotReader extends AbstractCtApiPort implements SecureChannel {
    /**
     * The initial value is always replaced by the constructor argument.
     */
    private byte slot = 0x01;

    /**
     * Constructor.
     *
     * @param ctn the port to use
     * @param slot the reader slot
     */
    protected OrgaSlotReader(CardTransmitter channel, CtApi api, int ctn, byte slot) throws SecPkiException {
        // The slot goes to the superclass too, so the port addresses this slot rather than the
        // default.
        super(channel, api, ctn, slot);
        this.slot = slot;
    }

    public boolean isConnected() {
        return true;
    }

    @Override
    public String getCardInfo() {
        // The slot prints as a signed decimal byte, so slot 0x02 gives "CT-API Port1 Slot2 Orga".
        return "CT-API Port" + getCtn() + " Slot" + slot + " " + "Orga";
    }
}
