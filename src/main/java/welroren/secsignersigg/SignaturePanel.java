/*
 * Shows a document view page that offers to sign or verify the session's PDF, and on leaving
 * stores a PDF/A compliance verdict for each revision. initialize sets app before the superclass
 * initializes, then maps the configured PDF/A verification level onto the viewer options.
 * layoutComponents adds hidden sign and verify buttons to the bottom panel at the next button's
 * height, and onUiUpdate reveals one of them depending on whether the document already carries
 * signatures. Both next and cancel reset the session.
 */
package welroren.secsignersigg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

class SignaturePanel extends AbstractDocumentViewPanel {
	private IconButton signButton;
	private IconButton verifyButton;

	public SignaturePanel() {
		super(35, false);
	}

	// Component creation

	@Override
	public void initialize() {
		// populate app before calling super
		super.app = super.getProcessMgr().getSettings();
		super.initialize();
		// Worked mapping: level 2 gives setOptions(true, true, true), level 3 gives (true, true,
		// false), and level 1 gives (true, false, false).
		int mode = super.app.getConfig().getPdfaVerificationLevel();
		// Levels 2 and 3 check part 2, even levels check level b: 0 is 1b, 1 is 1a, 2 is 2b, 3 is 2a.
		boolean specialMode = mode == 2 || mode == 3;
		int evenMode = mode % 2 == 0 ? 1 : 0;
		documentViewer.setOptions(true, specialMode, evenMode == 1);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		ComponentFactory factory = getProcessMgr().getSettings()
				.getCardReaderInfo();

		//$JL-I18N$
		signButton = factory.createImageButton("gfx/b_signieren_off.gif",
				"gfx/b_signieren_on.gif", getMessage(91000028), 103);
		verifyButton = factory.createTextButton(getMessage(91000053), 103);
		factory.applyOkButtonStyleSized(getNextButton(), 60);

		// Both buttons share this spot; in each call to onUiUpdate, at most one of them is made
		// visible.
		signButton.setLocation(273, ((BaseDialog2) this).nextButton.getY());
		signButton.setVisible(false);
		((BaseDialog2) this).bottomPanel.add(signButton);

		verifyButton.setLocation(273, ((BaseDialog2) this).nextButton.getY());
		verifyButton.setVisible(false);
		((BaseDialog2) this).bottomPanel.add(verifyButton);

		//$JL-I18N$
		pageLabel.setText(getMessage(10090009));
		//$JL-I18N$
		pageLabel.setToolTipText(getMessage(10090009));
		signButton.setMnemonic('S');
		verifyButton.setMnemonic('P');
		// Register listeners
		SignActionListener listener = new SignActionListener();
		signButton.addActionListener(listener);
		verifyButton.addActionListener(listener);

	}

	@Override
	public void onStart() {
		super.onStart();
		startUpdateThread();
	}

	@Override
	public void onUiUpdate() {
		super.onUiUpdate();

		// We do not show document preview
		showButton.setVisible(false);
		try {
			// Determine button Sign/Verify
			PdfDocument options = new PdfDocument(
					session().getCertificate());
			if (options.getSignatureCount() > 0) {
				verifyButton.setVisible(true);
			} else {
				boolean readOnly = session().isReadOnly();
				if (readOnly) {
					signButton.setVisible(true);
				}
			}
		} catch (ParseException e) {
			Logger.logExceptionWithMessage(e,
					"Error during check whether pdf document is signed: "
							+ e.getMessage());
		}
	}

	public SignatureSession session() {
		return (SignatureSession) super.getSecSignerProcessMgr();
	}

	final void verifySignature() {
		logMessage("DlgVerifySignature");
	}

	/**
	 * Signing runs through the dialog manager with false as its argument; any exception is logged
	 * and shown in a dialog with its message.
	 */
	final void signDocument() {
		try {
			((SignatureDialogManager) getProcessMgr())
					.signDocument(false);
		} catch (Exception e) {
			Logger.logException(e);
			super.app.getGuiFactory().createDialog(getParentWindow(),
					getMessage(90000022) + e.getMessage()).setVisible(true);
		}
	}

	@Override
	protected void onNext() {
		// Each record gets its PDF/A verdict before the session hands the status back.
		SignatureVerifyController verifier = ((SignatureDialogManager) getProcessMgr()).getVerifier();
		// Runs once for each index below getRevision, so a value of 3 means indices 0, 1 and 2.
		// checkCompliance fills the report builder, and the builder's text is stored together with
		// the verdict.
		for (int i = 0; i < verifier.getRevision(); i++) {
			StringBuilder report = new StringBuilder();
			verifier.storePdfaResult(i, documentViewer.checkCompliance(i, report), report.toString());
		}
		session().reset();
	}

	@Override
	protected void onCancel() {
		session().reset();
	}

	/**
	 * Selecting a record triggers no action on this page.
	 */
	@Override
	protected void onRecordSelected(int record) {
	}

	private class SignActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object source = event.getSource();
			if (source == signButton) {
				signDocument();
			} else if (source == verifyButton) {
				verifySignature();
			}
		}
	}
}
