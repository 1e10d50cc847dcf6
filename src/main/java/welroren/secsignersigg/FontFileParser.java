/*
 * Turns an embedded Type 1 or compact font program into glyph outlines. Loading fills the
 * charstring maps (subroutines, local subroutines, and charstrings by glyph name or CID string)
 * and the built-in encoding in glyphNames; parseFontFileStream does this for Type 1 data, and
 * readOperand decodes compact-font DICT operands. getGlyphArea looks up one charstring and runs it
 * through the Type1 or Type2 interpreter chosen by isCff. Both interpreters extend Outline and
 * write into one GeneralPath. The result is cached as an Area per code and handed out as clones.
 * Subroutine calls reach back into the same maps, so the maps must be complete before the first
 * glyph is drawn.
 */
package welroren.secsignersigg;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the embedded PostScript font programs: reads a Type 1 font file (FontFile) or, in
 * CffFontParser, a compact font (FontFile3), and draws glyphs by interpreting their Type 1 or
 * Type 2 charstrings. Glyph outlines are in glyph space, 1000 units per em for the usual font
 * matrix.
 */
abstract class FontFileParser extends FontObject {

	/** true for a compact font (Type 2 charstrings). */
	protected boolean isCff;
	/** Subroutines: the Subrs of a Type 1 font by index, the global subrs of a CFF font by index plus bias. */
	protected HashMap<Integer, byte[]> charStrings = new HashMap<Integer, byte[]>();
	/** The local subrs of a CFF font, the Subrs of its Private DICT, by index. */
	protected HashMap<Integer, byte[]> localSubrs = new HashMap<Integer, byte[]>();
	/** The charstrings by glyph name (by CID for CID-keyed fonts). */
	protected HashMap<String, byte[]> charStringsByName = new HashMap<String, byte[]>();

	/** Bytes skipped at the start of each decrypted Type 1 charstring. */
	private int lenIV = 4;

	protected FontFileParser(int type, String name, byte[] data) {
		super(type, name, data);
		// The built-in encoding starts empty and is filled by mapCharName while parsing.
		glyphNames = new String[256];
	}

	@Override
	protected void load(ColorSpace2 pdf) throws ParseException {
		parseFontFile(pdf);
	}

	/** Reads the font program of the embedded font file. */
	protected abstract void parseFontFile(ColorSpace2 colorSpace) throws ParseException;

	/** Enters the glyph <b>charName</b> for the code <b>code</b> into the built-in encoding. */
	protected void mapCharName(int code, String charName, ColorSpace2 colorSpace) {
		// Codes outside the table are ignored; a later call for the same code replaces the name.
		if (code >= 0 && code < glyphNames.length)
			glyphNames[code] = charName;
	}

