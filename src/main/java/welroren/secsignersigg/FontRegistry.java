package welroren.secsignersigg;

import java.awt.GraphicsEnvironment;
import java.io.UnsupportedEncodingException;

/**
 * Font data shared by the PDF code: the glyph names of the simple font encodings, the tables of
 * CFF fonts, the installed font families and the embedded signature font registered at start.
 */
class FontRegistry {

	/** The standard strings of CFF fonts, indexed by string id. */
	public static final String[] standardStrings = {
		".notdef", "space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand",
		"quoteright", "parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period",
		"slash", "zero", "one", "two", "three", "four", "five", "six",
		"seven", "eight", "nine", "colon", "semicolon", "less", "equal", "greater",
		"question", "at", "A", "B", "C", "D", "E", "F",
		"G", "H", "I", "J", "K", "L", "M", "N",
		"O", "P", "Q", "R", "S", "T", "U", "V",
		"W", "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum",
		"underscore", "quoteleft", "a", "b", "c", "d", "e", "f",
		"g", "h", "i", "j", "k", "l", "m", "n",
		"o", "p", "q", "r", "s", "t", "u", "v",
		"w", "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde",
		"exclamdown", "cent", "sterling", "fraction", "yen", "florin", "section", "currency",
		"quotesingle", "quotedblleft", "guillemotleft", "guilsinglleft", "guilsinglright", "fi", "fl", "endash",
		"dagger", "daggerdbl", "periodcentered", "paragraph", "bullet", "quotesinglbase", "quotedblbase", "quotedblright",
		"guillemotright", "ellipsis", "perthousand", "questiondown", "grave", "acute", "circumflex", "tilde",
		"macron", "breve", "dotaccent", "dieresis", "ring", "cedilla", "hungarumlaut", "ogonek",
		"caron", "emdash", "AE", "ordfeminine", "Lslash", "Oslash", "OE", "ordmasculine",
		"ae", "dotlessi", "lslash", "oslash", "oe", "germandbls", "onesuperior", "logicalnot",
		"mu", "trademark", "Eth", "onehalf", "plusminus", "Thorn", "onequarter", "divide",
		"brokenbar", "degree", "thorn", "threequarters", "twosuperior", "registered", "minus", "eth",
		"multiply", "threesuperior", "copyright", "Aacute", "Acircumflex", "Adieresis", "Agrave", "Aring",
		"Atilde", "Ccedilla", "Eacute", "Ecircumflex", "Edieresis", "Egrave", "Iacute", "Icircumflex",
		"Idieresis", "Igrave", "Ntilde", "Oacute", "Ocircumflex", "Odieresis", "Ograve", "Otilde",
		"Scaron", "Uacute", "Ucircumflex", "Udieresis", "Ugrave", "Yacute", "Ydieresis", "Zcaron",
		"aacute", "acircumflex", "adieresis", "agrave", "aring", "atilde", "ccedilla", "eacute",
		"ecircumflex", "edieresis", "egrave", "iacute", "icircumflex", "idieresis", "igrave", "ntilde",
		"oacute", "ocircumflex", "odieresis", "ograve", "otilde", "scaron", "uacute", "ucircumflex",
		"udieresis", "ugrave", "yacute", "ydieresis", "zcaron", "exclamsmall", "Hungarumlautsmall", "dollaroldstyle",
		"dollarsuperior", "ampersandsmall", "Acutesmall", "parenleftsuperior", "parenrightsuperior", "twodotenleader", "onedotenleader", "zerooldstyle",
		"oneoldstyle", "twooldstyle", "threeoldstyle", "fouroldstyle", "fiveoldstyle", "sixoldstyle", "sevenoldstyle", "eightoldstyle",
		"nineoldstyle", "commasuperior", "threequartersemdash", "periodsuperior", "questionsmall", "asuperior", "bsuperior", "centsuperior",
		"dsuperior", "esuperior", "isuperior", "lsuperior", "msuperior", "nsuperior", "osuperior", "rsuperior",
		"ssuperior", "tsuperior", "ff", "ffi", "ffl", "parenleftinferior", "parenrightinferior", "Circumflexsmall",
		"hyphensuperior", "Gravesmall", "Asmall", "Bsmall", "Csmall", "Dsmall", "Esmall", "Fsmall",
		"Gsmall", "Hsmall", "Ismall", "Jsmall", "Ksmall", "Lsmall", "Msmall", "Nsmall",
		"Osmall", "Psmall", "Qsmall", "Rsmall", "Ssmall", "Tsmall", "Usmall", "Vsmall",
		"Wsmall", "Xsmall", "Ysmall", "Zsmall", "colonmonetary", "onefitted", "rupiah", "Tildesmall",
		"exclamdownsmall", "centoldstyle", "Lslashsmall", "Scaronsmall", "Zcaronsmall", "Dieresissmall", "Brevesmall", "Caronsmall",
		"Dotaccentsmall", "Macronsmall", "figuredash", "hypheninferior", "Ogoneksmall", "Ringsmall", "Cedillasmall", "questiondownsmall",
		"oneeighth", "threeeighths", "fiveeighths", "seveneighths", "onethird", "twothirds", "zerosuperior", "foursuperior",
		"fivesuperior", "sixsuperior", "sevensuperior", "eightsuperior", "ninesuperior", "zeroinferior", "oneinferior", "twoinferior",
		"threeinferior", "fourinferior", "fiveinferior", "sixinferior", "seveninferior", "eightinferior", "nineinferior", "centinferior",
		"dollarinferior", "periodinferior", "commainferior", "Agravesmall", "Aacutesmall", "Acircumflexsmall", "Atildesmall", "Adieresissmall",
		"Aringsmall", "AEsmall", "Ccedillasmall", "Egravesmall", "Eacutesmall", "Ecircumflexsmall", "Edieresissmall", "Igravesmall",
		"Iacutesmall", "Icircumflexsmall", "Idieresissmall", "Ethsmall", "Ntildesmall", "Ogravesmall", "Oacutesmall", "Ocircumflexsmall",
		"Otildesmall", "Odieresissmall", "OEsmall", "Oslashsmall", "Ugravesmall", "Uacutesmall", "Ucircumflexsmall", "Udieresissmall",
		"Yacutesmall", "Thornsmall", "Ydieresissmall", "001.000", "001.001", "001.002", "001.003", "Black",
		"Bold", "Book", "Light", "Medium", "Regular", "Roman", "Semibold" };

