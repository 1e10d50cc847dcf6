package welroren.secsignersigg;

/**
 * Conversion of packed indexed pixel rows into interleaved colour samples.
 */
final class EncodingHelper {

    private EncodingHelper() {
    }

    /**
     * Expands packed palette indices into bytesPerPixel bytes per pixel. Each row of the input
     * starts on a byte boundary and holds the indices most significant bits first. The first three
     * bytes of a pixel come from its palette entry (three bytes per entry); a fourth byte is the
     * alpha value.
     *
     * @param width the number of pixels in a row
     * @param height the number of rows
     * @param bitsPerIndex the bits of one palette index (1, 2, 4 or 8)
     * @param bytesPerPixel 3 for RGB, 4 for RGB with alpha
     * @param palette the RGB palette entries
     * @param packed the packed indices
     * @param lastTransparent true to make the pixels of the last palette entry transparent;
     *                        all other pixels are opaque
     * @return the expanded samples, width * height * bytesPerPixel bytes
     */
    public static byte[] expandIndexedPixels(int width, int height, int bitsPerIndex, int bytesPerPixel,
            byte[] palette, byte[] packed, boolean lastTransparent) {
        byte[] result = new byte[width * height * bytesPerPixel];
        int rowBytes = (width * bitsPerIndex + 7) / 8;
        int mask = (1 << bitsPerIndex) - 1;
        int lastIndex = palette.length / 3 - 1;
        int out = 0;
        for (int y = 0; y < height; y++) {
            int rowStart = y * rowBytes;
            for (int x = 0; x < width; x++) {
                int bit = x * bitsPerIndex;
                int shift = 8 - bitsPerIndex - (bit & 7);
                int index = (packed[rowStart + (bit >> 3)] >> shift) & mask;
                result[out] = palette[index * 3];
                result[out + 1] = palette[index * 3 + 1];
                result[out + 2] = palette[index * 3 + 2];
                if (bytesPerPixel > 3) {
                    result[out + 3] = (byte) (lastTransparent && index == lastIndex ? 0 : 255);
                }
                out += bytesPerPixel;
            }
        }
        return result;
    }
}
