/*
 * Declares an empty package-private interface with no methods or constants.
 */
package welroren.secsignersigg;

interface Asn1Marker {
}
