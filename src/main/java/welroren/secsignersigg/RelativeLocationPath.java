/*
 * Evaluates a chain of location steps from left to right. The base path runs first; each resulting
 * node then becomes a context for the last step, and the step results are merged without
 * duplicates.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;

class RelativeLocationPath extends NodeSetExpr {

	private RelativeLocationPath base;
	private Step step;

	public RelativeLocationPath(RelativeLocationPath base, Step step) {
		this.base = base;
		this.step = step;
	}

	public RelativeLocationPath(Step step) {
		this.step = step;
	}

	@Override
	public int width() {
		// The extra one counts the slash between the base path and the step.
		if (null != base) {
			return base.width() + step.width() + 1;
		}
		return step.width();
	}

	@Override
	public NodeSet evaluate(XPathContext context,
			ExpressionContext expressionContext) throws ParseException {
		// Only the step evaluated here receives expressionContext. The base below is evaluated
		// through the single-argument evaluate.
		if (null == base) {
			return step.evaluate(context, expressionContext);
		}
		NodeSet result = new NodeSet();
		Iterator<XmlNode> it = base.evaluate(context).iterator();
		while (it.hasNext()) {
			XmlNode node = it.next();
			// Each base node gets size 1 and position 1, so predicates in the step count positions
			// within that node's own results.
			XPathContext ctx = new XPathContext(node, 1, 1, context.getRoot(),
					context.getNamespaces());
			// Duplicates reached from different base nodes are kept once, at their first position.
			result.addAllNodes(step.evaluate(ctx, expressionContext));
		}

		return result;
	}

}
