/*
 * CT-API terminal driver that always reports itself connected and describes itself by its port
 * number, e.g. "CT-API Port1" followed by a fixed reader name.
 */
package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * German Telematics CT-API reader driver.
 */
final class GermanTelematicsReader extends AbstractCtApiPort implements SecureChannel {

	protected GermanTelematicsReader(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
	}

	public boolean isConnected() {
		return true;
	}

	@Override
	public String getCardInfo() {
		return "CT-API Port" + getCtn() + " " + "German Telematics";
	}
}
