package welroren.secsignersigg;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * XML element that has a namespace and local name. It may have children and 
 * character data content.
 * XML elements are not final, so they can be used in sub classes.
 */
class XmlElement extends XmlParentNode implements NamespaceAware {
	
	private XmlTag tag;
	
	
	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	/** This private empty iterator class is used to return elements without children. */
	private class EmptyIterator implements Iterator<XmlNode> {
		public boolean hasNext() { return false; }
		public XmlNode next()    { return null; }
		public void remove()             {}
	}

  
	//#########################################################################
	//# C o n s t r u c t o r s
	//#########################################################################
	/** Constructs a new xml element with the specified name tag. */
	public XmlElement(XmlTag tag) {
		this.tag = tag;
		// The tag keeps a back reference to its element, so a tag passed in is rebound to this
		// element.
		tag.setElement(this);
	}

	/** Constructs a new xml element with the specified name and namespace. */
	public XmlElement(String name, String namespace) {
		this.tag = new XmlTag(this, name, namespace, false);
	}

	/** Constructs an uninitialized xml element. */
	protected XmlElement() {}

  
	//#########################################################################
	//# M o d i f i e r 
	//#########################################################################
	/**
	 * Appends the specified nodes to this elements children.
	 * @param nodes  a nodelist that must not be null.
	 */
	public void appendNodes(NodeSet nodes) {
		if (null == children) children = new NodeSet();
		children.addAllNodes(nodes);
	}
	
	/** Appends the specified element to this elements children. */
	public void appendElement(XmlElement element) {
		addElement(element, true);
	}

	/** Adds the specified element to this element's children. */
	public void addElement(XmlElement element, boolean append) {
		if (null == children) children = new NodeSet();
		// With append false the node goes through put instead of add, which the parser uses for
		// every child it builds.
		if (append) children.addNode(element);
		else children.appendNode(element);
		element.setParent((XmlParentNode)this);
		// Once an element child exists the tag is no longer empty, so serialization writes a
		// separate end tag. Adding text clears this flag as well.
		tag.setEmpty(false);
	}

	/** Appends the text to this element. */
	public void appendText(XmlTextNode text) {
		addText(text, true);
	}
	
	/** Adds the specified text node to this element as child. */
	public void addText(XmlTextNode text, boolean append) {
		if (null == children) children = new NodeSet();
		if (append) children.addNode(text);
		else children.appendNode(text);
		text.setParent(this);
		tag.setEmpty(false);
	}

	//#########################################################################
	//# I n t e r f a c e   X m l N o d e
	//#########################################################################
  /** Gets the number of children. */
  public int getChildCount() {
  	if (null == children) return 0;
  	return children.size();
  }
  
	/** Gets the children of this element. */
	@Override
	public NodeSet getChildren() {
		if (null == children) children = new NodeSet();
		return children;
	}
	
  /** Gets the children of this element. */
  public Iterator<XmlNode> childIterator() {
  	// A null children list is left null here, unlike getChildren(), which creates it.
  	if (null == children) return new EmptyIterator();
  	return children.iterator();
  }

