/*
 * Wraps a PDF byte array and answers the Signature interface's per-index queries by looking up the
 * matching entry in the signatures array, which the constructor fills once. Certificates and OCSP
 * responses queued in pendingEdits and pendingDeletions reach the bytes only through getEncoded.
 * getEncoded calls applyEdits, which opens a PdfDocument writer over pdfBytes and appends an
 * update. getEncoded then copies the writer's data back into pdfBytes and closes it. addTimeStamp
 * instead patches pdfBytes directly. Any signatureIndex outside 0 to signatures.length - 1 ends in
 * an ArrayIndexOutOfBoundsException.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

/**
 * A wrapper that gives access to the signatures of a PDF document
 * through the {@link Signature} interface.
 */
class PdfDocument2 implements Signature {
    /**
     * Holds the wrapper's own copy of the document. getEncoded replaces it with the writer's
     * output, and addTimeStamp overwrites its signature area in place.
     */
    private byte[] pdfBytes;
    /**
     * Every signatureIndex and revisionIndex parameter of this class is a position in this array.
     */
    private PdfSignature[] signatures;
    /**
     * Stays null except between applyEdits opening a writer and getEncoded closing it again.
     */
    private PdfDocument writer;
    /**
     * Set to 0 by the constructor and passed as the revision by getContentStream.
     */
    private int index;
    /**
     * This queue and the next are handed to the writer together and emptied together in
     * applyEdits.
     */
    private LinkedList<AbstractCertificate> pendingEdits = new LinkedList<AbstractCertificate>();
    private LinkedList<OcspResponse2> pendingDeletions = new LinkedList<OcspResponse2>();

    /**
     * Constructs the wrapper for all signature objects of the PDF.
     *
     * @param bytes the PDF document.
     */
    public PdfDocument2(byte[] bytes) throws ParseException {
        // The clone is kept for later edits, while the parse below reads the caller's array.
        pdfBytes = (byte[]) bytes.clone();
        PdfDocument pdfDoc = new PdfDocument(bytes);
        // A document whose signature count is zero is rejected here with offset -9, so no wrapper
        // exists for unsigned PDFs.
        if (pdfDoc.getSignatureCount() < 1)
            throw new OffsetParseException("The PDF document does not contain a signature.", -9);

        // Fetch all signatures dictionaries from the PDF here.
        int index, sigCount = 0;
        signatures = pdfDoc.getSignatures();

        // The loop runs over the whole array, so each pair is swapped twice and the signatures
        // keep the order that getSignatures() gives.
        for (index = signatures.length - 1, sigCount = 0; index >= 0; index--, sigCount++) {
            PdfSignature tmpSignature = signatures[sigCount];
            signatures[sigCount] = signatures[index];
            signatures[index] = tmpSignature;
        }
        this.index = 0;
        pdfDoc.setCaching(false);
        pdfDoc = null;
    }


    public boolean verifySignature(int signatureIndex, Date signingTime, CertChainValidator chainValidator,
            boolean performOcspAndCrlCheck, boolean trustFirstElement, Vector errorList)
            throws ParseException, VerificationException {
        return signatures[signatureIndex].verify(signingTime, chainValidator, performOcspAndCrlCheck, errorList);
    }

    public Digest getDigestAlgorithm(int signatureIndex) throws ParseException {
        return signatures[signatureIndex].getSignatureDigest();
    }

    public ByteSource getSignerInfoAt(int signatureIndex) throws ParseException {
        return signatures[signatureIndex].getRevisionInfo();
    }

    public SignerInfo getContentStream(int signatureIndex) throws ParseException {
        // getRevisionStream ignores its revision argument, so this returns the signature object of
        // signatureIndex whatever index holds.
        return getRevisionStream(this.index, signatureIndex);
    }

    public SignerInfo getRevisionStream(int revisionIndex, int signatureIndex) throws ParseException {
        return getSignatureRevision(signatureIndex).getSignatureObject();
    }

    public int getSignatureCount() throws ParseException {
        return signatures.length;
    }

    public PdfSignature getSignatureRevision(int signatureIndex) {
        return signatures[signatureIndex];
    }

    public SignedData getObjectStore(int signatureIndex) {
        return getSignatureRevision(signatureIndex).getContainer();
    }

    public void setDocumentKey(X509Certificate2 docKey) throws ParseException {
    }

    public X509Certificate2 getCertificate(int signatureIndex) throws ParseException {
        return signatures[signatureIndex].getSignerCertificate();
    }

    public Date getSigningTime(int signatureIndex) {
        return signatures[signatureIndex].getSigningDate();
    }

    public String getLocation(int signatureIndex) {
        // Read straight from the signature dictionary's Location entry instead of through a
        // dedicated getter.
        return getSignatureRevision(signatureIndex).getDictionaryString("Location");
    }

    public String getSignerName(int signatureIndex)
            throws ParseException {
        return signatures[signatureIndex].getSignerName();
    }

    public String getReason(int signatureIndex)
            throws ParseException {
        return signatures[signatureIndex].getSignerReason();
    }

