/*
 * Tests an element name in an XPath step in one of three forms: the wildcard "*", "prefix:*", or a
 * qualified name. The chosen constructor sets at most one of the two fields and adds the matching
 * tokens as children. Matching resolves the test's prefix through the context's variables and the
 * node's own namespace value through the node, then compares the resulting URIs.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class ElementNameTest extends CompositeExpr {
    private NameTest prefixTest;
    private QName nameTest;

    public ElementNameTest() {
        addChild(new LiteralToken("*"));
    }

    public ElementNameTest(NameTest prefixTest) {
        this.prefixTest = prefixTest;
        addChild(prefixTest);
        addChild(new LiteralToken(":"));
        addChild(new LiteralToken("*"));
    }

    public ElementNameTest(QName nameTest) {
        this.nameTest = nameTest;
        addChild(nameTest);
    }

    // 3 for a prefix test, 1 otherwise.
    public int getDefaultPriority() {
        if (null != prefixTest) {
            return 3;
        }
        return 1;
    }

    /**
     * A qualified name must match both namespace and local name; a prefix test checks only the
     * namespace; the wildcard accepts every node.
     */
    public boolean matches(XPathContext context, NamespaceAware node) throws ParseException {
        context.getContextNode();
        if (null != nameTest) {
            if (!matchesNamespace(node, nameTest.getPrefix(), context)) {
                return false;
            }
            return nameTest.getLocalName().equals(node.getName());
        }
        if (null != prefixTest) {
            return matchesNamespace(node, prefixTest.getName(), context);
        }
        return true;
    }

    private final boolean matchesNamespace(
            NamespaceAware node, String prefix, XPathContext context)
            throws ParseException {
        String nodeNamespaceUri = node.getNamespace();
        // Fails when exactly one of test prefix and node namespace is null, so an unprefixed test
        // only matches nodes without a namespace.
        if ((null == prefix) != (null == nodeNamespaceUri)) {
            return false;
        }
        if (prefix != null) {
            String contextUri = context.getVariable(prefix);
            if (null == contextUri) {
                throw new ParseException(
                        "No name space URI defined in context of node test for prefix '" +
                                prefix +
                                "' of node '" +
                                node.getName() +
                                "'", 0);
            }
            String nodeuri = node.lookupNamespace(nodeNamespaceUri);
            if (null == nodeuri) {
                throw new ParseException(
                        "No name space URI defined in node test for " + nodeNamespaceUri +
                                " of node '" + node.getName() + "'", 0);
            }
            if (!contextUri.equals(nodeuri)) {
                return false;
            }
        }
        return true;
    }
}
