package welroren.secsignersigg;

import java.util.Date;

/**
 * Common functions for algorithms that expire at a certain point of time.
 */
abstract class TimedAlgorithm extends AlgorithmBase
{
	/**
	 * Instantiates a new instance.
	 */
	public TimedAlgorithm()
	{

	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AlgorithmBase#getDescription()
	 */
	public String getDescription()
	{
		// The display name and code are shared by all timed algorithms unless a subclass overrides
		// them.
		return BilingualStrings.getMessage(90000114);
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AlgorithmBase#getCode()
	 */
	public int getCode()
	{
		return 0x179b;
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AlgorithmBase#getAlgorithmName()
	 */
	public abstract String getAlgorithmName();

	/**
	 * Returns the expiry date of the algorithm.
	 */
	public abstract Date getExpiryDate();

	/**
	 * Returns the second expiry date; by default the same as the expiry date.
	 */
	public Date getEvidenceExpiry()
	{
		// Subclasses that override this get a separate second date; otherwise both dates coincide.
		return getExpiryDate();
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AlgorithmBase#getValidUntil(int, int)
	 */
	public Date getValidUntil(int operation, int context)
	{
		// Both the minimum and maximum date ignore operation and context.
		return getExpiryDate();
	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AlgorithmBase#getMaxDate(int, int)
	 */
	public Date getMaxDate(int operation, int context)
	{
		// Goes through getEvidenceExpiry so a subclass override of it is picked up.
		return getEvidenceExpiry();
	}
}
