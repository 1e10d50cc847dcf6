package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.zip.DeflaterOutputStream;

/**
 * This class is used for compressing data with the deflate algorithm.
 */
class FlateEncoder {
  /**
   * Compresses the given byte array using the
   * ZIP/Deflate compression.
   *
   * @param  b the uncompressed byte array.
   * @return compressed byte array
   */
  public static byte[] deflate(byte[] b) throws ParseException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DeflaterOutputStream os = new DeflaterOutputStream(baos);
    try {
      os.write(b);
      os.flush();
      // Closing finishes the deflater and writes the last compressed block and the zlib trailer,
      // so the bytes are read from baos only afterwards.
      os.close();
    } catch (IOException ioE) {
      throw new ParseException("Compress error: " + ioE, 0);
    }
    byte[] cb = baos.toByteArray();
    return cb;
  }
}
