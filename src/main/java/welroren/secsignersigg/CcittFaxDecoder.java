package welroren.secsignersigg;

/**
 * A class to decode data compressed using the CCITT modified Huffman (1D),
 * the CCITT T.4 or the CCITT T.6 algorithm.
 */
class CcittFaxDecoder extends TiffReader2
{
  private byte[] data, buffer;       // The compressed data and the uncompressed scanline data

  private int width;      // Width of the scanline
  private int height;     // Number of scanlines
  private int bitOffset;  // The bit offset within the current byte
  private int bytePos;    // The current byte position
  private int fillOrder;  // The logical order of bits within a byte

  private int t4Options;
  private int t4State;
  private int compression;
  private int bytesPerRow;

  // The changing elements of the reference row
  private int[] refLine;
  // The changing elements of the current coding row.
  private int[] codingLine;
  private int temp[];

  // The number of changing elements of the last decoded row
  private int changeCount = 0;
  // The current reference changing element index.
  private int refIndex = 0;


  /*
   * Creates a decoder for CCITT compressed image data.
   *
   * @param width the width of the scanlines to be decoded.
   * @param height the number of scanlines to be decoded.
   * @param fillOrder the fill order of the data: 1 for the bits as stored,
   * 2 for the reversed bit order within each byte.
   * @param compressionType 2 (CCITT 1D), 3 (CCITT T.4) or 4 (CCITT T.6).
   */

  public CcittFaxDecoder(int width, int height, int fillOrder, int compressionType)
    {
      this(width, height, fillOrder, compressionType, 0, 0);
    }

  public CcittFaxDecoder(int width, int height, int fillOrder, int compressionType, int t4Optns, int type)
  {
    this.width = width;
    this.height = height;
    this.fillOrder = fillOrder;
    t4State = 0;
    compression = compressionType;
    t4Options = t4Optns;  // bit 0: 2D coding; bit 2: fill bits before EOL.
    return;
  }


  /**
   * Expects buffer to hold at least height * bytesPerRow bytes. The read position is reset on
   * every call.
   */
  public final void decode(final byte[] data, final byte[] buffer)
      throws ImageDataException, IfdParseException
  {
    bitOffset = 0;
    bytePos = 0;

    // 1: bits as stored, 2: reversed bit order
    if((fillOrder != 1) && (fillOrder != 2))
    {
      // Any fill order other than 1 or 2 is read as 1.
      fillOrder = 1;
    }

    // Rounds the row up to whole bytes, so a width of 10 gives 2 bytes per row.
    bytesPerRow = (width + 7) / 8;

    // A row has at most width changes. The extra entries leave room for the row end appended after
    // them.
    refLine = new int[width + bytesPerRow];
    codingLine = new int[width + bytesPerRow];

    // Get the compressed and uncompressed datas.
    this.data = data;
    this.buffer = buffer;

    // Unsupported types throw IllegalArgumentException, unlike corrupt data below.
    if((compression < 2) || (compression > 4))
    {
      throw new IllegalArgumentException("TIFFFaxDecoder cant handle compression method "
        + TiffImage.compressionName(compression));
    }

    // Corrupt input shows up as an index past the end of data, buffer or the change arrays, and is
    // reported as ImageDataException.
    try
    {
      if(compression == 2)       // CCITT 1D
      {
        readIfd();
      }
      else if(compression == 3)  // CCITT T.4
      {
        readEntry();
      }
      else                       // CCITT T.6
      {
        decodeT6();
      }
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      throw new ImageDataException("corrupt data while decoding "
        + TiffImage.compressionName(compression) + " compressed data");
    }
  }


  // Decode data

  private final void readIfd() throws ImageDataException
  {
    // Modified Huffman codes every row alone with white and black runs.
    int i, bufOff = 0;

    for(i=0; i<height; i++)
    {
      decode1DRow(bufOff);
      bufOff += bytesPerRow;
    }
    return;
  }


