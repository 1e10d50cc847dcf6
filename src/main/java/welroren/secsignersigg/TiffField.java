package welroren.secsignersigg;

import java.util.Vector;

class TiffField implements TiffConstants
{
	// array for storing lengths of single value types for each code
	private final int[] typeSizes =
		{
			1, // id=0, unused
			1, // id=1, BYTE
			1, // id=2, ASCII
			2, // id=3, SHORT
			4, // id=4, LONG
			8, // id=5, RATIONAL
			1, // id=6, SBYTE
			1, // id=7, UNDEFINED
			2, // id=8, SSHORT
			4, // id=9, SLONG
			8, // id=10,SRATIONAL;
			4, // id=11,FLOAT;
			8, // id=12,DOUBLE;
			4, // id13 LONG
		};

	//The simple primitive fields of the Tiff-Header-element
	private int tag = 0;
	private int type = 0;
	private int count = 0;
	/**
	 * -1 marks that no offset is set yet; every constructor overwrites it.
	 */
	private long offset = -1;
	private Vector values = null;

	/**
	 * Initializes the Tiff-filed with all Tiff-Header fields.
	 * The optional fields values could be set later.
	 */
	public TiffField(int tag, int type, int count, int offset)
	{
		setTag(tag);
		setType(type);
		setCount(count);
		setOffset(offset);
	}

	/**
	 * Initializes the Tiff-filed with all Tiff-Header fields.
	 * The optional fields values could be set later.
	 */
	public TiffField(int tag, int type, int count, byte[] value)
	{
		// The value form sets offset to 0 and stores the bytes as the only entry in values. A null
		// value leaves values null.
		this(tag, type, count, 0);
		if (value != null)
		{
			values = new Vector();
			values.add(value);
		}
	}

	public void setTag(int aTag)
	{
		tag = aTag;
	}

	public void setType(int aType)
	{
		type = aType;
	}

	public void setCount(int aCount)
	{
		count = aCount;
	}

	public void setOffset(long anOffset)
	{
		offset = anOffset;
	}

	public void setValues(Vector aValue)
	{
		values = aValue;
	}
	/**
	 *
	 * @return Returns the tag.
	 */
	public int getTag()
	{
		return tag;
	}

	/**
	 *
	 * @return Returns the type.
	 */
	public short getType()
	{
		// The type is narrowed to short on return; codes above 32767 would turn negative.
		return (short)type;
	}

	/**
	 *
	 * @return Returns the count.
	 */
	public int getCount()
	{
		return count;
	}

	/**
	 *
	 * @return Returns the offset.
	 */
	public long getOffset()
	{
		return offset;
	}

	/**
	 * get the byte length of the value dataSrc
	 * the correct length of bytearrays for different type codes is
	 * <ul>
	 * <li> UNSIGNED BYTE				1byte
	 * <li> ASCII 							1byte
	 * <li> UNSIGNED SHORT 			2byte
	 * <li> UNSIGNED LONG 			4byte
	 * <li> UNSIGNED RATIONAL 	8byte
	 * <li> SIGNED BYTE 					1byte
	 * <li> UNDEFINED 						1byte
	 * <li> SIGNED SHORT 				2byte
	 * <li> SIGNED LONG 				4byte
	 * <li> SIGNED RATIONAL 		8byte
	 * <li> SINGLE FLOAT 				4byte
	 * <li> DOUBLE FLOAT 				8byte
	 * </ul>
	 * @return Returns the length of dataSrc in bytes
	 */
	public int getValueByteLength()
	{
		// return length of byte
		return typeSizes[getType()] * getCount();
	}

	private final boolean isKnownTag(int aTag)
	{
		// These are the tags for width, length, bits per sample, compression, photometric
		// interpretation, strip offsets, orientation, samples per pixel, rows per strip and strip
		// byte counts. For them, the value getters throw instead of falling back to 0.
		if (aTag == 256
			|| aTag == 257
			|| aTag == 258
			|| aTag == 259
			|| aTag == 262
			|| aTag == 273
			|| aTag == 274
			|| aTag == 277
			|| aTag == 278
			|| aTag == 279)
			return true;

		return false;
	}
	/**
	 * get a string representation of this field by converting all field values to string.
	 * By convection this method should be called only in case of logging purposes or even debugging.
	 *
	 * @return String
	 */
	private final String valuesToString()
	{
		if (values == null)
			return "";

		StringBuilder buffer = new StringBuilder();
		buffer.append("[");
		for (int i = 0; i < values.size(); ++i)
		{
			Object value = values.get(i);
			if (value != null)
			{
				// A length above 1 means a value already follows the "[", so a separator is
				// needed. Null values are skipped and get no separator.
				if (buffer.length() > 1)
					buffer.append(", ");
				buffer.append(value.toString());
			}
		}
		buffer.append("]");

		return buffer.toString();
	}

