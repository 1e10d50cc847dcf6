package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * Omnikey CardMan CT-API reader driver.
 */
final class OmnikeyCardManReader extends AbstractCtApiPort implements SecureChannel {
				
	/**
	 * Constructor.
	 * 
	 * @param ctn	the port to use
	 */
	protected OmnikeyCardManReader(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}	
	
	/* @see welroren.secsignersigg.SecureChannel#isConnected() */
	public boolean isConnected() {
		// Same test as the Kobil Kaan driver: the terminal feature check for key id 0x50.
		return getChannel().supportsFeature((byte) 0x50);
	}

	@Override
	public String getCardInfo() {
		// Port 1 gives "CT-API Port1 Omnikey CardMan".
		return "CT-API Port" + getCtn() + " " + "Omnikey CardMan";
	}
}
