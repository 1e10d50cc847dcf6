/*
 * Drives the signer-selection step of a signing wizard. The user either has a smart-card reader
 * searched or loads a password-protected software key, and the panel then checks the resulting
 * signing units before the wizard may go on. initialize builds the absolutely positioned controls
 * once. Each time the step is shown, onStart resets their visibility and creates one SigningPanel
 * per configured SignUnit. A card search runs on a daemon CardReaderSearchThread, which hands its
 * outcome to SearchResultHandler on the Swing event thread; the soft-key path runs from
 * loadSoftKey or loadKeyFile through onPasswordEntered to unlockSoftKey. The session state is set
 * to 1 by the card search, to 2 in soft-key mode and back to 0 by onBack or a failed search, while
 * encryptedKey, certificateDer, keyLabel and password carry the soft key between calls.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import welroren.cryptolib.SoftKey;
import welroren.pdf.PDFAnnotationDataItem;

/**
 * Panel, das zur Auswahl des Signierers dient. Hier kann eine Chipkarte
 * gesucht oder eine Softwarekey eingelesen werden.
 */
class SignerSelectionPanel extends BaseDialog2
    implements CardAccessor, SignListener, CardStateListener {

    /**
     * Signing application taken from the process manager in initialize; it serves card access,
     * file dialogs, soft-key signing and the TLS client.
     */
    private Application signingService;

    /**
     * Configuration of signingService; the visibility rules and several layout offsets below read
     * it.
     */
    private Configuration settings;

    /**
     * Panels der Signiereinheiten, nach ihrem Index abgelegt.
     */
    private Map<Integer, SigningPanel> signUnits = Collections.synchronizedMap(new HashMap<Integer, SigningPanel>());

    /** Listener, an den handleOpen() und handleClose() weitergereicht werden. */
    private CardStateListener listener;

    /** Das gerade angezeigte SignUnit */
    private SigningPanel currentUnit;

    /** Thread, der den Kartenleser sucht. */
    private CardReaderSearchThread searchThread;

    /** Zustand der Kartenlesersuche. */
    private ReaderSupportState cardReader;

    /**
     * Der verschl&uuml;sselte Softwareschl&uuml;ssel. Ist dieses Array
     * != null, so wurde ein Softwareschl&uuml;ssel geladen.
     */
    private byte[] encryptedKey = null;

    /**
     * Zertifikat der Softkey
     */
    private byte[] certificateDer = null;

    /** Die Bezeichnung des geladenen Softwareschl&uuml;ssels. */
    private String keyLabel = null;

    /** Das Passwort, das den Softwareschl&uuml;ssel entschl&uuml;sselt. */
    private char[] password = null;

    /**
     * True when software keys are allowed and the card search is not suppressed; it decides
     * whether the soft-key button is offered and which start message onStart shows.
     */
    boolean hasCardReader = false;

    /** Der Pfad der Softwareschl&uuml;sseldatei. */
    private String keyFilePath = null;

    /**
     * Set by loadSoftKey to the install directory plus "softwareKeyData.base64"; the same path
     * goes to SoftKeyFiles.loadSoftKey and to storeSoftKeyFile in unlockSoftKey.
     */
    private String softKeyDataPath = null;

    /**
     * Directory scanned by loadAttributeCerts, built in initialize from the configured path, with
     * the install directory plus "AttributeCertificates" passed as the argument.
     */
    private String attributeCertDir;

    /**
     * Copy of the automatic attribute-certificate search setting; loadAttributeCerts does nothing
     * while it is false.
     */
    private boolean attributeCertsEnabled;

    /** Gibt an, ob automatisch eine Signatur gestartet wurde. */
    private boolean autoSignDone = false;

    /**
     * Placed inside buttonPanel, so it can only be seen while updateButtonPanel shows that panel.
     */
    private IconButton attCertButton;

    /**
     * Holds attCertButton, titleLabel and softKeyIcon with its own null layout; only
     * updateButtonPanel makes it visible.
     */
    private JPanel buttonPanel = new JPanel();

    /**
     * Heading beside attCertButton; its text also enters the accessible name built by
     * updateAccessibleName when visible.
     */
    private TextLabel titleLabel = new TextLabel();

    /**
     * Das Schl&uuml;sseldateilabel.
     */
    private TextLabel keyFileLabel = new TextLabel();

    /**
     * Button "Suche Chipkarte".
     */
    private IconButton cardButton;

    /**
     * Button "Softkey".
     */
    private IconButton softKeyButton;

    /**
     * Button "Datei".
     */
    private IconButton fileButton;

    /**
     * Button "Passwortbest&auml;tigung".
     */
    private IconButton passwordButton;

    /**
     * Eingabe f&uuml;r das Passwort.
     */
    private JPasswordField passwordField = new JPasswordField();

    /** Das Passwortlabel */
    private JLabel passwordLabel = new JLabel();

    /**
     * Das Meldungslabel an der linken Seite.
     */
    private TextLabel messageLabel = new TextLabel();

    /**
     * Eine Fortschrittsanzeige. activateCard() und releaseCard() verwenden
     * unterschiedliche Skalen.
     */
    private JProgressBar progressBar = new JProgressBar(0, 0, 100);

    /**
     * Arrow image beside messageLabel; updateStatusText hides it once a soft key is loaded.
     */
    private IconLabel cardIcon = new IconLabel();

    /**
     * Arrow image inside buttonPanel, shown together with the attribute-certificate option.
     */
    private IconLabel softKeyIcon = new IconLabel();

    /**
     * Das Panel wird initialisiert.
     */
    @Override
    public void initialize() {

        // Application and configuration are fetched first because the layout values and visibility
        // flags below read settings.
        signingService = getSecSignerProcessMgr().getDocument2();
        settings = signingService.getConfig();

        super.initialize();

        // Absolute Positionierung ohne Layoutmanager.
        setLayout(null);
        // With the layout manager switched off, the panel takes the process manager's size and
        // every child gets absolute bounds.
        setSize(getProcessMgr().getWidth(), getProcessMgr().getHeight());

        JarArchive archive = super.theme.getResources();

        // Attributszertifikate in diesem Verzeichnis werden hinzugefügt.
        attributeCertDir = NameUtil.expandPath(
            settings.getAutoAttributeCertPath(signingService.getInstallDir() + 
                "AttributeCertificates"));

        attributeCertsEnabled = settings.isAutoAttributeCertSearch();
        int y = 0;
        final int rowSpacing = settings.getRowSpacing();
        final int MESSAGE_LEFT = 15;
        // The message area starts lower when the theme fills the background, 47 instead of 12;
        // MESSAGE_CARD_TOP shifts the card icon the same way, 51 instead of 16.
        final int MESSAGE_TOP = (super.fillBackground) ? 47 : 12;
        final int MESSAGE_WIDTH = 535;
        final int MESSAGE_HEIGHT = 61;
        final int CARDBUTTON_LEFT = 15;
        final int ICON_LEFT = 0;
        final int ICON_WIDTH = 13;
        final int ICON_HEIGHT = 11;
        final int MESSAGE_CARD_TOP = (super.fillBackground) ? 51 : 16;
        // y stays 0 here, so CARD_TOP is 0 and CARDBUTTON_TOP is 94.
        final int CARD_TOP = y;
        final int CARDBUTTON_TOP = CARD_TOP + 94;
        // Each image button is built from an off image, an on image, a message text and a width in
        // pixels.
        this.attCertButton = super.theme.createImageButton("gfx/b_att_zert_einbinden_off.gif",
            "gfx/b_att_zert_einbinden_on.gif",
            getMessage(91000003), 210);
        this.cardButton = super.theme.createImageButton("gfx/b_smartcard_suchen_off.gif",
            "gfx/b_smartcard_suchen_on.gif",
            getMessage(91000029), 156);
        this.softKeyButton = super.theme.createImageButton("gfx/b_softkey_suchen_off.gif",
            "gfx/b_softkey_suchen_on.gif",
            getMessage(91000057), 156);
        this.fileButton = super.theme.createTextButton(
            getMessage(92000805), 166);
        this.passwordButton = super.theme.createTextButton(
            getMessage(91000032), 71);

        /********************************************************
         * Das Meldungslabel an der linken Seite.
         ********************************************************/
        messageLabel.setFont(super.normalFont);
        messageLabel.setBounds(MESSAGE_LEFT, MESSAGE_TOP, MESSAGE_WIDTH,
            MESSAGE_HEIGHT);

        /********************************************************
         * Das Chipkartenbild
         ********************************************************/
        cardIcon.setBounds(ICON_LEFT, MESSAGE_CARD_TOP,
            ICON_WIDTH, ICON_HEIGHT);
        /********************************************************
         * Der "Suche Chipkarte" - Button
         ********************************************************/
        cardButton.setVisible(false);

        cardButton.setCursor(super.handCursor);
        // fileButton later takes this same location; onSoftKeySelected hides cardButton when it
        // shows fileButton, so the two share the spot in turn.
        cardButton.setLocation(CARDBUTTON_LEFT, CARDBUTTON_TOP);
        int y_SMC = y;
        y_SMC += rowSpacing;
        // A soft key is offered beside the card only if allowed and the card search is not
        // suppressed; this decides the soft-key button and the message text.
        hasCardReader = settings.isAllowSoftwareKey()
            && (!settings.isCardSearchSuppressed());

        /********************************************************
         * Button "Suche nach Softwareschl&uuml;ssel"
         ********************************************************/
        final int SOFTKEYBUTTON_LEFT = CARDBUTTON_LEFT;
        // Depends on the configured row spacing: with rowSpacing 10, y_SMC is 10 and the soft-key
        // button top is 131.
        final int SOFTKEYBUTTON_TOP = y_SMC + 121;
        this.softKeyButton.setLocation(SOFTKEYBUTTON_LEFT, SOFTKEYBUTTON_TOP);
        this.softKeyButton.setVisible(false);
        this.add(this.softKeyButton);

        /********************************************************
         * Das Feld mit dem Namen der aktuellen Schl&uuml;sseldatei
         ********************************************************/
        final int KEYFILE_LEFT = 250;
        // Key-file label, password label and password field share the left edge 250; the password
        // OK button sits further right at 455.
        final int KEYFILE_TOP = 92;
        final int KEYFILE_WIDTH = 300;
        final int KEYFILE_HEIGHT = 20;
        this.keyFileLabel.setFont(super.boldFont);
        keyFileLabel.setBounds(KEYFILE_LEFT, KEYFILE_TOP, KEYFILE_WIDTH,
            KEYFILE_HEIGHT);
        keyFileLabel.setVisible(false);
        this.add(this.keyFileLabel);

        /********************************************************
         * Beschriftung "Passwort" neben dem Passwortfeld
         ********************************************************/
        final int PASSWORDLABEL_TOP = SOFTKEYBUTTON_TOP;
        this.passwordLabel.setFont(super.boldFont);
        this.passwordLabel.setText(getMessage(10020103) + ":");
        passwordLabel.setBounds(KEYFILE_LEFT, PASSWORDLABEL_TOP,
            552, KEYFILE_HEIGHT);
        passwordLabel.setVisible(false);
        this.add(this.passwordLabel);

        /********************************************************
         * Das Passwortfeld, mit dem der Softwareschl&uuml;ssel entschl&uuml;sselt wird.
         ********************************************************/
        final int y_PW = y_SMC + rowSpacing;
        final int PASSWORDFIELD_WIDTH = 200;
        final int PASSWORDFIELD_HEIGHT = KEYFILE_HEIGHT;
        final int PASSWORDFIELD_LEFT = KEYFILE_LEFT;
        // The password row is two row spacings down: with rowSpacing 10, y_PW is 20 and the field
        // top is 168. The OK button and the progress bar reuse this top.
        final int PASSWORDFIELD_TOP = y_PW + 148;
        passwordField.setFont(super.boldFont);
        passwordField.setBounds(PASSWORDFIELD_LEFT, PASSWORDFIELD_TOP,
            PASSWORDFIELD_WIDTH, PASSWORDFIELD_HEIGHT);
        passwordField.setVisible(false);
        // Enter in the field confirms the password just like passwordButton.
        passwordField.addKeyListener(
            new EnterKeyListener());
        this.add(this.passwordField);

        /********************************************************
         * Datei&ouml;ffnen
         ********************************************************/
        this.fileButton.setLocation(CARDBUTTON_LEFT, CARDBUTTON_TOP);
        this.fileButton.setVisible(false);
        this.add(this.fileButton);

        /********************************************************
         * OK für das Passwort.
         ********************************************************/
        final int PASSWORDBUTTON_LEFT = 455;
        final int PASSWORDBUTTON_TOP = PASSWORDFIELD_TOP;
        this.passwordButton.setLocation(PASSWORDBUTTON_LEFT,
            PASSWORDBUTTON_TOP);
        this.passwordButton.setVisible(false);
        this.add(this.passwordButton);

        /********************************************************
         * Die Fortschrittsanzeige
         ********************************************************/
        final int PROGRESSBAR_LEFT = 190;
        final int PROGRESSBAR_TOP = PASSWORDFIELD_TOP;
        final int PROGRESSBAR_HEIGHT = 20;
        final int PROGRESSBAR_WIDTH = 300;
        // The bar keeps 0 to 100 from its constructor until activateCard or releaseCard sets its
        // own maximum.
        Color progressBarColor = settings.getProgressColor();
        this.progressBar.setForeground(progressBarColor);
        this.progressBar.setBackground(super.bgColor);
        this.progressBar.setBounds(PROGRESSBAR_LEFT, PROGRESSBAR_TOP,
            PROGRESSBAR_WIDTH, PROGRESSBAR_HEIGHT);
        this.progressBar.setVisible(false);
        this.progressBar.setStringPainted(true);
        this.add(this.progressBar);

        /********************************************************
         * Button zum Einbinden von Attributszertifikaten
         ********************************************************/
        boolean hasAttCert = settings.isShowAttributeCertOption();
        this.attCertButton.setCursor(super.handCursor);
        this.attCertButton.setFont(super.boldFont);
        this.attCertButton.setLocation(CARDBUTTON_LEFT, 25);
        this.attCertButton.setVisible(hasAttCert);
        this.titleLabel.setFont(super.normalFont);
        this.titleLabel.setBounds(MESSAGE_LEFT, 0, 552, MESSAGE_HEIGHT / 3);
        this.titleLabel.setVisible(hasAttCert);
        this.softKeyIcon.setBounds(0, 2, 12, 15);
        this.softKeyIcon.setVisible(hasAttCert);
        // The button panel sits 50 pixels lower in the extended layout: with y_PW 20 its top is
        // 353 instead of 303.
        final int y_Button = (settings.isExtendedLayout()) ? 333 + y_PW : 283 + y_PW;
        this.buttonPanel.setVisible(false);
        buttonPanel.setLayout(null);
        buttonPanel.setBounds(0, y_Button, 576, 49);
        this.buttonPanel.add(this.attCertButton);
        this.buttonPanel.add(this.titleLabel);
        this.buttonPanel.add(this.softKeyIcon);
        this.add(this.buttonPanel);
        this.add(this.cardButton);
        this.add(this.messageLabel);
        this.add(this.cardIcon);

        this.titleLabel.setText(getMessage(10020014));
        this.attCertButton.setToolTipText(getMessage(91000003));
        this.cardButton.setToolTipText(getMessage(91000029));
        this.attCertButton.setMnemonic('E');
        this.cardButton.setMnemonic('S');
        this.buttonPanel.setBackground(this.bgColor);
        this.keyFileLabel.setBackground(this.bgColor);
        this.passwordLabel.setBackground(this.bgColor);
        this.keyFileLabel.setForeground(this.foregroundColor);
        this.passwordLabel.setForeground(this.foregroundColor);
        this.titleLabel.setForeground(this.foregroundColor);
        this.passwordLabel.setForeground(this.foregroundColor);
        this.messageLabel.setForeground(this.foregroundColor);

        AbstractViewer session = getSecSignerProcessMgr();
        IconButton nextButton = getNextButton();
        // In a SmartCardDialogHandler session the next button gets the OK style and tooltip; when
        // such a session is not a SignatureModel, onNext hands the card certificates to it.
        if (session instanceof SmartCardDialogHandler) {
            super.theme.applyOkButtonStyle(nextButton);
            nextButton.setToolTipText("OK");
        }
        this.cardIcon.setImageSource(archive);
        this.cardIcon.setImage("gfx/pfeil.gif");

        softKeyIcon.setImageSource(archive);
        softKeyIcon.setImage("gfx/pfeil.gif");

        /********************************************************
         * Die Labels werden mit den zugehörigen Komponenten verkn&uuml;pft.
         ********************************************************/
        this.messageLabel.setLabelFor(this.cardButton);
        this.titleLabel.setLabelFor(this.attCertButton);

        // One listener serves all five buttons and dispatches on the event source.
        ButtonActionListener butAL = new ButtonActionListener();
        this.cardButton.addActionListener(butAL);
        this.attCertButton.addActionListener(butAL);
        this.softKeyButton.addActionListener(butAL);
        this.fileButton.addActionListener(butAL);
        this.passwordButton.addActionListener(butAL);
    }

    @Override
    public void onStart() {
        // Resets the controls to the idle layout each time the step is shown, whatever the
        // previous visit left visible.
        super.onStart();

        this.messageLabel.setVisible(true);
        this.cardIcon.setVisible(true);
        keyFileLabel.setVisible(false);
        passwordLabel.setVisible(false);
        passwordField.setVisible(false);
        this.fileButton.setVisible(false);
        this.passwordButton.setVisible(false);
        this.progressBar.setVisible(false);
        boolean isAttCertVisible = settings.isShowAttributeCertOption();
        this.attCertButton.setVisible(isAttCertVisible);
        this.titleLabel.setVisible(isAttCertVisible);
        this.softKeyIcon.setVisible(isAttCertVisible);
        this.buttonPanel.setVisible(false);
        this.fileButton.setVisible(false);
        this.keyFileLabel.setVisible(false);
        this.passwordLabel.setVisible(false);
        this.passwordField.setVisible(false);
        this.passwordButton.setVisible(false);

        AbstractViewer session = getSecSignerProcessMgr();
        int wizardState = session.getState();

        // State 2, set by onSoftKeySelected, hides the card button; state 1, set by
        // startCardSearch, hides the soft-key button, which also needs hasCardReader.
        this.cardButton.setVisible(wizardState != 2);
        boolean showSoftkeyButton = (hasCardReader && (wizardState != 1));
        this.softKeyButton.setVisible(showSoftkeyButton);
        // Panels are keyed by array index, matching the index used by getCard and onProgress; put
        // replaces any panel already under that index, and onBack clears the map before calling
        // onStart.
        SignUnit[] configs = signingService.getCards();
        // Erzeuge je ein Panel pro Signiereinheit.
        if (null != configs) {
            for (int i = 0; i < configs.length; i++) {
                SigningPanel signUnit = new SigningPanel(this);
                signUnit.setSignUnit(configs[i]);
                signUnits.put(new Integer(i), signUnit);
            }
            // Shows the panel for the process manager's current level, if one exists for that
            // index.
            this.onProgress(getProcessMgr().getLevel());
        }

        // verifySignatures also sets the button panel and the focus; its result drives both the
        // status text and the next button.
        boolean clearanceNeeded = verifySignatures();
        updateStatusText(clearanceNeeded);
        getNextButton().setEnabled(clearanceNeeded);
        session = getSecSignerProcessMgr();
        if (session instanceof SignatureModel) {
            // Non-short-circuit &, so all three conditions are evaluated; only signature mode 3
            // with enabled and supported annotation opens the dialog, as the next step once the
            // key is loaded.
            if (settings.isAllowPdfAnnotationDataEditing() &
                ((SignatureModel) session).hasNoAnnotation() &
                (((SignatureModel) session).getSignatureFormatType() == 3)) {
                setNextUrl("DlgPDFAnnotation");
            } else {
                // Otherwise, each record of format type 3 that still lacks an annotation gets one
                // filled from the annotation settings.
                SignatureRecord[] records = ((SignatureModel)
                    session).getSignatureRecords();
                if (records != null) {
                    for (int i = 0, count = records.length; i < count; ++i) {
                        if ((records[i].getSignatureFormatType() == 3) &&
                            (null == records[i].getPDFAnnotation())) {
                            PDFAnnotationDataItem pdfAnnotation =
                                new PDFAnnotationDataItem();
                            pdfAnnotation.setPdfDisplayAnnotation(settings.
                                isAddPdfAnnotation());
                            pdfAnnotation.setPdfSigPosition(settings.
                                getPdfAnnotationPosition());
                            pdfAnnotation.setPdfSigWidth(settings.getPdfAnnotationWidth());
                            pdfAnnotation.setPdfSigHeight(settings.
                                getPdfAnnotationHeight());
                            pdfAnnotation.setPdfSigPadding(settings.
                                getPdfAnnotationPadding());
                            pdfAnnotation.setPdfSigLocation(settings.
                                getPdfAnnotationLocation());
                            pdfAnnotation.setPdfSigReason(settings.
                                getPdfAnnotationReason());
                            pdfAnnotation.setPdfTransparentBackground(settings.
                                isPdfAnnotationTransparentBg());
                            pdfAnnotation.setPdfSigShowDate(settings.
                                isPdfAnnotationShowDate());
                            pdfAnnotation.setPdfSigAnnotLabels(settings
                                .isPdfAnnotationShowLabels());
                            pdfAnnotation.setPdfShowSignedImage(settings
                                .isPdfAnnotationShowSignedImage());
                            pdfAnnotation.setPdfShowSignerIcon(settings.
                                isPdfAnnotationShowSignerIcon());

                            // The signer icon and the signed image are read only for a non-empty
                            // configured path; a read failure is logged and the annotation keeps
                            // going without that image.
                            if ((settings.getPdfAnnotationSignerIcon() != null) &&
                                (settings.getPdfAnnotationSignerIcon().length() > 0)) {
                                try {
                                    pdfAnnotation.setPdfSignatureSignerIcon(
                                        FileUtil.readFile(
                                            settings.getPdfAnnotationSignerIcon()));
                                } catch (Exception ex) {
                                    Logger.logExceptionWithMessage(ex,
                                        "Cannot load signers icon '" +
                                        settings.getPdfAnnotationSignerIcon() +
                                        "': " + ex.getMessage());
                                }
                            }

                            if ((settings.getPdfAnnotationSignedImage() != null) &&
                                (settings.getPdfAnnotationSignedImage().length() > 0)) {
                                try {
                                    pdfAnnotation.setPdfSignatureSignedImage(
                                        FileUtil.readFile(
                                            settings.getPdfAnnotationSignedImage()));
                                } catch (Exception ex) {
                                    Logger.logExceptionWithMessage(ex,
                                        "Cannot load signed image '" +
                                        settings.getPdfAnnotationSignedImage() + "': " +
                                        ex.getMessage());
                                }
                            }

                            // Only null is tested here, so an empty configured path still reaches
                            // FileUtil.readFile; any failure is logged and the annotation is kept.
                            if (settings.getPdfAnnotationBackgroundImage() != null) {
                                try {
                                    pdfAnnotation.setPdfSigBackgroundImage(
                                        FileUtil.readFile(
                                            settings.getPdfAnnotationBackgroundImage()));
                                } catch (Exception ex) {
                                    Logger.logExceptionWithMessage(ex,
                                        "Cannot load background image '" +
                                        settings.getPdfAnnotationBackgroundImage() +
                                        "': " + ex.getMessage());
                                }
                            }

                            records[i].setPDFAnnotation(pdfAnnotation);
                        }
                    }
                }
            }

            if (settings.isSignerSelectionEnabled() &&
                (((SignatureModel) session).getSignatureInfo() != null)) {
                logMessage("DlgSelectSigner");
            }
        }

        // The start message depends on whether a soft key is offered beside the card.
        final String message = getMessage((hasCardReader) ? 10020002 :
            10020001);
        this.messageLabel.setText(message);
        this.cardIcon.setVisible(true);

        if (!clearanceNeeded) {
            // Finde heraus, ob ein Softwareschlüssel schon geladen wurde und
            // bearbeite diesen.
            byte[] softKeyBytes = (session instanceof SignatureModel) ?
                ((SignatureModel) session).getDocumentPath() : null;
            SoftKey usedSoftKey = (null != softKeyBytes) ?
                new SoftKey(softKeyBytes,
                    ((SignatureModel) session).getAuxData()) : null;

            if (null != usedSoftKey) {
                this.onSoftKeySelected(usedSoftKey);
            } else if (settings.isSmartCardAutoSearch()) {
                startCardSearch(false);
            } else if (hasCardReader && settings.isSoftKeyPromptEnabled()) {
                this.onSoftKeySelected((SoftKey) null);
            }
        }
        // Runs last so the accessible names use the final label texts and visibility.
        this.updateAccessibleName();
    }

    /**
     * Setzt den zug&auml;nglichen Namen des Weiter- und des
     * Chipkarten-Buttons aus den Texten der sichtbaren Labels.
     */
    private final void updateAccessibleName() {
        // Joins the texts of the visible title, key-file and message labels in that order and
        // without separators; with only messageLabel visible the name is just its text. Both the
        // next button and the card button get the same name.
        StringBuffer nameBuffer = new StringBuffer();
        if (this.titleLabel.isVisible())
            nameBuffer.append(this.titleLabel.getText());
        if (this.keyFileLabel.isVisible())
            nameBuffer.append(this.keyFileLabel.getText());
        if (this.messageLabel.isVisible())
            nameBuffer.append(this.messageLabel.getText());
        final String name = nameBuffer.toString();
        this.getNextButton().getAccessibleContext().
            setAccessibleName(name);
        this.cardButton.getAccessibleContext().
            setAccessibleName(name);
    }

    /**
     * Blendet das Schaltfl&auml;chenpanel ein oder aus.
     *
     * @param clearanceNeeded
     *          Gibt an, ob das Panel unabh&auml;ngig von der Einstellung
     *          f&uuml;r Attributszertifikate eingeblendet werden soll.
     */
    protected void updateButtonPanel(boolean clearanceNeeded) {
        // Outside a SignatureModel session the panel stays hidden. Inside one, it needs a card
        // from hasCard and either the attribute-certificate option or clearanceNeeded; the single
        // & evaluates hasCard even when the left side is false.
        boolean mustShow = false;
        if (getSecSignerProcessMgr() instanceof SignatureModel) {
            mustShow = (settings.isShowAttributeCertOption() || clearanceNeeded)
                & signingService.hasCard();
        }
        this.buttonPanel.setVisible(mustShow);
    }

    /**
     * Pr&uuml;ft alle Signiereinheiten und setzt den Fokus entsprechend.
     *
     * @return
     *          true, wenn Signiereinheiten vorhanden sind und alle ohne
     *          Fehler gepr&uuml;ft wurden.
     */
    private final boolean verifySignatures() {
        // With no unit panels the result stays false, so focus goes to the card button and onStart
        // leaves the next button disabled.
        boolean clearanceNeeded = false;
        boolean result = false;

        if (!signUnits.isEmpty()) {
            result = true;
            for (SigningPanel signUnit : signUnits.values()) {
                Signature options;
                // optCerts stays null unless verification is enabled in a SignatureModel session
                // with at least one existing signature; then it holds the certificate of each
                // existing signature in index order.
                X509Certificate2[] optCerts = null;
                if (settings.isSignatureVerificationEnabled()
                        && getSecSignerProcessMgr() instanceof SignatureModel) {
                    options = ((SignatureModel)
                        getSecSignerProcessMgr()).getSignatureInfo();
                    try {
                        if (options != null) {
                            int count = options.getSignatureCount();
                            if (count > 0) {
                                Vector certs = new Vector();
                                for (int i = 0; i < count; ++i) {
                                    certs.add(options.getCertificate(i));
                                }
                                optCerts = (X509Certificate2[])
                                    certs.toArray(new X509Certificate2[0]);
                            }
                        }
                    } catch (Exception ex) {
                        // A failure while collecting certificates marks the result false, yet
                        // signWithCheck below still runs for this panel with optCerts null.
                        Logger.logDefault("Could not verify a signature: " +
                            ex.getMessage());
                        Logger.logException(ex);
                        result = false;
                    }
                }

                // A panel counts as good only when signWithCheck returns null, and &= keeps any
                // failure: null for the first panel and a message for the second give false.
                // clearanceNeeded becomes true if any panel's updateLiabilityLimits returns true.
                result &= (null == signUnit.signWithCheck(false, optCerts));
                clearanceNeeded |= signUnit.updateLiabilityLimits();
            }
        }

        this.updateButtonPanel(clearanceNeeded);
        // On success the next button gets focus unless focus setting is suppressed; on failure the
        // card button always does.
        if (result) {
            if (!settings.isFocusSuppressed()) {
                setFocusedComponent(getNextButton());
            }
        } else {
            setFocusedComponent(this.cardButton);
        }
        return result;
    }

    /**
     * Pr&uuml;ft, ob das Zertifikat jeder Signiereinheit dem gew&uuml;nschten
     * Zertifikat entspricht.
     *
     * @param certificate
     *          Das gew&uuml;nschte Zertifikat.
     * @throws SecPkiException
     *           Die Zertifikate stimmen nicht überein.
     */
    private final void checkCertificate(byte[] certificate)
        throws SecPkiException {
        // An empty map passes. Otherwise the first panel whose certificate differs ends the loop
        // with the exception, and each matching panel before it logs a trace line.
        if (!signUnits.isEmpty()) {
            for (SigningPanel signUnit : signUnits.values()) {
                if (!signUnit.matchesCertificate(certificate)) {
                    throw new SecPkiException("Signature certificate does not match desired certificate");
                }
                Logger.logTrace("Signature certificate matches desired certificate");
            }
        }
    }

    /**
     * &Uuml;berpr&uuml;ft, ob die TransportPin in allen Chipkarten durch
     * eine neue Pin ersetzt wurde. Ist dies nicht der Fall, wird je nach
     * Einstellung eine Exception geworfen oder eine Meldung angezeigt.
     */
    private final void checkTransportPin() throws SecPkiException {
        // Only panels whose card handle is a CompletableValidator are checked; a PIN counts as not
        // yet replaced when isDone returns true.
        if (!signUnits.isEmpty()) {
            for (SigningPanel signUnit : signUnits.values()) {
                SignUnit signUnitConfig = signUnit.getSignUnit();
                AbstractCardSigner cardKeyHandle = (null == signUnitConfig) ?
                    null : signUnitConfig.getCard();
                if (null != cardKeyHandle &&
                    cardKeyHandle instanceof CompletableValidator) {
                    boolean pinReplaced = true;
                    // If the query throws, pinReplaced keeps its default true, so that card is not
                    // held back.
                    try {
                        pinReplaced = !((CompletableValidator) cardKeyHandle).isDone();
                    } catch (Exception ex) {
                        Logger.logError("Could not check wether the signature transport PIN has been replaced with a user PIN already: " + ex.getMessage());
                        Logger.logException(ex);
                    }

                    if (!pinReplaced) {
                        // With blocking on, the first unreplaced PIN ends the check with an
                        // exception; otherwise a dialog is shown for each such card and the loop
                        // goes on.
                        if (settings.isTransportPinBlocking()) {
                            throw new SecPkiException(getMessage(12000012));
                        } else {
                            signingService.getGuiFactory().
                                createDialog(getParentWindow(),
                                    getMessage(12000012)).
                                setVisible(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Setzt alle Signiereinheiten zur&uuml;ck.
     */
    private final void resetUnits() {
        // Used by SearchResultHandler after a failed search dialog to call resetButtons on every
        // unit panel.
        if (!signUnits.isEmpty()) {
            for (SigningPanel signUnit : signUnits.values()) {
                signUnit.resetButtons();
            }
        }
    }

    @Override
    public boolean canNavigate() {
        // A loaded soft key allows navigation without rerunning verification.
        if (encryptedKey != null) {
            return true;
        }
        // Verification reruns, and the card and soft-key buttons are shown again either way; a
        // failure shows a dialog and blocks navigation.
        final boolean checkOK = this.verifySignatures();
        cardButton.setEnabled(true);
        cardButton.setVisible(true);
        softKeyButton.setVisible(hasCardReader);
        this.setFocusedComponent(this.cardButton);
        if (!checkOK) {
            DialogFactory factory = signingService.getGuiFactory();
            factory.createDialog(getParentWindow(),
                getMessage(90000023)).setVisible(true);
            return false;
        }
        return true;
    }

    /**
     * Startet die Suche nach einem Kartenleser in einem eigenen Thread.
     *
     * @param update
     *          Gibt an, ob der bisherige Suchzustand weiterverwendet wird.
     */
    private final void startCardSearch(boolean update) {
        // State 1 lets onStart hide the soft-key button; next, card button and side panel stay
        // locked until SearchResultHandler unlocks them.
        getSecSignerProcessMgr().setState(1);
        this.getNextButton().setEnabled(false);
        this.cardButton.setEnabled(false);
        this.softKeyButton.setVisible(false);
        this.getProcessMgr().setSideEnabled(false);
        signingService.closeTlsClient();
        // update=true reuses the previous ReaderSupportState so the search continues from its state, e.g.
        // with another reader; false starts over with fresh settings.
        if (!update) {
            Logger.logDefault("Start a new card reader search.");
            cardReader = new ReaderSupportState(settings);
        }
        // Each call starts a new thread; the thread clears searchThread itself when finished,
        // which handleClose relies on.
        searchThread = new CardReaderSearchThread(cardReader, this);
        searchThread.start();
    }

    public void setListener(CardStateListener listener) {
        // May stay null; handleOpen and handleClose then skip forwarding.
        this.listener = listener;
    }

    public void handleOpen() {
        if (null != listener) {
            listener.handleOpen();
        }
    }

    public void handleClose() {
        // A null searchThread means the last search has finished, so a new search starts with the
        // kept cardReader state; while a search runs, the request goes to the listener instead.
        if (null == searchThread) {
            // Die Suche ist bereits beendet: neue Suche mit dem bisherigen
            // Suchzustand starten.
            Logger.logDefault(
                "Try-other-reader button pressed after the card reader " +
                    "search was finished -> start a new search thread with " +
                    "the previous search state.");
            this.startCardSearch(true);
        } else {
            Logger.logDefault("Try-other-reader button pressed.");
            if (null != listener) {
                listener.handleClose();
            }
        }
    }

    /**
     * &Uuml;bernimmt den &uuml;bergebenen Softwareschl&uuml;ssel. Ist keiner
     * &uuml;bergeben, wird der voreingestellte Softwareschl&uuml;ssel
     * gesucht.
     */
    private final void loadSoftKey(SoftKey softKey) {
        // A given SoftKey supplies key and certificate directly; with null both are cleared and
        // the configured default files are searched.
        this.encryptedKey = (null == softKey) ? null :
            softKey.getEncryptedKey();
        this.certificateDer = (null == softKey) ? null :
            softKey.getCertificateDER();
        // Set on every call, also when a key is given, because unlockSoftKey stores the key under
        // this path.
        softKeyDataPath = signingService.getInstallDir() + File.separator +
            "softwareKeyData.base64";

        // The default lookup gets the configured key path, certificate file name and holder;
        // keyLabel is then replaced by the label found, or by null.
        if (null == this.encryptedKey) {
            String path = settings.getSoftwareKey();
            String fileName = settings.getSoftwareCert();
            this.keyLabel = settings.getSoftwareCertHolder();
            boolean browse = settings.isSoftKeyFileMustExist();

            LinkedList allSoftKeyPaths = new LinkedList();
            SoftKeyData softKeyFiles = SoftKeyFiles.loadSoftKey(path,
                fileName, this.keyLabel, softKeyDataPath, browse, allSoftKeyPaths);

            this.keyLabel = (softKeyFiles == null) ? null :
                softKeyFiles.getLabel();

            // Key and certificate are taken only when the lookup returned data with a label;
            // otherwise encryptedKey stays null and onSoftKeySelected offers just the file button.
            if ((null != this.keyLabel) && (softKeyFiles != null)) {
                this.keyFileLabel.setText(this.keyLabel);
                this.keyFileLabel.setVisible(true);

                this.encryptedKey = softKeyFiles.getEncryptedKey();
                this.certificateDer = softKeyFiles.getCertificateDer();

                // The first collected path becomes keyFilePath, which unlockSoftKey passes to
                // storeSoftKeyFile.
                if (!allSoftKeyPaths.isEmpty()) {
                    this.keyFilePath = (String) allSoftKeyPaths.getFirst();
                }
            }
        }
    }

    /**
     * Wechselt zur Auswahl eines Softwareschl&uuml;ssels und f&uuml;hrt,
     * wenn einer vorhanden ist, zur Passworteingabe.
     *
     * @param usedSoftKey
     *          Der bereits vorhandene Schl&uuml;ssel. Ist dieser Wert null,
     *          dann wird der Softwarekey neu geladen.
     */
    private final void onSoftKeySelected(SoftKey usedSoftKey) {
        // State 2 marks soft-key mode; onProgress(-1) removes the shown unit panel.
        getSecSignerProcessMgr().setState(2);
        this.onProgress(-1);
        this.loadSoftKey(usedSoftKey);
        // With a key, message 10020005 is inserted into message 10020004; without one, an empty
        // string is inserted.
        String statusMessage = getFormattedMessage(10020004, (null == encryptedKey) ? "" : getMessage(10020005));
        this.messageLabel.setText(statusMessage);

        this.cardIcon.setVisible(true);
        // The back button stays usable so the user can leave soft-key mode through onBack, while
        // next stays disabled until a password unlocks the key.
        this.getBackButton().setVisible(true);
        this.getBackButton().setEnabled(true);
        cardButton.setVisible(false);
        this.getNextButton().setEnabled(false);
        softKeyButton.setVisible(false);
        fileButton.setVisible(true);
        // The password row appears only when a key is at hand.
        if (encryptedKey != null) {
            keyFileLabel.setVisible(true);
            passwordLabel.setVisible(true);
            passwordField.setVisible(true);
            passwordButton.setVisible(true);
            this.setFocusedComponent(this.passwordField);
        }
    }

    /**
     * L&auml;sst den Nutzer eine Schl&uuml;sseldatei ausw&auml;hlen, liest
     * sie ein und f&uuml;hrt zur Passworteingabe.
     */
    private final void loadKeyFile() {
        // Earlier key state is cleared first, so cancelling the file dialog leaves no key and the
        // password row hidden.
        softKeyButton.setVisible(false);
        keyFileLabel.setVisible(false);
        passwordLabel.setVisible(false);
        passwordField.setVisible(false);
        passwordButton.setVisible(false);

        this.encryptedKey = null;
        this.certificateDer = null;
        this.keyLabel = null;
        this.password = null;
        passwordField.setText("");
        // The filter is a semicolon-separated list of extensions; the last argument is the dialog
        // title.
        FileSelection fcResult = signingService.signFile("pkcs8; p8; pkcs12; p12; pfx", null, getMessage(91000058));
        if (null != fcResult) {
            String dir = fcResult.getSelectedDirectory();
            String name = fcResult.getSelectedFileName();
            if ((null != dir) && (null != name)) {
                // Directory and file name are joined without adding a separator.
                keyFilePath = dir + name;

                try {
                    // The bytes are kept as read; unlockSoftKey decides later whether they are an
                    // encrypted private key or a PKCS#12 file. On a read error encryptedKey stays
                    // null and a dialog is shown.
                    this.encryptedKey = FileUtil.readFile(keyFilePath);
                    keyFileLabel.setText(name);
                    keyFileLabel.setVisible(true);
                } catch (IOException ix) {
                    Logger.logError("Can not read soft key file " +
                        keyFilePath + " : " + ix.toString());
                    DialogFactory factory = signingService.getGuiFactory();
                    factory.createDialog(getParentWindow(),
                        getMessage(93070044)).setVisible(true);
                }
            }
        }
        if (encryptedKey != null) {
            keyFileLabel.setVisible(true);
            passwordLabel.setVisible(true);
            passwordField.setVisible(true);
            passwordButton.setVisible(true);
            this.setFocusedComponent(this.passwordField);
        }
    }

    /**
     * Entsperrt nach Eingabe des Passworts den Softwareschl&uuml;ssel.
     */
    private final void onPasswordEntered() {
        this.password = this.passwordField.getPassword();
        // A null or empty password does nothing, so Enter in an empty field is ignored.
        if (((null == password) ? 0 : password.length) > 0) {
            this.passwordField.setVisible(false);
            this.passwordLabel.setVisible(false);
            this.keyFileLabel.setVisible(false);
            this.fileButton.setVisible(false);
            this.passwordButton.setVisible(false);
            AbstractViewer session = getSecSignerProcessMgr();
            // The session's aux data is the certificate the key must match; outside a
            // SignatureModel session nothing is compared.
            byte[] certificateDER = (session instanceof SignatureModel) ?
                ((SignatureModel) session).getAuxData() : null;
            String result = this.unlockSoftKey(true, certificateDER);

            // On success the unit panels are rechecked and the current-level unit is shown; on
            // failure the text is shown in a dialog and the password is dropped from the field and
            // field value.
            if (null == result) {
                this.verifySignatures();
                this.onProgress(getProcessMgr().getLevel());
            } else {
                DialogFactory factory = signingService.getGuiFactory();
                factory.createDialog(getParentWindow(),
                    result).setVisible(true);
                this.password = null;
                this.passwordField.setText("");
            }

            // Without the prompt setting, card and soft-key buttons return after each try; with
            // it, a failure leads back to soft-key selection below instead.
            boolean fallbackToChipcardSearch = settings.isSoftKeyPromptEnabled();
            if (!fallbackToChipcardSearch) {
                this.cardButton.setVisible(true);
                this.cardButton.setEnabled(true);
                this.softKeyButton.setVisible(true);
                this.getProcessMgr().setSideEnabled(true);
            }

            this.getNextButton().setEnabled(null == result);
            final boolean autoSign = settings.isAutoSign();

            // With autoSign on, a successful unlock moves on at once.
            if ((null == result) && autoSign) {
                this.onNext();
            }

            // Bei einem Fehler erneut zur Auswahl des Softwareschl&uuml;ssels.
            if (null != result) {
                if (fallbackToChipcardSearch) {
                    this.onSoftKeySelected((SoftKey) null);
                }
            }
        }
    }

    /**
     * Entschl&uuml;sselt den Softwareschl&uuml;ssel mit dem eingegebenen
     * Passwort, zuerst als privaten Schl&uuml;ssel, sonst als PKCS#12-Datei,
     * und &uuml;bergibt ihn zum Signieren.
     *
     * @param saveKey
     *          Gibt an, ob der Schl&uuml;ssel gespeichert werden soll.
     * @param certificate
     *          Das gew&uuml;nschte Zertifikat oder null.
     * @return
     *          Ein Fehlertext oder null bei erfolgreichem Entschl&uuml;sseln.
     */
    private final String unlockSoftKey(boolean saveKey, byte[] certificate) {
        // swKeyInvalid becomes true when the bytes could not be read as an encrypted private key
        // and were read as PKCS#12 instead.
        boolean swKeyInvalid = false;

        byte[] cert = null;
        try {
            // This attempt only tests whether the password decrypts the bytes as a private key;
            // its result is not kept.
            PrivateKeyDecrypter.readEncryptedPrivateKey(new ByteArrayInputStream(
                    this.encryptedKey), String.valueOf(password));
        } catch (Exception e) {
            swKeyInvalid = true;
            ByteArrayInputStream bis = new ByteArrayInputStream(this.encryptedKey);
            try {
                // PKCS#12 path: certificateDer is cleared, and label and certificate come from the
                // first chain entry. If this parse fails too, both exceptions are logged and
                // message 10020105 is returned.
                Pkcs12Store pKCS12File = new Pkcs12Store(bis, String.valueOf(
                            password));
                this.certificateDer = null;

                X509Certificate2[] certChain = pKCS12File.getCertChain();
                if (null != certChain && certChain.length > 0) {
                    X500Name sn = certChain[0].getSubjectName();
                    this.keyLabel = sn.getDisplayName();

                    cert = certChain[0].getEncoded();
                }
            } catch (Exception exx) {
                Logger.logDefault("Private key cannot be parsed: " +
                    exx.getMessage());
                Logger.logException(e);
                Logger.logException(exx);

                return getMessage(10020105);
            }
        }

        // Private-key path: the certificate is the one that came with the key, or one the user
        // picks now.
        if (!swKeyInvalid) {
            // Ohne Zertifikat l&auml;sst der Nutzer die Zertifikatsdatei
            // ausw&auml;hlen.
            if (null == this.certificateDer) {
                FileSelection certResult = signingService.signFile("der; cer",
                        null, getMessage(91000059));

                if (null != certResult) {
                    String dir = certResult.getSelectedDirectory();
                    String name = certResult.getSelectedFileName();

                    if ((null != dir) && (null != name)) {
                        String certPath = dir + name;

                        try {
                            this.certificateDer = FileUtil.readFile(certPath);
                        } catch (IOException ix) {
                            return "Cannot read soft cert file " +
                                certPath + " : " + ix.toString();
                        }
                    }
                }
            }

            // The certificate that came with the key, or the one picked, is the key's certificate.
            cert = this.certificateDer;

            // The label comes from the certificate subject; if the certificate cannot be parsed,
            // the exception is ignored and the label keeps its previous value.
            try {
                X509Certificate2 c = new X509Certificate2(this.certificateDer);
                X500Name sn = c.getSubjectName();
                this.keyLabel = sn.getDisplayName();
            } catch (Exception ex) {
            }
        }

        // The key goes to signWithSoftKey with the password as a string, and with saveKey it is
        // stored with label and both paths; any exception's message becomes the returned error
        // text.
        try {
            signingService.signWithSoftKey(new SoftKey(this.encryptedKey,
                    this.certificateDer), String.valueOf(password), this);
            if (saveKey) {
                SoftKeyFiles.storeSoftKeyFile(this.encryptedKey,
                    this.certificateDer, this.keyLabel, keyFilePath,
                    softKeyDataPath);
            }
        } catch (Exception e) {
            Logger.logException(e);
            return e.getMessage();
        }

        // This comparison runs after the key has been handed over and stored, so a mismatch is
        // reported only through the returned text.
        if (null != certificate) {
            // cert is the certificate of the PKCS#12 chain, the one that came with the key or the
            // one chosen here; without any it counts as a mismatch.
            if ((null == cert) || !ByteArray.equalBytes(cert, certificate)) {
                return BilingualStrings.getMessage(10020108);
            } else {
                Logger.logTrace("Signature certificate matches desired " +
                    "certificate");
            }
        }

        return null;
    }

    /**
     * Liefert die Signiereinheit mit dem Index i und legt sie bei Bedarf an.
     */
    public CardCallback getCard(int i) {
        // Both getCard and getCardListener return the same panel for an index, creating it if
        // needed.
        return getOrCreateSignUnit(i, true);
    }

    /**
     * Liefert die Signiereinheit mit dem Index i und legt sie bei Bedarf an.
     */
    public SmartCardRemovalHandler getCardListener(int i) {
        return getOrCreateSignUnit(i, true);
    }

    /**
     * Liefert die Signiereinheit zum Index; legt sie an, wenn create
     * gesetzt ist und es sie noch nicht gibt.
     */
    private final SigningPanel getOrCreateSignUnit(int i, boolean create) {
        // With create false a missing index returns null; onProgress relies on this to show
        // nothing.
        SigningPanel result = signUnits.get((new Integer(i)));
        if (create && (null == result)) {
            result = new SigningPanel(this);

            this.signUnits.put(new Integer(i), result);
            // The side panel is reset whenever a unit panel is added.
            getProcessMgr().resetSidePanel();
        }
        return result;
    }

    public void onProgress(int i) {
        // A negative index means hide the current unit; onSoftKeySelected and onBack use -1.
        if (i >= 0) {
            Logger.logDefault("SignUnit " + i + " will be displayed.");
        }
        // The previous panel is removed before the next is added, so at most one unit panel is a
        // child at a time.
        if (null != this.currentUnit) {
            this.currentUnit.setVisible(false);
            this.remove(this.currentUnit);
        }
        this.currentUnit = (i < 0) ? null : this.getOrCreateSignUnit(i, false);
        if (null != this.currentUnit) {
            this.add(this.currentUnit);
            this.currentUnit.setVisible(true);
        }
    }

    public void activateCard(int i) {
        // Steps run on a 0 to 9 scale and the text shows i times 10: i = 5 sets value 5 of 9 and
        // shows "50 %".
        this.progressBar.setMaximum(9);
        this.progressBar.setVisible(true);
        this.progressBar.setString(getMessage(10280100) + ": " +
            (i * 10) + " %");
        this.progressBar.setValue(i);
    }

    public void setCardLabel(int i, String name) {
    }

    public void releaseCard(int i) {
        // Percent scale: i is shown directly, and at 100 or more the bar is hidden.
        this.progressBar.setMaximum(100);
        this.progressBar.setVisible(true);
        this.progressBar.setString(getMessage(10280106) + ": " +
            i + " %");
        this.progressBar.setValue(i);
        if (i >= 100) {
            this.progressBar.setVisible(false);
        }
    }

    protected void hideProgress() {
        this.progressBar.setVisible(false);
    }

    /**
     * F&uuml;gt alle Dateien im Attributszertifikatsverzeichnis als
     * Attributszertifikate hinzu.
     */
    private final void loadAttributeCerts() {
        // Runs only when enabled and the directory exists; each regular file is read fully and
        // subdirectories are skipped.
        if (attributeCertsEnabled && (null != attributeCertDir)) {
            File directory = new File(attributeCertDir);
            if (directory.exists() && directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (int i = 0, count = files.length; i < count; ++i) {
                        File file = files[i];

                        if (file.isFile()) {
                            byte[] attCert = null;
                            try {
                                attCert = FileUtil.readFile(file);
                            } catch (Exception ex) {
                                // An unreadable file is logged and skipped.
                                Logger.logDefault(
                                    "Could not read supposed attribute cert '" +
                                    file.getAbsolutePath() + "': " + ex);
                            }

                            if (null != attCert) {
                                try {
                                    // Each file's bytes go to setCardPin; a rejected file is
                                    // skipped without a log entry.
                                    this.signingService.setCardPin(attCert);
                                    Logger.logDefault("Added attribute certificate " +
                                        file.getAbsolutePath() + ".");
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * &Ouml;ffnet den Dialog f&uuml;r Attributszertifikate.
     */
    private final void showAttributeCertDialog() {
        ((SignatureModel) this.getSecSignerProcessMgr()).setAttributeCertsRequested(true);
        logMessage("DlgAttributeCert");
    }

    private final void updateStatusText(boolean verifySucceeded) {
        // With false the text is left unchanged. Without a soft key, message 10020000 and the card
        // icon are shown; with one, the text is blanked and the icon hidden.
        if (verifySucceeded) {
            final String message = (null == this.encryptedKey) ? getMessage(10020000) :
                "";
            this.messageLabel.setText(message);
            this.cardIcon.setVisible(null == this.encryptedKey);
        }
    }

    @Override
    protected void onNext() {
        AbstractViewer session = getSecSignerProcessMgr();
        if (session instanceof SignatureModel) {
            // Signature-record sessions use the wizard's normal next step; other sessions deliver
            // the certificates of unit 0 to the SmartCardDialogHandler directly.
            super.onNext();
        } else if (this.canNavigate()) {
            // Only unit 0 is delivered; if it is missing, the event is logged and the handler is
            // not called.
            SigningPanel signUnit = signUnits.get((new Integer(0)));
            if (null == signUnit) {
                Logger.logDefault("panel for SignUnit 0 not found.");
            } else {
                SignUnit signUnitConfig = signUnit.getSignUnit();
                byte[] signCert = null;
                byte[] authCert = null;
                byte[] decryptCert = null;
                // Each certificate is encoded if present; an exception leaves that and all later
                // ones null, and the handler is still called with what was gathered.
                try {
                    X509Certificate2 certificate = signUnitConfig.getSigningCert();
                    signCert = (certificate == null) ? null :
                        certificate.getEncoded();
                    certificate = signUnitConfig.getAuthCert();
                    authCert = (certificate == null) ? null :
                        certificate.getEncoded();
                    certificate = signUnitConfig.getDecryptCert();
                    decryptCert = (certificate == null) ? null :
                        certificate.getEncoded();
                } catch (Exception ex) {
                    Logger.logException(ex);
                    Logger.logDefault(
                        "Could not return the certificates of the first " +
                        "signature unit: " + ex.getMessage());
                }

                ((SmartCardDialogHandler) session).onSigned(signCert, authCert,
                    decryptCert);
            }
        }
    }

    @Override
    protected void onCancel() {
        // Cancelling runs off the event thread in SearchRestartTask, which closes the TLS client
        // before the base cancel.
        new Thread(new SearchRestartTask()).start();
    }

    @Override
    protected void onBack() {
        // Only outside state 0 does onBack reset: it stops the search, drops the unit panel,
        // closes TLS, clears the units and rebuilds through onStart. In state 0 it goes straight
        // to the base onBack.
        AbstractViewer session = this.getSecSignerProcessMgr();
        if (session != null) {
            if (session.getState() != 0) {
                session.setState(0);
                if (null != this.searchThread) {
                    this.searchThread.interrupt();
                }

                this.onProgress(-1);

                signingService.closeTlsClient();

                signUnits.clear();

                // onStart recreates the unit panels from getCards after the clear above.
                this.onStart();
            }
        }

        super.onBack();
    }

    /**
     * Erlaubt es dem Nutzer, die Eingabe des Passworts auch mit der
     * Eingabetaste zu best&auml;tigen.
     */
    class EnterKeyListener extends KeyAdapter {

        /**
         * Einlesen f&uuml;r Passwort
         */
        @Override
        public void keyReleased(KeyEvent ev) {
            // Enter is detected by its key char '\n' on release; other keys go to KeyAdapter's
            // empty default.
            char myKey = ev.getKeyChar();
            if (myKey == '\n') {
                onPasswordEntered();
            } else {
                super.keyReleased(ev);
            }
        }
    }

    /**
     * Behandelt die Schaltfl&auml;chen des Panels.
     */
    class ButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            // Sources are compared by identity against the five button fields.
            Object src = event.getSource();
            if (src == cardButton) {
                startCardSearch(false);
            } else if (src == attCertButton) {
                // showAttributeCertDialog casts the session to SignatureModel; attCertButton sits
                // in buttonPanel, which updateButtonPanel shows only for such sessions.
                showAttributeCertDialog();
            } else if (src == softKeyButton) {
                onSoftKeySelected((SoftKey) null);
            } else if (src == fileButton) {
                loadKeyFile();
            } else if (src == passwordButton) {
                onPasswordEntered();
            }
        }
    }

    /**
     * Zeigt abh&auml;ngig vom Ergebnis der Chipkartensuche ein Meldungsfenster
     * an.
     */
    class SearchResultHandler implements Runnable {

        /**
         * Null means the search succeeded; run may replace it with a check failure.
         */
        private String message;

        /**
         * Set when the search ended with status code 615; run then cancels the wizard.
         */
        private boolean rejected;

        /**
         * @param message
         *          Entsprechende Fehlermeldung oder null, wenn die Suche
         *          erfolgreich war.
         * @param rejected
         *          Gibt an, ob das Zertifikat von einem Listener abgelehnt
         *          wurde. In diesem Fall wird abgebrochen.
         */
        public SearchResultHandler(String message, boolean rejected) {
            this.message = message;
            this.rejected = rejected;
        }

        /**
         * Pr&uuml;ft Zertifikat und TransportPin und aktualisiert die
         * Oberfl&auml;che; bei einem Fehler wird die Meldung angezeigt.
         */
        public void run() {
            // Runs on the event thread through invokeLater. A certificate mismatch against the
            // session's aux data replaces the message with 10020108, even after a search without
            // error.
            AbstractViewer session = getSecSignerProcessMgr();
            byte[] softKeyBytes = (session instanceof SignatureModel) ?
                ((SignatureModel) session).getAuxData() : null;
            if (null != softKeyBytes) {
                try {
                    checkCertificate(softKeyBytes);
                } catch (SecPkiException ex) {
                    this.message = BilingualStrings.getMessage(10020108);
                }
            }

            // A transport-PIN failure overrides any earlier message.
            try {
                checkTransportPin();
            } catch (SecPkiException ex) {
                this.message = ex.getMessage();
            }

            boolean checkOK = false;
            // On success, attribute certificates are loaded before the units are verified.
            if (null == message) {
                loadAttributeCerts();
                checkOK = verifySignatures();

                updateStatusText(checkOK);
                getNextButton().setEnabled(checkOK);

                // autoSignDone lets the automatic switch happen once per panel, even over repeated
                // searches.
                if (settings.isAutoSwitchToSignDlg() && checkOK &&
                    !autoSignDone) {
                    autoSignDone = true;
                    onNext();
                }
            } else {
                // On failure the state returns to 0 and the soft-key button comes back if soft
                // keys are offered.
                getSecSignerProcessMgr().setState(0);
                softKeyButton.setVisible(hasCardReader);

                Window parent = getParentWindow();
                // Dialog, focus and unit reset happen only while the parent window is displayable;
                // the TLS client is closed either way.
                if (parent.isDisplayable()) {
                    DialogFactory factory = signingService.getGuiFactory();
                    factory.createDialog(parent, message).setVisible(true);
                    setFocusedComponent(cardButton);
                    resetUnits();
                }

                signingService.closeTlsClient();
            }

            getBackButton().setVisible(true);
            getBackButton().setEnabled(true);
            // This overrides the checkOK-based setting above, so after a search without error
            // message next is enabled; canNavigate repeats the check when it is pressed.
            getNextButton().setEnabled(null == message);
            cardButton.setEnabled(true);
            cardButton.setVisible(true);
            getProcessMgr().setSideEnabled(true);

            if (rejected) {
                Logger.logWarning("Canceling SecSigner because the inserted certificate has been rejected by a listener.");
                // Calls the base onCancel directly, not this panel's threaded override.
                SignerSelectionPanel.super.onCancel();
            }
        }
    }

    /**
     * Thread, der nach einem angeschlossenen Leser sucht.
     */
    class CardReaderSearchThread extends Thread {

        private ReaderSupportState reader;

        private CardAccessor owner;

        /**
         * Erzeugt ein neues Thread - Objekt zum Suchen nach dem Leser.
         *
         * @param reader
         *          Zustand der Kartenlesersuche.
         * @param owner
         *          Das Panel, das &uuml;ber die Suche informiert wird.
         */
        public CardReaderSearchThread(ReaderSupportState reader, CardAccessor
                owner) {
            // Daemon, so a running search does not keep the JVM alive.
            this.setDaemon(true);
            this.owner = owner;
            this.reader = reader;
        }

        /**
         * F&uuml;hrt die Suche durch und reicht das Ergebnis an den
         * Event-Thread weiter.
         */
        @Override
        public void run() {
            String errorMessage = null;
            boolean isRejected = false;
            try {
                // The search call runs only while no card is present; otherwise the thread ends
                // without error and the handler rechecks the existing units.
                if (!SignerSelectionPanel.this.signingService.hasCard()) {
                    SignerSelectionPanel.this.signingService.signPdf(this.reader, this.owner);
                }
            } catch (IOException ioException) {
                Logger.logException(ioException);
                errorMessage = getMessage(90000024);
                Logger.logDefault(errorMessage);
            } catch (SecPkiException ex) {
                Logger.logException(ex);
                // Status codes 606 and 605 get their own messages, and any other code gets a
                // generic message plus the exception text; code 615 also sets the rejected flag.
                if (ex.getStatusCode() == 606) {
                    errorMessage = getMessage(12000009);
                } else if (ex.getStatusCode() == 605) {
                    errorMessage = getMessage(92000026);
                } else {
                    String exceptionMessage = ex.getMessage();
                    errorMessage = getMessage(92000023) + ": " +
                        exceptionMessage;
                }
                Logger.logDefault(errorMessage);
                isRejected = ex.getStatusCode() == 615;
            }
            // Cleared before the result is posted, so handleClose already sees the search as
            // finished.
            SignerSelectionPanel.this.searchThread = null;
            SwingUtilities.invokeLater(
                new SearchResultHandler(errorMessage, isRejected));
        }
    }

    /**
     * F&uuml;hrt den Abbruch in einem eigenen Thread aus.
     */
    class SearchRestartTask implements java.lang.Runnable {

        public void run() {
            // SignerSelectionPanel.super.onCancel reaches the base cancel, not the override that
            // started this task, so no further thread is spawned.
            SignerSelectionPanel.
                this.signingService.closeTlsClient();
            SignerSelectionPanel.
                super.onCancel();
        }
    }
}
