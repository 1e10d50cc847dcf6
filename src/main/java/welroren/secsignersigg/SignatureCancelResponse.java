package welroren.secsignersigg;

/**
 * Response to a cancel request; it carries only the code and the message.
 */
class SignatureCancelResponse
extends   AbstractSignatureResponse {

    // Attributes -----------------------------------------------------------

    /** This classes serial version UID. */
    private static final long serialVersionUID = -4748868903424974508L;

    // Ctor -----------------------------------------------------------------

    /**
     * Creates a new instance with default attributes.
     */
    public SignatureCancelResponse() {
        // Code 0 and a null message are the defaults for an instance that is filled in afterwards.
        this(0, null);
    }

    /**
     * Creates a new instance for the given attributes.
     *
     * @param  code    The code of the response.
     * @param  message The message oif the response.
     */
    public SignatureCancelResponse(int code, String message) {
        super(code, message);
    }

}
