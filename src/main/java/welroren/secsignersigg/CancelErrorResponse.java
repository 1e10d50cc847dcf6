/*
 * Error response that SignatureCancelRequest.getErrorResponse returns, built there with
 * ErrorType.ProcessingError.
 */
package welroren.secsignersigg;

class CancelErrorResponse
extends      ProcessingFailure {

    // Attributes -----------------------------------------------------------

    /** The classes serial version UID. */
    private static final long serialVersionUID = 3355169963347974293L;

    // Ctor -----------------------------------------------------------------

    public CancelErrorResponse(ErrorType errorType, String description, int id)  {
        // The cancel request passes its numeric error code as id and its message as description.
        super(errorType, description, id);
    }

}
