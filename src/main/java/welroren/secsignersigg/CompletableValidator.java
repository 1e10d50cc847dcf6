package welroren.secsignersigg;

/**
 *  Extends the validator interface by a check whether the validation is done.
 */
interface CompletableValidator extends SignatureValidator {
    /**
     * Card access may be needed to decide this, so it can throw.
     */
    boolean isDone() throws CardStatusException, SecPkiException;
}
