package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * This class implements an output stream in which the data is written into a byte array.
 * The buffer automatically grows as data is written to it.
 * The data can be retrieved using toByteArray(). 
 */
class ByteBufferOutputStream extends OutputStream implements ClosableDataOutput
{
	/** the buffer holding the written data */
	private byte[] buf;

	/** current write position */
	private int pos;

	/** the number of bytes already in the stream */
	private int count;

	/** current grow size */
	private int growSize;

	/**
	 * Creates a new byte array output stream.
	 * The buffer capacity is initially 4096 bytes,
	 * but its size increases automatically when new data is written to the stream. 
	 */
	public ByteBufferOutputStream()
	{
		this(4096);
	}

	/**
	 * Creates a new byte array output stream, with a buffer capacity of
	 * the specified size, in bytes. 
	 *
	 * @param   size   the initial size.
	 * @exception IllegalArgumentException if size is negative.
	 */
	public ByteBufferOutputStream(int size)
	{
		if (size < 0)
		{
			throw new IllegalArgumentException(
				"negative initial size for underlying buffer: " + size);
		}
		
		// A size of 0 is allowed; the first write then grows the buffer.
		buf = new byte[size];
		count = 0;
		growSize = 65536; // grow is set to 64 kB.
	}

	/**
	 * Increases the buffer so that the given number of bytes fits.
	 */
	private final void ensureCapacity(int bytes)
	{
		// pos and count are kept apart so that pos can lie behind count, but no method shown ever
		// moves pos back.
		if (pos + bytes > buf.length)
		{
			// Grows by at least bytes + 1 and at least growSize, which doubles after each growth.
			// Example: 4096 bytes holding 4000, a 200-byte write gives 4096 + 65536; the next
			// growth adds at least 131072.
			int gs = Math.max(bytes + 1, growSize);
			
			byte[] newBuf = new byte[buf.length + gs];
			System.arraycopy(buf, 0, newBuf, 0, buf.length);
			buf = newBuf;

			// The doubling has no upper bound, so after many growths the int shift overflows and
			// the next growth size becomes negative or too small.
			growSize <<= 1;
		}
	}

	/**
	 * Returns a copy of the buffered bytes as an array of bytes.
	 *
	 * @return the current contents of the output stream, as a byte array.
	 */
	public byte[] toByteArray()
	{
		// Copies only the written count bytes, not the spare capacity at the end.
		byte[] newbuf = new byte[count];
		System.arraycopy(buf, 0, newbuf, 0, count);
		return (newbuf);
	}

	/**
	 * Returns a copy of the buffered bytes as an array of bytes or a reference
	 * to the internal buffer, depending on the parameter.
	 *
	 * @param reference If true, then the internal buffer is returned; if false, a copy is
	 *                  created unless the internal buffer is exactly filled.
	 * @return the current contents of the output stream, as a byte array.
	 */
	public byte[] toByteArray(boolean reference)
	{
		// If count equals the buffer length the array has no spare bytes, so it is returned
		// without copying.
		if (reference || count == buf.length)
		{
			return getBuffer ();
		}
		else
		{
			return toByteArray();
		}
	}

	/**
	 * Returns the internal buffer, which may be larger than the written data.
	 *
	 * @return the internal buffer.
	 * @see ByteBufferOutputStream#toByteArray()
	 */
	public byte[] getBuffer()
	{
		// The caller shares this array with the stream; later writes can change it or replace it,
		// and bytes past size() are unused.
		return buf;
	}

	/**
	 * Writes the contents of an array stored in the stream.
	 *
	 * @param b the data.
	 */
	@Override
	public void write(byte[] b)
	{
		write(b, 0, b.length);
	}

	/**
	 * Writes the contents of an array stored in the stream.
	 *
	 * @param b the data.
	 * @param off the start offset in the data.
	 * @param len the number of bytes to write.
	 */
	@Override
	public void write(byte[] b, int off, int len)
	{
		ensureCapacity(len);
		System.arraycopy(b, off, buf, pos, len);
		pos += len;
		// Taking the maximum keeps count correct even if pos was ever behind it.
		count = Math.max(pos, count);
	}

	/**
	 * Write a single byte to the output array.
	 *
	 * @param b the data.
	 */
	@Override
	public void write(int b)
	{
		writeByte(b);
	}
	
	/**
	 * Write a single byte to the output array.
	 *
	 * @param b the data.
	 */
	public void writeByte(int b)
	{
		ensureCapacity(1);
		buf[pos] = (byte) b;
		++pos;
		count = Math.max(pos, count);
	}
		
	/**
	 * Write a boolean value to the output data stream.
	 *
	 * @param v True if boolean value is true, otherwise false.
	 */
	public void writeBoolean(boolean v)
	{
		write(v ? 1 : 0);
	}

	/**
	 * Write a short signed 16-bit value to the output array.
	 *
	 * @param v the short data.
	 */
	public void writeShort(int v)
	{
		// Writes big-endian in the order of DataOutput; only the low 16 bits of v are used.
		write((v >>> 8) & 0xFF);
		write(v & 0xFF);
	}

	/**
	 * Write a 16-bit char value to the output array
	 *
	 * @param v the char data.
	 */
	public void writeChar(int v)
	{
		write((v >>> 8) & 0xFF);
		write(v & 0xFF);
	}

