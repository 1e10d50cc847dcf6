package welroren.secsignersigg;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * A transformation step which allows to use XPath-expressions for modifying or filtering the signatured data.
 */
class XPathFilter2Transform extends Transform {

  // List containing the XPath filters.
  private XPathFilter[] filters;

  /**
   * Construct the XPathfilter2 step.
   * @param filterElement
   *   XML element containing the filters.
   * @param prefix
   *   The name space prefix of the signature.
   * @throws ParseException
   *   Thrown if parsing of the filter step fails.
   */
  public XPathFilter2Transform(XmlElement filterElement, String prefix) throws ParseException {
    super(prefix);
    // A null result is rejected. An empty array is not rejected, and it leaves no filters, so
    // apply then just intersects with the document set.
    XmlElement[] xpathElementArray = filterElement.findElements(null, "XPath");
    if (null == xpathElementArray) {
      throw new ParseException("No XPath element found in DSig filter2 " + filterElement, 0);
    }
    filters = new XPathFilter[xpathElementArray.length];
    for (int i = 0; i < xpathElementArray.length; i++) {
      String filter = xpathElementArray[i].getOwnAttribute("Filter");
      if (filter == null) {
        throw new ParseException("No filter found in XPath in DSig filter2 " + xpathElementArray[i], 0);
      }
      XmlTextNode xpathTextNode = xpathElementArray[i].getTextNode();
      if (null == xpathTextNode) {
        throw new ParseException("No text node found in XPath in DSig filter2 " + xpathElementArray[i], 0);
      }
      // Name spaces.
      Map<String,String> nmc = null;
      {
        HashMap<String,String> tmp = new HashMap<String, String>();
        // The namespaces are copied into a new map so that later changes to the element's map do
        // not affect the filter.
        tmp.putAll(xpathElementArray[i].getNamespaces());
        nmc = tmp;
      }
      filters[i] = new XPathFilter(filter, xpathTextNode.getText(), nmc);
      // The element serves as the "here()" node when the filter is evaluated.
      filters[i].setElement(xpathElementArray[i]);
    }
  }

  /**
   * Construct the XPathfilter2 data step.
   * @param filters
   *   Array with the filters.
   * @param prefix
   *   The name space prefix of the signature.
   */
  public XPathFilter2Transform(XPathFilter[] filters, String prefix) {
    super(prefix);
    this.filters = filters;
  }

  /**
   * Generates XPathfilter2 data node set.
   * @param document
   *   The document containing the data node set to transform.
   * @param nodeSet
   *   The node set to transform.
   * @param context
   *   The function context with the 'DepthFirstList' containing the complete depth first list of the data node set.
   * @return
   *   The argument node set with all filters applied.
   * @throws ParseException
   *   Thrown if the transformation fails.
   */
  @Override
  public NodeSet apply(XmlDocument document, NodeSet nodeSet, ExpressionContext context) throws ParseException {
    // The nodes of the document to examine according to the filter.
    NodeSet documentSet = null;
    // Whether the document set is retrieved from the context or created...
    if (null != context && document == context.getFunctions()) {
      // Get the depth first list from the context.
      documentSet = context.get("DepthFirstList");
    }
    // The document set falls back to all descendants when the context does not provide a depth
    // first list.
    if (null == documentSet) {
      documentSet = document.getDescendants();
    }
    // Only for filter 2 swapping transformation steps is done. For other filters the transformation steps must
    // go sequential.
    if (filters.length == 2) {
      // We know how to reorder the following filters.
      String xpfilter1 = filters[0].getXPathExpression();
      // The swap applies only to exactly this pair: a subtract of Signature elements followed by a
      // filter that excludes the DSig and filter2 namespaces. The namespace filter is moved first
      // for speed.
      String xpfilter2 = filters[1].getXPathExpression();
      // Filter the filters we know, currently.
      if (filters[0].getFilterType() == 2 &&
        xpfilter1.equals("here()/ancestor-or-self::*/*[local-name()='Signature']") &&
        xpfilter2.startsWith("here()/ancestor-or-self::*") &&
        xpfilter2.indexOf("namespace-uri()!='http://www.w3.org/2000/09/xmldsig#'") > 0 &&
        xpfilter2.indexOf("namespace-uri()!='http://www.w3.org/2002/06/xmldsig-filter2'") > 0) {
        // Found a sequence of transformations that is less performant than it could be...
        Logger.logTrace("Swap transform steps to increase transformation speed, namespace filter can be executed first.");
        // This permanently reorders the shared filters array, so later calls and toElement also
        // see the swapped order.
        XPathFilter swap = filters[0];
        filters[0] = filters[1];
        filters[1] = swap;
      }
    }
    // Loop over the filters and progressively restrict the set of current matches.
    for (int i = 0; i < filters.length; i++) {
      // Each filter works on the result of the previous one, so the order of the filters changes
      // the outcome.
      documentSet = filters[i].evaluate(document, documentSet, context);
    }
    // Only return the nodes also in the argument node set.
    return SetOperations.intersect(nodeSet, documentSet);
  }

  /**
   * Joins the filters to a single element.
   * @return
   *   XML element with all filters.
   * @throws ParseException
   *   Thrown if the construction of the filter element fails.
   */
  @Override
  public XmlElement toElement() throws ParseException {
    XmlElement elem = super.toElement();
    // The algorithm.
    elem.setAttribute("Algorithm", "http://www.w3.org/2002/06/xmldsig-filter2");
    // Append the filters.
    for (int i = 0; i < filters.length; i++) {
      // Filters are serialised in their current array order, which may have been swapped by an
      // earlier apply.
      elem.appendElement(filters[i].toElement());
    }
    return elem;
  }

  /**
   * The name of this transform is: Digital signature filter 2.
   * @return the transformation name.
   */
  @Override
  public String getName() {
    return "Digital signature filter 2";
  }

  /**
   *  Generates XML DSig data only containing marked XPATH elements.
   * @return 1.
   */
  @Override
  public int getTransformType() {
    return 1;
  }
}
