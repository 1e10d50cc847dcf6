package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/** A OutputStream that applies a GCM operation to the written data and forwards
 * to another OutputStream.
 * <p>
 * This class implements the Galois/Counter-Mode (GCM) as described in the
 * <i>NIST Special Publication 800-38D</i>.
 * The authentication tag is not written to the output stream; it is available
 * through {@linkplain #getAuthToken()} after the {@linkplain #close()} method
 * has been called.
 * </p>
 */
class GcmEncryptingStream extends OutputStream
{
	/** The output stream. */
	private OutputStream out;
	/** The underlying operation. */
	private BlockCipher cipher;
	/** The block size. */
	private int blockSize;
	/** The buffer avoid flushing after a single byte write. */
	private byte[] buffer;
	/** The next buffer position. */
	private int bufferPos = 0;
	/** Number of written bytes counter. */
	private long totalBytes = 0;
	
	// GCM attributes:
	/** The reduction polynomial according to <i>NIST Special Publication 800-38D</i>. */
	private final static byte[] REDUCTION_POLYNOMIAL = { (byte) 0xe1, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	/** If the stream was closed. */
	private boolean closed = false;
	/** The current ghash. */
	private byte[] ghash;
	/** The hash key, a.k.a. <i>H</i>. */
	private byte[] hashSubKey;
	/** The counter block in order to avoid creating new arrays. */
	private byte[] counterBlock;
	/** <i>CTR</i><sub>0</sub> for the final tag. */
	private byte[] tagMask;
	/** The AAD length counter. */
	private int aadLength;

	/** Instantiates a GCM encrypting stream.
	 * @param _out the target stream
	 * @param operation the underlying block cipher operation
	 * @param _initVector another name for the NONCE
	 * @param aad the optional additional authenticated data
	 * @throws SecPkiSimpleException
	 */
	public GcmEncryptingStream(final OutputStream _out, final BlockCipher operation, final byte[] _initVector, final byte[] aad) throws SecPkiSimpleException
	{
		super();
		out = _out;
		cipher = operation;
		blockSize = operation.blockSize();
		// GHASH and the counter layout assume 128-bit blocks, so other block sizes are rejected at
		// construction.
		if (blockSize != 16) throw new SecPkiSimpleException("CGM only implemented for block size 16");
		buffer = new byte[blockSize];
		
		// Initialize GHASH subkey H := CIPH<sub>K</sub>(0<sup>128</sup>):
		hashSubKey = operation.encryptBlock(new byte[16]);
		
		// GHASH
		if (_initVector.length == 12) {
			// Create <i>CTR</i><sub>0</sub>:
			counterBlock = new byte[16];
			// Only 96-bit IVs are supported. The counter block is IV || 0x00000001, whose
			// encryption masks the final tag, and data starts at counter 2.
			System.arraycopy(_initVector, 0, counterBlock, 0, 12);
			counterBlock[15] = 1;
			
			// Compute the initial <i>CTR</i><sub>0</sub> for the final tag (i.e. GCM-CIPH<sub>K</sub>(IV; 0).
			tagMask = operation.encryptBlock(counterBlock);
			
			// Compute ghash(X) over the complete AAD blocks
			ghash = new byte[16]; // initial-value Y<sub>0</sub> is 0<sup>128</sup>
			// Null AAD counts as zero bytes and only contributes its length block at close.
			aadLength = aad == null ? 0 : aad.length;
			final int aadBlockCount = aadLength / 16;
			for (int i = 1; i <= aadBlockCount; i++) {
				ghash = multiplyGf(ByteArrays.xorRange(ghash, 0, aad, (i - 1) << 4, 16), hashSubKey); // ghash = Y<sub>i</sub>
			}

			// Process last, partial block (i.e. no padding)
			final int blockRemainder = (int)aadLength % 16;
			if (blockRemainder > 0) {
				final byte[] paddedBlock = new byte[16];
				// A trailing partial AAD block is zero-padded to 16 bytes before hashing.
				System.arraycopy(aad, aad.length - blockRemainder, paddedBlock, 0, blockRemainder);
				ghash = multiplyGf(ByteArrays.xor(ghash, paddedBlock), hashSubKey); // ghash = Y<sub>n</sub>
			}
			
		} else throw new SecPkiSimpleException("No support for init vector length " + _initVector.length + " yet.");
	}

	/** Writes a single byte of data.
	 * @param data - the byte data to be written.
	 */
	@Override
	public void write(final int data) throws IOException
	{
		// Apply buffer:
		buffer[bufferPos] = (byte)(data & 0xff);
		bufferPos++;
		// Unlike the decrypting stream, a full block is encrypted and emitted as soon as it is
		// complete.
		if (bufferPos >= blockSize) {
			out.write(processBlock(buffer, blockSize));
			bufferPos = 0;			
		}
	}

	/** Writes an array of data.
	 * @param data - data to be written
	 * @param _offset - offset in the array, where to start writing
	 * @param _length - the length of the data chunk to be written
	 */
	@Override
	public void write(final byte[] data, final int _offset, final int _length) throws IOException
	{
		// Apply buffer:
		int offset = _offset;
		int remainingBytes = _length;
		while (remainingBytes > 0) {
			final int capacity = Math.min(remainingBytes, blockSize - bufferPos);
			System.arraycopy(data, offset, buffer, bufferPos, capacity);
			offset += capacity;
			bufferPos += capacity;
			remainingBytes -= capacity;
			
			if (bufferPos >= blockSize) {
				// Buffer should be aligned now
				out.write(processBlock(buffer, blockSize));
				bufferPos = 0;			
			}
		}
	}

	/** Finishes the operation, writes the remaining buffered bytes to the
	 * associated output stream and computes the authentication tag.
	 * <p>
	 * Don't forget to call this method in order to complete the data.
	 * </p>
	 */
	@Override
	public void close() throws IOException
	{
		if (closed) return;
		// Apply filling bytes if the length is not alignable.
		if (bufferPos > 0) {
			// A partial final block is encrypted to exactly bufferPos bytes; no padding reaches
			// the output.
			out.write(processBlock(buffer, bufferPos));
		}

		// For the last block the GHASH may or may not be size-aligned.		
		final byte[] paddedGhRemainder = new byte[16];
		// Final GHASH block: AAD bit length, then ciphertext bit length, as 8-byte values each.
		System.arraycopy(ByteArrays.longToBytes(aadLength << 3), 0, paddedGhRemainder, 0, 8);
		System.arraycopy(ByteArrays.longToBytes(totalBytes * 8), 0, paddedGhRemainder, 8, 8);

		// Finish the tag:
		ghash = ByteArrays.xor(GcmEncryptingStream.multiplyGf(ByteArrays.xor(ghash, paddedGhRemainder), hashSubKey), tagMask);
		// Set only after the tag is complete, so getAuthToken() cannot return an intermediate
		// hash.
		closed = true;
	}
	
	/** Acquires the authentication token.
	 * @return authToken the authentication token
	 */
	public byte[] getAuthToken()
	{
		// Throws until close() has run, because before that ghash holds an unfinished hash.
		if (!closed) throw new IllegalStateException("GCM stream can return the auth token only after is has been closed.");
		return ghash;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	/** Increments the counter held in the last 4 bytes of the counter block.
	 */
    protected static void incrementCounter(final byte[] counterBlock)
    {
        // Only the low 32 bits are incremented, wrapping modulo 2^32, and the IV bytes stay
        // unchanged.
        final int offset = counterBlock.length - 4;
        ByteArrays.writeInt((int)(ByteArrays.bytesToInt(counterBlock, offset) + 1), counterBlock, offset);
    }
    
	/** Multiplies two blocks in GF(2<sup>128</sup>).
	 * @param x factor one
	 * @param y factor two
	 * @return product the result product
	 */
	protected static byte[] multiplyGf(final byte[] x, final byte[] y)
	{
		byte[] product = new byte[16];
		byte[] temp = (byte[])x.clone();
		// Shift-and-add over the 128 bits of y. When bit 127 is shifted out of temp, the result is
		// reduced by XORing in R (0xE1 followed by zeros), following the bit order of SP 800-38D.
		for (int i = 0; i < 128; i++) {
			if (ByteArrays.getBit(y, i)) {
				product = ByteArrays.xor(product, temp);
			}
			final boolean lsb = ByteArrays.getBit(temp, 127);
			temp = ByteArrays.shiftRight(temp, 1);
			if (lsb) temp = ByteArrays.xor(temp, REDUCTION_POLYNOMIAL);
		}
		return product;
	}
	
	/** Encrypts a buffered block.
	 * @param data the input data
	 * @param _length the block length, for padding blocks this may be shorter than the original data
	 * @return the encrypted block
	 */
	private final byte[] processBlock(final byte[] data, final int _length)
	{
		// Calc <i>CTR</i><sub>i</sub><i><sup>th</sup></i> increment of the counter by 1
		GcmEncryptingStream.incrementCounter(counterBlock);
		// Only _length bytes are XORed with the key stream, so a short final block yields short
		// ciphertext.
		final byte[] output = ByteArrays.xorRange(data, 0, cipher.encryptBlock(counterBlock), 0, _length);
		
		totalBytes += _length;
		final byte[] paddedOutput;
		if (_length < 16) {
			paddedOutput = new byte[ 16 ];
			// GHASH runs over the ciphertext, zero-padded to a full block when it is shorter.
			System.arraycopy(output, 0, paddedOutput, 0, _length);
		} else paddedOutput = output;

		// Compute ghash = Y<sub>i</sub>
		ghash = multiplyGf(ByteArrays.xor(ghash, paddedOutput), hashSubKey);
		
		return output;
		
	}

}
