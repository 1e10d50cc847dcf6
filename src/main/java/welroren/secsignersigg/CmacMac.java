package welroren.secsignersigg;

/**
 * Retail MAC: CBC-MAC whose last block is processed with the second cipher.
 */
final class CmacMac extends MacAlgorithm
{
   /**
    * Previous cipher output, XORed into the next block. It starts as the init vector, encrypted
    * first if encryptVector is set.
    */
   private byte[] chainValue;
   private byte[] buffer;
   /**
    * Always below blockSize between calls, because a full buffer is processed at once. clear()
    * relies on that free byte.
    */
   private int bufferOffset = 0;
   private int blockSize;
   private BlockCipher encryptor;
   private BlockCipher decryptor;

   /**
    * Creates the algorithm by specifying
    * the actual chaining variable.
    *
    * @param encryptor
    *          the cipher used for all but the last block.
    * @param decryptor
    *          the cipher used for the last block.
    *
    * @param initVector
    *          Initialization vector of block size length.
    * 
    * @param encryptVector
    *       true if the init vector is seen as cleartext and has to be encrypted
    *       with encryptor, false if it is already encrypted.
    * 
    * @throws SecPkiSimpleException
    *          if the init vector length differs from the block size.
    */
   public CmacMac(BlockCipher encryptor, BlockCipher decryptor, byte[] initVector, boolean encryptVector) throws SecPkiSimpleException
   {
      this.encryptor = encryptor;
      this.decryptor = decryptor;

      this.blockSize = encryptor.blockSize();
      this.buffer = new byte[this.blockSize];

      if (initVector.length != this.blockSize)
      {
         throw new SecPkiSimpleException("Wrong init vector len: " + initVector.length + ". Use " + blockSize + '.');
      }

      if (encryptVector)
      {
         // The first block is then XORed with the encrypted init vector rather than the init
         // vector itself.
         this.chainValue = encryptor.encryptBlock(initVector);
      }
      else
      {
         this.chainValue = initVector;
      }
   }

   /**
    * Writes a single byte into the stream.
    *
    * @param value
    *          the byte to be written.
    */
   @Override
   public void writeByte(int value)
   {
      this.buffer[this.bufferOffset] = (byte) (value & 0xFF);
      ++this.bufferOffset;

      if (this.bufferOffset >= this.blockSize)
      {
         // Every full block goes through the encryptor. Only the padded final block in takeBytes
         // uses the decryptor.
         this.chainValue = this.processBlock(this.buffer, false);
         this.bufferOffset = 0;
      }
   }

   /**
    * Writes a an array of bytes into the stream.
    *
    * @param array
    *          the array to be written.
    */
   @Override
   public void write(byte[] array)
   {
      this.write(array, 0, array.length);
   }

   /**
    * Writes a number of bytes from an array into the stream.
    *
    * @param array
    *          the array to be written.
    * @param offset
    *          the index into the array at which to start reading
    *          bytes for the mac.
    * @param length
    *          the number of bytes to write.
    */
   @Override
   public void write(byte[] array, int offset, int length)
   {
      int sourceOffset = offset;
      int remaining = length;
      int copysLength;

      while (remaining > 0)
      {
         // Copies at most what still fits in the current block. Example: with block size 8, 5
         // bytes buffered and 10 written, 3 bytes complete the block and the remaining 7 stay
         // buffered.
         copysLength = Math.min(remaining, this.blockSize - this.bufferOffset);
         System.arraycopy(array, sourceOffset, this.buffer, this.bufferOffset, copysLength);
         sourceOffset += copysLength;
         this.bufferOffset += copysLength;
         remaining -= copysLength;

         if (this.bufferOffset >= this.blockSize)
         {
            this.chainValue = this.processBlock(this.buffer, false);
            this.bufferOffset = 0;
         }
      }
   }

   /**
    * Pads the buffer with 0x80 followed by zero bytes up to the block size.
    */
   @Override
   public void clear()
   {
      // Padding always adds at least the 0x80 byte, so an empty message still yields one full
      // block. Example: with block size 8 and 3 bytes buffered, the block becomes 3 data bytes,
      // 0x80 and four zeros.
      this.buffer[this.bufferOffset] = (byte) -128;
      ++this.bufferOffset;

      while (this.bufferOffset < this.blockSize)
      {
         this.buffer[this.bufferOffset] = 0;
         ++this.bufferOffset;
      }
   }

   /**
    * Pads the data and returns the calculated MAC.
    *
    * @param macSize
    *          The number of bytes of MAC required (must equal the block size).
    *
    * @return the Mac value.
    */
   @Override
   public byte[] takeBytes(int macSize)
   {
      if (macSize != this.blockSize)
      {
         throw new IllegalArgumentException("RetailMAC only works MAC length = block size.");
      }

      // This leaves bufferOffset at blockSize. The instance is not reset for another message.
      clear();

      return (processBlock(this.buffer, true));
   }

   /**
    * Process one block of input from the array.
    *
    * @param block
    *          the input block to be processed.
    * @param last
    *          true if the block is processed with the cipher for the last block.
    */
   protected byte[] processBlock(byte[] block, boolean last)
   {
      byte[] calculated = new byte[this.blockSize];

      for (int i = 0; i < this.blockSize; ++i)
      {
         // CBC chaining: the block is XORed with the previous cipher output before the cipher
         // call.
         calculated[i] = (byte) (this.chainValue[i] ^ block[i]);
      }

      byte[] block2;
      if (last)
      {
         block2 = this.decryptor.encryptBlock(calculated);
      }
      else
      {
         block2 = this.encryptor.encryptBlock(calculated);
      }

      return (block2);
   }
}
