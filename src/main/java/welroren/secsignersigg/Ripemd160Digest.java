/*
 * Computes RIPEMD-160 digests. update fills a 64-byte buffer and passes full blocks, or whole
 * blocks straight from the input, to transformBlock, which runs two parallel lines of 80 steps
 * over each block and folds them into the five-word state. digest pads, appends the bit length,
 * writes 20 bytes and resets, so one instance can hash message after message. clone copies the
 * running state, newInstance starts fresh, and a static override date shared by all instances
 * replaces the default expiry date.
 */
package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * RIPEMD-160.
 */
class Ripemd160Digest extends Digest
{
	/**
	 * Overrides the default date when RIPEMD-160 loses its evidence value.
	 */
	private static Date overrideDate =  null;
	
	/**
	 * Working state.
	 */
	private int [] state = new int [5];
	
	/**
	 * Number of bytes already processed.
	 */
	private long byteCount;
	
	/**
	 * Buffer with unprocessed bytes.
	 */
	private byte [] buffer = new byte [64];
	
	/**
	 * Words read.
	 */
	private int [] words = new int [16];
	
	// Ordering
	private static final int [] leftWordOrder = new int []
	{
		/*  0.. 15 */ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,10,11,12,13,14,15,
		/* 16.. 31 */ 7, 4,13, 1,10, 6,15, 3,12, 0, 9, 5, 2,14,11, 8,
		/* 32.. 47 */ 3,10,14, 4, 9,15, 8, 1, 2, 7, 0, 6,13,11, 5,12,
		/* 48.. 63 */ 1, 9,11,10, 0, 8,12, 4,13, 3, 7,15,14, 5, 6, 2,
		/* 64.. 79 */ 4, 0, 5, 9, 7,12, 2,10,14, 1, 3, 8,11, 6,15,13
	};
	/**
	 * Word index per step for the right line; leftWordOrder is indexed the same way by step 0 to
	 * 79, and each run of 16 steps forms one round.
	 */
	private static final int [] rightWordOrder = new int []
	{
		/*  0.. 15 */ 5,14, 7, 0, 9, 2,11, 4,13, 6,15, 8, 1,10, 3,12,
		/* 16.. 31 */ 6,11, 3, 7, 0,13, 5,10,14,15, 8,12, 4, 9, 1, 2,
		/* 32.. 47 */ 15, 5, 1, 3, 7,14, 6, 9,11, 8,12,2,10, 0, 4,13,
		/* 48.. 63 */ 8, 6, 4, 1, 3,11,15, 0, 5,12, 2,13, 9, 7,10,14,
		/* 64.. 79 */12,15,10, 4, 1, 5, 8, 7, 6, 2,13,14, 0, 3, 9,11
	};
	private static final int [] leftShifts = new int []
	{
		/*  0.. 15 */ 11,14,15,12, 5, 8, 7, 9,11,13,14,15, 6, 7, 9, 8,
		/* 16.. 31 */  7, 6, 8,13,11, 9, 7,15, 7,12,15, 9,11, 7,13,12,
		/* 32.. 47 */ 11,13, 6, 7,14, 9,13,15,14, 8,13, 6, 5,12, 7, 5,
		/* 48.. 63 */ 11,12,14,15,14,15, 9, 8, 9,14, 5, 6, 8, 6, 5,12,
		/* 64.. 79 */  9,15, 5,11, 6, 8,13,12, 5,12,13,14,11, 8, 5, 6
	};
	private static final int [] rightShifts = new int []
	{
		/*  0.. 15 */  8, 9, 9,11,13,15,15, 5, 7, 7, 8,11,14,14,12, 6,
		/* 16.. 31 */  9,13,15, 7,12, 8, 9,11, 7, 7,12, 7, 6,15,13,11,
		/* 32.. 47 */  9, 7,15,11, 8, 6, 6,14,12,13, 5,14,13,13, 7, 5,
		/* 48.. 63 */ 15, 5, 8,11,14,14, 6,14, 6, 9,12, 9,12, 5,15, 8,
		/* 64.. 79 */  8, 5,12, 9,12, 5,14, 6, 8,13, 6, 5,15,13,11,11
	};
	
	/**
	 * Instantiates the algorithm.
	 */
	public Ripemd160Digest()
	{
		// Field initialisers have already allocated state, buffer and words; reset fills the
		// chaining values and zeroes the count and buffer.
		reset();
	}

