package welroren.secsignersigg;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import welroren.smartcard.SmartCardRemovalListener;

/**
 * SWING panel for the document sign dialog.
 */
class SignDocDialog extends AbstractDocumentViewPanel implements SmartCardRemovalListener {

	/** The property set. */
	private Configuration config;

	/** The SWING clock thread. */
	private ClockThread clockThread;

	/** All pending tasks. */
	private LinkedList pendingTasks = new LinkedList();

	/** Whether to report pending documents to the user. */
	private boolean reportPending = false;

	/** Whether to show hints. */
	private boolean showHints = true;

	/** Whether to disable the dialog buttons while signing. */
	private boolean busyIndicator = false;

	/** Authentication mode. */
	private boolean authMode = false;

	/** Saved visibility of the PIN field. */
	boolean pinVisible;

	/** Saved visibility of the PIN label. */
	boolean pinLabelVisible;

	/** Saved visibility of the info label. */
	boolean infoVisible;

	/** Saved visibility of the message label. */
	boolean messageVisible;

	/** Whether it is necessary to view all documents. */
	protected boolean viewAllRequired = false;

	/**
	 * Creates a new signing panel.
	 * @param mode The signing mode (2=Authentication).
	 */
	public SignDocDialog(int mode) {
		// Modes 1 and 2 both pass true to the base panel; only mode 2 also sets authentication
		// mode.
		super(mode == 2 || mode == 1);
		authMode = mode == 2;
	}

	/**
	 * Initializes the panel.
	 */
	public void initialize() {
		super.app = getSigner().getDocument2();
		config = super.app.getConfig();
		// A complete view is enforced only when mandatory viewing is configured and a time stamp
		// is present or required.
		viewAllRequired = config.isMustReadBeforeSign() && (null != getSigner().getSignatureValue() || config.isTimestampMandatory());
		showHints = !getSigner().isAutoSign();
		busyIndicator = config.isShowBusy();
		super.initialize();
		((BaseDialog2) this).pinField.setEnabled(false);
		this.pageLabel.setVisible(false);
		getNextButton().setVisible(false);
		theme.applyButtonStyleSized("gfx/b_signieren_off.gif", "gfx/b_signieren_on.gif",
			getNextButton(), getMessage(91000028), 96);
		getNextButton().setLocation(454, getNextButton().getLocation().y);

		// initialize document view
		int docCount = getDocumentCount();
		boolean viewAll = config.isMustSeeAllDocsBeforeSign();
		selectionDisabled = config.isDisableSelectWhenSigning();
		int viewPercent = config.getPercentageOfDocsToViewBeforeSign();
		if (viewAll || selectionDisabled || viewPercent > 0) {
			if (viewPercent > 0) {
				// Rounds the configured percentage of documents and caps it at the document count,
				// e.g. 3 documents at 50 percent gives round(1.5) = 2 documents to view.
				selectionCount = Math.min((int) Math.round(docCount * viewPercent / 100.0), docCount);
				if (selectionCount > 1)
					Logger.logTrace("At least " + selectionCount + " documents must be viewed");
			} else
				selectionCount = docCount;
			// One flag per document, all unviewed at first; created only when viewing or selection
			// is constrained.
			selectedStates = new boolean[docCount];
			Arrays.fill(selectedStates, false);
		}

		// determine whether to report pending documents
		reportPending = config.isAutoCommit();

		// make auto-commit checkbox visible
		if (config.isAuthHintEnabled()) {
			// The auto-commit checkbox and its label are hidden in the layout and shown only when
			// the auth hint is enabled.
			autoCommitCheck.setVisible(true);
			timeStampLabel.setVisible(true);
		}
	}

