package welroren.secsignersigg;

/**
 * Abstract base class for SHA-224 and SHA-256.
 */
abstract class Sha32Digest extends Digest
{
   /**
    * The 64 4-byte integer values, i. e. 256 bytes of SHA-224/-256 constants.
    */
   private final int[] roundConstants =
   {
      0x428A2F98, 0x71374491, 0xB5C0FBCF, 0xE9B5DBA5,
      0x3956C25B, 0x59F111F1, 0x923F82A4, 0xAB1C5ED5,
      0xD807AA98, 0x12835B01, 0x243185BE, 0x550C7DC3,
      0x72BE5D74, 0x80DEB1FE, 0x9BDC06A7, 0xC19BF174,
      0xE49B69C1, 0xEFBE4786, 0x0FC19DC6, 0x240CA1CC,
      0x2DE92C6F, 0x4A7484AA, 0x5CB0A9DC, 0x76F988DA,
      0x983E5152, 0xA831C66D, 0xB00327C8, 0xBF597FC7,
      0xC6E00BF3, 0xD5A79147, 0x06CA6351, 0x14292967,
      0x27B70A85, 0x2E1B2138, 0x4D2C6DFC, 0x53380D13,
      0x650A7354, 0x766A0ABB, 0x81C2C92E, 0x92722C85,
      0xA2BFE8A1, 0xA81A664B, 0xC24B8B70, 0xC76C51A3,
      0xD192E819, 0xD6990624, 0xF40E3585, 0x106AA070,
      0x19A4C116, 0x1E376C08, 0x2748774C, 0x34B0BCB5,
      0x391C0CB3, 0x4ED8AA4A, 0x5B9CCA4F, 0x682E6FF3,
      0x748F82EE, 0x78A5636F, 0x84C87814, 0x8CC70208,
      0x90BEFFFA, 0xA4506CEB, 0xBEF9A3F7, 0xC67178F2
   };

   /**
    * The value which iterates the state while processing the message.
    */
   protected int[] state;

   /**
    * The hash value size.
    */
   private int digestLength = 32;

   /**
    * The base SHA-224/-256 block.
    */
   private byte[] block;

   /**
    * The actual index into the base SHA-224/-256 block.
    */
   private int blockOffset;

   /**
    * The byte count.
    */
   private long byteCount;

   /**
    * The current block as 16 big-endian words.
    */
   private int[] words;

   /**
    * Buffer for the finish() method.
    */
   private byte[] padBuffer;

   /**
    * Standard constructor.
    *
    * @param digestLength integer number according to output byte size (28 or 32).
    */
   protected Sha32Digest(int digestLength)
   {
      // Sets how many state words are output: 28 bytes gives the first 7 words, 32 gives all 8.
      this.digestLength = digestLength;
      this.block = new byte[64];
      // Runs from this constructor and calls the subclass resetState, which writes state. State
      // must be allocated before that call, and subclasses must not rely on their own instance
      // fields there.
      reset();
   }

