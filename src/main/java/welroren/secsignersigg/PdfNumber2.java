/*
 * Abstract base for PDF numbers, with a factory that turns a token into an integer or a real
 * value, or null when the token is not a number.
 */
package welroren.secsignersigg;

import java.math.BigDecimal;
import java.math.BigInteger;

abstract class PdfNumber2 extends PdfObject {

    public PdfNumber2() {
    }

    /**
     * The first character may be a digit, sign or '.', the rest must be digits apart from one '.'.
     * A dot yields PdfReal, e.g. '-.5' gives -0.5; otherwise PdfNumber, e.g. '-12'. Empty text or
     * a second dot gives null.
     */
    public static PdfNumber2 parse(String s) {
        if (s.length() < 1)
            return null;
        boolean dot = false;
        int dotPos = s.indexOf(46);
        if (dotPos >= 0) {
            dot = true;
            if (s.length() > dotPos + 1) {
                if (s.indexOf(46, dotPos + 1) > 0) {
                    return null;
                }
            }
        }
        char first = s.charAt(0);
        if (Character.isDigit(first) || first == '+' || first == '-' || first == '.') {
            for (int i = 1; i < s.length(); i++) {
                if (!dot || i != dotPos) {
                    if (!Character.isDigit(s.charAt(i)))
                        return null;
                }
            }
            if (dot) {
                return new PdfReal(new BigDecimal(s));
            } else {
                return new PdfNumber(new BigInteger(s));
            }
        } else
            return null;
    }
    

    public abstract int intValue();

    public abstract double doubleValue();

    @Override
    public boolean needsSeparator() {
        return true;
    }

}
