/*
 * Pinpad reader driver that rejects, during construction, any terminal whose firmware version
 * string contains 4.15. Otherwise it always reports itself connected.
 */
package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * SCM CT-API Pinpad reader driver.
 * 
 * Readers with firmware version 4.15 are rejected.
 */
final class ScmPinpadReader extends AbstractCtApiPort implements SecureChannel {

	protected ScmPinpadReader(CardTransmitter channel, CtApi api, int ctn) throws SecPkiException {
		super(channel, api, ctn);
		
		String version = getFirmwareVersion();
		// This is a substring test, so a version such as "14.15" or "4.150" is rejected as well.
		if (0 <= version.indexOf("4.15"))  {
			throw new SecPkiException("Card reader firmware 4.15 is not supported. Please update the firmware.");
		}
	}
	
	public boolean isConnected() {
		return true;
	}

	@Override
	public String getCardInfo() {
		return "CT-API Port" + getCtn() + " " + "SCM Chipdrive Pinpad";
	}
}
