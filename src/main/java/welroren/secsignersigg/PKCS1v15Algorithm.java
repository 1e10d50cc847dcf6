package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * PKCS#1v1.5.
 */
final class PKCS1v15Algorithm extends TimedAlgorithm
{
	/**
	 * Overrides the default date until which PKCS#1v1.5 keeps its evidence value.
	 */
	private static Date overrideSignatureDate =  null;

	/**
	 * Overrides the default date until which PKCS#1v1.5 can be used to create
	 * German qualified signatures.
	 */
	private static Date overrideEvidenceDate =  null;

	/**
	 * Instantiates a new instance.
	 */
	public PKCS1v15Algorithm()
	{

	}

	/* (non-Javadoc)
	 * @see welroren.secsignersigg.AlgorithmBase#getAlgorithmName()
	 */
	public String getAlgorithmName()
	{
		return "PKCS#1v1.5"; //$NON-NLS-1$
	}


	/**
	 * Sets the dates when PKCS#1v1.5 expires; a <code>null</code> date keeps the default.
	 *
	 * @param signatureDate
	 *  the date until which it keeps its evidence value
	 * @param evidenceDate
	 *  the date until which it can be used to create German qualified signatures
	 */
	public static void setOverrideDates(Date signatureDate, Date evidenceDate) {
		// Both fields are static, so the override applies to every instance at once and passing
		// null restores the default for that date.
		overrideSignatureDate = signatureDate;
		overrideEvidenceDate = evidenceDate;
		// Only the evidence date shows a placeholder when null; a null signature date is printed
		// as "null".
		Logger.logTrace("PKCS#1v1.5 can be used to create German qualified signatures until " + //$NON-NLS-1$
				(overrideEvidenceDate == null ? "<not updated>" : overrideEvidenceDate) + //$NON-NLS-1$
				" and will keep its evidence value until " + overrideSignatureDate + "."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the date until which PKCS#1v1.5 keeps its evidence value.
	 *
	 * @return expiry date
	 */
	public Date getExpiryDate() {
		if (null != overrideSignatureDate) {
			return overrideSignatureDate;
		} else {
			// Default used while no override is set; GregorianCalendar months start at 0, so this
			// is the first of January.
			return new GregorianCalendar(2021, 0, 1).getTime();
		}
	}
	
	/**
	 * Returns the date until which PKCS#1v1.5 can be used to create German
	 * qualified signatures.
	 *
	 * @return the date
	 */
	public Date getEvidenceExpiry() {
		if (null != overrideEvidenceDate) {
			return overrideEvidenceDate;
		} else {
			// Default when no override is set; earlier than the default of getExpiryDate.
			return new GregorianCalendar(2018, 0, 1).getTime();
		}
	}
}
