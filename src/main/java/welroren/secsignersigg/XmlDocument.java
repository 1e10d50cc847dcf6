package welroren.secsignersigg;

import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.util.TreeMap;

/**
 * XML document that contains a root element. 
 */  
class XmlDocument extends XmlParentNode {

	/**
	 * The root keeps this document as its parent, while the document keeps the root element as its
	 * only child.
	 */
	private XmlElement root;

	//############################################################################
	// M E M B E R S
	//############################################################################

	/** Creates a document for the specified root element. */
	public XmlDocument(XmlElement root) {
		this.root = root;
	}

	//############################################################################
	// I N T E R F A C E   X M L N O D E
	//############################################################################

	/** Gets all attribute nodes of this xml element. */
	@Override
	public NodeSet getAttributeNodes() {
		return new NodeSet();
	}

	/**
	 * Gets a list that contains the root element of this document.
	 * The return value is never null.
	 */
	@Override
	public NodeSet getChildren() {
		// A new list is returned on each call, so changing it does not change the document.
		NodeSet list = new NodeSet();
		list.addNode(root);
		return list;
	}


	//###########################################################################
	//# I N T E R F A C E    X M L P A R E N T N O D E
	//###########################################################################

  /** 
   * Gets the namespace URI for the given prefix from the root element. 
   */  
  @Override
  public String lookupNamespace(String prefix) {
  	// The search starts at the root, and the root's own lookup stops again at this document, so it
  	// cannot loop.
  	return root.lookupNamespace(prefix);
   }
	
	/** The root document has no namespace definitions. */
	@Override
	public TreeMap<String,String> getNamespaces() {
		// Returns null; XmlElement.getNamespaces checks for it, so root elements inherit nothing.
		return null;
	}

	/**
	 * Serializes the root element of this document into a string.
	 * @return a string that must not be null.
	 * @throws ParseException if the XML document could not be serialized.  
	 */
	@Override
	public String toXmlString() throws ParseException {
		return root.toXmlString();
	}

	/**
	 * Writes this document into the specified stream.
	 * @param writer the stream to write into.
	 * @throws IOException 
	 */
	@Override
	public void writeTo(Writer writer) throws ParseException, IOException {
		root.writeTo(writer);
	}
	
	
}
