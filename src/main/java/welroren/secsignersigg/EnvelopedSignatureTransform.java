package welroren.secsignersigg;

import java.text.ParseException;

/**
 * A transformation step which returns a node set from which the XML Digital Signature is removed.
 */
class EnvelopedSignatureTransform extends Transform {
  // The transform element; created on demand if none was given.
  private XmlElement transformElement;

  /**
   * Construct from an XML element.
   * @param transformationElement
   *   The XML transform element.
   * @param prefix
   *   The name space prefix of the signature.
   */
  public EnvelopedSignatureTransform(XmlElement transformationElement, String prefix) {
    super(prefix);
    // The parsed element is kept so that toElement returns it unchanged and "here()" resolves
    // against it.
    transformElement = transformationElement;
  }

  /**
   * Construct an enveloped signature transformation step.
   * @param prefix
   *   The name space prefix of the signature.
   */
  protected EnvelopedSignatureTransform(String prefix) {
    // transformElement stays null here and is built lazily by toElement.
    super(prefix);
  }

  /**
   * Transform with a null node.
   * @param document
   *   The document containing the data node set to transform.
   * @param nodeSet
   *   The node set to transform.
   * @param context
   *   The function context with the 'DepthFirstList' containing the complete depth first list of the data node set.
   * @return
   *   The argument node set with the signature removed.
   * @throws ParseException
   *   Thrown if the transformation fails.
   */
  @Override
  public NodeSet apply(XmlDocument document, NodeSet nodeSet, ExpressionContext context) throws ParseException {
    return applyToNode(document, null, nodeSet, context);
  }

  /**
   * Transform the argument node set.
   * @param document
   *   The document containing the data node set to transform.
   * @param node
   *   The base node of the node set to transform. If null, the enclosing signature element is used as base node.
   * @param nodeSet
   *   The node set to transform.
   * @param context
   *   The function context with the 'DepthFirstList' containing the complete depth first list of the data node set.
   * @return
   *   The transformed node set.
   * @throws ParseException
   *   Thrown if the transformation fails.
   */
  public NodeSet applyToNode(XmlDocument document, XmlNode node, NodeSet nodeSet, ExpressionContext context) throws ParseException {
    // Example: prefix "ds" gives "ds:Signature" in the XPath, and a null or empty prefix gives
    // plain "Signature".
    String dsigPrefix = getDsigPrefix();
    // The prefix with the separating colon, or empty if there is no prefix.
    String signaturePrefix;
    if (null == dsigPrefix || dsigPrefix.length()<1) {
      signaturePrefix = "";
    } 
    else {
      signaturePrefix = dsigPrefix + ":";
    }

    // Find the nearest enclosing signature element of this transform.
    if (null == node) {
      StringMap nmc = new StringMap();
      nmc.put(dsigPrefix, "http://www.w3.org/2000/09/xmldsig#");
      nmc.put("xades", "http://uri.etsi.org/01903/v1.3.2#");
      // "here()" is the transform element returned by toElement, and [1] picks the nearest
      // ancestor Signature. If no Signature encloses the transform, nodeAt(0) yields nothing
      // usable and the next line fails.
      node = XPathParser.parseExpression("here()/ancestor::" + signaturePrefix + "Signature[1]")
        .evaluate(new XPathContext(document, 1, 1, toElement(), nmc)).getNodeSet().nodeAt(0);
    }
    // Axis 6 is DESCENDANT_OR_SELF in AxisSpecifier, so the Signature element and its whole
    // subtree are removed.
    NodeSet signatureTree = node.selectAxis(6);
    // The node set without the signature to subtract from the argument node set.
    NodeSet signatureSet = new NodeSet();
    // The argument set is copied into a new set, so the caller's node set is not modified.
    signatureSet.setNodes(nodeSet);
    // The node set subtraction.
    for (int i = 0; i < signatureTree.size(); ++i) {
      signatureSet.removeNode(signatureTree.nodeAt(i));
    }
    return  signatureSet;
  }

  /**
   * Add the enveloped signature algorithm id.
   * @return The root transform element with the algorithm attribute added.
   * @throws ParseException
   *   Thrown if the construction fails.
   */
  @Override
  public XmlElement toElement() throws ParseException {
    if (null == transformElement) {
      // The element is built only once and then cached, so repeated calls return the same
      // instance.
      transformElement = super.toElement();
      transformElement.setAttribute("Algorithm", "http://www.w3.org/2000/09/xmldsig#enveloped-signature");
    }
    return transformElement;
  }

  /**
   * The transform name is "Enveloped Signature with dSigNameSpacePrefix".
   * @return the name including the XMLDig namespace prefix.
   */
  @Override
  public String getName() {
    return "Enveloped Signature with dSigNameSpacePrefix \"" + getDsigPrefix() + "\"";
  }

  /**
   *  Generates XML DSig enveloped data.
   * @return 0.
   */
  @Override
  public int getTransformType() {
    return 0;
  }
}
