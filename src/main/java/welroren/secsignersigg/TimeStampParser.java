package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

/**
 * Parses a signature of any kind the library knows, told apart by its content: a signed PDF, a
 * signed TIFF, an XML signature, or else a CMS SignedData (which a time stamp token is).
 */
final class TimeStampParser {

	private TimeStampParser() {
	}

	/**
	 * Parses the signature.
	 * @param data the signature bytes
	 * @param charset the character set of an XML signature, or null
	 * @param validate whether an XML signature is validated while it is parsed
	 */
	static Signature parse(byte[] data, String charset, boolean validate) throws ParseException, IOException {
		// Order matters: PDF, TIFF and XML are recognised by content first, and anything else is
		// handed to the SignedData parser.
		if (StringUtil.isPdf(data))
			return new PdfDocument2(data);
		if (StringUtil.isTiff(data))
			return new TiffDocument(data);
		// The charset is used both for the XML test and by the parser.
		if (StringUtil.isXml(data, charset))
			return new XmlSignatureContainer(XmlParser.parse(data, charset, validate));
		return new SignedData(data);
	}
}
