/*
 * Holds an octet string whose bytes come from one of three places: an array given directly, the
 * segments of a constructed encoding joined into one array, or an input stream read once on
 * demand. getValue2 returns the joined or direct content when there is any, and otherwise reads
 * through getValue, which writes the stored value or streams the input. encode writes a tag-4
 * header, marked constructed when segments exist, followed by the stored or streamed value bytes.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Vector;

/**
 * An ASN.1 octet string whose value is held in memory or read once from a stream.
 */
class ASN1OctetString extends AsnObject implements Serializable
{
  /**
   * This is set before the first read, so any second read of the stream fails, even if the first
   * one threw partway.
   */
  private boolean      streamConsumed = false;
  /**
   * This serves as the length only while super.value is null, as with the stream constructor.
   */
  private long         streamLength   = 0;
  /**
   * This is non-null only after reassemble, and it then makes encode mark the header as
   * constructed.
   */
  private Vector       segments       = null;
  /**
   * For a constructed string this holds the joined segments, while super.value keeps the raw
   * segment encodings.
   */
  private byte content[]       = null;

  /**
   * Constructor used to construct an octet string directly.
   */
  public ASN1OctetString(byte[] valueF) {
    setValue(valueF);
    content = valueF;
  }  // constructor

  protected ASN1OctetString(Asn1Collection collection) throws ParseException {
    setValue(collection.getValue());
    reassemble(collection);
  }

  /**
   * Constructs the octet string from the encoding given by value. If it is
   * constructed, its segments are reassembled; the content then is retrieved
   * by getValue2().
   */
  protected ASN1OctetString(byte[] value, boolean constructed) throws ParseException {
    setValue(value);
    if (!constructed) {
      content = value;
    }
    else {
      // Parsing the segments is left to Asn1Collection. Each element must then be an
      // ASN1OctetString, or the cast in reassemble fails.
      Asn1Collection collectionF = new Asn1Collection(value, true);
      reassemble(collectionF);
    }
  }

  protected ASN1OctetString(InputStream inStream, long length) {
    setInput(inStream);
    this.streamLength = length;
  }

  private final void reassemble(Asn1Collection collection) throws ParseException {
    segments = new Vector();
    int lengthF = 0;
    // The first pass collects each segment and sums the lengths so the joined array can be sized
    // once; segments of 3 and 5 bytes give content 8 bytes.
    for (int i=0; i<collection.size(); i++) {
      ASN1OctetString itemF = (ASN1OctetString)collection.getElement(i);
      try {
        byte[] contentF = itemF.getValue2();
        segments.addElement(contentF);
        lengthF += contentF.length;
      }
      catch (IOException exF) { 
        Logger.logException(exF);
        throw new ParseException("Cannot reassemble OctetString: "+exF, 0); 
      }
    }
    content = new byte[lengthF];
    int iDestF = 0;
    for (int i=0; i<segments.size(); i++) {
      byte[] srcG = (byte[])segments.elementAt(i);
      // The second pass copies the segments in order, with iDestF advancing by each length, so
      // segments of 3 and 5 bytes land at offsets 0 and 3.
      System.arraycopy(srcG, 0, content, iDestF, srcG.length);
      iDestF += srcG.length;
    }
  }  // reassemble



  @Override
  public long valueLength() {
    if (null!=super.value)
      { return super.value.length; }
    else
      { return streamLength; }
  }  // valueLength

  @Override
  public long encodedLength() {
    try {
      ByteArrayOutputStream baosC = new ByteArrayOutputStream();
      long lengthC = valueLength();
      return lengthC + DerDecoder.writeHeader(baosC, 4, false, false, lengthC);
    }
    catch (IOException exC) { 
      throw new Error("IOException baosC: "+exC.getMessage());
    }
  }  // encodedLength

  @Override
  public void encode(OutputStream outStream) throws IOException {
    // valueLength is the stored encoding's length, so a constructed string is written with its
    // original segment encodings.
    DerDecoder.writeHeader(outStream, 4, false, (segments!=null), valueLength());
    writeValue(outStream);
  }  // encode

  @Override
  public byte[] getValue() throws IOException {
    ByteArrayOutputStream baosE = new ByteArrayOutputStream();
    writeValue(baosE);
    return baosE.toByteArray();
  }

  public void writeValue(OutputStream out) throws IOException {
    if (null!=super.value)
      { out.write(super.value); }
    else {
      if (streamConsumed)
        { throw new IOException("The stream with the DER encoding cannot be read twice."); }
      streamConsumed = true;
      // The stream is read in chunks of at most 2000 bytes. read may return fewer, so the loop
      // subtracts what actually arrived; 4500 bytes take at least three reads.
      int chunkSize = 2000;
      byte[] tmpF = new byte[chunkSize];
      int lenG;
      for (long remainingF=streamLength; remainingF>0; remainingF-=lenG) {
        int readF = (int)Math.min(remainingF, chunkSize);
        lenG = super.input.read(tmpF, 0, readF);
        // A negative count means the stream ended before streamLength bytes were read.
        if (lenG<0)
          { throw new IOException("EOF when reading InputStream in ASNOctetString."); }
        out.write(tmpF, 0, lenG);
      }  // for
    }
  }  // writeValue

  public byte[] getValue2() throws IOException {
    // Without stored content, as for a streamed string, this reads the stream and so can succeed
    // only once.
    if (null==content)
      { return getValue(); }
    else
      { return content; }
  }

  public byte[] getBytes() {
    try
      { return getValue2(); }
    catch (IOException exF)
      { throw new IllegalStateException("Cannot read the value of ASNOctetString: "+exF.getMessage()); }
  }

  @Override
  public String format3(String prefixF, boolean printFirstF) {
    return formatValue(prefixF, printFirstF, true);
  }

  public String formatValue(String prefixF, boolean printFirstF, boolean printValueF) {

    StringBuffer formattedValueG = new StringBuffer();
    try {
      // getValue is used here, so for a streamed string, formatting consumes the stream.
      if (printValueF)
        { appendHex(getValue(), formattedValueG, prefixF, printFirstF); }
      else {
        if (printFirstF)
          { formattedValueG.append(prefixF); }
        formattedValueG.append("<...>");
      }
    }
    catch (IOException exG) {
      if (printFirstF)
        { formattedValueG.append(prefixF); }
      formattedValueG.append("<error getting value of ASNOctetString: ");
      formattedValueG.append(exG.getMessage());
      formattedValueG.append('>');
    }

    return formattedValueG.toString();
  }  // formatValue

}  // ASN1OctetString
