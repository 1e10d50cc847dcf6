/*
 * Signature response that records a failure category, a message and a numeric code. It passes the
 * code and message to the parent, keeps the code also as text, and notes its creation time.
 */
package welroren.secsignersigg;

import java.io.Serializable;
import java.util.Date;

abstract class ProcessingFailure
  extends AbstractSignatureResponse
  implements Serializable
{
  private static final long serialVersionUID = 3323253212608659249L;
  
  private ErrorType type;
  
  private Date timestamp = new Date();
  
  private String message;
  
  private String typeCode;
  
  public ProcessingFailure(ErrorType type, String errorMessage, int code)
  {
    super(code, errorMessage);
    this.type = type;
    message = errorMessage;
    typeCode = String.valueOf(code);
  }
  




  public String getErrorMessage()
  {
    return message;
  }
}
