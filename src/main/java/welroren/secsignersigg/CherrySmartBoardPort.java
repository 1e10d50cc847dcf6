package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * CT-API driver for the Cherry SmartBoard keyboard with pin pad.
 */
final class CherrySmartBoardPort extends AbstractCtApiPort implements SecureChannel {

	protected CherrySmartBoardPort(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}

	public boolean isConnected() {
		return true;
	}

	@Override
	public String getCardInfo() {
		return "CT-API Port" + getCtn() + " " + "Cherry SmartBoard";
	}
}
