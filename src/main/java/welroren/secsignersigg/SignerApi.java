package welroren.secsignersigg;

/**
 * The signing service that SecSignerAdapter offers on top of SecSigner; no caller uses its
 * members through this type.
 */
interface SignerApi {
}
