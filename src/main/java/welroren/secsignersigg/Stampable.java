/*
 * An empty marker interface that adds no methods to the types implementing it.
 */
package welroren.secsignersigg;

interface Stampable {
	// Marker
}
