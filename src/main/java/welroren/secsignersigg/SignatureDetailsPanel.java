/*
 * Drives a wizard page where the user loads a signature file and then, once a signature exists, an
 * optional document, timestamp, OCSP response and evidence record files. Each kind gets one row
 * with an arrow, a title, an open button, a value label and, except the evidence row, a details
 * button. initialize lays everything out at absolute positions and routes every button to one
 * ButtonHandler, which dispatches to the load and show methods by event source. Loaded bytes go
 * into the SignatureVerifyController returned by getModel5. Value label text doubles as per-row
 * state, since updateButtonStates hides a details button whenever its label is empty. Load methods
 * end in updateButtonStates, and onNext merges evidence records into the controller before moving
 * on.
 */
package welroren.secsignersigg;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JLabel;

class SignatureDetailsPanel extends BaseDialog2 {
    /**
     * Taken from the controller in initialize and used for file choosers, config filters, size
     * checks and error dialogs, so no load method works before initialize has run.
     */
    private Application secSigner;
    /**
     * First certificate of the loaded signature, set by refreshLabels; loadOcsp and
     * showOcspDetails key OCSP data on it, so it stays null until refreshLabels has seen a
     * signature.
     */
    private AbstractCertificate signerCert;
    /**
     * Evidence record files picked by loadEvidenceRecord, kept in pick order with duplicates
     * allowed; saveAttachments appends their contents after the controller's data blocks.
     */
    private Vector attachedFiles = new Vector();

    /**
     * Fixed once in initialize; switches title and hint texts, drops the PKCS#7 file filter and
     * lets loadSignature accept an unparsable file as the document.
     */
    private boolean hasDocument = false;

    IconButton openSignatureButton;
    IconButton documentDetailsButton;
    IconButton openDocumentButton;
    IconButton signatureDetailsButton;
    IconButton timestampButton;
    IconButton timestampDetailsButton;
    IconButton ocspButton;
    IconButton ocspDetailsButton;
    IconButton evidenceRecordButton;

    IconLabel signatureArrow = new IconLabel();
    IconLabel documentArrow = new IconLabel();
    IconLabel timestampArrow = new IconLabel();
    IconLabel ocspArrow = new IconLabel();
    IconLabel evidenceArrow = new IconLabel();

    JLabel signatureTitleLabel = new JLabel();
    JLabel signatureHintLabel = new JLabel();
    JLabel documentTitleLabel = new JLabel();
    JLabel documentHintLabel = new JLabel();
    JLabel timestampTitleLabel = new JLabel();
    JLabel ocspTitleLabel = new JLabel();
    JLabel evidenceTitleLabel = new JLabel();
    JLabel footerLabel = new JLabel();

    JLabel signatureValueLabel = new JLabel();
    JLabel documentValueLabel = new JLabel();
    JLabel timestampValueLabel = new JLabel();
    JLabel ocspValueLabel = new JLabel();
    JLabel evidenceValueLabel = new JLabel();
    JLabel evidenceCountLabel = new JLabel();

    public SignatureDetailsPanel() {
        super();
    }

