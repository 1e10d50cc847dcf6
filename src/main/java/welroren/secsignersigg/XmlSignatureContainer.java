package welroren.secsignersigg;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * A signed XML document with its XML signatures, ordered by signing time. The evidence time
 * stamps of a signature are its XAdES SignatureTimeStamps over the canonical SignatureValue.
 */
class XmlSignatureContainer implements Signature {

	private static final String DSIG_NAMESPACE = "http://www.w3.org/2000/09/xmldsig#";

	//#########################################################################
	//# M e m b e r s
	//#########################################################################
	/** The root element of the signed document. */
	private XmlElement document;

	/** The signatures, sorted by signing time. */
	private XmlSignature[] signatures;

	/** The validation reports by signature index, null where not yet validated. */
	private ValidationReport[] reports;

	/** The depth first list of the document, shared by all signatures. */
	private ExpressionContext context;

	/** The OCSP responses found in the signatures. */
	private OcspResponseStore revocationStore = new OcspResponseStore();

	//#########################################################################
	//# C o n s t r u c t o r s
	//#########################################################################
	/** Parses all XML-DSig Signature elements of the document. */
	public XmlSignatureContainer(XmlElement document) throws ParseException {
		this(document, null);
	}

	/**
	 * Parses the signatures of the document.
	 * @param signatureXPath an XPath that selects the signature element, or null or "" for all
	 *        Signature elements of the XML-DSig namespace.
	 */
	public XmlSignatureContainer(XmlElement document, String signatureXPath) throws ParseException {
		this.document = document;
		XmlDocument root = document.getRootDocument();
		context = new ExpressionContext();
		// One context is built and shared by all signatures, so the depth-first list of the
		// document is computed only once.
		context.setFunctions(root);
		context.put("DepthFirstList", root.getDescendants());
		ArrayList<XmlSignature> list = new ArrayList<XmlSignature>();
		if (null != signatureXPath && signatureXPath.length() > 0) {
			// Only the first element that the XPath selects is used.
			XmlElement signatureElement = XPathParser.selectFirstElement(document, signatureXPath);
			if (null == signatureElement)
				throw new ParseException("The XPath \"" + signatureXPath + "\" did not select any element node.", 0);
			list.add(new XmlSignature(signatureElement, context, revocationStore));
		} else {
			for (Iterator<XmlNode> i = context.get("DepthFirstList").iterator(); i.hasNext();) {
				XmlNode node = i.next();
				// Signature elements are matched by local name and then by the namespace bound to
				// their prefix; with no prefix the default namespace is looked up under "".
				if (node instanceof XmlElement && "Signature".equals(((XmlElement) node).getName())) {
					XmlElement element = (XmlElement) node;
					String prefix = element.getNamespace();
					if (DSIG_NAMESPACE.equals(element.lookupNamespace(null == prefix ? "" : prefix)))
						list.add(new XmlSignature(element, context, revocationStore));
				}
			}
			// This check is needed only when searching all elements, since the XPath branch has
			// already failed when nothing matched.
			if (list.isEmpty()) throw new ParseException("No XML signature found in the document.", 0);
		}
		// Once the list is sorted, the last index holds the current signature.
		Collections.sort(list, new DateComparator());
		signatures = list.toArray(new XmlSignature[list.size()]);
		// The reports run parallel to the signatures and start out null.
		reports = new ValidationReport[signatures.length];
	}

	//#########################################################################
	//# S i g n a t u r e s
	//#########################################################################
	/** Gets the current signature, which is the latest one. */
	public XmlSignature getCurrentSignature() {
		return signatures[signatures.length - 1];
	}

	//#########################################################################
	//# I n t e r f a c e   S i g n a t u r e
	//#########################################################################
	/**
	 * Verifies the signature value and the references of a signature; the certificate chain is
	 * checked by the caller.
	 */
	public boolean verifySignature(int index, Date date, CertChainValidator certHist, boolean follow, boolean useOcsp,
			Vector errors) throws IOException, ParseException, VerificationException {
		return signatures[index].verify(0, null, date, false, errors);
	}

	public int getSignatureCount() {
		return signatures.length;
	}

	/** The certificates come with the signatures, so an external one is not needed. */
	public void setDocumentKey(X509Certificate2 cert) {
	}

	/** Gets the signer's certificate of the signature with the given index. */
	public X509Certificate2 getCertificate(int index) {
		return signatures[index].getSignerCert();
	}

	/** Gets the XAdES signing time or null. */
	public Date getSigningTime(int index) {
		return signatures[index].getSigningTime();
	}

	/** Gets the XAdES signature production place or null. */
	public String getLocation(int index) {
		return signatures[index].getProductionPlace();
	}

	/** Gets the XAdES claimed roles of the signer or null, as SignedData gives the signer role. */
	public String getSignerName(int index) {
		return signatures[index].getSignerRoles();
	}

	/** XML signatures have no reason. */
	public String getReason(int index) {
		return null;
	}

	public String[] getWarnings(int index) {
		return null;
	}

	/** XML signatures have no contact info. */
	public String getContactInfo(int index) {
		return null;
	}

