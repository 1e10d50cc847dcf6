package welroren.secsignersigg;

/**
 * A TIFF RATIONAL or SRATIONAL value: numerator and denominator.
 */
class Rational {
	private final int numerator;
	private final int denominator;

	/**
	 * The denominator is not checked, so a zero is kept as given and printed as "3/0".
	 */
	public Rational(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	@Override
	public String toString() {
		return numerator + "/" + denominator;
	}
}
