package welroren.secsignersigg;

/**
 * Abstract base class for SHA-384 and SHA-512, which work on 64-bit words and 128-byte blocks.
 */
abstract class Sha64Base extends Digest
{
   /**
    * The 80 8-byte round constants of SHA-384/-512.
    */
   private static final long[] roundConstants =
   {
      0x428A2F98D728AE22L, 0x7137449123EF65CDL, 0xB5C0FBCFEC4D3B2FL, 0xE9B5DBA58189DBBCL,
      0x3956C25BF348B538L, 0x59F111F1B605D019L, 0x923F82A4AF194F9BL, 0xAB1C5ED5DA6D8118L,
      0xD807AA98A3030242L, 0x12835B0145706FBEL, 0x243185BE4EE4B28CL, 0x550C7DC3D5FFB4E2L,
      0x72BE5D74F27B896FL, 0x80DEB1FE3B1696B1L, 0x9BDC06A725C71235L, 0xC19BF174CF692694L,
      0xE49B69C19EF14AD2L, 0xEFBE4786384F25E3L, 0x0FC19DC68B8CD5B5L, 0x240CA1CC77AC9C65L,
      0x2DE92C6F592B0275L, 0x4A7484AA6EA6E483L, 0x5CB0A9DCBD41FBD4L, 0x76F988DA831153B5L,
      0x983E5152EE66DFABL, 0xA831C66D2DB43210L, 0xB00327C898FB213FL, 0xBF597FC7BEEF0EE4L,
      0xC6E00BF33DA88FC2L, 0xD5A79147930AA725L, 0x06CA6351E003826FL, 0x142929670A0E6E70L,
      0x27B70A8546D22FFCL, 0x2E1B21385C26C926L, 0x4D2C6DFC5AC42AEDL, 0x53380D139D95B3DFL,
      0x650A73548BAF63DEL, 0x766A0ABB3C77B2A8L, 0x81C2C92E47EDAEE6L, 0x92722C851482353BL,
      0xA2BFE8A14CF10364L, 0xA81A664BBC423001L, 0xC24B8B70D0F89791L, 0xC76C51A30654BE30L,
      0xD192E819D6EF5218L, 0xD69906245565A910L, 0xF40E35855771202AL, 0x106AA07032BBD1B8L,
      0x19A4C116B8D2D0C8L, 0x1E376C085141AB53L, 0x2748774CDF8EEB99L, 0x34B0BCB5E19B48A8L,
      0x391C0CB3C5C95A63L, 0x4ED8AA4AE3418ACBL, 0x5B9CCA4F7763E373L, 0x682E6FF3D6B2B8A3L,
      0x748F82EE5DEFB2FCL, 0x78A5636F43172F60L, 0x84C87814A1F0AB72L, 0x8CC702081A6439ECL,
      0x90BEFFFA23631E28L, 0xA4506CEBDE82BDE9L, 0xBEF9A3F7B2C67915L, 0xC67178F2E372532BL,
      0xCA273ECEEA26619CL, 0xD186B8C721C0C207L, 0xEADA7DD6CDE0EB1EL, 0xF57D4F7FEE6ED178L,
      0x06F067AA72176FBAL, 0x0A637DC5A2C898A6L, 0x113F9804BEF90DAEL, 0x1B710B35131C471BL,
      0x28DB77F523047D84L, 0x32CAAB7B40C72493L, 0x3C9EBE0A15C9BEBCL, 0x431D67C49C100D4CL,
      0x4CC5D4BECB3E42B6L, 0x597F299CFC657E2AL, 0x5FCB6FAB3AD6FAECL, 0x6C44198C4A475817L
   };

   /**
    * The value which iterates the state while processing the message; set by the subclasses.
    */
   protected long[] state;

   /**
    * The hash value size in bytes (48 or 64).
    */
   private int digestLength;

   /**
    * The current 128-byte block.
    */
   private byte[] block;

   /**
    * The actual index into the block.
    */
   private int blockOffset;

   /**
    * The byte count.
    */
   private long byteCount;

   /**
    * Buffer for the message schedule of the compress method.
    */
   private long[] schedule;

   /**
    * Standard constructor.
    *
    * @param digestLength output byte size (48 or 64).
    */
   protected Sha64Base(int digestLength)
   {
      this.digestLength = digestLength;
      this.block = new byte[128];
      // reset allocates the state array that the subclass's resetState then fills with the initial
      // hash value.
      reset();
   }

   /**
    * Reallocates the working buffers and resets the hash state.
    */
   @Override
   public void reset()
   {
      this.state = new long[8];
      this.schedule = new long[80];
      resetState();
   }

   /**
    * Resets the algorithm state of this hash implementation.
    * Subclasses set the initial hash value.
    */
   protected void resetState()
   {
      this.blockOffset = 0;
      this.byteCount = 0;
   }

   @Override
   public void update(byte[] in)
   {
      update(in, 0, in.length);
   }

