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

class PdfSignatureParser
    implements SignatureInfo
{
	public static final Color LIGHT_BLUE = new Color(0.9490196F, 0.96862745F, 1.0F);
	public static final Color SKY_BLUE = new Color(0.6F, 0.8F, 1.0F);
	private String name;
	protected byte[] data;
	private final boolean enabled = true;
	private boolean changed;
	private ArrayList<PdfDictionary> dictionaries;
	private ArrayList<PdfSignature> annotations;
	private Certificate2[] dssCertificates;
	private OcspResponse2[] entries;
	private HashMap<Integer, ObjectEntry> objectEntries;
	private HashMap<Integer, PdfIndirectObject> objectCache2;
	private Vector<Integer> objectNumbers;
	private PdfDictionary trailer;
	private PdfDictionary catalog;
	private Vector<PdfDictionary> dictionaryList;
	private PdfDictionary lastObject;
	private int nextObjectNumber;
	private int objectCount;
	private HashMap<String, ColorSpace2> fontsByName;
	private ArrayList<PdfIndirectObject2> pageObjects;
	private HashMap<PDFAnnotationDataItem, Dimension[]> dimensions;

	/**
	 * Resolves the page at this index lazily and caches the PdfPage in place. A reference to a
	 * Pages node is replaced by its Kids, and the call recurses on the same index. For example,
	 * [ref to Pages with 3 kids] becomes [kid0, kid1, kid2], and kid0 is resolved next. An index
	 * outside the list is not caught here.
	 */
	private final PdfPage getFieldAt(int page)
	{
		if (this.pageObjects == null) {
			return null;
		}
		try
		{
			PdfIndirectObject2 temp = this.pageObjects.get(page);
			if ((temp instanceof PdfIndirectReference))
			{
				PdfIndirectReference ref = (PdfIndirectReference)temp;
				PdfDictionary dict = (PdfDictionary)getObject(ref.getObjNum());
				String type = ((PdfName)dict.get("Type")).getName();
				if (type.equals("Pages"))
				{
					ValueArray pagesArray = (ValueArray)dict.get("Kids");
					
					this.pageObjects.set(page, pagesArray.getItem(0));
					for (int i = 1; i < pagesArray.size(); i++) {
						this.pageObjects.add(page + i, pagesArray.getItem(i));
					}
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
			// Parse failures yield null rather than an exception, so callers must handle a missing
			// page.
			Log.logException(e);
			return null;
		}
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
	
	public final PdfIndirectReference addObject(PdfObject obj)
	{
		// Object number 0 is never handed out directly; a counter below 1 is first updated. New
		// objects always get generation 0.
		if (this.nextObjectNumber < 1) {
			updateObjectCount(1);
		}
		PdfIndirectObject ido = new PdfIndirectObject(obj, this.nextObjectNumber++, 0);
		this.objectCache2.put(new Integer(ido.getObjNum()), ido);
		return new PdfIndirectReference(ido.getObjNum());
	}
	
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
							
							// Storing the found catalog as Root lets later lookups, and any
							// written trailer, use the same object.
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
				this.catalog = ((PdfDictionary)getObject(rootReference.getObjNum()));
			}
		}
		return this.catalog;
	}
	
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
	 * Builds one PdfSignature per collected signature dictionary. It throws on the first malformed
	 * one, so a single bad signature stops the whole parse.
	 */
	private final void parseSignatures()
		throws ParseException
	{
		if (this.dictionaries == null) {
			collectSignatureFields();
		}
		this.annotations = new ArrayList<>();
		int sigNo = 1;
		Iterator<PdfDictionary> it = this.dictionaries.iterator();
		while (it.hasNext())
		{
			PdfDictionary dict = it.next();
			// A null entry still takes up a number, so the #n in later messages keeps matching its
			// position in the list.
			if (dict == null) {
				sigNo++;
			} else {
				int objNum = dict.getObjNum();
				PdfName subFilter = (PdfName)dict.get("SubFilter");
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
				
				PdfHexString contents = (PdfHexString)dict.get("Contents");
				if (null == contents) {
					throw new ParseException("Contents (signature) missing in signature dictionary with number " + objNum, 0);
				}
				byte[] signatureData = contents.getBytes2();
				byte[] certificateBytes = null;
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
				// The long casts keep each sum from wrapping: as int, start0 2000000000 plus
				// length0 500000000 would come out negative and slip past the bound check. length0
				// + length1 must also fit an int because it sizes the signedData array.
				if ((start0 < 0) || (length0 < 0) || (start1 < 0) || (length1 < 0) || ((long)start0 + length0 > this.data.length) || ((long)length0 + length1 > Integer.MAX_VALUE)) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " is invalid.", 0);
				}
				if ((long)start1 + length1 > this.data.length) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " points behind the end of document. The signature is invalid.", 0);
				}
				// True only when the signature's second range reaches the last byte of the file;
				// any later incremental update makes it false.
				boolean revisionComplete = start1 + length1 == this.data.length;
				
				int eofPosition = start1 + length1 - 1;
				if (eofPosition >= this.data.length) {
					throw new ParseException("ByteRange of signature #" + sigNo + " in signature dictionary with number " + objNum + " points behind the end of document. The signature is invalid.", 0);
				}
				// Skip trailing line breaks before the %%EOF marker
				while ((eofPosition >= 0) && ((this.data[eofPosition] == 10) || (this.data[eofPosition] == 13))) {
					eofPosition--;
				}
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
				// Only the two ByteRange spans are hashed. The gap between them holds the Contents
				// hex string itself, which is never part of the signed bytes.
				byte[] signedData = new byte[length0 + length1];
				System.arraycopy(this.data, start0, signedData, 0, length0);
				System.arraycopy(this.data, start1, signedData, length0, length1);
				Date signDate = null;
				Pkcs7Parser sigDataParser;
				// subFilter is never null here, because getSignatureDictionary returns only
				// dictionaries whose SubFilter is one of the accepted names.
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
					// For a document time-stamp the time comes from the token, and the M entry is
					// not consulted.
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
						// At least one SignerInfo is required. Several are accepted and only
						// logged.
						int signerNum = sigDataParser.decodeContent();
						if (signerNum > 1) {
							Log.logWarning("Signature #" + sigNo + " in signature dictionary with number " + objNum + " has " + signerNum + " SignerInfos.");
						} else if (signerNum == 0) {
							throw new ParseException("Signature #" + sigNo + " in signature dictionary with number " + objNum + " does not contain any SignerInfo", 0);
						}
					}
				}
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
						String textString = signDateString;
						if ((signDateString.charAt(0) != 'D') && (signDateString.charAt(1) != ':')) {
							Log.logWarning("PDF signing time of signature #" + sigNo + " has an invalid format \"" + signDateString + "\" and may not be accepted.");
						} else {
							signDateString = signDateString.substring(2);
						}
						int signDateLength = signDateString.length();
						String dateFormat;
						// A PDF offset such as +01'00' has quotes at the last and fourth-last
						// positions. Dropping both yields +0100, which the Z pattern accepts. A
						// trailing Z is dropped and the time is read as GMT, and so is a value
						// with no offset at all.
						if ((signDateString.charAt(signDateLength - 1) == '\'') && (signDateString.charAt(signDateLength - 4) == '\''))
						{
							signDateString = signDateString.substring(0, signDateLength - 4) + signDateString.substring(signDateLength - 3, signDateLength - 1);
							
							dateFormat = "yyyyMMddHHmmssZ";
						}
						else if (signDateString.charAt(signDateLength - 1) == 'Z')
						{
							signDateString = signDateString.substring(0, signDateLength - 1);
							
							dateFormat = "yyyyMMddHHmmss";
						}
						else
						{
							dateFormat = "yyyyMMddHHmmss";
						}
						SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						try
						{
							signDate = sdf.parse(signDateString);
						}
						catch (Exception e)
						{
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
						signDate = sigDataParser.getSigningTime(0);
					}
				}
				// Copies the bytes from offset 0 to the end of the second range, which is the
				// revision as it stood when this signature was applied.
				int signedRevisionSize = start1 + length1;
				byte[] signedRevisionData = new byte[signedRevisionSize];
				System.arraycopy(this.data, 0, signedRevisionData, 0, signedRevisionSize);
				PdfSignature signature = new PdfSignature(signedRevisionData, start0, length0, start1, length1, signedData, sigDataParser, signatureData, certificateBytes, this.dssCertificates, this.entries, objNum, signDate, subFilter.getName(), dict, revisionComplete);
				
				this.annotations.add(signature);
				
				sigNo++;
			}
		}
		// A document with no usable signature dictionary is rejected instead of yielding an empty
		// result.
		if (this.annotations.isEmpty()) {
			throw new ParseException("No signature found in this PDF document.", 0);
		}
		// After sorting, the list follows SignatureDateComparator rather than document order. The
		// #n numbers in the messages above refer to collection order.
		Collections.sort(this.annotations, new SignatureDateComparator());
	}
	
	public final PdfSignature[] getSignatures()
		throws ParseException
	{
		if (this.annotations == null) {
			parseSignatures();
		}
		PdfSignature[] result = new PdfSignature[this.annotations.size()];
		for (int i = 0; i < this.annotations.size(); i++) {
			result[i] = this.annotations.get(i);
		}
		return result;
	}
	
	private final void collectSignatureFields()
		throws ParseException
	{
		if (this.dictionaries == null)
		{
			this.dictionaries = new ArrayList<>();
			
			ArrayList widgetReferences = new ArrayList();
			
			PdfDictionary catalog = getRoot();
			
			loadDss(catalog);
			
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
						// The list grows while it is walked: Kids of non-signature fields are
						// appended, so nested field trees are searched breadth-first.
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
									// Entries here run parallel to this.dictionaries, because both
									// are appended together during the AcroForm pass and the page
									// pass only appends to dictionaries. An index found in
									// widgetReferences therefore also addresses this.dictionaries.
									widgetReferences.add(((PdfIndirectObject2)sigDict).objNum + " " + ((PdfIndirectObject2)sigDict).generation);
									
									PdfIndirectObject2 rect = field2.getDirect("Rect");
									// Rect and NumberOfPage are written into the signature
									// dictionary itself, so they travel with it into PdfSignature.
									sigDict.put("Rect", rect);
									// Page 0 is provisional for fields found through the AcroForm.
									// It is overwritten when the widget turns up among a page's
									// annotations.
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
							int index = widgetReferences.indexOf(((PdfIndirectObject2)sigDict).objNum + " " + ((PdfIndirectObject2)sigDict).generation);
							if (index < 0)
							{
								// A signature widget not reachable from the AcroForm is still
								// collected, tagged with the page it was found on.
								sigDict.put("Rect", rect);
								sigDict.put("NumberOfPage", new PdfNumber(i));
								this.dictionaries.add(sigDict);
							}
							else
							{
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
	 * Fills dssCertificates and entries from the catalog's DSS. Entries that are not references,
	 * not streams, or not decodable are skipped with a warning, so the arrays may be shorter than
	 * the DSS arrays or empty. Without a DSS dictionary, both fields keep their previous values.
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
				
				LinkedList dssCertificates = new LinkedList();
				LinkedList dssOcspResponses = new LinkedList();
				
				PdfIndirectObject2 vriValue = dss.getDirect("VRI");
				if (null != vriValue) {
					if (!(vriValue instanceof PdfDictionary)) {
						Log.logWarning("Ignored the PDF's Validation Related Information (VRI) in the Document Security Store (DSS) since it is not a Dictionary.");
					}
					PdfDictionary vri = (PdfDictionary)vriValue;
					
					// VRI is not evaluated; only the flat Certs and OCSPs arrays are used.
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
					// CRLs are not read at all; revocation data comes only from OCSP responses.
					Log.logInfo("Ignored the PDF's CRLs in the Document Security Store (DSS). Only OCSP responses are evaluated.");
				}
				this.dssCertificates = ((Certificate2[])dssCertificates.toArray(new Certificate2[dssCertificates.size()]));
				this.entries = ((OcspResponse2[])dssOcspResponses.toArray(new OcspResponse2[dssOcspResponses.size()]));
			}
		}
	}
	
	/**
	 * Returns the V dictionary of a Sig field. A field without V counts only if it carries
	 * SubFilter itself, as a merged field and signature dictionary. Unknown SubFilter names are
	 * logged and give null.
	 */
	private final PdfDictionary getSignatureDictionary(PdfDictionary dict)
		throws ParseException
	{
		PdfIndirectObject2 fieldType = dict.get("FT");
		if ((fieldType != null) && 
			(fieldType.equals("Sig")))
		{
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
	 * Results are cached per annotation, with index 0 for the signed image, 1 for the signer icon
	 * and 2 for the background. A failure returns null and is not cached, so the next call tries
	 * again.
	 */
	private final Dimension[] getImageDimensions(PDFAnnotationDataItem sigAnno)
	{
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
	 * Object numbers are taken straight from nextObjectNumber, bypassing addObject, so these
	 * objects are not put in objectCache2 and the counter is not checked for values below 1.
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
			
			// Three consecutive numbers are used, for the font, its descriptor and the font file,
			// and they are returned in that order.
			fontObjects.add(new PdfIndirectObject(fontDict, this.nextObjectNumber++, 0));
			fontDict.put("Type", new PdfName("/Font"));
			fontDict.put("Subtype", new PdfName("/Type1"));
			fontDict.put("Encoding", new PdfName("/WinAnsiEncoding"));
			fontDict.put("BaseFont", new PdfName("/NDVDEA+TimesNewRomanPSMT"));
			// FirstChar 32 to LastChar 252 spans 221 codes, which the Widths array must cover.
			fontDict.put("FirstChar", new PdfNumber(32));
			fontDict.put("LastChar", new PdfNumber(252));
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
			// Flags 4 sets bit 3, the Symbolic flag in the PDF font descriptor.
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
			// Length is the stored byte count of the data as passed, which is expected to be
			// already Flate-compressed, as the Filter entry states.
			fontFileDict.put("Length", new PdfNumber(fontFileData.length));
			fontFileDict.setData(fontFileData, false);
		}
		else
		{
			// The fallback is a single standard Helvetica object that carries the requested
			// resource name.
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
}
