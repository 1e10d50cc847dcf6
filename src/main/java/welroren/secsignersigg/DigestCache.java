/*
 * Holds an input stream together with a byte array the caller may set later; close drops the array
 * and then closes the stream, so getData returns null afterwards.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;

class DigestCache
{
    private InputStream stream;
    private byte[] data;


    public DigestCache(InputStream paramInputStream)
    {
        this.stream = paramInputStream;
    }

    public InputStream getStream()
    {
        return this.stream;
    }

    public void setData(byte[] paramArrayOfByte)
    {
        this.data = paramArrayOfByte;
    }

    public byte[] getData()
    {
        return this.data;
    }

    public void close()
            throws IOException
    {
        this.data = null;
        this.stream.close();
    }
}
