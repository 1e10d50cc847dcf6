package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * RSA-PSS.
 */
final class RsaPssAlgorithm extends TimedAlgorithm
{
	/**
	 * Sets the expiry date (this overrides the default expiry date).
	 */
	private static Date overrideExpiryDate = null;
	
	/**
	 * Instantiates an algorithm.
	 */
	public RsaPssAlgorithm()
	{

	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AlgorithmBase#getAlgorithmName()
	 */
	public String getAlgorithmName()
	{
		return "RSA-PSS"; //$NON-NLS-1$
	}

	/**
	 * Sets the date when RSA-PSS loses its evidence value for German qualified signatures.
	 *
	 * @param date
	 *  the expiry date (if null the default date is used)
	 */
	public static void setOverrideDate(Date date) {
		// Static, so this applies to all instances; null restores the default.
		overrideExpiryDate = date;
		Logger.logTrace("RSA-PSS will loose its evidence value for German qualified signatures at " + //$NON-NLS-1$
				overrideExpiryDate + ".");
	}

	/**
	 * Returns the expiry date
	 *
	 * @return expiry date
	 */
	public Date getExpiryDate() {
		if (null != overrideExpiryDate) {
			return overrideExpiryDate;
		}

		// Default when no override is set; month 0 is January.
		return new GregorianCalendar(2023, 0, 1).getTime();
	}
}
