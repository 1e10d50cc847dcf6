package welroren.secsignersigg;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.HashMap;

/**
 * An embedded TrueType font program (FontFile2). Glyphs are read from the glyf table and scaled
 * to 1000 units per em. A loaded instance (ContentBlock, the program of a CID font) gets glyph
 * ids; otherwise character codes, which the cmap table maps to glyph ids.
 */
class ContentBlockBase extends FontObject {

	/**
	 * Table tag to {offset, length} from the table directory; empty until load succeeds, which
	 * getGlyphArea checks.
	 */
	private HashMap<String, int[]> tables = new HashMap<String, int[]>();
	private int unitsPerEm = 1000;
	private boolean longOffsets;
	private int numGlyphs;
	/** The cmap subtable used for character codes and its platform (3,0), (3,1) or (1,0). */
	private int cmapOffset = -1;
	private int cmapPlatform;
	private int cmapEncoding;

	public ContentBlockBase(int type, String name, byte[] data) {
		super(type, name, data);
	}

	@Override
	protected void load(ColorSpace2 pdf) throws ParseException {
		try {
			// numTables sits at offset 4; table records start at byte 12 and are 16 bytes each.
			int count = u16(4);
			for (int i = 0; i < count; i++) {
				int rec = 12 + 16 * i;
				// ISO-8859-1 maps each byte to one char, so the four tag bytes survive unchanged.
				String tag = new String(data, rec, 4, "ISO-8859-1");
				tables.put(tag, new int[] { (int) u32(rec + 8), (int) u32(rec + 12) });
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("JVM does not know ISO-8859-1: " + e.getMessage());
		}
		int[] head = tables.get("head");
		int[] maxp = tables.get("maxp");
		if (head == null || maxp == null || tables.get("glyf") == null || tables.get("loca") == null)
			throw new ParseException("TrueType font " + name + " misses a glyph table", 0);
		// unitsPerEm is at head offset 18, indexToLocFormat at 50, numGlyphs at maxp offset 4.
		unitsPerEm = u16(head[0] + 18);
		longOffsets = s16(head[0] + 50) == 1;
		numGlyphs = u16(maxp[0] + 4);
		int[] cmap = tables.get("cmap");
		if (cmap != null) {
			int n = u16(cmap[0] + 2);
			for (int i = 0; i < n; i++) {
				int platform = u16(cmap[0] + 4 + 8 * i);
				int encoding = u16(cmap[0] + 6 + 8 * i);
				// Subtable offsets count from the start of the cmap table.
				int offset = cmap[0] + (int) u32(cmap[0] + 8 + 8 * i);
				// a symbolic (3,0) table wins, then (3,1), then (1,0)
				int rank = platform == 3 && encoding == 0 ? 3 : platform == 3 && encoding == 1 ? 2 : platform == 1 && encoding == 0 ? 1 : 0;
				// Only ranked subtables are ever stored, so a stored platform 3 other than (3,0)
				// is (3,1). An equal rank keeps the earlier subtable.
				int current = cmapOffset < 0 ? 0 : cmapPlatform == 3 && cmapEncoding == 0 ? 3 : cmapPlatform == 3 ? 2 : 1;
				if (rank > current) {
					cmapOffset = offset;
					cmapPlatform = platform;
					cmapEncoding = encoding;
				}
			}
		}
	}

	@Override
	public Area getGlyphArea(int glyphCode, String name, String glyphName, boolean useArgs) {
		if (tables.isEmpty())
			return null;
		int gid = loaded ? glyphCode : toGlyphId(glyphCode);
		// Glyph 0 and ids at or beyond numGlyphs give no outline.
		if (gid <= 0 || gid >= numGlyphs)
			return null;
		Integer key = Integer.valueOf(gid);
		Area cached = areaCache != null ? areaCache.get(key) : null;
		// Clones keep callers from changing the cached area.
		if (cached != null)
			return (Area) cached.clone();
		GeneralPath path = new GeneralPath();
		appendGlyph(path, gid, 0);
		// Example: unitsPerEm 2048 scales by 1000 / 2048, about 0.488.
		path.transform(AffineTransform.getScaleInstance(1000.0 / unitsPerEm, 1000.0 / unitsPerEm));
		Area area = new Area(path);
		if (areaCache != null)
			areaCache.put(key, area);
		return (Area) area.clone();
	}

	/** Maps a character code of a simple font to a glyph id with the cmap table. */
	private final int toGlyphId(int code) {
		if (cmapOffset < 0)
			return code;
		if (cmapPlatform == 3 && cmapEncoding == 0) {
			// A symbolic cmap may place codes at 0xF000 + code, so 0x41 is tried as 0xF041 first,
			// then as 0x41.
			int gid = cmapLookup(0xF000 + code);
			return gid > 0 ? gid : cmapLookup(code);
		}
		if (cmapPlatform == 3 && cmapEncoding == 1) {
			try {
				// (3,1) maps Unicode, so the code is read as a windows-1252 byte first, e.g. 0x80
				// becomes U+20AC. Only the low 8 bits count.
				String s = new String(new byte[] { (byte) code }, "windows-1252");
				return cmapLookup(s.charAt(0));
			} catch (UnsupportedEncodingException e) {
				return cmapLookup(code);
			}
		}
		return cmapLookup(code);
	}

	/** Looks a character up in the cmap subtable of format 0, 4 or 6. */
	private final int cmapLookup(int c) {
		int t = cmapOffset;
		int format = u16(t);
		if (format == 0)
			return c < 256 ? data[t + 6 + c] & 0xff : 0;
		if (format == 6) {
			int first = u16(t + 6);
			int count = u16(t + 8);
			// Format 6 stores firstCode at 6, entryCount at 8 and the glyph ids from 10.
			return c >= first && c < first + count ? u16(t + 10 + 2 * (c - first)) : 0;
		}
		if (format == 4) {
			// segCountX2 is at 6 and endCode starts at 14. A 2-byte pad precedes startCode. i is a
			// byte offset, so it steps by 2.
			int segX2 = u16(t + 6);
			int ends = t + 14;
			int starts = ends + segX2 + 2;
			int deltas = starts + segX2;
			int ranges = deltas + segX2;
			for (int i = 0; i < segX2; i += 2) {
				// Segments are sorted by end code, so the first one ending at or after c is the
				// only candidate.
				if (c > u16(ends + i))
					continue;
				int start = u16(starts + i);
				if (c < start)
					return 0;
				int delta = s16(deltas + i);
				int rangeOffset = u16(ranges + i);
				if (rangeOffset == 0)
					return (c + delta) & 0xffff;
				// idRangeOffset counts from its own slot in the array, hence ranges + i +
				// rangeOffset.
				int g = u16(ranges + i + rangeOffset + 2 * (c - start));
				return g == 0 ? 0 : (g + delta) & 0xffff;
			}
		}
		return 0;
	}

	/** Appends the outline of glyph <b>gid</b>; composite glyphs append their components. */
	private final void appendGlyph(GeneralPath path, int gid, int depth) {
		int loca = tables.get("loca")[0];
		int glyf = tables.get("glyf")[0];
		// Short loca entries hold offset / 2. A glyph spans from its entry to the next one.
		int start = longOffsets ? (int) u32(loca + 4 * gid) : 2 * u16(loca + 2 * gid);
		int end = longOffsets ? (int) u32(loca + 4 * gid + 4) : 2 * u16(loca + 2 * gid + 2);
		// Equal entries mark an empty glyph with no outline.
		if (end <= start)
			return;
		int g = glyf + start;
		// A negative contour count marks a composite glyph. Nesting stops at depth 8, and deeper
		// components are dropped.
		int contours = s16(g);
		if (contours >= 0)
			appendSimple(path, g, contours);
		else if (depth < 8)
			appendComposite(path, g + 10, depth);
	}

	/**
	 * Coordinates are stored as deltas from the previous point and summed here.
	 */
	private final void appendSimple(GeneralPath path, int g, int contours) {
		int[] endPts = new int[contours];
		for (int i = 0; i < contours; i++)
			endPts[i] = u16(g + 10 + 2 * i);
		// The point count is the last contour end index plus one; zero contours give no points.
		int points = contours == 0 ? 0 : endPts[contours - 1] + 1;
		int p = g + 10 + 2 * contours;
		// Skips instructionLength and the instructions.
		p += 2 + u16(p);
		int[] flags = new int[points];
		for (int i = 0; i < points;) {
			int f = data[p++] & 0xff;
			flags[i++] = f;
			// Flag bit 8 means the next byte repeats this flag that many more times.
			if ((f & 8) != 0) {
				int repeat = data[p++] & 0xff;
				for (int r = 0; r < repeat && i < points; r++)
					flags[i++] = f;
			}
		}
		int[] xs = new int[points];
		int[] ys = new int[points];
		int v = 0;
		for (int i = 0; i < points; i++) {
			int f = flags[i];
			// Bit 2 marks a one-byte x delta signed by bit 16. Otherwise a set bit 16 keeps the
			// previous x, and a clear one reads a 16-bit delta.
			if ((f & 2) != 0) {
				int d = data[p++] & 0xff;
				v += (f & 16) != 0 ? d : -d;
			} else if ((f & 16) == 0) {
				v += s16(p);
				p += 2;
			}
			xs[i] = v;
		}
		v = 0;
		for (int i = 0; i < points; i++) {
			int f = flags[i];
			if ((f & 4) != 0) {
				int d = data[p++] & 0xff;
				v += (f & 32) != 0 ? d : -d;
			} else if ((f & 32) == 0) {
				v += s16(p);
				p += 2;
			}
			ys[i] = v;
		}
		int first = 0;
		for (int c = 0; c < contours; c++) {
			int last = endPts[c];
			int n = last - first + 1;
			if (n > 0) {
				// start on an on-curve point, or between two off-curve points
				int s = -1;
				for (int i = 0; i < n && s < 0; i++)
					if ((flags[first + i] & 1) != 0)
						s = i;
				float sx, sy;
				// With no on-curve point the contour starts at the midpoint of the last and first
				// points. s = n - 1 makes the loop begin at the first point.
				if (s < 0) {
					s = n - 1;
					sx = (xs[first] + xs[first + n - 1]) / 2f;
					sy = (ys[first] + ys[first + n - 1]) / 2f;
				} else {
					sx = xs[first + s];
					sy = ys[first + s];
				}
				path.moveTo(sx, sy);
				boolean haveControl = false;
				float cx = 0, cy = 0;
				// k runs to n, so the start point is reached again and the contour closes on it.
				for (int k = 1; k <= n; k++) {
					int idx = first + (s + k) % n;
					float px = xs[idx], py = ys[idx];
					if ((flags[idx] & 1) != 0) {
						if (haveControl)
							path.quadTo(cx, cy, px, py);
						else
							path.lineTo(px, py);
						haveControl = false;
					} else {
						if (haveControl)
							path.quadTo(cx, cy, (cx + px) / 2f, (cy + py) / 2f);
						cx = px;
						cy = py;
						haveControl = true;
					}
				}
				if (haveControl)
					path.quadTo(cx, cy, sx, sy);
				path.closePath();
			}
			first = last + 1;
		}
	}

	private final void appendComposite(GeneralPath path, int p, int depth) {
		boolean more = true;
		while (more) {
			int flags = u16(p);
			int glyph = u16(p + 2);
			p += 4;
			double dx, dy;
			// Flag bit 1 means 16-bit offsets. Otherwise the offsets are signed bytes, since
			// data[p] widens with its sign.
			if ((flags & 1) != 0) {
				dx = s16(p);
				dy = s16(p + 2);
				p += 4;
			} else {
				dx = data[p];
				dy = data[p + 1];
				p += 2;
			}
			double a = 1, b = 0, c = 0, d = 1;
			if ((flags & 8) != 0) {
				// F2Dot14: 0x4000 / 16384 = 1.0, and 0xC000 gives -1.0.
				a = d = s16(p) / 16384.0;
				p += 2;
			} else if ((flags & 0x40) != 0) {
				a = s16(p) / 16384.0;
				d = s16(p + 2) / 16384.0;
				p += 4;
			} else if ((flags & 0x80) != 0) {
				a = s16(p) / 16384.0;
				b = s16(p + 2) / 16384.0;
				c = s16(p + 4) / 16384.0;
				d = s16(p + 6) / 16384.0;
				p += 8;
			}
			GeneralPath component = new GeneralPath();
			appendGlyph(component, glyph, depth + 1);
			// only offsets (ARGS_ARE_XY_VALUES) are supported, not point matching
			component.transform(new AffineTransform(a, b, c, d, (flags & 2) != 0 ? dx : 0, (flags & 2) != 0 ? dy : 0));
			path.append(component, false);
			// Flag 0x20 means another component record follows.
			more = (flags & 0x20) != 0;
		}
	}

	private final int u16(int p) {
		// Big-endian, as all TrueType data.
		return ((data[p] & 0xff) << 8) | (data[p + 1] & 0xff);
	}

	private final int s16(int p) {
		return (short) u16(p);
	}

	private final long u32(int p) {
		return ((long) u16(p) << 16) | u16(p + 2);
	}
}
