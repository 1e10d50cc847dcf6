/*
 * Builds a font model from a PDF font dictionary. The constructor turns the Subtype into a numeric
 * font type and, for a Type0 font, switches to the first descendant font. It then fills a
 * 256-entry glyph name table and the width sources, reads a CIDToGIDMap for two-byte fonts,
 * creates a FontSelector and hands it the embedded font program. The steps depend on each other in
 * that order: initEncoding and initWidths read fields set earlier, and loadProgram needs the
 * FontSelector to exist. After construction, getGlyphWidth, toGlyphId, getGlyphName and
 * getType3Glyph answer per-code queries from that state, and setMatrix lets a font program replace
 * the matrix of a non-Type3 font.
 */
package welroren.secsignersigg;

import java.text.ParseException;

/**
 * A font of a PDF document, read from its font dictionary: type, encoding, glyph widths, font
 * matrix and the embedded font program, which draws the glyphs through a FontSelector.
 */
class ColorSpace2 {

	/**
	 * Widths of the codes 32 to 252 of the WinAnsiEncoding in the Times font, in units of 1/1000
	 * of the text size.
	 */
	public static final int[] DEFAULT_WIDTHS = {
		250, 333, 408, 500, 500, 833, 778, 180, 333, 333, 500, 564, 250, 333, 250, 278,
		500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 278, 278, 564, 564, 564, 444,
		921, 722, 667, 667, 722, 611, 556, 722, 722, 333, 389, 722, 611, 889, 722, 722,
		556, 722, 667, 556, 611, 722, 722, 944, 722, 722, 611, 333, 278, 333, 469, 500,
		333, 444, 500, 444, 500, 444, 333, 500, 500, 278, 278, 500, 278, 778, 500, 500,
		500, 500, 333, 389, 278, 500, 500, 722, 500, 500, 444, 480, 200, 480, 541, 250,
		500, 250, 333, 500, 444, 1000, 500, 500, 333, 1000, 556, 333, 889, 250, 611, 250,
		250, 333, 333, 444, 444, 350, 500, 1000, 333, 980, 389, 333, 722, 250, 444, 722,
		250, 333, 500, 500, 500, 500, 200, 500, 333, 760, 276, 500, 564, 333, 760, 333,
		400, 564, 300, 300, 333, 500, 453, 250, 333, 300, 310, 500, 750, 750, 750, 444,
		722, 722, 722, 722, 722, 722, 889, 667, 611, 611, 611, 611, 333, 333, 333, 333,
		722, 722, 722, 722, 722, 722, 722, 564, 722, 722, 722, 722, 722, 722, 556, 500,
		444, 444, 444, 444, 444, 444, 667, 444, 444, 444, 444, 444, 278, 278, 278, 278,
		500, 500, 500, 500, 500, 500, 500, 564, 500, 500, 500, 500, 500 };

	/**
	 * Widths of the codes 32 to 255 of the WinAnsiEncoding in the Helvetica and Helvetica-Oblique
	 * fonts, in units of 1/1000 of the text size.
	 */
	private static final int[] HELVETICA_WIDTHS = {
		278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
		556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
		1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
		667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556,
		333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556,
		556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584, 278,
		556, 278, 222, 556, 333, 1000, 556, 556, 333, 1000, 667, 333, 1000, 278, 611, 278,
		278, 222, 222, 333, 333, 350, 556, 1000, 333, 1000, 500, 333, 944, 278, 500, 667,
		278, 333, 556, 556, 556, 556, 260, 556, 333, 737, 370, 556, 584, 333, 737, 333,
		400, 584, 333, 333, 333, 556, 537, 278, 333, 333, 365, 556, 834, 834, 834, 611,
		667, 667, 667, 667, 667, 667, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
		722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
		556, 556, 556, 556, 556, 556, 889, 500, 556, 556, 556, 556, 278, 278, 278, 278,
		556, 556, 556, 556, 556, 556, 556, 584, 611, 556, 556, 556, 556, 500, 556, 500 };

