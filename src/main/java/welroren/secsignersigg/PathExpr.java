/*
 * Evaluates one of three shapes: a node-set expression alone, a filter expression alone, or a
 * filter expression followed by a relative location path. In the third shape, the left value must
 * be a node set. Each of its nodes becomes a fresh context for the path, and the results are
 * merged without duplicates.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;

class PathExpr extends CompositeExpr {

	/**
	 * Exactly one of first and filter is set; rest is set only alongside first.
	 */
	private FilterExpr first;
	private RelativeLocationPath rest;
	private NodeSetExpr filter;
	private boolean descendant;

	public PathExpr(FilterExpr first, RelativeLocationPath expr2, boolean descendant) {
		this.first = first;
		this.rest = expr2;
		this.descendant = descendant;

		addChild(first);
		addChild(expr2);
	}

	public PathExpr(FilterExpr expr) {
		this.first = expr;

		addChild(expr);
	}

	public PathExpr(NodeSetExpr expr) {
		filter = expr;

		addChild(expr);
	}

	/**
	 * The extra one counts the slash between the filter expression and the path.
	 */
	public int width() {
		if (null != filter) {
			return filter.width();
		}
		if (null != rest) {
			return rest.width() + first.width() + 1;
		}
		return first.width();
	}

	public XPathObject evaluate(XPathContext context) throws ParseException {
		if (null != this.filter) {
			return this.filter.evaluate(context);
		}
		if (null == rest) {
			return this.first.evaluate(context);
		}
		XPathObject left = this.first.evaluate(context);
		// A path can only continue from nodes, so any other value type raises an error.
		if (!(left instanceof NodeSet)) {
			throw new ParseException("PathExpr operator cannot work,"
					+ " because the type of the left operand is no node set,"
					+ " but " + left.getClass().getName(), 0);
		}
		NodeSet ns1 = (NodeSet) left;

		// When descendant is false, each node is followed by all of its element descendants before
		// the path is applied. addNode keeps overlapping subtrees from contributing twice.
		if (!descendant) {
			// append descendants to this path
			NodeSet ns0 = new NodeSet();

			Iterator<XmlNode> nodes = ns1.iterator();
			while (nodes.hasNext()) {
				XmlNode node = nodes.next();
				ns0.addNode(node);
				if (node instanceof XmlElement) {
					ns0.addAllNodes(((XmlElement) node).getDescendants());
				}
			}
			ns1 = ns0;
		}

		NodeSet result = new NodeSet();
		Iterator<XmlNode> it = ns1.iterator();
		while (it.hasNext()) {
			XmlNode node = it.next();
			// Each node starts its own context with size 1 and position 1, keeping the root and
			// namespace map.
			XPathContext ctx = new XPathContext(node, 1, 1, context.getRoot(),
					context.getNamespaces());
			// addAllNodes merges results in first-seen order and skips nodes already collected.
			result.addAllNodes(rest.evaluate(ctx));
		}

		return result;
	}

}
