package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * CT-API driver for the CCV Card Star Medic 2 eHealth terminal on a serial port.
 */
final class StarMedicComPort extends AbstractCtApiPort implements SecureChannel {

	protected StarMedicComPort(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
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
		// Differs from the USB port only by the COM suffix: ctn 2 gives "CT-API Port2 CCV Card
		// Star Medic 2 COM".
		return "CT-API Port" + getCtn() + " " + "CCV Card Star Medic 2 COM";
	}
}
