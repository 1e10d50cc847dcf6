package welroren.secsignersigg;

/**
 * Listener for card state changes.
 *
 */
interface CardStateListener {

    /**
     * Called when the card has been opened.
     */
    public void handleOpen();
    
    /**
     * Called when the card has been closed.
     */
    public void handleClose();

}
