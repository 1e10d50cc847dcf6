package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;

/**
 * XPath filter class to be used one ore more times in XPath filer2 transformations.
 */
class XPathFilter {
    // Filter type constants.
    private final static int INTERSECT = 1;
    /**
     * These codes are shared with XPathFilter2Transform, which checks for type 2 (subtract) by its
     * literal value.
     */
    private final static int SUBTRACT = 2;
    private final static int UNION = 3;

    // The type of this filter.
    private int filterType;
    // The xpath expression of this filter.
    private String xpathExpression;
    // The name space prefix map.
    private Map<String,String> namespaces;
    // The root element.
    private XmlElement element;
    
    /**
     * Construct an xml signature xpath filter.
     * @param filter
     *   The filter type: "intersect", "subtract", "union". 
     * @param xpathExpression
     *   The xpath expression containing the filter.
     * @param namespaces
     *   The name space prefix map containing all name spaces used in the XPATH expression.
     * @throws ParseException
     *   Thrown if the filter name is not one of the possible values.
     */
    public XPathFilter(String filter, String xpathExpression, Map<String,String> namespaces) throws ParseException
    {
      // The filter name is matched case-insensitively. A null filter would throw a
      // NullPointerException rather than a ParseException.
      if (filter.equalsIgnoreCase("intersect")) {
        filterType = INTERSECT;
      }
      else
      if (filter.equalsIgnoreCase("subtract")) {
        filterType = SUBTRACT;
      }
      else
      if (filter.equalsIgnoreCase("union")) {
        filterType = UNION;
      }
      else {
        throw new ParseException("Unknown filter " + filter, 0);
      }
      
      this.xpathExpression = xpathExpression;
      this.namespaces = namespaces;
    }

    /**
     * Apply the xpath filter to a node set.
     * @param document
     *   The document containing the data node set to transform.
     * @param nodeSet
     *   The node set to filter.
     * @param context
     *   The function context.
     * @return
     *   The node set with the filter applied.
     * @throws ParseException
     *   Thrown if the filter application fails.
     */
    public NodeSet evaluate(XmlDocument document, NodeSet nodeSet, ExpressionContext context) throws ParseException {
      // The name space prefix map.
      StringMap namespaceContext = new StringMap();
      // All pre defined name spaces.
      if (namespaces != null) {
        // The namespaces are copied fresh on every call, so the dsig and xades entries added below
        // never leak into the stored map.
        for (String key : namespaces.keySet()) {
          namespaceContext.put(key, namespaces.get(key));
        }
      }
      // The XPath parse context.
      XPathContext xpathContext = new XPathContext(document, 1, 1, element, namespaceContext);
      // The XPath expression to be parsed.
      NodeSet expressionNodeSet = null;
      // the time the expression parsing takes
      long neededTime = 0;
      // Whether the expression is absolute or relative.
      if (this.xpathExpression.startsWith("/")) {
        long start = System.currentTimeMillis();
        NodeSetExpr expr = XPathParser.parseAbsolutePath(xpathExpression);
        neededTime = System.currentTimeMillis() - start;
        Logger.logTrace("XPath expression parsed in " + (neededTime) + "ms.");
        start = System.currentTimeMillis();
        // Only absolute paths receive the function context, which lets them use values such as
        // 'DepthFirstList'.
        expressionNodeSet = expr.evaluate(xpathContext, context);
        neededTime = System.currentTimeMillis() - start;
        Logger.logTrace("XPath expression evaluated in " + (neededTime) + "ms.");
      }
      else {
        // Try a similar parser.
        long start = System.currentTimeMillis();
        NodeSetExpr expr = XPathParser.parseRelativePath(xpathExpression);
        neededTime = System.currentTimeMillis() - start;
        Logger.logTrace("XPath expression parsed in " + (neededTime) + "ms.");
        if (expr != null) {
          start = System.currentTimeMillis();
          expressionNodeSet = expr.evaluate(xpathContext);
          neededTime = System.currentTimeMillis() - start;
          Logger.logTrace("XPath expression evaluated in " + (neededTime) + "ms.");
        }
        else {
          // The fallback parser sees the dsig and xades prefixes in addition to the element's own
          // namespaces. An element mapping of either prefix is overwritten here.
          namespaceContext.put("dsig", "http://www.w3.org/2000/09/xmldsig#");
          namespaceContext.put("xades", "http://uri.etsi.org/01903/v1.3.2#");
          xpathContext.setNamespaces(namespaceContext);
          // Relative.
          long xi = System.currentTimeMillis();
          PathExpr fpExpr = XPathParser.parsePath(xpathExpression);
          neededTime = System.currentTimeMillis() - xi;
          Logger.logTrace("XPath expression parsed in " + (neededTime) + "ms.");
          xi = System.currentTimeMillis();
          XPathObject fpObj = fpExpr.evaluate(xpathContext);
          neededTime = System.currentTimeMillis() - xi;
          Logger.logTrace("XPath expression evaluated in " + (neededTime) + "ms.");
          expressionNodeSet = fpObj.getNodeSet();
        }
      }
      // Get the descendants
      long start = System.currentTimeMillis();
      NodeSet s2 = new NodeSet();
      // Each selected node is expanded with all of its descendants, because a filter that selects
      // an element covers its whole subtree.
      Iterator itS2 = expressionNodeSet.iterator();
      // Loop over all nodes.
      while (itS2.hasNext()) {
        XmlNode next = (XmlNode) itS2.next();
        s2.addNode(next);
        s2.addAllNodes(next.getDescendants());
      }
      neededTime = System.currentTimeMillis() - start;
      Logger.logTrace("NodeSet S' created in " + (neededTime) + "ms. NodeSet S' contains " + s2.size() + " nodes.");

      NodeSet result = null;
      // Depending on the filter type, unite, subtract, or intersect the result with the argument node set.
      start = System.currentTimeMillis();
      switch (this.filterType) {
        case INTERSECT:
          result = SetOperations.intersect(nodeSet, s2);
          break;
        case SUBTRACT:
          result = SetOperations.difference(nodeSet, s2);
          break;
        // Any type other than intersect or subtract is treated as union. The constructor only ever
        // sets the three known codes.
        default:
          // Pretend the default is union.
          result = SetOperations.union(nodeSet, s2);
          break;
      }
      neededTime = System.currentTimeMillis() - start;
      Logger.logTrace("Transformed NodeSet S'' created in " + (neededTime) + "ms. NodeSet was created by " + 
              (this.filterType == INTERSECT ? "intersection" : (this.filterType == SUBTRACT ? "subtraction" : "union")) + " and contains " + result.size() + " nodes.");

      return result;
    }

