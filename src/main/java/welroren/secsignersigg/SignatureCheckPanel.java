/*
 * Verifies every signature of the current document on a background thread and shows the outcome in
 * a Swing panel with a status line and icon, a list of signers, a progress bar and navigation
 * between signatures. onStart launches verifySignatures on a daemon thread, which walks the
 * signatures through the SignatureSession, builds a report for each, and hands every UI change to
 * the event thread through SwingUtilities.invokeLater, ending with a ResultUpdater. The shared
 * cancelled flag stops that loop once the user navigates, signs or opens another page. One
 * ButtonListener routes all button presses: signature changes go through showSignature and
 * checkSelection, and page changes go through setNextUrl.
 */
package welroren.secsignersigg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel that verifies the signatures of a document and lists the results
 */
class SignatureCheckPanel extends BaseDialog2 {
    /**
     * Settings object taken from the process manager in initialize. It supplies the config, the
     * GUI factory used for message dialogs, and the signData call that writes the report.
     */
    private Application application;

    /**
     * Overall verdict. verifySignatures resets it to false before checking, and only a combined
     * status of 1 sets it true. ResultUpdater picks the valid or invalid icon from it, and the
     * report trailer depends on it.
     */
    private boolean signatureValid = true;

    /**
     * When true (the default), onStart hides the check button. The button stays visible only after
     * setCanSign(false) and when the config enables the commit button in verify.
     */
    private boolean canSign = true;

    /**
     * Polled by the verification loop between signatures. onStart sets it to false; every action
     * that leaves the panel or starts signing sets it to true, so the background thread stops
     * after the signature it is on.
     */
    private boolean cancelled = false;

    /**
     * Signature count taken from the session's getRevision in onUiUpdate; showSignature accepts
     * indexes 0 to this value minus one.
     */
    private int signatureCount = 0;

    /**
     * Zero-based index of the shown signature; pageField displays it one-based.
     */
    private int currentIndex = 0;

    /**
     * Summary built at the end of verification; saveReport does nothing while it is still null.
     */
    private String reportText;

    // GUI components
    private TextLabel titleLabel = new TextLabel();

    private JScrollPane listScroll = new JScrollPane();

    /**
     * Holds SignatureListItem objects, added one by one during verification and then replaced by
     * the sorted list in ResultUpdater.
     */
    private JList signatureList = new JList(new DefaultListModel());

    private IconLabel arrowIcon = new IconLabel();

    /**
     * Shows the waiting image until ResultUpdater swaps in the valid or invalid image.
     */
    private IconLabel waitIcon = new IconLabel();

    private IconButton checkButton;

    private IconButton detailsButton;

    private IconButton showDocButton;

    private IconButton saveReportButton;

    private IconButton signButton;

    private TextLabel signerLabel = new TextLabel();

    private TextLabel detailLabel = new TextLabel();

    private JLabel messageLabel = new JLabel();

    /**
     * Label in front of the index field
     */
    private JLabel pageLabel = new JLabel();

    /**
     * Text field with the number of the current signature
     */
    private JTextField pageField = new JTextField();

    /**
     * Label between the index field and the total
     */
    private JLabel ofLabel = new JLabel();

    /** Total number of signatures */
    private JLabel totalLabel = new JLabel();

    /**
     * Panel containing the navigation controls
     */
    private JPanel navPanel = new JPanel();

    /**
     * Move to first signature button
     */
    private IconButton firstButton = new IconButton();

    /**
     * Move to previous signature button
     */
    private IconButton prevButton = new IconButton();

    /**
     * Move to next signature button
     */
    private IconButton nextButton3 = new IconButton();

    /**
     * Move to last signature button
     */
    private IconButton lastButton = new IconButton();

    /**
     * Progress bar to display the signature check progress
     */
    private JProgressBar progressBar = new JProgressBar();

    /**
     * Creates the panel
     */
    public SignatureCheckPanel() {
    }