    public String getContactInfo(int signatureIndex)
            throws ParseException {
        return signatures[signatureIndex].getSignerLocation();
    }

    public String[] getWarnings(int signatureIndex) {
        return signatures[signatureIndex].getSubjectNames();
    }

    public Enumeration getAttributeCertificates(X509Certificate2 signerInfo,
            int signatureIndex) throws ParseException {
        return signatures[signatureIndex].getCertificateChain(signerInfo);
    }

    public X509Certificate2[] getCertificates() throws ParseException {
        // Only the certificates carried by the first signature entry are returned.
        return signatures[0].getCertificates();
    }

    public byte[] getContent() throws IOException, ParseException {
        return getRevisionContent(0);
    }

    public byte[] getRevisionContent(int revisionIndex) {
        return signatures[revisionIndex].getSignedData();
    }

    public byte[] getContentBytes(int revisionIndex) throws IOException,
            ParseException {
        return signatures[revisionIndex].getSignedContent();
    }

    public byte[] getSignatureBytes(int signatureIndex) {
        return signatures[signatureIndex].getContents();
    }

    public byte[] getSignatureValueBytes(int signatureIndex) throws ParseException,
            IOException {
        // Asks the container for the signature value of its entry 0.
        return getObjectStore(signatureIndex).getSignatureValueBytes(0);
    }

    public boolean hasContent() {
        return true;
    }

    public boolean isTimestamped(int revisionIndex) {
        return false;
    }

    public Date getTimestamp(int signatureIndex) {
        return null;
    }

    public TimeStampToken2[] getEvidenceTimeStamps(int revisionIndex) {
        return signatures[revisionIndex].getSignedAttributes();
    }

    public void addTimeStamp(TimeStampToken2 field, int revisionIndex)
            throws ParseException {
        PdfSignature currentSignature = signatures[revisionIndex];
        SignedData newObjectStore = currentSignature.getContainer();
        // The token is added to the container's entry 0, then the re-encoded container is written
        // back at the positions given by getLength1 and getOffset2.
        newObjectStore.addTimeStamp(field, 0);
        // Only pdfBytes changes, and the queues are untouched, so a later getEncoded returns this
        // patched array unless queued edits replace it.
        PdfDocument.insertSignatureBytes(pdfBytes, newObjectStore.getEncoded(), currentSignature.getLength1(), currentSignature.getOffset2());
    }

    public TimeStampToken2[] getTimeStampTokens(int signatureIndex) {
        return signatures[signatureIndex].getUnsignedAttributes();
    }

    public TimeStampToken2[] getArchiveTimeStamps(int signatureIndex) {
        return null;
    }

    public boolean isHashIndexValid(int signatureIndex, int rangeIndex) {
        return false;
    }

    public byte[] getTimestampBytes(int signatureIndex, byte[] contents, int maxBytes) throws ParseException {
        return null;
    }

    public boolean isCertifiedRevision(int signatureIndex) {
        return signatures[signatureIndex].isTimestamp();
    }

    public byte[] findOcspResponse(byte[] hash) {
        return signatures[0].findOcspResponse(hash);
    }

    public void validate() throws ParseException {
    }

    public byte[] getEncoded() throws IOException,
            ParseException {
        // Queued items must be flushed first. With empty queues no writer is opened and pdfBytes
        // goes back unchanged.
        this.applyEdits(false);
        if (writer != null) {
            // The writer's data is read before close so the appended update is kept. Nulling
            // writer lets a later applyEdits open a new one.
            pdfBytes = writer.getData();
            writer.close();
            writer = null;
        }
        return pdfBytes;
    }

    private final byte[] applyEdits(boolean save) throws ParseException,
            IOException {
        byte[] source = null;

        // With save false and both queues empty nothing happens and null is returned.
        if (save || ! pendingDeletions.isEmpty() || ! pendingEdits.isEmpty()) {
            writer = new PdfDocument(pdfBytes);
            if (save) {
                // The save path returns the writer's signing result and leaves the writer open for
                // getEncoded to collect.
                source = writer.signWithDss(5000, (AbstractCertificate[]) pendingEdits.toArray(new AbstractCertificate[pendingEdits.size()]),
                        (OcspResponse2[]) pendingDeletions.toArray(new OcspResponse2[pendingDeletions.size()]));
            } else {
                writer.appendUpdate((AbstractCertificate[]) pendingEdits.toArray(new AbstractCertificate[pendingEdits.size()]),
                        (OcspResponse2[]) pendingDeletions.toArray(new OcspResponse2[pendingDeletions.size()]));
            }
            // The queues are cleared only after the writer call returns, so a throwing call keeps
            // them for the next attempt.
            pendingDeletions.clear();
            pendingEdits.clear();
        }
        return source;
    }

    @Override
    public String toString()
    {
        StringBuffer allSignatures = new StringBuffer();
        // The entries' strings are joined with no separator, in array order.
        for(int i = 0; i < signatures.length; i++)
        {
            allSignatures.append(signatures[i].toString());
        }
        return allSignatures.toString();
    }
}
