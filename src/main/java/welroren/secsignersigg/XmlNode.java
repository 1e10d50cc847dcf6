package welroren.secsignersigg;

import java.util.Iterator;

/**
 * Base class of the nodes of an XML tree, such as XML documents, XML elements and text nodes.
 */
abstract class XmlNode {

  
	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	
	/** 
	 * Caution: elements are organized as doubly linked trees: parents have a list of children and children have a parent.
	 * Nodes can be shared within or outside XML documents. But please make sure you don't introduce mem leaks. 
	 * This parent will be initialized when the XML document is constructed.
	 */
	private XmlParentNode parent;
	
  /** The children of this element. Non child nodes are kept in the tag. */
  protected NodeSet children;

  
  
  
	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	
	/** The children of this element. */
	abstract public NodeSet getChildren();
	
	/** Gets all attribute nodes of this xml element. */
  abstract public NodeSet getAttributeNodes();
  
	/** The descendants of this element. */
	public NodeSet getDescendants() {
		NodeSet list = new NodeSet();
		collectDescendants(list);
		return list;
	}
	
	/** Collects the descendants of this element. */
	protected void collectDescendants(NodeSet list) {
		// put is used rather than add, so the result is built through NodeSet's put path in
		// depth-first pre-order.
		for (Iterator i=getChildren().iterator(); (i != null) && i.hasNext();) {
			XmlNode n = (XmlNode)i.next();
			list.appendNode(n);
			n.collectDescendants(list);
		}
	}

  /** Gets the value of this node as it is written: the text of a text node, the XML of an element. */
  public String getValue() {
  	return toString();
  }

  /** Gets the parent tag node of this XML element. */
  public XmlParentNode getParent() {
  	return parent;
  }

  /** Sets the parent tag node of this XML element. */
  public void setParent(XmlParentNode parent) {
  	this.parent = parent;
  }

  
  /** 
   * Gets the nodes along the specified XPath axis of this node.
   * The return value must not be null.
   */
  public NodeSet selectAxis(int name) {
  	NodeSet result;
  	switch (name) {
    	case 1 : return getAncestors();                                           //ancestor
    	// getAncestors inserts each parent at the front, so the list runs root first and self is
    	// appended after the parent.
    	case 2 : result = getAncestors(); result.appendNode(this); return result;      //ancestor-or-self
    	case 3 : return getAttributeNodes();                                      //attribute
    	case 4 : return getChildren();                                            //child
    	case 5 : return getDescendants();                                         //descendant
    	case 6 : result = getDescendants(); result.prependNode(this); return result;   //descendant-or-self
    	case 7 : return getSiblingNodes(true,  true);                             //following
    	case 8 : return getSiblingNodes(true,  false);                            //following-sibling
    	case 9 : 
    		throw new IllegalArgumentException("Namespace axis not supported.");
    	// For a root with no parent, the result is empty.
    	case 10: result = new NodeSet(); if (null != getParent()) result.addNode(getParent()); return result;  //parent
    	case 11: return getSiblingNodes(false, true);                             //preceding
    	case 12: return getSiblingNodes(false, false);                            //preceding-sibling
    	case 13: result = new NodeSet(); result.addNode(this); return result;         //self
    	default: 
    		throw new IllegalArgumentException("Unsupported axis name type " +name);
  	}
  }
  
  
  /** Gets the root document XML element of the tree in which this XML element is contained. */
  public XmlDocument getRootDocument() {
  	XmlNode n = this;
  	XmlNode parent = null;
  	while (true) {
  		parent = n.getParent();
   		if (null != parent) { n = parent; continue;}
   		// A tree that is not attached to a document gives null.
   		return n instanceof XmlDocument ? (XmlDocument)n : null;
   	}
  }

  /** Gets all ancestors of this XML element. The current node is never included in the result. */
  private final NodeSet getAncestors() {
  	NodeSet list = new NodeSet();
  	XmlNode n = this;
  	XmlNode parent = null;
  	while (true) {
  		parent = n.getParent();
  		if (null == parent) return list;
  		list.prependNode(parent);
  		n = parent;
  	}
  }

  
  
  /** 
   * Gets the siblings following or preceding this node, optionally with their descendants. 
   * This default implementation returns an empty list.
   */
  protected NodeSet getSiblingNodes(boolean following, boolean ancestors) {
  	return new NodeSet();
  }



  /** 
   * Gets the namespace URI for the given prefix.
   * In case of an XML text node we continue the search with the parent. 
   */  
  public String lookupNamespace(String prefix) {
  	// A node without a parent throws NullPointerException here.
  	return getParent().lookupNamespace(prefix);
  }
  
	//#########################################################################
  //# M e m b e r s
  //#########################################################################
  /** 
   * Releases the children of this node recursively and clears the parent reference.
   */
  public void detach() {
    if (null != children) {
    	for (Iterator i=children.iterator(); i.hasNext();) {
    		XmlNode n2 = (XmlNode)i.next();
    		// Each child's parent is cleared before its subtree is released, which breaks the
    		// parent/child cycles.
    		n2.setParent(null);
    		n2.detach();
    	}
    	children.clear();
    	children = null;
    }
    parent = null;
  }

  
}
