package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Canonicalization of the XML data.
 */
class CanonicalizationTransform extends Transform {
  // whether inclusive canonicalization is to be used or not.
  private boolean inclusive;

  /**
   * Construct from a node set.
   * @param inclusive
   *   Whether inclusive canonicalization needs to be performed.
   * @param prefix
   *   The name space prefix of the signature.
   */
  public CanonicalizationTransform(boolean inclusive, String prefix) {
    super(prefix);
    this.inclusive = inclusive;
  }

  /**
   * Whether inclusive canonicalization is needed.
   * @return True if inclusive canonicalization is used, false if not.
   */
  public boolean isInclusive() {
    return inclusive;
  }

  /**
   * Canonicalized node set.
   * @param document
   *   The document containing the data node set to transform.
   * @param nodeSet
   *   The node set to transform.
   * @param context
   *   The function context with the 'DepthFirstList' containing the complete depth first list of the data node set.
   * @return
   *   The argument node set. No canonicalization is done here.
   */
  @Override
  public NodeSet apply(XmlDocument document, NodeSet nodeSet, ExpressionContext context) {
    // The node set is returned unchanged. Canonicalization itself happens elsewhere, and this step
    // only records which variant applies.
    return nodeSet;
  }

  /**
   * Add the canonicalization algorithm id.
   * @return The root transform element with the algorithm attribute added.
   * @throws ParseException
   *   Thrown if the construction fails.
   */
  @Override
  public XmlElement toElement() throws ParseException {
      XmlElement elem = super.toElement();
      // The URIs written here are matched again by Transform.fromElement: the inclusive one
      // contains "xml-c14n" and the exclusive one contains "xml-exc-c14n", so a round trip keeps
      // the same variant.
      elem.setAttribute("Algorithm", inclusive ? "http://www.w3.org/TR/2001/REC-xml-c14n-20010315" : "http://www.w3.org/2001/10/xml-exc-c14n#");
      return elem;
    }

  /**
   * Name of the this transform: "Canonicalization {exclusive} C14N".
   * @return The name.
   */
  @Override
  public String getName() {
    // Example: inclusive gives "Canonicalization C14N" and exclusive gives "Canonicalization
    // exclusive C14N".
    return "Canonicalization " + (inclusive ? "" : "exclusive ") + "C14N";
  }

  /**
   *  Generates XML DSig canonicalized data.
   * @return 3.
   */
  @Override
  public int getTransformType() {
    return 3;
  }
}
