package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

/** An OutputStream that applies a GCM decryption to the written data and forwards
 * it to another OutputStream.
 * <p>
 * This class implements the Galois/Counter-Mode (GCM) as described in the
 * <i>NIST Special Publication 800-38D</i>.
 * In order to verify the authentication tag always the {@linkplain #close()} method
 * must be called; the {@linkplain #flush()} method does not verify it.
 * </p>
 */
class GcmDecryptingStream extends OutputStream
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

	/** If the stream was closed. */
	private boolean closed = false;
	/** The expected authentication token. */
	private byte[] expectedTag;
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

	/** Instantiates a GCM decrypting stream.
	 * @param out the target stream
	 * @param operation the underlying block cipher operation
	 * @param initVector another name for the NONCE
	 * @param aad the optional additional authenticated data
	 * @param expectedTag the expected authentication tag
	 * @throws SecPkiSimpleException
	 */
	public GcmDecryptingStream(final OutputStream out, final BlockCipher operation, final byte[] initVector, final byte[] aad, final byte[] expectedTag) throws SecPkiSimpleException
	{
		super();
		this.out = out;
		this.cipher = operation;
		blockSize = operation.blockSize();
		// GHASH and the counter layout assume 128-bit blocks, so other block sizes are rejected at
		// construction.
		if (blockSize != 16) throw new SecPkiSimpleException("CGM only implemented for block size 16");
		buffer = new byte[blockSize];
		bufferPos = 0;
		
		// Initialize GHASH subkey H := CIPH_K(0^128):
		hashSubKey = operation.encryptBlock(new byte[16]);
		
		// GHASH
		if (initVector.length == 12) {
			// Create <i>CTR</i><sub>0</sub>:
			counterBlock = new byte[16];
			// Only 96-bit IVs are supported. The counter block is IV || 0x00000001 (J0), and its
			// encryption masks the final tag.
			System.arraycopy(initVector, 0, counterBlock, 0, 12);
			// Data blocks use J0 incremented first, so the first data block is encrypted with
			// counter 2.
			counterBlock[15] = 1;
			
			// Compute the initial <i>CTR</i><sub>0</sub> for the final tag (i.e. GCM-CIPH<sub>K</sub>(IV; 0).
			tagMask = operation.encryptBlock(counterBlock);
			
			this.expectedTag = expectedTag;
			
			// Compute ghash(X) over the complete AAD blocks
			ghash = new byte[16]; // initial-value Y<sub>0</sub> is 0<sup>128</sup>
			// Null AAD counts as zero bytes and only contributes its length block at close.
			aadLength = aad == null ? 0 : aad.length;
			final int aadBlockCount = aadLength / 16;
			for (int i = 1; i <= aadBlockCount; i++) {
				// Each full 16-byte AAD block at offset (i-1)*16 is XORed into the hash and
				// multiplied by H.
				ghash = GcmEncryptingStream.multiplyGf(ByteArrays.xorRange(ghash, 0, aad, (i - 1) << 4, 16), hashSubKey); // ghash = Y<sub>i</sub>
			}

			// Process last, partial block (i.e. no padding)
			final int blockRemainder = (int)aadLength % 16;
			if (blockRemainder > 0) {
				final byte[] paddedBlock = new byte[16];
				// A trailing partial AAD block is zero-padded to 16 bytes, e.g. 20 bytes of AAD
				// give one full block plus 4 bytes padded with 12 zeros.
				System.arraycopy(aad, aad.length - blockRemainder, paddedBlock, 0, blockRemainder);
				ghash = GcmEncryptingStream.multiplyGf(ByteArrays.xor(ghash, paddedBlock), hashSubKey); // ghash = Y<sub>n</sub>
			}
			
		} else throw new SecPkiSimpleException("No support for CGM decrypt init vector length " + initVector.length + " yet.");
	}

	/** Writes a single byte of data.
	 * @param data - the byte data to be written.
	 */
	@Override
	public void write(final int data) throws IOException
	{
		// Apply buffer
		flush();
		// flush() runs before storing the byte, so a full buffer is processed only when more data
		// follows. The last block always stays buffered and is handled by close().
		buffer[bufferPos] = (byte)(data & 0xff);
		bufferPos++;
	}

	/** Writes an array of data.
	 * @param data - data to be written
	 * @param _offset - offset in the array, where to start writing
	 * @param _length - the length of the data chunk to be written
	 */
	@Override
	public void write(final byte[] data, final int _offset, final int _length) throws IOException
	{
		// Apply buffer
		int offset = _offset;
		int remainingBytes = _length;
		while (remainingBytes > 0) {
			// Flushing at the top of the loop keeps the last full block buffered, as in
			// write(int).
			flush();
			final int capacity = Math.min(remainingBytes, blockSize - bufferPos);
			System.arraycopy(data, offset, buffer, bufferPos, capacity);
			offset += capacity;
			bufferPos += capacity;
			remainingBytes -= capacity;
		}
	}

	/** Writes the remaining decrypted bytes to the underlying stream and verifies
	 * the authentication tag; the underlying stream is not closed.
	 * @throws IOException if the computed tag differs from the expected one
	 */
	@Override
	public void close() throws IOException
	{
		if (closed) return;
		// Apply filling bytes if the length is not alignable.
		if (bufferPos > 0) {
			// Decrypted bytes go to out before the tag is checked. If close() throws, everything
			// already written must be discarded.
			out.write(encryptBlock(buffer, bufferPos));
		}

		// For the last block the GHASH may or may not be size-aligned.		
		final byte[] paddedGhRemainder = new byte[16];
		// Final GHASH block: AAD length in bits, then ciphertext length in bits, each as 8 bytes;
		// e.g. 20 AAD bytes and 33 data bytes give 160 and 264.
		System.arraycopy(ByteArrays.longToBytes(aadLength << 3), 0, paddedGhRemainder, 0, 8);
		System.arraycopy(ByteArrays.longToBytes(totalBytes * 8), 0, paddedGhRemainder, 8, 8);

		// Finish the tag:
		ghash = ByteArrays.xor(GcmEncryptingStream.multiplyGf(ByteArrays.xor(ghash, paddedGhRemainder), hashSubKey), tagMask);
		// Constant-time comparison. A missing expected tag also fails, so close() throws unless a
		// tag was supplied and matches.
		if (expectedTag == null || !MessageDigest.isEqual(expectedTag, ghash))  throw new IOException("The expected GCM authentication token " + HexUtil.toHex(expectedTag) + " differs from the newly computed value");
		closed = true;
	}
	
	/** Applies the key stream to a buffered block.
	 * @param data the input data
	 * @param _length the block length, for padding blocks this may be shorter than the original data
	 * @return the processed block
	 */
	private final byte[] encryptBlock(final byte[] data, final int _length)
	{
		// Calculate <i>CTR</i><sub>i</sub><i><sup>th</sup></i> increment of the counter by 1
		GcmEncryptingStream.incrementCounter(counterBlock);
		// Only _length bytes are XORed with the key stream, so a short final block yields a short
		// plaintext.
		final byte[] encrypted = ByteArrays.xorRange(data, 0, cipher.encryptBlock(counterBlock), 0, _length);
		
		totalBytes += _length;
		final byte[] paddedEncrypted;
		if (_length < 16) {
			paddedEncrypted = new byte[ 16 ];
			// For decryption GHASH runs over the ciphertext input rather than the output, so it
			// matches the value computed by the encrypting side.
			System.arraycopy(data, 0, paddedEncrypted, 0, _length);
		} else paddedEncrypted = data;

		// Compute ghash = Y<sub>i</sub>
		ghash = GcmEncryptingStream.multiplyGf(ByteArrays.xor(ghash, paddedEncrypted), hashSubKey);
		
		return encrypted;
	}
	
	/** Flushes the buffered block, if the block size is reached.
	 */
	@Override
	public void flush() throws IOException
	{
		// Processes only a full block; partial data waits in the buffer for more bytes or for
		// close().
		if (bufferPos >= blockSize) {
			// Buffer should be aligned if the block size is reached
			out.write(encryptBlock(buffer, blockSize));
			bufferPos = 0;			
		}
	}

}
