package welroren.secsignersigg;

import java.util.Date;

/**
 * The signature clearance of a sign unit: it clears the unit to sign, unless the clearance must be
 * given explicitly, and ends the clearance after the given minutes or at the expiry date,
 * whichever comes first, by unverifying the PIN.
 */
class SmartCardVerifier extends Thread {
	private SignUnit unit;
	private long endTime;
	private boolean clearanceRequired;
	private SecSignerSettings settings;
	private volatile boolean canceled = false;

	public SmartCardVerifier(SignUnit unit, int minutes, Date expiry, boolean clearanceRequired,
			SecSignerSettings settings) {
		this.unit = unit;
		this.clearanceRequired = clearanceRequired;
		this.settings = settings;
		// The long factor keeps the product from overflowing int. For example, 60 minutes gives
		// 3,600,000 ms.
		endTime = System.currentTimeMillis() + minutes * 60000L;
		if (null != expiry && expiry.getTime() < endTime)
			endTime = expiry.getTime();
		setDaemon(true);
		setName("Clearance-" + unit);
	}

	@Override
	public void run() {
		// Without required clearance, the unit is cleared before the wait starts.
		if (!clearanceRequired)
			unit.setClearedToSign();
		synchronized (this) {
			long left;
			// The remaining time is recomputed on every pass, because wait can return early.
			while (!canceled && (left = endTime - System.currentTimeMillis()) > 0) {
				try {
					wait(left);
				} catch (InterruptedException e) {
					// An interrupt counts as a cancel, so the PIN stays verified.
					canceled = true;
				}
			}
		}
		if (canceled)
			return;
		Logger.logInfo("Signature clearance of " + unit + " has ended.");
		unit.resetClearance();
		try {
			// A failure here is logged and not rethrown.
			unit.unverifyPin();
		} catch (Exception e) {
			Logger.logError("Cannot end the signature clearance of " + unit + ": " + e);
			Logger.logException(e);
		}
	}

	/** Ends the clearance thread without unverifying the PIN. */
	public synchronized void cancel() {
		canceled = true;
		notifyAll();
	}
}
