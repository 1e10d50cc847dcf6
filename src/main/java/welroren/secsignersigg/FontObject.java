/*
 * Builds font objects from a numeric type code. create picks a subclass, applies the option and
 * mode flags, then calls load, and returns null when the code is unknown or load throws.
 * Subclasses override load and getGlyphArea, since the versions here do nothing and return null.
 * Each instance holds raw bytes, a name and an Area cache keyed by integer, which dispose empties
 * and drops. GrowableBuffer is a stack made of parallel int, short and double arrays that share
 * one size counter.
 */
package welroren.secsignersigg;

import java.awt.geom.Area;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;

class FontObject {
	protected int type;
	protected int index;
	protected int version = 1;
	protected String[] glyphNames;
	protected HashMap<Integer, Area> areaCache;
	protected String name;
	protected byte data[];
	protected boolean loaded;
	protected boolean optionFlag;
	protected boolean modeFlag;
	protected boolean extraFlag;
	private static boolean debug = false;

	public static final FontObject create(ColorSpace2 pdf, int type, boolean fp, boolean modeFlag, String name, byte[] data) {
		FontObject fo = null;
		// Codes 3 and 8 share a class, as do 4 and 7; any other code leaves fo null, so load is
		// skipped and null is returned.
		switch(type) {
			case 1:
				fo = new FontObjectType1(type, name, data);
				break;
			case 2:
				fo = new ContentBlockBase(type, name, data);
				break;
			case 3:
			case 8:
				fo = new Type1Font(type, name, data);
				break;
			case 4:
			case 7:
				fo = new FlaggedFontObject(type, name, data);
				break;
			case 5:
				fo = new ContentBlock(type, name, data);
				break;
			case 6:
				fo = new CffFontParser(type, name, data);
				break;
		}
		if(fo != null) {
			fo.setOptionFlag(fp);
			fo.setModeFlag(modeFlag);
			// A failed load discards the object, and the exception is logged only when debug is
			// set.
			try {
				fo.load(pdf);
			} catch(Exception e) {
				if(debug) {
					Logger.logException(e);
				}
				return null;
			}
		}
		return fo;
	}

	protected FontObject(int type, String name, byte[] data) {
		this.type = type;
		this.name = name;
		this.data = data;
		this.optionFlag = false;
		this.loaded = false;
		this.areaCache = new HashMap<Integer, Area>(256);
	}

	protected void load(ColorSpace2 pdf) throws ParseException {
	}

	public int getType() {
		return type;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public String getName() {
		return name;
	}

	protected void setIndex(int index) {
		this.index = index;
	}

	protected void setOptionFlag(boolean flag) {
		optionFlag = flag;
	}

	protected void setModeFlag(boolean flag) {
		modeFlag = flag;
	}

	public Area getGlyphArea(int glyphCode, String name, String encoding, boolean useArgs) {
		return null;
	}

	/**
	 * Resets each cached Area before clearing the map, then nulls the data, the glyph names and
	 * the cache.
	 */
	public void dispose() {
		glyphNames = null;
		data = null;
		if(areaCache != null) {
			Collection<Area> s = areaCache.values();
			for(Area a : s) {
				a.reset();
			}
			areaCache.clear();
			s.clear();
			s = null;
		}
		areaCache = null;
	}

	protected class GrowableBuffer {
		int[] ints;
		short[] shorts;
		double[] doubles;
		int size;
		int capacity;
		int growth;

		public GrowableBuffer(int capacity) {
			this.ints = new int[capacity];
			this.shorts = new short[capacity];
			this.doubles = new double[capacity];
			this.capacity = capacity;
			this.size = 0;
			this.growth = 1000;
		}

		/**
		 * Grows only when the buffer is full; all three arrays are enlarged by growth and their
		 * old contents copied, so they keep the same capacity.
		 */
		private final void grow() {
			if(size >= capacity) {
				int oldcap = capacity;
				capacity += growth;
				int[] tmp1 = ints;
				ints = new int[capacity];
				System.arraycopy(tmp1, 0, ints, 0, oldcap);
				short[] tmp2 = shorts;
				shorts = new short[capacity];
				System.arraycopy(tmp2, 0, shorts, 0, oldcap);
				double[] tmp3 = doubles;
				doubles = new double[capacity];
				System.arraycopy(tmp3, 0, doubles, 0, oldcap);
				updateGrowth();
			}
		}

		/**
		 * Starting from 1000, growth goes 4000, 16000, then 18000, 20000 and so on: values below
		 * 8000 quadruple, and 16000 is not below 16000, so it gains 2000.
		 */
		private final void updateGrowth() {
			if(growth < 8000) {
				growth *= 4;
			} else if(growth < 16000) {
				growth *= 2;
			} else {
				growth += 2000;
			}
		}

		/**
		 * pushShort and pushInt advance the same size, so a slot written as a short leaves its int
		 * slot untouched.
		 */
		public void pushShort(short v) {
			grow();
			shorts[size++] = v;
		}

		public void pushInt(int v) {
			grow();
			ints[size++] = v;
		}

		/**
		 * Needs size above zero and reads only the int array.
		 */
		public int pop() {
			return ints[--size];
		}

		public int getInt(int i) {
			return ints[i];
		}

		/**
		 * Returns the backing array, whose length is capacity rather than size; a later grow
		 * replaces it.
		 */
		public int[] getInts() {
			return ints;
		}

		public short[] getShorts() {
			return shorts;
		}
	}
}
