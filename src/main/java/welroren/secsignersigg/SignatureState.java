package welroren.secsignersigg;

/**
 * This class lists the supported signature states.
 */
enum SignatureState {
    /**
     * Only this state is not final; the others end the request.
     */
    QES_signature_requested,
    QES_signature_ok_unverified,
    QES_signature_ok_verified,
    QES_signature_nok_timeout,
    QES_signature_nok_error,

    QES_signature_ok_unverified_timeout,
    QES_signature_ok_unverified_error,
    QES_signature_request_cancelled

}
