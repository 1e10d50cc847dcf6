package welroren.secsignersigg;

/**
 * XPath expression that selects the nodes along an axis of the context node.
 */
class AxisExpr extends CompositeExpr {

		
	//#########################################################################
	//# M e m b e r 
	//#########################################################################
	/** The axis specifier of this expression. */
	private AxisSpecifier context; 
	
	
	//#########################################################################
	//# M e m b e r 
	//#########################################################################
	/** Returns the type code of this expression. */
	public int getAxisType() {
		// The axis code returned here is the fixed value 2 for every instance; the axis kind
		// itself comes from getNodeType().
		return 2;
	}


	//#########################################################################
	//# C o n s t r u c t o r
	//#########################################################################
	public AxisExpr(AxisSpecifier context) {
		this.context = context;
	}
	
	
	//#########################################################################
	//# I n t e r f a c e  P a r s e P a r t
	//#########################################################################
	/** Gets the axis of the specifier. */
	public int getNodeType() {
		return context.getAxisType();
	}

	/** Gets the priority of this node. */
	public int getPriority() {
		// Attribute steps rank 1 and namespace steps rank 2, so every other axis shares priority
		// 3.
		switch (getNodeType()) {
			case 3 : return 1; // attribute axis
			case 9 : return 2; // namespace axis
			default: return 3;
		}
	}
	
	/** Evaluates the expression. */
	public NodeSet evaluate(XPathContext context) {
		XmlNode currentNode = context.getContextNode();
		// Axis 9 makes selectAxis throw IllegalArgumentException, so a namespace step fails here
		// rather than returning an empty set.
		NodeSet elements = currentNode.selectAxis(getNodeType());
		return elements;
	}

	/** Returns false for the reverse axes (ancestor, ancestor-or-self, preceding, preceding-sibling). */
	public boolean isFilterable() {
		int nodeType = getNodeType();
		// Codes 1, 2, 11 and 12 are the reverse axes as numbered in XmlNode.selectAxis; those
		// results come in document order, not proximity order.
		return nodeType != 1 && 
						 nodeType != 2 &&
						 nodeType != 11 &&
						 nodeType != 12;
	}
	

}