	/** The same in the Helvetica-Bold and Helvetica-BoldOblique fonts. */
	private static final int[] HELVETICA_BOLD_WIDTHS = {
		278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584, 278, 333, 278, 278,
		556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 333, 333, 584, 584, 584, 611,
		975, 722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778,
		667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 333, 278, 333, 584, 556,
		333, 556, 611, 556, 611, 556, 333, 611, 611, 278, 278, 556, 278, 889, 611, 611,
		611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500, 389, 280, 389, 584, 278,
		556, 278, 278, 556, 500, 1000, 556, 556, 333, 1000, 667, 333, 1000, 278, 611, 278,
		278, 278, 278, 500, 500, 350, 556, 1000, 333, 1000, 556, 333, 944, 278, 500, 667,
		278, 333, 556, 556, 556, 556, 280, 556, 333, 737, 370, 556, 584, 333, 737, 333,
		400, 584, 333, 333, 333, 611, 556, 278, 333, 333, 365, 556, 834, 834, 834, 611,
		722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
		722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
		556, 556, 556, 556, 556, 556, 889, 556, 556, 556, 556, 556, 278, 278, 278, 278,
		611, 611, 611, 611, 611, 611, 611, 584, 611, 611, 611, 611, 611, 556, 611, 556 };

	/** Names of the PDF font types, indexed by getFontType. */
	private static final String[] FONT_TYPES = { "Type0", "Type1", "TrueType", "Type3", "MMType1", "CIDFontType2", "CIDFontType0" };

	/** Names of the embedded font program types, indexed by FontObject.getType. */
	private static final String[] PROGRAM_TYPES = { "none", "Type1", "TrueType", "Type1 (no outlines)", "CIDFontType0C",
		"CIDFontType2", "Type1C", "CIDFontType0C", "OpenType" };

	/**
	 * Names isStandardFont accepts for a Type1 font with no embedded file; matched as exact
	 * strings, so a name still carrying a subset prefix does not match.
	 */
	private static final String[] STANDARD_FONTS = { "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic",
		"Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Courier", "Courier-Bold",
		"Courier-Oblique", "Courier-BoldOblique", "Symbol", "ZapfDingbats" };

	private PdfDocument document;
	private PdfDictionary fontDict;
	/** The descendant font of a Type0 font, else the font dictionary itself. */
	private PdfDictionary cidFont;
	private PdfDictionary descriptor;
	private PdfDictionary encodingDict;
	private String encodingName;
	private String resourceName;
	private String baseFont;
	/**
	 * Index into FONT_TYPES. It stays 1 when the Subtype is missing or unknown, and becomes 5 or 6
	 * when a Type0 font has a CIDFontType2 or CIDFontType0 descendant.
	 */
	private int fontType = 1;
	/**
	 * Glyph name per one-byte code, taken from the base encoding and then overridden by the
	 * Differences array.
	 */
	private String[] glyphNames = new String[256];
	private int firstChar;
	/**
	 * widths[i] is the width of code firstChar + i in glyph units, before scaling by matrix[0]; it
	 * stays null for two-byte fonts or when FirstChar or Widths is missing.
	 */
	private float[] widths;
	/**
	 * Descriptor MissingWidth, or 0 when absent; used for codes outside the Widths range and for
	 * Widths entries that are not numbers.
	 */
	private float missingWidth;
	private float defaultWidth = 1000;
	/**
	 * Raw W array of a CID font, searched by cidWidth on each call instead of being expanded.
	 */
	private PdfObject cidWidths;
	/**
	 * Glyph index by CID; null means toGlyphId returns the CID itself.
	 */
	private int[] cidToGid;
	/**
	 * matrix[0] scales every width to text space, so 0.001 turns a width of 500 into 0.5.
	 */
	private double[] matrix = { 0.001, 0, 0, 0.001, 0, 0 };
	private FontSelector program;

	/**
	 * Creates the default font, Helvetica in WinAnsiEncoding.
	 */
	public ColorSpace2() {
		// fontDict and descriptor stay null here, so hasToUnicode, hasCharProcs and hasFontFile
		// all return false for this font.
		this.resourceName = "";
		this.baseFont = "Helvetica";
		this.encodingName = "WinAnsiEncoding";
		for (int code = 0; code < 256; code++)
			glyphNames[code] = FontRegistry.glyphName(code, encodingName);
		this.program = new FontSelector();
		this.program.createFont(baseFont, 1);
	}

