/*
 * Keeps the nodes of an input set that pass either a node-type test or a name test, in the order
 * they arrive.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;

/**
 * Filters node sets based on the name or the node type. The principal node
 * type is determined by the axis.
 */
class NodeFilter extends CompositeExpr {

	private ElementNameTest path;
	private NodeTest test;
	private LiteralExpr predicate;

	public NodeFilter(ElementNameTest path) {
		this.path = path;
	}

	public NodeFilter(NodeTest test, LiteralExpr predicate) {
		this.test = test;
		this.predicate = predicate;
	}

	/**
	 * A name test reports its default priority. A node-type test counts its width plus two, or
	 * three when a literal argument is present.
	 */
	public int stepCount() {
		if (null != this.path) {
			return path.getDefaultPriority();
		}
		return test.width() + (null == predicate ? 2 : 3);
	}

	public NodeSet filter(XPathContext context, int type, NodeSet nodes)
			throws ParseException {
		NodeSet result = new NodeSet();
		Iterator<XmlNode> it = nodes.iterator();
		while (it.hasNext()) {
			XmlNode current = it.next();
			// A node-type test ignores the principal type. A name test first requires the node to
			// match the axis's principal type.
			if (null != test) {
				if (test.matches(current)) {
					result.addNode(current);
				}
			} else {
				if (NodeTest.matchesPrincipal(current, type)) {
					// The NamespaceAware cast is reached only after matchesPrincipal has accepted
					// the node.
					if (path.matches(context, (NamespaceAware) current)) {
						result.addNode(current);
					}
				}
			}
		}

		// addNode drops repeats, so each node appears once, at its first position.
		return result;
	}

}
