package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * SCM eHealth CT-API reader driver.
 */
final class ScmEHealthReader extends AbstractCtApiPort implements SecureChannel {
	/**
	 * Constructor.
	 * 
	 * @param ctn		the port to use
	 */
	protected ScmEHealthReader(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}
	
	public boolean isConnected() {
		// Always reports connected, without a query.
		return true;
	}

	@Override
	public String getCardInfo() {
		// Port 1 gives "CT-API Port1 SCM eHealth".
		return "CT-API Port" + getCtn() + " " + "SCM eHealth";
	}
}
