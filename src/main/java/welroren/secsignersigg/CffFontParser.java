/*
 * Parses a CFF font program held in the inherited data array and fills the superclass tables:
 * global subroutines, local subroutines, CharStrings by glyph name, and character-code mappings.
 * The sections are read in file order (header, Name INDEX, Top DICT INDEX, String INDEX, Global
 * Subr INDEX), with the shared cursor pos placed at the end of each one before the next is read. A
 * pass over the Top DICT then supplies the charset, encoding, CharStrings and Private offsets used
 * by the later steps. The font matrix goes to the ColorSpace2 argument, and encoding entries go
 * through mapCharName.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Arrays;

class CffFontParser extends FontFileParser{
    /**
     * Sets the inherited isCff flag so the superclass treats this font as CFF.
     */
    public CffFontParser(int version, String name, byte[] data) {
        super(version, name, data);
        super.isCff = true;

    }
    
    @Override
    protected void parseFontFile(ColorSpace2 colorSpace) throws ParseException {
        // Only "FontFile" and "FontFile3" are handled; for any other stream name nothing is
        // parsed.
        if(super.name.equals("FontFile"))
            parseFontFileStream(colorSpace);
        else if(super.name.equals("FontFile3")) {
            try {
                parseFontFile3(colorSpace);
            } catch (IndexOutOfBoundsException e) {
                throw new ParseException("Malformed CFF font data: " + e.getMessage(), pos);
            }
        }

    }

    /**
     * Offsets are set from Top DICT operators 15, 16, 17 and 18. For charset, the values 0–2 name
     * built-in tables, and for encoding, 0–1 do; these are not positions in data.
     */
    private int charsetOffset = 0;
    private int encodingOffset = 0;
    private int charStringsOffset = 0;
    private int privateSize = 0;
    private int privateOffset = 0;
    protected int pos; //current read position in data
    /**
     * String INDEX geometry kept as fields so readString can resolve custom SIDs later, from
     * applyCharset and from the CharStrings pass.
     */
    protected int stringDataStart;
    protected int stringOffsetsStart;
    protected int stringOffSize;
    protected int stringCount;

    //PostScript CFF
    protected void parseFontFile3(ColorSpace2 colorSpace) throws ParseException {
        pos = 0;
        
        //A. CFF header -> byte 2 holds the header size
        int hdrSize = data[pos + 2];
		this.pos = hdrSize;

		//B. Name index
		int count = readInt(pos, 2);
		int offSize = data[pos + 2];
		pos += 3;

		// An INDEX is count (2 bytes), offSize (1 byte), count+1 offsets, then data, with offsets
		// counted from 1. Example: count=1, offSize=1, offsets at 7..8 give base 7+2-1=8; a last
		// offset of 5 puts the end of the data at 13.
		int offset = pos + (count + 1) * offSize - 1;
		offset += readInt(pos + count * offSize, offSize);

		pos = offset;

		//C. Top Dict Index
		count = readInt(pos, 2);
		offSize = data[pos + 2];
		pos += 3;

		offset = pos + (count + 1) * offSize - 1;

        // Only the first Top DICT entry is scanned, between dictStart and dictEnd.
        int dictStart = offset + readInt(pos, offSize);
		int dictEnd = offset + readInt(pos + offSize, offSize);
		pos = offset + readInt(pos + count * offSize, offSize);

		//D. Get string data offset
        stringCount = readInt(pos, 2);
        stringOffSize = data[pos + 2];
        pos += 3;
        stringOffsetsStart = pos;
        stringDataStart = pos + (stringCount + 1) * stringOffSize - 1;
        pos = stringDataStart + readInt(pos + stringCount * stringOffSize, stringOffSize); //next start byte

        //get string offsets
        int[] stringOffsets = new int[stringCount + 2];
        String[] strings = new String[stringCount + 2];
        int j = 0;
        int offsetIndex = stringOffsetsStart;

        //set up the string offsets array
		while (j < stringCount + 1) {
			stringOffsets[j] = readInt(offsetIndex, stringOffSize);
			j++;
			offsetIndex += stringOffSize;
		}

		// Sentinel so the final string has an end bound.
		stringOffsets[stringCount + 1] = pos - stringDataStart;  //end of the string data
        int cur = 0;

		for (int i = 0; i < stringCount + 1; i++){
			StringBuffer buf = new StringBuffer();

			for (int k = cur; k < stringOffsets[i]; k++)
				buf.append((char) data[stringDataStart + k]);
			strings[i] = buf.toString();
			cur = stringOffsets[i];
        }
        
        //E. Global subroutine index
        int gOffSize = (0xFF & data[pos + 2]);
		int gCount = readInt(pos, 2);
		pos += 3;

		if (gCount > 0) {
			int start = pos;
			// end is the base byte just before the object data, as in the Name INDEX formula.
			int end = pos + (gCount + 1) * gOffSize - 1;
			pos = end + readInt(
					pos + gCount * gOffSize, gOffSize);

			// set up the subroutine index
			int[] offsets = new int[gCount + 2];
			j = 0;
			offsetIndex = start;

			while (j < gCount + 1) {
				offsets[j] = end
						+ readInt(offsetIndex, gOffSize);
				j++;
				offsetIndex += gOffSize;
			}

			// Sentinel; the loop below copies each subroutine from offsets[i-1] up to offsets[i].
			offsets[gCount + 1] = pos;
			int currentOffset;

			// Type 2 bias by subroutine count: 107, 1131 or 32768. With 10 subroutines the entries
			// are stored under keys 107..116.
			if (gCount < 1240)
				currentOffset = 107;
			else if (gCount < 33900)
				currentOffset = 1131;
			else
				currentOffset = 32768;

			cur = offsets[0];

			for (int i = 1; i < gCount + 1; i++) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				for (int k = cur; k < offsets[i]; k++)
					out.write(data[k]);

				try {
					out.close();
				} catch (IOException e) {
				}

				super.charStrings.put(new Integer(currentOffset + i - 1), out.toByteArray());
				cur = offsets[i];
			}
        }

        //F. Top DICT operands and operators
        double[] number = new double[48];
        int idx = 0;
        int numIdx = dictStart;
        int b;

        while(numIdx < dictEnd){
            b = (int)data[numIdx] & 0xFF;
            
            // Bytes 28 and above, except 31, start an operand, which readOperand decodes and
            // skips; the rest are operators.
            if((b > 27) && (b != 31)){
                numIdx = readOperand(data, numIdx, number, idx);
                idx++;
            }
            else{
                int recordType = b;
                numIdx++;
                
                if (recordType == 12) {
					// Two-byte operators: 12 7 is FontMatrix, built from the first six operands.
					// 12 30 is ROS, which sets loaded, so CharStrings are later keyed by the raw
					// charset number.
					int scdType = (int)data[numIdx++] & 0xFF;

					if (scdType == 7) {
                        double[] dm = new double[6];
                        System.arraycopy(number,0,dm,0,dm.length);
						colorSpace.setMatrix(dm);
					} else if (scdType == 30)
						super.loaded = true;
                }
                else if(recordType == 15) {
                    charsetOffset = (int) number[0];
                }
                else if (recordType == 16) {
				    encodingOffset = (int) number[0];                    
                } else if (recordType == 17)
                    charStringsOffset = (int) number[0];
                else if (recordType == 18) {
                    // Private takes two operands, the size first and then the offset.
                    privateSize = (int) number[0];
                    privateOffset = (int) number[1];
                }
                
                idx = 0;
            }
        }

        //F2. Private DICT: the local subroutine index at its Subrs offset
        int subrsOffset = 0;
        idx = 0;
        // Same operand scan over the Private DICT, looking only for Subrs (19), whose offset is
        // relative to the Private DICT start.
        for (numIdx = privateOffset; numIdx < privateOffset + privateSize;) {
            b = (int)data[numIdx] & 0xFF;
            if ((b > 27) && (b != 31))
                numIdx = readOperand(data, numIdx, number, idx++);
            else {
                if (b == 19)
                    subrsOffset = (int) number[0];
                // Escaped operators take two bytes; all others take one.
                numIdx += b == 12 ? 2 : 1;
                idx = 0;
            }
        }
        if (subrsOffset > 0) {
            pos = privateOffset + subrsOffset;
            int lCount = readInt(pos, 2);
            int lOffSize = lCount > 0 ? data[pos + 2] & 0xFF : 0;
            // Base byte before the subroutine data: pos+3 plus (lCount+1)*lOffSize, minus 1. Local
            // subroutines are keyed 0..lCount-1 with no bias.
            int end = pos + 2 + (lCount + 1) * lOffSize;
            for (int i = 0; i < lCount; i++)
                super.localSubrs.put(Integer.valueOf(i), Arrays.copyOfRange(data,
                        end + readInt(pos + 3 + i * lOffSize, lOffSize), end + readInt(pos + 3 + (i + 1) * lOffSize, lOffSize)));
        }

        int charStringsCount = 0;

        //G. get CharStrings index
        pos = charStringsOffset;
        charStringsCount = readInt(pos, 2);
        int[] glyphNames = null;

        // Charset values 0, 1 and 2 select the built-in tables. Anything else is an offset to a
        // format 0, 1 or 2 table that lists glyphs from 1 up, because glyph 0 is always .notdef.
        if (charsetOffset == 0) {
            glyphNames = FontRegistry.isoAdobeCharset;

        } else if (charsetOffset == 1) {
            glyphNames = FontRegistry.expertCharset;

        } else if (charsetOffset == 2) {
            glyphNames = FontRegistry.expertSubsetCharset;
        } else {
            glyphNames = new int[charStringsCount]; //otherwise we need to get it
            glyphNames[0] = 0; // .notdef
            pos = charsetOffset;

            // offset 1 for .notdef
            int fmt = data[pos++] & 0xFF;

            if (fmt == 0) {
                for (int j2 = 1; j2 < charStringsCount; j2++) {
                    glyphNames[j2] = readInt(pos, 2);
                    pos += 2;
                }
            } else if (fmt == 1) {
                int j2 = 1;

                while (j2 < charStringsCount) {

                    int first = readInt(pos, 2);
                    pos += 2;

                    int nLeft = data[pos++] & 0xFF;

                    // A range fills nLeft+1 glyphs, e.g. first=100 and nLeft=2 give 100, 101 and
                    // 102. The bound on j2 stops a range from running past the glyph count.
                    for (int k = 0; k <= nLeft && j2 < charStringsCount; k++)
                        glyphNames[j2++] = first++;
                }
            } else if (fmt == 2) {
                int j2 = 1;

                while (j2 < charStringsCount) {
                    int first = readInt(pos, 2);
                    pos += 2;

                    int nLeft = readInt(pos, 2);
                    pos += 2;

                    for (int k = 0; k <= nLeft && j2 < charStringsCount; k++)
                        glyphNames[j2++] = first++;
                }
            }
        }
     
        // The encoding is applied before the CharStrings are read, because applyCharset moves pos.
        applyCharset(charStringsCount, glyphNames, colorSpace);
        
        pos = charStringsOffset;
        
        try {
            int charOffSize = data[pos+2];

            pos += 3; //skip count and offSize
            int start = pos;
            int end = pos + (charStringsCount + 1) * charOffSize - 1;
            // pos becomes the end of the CharStrings data, which serves as the sentinel for the
            // last glyph.
            pos = end + readInt(pos + charStringsCount * charOffSize, charOffSize); 

            int[] offsets = new int[charStringsCount + 2];
            int j3 = 0;
            offsetIndex = start;

            while (j3 < charStringsCount + 1) {
                offsets[j3] = end + readInt(offsetIndex, charOffSize);
                j3++;
                offsetIndex += charOffSize;
            }

            offsets[charStringsCount + 1] = pos;
            cur = offsets[0];

            for (int i = 1; i < charStringsCount + 1; i++) {

                ByteArrayOutputStream out = new ByteArrayOutputStream();

                for (int k = cur; k < offsets[i]; k++)
                    out.write(data[k]);

                // now save the string away
                try {
                    out.close();
                } catch (Exception e) {
                }
                
                // The data from offsets[i-1] to offsets[i] belongs to glyph i-1. CID-keyed fonts
                // store it under the decimal charset value; others under the name resolved by
                // readString.
                if(super.loaded)
                    super.charStringsByName.put(String.valueOf(glyphNames[i - 1]), out.toByteArray());
                else{
                String charName = readString(glyphNames[i - 1],
                    stringOffsetsStart, stringDataStart, stringOffSize);
                super.charStringsByName.put(charName, out.toByteArray());
                }

                cur = offsets[i];
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Big-endian unsigned read. For example, bytes 0x01 0x2C with bytes=2 give 300; bytes=0 gives
     * 0.
     */
    private final int readInt(int pos, int bytes) {
		int ch = 0;
		for (int i = 0; i < bytes; i++) {
			ch = (ch << 8) + (data[pos + i] & 0xff);
		}

		return ch;
    }
    
    /**
     * SIDs below 391 index the standard string table. Higher SIDs index the String INDEX at
     * SID-391, using start for the offset array and end as the data base. Lengths are capped at
     * 255 bytes and decoded as UTF-8.
     */
    private final String readString(int charSID, int start, int end, int offSize) {
		String s = null;

		// standard strings
		if (charSID < 391) {
			s = FontRegistry.standardStrings[charSID];
		}
		else { // we need to extract strings
			charSID -= 391;

			// find where the string starts
			int strStart = end + readInt(start
					+ charSID * offSize, offSize);

			// find name length (next - current)
			int length = end + readInt(start + (charSID + 1) * offSize, offSize) - strStart;
			if (length > 255) {
				length = 255;
			}

			// now load
			try {
				s = new String(data, strStart, length,
						"UTF-8");

			} catch (UnsupportedEncodingException uee) {
				throw new IllegalStateException(
						"JVM does not know UTF-8: " + uee.getMessage());
			}
		}

		return s;
    }
    
    /**
     * Encoding 0 sets version 1 and encoding 1 sets version 3, and each calls setIndex only when
     * index is still -1. Any other value is an offset to a custom encoding, read from the low
     * seven bits of the format byte.
     */
    private final void applyCharset(int charStringsCount, int[] names, ColorSpace2 colorSpace) {

		if (encodingOffset == 0) {
			super.version = 1;
			if (super.index == -1) {
				setIndex(super.version);			
	        }
		} else if (encodingOffset == 1) {
			super.version = 3;
			if (super.index == -1) {
				setIndex(super.version);			
	        }

		} else {
			pos = encodingOffset;

			int fmt = data[pos++] & 0xFF;
			if ((fmt & 0x7f) == 0) {
				// The count byte gives the number of codes; glyphs 1..count receive them in order.
				// For example, a count of 3 maps glyphs 1 to 3, and nCodes is clamped to the glyph
				// count.
				int nCodes = 1 + (data[pos++] & 0xFF);

				if (nCodes > charStringsCount) {
					nCodes = charStringsCount;
				}

				for (int j = 1; j < nCodes; j++) {
					int code = data[pos++] & 0xFF;
					String charName = readString(names[j],
							stringOffsetsStart, stringDataStart, stringOffSize);
					mapCharName(code, charName, colorSpace);
				}

			} else if ((fmt & 0x7f) == 1) {
				int j = 1;
				int nRanges = data[pos++] & 0xFF;
				int code;
				int first = 0;
				for (int i = 0; i < nRanges; i++) {
					code = data[pos++] & 0xFF;
					int nLeft = data[pos++] & 0xFF;

					String charName;
					for (int k = 0; k <= nLeft; k++) {
						// Glyphs past the count are skipped, but j and code still advance so the
						// remaining range bytes stay aligned.
						if (j < charStringsCount) {
							charName = readString(names[j],
									stringOffsetsStart, stringDataStart, stringOffSize);
							mapCharName(code, charName, colorSpace);
						}

						j++;
						code++;
					}
				}
            }
            
        // When the format's high bit is set, supplement entries follow: each is a code byte and a
        // 2-byte SID, mapped directly, which lets one glyph name take extra codes.
        if ((fmt & 0x80) != 0) {
				int nSups = (data[pos++] & 0xFF);

				for (int i = 0; i < nSups; i++) {
					int code = data[pos++] & 0xFF;
					int sid = readInt(pos, 2);
					pos += 2;
					String charName = readString(sid,	stringOffsetsStart, stringDataStart, stringOffSize);
					mapCharName(code, charName, colorSpace);
				}
			}
		}
    }
}
