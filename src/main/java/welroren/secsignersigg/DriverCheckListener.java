/*
 * Callback for a finished driver check, given the checked files and a recreate flag.
 */
package welroren.secsignersigg;

interface DriverCheckListener {

    void onDriverChecked(String filesToCheck, boolean recreate);

}
