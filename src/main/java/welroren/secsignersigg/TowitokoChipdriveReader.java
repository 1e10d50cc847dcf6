package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * CT-API driver for Towitoko CHIPDRIVE.
 */
final class TowitokoChipdriveReader extends AbstractCtApiPort {
	/**
	 * Constructor.
	 * 
	 * @param ctn		the port to use
	 */
	public TowitokoChipdriveReader(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}
	
	/**
	 * Asks the channel whether a card is present.
	 */
	@Override
	public synchronized boolean isPresent() throws SecPkiException {
		// Presence is always checked at index 0 of the channel.
		return getChannel().isFlagSet((byte) 0);
	}

	@Override
	public String getCardInfo() {
		// Port 1 gives "CT-API Port1 Towitoko Chipdrive".
		return "CT-API Port" + getCtn() + " " + "Towitoko Chipdrive";
	}
}
