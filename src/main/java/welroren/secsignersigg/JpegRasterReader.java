package welroren.secsignersigg;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;

/**
 * Reads an image in JPEG format.
 * <p>
 * Because JPEG images read out of PDF files may contain no or only partial
 * JPEG tables, this class can read full JPEG images which normally contain
 * all needed data, but also abbreviated JPEG images (e.g. without tables),
 * as they are usually found in PDF files.
 * For the second case the known image settings and tables are added to the
 * image data.
 */
class JpegRasterReader extends TiffReader2 implements RasterDecoder
{
  /**
   * Default Constructor.
   */
  public JpegRasterReader()
  {
  }


  /**
   * Returns a raster reconstructed from the image data.
   * This method acts as one of the entry points: the JPEG header data is
   * given.
   *
   * @param data image data
   * @param w image width
   * @param h image height
   * @param b color channels per pixel
   * @param v not used
   * @param l not used
   * @param dht JPEG header data
   * @param s passed on to the fallback decoder
   * @return Raster, or null on error
   */
  public Raster readRaster(byte[] data,
                           int w, int h, int b, int v, int l,
                           byte[] dht, boolean s)
  {
    try
    {
      // dht serves as the full JPEG header. buildRaster writes the image size into its SOF0
      // segment in place, so the caller's array is changed.
      return buildRaster(data, dht, w, h, b, s);
    }
    catch(Exception e)
    {
      Logger.logException(e);
    }
    return null;
  }


