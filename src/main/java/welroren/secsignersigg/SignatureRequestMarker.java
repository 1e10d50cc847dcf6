package welroren.secsignersigg;

/**
 * This is a marker interface for the signature request classes.
 */
interface SignatureRequestMarker {

}
