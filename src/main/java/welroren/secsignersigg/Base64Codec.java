package welroren.secsignersigg;

import java.util.Base64;

/**
 * Base64 encoding and decoding of byte arrays (RFC 2045 alphabet, or the URL and file name safe
 * alphabet of RFC 4648).
 */
final class Base64Codec {

    private Base64Codec() {
    }

    /**
     * @param data the bytes to encode
     * @param chunked true to break the output into lines of 76 characters, separated by CRLF
     * @return the encoded bytes (ASCII)
     */
    public static byte[] encode(byte[] data, boolean chunked) {
        return encode(data, chunked, false);
    }

    /**
     * @param data the bytes to encode
     * @param chunked true to break the output into lines of 76 characters, separated by CRLF
     * @param urlSafe true to use '-' and '_' in place of '+' and '/', without padding
     * @return the encoded bytes (ASCII)
     */
    public static byte[] encode(byte[] data, boolean chunked, boolean urlSafe) {
        byte[] encoded = urlSafe ? Base64.getUrlEncoder().withoutPadding().encode(data)
                : Base64.getEncoder().encode(data);
        if (!chunked) {
            return encoded;
        }
        // Each 76-character line adds 2 CRLF bytes, about 1 per 38; for example 152 characters
        // give 2 lines and 1 CRLF. The extra 2 are spare room.
        ByteBufferOutputStream out = new ByteBufferOutputStream(encoded.length + encoded.length / 38 + 2);
        for (int i = 0; i < encoded.length; i += 76) {
            // The separator comes before every line but the first, so there is no trailing CRLF.
            if (i > 0) {
                out.write('\r');
                out.write('\n');
            }
            out.write(encoded, i, Math.min(76, encoded.length - i));
        }
        return out.toByteArray(false);
    }

    /**
     * Decodes Base64 text in either alphabet. Line breaks and other characters outside the
     * alphabet are skipped; padding is optional.
     *
     * @param text the encoded text
     * @return the decoded bytes
     */
    public static byte[] decode(String text) {
        StringBuilder clean = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Decoding stops at the first '=', and anything after it is ignored.
            if (c == '=') {
                break;
            }
            // Maps the '-' and '_' alphabet onto '+' and '/', so both alphabets decode alike.
            if (c == '-') {
                c = '+';
            } else if (c == '_') {
                c = '/';
            }
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/') {
                clean.append(c);
            }
        }
        // A single character left over after the last full group carries no whole byte.
        if (clean.length() % 4 == 1) {
            clean.setLength(clean.length() - 1);
        }
        return Base64.getDecoder().decode(clean.toString());
    }
}