	/**
	 * Reads a DICT operand of a compact font at <b>pos</b> into numbers[idx] and returns the
	 * position behind it.
	 */
	protected int readOperand(byte[] data, int pos, double[] numbers, int idx) {
		int b0 = data[pos] & 0xff;
		double value;
		// b0 picks the encoding. 32..246 give b0 - 139, so 139 is 0. 247..250 with next byte b1
		// give (b0-247)*256 + b1 + 108, so 247 0 is 108, and 251..254 give the negative
		// counterpart. 28 and 29 are big-endian 16-bit and 32-bit integers, and 30 starts a real.
		if (b0 == 28) {
			// The cast to short sign-extends: bytes 0xFF 0xFE give -2.
			value = (short) (((data[pos + 1] & 0xff) << 8) | (data[pos + 2] & 0xff));
			pos += 3;
		} else if (b0 == 29) {
			value = ((data[pos + 1] & 0xff) << 24) | ((data[pos + 2] & 0xff) << 16) | ((data[pos + 3] & 0xff) << 8) | (data[pos + 4] & 0xff);
			pos += 5;
		} else if (b0 == 30) {
			// real number: nibbles up to the end nibble 0xf
			StringBuilder sb = new StringBuilder();
			pos++;
			boolean end = false;
			// High nibble first: bytes 0x1A 0x5F give '1', '.', '5' and the end nibble, so 1.5;
			// nibble 0xd is ignored.
			while (!end) {
				int b = data[pos++] & 0xff;
				for (int n = 0; n < 2 && !end; n++) {
					int nibble = n == 0 ? b >> 4 : b & 0x0f;
					if (nibble <= 9)
						sb.append((char) ('0' + nibble));
					else if (nibble == 0xa)
						sb.append('.');
					else if (nibble == 0xb)
						sb.append('E');
					else if (nibble == 0xc)
						sb.append("E-");
					else if (nibble == 0xe)
						sb.append('-');
					else if (nibble == 0xf)
						end = true;
				}
			}
			value = sb.length() == 0 ? 0 : Double.parseDouble(sb.toString());
		} else if (b0 >= 32 && b0 <= 246) {
			value = b0 - 139;
			pos++;
		} else if (b0 >= 247 && b0 <= 250) {
			value = (b0 - 247) * 256 + (data[pos + 1] & 0xff) + 108;
			pos += 2;
		} else if (b0 >= 251 && b0 <= 254) {
			value = -(b0 - 251) * 256 - (data[pos + 1] & 0xff) - 108;
			pos += 2;
		} else {
			// Any other byte (0..27, 31 or 255) yields 0 and advances one byte.
			value = 0;
			pos++;
		}
		// The position advances even when idx is past the array, so surplus operands are skipped.
		if (idx < numbers.length)
			numbers[idx] = value;
		return pos;
	}

