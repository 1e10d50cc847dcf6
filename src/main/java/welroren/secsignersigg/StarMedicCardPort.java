package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * CT-API driver for the CCV Card Star Medic 2 eHealth terminal (USB).
 */
final class StarMedicCardPort extends AbstractCtApiPort implements SecureChannel {

	protected StarMedicCardPort(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}

	/**
	 * Always returns true, without asking the terminal.
	 */
	public boolean isConnected() {
		return true;
	}

	@Override
	public String getCardInfo() {
		// The terminal number follows the word Port directly: ctn 1 gives "CT-API Port1 CCV Card
		// Star Medic 2".
		return "CT-API Port" + getCtn() + " " + "CCV Card Star Medic 2";
	}
}