  private final void readEntry() throws ImageDataException
  {
    // Option bit 0 clear means every row is 1D and no tag bit follows the EOL.
    int bufOff,
        refLenPS = t4Options & 0x01;

    t4State = (t4Options & 0x04) >> 2;

    // true if only 1D coding is used
    boolean optimEcchk = (refLenPS == 0);

    int dimsE = 1,
        tag = 1;                       // The decoding dimension.

    int[] b = new int[2];          // b1 and b2 of the reference row

    // If reading the first row start fails with fill-bit checking, the stream is rewound and read
    // once more without it. A second failure propagates.
    try
    {
      tag = readRowStart(true, optimEcchk);
    }
    catch(Exception ex)
    {
      bytePos = 0;
      bitOffset = 0;
      t4State = 0; // try again without fill bits before EOL
      tag = readRowStart(true, optimEcchk);
    }

    // The first row has no reference row, so it must be 1D coded.
    if (tag != dimsE)
    {
      throw new ImageDataException("first scanline have to be 1d encoded");
    }

    decode1DRow(0);

    // Decode the subsequent scanlines.
    bufOff = bytesPerRow;
    int i = 1;

    while(i < height)
    {
      tag = readRowStart(false, optimEcchk);

      // A tag of 0 codes this row against the previous one, and the swap makes that row the
      // reference.
      if(tag == 0)
      {
        // A two dimension coding block -- decode it using the 2D algorithm.
        swapLines();

        // a0 starts at -1 so that b1 may be a change at position 0.
        int a0 = -1,       // The position used to find b1 in the reference row
            a0col = 0;     // The current position in the row

        boolean isWhite = true;

        // The color of element to the right (to decode) of a0.
        // "isWhite" is set true if "color" is WHITE.

        int bitNum = 0;    // Number of changing elements found in this row
        refIndex = 0;

        while(a0col < width)
        {
          // Finds b1 and b2 past a0. If none is found, b keeps its values from the previous call.
          findRefChange(a0, isWhite, b);

          // The 7 bits index twoDCodes. Bits 3-6 of the entry give the mode and bits 0-2 the code
          // length. Stepping back 7 - nbc leaves only the code consumed, so a 3-bit code steps
          // back 4.
          int entry = FaxTables.twoDCodes[readBits(7)] & 0xff,
            ntc = (entry & 0x78) >>> 3,  // Next 2D coding type
            nbc = entry & 0x07;          // Bits used by the code

          if(ntc == 0)
          {
            // Pass mode
            if(! isWhite)
            {
              fillBits(bufOff, a0col, b[1] - a0col);
            }
            // Pass mode moves a0 to b2 without recording a change or switching color. Only a black
            // span is filled.
            a0col = b[1];
            a0 = a0col;

            skipBits(7 - nbc);
          }
          else if(ntc == 1)
          {
            // Horizontal coding block -- decode it using 1D algorithm.
            skipBits(7 - nbc); // Skip bits used in this block.

            int run;
            if(isWhite)
            {
              // Horizontal mode reads two runs, the current color first. Both ends are recorded,
              // and afterwards the color is the same as before.
              int changePos = a0col + readRun(true);  // End of the white run
              codingLine[bitNum++] = changePos;
              run = readRun(false);                   // Black run length
              fillBits(bufOff, changePos, run);
              a0col = changePos + run;
              codingLine[bitNum++] = a0col;
            }
            else
            {
              run = readRun(false);                   // Black run length
              fillBits(bufOff, a0col, run);
              int changePos = a0col + run;
              codingLine[bitNum++] = changePos;
              a0col = changePos + readRun(true);
              codingLine[bitNum++] = a0col;
            }
            a0 = a0col;
          }
          else if(ntc > 8)
          {
            throw new ImageDataException("invalid code (" + ntc + ") while decoding COMPRESSION_CCITT_T4 compressed data");
          }
          else
          {
            // Vertical mode
            int changePos = b[0] + (ntc - 5);
            // Codes 2 to 8 place the change at b1 - 3 up to b1 + 3, and code 5 puts it exactly at
            // b1.
            codingLine[bitNum++] = changePos;
            if(! isWhite)
            {
              fillBits(bufOff, a0col, changePos - a0col);
            }
            a0 = changePos;
            a0col = changePos;
            // A vertical code ends the current run, so the color flips.
            isWhite = !isWhite;
            skipBits(7 - nbc);   // Skip bits used in this block
          }
        }
        // The row end closes the list, so the next row's reference always has an entry at or past
        // width.
        codingLine[bitNum++] = a0col;

        changeCount = bitNum;
      }
      else if(tag == -1)
      {
        swapLines();
      }
      else
      {
        // Horizontal type coding block
        decode1DRow(bufOff);
      }
      bufOff += bytesPerRow;
      i++;
    }

    return;
  }