	/**
	 * Builds the dialog layout.
	 */
	protected void layoutComponents() {
		super.layoutComponents();

		// set document count label
		pageLabel.setText(getMessage(10040006));

		infoLabel.setText(".");
		infoLabel.setVisible(false);
		infoLabel.setFont(normalFont);
		infoLabel.setBounds(15, 7, 350, 32);
		bottomPanel.add(infoLabel);

		messageLabel.setText(getMessage(10040024));
		messageLabel.setFont(normalFont);
		messageLabel.setVisible(false);
		messageLabel.setBounds(15, 38, 390, 32);
		bottomPanel.add(messageLabel);

		pinField.setFont(boldFont);
		pinField.setBounds(454, 46, 96, 20);
		pinField.setVisible(false);
		bottomPanel.add(pinField);

		pinLabel.setText("PIN:");
		pinLabel.setFont(boldFont);
		pinLabel.setVisible(false);
		pinLabel.setBounds(410, 46, 36, 20);
		bottomPanel.add(pinLabel);

		autoCommitCheck.setVisible(false);
		autoCommitCheck.setBounds(454, 25, 20, 20);
		bottomPanel.add(autoCommitCheck);

		timeStampLabel.setFont(normalFont);
		timeStampLabel.setText(getMessage(91000035));
		timeStampLabel.setVisible(false);
		timeStampLabel.setBounds(478, 25, 122, 20);
		bottomPanel.add(timeStampLabel);
		timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		timeLabel.setFont(boldFont);
		timeLabel.setBounds(365, 2, 200, 24);
		bottomPanel.add(timeLabel);
		pageLabel.setBackground(bgColor);
		infoLabel.setBackground(bgColor);
		messageLabel.setBackground(bgColor);
		pinField.setBackground(bgColor);
		pinLabel.setBackground(bgColor);
		autoCommitCheck.setBackground(bgColor);
		timeStampLabel.setBackground(bgColor);
		timeLabel.setBackground(bgColor);
		pageLabel.setForeground(foregroundColor);
		infoLabel.setForeground(foregroundColor);
		messageLabel.setForeground(foregroundColor);
		pinField.setForeground(foregroundColor);
		pinLabel.setForeground(foregroundColor);
		timeStampLabel.setForeground(foregroundColor);
		timeLabel.setForeground(foregroundColor);
		getNextButton().setMnemonic(KeyEvent.VK_S);
		pinLabel.setDisplayedMnemonic(KeyEvent.VK_P);
		pinLabel.setLabelFor(pinField);

		// The info and message labels are attached to the page label as content as well as to the
		// bottom panel.
		pageLabel.addLinkedLabel(infoLabel);
		pageLabel.addLinkedLabel(messageLabel);
		PinKeyAdapter pinKeyAdapter = new PinKeyAdapter();
		pinField.addKeyListener(pinKeyAdapter);
		JarArchive archive = theme.getResources();
		// The progress panel is sized for the current document count and stays hidden until
		// signing starts.
		toolbar = new SignProgressPanel(this, archive, bgColor, getDocumentCount());
		toolbar.setVisible(false);

		// adjust font size
		infoLabel.setFont(normalFont);
		messageLabel.setFont(normalFont);
		pinField.setFont(normalFont);
		pinLabel.setFont(normalFont);
		timeLabel.setFont(normalFont);
	}

	/**
	 * Handles the dialog startup.
	 */
	public void onStart() {
		if (showHints)
			super.onStart();
		app.addCardRemovalListener(this);
		startUpdateThread();
	}

	/**
	 * Performs the layout update after a new initialization of the data model.
	 */
	public void onUiUpdate() {
		super.onUiUpdate();

		// update document count label
		int docCount = getDocumentCount();
		if (docCount > 1)
			pageLabel.setText(this.getMessage(10400000));
		else if (docCount == 1 && StringUtil.isZip(getSigner().getCertificate()))
			pageLabel.setText(getMessage(10040007));

		// determine field width
		int oldWidth = pinField.getBounds().width;
		// Widens the PIN field to the sign button width and moves it and its label left by the
		// same amount, so the right edges stay fixed.
		int signBtnWidth = getNextButton().getBounds().width;
		int diff = signBtnWidth - oldWidth;
		pinField.setBounds(pinField.getBounds().x - diff, pinField.getBounds().y, signBtnWidth, pinField.getBounds().height);
		pinLabel.setBounds(pinLabel.getBounds().x - diff, pinLabel.getBounds().y, pinLabel.getBounds().width, pinLabel.getBounds().height);

		// The flag limits this block to the first update, so later data refreshes do not start a
		// second clock thread.
		if (!finished) {
			finished = true;
			clockThread = new ClockThread(this);
			clockThread.setPriority(Thread.MIN_PRIORITY);
			clockThread.start();
			setBackUrl(getSigner().isAttributeCert() ? "DlgAttributeCert" : "DlgInitSigner");
			infoLabel.setVisible(config.isShowInfoPanel());
		}
		// go directly to the signing if no hints are shown
		if (!showHints) {
			this.pinField.setVisible(false);
			pageLabel.setVisible(false);
			showButton.setVisible(false);
			showSignState();
			navigateNext();
		}
	}

