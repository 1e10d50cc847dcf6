/*
 * Holds per-evaluation data shared by steps: node sets stored under string keys, plus one
 * document.
 */
package welroren.secsignersigg;

import java.util.HashMap;

class ExpressionContext {

	/**
	 * Step reads the entry under "DepthFirstList" from this map.
	 */
	private HashMap<String, NodeSet> nodeSets = new HashMap<String, NodeSet>();

	/**
	 * Step compares this document with the context node to decide whether the stored list applies.
	 */
	private XmlDocument functions;

	public ExpressionContext() {
	}

	public void put(String key, NodeSet value) {
		nodeSets.put(key, value);
	}

	public NodeSet get(String key) {
		return (NodeSet) nodeSets.get(key);
	}

	public void setFunctions(XmlDocument nodes) {
		this.functions = nodes;
	}

	public XmlDocument getFunctions() {
		return functions;
	}

}