    /**
     * Initializes the component
     */
    @Override
    public void initialize() {
        super.initialize();
        application = getProcessMgr().getSettings();

        // Image source for the navigation buttons and both icons.
        JarArchive jar = theme.getResources();

        int navButtonSize = 20;

        setLayout(null);
        setBackground(bgColor);
        setForeground(foregroundColor);

        // Initialize buttons
        checkButton = theme.createOkButton(60);

        detailsButton = theme.createImageButton(
                "gfx/b_details_off.gif", "gfx/b_details_on.gif",
                getMessage(91000008), 71);

        showDocButton = theme.createImageButton(
                "gfx/b_signaturdokument_anzeigen_off.gif",
                "gfx/b_signaturdokument_anzeigen_on.gif",
                getMessage(10250002), 166);

        signButton = theme.createImageButton(
                "gfx/b_signieren_off.gif", "gfx/b_signieren_on.gif",
                getMessage(91000028), 103);

        saveReportButton = theme.createImageButton(
                "gfx/b_save_report_off.gif", "gfx/b_save_report_on.gif",
                getMessage(91000020), 166);

        listScroll.setOpaque(true);
        arrowIcon.setBounds(0, 78, 13, 11);
        add(arrowIcon);

        titleLabel.setText(getMessage(10300001));
        titleLabel.setLayout(null);
        titleLabel.setFont(boldFont);
        titleLabel.setBounds(15, 75, 270, 22);
        titleLabel.setVisible(false);
        add(titleLabel);

        // Navigation controls are laid out left to right inside navPanel by advancing navPos by
        // each control's width. The total, 20+20+65+35+35+30+20+20 = 245, becomes the panel width.
        int navPos = 0;

        // initialize the move to begin button
        firstButton.setText("|<");
        firstButton.setImageSource(jar);
        firstButton.setImage("gfx/scroll_to_begin.gif");
        firstButton.setDisabledImage("gfx/scroll_to_begin_disabled.gif");
        firstButton.setBounds(navPos, 0, navButtonSize, navButtonSize);
        navPos += navButtonSize;

        // initialize the move to previous signature button
        prevButton.setText("<");
        prevButton.setImageSource(jar);
        prevButton.setImage("gfx/scroll_left.gif");
        prevButton.setDisabledImage("gfx/scroll_left_disabled.gif");
        prevButton.setBounds(navPos, 0, navButtonSize, navButtonSize);
        navPos += navButtonSize;

        // initialize the index field
        pageLabel.setText(BilingualStrings.getMessage(10400003) + ":");
        pageLabel.setBounds(navPos, 0, 65, navButtonSize);
        navPos += 65;

        pageField.setBackground(bgColor);
        pageField.setForeground(foregroundColor);
        pageField.setFont(normalFont);
        pageField.setBounds(navPos, 0, 30, navButtonSize);
        // Advances 35 for a 30-pixel field, which leaves a 5-pixel gap before ofLabel; ofLabel is
        // spaced the same way.
        navPos += 35;

        ofLabel.setBackground(bgColor);
        ofLabel.setForeground(foregroundColor);
        ofLabel.setFont(normalFont);
        ofLabel.setText(BilingualStrings.getMessage(10400004));
        ofLabel.setBounds(navPos, 0, 30, navButtonSize);
        navPos += 35;

        totalLabel.setBackground(bgColor);
        totalLabel.setForeground(foregroundColor);
        totalLabel.setFont(normalFont);
        totalLabel.setBounds(navPos, 0, 30, navButtonSize);
        navPos += 30;

        // initialize the move to next signature button
        nextButton3.setText(">");
        nextButton3.setImageSource(jar);
        nextButton3.setImage("gfx/scroll_right.gif");
        nextButton3.setDisabledImage("gfx/scroll_right_disabled.gif");
        nextButton3.setBounds(navPos, 0, navButtonSize, navButtonSize);
        navPos += navButtonSize;

        // initialize the move to last signature button
        lastButton.setText(">|");
        lastButton.setImageSource(jar);
        lastButton.setImage("gfx/scroll_to_end.gif");
        lastButton.setDisabledImage("gfx/scroll_to_end_disabled.gif");
        lastButton.setBounds(navPos, 0, navButtonSize, navButtonSize);
        navPos += navButtonSize;

        navPanel.setLayout(null);
        navPanel.setSize(navPos, navButtonSize);

        navPanel.add(firstButton);
        navPanel.add(prevButton);
        navPanel.add(pageLabel);
        navPanel.add(pageField);
        navPanel.add(ofLabel);
        navPanel.add(totalLabel);
        navPanel.add(nextButton3);
        navPanel.add(lastButton);

        navPanel.setLocation(300, 75);
        navPanel.setBackground(bgColor);
        // Stays hidden until onUiUpdate finds more than one signature.
        navPanel.setVisible(false);
        add(navPanel);

        firstButton.setMnemonic('1');
        prevButton.setMnemonic('2');
        nextButton3.setMnemonic('3');
        lastButton.setMnemonic('4');

        listScroll.setBounds(15, 228, 535, 150);
        listScroll.getViewport().add(signatureList);
        signatureList.setBounds(0, 0, 532, 147);
        signatureList.setFont(boldFont);
        add(listScroll);

        waitIcon.setBounds(171, 113, 16, 16);
        add(waitIcon);

        checkButton.setLocation(495, 393);
        add(checkButton);

        saveReportButton.setLocation(385, 143);
        // Shown only after a verification that covered more than one signature.
        saveReportButton.setVisible(false);
        add(saveReportButton);

        showDocButton.setLocation(385, 167);
        add(showDocButton);

        signerLabel.setText(getMessage(10300002));
        signerLabel.setLayout(null);
        add(signerLabel);
        signerLabel.setFont(normalFont);
        signerLabel.setBounds(15, 111, 150, 22);

        detailLabel.setText("...");
        detailLabel.setLayout(null);
        detailLabel.setFont(boldFont);
        detailLabel.setBounds(204, 111, 300, 22);
        add(detailLabel);

        messageLabel.setText("");
        messageLabel.setLayout(null);
        add(messageLabel);
        messageLabel.setFont(normalFont);
        messageLabel.setBounds(15, 135, 360, 82);

        progressBar.setBounds(15, 189, 360, 22);
        progressBar.setStringPainted(true);
        progressBar.setVisible(false);
        add(progressBar);

        detailsButton.setLocation(385, 191);
        add(detailsButton);

        signButton.setLocation(273, 393);
        add(signButton);

        arrowIcon.setImageSource(jar);
        arrowIcon.setImage("gfx/pfeil.gif");

        waitIcon.setImageSource(jar);
        waitIcon.setImage("gfx/i_waiting.gif");

        titleLabel.setForeground(foregroundColor);
        signerLabel.setForeground(foregroundColor);
        detailLabel.setForeground(foregroundColor);

        // Starts in the idle state: the title shows the second message, and the list, labels, wait
        // icon and document and details buttons stay hidden until verifySignatures calls
        // setLoadingState(true).
        setLoadingState(false);

        // A single listener serves all buttons and the index field and dispatches on the event
        // source.
        ButtonListener buttonListener = new ButtonListener();
        checkButton.addActionListener(buttonListener);
        signButton.addActionListener(buttonListener);
        detailsButton.addActionListener(buttonListener);
        showDocButton.addActionListener(buttonListener);
        saveReportButton.addActionListener(buttonListener);
        firstButton.addActionListener(buttonListener);
        prevButton.addActionListener(buttonListener);
        nextButton3.addActionListener(buttonListener);
        lastButton.addActionListener(buttonListener);
        pageField.addActionListener(buttonListener);
    }

