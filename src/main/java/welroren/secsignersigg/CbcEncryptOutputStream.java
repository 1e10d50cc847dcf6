package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents a filter output stream in which all data written to it is encrypted and written to
 * another output stream. The encryption is done in CBC mode.
 *
 */
class CbcEncryptOutputStream extends OutputStream
{
	/**
	 * The block size for encryption.
	 */
	private int blockSize;

	/**
	 * Cleartext buffer for input data. It is as large as one block of data.
	 */
	private byte[] buffer;

	/**
	 * Last cipher text block (initially the init vector). It is as large as one block of data.
	 */
	private byte[] chainBlock;
	/**
	 * Number of bytes currently held in the buffer.
	 */
	private int bufferPos = 0;
	/**
	 * The used <code>OutputStream</code> to write the encrypted output to.
	 */
	private OutputStream out;
	/**
	 * The cipher to be used for encryption.
	 */
	private BlockCipher cipher;
	/**
	 * Flag whether the initialisation vector was already written to to the output stream.
	 */
	private boolean ivWritten = false;
	
	/**
	 * If true, close() pads with 0x80 followed by zeros. Otherwise it uses PKCS7, or the given
	 * random bytes.
	 */
	private boolean zeroPadding;
	
	/**
	 * Optionally: block of random data to be used as padding
	 */
	private byte[] randomPadding;
	
	/**
	 * State variable. The number of padding bytes used for PKCS7 padding.
	 */
	private int padCount;

	/**
	 * Constructor for <code>CbcEncryptStream</code> with a fixed initialisation
	 * vector and a fixed padding.
	 * @param os The output stream which will receive the encrypted data.
	 * @param c The cipher to be used for encryption. It must be already
	 * initialized with a key.
	 * @param initVector The initialisation vector for the first block of data.
	 * @param writeInitVector Flag whether the initialisation vector should be
	 * written to the output stream at the beginning.
	 * @param zeroPadding Flag whether we want to use 0x80 / 0x00 padding (alternative: PKCS7 padding)
	 */
	public CbcEncryptOutputStream(
		OutputStream os, BlockCipher c, byte[] initVector, boolean writeInitVector, boolean zeroPadding)
		throws SecPkiSimpleException
	{
		this(os, c, initVector, writeInitVector, zeroPadding, (byte[]) null);
	}
	
	protected CbcEncryptOutputStream(
		OutputStream os, BlockCipher c, byte[] initVector, boolean writeInitVector, boolean zeroPadding, byte[] randomPadding)
		throws SecPkiSimpleException
	{
		out = os;
		cipher = c;
		blockSize = cipher.blockSize();
		this.zeroPadding = zeroPadding;

		buffer = new byte[blockSize];

		// The IV becomes the first chain block, so it must be exactly one block long.
		if (initVector.length != blockSize)
		{
			throw new SecPkiSimpleException("Wrong init vector len: " + initVector.length + ". Use " + blockSize + ".");
		}
		else
		{
			// chainBlock refers to the caller's array. This class only reassigns it and never
			// writes into it.
			chainBlock = initVector;
		}
		// When the IV is not to be written, it is marked as already written so every write path
		// skips it.
		ivWritten = !writeInitVector;
		
		// Padding never needs more than blockSize bytes, so this check covers every close().
		if ( null != randomPadding && randomPadding.length < blockSize )
		{
			throw new SecPkiSimpleException("Not enough random padding bytes given: " + randomPadding.length + ". Need " + blockSize + ".");
		}
		this.randomPadding = randomPadding;
	}

	/**
	 * Writes a single byte of data to the internal buffer. If the buffer will be filled with a whole block of data, this
	 * block will be encrypted and written to the output stream.
	 * @param b integer containing the byte to write as least significant byte.
	 */
	@Override
	public void write(int b) throws IOException
	{
		// The IV is emitted lazily. A stream closed with no data still gets the IV and one padding
		// block.
		if (!ivWritten)
		{
			ivWritten = true;
			out.write(chainBlock);
		}
		buffer[bufferPos] = (byte) (b & 0xff);
		bufferPos++;
		// A full buffer is encrypted at once, so at close() bufferPos is always less than
		// blockSize and at least one padding byte fits.
		if (bufferPos >= blockSize)
		{
			chainBlock = encryptBlock(buffer);
			out.write(chainBlock);
			bufferPos = 0;
		}
	}

