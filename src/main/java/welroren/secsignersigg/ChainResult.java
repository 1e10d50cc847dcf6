package welroren.secsignersigg;

import java.util.Date;
import java.util.Vector;

/**
 * Result of checking one archive time stamp of an evidence record: the time stamp and whether it
 * was valid.
 */
class ChainResult
{
	private TimeStampToken result;
	private boolean valid;

	public ChainResult(TimeStampToken result, Date verifiedTime, boolean valid, Vector messages, Vector details, boolean expired)
	{
		this.result = result;
		this.valid = valid;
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