    /**
     * Called when the dialog is opened. Verifies the signature.
     */
    @Override
    public void onStart() {
        // Reset so that reopening the panel verifies again after an earlier cancel.
        this.cancelled = false;
        // Re-enabled by the final runnable of verifySignatures, or by its error handler.
        super.nextButton.setEnabled(false);

        signButton.setVisible(false);
        // The check button is hidden when signing is allowed or when the config turns off the
        // commit button in verify.
        if (this.canSign
                    || !application.getConfig().isShowCommitButtonInVerify()) {
            checkButton.setVisible(false);
        }

        // A double click in the list opens the verify dialog for the chosen entry.
        signatureList.addMouseListener(new DoubleClickListener());
        updateAccessibleName();

        // Verification runs off the event thread so the panel stays responsive; as a daemon thread
        // it does not keep the JVM alive.
        Thread verifier = new Thread() {
            public void run() {
                verifySignatures();
            }
        };

        verifier.setDaemon(true);
        verifier.start();
    }

    /**
     * Called when updating the user interface
     */
    @Override
    public void onUiUpdate() {
        SignatureSession model = getController();
        // Count and index come from the session. For example, with 3 signatures at index 0 the
        // panel shows total "3" and field "1".
        this.signatureCount = model.getRevision();
        this.currentIndex = model.getSignatureIndex();

        // Check if there is more than one signature
        if (signatureCount > 1) {
            // Navigation is shown only when there is something to step through.
            navPanel.setVisible(true);

            totalLabel.setText(signatureCount + "");
            pageField.setText((1 + currentIndex) + "");
        }

        titleLabel.setVisible(true);

        if (model.isModified()) {
            logMessage("DlgInitVerifier");
        }

        checkButton.requestFocus();

        updateAccessibleName();
    }

