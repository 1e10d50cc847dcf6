/*
 * Serializes a TiffImage's directory fields and strip data into a byte array. toBytes makes two
 * passes over the same field collection, and both skip the same seven tags. The first pass writes
 * tag, type and count for each field, followed by the value itself when it fits in four bytes. The
 * second pass writes the values longer than four bytes, in the same order, and the raw strip bytes
 * follow. The constructors only store options, replacing null with a default TiffOptions; the
 * static toBytes uses none of them.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

class TiffWriter
{
  private TiffOptions options;
  private boolean dirty = false;
  
  private int offset = -1;
  


  public TiffWriter()
  {
    this(null);
  }
  



  public TiffWriter(TiffOptions options)
  {
    this.options = (options != null ? options : new TiffOptions());
  }
  

 
  /**
   * A null image yields an empty array. A byteOrder equal to the constant below selects
   * BigEndianWriter, and any other value selects little-endian.
   */
  public static final byte[] toBytes(TiffImage tiff, int byteOrder)
    throws IOException
  {
    if (tiff == null) {
      return new byte[0];
    }
    
    ByteBufferOutputStream out = new ByteBufferOutputStream();
    ClosableDataOutput writer = null;
    if (byteOrder == 1296891946)
    {
      writer = new BigEndianWriter(out);
    }
    else
    {
      writer = new LittleEndianWriter(out);
    }
    



    Collection fields = tiff.getDirectory().getFields();
    for (Iterator it = fields.iterator(); it.hasNext();)
    {
      TiffField field = (TiffField)it.next();
      
      if ((field.getTag() != 50571) && 
        (field.getTag() != 50572) && 
        (field.getTag() != 50573) && 
        (field.getTag() != 273) && 
        (field.getTag() != 279) && 
        (field.getTag() != 324) && 
        (field.getTag() != 325))
      {


        writer.writeShort(field.getTag());
        writer.writeShort(field.getType());
        writer.writeInt(field.getCount());
        // A value of exactly four bytes is held in the offset field and written as one int.
        if (field.getValueByteLength() == 4) {
          writer.writeInt((int)field.getOffset());
        } else if (field.getValueByteLength() <= 4)
        {
          switch (field.getType())
          {
          // Types 3 and 8 write the short value followed by a zero short, filling four bytes.
          case 3: 
          case 8: 
            writer.writeShort((int)field.getOffset());
            writer.writeShort(0);
            break;
          // Types 1, 2 and 6 write the first value as UTF-8 text, then zero bytes from the value's
          // byte length up to four; for example, a length of 3 adds one zero byte.
          case 1: 
          case 2: 
          case 6: 
            writer.write(field.getFirstValueAsString().getBytes("UTF-8"));
            for (int i = field.getValueByteLength(); i < 4; i++)
              writer.write(0);
            break;
          // Type 7 writes its raw bytes, padded with zeros to four in the same way.
          case 7: 
            writer.write(field.getBytes());
            for (int i = field.getValueByteLength(); i < 4; i++)
              writer.write(0);
            break;
          // Any other type of at most four bytes writes its offset field as an int.
          default: 
            writer.writeInt((int)field.getOffset());
          }
          





        }
      }
    }
    for (Iterator it = fields.iterator(); it.hasNext();)
    {
      TiffField field = (TiffField)it.next();
      
      // Second pass over the same fields, taking only values longer than four bytes. Types 3 and 8
      // are written as shorts, 4 and 9 as ints, 11 as floats and 12 as doubles, one per count. The
      // text and raw-byte types are written as their bytes.
      if ((field.getTag() != 50571) && 
        (field.getTag() != 50572) && 
        (field.getTag() != 50573) && 
        (field.getTag() != 273) && 
        (field.getTag() != 279) && 
        (field.getTag() != 324) && 
        (field.getTag() != 325) && 
        (field.getValueByteLength() > 4))
        switch (field.getType())
        {
        case 3: 
        case 8: 
          for (int i = 0; i < field.getCount(); i++)
            writer.writeShort(field.getIntValue(i));
          break;
        case 4: 
        case 9: 
          for (int i = 0; i < field.getCount(); i++)
            writer.writeInt(field.getIntValue(i));
          break;
        case 1: 
        case 2: 
        case 6: 
          writer.write(field.getFirstValueAsString().getBytes("UTF-8"));
          break;
        case 7: 
          writer.write(field.getBytes());
          break;
        case 5: 
        case 10: 
          // Types 5 and 10 are written as numerator and denominator, once per count.
          for (int i = 0; i < field.getCount(); i++)
          {
            Rational r = (Rational)field.getValue(i);
            writer.writeInt(r.getNumerator());
            writer.writeInt(r.getDenominator());
          }
          break;
        case 11: 
          for (int i = 0; i < field.getCount(); i++)
            writer.writeFloat(field.getFloatValue(i));
          break;
        case 12: 
          for (int i = 0; i < field.getCount(); i++)
            writer.writeDouble(((Double)field.getValue(i)).doubleValue());
          break;
        }
      }
    // Strip data is appended last, one strip after another in index order.
    for (int i = 0; i < tiff.getStripCount(); i++)
      writer.write(tiff.getStripBytes(i));
    writer.close();
    writer = null;
    

    return out.toByteArray();
  }
}
