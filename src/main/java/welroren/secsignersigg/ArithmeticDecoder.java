package welroren.secsignersigg;

import java.io.IOException;

/**
 * arithmetic decoder with its context tables
 */
class ArithmeticDecoder extends DecoderState {
	
	private Jbig2Reader input;
	
	// No. of context bits for the various templates
	private int rowBits[] = new int []{16,13,10,10};
	private int columnBits[] = new int []{13,10};
	
	public ContextTable contextsA;
	public ContextTable contextsB;
	public ContextTable contextsC;
	public ContextTable contextsD;
	public ContextTable contextsE;
	public ContextTable contextsF;
	public ContextTable contextsG;
	public ContextTable contextsH;
	public ContextTable contextsI;
	public ContextTable contextsJ;
	public ContextTable contextsK;
	public ContextTable contextsL;
	public ContextTable contextsM;
	public ContextTable contextsN;
	public ContextTable rowTable;
	public ContextTable columnTable;
	
	private long currentByte;
	private long nextByte;
	private long range;
	private long code;
	/**
	 * the context we're currently using
	 */
	private long context;
	/**
	 * number of bits left before the next byte is read
	 */
	private int bitCount; //4 bits, so don't bother masking it
	
	
	public ArithmeticDecoder(Jbig2Reader input) {
		this.input = input;
		
		currentByte = 0;
		nextByte = 0;
		range = 0;
		code = 0;
		bitCount = 0;
		
		this.rowTable = new ContextTable(2);
		this.columnTable = new ContextTable(2);
		
		// 512 entries because decodeBit keeps the context index below 512.
		this.contextsA = new ContextTable(1 << 9);
		this.contextsB = new ContextTable(1 << 9);
		this.contextsC = new ContextTable(1 << 9);
		this.contextsD = new ContextTable(1 << 9);
		this.contextsE = new ContextTable(1 << 9);
		this.contextsF = new ContextTable(1 << 9);
		this.contextsG = new ContextTable(1 << 9);
		this.contextsH = new ContextTable(1 << 9);
		this.contextsI = new ContextTable(1 << 9);
		this.contextsJ = new ContextTable(1 << 9);
		this.contextsK = new ContextTable(1 << 9);
		this.contextsL = new ContextTable(1 << 9);
		this.contextsM = new ContextTable(1 << 9);
		this.contextsN = new ContextTable(2);
	}
	
	/**
	 * A null base, or one whose size differs from 1 << rowBits[table], gives zeroed contexts; otherwise
	 * base's contents carry over, copied in place when the current table already has that size.
	 */
	public void setRowTable(int table, ContextTable base) {
		int size = 1 << rowBits[table];
		if((base == null) || (base.getSize() != size)) {
			if(rowTable.getSize() == size)
				rowTable.clear();
			else
				rowTable = new ContextTable(size);
		} else {
			if(rowTable.getSize() == size)
				rowTable.copyFrom(base);
			else
				rowTable = base.copy();
		}
	}
	
	/**
	 * Same rule as setRowTable, using columnBits.
	 */
	public void setColumnTable(int table, ContextTable base) {
		int size = 1 << columnBits[table];
		if((base == null) || (base.getSize() != size)) {
			if(columnTable.getSize() == size)
				columnTable.clear();
			else
				columnTable = new ContextTable(size);
		} else {
			if(columnTable.getSize() == size)
				columnTable.copyFrom(base);
			else
				columnTable = base.copy();
		}
	}
	
	public void resetContexts(int template) {
		contextsA.clear();
		contextsB.clear();
		contextsC.clear();
		contextsD.clear();
		contextsE.clear();
		contextsF.clear();
		contextsG.clear();
		contextsH.clear();
		contextsI.clear();
		contextsJ.clear();
		contextsK.clear();
		contextsL.clear();
		contextsM.clear();
		// contextsN holds 1 << (template + 1) entries, e.g. 4 for template 1; it is cleared if it
		// already has that size, otherwise replaced.
		int size = 1 << ( template + 1);
		if(contextsN.getSize() == size)
			contextsN.clear();
		else
			contextsN = new ContextTable(size);
	}
	
	public void start() throws IOException {
		currentByte = input.readUnsignedByte();
		nextByte = input.readUnsignedByte();
		// The first byte goes in inverted at bits 16 to 23, renormalize adds the next byte, and
		// the shift by 7 is taken off bitCount.
		code = ((currentByte ^ 0xff) << 16) & mask32;
		renormalize();
		code = (code << 7) & mask32;
		bitCount -= 7;
		// 2147483648 is 0x80000000, so range starts with only bit 31 set.
		range = 2147483648l;
	}
	
