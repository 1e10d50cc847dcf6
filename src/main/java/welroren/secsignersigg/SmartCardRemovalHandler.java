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
    void onCardChanged(SignUnit updateConfig, AbstractCardSigner atrHandle,
        CardCallback callback) throws PropertyVetoException;

}