  /**
   * Returns a raster reconstructed from the image data.
   * This method acts as one of the entry points: the JPEG tables are given
   * separately.
   *
   * @param data image data
   * @param w image width
   * @param h image height
   * @param b color channels per pixel
   * @param qt quantisation tables
   * @param dc DC Huffman compression tables
   * @param ac AC Huffman compression tables
   * @param s passed on to the fallback decoder
   * @return Raster, or null on error
   */
  public Raster readRasterWithTables(byte[] data,
                                     int w, int h, int b,
                                     byte[][] qt, byte[][] dc, byte[][] ac,
                                     boolean s)
  {
    ByteArrayOutputStream bos;

    try
    {
      // 300000 is only the starting capacity; the stream grows as needed.
      bos = new ByteArrayOutputStream(300000);
      // SOI marker
      bos.write(0xFF);
      bos.write(0xD8);
      // write a short JFIF APP0 segment
      bos.write(0xFF);
      bos.write(0xE0);
      // The length of 8 covers the two length bytes, the identifier with its zero byte and one
      // more byte.
      bos.write(new byte[]{0x00, 0x08, 'J', 'F', 'I', 'F', 0x00, 0x01});
      // write quantisation tables
      for (int table=0; table<qt.length; table++)
      {
        bos.write(0xFF);
        bos.write(0xDB);
        // The length counts the 2 length bytes and the index byte, so a 64-byte table gives 67.
        // The index byte has precision 0, meaning 8-bit entries, and the table number is the
        // table's position in qt.
        char length = (char)(3 + qt[table].length);
        bos.write((length >>> 8) & 0xFF);
        bos.write( length        & 0xFF);
        bos.write(table);
        bos.write(qt[table]);
      }
      // write Huffman compression tables
      byte[][] tabtype = null;
      for (int t=0; t<2; t++)
      {
        tabtype = (t == 0 ? dc : ac);
        // dc and ac hold pairs, the 16 code counts at an even index and the code values after
        // them. table/2 is the table number.
        for (int table=0; table<tabtype.length; table+=2)
        {
          bos.write(0xFF);
          bos.write(0xC4);
          int sumCode = 0;
          for (int i=0; i<16; i++)
          {
            sumCode += ((int)tabtype[table][i] & 0x00FF);
          }
          // The length assumes the values array holds as many bytes as the counts add up to.
          // Example: 16 counts summing to 12 give 3 + 16 + 12 = 31.
          char length = (char)(3 + tabtype[table].length + sumCode);
          // length of the table segment
          bos.write((length >>> 8) & 0xFF);
          bos.write( length        & 0xFF);
          // table class (t) and table index (table/2)
          bos.write((t*0x10) | (table/2));
          bos.write(tabtype[table  ]);
          bos.write(tabtype[table+1]);
        }
      }
      // Restart Interval
      if (restartInterval != 0)
      {
        // The DRI segment is written only when an interval is set. Its length of 4 covers the
        // length bytes and the 2-byte interval.
        bos.write(0xFF);
        bos.write(0xDD);
        int length = 4;
        bos.write((byte)((length >>> 8) & 0xFF));
        bos.write((byte)( length        & 0xFF));
        bos.write((byte)((restartInterval >>> 8) & 0xFF));
        bos.write((byte)( restartInterval        & 0xFF));
      }
      // write frame header
      byte[] frameHeader = buildFrameHeader(w, h, b);
      // buildRaster later finds this SOF0 and writes the same size into it.
      bos.write(frameHeader);
      // build raster
      return buildRaster(data, bos.toByteArray(), w, h, b, s);
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    return null;
  }


  /**
   * Builds the image raster from the header data and the encoded image data.
   * The image size is written into the frame header of the header data, and
   * a SOS marker segment is added if the header data contains none.
   *
   * @param data byte represenation of the encoded image
   * @return Raster object containing the pixels
   */
  private final Raster buildRaster(byte[] data,
                                   byte[] headerData,
                                   int imageWidth,
                                   int imageHeight,
                                   int samplesPerPixel,
                                   boolean smallTablesNeeded)
      throws IOException
  {
    int i = 0;
    byte[] sos = new byte[8 + (2 * samplesPerPixel)];

    // write out SOS marker
    sos[i++] = (byte)0xFF; // SOS Marker
    sos[i++] = (byte)0xDA;
    // Create header
    int header_length = 6 + (2 * samplesPerPixel);
    // The length counts itself, the component count, 2 bytes per component and the 3 trailing
    // bytes, so 1 component gives 8.
    sos[i++] = (byte)((byte)((header_length >>> 8) & 0xFF));
    sos[i++] = (byte)((byte)( header_length        & 0xFF));

    sos[i++] = (byte)samplesPerPixel;

    if (samplesPerPixel == 1)
    {
      sos[i++] = (byte)0x01; // Component id
      sos[i++] = (byte)0x00; // Huffman Tables
    }
    else
    {
      for (int z=0; z<samplesPerPixel; z++)
      {
        sos[i++] = (byte)(0x01 + z); // component id
        // Component z uses DC and AC table z, matching the DHT numbering table/2.
        sos[i++] = (byte)((z << 4) | z); // DC and AC Huffman table selectors
      }
    }

    // fixed values for sos parameters
    sos[i++] = (byte)0x00;
    // Spectral selection runs from 0 to 63 with successive approximation 0, a single baseline
    // scan.
    sos[i++] = (byte)0x3F;
    sos[i++] = (byte)0x00;

    // Find out if the header data contains a SOS marker
    int SOSTag = -1;
    for (int s=0; s<headerData.length; s++)
    {
      if (((((int)headerData[ s]) & 0xFF) == 0xFF) &&
          ((((int)headerData[s+1]) & 0xFF) == 0xDA))
      {
        SOSTag = s;
        break;
      }
    }

    // Find out if the header data contains a SOF marker
    int SOFTag = -1;
    // Only the baseline SOF0 marker 0xFFC0 is looked for.
    for (int s=0; s<headerData.length; s++)
    {
      if (((((int)headerData[ s]) & 0xFF) == 0xFF) &&
          ((((int)headerData[s+1]) & 0xFF) == 0xC0))
      {
        SOFTag = s;
        break;
      }
    }

    if (SOFTag == -1)
    {
      byte[] frame = buildFrameHeader(imageWidth, imageHeight, samplesPerPixel);
      byte[] fixedData = new byte[headerData.length + frame.length];
      System.arraycopy(headerData, 0, fixedData,                 0, headerData.length);
      System.arraycopy(frame,      0, fixedData, headerData.length, frame.length);
      headerData = fixedData;
    }
    else
    {
      // Writing out the current image height and image width
      i = SOFTag + 5;  // offset the tag length
      // Skips the marker, the 2 length bytes and the precision byte to reach the height. Height
      // and width are 16-bit big-endian, and larger values are cut to their low 16 bits.
      char h = (char)imageHeight;
      headerData[i++] = (byte)((h >>> 8) & 0xFF);
      headerData[i++] = (byte)( h        & 0xFF);
      char w = (char)imageWidth;
      headerData[i++] = (byte)((w >>> 8) & 0xFF);
      headerData[i++] = (byte)( w        & 0xFF);
    }

    // Assembling image data
    ByteArrayOutputStream bos = new ByteArrayOutputStream(
      headerData.length + sos.length + data.length + 2);
    bos.write(headerData);
    // add the own SOS marker segment if the header data has none
    if (SOSTag < 0 && ((data[0] & 0xFF) != 0xFF || (data[1] & 0xFF) != 0xDA))
    {
      bos.write(sos);
    }
    // Writing out the image scan data
    bos.write(data);
    // write out EOI marker
    bos.write(0xFF);
    bos.write(0xD9);
    // return raster reconstructed from image data
    return readImage(bos.toByteArray(), null, smallTablesNeeded);
  }


  /**
   * Returns an image from the JPEG data represented in <em>data</em>. If the
   * image can't be read, the fallback decoder is used with <em>colorArray</em>.
   *
   * @param data byte data representing the JPEG image data
   * @param colorArray passed on to the fallback decoder
   * @return Raster object containing the pixels
   */
  public Raster readImage(final byte[] data,
                          final byte[] colorArray,
                          final boolean smallTablesNeeded)
  {
    BufferedImage image;

    Raster raster       = null;

    try
    {
      // create image from data
      image  = ImageIO.read(new ByteArrayInputStream(data));
      // ImageIO.read returns null when no installed reader accepts the data. That case and read
      // errors both go to the fallback decoder.
      if (image != null)
      {
        raster = image.getData();
        // getData returns a copy of the pixels, so the image can be flushed.
        image.flush();
        image   = null;
      }
    }
    catch(IIOException e)
    {
      // Only the message is logged for this exception.
      Logger.logError(e.getMessage());
    }
    catch(IOException e)
    {
      Logger.logException(e);
    }

    if (raster == null)
    {
      // try to create an image raster via FallbackDecoder
      raster = new FallbackDecoder().readImage(data, colorArray, smallTablesNeeded);
    }
    return raster;
  }


  /**
   * Creates and returns a JPEG frame header (SOF0) as byte array for the given
   * image size and number of components, with 8 bits per sample.
   * For more than one component, three components are written; the first
   * uses the set sampling factors, the others 1 by 1.
   *
   * @param width raster width
   * @param height raster height
   * @param numberOfComponents number of components per pixel
   * @return byte array containing the frame header
   */
  private final byte[] buildFrameHeader(final int width,
                                        final int height,
                                        final int numberOfComponents)
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream(20);

    // Frame Header
    bos.write(0xFF);
    bos.write(0xC0);

    // The length counts itself, the precision, height, width, component count and 3 bytes per
    // component, so 3 components give 17.
    int header_length = 8 + (3 * numberOfComponents);
    // length of frame header
    bos.write((byte)((header_length >>> 8) & 0xFF));
    bos.write((byte)( header_length        & 0xFF));

    // 8-bit pixel depth
    bos.write((byte)8);

    // Height comes before width, as SOF requires. Both are cut to 16 bits.
    char h = (char)height;
    bos.write((byte)((h >>> 8) & 0xFF));
    bos.write((byte)( h        & 0xFF));

    char w = (char)width;
    bos.write((byte)((w >>> 8) & 0xFF));
    bos.write((byte)( w        & 0xFF));

    // number of components: number of image channels
    bos.write((byte)numberOfComponents);

    // process each component
    if (numberOfComponents == 1)
    {
      bos.write((byte)0x01); // Component id
      // 0x11 means 1 by 1 sampling.
      bos.write((byte)0x11);
      bos.write((byte)0x00); // Quantisation table
    }
    else
    {
      // sampling factors for all components
      byte d;
      for (int z = 0; z < 3; z++)
      {
        bos.write((byte)(0x01 + z)); // component ids: Y=1, Cb=2, Cr=3
        if (z != 0)
        {
          d = 0x11;
        }
        else
        {
          // The defaults of 2 and 2 give 0x22, so the first component is sampled twice as densely
          // in each direction as the other two.
          d = (byte)((hSampling& 0x0F)<<4 | vSampling & 0x0F);
        }
        bos.write(d);
        bos.write((byte)z); // quantisation table selector
      }
    }
    return bos.toByteArray();
  }


  /**
   * Set sampling factors found in JPEG image.
   * This is needed for restoring frame headers for JPEG images in
   * PDF files.
   *
   * @param h horizontal sample factor
   * @param v vertical sample factor
   */
  public void setSampling(int h, int v)
  {
    hSampling = h;
    vSampling = v;
  }

  /**
   * Sets restart interval found in JPEG image.
   * @param i number of MCUs between two restart tokens
   */
  public void setRestartInterval(int i)
  {
    // 0 means no DRI segment is written.
    restartInterval = i;
  }

  /** The default horizontal sampling factor. */
  private int hSampling = 2;

  /** The default vertical sampling factor. */
  private int vSampling = 2;

  /**The number of MCUs between two restart intervals. */
  private int restartInterval = 0;
}
