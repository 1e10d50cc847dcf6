package welroren.secsignersigg;

/**
 * A collection of (mostly) hex converters.
 *
 */
class HexUtil {
    private final static char[] HEX_DIGITS =
        new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Converts a part of a byte array to a hex string.
     *
     * @param data the bytes to be converted.
     *
     * @param offset the array offset where the conversion should start.
     *
     * @param length the number of bytes to convert.
     *
     * @return the hex string representation.
     */
    public static String toHex(byte[] data, int offset, int length) {
        // The length is cut to the bytes that remain after offset, so an oversized length does not
        // throw.
        int effectiveLen = Math.min(data.length - offset, length);
        char[] chars = new char[effectiveLen << 1];
        int pos = 0;

        for (int i = offset; i < offset + effectiveLen; i++) {
            byte b = data[i];
            chars[pos++] = HEX_DIGITS[(b >>> 4) & 0xf];
            chars[pos++] = HEX_DIGITS[b & 0xf];
        }

        return new String(chars);
    }   

    /**
     * Converts a part of a byte array to a hex string.
     *
     * @param bytes the bytes to be converted.
     *
     * @param offset the array offset where the conversion should start.
     *
     * @param length the number of bytes to convert.
     *
     * @param separator the separator character.
     *
     * @return the hex string representation.
     */
    public static String toHexSeparated(byte[] bytes, int offset, int length, char separator) {
        int effectiveLen = length;
        // Two characters per byte and one separator between bytes. For 3 bytes that is 6 + 2 = 8
        // characters. A length of 0 gives an empty array.
        char[] chars = new char[effectiveLen == 0 ? 0 : (effectiveLen << 1) + effectiveLen - 1];
        int pos = 0;

        for (int i = offset; i < offset + effectiveLen; i++) {
            byte b = bytes[i];
            chars[pos++] = HEX_DIGITS[(b >>> 4) & 0xf];
            chars[pos++] = HEX_DIGITS[b & 0xf];

            if (i < offset + effectiveLen - 1) {
                chars[pos++] = separator;
            }
        }

        return new String(chars);
    }

    /**
     * Converts a byte array to a hex string.
     *
     * @param bytes the bytes to be converted.
     *
     * @param separator the separator character.
     *
     * @return the hex string representation.
     */
    public static String toHexSeparated(byte[] bytes, char separator) {
        return toHexSeparated(bytes, 0, bytes.length, separator);
    }

    /**
     * Converts a byte array to a hex string.
     *
     * @param data the bytes to be converted.
     *
     * @return the hex string representation.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "null";
        }
        
        return toHex(data, 0, data.length);
    }

    /**
     * Converts a part of an int array to a hex string.
     * @param data the array to be converted
     * @param offset the array offset where the conversion should start
     * @param length the number of int values to convert
     * @return the hex string representation
     */
    public static String toHexInts(int[] data, int offset, int length) {
        // Eight hex digits per int, from the highest nibble down.
        char[] chars = new char[length << 3];
        int pos = 0;

        for (int i = offset; i < offset + length; i++) {
            int b = data[i];
            chars[pos++] = HEX_DIGITS[(b >>> 28) & 0xf];
            chars[pos++] = HEX_DIGITS[(b >>> 24) & 0xf];
            chars[pos++] = HEX_DIGITS[(b >>> 20) & 0xf];
            chars[pos++] = HEX_DIGITS[(b >>> 16) & 0xf];
            chars[pos++] = HEX_DIGITS[(b >>> 12) & 0xf];
            chars[pos++] = HEX_DIGITS[(b >>> 8) & 0xf];
            chars[pos++] = HEX_DIGITS[(b >>> 4) & 0xf];
            chars[pos++] = HEX_DIGITS[b & 0xf];
        }

        return new String(chars);
    }

    /**
     * Converts an int array to a hex string.
     * @param data the array to be converted
     * @return the hex string representation
     */
    public static String toHexInts(int[] data) {
        return toHexInts(data, 0, data.length);
    }

    /**
     * Converts a hex string to a byte array.
     * If the length is odd, the first digit alone forms the first byte.
     * Case of a-f is irrelevant.
     *
     * @param hexString String of any length.
     *
     * @return The hex string parsed as a byte array.
     */
    public static byte[] fromHex(String hexString) {
        int len = hexString.length();
        int idx = 0;
        // Rounds up, so an odd length gets one more byte, e.g. "ABC" gives 2 bytes: 0x0A, 0xBC.
        byte[] b = new byte[(len+1)/2];

        // The odd leading digit forms its own byte, so the remaining pairs stay byte-aligned.
        if (len%2 == 1) {
            b[idx++] = (byte)hexDigitValue(hexString.charAt(0));
            hexString = hexString.substring(1);
        }

        for (int i = 0; i < hexString.length(); i+= 2) {
            b[idx++] = (byte)((hexDigitValue(hexString.charAt(i)) << 4)
                | hexDigitValue(hexString.charAt(i+1)));
        }

        return b;
    }

    /**
     * Decodes a hex digit.
     *
     * @param c the hex character to decode.
     *
     * @return the numeric value for the hex digit.
     *
     * @throws IllegalArgumentException if c is not a hex digit.
     */
    public static int hexDigitValue(char c) {
        // Accepts ASCII hex digits only, in upper or lower case.
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        throw new IllegalArgumentException("invalid hex digit '" + c + "'");
    }
}
