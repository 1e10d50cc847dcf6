/*
 * Wraps a BigDecimal as a PDF real number, handling conversion, equality, output and copying.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * PDF numbers of type real. Uses BigDecimal.
 * 
 */
class PdfReal extends PdfNumber2 {
	
	/** The BigDecimal */
	private BigDecimal value;
	
	/**
	 * Creates a new PdfReal.
	 * 
	 * @param v the BigDecimal
	 */
	public PdfReal(BigDecimal v) {
		value = v;
	}
	
	@Override
	public int intValue() {
		// Any fraction is truncated, so 2.7 gives 2.
		return value.intValue();
	}
	
	@Override
	public double doubleValue() {
		return value.doubleValue();
	}
	
	@Override
	public String toString() {
		return value.toString();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		// BigDecimal equality also compares scale, so 1.0 and 1.00 are unequal.
		if (o instanceof PdfReal) return ((PdfReal)o).value.equals(value);
		return false;
	}
	
	@Override
	public void writeTo(OutputStream out, boolean encrypt) throws IOException {
		// toPlainString avoids exponent notation, so 1E+3 is written as 1000.
		out.write(value.toPlainString().getBytes("UTF-8"));
	}
	
	@Override
	public PdfReal copy() {
		PdfReal copy = new PdfReal(value);
		copy.setObjectRef(objNum, generation);
		return copy;
	}
	
}
