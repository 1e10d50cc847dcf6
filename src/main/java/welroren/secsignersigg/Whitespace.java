/*
 * Tests a byte for line feed, carriage return or space only; tabs and form feeds count as
 * non-whitespace.
 */
package welroren.secsignersigg;

class Whitespace {

    public Whitespace() {
    }

    public static final boolean isWhitespace(byte b) {
        // line feed, carriage return or space
        return ((b == '\12') || (b == '\15') || (b == '\40'));
    }

    public static final boolean isNotWhitespace(byte b) {
        return !isWhitespace(b);
    }

}
