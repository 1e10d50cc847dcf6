/*
 * Computes HMAC over a wrapped Digest with a 64-byte block. A key over 64 bytes is hashed first,
 * then copied into inner and outer pads, and the result is the hash of the outer pad followed by
 * the hash of the inner pad and message.
 */
package welroren.secsignersigg;

final class Hmac
{
    private Digest digest;


    public Hmac(Digest paramDigest)
    {
        this.digest = paramDigest;
    }

    public byte[] computeMac(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    {
        // Both pads start as zeros, so a 20-byte key leaves bytes 20 to 63 holding just 0x36 and
        // 0x5C after the XOR.
        byte[] arrayOfByte1 = new byte[64];
        byte[] arrayOfByte2 = new byte[64];
        // The lock spans the whole reset/update/digest sequence, so Hmac objects sharing one
        // Digest cannot interleave their hashing.
        synchronized (this.digest)
        {
            // keys longer than the block size are hashed first
            if (paramArrayOfByte2.length > 64)
            {
                this.digest.reset();
                this.digest.update(paramArrayOfByte2);
                paramArrayOfByte2 = this.digest.digest();
            }
            System.arraycopy(paramArrayOfByte2, 0, arrayOfByte1, 0, paramArrayOfByte2.length);
            System.arraycopy(paramArrayOfByte2, 0, arrayOfByte2, 0, paramArrayOfByte2.length);
            // inner and outer padded keys
            for (int i = 0; i < 64; i++)
            {
                arrayOfByte1[i] = ((byte)(arrayOfByte1[i] ^ 0x36));
                arrayOfByte2[i] = ((byte)(arrayOfByte2[i] ^ 0x5C));
            }
            this.digest.reset();
            this.digest.update(arrayOfByte1);
            this.digest.update(paramArrayOfByte1);
            byte[] arrayOfByte3 = this.digest.digest();
            this.digest.reset();
            this.digest.update(arrayOfByte2);
            this.digest.update(arrayOfByte3);
            return this.digest.digest();
        }
    }

    public int getMacLength()
    {
        return this.digest.getDigestLength();
    }
}
