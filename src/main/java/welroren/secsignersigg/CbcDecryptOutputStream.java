package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffers one block and decrypts it only when the next byte arrives, so the last block stays held
 * for close() or finish(). The first full block written is taken as the init vector and produces
 * no output.
 */
class CbcDecryptOutputStream extends OutputStream
{
	private int blockSize;
	private byte[] outBlock, inBlock;
	private byte[] chainBlock;
	private int bufferPos = 0;
	private OutputStream out;
	private BlockCipher cipher;
	private boolean chainInitialized = false;
	private Sha1Digest digest;
	private boolean isoPadding;
	private int fixedPadCount;

	/**
	 * Represents an output stream filter for Cipher Block Chaining mode
	 * decryption.
	 *
	 * @param os the output stream to be decorated
	 * @param cipher the decryption cipher
	 * @param createDataHash flag whether data hash should be generated
	 * @param isoPadding flag whether iso padding is expected (alt: PKCS7 padding)
	 */
	public CbcDecryptOutputStream(
		OutputStream os, BlockCipher cipher, boolean createDataHash, boolean isoPadding)
	{
		// A pad count of -1 means the count is read from the last decrypted byte.
		this(os, cipher, createDataHash, isoPadding, -1);
	}
	
	protected CbcDecryptOutputStream(
		OutputStream os, BlockCipher cipher, boolean createDataHash, boolean isoPadding, int fixedPadCount)
	{
		out = os;
		this.cipher = cipher;
		blockSize = cipher.blockSize();
		this.isoPadding = isoPadding;
		this.fixedPadCount = fixedPadCount;

		outBlock = new byte[blockSize];
		inBlock = new byte[blockSize];
		chainBlock = new byte[blockSize];
		bufferPos = 0;

		if (createDataHash)
		{
			digest = new Sha1Digest();
		}
	}

	/**
	 * Calls the flush() method and adds the given byte to the internal buffer.
	 */
	@Override
	public void write(int b) throws IOException
	{
		// Flushing before buffering means a full block is decrypted only once more data follows.
		flush();
		inBlock[bufferPos] = (byte) (b & 0xff);
		bufferPos++;
	}

	@Override
	public void write(byte[] b, int offset, int len) throws IOException
	{
		int available, inPos = offset, remaining1 = len;

		while (remaining1 > 0)
		{
			flush();
			available = Math.min(remaining1, blockSize - bufferPos);
			System.arraycopy(b, inPos, inBlock, bufferPos, available);
			inPos += available;
			bufferPos += available;
			remaining1 -= available;
		}
	}

	private final void finishWithPadding(boolean stripPadding) throws IOException
	{
		// Only a full held block can be finished. A stream with nothing written fails here.
		if (bufferPos != blockSize)
		{
			throw new IOException(
				"CBCDecrytOutputStream can only be closed after a multiple of blockSize has been written.");
		}
		else
		{
			// there should be one data block left which has to be decrypted
			// and stripped of its padding
			outBlock = decryptBlock(inBlock);
			int len = blockSize;
			if (stripPadding)
			{
				if (isoPadding)
				{
					// Scans backwards over zero bytes to the 0x80 marker, which becomes the data
					// length.
					for (int i = blockSize - 1; i >= 0; i--)
					{
						// Both sides are sign-extended, so 0x80 compares as -128 on each side.
						int compare = outBlock[i];
						if (compare == (byte) 0x80)
						{
							len = i;
							break;
						}
						else if (compare != 0)
						{
							throw new IOException("Illegal byte in ISO padding = " + compare + ". Incorrect key/password?");
						}
					}					
				}
				else
				{
					/*
					 * Get the padding count.
					 * A fixed padCount given to the decrypter is used instead of
					 * the contents of the last pad byte.
					 */
					int padCount = fixedPadCount >= 0 ? fixedPadCount : (outBlock[blockSize - 1] & 255);
					// A count of 0 to blockSize is accepted. With a block size of 16 and a pad
					// count of 3, 13 bytes are written.
					if (padCount > blockSize)
					{
						throw new IOException("Illegal CBC pad count = " + padCount + ". Incorrect key/password?");
					}
					else
					{
						len -= padCount;
					}
				}
			}
			out.write(outBlock, 0, len);
			if (digest != null)
			{
				digest.update(outBlock, 0, len);
			}
		}
	}

	/**
	 * Use this instead of close() if you do not want data padding to be removed.
	 */
	public void finish() throws IOException
	{
		// Writes the last block whole, padding included.
		finishWithPadding(false);
	}
	
	/**
	 * Decrypts the data block left in the buffer and removes its padding.
	 *
	 * @exception IOException
	 */
	@Override
	public void close() throws IOException
	{
		finishWithPadding(true);
	}

	/**
	 * Decrypts a block of data using the cipher in CBC mode.
	 * @param data The block to decrypt. Its length has to be <code>blockSize</code>.
	 * @return byte[] The decrypted block of data.
	 */
	private final byte[] decryptBlock(byte[] data)
	{
		byte[] dataPlainText = new byte[blockSize];
		byte[] cipherText = cipher.decryptBlock(data);

		for (int i = 0; i < blockSize; i++)
		{
			dataPlainText[i] = (byte) (cipherText[i] ^ chainBlock[i]);
		}

		/*
		 *  Decryption in CBC mode:
		 *      p_i = D(c_i)  XOR  c_(i-1)
		 *
		 *  That's why we remember the original cipher text data block as next chain block.
		 */

		System.arraycopy(data, 0, chainBlock, 0, blockSize);
		return dataPlainText;
	}

	@Override
	public void flush() throws IOException
	{
		if (bufferPos >= blockSize)
		{
			// The first block is copied as the chain start and never written out.
			if (!chainInitialized)
			{
				// we have to initialize the chain array with the init vector! 
				System.arraycopy(inBlock, 0, chainBlock, 0, blockSize);
				chainInitialized = true;
			}
			else
			{
				outBlock = decryptBlock(inBlock);
				
				out.write(outBlock);

				if (digest != null)
				{
					digest.update(outBlock);
				}
			}
			bufferPos = 0;
		}
	}
}
