/*
 * Maps an axis name from an XPath step to one of the integer axis constants and remembers how long
 * the name was. The constructor is the only place the type is set, so each instance holds one
 * axis, fixed at creation.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class AxisSpecifier extends CompositeExpr {
  public static final int ANCESTOR = 1;
  public static final int ANCESTOR_OR_SELF = 2;
  public static final int ATTRIBUTE = 3;
  public static final int CHILD = 4;
  public static final int DESCENDANT = 5;
  public static final int DESCENDANT_OR_SELF = 6;
  public static final int FOLLOWING = 7;
  public static final int FOLLOWING_SIBLING = 8;
  public static final int NAMESPACE = 9;
  public static final int PARENT = 10;
  public static final int PRECEDING = 11;
  public static final int PRECEDING_SIBLING = 12;
  public static final int SELF = 13;

  private int axisType;
  private int nameLength;

  /**
   * Matching is exact and case-sensitive; an unlisted name raises ParseException at error offset
   * 0, and a null name fails on length() before any comparison.
   */
  public AxisSpecifier(String name) throws ParseException {
    nameLength = name.length();
    if (name.equals("ancestor"))
      axisType = ANCESTOR;
    else if (name.equals("ancestor-or-self"))
      axisType = ANCESTOR_OR_SELF;
    else if (name.equals("attribute"))
      axisType = ATTRIBUTE;
    else if (name.equals("child"))
      axisType = CHILD;
    else if (name.equals("descendant"))
      axisType = DESCENDANT;
    else if (name.equals("descendant-or-self"))
      axisType = DESCENDANT_OR_SELF;
    else if (name.equals("following"))
      axisType = FOLLOWING;
    else if (name.equals("following-sibling"))
      axisType = FOLLOWING_SIBLING;
    else if (name.equals("namespace"))
      axisType = NAMESPACE;
    else if (name.equals("parent"))
      axisType = PARENT;
    else if (name.equals("preceding"))
      axisType = PRECEDING;
    else if (name.equals("preceding-sibling"))
      axisType = PRECEDING_SIBLING;
    else if (name.equals("self"))
      axisType = SELF;
    else
      throw new ParseException("Unknown axis name " + name, 0);
  }

  public int getAxisType() {
    return axisType;
  }

  /**
   * Returns the character count of the axis name, e.g. 18 for "descendant-or-self".
   */
  @Override
  public int length() {
    return nameLength;
  }

}
