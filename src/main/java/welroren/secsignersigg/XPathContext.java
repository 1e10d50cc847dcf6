/*
 * Bundles the current node, its 1-based position and the size of the list it came from, the
 * document root and a prefix-to-namespace map. It also resolves namespace prefixes.
 */
package welroren.secsignersigg;

/**
 * Holds the evaluation status of an XPath expression.
 */
class XPathContext {

	/**
	 * The constructor rejects null here, but setContextNode accepts any value.
	 */
	private XmlNode contextNode;

	/**
	 * Step computes position as index + 1 or as size - index, depending on the axis.
	 */
	private int position;
	private int size;

	private XmlNode root;

	private StringMap namespaces;

	/**
	 * The argument order is size before position; callers pass (node, 1, 1, ...) for single-node
	 * contexts.
	 */
	public XPathContext(XmlNode contextNode, int size, int position,
			XmlNode root, StringMap namespaces) {
		if (null == contextNode) {
			throw new NullPointerException("context node is null");
		}
		this.contextNode = contextNode;
		this.size = size;
		this.position = position;
		this.root = root;
		this.namespaces = namespaces;
	}

	public XmlNode getContextNode() {
		return contextNode;
	}

	public void setContextNode(XmlNode contextNode) {
		this.contextNode = contextNode;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public XmlNode getRoot() {
		return root;
	}

	/**
	 * A prefix is looked up in the namespace map first, then in the context node's own scope. The
	 * map must be non-null, or the first lookup throws.
	 */
	public String getVariable(String nsPrefix) {
		String namespaceURI = this.namespaces.get(nsPrefix);
		if (null != namespaceURI) {
			return namespaceURI;
		}
		return contextNode.lookupNamespace(nsPrefix);
	}

	public StringMap getNamespaces() {
		return namespaces;
	}

	public void setNamespaces(StringMap namespaces) {
		this.namespaces = namespaces;
	}

}
