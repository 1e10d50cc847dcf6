/*
 * Presents a fixed array of chain results as a Swing list model and keeps registered listeners in
 * a list.
 */
package welroren.secsignersigg;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

class ResultListModel implements ListModel {
	ChainResult[] items;
	ArrayList listeners = new ArrayList();

	public ResultListModel(ChainResult[] items) {
		this.items = items; 
	}

	public int getSize() {
		return items.length;
	}

	/**
	 * An index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public Object getElementAt(int index) {
		return items[index]; 
	}

	public void addListDataListener(ListDataListener listener) {
		listeners.add(listener);
	}
	
	public void removeListDataListener(ListDataListener listener) {
		listeners.remove(listener);
	}
}