  private final void decodeT6() throws ImageDataException
  {
    // The reference row of the first line has no changing elements
    changeCount = 0;
    codingLine[changeCount++] = width;
    // b1 and b2 of the imaginary white row above the first one both lie at width. The swap at the
    // start of each row turns these entries into the reference.
    codingLine[changeCount++] = width;

    int bufOff = 0;
    int a0 = -1,            // The position used to find b1 in the reference row
        a0col = 0,          // The current position in the row
        bitNum = 0;         // Number of changing elements found in this row

    boolean isWhite = true;

    int[] b = new int[2];         // b1 & b2 of the reference row

    for(int y = 0; y < height; y++) // Process decode for each line.
    {
      a0 = -1;
      isWhite = true;  // Initial condition
      bitNum = 0;
      a0col = 0;
      // refIndex must restart at 0 because findRefChange only searches forward from it.
      refIndex = 0;

      // Swapping first makes the row just finished, or the imaginary white row, the reference.
      swapLines();

      while(a0col < width)
      {
        findRefChange(a0, isWhite, b);

        // Every T.6 row is coded against the previous one, and modes are read as in the 2D rows of
        // T.4.
        int entry = FaxTables.twoDCodes[readBits(7)] & 0xff,
          ntc = (entry & 0x78) >>> 3,  // Next 2D coding type
          nbc = entry & 0x07;          // Bits used by the code

        if(ntc == 0)
        {
          // Pass mode
          if(! isWhite)
          {
            fillBits(bufOff, a0col, b[1] - a0col);
          }
          a0col = b[1];
          a0 = a0col;

          skipBits(7 - nbc);
        }
        else if(ntc == 1)
        {
          // Horizontal coding block -- decode it using 1D algorithm.
          skipBits(7 - nbc); // Skip bits used in this block.

          int pb;
          if(isWhite)
          {
            int changePos = a0col + readRun(true);  // End of the white run
            codingLine[bitNum++] = changePos;
            pb = readRun(false);                    // Black run length
            fillBits(bufOff, changePos, pb);
            a0col = changePos + pb;
            codingLine[bitNum++] = a0col;
          }
          else
          {
            pb = readRun(false);                    // Black run length
            fillBits(bufOff, a0col, pb);
            int changePos = a0col + pb;
            codingLine[bitNum++] = changePos;
            a0col = changePos + readRun(true);
            codingLine[bitNum++] = a0col;
          }
          a0 = a0col;
        }
        else if(ntc <= 8)
        {
          // Vertical mode
          int changePos = b[0] + (ntc - 5);
          codingLine[bitNum++] = changePos;
          if(! isWhite)
          {
            fillBits(bufOff, a0col, changePos - a0col);
          }
          a0 = changePos;
          a0col = changePos;
          isWhite = !isWhite;
          skipBits(7 - nbc);   // Skip bits used in this block
        }
        else if(ntc != 11)
        {
          throw new ImageDataException("invalid code (" + ntc
            + ") while decoding COMPRESSION_CCITT_T6 compressed data in line " + y + "@" + a0col);
        }
        else
        {
          // Extension code: only the uncompressed mode is accepted
          int mode = readBits(3);
          if(mode != 7)
          {
            throw new ImageDataException("invalid code (" + mode
              + ") while decoding COMPRESSION_CCITT_T6 compressed data in line " + y);
          }

          int zeros = 0;
          boolean exit = false;
          while(!exit)
          {
            // Counts the zero bits up to the next one bit.
            while(readBits(1) != 1)
            {
              zeros++;
            }

            // More than five zeros form an exit code: zeros - 6 white pixels, then one bit giving
            // the color that follows, 0 for white and 1 for black.
            if(zeros > 5)
            {
              // Exit code: white pixels followed by the color of the next run
              zeros -= 6;
              if(!isWhite && zeros > 0)
              {
                codingLine[bitNum++] = a0col;
              }
              a0col += zeros;
              if(zeros > 0)
              {
                isWhite = true;
              }
              if(readBits(1) == 0)
              {
                if(!isWhite)
                {
                  codingLine[bitNum++] = a0col;
                }
                isWhite = true;
              }
              else
              {
                if(isWhite)
                {
                  codingLine[bitNum++] = a0col;
                }
                isWhite = false;
              }
              exit = true;
            }

            // Five zeros stand for five white pixels with no black pixel after them.
            if(zeros == 5)
            {
              if(!isWhite)
              {
                codingLine[bitNum++] = a0col;
              }
              a0col += zeros;
              isWhite = true;
              continue;
            }

            // White pixels followed by one black pixel
            a0col += zeros;
            codingLine[bitNum++] = a0col;
            fillBits(bufOff, a0col++, 1);
            isWhite = false;
          }
        }
      }
      codingLine[bitNum++] = a0col;
      changeCount = bitNum;

      bufOff += bytesPerRow;
    }
  }