	/**
	 * Write a signed 32-bit value to the output array
	 *
	 * @param v the int data.
	 */
	public void writeInt(int v)
	{
		write((v >>> 24) & 0xFF);
		write((v >>> 16) & 0xFF);
		write((v >>> 8) & 0xFF);
		write(v & 0xFF);
	}

	/**
	 * Write a signed 64-bit value to the output array
	 *
	 * @param v the long data.
	 */
	public void writeLong(long v)
	{
		// Example: 0x0102030405060708 is written as the bytes 01 02 03 04 05 06 07 08.
		byte[] writeBuffer = new byte[8];

		writeBuffer[0] = (byte)(v >>> 56);
		writeBuffer[1] = (byte)(v >>> 48);
		writeBuffer[2] = (byte)(v >>> 40);
		writeBuffer[3] = (byte)(v >>> 32);
		writeBuffer[4] = (byte)(v >>> 24);
		writeBuffer[5] = (byte)(v >>> 16);
		writeBuffer[6] = (byte)(v >>>  8);
		writeBuffer[7] = (byte)(v >>>  0);

		write(writeBuffer);
	}

	/**
	 * Write a 64-bit real value to the output array.
	 *
	 * @param v the double data.
	 */
	public void writeDouble(double v)
	{
		writeLong(Double.doubleToLongBits(v));
	}

	/**
	 * Write a float value to the output array.
	 *
	 * @param v the float data.
	 * @see java.io.DataOutputStream#writeFloat(float)
	 */
	public void writeFloat(float v)
	{
		writeInt(Float.floatToIntBits(v));
	}

	/**
	 * Write a string as its UTF-8 encoded bytes.
	 *
     * @param s the string to be written.
	 */
	public void writeBytes(String s)
	{
		byte bytes[] = null;
		
		try
		{
			// UTF-8 is always supported on the Java platform, so the catch is not expected to run;
			// if it did, bytes would stay null and write would throw a NullPointerException.
			bytes = s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException exc)
		{
			// ignore
		}
		
		write(bytes);
	}

	/**
	 * Write a string as a sequence of chars, two bytes each, high byte first.
	 *
     * @param s the string whose char values are to be written.
	 */
	public void writeChars(String s)
	{
		int len = s.length();
		byte[] b = new byte[2 * len];

		char c[] = new char[len];
		s.getChars(0, len, c, 0);

		int k = 0;
		for (int i = 0; i < len; i++)
		{
			b[k++] = (byte)(c[i] >>> 8);
			b[k++] = (byte)c[i];
		}

		write(b);
	}

	/**
	 * Write a string in modified UTF-8, preceded by its two-byte encoded length.
	 *
     * @param s the string to be written.
	 * @exception IOException if the encoded string is longer than 65535 bytes.
	 */
	public void writeUTF(String s) throws IOException
	{
		int strlen = s.length();
		int utflen = 0;
		int c;

		/* use charAt instead of copying String to char array */
		for (int i = 0; i < strlen; i++)
		{
			c = s.charAt(i);

			// Char 0 counts as two bytes, because modified UTF-8 writes it as C0 80 so the output
			// contains no zero byte.
			if ((c >= 0x0001) && (c <= 0x007F))
			{
				utflen++;
			}
			else if (c > 0x07FF)
			{
				utflen += 3;
			}
			else
			{
				utflen += 2;
			}
		}

		// The length prefix is two bytes, so at most 65535 encoded bytes fit. Example: 30000 chars
		// in the range 0x0800 to 0xFFFF give 90000 and throw.
		if (utflen > 65535)
		{
			throw new IOException("encoded string too long: " + utflen + " bytes");
		}

		byte[] bytearr = new byte[utflen + 2];

		int count = 0;

		bytearr[count++] = (byte) ((utflen >>> 8) & 0xFF);
		bytearr[count++] = (byte) ((utflen >>> 0) & 0xFF);
		
		int ci = 0;
		// Fast path for the leading ASCII run; it stops at the first char that needs more than one
		// byte, and the next loop continues from there.
		for (ci = 0; ci < strlen; ci++)
		{
			c = s.charAt(ci);
		
			if (!((c >= 0x0001) && (c <= 0x007F)))
			{
				break;
			}
			
			bytearr[count++] = (byte)c;
		}

		for (; ci < strlen; ci++)
		{
			c = s.charAt(ci);
			
			if ((c >= 0x0001) && (c <= 0x007F))
			{
				bytearr[count++] = (byte) c;
			}
			else if (c > 0x07FF)
			{
				bytearr[count++] = (byte)(0xE0 | ((c >> 12) & 0x0F));
				bytearr[count++] = (byte)(0x80 | ((c >>  6) & 0x3F));
				bytearr[count++] = (byte)(0x80 | ((c >>  0) & 0x3F));
			}
			else
			{
				bytearr[count++] = (byte)(0xC0 | ((c >>  6) & 0x1F));
				bytearr[count++] = (byte)(0x80 | ((c >>  0) & 0x3F));
			}
		}

		// Length prefix and data are written in one call, so the buffer grows at most once.
		write(bytearr);
	}

	/** Does nothing; the buffered data stays available. */
	@Override
	public void close()
	{
	}

	/** Returns the number of bytes written to the stream. */
	public long size()
	{
		return count;
	}
}