	private final void renormalize() throws IOException {
		if (currentByte == 0xff) {
			// After 0xff, a next byte above 0x8f is not consumed and code is left unchanged, so
			// later shifts feed in zeros.
			if (nextByte > 0x8f) {
				bitCount = 8;
			} else {
				currentByte = nextByte;
				nextByte = input.readUnsignedByte();
				// Otherwise the byte after 0xff adds only 7 bits, placed one position higher at
				// shift 9.
				code = code + 0xfe00l - ((currentByte << 9) & mask32);
				bitCount = 7;
			}
		} else {
			currentByte = nextByte;
			nextByte = input.readUnsignedByte();
			// 0xff00 - (b << 8) equals (0xff - b) << 8, the inverted byte; b = 0x12 adds 0xED00.
			code = code + 0xff00l - ((currentByte << 8) & mask32);
			bitCount = 8;
		}
	}
	
	/**
	 * decodes an integer value
	 * @param contexts the context table
	 * @return the int, if decoded successfully, or 0 for OOB (Out Of Band)
	 */
	public int decodeInteger(ContextTable contexts) throws IOException {
		int pres, s, b;
		long v;
		
		// The flag is cleared first so an OOB result leaves it false; context restarts at 1 as a
		// leading marker bit.
		flag = false;
		
		//initial context value
		context = 1;
		
		//first read the sign bit
		s = decodeBit(contexts);
		
		//look for the value
		if ((b = decodeBit(contexts)) == 0) {
			// values 0 - 3
			v = ((long) decodeBit(contexts) << 1) & mask32 | decodeBit(contexts);
		} else if ((b = decodeBit(contexts)) == 0) {
			// values 4 - 19
			v = (((((((long) decodeBit(contexts) << 1) & mask32 | decodeBit(contexts)) << 1) & mask32 | decodeBit(contexts)) << 1) & mask32 | decodeBit(contexts));
			// Each prefix selects a range and its offset; prefix 1,0 followed by bits 0101 gives 5
			// + 4 = 9.
			v += 4;
		} else if ((b = decodeBit(contexts)) == 0) {
			// values 20 - 83
			v = 0;
			for (v = 0, pres = 0; pres < 6; ++pres) {
				v = (v << 1) & mask32 | decodeBit(contexts);
			}
			v += 20;
		} else if ((b = decodeBit(contexts)) == 0) {
			// values 84 - 339
			v = 0;
			for (v = 0, pres = 0; pres < 8; ++pres) {
				v = (v << 1) & mask32 | decodeBit(contexts);
			}
			v += 84;
		} else if ((b = decodeBit(contexts)) == 0) {
			// values 340 - 4435
			v = 0;
			for (v = 0, pres = 0; pres < 12; ++pres) {
				v = (v << 1) & mask32 | decodeBit(contexts);
			}
			v += 340;
		} else {
			// values 4436 - 2^32
			v = 0;
			for (v = 0, pres = 0; pres < 32; ++pres) {
				v = (v << 1) & mask32 | decodeBit(contexts);
			}
			v += 4436;
		}
		int bv;
		// A set sign bit with magnitude 0 means OOB: 0 is returned with flag false, and callers
		// tell it apart from a real 0 through consumeFlag.
		if (s != 0) {
			if (v != 0) {
				bv = (int) -v;
			} else {
				//OOB
				flag = false;
				return (int) v;
			}
		} else {
			bv = (int) v;
		}
		flag = true;
		return bv;
	}
	
	/**
	 * decode a single bit
	 * @param table the current context table
	 * @return the bit, 0 or 1, decoded.
	 */
	private final int decodeBit(ContextTable table) throws IOException {
		int bit = decodeContextBit(context, table);
		// Below 256 the context just grows by one bit; after that it keeps 9 bits with bit 8
		// forced on, so 300 followed by bit 1 gives (601 & 0x1ff) | 256 = 345.
		if(context < 256)
			context = (context << 1 & mask32) | bit;
		else
			context = ((context << 1 & mask32) | bit) & 0x1ff | 256;
		
		return bit;
	}

	/**
	 * decode multiple arithmetic data bits
	 * @param nBits the number of bits to decode
	 * @return the bits, returned as a long value
	 */
	public long decodeBits(long nBits, ContextTable cx) throws IOException {
		// The leading 1 marks the length and is stripped at the end: nBits 3 with bits 1,0,1 gives
		// context 13, minus 8 = 5. cx needs at least 1 << nBits entries.
		context = 1;
		int bit;
		for (long i = 0; i < nBits; ++i) {
			bit = decodeContextBit(context, cx);
			context = (long) (((context << 1) & mask32) | bit);
		}
		long baseMask = (1 << (int)nBits);
		return context - baseMask;
	}
	
