package welroren.secsignersigg;

/**
 * Character classes of the PDF syntax.
 */
class PdfCharacters {

	private PdfCharacters() {
	}

	/** NUL, tab, line feed, form feed, carriage return and space. */
	public static boolean isWhitespace(byte b) {
		// The six white-space characters of PDF; NUL counts as white space.
		return b == 0 || b == 9 || b == 10 || b == 12 || b == 13 || b == 32;
	}

	/** The delimiters ( ) < > [ ] { } / %. */
	public static boolean isDelimiter(byte b) {
		return b == '(' || b == ')' || b == '<' || b == '>' || b == '[' || b == ']' || b == '{' || b == '}'
				|| b == '/' || b == '%';
	}

	/** A regular character, which may be part of a name. */
	public static boolean isNameChar(byte b) {
		// Any byte that is neither white space nor a delimiter, including bytes above 127.
		return !isWhitespace(b) && !isDelimiter(b);
	}
}