    @Override
    public void initialize() {
        super.initialize();

        SignatureVerifyController verifier = getModel5();
        this.secSigner = verifier.getDocument2();

        byte[][] dataBlocks = verifier.getDataBlocks();

        // True only when at least one data block exists and the first one is non-empty: null gives
        // false, an empty array gives false, {{}} gives false, {{1,2}} gives true; later blocks
        // are not inspected.
        this.hasDocument = null == dataBlocks ? false : dataBlocks.length > 0 ? dataBlocks[0].length > 0 : false;

        int y, h;
        // With no layout manager every component needs explicit bounds or a location below, so
        // moving one row means shifting the y values of all rows after it by hand.
        setLayout(null);

        openSignatureButton = super.theme.createImageButton("gfx/b_signatur_oeffnen_off.gif", "gfx/b_signatur_oeffnen_on.gif",
                getMessage(this.hasDocument ? 10200035 : 91000023), 166);
        signatureDetailsButton = super.theme.createImageButton("gfx/b_details_off.gif", "gfx/b_details_on.gif",
                getMessage(91000008), 71);

        openDocumentButton = super.theme.createImageButton("gfx/b_signaturdokument_oeffnen_off.gif",
                "gfx/b_signaturdokument_oeffnen_on.gif", getMessage(91000026), 166);
        documentDetailsButton = super.theme.createImageButton("gfx/b_details_off.gif", "gfx/b_details_on.gif",
                getMessage(91000008), 71);

        timestampButton = super.theme.createImageButton("gfx/b_zeitstempel_oeffnen_off.gif",
                "gfx/b_zeitstempel_oeffnen_on.gif", getMessage(91000034), 166);
        timestampDetailsButton = super.theme.createImageButton("gfx/b_details_off.gif", "gfx/b_details_on.gif",
                getMessage(91000008), 71);

        ocspButton = super.theme.createImageButton("gfx/b_ocsp_oeffnen_off.gif", "gfx/b_ocsp_oeffnen_on.gif",
                getMessage(91000013), 166);
        ocspDetailsButton = super.theme.createImageButton("gfx/b_details_off.gif", "gfx/b_details_on.gif",
                getMessage(91000008), 71);

        evidenceRecordButton = super.theme.createImageButton("gfx/b_ers_oeffnen_off.gif", "gfx/b_ers_oeffnen_on.gif",
                getMessage(10200029), 166);

        // signature
        y = 49;
        h = 11;
        // The arrow sits at y 49, four pixels below the 20-pixel title at y 45, so the 11-pixel
        // image lines up with the title text; every later row repeats this by adding 34 and then
        // subtracting 4.
        this.signatureArrow.setBounds(0, y, 13, h);
        add(this.signatureArrow);

        this.signatureTitleLabel.setFont(boldFont);
        this.signatureTitleLabel.setForeground(super.foregroundColor);
        this.signatureTitleLabel.setBackground(super.bgColor);
        this.signatureTitleLabel.setText(getMessage(this.hasDocument ? 10200035 : 10200002));
        y = 45;
        h = 20;
        this.signatureTitleLabel.setBounds(15, y, 535, h);
        add(this.signatureTitleLabel);

        this.signatureHintLabel.setFont(normalFont);
        this.signatureTitleLabel.setForeground(super.foregroundColor);
        this.signatureTitleLabel.setBackground(super.bgColor);
        this.signatureHintLabel.setText(getMessage(this.hasDocument ? 10200034 : 10200006));

        // Hint starts at 45 + 20 = 65 and is 25 high, so the button row of this section lands at y
        // 90.
        y += h;
        h = 25;
        this.signatureHintLabel.setBounds(15, y, 535, h);
        add(this.signatureHintLabel);

        y += h;
        this.openSignatureButton.setLocation(15, y);
        add(this.openSignatureButton);

        this.signatureValueLabel.setFont(normalFont);
        this.signatureValueLabel.setForeground(super.foregroundColor);
        this.signatureValueLabel.setBackground(super.bgColor);
        // Value label and details button share the button row's y: open button at x 15, value at x
        // 200, details at x 454.
        this.signatureValueLabel.setBounds(200, y, 250, 20);
        add(this.signatureValueLabel);

        this.signatureDetailsButton.setLocation(454, y);
        this.signatureDetailsButton.setText(getMessage(10250003));
        add(this.signatureDetailsButton);

        // document
        y += 34;
        // Document row begins at 90 + 34 = 124 for the arrow; the title goes to 120.
        h = 11;
        this.documentArrow.setBounds(0, y, 13, h);
        add(this.documentArrow);

        this.documentTitleLabel.setFont(boldFont);
        this.documentTitleLabel.setForeground(super.foregroundColor);
        this.documentTitleLabel.setBackground(super.bgColor);
        this.documentTitleLabel.setText(getMessage(10200009));

        y -= 4;
        h = 18;
        this.documentTitleLabel.setBounds(15, y, 535, h);
        add(this.documentTitleLabel);

        this.documentHintLabel.setFont(normalFont);
        this.documentHintLabel.setForeground(super.foregroundColor);
        this.documentHintLabel.setBackground(super.bgColor);
        this.documentHintLabel.setText(getMessage(10200008));
        // The extra 2 pixels put the hint at 120 + 18 + 2 = 140, so the document button row lands
        // at 140 + 25 = 165.
        y += h + 2;
        h = 25;
        this.documentHintLabel.setBounds(15, y, 535, h);
        add(this.documentHintLabel);

        y += h;
        this.openDocumentButton.setLocation(15, y);
        add(this.openDocumentButton);

        this.documentValueLabel.setFont(normalFont);
        this.documentValueLabel.setForeground(super.foregroundColor);
        this.documentValueLabel.setBackground(super.bgColor);
        this.documentValueLabel.setBounds(200, y, 250, 20);
        add(this.documentValueLabel);

        this.documentDetailsButton.setLocation(454, y);
        this.documentDetailsButton.setText(getMessage(10200003));
        add(this.documentDetailsButton);

        // timestamp optional
        y += 34;
        // Timestamp row has no hint label, so its buttons sit directly under the title: arrow at
        // 199, title at 195, buttons at 215.
        h = 11;
        this.timestampArrow.setBounds(0, y, 13, h);
        add(this.timestampArrow);

        this.timestampTitleLabel.setFont(normalFont);
        this.timestampTitleLabel.setForeground(super.foregroundColor);
        this.timestampTitleLabel.setBackground(super.bgColor);
        this.timestampTitleLabel.setText(getMessage(10200014));

        y -= 4;
        h = 20;
        this.timestampTitleLabel.setBounds(15, y, 535, h);
        add(this.timestampTitleLabel);

        y += h;
        this.timestampButton.setLocation(15, y);
        add(this.timestampButton);

        this.timestampValueLabel.setBounds(200, y, 250, 20);
        this.timestampValueLabel.setFont(normalFont);
        this.timestampValueLabel.setForeground(super.foregroundColor);
        this.timestampValueLabel.setBackground(super.bgColor);

        add(this.timestampValueLabel);

        this.timestampDetailsButton.setLocation(454, y);
        this.timestampDetailsButton.setText(getMessage(10200013));
        add(this.timestampDetailsButton);

        // OCSP optional
        y += 34;
        // Same pattern as the timestamp row: arrow at 249, title at 245, buttons at 265.
        h = 11;
        this.ocspArrow.setBounds(0, y, 13, h);
        add(this.ocspArrow);

        this.ocspTitleLabel.setFont(normalFont);
        this.ocspTitleLabel.setForeground(super.foregroundColor);
        this.ocspTitleLabel.setBackground(super.bgColor);
        this.ocspTitleLabel.setText(getMessage(10200026));

        y -= 4;
        h = 20;
        this.ocspTitleLabel.setBounds(15, y, 535, h);
        add(this.ocspTitleLabel);

        y += h;
        this.ocspButton.setLocation(15, y);
        add(this.ocspButton);

        this.ocspValueLabel.setBounds(200, y, 250, 20);
        this.ocspValueLabel.setFont(normalFont);
        this.ocspValueLabel.setForeground(super.foregroundColor);
        this.ocspValueLabel.setBackground(super.bgColor);

        add(this.ocspValueLabel);

        this.ocspDetailsButton.setLocation(454, y);
        this.ocspDetailsButton.setText(getMessage(10200027));
        add(this.ocspDetailsButton);

        // evidence record optional
        y += 34;
        // Evidence row: arrow at 299, title at 295, buttons at 315; it has no details button, and
        // the count label goes one line lower at 335.
        h = 11;
        this.evidenceArrow.setBounds(0, y, 13, h);
        add(this.evidenceArrow);

        this.evidenceTitleLabel.setFont(normalFont);
        this.evidenceTitleLabel.setForeground(super.foregroundColor);
        this.evidenceTitleLabel.setBackground(super.bgColor);
        this.evidenceTitleLabel.setText(getMessage(10200030));

        y -= 4;
        h = 20;
        this.evidenceTitleLabel.setBounds(15, y, 535, h);
        add(this.evidenceTitleLabel);

        y += h;
        this.evidenceRecordButton.setLocation(15, y);
        add(this.evidenceRecordButton);

        this.evidenceValueLabel.setBounds(200, y, 250, 20);
        this.evidenceValueLabel.setFont(normalFont);
        this.evidenceValueLabel.setForeground(super.foregroundColor);
        this.evidenceValueLabel.setBackground(super.bgColor);
        add(this.evidenceValueLabel);

        // Only when data blocks were handed in does the value label start with text: the first
        // evidence record file name, or the literal "evidence record" when the name array is null
        // or empty.
        if (this.hasDocument) {
            String[] records = verifier.getEvidenceRecordFileNames();
            this.evidenceValueLabel.setText(null == records ? "evidence record" : records.length > 0 ? records[0]
                    : "evidence record");
        }
        // Count label stays empty until loadEvidenceRecord has more than one file to report.
        this.evidenceCountLabel.setBounds(200, y + 20, 250, 20);
        this.evidenceCountLabel.setFont(normalFont);
        this.evidenceCountLabel.setForeground(super.foregroundColor);
        this.evidenceCountLabel.setBackground(super.bgColor);
        add(this.evidenceCountLabel);

        h = 20;
        // Footer goes 49 pixels below the evidence button row, at 315 + 49 = 364, leaving room for
        // the count label.
        y += 49;
        this.footerLabel.setBounds(15, y, 535, h);
        this.footerLabel.setFont(normalFont);
        this.footerLabel.setForeground(super.foregroundColor);
        this.footerLabel.setBackground(super.bgColor);
        this.footerLabel.setText(getMessage(10200007));
        add(this.footerLabel);

        // the jar archive
        JarArchive jarArchive = super.theme.getResources();

        // define cursor
        Cursor handCursor = super.handCursor;
        // Only buttons get the hand cursor; arrows and labels keep the default.
        this.openSignatureButton.setCursor(handCursor);
        this.signatureDetailsButton.setCursor(handCursor);
        this.openDocumentButton.setCursor(handCursor);
        this.documentDetailsButton.setCursor(handCursor);
        this.timestampButton.setCursor(handCursor);
        this.timestampDetailsButton.setCursor(handCursor);
        this.ocspButton.setCursor(handCursor);
        this.ocspDetailsButton.setCursor(handCursor);
        this.evidenceRecordButton.setCursor(handCursor);

        // Each arrow gets the theme's resource archive as image source, then the same image path.
        this.signatureArrow.setImageSource(jarArchive);
        this.signatureArrow.setImage("gfx/pfeil.gif");
        this.documentArrow.setImageSource(jarArchive);
        this.documentArrow.setImage("gfx/pfeil.gif");
        this.timestampArrow.setImageSource(jarArchive);
        this.timestampArrow.setImage("gfx/pfeil.gif");
        this.ocspArrow.setImageSource(jarArchive);
        this.ocspArrow.setImage("gfx/pfeil.gif");
        this.evidenceArrow.setImageSource(jarArchive);
        this.evidenceArrow.setImage("gfx/pfeil.gif");

        // Open buttons get letter mnemonics, details buttons the digits 1 to 4 in row order; the
        // evidence row has no details button, so no 5.
        openSignatureButton.setMnemonic('S');
        openDocumentButton.setMnemonic('L');
        timestampButton.setMnemonic('Z');
        ocspButton.setMnemonic('E');
        evidenceRecordButton.setMnemonic('B');
        signatureDetailsButton.setMnemonic('1');
        documentDetailsButton.setMnemonic('2');
        timestampDetailsButton.setMnemonic('3');
        ocspDetailsButton.setMnemonic('4');

        // One handler serves all nine buttons and tells them apart by reference to the source
        // object.
        ButtonHandler buttonHandler = new ButtonHandler();

        openSignatureButton.addActionListener(buttonHandler);
        signatureDetailsButton.addActionListener(buttonHandler);
        openDocumentButton.addActionListener(buttonHandler);
        documentDetailsButton.addActionListener(buttonHandler);
        timestampButton.addActionListener(buttonHandler);
        timestampDetailsButton.addActionListener(buttonHandler);
        ocspButton.addActionListener(buttonHandler);
        ocspDetailsButton.addActionListener(buttonHandler);
        evidenceRecordButton.addActionListener(buttonHandler);

        // set initial state of buttons
        updateButtonStates();
    }

