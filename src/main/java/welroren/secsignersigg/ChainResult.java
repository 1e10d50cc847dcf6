package welroren.secsignersigg;

import java.util.Vector;

/**
 * Result of checking one archive time stamp of an evidence record.
 */
class ChainResult
{
	private TimeStampToken result;
	private java.util.Date verifiedTime;
	private boolean valid;
	private Vector messages;
	private Vector details;
	private boolean expired;

	public ChainResult(TimeStampToken result, java.util.Date verifiedTime, boolean valid, Vector messages, Vector details, boolean expired)
	{
		this.result = result;
		this.verifiedTime = verifiedTime;
		this.valid = valid;
		this.messages = messages;
		this.details = details;
		this.expired = expired;
	}

	public TimeStampToken getResult()
	{
		return result;
	}

	public boolean isValid()
	{
		return valid;
	}
}
