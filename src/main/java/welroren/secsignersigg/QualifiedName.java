/*
 * Holds an XML name and its value, splitting the name at its first colon into prefix and local
 * name and resolving prefixes through the owning XmlTag. Instances sort by namespace URI, then by
 * local name, and report no children or attributes.
 */
package welroren.secsignersigg;

class QualifiedName extends XmlNode 
	implements Comparable<QualifiedName>, NamespaceAware {
	
	private XmlTag namespace;
	private String prefix;
	private String value;
	private String localName;

	
	public QualifiedName(XmlTag namespace, String qname, String value) {
		this.namespace = namespace;
		this.value = value;
		int idx = qname.indexOf(':');
		// A colon at the start or the end does not split, e.g. ':a' and 'a:' keep the whole text
		// as local name, while 'x:y:z' gives prefix x and local name y:z.
		if ((idx > 0) && ((idx + 1) < qname.length())){
			this.prefix = qname.substring(0, idx);
			this.localName = qname.substring(idx + 1);
		} else {
			this.prefix = null;
			this.localName = qname;
		}			
	}
	
	/**
	 * @return the namespace prefix, or <code>null</code> if there is no prefix.
	 */
	public String getNamespace() {
		return (this.prefix);
	}

	/**
	 * @return the namespace URI bound to the prefix, or an empty string
	 * 	if there is no prefix.
	 */
	public String getDecodedPrefix() {
		return (null == prefix) ? "" :
			namespace.getNamespaceUri(prefix);
	}
	
	@Override
	public String lookupNamespace(String prefix) {
		return namespace.getNamespaceUri(prefix);
	}
	
	public String getName() {
		return (this.localName);
	}
	
	public String getQualifiedName() {
		if (null != prefix){
			return prefix + ":" + localName;
		}
		else
			return localName;
	}
	
	public String getValue(boolean trim) {
		
		String text = value;
		
		// Trimming unescapes HTML first, then deletes every line break, tab, non-breaking space
		// and plain space, including inner ones, e.g. 'a b' becomes 'ab'.
		if (trim) {
			text = StringUtil.unescapeHtml(text);		
			text = StringUtil.replaceSequence(text, "\r\n", "");
			text = StringUtil.replaceSequence(text, "\r", "");
			text = StringUtil.replaceSequence(text, "\n", "");
			text = StringUtil.replaceSequence(text, "\t", "");
			text = StringUtil.replaceSequence(text, new String(new char[] {(char) 0xA0}), "");
			text = StringUtil.replaceSequence(text, new String(new char[] {' '}), "");
		}
		
		return (text);
	}

	@Override
	public NodeSet getChildren() {
		return new NodeSet();
	}

	@Override
	public NodeSet getAttributeNodes() {
		return new NodeSet();
	}

	public int compareTo(QualifiedName qName2) {
		// Names without a prefix compare with an empty URI, so they sort before prefixed names
		// whose URI is non-empty.
		int ret = this.getDecodedPrefix().compareTo(qName2.getDecodedPrefix());
		if (ret != 0) return ret;
		return this.getName().compareTo(qName2.getName());
	}
	
	@Override
	public String toString() {
		return this.getValue(false);
	}
	
}
