package welroren.secsignersigg;

/**
 * handles the color part of the palette. Palettes can have 24-bit or 32-bit
 * entries.
 *
 *
 */
class PaletteColors {

  private byte[] paletteBuf; // 24bit(3b) or 32bit(4b) entries per color

  private int[] paletteWords; // the colors as integer for faster lookup

  private int colorCount;

  private boolean signed = false; // add 128 to each extracted byte

  
  /**
   * Creates triplets from the palette buffer.
   *
   *
   * @param paletteBuff
   *          the byte-representation of the palette.
   * @param transparency
   *          the palette has per color transparency information.
   * @param signed
   *          128 is added to each extracted byte if true.
   * @param chunkOffset
   *          offset of the palette
   * @param numEntries
   *          number of entries in the array.
   *
   * 
   */
  public PaletteColors(byte[] paletteBuff, boolean transparency,
    boolean signed, int chunkOffset, int numEntries) {
    paletteBuf = paletteBuff;
    colorCount = numEntries;
    // Fixed at 256 entries; a numEntries above 256 throws ArrayIndexOutOfBoundsException.
    paletteWords = new int[256];
    this.signed = signed;

    int offset = chunkOffset;

    // Entries are 3 bytes (RGB), or 4 with transparency (RGBA), starting at chunkOffset. Alpha is
    // 255 unless read from the buffer. Bytes 10 20 30 without transparency give 0xFF0A141E.
    for (int i = 0, alpha = 255; i < colorCount; i++) {
      int red = paletteBuf[offset++] & 0xff;     // eliminate extended sign
      int green = paletteBuf[offset++] & 0xff;
      int blue = paletteBuf[offset++] & 0xff;
      if (transparency) {
        alpha = paletteBuf[offset++] & 0xff;
      }
      paletteWords[i] = (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
  }

  
  /**
   * changes the representation of the palette from signed to unsigned or vice
   * versa.
   *
   *
   * @param sgn
   *          the palette contains signed bytes if true.
   *
   * 
   */
  public void setSigned(boolean sgn) {
    // Affects only later extractBytes calls; paletteWords stay unchanged.
    signed = sgn;
  }

  
  /**
   * gets bits 16 to 23 (red) of the colorWords as byteArray.
   *
   *
   * @return the values.
   */
  public final byte[] getUpperBytes() {
    return (extractBytes(16));
  }

  /**
   * Gets bits 8 to 15 (green) of the colorWords as byteArray.
   *
   *
   * @return the values.
   */
  public final byte[] getMiddleBytes() {
    return (extractBytes(8));
  }

  /**
   * Gets the lower 8 bits (blue) of the colorWords as byteArray.
   *
   *
   * @return the values.
   */
  public final byte[] getLowerBytes() {
    return (extractBytes(0));
  }

  /**
   * Extracts 8-bits from palette words. In the palette the alpha byte is
   * contained in the highest bits.
   *
   *
   * @param rightShift
   *          shift the words to the right to get 8 bit of the picked palette
   *          parts.
   *
   * @return the extracted bytes of the palette.
   */
  private final byte[] extractBytes(int rightShift) {

    // One byte per color, in palette order.
    byte[] retBuff = new byte[colorCount];

    if (rightShift <= 0) {
      for (int i = 0; i < colorCount; i++) {
        retBuff[i] = (byte) (paletteWords[i]); // take lower 8 bits of integer
      }
    } else {
      for (int i = 0; i < colorCount; i++) {
        // shift right and take lower byte
        retBuff[i] = (byte) (paletteWords[i] >> rightShift);
      }
    }

    // Adding 128 wraps within a byte: 0x10 becomes 0x90 and 0xF0 becomes 0x70, so the same step
    // converts either way.
    if (signed) { // shift each byte by 128

      for (int i = 0; i < retBuff.length; i++) {
        retBuff[i] += 128;

      }
    }
    return (retBuff);
  }

}