	/**
	 * Returns the values.
	 *
	 * @return Vector
	 */
	public Vector getValues()
	{
		return values;
	}

	/**
	 * Get a specified value of this tiff field or null for an invalid index.
	 */
	public Object getValue(int index)
	{
		if (values != null
			&& index >= 0
			&& values.size() > index)
		{
			return values.elementAt(index);
		}
		else
		{
			return null;
		}

	}

	/**
	 * Returns values[0] as String.
	 *
	 * @return String
	 */
	public String getFirstValueAsString()
	{
		if (values != null && !values.isEmpty())
		{
			Object obj = values.elementAt(0);
			if (obj == null)
				return null;

			return String.valueOf(obj);
		}
		else
			return null;
	}

	/**
	 * Get the float value of the tiff field.
	 * Returns:
	 * 	float value of this tiff field. For example, returns a float value of tiff-field's value NO 0x0112. <br>
	 * 	float 0.0 in case of field values is not set and the tiff tag is not an known one. <br>
	 *
	 * @param index int
	 * @return float
	 */
	public float getFloatValue(int index) throws TagParseException
	{
		// A missing value throws only for known tags; any other tag returns 0 so that optional
		// fields don't stop parsing.
		if (values == null || index < 0 || values.size() <= index)
		{
			if (isKnownTag(tag))
			{
				throw new TagParseException(
					"tiff-field "
						+ tagName(tag)
						+ " hasn't any values. it should have "
						+ count
						+ " values.");
			}
			else
			{
				return 0f;
			}
		}

		Object obj = (values.elementAt(index));
		if (obj == null)
		{
			if (isKnownTag(tag))
			{
				throw new TagParseException(
					"value "
						+ index
						+ " of tiff-field "
						+ tagName(tag)
						+ " is null");
			}
			else
			{
				Logger.logDefault(
					"value "
						+ index
						+ " of tiff-field "
						+ tagName(tag)
						+ " is null");
				return 0f;
			}
		}

		// Only Float and Double are accepted. Integer types count as a type mismatch, even though
		// they could be converted.
		if (obj instanceof Float)
			return ((Float)obj).floatValue();

		if (obj instanceof Double)
			return ((Double)obj).floatValue();

		if (isKnownTag(tag))
		{
			throw new TagParseException(
				"value of tiff-field "
					+ tagName(tag)
					+ " isn't a float or double. type="
					+ obj.getClass().getName());
		}
		else
		{
			Logger.logDefault(
				"value of tiff-field "
					+ tagName(tag)
					+ " isn't a float or double. type="
					+ obj.getClass().getName());
			return 0f;
		}

	}

	/**
	 * Get the int value of the tiff field.
	 * Returns:
	 * 	int 0 in case of field values is not set and the tiff tag is not an known one. <br>
	 *  int value of this tiff field. For example, returns a int value of tiff-field's value NO 0x0112. <br>
	 *
	 * @param index value index
	 * @return int
	 */
	public int getIntValue(int index) throws TagParseException
	{
		if (values == null || index < 0 || values.size() <= index)
		{
			if (isKnownTag(tag))
			{
				throw new TagParseException(
					"tiff-field "
						+ tagName(tag)
						+ " hasn't any values. it should have "
						+ count
						+ " values. use field.getOffset() instead");
			}
			else
			{
				return 0;
			}
		}

		Object obj = (values.elementAt(index));
		if (obj == null)
		{
			if (isKnownTag(tag))
			{
				throw new TagParseException(
					"value "
						+ index
						+ " of tiff-field "
						+ tagName(tag)
						+ "  is null");
			}
			else
			{
				Logger.logDefault(
					"value "
						+ index
						+ " of tiff-field "
						+ tagName(tag)
						+ " is null");
				return 0;
			}
		}

		// A Byte is masked to 0 to 255. A Short keeps its sign here, unlike getIntValues, which
		// masks it to 0 to 65535.
		if (obj instanceof Byte)
			return (((Byte)obj).byteValue() & 0xFF);

		if (obj instanceof Short)
			return (((Short)obj).intValue());

		if (obj instanceof Integer)
			return ((Integer)obj).intValue();

		// Long values are cut to their low 32 bits, so unsigned values above Integer.MAX_VALUE
		// come out negative.
		if (obj instanceof Long)
			return ((Long)obj).intValue();

		if (isKnownTag(tag))
		{
			throw new TagParseException(
				"value of tiff-field "
					+ tagName(tag)
					+ " isn't an int, short or byte type="
					+ obj.getClass().getName());
		}
		else
		{
			Logger.logDefault(
				"value of tiff-field "
					+ tagName(tag)
					+ " isn't an int, short or byte. type="
					+ obj.getClass().getName());
			return 0;
		}
	}

