/*
 * Takes a vector of result items and a request to show them again.
 */
package welroren.secsignersigg;

import java.util.Vector;

interface ResultsHandler {
	void setItems(Vector items);
	void refresh();
}
