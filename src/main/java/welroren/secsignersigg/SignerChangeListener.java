package welroren.secsignersigg;

import java.beans.PropertyVetoException;

import welroren.smartcard.SmartCardRemovalListener;

/**
 * {@code SignerChangeListener} is notified when the signer has changed.
 */
interface SignerChangeListener extends SmartCardRemovalListener {

    /**
     * Invoked when the signer has changed.
     * @param signer the new signer
     * @param view the card callback
     * @throws PropertyVetoException if the new signer has been rejected.
     */
    public void onSignerChange(final AbstractCardSigner signer, final CardCallback view) throws PropertyVetoException;

}