    /**
     * Set the expression element.
     * @param inputExpElement
     *   The element to set.
     */
    public void setElement(XmlElement inputExpElement) {
      element = inputExpElement;
    }

    /**
     * Get the XPath expression of this filter.
     * @return
     *   The xpath expression.
     */
    public String getXPathExpression() {
      return xpathExpression;
    }
    
    /**
     * Generate the XML element of this filter.
     * @return
     *   The XML element containing the filter.
     * @throws ParseException
     *   Thrown if generation of the filter fails.
     */
    public XmlElement toElement() throws ParseException {
      // The filter.
      String filter = null;
      switch (filterType)
      {
        case INTERSECT:
          filter = "intersect";
          break;
        case SUBTRACT:
          filter = "subtract";
          break;
        case UNION:
          filter = "union";
          break;
        // This branch cannot be reached from values set by the constructor, but it guards the
        // serialisation if the type is ever out of range.
        default:throw new ParseException("Unknown filter type " + filterType, 0);
      }
      
      // The returned XML element.
      XmlElement xpathElement = new XmlElement("dsig-xpath", "XPath");
      // The name space prefix map.
      if (null != namespaces && !namespaces.isEmpty()) {
        for (Map.Entry<String,String> entry : namespaces.entrySet()) {
          xpathElement.setNamespace(entry.getKey(), entry.getValue());
        }
      }

      xpathElement.setAttribute("Filter", filter);
      // The xpath expression.
      xpathElement.appendText(new XmlTextNode(xpathExpression));
      // Save the generated element.
      element = xpathElement;
      return xpathElement;
    }

    /**
     * Get the filter type.
     * @return the type.
     */
    public int getFilterType() {
      return filterType;
    }

  /**
   * Generate a string representation from this object containing all relevant information required to use the filter.
   * @return
   *   String representation of the filter.
   */
  @Override
  public String toString() {

      String s = "undefined";
      
      switch (filterType)
      {
        case INTERSECT:
          s = "intersect";
          break;
        case SUBTRACT:
          s = "subtract";
          break;
        case UNION:
          s = "union";
          break;
        default: // nothing to do here...
          break;
      }
      return s + ": " + xpathExpression;
    }

}