	/**
	 * Reads the font dictionary <b>fontDict</b> of the document <b>document</b>, which the
	 * resources name <b>resourceName</b>.
	 */
	public ColorSpace2(PdfDocument document, PdfDictionary fontDict, String resourceName) throws ParseException {
		this.document = document;
		this.fontDict = fontDict;
		this.cidFont = fontDict;
		this.resourceName = resourceName;
		// The scan keeps the matching index; a Subtype outside FONT_TYPES leaves fontType at 1.
		String subtype = nameOf(fontDict.getDirect("Subtype"));
		for (int i = 0; i < FONT_TYPES.length; i++) {
			if (FONT_TYPES[i].equals(subtype))
				fontType = i;
		}
		baseFont = nameOf(fontDict.getDirect("BaseFont"));
		// A name fills encodingName and a dictionary fills encodingDict; any other value leaves
		// both null.
		PdfObject encoding = fontDict.getDirect("Encoding");
		if (encoding instanceof PdfName)
			encodingName = ((PdfName) encoding).getName();
		else if (encoding instanceof PdfDictionary)
			encodingDict = (PdfDictionary) encoding;
		// For Type0, the descendant is the first DescendantFonts entry, which may be an indirect
		// reference and is resolved against the document.
		if (fontType == 0) {
			PdfObject descendants = fontDict.getDirect("DescendantFonts");
			if (descendants instanceof ValueArray && ((ValueArray) descendants).size() > 0) {
				PdfObject descendant = ((ValueArray) descendants).getItem(0);
				if (descendant instanceof PdfIndirectReference)
					descendant = ((PdfIndirectReference) descendant).resolve(document);
				if (descendant instanceof PdfDictionary) {
					cidFont = (PdfDictionary) descendant;
					String cidType = nameOf(cidFont.getDirect("Subtype"));
					// Later code then sees 5 or 6 instead of 0, but isTwoByte still holds for
					// both.
					if ("CIDFontType2".equals(cidType))
						fontType = 5;
					else if ("CIDFontType0".equals(cidType))
						fontType = 6;
				}
			}
		}
		// The descriptor, the CID widths and the CIDToGIDMap come from cidFont, which is the
		// descendant for Type0 and the font dictionary itself otherwise.
		PdfObject desc = cidFont.getDirect("FontDescriptor");
		if (desc instanceof PdfDictionary)
			descriptor = (PdfDictionary) desc;
		// The fallbacks end at resourceName, so baseFont is non-null whenever resourceName is;
		// indexOf below and startsWith in getGlyphWidth rely on that.
		if (baseFont == null)
			baseFont = descriptor != null ? nameOf(descriptor.getDirect("FontName")) : resourceName;
		if (baseFont == null)
			baseFont = resourceName;
		// Only Type3 fonts take FontMatrix from the dictionary; setMatrix refuses to overwrite it,
		// while other fonts keep 0.001 until their program supplies a matrix.
		if (fontType == 3) {
			PdfObject fm = fontDict.getDirect("FontMatrix");
			if (fm instanceof ValueArray && ((ValueArray) fm).size() == 6) {
				for (int i = 0; i < 6; i++)
					matrix[i] = ((PdfNumber2) ((ValueArray) fm).getItem(i)).doubleValue();
			}
		}
		initEncoding(encodingDict);
		initWidths();
		// Only the stream form of CIDToGIDMap is read; a name leaves cidToGid null.
		if (isTwoByte()) {
			PdfObject map = cidFont.getDirect("CIDToGIDMap");
			if (map instanceof PdfDictionary) {
				byte[] bytes = ((PdfDictionary) map).getFilteredBytes();
				if (bytes != null) {
					cidToGid = new int[bytes.length / 2];
					for (int i = 0; i < cidToGid.length; i++)
						cidToGid[i] = ((bytes[2 * i] & 0xff) << 8) | (bytes[2 * i + 1] & 0xff);
				}
			}
		}
		program = new FontSelector();
		program.setResourceName(resourceName);
		String name = baseFont;
		// A plus at index 6 marks a subset tag, so ABCDEF+Times-Roman becomes Times-Roman; a plus
		// anywhere else keeps the whole name.
		int plus = name.indexOf('+');
		if (plus == 6)
			name = name.substring(7);
		program.createFont(name, 1);
		// Must follow createFont, because the embedded program is handed to this FontSelector.
		loadProgram();
	}

