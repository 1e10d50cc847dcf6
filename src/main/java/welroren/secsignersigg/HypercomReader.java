package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * Hypercom reader driver.
 */
final class HypercomReader extends AbstractCtApiPort implements SecureChannel {
	/**
	 * Constructor.
	 * 
	 * @param ctn	the port to use
	 */
	protected HypercomReader(CardTransmitter transformer, CtApi api, int ctn) throws SecPkiException {
		super(transformer, api, ctn);
	}

	/* @see welroren.secsignersigg.SecureChannel#isConnected() */
	public boolean isConnected() {
		// Always reports connected, without querying the Hypercom reader.
		return true;
	}
	
	@Override
	public String getCardInfo() {
		// Built from the CT-API port number, so two Hypercom readers differ only by port.
		return "CT-API Port" + getCtn() + " " + "Hypercom";
	}
}
