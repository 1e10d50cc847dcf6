package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * Omnikey 8751 eHealth CT-API reader driver.
 */
final class Omnikey8751EHealthReader extends AbstractCtApiPort implements SecureChannel {
				
	/**
	 * Constructor.
	 * 
	 * @param ctn	the port to use
	 */
	protected Omnikey8751EHealthReader(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}
	
	public boolean isConnected() {
		// Always reports connected; the reader is not queried.
		return true;
	}

	@Override
	public String getCardInfo() {
		// Port 1 gives "CT-API Port1 Omnikey 8751 eHealth".
		return "CT-API Port" + getCtn() + " " + "Omnikey 8751 eHealth";
	}
}
