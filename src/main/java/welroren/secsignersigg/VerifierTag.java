package welroren.secsignersigg;

/**
 *  An interface with no members.
 */
interface VerifierTag {        
}
