package welroren.secsignersigg;

/** Exception used if SecSigner operations cause an error.
 */
public class SecSignerException extends Exception {
  
  /**
   * Stays at -1 unless the two-argument constructor sets it.
   */
  private int status = welroren.secsignersigg.SecSignerConstants.SECSIGNER_VERIFY_NOTINITED; //!< status code, -1 if none was given

  
  /** Constructor taking a description string.
   * @param description Description string
   */
  public SecSignerException (String description) {
    super (description);
  }
  
  
  /** Constructor taking status code and a description string.
   * @param status__ Status
   * @param description Description string
   */
  public SecSignerException (final int status__, String description) {
    super (description);
    // Any int is accepted and stored as given, without a range check.
    status = status__;
  }
  
  
  /** Get status code.
   * @return Status code
   */
  public int getStatus () {
    return status;
  }
  
}
