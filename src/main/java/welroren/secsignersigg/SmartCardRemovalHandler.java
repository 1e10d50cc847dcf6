package welroren.secsignersigg;

import java.beans.PropertyVetoException;

import welroren.smartcard.SmartCardRemovalListener;

/**
 * Listener für Änderungen der Signaturkarte.
 */
interface SmartCardRemovalHandler extends SmartCardRemovalListener {
    /**
	 * Wird aufgerufen, wenn sich die Signaturkarte geändert hat.
	 */
    void onCardChanged(SignUnitConfig updateConfig, CardKeyHandle atrHandle,
        SignUnitView callback) throws PropertyVetoException;

}
