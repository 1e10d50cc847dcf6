/*
 * Watches a card reader on a background daemon thread, identifies an inserted smart card and hands
 * it to registered listeners and to callers blocked in waitForCard. The search thread opens a
 * reader through SmartCardReader.createReader, then polls detectCard every 500 ms while holding
 * this monitor's lock. detectCard chooses PKCS#11 or ATR-based identification, informs listeners,
 * sets initialized and searchCompleted and wakes waiters with notifyAll. Card removal goes through
 * releaseCard, which clears the card and tells listeners. Flags such as cancelled, noReaderFound
 * and vetoException are shared between the thread and waiters and end the waits with specific
 * error codes.
 */
package welroren.secsignersigg;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import welroren.windows.WinTools;

/**
 * Both CardStateListener handlers close the reader and call SmartCardReader.signalWaiters; only
 * handleOpen also cancels the search and wakes waitForCard.
 */
final class SmartCardMonitor implements CardStateListener {
	private SmartCardReader reader;
	private AbstractCardSigner smartCard;
	private SmartCard cardConnection;
	private boolean interactive;
	private String cardHolderId;
	private StatusListener pinProvider;

	/**
	 * Volatile because requestStop sets it from other threads while SearchThread.run reads it on
	 * each loop pass without holding the lock.
	 */
	private volatile boolean stopRequested;
	/**
	 * Set once detectCard has run identification for a present card; cleared on removal only when
	 * retrySearch is true.
	 */
	private boolean initialized;
	/**
	 * True while a card is seen present; releaseCard checks it so listeners get smartCardRemoved
	 * once per removal, not on every empty poll.
	 */
	private boolean cardDetected;
	/**
	 * Set at the end of every detectCard pass; phase 2 of waitForCard and ensureSearchRunning wait
	 * for it.
	 */
	private boolean searchCompleted;
	private Vector listeners;
	private CardCallback statusCallback;
	private String readerName;
	private ReaderSettings readerSettings;
	private boolean noReaderFound = false;
	/**
	 * Holds the first PropertyVetoException thrown by a SignerChangeListener; waitForCard turns it
	 * into an error.
	 */
	private PropertyVetoException vetoException = null;
	private boolean cancelled = false;
	/**
	 * Taken from dontExitWhenNoReader: when true the search thread retries opening a reader every
	 * 2 seconds instead of giving up, and a removed card allows identification of the next one.
	 */
	private boolean retrySearch = false;
	private SecSignerSettings cardSettings;
	/**
	 * Identification failure kept by detectCard and rethrown once, then cleared, by waitForCard
	 * after initialization.
	 */
	private SecPkiException pendingError = null;
	private WinTools windowsTools;
	private SearchThread searchThread;

	public SmartCardMonitor(SmartCard card, String readerName, boolean dontExitWhenNoReader, ReaderSettings rdrSettings,
			WinTools tools, SecSignerSettings cardSettings, boolean interactive, String cardHolderId,
			StatusListener pinProvider) {
		cardConnection = card;
		stopRequested = false;
		initialized = false;
		cardDetected = false;
		this.readerSettings = rdrSettings;
		this.windowsTools = tools;
		this.cardSettings = cardSettings;
		this.retrySearch = dontExitWhenNoReader;
		this.interactive = interactive;
		this.cardHolderId = cardHolderId;
		this.pinProvider = pinProvider;

		searchCompleted = false;
		listeners = new Vector();
		// Null is replaced by a new String so later calls receive a non-null name.
		this.readerName = readerName != null ? readerName : new String();
		noReaderFound = false;
		vetoException = null;
		cancelled = false;
	}

	/**
	 * Returns the detected smart card, or null if none has been detected.
	 */
	public AbstractCardSigner getCard() {
		return smartCard;
	}

