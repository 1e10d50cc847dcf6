package welroren.secsignersigg;

import java.beans.PropertyVetoException;

/**
 * This interface is used to inform the application in case a
 * card has been plugged into the system.
 */
public interface SmartCardInsertionCertListener {

	/**
	 * Callback function which informs the application that a certificate
	 * has been found.
	 * @param cardName is the name of the card which as been read.
	 * @param certs is a reference to the certificates that have been found
	 * on the card.
	 * @param serialNumber the serial number
	 * @throws PropertyVetoException Thrown when a change is vetoed by another method. 
	 * A PropertyVetoException describes the vetoed change and an event that indicates 
	 * the source of the veto.  
	 */
	void smartCardInsertedCert(byte[] cardName, byte[] certs, byte[] serialNumber)throws PropertyVetoException;

}
