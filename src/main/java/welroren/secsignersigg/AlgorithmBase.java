package welroren.secsignersigg;

import java.util.Date;
import java.util.Vector;

/**
 * Base of the hash, padding and signature algorithms whose evidence value for German qualified
 * signatures ends at a certain date.
 */
abstract class AlgorithmBase
{
	public AlgorithmBase()
	{
	}

	/**
	 * Returns the name of the algorithm, for example "SHA-256" or "RSA".
	 */
	public abstract String getAlgorithmName();

	/**
	 * Returns the localized kind of the algorithm (hash or signature algorithm).
	 */
	public abstract String getDescription();

	/**
	 * Returns the status code reported when the algorithm has lost its evidence value.
	 */
	public abstract int getCode();

	/**
	 * Returns the date until which the algorithm keeps its evidence value.
	 *
	 * @param keyBits the key size in bits, or -1 where no key size applies
	 * @param paramBits the second size (EC field size), or -1
	 */
	public abstract Date getValidUntil(int keyBits, int paramBits);

	/**
	 * Returns the date until which the algorithm may be used to create signatures; by default
	 * the same as getValidUntil.
	 */
	public Date getMaxDate(int keyBits, int paramBits)
	{
		return getValidUntil(keyBits, paramBits);
	}

	/**
	 * Reports in messages when the algorithm has lost its evidence value at the check date (now
	 * when null), and, unless expired algorithms are allowed, when the signing time lies after
	 * the date until which it may be used to create signatures.
	 */
	public void checkValidity(Date checkDate, Date signingTime, int keyBits, int paramBits, boolean allowExpired, Vector<StatusMessage> messages)
	{
		// At most one message is added: loss of evidence value at the check date wins over a late
		// signing time. before is strict, so a check date equal to validUntil still passes. With
		// null messages, the result is only logged.
		Date validUntil = getValidUntil(keyBits, paramBits);
		Date date = null == checkDate ? new Date() : checkDate;
		if (validUntil.before(date))
		{
			Logger.logWarning(getAlgorithmName() + " has lost its evidence value at " + validUntil + ".");
			if (null != messages) messages.add(new StatusMessage(getCode(), validUntil));
		}
		else if (!allowExpired && null != signingTime && getMaxDate(keyBits, paramBits).before(signingTime))
		{
			Logger.logWarning(getAlgorithmName() + " was used after " + getMaxDate(keyBits, paramBits) + ".");
			if (null != messages) messages.add(new StatusMessage(getCode(), getMaxDate(keyBits, paramBits)));
		}
	}
}
