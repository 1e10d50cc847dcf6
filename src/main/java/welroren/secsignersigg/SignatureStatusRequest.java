package welroren.secsignersigg;

import welroren.secpki.api.SecPKIResponse;
import welroren.xml.EncodeInXml;

/**
 * Polls the state of a signature request; blocking is a Boolean, so null means it was left unset.
 */
class SignatureStatusRequest
extends      AbstractSignatureRequest {

    // Attributes -----------------------------------------------------------

    /** The classes serial version UID. */
    private static final long serialVersionUID = 7016378861186401175L;

    /** The optional transaction id. */
    private String transactionId;

    /** The optional signature request id. */
    private String signatureRequestId;

    /** Specifiy if the request should be blocking or not. */
    private Boolean blocking;

    // Public ---------------------------------------------------------------

    /**
     * Creates a new instance with the default attributes.
     */
    public SignatureStatusRequest() {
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
     * Sets the blocking.
     *
     * @param  blocking The blocking to set.
     */
    public void setBlocking(Boolean blocking) {
        this.blocking = blocking;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @EncodeInXml(false)
    public String getRequestName() {
        // The fully qualified server method this request is dispatched to.
        return "welroren.secappserver.mobile.EIDASSigningSecAppServer.requestSignatureStateEidas";
    }

    @Override
    @EncodeInXml(false)
    public String getName() {
        // Overrides the base getName, which would otherwise return the request name above.
        return "SignatureRequestStatusRequest";
    }

    @Override
    @EncodeInXml(false)
    public String getTypeName() {
        return "SignatureRequestStatus";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @EncodeInXml(false)
    public Class getResponseClass() {
        // Responses to this request are decoded as SignatureStatusResponse.
        return SignatureStatusResponse.class;
    }

    /**
     * {@inheritDoc}
     */
    @EncodeInXml(false)
    public SecPKIResponse getErrorResponse(int code, String message) {
        // Status failures reuse the signature error response type.
        return new SignatureErrorResponse(ErrorType.ProcessingError, message, code);
    }

}
