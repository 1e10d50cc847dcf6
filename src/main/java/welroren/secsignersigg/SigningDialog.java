/*
 * Builds the parent factory with no server connector, then initialises OIDs from the archive.
 * activate loads drivers on each call.
 */
package welroren.secsignersigg;

class SigningDialog extends SmartCardUnitFactory {
    
    public SigningDialog(
        SecSignerSettings settings,
        JarArchive archive,
        SignatureSource source
    ) throws RetryableException {
        super(
            settings, 
            source, 
            (SecSignerServerConnector)null, 
            false,
            null
        );
        initOids(archive);
    }

    public void activate() throws RetryableException {
        // The true argument is passed straight to loadDrivers on each activation.
        loadDrivers(true);
    }

    /**
     * An empty body, so initialisation error text reported through this hook is discarded.
     */
    @Override
    protected void handleInitError(String statusText) {
    }
    
}
