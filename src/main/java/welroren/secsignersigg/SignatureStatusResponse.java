package welroren.secsignersigg;

class SignatureStatusResponse
extends   AbstractSignatureResponse {

    // Attributes -----------------------------------------------------------

    /** This classes serial version UID. */
    private static final long serialVersionUID = 2416725044532647389L;

    /** The state of the signature request. */
    private SignatureState state;

    /** The signature bytes. */
    private byte[] signature;

    // Ctor -----------------------------------------------------------------

    /**
     * Creates a new instance with default attributes.
     */
    public SignatureStatusResponse() {
        // State and signature stay null until the response is decoded.
        super(0, null);
    }

    // Public ---------------------------------------------------------------

    public SignatureState getState() {
        return this.state;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public byte[] getSignature() {
        return this.signature;
    }

}