	private final void initEncoding(PdfDictionary encoding) throws ParseException {
		String base = encodingName;
		// With an encoding dictionary the font-level encodingName is ignored; a missing
		// BaseEncoding passes null to FontRegistry.glyphName.
		if (encoding != null)
			base = nameOf(encoding.getDirect("BaseEncoding"));
		for (int code = 0; code < 256; code++)
			glyphNames[code] = FontRegistry.glyphName(code, base);
		if (encoding != null) {
			PdfObject differences = encoding.getDirect("Differences");
			if (differences instanceof ValueArray) {
				ValueArray diffs = (ValueArray) differences;
				// A number sets the current code, and each following name takes that code and then
				// advances it: [39 /quotesingle /parenleft 96 /grave] sets 39, 40 and 96. Names
				// whose code falls outside 0..255 are skipped without advancing.
				int code = 0;
				for (int i = 0; i < diffs.size(); i++) {
					PdfObject item = diffs.getItem(i);
					if (item instanceof PdfNumber2)
						code = ((PdfNumber2) item).intValue();
					else if (item instanceof PdfName && code >= 0 && code < 256)
						glyphNames[code++] = ((PdfName) item).getName();
				}
			}
		}
	}

	/**
	 * Picks the width source by font kind: two-byte fonts keep DW and the raw W array, while
	 * simple fonts copy Widths from FirstChar on.
	 */
	private final void initWidths() throws ParseException {
		// Read first because simple fonts substitute it for Widths entries that are not numbers;
		// intValue truncates fractions.
		if (descriptor != null && descriptor.getDirect("MissingWidth") instanceof PdfNumber2)
			missingWidth = ((PdfNumber2) descriptor.getDirect("MissingWidth")).intValue();
		if (isTwoByte()) {
			if (cidFont.getDirect("DW") instanceof PdfNumber2)
				defaultWidth = ((PdfNumber2) cidFont.getDirect("DW")).intValue();
			cidWidths = cidFont.getDirect("W");
			return;
		}
		PdfObject first = fontDict.getDirect("FirstChar");
		PdfObject w = fontDict.getDirect("Widths");
		// Both FirstChar and Widths must be present, or getGlyphWidth falls back to the built-in
		// tables.
		if (first instanceof PdfNumber2 && w instanceof ValueArray) {
			firstChar = ((PdfNumber2) first).intValue();
			ValueArray array = (ValueArray) w;
			widths = new float[array.size()];
			for (int i = 0; i < widths.length; i++) {
				PdfObject item = array.getItem(i);
				// Entries may be indirect references.
				if (item instanceof PdfIndirectReference)
					item = ((PdfIndirectReference) item).resolve(document);
				widths[i] = item instanceof PdfNumber2 ? (float) ((PdfNumber2) item).doubleValue() : missingWidth;
			}
		}
	}

	/** Loads the embedded font program of the descriptor, if there is one. */
	private final void loadProgram() throws ParseException {
		if (descriptor == null)
			return;
		// The keys are tried in this order and the first dictionary found decides; if its bytes
		// are null the search ends without trying the remaining keys.
		String[] keys = { "FontFile", "FontFile2", "FontFile3" };
		for (int k = 0; k < keys.length; k++) {
			PdfObject file = descriptor.getDirect(keys[k]);
			if (!(file instanceof PdfDictionary))
				continue;
			byte[] bytes = ((PdfDictionary) file).getFilteredBytes();
			if (bytes == null)
				return;
			// Type numbers index PROGRAM_TYPES: FontFile gives 1, FontFile2 gives 5 for two-byte
			// fonts and 2 otherwise, and FontFile3 gives 7, 8 or 6 by its Subtype.
			int type;
			if (k == 0)
				type = 1;
			else if (k == 1)
				type = isTwoByte() ? 5 : 2;
			else {
				String subtype = nameOf(((PdfDictionary) file).getDirect("Subtype"));
				type = "CIDFontType0C".equals(subtype) ? 7 : "OpenType".equals(subtype) ? 8 : 6;
			}
			program.setEmbeddedFont(FontObject.create(this, type, isSymbolic(), isTwoByte(), keys[k], bytes));
			return;
		}
	}