	/**
	 * Clones a digest.
	 */
	private Ripemd160Digest(Ripemd160Digest other)
	{
		// this() allocates and resets, then the arrays are replaced by copies so clone and
		// original advance independently; words is not copied because transformBlock refills it
		// for every block.
		this();
		this.state = (int []) other.state.clone();
		this.buffer = (byte []) other.buffer.clone();
		this.byteCount = other.byteCount;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#newInstance()
	 */
	public Digest newInstance()
	{
		return new Ripemd160Digest();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		return new Ripemd160Digest(this);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#reset()
	 */
	public void reset()
	{
        state [0] = 0x67452301;
        state [1] = 0xefcdab89;
        state [2] = 0x98badcfe;
        state [3] = 0x10325476;
        state [4] = 0xc3d2e1f0;
		byteCount = 0;
		for (int i = 0; i < 64; i++)
			buffer [i] = 0;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#update(byte [])
	 */
	public void update(byte[] input)
	{
		update(input, 0, input.length);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#update(byte [], int, int)
	 */
	public void update(byte[] input, int offset, int len)
	{
        // The sum is done in long so a large offset plus len cannot wrap to a negative int and
        // pass the check.
        if (offset < 0 || len < 0 || (long)offset+len > input.length)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        
        int inOff = 0;

        //
        // copy in the input
        //
        int index = (int)(byteCount % 64L);
        
        // byteCount is raised before processing, so index keeps the buffer fill from before this
        // call.
        byteCount += (long) len;

        // partLen is the room left in the buffer; nothing is transformed unless the input fills
        // it.
        int partLen = 64 - index;

        if (len >= partLen)
        {
            System.arraycopy(input, offset, buffer, index, partLen);
            transformBlock(buffer, 0);

            // Full blocks are then compressed straight from input; inOff + 63 < len admits only
            // blocks lying wholly inside it. Example: 10 bytes buffered and len 150: 54 bytes
            // complete the buffer, input 54..117 is one block, and the last 32 bytes go to buffer
            // 0..31, matching byteCount 160.
            for (inOff = partLen; inOff + 64 - 1 < len; inOff += 64)
            {
                transformBlock(input, offset + inOff);
            }

            index = 0;
        }

        //
        // buffer remaining input
        //
        if (inOff < len)
        {
            System.arraycopy(input, offset + inOff, buffer, index, len - inOff);
        }
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#finish()
	 */
	public byte[] digest()
	{
		int index = (int) (byteCount % 64L);
		// Pads to 56 within a block so the 8 length bytes end it: an empty message gives 56 + 8 =
		// 64 bytes, one block; 60 buffered bytes give 60 + 8, filling two blocks.
		int padLen = (index < 56) ? (56 - index) : (120 - index);
	        
		byte[] input = new byte[padLen + 8];
		input[0] = (byte) 0x80;
		for (int i = 0; i < 8; i++)
			input[padLen + i] = (byte) ((byteCount * 8) >>> ( 8 * i));

		// Passing through update raises byteCount too, which is why the length was captured above;
		// afterwards the buffer is exactly empty.
		update(input, 0, input.length);
		byte[] digest = new byte[20];
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 4; j++)
				digest[(i << 2) + j] = (byte) (state[i] >>> ( 8 * j) & 0xff);

		// The reset lets the next update begin a new message on the same instance.
		reset();
		return digest;
	}

	/**
	 *  Compression function.
	 */
	private final void transformBlock(final byte [] input, int offset) 
	{
		for (int j = 0; j < 16; j++) {
			// offset advances with each byte read, and every four bytes form one little-endian
			// word.
			words [j] = ((int) (input [offset++] & 0xff)) 
						| (((int) (input [offset++] & 0xff)) << 8)
						| (((int) (input [offset++] & 0xff)) << 16)
						| (((int) (input [offset++] & 0xff)) << 24);
		} // for

		int sal, sar, sbl, sbr, scl, scr, sdl, sdr, sel, ser;
		int salNew, sarNew, sblNew, sbrNew, sclNew, scrNew, sdlNew, sdrNew, selNew, serNew;
		int temp;
		// Left and right lines of five registers start from the same chaining values and run side
		// by side with different word orders, shifts, functions and constants.
		sal = sar = state [0];
		sbl = sbr = state [1];
		scl = scr = state [2];
		sdl = sdr = state [3];
		sel = ser = state [4];
		
		// Round 1
		for (int i = 0; i < 16; i++)
		{
			// Step 1
			int b = leftShifts [i];
			// words[i] equals words[leftWordOrder[i]] here because the first 16 table entries are
			// 0 to 15; this round's function is the three-way XOR.
			temp = sal + (sbl ^ scl ^ sdl) + words [i];
			// Each step moves the registers: a takes e, e takes d, d takes c rotated left by 10, c
			// takes b, and b takes the rotated sum plus the old e.
			salNew = sel;
			selNew = sdl;
			sdlNew = (scl << 10) | (scl >>> 22); // (scl <<< 10);
			sclNew = sbl;
			sblNew = ((temp << b) | (temp >>> (32 - b))) + salNew; // ((temp <<< b) + salNew);
			// Step 2
			b = rightShifts [i];
			// The right line uses the left line's five functions in reverse round order; here b ^
			// (c | ~d) is left round 5's function.
			temp = sar + (sbr ^ (scr | ~sdr)) + words [rightWordOrder [i]] + 0x50a28be6;
			sarNew = ser;
			serNew = sdr;
			sdrNew = (scr << 10) | (scr >>> 22); // scr <<< 10;
			scrNew = sbr;
			sbrNew = ((temp << b) | (temp >>> (32 - b))) + sarNew;
			// Update state
			sal = salNew; sbl = sblNew; scl = sclNew; sdl = sdlNew; sel = selNew;
			// Both lines' new values were computed from the old ones before these assignments,
			// which is why every step writes to separate New variables.
			sar = sarNew; sbr = sbrNew; scr = scrNew; sdr = sdrNew; ser = serNew;
		}
		// Round 2
		for (int i = 16; i < 32; i++) 
		{
			// Step 1
			int b = leftShifts [i];
			// Chooses c where b is 1 and d where b is 0.
			temp = sal + ((sbl & scl) | (~sbl & sdl)) + words [leftWordOrder [i]] + 0x5a827999;
			salNew = sel;
			selNew = sdl;
			sdlNew = (scl << 10) | (scl >>> 22); // (scl <<< 10);
			sclNew = sbl;
			sblNew = ((temp << b) | (temp >>> (32 - b))) + salNew; // ((temp <<< b) + salNew);
			// Step 2
			b = rightShifts [i];
			// Left round 4's function: b where d is 1, c where d is 0.
			temp = sar + ((sbr & sdr) | (scr & ~sdr)) + words [rightWordOrder [i]] + 0x5c4dd124;
			sarNew = ser;
			serNew = sdr;
			sdrNew = (scr << 10) | (scr >>> 22); // scr <<< 10;
			scrNew = sbr;
			sbrNew = ((temp << b) | (temp >>> (32 - b))) + sarNew;
			// Update state
			sal = salNew; sbl = sblNew; scl = sclNew; sdl = sdlNew; sel = selNew;
			sar = sarNew; sbr = sbrNew; scr = scrNew; sdr = sdrNew; ser = serNew;
		}
		// Round 3
		for (int i = 32; i < 48; i++)
		{
			// Step 1
			int b = leftShifts [i];
			temp = sal + ((sbl | ~scl) ^ sdl) + words [leftWordOrder [i]] + 0x6ed9eba1;
			salNew = sel;
			selNew = sdl;
			sdlNew = (scl << 10) | (scl >>> 22); // (scl <<< 10);
			sclNew = sbl;
			sblNew = ((temp << b) | (temp >>> (32 - b))) + salNew; // ((temp <<< b) + salNew);
			// Step 2
			b = rightShifts [i];
			temp = sar + ((sbr | ~scr) ^ sdr) + words [rightWordOrder [i]] + 0x6d703ef3;
			sarNew = ser;
			serNew = sdr;
			sdrNew = (scr << 10) | (scr >>> 22); // scr <<< 10;
			scrNew = sbr;
			sbrNew = ((temp << b) | (temp >>> (32 - b))) + sarNew;
			// Update state
			sal = salNew; sbl = sblNew; scl = sclNew; sdl = sdlNew; sel = selNew;
			sar = sarNew; sbr = sbrNew; scr = scrNew; sdr = sdrNew; ser = serNew;
		}
		// Round 4
		for (int i = 48; i <  64; i++)
		{
			// Step 1
			int b = leftShifts [i];
			temp = sal + ((sbl & sdl) | (scl & ~sdl)) + words [leftWordOrder [i]] - 0x70e44324;
			salNew = sel;
			selNew = sdl;
			sdlNew = (scl << 10) | (scl >>> 22); // (scl <<< 10);
			sclNew = sbl;
			sblNew = ((temp << b) | (temp >>> (32 - b))) + salNew; // ((temp <<< b) + salNew);
			// Step 2
			b = rightShifts [i];
			temp = sar + ((sbr & scr) | (~sbr & sdr)) + words [rightWordOrder [i]] + 0x7a6d76e9;
			sarNew = ser;
			serNew = sdr;
			sdrNew = (scr << 10) | (scr >>> 22); // scr <<< 10;
			scrNew = sbr;
			sbrNew = ((temp << b) | (temp >>> (32 - b))) + sarNew;
			// Update state
			sal = salNew; sbl = sblNew; scl = sclNew; sdl = sdlNew; sel = selNew;
			sar = sarNew; sbr = sbrNew; scr = scrNew; sdr = sdrNew; ser = serNew;
		}
		// Round 5
		for (int i = 64; i < 80; i++)
		{
			// Step 1
			int b = leftShifts [i];
			temp = sal + (sbl ^ (scl | ~sdl)) + words [leftWordOrder [i]] - 0x56ac02b2;
			salNew = sel;
			selNew = sdl;
			sdlNew = (scl << 10) | (scl >>> 22); // (scl <<< 10);
			sclNew = sbl;
			sblNew = ((temp << b) | (temp >>> (32 - b))) + salNew; // ((temp <<< b) + salNew);
			// Step 2
			b = rightShifts [i];
			temp = sar + (sbr ^ scr ^ sdr) + words [rightWordOrder [i]];
			sarNew = ser;
			serNew = sdr;
			sdrNew = (scr << 10) | (scr >>> 22); // scr <<< 10;
			scrNew = sbr;
			sbrNew = ((temp << b) | (temp >>> (32 - b))) + sarNew;
			// Update state
			sal = salNew; sbl = sblNew; scl = sclNew; sdl = sdlNew; sel = selNew;
			sar = sarNew; sbr = sbrNew; scr = scrNew; sdr = sdrNew; ser = serNew;
		}
		// Final operations
		temp = state [1] + scl + sdr;
        // temp holds the new state[0], taken from the old state[1] before this line overwrites it;
        // each new word adds one left and one right register to a neighbouring old chaining word.
        state [1] = state [2] + sdl + ser;
        state [2] = state [3] + sel + sar;
        state [3] = state [4] + sal + sbr;
        state [4] = state [0] + sbl + scr;
        state [0] = temp;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getDigestAlgorithmId()
	 */
	public ASN1ObjectIdentifier getDigestAlgorithmId()
	{
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_3_2_1);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getSignatureAlgorithmId()
	 */
	public ASN1ObjectIdentifier getSignatureAlgorithmId()
	{
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_3_3_1_2);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getEcdsaAlgorithmId()
	 */
	public ASN1ObjectIdentifier getEcdsaAlgorithmId() {
		// This digest has an ECDSA identifier, while the DSA identifier getter below throws.
		return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_6);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getDsaAlgorithmId()
	 */
	public ASN1ObjectIdentifier getDsaAlgorithmId() {
		throw new IllegalStateException("RIPEMD-160 cannot be combined with EC/DSA in X9.62 format"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getAlgorithmName()
	 */
	public String getAlgorithmName()
	{
		return "RIPEMD-160"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getDigestLength()
	 */
	public int getDigestLength()
	{
		return 20;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getXmlEncUri()
	 */
	public String getXmlEncUri() {
		return "http://www.w3.org/2001/04/xmlenc#ripemd160"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getRsaSignatureUri()
	 */
	public String getRsaSignatureUri() {
		return "http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getRsaMgf1Uri()
	 */
	public String getRsaMgf1Uri() {
		return "http://www.w3.org/2007/05/xmldsig-more#ripemd160-rsa-MGF1"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.Digest#getEcdsaSignatureUri()
	 */
	public String getEcdsaSignatureUri() {
		return "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160"; //$NON-NLS-1$
	}

	/**
	 * Sets the date when RIPEMD-160 loses its evidence value for German
	 * qualified signatures.
	 *
	 * @param date
	 *  the expiry date (if null the default date is used)
	 */
	public static void setOverrideDate(Date date) {
		// The field is static, so the override holds for every instance; null makes getExpiryDate
		// return its default again.
		overrideDate = date;
		Logger.logTrace("RIPEMD-160 will loose its evidence value for German qualified signatures at " + //$NON-NLS-1$
				overrideDate + "."); //$NON-NLS-1$
	}

	/**
	 * Returns the expiry date
	 *
	 * @return expiry date
	 */
	public Date getExpiryDate() {
		if (null != overrideDate) {
			return overrideDate;
		}

		return new GregorianCalendar(2011, 0, 1).getTime();
	}
}