	/**
	 * converts from type Byte, Short, Int or Long
	 * from value etc to an integers array.
	 *
	 * @return int[]
	 */
	public int[] getIntValues()
	{
		if (values == null)
			return null;

		// Entries that are null or of any other type stay 0 in the result. The instanceof checks
		// mean ClassCastException never occurs in practice.
		int[] temp = new int[values.size()];
		for (int i = 0; i < values.size(); i++)
		{
			Object value;
			try
			{
				value = values.elementAt(i);

				if (value instanceof Byte)
					temp[i] = (((Byte)value).byteValue() & 0xFF);

				if (value instanceof Short)
					temp[i] = (((Short)value).shortValue() & 0xFFFF);

				if (value instanceof Integer)
					temp[i] = ((Integer)value).intValue();

				if (value instanceof Long)
					temp[i] = ((Long)value).intValue();

			}
			// Nothing to do here. If we get an Exception we want to continue
			catch (ClassCastException cce)
			{
			}
		}
		return temp;
	}
	
	/**
	 * Returns the first value as unsigned number, or the offset when the field has no values.
	 */
	public long getLongValue()
	{
		Object obj = getValue(0);
		if (obj instanceof Byte)
			return ((Byte)obj).byteValue() & 0xFF;
		if (obj instanceof Short)
			return ((Short)obj).shortValue() & 0xFFFF;
		if (obj instanceof Long || obj instanceof Integer)
			return ((Number)obj).longValue();
		return offset;
	}

	/**
	 * Returns the first value as byte array.
	 */
	public byte[] getBytes()
	{
		return getByteArrayValue(0);
	}
	
	/**
	 * Returns the value at the given index as byte array, or null if it is missing
	 * or not a byte array.
	 */
	public byte[] getByteArrayValue(int index)
	{
		// the bytes values are stored in a values vector
		// in common cases only one value is stored in dataSrc 
		// vector at index 0
		if (values != null 
			 && index >= 0 
			 && values.size() > index)

		{
			try
			{
				// Any stored value that is not a byte array is reported as null instead of
				// throwing.
				return (byte[]) values.elementAt(index);
			}
			catch (ClassCastException e)
			{
				return null;
			}
		}
		else
		{
			return null;
		}

	}
	
	/**
	 * get all field bytes.
	 */
	public byte[][] getAllBytes()
	{
		// Throws NullPointerException when values is null, unlike the other getters. Entries that
		// are not byte arrays become null.
		byte temp[][] = new byte[values.size()][];
		
		for (int i = 0; i < values.size(); i++)
			temp[i] = getByteArrayValue(i);
			
		return temp;
				
	}

	/**
	 * Create a string that describes this TIFFField instance.
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(tagName(tag));
		buffer.append( " (" );
		buffer.append( String.valueOf(tag) );
		buffer.append( ")" );
		buffer.append(" : Type=");
		buffer.append(typeName(type));
		buffer.append(" , Count=");
		buffer.append(count);
		buffer.append(" , Offset=");
		buffer.append(offset);
		buffer.append(" , Value=");
		buffer.append(valuesToString());

		return buffer.toString();
	}

	/**
	 * Translate a type code to a type string.
	 * @param directory
	 * @return
	 * <ul>
	 * <li> 1 = BYTE 8-bit unsigned integer. 2 = ASCII 8-bit byte that contains a 7-bit ASCII code; the last byte must be NUL (binary zero). 3 = SHORT 16-bit (2-byte) unsigned integer.4 = LONG 32-bit (4-byte) unsigned integer.5 = RATIONAL Two LONG's: the first represents the numerator of a fraction; the second, the denominator.
	 * <li> 6 = SBYTE An 8-bit signed (two's complement) integer. 7 = UNDEFINED An 8-bit byte that may contain anything, depending on the definition of the field.
	 * <li> 8 = SSHORT A 16-bit (2-byte) signed (two's complement) integer. 9 = SLONG A 32-bit (4-byte) signed (two's complement) integer. 10 = SRATIONAL Two SLONG's: the first represents the numerator of a fraction, the second the denominator. 11 = FLOAT Single precision (4-byte) IEEE format.
	 * <li> 12 = DOUBLE Double precision (8-byte) IEEE format.
	 * </ul>
	 */
	public static String typeName(int directory)
	{
		if (directory == 2)
			return "Ascii";
		else if (directory == 1)
			return "Byte";
		else if (directory == 12)
			return "Double";
		else if (directory == 11)
			return "Float";
		else if (directory == 4)
			return "Long";
		else if (directory == 13)
			return "Ifd-Long";
		else if (directory == 5)
			return "Rational";
		else if (directory == 6)
			return "S-Byte";
		else if (directory == 8)
			return "S-Short";
		else if (directory == 9)
			return "S-Long";
		else if (directory == 10)
			return "S-Rational";
		else if (directory == 3)
			return "Short";
		else if (directory == 7)
			return "Undefinied";
		else
			return "Unknown (" + directory + ")";
	}

