package welroren.secsignersigg;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * A signed XML document with its XML signatures, ordered by signing time.
 */
class XmlSignatureContainer {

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
		context.setFunctions(root);
		context.put("DepthFirstList", root.getDescendants());
		ArrayList<XmlSignature> list = new ArrayList<XmlSignature>();
		if (null != signatureXPath && signatureXPath.length() > 0) {
			XmlElement signatureElement = XPathParser.selectFirstElement(document, signatureXPath);
			if (null == signatureElement)
				throw new ParseException("The XPath \"" + signatureXPath + "\" did not select any element node.", 0);
			list.add(new XmlSignature(signatureElement, context, revocationStore));
		} else {
			for (Iterator<XmlNode> i = context.get("DepthFirstList").iterator(); i.hasNext();) {
				XmlNode node = i.next();
				if (node instanceof XmlElement && "Signature".equals(((XmlElement) node).getName())) {
					XmlElement element = (XmlElement) node;
					String prefix = element.getNamespace();
					if (DSIG_NAMESPACE.equals(element.lookupNamespace(null == prefix ? "" : prefix)))
						list.add(new XmlSignature(element, context, revocationStore));
				}
			}
			if (list.isEmpty()) throw new ParseException("No XML signature found in the document.", 0);
		}
		Collections.sort(list, new DateComparator());
		signatures = list.toArray(new XmlSignature[list.size()]);
		reports = new ValidationReport[signatures.length];
	}

	//#########################################################################
	//# S i g n a t u r e s
	//#########################################################################
	/** Gets the current signature, which is the latest one. */
	public XmlSignature getCurrentSignature() {
		return signatures[signatures.length - 1];
	}

	public int getSignatureCount() {
		return signatures.length;
	}

	/** Gets the signer's certificate of the signature with the given index. */
	public X509Certificate2 getCertificate(int index) {
		return signatures[index].getSignerCert();
	}

	/** Gets the signer's certificate of the signature with the given index. */
	public X509Certificate2 getSignerCertificate(int index) {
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

	/** Gets the common name of the signer or null. */
	public String getSignerName(int index) {
		X509Certificate2 cert = signatures[index].getSignerCert();
		return null == cert ? null : cert.getSubjectName().getDisplayName();
	}

	/**
	 * Drops the verification results of the first count signatures, so that they are verified
	 * again with the revocation data added since.
	 */
	public void updateSigner(int count) {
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
			if (null != root) root.detach();
			document.detach();
		}
		document = null;
		context = null;
	}
}
