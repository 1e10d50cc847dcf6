/*
 * Enumerates two constants, S1 and S2, with no fields or methods.
 */
package welroren.secsignersigg;

enum ProtocolStep {
    S1,
    S2
}
