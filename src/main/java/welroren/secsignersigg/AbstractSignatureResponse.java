package welroren.secsignersigg;

import java.io.Serializable;

import welroren.secpki.api.SecPKIResponse;

/**
 * Common base of the signature response messages, each built from a response code and a message.
 */
abstract class AbstractSignatureResponse
extends      SecPKIResponse
implements   Serializable {

    // Attributes -----------------------------------------------------------

    /** The serial version UID. */
    private static final long serialVersionUID = -175729346691855844L;

    // Ctore ----------------------------------------------------------------

    /**
     * Creates a new instance for the given <code>code</code> and
     * <code>message</code>.
     *
     * @param  code    The response code.
     * @param  message The response message.
     */
    public AbstractSignatureResponse(int    code,
                                     String message) {
        // Code and message are passed unchanged to SecPKIResponse.
        super(code, message);
    }

}
