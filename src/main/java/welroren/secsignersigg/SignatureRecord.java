package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import welroren.pdf.PDFAnnotationDataItem;
import welroren.xml.dsig.XPathTransformFilter;

/**
 * This class is used to hold all data relevant while signing or verifying files.
 * 
 * getDeepCopy() creates an independent copy of the record; copyValues() copies
 * the values of another record into this instance.
 */
public class SignatureRecord implements Serializable, OcspResponseProvider { 
	
    /**
     * Fields holding byte arrays are stored and returned by reference throughout; callers that
     * change an array after setting it change the record too.
     */
    private String signatureUrl;
    private String signatureFileName;
	private String documentUrl;
	private String documentFileName;
	private String documentFileNameExtension;
	private byte[] document;
	private DigestCache documentStream;
	private int numberOfSigners;
	private String[] verificationReports;
	private String overallVerificationReport;
	private Integer documentType;
	private String charset;
	private byte[] oldSignature;
	private byte[] signature;
	private byte[] signatureDecrypted;
	private byte[] documentCiphered;
	private byte[] cipheredData;
	private byte[] ocspResponseFirstSigner;
	// OCSP responses keyed by their request
	private Hashtable ocspResponses = new Hashtable();
	private byte[] timestamp;
	private byte[][] evidenceRecords;
	private String[] evidenceRecordFileNames;
	private int signatureFormatType = 0;
	private String signatureID;
	private String xmlDSigReferenceUri;
	private String xmlDSigNameSpaceName;
	private String xmlDSigNodePath;
	private welroren.xml.dsig.XPathTransformFilter[] xmlDSigTransformFilter;
	private boolean useLegacyBmuXmlSigFormat = true;
	private Boolean includeDocument;
	private Boolean includeSignatureIntoPDF;
	private Boolean includeSignersCertificate;
	private String hashAlgorithm;
	private boolean pssPadding = true;
	private byte[] certificate;
	private PDFAnnotationDataItem pdfAnnotation;
	private String signersProfessionInfo;
	private String description;
    
    //Gets/sets /////////////////////////////////////////////
    
    /** Getter for property documentUrl.
     * @return Value of property documentUrl.
     */
    public String getDocumentUrl() {
        return this.documentUrl;
    }
    
