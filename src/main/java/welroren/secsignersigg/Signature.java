/*
 * Declares what a set of signatures addressed by index offers: per-index verification and signer,
 * certificate and time-stamp details, access to signed content and raw bytes, validation and
 * re-encoding. Most methods declare ParseException, so callers must handle it even for simple
 * getters.
 */
package welroren.secsignersigg;

/**
 * Common operations on a set of signatures, addressed by index.
 */
interface Signature {

	/**
	 * The raw Vector parameter carries no element type, so its contents are defined only by the
	 * implementation.
	 */
	public boolean verifySignature(int index, java.util.Date date, CertChainValidator certHist, 
			boolean follow, boolean useOcsp, java.util.Vector errors) 
			throws java.io.IOException, java.text.ParseException, VerificationException;
	
	public int getSignatureCount() throws java.text.ParseException;
	
	public void setDocumentKey(X509Certificate2 cert) throws java.text.ParseException;

	public X509Certificate2 getCertificate(int index) throws java.text.ParseException;	
	
	public java.util.Date getSigningTime(int index) throws java.text.ParseException;
	
	public String getLocation(int index) throws java.text.ParseException;
	
	public String getSignerName(int index) throws java.text.ParseException;
	
	public String getReason(int index) throws java.text.ParseException;
	
	public String[] getWarnings(int index);
	
	public String getContactInfo(int index) throws java.text.ParseException;

	public java.util.Enumeration getAttributeCertificates(X509Certificate2 cert, int index) throws java.text.ParseException;
	
	public X509Certificate2[] getCertificates() throws java.text.ParseException;
	
	public byte[] getContent() throws java.io.IOException, java.text.ParseException;
	
	public byte[] getRevisionContent(int index) throws java.io.IOException, java.text.ParseException;
	
	public byte[] getContentBytes(int index) throws java.io.IOException, java.text.ParseException;
	
	public byte[] getSignatureBytes(int index) throws java.io.IOException, java.text.ParseException;
	
	public boolean hasContent();
	
	public boolean isTimestamped(int index);
	
	public java.util.Date getTimestamp(int index) throws java.text.ParseException;
	
	/**
	 * Takes the signature index after the token, as getAttributeCertificates does after the
	 * certificate; most other methods take the index first.
	 */
	public void addTimeStamp(TimeStampToken2 tstToken, int signIndex) throws java.text.ParseException;
	
	public TimeStampToken2[] getEvidenceTimeStamps(int index);

	public TimeStampToken2[] getTimeStampTokens(int index);
	
	public TimeStampToken2[] getArchiveTimeStamps(int index);

	public boolean isHashIndexValid(int index, int off) throws java.text.ParseException;

	public byte[] getTimestampBytes(int index, byte[] signature, int off) throws java.text.ParseException;
	public boolean isCertifiedRevision(int i);
	
	public byte[] findOcspResponse(byte[] buf);
	/**
	 * Returns nothing, so a failed check can only surface as a thrown exception.
	 */
	public void validate() throws java.text.ParseException;
	public byte[] getEncoded() throws java.io.IOException, java.text.ParseException;
	
	public Digest getDigestAlgorithm(int index) throws java.text.ParseException;
	public byte[] getSignatureValueBytes(int index) throws java.text.ParseException, java.io.IOException;
	/**
	 * The returned ByteSource holds only a start and an end date, read through getFrom and getTo.
	 */
	public ByteSource getSignerInfoAt(int index) throws java.text.ParseException;
}
