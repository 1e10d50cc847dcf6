/*
 * Dense matrix of doubles stored row by row in data, with rows and cols fixed at construction,
 * plus static helpers that multiply two-dimensional double or float arrays. multiply(Matrix,
 * Matrix) multiplies the underlying arrays and wraps the result in a new Matrix. copy and clone
 * copy every row into a new array, and identity puts ones on the diagonal and zeros elsewhere.
 */
package welroren.secsignersigg;

class Matrix
{
  public static final double[][] IDENTITY = { { 1.0D, 0.0D, 0.0D }, { 0.0D, 1.0D, 0.0D }, { 0.0D, 0.0D, 1.0D } };
  



  public double[][] data;
  


  protected int rows;
  


  protected int cols;
  



  public Matrix(int r, int c)
  {
    rows = r;
    cols = c;
    data = new double[r][c];
  }
  
  /**
   * Keeps the caller's array instead of copying it, so later changes through either are seen by
   * both. An empty outer array throws ArrayIndexOutOfBoundsException at data[0], and rows of
   * unequal length throw IllegalArgumentException.
   */
  public Matrix(double[][] data) {
    rows = data.length;
    cols = data[0].length;
    for (int y = 0; y < rows; y++) {
      if (data[y].length != cols) {
        throw new IllegalArgumentException("All rows must have the same length.");
      }
    }
    this.data = data;
  }
  
  /**
   * Widens each float into a newly allocated double array, checking every row's length against the
   * first.
   */
  public Matrix(float[][] array) {
    rows = array.length;
    cols = array[0].length;
    data = new double[rows][cols];
    for (int y = 0; y < rows; y++) {
      if (array[y].length != cols) {
        throw new IllegalArgumentException("All rows must have the same length.");
      }
      for (int x = 0; x < cols; x++) {
        data[y][x] = array[y][x];
      }
    }
  }
  
  public static Matrix identity(int size) {
    Matrix m = new Matrix(size, size);
    for (int y = 0; y < size; y++)
    {
      for (int x = 0; x < size; x++) {
        if (y == x) {
          m.setValue(y, x, 1.0D);
        } else
          m.setValue(y, x, 0.0D);
      }
    }
    return m;
  }
  
  /**
   * Compares elements exactly with !=, so 0.0 and -0.0 count as equal and any NaN makes the arrays
   * unequal. A difference in row count or row length returns false.
   */
  public static boolean arraysEqual(double[][] a1, double[][] a2)
  {
    if (a1.length != a2.length)
    {
      return false;
    }
    for (int y = 0; y < a1.length; y++)
    {
      if (a1[y].length != a2[y].length)
      {
        return false;
      }
      for (int x = 0; x < a1[y].length; x++)
      {
        if (a1[y][x] != a2[y][x])
        {
          return false;
        }
      }
    }
    return true;
  }
  
  @Override
  public Object clone()
  {
    return copy();
  }
  
  /**
   * Each row is copied, so the new matrix shares no arrays with this one.
   */
  public Matrix copy() {
    double[][] newData = new double[rows][cols];
    for (int y = 0; y < rows; y++) {
      System.arraycopy(data[y], 0, newData[y], 0, cols);
    }
    return new Matrix(newData);
  }
  
  public void setValue(int y, int x, double value) {
    data[y][x] = value;
  }
  
  public static Matrix multiply(Matrix m1, Matrix m2) {
    double[][] product = multiply(m1.data, m2.data);
    return new Matrix(product);
  }
  
  /**
   * Result[i][k] is the dot product of row i of m1 and column k of m2. For example, a 2x3 times a
   * 3x4 gives a 2x4, while a 2x3 times a 2x3 throws ArithmeticException because 3 columns do not
   * match 2 rows. Column counts are read from the first row only.
   */
  public static float[][] multiply(float[][] m1, float[][] m2) {
    int m1ColLength = m1[0].length;
    int m1RowLength = m1.length;
    int m2ColLength = m2[0].length;
    int m2RowLength = m2.length;
    if (m1ColLength != m2RowLength) {
      throw new ArithmeticException("cant multiply matrices when they are not concatenated");
    }
    float[][] resultMat = new float[m1RowLength][m2ColLength];
    int m1rows = m1.length;
    int m1cols = m1[0].length;
    for (int i = 0; i < m1rows; i++) {
      float[] m1i = m1[i];
      float[] resultMati = resultMat[i];
      for (int k = 0; k < m2ColLength; k++) {
        float sum = 0.0F;
        for (int j = 0; j < m1cols; j++) {
          sum += m1i[j] * m2[j][k];
        }
        resultMati[k] = sum;
      }
    }
    return resultMat;
  }
  
  /**
   * Same loop as the float version, in double precision; row i of m1 and of the result is held in
   * a local so the inner loop skips outer-array lookups.
   */
  public static double[][] multiply(double[][] m1, double[][] m2)
  {
    int m1ColLength = m1[0].length;
    int m1RowLength = m1.length;
    int m2ColLength = m2[0].length;
    int m2RowLength = m2.length;
    if (m1ColLength != m2RowLength)
      throw new ArithmeticException("cant multiply matrices when they are not concatenated");
    double[][] resultMat = new double[m1RowLength][m2ColLength];
    
    int m1rows = m1.length;
    int m1cols = m1[0].length;
    

    for (int i = 0; i < m1rows; i++) {
      double[] m1i = m1[i];
      double[] resultMati = resultMat[i];
      

      for (int k = 0; k < m2ColLength; k++) {
        double sum = 0.0D;
        for (int j = 0; j < m1cols; j++) {
          sum += m1i[j] * m2[j][k];
        }
        resultMati[k] = sum;
      }
    }
    
    return resultMat;
  }
  
  /**
   * Each value is followed by ', ', including the last one in a row, and each row ends with a
   * newline.
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    for (int y = 0; y < rows; y++) {
      for (int x = 0; x < cols; x++) {
        buffer.append(data[y][x]).append(", ");
      }
      buffer.append("\n");
    }
    return buffer.toString();
  }
}
