/*
 * Callback for an integer progress value reported during signing.
 */
package welroren.secsignersigg;

interface SignListener {
    public void onProgress(int progress);
}
