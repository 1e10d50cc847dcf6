/*
 * Parses a private copy of a TIFF byte array with TiffReader2 in the constructor, then wraps each
 * parsed page in a TiffSignature and answers Signature queries from those pages. Most index-taking
 * accessors map the index to a page, take that page's SignedData and query its entry 0.
 * Verification needs a signature entry for every page and walks the pages in order until one
 * fails. The content, encoded and signature-bytes getters all return the whole copied document
 * array.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class encapsulates all relevant document- and signature-property data. 
 */
class TiffDocument implements Signature
{

	private byte[] data;
	private TiffImage2 image;
	private TiffSignature[] pages; // the signature entries of the tiff document pages

	public TiffDocument(byte[] data) throws ParseException, IOException
	{
		// The reader parses this copy, so later changes to the caller's array do not reach the
		// parsed data.
		this.data = (byte[]) data.clone();
		TiffReader2 reader = new TiffReader2();
		
		try
		{
			reader.read(this.data);
		}
		catch (Exception exc)
		{
			// Any failure from the reader is logged and rethrown as a ParseException with error
			// offset 0, carrying the same message.
			Logger.logExceptionWithMessage(exc,"Cannot parse tiff document: " + exc.getMessage());
			throw new ParseException("Cannot parse tiff document: " + exc.getMessage(),0);
		}
		image = reader.getDocument();
		// Must run after getDocument, because loadPages reads the pages and byte offset of image.
		loadPages();
	}
	
	/**
	 * Creates the signature entries of all pages of this TIFF document.
	 * @throws IOException
	 */
	private final void loadPages() throws IOException, ParseException
	{
		// getPages returns a fresh list, so building pages here does not touch the image's own
		// page vector.
		ArrayList tiffPages = image.getPages();
		ArrayList pages = new ArrayList();

		for (TiffImage page : (ArrayList<TiffImage>) tiffPages)
		{
			// Every page gets the same document-wide byte offset from the parsed image.
			pages.add(new TiffSignature(page, image.getByteOffset()));
		}
		
		// The array keeps the image's page order, so pages[i] is page i.
		this.pages = (TiffSignature[]) pages.toArray(new TiffSignature[pages.size()]);
	}

	public byte[] getContent() throws IOException, ParseException
	{
		return getContentBytes(0);
	}

	public byte[] getContentBytes(int index) throws IOException, ParseException
	{
		// The index is ignored; each call returns the same copied array instance as getEncoded and
		// getSignatureBytes.
		return data;
	}

	public boolean hasContent()
	{
		return true; //always signed
	}

	/**
	 * Checks that every page of the document has a signature entry.
	 * @return
	 */
	private final boolean hasAllPageSignatures()
	{
		// pages is rebuilt when unset; if that fails, the document counts as not fully signed and
		// false is returned.
		if (pages == null)
		{
			try
			{
				loadPages();
			}
			catch (Exception exc)
			{
				Logger.logException(exc);
				return false;
			}
		}
		//first case: verify if all pages of the imageRaw are signed
		if (pages.length != image.getPageCount())
			return false;
		// second case: verify if each page of the vector has a signature entry
		for (int i = 0; i < pages.length; i++)
		{
			if (pages[i] == null)
				return false;
		}

		return true;
	}

	/**
	 * index, validator and checkCRL are not used; vAgain is passed on as the flag for certificate
	 * validation.
	 */
	public boolean verifySignature(
		int index,
		Date checkTime,
		CertChainValidator validator,
		boolean vAgain,
		boolean checkCRL,
		Vector log)
		throws
			IOException,
			ParseException,
			VerificationException
	{
		return verifyPages( checkTime,vAgain,log);
	}
	
	/**
	 * Validates all signatures contained in this TiffDocument.
	 * @param verificationTime
	 * @param validateCerts
	 * @param messages
	 * @return true if and only if all signatures are correct.
	 * @throws IOException
	 * @throws ParseException
	 * @throws VerificationException
	 */
	private final boolean verifyPages(Date verificationTime, boolean validateCerts, Vector messages) throws IOException, ParseException, VerificationException
	{
		if (!hasAllPageSignatures())
			return false; // at least one page of the tiff document has no signature

		boolean isValid = true;
		// The loop ends at the first invalid page. For example, with three pages and page 2
		// failing, status messages are added for pages 1 and 2 only, and false is returned.
		for (int i = 0; i < pages.length && isValid; i++)
		{
			// Status 1029 carries the 1-based page number, so page index 0 is reported as "1";
			// messages must not be null.
			messages.add(new StatusMessage(1029, String.valueOf(i+1)));
			isValid &= pages[i].verify(verificationTime,validateCerts,messages);
		}
		return isValid;
	}

