/*
 * Stores an ordered, duplicate-free collection of XML nodes and serves as the XPath node-set
 * value. It keeps an ArrayList for order and index access alongside a HashSet for fast membership.
 * Both are created lazily on first need and mutated together, so they must stay in step.
 * Conversions use the first node's string value. Comparisons with other value types are handed
 * back to that type's compareNodeSet.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class NodeSet extends XPathObject {

	/**
	 * Returned while no storage exists. Its next() yields null instead of throwing.
	 */
	public class EmptyIterator implements Iterator<XmlNode> {

		@Override
		public boolean hasNext() {
			return false;
		}

		@Override
		public XmlNode next() {
			return null;
		}

		@Override
		public void remove() {
		}
	}

	/**
	 * The list and the set are either both null or both allocated; the mutators keep them in step.
	 */
	private List<XmlNode> nodes;
	private HashSet<XmlNode> nodeSet;

	public NodeSet() {
	}

	/**
	 * The string value is the first node's toString, or "" when the set is empty.
	 */
	@Override
	public XPathString toStringValue() {
		XmlNode node = null;
		if (!isEmpty()) {
			node = nodeAt(0);
		}
		if (null != node) {
			return new XPathString(node.toString());
		}
		return new XPathString("");
	}

	@Override
	public BooleanExpr toBoolean() {
		return new BooleanExpr(!isEmpty());
	}

	@Override
	public XPathNumber toNumber() {
		// Converts through the string value, so an empty set gives the number of "".
		return toStringValue().toNumber();
	}

	@Override
	public NodeSet getNodeSet() {
		return this;
	}

	/**
	 * Returns false and leaves the set unchanged when the node is already present.
	 */
	public boolean addNode(XmlNode node) {
		if (!containsNode(node)) {
			return appendNode(node);
		}
		return false;
	}

	/**
	 * No membership check is made here; callers must guarantee that the node is new.
	 */
	public boolean appendNode(XmlNode node) {

		if (null == nodes) {
			nodes = new ArrayList<XmlNode>();
			nodeSet = new HashSet<XmlNode>();
		}

		nodes.add(node);
		nodeSet.add(node);

		return true;
	}

	/**
	 * A duplicate is silently ignored. Otherwise where must lie between 0 and size, or the list
	 * throws.
	 */
	public void insertNode(int where, XmlNode node) {
		if (!containsNode(node)) {
			if (null == nodes) {
				nodes = new ArrayList<XmlNode>();
				nodeSet = new HashSet<XmlNode>();
			}
			nodes.add(where, node);
			nodeSet.add(node);
		}
	}

	public void prependNode(XmlNode node) {
		insertNode(0, node);
	}

	/**
	 * The result is true if at least one node was new; for example, {a,b} plus {b,c} adds only c
	 * and returns true.
	 */
	public boolean addAllNodes(NodeSet set) {
		Iterator<XmlNode> iterator = set.iterator();
		boolean changed = false;
		while (iterator.hasNext()) {
			changed |= addNode(iterator.next());
		}
		return changed;
	}

	/**
	 * Replaces the whole content. The source's list is read directly, so the source must have
	 * allocated storage.
	 */
	public boolean setNodes(NodeSet set) {
		if (null == nodes) {
			nodes = new ArrayList<XmlNode>();
			nodeSet = new HashSet<XmlNode>();
		} else {
			nodes.clear();
			nodeSet.clear();
		}

		// This result is true exactly when the source was non-empty.
		boolean changed = nodes.addAll(set.nodes);
		nodeSet.addAll(set.nodes);
		return changed;
	}

	public Iterator<XmlNode> iterator() {
		if (null == nodes) {
			return new EmptyIterator();
		}
		return nodes.iterator();
	}

	/**
	 * This call allocates storage as a side effect. After it, iterator returns a real, empty
	 * iterator rather than EmptyIterator.
	 */
	public boolean containsNode(Object node) {
		if (null == nodes) {
			nodes = new ArrayList<XmlNode>();
			nodeSet = new HashSet<XmlNode>();
		}
		return nodeSet.contains(node);
	}

	/**
	 * Returns null before allocation; after allocation, an index out of range throws from the
	 * list.
	 */
	public XmlNode nodeAt(int index) {
		if (null == nodes) {
			return null;
		}
		return nodes.get(index);
	}

	public boolean removeNode(Object node) {
		if (null == nodes) {
			return false;
		}
		// Removes the first matching occurrence from the list and the entry from the set.
		boolean removed = nodes.remove(node);
		nodeSet.remove(node);
		return removed;
	}

	public void clear() {
		if (null == nodes) {
			return;
		}
		nodes.clear();
		nodeSet.clear();
	}

	public int size() {
		if (null == nodes) {
			return 0;
		}
		return nodes.size();
	}

	/**
	 * Returns -1 when absent; otherwise this is the node's index in the list.
	 */
	public int indexOfNode(XmlElement node) {
		if (!containsNode(node)) {
			return -1;
		}
		return nodes.indexOf(node);
	}

	/**
	 * Returns null when storage was never allocated. Storing a node that is not an XmlElement
	 * throws ArrayStoreException.
	 */
	public XmlElement[] toArray() {
		if (null == nodes) {
			return null;
		}
		List<XmlNode> list = nodes;
		return list.toArray(new XmlElement[list.size()]);
	}

	public boolean isEmpty() {
		return null == nodes || nodes.isEmpty();
	}

	/**
	 * The result is true when any pair of nodes, one from each set, has equal toString values.
	 * This takes time proportional to the product of the two sizes.
	 */
	@Override
	public BooleanExpr compareNodeSet(NodeSet other) {

		Iterator<XmlNode> it1 = this.iterator();
		while (it1.hasNext()) {
			XmlNode n1 = it1.next();
			Iterator<XmlNode> it2 = other.iterator();
			while (it2.hasNext()) {
				XmlNode n2 = it2.next();
				if (n1.toString().equals(n2.toString())) {
					return new BooleanExpr(true);
				}
			}
		}

		return new BooleanExpr(false);
	}

	/**
	 * Roles are swapped so the other value's compareNodeSet decides. The op code is not passed
	 * along.
	 */
	@Override
	public BooleanExpr compare(BooleanExpr value, int op) throws ParseException {
		// reverse roles
		return value.compareNodeSet(this);
	}

	@Override
	public BooleanExpr compare(XPathNumber value, int op) throws ParseException {
		// reverse roles
		return value.compareNodeSet(this);
	}

	@Override
	public BooleanExpr compare(XPathString value, int op) throws ParseException {
		// reverse roles
		return value.compareNodeSet(this);
	}

	@Override
	public String getTypeName() {
		return "node set";
	}
}
