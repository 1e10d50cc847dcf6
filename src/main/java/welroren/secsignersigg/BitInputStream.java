package welroren.secsignersigg;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A byte-array input stream that gives access to single bits.
 */
class BitInputStream extends InputStream implements SeekableDataInput {
	private byte [] data;
    /** current position in current byte */
	private int bitIndex;
	/**
	 * Current position in data. Can be relative to startOffset.
	 */
	private long position;
    /** The absolute position in data where the block starts  */
	private long startOffset;
	/** The length of the data block for this stream. */
	private long length;
	/** Position for a future reset() of the stream */
	private long markPosition;
	
	public BitInputStream(byte[] src) {
		this(src, 0, src.length);
	}

	/**
	 * Creates a BitInputStream using the given byte array starting
	 * at a given absolute position for a given length.
	 */
	public BitInputStream(byte[] src, int offset, int length) {
		data = src;
		this.startOffset = offset;
		this.position = 0;
		this.markPosition = 0;
		this.bitIndex = 7;
		this.length = length;
	}

   /**
    * returns a deep copy of all data onto which the stream is operating.
    */
    public byte[] copyData(){
		byte result[] = new byte[data.length];
    	System.arraycopy(data, 0, result, 0, data.length);
		return result;
    }
	
	/**
	 * returns the byte buffer associated with this stream or a copy of that
	 * buffer. Beware when you use the buffer itself as the changes would
	 * persist in case the stream is used and reused.
	 * @param useBuffer if true the buffer itself is returned, otherwise a new array with copied data
	 */
	public byte[] getBufferOrCopy(boolean useBuffer) {
		return useBuffer ? getData() : copyData();
	}
    
    /**
     * returns the byte buffer associated with this stream.
     */
    public byte[] getData() {
    	return data;
    }
 
	/**
	 * Returns the number of bytes available for reading from this
	 * stream object, which is the length of the data block.
	 */
	public int available(){
		return (int) length();
	}
	
	public synchronized void mark(int readLimit){
		markPosition = position;
	}
	
	public synchronized void reset(){
		// Restores only the byte position; bitIndex is kept, so a reset in the middle of a byte
		// continues from the old bit.
		position=markPosition;
	}
	
	public void close() throws IOException {
    	super.close(); 
		// After close, read returns -1 because length is 0.
		length = 0;
		data = null;
    }	
	public int readBits (int bitCount) throws IOException { 
		int result = 0;
		for (int i = 0; i < bitCount; i++)  {
			// Bits are packed most significant first, so reading 1, 0, 1 gives 5; more than 32
			// bits shift earlier ones out of the int.
			result = (result << 1) | readBit();
		}
		return result;
	}	
	public int readBit() throws IOException {
		// Takes the bit at bitIndex (7 is the most significant) from the current byte; readByte
		// advances position, which is undone below until all eight bits are used.
		int result =  (((short) readByte() & (short) (1 << (bitIndex)))) >> bitIndex;
		bitIndex--;
		if (bitIndex == -1) {
			bitIndex = 7;
		} else {
			position--;
		} 
		return result; 
	}
	public void alignToByte() throws IOException {
		// Reads the rest of the current byte, for example 3 bits when bitIndex is 2, so the next
		// read starts on a byte boundary.
		if (bitIndex != 7) {
			readBits(bitIndex+1);
		} 
	}

	public int read(){
		// Here position is compared with length, as in hasRemaining, while readFully and skipBytes
		// compare against startOffset plus length; callers should not mix relative and absolute
		// positions.
		if (position < length){
			return data[(int)(position++ + startOffset)] & 0xff;
		}
		return -1;
	}
	/**
	 * Sets the current read position.
	 */
	public void seek(long _position) {
		this.position = (int)_position;
	}
	public long getFilePointer() {
		return position;
	}
	public long getAbsolutePosition() {
		return position + startOffset;
	}
	public long length(){
		return length;
	}
	
	/**
	 * See the general contract of the <code>readFully</code>
	 * method of <code>DataInput</code>.
	 *
	 * @param      b   the buffer into which the data is read.
	 */
	public void readFully(byte b[]) {
		readFully(b, 0, b.length);
	}
	/**
	 * See the general contract of the <code>readFully</code>
	 * method of <code>DataInput</code>.
	 */
	public void readFully(byte b[], int off, int len) {
		if (b == null) {
			throw new NullPointerException();
		} else if ((off < 0) || (len < 0) || (off + len > b.length)) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}		
		long tmpPosition=position;
		// Copies at most up to the end of the block; a short copy is not reported and leaves the
		// rest of b unchanged.
		position=Math.min(position+len, length + startOffset);
		if (position != tmpPosition){
			System.arraycopy(data, (int)tmpPosition, b, off, (int)(position-tmpPosition));
		}
	}
	public boolean hasRemaining(){
		return position < length;
	}
	/**
	 * Attempts to skip over <code>n</code> bytes of input discarding the
	 * skipped bytes.
	 *
	 * <p>This method may skip over some smaller number of bytes,
	 * possibly zero. This may result from any of a number of conditions;
	 * reaching end of stream before <code>n</code> bytes have been skipped is
	 * only one possibility. This method never throws an <code>EOFException</code>.
     * The actual number of bytes skipped is returned. 
	 *
	 * @param      n   the number of bytes to be skipped.
     * @return     the number of bytes actually skipped.
	 */
	public int skipBytes(int n) {
        long tmpPosition=position;
        // A negative n moves the position backwards and returns a negative count.
        position=Math.min(position+n, length + startOffset);
        return (int)(position-tmpPosition);
    }
	
    public boolean readBoolean() throws IOException {
        int ch = read();
        if (ch < 0)
            throw new EOFException();
        return (ch != 0);
    }

    public byte readByte() throws IOException {
        int ch = read();
        if (ch < 0)
            throw new EOFException(
            "startPos="+startOffset+" curPos="+position+" length="+length);
        return (byte)(ch);
    }

    public int readUnsignedByte() throws IOException {
        int ch = read();
        if (ch < 0)
            throw new EOFException();
        return ch;
    }

    public short readShort() throws IOException {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (short)((ch1 << 8) + (ch2));
    }

    public int readUnsignedShort() throws IOException {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (ch1 << 8) + (ch2);
    }

    public char readChar() throws IOException {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (char)((ch1 << 8) + (ch2));
    }

    public int readInt() throws IOException {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4));
    }

    public long readLong() throws IOException {
        // The low word is masked so its sign bit does not subtract from the high word.
        return ((long)(readInt()) << 32) + (readInt() & 0xFFFFFFFFL);
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    /**Not implemented*/
    public String readLine() { return ""; }
    /**Not implemented*/
    public String readUTF() { return "";}
}
