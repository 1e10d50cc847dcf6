package welroren.secsignersigg;

import java.util.Arrays;

/**
 * Implements a stack Data Structure to store and find the root XML document tag in.
 * This class is only used during the process of parsing XML content into a hierarchical tag structure.
 * It allows to get the last pushed element quickly.
 * This class is not thread safe because it is used only for local objects in one thread.
 */
class ElementStack {
	
	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	/** The pushed elements; the array grows when it is full. */
	XmlElement[] elements;
	
	/** Current position in the element array. */
	int size;
	

	//#########################################################################
	//# C o n s t r u c t o r
	//#########################################################################
	public ElementStack() {
		size = 0;
		elements = new XmlElement[16];
	}
	
	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	/** Pushes an element on this stack. */
	public void push(XmlElement element) {
		// The array doubles before it becomes full, so one slot always stays free; from 16 slots
		// it grows when the 16th push arrives.
		if (size + 1 >= elements.length) 
			elements = Arrays.copyOf(elements, elements.length*2);
		elements[size++] = element;
	}
	
	/** Removes and returns the last pushed element. */ 
	public XmlElement pop() {
		// Popping or peeking an empty stack throws ArrayIndexOutOfBoundsException; callers check
		// count() first.
		return elements[--size];
	}
	
	/** Returns the last pushed element on this stack. */
	public XmlElement peek() {
		return elements[size-1];
	}
	
	/** Returns the number of elements on this stack. */
	public int count() {
		return size;
	}
	
	/** No usage after this call. */
	public void clear() {
		for (int i=0; i<elements.length; i++) elements[i] = null;
		elements = null;
		// After clear, size is -1 and elements is null, so any later call fails.
		size  = -1;
	}



	
}