	private static final String nameOf(PdfObject obj) {
		return obj instanceof PdfName ? ((PdfName) obj).getName() : null;
	}

	/** Returns the name of the embedded font program type <b>type</b>. */
	public static String getTypeName(int type) {
		// Negative or too-large types give unknown.
		return type >= 0 && type < PROGRAM_TYPES.length ? PROGRAM_TYPES[type] : "unknown";
	}

	/** Whether an embedded font of type <b>type</b> holds glyph outlines. */
	public static boolean isProgramType(int type) {
		return type == 1 || type == 2 || type == 4 || type == 5 || type == 6 || type == 7;
	}

	/** 0 Type0, 1 Type1, 2 TrueType, 3 Type3, 4 MMType1, 5 CIDFontType2, 6 CIDFontType0. */
	public int getFontType() {
		return fontType;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getBaseFont() {
		return baseFont;
	}

	/** The base font name without the subset prefix. */
	public String getBaseName() {
		return program.getBaseName() != null ? program.getBaseName() : baseFont;
	}

	public PdfDictionary getFontDict() {
		return fontDict;
	}

	public PdfDictionary getDescriptor() {
		return descriptor;
	}

	public PdfDictionary getEncodingDict() {
		return encodingDict;
	}

	public FontSelector getFontProgram() {
		return program;
	}

	public boolean isStandardFont() {
		// Since && binds tighter than ||, this reads fontType != 1 || (descriptor != null &&
		// hasFontFile()).
		if (fontType != 1 || descriptor != null && hasFontFile())
			return false;
		for (int i = 0; i < STANDARD_FONTS.length; i++) {
			if (STANDARD_FONTS[i].equals(baseFont))
				return true;
		}
		return false;
	}

	/** Bit 3 of the descriptor Flags. */
	public boolean isSymbolic() {
		if (descriptor == null)
			return false;
		try {
			PdfObject flags = descriptor.getDirect("Flags");
			// Mask 4 is bit 3 counting from 1; a ParseException on Flags counts as not symbolic.
			return flags instanceof PdfNumber2 && (((PdfNumber2) flags).intValue() & 4) != 0;
		} catch (ParseException e) {
			return false;
		}
	}

	/** Whether glyphs are drawn with the symbolic glyph lookup of the font program. */
	public boolean getGlyphContext() {
		return isSymbolic();
	}

	public boolean isTwoByte() {
		// Type0 counts even when its descendant could not be read and cidFont is still fontDict.
		return fontType == 0 || fontType == 5 || fontType == 6;
	}

	public boolean isCidKeyed() {
		return isTwoByte();
	}

	public boolean isIdentityEncoding() {
		return encodingName != null && encodingName.startsWith("Identity-");
	}

	/** Whether the Encoding of a composite font is an embedded CMap stream. */
	public boolean hasEmbeddedCMap() {
		return encodingDict != null && encodingDict.hasData();
	}

	public boolean hasToUnicode() {
		return fontDict != null && fontDict.has("ToUnicode");
	}

	public boolean hasCharProcs() {
		return fontDict != null && fontDict.has("CharProcs");
	}

	public boolean hasFontFile() {
		return descriptor != null && (descriptor.has("FontFile") || descriptor.has("FontFile2") || descriptor.has("FontFile3"));
	}

	public double getFontMatrixValue(int index) {
		return matrix[index];
	}

	/** Sets the font matrix read from an embedded font program. */
	public void setMatrix(double[] m) {
		// Null or short arrays are ignored, and only the first six values are copied.
		if (fontType != 3 && m != null && m.length >= 6)
			System.arraycopy(m, 0, matrix, 0, 6);
	}

	public String getGlyphName(int code) {
		return code >= 0 && code < glyphNames.length ? glyphNames[code] : null;
	}

	/** The glyph index of the character code: through CIDToGIDMap for composite fonts. */
	public int toGlyphId(int code) {
		// Negative codes and codes past the map pass through unchanged.
		if (cidToGid != null && code >= 0 && code < cidToGid.length)
			return cidToGid[code];
		return code;
	}

	/** The width of the glyph of the character code in text space units. */
	public float getGlyphWidth(int code) {
		float w;
		// Width sources are tried in order: the W array for two-byte fonts; Widths within its
		// range; then built-in tables, only when no Widths exist (600 for Courier names, the
		// Helvetica tables, else the Times table for codes 32 to 252); and MissingWidth last.
		// Example: Helvetica-Bold without Widths, code 65 reads HELVETICA_BOLD_WIDTHS[33] = 722,
		// giving 0.722.
		if (isTwoByte())
			w = cidWidth(code);
		else if (widths != null && code >= firstChar && code - firstChar < widths.length)
			w = widths[code - firstChar];
		else if (widths == null && code >= 32 && code < 256 && baseFont.startsWith("Courier"))
			w = 600;
		else if (widths == null && code >= 32 && code < 256 && baseFont.startsWith("Helvetica"))
			w = (baseFont.startsWith("Helvetica-Bold") ? HELVETICA_BOLD_WIDTHS : HELVETICA_WIDTHS)[code - 32];
		else if (widths == null && code >= 32 && code - 32 < DEFAULT_WIDTHS.length)
			w = DEFAULT_WIDTHS[code - 32];
		else
			w = missingWidth;
		// All sources are in glyph units; a Type3 matrix[0] of 0.01 turns 50 into 0.5.
		return (float) (w * matrix[0]);
	}

	/** The width from the W array of a CID font: c [w1 w2 ...] or c1 c2 w. */
	private final float cidWidth(int cid) {
		// Example with W = [10 [500 600] 20 30 250]: CID 11 gets 600 from the list form, CID 25
		// gets 250 from the range form, and CID 15 gets defaultWidth.
		if (!(cidWidths instanceof ValueArray))
			return defaultWidth;
		ValueArray w = (ValueArray) cidWidths;
		int i = 0;
		while (i + 1 < w.size()) {
			int first = ((PdfNumber2) w.getItem(i)).intValue();
			PdfObject next = w.getItem(i + 1);
			if (next instanceof ValueArray) {
				ValueArray list = (ValueArray) next;
				if (cid >= first && cid < first + list.size())
					return (float) ((PdfNumber2) list.getItem(cid - first)).doubleValue();
				i += 2;
			} else {
				// A range entry missing its width ends the scan.
				if (i + 2 >= w.size())
					break;
				int last = ((PdfNumber2) next).intValue();
				if (cid >= first && cid <= last)
					return (float) ((PdfNumber2) w.getItem(i + 2)).doubleValue();
				i += 3;
			}
		}
		return defaultWidth;
	}

	/** The content stream that draws the glyph of the code in a Type3 font. */
	public byte[] getType3Glyph(int code) throws ParseException {
		// The code goes through glyphNames, so Differences decide which CharProcs entry draws it;
		// a missing name, CharProcs or entry gives null.
		String name = getGlyphName(code);
		PdfObject procs = fontDict.getDirect("CharProcs");
		if (name == null || !(procs instanceof PdfDictionary))
			return null;
		PdfObject proc = ((PdfDictionary) procs).getDirect(name);
		return proc instanceof PdfDictionary ? ((PdfDictionary) proc).getFilteredBytes() : null;
	}

	/** Releases the embedded font program. */
	public void release() {
		program.releaseEmbeddedFont();
	}

	@Override
	public String toString() {
		return resourceName + " " + baseFont;
	}
}
