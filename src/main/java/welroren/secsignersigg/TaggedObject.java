/*
 * Holds a context-specific or application-tagged element whose content can be read in two ways. It
 * can be read as a complete inner DER object through readObject, or as bare content under a given
 * universal tag through createFromTag. Objects built from raw bytes or a stream start undecoded.
 * The first getExplicit, getImplicit or setContent call sets decoded and parses the content into
 * inner. A later call asking for the other reading restores the bytes and parses again, and
 * lengths and encoding then come from inner.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.ParseException;

class TaggedObject extends AsnObject implements Serializable {

  public TaggedObject(int tagNum, boolean isApplication, boolean isContextSpec,
                      boolean isConstructed, byte[] tmpValue) {
    super();
    setValue(tmpValue);
    this . rawBytes = (byte [])tmpValue . clone();
    tagNumber = tagNum;
    this . application = isApplication;
    this . contextSpecific = isContextSpec;
    this.constructed = isConstructed;
  }

  protected TaggedObject(int tagNum, boolean isApplication, boolean isContextSpec,
                         boolean isConstructed, InputStream input, long len) {
    super();
    setInput(input);
    this . length = len;
    tagNumber = tagNum;
    application = isApplication;
    contextSpecific = isContextSpec;
    this.constructed = isConstructed;
  }

  public TaggedObject(AsnObject content, int tagNum, boolean isImplicit) {
    this(content, tagNum, false, true, isImplicit);
  }
  
  /**
   * Wraps existing content, already decoded; explicit tagging, or content that is an Asn1Marker,
   * makes the element constructed.
   */
  public TaggedObject(AsnObject content, int tagNum, boolean isAppl, boolean isContext, 
                      boolean isImplicit) {
    super();
    value = null;
    tagNumber = tagNum;
    application = isAppl;
    contextSpecific = isContext;
    inner = content;
    implicit = isImplicit;
    decoded = true;
    if(!isImplicit || content instanceof Asn1Marker)
      constructed = true;
    else
      constructed = false;
  }

  /**
   * Reads the content with createFromTag under newTag. Once inner holds this reading, later calls
   * return it unchanged even if newTag differs.
   */
  public synchronized AsnObject getExplicit(int newTag)
    throws ParseException
  {
    decoded = true;
    if(switchTagging(true)) {
      implicit = true;
      this.newTag = newTag;
      parseContent();
    }
    return inner;
  }
  
  /**
   * Reads the content as a complete DER object that has its own header.
   */
  public synchronized AsnObject getImplicit()
    throws ParseException
  {
    decoded = true;
    if(switchTagging(false)) {
      implicit = false;
      parseContent();
    }
    return inner;
  }

  public synchronized void setContent(AsnObject newContent)
    throws ParseException
  {
    decoded = true;
    if(switchTagging(true)) {
      implicit = true;
      parseContent();
    }
    inner = newContent;
    if(newContent instanceof Asn1Marker)
      constructed = true;
    else
      constructed = false;
  }
  
  public int getTagNumber() {
    return tagNumber;
  }

  /**
   * Returns true when the content must be parsed: on the first parse, or when the requested
   * reading differs from the current one. In the second case value is reset from rawBytes, or from
   * the current inner's encoding. An undecoded object never parses.
   */
  private final boolean switchTagging(boolean implicitRequested)
    throws ParseException
  {
    if(!decoded)
      return false;
    if(inner == null)
      return true;
    boolean switched = implicitRequested != implicit;
    if(switched) {
      try {
        if(rawBytes != null)
          value = (byte[])rawBytes . clone();
        else
          value = getValue();
      } 
      catch(java.io.IOException e) {
        throw new ParseException("Cannot change implicit tag: " + e . getMessage(), 0);
      }
    }
    return switched;
  }

  /**
   * readObject reads from the stream given at construction when there is one, and otherwise from
   * value. value is cleared afterwards, so lengths and encoding come from inner. Any decode error
   * is replaced by a ParseException with a fixed message.
   */
  private final void parseContent() 
    throws ParseException
  {
    if (!decoded)
      throw new ParseException("tagTypeUnknown", 0);
    //parse content
    InputStream taggedInput = null;
    boolean restoreInput = false;
    if(null == input) 
      taggedInput = new ByteArrayInputStream(value);
    else {
      taggedInput = input;
      restoreInput = true;
    }
    try
      {
	if(implicit) {
	  inner = DerDecoder . createFromTag(newTag, value, constructed);
	}
	else {
	  inner = DerDecoder . readObject(taggedInput);
	}
      } 
    catch (java.io.IOException e)
      {
	Logger . logDefault("IOException occured when parsing ASNTaggedObject");
	throw new ParseException("IOException occured when parsing ASNTaggedObject: " + e . getMessage(), 0);
      }
    catch(java.text.ParseException e) {
      Logger . logDefault("DER decoder cannot parse ASN tagged object. Implicitly tagged = " + implicit);
      throw new ParseException("DER decoder cannot parse ASN tagged object. Implicitly tagged = " + implicit, 0);
    }
    value = null;
  }

  public synchronized long encodedLength() {
    long len = valueLength();
    try {
      ByteArrayOutputStream header = new ByteArrayOutputStream();
      // The flags do not change the header size, so passing false still gives the right count.
      len += DerDecoder . writeHeader(header, tagNumber, false, false, len);
    } 
    catch (java.io.IOException e2)
      {
	throw new Error("IOException in ByteArrayOutputStream: " + e2.getMessage());
      }
    return len;
  }

  public synchronized long valueLength() {
    long len;
    if (decoded && inner != null) {
      // Bare content adds only the inner value, except that a nested TaggedObject is kept whole. A
      // full inner object adds its header too, matching getValue.
      if(implicit && !(inner instanceof TaggedObject))
	len = inner . valueLength();
      else
	len = inner . encodedLength();
    }
    else {
      // While undecoded, the length is the raw array's length, or for stream-backed objects the
      // length taken from the header.
      if(rawBytes != null)
	len = rawBytes.length;
      else
	len = length;
    }
    return len;
  }

  public synchronized byte[] getValue()
    throws IOException
  {
    try {
      if(switchTagging(implicit))
        parseContent();
    }
    catch(Exception e) {
      throw new java.io.IOException("taggedGetValParse " + e . toString());
    }
    if (decoded) {
      if(implicit) {
	if (inner instanceof TaggedObject) {
	  value = inner . getEncoded();
	}
	else
	  value = inner . getValue();
      }
      else { //explicitly tagged object
	value = inner . getEncoded();
      }
    }
    return value;
  }

  public synchronized void encode(OutputStream os)
    throws IOException
  {
    value = getValue();
    DerDecoder . writeHeaderFlags(os, tagNumber, contextSpecific, application, constructed,
		     value . length);
    os . write(value);
  }

  public String format3(String leftMargin, boolean indent)
      throws ParseException
    {
      String innerMargin = leftMargin + "    ";
      StringBuffer buf = new StringBuffer();
      if (indent)
	buf . append(leftMargin);
      buf . append("[" + tagNumber + "] {\n");
      if (null != inner)
        buf . append(inner . format3(innerMargin, true));
      else {
        appendHex(value, buf, innerMargin, true);
      }
      buf . append('\n');
      buf . append(leftMargin);
      buf . append("}");
      return buf . toString();
    }


  //private data
  private int newTag;
  private int tagNumber;
  private boolean contextSpecific;
  private boolean application;
  private boolean constructed = false;
  private AsnObject inner;
  /**
   * Set by any content accessor; until then the content stays in raw form.
   */
  private boolean decoded = false;
  private boolean implicit;
  private long length;
  /**
   * Copy of the original content, used to restore value when the reading switches.
   */
  private byte[] rawBytes;

}
