package welroren.secsignersigg;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import welroren.xml.XmlNameSpaceDef;
import welroren.xml.dsig.XPathTransformFilter;

/**
 * A Reference of the SignedInfo of an XML signature: the URI of the signed data, the transforms
 * applied to it, the digest method and the digest value.
 */
class XmlReference {

	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	/** The Reference element. */
	private XmlElement element;

	/** The DigestValue element. */
	private XmlElement digestValueElement;

	/** The URI attribute: "" for the whole document or "#id" for an element. */
	private String uri;

	/** The prefix of the XML-DSig namespace, may be null. */
	private String dsigPrefix;

	/** The digest method. */
	private Digest digest;

	/** The digest value or null if not yet computed. */
	private byte[] digestValue;

	/** The transforms in the order they are applied. */
	private List<Transform> transforms = new ArrayList<Transform>();

	/** Elements by their id. */
	private HashMap<String, XmlElement> idMap;

	/** The document of a reference that is built for signing, otherwise null. */
	private XmlDocument document;

	//#########################################################################
	//# C o n s t r u c t o r s
	//#########################################################################
	/**
	 * Reads a Reference element of a signature.
	 * @param referenceElement the Reference element.
	 * @param dsigPrefix the prefix of the XML-DSig namespace, may be null.
	 * @param idMap elements by their id.
	 */
	public XmlReference(XmlElement referenceElement, String dsigPrefix, HashMap<String, XmlElement> idMap)
			throws ParseException {
		this.element = referenceElement;
		this.dsigPrefix = dsigPrefix;
		this.idMap = idMap;
		// A Reference without a URI attribute is treated like URI="", the whole document.
		uri = referenceElement.getOwnAttribute("URI");
		if (null == uri) uri = "";
		XmlElement transformsElement = referenceElement.getElement(dsigPrefix, "Transforms");
		if (null != transformsElement) {
			XmlElement[] transformElements = transformsElement.findElements(dsigPrefix, "Transform");
			if (null != transformElements) {
				for (int i = 0; i < transformElements.length; i++) {
					// The transforms keep their element order, because applyTransforms runs them
					// in list order.
					transforms.add(Transform.fromElement(transformElements[i], dsigPrefix));
				}
			}
		}
		XmlElement digestMethod = referenceElement.getElement(dsigPrefix, "DigestMethod");
		if (null == digestMethod) throw new ParseException("DigestMethod missing in Reference " + uri, 0);
		String algorithm = digestMethod.getOwnAttribute("Algorithm");
		if (null == algorithm) throw new ParseException("Algorithm missing in DigestMethod of Reference " + uri, 0);
		digest = DigestFactory.forXmlUri(algorithm);
		digestValueElement = referenceElement.getElement(dsigPrefix, "DigestValue");
		if (null == digestValueElement) throw new ParseException("DigestValue missing in Reference " + uri, 0);
		String base64 = digestValueElement.getTextContent();
		// An empty or blank DigestValue is read as not yet computed, so getDigestValue then
		// returns null.
		digestValue = base64.trim().length() == 0 ? null : Base64Codec.decode(base64);
	}

	/**
	 * Builds a new Reference element. A reference to the whole document ("") gets the enveloped
	 * signature transform; the XPath filters follow as an XPath filter 2 transform, and the
	 * canonicalization transform comes last.
	 * @param root the document that contains the signature.
	 * @param refURI "" or "#id".
	 * @param isC14N11 true for inclusive canonical XML, false for exclusive canonical XML.
	 * @param xpathTransforms XPath filters or null.
	 * @param withComments canonical XML with comments; the parser drops comments, so the output is
	 *        the same without them.
	 */
	public XmlReference(XmlDocument root, String refURI, String dsigPrefix, Digest digestAlgorithm, boolean isC14N11,
			XPathTransformFilter[] xpathTransforms, boolean withComments, HashMap<String, XmlElement> idMap)
			throws ParseException {
		this.document = root;
		this.uri = refURI;
		this.dsigPrefix = dsigPrefix;
		this.digest = digestAlgorithm;
		this.idMap = idMap;
		// Only a whole-document reference contains the signature itself, and the enveloped
		// signature transform keeps the signature out of its own digest.
		if (refURI.length() == 0) transforms.add(new EnvelopedSignatureTransform(dsigPrefix));
		if (null != xpathTransforms && xpathTransforms.length > 0) {
			XPathFilter[] filters = new XPathFilter[xpathTransforms.length];
			for (int i = 0; i < xpathTransforms.length; i++) {
				// Each filter gets its own prefix map, built from the namespace definitions of
				// that filter alone.
				HashMap<String, String> namespaces = new HashMap<String, String>();
				XmlNameSpaceDef[] defs = xpathTransforms[i].getNameSpacePrefixDefs();
				if (null != defs) {
					for (int k = 0; k < defs.length; k++) namespaces.put(defs[k].getPrefix(), defs[k].getUri());
				}
				filters[i] = new XPathFilter(xpathTransforms[i].getTransformMethodString(),
						xpathTransforms[i].getXPathExpression(), namespaces);
			}
			transforms.add(new XPathFilter2Transform(filters, dsigPrefix));
		}
		// Canonicalization is added last so that it serializes the node set the earlier transforms
		// leave.
		transforms.add(new CanonicalizationTransform(isC14N11, dsigPrefix));

		element = new XmlElement(dsigPrefix, "Reference");
		element.setAttribute("URI", refURI);
		XmlElement transformsElement = new XmlElement(dsigPrefix, "Transforms");
		// The Transform elements are written in the same order in which the transforms are
		// applied.
		for (Transform t : transforms) transformsElement.appendElement(t.toElement());
		element.appendElement(transformsElement);
		XmlElement digestMethod = new XmlElement(dsigPrefix, "DigestMethod");
		digestMethod.setAttribute("Algorithm", digestAlgorithm.getXmlEncUri());
		element.appendElement(digestMethod);
		digestValueElement = new XmlElement(dsigPrefix, "DigestValue");
		element.appendElement(digestValueElement);
	}

