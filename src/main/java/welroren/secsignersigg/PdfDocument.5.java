package welroren.secsignersigg;

import java.awt.Color;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

class PdfDocument
  implements PdfElement
{
  public static final Color BACKGROUND_COLOR = new Color(0.9490196F, 0.96862745F, 1.0F);
  public static final Color BORDER_COLOR = new Color(0.6F, 0.8F, 1.0F);

  private String description;

  protected byte[] data;

  private final boolean enabled = true;

  private boolean encrypted;
  private boolean linearized;
  private boolean incremental;

  private ArrayList<PdfDictionary> dictionaries;
  private ArrayList<PdfSignature> annotations;

  private HashMap<Integer, XrefEntry> objectCache;
  private HashMap<Integer, PdfIndirectObject> objectCache2;

  private String pdfVersion;

  private int previousXref;

  private Vector<Integer> objectNumbers;
  private PdfDictionary trailer;

  private Vector<PdfDictionary> annotations2;

  private int nextObjectNumber;

  private int annotationCount;
  private int signatureEnd;

  private ArrayList<PdfObject> pageObjects;

  public void writeSignature(byte[] signature) throws ParseException {
    insertSignatureBytes(data, signature, annotationCount, signatureEnd);
  }
  /**
   * Writes the signature as a hex string in angle brackets into the gap between annotationCount
   * and signatureEnd of data. The array length never changes, so every offset already in the
   * document stays valid.
   */
  public static void insertSignatureBytes(byte[] data, byte[] signature, int annotationCount, int signatureEnd)
      throws ParseException
  {
    // The gap includes the two bracket bytes, so the hex digits may use at most space - 2 of it.
    int space = signatureEnd - annotationCount;
    String sigHex = HexUtil.toHex(signature);
    if (sigHex.length() > space - 2) {
      throw new ParseException("Gap to short to insert signature: " + space + " < " + sigHex
          .length(), 0);
    }
    // pad the hex string with zeros so that it fills the reserved gap
    for (int index = sigHex.length(); index < space - 2; index++) {
      sigHex = sigHex + "0";
    }
    byte[] sigBytes = null;
    try {
      sigBytes = ("<" + sigHex + ">").getBytes("UTF-8");
    } catch (UnsupportedEncodingException ignored) {
      throw new ParseException("UTF-8 is unknown in PDF parser.", 0);
    }
    // Overwrites in place and never shifts data. The caller must have reserved the gap beforehand.
    System.arraycopy(sigBytes, 0, data, annotationCount, sigBytes.length);
  }
  /**
   * Appends an incremental update that carries a copied catalog pointing to a new DSS dictionary.
   * The existing bytes are kept unchanged in front of it, and the document is re-parsed
   * afterwards.
   */
  public void appendUpdate(AbstractCertificate[] certificates, OcspResponse2[] ocsps) throws ParseException, IOException {
    int previousXref = this.previousXref;
    HashMap<Integer, PdfIndirectObject> objects = new HashMap<Integer, PdfIndirectObject>();

    PdfDictionary catalog = (PdfDictionary)this.trailer.getDirect("Root").copy();
    PdfDictionary trailer2 = this.trailer.copy();

    // Only the second ID element is replaced, and only in non-linearized files. The first element
    // is left as it was.
    if (trailer2.has("ID") && !this.linearized) {
      PdfObject id = trailer2.get("ID");
      if (id instanceof ValueArray) {
        ValueArray va = (ValueArray)id;
        if (va.size() == 2) {
          PdfObject id2 = va.getItem(1);
          if (id2 instanceof PdfHexString)
            ((PdfHexString)id2).setBytes(IdGenerator.createId());
        }
      }
    }
    addDssDictionary(certificates, ocsps, catalog, objects);
    PdfIndirectObject catalog2 = new PdfIndirectObject(catalog);
    objects.put(new Integer(catalog2.getObjectNumber()), catalog2);
    // The Root reference uses the copied catalog's own object number. The new section starts at
    // the old data length and links back to previousXref.
    byte[] newBytes = buildIncrementalUpdate(objects, trailer2, new PdfIndirectReference(
        catalog.getObjectNumber()), this.data.length, previousXref, isValidated());

    byte[] newData = new byte[this.data.length + newBytes.length];
    System.arraycopy(this.data, 0, newData, 0, this.data.length);
    System.arraycopy(newBytes, 0, newData, this.data.length, newBytes.length);
    this.data = newData;

    // All caches and page lists describe the old data and old xref. They must be emptied before
    // parseStructure rebuilds them from the extended bytes.
    this.objectCache.clear();
    this.objectCache2.clear();
    this.annotations2.clear();
    this.pageObjects.clear();
    parseStructure();
  }
  /**
   * Adds a DSS dictionary to catalog and puts it, plus one stream object per certificate and per
   * OCSP response, into objects. Every object takes nextObjectNumber++, so the numbers never
   * collide. The DSS gets the lowest one.
   */
  private final void addDssDictionary(AbstractCertificate[] certificates, OcspResponse2[] ocsps, PdfDictionary catalog, HashMap<Integer, PdfIndirectObject> objects)
      throws ParseException
  {
    PdfDictionary dss = new PdfDictionary(this);
    dss.put("Type", new PdfName("/DSS"));

    PdfIndirectObject dssObj = new PdfIndirectObject(dss, this.nextObjectNumber++, 0);
    objects.put(new Integer(dssObj.getObjectNumber()), dssObj);

    catalog.put("DSS", new PdfIndirectReference(dssObj));

    // With a null or empty array, no Certs key is written, but the DSS is still added.
    if ((null != certificates) && (certificates.length > 0)) {
      ValueArray vd = new ValueArray();
      dss.put("Certs", vd);
      for (AbstractCertificate certificate : certificates)
      {
        PdfDictionary dict = new PdfDictionary(this);
        PdfIndirectObject value = new PdfIndirectObject(dict, this.nextObjectNumber++, 0);
        objects.put(new Integer(value.getObjectNumber()), value);

        byte[] data = null;
        data = certificate.getEncoded();
        // Length is the exact byte count of the DER encoding that becomes the stream data.
        dict.put("Length", new PdfNumber(data.length));
        dict.setData(data, false);

        vd.addItem(new PdfIndirectReference(value));
      }
    }

    if ((null != ocsps) && (ocsps.length > 0)) {
      ValueArray vd = new ValueArray();
      dss.put("OCSPs", vd);

      for (OcspResponse2 ocsp : ocsps)
      {
        PdfDictionary dict = new PdfDictionary(this);
        PdfIndirectObject value = new PdfIndirectObject(dict, this.nextObjectNumber++, 0);
        objects.put(new Integer(value.getObjectNumber()), value);

        byte[] data = null;
        data = ocsp.getEncoded();
        dict.put("Length", new PdfNumber(data.length));
        dict.setData(data, false);

        vd.addItem(new PdfIndirectReference(value));
      }
    }
  }
  public PdfBaseObject getObject(int objectId)
      throws ParseException
  {
    return findObject(objectId, true);
  }

  /**
   * A free xref entry yields null here. An unknown number or one with offset 0 throws
   * ParseException instead.
   */
  public PdfBaseObject findObject(int objectId, boolean cacheObject)
      throws ParseException
  {
    PdfIndirectObject value = loadObject(objectId, cacheObject);
    return value != null ? value.getObject() : null;
  }
  /**
   * Looks in the parsed-object cache first, then in the xref table. When cacheObject is false, the
   * parsed result is returned without being kept.
   */
  private final PdfIndirectObject loadObject(int objectId, boolean cacheObject)
      throws ParseException
  {
    PdfIndirectObject value = (PdfIndirectObject)this.objectCache2.get(new Integer(objectId));

    if (null == value) {
      XrefEntry entry = (XrefEntry)this.objectCache.get(
        new Integer(objectId));
      if (entry == null)
        throw new ParseException("Offset of referenced PDF object " + objectId + " is unknown.", 0);
      // A free entry returns an empty holder, and that holder is never cached.
      if (entry.isFree())
        return new PdfIndirectObject(null);
      // A compressed object lives inside an object stream. That stream is loaded and the entry at
      // the given index is read, then the lookup is retried through the cache.
      if (entry.isCompressed()) {
        PdfDictionary objectStream = (PdfDictionary)getObject(entry.getStreamNumber());
        readObjectStreamEntry(objectStream, entry.getStreamIndex());
        return loadObject(objectId, cacheObject);
      }
      int offset = entry.getNumber();
      // Offset 0 only logs a warning, after which the check below throws.
      if (offset > 0) {
        value = PdfIndirectObject.parse(
          new BitInputStream(this.data, offset, this.data.length - offset), this, isValidated());
        if (cacheObject)
          this.objectCache2.put(new Integer(objectId), value);
      } else {
        Logger.logWarning("Referenced PDF object " + objectId + " has invalid xref-offset 0000000000.");
      }
    }
    if (null == value)
    {
      throw new ParseException("Referenced object " + objectId + " not found in PDF body.", 0);
    }
    return value;
  }

  /**
   * Drops only the parsed copy. The xref entry remains, so the object can be loaded again.
   */
  public void evictObject(int index) {
    this.objectCache2.remove(new Integer(index));
  }

  private final void writeXrefSection(OutputStream out, int entryCount, int entryLength, StringBuffer xrefContent)
      throws IOException
  {
    out.write((entryCount + " " + entryLength + "\n").getBytes("ISO-8859-1"));
    out.write(xrefContent.toString().getBytes("ISO-8859-1"));
  }
  public byte[] getData() {
    return this.data;
  }

  public byte[] toBytes() throws ParseException, IOException {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    writeTo(os);
    return os.toByteArray();
  }

  /**
   * Existing bytes are written unchanged. Without them, every object is loaded into the cache
   * first so that the rebuilt file has all of them.
   */
  public void writeTo(OutputStream o) throws IOException, ParseException {
    if (this.data != null)
      o.write(this.data);
    else {
      if (this.objectCache.size() != this.objectCache2.size())
        loadAllObjects();
      if (this.trailer == null)
        this.trailer = new PdfDictionary(this);
      writeDocument(o, this.pdfVersion, this.objectCache2, this.trailer);
    }
  }
  /**
   * Writes a complete file with a single xref section, so object offsets are counted from the
   * first byte.
   */
  private final void writeDocument(OutputStream out, String pdfVersion, HashMap<Integer, PdfIndirectObject> objects, PdfDictionary trailer)
      throws IOException, ParseException
  {
    out.write(("%PDF-" + pdfVersion + "\n").getBytes("ISO-8859-1"));

    // comment line with high-bit bytes marking the file as binary
    byte[] dictionary = { 37, -30, -29, -85, -34, -54, 10 };
    out.write(dictionary);

    ArrayList<Integer> values = new ArrayList<Integer>(objects.keySet());
    Collections.sort(values);
    Iterator<Integer> iter = values.iterator();
    HashMap<Integer, Integer> objectsOffset = new HashMap<Integer, Integer>();
    // "%PDF-" plus the newline is 6 bytes. For version "1.4" and the 7-byte comment line, the
    // first object starts at offset 16.
    int offset = 6 + pdfVersion.length() + dictionary.length;
    while (iter.hasNext()) {
      PdfIndirectObject value = (PdfIndirectObject)objects.get(
        (Integer)iter.next());
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      value.writeTo(os, false);
      byte[] valueData = os.toByteArray();
      out.write(valueData);

      // The offset is recorded before it is advanced, so each entry points at its object's first
      // byte.
      objectsOffset.put(new Integer(value.getObjectNumber()), new Integer(offset));
      offset += valueData.length;
    }

    DecimalFormat decimalFormat = new DecimalFormat("0000000000");
    DecimalFormat format5 = new DecimalFormat("00000");

    StringBuffer xref = new StringBuffer();
    // Object 0 is always the head of the free list.
    xref.append("0000000000 65535 f\r\n");

    int next = 1;
    int firstXrefNumber = 1;
    int sectionStart = 0;
    int lastXrefNumber = 0;

    int xrefOffset = offset;
    out.write("xref\n".getBytes("ISO-8859-1"));

    ArrayList<Integer> xrefs = new ArrayList<Integer>(objectsOffset.keySet());
    Collections.sort(xrefs);
    for (Integer xrefNum : xrefs) {
      Integer xrefPos = (Integer)objectsOffset.get(xrefNum);
      PdfIndirectObject obj = (PdfIndirectObject)objects.get(xrefNum);
      if (null == obj) {
        throw new ParseException("No PDF object found in list with number " + xrefNum, 0);
      }
      // fill gaps in the numbering with free entries
      while (xrefNum.intValue() != next) {
        xref.append("0000000000 65535 f\r\n");
        next++;
        firstXrefNumber++;
      }

      xref.append(decimalFormat.format(xrefPos));
      xref.append(" ");
      xref.append(format5.format(obj.getGenerationNumber()));
      // Each entry is exactly 20 bytes, ending in CR LF.
      xref.append(" n\r\n");
      if (obj.getObjectNumber() > lastXrefNumber) {
        lastXrefNumber = obj.getObjectNumber();
      }
      next++;
      firstXrefNumber++;
    }
    // Writes one subsection header in the order start then count, for example "0 4" for the case
    // above.
    writeXrefSection(out, sectionStart, firstXrefNumber, xref);

    out.write("trailer\n".getBytes("ISO-8859-1"));

    // Size is the highest object number plus one.
    trailer.put("Size", new PdfNumber(BigInteger.valueOf(lastXrefNumber + 1)));

    // This file has one xref only, so a Prev link left over from a parsed trailer would point to
    // nothing.
    trailer.remove("Prev");

    trailer.writeTo(out);
    out.write("\nstartxref\n".getBytes("ISO-8859-1"));
    out.write(Integer.toString(xrefOffset).getBytes("ISO-8859-1"));

    out.write("\n%%EOF\n".getBytes("ISO-8859-1"));
  }

  public boolean hasObjects()
  {
    return getSignatureDictCount() > 0;
  }

  /**
   * When collectAll is false, the method returns at the first failure. When messages is null,
   * messages go to a local list and are dropped.
   */
  public synchronized boolean validate(Vector<ValidationMessage> messages, boolean collectAll, boolean strict, boolean valueChecking)
  {
    ValueArray outputIntents = null;

    Vector<ValidationMessage> allMessages = null;
    if (messages != null)
      allMessages = messages;
    else {
      allMessages = new Vector<ValidationMessage>();
    }

    boolean returnFirstMessage = !collectAll;

    boolean result = true;

    result &= validateDocumentStructure(this.data, allMessages, returnFirstMessage, strict, valueChecking);

    if (!result)
    {
      if (returnFirstMessage) {
        return false;
      }
    }
    try
    {
      // An unreadable catalog is skipped and leaves result unchanged.
      result &= validateCatalog(getRoot(), allMessages, returnFirstMessage, strict, valueChecking);
    }
    catch (ParseException ignored) {
    }
    if (!result)
    {
      if (returnFirstMessage) {
        return false;
      }
    }
    boolean checkOK;
    try
    {
      outputIntents = (ValueArray)getRoot().getDirect("OutputIntents");

      // checkOK is true when there are no OutputIntents or when the catalog cannot be read.
      checkOK = outputIntents == null;
    } catch (ParseException e) {
      checkOK = true;
    }

    for (Integer objOffsetKey : this.objectCache.keySet()) {
      PdfBaseObject object = null;
      try {
        if (null == objOffsetKey)
          throw new ParseException("objOffsetKey is null", 0);
        // Loads without caching, so walking every object does not fill objectCache2. Unreadable
        // objects are logged and skipped.
        object = findObject(objOffsetKey.intValue(), false);
      } catch (ParseException e) {
        Logger.logWarning("Cannot check PDF object " + objOffsetKey + ": " + e.getMessage());
        continue;
      }
      if ((object instanceof PdfDictionary)) {
        PdfDictionary objectDictionary = (PdfDictionary)object;
        result &= checkStreamDictionary(objectDictionary, allMessages, returnFirstMessage, strict);
        if (!result)
        {
          if (returnFirstMessage) {
            return false;
          }
        }
        PdfObject typeObject = objectDictionary.get("Type");
        if ((typeObject != null) && ((typeObject instanceof PdfName))) {
          PdfName objectValue = (PdfName)typeObject;
          if (objectValue.equals("XObject")) {
            result &= checkXObject(objectDictionary, checkOK, outputIntents, allMessages, returnFirstMessage, true);
            if (!result)
            {
              if (returnFirstMessage) {
                return result;
              }
            }
          }
          else if (objectValue.equals("Annot")) {
            result &= validateAnnotation(objectDictionary, allMessages, returnFirstMessage, true);
            if (!result)
            {
              if (returnFirstMessage) {
                return result;
              }
            }
          }
          else if (objectValue.equals("Action")) {
            boolean actionOK = checkAction(objectDictionary, allMessages, returnFirstMessage, true);

            if (!actionOK) {
              result = false;
              if (returnFirstMessage)
                return actionOK;
            }
          }
          else if (objectValue.equals("Metadata")) {
            PdfObject filter = objectDictionary.get("Filter");
            if (filter != null) {
              allMessages.add(new ValidationMessage(27, "metadata object stream is encoded/compressed by a filter"));
              result = false;
              if (returnFirstMessage) {
                return false;
              }
            }
            try {
              boolean metadataOK = checkXmpMetadata(objectDictionary.getStreamData(), allMessages);

              if (!metadataOK) {
                result = false;
                if (returnFirstMessage)
                  return metadataOK;
              }
            }
            catch (ParseException e) {
              allMessages.add(new ValidationMessage(25, "document contains metadata which cant be read in", e
                .getMessage()));

              result = false;
              if (returnFirstMessage)
                return false;
            }
          }
          else if (objectValue.getName().equals(
            "EmbeddedFiles")) {
            if ((!strict) && (objectDictionary.get("EF") != null)) {
              allMessages.add(new ValidationMessage(300, "the file specification dictionary contains the key EF"));

              result = false;
              if (returnFirstMessage) {
                return false;
              }
            }
          }
          else if (objectValue.equals("Image")) {
            result &= validateImageXObject(objectDictionary, allMessages, returnFirstMessage, true);
            if (!result)
            {
              if (returnFirstMessage) {
                return result;
              }
            }
          }
        }
        typeObject = objectDictionary.get("ExtGState");
        if ((typeObject instanceof PdfDictionary)) {
          PdfDictionary extendedGraphics = (PdfDictionary)typeObject;
          if (extendedGraphics.get("TR") != null) {
            allMessages.add(new ValidationMessage(303, "ExtGState has TR entry"));
            result = false;
            if (returnFirstMessage)
              return false;
          }
          if (extendedGraphics.get("HTP") != null) {
            allMessages.add(new ValidationMessage(343, "ExtGState has HTP entry"));
            result = false;
            if (returnFirstMessage)
              return false;
          }
          if (extendedGraphics.get("TR2") != null) {
            PdfObject defTR2 = extendedGraphics.get("TR2");
            if ((defTR2 != null) && 
              ((defTR2 instanceof PdfName)) && 
              (!((PdfName)defTR2).getName().equals(
              "Default"))) {
              allMessages.add(new ValidationMessage(304, "ExtGState has TR2 entry with value not equal Default"));

              result = false;
              if (returnFirstMessage) {
                return false;
              }
            }
          }
          if (!strict) {
            if (extendedGraphics.get("SMask") != null) {
              allMessages.add(new ValidationMessage(305, "ExtGState has an entry SMask"));

              result = false;
              if (returnFirstMessage) {
                return false;
              }
            }
            PdfObject defBM = extendedGraphics.get("BM");
            if ((defBM != null) && ((defBM instanceof PdfName))) {
              String value = ((PdfName)defBM).getName();
              if ((!value.equals("Normal")) && (!value.equals("Compatible"))) {
                allMessages.add(new ValidationMessage(305, "ExtGState has BM entry with value " + value, value));
                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
            PdfObject defCA = extendedGraphics.get("CA");
            if ((defCA != null) && 
              ((defCA instanceof PdfNumber2))) {
              double value = ((PdfNumber2)defCA).doubleValue();
              if (value != 1.0D) {
                allMessages.add(new ValidationMessage(110, "ExtGState has CA entry with value not euqal 1.0", String.valueOf(value)));

                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
            PdfObject defca = extendedGraphics.get("ca");
            if ((defca != null) && 
              ((defca instanceof PdfNumber2))) {
              double value = ((PdfNumber2)defca).doubleValue();
              if (value != 1.0D) {
                allMessages.add(new ValidationMessage(110, "ExtGState has CA entry with value not euqal 1.0", String.valueOf(value)));

                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
          }
        }
        if (!strict) {
          typeObject = objectDictionary.get("FT");
          if ((typeObject != null) && ((typeObject instanceof PdfName))) {
            String value = ((PdfName)typeObject).getName();
            if ((value.equals("Sig")) || (value.equals("Ch")) || (value.equals("ig")) || (value.equals("Tx")))
            {
              if (objectDictionary.get("AA") != null) {
                allMessages.add(new ValidationMessage(330, "FT field has an AA entry"));
                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
          }
          // ICC problems are only recorded as messages; they never set result to false.
          if (objectDictionary.get("Alternate") != null) {
            ICC_Profile profile = null;
            ICC_ColorSpace aProfile = null;
            try
            {
              profile = ICC_Profile.getInstance(objectDictionary.getStreamData());

              aProfile = new ICC_ColorSpace(profile);

              if (aProfile.getProfile() == null)
                allMessages.add(new ValidationMessage(200, "ICC profile is invalid", "null", false));
            }
            catch (Throwable t) {
              allMessages.add(new ValidationMessage(200, "ICC profile is invalid", t.getMessage(), false));
            }
          }
        }

        XrefEntry offsetEntry = (XrefEntry)this.objectCache.get(
          objOffsetKey);
        // Only uncompressed objects in use have a header at a byte offset to check.
        if ((!offsetEntry.isCompressed()) && (!offsetEntry.isFree())) {
          int offset1 = offsetEntry.getNumber();
          int len = 0;
          // scan the "number generation obj" header up to the 'j' of "obj"
          while ((offset1 >= 0) && (offset1 + len < this.data.length) && (this.data[(offset1 + len)] != 106))
          {
            // Any non-alphanumeric byte must have alphanumeric bytes on both sides, which means
            // exactly one separator. "12 0 obj" passes, while "12  0 obj" fails at the first
            // space. Outside the array, a neighbour counts as '0'.
            if (!Character.isLetterOrDigit((char)this.data[(offset1 + len)]))
            {
              char last = '0';
              if (offset1 + len > 0) {
                last = (char)this.data[(offset1 + len - 1)];
              }
              char next = '0';
              if (offset1 + len + 1 < this.data.length) {
                next = (char)this.data[(offset1 + len + 1)];
              }

              if ((!Character.isLetterOrDigit(last)) || (!Character.isLetterOrDigit(next))) {
                allMessages.add(new ValidationMessage(405, "number and generation of object @" + offset1 + " are not seperated by single whitespace character", String.valueOf(offset1)));

                result = false;
                if (returnFirstMessage) {
                  return false;
                }
              }
            }
            len++;
          }
        }
      }
    }
    result &= checkEolMarkers(this.data, allMessages, returnFirstMessage, strict);
    if (!result)
    {
      if (returnFirstMessage) {
        return result;
      }
    }
    result &= checkPages(allMessages, returnFirstMessage, strict, valueChecking);
    if (!result)
    {
      if (returnFirstMessage) {
        return result;
      }
    }
    return result;
  }

  /**
   * An index outside data is never an end of line, and a CR or LF byte at index always is.
   */
  private final boolean isEolAt(byte[] data, int index)
  {
    if ((index < 0) || (index >= data.length)) {
      return false;
    }
    if ((data[index] == 13) || (data[index] == 10)) {
      return true;
    }

    if (index + 1 >= data.length) {
      return false;
    }

    if ((data[index] != 13) && (data[(index + 1)] != 10))
    {
      return false;
    }

    return true;
  }
}
