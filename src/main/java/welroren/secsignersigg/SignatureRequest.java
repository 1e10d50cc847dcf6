package welroren.secsignersigg;

import welroren.secpki.api.SecPKIResponse;
import welroren.xml.EncodeInXml;

/**
 * Request to sign one document; the document bytes, the signer, the signature type, the reason and
 * optional attributes travel with it.
 */
class SignatureRequest
extends AbstractSignatureRequest {

    // Attributes -----------------------------------------------------------

    /** The classes serial version UID. */
    private static final long serialVersionUID = 6286518715126041380L;

    /** The optional transaction id. */
    private String transactionId;

    /** The name of the document to sign. */
    private String documentName;

    /** The name of the signer. */
    private String signerName;

    /**
     * The signature type used for signing the document.
     */
    private String signatureType;
    
    /** The document to sign. */
    private byte[] document;

    /** The reason for the signature. */
    private String reason;

    /** Optional attributes of the request. */
    private RequestParameter[] attributes;

    // Public ---------------------------------------------------------------

    /**
     * Creates a new instance with the default attributes.
     */
    public SignatureRequest() {
        super();
    }

    /**
     * Sets the transactionId.
     *
     * @param  transactionId The transactionId to set.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Sets the documentName.
     *
     * @param  documentName The documentName to set.
     */
    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    /**
     * Sets the signer.
     *
     * @param  signerName The signer to set.
     */
    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    /**
     * Sets the signatureType.
     *
     * @param  signatureType The signatureType to set.
     */
    public void setSignatureType(String signatureType) {
        this.signatureType = signatureType;
    }

    /**
     * Sets the document.
     *
     * @param  document The document to set.
     */
    public void setDocument(byte[] document) {
        // The array is stored as given, so later changes by the caller also change this request.
        this.document = document;
    }

    /**
     * Sets the reason.
     *
     * @param  reason The reason to set.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Sets the attributes.
     *
     * @param  attributes The attributes to set.
     */
    public void setAttributes(RequestParameter[] attributes) {
        // The array is stored as given; a null array means no optional attributes.
        this.attributes = attributes;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @EncodeInXml(false)
    public String getRequestName() {
        // The fully qualified server method this request is dispatched to.
        return "welroren.secappserver.mobile.EIDASSigningSecAppServer.requestSignatureEidas";
    }

    @Override
    @EncodeInXml(false)
    public String getName() {
        // Overrides the base getName, which would otherwise return the request name above.
        return "SignatureRequestRequest";
    }

    @Override
    @EncodeInXml(false)
    public String getTypeName() {
        return "SignatureRequest";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @EncodeInXml(false)
    public Class getResponseClass() {
        // Responses to this request are decoded as SignatureResponse.
        return SignatureResponse.class;
    }

    /**
     * {@inheritDoc}
     */
    @EncodeInXml(false)
    public SecPKIResponse getErrorResponse(int code, String message) {
        // The message becomes the description and the code becomes the id of the error response.
        return new SignatureErrorResponse(ErrorType.ProcessingError, message, code);
    }

}