	/**
	 * Informs the dialog that a document has been selected.
	 * @param index the document index.
	 */
	protected void onRecordSelected(int index) {
		((SigningDialogs) getProcessMgr()).displaySignUnit(index);
	}

	/**
	 * Updates the document limit information and enables/disables the sign button.
	 */
	protected void updateSelectionState() {

		if (verified) {
			getNextButton().setVisible(false);
		} else if (selectionComplete) {
			showSignState();
		} else {
			// show report pending message if necessary
			getNextButton().setVisible(false);
			pinLabel.setVisible(false);
			pinField.setVisible(false);
			infoLabel.setVisible(false);
			if (reportPending) {
				reportPending = false;
				app.getGuiFactory()
					.createDialog(
						getParentWindow(),
						getMessage(
							(selectionDisabled) ?
								10400015 :
								10400016
						)).setVisible(true);
			}
		}
	}

	/**
	 * Shows the sign button and, if needed, the PIN entry.
	 */
	private final void showSignState() {
		getNextButton().setVisible(true);
		String empty = null;
		String signerName = getMessage(10040020);
		// In authentication mode the signer name comes from the single card; with no name and no
		// card serial, signerName becomes null and the PIN is not asked for.
		if (authMode) {
			try {
				SignUnit[] units = app.getCards();
				if (null != units) {
					if (units.length == 1) {
						empty = units[0].getSignerName();
						// return null if both signerName and serial are unavailable
						if (null == empty && null == units[0].getCardSerial())
							signerName = null;
						else if (null != empty)
							signerName = empty;
					} else {
						// More than one card in authentication mode clears signerName and uses the
						// error text as the info message.
						signerName = null;
						empty = "Auth signature only supported with a single card reader!";
					}
				} else
					Logger.logDefault("SignUnits disappeared");
			} catch (SecPkiException ex) {
				signerName = null;
				empty = ex.getMessage();
			}
		}
		if (app.isReady())
			setFocusedComponent(getNextButton());
		else {
			// A missing signer name is treated like a PIN pad: the PIN field is not shown.
			boolean omitPin = isPinOptional() || (null == signerName);
			boolean forbidSigning = config.isForbidSigning();
			// If a PIN would be needed but signing is forbidden, the sign button is hidden instead
			// of offering PIN entry.
			if (!omitPin && forbidSigning) {
				app.getGuiFactory().createDialog(getParentWindow(), getMessage(10040024)).setVisible(true);
				getNextButton().setVisible(false);
			} else {
				pinLabel.setVisible(!omitPin);
				pinField.setVisible(!omitPin);
				// With no signer name, the info label shows the text already in empty, which may
				// be an error message or null.
				if (null != signerName)
					empty =
						getFormattedMessage(10040013,
							getDocumentCount() == 1 ? getMessage(10040014) : getMessage(10040015))
							+ " "
							+ (omitPin ?
								getFormattedMessage(10040016, signerName) :
								getFormattedMessage(10040018, signerName));
				infoLabel.setText(empty);
				infoLabel.setVisible(true);
				if (omitPin) {
					setFocusedComponent(getNextButton());
					// Automatic navigation runs at most once per dialog, because authHintShown
					// stays set.
					if (config.isAutoReportAllowed() && !authHintShown) {
						authHintShown = true;
						navigateNext();
					}
				} else {
					messageLabel.setVisible(true);
					setFocusedComponent(pinField);
				}
			}
		}
	}

	/**
	 * Switches the sign unit mode of the dialogs.
	 * @param setEnabled the new mode.
	 */
	private final void setWaiting(boolean setEnabled) {
		((SigningDialogs) getProcessMgr()).setSignUnitMode(setEnabled);
	}

	/**
	 * Returns the signing delegate object.
	 * @return the signer implementation object.
	 */
	private final SignatureModel getSigner() {
		return (SignatureModel) getSignatureRecords();
	}