  // Finds b1 and b2 in the reference row
  private final void findRefChange(int a0, boolean isWhite, int[] b)
  {
    // Retrieve reference change positions
    int firstBlackCode = Math.max(refIndex - 1, 0);

    // Even b1 is white, odd b1 is black.
    for(firstBlackCode = (isWhite ? (firstBlackCode & ~0x01) : (firstBlackCode | 0x01));
          // parity
        firstBlackCode < changeCount; firstBlackCode += 2)
    {
      // Even entries are changes to black and odd ones changes to white, since every row starts
      // white. Stepping by 2 keeps b1 of the color opposite to the current one. The search resumes
      // near the last b1 instead of at 0.
      int bb1 = refLine[firstBlackCode];

      if(bb1 > a0)
      {
        refIndex = firstBlackCode;
        b[0] = bb1;               // b1

        // If b1 is the last entry, b2 keeps its old value.
        if((firstBlackCode + 1) < changeCount)
        {
          b[1] = refLine[firstBlackCode + 1]; // b2
        }
        return;
      }
    }
    // With no change past a0, b is left unchanged.
    return;
  }


  private final void fillBits(int bufOff, int a0col, int nbc)
  {
    // Only pixels inside the current row are filled.
    if(a0col < 0)
    {
      // A start before the row shortens the span by the pixels cut off.
      nbc += a0col;
      a0col = 0;
    }
    // The long sum keeps a0col + nbc from overflowing before the comparison.
    if((long) a0col + nbc > width)
    {
      nbc = width - a0col;
    }
    // An empty or fully clipped span writes nothing.
    if(nbc <= 0)
    {
      return;
    }

    // Bits count from the start of buffer. Example: bufOff 2, a0col 5 and nbc 12 cover bits 21 to
    // 32. That is the low three bits of byte 2, all of byte 3 and the top bit of byte 4.
    int mask,
        bitNum = 8 * bufOff + a0col,
        endBit = bitNum + nbc,
        bytePos = bitNum >> 3,              // The byte of the buffer.
        bitOff = bitNum & 0x07;             // = a0col % 8

    // Filling clue bits
    if(bitOff > 0)
    {
      mask = 0x0080 >> bitOff;   // The mask of bits in the byte to be filled.

      byte clue_by = buffer[bytePos];

      // Fill the bits
      for(; mask > 0 && bitNum < endBit; mask = mask >> 1, bitNum++)
      {
        clue_by = (byte) (clue_by | mask);
      }
      buffer[bytePos] = clue_by;
    }

    // Fill bytes
    bytePos = bitNum >> 3;
    // Whole bytes are written only while at least 8 bits remain.
    for(; bitNum < (endBit - 7); bitNum += 8)
    {
      buffer[bytePos++] = (byte) 0xff;
    }

    // Fill the leftover bits after fill bytes.
    for(; bitNum < endBit; bitNum++)
    {
      byte last_clue_by = buffer[bitNum >> 3];
      buffer[bitNum >> 3] = (byte) (
        last_clue_by | (byte) (0x80 >> (bitNum & 0x07)));
    }
    return;
  }