	//#########################################################################
	//# T r a n s f o r m s
	//#########################################################################
	/** Dereferences the URI and applies the transforms on behalf of signing. */
	public NodeSet applyTransforms() throws ParseException {
		return applyTransforms(null, null);
	}

	/**
	 * Dereferences the URI and applies the transforms.
	 * @param signatureElement the Signature element that the enveloped signature transform
	 *        removes or null to find it from the transform.
	 * @param context the expression context with the depth first list of the document or null.
	 * @return the node set to canonicalize; its first node is the top element.
	 */
	public NodeSet applyTransforms(XmlElement signatureElement, ExpressionContext context) throws ParseException {
		// Only a reference built for signing holds its document; a reference that was read reaches
		// the document through its element.
		XmlDocument doc = null != document ? document : element.getRootDocument();
		if (null == doc) throw new ParseException("Reference " + uri + " is not part of a document.", 0);
		XmlElement top;
		if (uri.length() == 0 || uri.equals("#xpointer(/)")) {
			top = (XmlElement) doc.getChildren().nodeAt(0);
		} else if (uri.startsWith("#")) {
			String id = uri.substring(1);
			// The id is expected in quotes: "xpointer(id('x'))" drops the first 13 characters, up
			// to and including the opening quote, and the last 3, leaving "x".
			if (id.startsWith("xpointer(id(") && id.endsWith("))")) id = id.substring(13, id.length() - 3);
			top = idMap.get(id);
			if (null == top) throw new ParseException("No element found with the ID of the Reference " + uri, 0);
		} else {
			throw new ParseException("Only same-document references are supported, not " + uri, 0);
		}
		NodeSet nodes = top.getDescendants();
		// The top element is put in front of its descendants, so the node set starts with the top
		// element as the return contract states.
		nodes.prependNode(top);
		for (Transform t : transforms) {
			// With a known Signature element the enveloped transform removes that element; without
			// it, the transform finds the signature on its own.
			if (t instanceof EnvelopedSignatureTransform && null != signatureElement)
				nodes = ((EnvelopedSignatureTransform) t).applyToNode(doc, signatureElement, nodes, context);
			else
				nodes = t.apply(doc, nodes, context);
		}
		return nodes;
	}

	//#########################################################################
	//# G e t t e r s  &  S e t t e r s
	//#########################################################################
	/** Gets the Reference element. */
	public XmlElement getElement() {
		return element;
	}

	public String getUri() {
		return uri;
	}

	public Digest getDigestAlgorithm() {
		return digest;
	}

	/**
	 * Tells whether the referenced data is canonicalized with inclusive canonical XML, which is
	 * the default if the transforms name no canonicalization.
	 */
	public boolean isWithComments() {
		boolean inclusive = true;
		for (Transform t : transforms) {
			// When there are several canonicalization transforms, the last one decides.
			if (t instanceof CanonicalizationTransform) inclusive = ((CanonicalizationTransform) t).isInclusive();
		}
		return inclusive;
	}

	public byte[] getDigestValue() {
		return digestValue;
	}

	/** Sets the digest value and writes it into the DigestValue element. */
	public void setDigestValue(byte[] digestValue) {
		this.digestValue = digestValue;
		try {
			digestValueElement.appendText(new XmlTextNode(new String(Base64Codec.encode(digestValue, false), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this exception cannot occur in practice.
			throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
		}
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("URI=\"").append(uri).append("\" transforms=");
		for (Transform t : transforms) buf.append('[').append(t.getName()).append(']');
		return buf.toString();
	}
}
