/*
 * Error response that SignatureRequest and SignatureStatusRequest return from getErrorResponse,
 * built there with ErrorType.ProcessingError.
 */
package welroren.secsignersigg;

class SignatureErrorResponse
extends      ProcessingFailure {

    // Attributes -----------------------------------------------------------

    /** The classes serial version UID. */
    private static final long serialVersionUID = 327214794787948959L;

    // Ctor -----------------------------------------------------------------

    public SignatureErrorResponse(ErrorType errorType, String description, int id)  {
        // Both requests pass their numeric error code as id and their message as description.
        super(errorType, description, id);
    }

}