	/**
	 * Waits until a card reader has been found and, if requested, until the
	 * smart card search has completed, or until the search has been canceled.
	 * 
	 * @param waitTillInitialized
	 *            if true, then the method does not return until the smart card
	 *            has been initialized.
	 * @throws SecPkiException
	 *             if no reader or no smart card could be detected, or the
	 *             search was canceled or vetoed.
	 */
	public synchronized void waitForCard(boolean waitTillInitialized) throws SecPkiException {
		// phase 1: wait until a reader has been found, no reader was found,
		// the search was canceled or a listener vetoed the card.
		while (reader == null && !noReaderFound && !cancelled && vetoException == null)
			try {
				// Woken by the search thread after each reader attempt, by detectCard after each
				// pass and by handleOpen; an interrupt just re-checks the condition.
				wait();
			} catch (InterruptedException e) {
				// retry
			}

		// Checks run in this order, so when several flags are set, no reader wins over cancel and
		// cancel wins over a veto.
		if (noReaderFound)
			throw new SecPkiException(605, "No reader found");

		if (cancelled)
			throw new SecPkiException(602, "Smart card search canceled");

		if (vetoException != null) {
			int error = 602;
			PropertyChangeEvent event = vetoException.getPropertyChangeEvent();
			// Only a veto whose event carries exactly this property name maps to 615; any other
			// veto, or one with no event, keeps 602.
			if (null != event && "prop-veto-cancel-SecSigner".equals(event.getPropertyName())) {
				// the event is enabled for a veto-cancel
				Logger.logWarning("A smart card insertion listener has rejected the inserted card and requests SecSigner to cancel.");
				// error code 615 tells callers that the cancel was requested
				// by a registered listener.
				error = 615;
			}
			throw new SecPkiException(error, vetoException.getMessage());
		}

		if (!waitTillInitialized)
			return;

		// phase 2: wait, until search is completed.
		while (!cancelled && (!searchCompleted || !initialized)) {
			try {
				// Both flags must be true: searchCompleted alone is also set by passes with no
				// card present, so the loop keeps waiting until a card has been identified or the
				// search is cancelled.
				wait();
			} catch (InterruptedException e) {
				Logger.logWarning("interrupted during waitForSmartCardInit: " + e.getMessage());
			}
		}

		if (cancelled)
			throw new SecPkiException(602, "Canceled during smart card search");

		// In phase 2 any veto yields 602, without the 615 distinction made above.
		if (vetoException != null)
			throw new SecPkiException(602, vetoException.getMessage());

		if (null != pendingError) {
			// Cleared before throwing so the error is reported to one caller only; a later call
			// falls through to the null-card check.
			SecPkiException copy = pendingError;
			pendingError = null;
			throw copy;
		}

		if (null == smartCard)
			throw new SecPkiException(606, "No card found.");

	}

