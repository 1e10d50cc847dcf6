/*
 * Contract for one signature session. It exposes the raw signature, digest, certificate, signer
 * and data blocks, lets a caller select one of several signatures by index, and produces
 * validation reports and summaries. It also covers page and revision navigation and edit state.
 * showFile and showContent share AbstractViewer's signatures, so a viewer subclass can satisfy
 * them directly.
 */
package welroren.secsignersigg;

import java.awt.Component;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

interface SignatureSession {

    String getName5();

    Signature getSignatureInfo() throws ParseException;

    byte[] getSignatureBytes();

    byte[] getDigest();

    byte[] getCertificate();

    String getSignerName();

    String getSignerId();

    byte[] getSignatureValue();

    byte[] convertData(byte[] value);
    
    void attachData(AbstractCertificate content, byte[] body);

    byte[][] getDataBlocks();
    
    X509Certificate2[] getDocuments();

    boolean isSigned();
    
    ValidationReport createReport(boolean trustParam, boolean defaultFlag);
    
    String buildSummary(Vector<StatusMessage> errorStack);

    int getSignatureCount();

    void selectSignature(int selectionResultCode);

    void clearSelection();

    void refreshState();
    
    /**
     * Returns a boxed Integer, so callers must be ready for null.
     */
    Integer getSelectedIndex();
    
    AbstractCertificate getField();
    
    boolean isModified();

    void showContent(String filename, byte[] bytes) throws IOException;

    String askInput(String message, Component parent);

    boolean isReadOnly();
    
    void reset();
    
    int getRevision();

    int getPageCount();
    
    int getSignatureIndex();

    /**
     * Implementations may throw IndexOutOfBoundsException for an index outside the page range.
     */
    void setPageIndex(int pageIdx) throws IndexOutOfBoundsException;
    
    boolean isVerified();
    
    void setEditable(boolean isEditable);
    
    SignatureRecord[] getSignatureRecords();

    void showFile(String mimeType, String bareMimeType, byte[] bytes)
            throws IOException;

    Date getSigningDate();
    
}