  // Reads up to 8 bits
  private final int readBits(int bitsNeeded)
  {
    int result;

    // Past the last byte, the second byte reads as zero. With fill order 2, each byte is first
    // bit-reversed through a table.
    int valid_bytes = data.length - 1;

    // Get a byte and its followed byte.
    byte low_by = (byte) 0,
         high_by = (byte) 0;

    if(fillOrder == 1)
    {
      low_by = data[bytePos];
      if(bytePos != valid_bytes)   // The byte followed it
      {
        high_by = data[bytePos + 1];
      }
    }
    else
    {
      low_by = FaxTables.reverseBits[data[bytePos] & 0xff];
      if(bytePos != valid_bytes)  // The byte followed it
      {
        high_by = FaxTables.reverseBits[data[bytePos + 1] & 0xff];
      }
    }

    // Example: with bitOffset 6 and 4 bits needed, this takes the last 2 bits of this byte and the
    // first 2 of the next. Afterwards bytePos has moved on and bitOffset is 2.
    int avail_bits_one = 8 - bitOffset, // How many bits to be used in this byte from bitOffset
        avail_bits_two = bitsNeeded - avail_bits_one, // Extra bits to be used (msb)
        shift_off_two = avail_bits_one - bitsNeeded; // How many bits to be removed from following byte

    if(shift_off_two >= 0) // one byte is enough to get code.
    {
      bitOffset += bitsNeeded;
      if(bitOffset == 8)
      {
        bitOffset = 0;
        bytePos++;
      }
      result = (low_by & FaxTables.leftMasks[avail_bits_one]) // value of the bits are at left.
        >>> shift_off_two;
    }
    else  // Two bytes to be connected.
    {
      bytePos++;
      bitOffset = avail_bits_two;

      result = (low_by & FaxTables.leftMasks[avail_bits_one]) << -shift_off_two
               | (high_by & FaxTables.rightMasks[avail_bits_two]) >>> (8 - avail_bits_two);
    }
    return result;
  }


  // Reads more than 8 bits and advances the position; callers step back with skipBits().
  private final int peekBits(int bitsNeeded)
  {
    byte high_by, mid_by, low_by;

    // Combines up to three bytes. Bytes past the end read as zero.
    int valid_bytes = data.length - 1,
        avail_bits_one, avail_bits_two, shift_off_two,
        curr_byte_pos=bytePos;

    if(fillOrder == 1)
    {
      high_by = data[curr_byte_pos];
      if(curr_byte_pos == valid_bytes)   // The byte followed it
      {
        mid_by = 0;
        low_by = 0;
      }
      else if(curr_byte_pos + 1 == valid_bytes)   // Don't exist 3 byte to combine
      {
        mid_by = data[curr_byte_pos + 1];
        low_by = 0;
      }
      else
      {
        mid_by = data[curr_byte_pos + 1];
        low_by = data[curr_byte_pos + 2];
      }
    }
    else
    {
      high_by = FaxTables.reverseBits[data[curr_byte_pos] & 0xff];
      if(curr_byte_pos == valid_bytes)   // The byte followed it
      {
        mid_by = 0;
        low_by = 0;
      }
      else if(curr_byte_pos + 1 == valid_bytes)   // Don't exist 3 byte to combine
      {
        mid_by = FaxTables.reverseBits[data[curr_byte_pos + 1] & 0xff];
        low_by = 0;
      }
      else
      {
        mid_by = FaxTables.reverseBits[data[curr_byte_pos + 1] & 0xff];
        low_by = FaxTables.reverseBits[data[curr_byte_pos + 2] & 0xff];
      }
    }
    bytePos++;

    // Example: with bitOffset 7 and 12 bits needed, this takes 1 bit of this byte, 8 of the next
    // and 3 of the one after. The position ends two bytes on with bitOffset 3.
    avail_bits_one = 8 - bitOffset;

    avail_bits_two = bitsNeeded - avail_bits_one;

    int shift_other_two = 0,
        m1 = high_by & FaxTables.leftMasks[avail_bits_one],
        m2;

    shift_off_two = avail_bits_two;    // Bits to be taken from the second byte

    if(avail_bits_two > 8)
    {
      shift_other_two = shift_off_two - 8;
      shift_off_two = 8;
    }

    m1 = m1 << (bitsNeeded - avail_bits_one);
    m2 = mid_by & FaxTables.rightMasks[shift_off_two];
    m2 = m2 >>> (8 - shift_off_two);

    int m3 = 0;
    if(shift_other_two != 0)  // Three bytes to be connected.
    {
      m3 = (m2 << shift_other_two) | (low_by & FaxTables.rightMasks[shift_other_two]) >>> (8 - shift_other_two);
      bytePos++;
      bitOffset = shift_other_two;
    }
    else  // Two bytes to be connected.
    {
      m3 = m2;
      // Ending exactly on a byte boundary moves to the next byte with offset 0.
      if(shift_off_two == 8)
      {
        bitOffset = 0;
        bytePos++;
      }
      else
      {
        bitOffset = shift_off_two;
      }
    }
    return m1 | m3;
  }