	/**
	 * Maps the type returned by detectMemorySize for the ATR to a display label and a concrete
	 * signer object; a zero type throws 606, and a type matching no branch leaves smartCard null.
	 */
	private final void identifyCard(byte[] atr) throws SecPkiException {
		Logger.logInfo("Identifying inserted smart card");

		// Reset first so a failed or unmatched identification never leaves an earlier card in
		// place.
		smartCard = null;

		/** First, recognize the card by means of ATR. */
		long cardType = cardConnection.detectMemorySize(atr);
		String label = "unknown";
		// The label tests are independent and each value matches at most one; the label is
		// reported through onProgress before any card object is built.
		if (cardType == 256L)
			label = "SECCOS Bankensignaturkarte";
		if (cardType == 32L)
			label = "A-Trust";
		if (cardType == 2097152L)
			label = "A-Trust ECC";
		if (cardType == 524288L)
			label = "Deutsche Telekom TeleSec ECC";
		if (cardType == 1L)
			label = "Bundesagentur für Arbeit";
		if (cardType == 4194304L)
			label = "BNotK 3.5 multi";
		if (cardType == 1048576L)
			label = "Volkswagen Card";
		if (cardType == 1024L)
			label = "Siemens Mitarbeiterkarte";
		if (cardType == 8388608L)
			label = "Siemens Mitarbeiterkarte (alt)";
		if (cardType == 33554432L)
			label = "Deutsche Rentenversicherung";
		if (cardType == 134217728L)
			label = "Kobil CardOS";
		if (cardType == 268435456L)
			label = "Suva CardOS 4.4";
		if (cardType == 536870912L)
			label = "D-Trust card 2048";
		if (cardType == 131072L)
			label = "D-Trust card V3.0";
		if (cardType == 512L)
			label = "D-Trust card V3.1/V3.4";
		if (cardType == 1073741824L)
			label = "Swisscom";

		if (cardType == 4096L)
			label = "Swiss-Sign";
		if (cardType == 8192L)
			label = "Quo Vadis Signaturkarte";
		if (cardType == 16384L)
			label = "Quo Vadis Advanced Signaturkarte";

		if (cardType == 4L)
			label = "elektronische Gesundheitskarte";
		if (cardType == 16L)
			label = "e-card Bürgerkarte";
		if (cardType == 128L)
			label = "Personalausweis";
		if (cardType == 64L)
			label = "Svenska nationellt ID-kort";
		if (cardType == 2048L)
			label = "DATEV SmartCard classic 2009";
		
		if (cardType == 34359738368L)
			label = "eA light CardOS 5.0";

		Logger.logInfo("Most likely card type=" + Long.toHexString(cardType) + " (" + label + ")");
		if (null != statusCallback)
			statusCallback.onProgress(1, label);

		// Checked after the progress report, so the callback still sees the label unknown for a
		// zero type.
		if (cardType == 0)
			throw new SecPkiException(606, "Inserted card type is unknown.");

		try {
			if (cardType == 256L)
				smartCard = SecCosSignatureCard.create(cardConnection);
			
			else if (cardType == 32L)
				smartCard = new AustrianEcardCard(cardConnection, atr);
			
			else if (cardType == 2097152L)
				smartCard = new AtrustEccCard(cardConnection);
			
			else if (cardType == 524288L) {
				// The settings choose which signature certificate the TeleSec card uses; openCard
				// receives the negation of useFirstSignatureCert.
				boolean useFirstSignatureCert = getCardSettings().isTcosSignatureCertChoiceOne();

				// With the second-choice setting and a callback, the card is opened once to read
				// its certificate: a description starting with TKS forces the first certificate,
				// otherwise, or when reading fails, the callback's isCancelled result decides.
				if (null != statusCallback && getCardSettings().isTcosSignatureCertChoiceTwo()) {
					smartCard = EccSignatureCard.openCard(cardConnection, !useFirstSignatureCert);
					byte[] cert = smartCard.readKeyInfo();
					try {
						if (cert == null)
							throw new Exception("SmartCard lacks signature certificate.");

						X509Certificate2 x509 = new X509Certificate2(cert);
						String n = x509.getDescription();
						if (n.startsWith("TKS")) {
							// a TKS certificate means the card has no qualified certificate
							Logger.logInfo("TeleSec card lacks qualified certificate.");
							useFirstSignatureCert = true;
						} else {
							useFirstSignatureCert = statusCallback.isCancelled();
						}

					} catch (Exception e) {
						Logger.logTrace("TeleSec card: " + e.getMessage());
						useFirstSignatureCert = statusCallback.isCancelled();
					}
				}

				// Opened again with the final choice, replacing the probe object from the block
				// above.
				smartCard = EccSignatureCard.openCard(cardConnection, !useFirstSignatureCert);
			} else if (cardType == 1L)
				smartCard = BundesagenturCard.create(cardConnection);
			
			else if (cardType == 4194304L)
				smartCard = HbaCard.open(cardConnection);
			
			else if (cardType == 2048L)
				smartCard = new DatevSmartCard(cardConnection);
			
			else if (cardType == 1048576L)
				smartCard = new DecryptSignatureCard(cardConnection);
			
			else if (cardType == 1024L)
				smartCard = new CompanyEmployeeCard(cardConnection);
			
			else if (cardType == 8388608L)
				smartCard = new LegacyEmployeeCard(cardConnection);
			
			else if (cardType == 33554432L)
				smartCard = AuthenticationPinCard.open(cardConnection);
			
			else if (cardType == 134217728L)
				smartCard = new KobilCardOsSigner(cardConnection);
			
			else if (cardType == 268435456L)
				smartCard = new SuvaCardOsCard(cardConnection);
			
			else if (cardType == 536870912L)
				smartCard = DTrustCard.detect(cardConnection);
			
			else if (cardType == 131072L)
				smartCard = DTrustCardV30.detect(cardConnection);
			
			else if (cardType == 512L)
				smartCard = DTrustCardV31.detect(cardConnection);
			
			else if (cardType == 1073741824L)
				smartCard = new SwisscomCard(cardConnection);

			else if (cardType == 4096L)
				smartCard = new SwissSignCard(cardConnection);
			
			else if (cardType == 8192L)
				smartCard = new QuoVadisSignatureCard(cardConnection);
			
			else if (cardType == 16384L)
				smartCard = new QuoVadisAdvancedCard(cardConnection, false);
			
			else if (cardType == 16777216L)
				smartCard = new QuoVadisAdvancedCard(cardConnection, true);

			else if (cardType == 4L)
				smartCard = HbaCard.open(cardConnection);
			
			else if (cardType == 16L)
				smartCard = new AustrianEcardCard(cardConnection, atr);
			
			else if (cardType == 128L)
				smartCard = new NpaCard(cardConnection, interactive, cardHolderId, pinProvider);
			
			else if (cardType == 64L)
				smartCard = new SwedishNationalIdCard(cardConnection);
			
			else if (cardType == 34359738368L)
				smartCard = new PinCardApplication(cardConnection);

		} catch (CardStatusException e) {
			// A CardStatusException is logged and not rethrown, leaving smartCard null so the
			// unknown-type progress message follows; a SecPkiException propagates to detectCard.
			Logger.logError(label + " smart card not available: " + e.getMessage());
			Logger.logException(e);
		}

		if (null != smartCard) {
			Logger.logInfo("Smart card found: " + smartCard.getName());
			Logger.logInfo("Smart card reader firmware: " + smartCard.getCardName());
			if (null != statusCallback)
				statusCallback.onProgress(1, smartCard.getName());
		} else if (null != statusCallback)
			statusCallback.onProgress(2, "Unbekannter Typ");
	}