	/** The ISOAdobe charset of CFF fonts: string ids of glyphs 0 to 228. */
	public static final int[] isoAdobeCharset = {
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
		16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
		32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
		48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63,
		64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79,
		80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95,
		96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
		112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127,
		128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143,
		144, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159,
		160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175,
		176, 177, 178, 179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191,
		192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207,
		208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223,
		224, 225, 226, 227, 228 };

	/** The Expert charset of CFF fonts. */
	public static final int[] expertCharset = {
		0, 1, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238, 13, 14, 15, 99,
		239, 240, 241, 242, 243, 244, 245, 246, 247, 248, 27, 28, 249, 250, 251, 252,
		253, 254, 255, 256, 257, 258, 259, 260, 261, 262, 263, 264, 265, 266, 109, 110,
		267, 268, 269, 270, 271, 272, 273, 274, 275, 276, 277, 278, 279, 280, 281, 282,
		283, 284, 285, 286, 287, 288, 289, 290, 291, 292, 293, 294, 295, 296, 297, 298,
		299, 300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314,
		315, 316, 317, 318, 158, 155, 163, 319, 320, 321, 322, 323, 324, 325, 326, 150,
		164, 169, 327, 328, 329, 330, 331, 332, 333, 334, 335, 336, 337, 338, 339, 340,
		341, 342, 343, 344, 345, 346, 347, 348, 349, 350, 351, 352, 353, 354, 355, 356,
		357, 358, 359, 360, 361, 362, 363, 364, 365, 366, 367, 368, 369, 370, 371, 372,
		373, 374, 375, 376, 377, 378 };

	/** The ExpertSubset charset of CFF fonts. */
	public static final int[] expertSubsetCharset = {
		0, 1, 231, 232, 235, 236, 237, 238, 13, 14, 15, 99, 239, 240, 241, 242,
		243, 244, 245, 246, 247, 248, 27, 28, 249, 250, 251, 253, 254, 255, 256, 257,
		258, 259, 260, 261, 262, 263, 264, 265, 266, 109, 110, 267, 268, 269, 270, 272,
		300, 301, 302, 305, 314, 315, 158, 155, 163, 320, 321, 322, 323, 324, 325, 326,
		150, 164, 169, 327, 328, 329, 330, 331, 332, 333, 334, 335, 336, 337, 338, 339,
		340, 341, 342, 343, 344, 345, 346 };

