package welroren.secsignersigg;

/**
	Exception that carries details beside its message; the logger writes both.
*/
class CodedException extends Exception
{
	/** detail information on the error */
	private String details;

	/**
	@param text text explanation
	@param details detail information on the error
	*/
	public CodedException( String text, String details )
	{
		super( text );
		this.details = details;
	}

	/**
		Gets detail information.
	@return details
	*/
	public String getDetails()
	{
		return details;
	}
}
