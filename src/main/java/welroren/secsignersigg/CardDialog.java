package welroren.secsignersigg;

/**
 * The dialog that shows the smart card search: it reports the search of every card reader and the
 * progress of the driver installation.
 */
interface CardDialog extends CardAccessor, CardCallback {
}
