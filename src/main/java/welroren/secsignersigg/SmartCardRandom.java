package welroren.secsignersigg;

import java.util.Vector;

/**
 * Random number generator based on random data read from a smart card.
 */
final class SmartCardRandom extends RandomBase {
	private AbstractCardSigner card;

	 /**
	 * Current position in the buffer. If past
     * the end, a new block is read.
     */
    private int position = -1;

	private byte[] buffer;
	
	/**
	 * Seed data. If present, its blocks alternate with the blocks read from the card
	 * until it is used up.
	 */
	private byte[] seedData;
	
	/**
	 * Offset of the next unused block in the seedData array.
	 */
	private int seedOffset = 0;
	
	/**
	 * Progress counter, number of random bytes requested so far.
	 */
	private int bytesConsumed = 0;
	
	/**
	 * Whether the next block is taken from the seed data.
	 */
	private boolean useSeed = false;
	
	/**
	 * All blocks read from the card so far.
	 */	
	private Vector chunks = new Vector();

	private boolean debug = false;
	
	private CardAccessor progressListener;

	
	public SmartCardRandom( byte[] seed, AbstractCardSigner card, CardAccessor progressListener) {		
		this.card = card;
		this.progressListener = progressListener;
		this.seedData = seed;
        // Starting at the block size forces the first call to read a new block.
        position = card.getBlockSize();		
    }
	

	
    /**
     * The actual number generator.
     * @param bits Number of bits to generate.
     * @return Random bits.
     **/
    @Override
    protected int next( int bits )
    {
		if( debug ) {
			System.out.println( "smart card random called with " + bits );
		}
		// The generator works in whole bytes only; for example, nextInt asks for 32 bits, which is
		// 4 card bytes.
		if( (bits % 8) != 0 ) {
			throw new IllegalArgumentException( "bits = " + bits );
		}

		int numBytes = bits / 8;
        int result = 0, shl = 0;
        int blockSize = card.getBlockSize();

        // Counts requested bytes, not bytes fetched from the card.
        bytesConsumed += numBytes;
        
        while( numBytes > 0 ) {
            if( position >= blockSize ) {
                try {
					// With seed data, blocks alternate between card and seed, starting with the
					// card. A seed tail shorter than a full block is never used, and chunks keeps
					// only the card blocks.
					if ( useSeed && 
							seedData.length >= seedOffset + blockSize) {
						buffer = new byte[blockSize];
						System.arraycopy(seedData, seedOffset, buffer, 0, blockSize);
						seedOffset += blockSize;
						useSeed = false;
						
					} else {
                    	buffer = card.getRandomBytes( blockSize );
						chunks.addElement( buffer );
						if (seedData != null) {
							useSeed = true;
						}
					}
					// Progress rises toward 100 percent as bytes are consumed. For example, 2000
					// bytes give 100·(1−e^−1), about 63. It is reported only when a new block is
					// fetched.
					int toPercent = (int)(100.0 * (1.0 - Math.exp(-0.0005 * bytesConsumed)));
					if (progressListener != null) {
						progressListener.releaseCard(toPercent);
					}
					if( debug ) {
						System.out.println( "buffer = " + HexUtil.toHex(buffer) );
					}
                } catch( Exception ex ) {
                    Logger.logException( ex );
                    // next() cannot throw checked exceptions, so a card failure surfaces as an
                    // Error.
                    throw new Error( ex.toString() );
                }
                position = 0;
            }
			// The first byte lands in the lowest position. For example, bytes 0x01 then 0x02 for
			// 16 bits give 0x0201.
			result |= ( ( buffer[position] & 0xFF ) << 8 * shl );			
			position++;
			shl++;
            --numBytes;
        }
		if( debug ) {
			System.out.println( "number of random bytes from smart card = " + bytesConsumed);
		}
        return result;
    }
}
