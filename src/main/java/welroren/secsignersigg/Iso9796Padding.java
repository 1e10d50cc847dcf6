/*
 * Builds and strips a padded hash of a given total length. pad lays out a header byte, eight
 * random bytes and the hash before a fixed 0xBC trailer. unpad checks those markers and returns
 * the hash bytes that sit in front of the trailer.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Random;

final class Iso9796Padding
{
    public Iso9796Padding()
    {
    }

    // places the hash right before the trailer byte 0xBC, preceded by 8 random bytes
    public static byte[] pad(byte[] paramArrayOfByte, int paramInt)
    {
        byte[] arrayOfByte = new byte[paramInt];
        // With length 128 and a 32-byte hash, the hash fills bytes 95 to 126, the random bytes
        // land at 87 to 94, and byte 127 is the trailer.
        System.arraycopy(paramArrayOfByte, 0, arrayOfByte, paramInt - paramArrayOfByte.length - 1, paramArrayOfByte.length);
        // 96 is 0x60, which sets both the 0x40 bit that unpad checks and the 0x20 partial-recovery
        // bit, so unpad accepts what pad produces.
        arrayOfByte[0] = 96;
        arrayOfByte[(paramInt - 1)] = -68;
        Random localRandom = new Random();
        byte[] arrayOfByte1 = new byte[8];
        localRandom.nextBytes(arrayOfByte1);
        System.arraycopy(arrayOfByte1, 0, arrayOfByte, paramInt - paramArrayOfByte.length - 1 - arrayOfByte1.length, arrayOfByte1.length);
        return arrayOfByte;
    }

    public static byte[] unpad(byte[] paramArrayOfByte, int paramInt)
            throws ParseException
    {
        if (paramArrayOfByte == null) {
            throw new ParseException("ISO 9796-2 paddedhash is null", 0);
        }
        int i = paramArrayOfByte.length;
        if (i < 3) {
            throw new ParseException("ISO 9796-2 paddedHash too short " + i, 0);
        }
        if (((paramArrayOfByte[0] & 0x40) != 64) || (paramArrayOfByte[(i - 1)] != -68)) {
            throw new ParseException("The padded hash is not padded using ISO 9796-2", 0);
        }
        byte[] arrayOfByte = new byte[paramInt];
        // bit 0x20 set marks partial recovery
        boolean bool = (paramArrayOfByte[0] & 0x20) > 0;
        if (true == bool)
        {
            // Copies paramInt bytes ending just before the trailer. A paramInt above the length
            // minus one gives a negative start and an ArrayIndexOutOfBoundsException.
            System.arraycopy(paramArrayOfByte, i - paramInt - 1, arrayOfByte, 0, paramInt);
            return arrayOfByte;
        }
        throw new ParseException("Total recovery of ISO 9796-2 padding not supported", 0);
    }
}
