package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * The panel which verifies the created signatures and shows the report.
 */
class ReportSelectDialog extends BaseDialog2 {

	/** The signer reference object. */
	private Application signer;

	/**
	 * Configuration of the application, read in initialize.
	 */
	private Configuration settings;

	/** Whether a time stamp is required. */
	private boolean stampRequired;

	/** The report strings which are directly visualisable. */
	private Vector reportData;

	/** The spinner label (animated gif). */
	private IconLabel reportSpinner = new IconLabel();

	/** The signature verification progress indicator. */
	private TextLabel statusLabel4 = new TextLabel();

	/** The show report button. */
	private JButton showReportButton;

	/** The signature record limit options. */
	private String[] options;

	/** The signature record limit option counter. */
	private int optionCount = 0;

	/** The record limit option JLabels. */
	private JLabel[] optionLabels;

	/** The record limit selection radio buttons. */
	private JRadioButton[] optionButtons;

	/** The record limit button listener. */
	private ReportSelectListener selectListener;

	/** The option panel which includes all selection labels/buttons. */
	private JPanel optionPanel = new JPanel();

	/** The scroll pane which includes the option panel. */
	private JScrollPane optionScroll = new JScrollPane();

	/** The report generation thread. */
	private VerifyThread verifyThread;

	public ReportSelectDialog() {}

	/**
	 * Initializes the panel.
	 */
	public void initialize() {
		signer = getProcessMgr().getSettings();
		settings = signer.getConfig();
		// init the flag whether we wait for a time stamp.
		stampRequired = null != getSigner().getSignatureValue() || settings.isTimestampMandatory();

		// create the limit types array
		options = getSigner().getOptionLabels();
		optionCount = null == options ? 0 : options.length;

		// execute initialization in the super class
		super.initialize();

		// the panel layout colors are initialized by the super class
		createComponents();
	}

	/**
	 * Builds the dialog layout.
	 */
	private final void createComponents() {

		setLayout(null);
		JarArchive archive = theme.getResources();

		// create handlers and buttons
		selectListener = new ReportSelectListener();
		showReportButton =
			theme.createImageButton("gfx/b_show_report_off.gif", "gfx/b_show_report_on.gif",
				getMessage(91000021), 132);

		// initialize the spinner label
		reportSpinner.setBounds(0, 43, 10, 12);
		reportSpinner.setImageSource(archive);
		reportSpinner.setImage("gfx/pfeil.gif");
		reportSpinner.setVisible(false);
		add(reportSpinner);

		// set color and message
		statusLabel4.setForeground(foregroundColor);
		statusLabel4.setText(getMessage(10070001));
		statusLabel4.setFont(boldFont);
		statusLabel4.setBounds(21, 41, 382, 18);
		statusLabel4.setVisible(false);
		add(statusLabel4);

		// add report button
		showReportButton.setLocation(408, 41);
		showReportButton.setVisible(false);
		showReportButton.addActionListener(selectListener);
		add(showReportButton);

		// now build an option panel
		optionScroll.setBounds(12, 73, 540, 307);
		add(optionScroll);
		// create an empty array of labels and buttons
		optionLabels = new JLabel[optionCount];
		optionButtons = new JRadioButton[optionCount];
		optionPanel.setBackground(Color.white);
		// The panel height grows by 30 pixels per option plus a 20 pixel margin, e.g. 3 options
		// give a height of 110.
		optionPanel.setBounds(0, 0, 530, (optionCount * 30) + 20);
		optionPanel.setLayout(null);
		// create labels and buttons for each option
		for (int i = 0; i < optionCount; i++) {
			optionLabels[i] = new JLabel(options[i]);
			optionLabels[i].setHorizontalAlignment(JLabel.LEFT);
			optionLabels[i].setForeground(Color.black);
			optionLabels[i].setFont(normalFont);
			optionLabels[i].setBounds(4, 20 + (30 * i), 406, 20);
			optionLabels[i].setVisible(true);
			optionPanel.add(optionLabels[i]);
			optionButtons[i] = new JRadioButton();
			optionButtons[i].setBackground(Color.white);
			optionButtons[i].setBounds(420, 20 + (30 * i), 20, 20);
			optionButtons[i].addActionListener(selectListener);
			optionButtons[i].setVisible(true);
			optionPanel.add(optionButtons[i]);
		}
		optionScroll.getViewport().add(optionPanel);
		optionScroll.revalidate();
		// A single option is selected automatically and its verification starts at once.
		if (1 == optionCount) {
			optionButtons[0].setSelected(true);
			selectDocument(0);
		}
	}

	/**
	 * Returns the signing delegate object.
	 * @return the signer implementation object.
	 */
	private final SignatureModel getSigner() {
		return (SignatureModel) super.getSecSignerProcessMgr();
	}