	/** Gets all attribute nodes. */
	@Override
	public NodeSet getAttributeNodes() {
		NodeSet list = new NodeSet();
		Iterator i = tag.attributeIterator();
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry)i.next();
			XmlNode node = (XmlNode)e.getValue();
			list.addNode(node);
		}
		return list;
	}
  
  /** Gets all siblings following or preceding this XML element. */
  @Override
  protected NodeSet getSiblingNodes(boolean following, boolean ancestors) {
  	// This needs a parent; a detached element throws NullPointerException here.
  	NodeSet siblings = getParent().getChildren();
  	int me = siblings.indexOfNode(this);
  	if (0 > me) throw new IllegalArgumentException("Did not find myself in the list of siblings.");
  	NodeSet list = new NodeSet();
  	// For following siblings the range is me+1 up to size, for preceding it is 0 up to me,
  	// excluding this element either way. With five siblings and me = 2, following gives 3..4 and
  	// preceding gives 0..1.
  	int from = following ? me + 1 : 0;
  	int to   = following ? siblings.size() : me;
  	for (int i=from; i<to; i++) {
  		XmlNode sibling = siblings.nodeAt(i);
   		list.addNode(sibling);
   		// The flag adds each sibling's descendants, which turns the sibling axes into following
   		// and preceding.
   		if (ancestors) list.addAllNodes(sibling.getDescendants());
  	}
  	return list;
  }

	/**
	 * Serializes this document or XML element. 
	 * This is a convenience method that uses an utf-8 encoding
	 * and serializes all namespaces. It does not filter any nodes.
	 * @return a string that must not be null.
	 * @throws ParseException if the XML document could not be serialized.  
	 */
	@Override
	public String toXmlString() throws ParseException {
		return serialize(null, new HashMap(), 1);
	}
  
	/**
	 * Writes this element as XML into the specified stream.
	 */
	@Override
	public void writeTo(Writer writer) throws ParseException, IOException {
		writeWithFilter(writer, null, new HashMap(), 1);
	}
  
	//#########################################################################
	//# S e r i a l i z e    a n   X M L   E l e m e n t
	//#########################################################################
	
	/**
	 * This method is called by a parent document.
	 * It serializes this XML element to XML.
	 */
  public void writeWithFilter(Writer writer, NodeSet filter, Map<String,String> parentNamespaces, int canonicalization) throws ParseException, IOException {
  	// The empty prefix maps to "" so the default namespace always counts as declared at the top.
  	if (!parentNamespaces.containsKey(""))	parentNamespaces.put("", "");
  	TreeSet allPrefixes = null;
		// Mode 3 collects the prefixes this element uses before the start tag is built, and they
		// are passed to toStartTag. Other modes pass null.
		if (canonicalization == 3) {
			allPrefixes = new TreeSet<String>();
			collectPrefixes(allPrefixes);
		} 
		LinkedHashMap<String,String> declaredNamespaces = new LinkedHashMap<String,String>();    
  	String startTag = tag.toStartTag(parentNamespaces, allPrefixes, canonicalization, declaredNamespaces);
  	HashMap<String,String>  allNamespaces = new HashMap<String,String>();
  	allNamespaces.putAll(parentNamespaces);
  	// Declarations on this element override the inherited ones for the children; the caller's map
  	// is not changed past the default entry added above.
  	allNamespaces.putAll(declaredNamespaces);
    writer.write(startTag);
    writeChildren(writer, filter, allNamespaces, canonicalization);
    String endTag = null;
    // In mode 1 an empty tag has no end tag, which assumes toStartTag already wrote it
    // self-closing. Every other mode always writes an end tag.
    if (!tag.isEmpty() || canonicalization != 1) 
    	endTag = tag.toEndTag();
    if (null != endTag) writer.write(endTag); 
  }

	
	/**
	 * Serializes this XML element into a byte array, 
	 * decodes it as UTF-8 into a string and returns it.
	 * @param filter an optional filter or null.
	 * @param parentNamespaces parent namespaces.
	 * @param canonicalization the canonicalization algorithm to apply.
	 * @return a string that must not be null.
	 * @throws ParseException
	 */
  public String serialize(NodeSet filter, Map<String,String> parentNamespaces, int canonicalization) throws ParseException {
  	byte[] bytes = serializeBytes(filter, parentNamespaces, canonicalization);
  	try {
			return new String(bytes, 0, bytes.length, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
      Logger.logException(ex);
      throw new ParseException(ex.getMessage(), bytes.length);
		} 
  }

  private class ByteBufferStream extends ByteArrayOutputStream {
  	@Override
  	public synchronized byte[] toByteArray() { return buf; }
  	public byte[] copyBytes(boolean crop) {
  		if (!crop) return toByteArray();
  		byte[] bytz = new byte[count];
  		System.arraycopy(buf, 0, bytz, 0, count);
  		return bytz;
  	}
  }
  
  /** Serializes this XML element as a byte array. */
  private final byte[] serializeBytes(NodeSet filter, Map<String,String> parentNamespaces, int canonicalization) throws ParseException {
    ByteBufferStream outputStream = new ByteBufferStream();
    try {
			Writer writer  = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
	    writeWithFilter(writer, filter, parentNamespaces, canonicalization);
	    writer.flush();
	    // The crop to count bytes is needed because toByteArray() returns the whole internal
	    // buffer.
	    return outputStream.copyBytes(true);
    } catch (Exception ex) {
      Logger.logException(ex);
      // The error offset is the number of bytes written before the failure.
      throw new ParseException(ex.getMessage(), outputStream.size());
    } 
  }
  	
  
  /** Converts the XML element to a string. */
  @Override
  public String toString() {
  	try {
			return toXmlString();
		} catch (ParseException e) {
      Logger.logException(e);
			return "Could not encode this XML element: " +e;
		}
  }
 
	
	//#########################################################################
  //# G e t t e r s  &  S e t t e r s
  //#########################################################################
  /** Gets the namespace URI. */
  public String getNamespace() {
  	return tag.getNamespace();
  }
  
  /** Gets the XML element's local name. */
  public String getName() {
  	return tag.getName();
  }
  
  /** Gets the value of named attribute. */
  public String getOwnAttribute(String name) {
  	return tag.getAttribute(name);
  }
  
  /** Gets a list of all attribute names. */
  public Iterator<String> getAttributeNames() {
  	return tag.getAttributeNames();
  }

  /** Adds an attribute to this XML element. */
  public void addAttribute(QualifiedName name) {
  	tag.addAttribute(name);
  }
  
  /** Sets the value of the named attribute. */
  public void setAttribute(String name, String value) {
  	tag.setAttribute(name, value);
  }
  
  /** Gets the QualifiedName node of the named attribute. */
  public QualifiedName getAttributeNode(String name) {
  	return tag.getAttributeNode(name);
  }
 
  /** Gets the namespaces of this element, which includes all inherited namespaces. */
  @Override
  public TreeMap<String,String> getNamespaces() {
  	TreeMap<String,String> parentNamespaces = new TreeMap<String,String>();
  	XmlParentNode parent = getParent();
  	if (null != parent) {
  		TreeMap map = parent.getNamespaces();
  		if (null != map) parentNamespaces.putAll(map);
  	}
  	// Declarations on this element replace inherited ones with the same prefix. A document parent
  	// returns null, which is skipped.
  	parentNamespaces.putAll(tag.getNamespaceDeclarations());
  	return parentNamespaces;
  }

  /** Collects the namespace prefixes needed for exclusive canonicalization. */
  private final void collectPrefixes(Set<String> allPrefixes) {
  	//collect namespace prefixes
  	String uri = getNamespace();
  	// Besides attribute prefixes, the element's namespace URI itself is added, or "" when it has
  	// none.
  	if (uri == null)
  		allPrefixes.add("");
  	else
  		allPrefixes.add(uri);
		Iterator it = tag.attributeIterator();
		while (it.hasNext()) {
			Map.Entry e1 = (Map.Entry)it.next();
			String prefix = ((QualifiedName)e1.getValue()).getNamespace();
			if (null != prefix) allPrefixes.add(prefix);
		}
  }
  
  /**
   * Looks up the namespace for the prefix at this element and, if not found,
   * at its ancestors up to the document.
   * @param prefix the prefix must not be null.
   * @return a namespace uri or null. 
   */
  @Override
  public String lookupNamespace(String prefix) {
  	String uri = (String) tag.getNamespaceDeclarations().get(prefix);
  	if (uri == null) {
			XmlParentNode parent = getParent(); 
			// The search stops below the document, so a prefix the element chain does not declare
			// gives null.
			if (null != parent && !(parent instanceof XmlDocument)) 
				uri = parent.lookupNamespace(prefix);
  	}
  	return uri;
  }
  
  /**
   * Adds a namespace prefix definition to this element.
   * @param prefix the namespace prefix or "" (but must not be null) if it is the default namespace.
   * @param uri the URI or null if the prefix should be removed. 
   */
  public void setNamespace(String prefix, String uri) {
  	tag.setNamespace(prefix, uri);
  }
  
	/** 
	 * Does the same job as getInnerHTML() in JavaScript.
	 * @return the XML content that is enclosed by this XML element tag.
	 * @throws ParseException if the XML document could not be serialized.  
	 */
  public String toXmlText() throws ParseException {
  	return serializeNodes(null, new HashMap<String,String>(), 1);
  }
	
	/**
	 * Serializes all children of this XML element as UTF-8 and returns them as string. 
	 * @return a string that must not be null.
	 * @throws ParseException if the XML document could not be serialized.  
	 */
  public String serializeNodes(NodeSet filter, Map<String,String> parentNamespaces, int canonicalization) throws ParseException {
  	ByteBufferStream outputStream = new ByteBufferStream();
  	try {
  		Writer writer  = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
  		writeChildren(writer, filter, parentNamespaces, canonicalization);
  		writer.flush();
  		// size() bounds the decode because toByteArray() here returns the unused buffer tail as
  		// well.
  		return new String(outputStream.toByteArray(), 0, outputStream.size(), "UTF-8");
		} catch (Exception ex) {
      Logger.logException(ex);
      throw new ParseException(ex.getMessage(), outputStream.size());
		}
  }
  
	/** Writes this elements children. */
  public void writeChildren(Writer writer, NodeSet filter, Map<String,String> parentNamespaces, int canonicalization) 
  throws ParseException, IOException {
    if (null == children) return;
    for (Iterator i=children.iterator(); i.hasNext(); ) {
      XmlNode node = (XmlNode)i.next();
    	boolean write = true;
    	// With a filter, a child that is not in it is skipped along with its whole subtree, even
    	// if descendants are in the filter.
    	if (null != filter) write = filter.containsNode(node);
    	if (write) {
	      if (node instanceof XmlElement) {
	        XmlElement element = (XmlElement)node;
	        element.writeWithFilter(writer, filter, parentNamespaces, canonicalization);
	      } else {
	      	// A non-element child is assumed to be XmlTextNode; any other node type causes a
	      	// ClassCastException.
	      	String str = ((XmlTextNode)node).getSerializedText(canonicalization);
	      	if (canonicalization != 1) {
	 					// In canonical modes the text is first unescaped and then re-escaped with
	 					// only &, <, > and CR. For example "a&lt;b\r" becomes "a&lt;b&#xD;".
	 					str = StringUtil.unescapeHtml(str);
	      	int len = str.length();
	        StringBuilder buf = new StringBuilder(len);
	        for (int pos=0; pos<len; pos++) {
	        	char c = str.charAt(pos);
	        	switch (c) {
	        		case '&' : buf.append("&amp;"); break;
	        		case '<' : buf.append("&lt;");  break;
	        		case '>' : buf.append("&gt;");  break;
	        		case '\r': buf.append("&#xD;"); break;
	        		default:   buf.append(c);
	        	}
	        }
	        str = buf.toString(); buf = null;
	      	}
	        writer.write(str);
	      }
    	}
    }
  }
  

  /** 
   * Returns the character data of the first text node or null if there is none.
   */
  public String getCharacterData() {
  	XmlTextNode n = getTextNode();
    return null == n ? null : n.getCharacterData();
  }
  
  /** Gets the first text node or null if there is none. */
  public XmlTextNode getTextNode() {
    if (null != children) {
    	for (Iterator i=children.iterator(); i.hasNext();) {
    		XmlNode node = (XmlNode)i.next();
    		if (node instanceof XmlTextNode) return (XmlTextNode)node;
    	}
    } 
    return null;
  }
  
	/** Gets the first child node or null if there is none. */
  public XmlNode getFirstChild() {
  	if (null == children || children.isEmpty()) return null;
  	return children.nodeAt(0);
  }

  /** Gets the character data of all text nodes in the subtree of this element, with decoded entities. */
  public String getTextContent() {
  	StringBuilder buf = new StringBuilder();
  	for (Iterator<XmlNode> i=getDescendants().iterator(); i.hasNext();) {
  		XmlNode node = i.next();
  		if (node instanceof XmlTextNode) buf.append(((XmlTextNode)node).getCharacterData());
  	}
  	return buf.toString();
  }

	/**
	 * This is a short-cut for getTextNode().getText().
	 */
  public String getText() {
  	XmlTextNode text = getTextNode();
  	return null != text ? text.getText() : null;
  }
  
  /**
   * Gets the direct child element with the specified name and namespace ("direct" means no: anywhere deep in the subtree).
   * @param uri the namespace or null if it should be ignored.
   * @return the child element or null if none was found.
   * @throws ParseException if there is more than one such child.
   */
  public XmlElement getElement(String uri, String name) throws ParseException {
  	XmlElement[] elements = findElements(uri, name);
  	if (null == elements) return null;
  	// More than one match is an error rather than returning the first. Matching ignores case, as
  	// in findElements.
  	if (elements.length > 1) throw new ParseException("There is another child named " +name, 0);
  	return elements[0];
  }
  
  
  /**
   * Finds the direct child elements with the specified name ("direct" means no: anywhere deep in the subtree).
   * You may also specify only one or none of the fields (uri or name), which works as wildcard.
   * @param uri the namespace or null if it should be ignored.
   * @param name the name (without any prefix) or null if it should be ignored.
   * @return the matching elements or null if there are none.
   */
  public XmlElement[] findElements(String uri, String name) {
  	if (children != null) {
  		NodeSet matches = new NodeSet();
    	for (Iterator i=children.iterator(); i.hasNext();) {
    		XmlNode n = (XmlNode)i.next();
    		if (n instanceof XmlElement) {
    			XmlElement el = (XmlElement)n;
    			boolean nameMatch = true;
    			boolean uriMatch  = true;
    			// Both name and namespace are compared case-insensitively, and a null argument
    			// matches anything.
    			if (name != null) nameMatch = name.equalsIgnoreCase(el.getName()); 
    			if (uri  != null) uriMatch  = uri.equalsIgnoreCase(el.getNamespace()); 
    			if (nameMatch && uriMatch) matches.addNode(el);
    		}
    	}
 	    // Returns null, never an empty array, when nothing matches.
 	    return matches.size() == 0 ? null : matches.toArray();
  	}
  	return null;
  }
  
  /**
   * Checks if a direct child element with the specified name exists in any namespace ("direct" means no: anywhere deep in the subtree).
   * @param name the name of the desired child element.
   * @return true if the child was found.
   */
  public boolean hasElement(String name) {
  	XmlElement[] children = findElements(null, name);
  	return children != null && children.length > 0;
  }
  
  /** Clones this element; the children are shared with the copy and get the copy as parent. The parent of the copy is null. */
  @Override
  public XmlElement clone() {
  	XmlElement copy = new XmlElement();
  	copy.tag = tag.clone();
  	copy.tag.setElement(copy);
  	if (children != null) {
	  	Iterator i=childIterator();
	  	copy.children = new NodeSet();
	  	while(i.hasNext()) {
	  		XmlNode son = (XmlNode)i.next();
	  		// Children are moved, not copied: each one gets the copy as parent, so the original
	  		// element's children then point to the copy.
	  		copy.children.addNode(son);
	  		son.setParent(copy);
	  	}
  	}
  	//copy old namespace definitions to new elements
  	TreeMap oldNSdefs = this.getNamespaces();
  	Iterator j = oldNSdefs.keySet().iterator();
  	while (j.hasNext()) {
  		String key = (String)j.next();
    	copy.setNamespace(key, (String)oldNSdefs.get(key));
  	}
  	return copy;
  }
}
