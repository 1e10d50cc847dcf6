package welroren.secsignersigg;

/**
 * A container class for some state parameters
 * of the graphics state.
 */
class TextState implements Cloneable
{
  /**
   * A static object of the default color space.
   */
  public static final ColorSpace2 DEFAULT_COLOR_SPACE = new ColorSpace2();
  protected float characterSpacing;
  protected float wordSpacing = 0;
  protected float horizontalScaling = 1;
  protected float leading = 0;
  protected float rise = 0;
  protected float fontSize = 1;
  /**
   * Null until setColorSpace is called; DEFAULT_COLOR_SPACE is not assigned here.
   */
  protected ColorSpace2 colorSpace;
  protected boolean knockout = false;
  protected Matrix matrix;
  protected Matrix matrixCopy;
  /** Whether the text position has been set by a text operator since the last text block start. */
  protected boolean positioned;

  /**
   * Constructor of the <code>TextState</code> object
   *
   */
  public TextState() {
    // Both matrices start as separate 3 by 3 identity matrices, which copyMatrix relies on.
    matrix = Matrix.identity(3);
    matrixCopy = Matrix.identity(3);
  }

  /**
   * Sets the <code>ColorSpace2</code> object.
   *
   * @param colorSpace the color space.
   */
  public void setColorSpace(ColorSpace2 colorSpace) {
    // A null argument is ignored and the previous color space kept.
    if (colorSpace != null)
      this.colorSpace = colorSpace;
  }


  /**
   * Returns the <code>ColorSpace2</code> object.
   *
   * @return the color space.
   */
  public ColorSpace2 getColorSpace() {
    return colorSpace;
  }

  /**
   * Sets the character spacing (Tc).
   *
   * @param t the character spacing.
   */
  public void setCharacterSpacing(float t) {
    characterSpacing = t;
  }


  /**
   * Returns the character spacing (Tc).
   *
   * @return the character spacing.
   */
  public float getCharacterSpacing() {
    return characterSpacing;
  }


  /**
   * Sets the leading for the text leading (TL)-operator
   *
   * @param t the leading.
   */
  public void setLeading(float t) {
    leading = t;
  }


  /**
   * Returns the leading for the text leading (TL)-operator
   *
   * @return the leading.
   */
  public float getLeading() {
    return leading;
  }


  /**
   * Sets the font size (Tfs).
   *
   * @param t the font size.
   */
  public void setFontSize(float t) {
    fontSize = t;
  }


  /**
   * Returns the font size (Tfs).
   *
   * @return the font size.
   */
  public float getFontSize() {
    return fontSize;
  }


  /**
   * Sets the rise (Trise).
   *
   * @param t the rsie.
   */
  public void setRise(float t) {
    rise = t;
  }


  /**
   * Returns the rise (Trise).
   *
   * @return the rise.
   */
  public float getRise() {
    return rise;
  }


  /**
   * Sets the knockout of the current text object.
   *
   * @param knockout true if knockout, otherwise false.
   */
  public void setKnockout(boolean knockout) {
    this.knockout = knockout;
  }


  /**
   * Returns true if knocked-out, otherwise false.
   *
   * @return true if knocked-out, otherwise false.
   */
  public boolean isKnockout() {
    return knockout;
  }


  /**
   * Sets the word spacing (Tw).
   *
   * @param t the word spacing
   */
  public void setWordSpacing(float t) {
    wordSpacing = t;
  }


  /**
   * Sets the horizontal scaling (Th).
   *
   * @param t the horizontal scaling in percent of 100.
   */
  public void setHorizontalScaling(float t) {
    horizontalScaling = t;
  }


  /**
   * Returns the word spacing (Tw).
   *
   * @return the word spacing (Tw).
   */
  public float getWordSpacing() {
    return wordSpacing;
  }


  /**
   * Returns the horizontal scaling (Th).
   *
   * @return the horizontal scaling (Th).
   */
  public float getHorizontalScaling() {
    return horizontalScaling;
  }


  /**
   * Sets the current transformation matrix (Tm)
   * containing also the text line matrix (Tlm).
   * A copy of  (Tm) is kept for some operator, e.g
   * Td, TD, T*.
   * It doesn't create a copy of the matrix.
   *
   * @param matrix the matrix.
   */
  public void setMatrix(Matrix matrix) {
    // A null matrix is ignored and the current one kept.
    if (matrix != null)
      this.matrix = matrix;
  }


  /**
   * Gets the current transformation matrix (Tm)
   * containing also the text line matrix (Tlm).
   *
   * @return the current text matrix.
   */
  public Matrix getMatrix() {
    return matrix;
  }


  /**
   * Gets a copy of current transformation matrix (Tm)
   * containing also the text line matrix (Tlm) for operators, e.g
   * Td, TD, T*.
   *
   * @return the matrix copy.
   */
  public Matrix getMatrixCopy() {
    // The same object is returned each time; copyMatrix overwrites its values, so callers holding
    // it see later copies.
    return matrixCopy;
  }




  /**
   * Copies the current text-transformation matrix (Tm)
   * into the matrix copy for some operators.
   * Td, TD, T*
   */
  public void copyMatrix() {
    // Values are copied element by element into the existing copy rather than replacing it, so
    // references to matrixCopy stay valid. Both matrices must be at least 3 by 3.
    double[][] target = matrixCopy.data;
    double[][] source = matrix.data;
    target[0][0] = source[0][0];
    target[0][1] = source[0][1];
    target[0][2] = source[0][2];
    target[1][0] = source[1][0];
    target[1][1] = source[1][1];
    target[1][2] = source[1][2];
    target[2][0] = source[2][0];
    target[2][1] = source[2][1];
    target[2][2] = source[2][2];
  }


  public void setPositioned(boolean positioned) {
    this.positioned = positioned;
  }

  public boolean isPositioned() {
    return positioned;
  }

  /**
   * Returns a new object of this graphics state.
   *
   * @return the copy.
   */
  @Override
  public Object clone() {
    // The copy is shallow: matrix, matrixCopy and colorSpace are shared with the original, so
    // copyMatrix or changes to matrix data on either object affect both. Cloning cannot fail
    // because the class implements Cloneable.
    Object cloned = null;
    try {
      cloned = super.clone();
    } catch (Exception e) {/* will not be thrown */}
    return cloned;
  }
}