	/**
	 * Translate Tag index to a string (the name).
	 * @param directory the tag id
	 *
	 * @return
	 */
	public static String tagName(int directory)
	{
		// Unknown tags give a placeholder name that includes the number, so logs and errors still
		// show the tag.
		if (directory == 254)
			return "TAG_NEW_SUBFILE_TYPE";
		else if (directory == 255)
			return "TAG_SUBFILE_TYPE";
		else if (directory == 256)
			return "TAG_IMAGE_WIDTH";
		else if (directory == 257)
			return "TAG_IMAGE_LENGTH";
		else if (directory == 258)
			return "TAG_BITS_PER_SAMPLE";
		else if (directory == 259)
			return "TAG_COMPRESSION";
		else if (directory == 262)
			return "TAG_PHOTOMETRIC_INTERPRETATION";
		else if (directory == 263)
			return "TAG_THRESHHOLDING";
		else if (directory == 264)
			return "TAG_CELL_WIDTH";
		else if (directory == 265)
			return "TAG_CELL_LENGTH";
		else if (directory == 266)
			return "TAG_FILL_ORDER";
		else if (directory == 269)
			return "TAG_DOCUMENT_NAME";
		else if (directory == 270)
			return "TAG_IMAGE_DESCRIPTION";
		else if (directory == 271)
			return "TAG_MAKE";
		else if (directory == 272)
			return "TAG_MODEL";
		else if (directory == 273)
			return "TAG_STRIP_OFFSETS";
		else if (directory == 274)
			return "TAG_ORIENTATION";
		else if (directory == 277)
			return "TAG_SAMPLES_PER_PIXEL";
		else if (directory == 278)
			return "TAG_ROWS_PER_STRIP";
		else if (directory == 279)
			return "TAG_STRIP_BYTE_COUNTS";
		else if (directory == 280)
			return "TAG_MIN_SAMPLE_VALUE";
		else if (directory == 281)
			return "TAG_MAX_SAMPLE_VALUE";
		else if (directory == 282)
			return "TAG_RESOLUTION_X";
		else if (directory == 283)
			return "TAG_RESOLUTION_Y";
		else if (directory == 284)
			return "TAG_PLANAR_CONFIGURATION";
		else if (directory == 285)
			return "TAG_PAGE_NAME";
		else if (directory == 286)
			return "TAG_X_POSITION";
		else if (directory == 287)
			return "TAG_Y_POSITION";
		else if (directory == 288)
			return "TAG_FREE_OFFSETS";
		else if (directory == 289)
			return "TAG_FREE_BYTE_COUNTS";
		else if (directory == 290)
			return "TAG_GRAY_RESPONSE_UNIT";
		else if (directory == 291)
			return "TAG_GRAY_RESPONSE_CURVE";
		else if (directory == 292)
			return "TAG_T4_OPTIONS";
		else if (directory == 293)
			return "TAG_T6_OPTIONS";
		else if (directory == 296)
			return "TAG_RESOLUTION_UNIT";
		else if (directory == 297)
			return "TAG_PAGE_NUMBER";
		else if (directory == 301)
			return "TAG_TRANSFER_FUNCTION";
		else if (directory == 305)
			return "TAG_SOFTWARE";
		else if (directory == 306)
			return "TAG_DATE_TIME";
		else if (directory == 315)
			return "TAG_ARTIST";
		else if (directory == 316)
			return "TAG_HOST_COMPUTER";
		else if (directory == 317)
			return "TAG_PREDICTOR";
		else if (directory == 318)
			return "TAG_WHITE_POINT";
		else if (directory == 319)
			return "TAG_PRIMARY_CHROMATICITES";
		else if (directory == 320)
			return "TAG_COLOR_MAP";
		else if (directory == 321)
			return "TAG_HALFTONE_HINTS";
		else if (directory == 322)
			return "TAG_TILE_WIDTH";
		else if (directory == 323)
			return "TAG_TILE_HEIGHT";
		else if (directory == 324)
			return "TAG_TILE_OFFSETS";
		else if (directory == 325)
			return "TAG_TILE_BYTE_COUNTS";
		else if (directory == 328)
			return "TAG_CONSECUTIVE_BAD_FAX_LINES";
		else if (directory == 330)
			return "TAG_SUB_IFD";
		else if (directory == 332)
			return "TAG_INK_SET";
		else if (directory == 333)
			return "TAG_INK_NAMES";
		else if (directory == 334)
			return "TAG_NUMBER_OF_INKS";
		else if (directory == 336)
			return "TAG_DOT_RANGE";
		else if (directory == 337)
			return "TAG_TARGET_PRINTER";
		else if (directory == 338)
			return "TAG_EXTRA_SAMPLES";
		else if (directory == 339)
			return "TAG_SAMPLE_FORMAT";
		else if (directory == 340)
			return "TAG_S_MIN_SAMPLE_VALUE";
		else if (directory == 341)
			return "TAG_S_MAX_SAMPLE_VALUE";
		else if (directory == 342)
			return "TAG_TRANSFER_RANGE";
		else if (directory == 347)
			return "TAG_JPEG_TABLES";
		else if (directory == 512)
			return "TAG_JPEG_PROC";
		else if (directory == 513)
			return "TAG_JPEG_INTERCHANGE_FORMAT";
		else if (directory == 514)
			return "TAG_JPEG_INTERCHANGE_FORMAT_LENGTH";
		else if (directory == 36010)
			return "TAG_JPEG_INTERCHANGE_TABLES";
		else if (directory == 515)
			return "TAG_JPEG_RESTART_INTERVAL";
		else if (directory == 517)
			return "TAG_JPEG_LOSSLESS_PREDICTORS";
		else if (directory == 518)
			return "TAG_JPEG_POINT_TRANSFORMS";
		else if (directory == 519)
			return "TAG_JPEG_Q_TABLES";
		else if (directory == 520)
			return "TAG_JPEG_DC_TABLES";
		else if (directory == 521)
			return "TAG_JPEG_AC_TABLES";
		else if (directory == 529)
			return "TAG_Y_CB_CR_COEFFICIENTS";
		else if (directory == 530)
			return "TAG_Y_CB_CR_SUBSAMPLING";
		else if (directory == 531)
			return "TAG_Y_CB_CR_POSITIONING";
		else if (directory == 532)
			return "TAG_REFERENCE_BLACK_WHITE";
		else if (directory == 33432)
			return "TAG_COPYRIGHT";
		else  if (directory == 34675)
			return "TAG_ICC_PROFILE";
		else if (directory == 700)
			return "TAG_XMP_METADATA";
		else if (directory == 33723)
			return "TAG_ADOBE_PHOTOSHOP_IPTC_METADATA";
		else if (directory == 34377)
			return "TAG_ADOBE_PHOTOSHOP_IMAGE_RESOURCE_BLOCKS";
		else if (directory == 34665)
			return "TAG_EXIF_POINTER";
		else if (directory == 37724)
			return "TAG_ADOBE_PHOTOSHOP_IMAGE_SOURCE";
		else if (directory == 37677)
			return "TAG_MICROSOFT_OFFICE_OCR_TEXTDATA";
		else if (directory == 37678)
			return "TAG_MICROSOFT_OFFICE_OCR_METADATA";
		else if (directory == 37000)
			return "TAG_VENDOR_CERTIFICATE";
		else if (directory == 37679)
			return "TAG_MICROSOFT_DOCUMENT_IMAGING_TEXT_CONTENT";
		else if (directory == 37680)
			return "TAG_MICROSOFT_DOCUMENT_IMAGING_METADATA";
		else if (directory == 32931)
			return "TAG_WANG_PAGECONTROL";
		else
			return "NO TAG NAME WAS FOUND  (" + directory + ")";
	}

}
