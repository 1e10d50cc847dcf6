/*
 * Pairs an XML namespace prefix with its URI in a mutable, serializable bean, and offers constant
 * default prefixes and standard namespace URIs for schema, signature, XAdES, ECDSA, XPath filter
 * and SOAP use.
 */
package welroren.xml;

import java.io.Serializable;

public class XmlNameSpaceDef implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 100008L;

	public final static String XmlSchemaDefaultNameSpaceName = "xsd";
	public final static String XmlSchemaInstanceDefaultNameSpaceName = "xsi";
	public final static String XmlDsigDefaultNameSpaceName = "dsig";
	public final static String XAdESDefaultNameSpace = "xades";
	public final static String ECDSADefaultNameSpace = "ecdsa";

	public final static String XPathFilter2DefaultNameSpace = "dsig-xpath";

	public final static String SoapDefaultNameSpace = "soap";

	public final static String NS_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	public final static String NS_XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	public final static String NS_DSIG = "http://www.w3.org/2000/09/xmldsig#";
	public final static String NS_XADES = "http://uri.etsi.org/01903/v1.3.2#";
	public final static String NS_ECDSA = "http://www.w3.org/2001/04/xmldsig-more#";
	public final static String NS_SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Neither field is validated: either may be null or empty, and the getters return whatever was
	 * last stored.
	 */
	private String prefix;
	private String uri;

	public XmlNameSpaceDef(String prefix, String uri) {
		this.prefix = prefix;
		this.uri = uri;
	}

	/**
	 * Leaves prefix and uri null until setPrefix and setUri assign them.
	 */
	public XmlNameSpaceDef() {
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