	/**
	 * Starts the signing process if all prerequisites are available.
	 */
	public void navigateNext() {

		// Nothing happens without a target dialog. The wait cursor is set before the checks and
		// restored to a hand cursor when they fail.
		if (null != nextUrl) {
			getNextButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (canNavigate()) {
				String pin = null;
				// A PIN pad takes the PIN at the reader, so null is passed to the sign thread.
				if (!isPinOptional())
					pin = pinField.getText().trim();
				SignThread signThread = new SignThread();
				signThread.setParams(pin, nextUrl);
				signThread.start();
			} else
				getNextButton().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * Returns true if the PIN entry can be omitted.
	 * @return whether the PIN entry can be omitted.
	 */
	private final boolean isPinOptional() {
		// Starts from the PIN pad setting and stays true only if every card supports secure PIN
		// entry. On any exception it returns the value reached so far, so a failure before the
		// loop gives false.
		boolean omitPin = false;
		try {
			omitPin = config.isUsePinPad();
			SignUnit[] units = app.getCards();
			// the PIN input is omitted only if all cards support secure PIN entry
			for (int i = 0; i < units.length; i++)
				omitPin &= units[i].isSecurePinEntry();
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return omitPin;
	}

	/**
	 * Navigates to the next dialog if all prerequisites are available.
	 * @return whether all prerequisites are available.
	 */
	public boolean canNavigate() {

		// try to return as soon as possible
		if (app.isReady()) {
			// A ready application skips every PIN and reader check.
			return true;
		}

		// check if PIN entry can be omitted
		boolean omitPin = isPinOptional();

		// ensure that the sign unit is available
		SignUnit[] units = app.getCards();
		if (null != units) {

			// if a PIN is needed, check for multiple readers
			if (!omitPin) {
				// Typed PIN entry supports only one reader.
				if (units.length > 1) {
					app.getGuiFactory().createDialog(getParentWindow(), getMessage(10040028)).setVisible(
						true);
					return false;
				}
			}

			// check if a PIN has been entered
			String pin = pinField.getText().trim();
			if (!omitPin && 0 == pin.length()) {
				if (showHints) {
					app.getGuiFactory().createDialog(getParentWindow(), getMessage(90000017)).setVisible(true);
				}
				setFocusedComponent(pinField);
				return false;
			}
			// Switches the sign unit mode only after all checks have passed.
			setWaiting(config.isShowSignUnits());
			return true;
		} else {
			Logger.logDefault("SignUnits disappeared.");
			return false;
		}
	}

	/**
	 * Informs all pending tasks that the process has been canceled.
	 */
	protected void onCancel() {
		// Open tasks take over the cancel; the default cancel handling runs only when no tasks are
		// registered.
		if (!pendingTasks.isEmpty()) {
			Iterator it = pendingTasks.iterator();
			while (it.hasNext())
				((PendingTask) it.next()).cancel();
		} else
			super.onCancel();
	}

	/**
	 * Registers a task which is canceled together with the dialog.
	 * @param task the task.
	 */
	public void addPendingTask(PendingTask task) {
		pendingTasks.add(task);
	}

	/**
	 * Informs the sign unit panel that a sign card has been removed.
	 */
	public void smartCardRemoved() {
		// The listener is removed first so that repeated removal events do not queue more resets;
		// the reset runs on the event thread.
		app.removeCardRemovalListener(this);
		// update the layout in the AWT thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.closeTlsClient();
				onStart();
			}
		});
	}

	/**
	 * Hides all controls to be hidden during signing.
	 */
	public void hideControls() {
		super.hideControls();
		// Saves each label's visibility before hiding it, so showControls can restore exactly the
		// earlier state.
		pinVisible = pinField.isVisible();
		pinField.setVisible(false);
		pinLabelVisible = pinLabel.isVisible();
		pinLabel.setVisible(false);
		infoVisible = infoLabel.isVisible();
		infoLabel.setVisible(false);
		messageVisible = messageLabel.isVisible();
		messageLabel.setVisible(false);
		setWaiting(false);
	}

	/**
	 * Shows controls during signing.
	 */
	public void showControls() {
		super.showControls();
		pinField.setVisible(pinVisible);
		pinLabel.setVisible(pinLabelVisible);
		infoLabel.setVisible(infoVisible);
		messageLabel.setVisible(messageVisible);
		setWaiting(true);
	}

	/**
	 * Removes the card removal listener and stops the clock.
	 */
	protected void clearState() {
		app.removeCardRemovalListener(this);
		if (null != clockThread)
			clockThread.terminate();
		clockThread = null;
	}

	/**
	 * Updates the system time label.
	 */
	protected void updateClock() {
		// Short date with long time, formatted in the default locale.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
		timeLabel.setText(format.format(new Date()));
	}

	private final void onEnterKey(KeyEvent e) {
		// check for enter key
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			navigateNext();
	}

	/**
	 * Represents a signing process.
	 */
	class SignThread extends Thread {

		/** The PIN value. */
		private String pin;

		/** The dialog to show after signing. */
		private String label;

		/**
		 * Creates an anonymous sign thread.
		 */
		public SignThread() {
			setDaemon(true);
		}