	/**
	 * Writes an array of bytes to the internal buffer. If the buffer will be filled with a whole block of data, this
	 * block will be encrypted and written to the output stream.
	 * @param b An array cotaining the bytes to write.
	 * @param offset The index of the first byte in <code>b</code> to be written.
	 * @param len The number of bytes to be written.
	 *
	 * @exception IOException
	 */
	@Override
	public void write(byte[] b, int offset, int len) throws IOException
	{
		int available, inPos, remaining1;
		if (!ivWritten)
		{
			ivWritten = true;
			out.write(chainBlock);
		}
		inPos = offset;
		remaining1 = len;
		while (remaining1 > 0)
		{
			available = Math.min(remaining1, blockSize - bufferPos);
			System.arraycopy(b, inPos, buffer, bufferPos, available);
			inPos += available;
			bufferPos += available;
			remaining1 -= available;
			if (bufferPos >= blockSize)
			{
				// The new ciphertext becomes the chain value for the next block.
				chainBlock = encryptBlock(buffer);
				out.write(chainBlock);
				bufferPos = 0;
			}
		}
	}

	/**
	 * Pads all remaining data in the buffer to a full block of data and write it to the underlying output stream.
	 */
	@Override
	public void close() throws IOException
	{
		if (!ivWritten)
		{
			ivWritten = true;
			out.write(chainBlock);
		}
		if (zeroPadding)
		{
			// The first padding byte is 0x80, the other padding bytes contain zeros.
			buffer[bufferPos] = (byte) 0x80;
			bufferPos++;
			while (bufferPos < blockSize)
			{
				buffer[bufferPos] = (byte) 0x00;
				bufferPos++;
			}
		}
		else
		{
			// The following lines implement the PKCS7 padding.
			padCount = blockSize - bufferPos;
			// The count is stored in a single byte.
			if (padCount > 255)
			{
				throw new RuntimeException("This padding method works only up to 255 padding bytes");
			}
			// The bytes come from the start of randomPadding and the last byte does not hold the
			// count. The decrypter then needs the count supplied rather than read.
			if ( null != randomPadding)
			{
				// padding with the given random data
				System.arraycopy(randomPadding, 0, buffer, bufferPos, blockSize - bufferPos );
			}
			else
			{
				// PKCS7 padding with constant data
				while (bufferPos < blockSize)
				{
					buffer[bufferPos] = (byte) padCount;
					bufferPos++;
				}
			}
		}
		// Only the final block is written. The underlying stream is left open.
		out.write(encryptBlock(buffer));
	}

	/**
	 * Encrypts a block of data chained with the previous cipher text block. 
	 * @param data The bytes to encrypt. Its length has to have <code>blockSize</code>.
	 * @return byte[] The encrypted block of data.
	 */
	private final byte[] encryptBlock(byte[] data)
	{
		byte[] dataCipherText, dataPlainText;

		dataPlainText = new byte[blockSize];

		for (int i = 0; i < blockSize; i++)
		{
			// XOR with the previous ciphertext block, or with the IV for the first block.
			dataPlainText[i] = (byte) (chainBlock[i] ^ data[i]);
		}
		dataCipherText = cipher.encryptBlock(dataPlainText);
		/*
		 *  In symmetric block ciphers using CBC encryption, ciphertext block i is:
		 *
		 *     c_i = encrypt (key, c_{i-1} ^ p_i)
		 *
		 *  and while decrypting, the following does the trick:
		 *
		 *     p_i = decrypt (key, c_i) ^ c_{i-1}
		 *
		 *  In other words, the ciphertext block is used as the chaining
		 *  vector to be applied to the next plaintext block.
		 */
		return dataCipherText;
	}
}
