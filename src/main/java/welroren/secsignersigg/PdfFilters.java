package welroren.secsignersigg;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

/**
 * Decode methods for PDF streams. <br/>
 * This class handles the following filters: <br/>
 * <ul>
 * <li>FlateDecode</li>
 * <li>LZWDecode</li>
 * <li>ASCIIHexDecode</li>
 * <li>ASCII85Decode</li>
 * <li>RunLengthDecode</li>
 * </ul>
 * <br/>
 * CCITTFaxDecode needs its decode parameters and is only handled by
 * {@link #decodeCcittFax(byte[], int, int, PdfDictionary)}. <br/>
 * Any other filter name results in an exception.
 */
class PdfFilters {
  private static final String[] filterNames = new String[]{
    "ASCII85Decode", "ASCIIHexDecode", "FlateDecode", "LZWDecode", "RunLengthDecode", "CCITTFaxDecode",
    "A85", "AHx", "Fl", "LZW", "RL", "CCF"
  };

  /**
   * Decompresses the specified byte stream using the specified
   * compression filter name.
   *
   * @param filterName must be one of the values contained in
   *                   array above.
   * @param data       the byte array containing the stream data.
   * @return the decompressed byte array
   * @throws ParseException if a non-supported stream filter is specified.
   */
  public final static byte[] decodeFilter(byte[] data, String filterName) throws ParseException {

    byte[] decodedData = null;

    if (filterName.equals("ASCII85Decode") || filterName.equals("A85")) {
      decodedData = decodeAscii85(data);

    } else if (filterName.equals("ASCIIHexDecode") || filterName.equals("AHx")) {
      decodedData = decodeAsciiHex(data);

    } else if (filterName.equals("FlateDecode") || filterName.equals("Fl")) {
      decodedData = decodeFlate(data);

    } else if (filterName.equals("RunLengthDecode") || filterName.equals("RL")) {
      decodedData = decodeRunLength(data);

    } else if (filterName.equals("LZWDecode") || filterName.equals("LZW")) {
      decodedData = decodeLzw(data);

    } else if (filterName.equals("CCITTFaxDecode") || filterName.equals("CCF")) {
      throw new ParseException("Filter " + filterName + " is supported, but cant be handled using that method (required parameter are missed)", -2);

    } else {
      throw new ParseException("Filter " + filterName + " is not supported", -1);
    }

    return decodedData;
  }


  /**
   * Decodes Lemple-Ziv Welsh encoded streams
   *
   * @see welroren.secsignersigg.LzwDecoder
   */
  public final static byte[] decodeLzw(byte[] data) {
    if (data[0] == 0 && data[1] == 1)
      Logger.logDefault("LZW flavour (00 01 ...) is not supported");
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    LzwDecoder decoder = new LzwDecoder(0, 0, 0, 0);
    try {
      decoder.decodeTo(data, baos);
    } catch (IOException ioE) {
    }
    return baos.toByteArray();
  }

  public final static byte[] decodeLzwBits(byte[] data, int predictor, int columns, int colors) {
    byte[] newData = new byte[decodeLzw(data).length];
    LzwDecoder decoder = new LzwDecoder(columns, colors, predictor, 8);
    decoder.decode(data, newData);
    return newData;
  }


  /**
   * Decompresses the given byte array which was compressed using a
   * relative PDF run-length compression (which should be similiar
   * to the way RLE compression works).
   *
   * @param data the compressed byte array.
   * @return the decompressed byte array.
   */
  public final static byte[] decodeRunLength(byte[] data) {
    if (data == null)
      return null;

    ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
    for (int index = 0, length = data.length, runLength = -1, lastValue = -1; index < length; index++) {
      int current = data[index];
      if (current < 0)
        current += 256;
      if (current == 128) {
        index = length;
      } else if (current > 128) {
        runLength = 257 - current;
        index++;
        byte value = data[index];
        for (int i = 0; i < runLength; i++)
          baos.write(value);
      } else {
        index++;
        runLength = current + 1;
        for (int i = 0; i < runLength; i++) {
          baos.write(data[index + i]);
        }
        index += (runLength - 1);
      }
    }
    try {
      baos.close();
    } catch (IOException ioE) {
    }
    byte[] result = baos.toByteArray();
    baos = null;
    return result;
  }


