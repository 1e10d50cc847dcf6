package welroren.secsignersigg;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Vector;

class TextWrapper {
	public TextWrapper() {
	}

	public static final String encodeText(String text) throws ParseException {
		if(text == null) {
			return "";
		}
		try {
			byte[] bytes = text.getBytes("UTF-16");
			// utf-16 bom
			if(bytes.length < 2) {
				return HexUtil.toHex(bytes);
			}
			// The first two bytes are the byte order mark; "AB" gives 6 bytes, 4 after the mark,
			// and 2 low bytes, "4142".
			byte[] bytes2 = new byte[bytes.length - 2];
			System.arraycopy(bytes, 2, bytes2, 0, bytes2.length);
			// Java's "UTF-16" encoder writes big-endian, so keeping each odd byte keeps the low
			// byte of each char; chars above 0xFF lose their high byte.
			byte[] bytes3 = new byte[bytes2.length / 2];
			for(int i = 0, k = 1; i < bytes3.length; i++, k += 2) {
				bytes3[i] = bytes2[k];
			}
			return HexUtil.toHex(bytes3);
		} catch(UnsupportedEncodingException e) {
			Logger.logException(e);
			throw new ParseException(e.getMessage(), 0);
		}
	}

	//convenience function
	public static void wrapInto(String text, int maxWidth,
			int fontSize, Vector<String> dest) {
		String[] lines = wrapLines(text, maxWidth, fontSize);
		if(lines != null) {
			for(String line : lines) {
				dest.add(line);
			}
		}
	}

	public static String[] wrapLines(String text, int maxWidth, int fontSize) {
		// if null was passed => return null
		if(null == text) {
			return null;
		}
		// maxWidth is in the same units as this sum, the font size times per-mille widths.
		float width = measureWidth(text, fontSize);
		// if text fits in one line
		if(width <= maxWidth) {
			return new String[] { text };
		}

		//needs wrapping here => prepare vector for our lines
		String toWrap = text;
		Vector<String> lines = new Vector<String>();
		int endIndex = text.length();
		while(measureWidth(toWrap, fontSize) > maxWidth) {
			String line = toWrap;
			int lastMinus = -1;
			while(measureWidth(line, fontSize) > maxWidth) {
				// find end of last hyphenated word
				lastMinus = line.lastIndexOf("-");
				// find end of last word
				endIndex = line.lastIndexOf(" ");
				// A hyphen counts as a break only if it is not the last char, or the same hyphen
				// would be found again forever.
				endIndex = Math.max(endIndex, (lastMinus < line.length() - 1) ? lastMinus : -1);
				// if hyphen and space were not found => cut off character at the end
				if(endIndex < 0) {
					// With no break point, one char is cut per pass and starts the next line; a
					// single char wider than maxWidth is kept on a line of its own.
					if(line.length() == 1) {
						endIndex = 0;
						break;
					}
					endIndex = line.length() - 2;
					lastMinus = endIndex;
				}
				// snipp line at end of word
				line = line.substring(0, (endIndex == lastMinus) ? endIndex + 1 : endIndex);
			}
			lines.add(line);
			// width of line is ok, add to next text, continue wrapping for rest of text
			toWrap = toWrap.substring(endIndex + 1);
		}
		//the part of the text that fits in one line is now wrapped
		//=> lay in array
		lines.add(toWrap);
		//return array with wrapped lines as return value
		return (String[])lines.toArray(new String[lines.size()]);
	}

	private static float measureWidth(String s, float fontSize) {
		if(s == null) {
			return 0;
		}
		float w = 0;
		for(int i = 0, l = s.length(); i < l; i++) {
			w += charWidth(s.charAt(i), fontSize);
		}
		return w;
	}

	private static float charWidth(int ch, float fontSize) {
		// Chars below 32 use the first entry and chars past the table the last; widths are per
		// 1000 units, so 500 at size 10 is 5.
		return ColorSpace2.DEFAULT_WIDTHS[Math.min(Math.max(0, ch - 32), ColorSpace2.DEFAULT_WIDTHS.length - 1)] * fontSize / 1000f;
	}
}