	/** Glyph names of the codes of the WinAnsiEncoding. */
	private static final String[] WIN_ANSI = {
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		"space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quotesingle",
		"parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash",
		"zero", "one", "two", "three", "four", "five", "six", "seven",
		"eight", "nine", "colon", "semicolon", "less", "equal", "greater", "question",
		"at", "A", "B", "C", "D", "E", "F", "G",
		"H", "I", "J", "K", "L", "M", "N", "O",
		"P", "Q", "R", "S", "T", "U", "V", "W",
		"X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum", "underscore",
		"grave", "a", "b", "c", "d", "e", "f", "g",
		"h", "i", "j", "k", "l", "m", "n", "o",
		"p", "q", "r", "s", "t", "u", "v", "w",
		"x", "y", "z", "braceleft", "bar", "braceright", "asciitilde", null,
		"Euro", null, "quotesinglbase", "florin", "quotedblbase", "ellipsis", "dagger", "daggerdbl",
		"circumflex", "perthousand", "Scaron", "guilsinglleft", "OE", null, "Zcaron", null,
		null, "quoteleft", "quoteright", "quotedblleft", "quotedblright", "bullet", "endash", "emdash",
		"tilde", "trademark", "scaron", "guilsinglright", "oe", null, "zcaron", "Ydieresis",
		"space", "exclamdown", "cent", "sterling", "currency", "yen", "brokenbar", "section",
		"dieresis", "copyright", "ordfeminine", "guillemotleft", "logicalnot", "hyphen", "registered", "macron",
		"degree", "plusminus", "twosuperior", "threesuperior", "acute", "mu", "paragraph", "periodcentered",
		"cedilla", "onesuperior", "ordmasculine", "guillemotright", "onequarter", "onehalf", "threequarters", "questiondown",
		"Agrave", "Aacute", "Acircumflex", "Atilde", "Adieresis", "Aring", "AE", "Ccedilla",
		"Egrave", "Eacute", "Ecircumflex", "Edieresis", "Igrave", "Iacute", "Icircumflex", "Idieresis",
		"Eth", "Ntilde", "Ograve", "Oacute", "Ocircumflex", "Otilde", "Odieresis", "multiply",
		"Oslash", "Ugrave", "Uacute", "Ucircumflex", "Udieresis", "Yacute", "Thorn", "germandbls",
		"agrave", "aacute", "acircumflex", "atilde", "adieresis", "aring", "ae", "ccedilla",
		"egrave", "eacute", "ecircumflex", "edieresis", "igrave", "iacute", "icircumflex", "idieresis",
		"eth", "ntilde", "ograve", "oacute", "ocircumflex", "otilde", "odieresis", "divide",
		"oslash", "ugrave", "uacute", "ucircumflex", "udieresis", "yacute", "thorn", "ydieresis" };

	/** Codes of the StandardEncoding from 161 on that differ from the WinAnsiEncoding, with their names. */
	private static final String[] STANDARD_HIGH = {
		"161", "exclamdown", "162", "cent", "163", "sterling", "164", "fraction", "165", "yen", "166", "florin",
		"167", "section", "168", "currency", "169", "quotesingle", "170", "quotedblleft", "171", "guillemotleft",
		"172", "guilsinglleft", "173", "guilsinglright", "174", "fi", "175", "fl", "177", "endash", "178", "dagger",
		"179", "daggerdbl", "180", "periodcentered", "182", "paragraph", "183", "bullet", "184", "quotesinglbase",
		"185", "quotedblbase", "186", "quotedblright", "187", "guillemotright", "188", "ellipsis", "189", "perthousand",
		"191", "questiondown", "193", "grave", "194", "acute", "195", "circumflex", "196", "tilde", "197", "macron",
		"198", "breve", "199", "dotaccent", "200", "dieresis", "202", "ring", "203", "cedilla", "205", "hungarumlaut",
		"206", "ogonek", "207", "caron", "208", "emdash", "225", "AE", "227", "ordfeminine", "232", "Lslash",
		"233", "Oslash", "234", "OE", "235", "ordmasculine", "241", "ae", "245", "dotlessi", "248", "lslash",
		"249", "oslash", "250", "oe", "251", "germandbls" };

	/**
	 * StandardEncoding glyph names by code, built once from WIN_ANSI and STANDARD_HIGH in the
	 * static block below; codes set by neither stay null.
	 */
	private static final String[] STANDARD = new String[256];

