package welroren.secsignersigg;

/**
	Error of a sign unit that says whether the failed request may be tried again,
	for example by another sign unit. It may contain a status code.
*/
class RetryableException extends SecPkiException
{
	/**
		General status code. This is -1 if not set.
	*/
	private int statusCode = -1;
	/** true if the request may be tried again */
	private boolean retryable;

	/**
		Constructor for exceptions without status code
	@param retryable true if the request may be tried again
	@param text text explanation
	*/
	public RetryableException( boolean retryable, String text )
	{
		// The status code stays -1 here, which getStatusCode reports as none given.
		super( text );
		this.retryable = retryable;
	}

	/**
		Constructor for exceptions with status code
	@param statusCode general status code
	@param retryable true if the request may be tried again
	@param text text explanation
	*/
	public RetryableException( int statusCode, boolean retryable, String text )
	{
		super( text );
		// A status code of -1 passed here cannot be told apart from the constructor without one.
		this.statusCode = statusCode;
		this.retryable = retryable;
	}

	/**
		Gets the general status code.
	@return statusCode, -1 if none was given
	*/
	public int getStatusCode()
	{
		return statusCode;
	}

	/**
	@return true if the request may be tried again
	*/
	public boolean isRetryable()
	{
		// False means the request must not be sent again, not even to another sign unit.
		return retryable;
	}
}