		/**
		 * Sets the signing parameters.
		 * @param pin the PIN or null.
		 * @param label the dialog to show after signing.
		 */
		public void setParams(String pin, String label) {
			this.pin = pin;
			this.label = label;
		}

		/**
		 * Executes the signing process.
		 */
		public void run() {

			boolean ok = true;
			// The PIN field is cleared as soon as the thread starts; the PIN itself was already
			// passed in through setParams.
			pinField.setText("");
			if (busyIndicator)
				getProcessMgr().setSideEnabled(false);
			try {
				// invokeAndWait makes sure the controls are disabled before signing begins.
				SwingUtilities.invokeAndWait(new ButtonStateRunnable(false));
			} catch (Exception ex) {
				Logger.logWarning("Could not disable the sign-button: " + ex.getMessage());
			}
			SignUnit[] units = app.getCards();
			// sign units available?
			if (null == units) {
				String errorMsg = getMessage(10040029);
				app.getGuiFactory().createDialog(getParentWindow(), errorMsg).setVisible(true);
				Logger.logDefault(errorMsg);
				ok = false;
			} else if (units.length < 1) {
				String msg = getMessage(10040029) + " " + units.length;
				app.getGuiFactory().createDialog(getParentWindow(), msg).setVisible(true);
				Logger.logDefault(msg);
				ok = false;
			} else {
				SignatureRecord[] signatures = getSignatureRecords().getSignatureRecords();
				// One runner per card, but never more runners than records.
				SignerProgress[] runners = new SignerProgress[Math.min(units.length, signatures.length)];
				for (int i = 0; i < runners.length; i++) {
					runners[i] = toolbar.addSigner(units[i], pin);
				}
				// Records are spread over the runners round-robin, e.g. 5 records on 2 cards go to
				// runners 0,1,0,1,0. The index stays below runners.length because there are at
				// least as many records as the modulus reaches.
				for (int i = 0; i < signatures.length; i++)
					runners[i % units.length].addRecord(signatures[i]);
				// show the progress panel
				if (null != toolbar) {
					toolbar.setBounds(getContentBounds());
					toolbar.reset();
				}
				// execute the signing
				try {
					getSigner().signUnits(runners);
				} catch (SecPkiException ex) {
					String errorMsg;
					Logger.logException(ex);
					switch (ex.getStatusCode()) {
					case 603:
						errorMsg = ex.getMessage() + " " + getMessage(90000098);
						break;
					case 4035:
						errorMsg = getMessage(90000067);
						break;
					default:
						errorMsg = getMessage(90000022) + ex.getMessage();
					}
					Logger.logError(errorMsg);
					app.getGuiFactory().createDialog(getParentWindow(), errorMsg).setVisible(true);
					ok = false;
				} catch (Exception ex) {
					Logger.logException(ex);
					String errorMsg = getMessage(90000022) + ex.getMessage();
					Logger.logError(errorMsg);
					app.getGuiFactory().createDialog(getParentWindow(), errorMsg).setVisible(true);
					ok = false;
				} catch (OutOfMemoryError ex) {
					Logger.logException(ex);
					Runtime system = Runtime.getRuntime();
					Logger.logDefault("max/total mem=" + system.totalMemory() + ", free mem=" + system.freeMemory());
					String errorMsg = Application.getMemoryMessage();
					Logger.logError(errorMsg);
					app.getGuiFactory().createDialog(getParentWindow(), errorMsg).setVisible(true);
					ok = false;
				}
			}
			if (busyIndicator)
				getProcessMgr().setSideEnabled(true);
			// Pending tasks are dropped whether signing succeeded or failed.
			pendingTasks.clear();
			if (ok) {
				clearState();
				boolean doAutoCommit = getSigner().isVerified();
				boolean timeStampMandatory = config.isTimestampMandatory();
				// A mandatory time stamp turns off auto-commit, and the normal next dialog is
				// shown.
				if (doAutoCommit && timeStampMandatory)
					Logger.logWarning("Autocommit option ignored, because a time stamp is mandatory.");
				if (doAutoCommit && !timeStampMandatory) {
					if (autoCommitCheck.isSelected()) {
						getSigner().setEditable(true);
						getProcessMgr().selectPanel(label);
					} else if (!viewAllRequired) {
						// Commits in the background behind an indeterminate progress bar that sits
						// in the sign button's place.
						nextButton.setVisible(false);
						// add progress bar in autocommit mode
						JProgressBar bar = new JProgressBar();
						bar.setIndeterminate(true);
						bar.setBounds(getNextButton().getBounds());
						bottomPanel.add(bar);
						// start commit thread
						CommitThread commitThread = new CommitThread();
						commitThread.start();
						getProcessMgr().selectPanel(label);
					} else
						getProcessMgr().selectPanel("DlgShowEncrRcv");
				} else
					getProcessMgr().selectPanel(label);
			} else {
				if (null != toolbar)
					toolbar.finish();
			}
			try {
				SwingUtilities.invokeAndWait(new ButtonStateRunnable(true));
			} catch (Exception ex) {
				Logger.logWarning("Could not ensable the sign-button: " + ex.getMessage());
			}
		}
	}

