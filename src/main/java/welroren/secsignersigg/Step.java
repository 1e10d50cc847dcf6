package welroren.secsignersigg;

import java.text.ParseException;

/**
 * A location step: an axis, a node filter and a sequence of predicates.
 */
class Step extends CompositeExpr {

	private AxisExpr axis;
	private NodeFilter nodeFilter;
	private Predicate[] predicates;

	public Step(AxisExpr axis, NodeFilter nodeFilter, Predicate[] predicates) {
		this.axis = axis;
		this.nodeFilter = nodeFilter;
		this.predicates = predicates;
	}

	public int width() {
		// Width sums the axis tokens, the node filter count and each predicate width.
		int k = axis.tokenCount() + nodeFilter.stepCount();
		for (int i = 0; i < predicates.length; i++) {
			k += predicates[i].width();
		}
		return k;
	}

	/**
	 * @param expressionContext
	 *            data for evaluating XPath expressions, may be null.
	 */
	public NodeSet evaluate(XPathContext context,
			ExpressionContext expressionContext) throws ParseException {
		NodeSet initial = null;

		if (null != expressionContext) {
			// A stored depth-first list is reused only when the context node is the document
			// itself and the axis is descendant-or-self.
			if (expressionContext.getFunctions() == context.getContextNode()) {
				if (axis.getAxis() == AxisSpecifier.DESCENDANT_OR_SELF) {
					// reuse depth first node list
					initial = expressionContext.get("DepthFirstList");
				}
			}
		}

		if (null == initial) {
			initial = axis.evaluate(context);
		}
		// Filters by the principal node type reported by the axis.
		NodeSet inner = nodeFilter.filter(context, axis.getPrincipalNodeType(), initial);
		for (int i = 0; i < predicates.length; i++) {
			NodeSet temp = new NodeSet();
			int size = inner.size();
			for (int nodeIter = 0; nodeIter < size; nodeIter++) {
				XmlNode node = inner.nodeAt(nodeIter);
				// Positions count forward for filterable axes and backward otherwise, for example
				// with size 3 the first node gets 3.
				int position = axis.isFilterable() ? nodeIter + 1 : size
						- nodeIter;
				XPathContext ctx = new XPathContext(node, size, position,
						context.getRoot(), context.getNamespaces());
				if (predicates[i].matches(ctx)) {
					temp.addNode(node);
				}
			}
			// Each predicate works on the survivors of the previous one, so positions restart from
			// 1.
			inner = temp;
		}

		return inner;
	}

}
