/*
 * Decodes BER/DER bytes from a stream into AsnObject instances and writes DER headers for the
 * encoders. readObjectLimited reads the identifier octets, the length and the content. It then
 * picks a class by tag number for universal tags and wraps context-specific or application tags in
 * a TaggedObject. Indefinite-length content is collected by recursive readObject calls until an
 * end-of-contents marker yields null. createFromTag does the same tag-to-class mapping for content
 * already in hand. writeHeaderFlags reverses the header parsing and returns its octet count, which
 * callers add to value lengths.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Vector;

class DerDecoder {

    public static AsnObject readObject(InputStream root)
	throws ParseException, IOException
    {
      return readObjectTagged(root, false);
    }

    public static AsnObject readObjectTagged(InputStream root, boolean isImplicitlyTagged)
	throws ParseException, IOException
    {
      return readObjectLimited(root, Integer.MAX_VALUE, isImplicitlyTagged);
    }
    
    /**
     * Returns null when the next two octets are the end-of-contents marker 00 00, which is how the
     * indefinite-length loop stops. Throws ParseException on EOF before the content, on a length
     * above maxLen, and on a universal tag with no case below.
     */
    public static AsnObject readObjectLimited(InputStream root, int maxLen, 
                                                  boolean isImplicitlyTagged)
	throws ParseException, IOException
    {
      Vector subObjects = null;
	
	AsnObject tipo = null;
	int tagNumber;
	int n = 0;
	boolean lengthSeen = false; // set for indefinite length encoding
	int identifier = root.read();
	if (0 > identifier)
	    throw new ParseException("EOF when trying to read identifier octet", 0);
	boolean isContextSpecific = false;
        // 0x80 sets isContextSpecific and 0x40 sets isApplication; an identifier with both bits
        // set reports both.
        if((identifier & 0x80) == 0x80)
          isContextSpecific = true;
	boolean isApplication = false;
	if((identifier & 0x40) == 0x40)
	  isApplication = true;
	boolean isConstructed = false;
	if((identifier & 0x20) == 0x20)
	  isConstructed = true;
        tagNumber = (identifier & 0x1f);
        // Example: 0x1f 0x81 0x00 gives n = 1 after the first octet and (1 << 7) | 0 = 128 after
        // the second, so the tag number is 128.
        if((identifier & 0x1f) == 0x1f) {
          //high tag number form: 7 bits per octet, high bit set on all but the last
          while(true) {
            int singleNum = root.read(); 
            if (0 > singleNum)
              throw new ParseException("EOF when trying to read identifier octet", 0);
            n = (n << 7) | (singleNum & 0x7f);
            if((singleNum & 0x80) != 0x80) 
              break;
          }
          tagNumber = n;
        }
	n = 0;
	int lengthOctet = root.read();
	if (0 > lengthOctet)
	    throw new ParseException("EOF when trying to read length octet", 0);
	long bytes = 0L;
	if((lengthOctet & 0x80) == 0) {
	  bytes = (long)lengthOctet;
	  //end-of-contents octets
	  if(identifier == 0 && bytes == 0L)
	    return null;
	}
	else {
	  int lengthOctetsField = lengthOctet & 0x7f;
	  // Only constructed encodings may use indefinite length. Each sub-object, nested indefinite
	  // ones included, is read fully before the next one starts.
	  if(0 == lengthOctetsField) {
	    //indefinite length
	    lengthSeen = true;
	    if(!isConstructed)
	      throw new ParseException("DER decoder: Only constructed types allowed for indefinite length encoding.", 0);
	    subObjects = new Vector();
	    while(true) {
	      AsnObject subObject = readObject(root);
	      if(null == subObject)
                break;
              subObjects . addElement(subObject);
            }
	  }
	  else {
	    // Up to four big-endian length octets; for example, 0x82 0x01 0x00 gives (1 << 8) | 0 =
	    // 256.
	    if(lengthOctetsField > 4)
	      throw new ParseException("Decoding error: There are " + lengthOctetsField + " DER length octets. Cannot handle more than four.", 0);
	    for(int j = 0; j < lengthOctetsField; j++) { 
                int lengthByte = root.read();
		if(0 > lengthByte)
		  throw new ParseException("EOF when trying to read length octet", 0);
		bytes = (bytes << (j == 0 ? 0 : 8)) | lengthByte;
	    }
	  }
	}
	// Four octets can express up to 2^32 - 1. Because maxLen is at most Integer.MAX_VALUE, this
	// check also keeps the int cast before readValue from overflowing.
	if(bytes > maxLen)
	  throw new ParseException("Decoding error: DER value has a length of " +
				   + bytes + " bytes. Cannot handle more than " + maxLen, 0);
	//universal NULL has no content
	if (!isContextSpecific && !isApplication && !isConstructed && tagNumber == 5)
	  bytes = 0L;
	byte[] bytesArr = null;
	// Indefinite content was already consumed as sub-objects, so bytes are read here only for a
	// definite length.
	if(!lengthSeen) {
	  int length = (int) bytes;
	  bytesArr = readValue(root, length);
	}
	if(!isContextSpecific && !isApplication) {
	  if(!lengthSeen) {
	    //without indefinite length
	    if(null != bytesArr) {
	    switch (tagNumber)
	      {
	      case 5: // NULL
		tipo = new AsnNull();
		break;
	      case 2: // INTEGER
		tipo = new AsnInteger(bytesArr);
		break;
	      case 18: // NumericString
	      case 22: // IA5String
	      case 26: // VisibleString
	      case 27: // GeneralString
		tipo = new AsnUtf8String(bytesArr, (byte)tagNumber);
		break;
	      case 6: // OBJECT IDENTIFIER
		tipo = new ASN1ObjectIdentifier(bytesArr);
		break;
	      case 10: // ENUMERATED
		tipo = new AsnEnumerated(bytesArr);
		break;
	      case 1: // BOOLEAN
		tipo = new AsnBoolean(bytesArr);
		break;
	      case 3: // BIT STRING
		tipo = new AsnBitString(bytesArr);
		break;
	      case 4: // OCTET STRING
		tipo = new ASN1OctetString(bytesArr, isConstructed);
		break;
	      case 19: // PrintableString
		tipo = new Asn1PrintableString(bytesArr);
		break;
	      case 20: // T61String
                tipo = new T61String(bytesArr);
		break;
	      case 23: // UTCTime
		tipo = new AsnTime(bytesArr, false);
		break;
	      case 12: // UTF8String
                tipo = new Utf8String(bytesArr);
		break;
	      case 16: // SEQUENCE
		tipo = new Asn1Collection(bytesArr, true);
		break;
	      case 17: // SET
		tipo = new Asn1Collection(bytesArr, false);
		break;
	      case 30: // BMPString
		tipo = new AsnBmpString(bytesArr);
		break;
	      case 24: // GeneralizedTime
		tipo = new AsnTime(bytesArr, true);
		break;
	      default:
		throw new ParseException("DER decoder found unknown tag: " + tagNumber, 0);
	      }
	    }
	    else {
	      //read the value from the stream
	      switch (tagNumber) {
	      case 4: // OCTET STRING
		tipo = new ASN1OctetString(root, bytes);
		break;
	      case 16: // SEQUENCE
		tipo = new Asn1Collection(root, bytes, true);
		break;
	      default:
		throw new ParseException("DER decoder found unknown tag or did not expect the encoding to be so big: " + tagNumber, 0);
	      }
	    }
	  }
	  else {
            //indefinite length
            int numSubs = subObjects . size();
	    Asn1Collection multiplexer = null;
            switch(tagNumber) {
            // Every part must itself be an ASN1OctetString. A single part is returned as is,
            // because tipo still holds it after the loop. Zero or several parts are wrapped into
            // one ASN1OctetString over a sequence of them.
            case 4: // OCTET STRING
              Asn1Collection octetSequence = new Asn1Collection(true);
              for(int i = 0; i < numSubs; i++) {
                tipo = (AsnObject)subObjects . elementAt(i);
                if(!(tipo instanceof ASN1OctetString))
                  throw new ParseException("DER decoder: tag in indefinite octet string mismatch at " + i + ": " + tipo . getClass() . getName(), 0);
                octetSequence . addElement(tipo);
              }
              if(1 != numSubs)
                tipo = new ASN1OctetString(octetSequence);
              break;
            case 16: // SEQUENCE
              multiplexer = new Asn1Collection(true);
              break;
            case 17: // SET
              multiplexer = new Asn1Collection(false);
              break;
            default:
              throw new ParseException("DER decoder: Only SET and SEQUENCE allowed for indefinite length encoding, not : " + tagNumber, 0);
            }
            // SEQUENCE and SET keep the sub-objects in the order they were read.
            if(null != multiplexer) {
              for(int i = 0; i < numSubs; i++) {
                multiplexer . addElement((AsnObject)subObjects . elementAt(i));
              }
              tipo = multiplexer;
            }
	  }
	}
	else {
	  // The content is kept undecoded in a TaggedObject, which chooses later whether to read it as
	  // a full inner object or as bare content.
	  if(!lengthSeen) {
      //without indefinite length
	    if(null != bytesArr)
	      tipo = new TaggedObject(tagNumber, isApplication, isContextSpecific, isConstructed,
				    bytesArr);
	    else
	      tipo = new TaggedObject(tagNumber, isApplication, isContextSpecific, isConstructed,
				    root, bytes);
	  }
	  else {
      // The parts are re-encoded and concatenated, so the TaggedObject gets one content array
      // without the end-of-contents marker.
      ByteArrayOutputStream concatBaos = new ByteArrayOutputStream(); 
            for(int i = 0; i < subObjects . size(); i++) {
              concatBaos . write(((AsnObject)subObjects . elementAt(i)) . getEncoded());
            }
            bytesArr = concatBaos . toByteArray();
	    tipo = new TaggedObject(tagNumber, isApplication, isContextSpecific, isConstructed,
				    bytesArr);
	  }
	}
	return tipo;
    }

  /**
   * Reads exactly length bytes in pieces of at most 8192, looping because read may return fewer
   * than asked. Length 0 returns an empty array without reading, and EOF before the end throws
   * ParseException. Example: a 20000-byte value takes at least three reads.
   */
  private static byte[] readValue(InputStream in, int length)
    throws ParseException, IOException
  {
    int chunkSize = Math.min(length, 8192);
    ByteArrayOutputStream collected = new ByteArrayOutputStream(chunkSize);
    byte[] chunk = new byte[chunkSize];
    int remaining = length;
    while (remaining > 0) {
      int count = in.read(chunk, 0, Math.min(remaining, chunk.length));
      if (0 > count)
        throw new ParseException("EOF when trying to read value", 0);
      collected.write(chunk, 0, count);
      remaining -= count;
    }
    return collected.toByteArray();
  }

  /**
   * Decodes the first object in the array; an IOException from the stream is rethrown as
   * ParseException.
   */
  public static AsnObject parseBytes(byte[] bytes)
    throws java.text.ParseException
  {
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    try {
      return readObject(bais);
    }
    catch(java.io.IOException ioe) {
      throw new ParseException("IO error reading the DER bais: " + ioe.getMessage(), 0);
    }
  }

  /**
   * Uses the same mapping as the universal definite-length branch, for content that has already
   * been extracted. TaggedObject.parseContent calls it to read content under a supplied universal
   * tag.
   */
  public static AsnObject createFromTag(int tag, byte[] value, boolean constructed)
    throws ParseException, IOException
  {
    AsnObject tipo = null;
    switch(tag) {
    case 18: // NumericString
    case 22: // IA5String
    case 26: // VisibleString
    case 27: // GeneralString
      tipo = new AsnUtf8String(value, (byte)tag);
      break;
    case 19: // PrintableString
      tipo = new Asn1PrintableString(value);
      break;
    case 20: // T61String
      tipo = new T61String(value);
      break;
    case 12: // UTF8String
      tipo =  new Utf8String(value);
      break;
    case 30: // BMPString
      tipo = new AsnBmpString(value);
      break;
    case 10: // ENUMERATED
      tipo = new AsnEnumerated(value);
      break;
    case 24: // GeneralizedTime
      tipo = new AsnTime(value,true);
      break;
    case 2: // INTEGER
      tipo = new AsnInteger(value);
      break;
    case 5: // NULL
      tipo = new AsnNull();
      break;
    case 6: // OBJECT IDENTIFIER
      tipo = new ASN1ObjectIdentifier(value);
      break;
    case 1: // BOOLEAN
      tipo = new AsnBoolean(value);
      break;
    case 3: // BIT STRING
      tipo = new AsnBitString(value);
      break;
    case 23: // UTCTime
      tipo = new AsnTime(value,false);
      break;
    case 4: // OCTET STRING
      tipo = new ASN1OctetString(value, constructed);
      break;
    case 16: // SEQUENCE
      tipo = new Asn1Collection(value, true);
      break;
    case 17: // SET
      tipo = new Asn1Collection(value, false);
      break;
    default:
      throw new ParseException("DER decoder found unknown tag: " + tag, 0); 
    }
      return tipo;
  }

  /**
   * Writes a header with the application bit clear.
   */
  protected static int writeHeader(OutputStream os, int tag, boolean isContextSpecific, 
      boolean isConstructed, long valueLength) 
    throws IOException
  {
    return writeHeaderFlags(os, tag, isContextSpecific, false, isConstructed, 
			    valueLength);
  }
    
  /**
   * The identifier octet carries the class and constructed bits. A tag below 31 goes in the low
   * five bits. A larger tag is written as 0x1f followed by base-128 octets, with the high bit set
   * on all but the last. Example: tag 200 has two 7-bit groups and becomes 0x1f 0x81 0x48.
   */
  protected static int writeHeaderFlags(OutputStream os, int tag, boolean isContextSpecific, 
                                   boolean isApplication, boolean isConstructed, long valueLength) 
    throws IOException
  {
    int written = 0;
    //write identifier octet
    int firstTagByte = 0;
    if(isContextSpecific)
      firstTagByte = 0x80;
    if(isApplication)
      firstTagByte |= 0x40;
    if(isConstructed)
      firstTagByte |= 0x20;
    int numberTagBytes = 0;
    if(tag < 31) {
      os.write(firstTagByte | tag);
      written++;
    }
    else {
      os.write(firstTagByte | 31);
      written++;
      int tagTmp = tag;
      while(tagTmp > 0) {
        tagTmp = tagTmp >> 7;
        numberTagBytes++;
      }
      for(int i = numberTagBytes - 1; i > 0; i--) {
          os.write(((tag >> (i * 7)) & 0x7f) | 0x80);
          written++;

      }
      os.write(tag & 0x7f);
      written++;
    }
    
    //write length octet(s)
    if(valueLength < 128L) {
      os.write((int)valueLength);
      written++;
    }
    else {
      // Writes 0x80 plus the count of length octets, then the length big-endian; 300 becomes 0x82
      // 0x01 0x2C.
      long valueLengthTmp = valueLength;
      int numberLengthTmp = 0;
      while(valueLengthTmp > 0) {
        valueLengthTmp = valueLengthTmp >> 8;
        numberLengthTmp++;
      }
      os.write(((int)0x80 | numberLengthTmp));
      written++;
      for(int i = numberLengthTmp - 1; i >= 0; i--) {
        int lenByte = (int)((valueLength >> i * 8) & 0xFF);
	if(lenByte < 0 || lenByte > 0xff)
	  throw new java.io.IOException("DER len tag " + lenByte);
	os.write(lenByte);
        written++;
      }
    }
    return written;
  }
}