	/**
	 * Enables or disables the panel's controls.
	 */
	class ButtonStateRunnable implements Runnable {
		/** true for enabled controls. */
		private boolean enabled;

		/**
		 * Creates the runnable for the controls.
		 * @param enabled the new state.
		 */
		public ButtonStateRunnable(boolean enabled) {
			this.enabled = enabled;
		}

		/**
		 * Enables/disables the controls in the GUI thread.
		 */
		public void run() {
			// Only the PIN field's visibility follows the state; every bottom panel component is
			// enabled or disabled.
			SignDocDialog.this.pinField.setVisible(enabled);
			getNextButton().setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.HAND_CURSOR : Cursor.WAIT_CURSOR));
			Component[] btArray = (null == bottomPanel) ? null : bottomPanel.getComponents();
			int nrButtons = (null == btArray) ? 0 : btArray.length;
			for (int i = 0; i < nrButtons; i++)
				btArray[i].setEnabled(enabled);
		}
	}

	/**
	 * Thread which completes the signing process in the background.
	 */
	class CommitThread extends Thread {

		/**
		 * Completes the signing.
		 */
		public void run() {
			try {
				getSigner().finishSigning();
			} catch (Exception ex) {
				Logger.logException(ex);
				app.getGuiFactory().createDialog(getParentWindow(), getMessage(10330003) + ex.getMessage()).setVisible(
					true);
			}
		}
	}

	/**
	 * Forwards the key events of the PIN field.
	 */
	class PinKeyAdapter extends KeyAdapter {
		/**
		 * Notifies the host that a key has been released.
		 * @param e The key event.
		 */
		public void keyReleased(KeyEvent e) {
			if (e.getSource() == pinField)
				onEnterKey(e);
		}
	}

	/**
	 * A simple clock thread.
	 */
	class ClockThread extends Thread {
		/** Whether the thread is active. */
		private boolean running = true;
		/** The target dialog. */
		private SignDocDialog dialog;

		/**
		 * Initializes the clock.
		 * @param dlg the target dialog.
		 */
		public ClockThread(SignDocDialog dlg) {
			setDaemon(true);
			setName("Show time " + getName());
			dialog = dlg;
		}

		/** Sets the stop condition. */
		private final void terminate() {
			running = false;
		}

		/**
		 * Runs the clock.
		 */
		public void run() {
			// Updates about once a second and stops after terminate or once the dialog is no
			// longer displayable. The flag is not volatile, so a stop may be noticed late.
			while (running) {
				dialog.updateClock();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ignore) {
					// ignored
				}
				// stop the thread if the dialog is no longer displayed
				if (!dialog.isDisplayable())
					running = false;
			}
			// The log text names the thread, not this class.
			Logger.logDefault("DlgSignDocSwing.showSystemTimeThread terminated");
		}
	}

	/**
	 * The label beside the auto-commit check box.
	 */
	private JLabel timeStampLabel = new JLabel();

	/**
	 * Whether the automatic navigation has already been triggered.
	 */
	private boolean authHintShown = false;

	/**
	 * Just a label which displays the information message.
	 */
	private TextLabel infoLabel = new TextLabel();

	/**
	 * The hint label shown together with the PIN field.
	 */
	private TextLabel messageLabel = new TextLabel();

	/**
	 * The signer's PIN entry field.
	 */
	private JPasswordField pinField = new JPasswordField();

	/**
	 * Displays the system time.
	 */
	private TextLabel timeLabel = new TextLabel();

	/**
	 * Whether to auto-commit after the sign operation.
	 */
	private JCheckBox autoCommitCheck = new JCheckBox();

	/**
	 * The PIN field description.
	 */
	private TextLabel pinLabel = new TextLabel();
}