    /**
     * Joins the texts of the visible labels, with no separator, into the check button's accessible
     * name, so assistive technology reads the current status.
     */
    private final void updateAccessibleName() {
        StringBuffer accessibleName = new StringBuffer();

        if (titleLabel.isVisible()) {
            accessibleName.append(titleLabel.getText());
        }

        if (signerLabel.isVisible()) {
            accessibleName.append(signerLabel.getText());
        }

        if (detailLabel.isVisible()) {
            accessibleName.append(detailLabel.getText());
        }

        if (messageLabel.isVisible()) {
            accessibleName.append(messageLabel.getText());
        }

        checkButton.getAccessibleContext().setAccessibleName(
                accessibleName.toString());
    }

    /**
     * Runs on the verifier thread. It builds one list item and one report per signature, combines
     * the statuses into a single verdict, and posts every UI change to the event thread.
     */
    private final void verifySignatures() {
        // -1 means no status has been recorded yet.
        int mainResult = -1;

        try {
            final Vector items = new Vector();

            SignatureSession model = getController();
            final Signature signature = model.getSignatureInfo();
            // A null signature gives count 0. The loop is then skipped, mainResult stays -1, and
            // the switch falls to its default, which marks the result invalid.
            final int count = null == signature ? 0 : signature
                    .getSignatureCount();
            // The details dialog at the end is shown only for PDFs, and only if no timestamp
            // revision turns it off.
            boolean showReport = signature instanceof PdfDocument2;
            this.signatureValid = false;

            String timestampMessage = "";

            if (signature instanceof PdfDocument2) {
                timestampMessage = getMessage(10280032);
            }

            // Captures the check button's visibility so the final runnable can restore it after
            // hiding it during the check.
            final boolean wasVisible = checkButton.isVisible();
            // Per-signature details are gathered only when there is more than one signature;
            // otherwise mainMessages stays null.
            boolean figureMain = count > 1;
            Vector mainMessages = figureMain ? new Vector() : null;
            final boolean multiple = figureMain;

            // Resets the list and shows the progress bar on the event thread before the loop
            // starts adding items.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setLoadingState(true);
                    signatureList.setModel(new DefaultListModel());

                    if (signature instanceof XmlSignatureContainer) {
                        showDocButton.setVisible(false);
                    }

                    nextButton.setEnabled(false);

                    checkButton.setVisible(false);
                    progressBar.setMaximum(count);
                    progressBar.setVisible(true);
                }
            });

            // Stops at count, or early once another action sets cancelled.
            for (int i = 0; i < count && !cancelled; ++i) {
                X509Certificate2 cert = signature.getCertificate(i);
                X500Name userName = null;
                IssuerAndSerial serialNo = null;

                // The signer is named by the certificate subject. Without a certificate, the code
                // falls back to the issuer and serial from the CMS signer info or the PDF content
                // stream; otherwise both stay null.
                if (null != cert) {
                    userName = cert.getSubjectName();
                } else if (signature instanceof SignedData) {
                    serialNo = ((SignedData) signature).getSignerInfo(i)
                            .getIssuerAndSerialNumber();
                } else if (signature instanceof PdfDocument2) {
                    serialNo = ((PdfDocument2) signature).getContentStream(i)
                            .getIssuerAndSerialNumber();
                }

                Date signTime = signature.getSigningTime(i);

                final SignatureListItem item = new SignatureListItem(userName,
                        serialNo, signTime, i, signature.isCertifiedRevision(i));
                items.add(item);
                // createReport takes no index, so the session's selection is moved to signature i
                // first.
                model.selectSignature(i);

                if (signature instanceof PdfDocument2) {
                    PdfDocument2 pdfDoc = (PdfDocument2) signature;

                    // For a timestamp revision, the message is replaced by one naming that item,
                    // and the final details dialog is suppressed. The last timestamp revision
                    // found sets the message.
                    if (pdfDoc.getSignatureRevision(i).isTimestamp()) {
                        timestampMessage = getFormattedMessage(10280031, item.toString());
                        showReport = false;
                    }
                }

                boolean forceVerification = false;
                boolean forceHistory = false;
                long start = System.currentTimeMillis();
                ValidationReport report = null;

                // XML containers cache a report per signature: a stored report is reused,
                // otherwise a new one is created and stored.
                if (signature instanceof XmlSignatureContainer) {
                    report = ((XmlSignatureContainer) signature)
                            .getValidationResult(i);

                    if (report == null) {
                        report = model.createReport(forceVerification,
                                forceHistory);
                        ((XmlSignatureContainer) signature)
                                .setValidationResult(i, report);
                    }
                } else {
                    report = model
                            .createReport(forceVerification, forceHistory);
                }

                int result = report.getStatus();
                Logger.logDefault("Validation of signature " + (i + 1) + " / "
                        + count + " done in "
                        + (System.currentTimeMillis() - start)
                        + "ms with result=" + result);

                if (multiple) {
                    appendDetails(mainMessages, report.getReports(), i);
                }

                // Keeps the first status that is not 1. For example, statuses 1, 2, 1 give -1→1→2,
                // and then 2 stays.
                if (mainResult == 1 || mainResult == -1) {
                    mainResult = result;
                }

                final int index = i;

                // Progress value is the zero-based index while the text is one-based. For example,
                // with count 3, after the first signature the value is 0 and the text is "1 / 3".
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        progressBar.setValue(index);
                        progressBar.setString((index + 1) + " / " + count);
                        (
                                (DefaultListModel) signatureList.getModel())
                                .addElement(item);
                    }
                });
            }

            final boolean finalShowDetails = showReport;

            // Final UI state: the check button is restored, next is enabled, the sign button
            // appears only for a read-only session, the save-report button appears only for
            // multiple signatures, and the PDF details dialog opens if still wanted.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    checkButton.setVisible(wasVisible);
                    nextButton.setEnabled(true);

                    signButton.setVisible(model.isReadOnly());

                    showDocButton.setVisible(true);
                    progressBar.setVisible(false);
                    saveReportButton.setVisible(multiple);

                    if (finalShowDetails) {
                        application.getGuiFactory()
                                .createDialog(getParentWindow(),
                                        getMessage(10280032))
                                .setVisible(true);
                    }
                }
            });

            String message = null;

            // Cases 4, 11 and 13 pick a message but leave signatureValid at the false set before
            // the loop. -1, meaning nothing was checked, falls to the default.
            switch (mainResult) {
                case -2:
                    this.signatureValid = false;
                    message = getMessage(10250017);
                    break;
                case 1:
                    this.signatureValid = true;
                    message = getMessage(10250015);
                    break;
                case 2:
                case 3:
                    this.signatureValid = false;
                    message = getMessage(10250016);
                    break;
                case 4:
                    message = getMessage(10250028);
                    break;
                case 5:
                    this.signatureValid = false;
                    message = getMessage(10250029);
                    break;
                case 11:
                    message = getMessage(10250044);
                    break;
                case 12:
                    this.signatureValid = false;
                    message = getMessage(10250046);
                    break;
                case 13:
                    message = getMessage(10250048);
                    break;
                case 14:
                    this.signatureValid = false;
                    message = getMessage(10250049);
                    break;
                default:
                    this.signatureValid = false;
                    message = getMessage(10250033);
            }

            // Appends trailer messages to the per-signature details; the second one depends on the
            // verdict.
            if (multiple) {
                mainMessages.add(new StatusMessage(2006));
                mainMessages.add(new StatusMessage(
                        signatureValid ? 4006 : 6039));
                mainMessages.add(new StatusMessage(14));
                mainMessages.add(new StatusMessage(1009));
            }

            // mainMessages is null when there were zero or one signatures.
            reportText = model.buildSummary(mainMessages);
            // Sorts the items in reverse of their natural ordering before they replace the list
            // contents.
            Collections.sort(items, Collections.reverseOrder());
            SwingUtilities.invokeLater(new ResultUpdater(message,
                    timestampMessage, items, null, model));
        } catch (Exception ex) {
            Logger.logDefault("Could not verify a signature: "
                    + ex.getMessage());
            Logger.logException(ex);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setLoadingState(false);
                    nextButton.setEnabled(true);
                    progressBar.setVisible(false);
                }
            });
        }
    }

    /**
     * Runs on the event thread. It applies the final status text, the message, the verdict icon
     * and the sorted list in one step.
     */
    class ResultUpdater implements Runnable {
        private String statusText;

        private String messageText;

        private Vector items;

        private SignatureListItem selected;

        private SignatureSession session;

        /**
         * Creates a new ResultUpdater object.
         * @param statusText
         * @param messageText
         * @param items
         * @param selected
         * @param session
         */
        public ResultUpdater(String statusText, String messageText,
                Vector items, SignatureListItem selected,
                SignatureSession session) {
            this.statusText = statusText;
            this.messageText = messageText;
            this.items = items;
            this.selected = selected;
            this.session = session;
        }

        public void run() {
            detailLabel.setText(statusText);
            messageLabel.setText(messageText);

            if (signatureValid) {
                waitIcon.setImage("gfx/i_gueltig.gif");
            } else {
                waitIcon.setImage("gfx/i_nicht_gueltig.gif");
            }

            // Replaces the model that was filled item by item during verification.
            signatureList.setListData(items);

            // Set auto-scroll to selected value
            if (selected != null) {
                // verifySignatures passes null here, so no item is preselected after verification.
                signatureList.setSelectedValue(selected, true);
            }
        }
    }

    /**
     * Copies sub's messages into main, tagging them with the one-based signature number. For
     * example, with index 1, code 2006 becomes 2012 with " 2" and 2000 becomes 2013 with " 2";
     * 1009 is always dropped.
     */
    private final void appendDetails(Vector main, Vector sub, int index) {
        for (Iterator messages = sub.iterator(); messages.hasNext();) {
            StatusMessage message = (StatusMessage) messages.next();

            // Messages in the error range are kept only for the first signature.
            if (index != 0 && message.isErrorRange()) {
                continue;
            }

            switch (message.getCode()) {
                case 1009:
                    continue;
                case 2006:
                    message = new StatusMessage(2012, " " + (1 + index));
                    break;
                case 2000:
                    message = new StatusMessage(2013, " " + (1 + index));
                    break;
                default:
                    break;
            }

            main.add(message);
        }
    }

    /**
     * true shows the result widgets and the first title; false hides them and shows the other
     * title.
     */
    private final void setLoadingState(boolean start) {
        titleLabel.setText(start ? getMessage(10300001)
                : getMessage(10300003));
        waitIcon.setVisible(start);
        listScroll.setVisible(start);
        showDocButton.setVisible(start);
        signerLabel.setVisible(start);
        detailLabel.setVisible(start);
        messageLabel.setVisible(start);
        detailsButton.setVisible(start);
    }

    /**
     * Out-of-range input restores the field. For example, with 3 signatures at index 1, index 3
     * resets the field to "2". The same index just rewrites the field; a new index selects it in
     * the session and refreshes through onUiUpdate.
     */
    private final void showSignature(int index) {
        if (index < 0 || index >= this.signatureCount) {
            // Restore the previous valid signature number
            pageField.setText((1 + currentIndex) + "");
        } else {
            // Go to selected signature
            if (index != this.currentIndex) {
                this.currentIndex = index;
                getController().selectSignature(currentIndex);
                onUiUpdate();
            } else {
                pageField.setText((1 + this.currentIndex) + "");
            }
        }
    }

    /**
     * Requires a resolvable selection, then stops verification and moves to the signer selection
     * page.
     */
    private final void openSignerSelection() {
        if (checkSelection(true)) {
            this.cancelled = true;
            setNextUrl("DlgShowDokumentSelectSigner");
        }
    }

    /**
     * Encodes the summary as UTF-8 and passes it to signData under a name derived from the current
     * signature's record. An IOException is logged and shown in a message dialog with its text.
     */
    private final void saveReport() {
        if (null != reportText) {
            try {
                SignatureSession session = getController();
                SignatureRecord[] records = session.getSignatureRecords();
                byte[] bytes = reportText.getBytes("UTF-8");
                application.signData(bytes, null,
                        suggestFileName(records[session.getSignatureIndex()]));
            } catch (IOException ex) {
                Logger.logException(ex);
                application
                        .getGuiFactory()
                        .createDialog(getParentWindow(),
                                getMessage(90000059) + ex.getMessage())
                        .setVisible(true);
            }
        }
    }

    /**
     * Takes the first non-null of signature URL, document URL, signature file name and document
     * file name, then strips the extension. It uses "document" when none is set, appends a
     * localized suffix, and puts the result in the configured report directory when one is set.
     */
    private final String suggestFileName(SignatureRecord record) {
        String baseName = null;

        if (null != record) {
            baseName = record.getSignatureUrl();

            if (null == baseName) {
                baseName = record.getDocumentUrl();
            }

            if (null == baseName) {
                baseName = record.getSignatureFileName();
            }

            if (null == baseName) {
                baseName = record.getDocumentFileName();
            }

            if (null != baseName) {
                int pos = baseName.lastIndexOf(".");

                // A dot at position 0 is kept, so ".report" stays unchanged while "contract.pdf"
                // becomes "contract".
                if (0 < pos) {
                    baseName = baseName.substring(0, pos);
                }
            }
        }

        if (null == baseName) {
            baseName = "document";
        }

        baseName += BilingualStrings.getMessage(61000015);
        String outputDirectory = application.getConfig().getReportDir();

        return null == outputDirectory ? baseName : outputDirectory
                + File.separator + NameUtil.getBaseName(baseName);
    }

    /**
     * With false, checkSelection changes nothing and returns true. The method then stops
     * verification, hides the navigation buttons, and puts an indeterminate bar where the check
     * button was.
     */
    private final void startSigning() {
        checkSelection(false);

        this.cancelled = true;
        checkButton.setVisible(false);
        getBackButton().setVisible(false);
        super.helpButton.setVisible(false);
        cancelButton.setVisible(false);

        IndeterminateProgressBar bar = new IndeterminateProgressBar();
        bar.setIndeterminate(true);
        bar.setBounds(checkButton.getBounds());
        add(bar);

        // Clearing the session selection runs on its own thread, off the event thread.
        new RefreshThread().start();
    }

    /**
     * Thread whose only task is to clear the session's signature selection.
     */
    class RefreshThread extends Thread {
        @Override
        public void run() {
            getController().clearSelection();
        }
    }

    /**
     * Aborts the verification
     */
    @Override
    protected void onCancel() {
        // Sets the flag before the superclass leaves the page, so the background loop exits after
        // its current signature; onNext and onBack do the same.
        this.cancelled = true;
        super.onCancel();
    }

    /**
     * Aborts the verification
     */
    @Override
    protected void onNext() {
        this.cancelled = true;
        super.onNext();
    }

    /**
     * Aborts the verification
     */
    @Override
    protected void onBack() {
        this.cancelled = true;
        super.onBack();
    }

    /**
     * Maps each source to its action. The previous and next buttons pass currentIndex ∓ 1, and
     * showSignature rejects -1 or signatureCount.
     */
    class ButtonListener implements ActionListener {
        /**
         * Handles the event
         * @param e
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

            if (source == checkButton) {
                startSigning();
            } else if (source == detailsButton) {
                openVerifyDialog();
            } else if (source == showDocButton) {
                openSignerSelection();
            } else if (source == saveReportButton) {
                saveReport();
            } else if (source == signButton) {
                signDocument();
            } else if (source == firstButton) {
                showSignature(0);
            } else if (source == prevButton) {
                showSignature(currentIndex - 1);
            } else if (source == nextButton3) {
                showSignature(currentIndex + 1);
            } else if (source == lastButton) {
                showSignature(signatureCount - 1);
            } else if (source == pageField) {
                try {
                    // The field is one-based. Text that is not a number throws and restores the
                    // field, and "0" gives -1, which showSignature rejects.
                    int index = new Integer(pageField.getText()).intValue() - 1;
                    showSignature(index);
                } catch (Exception ex) {
                    pageField.setText((1 + currentIndex) + "");
                }
            }
        }
    }

    /**
     * Stops verification and asks the process manager to sign. Any exception is logged and shown
     * in a message dialog with its text.
     */
    private final void signDocument() {
        cancelled = true;

        try {
            ((SignatureDialogManager) getProcessMgr()).signDocument(false);
        } catch (Exception ex) {
            Logger.logException(ex);

            application.getGuiFactory()
                    .createDialog(getParentWindow(),
                            getMessage(90000022) + ex.getMessage())
                    .setVisible(true);
        }
    }

    class DoubleClickListener extends MouseAdapter {
        /**
         * Handles a mouse click event
         * @param e
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            // Only a double or higher click count opens the dialog; single clicks just select.
            if (e.getClickCount() > 1) {
                openVerifyDialog();
            }
        }
    }

    /**
     * Like openSignerSelection, but moves to the single-signature verify page.
     */
    private final void openVerifyDialog() {
        if (checkSelection(true)) {
            cancelled = true;
            setNextUrl("DlgVerifySignature");
        }
    }

    /**
     * With select true, the selected list item is used. If nothing is selected and the list holds
     * exactly one item, that item is used; otherwise a message dialog appears and false is
     * returned. The chosen item's index becomes the session's selection. With false, the method
     * returns true without side effects.
     */
    public boolean checkSelection(boolean select) {
        if (select) {
            SignatureListItem selected = (SignatureListItem) signatureList
                    .getSelectedValue();

            if (selected == null) {
                if (signatureList.getModel().getSize() == 1) {
                    selected = (SignatureListItem) signatureList.getModel()
                            .getElementAt(0);
                } else {
                    application.getGuiFactory()
                            .createDialog(getParentWindow(),
                                    getMessage(90000027))
                            .setVisible(true);
                    return false;
                }
            }

            getController().selectSignature(selected.getIndex());
        }

        return true;
    }

    /**
     * The process manager is cast to the session type for all signature access.
     */
    private final SignatureSession getController() {
        return (SignatureSession) super.getSecSignerProcessMgr();
    }

    /**
     * Sets whether the check button is hidden when the panel starts
     * @param canSign
     */
    public void setCanSign(boolean canSign) {
        // Read only in onStart, so it must be set before the panel starts.
        this.canSign = canSign;
    }
}
