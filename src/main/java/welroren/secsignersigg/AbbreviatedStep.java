/*
 * Builds a step from an abbreviated token: "." becomes self::node(), and any other text becomes
 * parent::node(); the step always counts as width 1.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class AbbreviatedStep extends Step {
  private LiteralToken step;

  public AbbreviatedStep(LiteralToken step) throws ParseException {
    super(
        new AxisExpr(new AxisSpecifier(step.getText().equals(".") ? "self"
            : "parent")), new NodeFilter(new NodeTest("node"),
            (LiteralExpr)null), (Predicate[])null);
    this.step = step;
  }

  @Override
  public int width() {
    return 1;
  }
}