	/**
	 * Selects an option and starts the signature verification.
	 */
	private final void selectDocument(int selectionIndex) {

		// reset the GUI components and show spinner + message
		reportSpinner.setVisible(true);
		statusLabel4.setVisible(true);
		pageLabel.setVisible(false);
		pinField.setVisible(false);

		// update the signature summary
		getSigner().selectOption(selectionIndex);

		// start the report generation
		verifyThread = new VerifyThread();
		verifyThread.start();
	}

	/**
	 * Waits for the verification and continues with the next step.
	 */
	protected void onNext() {

		// Blocks the caller, in steps of 5 seconds, until verification has finished; an interrupt
		// is logged and the wait goes on.
		if (null != verifyThread) {
			// wait until the time stamp is available
			boolean blocking = verifyThread.isAlive();
			while (blocking) {
				try {
					verifyThread.join(5000);
				} catch (InterruptedException ex) {
					Logger.log("Time stamp sign thread has been interrupted: " + ex, 0);
				}
				blocking = verifyThread.isAlive();
				if (blocking) {
					Logger.log("Still waiting for time stamp.", 40);
				}
			}
		}
		// Without a required time stamp, the document is signed here instead of moving to the next
		// dialog.
		if (stampRequired)
			navigateNext();
		else {
			try {
				getSigner().finishSigning();
			} catch (SecPkiException e) {
				signer.getGuiFactory().createDialog(getParentWindow(), e.getMessage()).setVisible(true);
			}
		}
	}

	/**
	 * Displays the signature report in a separate document dialog.
	 */
	private final void showReportDialog() {
		// build the report message
		String report = SignatureVerifier.generateHtmlReport(reportData);
		try {
			String reportTitle = getMessage(91000021);
			DocumentDialog docDlg;
			// Bit 1 shows details and bit 2 includes the header, e.g. both settings give 3.
			int flags = 0;
			if (settings.isShowVerificationDetails())
				flags = flags | 1;
			if (settings.isIncludeHeader())
				flags = flags | 2;
			// try to create a document panel using the parent window
			Window parent = getParentWindow();
			// Any parent that is not a JFrame is cast to JDialog.
			if (parent instanceof JFrame) {
				ArchiveEntryBase data = new ArchiveEntryBase(report.getBytes("UTF-8"), "UTF-8", null);
				docDlg = new DocumentDialog((JFrame) parent, reportTitle, data, flags);
			} else {
				ArchiveEntryBase data = new ArchiveEntryBase(report.getBytes("UTF-8"), "UTF-8", null);
				docDlg = new DocumentDialog((JDialog) parent, reportTitle, data, flags);
			}
			docDlg.setContentReadOnly(false);
			docDlg.setVisible(true);
		} catch (Exception e) {
			Logger.logException(e);
			signer.getGuiFactory().createDialog(getParentWindow(),
				getMessage(90000060) + e.getMessage()).setVisible(true);
		}
	}

	/**
	 * Thread that validates the last created signature.
	 */
	private class VerifyThread extends Thread {

		/**
		 * Creates an anonymous verify thread instance.
		 */
		VerifyThread() {
			setDaemon(true);
		}

		/**
		 * Performs the signature validation.
		 */
		public void run() {
			// Runs off the event thread and changes Swing components directly.
			reportSpinner.setVisible(true);
			statusLabel4.setVisible(true);

			try {
				// create a report vector for the SignatureModel implementation
				reportData = new Vector();
				// validate the new signer
				String verified = getSigner().requestTimeStamps(reportData);
				// Any summary other than "ok", in any letter case, shows the report button and a
				// message.
				boolean successful = verified.equalsIgnoreCase("ok");
				statusLabel4.setText(getMessage(10060007) + " " + verified);
				if (!successful) {
					showReportButton.setVisible(true);
					signer.getGuiFactory().createDialog(getParentWindow(),
						getMessage(10060007) + " " + verified).setVisible(true);
				}
				// show the page info label and the select buttons
				pageLabel.setVisible(true);
				pinField.setVisible(true);
			} catch (SecPkiException ex) {
				Logger.logException(ex);
				signer.getGuiFactory().createDialog(getParentWindow(),
					getMessage(90000003) + ": " + ex.getMessage()).setVisible(true);
			}
		}
	}

	/**
	 * ActionListener inner class.
	 */
	private class ReportSelectListener implements ActionListener {

		/**
		 * Handles button actions.
		 * @param e the ActionEvent.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			// Each radio button click starts a new verification for that option.
			for (int i = 0; i < optionCount; i++)
				if (source == optionButtons[i]) {
					selectDocument(i);
					break;
				}
			// check for report button
			if (source == showReportButton)
				showReportDialog();
		}
	}
}