  // Steps back by the given number of bits.
  private final void skipBits(int bitsSkipped)
  {
    // Steps back over at most one byte boundary, so bitsSkipped must not exceed bitOffset + 8.
    int newOff = bitOffset - bitsSkipped;
    if(newOff >= 0)
    {
      bitOffset = newOff;
    }
    else
    {
      bytePos--;
      bitOffset = 8 + newOff;
    }
    return;
  }


  // Returns run length
  private final int readRun(boolean isWhite)
      throws ImageDataException
  {
    int LUTbits = -1,
        tl = -1,
        code = -1,
        entry = -1,
        bits;

    // In an entry, bit 0 is 1 for a makeup code the run continues after, and 0 for a terminating
    // code. Bits 1-4 give the code length and the bits from 5 up give the run length. Lengths 0,
    // 12 and 15 mark invalid, extended makeup and EOL codes.
    int run = 0;

    // White run
    if(isWhite)
    {
      do
      {
        bits = peekBits(10);
        entry = FaxTables.whiteCodes10[bits];

        int bitsUsed = (entry >>> 1) & 0x000f;

        if(bitsUsed == 12)  // Additional makeup codes
        {
          // The 10 bits read and the next 2 bits index the extended code table.
          entry = FaxTables.extendedCodes[((bits << 2) & 0x000c) | readBits(2)];
          // Extended entries keep the length in bits 1-3 and the run from bit 4. They leave the
          // color unchanged, so the loop goes on.
          bitsUsed = (entry >>> 1) & 0x0007;
          run += (entry >>> 4) & 0x0fff;
          skipBits(4 - bitsUsed);
        }
        else if(bitsUsed == 0)   // ERROR code
        {
          throw new ImageDataException("found an unknown code word during white decoding");
        }
        else if (bitsUsed == 15)
        {
          throw new ImageDataException("found EOL during white decoding");
        }
        else        // A valid code
        {
          run += (entry >>> 5) & 0x07ff;
          skipBits(10 - bitsUsed);
          if((entry & 0x0001) == 0)
          {
            isWhite = false;
          }
        }
      } while(isWhite);
    }
    // Black run
    else
    {
      do
      {
        bits = readBits(4); // Get the 4 first bits of a black run.

        entry = FaxTables.blackCodes4[bits];

        int bitsUsed = (entry >>> 1) & 0x000f;
        code = (entry >>> 5) & 0x07ff;

        // A run of 100 in the 4-bit table marks a longer code, looked up with 9 more bits. A run
        // of 200 marks one needing 2 more bits, and that code always ends the run.
        if(code == 100)
        {
          bits = peekBits(9);

          entry = FaxTables.blackCodes9[bits];
          bitsUsed = (entry >>> 1) & 0x000f;
          code = (entry >>> 5) & 0x07ff;

          if(bitsUsed == 12)    // Additional codes
          {
            // Steps back so 4 of the 9 bits stay consumed; the next 4 bits index the extended
            // table.
            skipBits(5);
            // Use the next bits as the index into the extended code table.
            bits = readBits(4);
            entry = FaxTables.extendedCodes[bits];
            bitsUsed = ((entry >>> 1) & 0x0007);
            code = ((entry >>> 4) & 0x0fff);
            skipBits(4 - bitsUsed);
          }
          else if(bitsUsed == 15)    // EOL code
          {
            throw new ImageDataException("found EOL during black decoding");
          }
          else        // A valid code
          {
            skipBits(9 - bitsUsed);
            if((entry & 0x0001) == 0)
            {
              isWhite = true;
            }
          }
        }
        else if(code == 200)
        {
          bits = readBits(2);

          entry = FaxTables.blackCodes2[bits];

          code = (entry >>> 5) & 0x07ff;
          bitsUsed = ((entry >>> 1) & 0x000f);

          skipBits(2 - bitsUsed);
          isWhite = true;
        }
        else
        {
          skipBits(4 - bitsUsed);
          isWhite = true;
        }
        run += code;
      } while(!isWhite);
    }
    return run;
  }


