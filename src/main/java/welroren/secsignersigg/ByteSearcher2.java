/*
 * Finds the first occurrence of a byte pattern in a byte range with a Boyer-Moore search. The
 * constructor builds two shift tables from the pattern once, and each indexOf call reads them to
 * skip ahead after a mismatch, so one instance can search many texts for the same pattern.
 */
package welroren.secsignersigg;

class ByteSearcher2 {
    private byte[] pattern;
    private int[] badCharTable;
    private int[] goodSuffixTable;

    /** Prepare the search. */
    public ByteSearcher2(byte[] pattern) {
        this.pattern = pattern;
        this.badCharTable = buildBadCharTable();
        this.goodSuffixTable = buildGoodSuffixTable();
    }

    /** Search the text byte array for the pattern. */
    public int indexOf(byte[] text, int from, int last) {
        if (pattern.length == 0) {
            return 0;
        }
        // i points at the text byte aligned with the pattern's last byte, so a match must end
        // before index last; -1 comes back when none does.
        int i = from + pattern.length - 1;
        while (i < last) {
            int j = pattern.length - 1;
            while (pattern[j] == text[i]) {
                if (j == 0) {
                    return i;
                }
                --i;
                --j;
            }
            // After the backward scan i sits on the mismatched byte; the shift is the larger of
            // the good-suffix shift for the pattern.length-1-j bytes already matched and the
            // bad-character shift for that byte.
            i += Math.max(
                goodSuffixTable[pattern.length - 1 - j],
                badCharTable[text[i] & 0xFF]
            );
        }
        return -1;
    }

    /** Build the Bad Character Table */
    private final int[] buildBadCharTable() {
        // Bytes absent from the pattern shift by its full length; for pattern "abc", 'a' shifts 2,
        // 'b' 1, and 'c' and all other bytes 3.
        int[] table = new int[256];
        for (int i = 0; i < table.length; ++i) {
            table[i] = pattern.length;
        }
        for (int i = 0; i < pattern.length - 1; ++i) {
            table[pattern[i] & 0xFF] = pattern.length - 1 - i;
        }
        return table;
    }

    /** Build the Good Suffix Table */
    private final int[] buildGoodSuffixTable() {
        int[] table = new int[pattern.length];
        int lastPrefixPosition = pattern.length;
        for (int i = pattern.length - 1; i >= 0; --i) {
            if (matchesPrefixAt(i + 1)) {
                lastPrefixPosition = i + 1;
            }
            table[pattern.length - 1 - i] =
                lastPrefixPosition - i + pattern.length - 1;
        }
        for (int i = 0; i < pattern.length - 1; ++i) {
            int slen = suffixMatchLength(i);
            table[slen] = pattern.length - 1 - i + slen;
        }
        return table;
    }

    /** Does the pattern match prefix starting at i? */
    private final boolean matchesPrefixAt(int i) {
        int j = i;
        int k = 0;
        while (j < pattern.length) {
            if (pattern[j] != pattern[k]) {
                return false;
            }
            ++j;
            ++k;
        }
        return true;
    }

    /** How long does the suffix of the pattern ending at i match? */
    private final int suffixMatchLength(int i) {
        int count = 0;
        int j = pattern.length - 1;
        while ((i >= 0) && (pattern[i] == pattern[j])) {
            ++count;
            --i;
            --j;
        }
        return count;
    }
}
