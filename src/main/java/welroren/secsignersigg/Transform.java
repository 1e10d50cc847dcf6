package welroren.secsignersigg;

import java.text.ParseException;

/**
 * A transformation step which allows to navigate, modify or filter the signatured data, e.g., a canonicalization algorithm.
 */
abstract class Transform {
  /**
   * The name space prefix of the signature.
   */
  private String prefix;

  /**
   * Construct the root transform elment.
   * @param prefix
   *   The name space prefix used in the signature.
   */
  protected Transform(String prefix) {
    // The prefix may be null or empty. EnvelopedSignatureTransform treats both as "no prefix".
    this.prefix = prefix;
  }

  /**
   * Transforms a data node set with the transformed data.
   * @param document
   *   The document containing the data node set to transform.
   * @param nodeSet
   *   The node set to transform.
   * @param context
   *   The function context with the 'DepthFirstList' containing the complete depth first list of the data node set.
   * @return
   *   The transformed node set.
   * @throws ParseException
   *   Thrown if the transformation fails.
   */
  public abstract NodeSet apply(XmlDocument document, NodeSet nodeSet, ExpressionContext context) throws ParseException;

  /**
   * Type of this transform.
   * @return Type constant.
   */
  public abstract int getTransformType();

  /**
   * Name of this transform.
   * @return The name.
   */
  public abstract String getName();

  /**
   * Construct the transform root element.
   * @return The root element containing the signed transform data.
   * @throws ParseException
   *   Thrown if the construction fails.
   */
  protected XmlElement toElement() throws ParseException {
    // Every subclass builds on this bare element and adds its own Algorithm attribute and content.
    return new XmlElement(prefix, "Transform");
  }

  /**
   * The XMLDig namespace prefix of all DSig elements.
   * @return The digital signature name space prefix.
   */
  public String getDsigPrefix() {
    return prefix;
  }

  /**
   * Get a concrete transform implementation from the argument data.
   * @param element
   *   The XML DSig element containing the transform data.
   * @param prefix
   *   The name space prefix used in the signature.
   * @return
   *   An instance of this class.
   * @throws ParseException
   *   Thrown if parsing the transform fails.
   */
  public static Transform fromElement(XmlElement element, String prefix) throws ParseException {
    String algorithmUri = element.getOwnAttribute("Algorithm");
    if (null == algorithmUri) {
      throw new ParseException("Algorithm attribute missing in DSig Transform " + element, 0);
    }
    
    // The algorithm URI is compared case-insensitively, so any capitalisation of these three URIs
    // is accepted.
    if (algorithmUri.equalsIgnoreCase("http://www.w3.org/2000/09/xmldsig#enveloped-signature")) {
      return new EnvelopedSignatureTransform(element, prefix);
    }
    if (algorithmUri.equalsIgnoreCase("http://www.w3.org/2002/06/xmldsig-filter2")) {
      return new XPathFilter2Transform(element, prefix);
    }
    if (algorithmUri.equalsIgnoreCase("http://www.w3.org/TR/1999/REC-xpath-19991116")) {
      return new XPathTransform(element, prefix);
    }
    // The exclusive check must come before the inclusive one. A URI containing "xml-exc-c14n" does
    // not contain "xml-c14n", but a broader inclusive test placed first could catch it.
    if (algorithmUri.startsWith("http://www.w3.org/") && algorithmUri.indexOf("xml-exc-c14n") > 0) {
      return new CanonicalizationTransform(false, prefix);
    }
    if (algorithmUri.startsWith("http://www.w3.org/") && algorithmUri.indexOf("xml-c14n") > 0) {
      return new CanonicalizationTransform(true, prefix);
    }

    // Any algorithm URI not matched above is rejected, so every signature that uses another
    // transform fails to parse.
    throw new ParseException("Unknown transform algorithm: " + algorithmUri, 0);
  }
}
