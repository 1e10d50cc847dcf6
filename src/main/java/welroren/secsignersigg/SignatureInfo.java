/*
 * Exposes a name together with integer start and end positions.
 */
package welroren.secsignersigg;

interface SignatureInfo {
	int getStart();

	int getEnd();

	String getName();
}
