package welroren.secsignersigg;

/**
 * Callback interface for signature card commands. Must be implemented by the
 * calling class.
 */
interface CardCallback {

    /**
     * Called when a message about the process of execution should be shown.
     *
     * @param text The status message to be shown.
     */
    public void onMessage(String text);

    /**
     * Called on error.
     *
     * @param id   String identifier
     * @param text The message to be shown.
     */
    public void onError(int id, String text);

    /**
     * Called on warning.
     *
     * @param id   String identifier
     * @param text The message to be shown.
     */
    public void onWarning(int id, String text);

    /**
     * Called on progress.
     *
     * @param eventType  The type of event.
     * @param stringData String data
     */
    public void onProgress(int eventType, String stringData);

    /**
     * Called with an informational message and its identifier.
     */
    public void onInfo(int id, String info);

    /**
     * Called on start.
     *
     */
    public void onStart();

    /**
     * Called on success of operation.
     */
    public void onSuccess();

    /**
     * Called on interruption.
     */
    public void onCancel();

    /**
     * Called when the user is prompted to enter a PIN.
     *
     * @param retryState Card state object.
     */
    public void onPinRequest(CardStateListener retryState);

   
    /**
     * Check if the operation is cancelled, and may be terminated by the thread.
     *
     * @return Whether or not the operation has been cancelled.
     */
    public boolean isCancelled();
}
