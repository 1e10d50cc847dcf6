package welroren.secsignersigg;

/**
	This exception is thrown if an error occurs when communicating with
  a SecPKI server. It may contain a status code.
*/
class SecPkiException extends Exception
{
	/**
		General status code. This is -1 if not set.
	*/
	private int statusCode = -1 ;
  /** detail information on the error */
  private Integer detail;
	
	/**
		Constructor for simple exceptions without status code
	@param text text explanation
	*/
	public SecPkiException( String text )
	{
		// statusCode stays -1 and detail stays null.
		super( text ) ;
	}
  
	/**
		Constructor for exceptions with status code
	@param statusCode general status code.
	@param text text explanation
	*/
	public SecPkiException( int statusCode, String text )
	{
		super( text ) ;
    this.statusCode = statusCode;
	}

	/**
		Constructor for exceptions with status code
	@param statusCode general status code.
	@param text text explanation
	@param detail detail information on the error
	*/
	public SecPkiException( int statusCode, String text, int detail )
	{
		super( text ) ;
    this.statusCode = statusCode;
    // detail is boxed so that getDetail can return null when no detail was given.
    this.detail = new Integer( detail ) ;
	}

	/**
		Gets the general status code.
	@return statusCode
	*/
	public int getStatusCode()
	{
		return statusCode ;
	}

	/**
		Gets detail information.
	@return detail value
	*/
	public Integer getDetail()
	{
		return detail ;
	}


  /**
   * Returns a literal string representation of the object's state
   *
   * @return the string
   */
  @Override
  public String toString() {
        String result = super.toString();
        // -1 means "not set", so a real status of -1 is never printed.
        if( statusCode != -1 ) {
          result +=  " Status " + statusCode ;
        }
        return result ;
     }
}
