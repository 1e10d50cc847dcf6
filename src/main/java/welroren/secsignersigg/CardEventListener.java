/*
 * Declares an empty package-private interface with no methods.
 */
package welroren.secsignersigg;

interface CardEventListener { }