	/**
	 * Identifies the card through the PKCS#11 reader instead of the ATR; a CardStatusException is
	 * printed and not rethrown, leaving smartCard as it was.
	 */
	private final void identifyPkcs11Card(Pkcs11Reader rdr) throws SecPkiException {
		try {
			if (null != statusCallback)
				statusCallback.onProgress(1, Pkcs11Card.label);
			smartCard = Pkcs11Card.create(rdr, cardConnection);
		} catch (CardStatusException e) {
			System.out.println("PKCS#11 smart card not available. " + e.getMessage());
		}

		if (null != smartCard) {
			Logger.logInfo("PKCS#11 SmartCard found: " + smartCard.getName());
			Logger.logInfo("PKCS#11 Smartcard reader firmware: " + smartCard.getCardName());
		} else if (null != statusCallback)
			statusCallback.onProgress(2, "Unbekannter Typ");

	}

	/**
	 * Request a search stop. This function just tells the search thread to stop
	 * searching for and waiting for smart cards. The function does not wait for
	 * the thread to stop.
	 */
	public void requestStop() {
		stopRequested = true;
	}

	/**
	 * Waits for the search thread to end.
	 */
	public void joinSearchThread() throws InterruptedException {
		searchThread.join();
	}

	protected void startSearchThread(ReaderSupportState rdrSupport) {
		searchThread = new SearchThread(this, rdrSupport);
		// The name joins the new thread's designation with the creating thread's name for the
		// logs.
		searchThread.setName("Card-" + ThreadUtil.threadName(searchThread) + ">"
				+ ThreadUtil.currentThreadName());
		Logger.logTrace("New SmartCard search thread created, designation is " + searchThread.getName());
		searchThread.start();
	}

