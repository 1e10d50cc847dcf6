/*
 * Declares three string accessors for a name, a description and an identifier.
 */
package welroren.secsignersigg;

interface Describable {

	String getName3();

	String getDescription();

	String getIdentifier();

}
