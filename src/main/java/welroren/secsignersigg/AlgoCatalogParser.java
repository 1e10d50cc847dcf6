package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Loads a signed algorithm catalog: a PKCS#7 container, signed by an authorized Examplesoft
 * signer, holding an XML document. Its parameter sets with Q, P and ValidUntil become the ECDSA
 * validity periods, those with Mod and ValidUntil the RSA validity table.
 */
class AlgoCatalogParser {

	/**
	 * The signature and the signer are both checked before the XML is parsed, so nothing from an
	 * unverified catalog is loaded. Certificate 0 is the one checked.
	 */
	public AlgoCatalogParser(byte[] data)
			throws IOException, ParseException, VerificationException, SecPkiException {
		SignedData parser = new SignedData(data);
		X509Certificate2 signer = parser.getCertificate(0);
		if (!parser.verifyContent(0, null, null, null, null, true, null))
			throw new SecPkiException(-1, "Signature mismatch");
		if (!SignerAuthority.isTrustedSignature(signer))
			throw new SecPkiException(-1,
					"Algorithm catalog was not signed by an authorized Examplesoft employee.");

		XmlElement catalog = XmlParser.parse(parser.getContent());
		Vector<XmlElement> ecdsa = new Vector<XmlElement>();
		Vector<XmlElement> rsa = new Vector<XmlElement>();
		collect(catalog, ecdsa, rsa);
		// An empty list leaves the current table of that kind unchanged.
		if (!ecdsa.isEmpty())
			ECDSASigner.loadValidityPeriods(ecdsa.toArray(new XmlElement[ecdsa.size()]));
		if (!rsa.isEmpty())
			RsaPssVerifier.loadValidityTable(rsa.toArray(new XmlElement[rsa.size()]));
		Logger.logInfo("Algorithm catalog loaded: " + ecdsa.size() + " ECDSA and " + rsa.size()
				+ " RSA parameter sets.");
	}

	/**
	 * A matching element is taken whole, and its children are not searched. ECDSA is tested first,
	 * so an element with Q, P, Mod and ValidUntil counts as ECDSA.
	 */
	private static void collect(XmlElement element, Vector<XmlElement> ecdsa, Vector<XmlElement> rsa) {
		if (element.hasElement("Q") && element.hasElement("P") && element.hasElement("ValidUntil")) {
			ecdsa.add(element);
		} else if (element.hasElement("Mod") && element.hasElement("ValidUntil")) {
			rsa.add(element);
		} else {
			for (Iterator<XmlNode> i = element.childIterator(); i.hasNext();) {
				XmlNode child = i.next();
				if (child instanceof XmlElement)
					collect((XmlElement) child, ecdsa, rsa);
			}
		}
	}
}
