/*
 * Base for parse-tree nodes that own an ordered list of child markup. Length and the debug dump
 * are both built by walking that list in insertion order.
 */
package welroren.secsignersigg;

import java.util.LinkedList;
import java.util.ListIterator;

class CompositeExpr extends Markup {

	/**
	 * Insertion order is the source order of the tokens, and dump and length depend on it.
	 */
	private LinkedList<Markup> children = new LinkedList<Markup>();

	public CompositeExpr() {
	}

	public void addChild(Markup child) {
		children.add(child);
	}

	@Override
	public int length() {
		int result = 0;
		ListIterator<Markup> it = children.listIterator();
		while (it.hasNext()) {
			result += it.next().length();
		}
		return result;
	}
	
	protected Markup getChild(int i) {
		return children.get(i);
	}

	@Override
	public String dump(String before, boolean indent) {
		StringBuilder result = new StringBuilder();

		if (indent) {
			result.append(before);
		}
		// Each nesting level indents its children by three more spaces.
		String next = before + "   ";

		result.append(getClass().getName());
		result.append("\r\n");

		ListIterator<Markup> it = children.listIterator();
		while (it.hasNext()) {
			// Every child line is indented and ends with CRLF.
			result.append(it.next().dump(next, true));
			result.append("\r\n");
		}

		return result.toString();
	}
}
