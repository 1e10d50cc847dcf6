package welroren.secsignersigg;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A transformation step which allows to use XPath-expressions for modifying or filtering the signatured data.
 */
class XPathTransform extends Transform {
  
  // The XML element used to create this transformation.
  private XmlElement element;
  // The xpath expression used to create this transformation.
  private OrExpr xpath;
  // Name space context.
  private StringMap namespaceContext;

  /**
   * Create an XPath transformation step based on the XML data.
   * @param filterElement
   *   The XML element containing the filter.
   * @param prefix
   *   The name space prefix of the signature.
   * @throws ParseException
   *   Thrown if parsing the element fails.
   */
  public XPathTransform(XmlElement filterElement, String prefix) throws ParseException {
    super(prefix);

    element = filterElement;
    XmlElement xpathElement = filterElement.getElement(null, "XPath");
    if (null == xpathElement) {
      throw new ParseException("No XPath element found in DSig XPath " + filterElement, 0);
    }
    XmlTextNode xpathTextNode = xpathElement.getTextNode();
    if (null == xpathTextNode) {
      throw new ParseException("No text node found in XPath transform " + filterElement, 0);
    }
    xpath = XPathParser.parseExpression(xpathTextNode.getText());

    namespaceContext = new StringMap();
    Map<String, String> nmm = null;
    {
      HashMap<String, String> tmp = new HashMap<String, String>();
      tmp.putAll(filterElement.getNamespaces());
      nmm = tmp;
    }
    // Add all name spaces from the transform element.
    for (Map.Entry<String, String> me : nmm.entrySet()) {
      namespaceContext.put(me.getKey(), me.getValue());
    }
  }

  /**
   * Filter a nodeSet using the XPath transformation filter created from the XML element. Only the nodes for which
   * the XPath expression evaluates to true are kept.
   * @param document
   *   The document containing the data node set to transform.
   * @param nodeSet
   *   The node set to transform.
   * @param context
   *   The function context with the 'DepthFirstList' containing the complete depth first list of the data node set.
   * @return The filtered data node set.
   * @throws ParseException
   *   Thrown if callin the XPath expression fails.
   */
  @Override
  public NodeSet apply(XmlDocument document, NodeSet nodeSet, ExpressionContext context) throws ParseException {
    NodeSet result = new NodeSet();
    for (Iterator it = nodeSet.iterator(); it.hasNext();) {
      XmlNode next = (XmlNode) it.next();
      XPathContext xpc = new XPathContext(next, 1,
              1, element, namespaceContext);
      XPathObject baVal = xpath.evaluate(xpc);
      if (baVal.toBoolean().getValue()) {
         result.addNode(next);
      }
    }
    return result;
  }

  /**
   * Name of this transform is: "XPath".
   * @return The transform name.
   */
  @Override
  public String getName() {
    return "XPath";
  }

  /**
   *  Generates XML DSig XPATH data.
   * @return 2.
   */
  @Override
  public int getTransformType() {
    return 2;
  }
}
