/*
 * Holds the raw bytes of a PDF hex string object, built from hex text or from bytes given
 * directly, and writes them back as <HEX> with any leading byte-order mark removed. Equality and
 * copies are based on the bytes alone.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;

class PdfHexString extends PdfObject implements SignableContent {

  private byte[] bytes;
  protected boolean indirect;
  private String hexString;

  /**
   * An odd digit count gets a trailing 0, so "ABC" becomes "ABC0", giving bytes 0xAB 0xC0. The
   * padded text is kept for getHexText.
   */
  public PdfHexString(String hexString) {
    hexString = hexString.length() % 2 > 0? hexString + '0' : hexString;
    bytes = HexUtil.fromHex (hexString);
    this.hexString = hexString;
  }

  public PdfHexString(byte[] data) {
    this(data, false);
  }

  /**
   * The byte-array constructors leave hexString null, so getHexText returns null for objects built
   * this way.
   */
  protected PdfHexString(byte[] data, boolean indirect) {
    this.bytes = data;
    this.indirect = indirect;
  }

  public byte[] getBytes2() {
    return bytes;
  }

  public void setBytes(byte[] data) {
    this.bytes = data;
  }

  /** Decodes the bytes as UTF-8 text. */
  public String getText() throws ParseException {
    try {
      return new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException x) {
      throw new ParseException("UTF-8 is unknown in PDF hex string: " + x, 0);
    }
  }

  public String getHexText() { return hexString; }

  @Override
  public void writeTo (OutputStream out) throws IOException {
    writeTo (out, false);
  }
  @Override
  public void writeTo (OutputStream out, boolean newlineAfterObject) throws IOException {
    out.write ("<".getBytes ("UTF-8"));
    // The mark digits are cut from the written hex text only, and the stored bytes stay unchanged:
    // "FEFF0041" is written as <0041>.
    String hex = HexUtil.toHex(bytes);
    // strip a leading byte order mark
    if(hex.startsWith("0000FEFF") || hex.startsWith("FFFE00")) {
      hex = hex.substring(8);
    } else if(hex.startsWith("FEFF") || hex.startsWith("FFFE")) {
      hex = hex.substring(4);
    } else if(hex.startsWith("EFBBBF")) {
      hex = hex.substring(6);
    }
    out.write (hex.getBytes ("UTF-8"));
    out.write (">".getBytes ("UTF-8"));
  }

  @Override
  public boolean equals (Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PdfHexString)) {
      return false;
    }
    PdfHexString hexStr = (PdfHexString) obj;
    return ByteArray.equalBytes (bytes, hexStr.bytes);
  }

  @Override
  public String toString () {
    return HexUtil.toHex (bytes);
  }

  /**
   * The bytes are copied into a new array, and the object number and generation are kept.
   */
  @Override
  public PdfHexString copy() {
    byte[] data = new byte[bytes.length];
    System.arraycopy (bytes, 0, data, 0, data.length);
    PdfHexString newHexString = new PdfHexString(data);
    newHexString.setObjectRef(super.objNum, super.generation);
    return newHexString;
  }
}
