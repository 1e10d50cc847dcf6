package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * Kobil Kaan CT-API reader driver.
 */
final class KobilKaanReader extends AbstractCtApiPort implements SecureChannel {
	
	/**
	 * Constructor.
	 * 
	 * @param ctn	the port to use
	 */
	protected KobilKaanReader(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}
	
	/* @see welroren.secsignersigg.SecureChannel#isConnected() */
	public boolean isConnected() {
		// Connection state is whatever the terminal reports as supported for key id 0x50.
		return getChannel().supportsFeature((byte) 0x50);
	}

	@Override
	public String getCardInfo() {
		// Port 1 gives "CT-API Port1 Kobil Kaan".
		return "CT-API Port" + getCtn() + " " + "Kobil Kaan";
	}
}
