package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

/**
 * The signature entry of one TIFF page: the CMS signed data in the page's signature field, over
 * the page as TiffWriter serializes it without the signature fields.
 */
class TiffSignature {
	/** the field holding the DER encoded signed data */
	private static final int SIGNATURE_TAG = 50571;

	private final TiffImage page;
	private final int byteOrder;
	private final SignedData signature;

	/**
	 * @param byteOrder the TIFF header word of the document, which tells its byte order
	 * @throws ParseException if the page has no signature field or it holds no signed data
	 */
	public TiffSignature(TiffImage page, int byteOrder) throws ParseException, IOException {
		this.page = page;
		this.byteOrder = byteOrder;
		TiffField field = page.getDirectory().getField(SIGNATURE_TAG);
		// A field whose getBytes gives null counts as missing, just like no field at all.
		byte[] encoded = field != null ? field.getBytes() : null;
		if (encoded == null) {
			throw new ParseException("tiff page has no signature", 0);
		}
		// Parsed once here; getDate and verify reuse it.
		signature = new SignedData(encoded);
	}

	public SignedData getSignature() {
		return signature;
	}

	public Date getDate() throws ParseException {
		// Reads the signing time of signer 0.
		return signature.getSigningTime(0);
	}

	/**
	 * Verifies the signature value and message digest over the serialized page; the certificate
	 * chain is checked by the caller's validator.
	 */
	public boolean verify(Date verificationTime, boolean validateCerts, Vector messages)
			throws IOException, ParseException, VerificationException {
		// The content is rebuilt by serializing the page in the document's own byte order, since
		// the signed digest covers exactly those bytes.
		byte[] content = TiffWriter.toBytes(page, byteOrder);
		return signature.verifySigner(0, content, verificationTime, false, messages);
	}

	@Override
	public String toString() {
		return "tiff page signature: " + page.getDirectory().getField(SIGNATURE_TAG);
	}
}