  // Reads the start of a T.4 row; returns 1 for a 1D coded row, else the 2D bit
  private final int readRowStart(boolean firstLine, boolean optimEcchk)
      throws ImageDataException
  {
    int bits, checkLen;

    // In state 0, the EOL may be missing or preceded by any number of zero fill bits.
    if(t4State == 0)
    {
      bits = peekBits(12);

      // On the first line an EOL preceded by zero bits switches to the EOL state.
      if(firstLine && bits == 0 && peekBits(4) == 1)
      {
        t4State = 1; // Set the EOL state.
        return 1;
      }

      // Skip the fill bits and the EOL before the code words
      if(bits != 1)
      {
        // A value of 1 is an EOL already consumed. All zeros means reading single bits until the
        // one ending the EOL. Otherwise the code steps back so only the bits up to the first one
        // bit stay consumed; 000000000110 (6) steps back 2 and keeps 10.
        if(bits == 0)
        {
          do
          {
            bits = readBits(1);
          } while(bits == 0);
        }
        else if(bits < 4)
        {
          skipBits(1);
        }
        else if(bits < 8)
        {
          skipBits(2);
        }
        else if(bits < 16)
        {
          skipBits(3);
        }
        else if(bits < 32)
        {
          skipBits(4);
        }
        else if(bits < 64)
        {
          skipBits(5);
        }
        else if(bits < 128)
        {
          skipBits(6);
        }
        else if(bits < 256)
        {
          skipBits(7);
        }
        else if(bits < 512)
        {
          skipBits(8);
        }
        else if(bits < 1024)
        {
          skipBits(9);
        }
        else if(bits < 2048)
        {
          skipBits(10);
        }
        else if(bits < 4096)
        {
          skipBits(11);
        }
      }
    }
    else if(t4State == 1)
    {
      // The rest of the current byte has to be fill bits
      checkLen = 8 - bitOffset;

      bits = peekBits(checkLen);
      if (bits != 0)
      {
        throw new ImageDataException("fill bits before EOL have to be 0");
      }

      // An EOL needs 11 zeros, and its closing byte supplies 7. With fewer than 4 bits left here,
      // a whole zero byte must come first.
      if (checkLen < 4)
      {
        bits = peekBits(8);
        if (bits != 0)
        {
          throw new ImageDataException("fill bits before EOL have to be 0");
        }
      }

      // Skip zero bytes until the byte ending the EOL
      do
      {
        // Whole zero bytes are fill, and the byte 0x01 ends the EOL.
        bits = peekBits(8);
        if (bits == 1)
        {
          break;
        }
        else if (bits != 0)
        {
          throw new ImageDataException("fill bits before EOL have to be 0");
        }
      }
      while (true);
    }

    // Only 1D coding
    if(optimEcchk)
    {
      // Without 2D coding no tag bit follows, so every row is 1D.
      return 1;
    }
    // Return 2D bit
    else
    {
      // 1 marks a 1D row, 0 a row coded against the previous one.
      return readBits(1);
    }
  }