  /**
   * ASCII Hex decoding.
   * ASCIIHexDecode encodes the data in a stream to hexadecimal form also 
   * readable using an ASCII text editor. A ">" at the end is the end of data
   * character.
   *
   * @param data the encoded byte array.
   * @return the decoded byte array.
   */
  public final static byte[] decodeAsciiHex(byte[] data) throws ParseException {
    StringBuilder str = null;
    try {
      str = new StringBuilder();
      String line = null;
      BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)));
      while ((line = in.readLine()) != null) {
        str.append(line);
      }
      in.close();
      in = null;
    } catch (Exception io) {
      throw new ParseException("error reading stream data in asci-mode:" + io.getMessage(), -2);
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
    char c;
    char[] hex = new char[2];
    int hPos = 0;
    int length = str.length();
    for (int i = 0; i < length; i++) {
      c = str.charAt(i);
      if (((c >= '0')&(c <= '9') | (c >= 'a')&(c <= 'f') | (c >= 'A')&(c <= 'F'))) {
        hex[hPos++] = c;
        if (hPos == 2) {
          baos.write(Integer.parseInt(new String(hex), 16));
          hPos = 0;
        }
      }
      if (c == '>')
        break;
    }
    if (hPos == 1) {
      hex[1] = '0';
      baos.write(Integer.parseInt(new String(hex), 16));
    }
    try {
      baos.close();
    } catch (IOException ioE) {
    }
    byte[] result = baos.toByteArray();
    baos = null;
    return result;
  }


  /**
   * Ascii 85 to byte array decoding.
   *
   * @param data the encoded byte array.
   * @return the decoded byte array.
   */
  public final static byte[] decodeAscii85(byte[] data) throws ParseException {
    InputStream stream = new ByteArrayInputStream(data);
    ByteArrayOutputStream outT = new ByteArrayOutputStream();
    ContentWithFlag cwf;
    do {
      cwf = readAscii85Group(stream);
      try {
        outT.write(cwf.getData());
      } catch (Exception e) {
        throw new ParseException("IOException in decodeASCII85Decode on BAOS: " + e.getMessage(), 0);
      }
    } while (! cwf.isVerified());
    return outT.toByteArray();
  }

  private static ContentWithFlag readAscii85Group(InputStream stream) throws ParseException {
    int c0 = readAscii85Char(stream);
    if (c0 == 'z')
      return new ContentWithFlag(new byte[4], false);
    int c1 = readAscii85Char(stream);
    if (c1 == 'z')
      throw new ParseException("ASCII85 group contains z at pos 1.", 0);
    if (c0 == '~') {
      if (c1 != '>')
        throw new ParseException("ASCII85 group contains ~ at pos 0 but '" + (char)c1 + "' at pos 2.", 0);
      return new ContentWithFlag(new byte[0], true);
    }

    int v0 = c0 - '!';
    if (c1 == '~')
      throw new ParseException("ASCII85 group contains ~ at pos 1.", 0);

    int v1 = c1 - '!';
    int c2 = readAscii85Char(stream);

    if (c2 == 'z')
      throw new ParseException("ASCII85 group contains z at pos 2.", 0);

    int c3 = readAscii85Char(stream);
    if (c3 == 'z')
      throw new ParseException("ASCII85 group contains z at pos 3.", 0);
    int v2 = 84;
    int v3 = 84;
    int v4 = 84;
    int packetSize;
    if (c2 == '~') {
      if (c3 != '>')
        throw new ParseException("ASCII85 group contains ~ at pos 3 but '" + (char)c3 + "' at pos 4.", 0);
      packetSize = 1;
    } else {
      v2 = c2 - '!';
      int c4 = readAscii85Char(stream);
      if (c4 == 'z')
        throw new ParseException("ASCII85 group contains z at pos 4.", 0);
      if (c3 == '~') {
        if (c4 != '>')
          throw new ParseException("ASCII85 group contains ~ at pos 4 but '" + (char)c3 + "' at pos 5.", 0);
        packetSize = 2;
      } else {
        v3 = c3 - '!';
        if (c4 == '~') {
          if (readAscii85Char(stream) != '>')
            throw new ParseException("ASCII85 group contains ~ at pos 5 but '" + (char)c3 + "' at pos 6.", 0);
          packetSize = 3;
        } else {
          v4 = c4 - '!';
          packetSize = 4;
        }
      }
    }

    long res = v0 * 52200625 + v1 * 614125 + v2 * 7225 + v3 * 85 + v4;
    if (res > 4294967295L)
      throw new ParseException("Value of ASCII85 group is too large: " + res, 0);

    byte[] tmp = new byte[packetSize];
    for(int i = 0; i < packetSize; i++)
      tmp[i] = (byte)((res >> 8 * (3 - i)) & 0xFF);

    return new ContentWithFlag(tmp, packetSize < 4);
  }

  private static int readAscii85Char(InputStream stream) throws ParseException {
    while (true) {
      int c;
      try {
        c = stream.read();
      } catch (Exception e) {
        throw new ParseException("IOException in getNextAscii85NonWhitespaceChar:" + e.getMessage(), 0);
      }
      if (0 > c)
        throw new ParseException("Premature ASCII85 input end", 0);

      // whitespace is skipped
      if ((c != '\0') && (c != '\t') && (c != '\n') && (c != '\f') && (c != '\r') && (c != ' ')) {
        if ((c >= 33) && ((c <= 117) || (c == 122) || (c == 126))) {
          return c;
        }
        throw new ParseException("Illegal ASCII 85 character: " + (char)c, 0);
      }
    }
  }


  /**
   * Decompresses the given byte array which was compressed using the ZIP (or
   * similar) compression algorithm.
   *
   * @param data      the compressed byte array.
   * @return the decompressed byte array.
   */
  public final static byte[] decodeFlate(byte[] data) throws ParseException {
    return decodeFlateWithParams(data, 	null);
  }

  public final static byte[] decodeFlateWithParams(byte[] data, PdfDictionary dic) throws ParseException {
    return inflate(data, dic, true, false);
  }

  private final static byte[] inflate(byte[] data, PdfDictionary parms, boolean first, boolean second)
          throws ParseException{
    if (data == null)
      return null;

    byte[] tmp = null;
    if (second) {
      tmp = new byte[data.length - 1];
      System.arraycopy(data, 0, tmp, 0, data.length - 1);
      data = tmp;
    }
    Inflater decompressor = new Inflater();
    decompressor.setInput(data);

    int inputLength = data.length;
    ByteArrayOutputStream bos = new ByteArrayOutputStream(inputLength);

    int outputLength = 512000;
    tmp = new byte[Math.min(inputLength, outputLength)];
    boolean finished = false;
    int actual = -1;
    try {
      while (! finished) {
        int count = decompressor.inflate(tmp);
        bos.write(tmp, 0, count);
        if (decompressor.finished() || decompressor.getRemaining() == 0) {
          finished = true;
        }
      }
    } catch (DataFormatException dfE) {
      Logger.logError("Could not deflate stream content due to: " + dfE.getMessage() +
              ". Will try a second run using GZIPInputStream.");
      try {
        StreamUtil.copy(new GZIPInputStream(new ByteArrayInputStream(data)), bos);
      } catch (IOException ioE) {
        Logger.logException(ioE);
        if (first) {
          Logger.logError("Could not deflate stream content using GZIPInputStream due to: " + ioE.getMessage() +
                  ". Will try a second run without last byte.");
          try {
            return inflate(data, parms, false, true);
          } catch (Exception ex) {
            Logger.logError("Second try to deflate stream content failed too: " + ex.getMessage());
          }
        }
        Logger.logException(dfE);
        throw new ParseException("Decompress error in " + (first ? "first" : "second") + " run: " + dfE, 0);
      }
    } catch (Exception e) {
      decompressor.end();
      if (first) {
        Logger.logError("Could not deflate stream content due to: " + e.getMessage() +
                    ". Will try a second run without last byte.");
        try {
          return inflate(data, parms, false, true);
        } catch (Exception ex) {
          Logger.logError("Second try to deflate stream content failed too: " + ex.getMessage());
        }
      }
      Logger.logException(e);
      throw new ParseException("Decompress error in " + (first ? "first" : "second") + " run: " + e, 0);
    }  finally {
      decompressor.end();
    }

    byte[] result = null;
    result = bos.toByteArray();
    bos = null;

    int predictor = 1;
    if (parms != null) {
      PdfNumber value = (PdfNumber)parms.get("Predictor");
      if (value != null)
        predictor = value.intValue();
    }
    if (predictor != 1) {
      try
      {
        PredictorInputStream is = new PredictorInputStream(result, predictor, parms != null ? parms.toStringMap() : null);
        int b;
        int i = 0;

        while (-1 != (b = is.read())) {
          if (result != null)
            result[i] = (byte)b;
          i++;
        }
        is.close();
        is = null;
        if ((result != null) && (i != result.length))
        {
          byte[] tmpResult = new byte[i];
          System.arraycopy(result, 0, tmpResult, 0, i);

          result = tmpResult;
          tmpResult = null;
        }
      } catch(Exception e) {
        Logger.logExceptionWithMessage(e, "error while applying predictor");
      }
    }
    return result;
  }


  /**
   * Decodes Images filterd with CCITTFaxDecode by parsing the parameter dicitionary.
   *
   * @param data a byte array representing the filterd data
   * @param columns the width passed to the decoder
   * @param rows the number of rows if the dictionary has no Rows entry
   * @param paras the decode parameter dictionary, may be null
   */
  public final static byte[] decodeCcittFax(byte[] data, int columns, int rows, PdfDictionary paras) {
    PdfIndirectObject2 so = null;
    int k = 0;
    // Get the K parameter
    if (paras != null) {
      so = paras.get("K");
    }
    if (so != null) {
      k = ((PdfNumber) so).intValue();
    }
    int options = 3;
    // determine the encoding scheme
    if (k == 0)
      options = 3;
    else if (k > 0)
      options = 3;  // Group 3 mixed 1D/2D (T.4 2D)
    else if (k < 0)
      options = 4;

    // Get the Rows parameter
    if (paras != null) {
      so = paras.get("Rows");
    }
    if (so != null) {
      rows = ((PdfNumber) so).intValue();
    }
    // determine the BlackIs1 parameter
    boolean blackIs1 = false;
    if (paras != null) {
      so = paras.get("BlackIs1");
    }
    if (so != null) {
      blackIs1 = ((BooleanValue) so).value;
    }
    // create the CCITT decoder
    byte[] decodedBytes = new byte[bufferSize(columns, rows)];
    CcittFaxDecoder decoder = new CcittFaxDecoder(columns, rows, 1, options, k > 0 ? 1 : 0, 0);
    try {
      decoder.decode(data, decodedBytes);
    } catch (Exception e) {
      Logger.logException(e);
    }
    if (! blackIs1) {
      for (int i = 0; i < decodedBytes.length; i++)
        decodedBytes[i] = ((byte) (255 - decodedBytes[i]));
    }
    return decodedBytes;
  }

  /**
   * Computes the size of an output buffer holding the given number of rows
   * with the given number of one-bit columns each.
   */
  private static int bufferSize(int columns, int rows) {
    if (columns < 0 || rows < 0)
      throw new IllegalArgumentException("Invalid image dimensions: " + columns + " x " + rows);
    long size = (((long) columns + 7) >> 3) * rows;
    if (size > Integer.MAX_VALUE)
      throw new IllegalArgumentException("Image dimensions too large: " + columns + " x " + rows);
    return (int) size;
  }
}