	/**
	 * Starts a new search thread only if none is alive, then blocks until its first detectCard
	 * pass completes or no reader is found.
	 */
	public void ensureSearchRunning() {
		boolean isAlive = false;
		if (searchThread != null)
			isAlive = searchThread.isAlive();

		if (!isAlive) {
			// Reset before starting so the wait below does not return on a result left by an
			// earlier thread.
			searchCompleted = false;
			stopRequested = false;
			startSearchThread((ReaderSupportState) null);

			while (!searchCompleted && !noReaderFound) {
				// wait requires holding the monitor, so the lock is taken per iteration; the loop
				// condition is read outside it.
				synchronized (this) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
			}

			// check the case that the card had been reseted or removed if we
			// detected a card. 
			if (null != smartCard) {
				// A card object kept from an earlier thread may no longer answer; a failed select
				// releases it.
				try {
					// check the card still answers to a select
					smartCard.selectMasterFile();
				} catch (Exception e) {
					Logger.logWarning("The newly created search thread tried a select on the inserted card which did not succeed. The card needs a reset: "
							+ e.getLocalizedMessage());
					// release the card
					releaseCard();
				}
			}
		}
	}

	public SmartCardReader getReader() {
		return this.reader;
	}

	public SecSignerSettings getCardSettings() {
		return this.cardSettings;
	}

	/**
	 * Runs one polling pass under the lock: a present, not yet identified card is identified,
	 * listeners are told and initialized is set; an absent card is released. Every pass ends by
	 * setting searchCompleted and waking all waiters.
	 */
	private final synchronized void detectCard() throws SecPkiException {
		boolean isPresent = false;
		if (reader != null)
			isPresent = reader.isPresent();

		if (isPresent) {
			cardDetected = true;

			// Identification happens once per insertion; later passes with the same card only keep
			// cardDetected true.
			if (smartCard == null && !initialized) {
				if (null != statusCallback)
					statusCallback.onSuccess();

				byte[] atr = reader.getAtr();

				try {
					// PKCS#11 identification is used when the reader is a Pkcs11Reader and the
					// settings are absent or allow reader PKCS#11.
					if ((null == cardSettings || cardSettings.isSupportReaderPkcs11())
							&& reader instanceof Pkcs11Reader) {
						identifyPkcs11Card((Pkcs11Reader) reader);
					} else
						identifyCard(atr);
				} catch (SecPkiException e) {
					// postpone a thrown exception.
					// This allows us to raise a property change event for problematic cards.
					pendingError = e;
				}

				if (null != smartCard) {
					// Listeners run in registration order; the first veto is stored and the
					// remaining listeners are not told.
					for (Enumeration enu = listeners.elements(); enu.hasMoreElements();) {
						SignerChangeListener l = (SignerChangeListener) enu.nextElement();
						try {
							l.onSignerChange(smartCard, statusCallback);
						} catch (PropertyVetoException e) {
							Logger.logException(e);
							this.vetoException = e;
							break;
						}
					}
				}

				// Set even when identification failed, so phase 2 of waitForCard ends and reports
				// pendingError or 606.
				initialized = true;
				if (null != statusCallback)
					statusCallback.onCancel();
			}
		} else {
			releaseCard();
		}

		searchCompleted = true;
		notifyAll();
	}

	/**
	 * Called on every pass with no card present, so removal work is guarded by cardDetected;
	 * onStart on the status callback runs on each such call while a reader is open.
	 */
	private final void releaseCard() {
		if (null != statusCallback) {
			if (null != reader)
				statusCallback.onStart();
		}

		if (cardDetected) {
			cardDetected = false;
			smartCard = null;
			// Without retrySearch initialized stays true, so detectCard does not identify a newly
			// inserted card.
			if (retrySearch)
				initialized = false;

			for (Enumeration enu = listeners.elements(); enu.hasMoreElements();) {
				SignerChangeListener l = (SignerChangeListener) enu.nextElement();
				l.smartCardRemoved();
			}
		}
	}

	public void addCardListener(SignerChangeListener l) {
		// Listeners added after identification are not told about the card already found.
		listeners.addElement(l);
	}

	public void setStatusCallback(CardCallback statusCallback) {
		// A null callback is ignored and keeps any previous one; a non-null one is given this
		// monitor through onPinRequest.
		if (null != statusCallback) {
			this.statusCallback = statusCallback;
			statusCallback.onPinRequest(this);
		}
	}

