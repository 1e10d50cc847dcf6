/*
 * Holds the raw content bytes of an ASN.1 T61String, writes them back out behind a DER header, and
 * turns them into Java text for display. The stored bytes are never changed; valueLength,
 * encodedLength and encode read them directly. Only format3 interprets them. Single bytes below
 * 0xc0 go through byteToCharMap, and bytes 0xf0 to 0xff go through highNibbleChars. 0xc4 and bytes
 * 0xd0 to 0xef pass through as the char with the same code value. The other bytes from 0xc0 to
 * 0xcf act as prefixes that pick one output character from the byte that follows.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/** ASN.1 object for T61String strings, with internal encoding. */

class T61String extends AsnObject implements Serializable {

    /** create ASN.1 T 61 STRING object */

    protected T61String (byte[] value) {
        // The bytes are handed to the inherited setter as they are; nothing is turned into
        // characters here, only later in format3.
        super.setValue(value);
    }

    /** give length of internal value in bytes
     * @returns value's length
     */

    @Override
    public long valueLength () {
        // Counts raw bytes, not characters: a prefix and its base byte count as two here but give
        // one character in format3.
        return (super.value.length);
    }

    /** give length of complete encoding (without object identifier)
     *  (implemented by calling valueLength() )
     */

    @Override
    public long encodedLength () {
        // Measures the header by writing it into a scratch buffer that is then dropped, and adds
        // the value length. For example, a 5-byte value gives 5 plus however many header bytes
        // writeHeader reports.
        try {
            ByteArrayOutputStream baosH = new ByteArrayOutputStream();
            long l = valueLength();
            // valueLength is passed as the length field so that the reported header size matches
            // the one encode writes for the same value.
            return (l + DerDecoder.writeHeader(baosH, 0x04, false, false, l));
        }
        catch (IOException e) { throw new Error("IOException baosH: "+e.getMessage()); }
    }

    /** encode ASN.1 object to OutputStream (without object identifier) */

    @Override
    public void encode (OutputStream os) throws IOException {
        // The stored bytes follow the header unchanged, so the underscore substitutions made by
        // format3 never reach the encoding.
        DerDecoder.writeHeader(os, 0x14, false, false, valueLength());
        os.write(super.value);
    }

    /** Returns true if this is a text format class.
     * @returns false to use Base64 encoded data, true to unchanged data
     */

    @Override
    public boolean isText () {  return(true); }

    /**
     * Indexed by byte values 0x00 to 0xbf, giving the display byte for each. Most entries equal
     * their index, while positions holding '_' replace that byte with an underscore. The 192
     * entries cover exactly the bytes format3 looks up here, since it consults the table only for
     * values below 0xc0.
     */
    private static final byte[] byteToCharMap = {
           0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
          16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,
          32,33,34,(byte)'_',(byte)'_',37,38,39,40,41,42,43,44,45,46,47,
          48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,
          64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,
          80,81,82,83,84,85,86,87,88,89,90,91,(byte)'_',93,(byte)'_',(byte)'_',
          (byte)'_',97,98,99,100,101,102,103,104,105,106,107,108,109,110,111,
          112,113,114,115,116,117,118,119,120,121,122,(byte)'_',124,(byte)'_',(byte)'_',127,
          -128,-127,-126,-125,-124,-123,-122,-121,-120,-119,-118,-117,-116,-115,-114,-113,
          -112,-111,-110,-109,-108,-107,-106,-105,-104,-103,-102,-101,-100,-99,-98,-97,
          (byte)'_',-95,-94,-93,-92,-91,-90,-89,-88,(byte)'_',(byte)'_',-85,(byte)'_',(byte)'_',(byte)'_',(byte)'_',
   /* 0xb0 */ -80,-79,-78,-77,-76,-75,-74,-73,-72,(byte)'_',(byte)'_',-69,-68,-67,-66,-65
    };

    /**
     * Sixteen characters indexed by the low four bits of a byte in the range 0xf0 to 0xff; the
     * last entry, 0x5f, makes 0xff display as '_'.
     */
    private static final char[] highNibbleChars = {
        0x0138, 0x00e6, 0x0111, 0x00f0, 0x0127, 0x0131, 0x00f6, 0x0140,
        0x0142, 0x00f8, 0x0153, 0x00df, 0x00fc, 0x0167, 0x014b, 0x5f 
    };

