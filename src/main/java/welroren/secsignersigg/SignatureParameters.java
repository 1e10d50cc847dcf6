package welroren.secsignersigg;

import java.util.Vector;

import welroren.pdf.PDFAnnotationDataItem;
import welroren.xml.dsig.XPathTransformFilter;

/**
 * One signature request handed to a sign unit, and its result: the document (as bytes or as a
 * stream), the signature format and options, and a precomputed hash of the document per hash
 * algorithm (SHA-256 in certificate, SHA-384 in timestampToken, SHA-512 in ocspResponse,
 * SHA-224 in crl, RIPEMD-160 in hashValue, SHA-1 in digest). The sign unit writes the signature
 * (contentHash), the chosen hash algorithm (selectionMode), the signer's certificate
 * (encryptedKey) and its report messages (references) back into it.
 */
class SignatureParameters {
	private byte[] signedData;
	private DigestCache dataSource;
	private String selectionMode;
	private byte[] contentHash;
	private int level;
	private String signerName;
	private String reason;
	private boolean timestamped;
	private boolean detached;
	private boolean cacheEnabled;
	private boolean verifyChain;
	private boolean prefetched;
	private byte[] certificate;
	private byte[] timestampToken;
	private byte[] ocspResponse;
	private byte[] crl;
	private byte[] hashValue;
	private byte[] digest;
	private String policy;
	private String location;
	private String contact;
	private String purpose;
	private XPathTransformFilter[] transforms;
	private PDFAnnotationDataItem annotation;
	private String subjectName;
	private String issuerName;
	private Vector references;
	private String nameHint;
	private byte[] encryptedKey;
	private byte[] signature;
	private boolean visible;
	private boolean locked;
	private boolean forceRefresh;
	private boolean pending;
	private boolean archived;
	private String profileName;
	private Long timestamp;

	/** A request over the given document bytes. */
	public SignatureParameters(byte[] signedData) {
		// Only the byte form is set here. getDataSource returns null.
		this.signedData = signedData;
	}

	/** A request over the document read from the given stream. */
	public SignatureParameters(DigestCache dataSource) {
		// Only the stream form is set here. getSignedData returns null.
		this.dataSource = dataSource;
	}

	public byte[] getSignedData() {
		return signedData;
	}

	public DigestCache getDataSource() {
		return dataSource;
	}

	public String getSelectionMode() {
		return selectionMode;
	}

	/**
	 * The sign unit writes the chosen hash algorithm back here.
	 */
	public void setSelectionMode(String selectionMode) {
		this.selectionMode = selectionMode;
	}

	public byte[] getContentHash() {
		return contentHash;
	}

	/**
	 * The sign unit writes the signature back here. The array is kept as given, not copied, so
	 * later changes by its owner show through.
	 */
	public void setContentHash(byte[] contentHash) {
		this.contentHash = contentHash;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Until set, the level is 0.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public String getSignerName() {
		return signerName;
	}

	public void setSignerName(String signerName) {
		this.signerName = signerName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isTimestamped() {
		return timestamped;
	}

	public void setTimestamped(boolean timestamped) {
		this.timestamped = timestamped;
	}

	public boolean isDetached() {
		return detached;
	}

	public void setDetached(boolean detached) {
		this.detached = detached;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public boolean isVerifyChain() {
		return verifyChain;
	}

	public void setVerifyChain(boolean verifyChain) {
		this.verifyChain = verifyChain;
	}

	public boolean isPrefetched() {
		return prefetched;
	}

	public void setPrefetched(boolean prefetched) {
		this.prefetched = prefetched;
	}

	public byte[] getCertificate() {
		return certificate;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}

	public byte[] getTimestampToken() {
		return timestampToken;
	}

	public byte[] getOcspResponse() {
		return ocspResponse;
	}

	public byte[] getCrl() {
		return crl;
	}

	public byte[] getHashValue() {
		return hashValue;
	}

	public byte[] getDigest() {
		return digest;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public XPathTransformFilter[] getTransforms() {
		return transforms;
	}

	public void setTransforms(XPathTransformFilter[] transforms) {
		this.transforms = transforms;
	}

	public PDFAnnotationDataItem getAnnotation() {
		return annotation;
	}

	public void setAnnotation(PDFAnnotationDataItem annotation) {
		this.annotation = annotation;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public Vector getReferences() {
		return references;
	}

	/**
	 * The Vector itself is shared, not copied, so report messages added to it are seen by everyone
	 * holding it.
	 */
	public void setReferences(Vector references) {
		this.references = references;
	}

	public void setNameHint(String nameHint) {
		this.nameHint = nameHint;
	}

	public byte[] getEncryptedKey() {
		return encryptedKey;
	}

	/**
	 * The sign unit writes the signer's certificate back here.
	 */
	public void setEncryptedKey(byte[] encryptedKey) {
		this.encryptedKey = encryptedKey;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public boolean isPending() {
		return pending;
	}

	public boolean isArchived() {
		return archived;
	}

	public String getProfileName() {
		return profileName;
	}

	/**
	 * null where no timestamp is given, unlike the primitive fields, which default to false or 0.
	 */
	public Long getTimestamp() {
		return timestamp;
	}
}
