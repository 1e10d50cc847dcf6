/*
 * Wraps a byte array as a comparable, serializable key, used as the HashMap key in
 * OcspResponseStore, with comparison left to ByteArray.
 */
package welroren.secsignersigg;

import java.io.Serializable;

class BytesKey extends ByteArray implements Comparable, Serializable
{
    private static final long serialVersionUID = 100005L;
    
    protected BytesKey()
    {
        super();
    }

    public BytesKey (byte[] bytes)
    {
        super(bytes);
    }

    public int compareTo(Object o)
    {
        return super.compareTo(o);
    }
}
