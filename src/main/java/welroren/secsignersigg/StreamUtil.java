/*
 * Stream helpers that copy bytes to end of input or up to a set count, and read one line of bytes
 * as ISO-8859-1 text. None of the methods closes the streams it is given.
 */
package welroren.secsignersigg;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamUtil
{
    public StreamUtil()
    {
    }

    public static long copy(InputStream paramInputStream, OutputStream paramOutputStream)
            throws IOException
    {
        // Reads until read returns -1 and returns the total copied, which is 0 for an empty
        // stream.
        byte[] arrayOfByte = new byte[10024];

        long l = 0L;
        int i;
        while (0 <= (i = paramInputStream.read(arrayOfByte)))
        {
            paramOutputStream.write(arrayOfByte, 0, i);
            l += i;
        }
        return l;
    }

    public static long copy(InputStream paramInputStream, OutputStream paramOutputStream, long paramLong)
            throws IOException
    {
        return copyBounded(paramInputStream, paramOutputStream, paramLong, true);
    }

    public static long copyBounded(InputStream paramInputStream, OutputStream paramOutputStream, long paramLong, boolean paramBoolean)
            throws IOException
    {
        byte[] arrayOfByte = new byte[10024];

        long l = 0L;
        long l2 = paramLong;
        // A limit of zero or less skips the loop and returns 0. Each read asks for at most the
        // buffer size, so 25000 bytes come in reads of up to 10024, 10024 and 4952, and the int
        // cast cannot overflow.
        while (0 < l2)
        {
            long l1 = Math.min(l2, arrayOfByte.length);

            int i = paramInputStream.read(arrayOfByte, 0, (int)l1);
            // On early end of input, strict mode throws with the count read so far; otherwise the
            // method returns -1 if nothing was read, else the partial count.
            if (0 > i)
            {
                if (paramBoolean) {
                    throw new IOException("expected bytecount: " + paramLong + ", read: " + (paramLong - l2));
                }
                if (1 > l) {
                    return -1L;
                }
                break;
            }
            paramOutputStream.write(arrayOfByte, 0, i);
            l2 -= i;
            l += i;
        }
        return l;
    }

    public static String readLine(InputStream paramInputStream)
            throws IOException
    {
        return readLine(paramInputStream, false, false);
    }

    /**
     * paramBoolean1 keeps the line terminator in the result, and paramBoolean2 turns a line ended
     * by end of input into an EOFException carrying the text read. A line ends at LF, CR or CRLF.
     */
    public static String readLine(InputStream paramInputStream, boolean paramBoolean1, boolean paramBoolean2)
            throws IOException, EOFException
    {
        byte[] arrayOfByte1 = new byte[10000];

        int i = 0;
        boolean bool = false;
        int j;
        while (0 <= (j = paramInputStream.read()))
        {
            if ('\r' == j)
            {
                if (paramBoolean1)
                {
                    arrayOfByte1[i] = ((byte)j);

                    i++;
                }
                // After a lone CR the next byte is read ahead and pushed back with reset, which
                // needs a stream supporting mark; a failed reset becomes "No <LF> after <CR>".
                paramInputStream.mark(1);

                int k = paramInputStream.read();
                if ('\n' == k)
                {
                    if (paramBoolean1)
                    {
                        arrayOfByte1[i] = ((byte)k);

                        i++;
                    }
                    break;
                }
                if (0 > k)
                {
                    // A CR at end of input counts as end of input, so with paramBoolean2 it still
                    // throws EOFException.
                    bool = true;
                    break;
                }
                try
                {
                    paramInputStream.reset();
                }
                catch (Exception localException)
                {
                    throw new IOException("No <LF> after <CR>");
                }
                break;
            }
            if ('\n' == j)
            {
                if (paramBoolean1)
                {
                    arrayOfByte1[i] = ((byte)j);

                    i++;
                }
                break;
            }
            arrayOfByte1[i] = ((byte)j);

            i++;
            // keep room for a trailing <CR><LF>
            if (i + 1 >= arrayOfByte1.length)
            {
                // The first 10000-byte array becomes 50000 once 9999 bytes are stored.
                byte[] arrayOfByte2 = new byte[5 * arrayOfByte1.length];

                System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, arrayOfByte1.length);

                arrayOfByte1 = arrayOfByte2;
            }
        }
        if (0 > j) {
            bool = true;
        }
        // Null comes back only at end of input with nothing read; an empty line ended by LF
        // returns "" instead.
        if ((0 == i) && (bool)) {
            return null;
        }
        byte[] arrayOfByte3 = new byte[i];
        System.arraycopy(arrayOfByte1, 0, arrayOfByte3, 0, i);
        String str = new String(arrayOfByte3, "ISO-8859-1");
        if ((bool) && (paramBoolean2)) {
            throw new EOFException(str);
        }
        return str;
    }
}
