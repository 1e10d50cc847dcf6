/*
 * Declares no members; implementing it only tags a type.
 */
package welroren.secsignersigg;

interface SignerMarker {
}
