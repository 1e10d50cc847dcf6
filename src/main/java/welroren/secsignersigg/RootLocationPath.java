/*
 * Evaluates a path that starts at the document root: a bare root yields the document node,
 * optionally with all its descendants, while a root followed by a relative path evaluates that
 * path from the root.
 */
package welroren.secsignersigg;

import java.text.ParseException;

//  LocationPath ::= RelativeLocationPath | AbsoluteLocationPath

class RootLocationPath extends NodeSetExpr {
  private RelativeLocationPath relativePath;
  private boolean includeRoot;

  public RootLocationPath(RelativeLocationPath relativePath, boolean includeRoot) {
    this.relativePath = relativePath;
    this.includeRoot = includeRoot;
  }

  @Override
  public int width() {
    return relativePath == null ? 1 : relativePath.width() + 1;
  }

  @Override
  public NodeSet evaluate(XPathContext context,
      ExpressionContext functionContext) throws ParseException {
    NodeSet ret;
    if (null == relativePath) {
      XmlDocument document = context.getContextNode().getRootDocument();
      ret = new NodeSet();
      ret.addNode(document);
      if (includeRoot) {
        ret.addAllNodes(document.getDescendants());
      }
    } else {
      // Changes the caller's context in place, so after this call it points at the root document
      // with size and position 1.
      context.setContextNode(context.getContextNode().getRootDocument());
      context.setSize(1);
      context.setPosition(1);
      ret = relativePath.evaluate(context, functionContext);
    }
    return ret;
  }
}
