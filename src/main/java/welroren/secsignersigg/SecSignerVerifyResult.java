package welroren.secsignersigg;

/** This class represents a result of a signature verification.
 * @see SecSignerException
 */
public class SecSignerVerifyResult {

  /** Constructor.
   * @param status__ status of the operation
   */
  public SecSignerVerifyResult (int status__) {
    status = status__;
  }


  /** Constructor for a canceled operation.
   */
  public SecSignerVerifyResult () {
    // A canceled result keeps the int default status of 0 and holds an exception with status 602.
    verifyException = new SecSignerException
      (602,
       BilingualStrings.getMessage (94000101));
  }


  /** Throws the stored exception if an error occured.
   * @exception SecSignerException if error occured
   */
  protected void checkError () throws SecSignerException {
    // The same exception instance is thrown on every call. Results built with a status never throw
    // here.
    if (null != verifyException)
      throw verifyException;
  }

    
  /** Returns the status of the operation.
   * @return the status
   */
  public int getStatus () {
    return status;
  }

  
  // MEMBERS - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  
  /** Status of the operation. */
  private int status;


  /** The exception to throw. */
  private SecSignerException verifyException;

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

}
