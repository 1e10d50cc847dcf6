/*
 * Holds UTF-8 content and writes it as a DER UTF8String with tag 12. format3 renders it for
 * display, turning a marker character plus a vowel into one umlaut character.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

class Utf8String extends AsnObject implements Serializable {

  protected Utf8String(byte[] utf8Bytes) {
    super();
    setValue(utf8Bytes);
  }
  
  public Utf8String(String s) {
    value = StringUtil . toUtf8Bytes(s);
    setValue(value);
  }
  
  public long valueLength() {
    return value . length;
  }

  /**
   * Counts the header using tag 4, which takes one identifier octet just like tag 12.
   */
  public long encodedLength() {
    try {
      ByteArrayOutputStream baosJ = new ByteArrayOutputStream();
      long len = valueLength();
      return len + DerDecoder . writeHeader(baosJ, 4, 
			     false, false, len);
    } 
    catch (java.io.IOException e)
      {
	throw new Error("IOException baosJ: " + e.getMessage());
      }
  }

  public void encode(OutputStream os)
    throws IOException
  {
    // 12: UTF8String
    DerDecoder . writeHeader(os, 12, false, false, valueLength());
    os . write(value);
  }

  public boolean isText() {
    return true;
  }

  public String format3(String lMargin, boolean indent) {
    StringBuffer buf = new StringBuffer();
    if(indent)
      buf . append(lMargin);
    try {
      String valueStr = new String(value, "UTF-8");
      //replace each umlaut marker followed by a vowel with the umlaut character
      char tUmlaut = (char)0xc8;
      int tUmlautPos;
      // Each pass replaces the marker and the letter after it with one character, so the string
      // shrinks by one and the loop ends. A letter outside the six listed is kept and only the
      // marker is dropped. A marker at the very end is left as is.
      while(0 <= (tUmlautPos = valueStr . indexOf(tUmlaut)) && tUmlautPos < valueStr . length() - 1) {
        char nextChar = valueStr . charAt(tUmlautPos + 1);
        switch(nextChar) {
          case 'A':
            nextChar = (char)0xc4;
            break;
          case 'U':
            nextChar = (char)0xdc;
            break;
          case 'O':
            nextChar = (char)0xd6;
            break;
          case 'a':
            nextChar = (char)0xe4;
            break;
          case 'u':
            nextChar = (char)0xfc;
            break;
          case 'o':
            nextChar = (char)0xf6;
            break;
        }
        String prefix = valueStr . substring(0, tUmlautPos);
        String suffix = "";
        if(tUmlautPos < valueStr . length() - 2) {
          suffix = valueStr . substring(tUmlautPos + 2);
        }
        valueStr = prefix + nextChar + suffix;
      }
      buf . append(valueStr);
    } catch(java.io.UnsupportedEncodingException e) {
      // Falls back to the platform default charset.
      buf . append(new String(value));
    }
    return buf . toString();
  }
}
