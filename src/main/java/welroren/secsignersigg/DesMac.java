package welroren.secsignersigg;

/**
 * CMAC (NIST SP 800-38B) over a block cipher with 8 or 16 byte blocks, for example the AES-CMAC
 * of the PACE authentication token.
 */
final class DesMac extends MacAlgorithm
{
   private BlockCipher cipher;
   private int blockSize;
   private byte[] subkey1;
   private byte[] subkey2;
   private byte[] chainValue;
   /**
    * Holds up to one block; a full block is only processed when more data follows, because the
    * last block is treated differently.
    */
   private byte[] buffer;
   private int bufferOffset;

   public DesMac(BlockCipher cipher)
   {
      this.cipher = cipher;
      this.blockSize = cipher.blockSize();
      this.buffer = new byte[this.blockSize];
      // L = E(0...0), K1 = 2L, K2 = 2K1.
      byte[] l = cipher.encryptBlock(new byte[this.blockSize]);
      this.subkey1 = doubleBlock(l);
      this.subkey2 = doubleBlock(this.subkey1);
      reset();
   }

   /**
    * Multiplies by x in GF(2^64) or GF(2^128): shift left by one bit and reduce.
    */
   private final byte[] doubleBlock(byte[] in)
   {
      byte[] out = new byte[in.length];
      for (int i = 0; i < in.length; i++)
      {
         // Carries the top bit of the next byte into this one.
         int next = i + 1 < in.length ? (in[i + 1] & 0xff) >>> 7 : 0;
         out[i] = (byte) ((in[i] << 1) | next);
      }
      if ((in[0] & 0x80) != 0)
      {
         // The reduction constant is 0x87 for 16-byte blocks and 0x1b for 8-byte blocks.
         out[in.length - 1] ^= (byte) (16 == this.blockSize ? 0x87 : 0x1b);
      }
      return out;
   }

   private final void processBuffer()
   {
      for (int i = 0; i < this.blockSize; i++)
      {
         this.chainValue[i] ^= this.buffer[i];
      }
      this.chainValue = this.cipher.encryptBlock(this.chainValue);
      this.bufferOffset = 0;
   }

   @Override
   public void writeByte(int value)
   {
      // A full block is encrypted only once another byte arrives, so the last block waits for
      // takeBytes.
      if (this.bufferOffset == this.blockSize)
      {
         processBuffer();
      }
      this.buffer[this.bufferOffset++] = (byte) value;
   }

   @Override
   public void write(byte[] array)
   {
      write(array, 0, array.length);
   }

   @Override
   public void write(byte[] array, int offset, int length)
   {
      for (int i = 0; i < length; i++)
      {
         writeByte(array[offset + i]);
      }
   }

   /**
    * Finishes the MAC over all bytes written, returns its first macSize bytes and starts a new
    * MAC.
    */
   @Override
   public byte[] takeBytes(int macSize)
   {
      byte[] subkey;
      // A complete last block uses K1. A partial or empty one is padded and uses K2, e.g. no data
      // gives 80 00 ... ^ K2.
      if (this.bufferOffset == this.blockSize)
      {
         subkey = this.subkey1;
      }
      else
      {
         // Padding 0x80 00 ... for an incomplete (or empty) last block.
         this.buffer[this.bufferOffset] = (byte) 0x80;
         for (int i = this.bufferOffset + 1; i < this.blockSize; i++)
         {
            this.buffer[i] = 0;
         }
         subkey = this.subkey2;
      }
      for (int i = 0; i < this.blockSize; i++)
      {
         this.buffer[i] ^= subkey[i];
      }
      processBuffer();
      // macSize must not exceed the block size, or arraycopy throws; e.g. 8 of 16 bytes.
      byte[] mac = new byte[macSize];
      System.arraycopy(this.chainValue, 0, mac, 0, macSize);
      reset();
      return mac;
   }

   /**
    * Pads the bytes written so far with 0x80 and zero bytes up to the block size.
    */
   @Override
   public void clear()
   {
      // If the buffer is already full, it is processed first and a whole block of padding follows.
      // Afterwards the buffer is full, so takeBytes uses K1.
      writeByte(0x80);
      while (this.bufferOffset < this.blockSize)
      {
         writeByte(0);
      }
   }

   /**
    * Starts a new MAC.
    */
   private final void reset()
   {
      // The chain starts from a zero block.
      this.chainValue = new byte[this.blockSize];
      this.bufferOffset = 0;
   }

   /**
    * Computes the MAC of the data in one step.
    */
   public byte[] computeMac(byte[] data, int macSize)
   {
      // Discards anything written before.
      reset();
      write(data);
      return takeBytes(macSize);
   }
}
