/*
 * Reads a loaded PDF's bytes and object graph to find signature fields, cut out the byte ranges
 * each signature covers, and turn each one into a PdfSignature that is sorted by
 * SignatureDateComparator. It also builds font objects for new content and checks fonts, actions
 * and XMP metadata against fixed rule lists that record coded ValidationMessages. The work is
 * lazy: getSignatures calls parseSignatures, which calls collectSignatureFields; that in turn uses
 * getRoot, loadDss, getSignatureDictionary and the page list, and each step caches its result in a
 * field. The fields share the raw bytes in data, the object caches, the page list (resolved in
 * place), the signature dictionaries and the parsed signatures. clearAll releases all of these, so
 * any parsing has to happen before it is called.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import welroren.pdf.PDFAnnotationDataItem;

/**
 * Keeps one document's raw bytes together with its object caches, and exposes its signatures
 * through the SignatureInfo interface.
 */
class PdfSignatureParser
    implements SignatureInfo
{
	/**
	 * LIGHT_BLUE has the same components as BACKGROUND_COLOR, and SKY_BLUE the same as
	 * BORDER_COLOR.
	 */
	public static final Color LIGHT_BLUE = new Color(0.9490196F, 0.96862745F, 1.0F);
	public static final Color SKY_BLUE = new Color(0.6F, 0.8F, 1.0F);
	private String name;
	/**
	 * Holds the whole document. Every ByteRange offset indexes into this array, and
	 * parseSignatures copies slices of it. clearAll sets it to null.
	 */
	protected byte[] data;
	private final boolean enabled = true;
	private boolean changed;
	/**
	 * Holds the signature dictionaries in the order they are found: AcroForm fields first, then
	 * page annotations. It stays null until collectSignatureFields runs. parseSignatures counts a
	 * null entry as a signature number without parsing it.
	 */
	private ArrayList<PdfDictionary> dictionaries;
	/**
	 * Holds the parsed signatures, built on the first call to getSignatures. It is set back to
	 * null if parsing fails, so the next call tries again.
	 */
	private ArrayList<PdfSignature> annotations;
	/**
	 * Holds the certificates and OCSP responses read by loadDss. The same arrays are passed to
	 * every PdfSignature, and they stay null when the catalog has no DSS dictionary.
	 */
	private Certificate2[] dssCertificates;
	private OcspResponse2[] entries;
	private HashMap<Integer, ObjectEntry> objectEntries;
	/**
	 * Maps object numbers to indirect objects. addObject writes to it, getRoot scans it, and
	 * clearAll releases each body in it.
	 */
	private HashMap<Integer, PdfIndirectObject> objectCache2;
	private Vector<Integer> objectNumbers;
	private PdfDictionary trailer;
	private PdfDictionary catalog;
	private Vector<PdfDictionary> dictionaryList;
	private PdfDictionary lastObject;
	/**
	 * Holds the next free object number. addObject and createFontObjects each use it and then
	 * increment it, so every new object gets a distinct number.
	 */
	private int nextObjectNumber;
	private int objectCount;
	private HashMap<String, ColorSpace2> fontsByName;
	/**
	 * Starts out holding page references. getFieldAt swaps each slot for a PdfPage in place, and
	 * splices the kids of intermediate Pages nodes into the list.
	 */
	private ArrayList<PdfIndirectObject2> pageObjects;
	/**
	 * Caches the image sizes for each annotation item, so getImageDimensions decodes each item's
	 * images only once.
	 */
	private HashMap<PDFAnnotationDataItem, Dimension[]> dimensions;
    private boolean encrypted;
    private HashMap<Integer, XrefEntry> objectCache;
    private Vector<PdfDictionary> annotations2;
    private PdfDictionary acroForm;
    private PdfDictionary info;
    private PDFAnnotationDataItem annotationItem;
    public static final Color BACKGROUND_COLOR = new Color(0.9490196f, 0.96862745f, 1f);
    public static final Color BORDER_COLOR = new Color(0.6f, 0.8f, 1f);
    /**
     * Set by setEnabled and read by isEnabled. The final field enabled is separate and never
     * changes.
     */
    private boolean checkSignatures = true;
    private String description;
    private String encodingName;

	/**
	 * Resolves a page slot on demand. If the slot is a reference to a Pages node, its Kids are
	 * spliced in: the first kid replaces the slot, the rest are inserted right after it, and later
	 * slots shift up. The method then calls itself to resolve the new first kid, so nested trees
	 * flatten one level per call. For example, [R5] with R5 = Pages [R6,R7,R8] becomes [R6,R7,R8],
	 * and then R6 becomes a PdfPage. The method returns null when there is no page list or when a
	 * ParseException occurs.
	 */
	private final PdfPage getFieldAt(int page)
	{
		if (this.pageObjects == null) {
			return null;
		}
		try
		{
			// ArrayList.get throws IndexOutOfBoundsException when page is out of range; that
			// exception is not caught here.
			PdfIndirectObject2 temp = this.pageObjects.get(page);
			if ((temp instanceof PdfIndirectReference))
			{
				PdfIndirectReference ref = (PdfIndirectReference)temp;
				PdfDictionary dict = (PdfDictionary)getObject(ref.getObjNum());
				String type = ((PdfName)dict.get("Type")).getName();
				if (type.equals("Pages"))
				{
					ValueArray pagesArray = (ValueArray)dict.get("Kids");
					
					// Inserting at page + i keeps the kids in document order and keeps them ahead
					// of the slots that followed the Pages node.
					this.pageObjects.set(page, pagesArray.getItem(0));
					for (int i = 1; i < pagesArray.size(); i++) {
						this.pageObjects.add(page + i, pagesArray.getItem(i));
					}
					// The recursive call resolves the kid that now sits at this index, whether it
					// is a leaf page or another Pages node.
					PdfPage pdfPage = getFieldAt(page);
					
					this.pageObjects.set(page, pdfPage);
				}
				else
				{
					PdfPage pdfPage = new PdfPage(this, ref.getObjNum(), ref.getGeneration(), dict);
					
					this.pageObjects.set(page, pdfPage); }
			}
		}
		catch (ParseException e)
		{
			Log.logException(e);
			return null;
		}
		// A slot that was already resolved is not a reference, so it is returned directly. This
		// makes repeated calls cheap.
		return (PdfPage)this.pageObjects.get(page);
	}
	
	public PdfDictionary getLastObject()
	{
		return this.lastObject;
	}
	
	public ColorSpace2 getFont(String key)
	{
		return this.fontsByName.get(key);
	}
	
	/**
	 * Wraps an object under a new number with generation 0 and stores it in objectCache2. If an
	 * entry already has that number, it is replaced. Returns a reference to the new object.
	 */
	public final PdfIndirectReference addObject(PdfObject obj)
	{
		// Before the first allocation, updateObjectCount(1) is called whenever the counter is
		// below 1.
		if (this.nextObjectNumber < 1) {
			updateObjectCount(1);
		}
		PdfIndirectObject ido = new PdfIndirectObject(obj, this.nextObjectNumber++, 0);
		this.objectCache2.put(new Integer(ido.getObjNum()), ido);
		return new PdfIndirectReference(ido.getObjNum());
	}
	
	/**
	 * Finds the catalog once and caches it. Normally this follows the trailer's Root reference. If
	 * Root is missing, it falls back to scanning objectCache2.
	 */
	private final PdfDictionary getRoot()
		throws ParseException
	{
		if (this.catalog == null)
		{
			PdfIndirectReference rootReference = (PdfIndirectReference)this.trailer.get("Root");
			
			if (null == rootReference)
			{
				// Without a Root entry, take the first dictionary that has a Pages entry as catalog
				Iterator it = this.objectCache2.keySet().iterator();
				// The scan follows HashMap iteration order and stops at the first dictionary with
				// a Pages entry. If several dictionaries qualify, which one wins depends on that
				// order.
				while ((it.hasNext()) && (this.catalog == null))
				{
					Integer objNum = (Integer)it.next();
					PdfObject o = this.objectCache2.get(objNum).getBody();
					if ((o instanceof PdfDictionary))
					{
						PdfDictionary d = (PdfDictionary)o;
						
						PdfIndirectObject2 pages = d.get("Pages");
						if (pages != null)
						{
							this.catalog = d;
							
							// Writes the chosen catalog back into the trailer as Root, so later
							// readers of the trailer see the same choice.
							this.trailer.put("Root", new PdfIndirectReference(this.catalog.getObjNum(), this.catalog.getGeneration()));
						}
					}
				}
				if (this.catalog == null) {
					throw new ParseException("No Root found in PDF trailer.", 0);
				}
			}
			else
			{
				// The Root value must be an indirect reference to a dictionary. Any other type
				// fails the cast.
				this.catalog = ((PdfDictionary)getObject(rootReference.getObjNum()));
			}
		}
		return this.catalog;
	}
	
	/**
	 * Returns the root Pages dictionary. The catalog's Pages entry must be an indirect reference;
	 * if it is missing, a ParseException is thrown.
	 */
	private final PdfDictionary getPages()
		throws ParseException
	{
		PdfIndirectReference pagesReference = (PdfIndirectReference)getRoot().get("Pages");
		
		if (null == pagesReference) {
			throw new ParseException("No Pages found in PDF document.", 0);
		}
		return (PdfDictionary)getObject(pagesReference.getObjNum());
	}
	
	/**
	 * Checks each signature dictionary and turns it into a PdfSignature. ByteRange [start0, len0,
	 * start1, len1] names the two signed stretches, and the gap between them holds Contents. The
	 * signed bytes are the two stretches joined together. Any structural problem throws a
	 * ParseException that carries the signature number.
	 */
	private final void parseSignatures()
		throws ParseException
	{
		if (this.dictionaries == null) {
			collectSignatureFields();
		}
		this.annotations = new ArrayList<>();
		// sigNo is 1-based and is used only in messages. It advances once per list entry,
		// including null entries.
		int sigNo = 1;
		Iterator<PdfDictionary> it = this.dictionaries.iterator();
		while (it.hasNext())
		{
			PdfDictionary dict = it.next();
			if (dict == null) {
				sigNo++;
			} else {
				int objNum = dict.getObjNum();
				PdfName subFilter = (PdfName)dict.get("SubFilter");
				// The SubFilter values used below are never null here, because
				// getSignatureDictionary only returns dictionaries whose SubFilter is set.
				ValueArray byteRange = (ValueArray)dict.get("ByteRange");
				if (null == byteRange) {
					throw new ParseException("ByteRange of signature #" + sigNo + " missing in signature dictionary with number " + objNum, 0);
				}
				int size = byteRange.size();
				if (size != 4) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " has " + size + " entries instead of 4.", 0);
				}
				int start0 = ((PdfNumber)byteRange.getItem(0)).getValue();
				int length0 = ((PdfNumber)byteRange.getItem(1)).getValue();
				int start1 = ((PdfNumber)byteRange.getItem(2)).getValue();
				int length1 = ((PdfNumber)byteRange.getItem(3)).getValue();
				
				// Contents holds the encoded signature blob, which the Pkcs7Parser and
				// TimeStampToken branches below decode.
				PdfHexString contents = (PdfHexString)dict.get("Contents");
				if (null == contents) {
					throw new ParseException("Contents (signature) missing in signature dictionary with number " + objNum, 0);
				}
				byte[] signatureData = contents.getBytes2();
				byte[] certificateBytes = null;
				// Cert may be a single string or an array. Only the first element of an array is
				// used.
				PdfIndirectObject2 certObject = dict.get("Cert");
				if (certObject != null)
				{
					if ((certObject instanceof ValueArray)) {
						certObject = ((ValueArray)certObject).getItem(0);
					}
					if ((certObject instanceof PdfHexString)) {
						certificateBytes = ((PdfHexString)certObject).getBytes2();
					} else if ((certObject instanceof PdfLiteralString)) {
						certificateBytes = ((PdfLiteralString)certObject).getBytes2();
					}
				}
				// The long casts keep the sums from overflowing. For example, start0 =
				// 2,000,000,000 and len0 = 500,000,000 add up to 2.5e9 as a long, which exceeds
				// data.length and is rejected. Without the cast, the int sum would wrap to a
				// negative number. The len0 + len1 limit also guards the size of the signedData
				// array.
				if ((start0 < 0) || (length0 < 0) || (start1 < 0) || (length1 < 0) || ((long)start0 + length0 > this.data.length) || ((long)length0 + length1 > Integer.MAX_VALUE)) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " is invalid.", 0);
				}
				if ((long)start1 + length1 > this.data.length) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " points behind the end of document. The signature is invalid.", 0);
				}
				// True when the second range ends exactly at the end of the file. For example,
				// with data length 10000 and ByteRange [0, 840, 4938, 5062], 4938 + 5062 = 10000,
				// so the signature covers the latest revision.
				boolean revisionComplete = start1 + length1 == this.data.length;
				
				int eofPosition = start1 + length1 - 1;
				if (eofPosition >= this.data.length) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " points behind the end of document. The signature is invalid.", 0);
				}
				// Skip trailing line breaks before the %%EOF marker
				while ((eofPosition >= 0) && ((this.data[eofPosition] == 10) || (this.data[eofPosition] == 13))) {
					eofPosition--;
				}
				// The five bytes just before the trailing line breaks must read %%EOF. This proves
				// the second range ends at the end of a revision.
				byte[] textData = new byte[5];
				if (eofPosition - textData.length + 1 < 0) {
					throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " does not refer to the complete PDF.", 0);
				}
				System.arraycopy(this.data, eofPosition - textData.length + 1, textData, 0, textData.length);
				try
				{
					if (!"%%EOF".equals(new String(textData, "UTF-8"))) {
						throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " does not refer to the complete PDF.", 0);
					}
				}
				catch (UnsupportedEncodingException e1)
				{
					throw new IllegalStateException("JVM does not know UTF-8: " + e1.getMessage());
				}
				// Joins the two stretches. In the example above, the result is 840 + 5062 = 5902
				// bytes.
				byte[] signedData = new byte[length0 + length1];
				System.arraycopy(this.data, start0, signedData, 0, length0);
				System.arraycopy(this.data, start1, signedData, length0, length1);
				Date signDate = null;
				Pkcs7Parser sigDataParser;
				// adbe.x509.rsa_sha1 builds its parser from the signed bytes with a null second
				// argument, and skips the signer count check used in the last branch.
				if (subFilter.getName().equals("adbe.x509.rsa_sha1"))
				{
					try
					{
						sigDataParser = new Pkcs7Parser(signedData, null);
					}
					catch (Exception e)
					{
						Log.logException(e);
						throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " cannot be parsed: " + e, 0);
					}
				}
				else
				{
					// For a document time-stamp, the date comes from the token's signing time, so
					// M is not read below.
					if (subFilter.getName().equals("ETSI.RFC3161"))
					{
						TimeStampToken t;
						try
						{
							t = new TimeStampToken(new ByteArrayInputStream(signatureData));
							sigDataParser = new Pkcs7Parser(signatureData);
						}
						catch (Exception e)
						{
							Log.logException(e);
							throw new ParseException("Document time-stamp #" + sigNo + " in signature dictionary with number " + objNum + " cannot be parsed: " + e, 0);
						}
						signDate = t.getSigningTime();
					}
					else
					{
						try
						{
							sigDataParser = new Pkcs7Parser(signatureData);
						}
						catch (Exception e)
						{
							Log.logException(e);
							throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " cannot be parsed: " + e, 0);
						}
						// decodeContent returns the number of SignerInfos. More than one is
						// allowed with a warning. Zero rejects the signature.
						int signerNum = sigDataParser.decodeContent();
						if (signerNum > 1) {
							Log.logWarning("Signature #" + sigNo + " in signature dictionary with number " + objNum + " has " + signerNum + " SignerInfos.");
						} else if (signerNum == 0) {
							throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " does not contain any SignerInfo", 0);
						}
					}
				}
				// The M entry uses the PDF date shape D:YYYYMMDDHHmmSS followed by an optional
				// offset. It may be stored as a hex string or a literal string.
				PdfIndirectObject2 signingTime = dict.get("M");
				if (null == signDate)
				{
					if (null != signingTime)
					{
						String signDateString = null;
						if ((signingTime instanceof PdfHexString))
						{
							PdfHexString hex = (PdfHexString)signingTime;
							try
							{
								// Hex strings are decoded as UTF-8 before the date pattern is
								// applied.
								signDateString = new String(hex.getBytes2(), "UTF-8");
							}
							catch (UnsupportedEncodingException e)
							{
								signDateString = "";
								Log.logWarning("PDF signing time hex string \"" + hex.getHexText() + "\" of signature #" + sigNo + " cannot be converted to string and thus will be ignored.");
							}
						}
						else
						{
							signDateString = ((PdfLiteralString)signingTime).getText();
						}
						// Keeps the unmodified text so the error log shows what the document
						// actually contained.
						String textString = signDateString;
						if ((signDateString.charAt(0) != 'D') && (signDateString.charAt(1) != ':')) {
							Log.logWarning("PDF signing time of signature #" + sigNo + " has an invalid format \"" + signDateString + "\" and may not be accepted.");
						} else {
							signDateString = signDateString.substring(2);
						}
						int signDateLength = signDateString.length();
						String dateFormat;
						// An offset written as +HH'mm' is rewritten to the +HHmm form that the Z
						// pattern accepts. For example, 14 digits followed by +01'00' has a quote
						// at the last index and at the index four from the end. The code keeps the
						// text up to +01, then appends 00, giving 14 digits followed by +0100.
						if ((signDateString.charAt(signDateLength - 1) == '\'') && (signDateString.charAt(signDateLength - 4) == '\''))
						{
							signDateString = signDateString.substring(0, signDateLength - 4) + signDateString.substring(signDateLength - 3, signDateLength - 1);
							
							dateFormat = "yyyyMMddHHmmssZ";
						}
						else if (signDateString.charAt(signDateLength - 1) == 'Z')
						{
							// A trailing Z is removed. The plain pattern then reads the time as
							// GMT, because of the time zone set on the formatter.
							signDateString = signDateString.substring(0, signDateLength - 1);
							
							dateFormat = "yyyyMMddHHmmss";
						}
						else
						{
							dateFormat = "yyyyMMddHHmmss";
						}
						// Times without any offset are also read as GMT.
						SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						try
						{
							signDate = sdf.parse(signDateString);
						}
						catch (Exception e)
						{
							// If the M text cannot be parsed, the code falls back to the signing
							// time of the first SignerInfo. If that also fails, signDate stays
							// null.
							Log.logError("PDF signing time of signature #" + sigNo + " could not be parsed: \"" + textString + "\"");
							try
							{
								signDate = sigDataParser.getSigningTime(0);
							}
							catch (Exception ex)
							{
								Log.logExceptionWithMessage(ex, "Could not get signing time from signature: " + ex.getMessage());
							}
						}
					}
					else
					{
						// With no M entry, the date comes from the first SignerInfo.
						signDate = sigDataParser.getSigningTime(0);
					}
				}
				// Copies the file from offset 0 through the end of the second range. This is
				// exactly the revision the signature covers, without any later appended updates.
				int signedRevisionSize = start1 + length1;
				byte[] signedRevisionData = new byte[signedRevisionSize];
				System.arraycopy(this.data, 0, signedRevisionData, 0, signedRevisionSize);
				PdfSignature signature = new PdfSignature(signedRevisionData, start0, length0, start1, length1, signedData, sigDataParser, signatureData, certificateBytes, this.dssCertificates, this.entries, objNum, signDate, subFilter.getName(), dict, revisionComplete);
				
				this.annotations.add(signature);
				
				sigNo++;
			}
		}
		// A document with no usable signature dictionary is treated as an error.
		if (this.annotations.isEmpty()) {
			throw new ParseException("No signature found in this PDF document.", 0);
		}
		// The final order is whatever SignatureDateComparator defines.
		Collections.sort(this.annotations, new SignatureDateComparator());
	}
	
	/**
	 * Parses signatures on the first call and returns a new array on every call, with the elements
	 * shared. On failure, annotations is reset but dictionaries stays cached, so a retry re-parses
	 * the same dictionaries.
	 */
	public final PdfSignature[] getSignatures()
		throws ParseException
	{
		if (this.annotations == null) {
			try
			{
				parseSignatures();
			}
			catch (ParseException | RuntimeException e)
			{
				// Without this reset, a half-filled list would be returned on the next call as if
				// parsing had succeeded.
				this.annotations = null;
				throw e;
			}
		}
		PdfSignature[] result = new PdfSignature[this.annotations.size()];
		for (int i = 0; i < this.annotations.size(); i++) {
			result[i] = this.annotations.get(i);
		}
		return result;
	}
	
	/**
	 * Collects signature dictionaries from two places. First come AcroForm fields, which are given
	 * page 0. Then come page annotations, which either add dictionaries not seen in the fields or
	 * correct the page number of ones already found. The synthetic keys Rect and NumberOfPage are
	 * written into each signature dictionary itself. Page numbers are 0-based.
	 */
	private final void collectSignatureFields()
		throws ParseException
	{
		if (this.dictionaries == null)
		{
			this.dictionaries = new ArrayList<>();
			
			// Holds an "objNum generation" key for each dictionary found through the AcroForm.
			// Entries are added in step with dictionaries, so a key's index here equals its
			// dictionary's index in that list.
			ArrayList widgetReferences = new ArrayList();
			
			PdfDictionary catalog = getRoot();
			
			loadDss(catalog);
			
			// loadDss runs first, so the DSS arrays are filled before parseSignatures passes them
			// on.
			PdfIndirectObject2 accroForm = catalog.getDirect("AcroForm");
			if (null != accroForm) {
				if (!(accroForm instanceof PdfDictionary))
				{
					Log.logWarning("Ignored the PDF's AcroForm since it is not a Dictionary.");
				}
				else
				{
					PdfDictionary acroForm = (PdfDictionary)accroForm;
					
					PdfIndirectObject2 fields = acroForm.getDirect("Fields");
					if ((fields instanceof ValueArray))
					{
						ValueArray fieldsArray = (ValueArray)fields;
						
						// This list works as a queue. The index walks forward while the Kids of
						// non-signature fields are appended behind it, which gives a breadth-first
						// walk of the field tree. Entries in Fields that are not references are
						// skipped.
						List signatureFields = new ArrayList();
						
						int size = fieldsArray.size();
						for (int i = 0; i < size; i++)
						{
							PdfIndirectObject2 innerFields = fieldsArray.getItem(i);
							if ((innerFields instanceof PdfIndirectReference)) {
								signatureFields.add(((PdfIndirectReference)innerFields).resolve(this));
							}
						}
						int field = 0;
						while (field < signatureFields.size())
						{
							PdfIndirectObject2 obj = (PdfIndirectObject2)signatureFields.get(field);
							
							field++;
							if ((obj instanceof PdfDictionary))
							{
								PdfDictionary field2 = (PdfDictionary)obj;
								
								PdfDictionary sigDict = getSignatureDictionary(field2);
								if (sigDict != null)
								{
									// The key uses both the object number and the generation, so
									// two objects with the same number but different generations
									// do not match.
									widgetReferences.add(((PdfIndirectObject2)sigDict).objNum + " " + ((PdfIndirectObject2)sigDict).generation);
									
									PdfIndirectObject2 rect = field2.getDirect("Rect");
									// Copies the field's Rect into the signature dictionary, so
									// the signature keeps its widget position.
									sigDict.put("Rect", rect);
									sigDict.put("NumberOfPage", new PdfNumber(0));
									this.dictionaries.add(sigDict);
								}
								else if (field2.has("Kids"))
								{
									ValueArray widgets = (ValueArray)field2.getDirect("Kids");
									size = widgets.size();
									for (int i = 0; i < size; i++)
									{
										PdfIndirectObject2 widgetObj = widgets.getItem(i);
										if ((widgetObj instanceof PdfIndirectReference)) {
											signatureFields.add(((PdfIndirectReference)widgetObj).resolve(this));
										}
									}
								}
							}
						}
					}
				}
			}
			// The loop bound comes from getStart() and is used as the number of pages to visit.
			int size = getStart();
			for (int i = 0; i < size; i++)
			{
				PdfPage page = getPage(i);
				if (page.hasAnnotations())
				{
					Iterator anns = page.getAnnotations();
					while (anns.hasNext())
					{
						PdfDictionary annot = (PdfDictionary)anns.next();
						
						PdfIndirectObject2 rect = annot.getDirect("Rect");
						
						PdfDictionary sigDict = getSignatureDictionary(annot);
						if (sigDict != null)
						{
							// A match can only be a dictionary found through the AcroForm, because
							// only those are recorded in widgetReferences. The annotation then
							// sets that dictionary's page number.
							int index = widgetReferences.indexOf(((PdfIndirectObject2)sigDict).objNum + " " + ((PdfIndirectObject2)sigDict).generation);
							if (index < 0)
							{
								sigDict.put("Rect", rect);
								sigDict.put("NumberOfPage", new PdfNumber(i));
								this.dictionaries.add(sigDict);
							}
							else
							{
								// Uses the same index because widgetReferences and the AcroForm
								// part of dictionaries were filled side by side.
								PdfDictionary sigDict2 = this.dictionaries.get(index);
								sigDict2.put("NumberOfPage", new PdfNumber(i));
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads the DSS certificates and OCSP responses, which are arrays of references to streams. An
	 * entry that is not a reference, not a stream, empty, or not valid DER is logged and skipped.
	 * VRI and CRLs are not used. The fields are overwritten only when DSS is a dictionary.
	 */
	private final void loadDss(PdfDictionary catalog)
		throws ParseException
	{
		PdfIndirectObject2 dssValue = catalog.getDirect("DSS");
		if (null != dssValue) {
			if (!(dssValue instanceof PdfDictionary))
			{
				Log.logWarning("Ignored the PDF's Document Security Store since it is not a Dictionary.");
			}
			else
			{
				PdfDictionary dss = (PdfDictionary)dssValue;
				
				// Results are gathered in lists first, then turned into arrays at the end, so the
				// final arrays contain only the entries that decoded.
				LinkedList dssCertificates = new LinkedList();
				LinkedList dssOcspResponses = new LinkedList();
				
				PdfIndirectObject2 vriValue = dss.getDirect("VRI");
				if (null != vriValue) {
					if (!(vriValue instanceof PdfDictionary)) {
						Log.logWarning("Ignored the PDF's Validation Related Information (VRI) in the Document Security Store (DSS) since it is not a Dictionary.");
					}
					PdfDictionary vri = (PdfDictionary)vriValue;
					
					Log.logTrace("Ignored the PDF's Validation Related Information (VRI) in the Document Security Store (DSS) since the VRI is superfluous");
				}
				PdfIndirectObject2 certsValue = dss.getDirect("Certs");
				if (null != certsValue) {
					if (!(certsValue instanceof ValueArray))
					{
						Log.logWarning("Ignored the PDF's Certs in the Document Security Store (DSS) since it is not an Array.");
					}
					else
					{
						ValueArray certsArray = (ValueArray)certsValue;
						int size = certsArray.size();
						for (int i = 0; i < size; i++)
						{
							PdfIndirectObject2 certRefObj = certsArray.getItem(i);
							if (!(certRefObj instanceof PdfIndirectReference))
							{
								Log.logWarning("Ignored an entry in the PDF's Certs in the Document Security Store (DSS) since it is not a reference to a stream.");
							}
							else
							{
								PdfIndirectObject2 certStreamObj = ((PdfIndirectReference)certRefObj).resolve(this);
								if (!(certStreamObj instanceof PdfDictionary))
								{
									Log.logWarning("Ignored an entry referenced by the PDF's Certs in the Document Security Store (DSS) since it is not a stream.");
								}
								else
								{
									PdfDictionary certStream = (PdfDictionary)certStreamObj;
									
									// getFilteredBytes gives the stream content with its filters
									// applied, which is what the DER decoders below expect.
									byte[] certData = certStream.getFilteredBytes();
									if (null == certData) {
										Log.logWarning("Ignored an entry referenced by the PDF's Certs in the Document Security Store (DSS) since its stream content is null.");
									} else {
										try
										{
											Certificate2 cert = new Certificate2(certData);
											dssCertificates.add(cert);
										}
										catch (IOException e)
										{
											Log.logWarning("Ignored an entry referenced by the PDF's Certs in the Document Security Store (DSS) since its stream content is not a DER encoded certificate: " + e.getMessage());
											Log.logException(e);
										}
									}
								}
							}
						}
					}
				}
				PdfIndirectObject2 ocspsValue = dss.getDirect("OCSPs");
				if (null != ocspsValue) {
					if (!(ocspsValue instanceof ValueArray))
					{
						Log.logWarning("Ignored the PDF's OCSPs in the Document Security Store (DSS) since it is not an Array.");
					}
					else
					{
						ValueArray ocspsArray = (ValueArray)ocspsValue;
						int size = ocspsArray.size();
						for (int i = 0; i < size; i++)
						{
							PdfIndirectObject2 ocspRefObj = ocspsArray.getItem(i);
							if (!(ocspRefObj instanceof PdfIndirectReference))
							{
								Log.logWarning("Ignored an entry in the PDF's OCSPs in the Document Security Store (DSS) since it is not a reference to a stream.");
							}
							else
							{
								PdfIndirectObject2 ocspStreamObj = ((PdfIndirectReference)ocspRefObj).resolve(this);
								if (!(ocspStreamObj instanceof PdfDictionary))
								{
									Log.logWarning("Ignored an entry referenced by the PDF's OCSPs in the Document Security Store (DSS) since it is not a stream.");
								}
								else
								{
									PdfDictionary ocspStream = (PdfDictionary)ocspStreamObj;
									
									byte[] ocspData = ocspStream.getFilteredBytes();
									if (null == ocspData) {
										Log.logWarning("Ignored an entry referenced by the PDF's OCSPs in the Document Security Store (DSS) since its stream content is null.");
									} else {
										try
										{
											OcspResponse2 ocspResponse = new OcspResponse2(ocspData);
											dssOcspResponses.add(ocspResponse);
										}
										catch (IOException e)
										{
											Log.logWarning("Ignored an entry referenced by the PDF's OCSPs in the Document Security Store (DSS) since its stream content is not a DER encoded OCSP response: " + e.getMessage());
											Log.logException(e);
										}
									}
								}
							}
						}
					}
				}
				PdfIndirectObject2 crlsValue = dss.getDirect("CRLs");
				if (null != crlsValue) {
					Log.logInfo("Ignored the PDF's CRLs in the Document Security Store (DSS). Only OCSP responses are evaluated.");
				}
				// The arrays can be empty when every entry was skipped, but they are not null
				// here.
				this.dssCertificates = ((Certificate2[])dssCertificates.toArray(new Certificate2[dssCertificates.size()]));
				this.entries = ((OcspResponse2[])dssOcspResponses.toArray(new OcspResponse2[dssOcspResponses.size()]));
			}
		}
	}
	
	/**
	 * Returns the signature dictionary of a field or widget, or null. The FT value must compare
	 * equal to Sig. The dictionary comes from V, or from the field itself when V is missing and
	 * the field has its own SubFilter, meaning the two are merged. Only five SubFilter names are
	 * accepted; any other name is logged with a warning and null is returned.
	 */
	private final PdfDictionary getSignatureDictionary(PdfDictionary dict)
		throws ParseException
	{
		PdfIndirectObject2 fieldType = dict.get("FT");
		if ((fieldType != null) && 
			(fieldType.equals("Sig")))
		{
			// getDirect follows a reference to V, so both direct and indirect values are handled.
			PdfDictionary signatureDict = (PdfDictionary)dict.getDirect("V");
			if (null == signatureDict)
			{
				if (dict.get("SubFilter") == null) {
					return null;
				}
				signatureDict = dict;
			}
			PdfName subFilter = (PdfName)signatureDict.get("SubFilter");
			if (null != subFilter)
			{
				String subFilterName = subFilter.getName();
				if ((subFilterName.equals("adbe.pkcs7.detached")) || (subFilterName.equals("ETSI.CAdES.detached")) || (subFilterName.equals("ETSI.RFC3161")) || (subFilterName.equals("adbe.pkcs7.sha1")) || (subFilterName.equals("adbe.x509.rsa_sha1"))) {
					PdfName pdfFilter = (PdfName)signatureDict.get("Filter");
					String filterName = null == pdfFilter ? "<null>" : pdfFilter.getName();
					Log.logTrace("PDF object " + signatureDict.getObjNum() + " is a signature dictionary using filter " + subFilterName + " and filter " + filterName);
					return signatureDict;
				}
				Log.logWarning("PDF object " + signatureDict.getObjNum() + " could be a signature dictionary but uses an unknown filter " + subFilterName);
			}
		}
		return null;
	}
	
	/**
	 * Returns the sizes of the signed image, the signer icon and the background image, in that
	 * order, and caches them per annotation item. A null item returns null without caching. An
	 * exception is logged and returns null without caching, so the next call tries again.
	 */
	private final Dimension[] getImageDimensions(PDFAnnotationDataItem sigAnno)
	{
		// Checking the cache first also means a null key that is somehow present in the map
		// returns its cached value.
		if (this.dimensions.containsKey(sigAnno)) {
			return this.dimensions.get(sigAnno);
		}
		try
		{
			if (null == sigAnno) {
				return null;
			}
			Dimension[] result = new Dimension[3];
			result[0] = getImageDimension(sigAnno.getPdfSignatureSignedImage());
			result[1] = getImageDimension(sigAnno.getPdfSignatureSignerIcon());
			result[2] = getImageDimension(sigAnno.getPdfSigBackgroundImage());
			this.dimensions.put(sigAnno, result);
			return result;
		}
		catch (Exception e)
		{
			Log.logExceptionWithMessage(e, "cannot parse imagedata to get signature images dimensions");
		}
		return null;
	}
	
	/**
	 * Builds the font objects for new content. When font data is available and standardFontOnly is
	 * false, it builds three objects: a font dictionary, a descriptor and an embedded font file.
	 * Otherwise it builds one Helvetica dictionary. Each object takes the next object number in
	 * list order. They are not added to objectCache2 here, so the caller must keep and write the
	 * returned list.
	 */
	private final List<PdfIndirectObject> createFontObjects(String fontName, boolean standardFontOnly)
		throws ParseException
	{
		ArrayList<PdfIndirectObject> fontObjects = new ArrayList<>();
		
		byte[] fontFileData = FontRegistry.getFontData();
		// Embed the Times font when its data is available, else fall back to Helvetica
		if ((fontFileData != null) && (!standardFontOnly))
		{
			PdfDictionary fontDict = new PdfDictionary(this);
			
			PdfDictionary fontDescriptorDict = new PdfDictionary(this);
			ValueArray svarWidths = new ValueArray();
			PdfDictionary fontFileDict = new PdfDictionary(this);
			
			// The font dictionary gets its number before the descriptor and the font file. This
			// gives the three objects consecutive numbers in the order font, descriptor, file.
			fontObjects.add(new PdfIndirectObject(fontDict, this.nextObjectNumber++, 0));
			fontDict.put("Type", new PdfName("/Font"));
			fontDict.put("Subtype", new PdfName("/Type1"));
			fontDict.put("Encoding", new PdfName("/WinAnsiEncoding"));
			fontDict.put("BaseFont", new PdfName("/NDVDEA+TimesNewRomanPSMT"));
			fontDict.put("FirstChar", new PdfNumber(32));
			fontDict.put("LastChar", new PdfNumber(252));
			// With FirstChar 32 and LastChar 252, PDF expects 221 widths in this array.
			fontDict.put("Widths", svarWidths);
			
			PdfIndirectObject fontDescriptor = new PdfIndirectObject(fontDescriptorDict, this.nextObjectNumber++, 0);
			fontObjects.add(fontDescriptor);
			fontDict.put("FontDescriptor", new PdfIndirectReference(fontDescriptor));
			svarWidths.addItem(PdfNumber.fromIntArray(ColorSpace2.DEFAULT_WIDTHS));
			
			fontDescriptorDict.put("Type", new PdfName("/FontDescriptor"));
			fontDescriptorDict.put("FontName", new PdfName("/NDVDEA+TimesNewRomanPSMT"));
			ValueArray svarBBox = new ValueArray();
			svarBBox.addItem(new PdfNumber(-70));
			svarBBox.addItem(new PdfNumber(-218));
			svarBBox.addItem(new PdfNumber(932));
			svarBBox.addItem(new PdfNumber(834));
			fontDescriptorDict.put("FontBBox", svarBBox);
			fontDescriptorDict.put("Flags", new PdfNumber(4));
			fontDescriptorDict.put("Ascent", new PdfNumber(834));
			fontDescriptorDict.put("CapHeight", new PdfNumber(834));
			fontDescriptorDict.put("Descent", new PdfNumber(-218));
			fontDescriptorDict.put("ItalicAngle", new PdfNumber(0));
			fontDescriptorDict.put("StemV", new PdfNumber(139));
			fontDescriptorDict.put("MissingWidth", new PdfNumber(250));
			fontDescriptorDict.put("CharSet", new PdfLiteralString("/A/Adieresis/B/C/D/E/Euro/F/G/H/I/J/K/L/M/N/O/Odieresis/P/Q/R/S/T/U/Udieresis/V/W/X/Y/Z/a/aacute/acircumflex/adieresis/agrave/ampersand/asciicircum/asciitilde/asterisk/at/b/backslash/braceleft/braceright/bracketleft/bracketright/c/colon/comma/d/degree/dollar/e/eacute/ecircumflex/egrave/eight/equal/exclam/f/five/four/g/germandbls/greater/h/hyphen/i/j/k/l/less/m/n/nine/numbersign/o/oacute/odieresis/ograve/one/p/parenleft/parenright/percent/period/plus/q/question/quotedblleft/quotesingle/r/s/section/semicolon/seven/six/slash/space/t/three/two/u/ucircumflex/udieresis/underscore/v/w/x/y/z/zero"));
			
			PdfIndirectObject fontFile = new PdfIndirectObject(fontFileDict, this.nextObjectNumber++, 0);
			fontObjects.add(fontFile);
			fontDescriptorDict.put("FontFile3", new PdfIndirectReference(fontFile));
			fontFileDict.put("Filter", new PdfName("/FlateDecode"));
			fontFileDict.put("Subtype", new PdfName("/Type1C"));
			// Filter is FlateDecode and Length is the raw array size, so the bytes from
			// FontRegistry are written as they are. They must therefore already be
			// Flate-compressed font data.
			fontFileDict.put("Length", new PdfNumber(fontFileData.length));
			fontFileDict.setData(fontFileData, false);
		}
		else
		{
			// fontName is used only here, as the resource Name of the Helvetica fallback.
			PdfDictionary dict = new PdfDictionary(this);
			dict.put("Type", new PdfName("/Font"));
			dict.put("Subtype", new PdfName("/Type1"));
			dict.put("Name", new PdfName(fontName));
			dict.put("BaseFont", new PdfName("/Helvetica"));
			dict.put("Encoding", new PdfName("/WinAnsiEncoding"));
			dict.put("Flags", new PdfNumber(4));
			
			fontObjects.add(new PdfIndirectObject(dict, this.nextObjectNumber++, 0));
		}
		return fontObjects;
	}

	// Classifies the start of a token: 1 for "<<", 2 for '[', 4 for the byte 4, 3 for quotes and letters, else 0.
	private final int tokenType(final int ch, final int ch2)
    {
        // ch2 is checked only for the two-byte "<<" case. A single '<' followed by any other byte
        // returns 0.
        if((ch == '<') && (ch2 == '<'))
            return 1;
        if(ch == '[')
            return 2;
        if(ch == 4)
            return 4;
        if((ch == '"') || (ch == '\''))
            return 3;
        if(((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z')))
            return 3;
        return 0;
    }

    // Checks that the XMP metadata declares the required pdf, xap and dc properties.
    private final boolean checkXmpMetadata(final byte data[], final Vector<ValidationMessage> messages)
    {
        // Each required list applies to a top-level element that declares the matching namespace.
        // When an element declares more than one, xap takes precedence over pdf, and pdf over dc.
        final String pdfAttr[] = {
            "pdf:CreationDate", "pdf:ModDate", "pdf:Producer", "pdf:Author", "pdf:Creator", "pdf:Title"
        };
        final String xapAttr[] = {
            "xap:CreateDate", "xap:ModifyDate", "xap:Author", "xap:MetadataDate"
        };
        final String dcAttr[] = {
            "dc:creator", "dc:title"
        };
        XmlElement base = null;
        // A null array skips parsing and leaves base null, so the method returns true with no
        // messages.
        if(data != null)
            try
            {
                base = XmpParser.parseXmp(new String(data, "UTF-8"));
            }
            catch(ParseException e)
            {
                Log.logException(e);
                messages.add(new ValidationMessage(415, "error parsing XMP data", e.getMessage()));
                return false;
            }
            catch(UnsupportedEncodingException e)
            {
                throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
            }
        boolean isValid = true;
        if(base != null)
        {
            for(Iterator it = base.childIterator(); it.hasNext();)
            {
                final XmlNode next = (XmlNode)it.next();
                if(next instanceof XmlElement)
                {
                    final XmlElement element = (XmlElement)next;
                    String attrList[] = null;
                    // Elements that declare none of the three namespaces are not checked.
                    if(element.getOwnAttribute("xmlns:xap") != null)
                        attrList = xapAttr;
                    else
                    if(element.getOwnAttribute("xmlns:pdf") != null)
                        attrList = pdfAttr;
                    else
                    if(element.getOwnAttribute("xmlns:dc") != null)
                        attrList = dcAttr;
                    if(attrList != null)
                    {
                        // Collects what the element provides: each direct child element as
                        // namespace:name, plus the element's own attribute names. A required
                        // property counts as present in either form.
                        Vector tmp = new Vector();
                        if(element.getChildCount() > 0)
                            for(Iterator iter2 = element.childIterator(); iter2.hasNext();)
                            {
                                final XmlNode obj = (XmlNode)iter2.next();
                                if(obj instanceof XmlElement)
                                {
                                    final XmlElement el2 = (XmlElement)obj;
                                    tmp.add(el2.getNamespace() + ":" + el2.getName());
                                }
                            }

                        for(Iterator attrIter = element.getAttributeNames(); attrIter.hasNext(); tmp.add(attrIter.next()));
                        // Each missing name adds its own message 414. For example, a dc element
                        // with a dc:title child but no dc:creator gets exactly one message, for
                        // dc:creator.
                        for(int i = 0; i < attrList.length; i++)
                            if(!tmp.contains(attrList[i]))
                            {
                                messages.add(new ValidationMessage(414, "attribute " + attrList[i] + " is missing", attrList[i]));
                                isValid = false;
                            }

                    }
                }
            }

        }
        return isValid;
    }

    /**
     * Checks one font and adds coded messages. A page of -1 means the font is not tied to a page.
     * doAbort returns false at the first error. breakOnError only turns off the FontDescriptor
     * check. skipToUnicode turns off the ToUnicode check. Messages built with a false fourth
     * argument leave isValid unchanged, so only the other codes make the result false.
     */
    private final boolean checkFont(final ColorSpace2 fnt, final int page, final Vector<ValidationMessage> messages, final boolean doAbort, final boolean breakOnError, final boolean skipToUnicode)
    {
        boolean isValid = true;
        final PdfDictionary fontDict = fnt.getFontDict();
        final PdfDictionary fontDesc = fnt.getDescriptor();
        // Standard fonts and type 3 fonts may omit a FontDescriptor. Any other font without one
        // fails with code 425.
        if(!breakOnError && !fnt.isStandardFont() && (fnt.getFontType() != 3) && (fontDesc == null))
        {
            messages.add(new ValidationMessage(425, "font " + fnt.getBaseFont() + " at page " + (page + 1) + " does not have an entry FontDescriptor"));
            isValid = false;
            if(doAbort)
                return false;
        }
        // A symbolic type 2 font whose encoding dictionary has a Name fails with code 331.
        if(fnt.getFontType() == 2)
        {
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(fnt.isSymbolic() && (encDict != null) && (encDict.get("Name") != null))
            {
                if(page > -1)
                    messages.add(new ValidationMessage(331, "true type font " + fnt.getBaseFont() + " at page " + (page + 1) + " is symbolic one but defines an encoding", fnt + " at page " + (page + 1)));
                else
                    messages.add(new ValidationMessage(331, "true type font " + fnt.getBaseFont() + " is symbolic one but defines an encoding", fnt.toString()));
                isValid = false;
                if(doAbort)
                    return false;
            }
        }
        // For types 5 and 0, a CIDToGIDMap must appear on the font dictionary, on its descriptor,
        // or on a descendant font.
        if((fnt.getFontType() == 5) || (fnt.getFontType() == 0))
        {
            PdfIndirectObject2 map2 = fontDict.get("CIDToGIDMap");
            PdfIndirectObject2 map = fontDesc != null ? fontDesc.get("CIDToGIDMap") : null;
            // If neither the font nor its descriptor has the entry, the code looks at
            // DescendantFonts. A missing DescendantFonts entry gives the same code, 408.
            if((map2 == null) && (map == null))
            {
                PdfIndirectObject2 descFont = fontDict.get("DescendantFonts");
                if(descFont != null)
                {
                    boolean hasMap = false;
                    // If resolving the reference throws, the reference is kept. It then fails both
                    // type tests below, which leaves hasMap false.
                    if((descFont instanceof PdfIndirectReference))
                        try
                        {
                            descFont = findObject(((PdfIndirectReference)descFont).getObjNum(), false);
                        }
                        catch(ParseException e) { }
                    if((descFont instanceof ValueArray))
                    {
                        final ValueArray descendants = (ValueArray)descFont;
                        for(int i = 0; i < descendants.size(); i++)
                        {
                            PdfIndirectObject2 obj = descendants.getItem(i);
                            if(obj instanceof PdfIndirectReference)
                                try
                                {
                                    obj = findObject(((PdfIndirectReference)obj).getObjNum(), false);
                                }
                                catch(ParseException e) { }
                            // One descendant dictionary with the entry is enough, so the loop
                            // stops at the first one found.
                            if((obj != null) && ((obj instanceof PdfDictionary)) && (((PdfDictionary)obj).get("CIDToGIDMap") != null))
                            {
                                hasMap = true;
                                break;
                            }
                        }

                    } else
                    if((descFont instanceof PdfDictionary))
                        hasMap = ((PdfDictionary)descFont).get("CIDToGIDMap") != null;
                    if(!hasMap)
                    {
                        messages.add(new ValidationMessage(408, "cid type 2 font " + fnt.getBaseFont() + " has no CIDToGIDMap", fnt.toString()));
                        isValid = false;
                        if(doAbort)
                            return false;
                    }
                } else
                {
                    messages.add(new ValidationMessage(408, "cid type 2 font " + fnt.getBaseFont() + " has no CIDToGIDMap", fnt.toString()));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            } else
            if((map2 instanceof PdfName) && !((PdfName)map2).getName().equals("Identity"))
            {
                // A CIDToGIDMap given as a name must be Identity. A non-name value, such as a
                // stream, is not checked here.
                messages.add(new ValidationMessage(111, "cid type 2 font " + fnt.getBaseFont() + " values for CIDToGIDMap is not 'Identity'", fnt.toString()));
                isValid = false;
                if(doAbort)
                    return false;
            }
            // An encoding Name that does not start with Identity- needs an embedded CMap; without
            // one the font fails with code 409.
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(encDict != null)
            {
                final PdfName encName = (PdfName)encDict.get("Name");
                if((encName != null) && !encName.hasNamePrefix("Identity-") && !fnt.hasEmbeddedCMap())
                {
                    messages.add(new ValidationMessage(409, "cid type 2 font " + fnt.getBaseFont() + " has no embedded CMap", String.valueOf(fnt.getBaseFont())));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            }
        }
        // Only checked when there is no ToUnicode map, the font type is not 3, and the encoding
        // dictionary exists. An encoding name that is missing or outside the Identity-, MacRoman,
        // MacExpert and WinAnsi set adds warning 410.
        if(!skipToUnicode && !fnt.hasToUnicode() && (fnt.getFontType() != 3))
        {
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(encDict != null)
            {
                final PdfName encName = (PdfName)encDict.get("Name");
                if((encName == null) || (!encName.hasNamePrefix("Identity-") && !encName.equals("MacRomanEncoding") && !encName.equals("MacExpertEncoding") && !encName.equals("WinAnsiEncoding")))
                    if(page > -1)
                        messages.add(new ValidationMessage(410, "font " + fnt.getBaseFont() + " has no ToUnicode map", fnt.toString(), false));
                    else
                        messages.add(new ValidationMessage(410, "font " + fnt.getBaseFont() + " has no ToUnicode map", fnt + " at page " + (page + 1), false));
            }
        }
        // A type 1 font with a descriptor but no CharSet adds warning 412.
        if((fnt.getFontType() == 1) && (fontDesc != null))
        {
            final PdfIndirectObject2 charSet = fontDesc.get("CharSet");
            if(charSet == null)
                if(page > -1)
                    messages.add(new ValidationMessage(412, "font " + fnt.getBaseFont() + " hasn't defined a CharSet", fnt.toString(), false));
                else
                    messages.add(new ValidationMessage(412, "font " + fnt.getBaseFont() + " hasn't defined a CharSet", fnt + " at page " + (page + 1), false));
        }
        // A CID-keyed font with no CIDSet adds warning 413 unless its encoding is Identity-H or
        // Identity-V.
        if(fnt.isCidKeyed() && (fontDesc != null))
        {
            final PdfIndirectObject2 cidSet = fontDesc.get("CIDSet");
            if(cidSet == null)
            {
                PdfName encName = fnt.getEncodingDict() != null ? (PdfName)fnt.getEncodingDict().get("Name") : null;
                if((encName == null) || (!encName.equals("Identity-H") && !encName.equals("Identity-V")))
                    if(page < -1)
                        messages.add(new ValidationMessage(413, "font " + fnt.getBaseFont() + " hasn't defined a CIDSet", fnt.toString(), false));
                    else
                        messages.add(new ValidationMessage(413, "font " + fnt.getBaseFont() + " hasn't defined a CIDSet", fnt + " at page " + (page + 1), false));
            }
        }
        // Fonts that are not standard must carry their glyphs. Type 3 fonts need CharProcs, and a
        // missing one is error 426. Other fonts need a FontFile, and a missing one adds warning
        // 418 when a page is given or 417 when it is not.
        if(!fnt.isStandardFont())
            if(fnt.getFontType() == 3)
            {
                if(!fnt.hasCharProcs())
                {
                    messages.add(new ValidationMessage(426, "font " + fnt.getBaseFont() + " has no embedded CharProcs definition", fnt.toString()));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            } else
            if(!fnt.hasFontFile())
                if(page > -1)
                    messages.add(new ValidationMessage(418, "font " + fnt.getBaseFont() + " at page " + (page + 1) + " has no embedded FontFile definition", fnt + " at page " + (page + 1), false));
                else
                    messages.add(new ValidationMessage(417, "font " + fnt.getBaseFont() + " has no embedded FontFile definition", fnt.toString(), false));
        return isValid;
    }

    /**
     * Checks an action with doAbort set and extended off, and keeps only the boolean result. The
     * collected messages are thrown away.
     */
    public final boolean checkActionValid(final PdfDictionary action)
    {
        Vector messages = new Vector();
        boolean isValid = checkAction(action, messages, true, false);
        messages.clear();
        messages = null;
        return isValid;
    }

    /**
     * Validates an action's S name. Forbidden and obsolete names each add their own code. The name
     * must then also appear in the allowed list, or code 207 is added, and a Named action must
     * carry an allowed N. A null action, or one without S, is valid. With doAbort off, all
     * messages build up: for example, Launch gets 317 and then 207, because it is not in the
     * allowed list.
     */
    private final boolean checkAction(final PdfDictionary action, final Vector<ValidationMessage> messages, final boolean doAbort, final boolean extended)
    {
        if(action == null)
            return true;
        final String validActions[] = {
            "GoTo", "GoToR", "GoToE", "Thread", "URI", "Named", "SubmitForm"
        };
        final String validOptionalActions[] = new String[0];
        // S must be a name. A value of any other type fails the cast.
        final PdfName s = (PdfName)action.get("S");
        if(s != null)
        {
            boolean isValid = true;
            final String actionName = s.getName();
            if(actionName.equals("Launch"))
            {
                messages.add(new ValidationMessage(317, "action Launch is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("Sound"))
            {
                messages.add(new ValidationMessage(318, "action Sound is not permitted"));
                if(doAbort)
                    return false;
            }
            if(actionName.equals("Movie"))
            {
                messages.add(new ValidationMessage(319, "action Movie is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("ResetForm"))
            {
                messages.add(new ValidationMessage(320, "action ResetForm is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("ImportData"))
            {
                messages.add(new ValidationMessage(321, "action ImportData is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("JavaScript"))
            {
                messages.add(new ValidationMessage(322, "action JavaScript is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("SetState"))
            {
                messages.add(new ValidationMessage(323, "action SetState is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("set-state"))
            {
                messages.add(new ValidationMessage(341, "action set-state is obsolete"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("no-op"))
            {
                messages.add(new ValidationMessage(342, "action no-op is obsolete"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            // found counts matches in the allowed list. Since the names are distinct, it is 0 or 1
            // before the extra cases below.
            int found = 0;
            for(int i = 0; i < validActions.length; i++)
                if(actionName.equals(validActions[i]))
                    found++;

            // The optional list is empty, so the extended branch adds nothing. Only the
            // non-extended path also accepts Hide.
            if(extended)
            {
                for(int i = 0; i < validOptionalActions.length; i++)
                    if(actionName.equals(validActions[i]))
                        found++;

            } else
            if(actionName.equals("Hide"))
                found++;
            // For example, Hide with extended set to true matches nothing and gets code 207.
            if(found == 0)
            {
                messages.add(new ValidationMessage(207, "annotation " + actionName + " is not defined in PDF reference v1.4", actionName));
                isValid = false;
                if(doAbort)
                    return false;
            }
            // N must be NextPage, PrevPage, FirstPage or LastPage. Any other value is code 113,
            // and a missing N is code 422.
            if(actionName.equals("Named"))
            {
                final PdfIndirectObject2 obj = action.get("N");
                if(obj != null)
                {
                    final PdfName name = (PdfName)obj;
                    if(((!name.equals("NextPage") && !name.equals("PrevPage")) && !name.equals("FirstPage")) && !name.equals("LastPage"))
                    {
                        messages.add(new ValidationMessage(113, "named action 'N' has the wrong value: " + name.toString(), name.toString()));
                        isValid = false;
                        if(doAbort)
                            return false;
                    }
                } else
                {
                    messages.add(new ValidationMessage(422, "named action does not contain an entry 'N'"));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            }
            return isValid;
        } else
        {
            return true;
        }
    }

	@Override
	public boolean isValidated() {
		return encrypted;
	}

	/**
	 * Changes only checkSignatures. The final field enabled stays true.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.checkSignatures = enabled;
		
	}

	@Override
	public boolean isEnabled() {
		return checkSignatures;
	}


	@Override
	public int getEnd() {
		return 2;
	}

	/**
	 * Releases everything, passing true on to each dictionary's release call.
	 */
	@Override
	public void reset() {
		clearAll(true);
	}

	// Releases all parsed objects, fonts, pages and the document data.
	@Override
	public void clearAll(boolean arg0) {
        // The start time is measured only for the trace message at the end.
        final long t = System.currentTimeMillis();
        trailer = null;
        catalog = null;
        lastObject = null;
        acroForm = null;
        info = null;
        annotationItem = null;
        // Bodies are released while objectCache2 is still filled, because the loop iterates over
        // its values. Clearing the map first would skip every release. The flag is passed on only
        // to dictionaries; arrays are just emptied.
        for(final PdfIndirectObject obj : objectCache2.values())
        {
            final PdfObject po = obj.getBody();
            if(po instanceof PdfDictionary)
                ((PdfDictionary)po).release(arg0);
            else
            if(po instanceof ValueArray)
                ((ValueArray)po).clear();
        }

        objectCache2.clear();
        objectCache.clear();
        if(dictionaries != null)
            dictionaries.clear();
        if(annotations != null)
            annotations.clear();
        // Only slots already resolved to PdfPage are disposed. References still in the list are
        // simply dropped when it is cleared.
        for(int i = 0; i < pageObjects.size(); i++)
        {
            final Object obj = pageObjects.get(i);
            if((obj != null) && ((obj instanceof PdfPage)))
                ((PdfPage)obj).dispose();
        }

        pageObjects.clear();
        annotations2.clear();
        objectNumbers.clear();
        dimensions.clear();
        // Each font is released before the map is cleared, for the same reason as the object loop
        // above.
        for(final ColorSpace2 font : fontsByName.values())
            font.release();

        fontsByName.clear();
        // The collections are cleared, not set to null, so a later getSignatures call returns an
        // empty array instead of parsing again. The DSS arrays are left as they were.
        data = null;
        final long t2 = System.currentTimeMillis();
        Log.logTrace("Clearing of all resources used in the PDF document took " + (t2 - t) + "ms.");
	}

	/**
	 * Returns encodingName; the name field is not read here.
	 */
	@Override
	public String getName() {
		return encodingName;
	}
}