   /**
    * Reallocates the working buffers and resets the hash state.
    */
   @Override
   public void reset()
   {
      this.state = new int[8];
      this.words = new int[16];
      this.padBuffer = new byte[64];
      this.schedule = new int[64];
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

   /**
    * Processes one 512-bit block.
    *
    * @param in
    *          the actual block.
    */
   private final void processBlock(byte[] in)
   {
      // One 64-byte block becomes 16 big-endian words before compression.
      unpackWords(in, 0, this.words, 0, 16);

      compress(this.words);
   }

   /**
    * Pads the remaining data, processes it together with the bit count
    * and returns the hash value.
    *
    * @param message the data to be padded.
    * @param length the data length contained in the array
    * @return the hash value.
    */
   protected byte[] finish(byte[] message, int length)
   {
      // message is the block buffer. The partial tail is copied so that padding leaves the buffer
      // itself untouched.
      if (0 != length)
      {
         System.arraycopy(message, 0, this.padBuffer, 0, length);
      }

      int remaining = 64 - length;

      // The byte value 0x80 is a single 1 bit right after the message.
      this.padBuffer[length] = -0x80;
      length++;
      remaining--;

      // No room left for the 64-bit length: fill and process an extra block.
      if (remaining < 8)
      {
         // Example: 56 tail bytes plus 0x80 leave 7 bytes, too few for the length. This block is
         // then zero-filled and compressed, and the length goes into a fresh block. 55 tail bytes
         // leave exactly 8, so no extra block is needed.
         while (0 < remaining)
         {
            this.padBuffer[length] = 0;
            length++;
            remaining--;
         }

         unpackWords(this.padBuffer, 0, this.words, 0, 16);
         compress(this.words);

         length = 0;
         remaining = 64;
      }

      // Zero-fills until exactly 8 bytes remain. Those bytes are never written, because words 14
      // and 15 are set directly from the bit count.
      while (remaining > 8)
      {
         this.padBuffer[length] = 0;
         ++length;
         --remaining;
      }

      unpackWords(this.padBuffer, 0, this.words, 0, 14);

      long bitCount = getBitCount();
      // The 64-bit message length in bits, high word first.
      this.words[14] = (int) (bitCount >>> 32);
      this.words[15] = (int) bitCount;
      // This advances state while blockOffset and byteCount stay as they are. reset() is needed
      // before hashing another message.
      compress(this.words);

      byte[] result = new byte[this.digestLength];
      int index = 0;
      int y;
      int temp;

      // Each state word is written big-endian. For SHA-224, 28 / 4 = 7 words are written, so the
      // eighth is dropped.
      for (int i = 0; i < this.digestLength / 4; i++)
      {
         temp = this.state[i];
         y = index;
         index++;
         result[y] = (byte) (temp >>> 24);

         y = index;
         index++;
         result[y] = (byte) (temp >>> 16);

         y = index;
         index++;
         result[y] = (byte) (temp >>> 8);

         y = index;
         index++;
         result[y] = (byte) temp;
      }

      return (result);
   }

   /**
    * Rotates an integer right for SHA-224/-256.
    *
    * @param x the value to be rotated right (32 bit).
    * @param y the amount of rotation.
    */
   private static int rotateRight(int x, int y)
   {
      // Java masks shift counts to 5 bits. Callers pass counts from 2 to 25, where this is a true
      // 32-bit rotation.
      return (x << (32 - y)) | (x >>> y);
   }

   /**
    * Bsig0.
    *
    * @param x
    */
   private static int Bsig0(int x)
   {
      return (rotateRight(x, 2) ^ rotateRight(x, 13) ^ rotateRight(x, 22));
   }

   /**
    * Bsig1.
    *
    * @param x
    */
   private static int Bsig1(int x)
   {
      return (rotateRight(x, 6) ^ rotateRight(x, 11) ^ rotateRight(x, 25));
   }

   /**
    * Lsig0.
    *
    * @param x
    */
   private static int Lsig0(int x)
   {
      return (rotateRight(x, 7) ^ rotateRight(x, 18) ^ (x >>> 3));
   }

   /**
    * Lsig1.
    *
    * @param x
    */
   private static int Lsig1(int x)
   {
      return (rotateRight(x, 17) ^ rotateRight(x, 19) ^ (x >>> 10));
   }

   /**
    * SHA224/-256 Ch-function.
    *
    * @param x a word of the actual hash value.
    * @param y the next word of the actual hash value.
    * @param z the next but one word of the actual hash value.
    */
   private static int Ch(int x, int y, int z)
   {
      // Takes each bit from y where x is 1 and from z where x is 0.
      return (((x & y) ^ ((~x) & z)));
   }

   /**
    * SHA224/-256 Maj-function.
    *
    * @param x a word of the actual hash value.
    * @param y the next word of the actual hash value.
    * @param z the next but one word of the actual hash value.
    */
   private static int Maj(int x, int y, int z)
   {
      // Gives the majority of the three bits at each position.
      return ((x & y) ^ (x & z) ^ (y & z));
   }

   /**
    * SHA-224's/-256's compress function.
    *
    * @param input SHA-224/-256 block
    */
   private final void compress(int[] input)
   {
      // Reuses the array allocated in reset() instead of allocating one per block.
      final int[] w = this.schedule;

      // Create message schedule.
      for (int t = 0; t < 16; t++)
      {
         w[t] = input[t];
      }

      for (int t = 16; t < 64; t++)
      {
         // Expands 16 input words to 64. int arithmetic wraps modulo 2^32, as the algorithm
         // requires.
         w[t] = Lsig1(w[t - 2]) + w[t - 7] + Lsig0(w[t - 15]) + w[t - 16];
      }

      int s0 = this.state[0];
      int s1 = this.state[1];
      int s2 = this.state[2];
      int s3 = this.state[3];
      int s4 = this.state[4];
      int s5 = this.state[5];
      int s6 = this.state[6];
      int s7 = this.state[7];

      for (int t = 0; t < 64; t++)
      {
         // All additions wrap modulo 2^32.
         int t1 = s7 + Bsig1(s4) + Ch(s4, s5, s6) + this.roundConstants[t] + w[t];
         int t2 = Bsig0(s0) + Maj(s0, s1, s2);
         s7 = s6;
         s6 = s5;
         s5 = s4;
         s4 = s3 + t1;
         s3 = s2;
         s2 = s1;
         s1 = s0;
         s0 = t1 + t2;
      }

      // Feed-forward: the round result is added to the state left by the previous block.
      this.state[0] = s0 + this.state[0];
      this.state[1] = s1 + this.state[1];
      this.state[2] = s2 + this.state[2];
      this.state[3] = s3 + this.state[3];
      this.state[4] = s4 + this.state[4];
      this.state[5] = s5 + this.state[5];
      this.state[6] = s6 + this.state[6];
      this.state[7] = s7 + this.state[7];
   }

   /** Buffer for the message schedule of the compress method. */
   private int[] schedule;

   /**
    * Unpacks <code>words64</code> number of 
    * 32-bit values from byte-array <code>inputBytes</code>
    * into <code>target</code> starting at <code>position</code>,
    * big-endian.
    *
    * @param inputBytes
    * @param offset byte offset
    * @param target
    * @param position word offset into target
    * @param words64 number of words
    */
   private final void unpackWords(byte[] inputBytes, int offset, int[] target, int position, int words64)
   {
      while ((words64--) > 0)
      {
         // The first byte needs no 0xff mask, because its sign-extended bits are shifted out past
         // bit 31.
         target[position++] = (inputBytes[offset++] << 24) |
            ((inputBytes[offset++] & 0xff) << 16) |
            ((inputBytes[offset++] & 0xff) << 8) |
            (inputBytes[offset++] & 0xff);
      }
   }

   /**
    * Returns the bit count.
    */
   protected long getBitCount()
   {
      // Length field for the padding, in bits, taken from the bytes counted in update.
      return (this.byteCount * 8);
   }

   @Override
   public void update(byte[] in)
   {
      update(in, 0, in.length);
   }

   @Override
   public void update(byte[] in, int inOff, int inLen)
   {
      // Counted up front. The bytes themselves are processed or buffered below.
      this.byteCount += inLen;

      // First completes the partly filled block. Example: with blockOffset 60 and 10 input bytes,
      // 4 bytes finish the block and 6 stay buffered.
      int toWrite = 64 - this.blockOffset;

      while (inLen >= toWrite)
      {
         System.arraycopy(in, inOff, this.block, this.blockOffset, toWrite);
         processBlock(this.block);
         inLen -= toWrite;
         inOff += toWrite;
         this.blockOffset = 0;
         toWrite = 64 - this.blockOffset;
      }

      // Collect bytes
      if (inLen > 0)
      {
         // Fewer than 64 - blockOffset bytes remain here, so the buffer never overflows.
         System.arraycopy(in, inOff, this.block, this.blockOffset, inLen);
         this.blockOffset += inLen;
      }
   }

   /**
    * Returns the computed hash value. The state is not reset.
    *
    * @return the SHA-224/-256 hash value.
    */
   @Override
   public byte[] digest()
   {  
      // Only the first blockOffset bytes of block hold message data.
      return (finish(this.block, this.blockOffset));
   }
}