	/**
	 * Reads a Type 1 font program: the font matrix and encoding of the clear text part, and the
	 * subroutines and charstrings of the eexec encrypted part.
	 */
	protected void parseFontFileStream(ColorSpace2 colorSpace) throws ParseException {
		String clear;
		try {
			// A one-byte charset makes string indexes equal byte offsets, which the eexec offset
			// into data below relies on.
			clear = new String(data, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("JVM does not know ISO-8859-1: " + e.getMessage());
		}
		int eexec = clear.indexOf("eexec");
		if (eexec < 0)
			throw new ParseException("No eexec section in Type 1 font " + name, 0);
		String head = clear.substring(0, eexec);
		// The matrix goes to the ColorSpace2, which keeps it only for non-Type3 fonts.
		double[] matrix = readNumbers(head, "/FontMatrix");
		if (matrix != null && matrix.length == 6)
			colorSpace.setMatrix(matrix);
		// With StandardEncoding, all 256 codes get standard names. Otherwise each 'dup code /name
		// put' after /Encoding in the clear text is entered, so 'dup 65 /A put' maps 65 to A.
		if (head.indexOf("/Encoding StandardEncoding") < 0) {
			int p = head.indexOf("/Encoding");
			while (p >= 0 && (p = head.indexOf("dup ", p)) >= 0) {
				int end = head.indexOf(" put", p);
				if (end < 0)
					break;
				String[] parts = head.substring(p + 4, end).trim().split("\\s+");
				if (parts.length == 2 && parts[1].startsWith("/")) {
					try {
						mapCharName(Integer.parseInt(parts[0]), parts[1].substring(1), colorSpace);
					} catch (NumberFormatException e) {
						// not an encoding entry
					}
				}
				p = end;
			}
		} else {
			for (int code = 0; code < 256; code++)
				mapCharName(code, FontRegistry.glyphName(code, null), colorSpace);
		}
		// The binary part starts after eexec and any whitespace following it.
		int start = eexec + 5;
		while (start < data.length && (data[start] == '\r' || data[start] == '\n' || data[start] == ' ' || data[start] == '\t'))
			start++;
		byte[] encrypted = new byte[data.length - start];
		System.arraycopy(data, start, encrypted, 0, encrypted.length);
		// Hex form is judged from the first four bytes; fromHex then skips non-hex characters such
		// as line breaks.
		if (isHex(encrypted))
			encrypted = fromHex(encrypted);
		// Key 55665 decrypts the eexec part, dropping its first four bytes.
		byte[] plain = decrypt(encrypted, 55665, 4);
		String priv;
		try {
			priv = new String(plain, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("JVM does not know ISO-8859-1: " + e.getMessage());
		}
		// A /lenIV entry replaces the default, and it has to be read before readCharStrings
		// decrypts the charstrings.
		double[] len = readNumbers(priv, "/lenIV");
		if (len != null && len.length == 1)
			lenIV = (int) len[0];
		readCharStrings(plain, priv);
	}

	/** Reads the Subrs entries "dup i n RD bytes NP" and the CharStrings entries "/name n RD bytes ND". */
	private final void readCharStrings(byte[] plain, String priv) {
		// Walks from /Subrs, or from /CharStrings if there are no Subrs. While a 'dup ' appears
		// before /CharStrings the entry is a subroutine; after that, each '/' begins a named
		// charstring.
		int subrs = priv.indexOf("/Subrs");
		int chars = priv.indexOf("/CharStrings");
		int pos = subrs >= 0 ? subrs : chars;
		while (pos >= 0 && pos < plain.length) {
			int dup = priv.indexOf("dup ", pos);
			int slash = chars >= 0 ? priv.indexOf('/', Math.max(pos, chars + 12)) : -1;
			boolean inSubrs = dup >= 0 && (chars < 0 || dup < chars);
			int entry = inSubrs ? dup + 4 : slash + 1;
			if (!inSubrs && slash < 0)
				break;
			// key and length, then RD or -| and one space
			String[] parts = priv.substring(entry, Math.min(priv.length(), entry + 80)).split("\\s+", 4);
			if (parts.length < 4)
				break;
			int n;
			try {
				n = Integer.parseInt(parts[1]);
			} catch (NumberFormatException e) {
				pos = entry;
				continue;
			}
			// binStart lands one byte past the RD token, where the n encrypted bytes begin: '/A 3
			// RD xyz ND' gives key A, n 3 and the bytes xyz.
			int binStart = priv.indexOf(parts[2], entry + parts[0].length() + parts[1].length() + 1) + parts[2].length() + 1;
			// A length running past the decrypted data ends the walk.
			if (binStart + n > plain.length)
				break;
			byte[] cs = new byte[n];
			System.arraycopy(plain, binStart, cs, 0, n);
			// Each charstring is decrypted with key 4330, dropping lenIV leading bytes.
			cs = decrypt(cs, 4330, lenIV);
			if (inSubrs) {
				try {
					charStrings.put(Integer.valueOf(parts[0]), cs);
				} catch (NumberFormatException e) {
					// not a subroutine entry
				}
			} else
				charStringsByName.put(parts[0], cs);
			// Continuing past the binary bytes keeps them from being searched as text.
			pos = binStart + n;
		}
	}

	/**
	 * Takes the text after key up to ']' for FontMatrix or 'def' otherwise, drops brackets and
	 * braces, and parses each token; any non-number gives null. '/FontMatrix [0.001 0 0 0.001 0
	 * 0]' gives six values and '/lenIV 4 def' gives {4}.
	 */
	private static double[] readNumbers(String text, String key) {
		int p = text.indexOf(key);
		if (p < 0)
			return null;
		p += key.length();
		int end = text.indexOf(key.equals("/FontMatrix") ? "]" : "def", p);
		if (end < 0)
			return null;
		String[] parts = text.substring(p, end).replace('[', ' ').replace('{', ' ').replace('}', ' ').trim().split("\\s+");
		double[] result = new double[parts.length];
		try {
			for (int i = 0; i < parts.length; i++)
				result[i] = Double.parseDouble(parts[i]);
		} catch (NumberFormatException e) {
			return null;
		}
		return result;
	}

	private static boolean isHex(byte[] b) {
		// Fewer than four bytes are judged by those present, so an empty array counts as hex.
		for (int i = 0; i < Math.min(4, b.length); i++) {
			if (Character.digit((char) b[i], 16) < 0)
				return false;
		}
		return true;
	}

	private static byte[] fromHex(byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(b.length / 2);
		int high = -1;
		for (int i = 0; i < b.length; i++) {
			int d = Character.digit((char) b[i], 16);
			if (d < 0)
				continue;
			// Digits pair up high then low; an odd trailing digit is dropped.
			if (high < 0)
				high = d;
			else {
				out.write((high << 4) | d);
				high = -1;
			}
		}
		return out.toByteArray();
	}

	/** The Type 1 decryption with the key <b>r</b>, dropping the first <b>skip</b> bytes. */
	private static byte[] decrypt(byte[] in, int r, int skip) {
		// Skipped bytes still advance the key r, so trimming the input before decrypting would
		// change the output; input shorter than skip gives an empty array.
		byte[] out = new byte[Math.max(0, in.length - skip)];
		for (int i = 0; i < in.length; i++) {
			int c = in[i] & 0xff;
			int p = c ^ (r >> 8);
			r = ((c + r) * 52845 + 22719) & 0xffff;
			if (i >= skip)
				out[i - skip] = (byte) p;
		}
		return out;
	}

	/**
	 * Draws the glyph of the code: found by glyph name, or by the code itself in a CID-keyed font.
	 */
	@Override
	public Area getGlyphArea(int glyphCode, String name, String glyphName, boolean useArgs) {
		Integer key = Integer.valueOf(glyphCode);
		Area cached = areaCache != null ? areaCache.get(key) : null;
		// Clones let callers change the result without altering the cached Area.
		if (cached != null)
			return (Area) cached.clone();
		byte[] cs;
		// When loaded is set, the decimal string of the code is the key; otherwise the given glyph
		// name is used, or the built-in encoding entry when that name is null or .notdef.
		if (loaded)
			cs = charStringsByName.get(String.valueOf(glyphCode));
		else {
			String glyph = glyphName;
			if ((glyph == null || ".notdef".equals(glyph)) && glyphCode >= 0 && glyphCode < glyphNames.length)
				glyph = glyphNames[glyphCode];
			cs = glyph != null ? charStringsByName.get(glyph) : null;
		}
		// A missing charstring gives null and is not cached, so it is looked up again on the next
		// call.
		if (cs == null)
			return null;
		GeneralPath path = new GeneralPath();
		try {
			if (isCff)
				new Type2(path).run(cs, 0);
			else
				new Type1(path).run(cs);
		} catch (RuntimeException e) {
			// a broken charstring keeps the outline drawn so far
		}
		Area area = new Area(path);
		if (areaCache != null)
			areaCache.put(key, area);
		return (Area) area.clone();
	}

	/** The operand stack and the outline that both charstring interpreters build. */
	private abstract static class Outline {
		final GeneralPath path;
		/**
		 * A fixed 48-slot operand stack; push drops values beyond it instead of failing.
		 */
		final double[] stack = new double[48];
		int sp;
		double x, y;
		/**
		 * Whether a subpath is open, so that the next moveTo or closepath closes it first.
		 */
		boolean open;

		Outline(GeneralPath path) {
			this.path = path;
		}

		void push(double v) {
			if (sp < stack.length)
				stack[sp++] = v;
		}

		void moveTo(double nx, double ny) {
			if (open)
				path.closePath();
			x = nx;
			y = ny;
			path.moveTo((float) x, (float) y);
			open = true;
		}

		void lineTo(double nx, double ny) {
			x = nx;
			y = ny;
			path.lineTo((float) x, (float) y);
		}

		void curve(double dx1, double dy1, double dx2, double dy2, double dx3, double dy3) {
			// Each control point is relative to the previous one: from (0,0),
			// curve(10,0,10,10,0,10) gives controls (10,0) and (20,10) and ends at (20,20).
			double x1 = x + dx1, y1 = y + dy1, x2 = x1 + dx2, y2 = y1 + dy2;
			x = x2 + dx3;
			y = y2 + dy3;
			path.curveTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x, (float) y);
		}
	}

	/** The Type 1 charstring interpreter. */
	private final class Type1 extends Outline {
		/**
		 * Points recorded between OtherSubr 1 and 0; point 0 is not drawn.
		 */
		private final ArrayList<double[]> flex = new ArrayList<double[]>();
		private boolean inFlex;
		/**
		 * Values OtherSubrs leave for later pop operators, with the last entry on top.
		 */
		private final ArrayList<Double> psStack = new ArrayList<Double>();

		Type1(GeneralPath path) {
			super(path);
		}

		void run(byte[] cs) {
			int i = 0;
			while (i < cs.length) {
				int v = cs[i++] & 0xff;
				if (v >= 32) {
					if (v <= 246)
						push(v - 139);
					else if (v <= 250)
						push((v - 247) * 256 + (cs[i++] & 0xff) + 108);
					else if (v <= 254)
						push(-(v - 251) * 256 - (cs[i++] & 0xff) - 108);
					else {
						// Byte 255 is followed by a 32-bit big-endian integer.
						push(((cs[i] & 0xff) << 24) | ((cs[i + 1] & 0xff) << 16) | ((cs[i + 2] & 0xff) << 8) | (cs[i + 3] & 0xff));
						i += 4;
					}
					continue;
				}
				if (v == 12) {
					int e = cs[i++] & 0xff;
					// div pops b then a and pushes a/b; continue keeps the result instead of
					// reaching the clear below.
					if (e == 12) { // div
						double b = stack[--sp], a = stack[--sp];
						push(a / b);
						continue;
					} else if (e == 16) { // callothersubr
						int other = (int) stack[--sp];
						int n = (int) stack[--sp];
						psStack.clear();
						for (int k = 0; k < n; k++)
							psStack.add(0, Double.valueOf(stack[--sp]));
						if (other == 1) {
							inFlex = true;
							flex.clear();
						} else if (other == 0 && flex.size() >= 7) {
							inFlex = false;
							double[] p1 = flex.get(1), p2 = flex.get(2), p3 = flex.get(3), p4 = flex.get(4), p5 = flex.get(5), p6 = flex.get(6);
							path.curveTo((float) p1[0], (float) p1[1], (float) p2[0], (float) p2[1], (float) p3[0], (float) p3[1]);
							path.curveTo((float) p4[0], (float) p4[1], (float) p5[0], (float) p5[1], (float) p6[0], (float) p6[1]);
							psStack.clear();
							psStack.add(Double.valueOf(y));
							psStack.add(Double.valueOf(x));
						} else if (other == 3) {
							psStack.clear();
							psStack.add(Double.valueOf(3));
						}
						continue;
					} else if (e == 17) { // pop
						push(psStack.isEmpty() ? 0 : psStack.remove(psStack.size() - 1).doubleValue());
						continue;
					} else if (e == 33) { // setcurrentpoint
						// sbw and setcurrentpoint take the start point from the first two
						// operands.
						x = stack[0];
						y = stack[1];
					} else if (e == 7) { // sbw
						x = stack[0];
						y = stack[1];
					} else if (e == 6) { // seac: accent and base character
						// Draws base and accent, then ends this charstring.
						seac(stack[1], stack[2], (int) stack[3], (int) stack[4]);
						return;
					}
					// Every other escape operator, including unhandled ones, clears the stack.
					sp = 0;
					continue;
				}
				switch (v) {
					case 13: // hsbw
						// The start point is the left side bearing on the baseline.
						x = stack[0];
						y = 0;
						break;
					case 21:
						moveTo(x + stack[0], y + stack[1]);
						break;
					case 22:
						moveTo(x + stack[0], y);
						break;
					case 4:
						moveTo(x, y + stack[0]);
						break;
					case 5:
						lineTo(x + stack[0], y + stack[1]);
						break;
					case 6:
						lineTo(x + stack[0], y);
						break;
					case 7:
						lineTo(x, y + stack[0]);
						break;
					case 8:
						curve(stack[0], stack[1], stack[2], stack[3], stack[4], stack[5]);
						break;
					// vhcurveto starts vertical and ends horizontal; hvcurveto does the reverse.
					case 30:
						curve(0, stack[0], stack[1], stack[2], stack[3], 0);
						break;
					case 31:
						curve(stack[0], 0, stack[1], stack[2], 0, stack[3]);
						break;
					case 9:
						if (open)
							path.closePath();
						open = false;
						break;
					case 10: { // callsubr
						// The subroutine runs on the same stack and current point; continue skips
						// the clear so values it leaves stay on the stack.
						int n = (int) stack[--sp];
						byte[] subr = charStrings.get(Integer.valueOf(n));
						if (subr != null)
							run(subr);
						continue;
					}
					case 11:
						// Ends only the nested run started by callsubr.
						return;
					case 14:
						if (open)
							path.closePath();
						return;
					default:
						break;
				}
				// Operators that consume their operands clear the stack afterwards.
				sp = 0;
			}
		}

		/**
		 * Base and accent codes are named through FontRegistry.glyphName(code, null), as the
		 * StandardEncoding branch of parsing does. The base runs on this interpreter and moves its
		 * point, while the accent is drawn in a fresh path, shifted by (adx, ady) and appended
		 * unconnected.
		 */
		private void seac(double adx, double ady, int bchar, int achar) {
			String base = FontRegistry.glyphName(bchar, null);
			String accent = FontRegistry.glyphName(achar, null);
			byte[] b = base != null ? charStringsByName.get(base) : null;
			byte[] a = accent != null ? charStringsByName.get(accent) : null;
			if (b != null) {
				sp = 0;
				run(b);
			}
			if (a != null) {
				GeneralPath accentPath = new GeneralPath();
				new Type1(accentPath).run(a);
				accentPath.transform(java.awt.geom.AffineTransform.getTranslateInstance(adx, ady));
				path.append(accentPath, false);
			}
		}

		@Override
		void moveTo(double nx, double ny) {
			// Inside flex, moves only record points; the curves are drawn at OtherSubr 0.
			if (inFlex) {
				x = nx;
				y = ny;
				flex.add(new double[] { x, y });
				return;
			}
			super.moveTo(nx, ny);
		}

	}

	/** The Type 2 charstring interpreter of compact fonts. */
	private final class Type2 extends Outline {
		/**
		 * Running stem count; the mask bytes skipped are (hints + 7) / 8, so 9 stems need 2 bytes.
		 */
		private int hints;
		/**
		 * The optional width is dropped only at the first stack-clearing operator.
		 */
		private boolean widthDone;

		Type2(GeneralPath path) {
			super(path);
		}

		/** Runs the charstring; returns true at endchar. */
		boolean run(byte[] cs, int depth) {
			int i = 0;
			while (i < cs.length) {
				int v = cs[i++] & 0xff;
				// Byte 28 is a signed 16-bit integer, and 255 is 16.16 fixed point, so 0x00018000
				// gives 1.5.
				if (v >= 32 || v == 28) {
					if (v == 28) {
						push((short) (((cs[i] & 0xff) << 8) | (cs[i + 1] & 0xff)));
						i += 2;
					} else if (v <= 246)
						push(v - 139);
					else if (v <= 250)
						push((v - 247) * 256 + (cs[i++] & 0xff) + 108);
					else if (v <= 254)
						push(-(v - 251) * 256 - (cs[i++] & 0xff) - 108);
					else {
						push((((cs[i] & 0xff) << 24) | ((cs[i + 1] & 0xff) << 16) | ((cs[i + 2] & 0xff) << 8) | (cs[i + 3] & 0xff)) / 65536.0);
						i += 4;
					}
					continue;
				}
				switch (v) {
					case 1: case 3: case 18: case 23: // stems
						// An odd operand count means a width leads the stem pairs; each pair adds
						// one hint.
						width(sp % 2 == 1);
						hints += sp / 2;
						sp = 0;
						break;
					case 19: case 20: // hintmask, cntrmask
						width(sp % 2 == 1);
						hints += sp / 2;
						sp = 0;
						// Operands before hintmask count as implicit stem pairs, and then the mask
						// bytes are skipped.
						i += (hints + 7) / 8;
						break;
					case 21:
						// A width is present with more than two operands for rmoveto and more than
						// one for hmoveto and vmoveto; the deltas are read from the top of the
						// stack.
						width(sp > 2);
						moveTo(x + stack[sp - 2], y + stack[sp - 1]);
						sp = 0;
						break;
					case 22:
						width(sp > 1);
						moveTo(x + stack[sp - 1], y);
						sp = 0;
						break;
					case 4:
						width(sp > 1);
						moveTo(x, y + stack[sp - 1]);
						sp = 0;
						break;
					case 5:
						for (int k = 0; k + 1 < sp; k += 2)
							lineTo(x + stack[k], y + stack[k + 1]);
						sp = 0;
						break;
					// hlineto alternates starting horizontal, vlineto starting vertical.
					case 6: case 7: {
						boolean horizontal = v == 6;
						for (int k = 0; k < sp; k++) {
							if (horizontal)
								lineTo(x + stack[k], y);
							else
								lineTo(x, y + stack[k]);
							horizontal = !horizontal;
						}
						sp = 0;
						break;
					}
					case 8:
						for (int k = 0; k + 5 < sp; k += 6)
							curve(stack[k], stack[k + 1], stack[k + 2], stack[k + 3], stack[k + 4], stack[k + 5]);
						sp = 0;
						break;
					case 24: { // rcurveline
						int k = 0;
						// All but the last two operands form curves of six, and the final pair is
						// a line.
						for (; k + 5 < sp - 2; k += 6)
							curve(stack[k], stack[k + 1], stack[k + 2], stack[k + 3], stack[k + 4], stack[k + 5]);
						lineTo(x + stack[k], y + stack[k + 1]);
						sp = 0;
						break;
					}
					case 25: { // rlinecurve
						int k = 0;
						// Lines are drawn until six operands remain for the closing curve.
						for (; k + 1 < sp - 6; k += 2)
							lineTo(x + stack[k], y + stack[k + 1]);
						curve(stack[k], stack[k + 1], stack[k + 2], stack[k + 3], stack[k + 4], stack[k + 5]);
						sp = 0;
						break;
					}
					case 26: { // vvcurveto
						int k = 0;
						double dx1 = 0;
						// An odd count puts a dx1 first that applies only to the first curve.
						if (sp % 2 == 1)
							dx1 = stack[k++];
						for (; k + 3 < sp; k += 4) {
							curve(dx1, stack[k], stack[k + 1], stack[k + 2], 0, stack[k + 3]);
							dx1 = 0;
						}
						sp = 0;
						break;
					}
					case 27: { // hhcurveto
						int k = 0;
						double dy1 = 0;
						if (sp % 2 == 1)
							dy1 = stack[k++];
						for (; k + 3 < sp; k += 4) {
							curve(stack[k], dy1, stack[k + 1], stack[k + 2], stack[k + 3], 0);
							dy1 = 0;
						}
						sp = 0;
						break;
					}
					case 30: case 31: { // vhcurveto, hvcurveto
						boolean horizontal = v == 31;
						int k = 0;
						// Curves alternate their starting direction, and a fifth operand in the
						// last group gives that curve's final delta; hvcurveto 10 20 30 40 gives
						// curve(10,0,20,30,0,40).
						while (k + 3 < sp) {
							double last = (sp - k == 5) ? stack[k + 4] : 0;
							if (horizontal)
								curve(stack[k], 0, stack[k + 1], stack[k + 2], last, stack[k + 3]);
							else
								curve(0, stack[k], stack[k + 1], stack[k + 2], stack[k + 3], last);
							k += 4;
							horizontal = !horizontal;
						}
						sp = 0;
						break;
					}
					case 10: case 29: { // callsubr, callgsubr
						int n = (int) stack[--sp];
						HashMap<Integer, byte[]> subrs = v == 29 ? charStrings : localSubrs;
						int count = subrs.size();
						// Bias depends on the subroutine count: under 1240 it is 107, under 33900
						// it is 1131, else 32768. With 500 local subrs, an operand of -107 selects
						// key 0.
						int bias = count < 1240 ? 107 : count < 33900 ? 1131 : 32768;
						// CffFontParser keys the global subrs by their index plus the bias, the local subrs by their index
						byte[] subr = subrs.get(Integer.valueOf(v == 29 ? n + bias + bias : n + bias));
						// Nesting stops at depth 10; endchar inside a subroutine ends the whole
						// charstring through the true result.
						if (subr != null && depth < 10 && run(subr, depth + 1))
							return true;
						break;
					}
					case 11:
						// Ends only this subroutine.
						return false;
					case 14:
						// endchar carries a width when it has one or five operands.
						width(sp == 1 || sp == 5);
						if (open)
							path.closePath();
						return true;
					case 12: {
						// The second byte selects the operator; only the four flex forms draw, and
						// all clear the stack.
						int e = cs[i++] & 0xff;
						flex(e);
						sp = 0;
						break;
					}
					default:
						sp = 0;
						break;
				}
			}
			return false;
		}

		/**
		 * Each form draws two curves from the stack, and too few operands draw nothing. hflex (34)
		 * and hflex1 (36) return to the starting y. flex1 (37) gives its last operand to the axis
		 * with the larger total movement and brings the other axis back to its start.
		 */
		private void flex(int e) {
			double[] s = stack;
			if (e == 35 && sp >= 12) {
				curve(s[0], s[1], s[2], s[3], s[4], s[5]);
				curve(s[6], s[7], s[8], s[9], s[10], s[11]);
			} else if (e == 34 && sp >= 7) {
				double y0 = y;
				curve(s[0], 0, s[1], s[2], s[3], 0);
				curve(s[4], 0, s[5], y0 - y, s[6], 0);
			} else if (e == 36 && sp >= 9) {
				double y0 = y;
				curve(s[0], s[1], s[2], s[3], s[4], 0);
				curve(s[5], 0, s[6], s[7], s[8], y0 - y - s[7]);
			} else if (e == 37 && sp >= 11) {
				double x0 = x, y0 = y;
				double dx = s[0] + s[2] + s[4] + s[6] + s[8];
				double dy = s[1] + s[3] + s[5] + s[7] + s[9];
				curve(s[0], s[1], s[2], s[3], s[4], s[5]);
				if (Math.abs(dx) > Math.abs(dy))
					curve(s[6], s[7], s[8], s[9], s[10], y0 - y - s[7] - s[9]);
				else
					curve(s[6], s[7], s[8], s[9], x0 - x - s[6] - s[8], s[10]);
			}
		}

		/** Drops the width that may lead the first stack-clearing operator. */
		private void width(boolean present) {
			// Drops stack[0] by shifting the stack down one slot; widthDone makes every later call
			// do nothing.
			if (!widthDone && present && sp > 0) {
				System.arraycopy(stack, 1, stack, 0, sp - 1);
				sp--;
			}
			widthDone = true;
		}
	}
}
