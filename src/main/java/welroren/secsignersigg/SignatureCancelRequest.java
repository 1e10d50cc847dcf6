package welroren.secsignersigg;

import welroren.secpki.api.SecPKIResponse;
import welroren.xml.EncodeInXml;

/**
 * Request that cancels a signature request, identified by transaction id or signature request id;
 * both fields are optional.
 */
class SignatureCancelRequest
extends      AbstractSignatureRequest {

    // Attributes -----------------------------------------------------------

    /** The classes serial version UID. */
    private static final long serialVersionUID = 8471748568070472551L;

    /** The optional transaction id. */
    private String transactionId;

    /** The optional signature request id. */
    private String signatureRequestId;

    // Public ---------------------------------------------------------------

    /**
     * Creates a new instance with the default attributes.
     */
    public SignatureCancelRequest() {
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
     * Sets the signatureId.
     *
     * @param  signatureRequestId The signatureId to set.
     */
    public void setSignatureRequestId(String signatureRequestId) {
        this.signatureRequestId = signatureRequestId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @EncodeInXml(false)
    public String getRequestName() {
        // The fully qualified server method this request is dispatched to.
        return "welroren.secappserver.mobile.EIDASSigningSecAppServer.requestCancelSignatureEidas";
    }

    @Override
    @EncodeInXml(false)
    public String getName() {
        // Overrides the base getName, which would otherwise return the request name above.
        return "SignatureRequestCancelRequest";
    }

    @Override
    @EncodeInXml(false)
    public String getTypeName() {
        return "SignatureRequestCancel";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @EncodeInXml(false)
    public Class getResponseClass() {
        // Responses to this request are decoded as SignatureCancelResponse.
        return SignatureCancelResponse.class;
    }

    /**
     * {@inheritDoc}
     */
    @EncodeInXml(false)
    public SecPKIResponse getErrorResponse(int code, String message) {
        // The order differs between the two calls: the message becomes the description and the
        // code becomes the id.
        return new CancelErrorResponse(ErrorType.ProcessingError, message, code);
    }

}