    /**
	 * For internal use only: Returns the internal model.
	 */
    private final SignatureVerifyController getModel5() {
        // Every controller access here goes through this cast, so the process manager must be a
        // SignatureVerifyController or each call throws ClassCastException.
        return (SignatureVerifyController) super.getSecSignerProcessMgr();
    }

    @Override
    public void onStart() {
        // Rebuilds the value labels from controller state each time the page starts, so data
        // loaded elsewhere shows up here.
        refreshLabels();
    }

    /**
     * Fills value labels with bracketed marker texts for data the controller already holds, so
     * updateButtonStates, which reads label text, shows the matching details buttons; when
     * signature info exists the signer name replaces the marker and signerCert is set. If anything
     * throws, the exception is logged, focus moves to the open-signature button and button states
     * are left as they were.
     */
    private final void refreshLabels() {
        SignatureVerifyController model = getModel5();
        if (null != model.getSignatureValue()) {
            this.timestampValueLabel.setText("[" + getMessage(91000035) + "]");
        }
        if (null != model.getDataBlocks()) {
            // Overwritten below by the signer name, or its fallback text, whenever signature info
            // is present.
            this.signatureValueLabel.setText("[" + getMessage(10250043) + "]");
        }
        boolean hasSigFile = false;
        try {
            Signature sig = model.getSignatureInfo();
            hasSigFile = null != sig;
            if (hasSigFile) {
                String fileName = model.getSignerName();
                // A null signer name still yields non-empty text, so the signature details button
                // stays visible.
                this.signatureValueLabel.setText(null == fileName ? "[" + getMessage(24020003) + "]"
                        : fileName);
                // find ocsp if any
                this.signerCert = sig.getCertificate(0);
                // When OCSP data is already stored for the signer's authority info, the OCSP
                // label shows a marker text.
                if (null != model.convertData(this.signerCert.getEncoded())) {
                    this.ocspValueLabel.setText("[" + getMessage(10200031) + "]");
                }
            }
            // update button visibility
            updateButtonStates();

        } catch (Exception ex) {
            // signerCert keeps its previous value when this path is taken.
            Logger.logException(ex);
            setFocusedComponent(this.openSignatureButton);
        }
    }