    /** Setter for property documentUrl.
     * @param documentUrl New value of property documentUrl.
     */
    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }
    
    /** Getter for property documentUrl; same as getDocumentUrl.
     * @return Value of property documentUrl.
     */
    public String getDataUrl() {
        return this.documentUrl;
    }
    
    /** Setter for property documentUrl; same as setDocumentUrl.
     * @param documentUrl New value of property documentUrl.
     */
    public void setDataUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }
    
    /** Setter for property documentFileName.
     * @param documentFileName New value of property documentFileName.
     */
    public void setDocumentFileName(String documentFileName) {
        this.documentFileName = documentFileName;
    }
    
    /** Getter for property documentFileName.
     * @return Value of property documentFileName.
     */
    public String getDocumentFileName() {
        return this.documentFileName;
    }
    
    /** Setter for property documentFileNameExtension.
     * @param documentFileNameExtension New value of property documentFileNameExtension.
     */
    public void setDocumentFileNameExtension(String documentFileNameExtension) {
        this.documentFileNameExtension = documentFileNameExtension;
    }
    
    /** Getter for property documentFileNameExtension.
     * @return Value of property documentFileNameExtension.
     */
    public String getDocumentFileNameExtension() {
        return this.documentFileNameExtension;
    }
    
    /** Setter for property signatureUrl.
     * @param signatureUrl New value of property signatureUrl.
     */
    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }
    
    /** Getter for property signatureUrl.
     * @return Value of property signatureUrl.
     */
    public String getSignatureUrl() {
        return this.signatureUrl;
    }
    
    /** Setter for property signatureFileName.
     * @param signatureFileName New value of property signatureFileName.
     */
    public void setSignatureFileName(String signatureFileName) {
        this.signatureFileName = signatureFileName;
    }
    
    /** Getter for property signatureFileName.
     * @return Value of property signatureFileName.
     */
    public String getSignatureFileName() {
        return this.signatureFileName;
    }
    
    /** Setter for property document.
     * @param document New value of property document.
     */
    public void setDocument(byte[] document) {
        this.document = document;
    }
    
    /** Getter for property document.
     * @return Value of property document.
     */
    public byte[] getDocument() {
        return this.document;
    }
    
    /** Setter for property document; same as setDocument.
     * @param document New value of property document.
     */
    public void setDataToBeSigned(byte[] document) {
        this.document = document;
    }
    
    /** Getter for property document; same as getDocument.
     * @return Value of property document.
     */
    public byte[] getDataToBeSigned() {
        return this.document;
    }
    
    /** Setter for property documentStream.
     * @param documentStream New value of property documentStream.
     */
    public void setDocumentStream(DigestCache documentStream) {
        this.documentStream = documentStream;
    }
    
    /** Setter for property documentStream.
     * @param documentStream New value of property documentStream.
     */
    public void setDocumentStream(final InputStream documentStream) {
        // A null stream clears the field instead of wrapping null, so isInputStreamNull() reports
        // the stream as absent.
        this.documentStream = (null==documentStream? null : new DigestCache(documentStream));
    }
    
    /** Checks to see if a inputstream of the datatobesigned has been set
     * @return True if no inputstream of the datatobesigned has been set. False otherwise
     */
	public boolean isInputStreamNull() {
		return (null==documentStream);
	}
    
    /** Getter for property documentStream.
     * @return Value of property documentStream.
     */
    public DigestCache getDocumentStream() {
        return this.documentStream;
    }

    /** Setter for property documentStream; same as setDocumentStream.
     * @param documentStream New value of property documentStream.
     */
    public void setDataToBeSignedStream(InputStream documentStream) {
        // Delegates so that an InputStream is wrapped in a DigestCache exactly as in
        // setDocumentStream.
        setDocumentStream(documentStream);
    }
    
    /** Getter for property documentStream; same as getDocumentStream.
     * @return Value of property documentStream.
     */
    public DigestCache getDataToBeSignedStream() {
        return this.documentStream;
    }
    
    /** Setter for property documentType.
     * @param documentType New value of property documentType.
     */
    public void setDocumentType(Integer documentType) {
        this.documentType = documentType;
    }
    
    /** Getter for property documentType.
     * @return Value of property documentType.
     */
    public Integer getDocumentType() {
        return this.documentType;
    }
    
    /** Has no effect.
     * @param mimeType ignored
     */
    public void setMimeType(String mimeType){
    }
    
    /** Setter for property charset
     * @param charset New value of property charset.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }
    
    /** Getter for property charset.
     * @return Value of property charset.
     */
    public String getCharset() {
        return this.charset;
    }
    
    /** Setter for property oldSignature.
     * @param oldSignature New value of property oldSignature.
     */
    public void setOldSignature(byte[] oldSignature) {
        this.oldSignature = oldSignature;
    }
    
    /** Getter for property oldSignature.
     * @return Value of property oldSignature.
     */
    public byte[] getOldSignature() {
        return this.oldSignature;
    }
    
    /** Setter for property signature
     * @param signature New value of property signature.
     */
    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
    
    /** Getter for property signature
     * @return Value of property signature.
     */
    public byte[] getSignature() {
        return this.signature;
    }
    
    /** Setter for property signature; same as setSignature.
     * @param signature New value of property signature.
     */
    public void setSignedData(byte[] signature) {
        this.signature = signature;
    }
    
    /** Getter for property signature; same as getSignature.
     * @return Value of property signature.
     */
    public byte[] getSignedData() {
        return this.signature;
    }
    
    /** Setter for property signatureDecrypted.
     * @param signatureDecrypted New value of property signatureDecrypted.
     */
    public void setSignatureDecrypted(byte[] signatureDecrypted) {
        this.signatureDecrypted = signatureDecrypted;
    }
    
    /** Getter for property signatureDecrypted.
     * @return Value of property signatureDecrypted.
     */
    public byte[] getSignatureDecrypted() {
        return this.signatureDecrypted;
    }

    /** Setter for property signatureCiphered.
     * @param signatureCiphered New value of property signatureCiphered.
     */
    public void setSignatureCiphered(byte[] signatureCiphered) {
        this.cipheredData = signatureCiphered;
    }
    
    /** Getter for property signatureCiphered.
     * @return Value of property signatureCiphered.
     */
    public byte[] getSignatureCiphered() {
        return this.cipheredData;
    }
    
    /** Setter for property cipheredData; same as setSignatureCiphered.
     * @param cipheredData New value of property cipheredData.
     */
    public void setCipheredData(byte[] cipheredData) {
        this.cipheredData = cipheredData;
    }
    
    /** Getter for property cipheredData; same as getSignatureCiphered.
     * @return Value of property cipheredData.
     */
    public byte[] getCipheredData() {
        return this.cipheredData;
    }
    
    /** Setter for property documentCiphered.
     * @param documentCiphered New value of property documentCiphered.
     */
    public void setDocumentCiphered(byte[] documentCiphered) {
        this.documentCiphered = documentCiphered;
    }
    
    /** Getter for property documentCiphered.
     * @return Value of property documentCiphered.
     */
    public byte[] getDocumentCiphered() {
        return this.documentCiphered;
    }
    
    /** Setter for property documentCiphered; same as setDocumentCiphered.
     * @param documentCiphered New value of property documentCiphered.
     */
    public void setDataToSignCiphered(byte[] documentCiphered) {
        this.documentCiphered = documentCiphered;
    }

    /** Getter for property documentCiphered; same as getDocumentCiphered.
     * @return Value of property documentCiphered.
     */
    public byte[] getDataToSignCiphered() {
        return this.documentCiphered;
    }
    
    /** Setter for the OCSP response of the first signer.
     * @param ocspResponseFirstSigner New value of property ocspResponseFirstSigner.
     */
    public void setOCSPResponseFirstSigner(byte[] ocspResponseFirstSigner) {
        this.ocspResponseFirstSigner = ocspResponseFirstSigner;
    }
    
    /** Getter for the OCSP response of the first signer.
     * @return Value of property ocspResponseFirstSigner.
     */
    public byte[] getOcspResponseFirstSigner() {
        return this.ocspResponseFirstSigner;
    }
    
    /** Stores an OCSP response for the given OCSP request.
     * @param request the OCSP request
     * @param response the OCSP response
     */
    public void setOCSPResponse(byte[] request, byte[] response) {
        // A second response for a request with equal content replaces the first one.
        this.ocspResponses.put(new ByteArray(request), response);
    }
    
    /** Getter for the OCSP response stored for a request.
     * @param request - the request corresponding to the desired response is returned.
     * @return The OCSP response, or null if none has been stored.
     */
    public byte[] getOcspResponse(byte[] request) {
        // The request is wrapped the same way as in setOCSPResponse, so any array with equal
        // content finds the stored response.
        return (byte[])ocspResponses.get(new ByteArray(request));
    }
    
    /** Getter for property numberOfSigners.
     * @return Value of property numberOfSigners.
     */
    public int getNumberOfSigners() {
        return this.numberOfSigners;
    }
    
    /** Setter for property numberOfSigners.
     * @param numberOfSigners New value of property numberOfSigners.
     */
    public void setNumberOfSigners(int numberOfSigners) {
        // Reallocating drops all stored reports whenever the length changes; setting the same
        // count keeps them. Zero signers gives an empty array.
        this.numberOfSigners = numberOfSigners;
        if (null == verificationReports || (verificationReports.length != numberOfSigners)) {
			// Allocates exactly numberOfSigners slots, e.g. 3 signers give indexes 0 to 2.
			verificationReports = new String[this.numberOfSigners-1+1];
        }
    }

	/**
	 * Appends a report at index numberOfSigners and then increments the count, so reports stay in
	 * signer order and the array length equals the count afterwards.
	 */
	public void addVerificationReports(final String verificationReport) {
		// With no signers yet, any existing array is dropped and replaced by a single slot.
		if (numberOfSigners == 0)
			verificationReports = new String[1];
		else {
			// Grows by one slot, e.g. from 2 reports to an array of 3 with the old two copied to
			// indexes 0 and 1.
			final String[] newVerificationReports = new String[numberOfSigners+1];
			System.arraycopy(verificationReports, 0, newVerificationReports, 0, numberOfSigners);
			verificationReports = newVerificationReports;
		}
		// Must run before the increment, because the new report goes into the slot just past the
		// previous last signer.
		setVerificationReports(numberOfSigners, verificationReport);
		++numberOfSigners;
	}
    
    /** Setter for a verification report.
     * @param position Index of the report.
     * @param verificationReport New value of the report.
     */
    public void setVerificationReports(int position, String verificationReport) {
		// The position must lie inside the array sized by setNumberOfSigners or
		// addVerificationReports; otherwise an ArrayIndexOutOfBoundsException is thrown.
		this.verificationReports[position] = verificationReport;
    }
    
    /** Getter for the last verification report.
     * @return The last verification report, or null if there is none.
     */
    public String getVerificationReport() {
        // The last report is the one at numberOfSigners - 1, e.g. index 1 for two signers; with
        // zero signers null is returned rather than indexing the array.
        return this.numberOfSigners>0 ? this.verificationReports[numberOfSigners-1] : null;
    }
    
    /** Getter for a verification report.
     * @return Value of the verification report at the given position.
     */
    public String getVerificationReport(int position) {
        return this.verificationReports[position];
    }
    
    /** Getter for verificationReport string array.
     * @return Value of property verificationReports.
     */
    public String[] getVerificationReports() {
        return verificationReports;
    }
    
    /** Returns a notice pointing to getVerificationReport().
     * 
     * @return A notice text.
     */
    public String getVerificationReportXml() {
    	// Always returns this fixed notice text and never a report.
    	return "getVerificationReportXml() will be removed from SecSigner on 2016-12-31. Please use getVerificationReport() to get a verification report.";
    }
    
    /** Returns a notice pointing to getVerificationReport().
     * 
     * @param position a position, ignored
     * @return A notice text.
     */
    public String getVerificationReportXml(int position) {
    	return getVerificationReportXml();
    }
    
    /** Setter for property overallVerificationReport.
     * @param overallVerificationReport New value of property overallVerificationReport.
     */
    public void setOverallVerificationReport(String overallVerificationReport) {
        this.overallVerificationReport = overallVerificationReport;
    }
    
    /** Getter for property overallVerificationReport.
     * @return Value of property overallVerificationReport.
     */
    public String getOverallVerificationReport() {
        return this.overallVerificationReport;
    }
    
    /** Sets the timestamp.
     * @param timestamp The timestamp.
     */
    public void setTimestamp(byte[] timestamp) {
        this.timestamp = timestamp;
    }
    
    /** Getter for timestamp.
     * @return The timestamp.
     */
    public byte[] getTimestamp() {
        return this.timestamp;
    }
    
    /** Getter for evidence records.
     * @return The evidence records.
     */
    public byte[][] getEvidenceRecords() {
        return this.evidenceRecords;
    }
    
    /** Setter for evidence records.
     * @param evidenceRecords New evidence records.
     */
    public void setEvidenceRecords(byte[][] evidenceRecords) {
        this.evidenceRecords = evidenceRecords;
    }
    
    /** Getter for evidence record filenames.
     * @return Evidence record filenames.
     */
    public String[] getEvidenceRecordFileNames() {
		return this.evidenceRecordFileNames;
	}
	
	/** Setter for evidence record filenames.
     * @param evidenceRecordFileNames - evidence record filenames to be set.
     */
    public void setEvidenceRecordFileNames(String[] evidenceRecordFileNames) {
		this.evidenceRecordFileNames = evidenceRecordFileNames;
	}
    
    /** Sets whether the document is supposed to get included into the signature.
     * @param includeDocument New value of property includeDocument.
     */
    public void setIncludeDocument(Boolean includeDocument) {
        this.includeDocument = includeDocument;
    }
    
    /** Gets whether the document is supposed to get included into the signature.
     * @return Value of property includeDocument.
     */
    public Boolean getIncludeDocument() {
        return this.includeDocument;
    }
    
    /** Same as setIncludeDocument.
     * @param includeDocument New value of property includeDocument.
     */
    public void setIncludeToBeSignedData(Boolean includeDocument) {
        this.includeDocument = includeDocument;
    }
    
    /** Same as getIncludeDocument.
     * @return Value of property includeDocument.
     */
    public Boolean getIncludeToBeSignedData() {
        return this.includeDocument;
    }
    
    /** Sets whether the signature is supposed to be embedded into the PDF document.
     * @param includeSignatureIntoPDF New value of property includeSignatureIntoPDF.
     */
    public void setIncludeSignatureIntoPDF(Boolean includeSignatureIntoPDF) {
        this.includeSignatureIntoPDF = includeSignatureIntoPDF;
    }
    
    /** Gets whether the signature is supposed to be embedded into the PDF document.
     * @return Value of property includeSignatureIntoPDF.
     */
    public Boolean getIncludeSignatureIntoPDF(){
        return this.includeSignatureIntoPDF;
    }
    
    /** Sets whether the signer certificate is supposed to get included into the signature.
     * @param includeSignersCertificate
     */
    public void setIncludeSignersCertificate(Boolean includeSignersCertificate) {
        this.includeSignersCertificate = includeSignersCertificate;
    }
    
    /** Gets whether the signer certificate is supposed to get included into the signature.
     * @return True if the certificate should be included into the signature. False otherwise
     */
    public Boolean getIncludeSignersCertificate() {
        return this.includeSignersCertificate;
    }
    
    /** Sets the signature format type; null is stored as 0.
     * @param signatureFormatType The signature format type.
     */
    public void setSignatureFormatType(Integer signatureFormatType) {
		// Null is stored as 0, which is also the initial value of the field.
		this.signatureFormatType = (null == signatureFormatType ? 0 : signatureFormatType.intValue());
	}
	
    /** Sets the signature format type.
     * @param signatureFormatType The signature format type.
     */
	public void setSignatureFormatType(final int signatureFormatType) {
		this.signatureFormatType = signatureFormatType;
	}
    
    /** Gets the signature format type.
     * @return The signature format type.
     */
	public int getSignatureFormatType() {
		return this.signatureFormatType;
	}
    
    /** Accesses the signature id.
     * @param signatureID Signature id.
     */
    public void setSignatureID(String signatureID) {
        this.signatureID = signatureID;
    }
    
    /** Accesses the signature id.
     * @return Signature id.
     */
    public String getSignatureID() {
        return this.signatureID;
    }
    
	/** Accesses the URI of the XMLDSig reference.
     * @param xmlDSigReferenceUri A reference URI.
     */
    public void setXmlDSigReferenceUri(String xmlDSigReferenceUri) {
        this.xmlDSigReferenceUri = xmlDSigReferenceUri;
    }
    
    /** Accesses the URI of the XMLDSig reference.
     * @return A reference URI.
     */
    public String getXmlDSigReferenceUri() {
        return this.xmlDSigReferenceUri;
    }
	
	/** Accesses the namespace name of the XMLDSig element.
	 * @param xmlDSigNameSpaceName A namespace name of an XMLDSig element.
	 */
	public void setXmlDSigNameSpaceName(String xmlDSigNameSpaceName) {
		this.xmlDSigNameSpaceName = xmlDSigNameSpaceName;
	}
    
    /** Accesses the namespace name of the XMLDSig element.
     * @return A namespace name.
     */
    public String getXmlDSigNameSpaceName() {
        return this.xmlDSigNameSpaceName;
    }
	
	/** Sets the path of the node that is the subject of an XMLDSig element.
	 * @param xmlDSigNodePath A path within a document.
	 */
	public void setXmlDSigNodePath(String xmlDSigNodePath) {
		this.xmlDSigNodePath = xmlDSigNodePath;
	}
    
    /** Gets the path of the node that is the subject of an XMLDSig element.
     * @return A path within a document.
     * @see #setXmlDSigNodePath
     */
    public String getXmlDSigNodePath() {
        return this.xmlDSigNodePath;
    }
    
    /** Sets the XPath transform filters.
     * @param xmlDSigTransformFilter
     */
	public void setXmlDSigTransformFilter(XPathTransformFilter[] xmlDSigTransformFilter) {
		this.xmlDSigTransformFilter = xmlDSigTransformFilter;
	}
	
    /** Gets the XPath transform filters.
     * @return transformFilters
     */
	public XPathTransformFilter[] getXmlDSigTransformFilter() {
		return xmlDSigTransformFilter;
	}
    
    /** Sets the flag which determines whether the legacy BMU XML signature format is used.
     * @param useLegacyBmuXmlSigFormat the new flag value
     */
    public void setUseLegacyBmuXmlSigFormat(boolean useLegacyBmuXmlSigFormat) {
        this.useLegacyBmuXmlSigFormat = useLegacyBmuXmlSigFormat;
    }
    
    /** Checks whether the legacy BMU XML signature format is used.
     * @return A flag indicating whether the legacy signature format is in use.
     */
    public boolean isUseLegacyBmuXmlSigFormat() {
        return this.useLegacyBmuXmlSigFormat;
    }
    
    /** This method returns the name of the hash algorithm.
     * @return The hash algorithm name.
     */
    public String getHashAlgorithm(){
        return this.hashAlgorithm;
    }
    
    /** Sets the hash algorithm in use.
     * @param hashAlgorithm New value of property hashAlgorithm.
     */
    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }
    
	/** Sets whether PSS padding is used.
	 * @param pssPadding the new state
	 */
	public void setPssPadding(boolean pssPadding) {
		this.pssPadding = pssPadding;
	}
	
	/** Accesses whether PSS padding is used.
	 * @return the state
	 */
	public boolean isPssPadding() {
		return this.pssPadding;
	}
    
    /** Getter for property certificate.
     * @return Value of property certificate.
     */    
    public byte[] getCertificate(){
        return this.certificate;
    }
    
    /** Setter for property certificate.
     * @param certificate New value of property certificate.
     */
    public void setCertificate(byte[] certificate){
        this.certificate=certificate;
    } 
    /**
     * Stores the annotation by reference; getDeepCopy copies it by serialization.
     */
    public void setPDFAnnotation(PDFAnnotationDataItem pdfAnnotation){
        this.pdfAnnotation = pdfAnnotation;
    }
    
    public PDFAnnotationDataItem getPDFAnnotation(){
        return this.pdfAnnotation;
    }

    /** Setter for property signersProfessionInfo.
     * @param signersProfessionInfo New value of property signersProfessionInfo.
     */
    public void setSignersProfessionInfo(String signersProfessionInfo) {
        this.signersProfessionInfo = signersProfessionInfo;
    }
    
    /** Getter for property signersProfessionInfo.
     * @return Value of property signersProfessionInfo.
     */
    public String getSignersProfessionInfo() {
        return this.signersProfessionInfo;
    }

    /** Setter for property description.
     * @param description New value of property description.
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /** Getter for property description.
     * @return Value of property description.
     */
    public String getDescription() {
        return this.description;
    }
    
    /**
     * Creates a copy that shares no mutable arrays with this record. Byte arrays, string arrays,
     * the OCSP map, the annotation and the transform filters are copied. Strings are shared
     * because they are immutable. The document stream is shared, so both records read from the
     * same DigestCache.
     */
    public SignatureRecord getDeepCopy() throws SecSignerException {
    	final SignatureRecord result = new SignatureRecord();
        result.signatureUrl = signatureUrl;
        result.signatureFileName = signatureFileName;
    	result.documentUrl = documentUrl;
    	result.documentFileName = documentFileName;
    	result.documentFileNameExtension = documentFileNameExtension;
    	result.document = ByteArrays.copy(document);
    	result.documentCiphered = ByteArrays.copy(documentCiphered);
    	// A stream cannot be duplicated; both records share this object and its read position.
    	result.documentStream = documentStream;
    	result.numberOfSigners = numberOfSigners;
		result.verificationReports = StringUtil.copyStrings(verificationReports);
		result.overallVerificationReport = overallVerificationReport;
		// Null wrapper values stay null in the copy instead of being unboxed.
		if (documentType != null) result.documentType = new Integer(documentType.intValue());
    	result.charset = charset;
    	result.signature = ByteArrays.copy(signature);
    	result.oldSignature = ByteArrays.copy(oldSignature);
    	result.cipheredData = ByteArrays.copy(cipheredData);
    	result.signatureDecrypted = ByteArrays.copy(signatureDecrypted);
    	result.ocspResponseFirstSigner = ByteArrays.copy(ocspResponseFirstSigner);
    	result.timestamp = ByteArrays.copy(timestamp);
    	result.evidenceRecords = ByteArrays.deepCopy(evidenceRecords);
		result.evidenceRecordFileNames = StringUtil.copyStrings(evidenceRecordFileNames);
		result.signatureFormatType = signatureFormatType;
    	result.signatureID = signatureID;
    	result.xmlDSigReferenceUri = xmlDSigReferenceUri;
    	result.xmlDSigNameSpaceName = xmlDSigNameSpaceName;
    	result.xmlDSigNodePath = xmlDSigNodePath;
    	result.useLegacyBmuXmlSigFormat = useLegacyBmuXmlSigFormat;
		if (includeDocument != null) result.includeDocument = new Boolean(includeDocument.booleanValue()); 
		if (includeSignatureIntoPDF != null) result.includeSignatureIntoPDF = new Boolean(includeSignatureIntoPDF.booleanValue()); 
		if (includeSignersCertificate != null) result.includeSignersCertificate = new Boolean(includeSignersCertificate.booleanValue());
    	result.hashAlgorithm = hashAlgorithm;
    	result.certificate = ByteArrays.copy(certificate);
    	result.signersProfessionInfo = signersProfessionInfo;
    	result.description = description;
        // The filters, the annotation and the OCSP map are copied by serialization. Every element
        // they contain must therefore be Serializable, otherwise a SecSignerException is thrown.
        result.xmlDSigTransformFilter = null == this.xmlDSigTransformFilter ? null : (XPathTransformFilter[])copyObject(this.xmlDSigTransformFilter);
        result.pdfAnnotation = (PDFAnnotationDataItem)copyObject(pdfAnnotation);
        result.ocspResponses = (Hashtable)copyObject(ocspResponses);
		result.pssPadding = pssPadding;

    	return result;
    }
    
	/**
	 * Copies references only, unlike getDeepCopy, so this record and other share all arrays, the
	 * OCSP map and the stream afterwards. Changing one record's arrays affects the other.
	 */
	public void copyValues(final SignatureRecord other) {
        signatureUrl = other.signatureUrl;
        signatureFileName = other.signatureFileName;
    	documentUrl = other.documentUrl;
		documentFileName = other.documentFileName;
		documentFileNameExtension = other.documentFileNameExtension;
		document = other.document;
		documentStream = other.documentStream;
		numberOfSigners = other.numberOfSigners;
		verificationReports = other.verificationReports;
		overallVerificationReport = other.overallVerificationReport;
		documentType = other.documentType;
		charset = other.charset;
		oldSignature = other.oldSignature;
		signature = other.signature;
		cipheredData = other.cipheredData;
		signatureDecrypted = other.signatureDecrypted;
		documentCiphered = other.documentCiphered;
		ocspResponseFirstSigner = other.ocspResponseFirstSigner;
		ocspResponses = other.ocspResponses;
		timestamp = other.timestamp;
		evidenceRecords = other.evidenceRecords;
		evidenceRecordFileNames = other.evidenceRecordFileNames;
		signatureFormatType = other.signatureFormatType;
		signatureID = other.signatureID;
		xmlDSigReferenceUri = other.xmlDSigReferenceUri;
    	xmlDSigNameSpaceName = other.xmlDSigNameSpaceName;
    	xmlDSigNodePath = other.xmlDSigNodePath;
        xmlDSigTransformFilter = other.xmlDSigTransformFilter;
		useLegacyBmuXmlSigFormat = other.useLegacyBmuXmlSigFormat;
		includeDocument = other.includeDocument;
		includeSignatureIntoPDF = other.includeSignatureIntoPDF;
		includeSignersCertificate = other.includeSignersCertificate;
		hashAlgorithm = other.hashAlgorithm;
		certificate = other.certificate;
		pdfAnnotation = other.pdfAnnotation;
		signersProfessionInfo = other.signersProfessionInfo;
		description = other.description;
    }
    
    /** Copies an object by serializing and deserializing it. */
    private final Object copyObject(final Object source) throws SecSignerException {
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(source);
			// The stream is closed before toByteArray() so that all buffered object data is
			// written out first.
			oos.close();
			return new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray())).readObject();
		} catch (Exception e) {
	        Logger.logException(e);
			throw new SecSignerException("Could not create a copy of a parameter: " + e.getMessage());
		}
    }
}
