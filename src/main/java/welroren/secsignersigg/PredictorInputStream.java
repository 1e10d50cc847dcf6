package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Undoes TIFF and PNG predictors on decoded stream data, one row at a time.
 *
<PRE>
predictor      2 = TIFF horizontal difference
           10-14 = PNG filter given by the predictor, 1 ignored prefix byte per row
              15 = PNG filter read from the prefix byte of each row
</PRE>
 * */
class PredictorInputStream extends InputStream {
  ByteArrayInputStream source;
  int predictor;

  int colors = 1;
  int bitsPerComponent = 8;
  int columns = 1;

  int bytesPerPixel = 0;
  int rowLength = 0;

  int bufferPos = 0;

  byte[] currentRow;
  byte[] previousRow;
  boolean eof;

  /**
   * Parameters that are missing, not positive or not numbers keep the defaults 1, 8 and 1. A bad
   * number stops parsing, so later keys also keep their defaults.
   */
  public PredictorInputStream(byte[] in, int predictor, Map<String,String> parms) {
    source = new ByteArrayInputStream(in);
    this.predictor = predictor;
    if(parms != null) {
      // invalid numbers leave the defaults in place
      try {
        String param = parms.get("Colors");
        if(param != null) colors = positiveOr(Integer.parseInt(param), colors);
        param = parms.get("BitsPerComponent");
        if(param != null) bitsPerComponent = positiveOr(Integer.parseInt(param), bitsPerComponent);
        param = parms.get("Columns");
        if(param != null) columns = positiveOr(Integer.parseInt(param), columns);
      } catch(NumberFormatException x) {
      }
    }
    long pixelBits = (long) colors * bitsPerComponent;
    // a row never holds more bytes than the whole input
    long maxBytes = Math.max(in.length, 1);
    // Rounds bits up to whole bytes, for example 3 colours at 8 bits give 3 bytes and 1 colour at
    // 1 bit gives 1 byte.
    bytesPerPixel = (int) Math.min((pixelBits + 7) / 8, maxBytes);
    long rowBytes = maxBytes;
    // The check keeps columns * pixelBits from going past the input size. For example, 100 columns
    // of 3 bytes give 300 data bytes plus 3 lead bytes, a row length of 303.
    if (pixelBits <= maxBytes * 8 / columns) {
      rowBytes = Math.min((columns * pixelBits + 7) / 8, maxBytes);
    }
    // each row buffer starts with one empty pixel so the filters can look left
    rowLength = (int) rowBytes + bytesPerPixel;
    currentRow = new byte[rowLength];
    previousRow = new byte[rowLength];

    fillRow();
  }

  private static int positiveOr(int value, int fallback) {
    return value > 0 ? value : fallback;
  }

  /**
   * Swaps the buffers so the last decoded row becomes the row above. The lead pixel bytes stay 0
   * because data is only written from bytesPerPixel on.
   */
  private final void fillRow() {
    byte[] previous = previousRow;
    previousRow = currentRow;
    currentRow = previous;

    byte[] currentRow2 = currentRow;
    byte[] previousRow2 = previousRow;
    int columndata = 0;
    bufferPos = bytesPerPixel;
    int useType = predictor;
    if (useType == 15) {
      // the filter type is the first byte of the row

      try {
        useType = source.read();
      } catch (Exception e) {
        Logger.logException(e);
      }
      if (useType == -1) {
        eof = true;
        return;
      }
      // Maps the PNG type byte 0 to 4 onto 10 to 14, so 0 gives 10, and 10 has no case here (no
      // filter).
      useType += 10;
    } else if (useType >= 10) {
      // skip the filter type byte of the row
      try {
        source.read();
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
    int end = bytesPerPixel;
    // Loops because one read may return fewer bytes than asked. A short last row sets eof and its
    // bytes are never returned.
    for (; end < rowLength; end += columndata) {

      columndata = 0;
      try {
        columndata = source.read(currentRow2, end, rowLength - end);
      } catch (Exception e) {
        Logger.logException(e);
      }
      if(columndata == -1) {
        eof = true;
        return;
      }
    }

    // total number of bytes which represent the size of a pixel in this colour
    int colorBytes = bytesPerPixel;
    switch (useType) {
      case 2 :
        // TIFF predictor 2, horizontal difference
        for (int i = bytesPerPixel ; i < end ; i++) {
          currentRow2[i] += currentRow2[i - colorBytes];
        }
        break;
      case 11 :
        // PNG sub
        for (int i = bytesPerPixel ; i < end ; i++) {
          currentRow2[i] += currentRow2[i - colorBytes];
        }
        break;
      case 12 :
        // PNG up
        for (int i = bytesPerPixel; i < end; i++) {
          currentRow2[i] += previousRow2[i];
        }
        break;
      case 13 :
        // PNG average of the left and upper byte
        for (int i = bytesPerPixel; i < end; i++) {
          // Unsigned average of left and up, rounded down, for example 200 and 101 give 150.
          currentRow2[i] += ((currentRow2[i - colorBytes] & 0xff) + (previousRow2[i] & 0xff)) / 2;
        }
        break;
      case 14 :
        // PNG Paeth
        for (int i = bytesPerPixel; i < end; i++) {
          int a = currentRow2[i - colorBytes] & 0xff;
          int b = previousRow2[i] & 0xff;
          int c = previousRow2[i - colorBytes] & 0xff;
          int p = a + b - c;
          int pa = p - a;
          int pb = p - b;
          int pc = p - c;
          if (pa < 0) pa = -pa;
          if (pb < 0) pb = -pb;
          if (pc < 0) pc = -pc;
          if (pa <= pb && pa <= pc) { // nearest of the three neighbours
            currentRow2[i] += (byte)a;
          } else if (pb <= pc) {
            currentRow2[i] += (byte)b;
          } else {
            currentRow2[i] += (byte)c;
          }
        }
        break;
    }
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (eof) return -1;
    // Returns nothing from the lead pixel bytes; reading starts at bytesPerPixel.
    if (bufferPos == rowLength) {
      fillRow();
      return read(b, off, len);
    }
    if (len > rowLength - bufferPos) {
      len = rowLength - bufferPos;
    }

    System.arraycopy(currentRow, bufferPos, b, off, len);
    bufferPos += len;
    return len;
  }

  @Override
  public int read() throws IOException {
    if (eof) return -1;
    if (bufferPos >= rowLength) {
      fillRow();
      return read();
    }
    return currentRow[bufferPos++] & 0xff;
  }

  @Override
  public int available() {
    return source.available();
  }

  @Override
  public void close() {
    try {
      source.close();
    } catch (Exception e) {
    }
  }
}
