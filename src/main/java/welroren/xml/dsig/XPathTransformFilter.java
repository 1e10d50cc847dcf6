/*
 * Describes one XPath filter step for a signature transform: a set operation chosen by index, an
 * XPath expression and namespace prefix definitions. toString looks the operation name up in the
 * index table and appends the expression.
 */
package welroren.xml.dsig;

import java.io.Serializable;

import welroren.xml.XmlNameSpaceDef;

public class XPathTransformFilter implements Serializable {
	private static final long serialVersionUID = 100016L;

	/**
	 * Indexed by the INTERSECT, SUBTRACT and UNION constants, so their values 0 to 2 must match
	 * this order; e.g. SUBTRACT (1) maps to "subtract".
	 */
	private static final String transformMethodNames[] = { "intersect", "subtract", "union" };
	public static final int INTERSECT = 0;
	public static final int SUBTRACT = 1;
	public static final int UNION = 2;

	/**
	 * Defaults to 0, which is INTERSECT, until setTransformMethod is called.
	 */
	private int transformMethod;

	private String xPathExpression;
	private XmlNameSpaceDef nameSpacePrefixDefs[];

	/**
	 * @return Returns the transformMethod.
	 */
	public int getTransformMethod() {
		return this.transformMethod;
	}

	/**
	 * @param transformMethod
	 *            The transformMethod to set.
	 */
	public void setTransformMethod(int transformMethod) {
		this.transformMethod = transformMethod;
	}

	public String getTransformMethodString() {
		// The setter does not check the range, so a value outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException here.
		return transformMethodNames[this.transformMethod];
	}

	/**
	 * @return Returns the xPathQuery.
	 */
	public String getXPathExpression() {
		return this.xPathExpression;
	}

	/**
	 * @param xPathQuery
	 *            The xPathQuery to set.
	 */
	public void setXPathExpression(String xPathQuery) {
		this.xPathExpression = xPathQuery;
	}

	/**
	 * @return Returns the nameSpacePrefixDefs.
	 */
	public XmlNameSpaceDef[] getNameSpacePrefixDefs() {
		return this.nameSpacePrefixDefs;
	}

	/**
	 * @param nameSpacePrefixDefs
	 *            The nameSpacePrefixDefs to set.
	 */
	public void setNameSpacePrefixDefs(XmlNameSpaceDef[] nameSpacePrefixDefs) {
		// Stores the caller's array itself, so later changes to it show through the getter.
		this.nameSpacePrefixDefs = nameSpacePrefixDefs;
	}

	@Override
	public String toString() {
		return getTransformMethodString() + " : " + getXPathExpression();
	}

}
