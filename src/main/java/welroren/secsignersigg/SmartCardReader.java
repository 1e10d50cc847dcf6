package welroren.secsignersigg;

import java.util.Iterator;
import java.util.LinkedList;

import welroren.windows.WinTools;

/**
 * Base class to access difference kind of card readers.
 */
abstract class SmartCardReader {

	/**
	 * List of known and supported reader names.
	 */
	public static final String[] knownReaderNames = {
		"CCV Card Star Medic 2",
		"Cherry SmartBoard",
		"German Telematics",
		"Hypercom",
		"Kobil Kaan",
		"Omnikey CardMan",
		"Orga",
		"Reiner SCT cyberJack",
		"SCM Chipdrive Pinpad",
		"SCM Chipdrive desktop pro",
		"SCM eHealth",
		"Towitoko Chipdrive" 
	};


	private LinkedList recentErrors = new LinkedList();

	/**
	 * Both values are overwritten from the settings in createReader(), clamped to 0 through 99.
	 */
	protected static int primaryPriority = 99;
	protected static int secondaryPriority = 10;

	// globalLock for all wait and cancel operations
	private static Boolean waitLock = new Boolean(false);
	// 0 = waiting for a decision, 2 = cancel requested
	private static int cancelState;

	public SmartCardReader() {
	}

	/**
	 * Transmit command APDU to smart card reader and return response APDU.
	 *
	 * @param dataApdu
	 *            command APDU to transmit
	 * @return response APDU
	 * @exception SecPkiException
	 *                if any error occurs
	 */
	public abstract byte[] transmit(byte[] dataApdu) throws SecPkiException;

	/**
	 * Connect to card.
	 * 
	 * @exception SecPkiException
	 *                if any error occurs.
	 */
	public abstract void connect() throws SecPkiException;

	/**
	 * Check if an smart card is present in card reader.
	 *
	 * @return true if smart card is present and accessible.
	 * @exception SecPkiException
	 *                if any error occurs.
	 */
	public abstract boolean isPresent() throws SecPkiException;

	/**
	 * Return the ATR of the smart card.
	 *
	 * @return ATR of card or null if card is not present.
	 * @exception SecPkiException
	 *                if any error occurs.
	 */
	public abstract byte[] getAtr() throws SecPkiException;

	/**
	 * Get detailed card information string.
	 *
	 * @return card info string.
	 */
	public abstract String getCardInfo();

	/**
	 * Reads firmware version from smart card and return it.
	 *
	 * @return detailed firmware version.
	 */
	public abstract String getFirmwareVersion();

