/*
 * Represents a PDF integer as a BigInteger, with int and double views, decimal output, and copies
 * that keep the object reference. It also parses runs of ASCII digits into an int.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

class PdfNumber extends PdfNumber2 {

  private BigInteger value;

  public PdfNumber(BigInteger value) {
    this.value = value;
  }

  public PdfNumber(int value) {
    this.value = BigInteger.valueOf(value);
  }

  /**
   * BigInteger.intValue keeps only the low 32 bits, so 4294967301 (2^32 + 5) gives 5.
   */
  @Override
  public int intValue() {
    return value.intValue();
  }

  @Override
  public double doubleValue() {
    return value.longValue();
  }

  @Override
  public String toString() {
    return value.toString(10);
  }

  /**
   * Only the values are compared; the object number and generation do not count.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof PdfNumber) {
      return ((PdfNumber)obj).value.equals(value);
    }
    return false;
  }

  @Override
  public void writeTo (OutputStream out, boolean newlineAfterObject) throws IOException {
    out.write (toString().getBytes ("UTF-8"));
  }

  @Override
  public PdfNumber copy() {
    PdfNumber newNum = new PdfNumber(value);
    newNum.setObjectRef(super.objNum, super.generation);
    return newNum;
  }

  public static PdfNumber[] fromIntArray(int[] integers) {
    PdfNumber[] newNums = new PdfNumber[integers.length];
    for (int i = 0; i < integers.length; i++) {
      newNums[i] = new PdfNumber (integers[i]);
    }
    return newNums;
  }
  
  private static final int[] powersOfTen = {1,10,100,1000,10000,100000,1000000,10000000,100000000,1000000000};
  /** Parses ASCII decimal digits into an int. */
  public static final int parseDigits(byte[]number) {
    return parseDigits(number, 0, number.length);
  }
  /**
   * The digits are read from the last one back, each multiplied by a rising power of ten: "305"
   * gives 5 + 0*10 + 3*100 = 305. At most ten digits fit, the size of powersOfTen, and a longer
   * run throws ArrayIndexOutOfBoundsException.
   */
  public static final int parseDigits(byte[]number, int startOffset, int length) {
    int result = 0;
    int pow = 0;
    // walk the digits from the last one backwards
    for(int j = (startOffset - 1), k = length + j; k > j; k--) {
      int cur = (number[k]) - '0';
      cur *= powersOfTen[pow];
      pow++;
      result += cur;
    }
    return result;
  }

}
