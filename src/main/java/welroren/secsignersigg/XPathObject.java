/*
 * Base for XPath values that convert to string, boolean and number and compare against one
 * another. The generic compare dispatches on the runtime type of the second operand to the
 * matching typed overload, and reverseOperator lets an implementation swap operand order.
 */
package welroren.secsignersigg;

import java.text.ParseException;

abstract class XPathObject {
    public XPathObject() {
    }

    public abstract XPathString toStringValue();

    public abstract BooleanExpr toBoolean();

    public abstract XPathNumber toNumber();

    /**
     * Only types that override this can act as node sets; by default it throws ParseException
     * naming the type.
     */
    public NodeSet getNodeSet() throws ParseException {
        throw new ParseException(
                "Cannot convert type " + getTypeName() + " to a node set.", 0);
    }

    public abstract BooleanExpr compareNodeSet(NodeSet nodeSet);

    public abstract BooleanExpr compare(BooleanExpr booleanExpr, int operator) throws ParseException;

    public abstract BooleanExpr compare(XPathNumber xpathNumber, int operator) throws ParseException;

    public abstract BooleanExpr compare(XPathString xpathString, int operator) throws ParseException;

    public BooleanExpr compare(XPathObject object2, int operator)
            throws ParseException {
        if (object2 instanceof BooleanExpr) {
            return compare((BooleanExpr)object2, operator);
        }
        if (object2 instanceof XPathNumber) {
            return compare((XPathNumber)object2, operator);
        }
        if (object2 instanceof XPathString) {
            return compare((XPathString)object2, operator);
        }
        // Any other type is taken to be a node set; an object that is not one raises
        // ClassCastException.
        return compareNodeSet((NodeSet)object2);
    }

    // Swaps the relational operator for exchanged operands: 0 <-> 3, 1 <-> 2.
    protected int reverseOperator(int operator) {
        int reverseOperator = operator;
        if (operator == 0) {
            reverseOperator = 3;
        }
        if (operator == 2) {
            reverseOperator = 1;
        }
        if (operator == 1) {
            reverseOperator = 2;
        }
        if (operator == 3) {
            reverseOperator = 0;
        }
        return reverseOperator;
    }

    public abstract String getTypeName();
}