	/**
	 * Factory method to create a smart card reader. If <code>cardReader</code> is
	 * an empty string then use automatic selection, otherwise use the smart card reader
	 * specified in initialization file. PC/SC is applied before CT-API, CT-API before PKCS#11.
	 *
	 * @param cardReader
	 *            a smart card reader specified in initialization file.
	 * @param secSettings
	 *            contains security related configuration flags
	 * @return <code>PcscReader</code>, <code>CtApiReader</code> or <code>Pkcs11Reader</code> instance, or null
	 * @exception SecPkiException
	 *                if any error occurs.
	 */
	public static SmartCardReader createReader(SmartCardMonitor cardMonitor, String cardReader, ReaderSupportState readerSettings, CardCallback callback, ReaderSettings pathSettings, WinTools wintools, SecSignerSettings secSettings) throws SecPkiException {
		SmartCardReader reader = null;

		// Held for the whole search, so only one reader creation runs at a time, and
		// waitLock.wait() inside releases it while waiting for a decision.
		synchronized (waitLock) {
			
			primaryPriority = Math.max(0, Math.min(99, (null == secSettings) ? 99 : secSettings.getPinPadTimeoutFirstDigit()));
			secondaryPriority = Math.max(0, Math.min(99, (null == secSettings) ? 99 : secSettings.getPinPadTimeoutSuccessiveDigits()));
				
			Logger.logDefault("Prefered Reader = " + cardReader);

			String orig = cardReader;
			// Each search starts undecided, clearing any cancel left over from an earlier call.
			cancelState = 0;
			boolean autoMode = true;

			// once set, all reader types are tried regardless of the preferred reader
			boolean tryAllReaders = false;

			// After a cancelled earlier search, every reader type is tried and the preferred
			// reader is ignored.
			if (readerSettings.isCancelled()) {
				tryAllReaders = true;
			}
			else {
			  if (null != cardReader && cardReader.length() > 0) {
				autoMode = false;
			  }
			}

			Logger.logDefault("Will try " + readerSettings.getMissingDrivers());
			// Only a preferred reader name containing one of these markers, in any letter case,
			// enables that API before the fallback to trying all.
			boolean usePcsc = null != cardReader && (0 <= cardReader.toLowerCase().indexOf("pcsc"));
			boolean useCtApi = null != cardReader && (0 <= cardReader.toLowerCase().indexOf("ct-api"));
			boolean usePkcs11 = null != cardReader && (0 <= cardReader.toLowerCase().indexOf("pkcs#11"));



			// Loops until every CT-API mask, the PC/SC flag and all PKCS#11 modules are marked
			// done; each round after the first tries all reader types.
			while (!readerSettings.isComplete()) {
				// When the preferred reader failed, the callback is asked to decide; without a
				// callback the search is cancelled straight away.
				if (tryAllReaders && ! autoMode)
				{
					if (null != callback) {
						callback.onMessage(orig);
					}
					else {
						cancelState = 2;
					}

					// Waits until signalWaiters() sets a state other than 0; state 2 then ends the
					// search with null.
					while (cancelState == 0) {
						try {
							waitLock.wait();
						} catch (Exception ex) {
							// ignore exception
						}
					}
					autoMode = true;
				}
	
				if (isCancelRequested())
					return null;
	
				if ((null == secSettings || secSettings.isSupportReaderPcsc())
						&& !readerSettings.isPcscDisabled() && (tryAllReaders || usePcsc))
				{
					try
					{
						String[] exclReaderPcsc = (null == secSettings) ? new String[0] : secSettings.getExcludedReadersPcsc();
						reader = PcscReader.open(cardMonitor, cardReader, autoMode, readerSettings, callback, pathSettings.getPcscConfig(), exclReaderPcsc, false);
						return reader;
					}
					catch (SecPkiException e) { // with or without PC/SC
						Logger.logDefault("PC/SC failed: " + e.toString());
					}
					catch (UnsatisfiedLinkError e) { // without PC/SC
						Logger.logDefault("PC/SC failed: " + e.toString());
						// A missing native library turns PC/SC off for later rounds, while a
						// SecPkiException leaves it enabled.
						readerSettings.disablePcsc();
					}
				}

				if (isCancelRequested()) {
					return null;
				}
	
				if ((null == secSettings || secSettings.isSupportReaderCtApi()) && !readerSettings.isAllCardsDetected() &&
					(tryAllReaders || useCtApi))
				{
					String ipcPath = null;
					if (null != secSettings && secSettings.isSupportReaderIpc()) {				
						ipcPath = secSettings.getCyberjackIpcConfigPath();						
					}
					try
					{
						boolean debugReaderMode = null != secSettings && secSettings.isDebugReader();
						reader = CtApiReader.open(cardReader, autoMode, readerSettings, callback, pathSettings.getCtApiConfig(), ipcPath, debugReaderMode);
						return reader;
					}
					catch (SecPkiException e) {
						Logger.logDefault("CT-API failed: " + e.toString());
						// Status 600 is a card error and ends the whole search rather than falling
						// through to the next API.
						if (600 == e.getStatusCode()) {
							throw e;
						}
					}
				}
	
				if (isCancelRequested()) {
					return null;
				}
	
				if ((null == secSettings || secSettings.isSupportReaderPkcs11()) && !readerSettings.isPkcs11Complete() &&
					(tryAllReaders || usePkcs11))
				{
					try
					{
						reader = Pkcs11Reader.open(cardReader, autoMode, readerSettings, callback, pathSettings.getPkcs11Config(), wintools);
						return reader;
					}
					catch (SecPkiException e) {
						Logger.logDefault("PKCS#11 failed: " + e.toString());
						if (600 == e.getStatusCode()) {
							throw e;
						}
					}
				}

				// The first round only tries the preferred API; every later round tries all of
				// them in automatic selection.
				tryAllReaders = true;
				cardReader = "";
	
			}
		}
		return reader;
	}

	public static void signalWaiters(int newState) {
		// Set before taking the lock, so the new state is visible to isCancelRequested() even
		// while createReader() holds waitLock.
		cancelState = newState;
		synchronized(waitLock) {
			waitLock.notifyAll();
		}
	}

	protected static boolean isCancelRequested() {
		return (cancelState == 2);
	}


	/**
	 * Returns true if reader is supported, false otherwise.
	 *
	 * @return true if reader is supported, false otherwise.
	 */
	public boolean isSupported() {
		return true;
	}

	/**
	 * Log an error related information which maybe included error report.
	 *
	 * @param info
	 *            error related information.
	 */
	protected void logError(String info) {
		synchronized (recentErrors) {
			recentErrors.add(info);
			// Keeps at most the 30 most recent entries by dropping the oldest.
			if (recentErrors.size() > 30) {
				recentErrors.removeFirst();
			}
		}
	}

	/**
	 * Dump recently logged errors to log file and clear error buffer.
	 */
	public void dumpErrors() {
		synchronized (recentErrors) {
			Iterator it = recentErrors.iterator();
			while (it.hasNext()) {
				Logger.logWarning("Error related smart card info: " + (String) it.next());
			}
			recentErrors.clear();
		}
	}
}