    /**
     * Any exception from getSignatureInfo, such as bytes that do not parse, is logged and counted
     * as no signature, so callers never see it.
     */
    public boolean hasSignature() {
        try {
            return null != getModel5().getSignatureInfo();
        } catch (Exception ex) {
            Logger.logException(ex);
            return false;
        }
    }

    /**
	 * Navigation is possible once a signature without signed content is loaded.
	 */
    @Override
    public boolean canNavigate() {
        return hasSignature() && !getModel5().hasSignedContent();
    }

    /**
     * Two flags from the controller drive everything: hasSigFile, and hasErs, which needs data
     * blocks at initialize plus a non-null controller certificate. Open buttons, arrows, titles
     * and value labels follow hasSigFile; the evidence row and the signature value label also show
     * for hasErs. Each details button additionally needs its value label non-empty. Example:
     * signature loaded but timestamp label empty gives timestampButton visible and
     * timestampDetailsButton hidden.
     */
    private final void updateButtonStates() {
        boolean hasSigFile = hasSignature();
        boolean hasErs = this.hasDocument && null != getModel5().getCertificate();

        // Null or empty text counts as nothing loaded, so clearing a value label is what hides its
        // details button.
        boolean dis = this.documentValueLabel.getText() == null || this.documentValueLabel.getText().equals("");
        boolean hasDoc = !dis;
        dis = this.signatureValueLabel.getText() == null || this.signatureValueLabel.getText().equals("");
        boolean hasSignature = !dis;
        dis = this.timestampValueLabel.getText() == null || this.timestampValueLabel.getText().equals("");
        boolean hasTimestamp = !dis;
        dis = this.ocspValueLabel.getText() == null || this.ocspValueLabel.getText().equals("");
        boolean hasOcsp = !dis;

        this.documentDetailsButton.setVisible(hasSigFile && hasDoc);
        this.openDocumentButton.setVisible(hasSigFile);
        this.signatureDetailsButton.setVisible(hasSigFile && hasSignature);
        this.timestampButton.setVisible(hasSigFile);
        this.timestampDetailsButton.setVisible(hasSigFile && hasTimestamp);
        this.ocspButton.setVisible(hasSigFile);
        this.ocspDetailsButton.setVisible(hasSigFile && hasOcsp);
        this.evidenceRecordButton.setVisible(hasSigFile || hasErs);

        this.documentArrow.setVisible(hasSigFile);
        this.timestampArrow.setVisible(hasSigFile);
        this.ocspArrow.setVisible(hasSigFile);
        this.evidenceArrow.setVisible(hasSigFile || hasErs);

        this.documentTitleLabel.setVisible(hasSigFile);
        this.documentHintLabel.setVisible(hasSigFile);
        this.timestampTitleLabel.setVisible(hasSigFile);
        this.ocspTitleLabel.setVisible(hasSigFile);
        this.evidenceTitleLabel.setVisible(hasSigFile || hasErs);

        this.footerLabel.setVisible(hasSigFile);

        this.signatureValueLabel.setVisible(hasSigFile || hasErs);
        this.documentValueLabel.setVisible(hasSigFile);
        this.timestampValueLabel.setVisible(hasSigFile);
        this.ocspValueLabel.setVisible(hasSigFile);
        this.evidenceValueLabel.setVisible(hasSigFile || hasErs);
        this.evidenceCountLabel.setVisible(hasSigFile || hasErs);

        // adjust button to use
        if (hasSigFile && getModel5().hasSignedContent()) {
            // Next is only ever made visible here, never hidden; without signed content focus goes
            // back to the open-signature button.
            getNextButton().setVisible(true);
            setFocusedComponent(getNextButton());
        } else {
            setFocusedComponent(this.openSignatureButton);
        }
    }

