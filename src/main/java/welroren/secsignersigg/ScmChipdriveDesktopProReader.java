package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * SCM ChipDrive Desktop Pro CT-API driver.
 */
final class ScmChipdriveDesktopProReader extends AbstractCtApiPort {
	/**
	 * Constructor.
	 * 
	 * @param ctn		the port to use
	 */
	public ScmChipdriveDesktopProReader(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}
	
	@Override
	public String getCardInfo() {
		return "CT-API Port" + getCtn() + " " + "SCM Chipdrive desktop pro";
	}
}