	public Enumeration getAttributeCertificates(X509Certificate2 cert, int index) {
		return signatures[index].getAttributeCertificates(cert);
	}

	/** Gets the certificates of all signatures. */
	public X509Certificate2[] getCertificates() {
		LinkedHashSet<X509Certificate2> certs = new LinkedHashSet<X509Certificate2>();
		// The set drops a certificate that several signatures carry and keeps the order in which
		// certificates were first seen.
		for (int i = 0; i < signatures.length; i++) Collections.addAll(certs, signatures[i].getCertificates());
		return certs.toArray(new X509Certificate2[certs.size()]);
	}

	public byte[] getContent() {
		// The content is taken from the first signature.
		return getContentBytes(0);
	}

	/** Gets the data that the signature signs, as shown for it. */
	public byte[] getRevisionContent(int index) throws ParseException {
		return getContentBytes(index);
	}

	/** Gets the canonical referenced data of a signature. */
	public byte[] getContentBytes(int index) {
		return signatures[index].getSignedData();
	}

	public byte[] getSignatureBytes(int index) throws IOException, ParseException {
		// All signatures lie in one document, so every index returns the same serialized document.
		return getEncoded();
	}

	/** An XML signature lies in the document it signs. */
	public boolean hasContent() {
		return true;
	}

	public boolean isTimestamped(int index) {
		// A signature counts as timestamped exactly when it has a SignatureTimeStamp list.
		return null != signatures[index].getTimeStamps();
	}

	/** Gets the time of the first SignatureTimeStamp or null. */
	public Date getTimestamp(int index) throws ParseException {
		TimeStampToken2[] tokens = signatures[index].getTimeStamps();
		return null == tokens ? null : tokens[0].getTstInfo().getGenTime();
	}

	/** Adds a SignatureTimeStamp to the XAdES unsigned properties. */
	public void addTimeStamp(TimeStampToken2 tstToken, int signIndex) throws ParseException {
		signatures[signIndex].addSignatureTimeStamp(tstToken);
	}

	public TimeStampToken2[] getEvidenceTimeStamps(int index) {
		return signatures[index].getTimeStamps();
	}

	/** XML signatures have no content time stamps. */
	public TimeStampToken2[] getTimeStampTokens(int index) {
		return null;
	}

	/** XML signatures have no archive time stamps. */
	public TimeStampToken2[] getArchiveTimeStamps(int index) {
		return null;
	}

	public boolean isHashIndexValid(int index, int off) {
		return false;
	}

	public byte[] getTimestampBytes(int index, byte[] signature, int off) throws ParseException {
		// This always throws, as isHashIndexValid always returns false.
		throw new ParseException("XML signatures have no archive time stamps.", index);
	}

	public boolean isCertifiedRevision(int i) {
		return false;
	}

	/** Gets an OCSP response of the XAdES revocation values by the encoded certificate. */
	public byte[] findOcspResponse(byte[] buf) {
		return revocationStore.getOcspResponse(buf);
	}

	public void validate() {
	}

	/** Gives the Signature elements, as the other signature classes give their signatures. */
	@Override
	public String toString() {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < signatures.length; i++) all.append(signatures[i].getSignatureElement());
		return all.toString();
	}

	/** Serializes the document as UTF-8 with an XML declaration. */
	public byte[] getEncoded() throws IOException, ParseException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Writer writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
		// The declaration ends with CR LF and is written before the document.
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		document.getRootDocument().writeTo(writer);
		// Closing flushes the buffered writer; without it toByteArray could miss the buffered
		// tail.
		writer.close();
		return out.toByteArray();
	}

	public Digest getDigestAlgorithm(int index) throws ParseException {
		return signatures[index].getDigestAlgorithm();
	}

	/** Gets the canonical SignatureValue element, the data of a SignatureTimeStamp. */
	public byte[] getSignatureValueBytes(int index) throws ParseException {
		return signatures[index].getCanonicalSignatureValue();
	}

	/** Gets the expiry dates of the hash and the signature algorithm. */
	public ByteSource getSignerInfoAt(int index) throws ParseException {
		return signatures[index].getExpirationDates(0);
	}

	//#########################################################################
	//# V e r i f i c a t i o n   s t a t e
	//#########################################################################
	/**
	 * Drops the verification results of the first count signatures, so that they are verified
	 * again with the revocation data added since.
	 */
	public void updateSigner(int count) {
		// A count larger than the number of signatures is capped; a count of zero or less clears
		// nothing.
		for (int i = 0; i < count && i < signatures.length; i++) {
			signatures[i].clearVerification();
			reports[i] = null;
		}
	}

	/** Gets the stored validation report of a signature or null. */
	public ValidationReport getValidationResult(int index) {
		return reports[index];
	}

	/** Stores the validation report of a signature. */
	public void setValidationResult(int index, ValidationReport report) {
		reports[index] = report;
	}

	/** Releases the XML tree of the document. */
	public void dispose() {
		if (null != document) {
			XmlDocument root = document.getRootDocument();
			// The document tree is detached first, then the element, and both references are
			// dropped so that the tree can be freed.
			if (null != root) root.detach();
			document.detach();
		}
		document = null;
		context = null;
	}
}