	static {
		// Only codes 0 to 126 are copied, because the two encodings share those names except at 39
		// and 96, which are overwritten next.
		System.arraycopy(WIN_ANSI, 0, STANDARD, 0, 127);
		STANDARD[39] = "quoteright";
		STANDARD[96] = "quoteleft";
		// STANDARD_HIGH holds code and name pairs, so the index steps by 2; "161", "exclamdown"
		// sets STANDARD[161]. Codes 127 to 160 and unlisted high codes stay null.
		for (int i = 0; i < STANDARD_HIGH.length; i += 2)
			STANDARD[Integer.parseInt(STANDARD_HIGH[i])] = STANDARD_HIGH[i + 1];
	}

	/** The font file registered for the visible signature, or null. */
	private static byte[] fontData;

	/**
	 * Only static members; no instances.
	 */
	private FontRegistry() {
	}

	/**
	 * Returns the glyph name of the character <b>c</b> in the encoding <b>encoding</b> (2 is the
	 * WinAnsiEncoding), or null when the encoding has no code for it.
	 */
	public static String glyphNameOf(char c, int encoding) {
		// Only encoding 2 (WinAnsiEncoding) is supported; any other number gives null.
		if (encoding != 2)
			return null;
		try {
			// A character windows-1252 can't encode comes back as '?', and a surrogate half
			// encodes alone; both are caught by the check below.
			byte[] code = String.valueOf(c).getBytes("windows-1252");
			// A '?' byte only counts when the character really is '?'; otherwise it marks an
			// unmappable character.
			if (code.length != 1 || (code[0] == '?' && c != '?'))
				return null;
			// The mask turns the signed byte into an index 0 to 255: '€' gives byte -128, so index
			// 128, "Euro".
			return WIN_ANSI[code[0] & 0xff];
		} catch (UnsupportedEncodingException e) {
			// Without windows-1252 support no glyph name can be found.
			return null;
		}
	}

	/**
	 * Returns the glyph name of the code in the simple font encoding with the name
	 * <b>encodingName</b>; the StandardEncoding when the name is null.
	 */
	public static String glyphName(int code, String encodingName) {
		// Codes outside 0 to 255 have no glyph in a simple font encoding.
		if (code < 0 || code > 255)
			return null;
		// A null name means the StandardEncoding.
		if (encodingName == null || encodingName.equals("StandardEncoding"))
			return STANDARD[code];
		// Every other name, known or not, is read as the WinAnsiEncoding.
		return WIN_ANSI[code];
	}

	/**
	 * Returns the text of the glyph with the name <b>glyphName</b>: the character of a
	 * WinAnsiEncoding name or of a uniXXXX name, else the name itself; empty for null.
	 */
	public static String textOf(String glyphName) {
		if (glyphName == null)
			return "";
		// The scan starts at 32 since lower WIN_ANSI entries are null. The first match wins, so
		// "space" gives code 32, not 160, and "hyphen" gives 45, not 173.
		for (int code = 32; code < 256; code++) {
			if (glyphName.equals(WIN_ANSI[code])) {
				try {
					return new String(new byte[] { (byte) code }, "windows-1252");
				} catch (UnsupportedEncodingException e) {
					// Without windows-1252 support the name falls through to the uniXXXX check.
					break;
				}
			}
		}
		// Only "uni" plus exactly four hex digits is read as a code point: "uni20AC" gives the
		// character U+20AC.
		if (glyphName.length() == 7 && glyphName.startsWith("uni")) {
			try {
				return String.valueOf((char) Integer.parseInt(glyphName.substring(3), 16));
			} catch (NumberFormatException e) {
				// not a unicode glyph name
			}
		}
		// An unknown name is its own text: "fi" gives "fi".
		return glyphName;
	}

	/** Registers the font file of the visible signature. */
	public static void register(byte[] font) {
		// The array is kept as given, not copied; it is static, so the last call wins for all
		// users.
		fontData = font;
	}

	/** Returns the registered font file, or null. */
	public static byte[] getFontData() {
		// Returns the same array that was registered, not a copy.
		return fontData;
	}

	/** Returns the names of the installed font families. */
	public static String[] getFontFamilies() {
		try {
			// Any failure of the graphics environment, errors included, gives null rather than an
			// array.
			return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		} catch (Throwable t) {
			return null;
		}
	}
}