	public int getSignatureCount() throws ParseException
	{
		// The count is 1 whatever the page count, so callers that iterate signatures only reach
		// index 0, which is the first page.
		return 1;
	}

	public Date getSigningTime(int index) throws ParseException
	{
		return getPage(index).getDate();
	}

	public TiffSignature getPage(int index)
	{
		// An index outside 0 to pages.length - 1 throws ArrayIndexOutOfBoundsException.
		return pages[index];
	}

	public byte[] getEncoded()
	{
		return data;
	}

	/**
	 * Returns the signed data of the given page.
	 * @param index - page index
	 * @return - signed data
	 */
	private final SignedData getPageIfd(int index)
	{
		return pages[index].getSignature();
	}

	public X509Certificate2 getCertificate(int index) throws ParseException
	{
		return getPageIfd(index).getCertificate(0);
	}
	
	public String getContactInfo(int index) throws ParseException
	{
		return getPageIfd(index).getContactInfo(0);
	}

	public String[] getWarnings(int index)
	{
		return getPageIfd(index).getWarnings(0);
	}
	
	public Enumeration getAttributeCertificates(X509Certificate2 signerCert, int index) throws ParseException
	{
		return getPageIfd(index).getAttributeCertificates(signerCert, 0);
	}
	
	/**
	 * Only the first page's SignedData is consulted, as in findOcspResponse.
	 */
	public X509Certificate2[] getCertificates() throws ParseException
	{
		return getPageIfd(0).getCertificates();
	}

	public byte[] getSignatureBytes(int index) throws IOException
	{
		return data;
	}

	/**
	 * Does nothing; the certificate is not stored.
	 */
	public void setDocumentKey(X509Certificate2 certificate) throws ParseException
	{
	}
	
	public Digest getDigestAlgorithm(int index) throws ParseException
	{
		return getPageIfd(index).getDigestAlgorithm(0);
	}
	
	public byte[] getRevisionContent(int index) throws ParseException, IOException
	{
		return getPageIfd(index).getRevisionContent(0);
	}
	
	public ByteSource getSignerInfoAt(int index) throws ParseException
	{
		return getPageIfd(index).getSignerInfoAt(0);
	}
	
	public String getSignerName(int index) throws ParseException
	{
		return getPageIfd(index).getSignerName(0);
	}
	
	public boolean isTimestamped(int index)
	{
		return getPageIfd(index).isTimestamped(0);
	}
	
	public Date getTimestamp(int index) throws ParseException
	{
		return getPageIfd(index).getTimestamp(0);
	}
	
	public String getLocation(int index) throws ParseException 
	{
		return getPageIfd(index).getLocation(0);
	}
	
	public String getReason(int index) throws ParseException
	{
		return getPageIfd(index).getReason(0);
	}
	
	public byte[] getSignatureValueBytes(int index) throws IOException, ParseException
	{
		return getPageIfd(index).getSignatureValueBytes(0);
	}
	
	public void addTimeStamp(TimeStampToken2 token, int index) throws ParseException
	{
		// Always throws, with the given index used as the exception's error offset.
		throw new ParseException("Method 'addSignatureTimeStamp' is not supported.", index);
	}
	
	public TimeStampToken2[] getEvidenceTimeStamps(int index)
	{
		return getPageIfd(index).getEvidenceTimeStamps(0);
	}
	
	public TimeStampToken2[] getTimeStampTokens(int index)
	{
		return getPageIfd(index).getTimeStampTokens(0);
	}
	
	public TimeStampToken2[] getArchiveTimeStamps(int index)
	{
		return getPageIfd(index).getArchiveTimeStamps(0);
	}
	
	public boolean isHashIndexValid(int index, int signatureIndex) throws ParseException
	{
		return getPageIfd(index).isHashIndexValid(0, signatureIndex);
	}
	
	public byte[] getTimestampBytes(int signIndex, byte[] h, int index) throws ParseException
	{
		// signIndex is passed through unchanged, while the page's SignedData entry is fixed at 0.
		return getPageIfd(index).getTimestampBytes(signIndex, h, 0);
	}
	
	public boolean isCertifiedRevision(int index)
	{
		return getPageIfd(index).isCertifiedRevision(0);
	}
	
	public byte[] findOcspResponse(byte[] content)
	{
		return getPageIfd(0).findOcspResponse(content);
	}

	public void validate() throws ParseException
	{
		// noop
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// Appends each page signature's text in page order, with no separator between pages.
		for (int i = 0; i < pages.length; i++)
		{
			buffer.append(pages[i].toString());
		}
		return buffer.toString();
	}
}
