package welroren.secsignersigg;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The start tag of an XML element: its prefix and local name, its attributes and the namespace
 * declarations made on it. Attribute values are kept as they stand in the XML source.
 */
class XmlTag implements Cloneable {

	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	/** The element this tag belongs to, or null. */
	private XmlElement element;

	/** The namespace prefix or null if the name has none. */
	private String prefix;

	/** The local name. */
	private String name;

	/** True while the element has no content, as in <code>&lt;a/&gt;</code>. */
	private boolean empty;

	/** True if the tag was written as <code>&lt;a/&gt;</code>. */
	private boolean closed;

	/** The attributes by qualified name, in document order. */
	private LinkedHashMap<String,QualifiedName> attributes = new LinkedHashMap<String,QualifiedName>();

	/** The namespace declarations of this tag: prefix ("" for the default namespace) to URI. */
	private LinkedHashMap<String,String> namespaces = new LinkedHashMap<String,String>();

	//#########################################################################
	//# C o n s t r u c t o r s
	//#########################################################################
	/**
	 * Parses the text between '&lt;' and '&gt;' of a start tag, such as <code>ds:Reference URI=""/</code>.
	 */
	public XmlTag(String tagText) throws ParseException {
		int len = tagText.length();
		int end = len;
		while (end > 0 && Character.isWhitespace(tagText.charAt(end-1))) end--;
		if (end > 0 && tagText.charAt(end-1) == '/') {
			closed = true;
			empty = true;
			end--;
		}
		int pos = 0;
		while (pos < end && !Character.isWhitespace(tagText.charAt(pos))) pos++;
		if (0 == pos) throw new ParseException("XML tag without name: " +tagText, 0);
		setQualifiedName(tagText.substring(0, pos));
		while (pos < end) {
			//skip white space
			while (pos < end && Character.isWhitespace(tagText.charAt(pos))) pos++;
			if (pos >= end) break;
			int eq = tagText.indexOf('=', pos);
			// The '=' must come before the end of the tag; a bare name without a value is
			// rejected.
			if (0 > eq || eq >= end) throw new ParseException("Attribute without value in XML tag: " +tagText, pos);
			String attName = tagText.substring(pos, eq).trim();
			pos = eq + 1;
			while (pos < end && Character.isWhitespace(tagText.charAt(pos))) pos++;
			if (pos >= end) throw new ParseException("Attribute without value in XML tag: " +tagText, pos);
			char quote = tagText.charAt(pos);
			// Attribute values must be quoted; either quote may be used.
			if (quote != '"' && quote != '\'') throw new ParseException("Attribute value without quotes in XML tag: " +tagText, pos);
			// The value ends at the next quote of the same kind, so a="it's" is read whole.
			int eoValue = tagText.indexOf(quote, pos + 1);
			if (0 > eoValue || eoValue >= end) throw new ParseException("Unterminated attribute value in XML tag: " +tagText, pos);
			// The value is stored as it stands in the source, with its entities not decoded.
			setAttribute(attName, tagText.substring(pos + 1, eoValue));
			pos = eoValue + 1;
		}
	}

	/**
	 * Creates the tag of a new element.
	 * @param prefix the namespace prefix or null.
	 * @param name the local name.
	 * @param empty true if the element has no content.
	 */
	public XmlTag(XmlElement element, String prefix, String name, boolean empty) {
		this.element = element;
		// An empty prefix is stored as null, so getQualifiedName never writes a leading colon.
		this.prefix = (null == prefix || prefix.length() == 0) ? null : prefix;
		this.name = name;
		this.empty = empty;
	}

	/** Splits a qualified name into prefix and local name. */
	private final void setQualifiedName(String qname) {
		int idx = qname.indexOf(':');
		// A colon at the start or the end, as in ":a" or "a:", does not split the name; the whole
		// text becomes the local name.
		if (idx > 0 && idx + 1 < qname.length()) {
			prefix = qname.substring(0, idx);
			name = qname.substring(idx + 1);
		} else {
			prefix = null;
			name = qname;
		}
	}

