package welroren.secsignersigg;

import java.io.Serializable;

/**
 * Wraps a byte array so that it can be used as a key by its contents.
 */
class ByteArray implements Serializable {

    // Attributes -----------------------------------------------------------

    /** Serial version UID */
    private static final long serialVersionUID = 100022L;

    /** The byte buffer */
    private byte[] data;

    // Ctor -----------------------------------------------------------------

    /**
     * Do not call this.
     */
    protected ByteArray() {
    }

    /**
     * Creates a new instances for the given byte buffer.
     *
     * @param  buffer The byte buffer.
     */
    public ByteArray(byte[] buffer) {
        // Rejects null so that equals, hashCode and compareTo can read the data.
        if (null == buffer) {
            throw new NullPointerException("ByteArray's buffer is null.");
        }
        // Not copied; changing the caller's array changes the hash and the equality of this key.
        this.data = buffer;
    }

    // Public ---------------------------------------------------------------

    /**
     * Returns the byte array.
     *
     * @return The byte array.
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Override of <code>Object.hashCode()</code>.
     *
     * @return The hash value.
     */
    @Override
    public int hashCode() {
        if (null == this.data) {
            return 0;
        }
        int r = 0;
        // XORs each byte into byte lane i mod 4; for example bytes 1,2 give 0x0201.
        for (int i = 0; i < this.data.length; r ^= ((this.data[i] & 0xFF) << ((i++ & 0x3) << 3))) {
            // nothing else to do.
        }
        return r;
    }

    /**
     * See the docu of the <code>Object</code>.
     *
     * @param  o The object to compare this one against
     *
     * @return <code>true</code> if the buffers are equal, <code>false</code>
     *         otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (!(o instanceof ByteArray)) {
            return false;
        }
        // Accepts subclasses too, since the check is instanceof.
        return equalBytes(this.data, ((ByteArray) o).data);
    }

    /**
     * Compares two byte arrays and returns a boolean indicating if they equal.
     *
     * @param  buffer1 One hand.
     * @param  buffer2 The other hand.
     *
     * @return Flag indicating whether the two byte arrays are equal or not.
     */
    public static boolean equalBytes(byte[] buffer1, byte[] buffer2) {
        // Two null arrays count as equal.
        if ((buffer1 == null) && (buffer2 == null)) {
            return true;
        }
        if ((buffer1 == null) || (buffer2 == null)) {
            return false;
        }
        int len = buffer1.length;
        if (len != buffer2.length) {
            return false;
        }
        for (int i=0; i<len; i++) {
            if (buffer1[i] != buffer2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the bytes of this buffer with those of the given one as
     * unsigned values; a shorter common prefix ranks lower.
     */
    public int compareTo(Object o) {
        // Null ranks below every buffer. Any other type throws a ClassCastException.
        if (o == null) {
            return 1;
        }

        ByteArray that = (ByteArray) o;
        int l1 = this.data.length;
        int l2 = that.data.length;
        int len = Math.min(l1, l2);
        for (int i=0; i<len; i++) {
            int b1 = this.data[i] & 0x000000FF;
            int b2 = that.data[i] & 0x000000FF;
            if (b1 > b2) {
                return 1;
            }
            else if (b2 > b1) {
                return -1;
            }
        }
        // With an equal prefix, the longer buffer ranks higher; for example {1} is less than
        // {1,0}.
        if (l1 > l2) {
            return 1;
        }
        else if (l2 > l1) {
            return -1;
        }
        return 0;
    }
}