	/**
	 * decode a single bit to the cx ContextTable
	 * @param cxIndex the index
	 * @return the decoded bit
	 */
	public int decodeContextBit(long cxIndex, ContextTable cx) throws IOException {
		
		// Each entry packs the probability state in bits 1 to 8 and the MPS in bit 0; a zeroed
		// entry is state 0 with MPS 0.
		int icx = (cx.get((int) (cxIndex)) >> 1) & mask8;
		int mps = (cx.get((int)(cxIndex)) & 1);
		int qeValue = ArithmeticTables.qeValues[icx];
		
		int bit;

		range -= qeValue;
		
		if (code < range) {
			// If bit 31 of range is still set, no renormalisation is needed and the context state
			// stays unchanged.
			if ((range & 0x80000000) != 0) {
				// no renormalization needed
				return mps;
			} else if (range < qeValue) {
				bit = 1 - mps;
				// switchMps flips the stored MPS when an LPS is decoded in this state.
				if (ArithmeticTables.switchMps[icx] != 0) {
					cx.set((int) cxIndex, ArithmeticTables.nextStateLps[icx] << 1 | (1 - mps));
				} else {
					cx.set((int) cxIndex, ArithmeticTables.nextStateLps[icx] << 1 | mps);
				}
			} else {
				bit = mps;
				cx.set((int) cxIndex, ArithmeticTables.nextStateMps[icx] << 1 | mps);
			}
			// Shift one bit at a time until bit 31 of range is set, pulling in a new byte whenever
			// bitCount reaches 0.
			do {
				if (bitCount == 0) {
					renormalize();
				}
				range = (long) ((range << 1) & mask32);
				code = (long) ((code << 1) & mask32);
				bitCount--;
			} while ((range & 0x80000000) == 0);
		} else {
			// Code lies in the LPS sub-interval, whose size becomes qe; again the symbols exchange
			// when range is below qe.
			code -= range;
			if (range < qeValue) {
				bit = mps;
				cx.set((int) cxIndex, ArithmeticTables.nextStateMps[icx] << 1 | mps);
			} else {
				bit = 1 - mps;
				if (ArithmeticTables.switchMps[icx] != 0) {
					cx.set((int) cxIndex, ArithmeticTables.nextStateLps[icx] << 1 | (1 - mps));
				} else {
					cx.set((int) cxIndex, ArithmeticTables.nextStateLps[icx] << 1 | mps);
				}
			}
			range = qeValue;
			do {
				if (bitCount == 0) {
					renormalize();
				}
				range = (long) ((range << 1) & mask32);
				code = (long) ((code << 1) & mask32);
				--bitCount;
			} while ((range & 0x80000000) == 0);
		}
		return bit;
	}
	
	/**
	 * context table for the ArithmeticDecoder -- containing an array of values indexed by context
	 *
	 */
	public class ContextTable {

		private int[] values;
		private int size;

		/**
		 * create a mappable context table
		 * @param size the size of the table
		 */
		public ContextTable(int size) {
			this.size = size;
			values = new int[size];
			clear();
		}

		/**
		 * clear the table contents
		 */
		public void clear() {
			for (int i = 0; i < size; i++)
				values[i] = 0;
		}

		/**
		 * get the value at index
		 * @param index the index at which to get
		 * @return the value
		 */
		public int get(int index) {
			return values[index];
		}

		/**
		 * set a value into the table
		 * @param index the index at which to set
		 * @param value the value to set
		 */
		public void set(int index, int value) {
			values[index] = value;
		}

		/**
		 * get the number of elements in this ContextTable
		 * @return the number of elements at construction
		 */
		public int getSize() {
			return size;
		}

		/**
		 * copy the contents of another ContextTable into this one
		 * @param base the ContextTable to copy from -- assumed to have the same size as this one
		 */
		public void copyFrom(ContextTable base) {
			// Copies this.size entries, so base must have at least that many or arraycopy throws.
			System.arraycopy(base.values, 0, this.values, 0, this.size);
		}

		/**
		 * get a copy of this ContextTable
		 * @return a copy of this instance
		 */
		public ContextTable copy() {
			ContextTable dup = new ContextTable(this.size);
			System.arraycopy(this.values, 0, dup.values, 0, this.size);
			return dup;
		}		
	}	
}