    /**
     * Asks for a file, reads it whole into memory and stores it in the controller as the
     * signature. PDF, XML or encrypted input is also recorded as the document file; other input
     * must parse as SignedData, whose embedded content becomes the document. When data blocks were
     * handed in, an unparsable file becomes the document instead. Any failure shows an error
     * dialog with success false. On success the page moves on: to decryption, or to whatever
     * selectDialog returns.
     */
    private final void loadSignature() {
        FileInputStream in = null;
        boolean success = false;
        try {
            // A null filter lets the chooser accept any file when data blocks were handed in;
            // otherwise only the configured PKCS#7 pattern is offered.
            String fileFilter = this.hasDocument ? null : this.secSigner.getConfig().getPkcs7FilterPattern();
            FileSelection fileName = this.secSigner.requestSignature(fileFilter);
            if (null != fileName) {
                String selectedDir = fileName.getSelectedDirectory();
                String fileNameStr = fileName.getSelectedFileName();
                if (null != selectedDir && null != fileNameStr) {
                    // Plain concatenation, so the directory string must already end with a
                    // separator for the path to be right.
                    String fullName = selectedDir + fileNameStr;

                    File file = new File(fullName);
                    // A missing path or a directory gets a message and leaves the controller
                    // untouched; a failed size check falls through silently with success false.
                    if (!file.isFile()) {
                        this.secSigner.getGuiFactory().createDialog(getParentWindow(), getMessage(10200001))
                                .setVisible(true);
                    } else if (this.secSigner.checkFileSize(fullName)) {
                        in = new FileInputStream(fullName);
                        // read data
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        StreamUtil.copy(in, data);
                        // signature data
                        byte[] contBytes = data.toByteArray();

                        SignatureVerifyController model = getModel5();

                        // Document and timestamp are cleared together with the new signature, so
                        // bytes from an earlier load never pair with this one.
                        model.setSignatureFileName(fullName);
                        model.setSignature(contBytes);
                        model.setDocument((byte[]) null);
                        model.setTimestamp((byte[]) null);

                        // show file
                        this.signatureValueLabel.setText(fileNameStr);

                        // The name test is a case-insensitive suffix without a dot, so any name
                        // ending in those letters matches; otherwise the content check decides.
                        boolean isPdf = fileNameStr.toLowerCase().endsWith("pdf") || StringUtil.isPdf(contBytes);
                        boolean isXml = fileNameStr.toLowerCase().endsWith("xml")
                                || StringUtil.isXml(contBytes, null);

                        // These formats skip SignedData parsing; the same path is recorded as
                        // document file name and the load counts as success at once.
                        if (getModel5().needsDecrypt() || isPdf || isXml) {
                            model.setDocumentFileName(fullName);
                            success = true;

                        } else {
                            // parse the signature file and transfer signedData to document
                            boolean ok = true;
                            try {
                                // Constructed only to validate the bytes; the parsed object is
                                // discarded.
                                new SignedData(contBytes);

                            } catch (ParseException ignore) {
                                // no signature: terminate unless data blocks were passed in
                                if (!this.hasDocument) {
                                    String msg = ignore.getMessage();
                                    // Rethrown with offset 0 and caught by the outer handler,
                                    // which shows it in the error dialog and keeps success false.
                                    throw new ParseException(getMessage(10200033) + ' '
                                            + (null == msg ? "" + ignore : msg), 0);
                                }
                                // treat the file as the document
                                model.setSignature((byte[]) null);
                                // The file switches roles: signature bytes and name are cleared
                                // and the content is stored as document, and ok = false skips the
                                // transfer below.
                                model.setDocument(contBytes);
                                model.setSignatureFileName(null);
                                model.setDocumentFileName(fullName);

                                ok = false;
                            }
                            // transfer document
                            if (ok && model.hasSignedContent()) {
                                // The embedded signed content becomes the document. The page
                                // proceeds only when both certificate and revocation checks are
                                // disabled; otherwise the user stays here.
                                Signature info = model.getSignatureInfo();
                                // the content
                                byte[] signedData = info.getContent();
                                model.setDocument(signedData);

                                // proceed directly only if no certificate or revocation check is enabled
                                success = !model.isCertVerifyEnabled() && !model.isRevocationCheckEnabled();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The stream is closed only on this error path.
            if (null != in)
                try {
                    in.close();
                } catch (IOException ignore) {
                    Logger.logException(ignore);
                }
            // error
            this.secSigner.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(90000029) + ' ' + ex.getMessage()).setVisible(true);

            success = false;
        }
        // Runs after failures too, so visibility always reflects the controller's current state.
        updateButtonStates();

        // next action?
        if (success)
            if (getModel5().needsDecrypt())
                logMessage("Decrypt");
            else
                try {
                    // A SecPkiException from selectDialog is only logged; the page stays where it
                    // is.
                    logMessage(getModel5().selectDialog(true));
                } catch (SecPkiException ignore) {
                    Logger.logException(ignore);
                }
    }

    /**
     * Offers a document name derived from the signature's name, reads the chosen file fully and
     * stores its bytes, full path and bare name in the controller. It proceeds through
     * selectDialog only when certificate and revocation checks are both disabled.
     */
    private final void loadDocument() {
        FileInputStream in = null;
        boolean success = false;
        try {
            SignatureVerifyController model = getModel5();
            // The signature URL is preferred; the signer name is the fallback when no URL is set.
            String sigFileName = model.getSignatureUrl();
            String sigFirstName = model.getSignerName();
            // try to transform sigfile name to get document name
            if (null == sigFileName)
                sigFileName = sigFirstName;

            // Strips only the last extension: "contract.pdf.p7s" becomes "contract.pdf"; a name
            // without a dot stays as is; null passes an empty name to the chooser.
            int dot = null == sigFileName ? -1 : sigFileName.lastIndexOf('.');
            if (dot >= 0)
                sigFileName = sigFileName.substring(0, dot);

            FileSelection fileName = this.secSigner.requestSignature(null, new File(null == sigFileName ? "" : sigFileName));
            if (null != fileName) {
                String selectedDir = fileName.getSelectedDirectory();
                String fileNameStr = fileName.getSelectedFileName();
                if (null != selectedDir && null != fileNameStr) {
                    String fullName = selectedDir + fileNameStr;

                    if (this.secSigner.checkFileSize(fullName)) {
                        in = new FileInputStream(fullName);

                        // read data
                        ByteArrayOutputStream docData = new ByteArrayOutputStream();
                        StreamUtil.copy(in, docData);
                        byte[] contBytes = docData.toByteArray();
                        // save document
                        model.setDocument(contBytes);
                        // Full path goes to the URL and the bare file name to the file name,
                        // unlike loadSignature, which stores the full path as document file name.
                        model.setDocumentUrl(fullName);
                        model.setDocumentFileName(fileNameStr);

                        // show file
                        this.documentValueLabel.setText(fileNameStr);

                        // Same proceed rule as for embedded content in loadSignature.
                        success = !model.isCertVerifyEnabled() && !model.isRevocationCheckEnabled();
                    }

                }
            }
        } catch (Exception ex) {
            // As in loadSignature, the stream is closed only when an exception occurs.
            if (null != in)
                try {
                    in.close();
                } catch (IOException ignore) {
                    Logger.logException(ignore);
                }
            // error
            this.secSigner.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(90000029) + ex.getMessage()).setVisible(true);

            success = false;
        }
        updateButtonStates();
        if (success)
            try {
                logMessage(getModel5().selectDialog(true));
            } catch (SecPkiException ignore) {
                Logger.logException(ignore);
            }
    }

    private final void showDocumentDetails() {
        // No local check; the handling is left to whatever receives this message.
        logMessage("ShowDocFromInit");
    }

    /**
     * Shows the signature's text form through showErrorMessage, which serves as a generic text
     * dialog here. With no signature nothing appears; an exception shows an error dialog and
     * returns early.
     */
    private final void showSignatureDetails() {
        String signatureFileInfo = null;
        try {
            Signature sig = getModel5().getSignatureInfo();
            if (null != sig) {
                signatureFileInfo = sig.toString();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
            this.secSigner.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(90000018) + ex.getMessage()).setVisible(true);
            return;
        }
        if (null != signatureFileInfo) {
            showErrorMessage(getMessage(10030010), signatureFileInfo, null);
        }
    }

    /**
     * Reads the chosen file and accepts it only if it parses as a TimeStampToken with a signing
     * time. Any failure clears the controller's timestamp and shows an error dialog, so rejected
     * bytes never stay stored.
     */
    private final void loadTimestamp() {
        try {
            String fileName = this.secSigner.getConfig().getTimestampFilter();

            FileSelection selection = this.secSigner.requestSignature(fileName);
            if (null != selection) {
                String selectedDir = selection.getSelectedDirectory();
                String selectedFileName = selection.getSelectedFileName();
                if (null != selectedDir && null != selectedFileName) {
                    byte[] timestampBytes = FileUtil.readFile(new File(selectedDir + selectedFileName));
                    if (null != timestampBytes) {
                        // Stored before parsing; the throw below and the catch block both take it
                        // out again when validation fails.
                        getModel5().setTimestamp(timestampBytes);

                        // parse to check the format
                        TimeStampToken timeStampToken = new TimeStampToken(new ByteArrayInputStream(timestampBytes));
                        // A token that parses but carries no signing time is rejected like a parse
                        // error.
                        if (null == timeStampToken.getSigningTime()) {
                            getModel5().setTimestamp((byte[]) null);
                            throw new ParseException("Format des Zeitstempels unbekannt", 0);
                        }
                        // show file
                        this.timestampValueLabel.setText(selectedFileName);
                    }
                }
            }
        } catch (Exception ex) {
            getModel5().setTimestamp((byte[]) null);

            this.secSigner.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(90000029) + ex.getMessage()).setVisible(true);
        }
        // The label changes only after validation, so the details button appears only for accepted
        // tokens.
        updateButtonStates();
    }

    /**
     * Parses the bytes the controller returns from getSignatureValue as a TimeStampToken and shows
     * its text form with the signing time appended to the title. Any failure, including a null
     * signing time, shows a fixed two-message dialog and returns early.
     */
    private final void showTimestampDetails() {
        String detailInfo = null;
        String detailName = null;
        try {
            TimeStampToken tsp = new TimeStampToken(new ByteArrayInputStream(getModel5().getSignatureValue()));
            detailName = tsp.getSigningTime().toString();
            detailInfo = tsp.toString();
        } catch (Exception ex) {
            Logger.logException(ex);
            this.secSigner.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(91000035), getMessage(10200024)).setVisible(true);
            return;
        }
        if (null != detailInfo) {
            showErrorMessage(getMessage(10200022) + " " + detailName, detailInfo, null);
        }
    }

    /**
     * Attaches the chosen OCSP response to signerCert in the controller, then decodes it; if
     * decoding throws, the attachment is reset to null and an error dialog is shown. It relies on
     * refreshLabels having set signerCert.
     */
    private final void loadOcsp() {
        try {
            String fileName = this.secSigner.getConfig().getOcspResponseFilter();

            FileSelection selection = this.secSigner.requestSignature(fileName);
            if (null != selection) {
                String selectedDir = selection.getSelectedDirectory();
                String selectedFileName = selection.getSelectedFileName();
                if (null != selectedDir && null != selectedFileName) {
                    byte[] ocspBytes = FileUtil.readFile(new File(selectedDir + selectedFileName));
                    if (null != ocspBytes) {
                        // attach ocsp
                        getModel5().attachData(this.signerCert, ocspBytes);
                        // force extraction and decoding
                        new OcspResponse(ocspBytes).getProducedAt();
                        // show file
                        this.ocspValueLabel.setText(selectedFileName);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
            getModel5().attachData(this.signerCert, null);

            this.secSigner.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(90000029) + ex.getMessage()).setVisible(true);
        }
        updateButtonStates();
    }

    private final void showOcspDetails() {
        String detailInfo = null;
        try {
            // Reads back the bytes loadOcsp attached, keyed by the encoded signer certificate; no
            // attachment or a null signerCert ends up in the catch below.
            OcspResponse ocsp = new OcspResponse(getModel5().convertData(this.signerCert.getEncoded()));
            OcspResponse2 basic = ocsp.getBasicResponse();
            detailInfo = basic.toString();
        } catch (Exception ex) {
            Logger.logException(ex);
            this.secSigner.getGuiFactory().createDialog(getParentWindow(), getMessage(10250012),
                    getMessage(10200028)).setVisible(true);
            return;
        }
        if (null != detailInfo) {
            showErrorMessage(getMessage(10250012), detailInfo, null);
        }
    }

    /**
     * Adds the chosen file to attachedFiles after checking only that it exists; contents are read
     * and checked nowhere here until saveAttachments runs from onNext.
     */
    private final void loadEvidenceRecord() {
        try {
            String fileName = "*.ers";

            FileSelection selection = this.secSigner.requestSignature(fileName);
            if (null != selection) {
                String selectedDir = selection.getSelectedDirectory();
                String selectedFileName = selection.getSelectedFileName();
                if (null != selectedDir && null != selectedFileName) {
                    File data = new File(selectedDir + selectedFileName);
                    if (data.exists()) {
                        // add files to vector
                        this.attachedFiles.add(data);

                        // show file
                        this.evidenceValueLabel.setText(selectedFileName);
                        // The value label names the latest file and the count label the others:
                        // one file gives "", three files give "[2 ...]" followed by the message
                        // text.
                        this.evidenceCountLabel.setText(this.attachedFiles.size() > 1 ? "["
                                + (this.attachedFiles.size() - 1) + " " + getMessage(10200032) + "]" : "");
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
            getModel5().attachData(this.signerCert, null);

            this.secSigner.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(90000029) + ex.getMessage()).setVisible(true);
        }
        updateButtonStates();
    }

    /**
     * Builds one array of copies of the controller's existing data blocks followed by the contents
     * of each attached file, and stores it as evidence records. Example: 2 saved blocks and 1
     * attached file give total 3, slots 0 and 1 copied, slot 2 read from attachedFiles.get(0).
     * With nothing saved and nothing attached the controller is left unchanged.
     */
    private final void saveAttachments() throws IOException {
        // save attachments
        SignatureVerifyController model = getModel5();
        byte[][] savedData = model.getDataBlocks();
        int savedLength = null != savedData ? savedData.length : 0;
        int total = this.attachedFiles.size() + savedLength;
        if (total > 0) {
            byte[][] newData = new byte[total][];
            int i = 0;
            // i is declared outside the loops so the file loop continues at savedLength without a
            // second index.
            for (i = 0; i < savedLength; i++) {
                newData[i] = ByteArrays.copy(savedData[i]);
            }
            for (; i < total; i++) {
                newData[i] = FileUtil.readFile((File) this.attachedFiles.get(i - savedLength));
            }
            model.setEvidenceRecords(newData);
        }
    }

    /**
     * Attachments are saved before selectDialog, so the next page sees the merged evidence
     * records; an I/O or SecPkiException is only logged and the page does not advance.
     */
    @Override
    protected void onNext() {
        try {
            // save!
            saveAttachments();
            // ready
            logMessage(getModel5().selectDialog(true));
        } catch (SecPkiException ignore) {
            Logger.logException(ignore);
        } catch (IOException ignore) {
            Logger.logException(ignore);
        }
    }

    /**
     * Inner class so it can compare the source against the panel's button fields; a source
     * matching none of them is ignored.
     */
    class ButtonHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();
            if (obj == openSignatureButton) {
                loadSignature();
            } else if (obj == signatureDetailsButton) {
                showSignatureDetails();
            } else if (obj == openDocumentButton) {
                loadDocument();
            } else if (obj == documentDetailsButton) {
                showDocumentDetails();
            } else if (obj == timestampButton) {
                loadTimestamp();
            } else if (obj == timestampDetailsButton) {
                showTimestampDetails();
            } else if (obj == ocspButton) {
                loadOcsp();
            } else if (obj == ocspDetailsButton) {
                showOcspDetails();
            } else if (obj == evidenceRecordButton) {
                loadEvidenceRecord();
            }
        }
    }
}
