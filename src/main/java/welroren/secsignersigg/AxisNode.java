package welroren.secsignersigg;

class AxisNode extends AxisExpr {
  private int axisType;

  public AxisNode(int axisType) {
    super((AxisSpecifier)null);
    this.axisType = axisType;
  }

  @Override
  public int tokenCount() {
    // The child and descendant-or-self axes take no token, and every other axis ("@") takes 1.
    switch (axisType) {
    case AxisSpecifier.CHILD:
    case AxisSpecifier.DESCENDANT_OR_SELF:
      return 0;
    }
    return 1;
  }

  @Override
  public int getAxis() {
    return axisType;
  }
}