	//#########################################################################
	//# G e t t e r s  &  S e t t e r s
	//#########################################################################
	public void setElement(XmlElement element) {
		this.element = element;
	}

	/** Gets the local name. */
	public String getName() {
		return name;
	}

	/** Gets the namespace prefix of the name or null. */
	public String getNamespace() {
		return prefix;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public boolean isClosed() {
		return closed;
	}

	/** Gets the value of the named attribute as it stands in the source, or null. */
	public String getAttribute(String qname) {
		QualifiedName att = attributes.get(qname);
		return null == att ? null : att.getValue(false);
	}

	/** Gets the attribute node of the given qualified name or null. */
	public QualifiedName getAttributeNode(String qname) {
		return attributes.get(qname);
	}

	/** Iterates over the attributes as map entries of qualified name and QualifiedName. */
	public Iterator<Map.Entry<String,QualifiedName>> attributeIterator() {
		return attributes.entrySet().iterator();
	}

	/** Iterates over the qualified attribute names. */
	public Iterator<String> getAttributeNames() {
		return attributes.keySet().iterator();
	}

	/** Adds an attribute node; it is bound to this tag. */
	public void addAttribute(QualifiedName att) {
		setAttribute(att.getQualifiedName(), att.getValue(false));
	}

	/**
	 * Sets an attribute. Names "xmlns" and "xmlns:prefix" declare namespaces.
	 */
	public void setAttribute(String qname, String value) {
		// Namespace declarations go into the namespace map, not the attributes, so they are never
		// written twice and never take part in the attribute sort.
		if (qname.equals("xmlns")) {
			setNamespace("", value);
		} else if (qname.startsWith("xmlns:")) {
			setNamespace(qname.substring(6), value);
		} else {
			attributes.put(qname, new QualifiedName(this, qname, value));
		}
	}

	/** Gets the namespace declarations made on this tag. */
	public Map<String,String> getNamespaceDeclarations() {
		return namespaces;
	}

	/**
	 * Declares a namespace prefix ("" for the default namespace); a null uri removes it.
	 */
	public void setNamespace(String prefix, String uri) {
		if (null == uri) namespaces.remove(prefix);
		else namespaces.put(prefix, uri);
	}

	/**
	 * Gets the URI bound to the prefix in the scope of this tag. 
	 * @return the URI or "" if the prefix is not bound.
	 */
	public String getNamespaceUri(String prefix) {
		// The prefix "xml" is bound by definition and needs no declaration.
		if ("xml".equals(prefix)) return "http://www.w3.org/XML/1998/namespace";
		String uri = namespaces.get(prefix);
		if (null == uri && null != element) uri = element.lookupNamespace(prefix);
		// An unbound prefix gives "", which callers must tell apart from a bound URI.
		return null == uri ? "" : uri;
	}

	/** Gets the prefixed name. */
	private final String getQualifiedName() {
		return null == prefix ? name : prefix + ":" + name;
	}

	@Override
	public XmlTag clone() {
		// The copy shares the element but has its own maps; re-adding the attributes binds the new
		// attribute nodes to the copy.
		XmlTag copy = new XmlTag(element, prefix, name, empty);
		copy.closed = closed;
		copy.namespaces.putAll(namespaces);
		for (QualifiedName att : attributes.values()) copy.addAttribute(att);
		return copy;
	}

	//#########################################################################
	//# S e r i a l i z a t i o n
	//#########################################################################
	/**
	 * Builds the start tag.
	 * @param parentNamespaces the namespaces written so far on the output ancestors.
	 * @param allPrefixes the prefixes visibly used by the element (exclusive canonicalization) or null.
	 * @param canonicalization 1 for plain XML, 2 for canonical XML, 3 for exclusive canonical XML.
	 * @param declaredNamespaces receives the namespaces declared by the returned tag.
	 */
	public String toStartTag(Map<String,String> parentNamespaces, Set<String> allPrefixes, int canonicalization,
			Map<String,String> declaredNamespaces) {
		StringBuilder buf = new StringBuilder(64);
		buf.append('<').append(getQualifiedName());
		// Plain XML writes the declarations and attributes in document order and in their source
		// text.
		if (canonicalization == 1) {
			for (Map.Entry<String,String> e : namespaces.entrySet()) {
				declaredNamespaces.put(e.getKey(), e.getValue());
				buf.append(e.getKey().length() == 0 ? " xmlns" : " xmlns:" + e.getKey());
				buf.append("=\"").append(escapeAttribute(e.getValue(), false)).append('"');
			}
			for (QualifiedName att : attributes.values()) {
				buf.append(' ').append(att.getQualifiedName()).append("=\"");
				buf.append(escapeAttribute(att.getValue(false), false)).append('"');
			}
			buf.append(empty ? "/>" : ">");
			return buf.toString();
		}
		// canonical XML: the namespace nodes to render, sorted by prefix
		TreeMap<String,String> render = new TreeMap<String,String>();
		// Exclusive canonicalization renders only the prefixes that the element visibly uses.
		if (canonicalization == 3) {
			if (null != allPrefixes) {
				for (String p : allPrefixes) {
					if ("xml".equals(p)) continue;
					String uri = null == element ? namespaces.get(p) : element.lookupNamespace(p);
					// A used prefix that is not bound is rendered as "" and is then skipped by the
					// check below.
					render.put(p, null == uri ? "" : uri);
				}
			}
		} else {
			TreeMap<String,String> inScope = null == element ? new TreeMap<String,String>(namespaces) : element.getNamespaces();
			render.putAll(inScope);
			// The default namespace is always considered, so that an inherited non-empty default
			// that the output has declared can be undone with xmlns="".
			if (!render.containsKey("")) render.put("", "");
		}
		for (Map.Entry<String,String> e : render.entrySet()) {
			String p = e.getKey();
			String uri = e.getValue();
			String parentUri = parentNamespaces.get(p);
			// A namespace already declared with the same URI by an output ancestor is not
			// repeated.
			if (uri.equals(parentUri)) continue;
			// an unbound prefix or an empty default namespace that was never declared is not written
			if (uri.length() == 0 && (p.length() > 0 || null == parentUri)) continue;
			declaredNamespaces.put(p, uri);
			buf.append(p.length() == 0 ? " xmlns" : " xmlns:" + p);
			buf.append("=\"").append(escapeAttribute(uri, true)).append('"');
		}
		List<QualifiedName> sorted = new ArrayList<QualifiedName>(attributes.values());
		// Attributes are ordered by the natural order of QualifiedName, not by document order.
		Collections.sort(sorted);
		for (QualifiedName att : sorted) {
			buf.append(' ').append(att.getQualifiedName()).append("=\"");
			buf.append(escapeAttribute(att.getValue(false), true)).append('"');
		}
		// Canonical output never uses "/>", even for an empty element.
		buf.append('>');
		return buf.toString();
	}

	/** Builds the end tag. */
	public String toEndTag() {
		return "</" + getQualifiedName() + ">";
	}

	/**
	 * Escapes an attribute value. Plain XML keeps the source text and only escapes double quotes;
	 * canonical XML normalizes white space, decodes the entities and escapes as C14N requires.
	 */
	private static final String escapeAttribute(String value, boolean canonical) {
		if (null == value) return "";
		// Plain output keeps the source text and escapes only '"', because the source value may
		// have been in single quotes.
		if (!canonical) return StringUtil.replace(value, "\"", "&quot;");
		// Literal white space becomes spaces before the entities are decoded, so a tab, LF or CR
		// that came from a character reference survives and is escaped again below.
		String str = value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
		str = StringUtil.unescapeXml(str);
		int len = str.length();
		StringBuilder buf = new StringBuilder(len);
		for (int pos=0; pos<len; pos++) {
			char c = str.charAt(pos);
			switch (c) {
				case '&' : buf.append("&amp;");  break;
				case '<' : buf.append("&lt;");   break;
				case '"' : buf.append("&quot;"); break;
				case '\t': buf.append("&#x9;");  break;
				case '\n': buf.append("&#xA;");  break;
				case '\r': buf.append("&#xD;");  break;
				// Other characters, including '>' and "'", are written unchanged.
				default:   buf.append(c);
			}
		}
		return buf.toString();
	}
}