   @Override
   public void update(byte[] in, int inOff, int inLen)
   {
      // Counts every input byte. digest multiplies this by 8 for the length field.
      this.byteCount += inLen;

      // The number of bytes still free in the current block.
      int toWrite = 128 - this.blockOffset;

      // Fills and compresses whole blocks. Example: blockOffset 100 and inLen 200 compress 28
      // bytes, then 128 more, and leave 44 with blockOffset 44.
      while (inLen >= toWrite)
      {
         System.arraycopy(in, inOff, this.block, this.blockOffset, toWrite);
         compress(this.block);
         inLen -= toWrite;
         inOff += toWrite;
         this.blockOffset = 0;
         toWrite = 128;
      }

      // Only a partial rest waits in block, so blockOffset always stays below 128 between calls.
      if (inLen > 0)
      {
         System.arraycopy(in, inOff, this.block, this.blockOffset, inLen);
         this.blockOffset += inLen;
      }
   }

   /**
    * Returns the computed hash value. The state is not reset.
    *
    * @return the SHA-384/-512 hash value.
    */
   @Override
   public byte[] digest()
   {
      // Room for up to two padded blocks.
      byte[] pad = new byte[256];
      int length = this.blockOffset;
      System.arraycopy(this.block, 0, pad, 0, length);
      // The byte 0x80 is the single 1 bit that follows the message.
      pad[length++] = -0x80;

      // The 128-bit length field needs 16 bytes; one block if they fit, otherwise two.
      int total = length <= 112 ? 128 : 256;
      // Example: blockOffset 111 gives length 112, which fits one block. blockOffset 112 gives
      // 113, which needs two.
      long bitCount = this.byteCount * 8;
      // The high 64 bits of the length (bytes total-16 to total-9) stay zero.
      for (int i = 0; i < 8; i++)
      {
         // The low 64 bits of the bit count are written big-endian into the last 8 bytes.
         pad[total - 1 - i] = (byte) (bitCount >>> (8 * i));
      }

      // The padding is compressed from a copy, so block and blockOffset stay unchanged.
      byte[] tail = new byte[128];
      for (int offset = 0; offset < total; offset += 128)
      {
         System.arraycopy(pad, offset, tail, 0, 128);
         compress(tail);
      }

      byte[] result = new byte[this.digestLength];
      for (int i = 0; i < this.digestLength; i++)
      {
         // Big-endian output. Byte 9, for example, is state[1] shifted right by 48. Length 48 uses
         // only the first six words.
         result[i] = (byte) (this.state[i >> 3] >>> (56 - 8 * (i & 7)));
      }
      return (result);
   }

   /**
    * SHA-384's/-512's compress function for one 128-byte block.
    */
   private final void compress(byte[] in)
   {
      final long[] w = this.schedule;

      // The first 16 schedule words are the block read as big-endian 8-byte words.
      for (int t = 0, off = 0; t < 16; t++)
      {
         long v = 0;
         for (int j = 0; j < 8; j++)
         {
            v = (v << 8) | (in[off++] & 0xff);
         }
         w[t] = v;
      }

      // Expands the schedule to the 80 words used by the rounds.
      for (int t = 16; t < 80; t++)
      {
         long s0 = Long.rotateRight(w[t - 15], 1) ^ Long.rotateRight(w[t - 15], 8) ^ (w[t - 15] >>> 7);
         long s1 = Long.rotateRight(w[t - 2], 19) ^ Long.rotateRight(w[t - 2], 61) ^ (w[t - 2] >>> 6);
         w[t] = s1 + w[t - 7] + s0 + w[t - 16];
      }

      long a = this.state[0];
      long b = this.state[1];
      long c = this.state[2];
      long d = this.state[3];
      long e = this.state[4];
      long f = this.state[5];
      long g = this.state[6];
      long h = this.state[7];

      // Each round uses one round constant and one schedule word.
      for (int t = 0; t < 80; t++)
      {
         long sum1 = Long.rotateRight(e, 14) ^ Long.rotateRight(e, 18) ^ Long.rotateRight(e, 41);
         long ch = (e & f) ^ (~e & g);
         long t1 = h + sum1 + ch + roundConstants[t] + w[t];
         long sum0 = Long.rotateRight(a, 28) ^ Long.rotateRight(a, 34) ^ Long.rotateRight(a, 39);
         long maj = (a & b) ^ (a & c) ^ (b & c);
         long t2 = sum0 + maj;
         h = g;
         g = f;
         f = e;
         e = d + t1;
         d = c;
         c = b;
         b = a;
         a = t1 + t2;
      }

      // Adds the block's result onto the chaining state. long addition wraps modulo 2^64, as the
      // algorithm requires.
      this.state[0] += a;
      this.state[1] += b;
      this.state[2] += c;
      this.state[3] += d;
      this.state[4] += e;
      this.state[5] += f;
      this.state[6] += g;
      this.state[7] += h;
   }
}