	public void closeReader() {
		Logger.logInfo(searchThread.getName() + " closing reader");
		synchronized (this) {
			Logger.logInfo(searchThread.getName() + " close");
			// reader is cleared under the lock even when the call on it fails, so the search
			// thread opens a reader again on its next pass unless stopped.
			if (null != reader) {
				try {
					reader.connect();
				} catch (Exception e) {
					Logger.logError("Error when closing card reader : " + e.getMessage());
				} finally {
					reader = null;
				}
			}
		}
	}

	public void handleOpen() {
		// cancel pending waits
		cancelled = true;
		requestStop();

		closeReader();
		SmartCardReader.signalWaiters(2);
		// and notify ourselves of state change
		synchronized (this) {
			notifyAll();
		}
	}

	public void handleClose() {
		closeReader();
		SmartCardReader.signalWaiters(1);
	}

	/**
	 * Daemon thread, so it does not keep the JVM alive; it reads and writes the outer monitor's
	 * fields directly and locks on owner, which startSearchThread sets to the monitor itself.
	 */
	class SearchThread extends Thread {
		private SmartCardMonitor owner;
		private ReaderSupportState rdrSupport;

		public SearchThread(SmartCardMonitor owner, ReaderSupportState rdrSupport) {
			setDaemon(true);
			this.owner = owner;
			// A null support state is replaced by a fresh one built from the card settings.
			this.rdrSupport = rdrSupport == null ? new ReaderSupportState(cardSettings)
					: rdrSupport;
		}

		public void run() {
			while (!stopRequested) {

				if (rdrSupport.isComplete()) {
					Logger.logInfo("Restarting card reader search");
					rdrSupport = new ReaderSupportState(cardSettings);
					rdrSupport.cancel();
				}

				if (null == reader) {
					try {
						reader = SmartCardReader.createReader(owner, readerName, rdrSupport, statusCallback,
								readerSettings, windowsTools, cardSettings);
					} catch (Exception e) {
						Logger.logException(e);
						Logger.logError("Exception while searching card reader: " + e);
					}

					// The support state is cancelled after every open attempt, whether or not a
					// reader was found.
					rdrSupport.cancel();

					if (null == reader) {
						if (retrySearch) {
							Logger.log("Restarting card reader search, because the reader could not be found. Maybe it is not connected.",
									20);
							rdrSupport = new ReaderSupportState(cardSettings);
						} else {
							Logger.logError("No card reader found. Giving up.");
							noReaderFound = true;
							if (null != statusCallback) {
								String msg = BilingualStrings.getMessage(10280110);
								statusCallback.onWarning(2, msg);
							}
						}
					} else {
						Logger.logInfo("Card reader found: " + reader.getCardInfo());
					}

					// Wakes phase 1 of waitForCard after each attempt so it sees either the reader
					// or noReaderFound.
					synchronized (owner) {
						owner.notifyAll();
					}

					// Without retrySearch the thread ends here with noReaderFound set; with it, it
					// waits 2 seconds and tries again.
					if (null == reader) {
						if (retrySearch) {
							try {
								sleep(2000);
							} catch (Exception e) {
								Logger.logTrace("sleep before reopening lost reader interrupted");
							}
							continue;
						}
						return;
					}
				}

				try {
					synchronized (owner) {
						detectCard();
					}
				} catch (Exception e) {
					Logger.logException(e);
					Logger.logError("Exception while searching for smart cards: " + e
							+ " Reseting card reader");

					// After an error the reader is dropped and the card released, so the next pass
					// opens a reader again with a fresh support state.
					try {
						if (null != reader)
							reader.connect();
					} catch (Exception e1) {
						Logger.logError("Error when closing card reader : " + e1.getMessage());
					} finally {
						reader = null;
					}

					releaseCard();
					rdrSupport = new ReaderSupportState(cardSettings);
				}

				try {
					// Polling interval between card presence checks.
					sleep(500);
				} catch (InterruptedException e) {
					Logger.logException(e);
				}
			}

			// Reached only after a stop request; the no-reader return above skips this callback
			// and the reader cleanup.
			if (null != statusCallback)
				statusCallback.onCancel();

			if (stopRequested && reader != null) {
				try {
					reader.connect();
				} catch (Exception e) {
					Logger.logError("Error when closing card reader : " + e.getMessage());
				} finally {
					reader = null;
				}
			}

		}
	}
}