  private final void decode1DRow(int bufOff)
      throws ImageDataException
  {
    boolean isWhite = true;
    int runLen,         // Runlength
        bits, code, isT = -1, current;

    int entry = -1, bitsUsed = -1;

    // The change list of this row starts over, and the end of each run is recorded as a change.
    changeCount = 0;

    // Decode each change pair until run end.
    current = 0;

    while(current < width)
    {
      // White run
      while(isWhite)
      {
        bits = peekBits(10);

        entry = FaxTables.whiteCodes10[bits];
        isT = entry & 0x0001;
        bitsUsed = (entry >>> 1) & 0x000f;

        if(bitsUsed == 0)     // ERROR code
        {
          throw new ImageDataException("Invalid code encountered");
        }

        if(bitsUsed == 15)   // EOL
        {
          throw new ImageDataException("EOL code word encountered in White run");
        }

        if(bitsUsed == 12)
        {
          // The 10 bits read and the next 2 bits index the extended code table.
          entry = FaxTables.extendedCodes[((bits << 2) & 0x000c) | readBits(2)];

          current += (entry >>> 4) & 0x0fff;
          bitsUsed = (entry >>> 1) & 0x0007;
          skipBits(4 - bitsUsed);

          continue;
        }

        // Decode runLen
        runLen = (entry >>> 5) & 0x07ff;

        current += runLen;
        skipBits(10 - bitsUsed);

        if (isT == 0) // terminating code
        {
          isWhite = false;
          codingLine[changeCount++] = current;
        }
      }

      if(current == width)
      {
        // Modified Huffman rows start on a byte boundary, so the rest of the byte is dropped. T.4
        // rows run on without alignment.
        if(compression == 2 && bitOffset != 0)
        {
          bytePos++;
          bitOffset = 0;
        }
        break;
      }

      // Black run
      while(!isWhite)
      {
        bits = readBits(4);

        entry = FaxTables.blackCodes4[bits];
        isT = entry & 0x0001;
        bitsUsed = (entry >>> 1) & 0x000f;  // Size of this code.
        code = (entry >>> 5) & 0x07ff;     // Run length

        if(code == 100)
        {
          bits = peekBits(9);              // Next 9 bits

          entry = FaxTables.blackCodes9[bits];
          isT = entry & 0x0001;
          bitsUsed = (entry >>> 1) & 0x000f; // Size of this code.
          code = (entry >>> 5) & 0x07ff;
          if(bitsUsed == 12)
          {
            skipBits(5);
            bits = readBits(4);
            entry = FaxTables.extendedCodes[bits];
            bitsUsed = (entry >>> 1) & 0x0007; // Size of this code.
            runLen = (entry >>> 4) & 0x0fff;
            fillBits(bufOff, current, runLen);
            current += runLen;
            skipBits(4 - bitsUsed);
            continue;
          }
          if(bitsUsed == 15)    // EOL
          {
            throw new ImageDataException("EOL code word encountered in Black run.");
          }

          runLen = code;
          fillBits(bufOff, current, runLen);
          current += runLen;
          skipBits(9 - bitsUsed);
          if(isT == 0)
          {
            isWhite = true;
            codingLine[changeCount++] = current;
          }

          continue;
        }

        if(code == 200)
        {
          bits = readBits(2);

          entry = FaxTables.blackCodes2[bits];
          code = (entry >>> 5) & 0x07ff;     // Run length
          bitsUsed = (entry >>> 1) & 0x000f;  // Size of this code.

          runLen = code;
          fillBits(bufOff, current, runLen);
          current += runLen;

          skipBits(2 - bitsUsed);

          isWhite = true;
          codingLine[changeCount++] = current;

          continue;
        }

        runLen = code;
        fillBits(bufOff, current, runLen);
        current += runLen;

        skipBits(4 - bitsUsed);
        isWhite = true;
        codingLine[changeCount++] = current;
      }

      if(current == width)
      {
        if(compression == 2 && bitOffset != 0)
        {
          bytePos++;
          bitOffset = 0;
        }
        break;
      }
    }

    // The row end is appended after the last change. When a run ends exactly at width, this
    // repeats that change.
    codingLine[changeCount++] = current;
    return;
  }


  // The current row becomes the reference row.
  private final void swapLines()
  {
    // The arrays are swapped instead of copied. The old reference array is reused for the next row
    // and overwritten from index 0.
    temp = refLine;
    refLine = codingLine;
    codingLine = temp;
    return;
  }
}