    /** Returns object in human-readable format.
     * @returns ASN.1 object as a formatted string
     */

    @Override
    public String format3 (String preIndent, boolean lineStart) {
        StringBuffer buf = new StringBuffer();
        // With lineStart false no indent is added, and the text starts directly at the caller's
        // current position.
        if (lineStart) { buf.append(preIndent); }

        /* bytes 0xc1..0xcf (except 0xc4) are diacritic prefixes combined with the following byte */
        int l = (int) valueLength();
        // Sized for the worst case of one character per byte. Each pass consumes one or two bytes
        // and writes exactly one character, so k never exceeds l.
        char[] ca = new char[l];
        int k = 0;
        // A prefix branch also advances i inside the body, so this condition is the only bound;
        // the last-byte check below keeps the base-byte read inside the array.
        for (int i = 0; i < l; i++) {
            // Tested before the prefix range, so 0xc4 becomes the char of equal value and never
            // consumes the byte after it.
            if ((super.value[i] & 0xff) == 0xc4) {
                 ca[k] = (char)(super.value[i] & 0xff);
            }
            else if ((super.value[i] & 0xff) < 0xc0) {
                 // Masking with 0xff turns entries stored as negative bytes back into 0x80 to
                 // 0xbf. For example, byte 0x41 reads entry 65 and yields 'A', while 0x23 reads an
                 // '_' entry and yields an underscore.
                 ca[k] = (char)(byteToCharMap[(super.value[i] & 0xff)] & 0xff);
            }
            else if ((super.value[i] & 0xff) < 0xd0 && i == l - 1) {
                 // A prefix that is the last byte has no base byte to combine with and gives '_'.
                 ca[k] = 0x5f;
            }
            else if ((super.value[i] & 0xff) < 0xd0) {
                 // The post-increment consumes the prefix byte. The inner switch then reads the
                 // base byte, and the loop's i++ moves past it.
                 switch (super.value[i++] & 0xff) {
                 // Prefix 0xc1: only the listed base bytes give a combined character. Any other
                 // base byte, even another prefix, yields '_' and is still consumed, so it is not
                 // decoded on its own.
                 case 193 : {
                     switch (super.value[i] & 0xff) {
                     case 65: { ca[k] = 0xc0; break; }
                     case 69: { ca[k] = 0xc8; break; }
                     case 73: { ca[k] = 0xcc; break; }
                     case 79: { ca[k] = 0xd2; break; }
                     case 85: { ca[k] = 0xd9; break; }
                     case 97: { ca[k] = 0xe0; break; }
                     case 101: { ca[k] = 0xe8; break; }
                     case 105: { ca[k] = 0xec; break; }
                     case 111: { ca[k] = 0xf2; break; }
                     case 117: { ca[k] = 0xf9; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 // Unlike 0xc1, this prefix also accepts base byte 32, a space, besides letters.
                 case 194 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0xb4; break; }
                     case 65: { ca[k] = 0xc1; break; }
                     case 67: { ca[k] = 0x106; break; }
                     case 69: { ca[k] = 0xc9; break; }
                     case 73: { ca[k] = 0xcd; break; }
                     case 76: { ca[k] = 0x139; break; }
                     case 78: { ca[k] = 0x143; break; }
                     case 79: { ca[k] = 0xd3; break; }
                     case 82: { ca[k] = 0x154; break; }
                     case 83: { ca[k] = 0x15a; break; }
                     case 85: { ca[k] = 0xda; break; }
                     case 89: { ca[k] = 0xdd; break; }
                     case 90: { ca[k] = 0x179; break; }
                     case 97: { ca[k] = 0xe1; break; }
                     case 99: { ca[k] = 0x107; break; }
                     case 101: { ca[k] = 0xe9; break; }
                     case 105: { ca[k] = 0xed; break; }
                     case 108: { ca[k] = 0x13a; break; }
                     case 110: { ca[k] = 0x144; break; }
                     case 111: { ca[k] = 0xf3; break; }
                     case 114: { ca[k] = 0x155; break; }
                     case 115: { ca[k] = 0x15b; break; }
                     case 117: { ca[k] = 0xfa; break; }
                     case 121: { ca[k] = 0xfd; break; }
                     case 122: { ca[k] = 0x17a; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 case 195 : {
                     switch (super.value[i] & 0xff) {
                     case 65: { ca[k] = 0xc2; break; }
                     case 67: { ca[k] = 0x108; break; }
                     case 69: { ca[k] = 0xca; break; }
                     case 71: { ca[k] = 0x11c; break; }
                     case 72: { ca[k] = 0x124; break; }
                     case 73: { ca[k] = 0xce; break; }
                     case 74: { ca[k] = 0x134; break; }
                     case 79: { ca[k] = 0xd4; break; }
                     case 83: { ca[k] = 0x15c; break; }
                     case 85: { ca[k] = 0xdb; break; }
                     case 87: { ca[k] = 0x174; break; }
                     case 89: { ca[k] = 0x176; break; }
                     case 97: { ca[k] = 0xe2; break; }
                     case 99: { ca[k] = 0x109; break; }
                     case 101: { ca[k] = 0xea; break; }
                     case 103: { ca[k] = 0x11d; break; }
                     case 104: { ca[k] = 0x125; break; }
                     case 105: { ca[k] = 0xee; break; }
                     case 106: { ca[k] = 0x135; break; }
                     case 111: { ca[k] = 0xf4; break; }
                     case 115: { ca[k] = 0x15d; break; }
                     case 117: { ca[k] = 0xfb; break; }
                     case 119: { ca[k] = 0x175; break; }
                     case 121: { ca[k] = 0x177; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 case 196 : {
                     switch (super.value[i] & 0xff) {
                     case 65: { ca[k] = 0xc3; break; }
                     case 73: { ca[k] = 0x128; break; }
                     case 78: { ca[k] = 0xd1; break; }
                     case 79: { ca[k] = 0xd5; break; }
                     case 85: { ca[k] = 0x168; break; }
                     case 97: { ca[k] = 0xe3; break; }
                     case 105: { ca[k] = 0x129; break; }
                     case 110: { ca[k] = 0xf1; break; }
                     case 111: { ca[k] = 0xf5; break; }
                     case 117: { ca[k] = 0x169; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 case 197 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0xaf; break; }
                     case 65: { ca[k] = 0x100; break; }
                     case 69: { ca[k] = 0x112; break; }
                     case 73: { ca[k] = 0x12a; break; }
                     case 79: { ca[k] = 0x14c; break; }
                     case 85: { ca[k] = 0x16a; break; }
                     case 97: { ca[k] = 0x101; break; }
                     case 101: { ca[k] = 0x113; break; }
                     case 105: { ca[k] = 0x12b; break; }
                     case 111: { ca[k] = 0x14d; break; }
                     case 117: { ca[k] = 0x16b; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 case 198 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0x2d8; break; }
                     case 65: { ca[k] = 0x102; break; }
                     case 71: { ca[k] = 0x11e; break; }
                     case 85: { ca[k] = 0x16c; break; }
                     case 97: { ca[k] = 0x103; break; }
                     case 103: { ca[k] = 0x11f; break; }
                     case 117: { ca[k] = 0x16d; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 case 199 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0x2d9; break; }
                     case 67: { ca[k] = 0x10a; break; }
                     case 69: { ca[k] = 0x116; break; }
                     case 71: { ca[k] = 0x120; break; }
                     case 73: { ca[k] = 0x130; break; }
                     case 90: { ca[k] = 0x17b; break; }
                     case 99: { ca[k] = 0x10b; break; }
                     case 101: { ca[k] = 0x117; break; }
                     case 103: { ca[k] = 0x121; break; }
                     case 122: { ca[k] = 0x17c; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 // Worked example: bytes 0x41 0xc8 0x61 first give 'A' from the table. Prefix 0xc8
                 // (200) then consumes base 0x61 (97) here and gives 0xe4. Three bytes become two
                 // characters, and k ends at 2.
                 case 200 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0xa8; break; }
                     case 65: { ca[k] = 0xc4; break; }
                     case 69: { ca[k] = 0xcb; break; }
                     case 73: { ca[k] = 0xcf; break; }
                     case 79: { ca[k] = 0xd6; break; }
                     case 85: { ca[k] = 0xdc; break; }
                     case 89: { ca[k] = 0x178; break; }
                     case 97: { ca[k] = 0xe4; break; }
                     case 101: { ca[k] = 0xeb; break; }
                     case 105: { ca[k] = 0xef; break; }
                     case 111: { ca[k] = 0xf6; break; }
                     case 117: { ca[k] = 0xfc; break; }
                     case 121: { ca[k] = 0xff; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 // There is no case for 0xc9 (201), so that prefix falls to the outer default
                 // below.
                 case 202 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0x2da; break; }
                     case 65: { ca[k] = 0xc5; break; }
                     case 85: { ca[k] = 0x16e; break; }
                     case 97: { ca[k] = 0xe5; break; }
                     case 117: { ca[k] = 0x16f; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 case 203 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0xb8; break; }
                     case 67: { ca[k] = 0xc7; break; }
                     case 71: { ca[k] = 0x122; break; }
                     case 75: { ca[k] = 0x136; break; }
                     case 76: { ca[k] = 0x13b; break; }
                     case 78: { ca[k] = 0x145; break; }
                     case 82: { ca[k] = 0x156; break; }
                     case 83: { ca[k] = 0x15e; break; }
                     case 84: { ca[k] = 0x162; break; }
                     case 99: { ca[k] = 0xe7; break; }
                     case 103: { ca[k] = 0x123; break; }
                     case 107: { ca[k] = 0x137; break; }
                     case 108: { ca[k] = 0x13c; break; }
                     case 110: { ca[k] = 0x146; break; }
                     case 114: { ca[k] = 0x157; break; }
                     case 115: { ca[k] = 0x15f; break; }
                     case 116: { ca[k] = 0x163; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 // Prefix 0xcc has no combinations: it always gives '_' but still swallows the
                 // byte after it.
                 case 204 : {       ca[k] = 0x5f;  break; }
                 case 205 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0x2dd; break; }
                     case 79: { ca[k] = 0x150; break; }
                     case 85: { ca[k] = 0x170; break; }
                     case 111: { ca[k] = 0x151; break; }
                     case 117: { ca[k] = 0x171; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 case 206 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0x2db; break; }
                     case 65: { ca[k] = 0x104; break; }
                     case 69: { ca[k] = 0x118; break; }
                     case 73: { ca[k] = 0x12e; break; }
                     case 85: { ca[k] = 0x172; break; }
                     case 97: { ca[k] = 0x105; break; }
                     case 101: { ca[k] = 0x119; break; }
                     case 105: { ca[k] = 0x12f; break; }
                     case 117: { ca[k] = 0x173; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 case 207 : {
                     switch (super.value[i] & 0xff) {
                     case 32: { ca[k] = 0x2c7; break; }
                     case 67: { ca[k] = 0x10c; break; }
                     case 68: { ca[k] = 0x10e; break; }
                     case 69: { ca[k] = 0x11a; break; }
                     case 76: { ca[k] = 0x13d; break; }
                     case 78: { ca[k] = 0x147; break; }
                     case 82: { ca[k] = 0x158; break; }
                     case 83: { ca[k] = 0x160; break; }
                     case 84: { ca[k] = 0x164; break; }
                     case 90: { ca[k] = 0x17d; break; }
                     case 99: { ca[k] = 0x10d; break; }
                     case 100: { ca[k] = 0x10f; break; }
                     case 101: { ca[k] = 0x11b; break; }
                     case 108: { ca[k] = 0x13e; break; }
                     case 110: { ca[k] = 0x148; break; }
                     case 114: { ca[k] = 0x159; break; }
                     case 115: { ca[k] = 0x161; break; }
                     case 116: { ca[k] = 0x165; break; }
                     case 122: { ca[k] = 0x17e; break; }
                     default: { ca[k] = 0x5f; }  break;
                     }
                     break;
                 }
                 // Prefix values with no case here, such as 0xc0 and 0xc9, also give '_' and
                 // consume the following byte, just like an unmatched base byte.
                 default: { ca[k] = 0x5f; }  break;
                 }
            }
            else if ((super.value[i] & 0xf0) == 0xf0) { /* F0 -- FF */
                // Only the low nibble selects the entry; for example, 0xf3 reads index 3.
                ca[k] = highNibbleChars[(super.value[i] & 0xf)];
            }
            else { ca[k] = (char)(super.value[i] & 0xff); }
            // Advanced once per output character, whether the pass consumed one byte or a prefix
            // plus its base byte.
            k++;
        }
        // Only the first k slots were written; any slots left unused after prefix pairs stay zero
        // and are not included.
        buf.append(new String(ca, 0, k)); /* length is for Strings, not for byte encoding */

        // The result is the optional indent followed directly by the decoded text, with no
        // trailing newline; an empty value gives just the indent or an empty string.
        return (buf.toString());
    }


}
