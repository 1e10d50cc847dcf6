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
	/** Returns the number of tokens of the axis: its name and "::". */
	public int tokenCount() {
		// The axis kind itself comes from getAxis().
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
	public int getAxis() {
		return context.getAxisType();
	}

	/** Gets the principal node type of the axis. */
	public int getPrincipalNodeType() {
		// Attribute steps give 1 and namespace steps 2, so every other axis gives 3.
		switch (getAxis()) {
			case AxisSpecifier.ATTRIBUTE : return 1;
			case AxisSpecifier.NAMESPACE : return 2;
			default: return 3;
		}
	}
	
	/** Evaluates the expression. */
	public NodeSet evaluate(XPathContext context) {
		XmlNode currentNode = context.getContextNode();
		// Axis 9 makes selectAxis throw IllegalArgumentException, so a namespace step fails here
		// rather than returning an empty set.
		NodeSet elements = currentNode.selectAxis(getAxis());
		return elements;
	}

	/** Returns false for the reverse axes (ancestor, ancestor-or-self, preceding, preceding-sibling). */
	public boolean isFilterable() {
		int axis = getAxis();
		// The reverse axes' results come in document order, not proximity order.
		return axis != AxisSpecifier.ANCESTOR && 
						 axis != AxisSpecifier.ANCESTOR_OR_SELF &&
						 axis != AxisSpecifier.PRECEDING &&
						 axis != AxisSpecifier.PRECEDING_SIBLING;
	}
	

}
