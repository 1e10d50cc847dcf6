/*
 * Lets the user attach a document to each signature record in the model, one row per record,
 * before signing. The number of rows comes from configured description texts and must equal the
 * model's record count, otherwise the program exits. Each row loads a file through a file dialog
 * or a path typed into its description field, either into memory or as an open stream. A row can
 * be cleared again, and an in-memory document can be exported. After each load the status line and
 * next button are refreshed, and on confirm empty records are dropped from the model unless
 * configured to keep them.
 */
package welroren.secsignersigg;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class SignatureDocumentPanel extends BaseDialog2 {
    private Application app;
    /**
     * The model's records; row i belongs to record i. Fetched once when the panel is built.
     */
    private SignatureRecord[] records;
    /**
     * Per-row controls. deleteButtons and showButtons hold null entries when their option is off.
     */
    private IconButton[] openButtons;
    private IconButton[] deleteButtons;
    private IconButton[] showButtons;
    /**
     * Exists only in the two-column layout, when useStoredDescriptions is false.
     */
    private JTextField[] fileNameFields;
    private JTextField[] descriptionFields;
    /**
     * Number of rows: the count of configured descriptions, or 1 when none is configured.
     */
    private int signerCount = 1;

    private TextLabel titleLabel = new TextLabel();
    private TextLabel hintLabel = new TextLabel();
    private TextLabel countLabel = new TextLabel();
    private IconLabel arrowIcon = new IconLabel();
    private boolean showFullPath = false;
    /**
     * Configured description texts, by row.
     */
    private Vector savedDescriptions;
    /**
     * True gives one column that shows the configured text in the description field. False adds a
     * file-name column whose text becomes the record's description.
     */
    private boolean useStoredDescriptions = true;
    /**
     * True when at least one description text was configured.
     */
    private boolean hasStoredValues = false;
    /**
     * When false, onNext drops records that have neither bytes nor a stream.
     */
    private boolean keepEmptyRecords = false;

    public SignatureDocumentPanel() {
    }

    @Override
    public void initialize() {
        super.initialize();
        buildUi();
    }

    private final void buildUi() {
        app = getDocumentModel().getDocument2();
        JarArchive resources = theme.getResources();

        setLayout(null);
        titleLabel.setFont(boldFont);
        titleLabel.setBounds(15, 45, 535, 20);
        add(titleLabel);

        hintLabel.setFont(normalFont);
        hintLabel.setBounds(15, 65, 535, 40);
        add(hintLabel);

        countLabel.setFont(normalFont);
        // Places the count label 24 pixels above the bottom inset less buttonOffset; repaint()
        // recomputes this from the parent height once the panel is laid out.
        int lowerMargin = getProcessMgr().getHeight() - getProcessMgr().getChromeHeight();
        countLabel.setBounds(15, lowerMargin - buttonOffset - 24, 535, 24);
        countLabel.setVisible(false);
        add(countLabel);

        arrowIcon.setBounds(0, 47, 13, 11);
        add(arrowIcon);

        Configuration settings = app.getConfig();
        String title = settings.getLoadDocumentHeader(getMessage(10320001));
        titleLabel.setText(title);
        // The title is shown only when fillBackground is set.
        titleLabel.setVisible(fillBackground);

        String hint = settings.getLoadDocumentText(getMessage(10320002));
        hintLabel.setText(hint);

        DocumentActionListener actionListener = new DocumentActionListener();

        arrowIcon.setImageSource(resources);
        arrowIcon.setImage("gfx/pfeil.gif");

        titleLabel.setForeground(foregroundColor);
        hintLabel.setForeground(foregroundColor);
        countLabel.setForeground(foregroundColor);

        savedDescriptions = new Vector();
        // Reads descriptions until the configuration returns null. Index -1 is tried first; if it
        // yields a text, that text fills row 0 and reading goes on at index 1. Otherwise reading
        // starts at index 0. Example: with texts only at 0, 1 and 2, count ends at 3.
        String description = settings.getLoadDocumentDescription(-1);
        if (null == description) {
            description = settings.getLoadDocumentDescription(0);
        }
        int count = 0;
        while (description != null) {
            count++;
            savedDescriptions.add(description);
            description = settings.getLoadDocumentDescription(count);
        }

        keepEmptyRecords = settings.isReturnEmptyRecordsForDocumentLoading();
        showFullPath = settings.isShowPathForDocumentLoading();
        boolean showDeleteButton = settings.isDeleteOptionForDocumentLoading();
        boolean showViewButton = settings.isShowOptionForDocumentLoading();
        useStoredDescriptions = settings.isReplaceLabelForDocumentLoading();
        hasStoredValues = count > 0;
        boolean fileNamesLeft = settings.isSwitchLabelPositionForDocumentLoading();
        boolean borderless = settings.isBorderless();

        signerCount = hasStoredValues ? count : 1;

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBackground(bgColor);
        panel.setBorder(null);

        openButtons = new IconButton[signerCount];
        deleteButtons = new IconButton[signerCount];
        showButtons = new IconButton[signerCount];
        descriptionFields = new JTextField[signerCount];

        // Any editable field forces the two-column layout.
        for (int i = 0; i < signerCount; i++) {
            if (settings.isAlterDescriptionForDocumentLoading(i)) {
                useStoredDescriptions = false;
                break;
            }
        }

        // fileNameFields is allocated only here, so any later use of it must be guarded by
        // !useStoredDescriptions.
        if (!useStoredDescriptions) {
            fileNameFields = new JTextField[signerCount];
        }

        this.records = getDocumentModel().getSignatureRecords();
        // Each row indexes records by the same position, so a mismatch ends the program after the
        // message. For example, three configured texts and two records show ERROR: 3 != 2.
        if (null == this.records || signerCount != this.records.length) {
            String errorText = "ERROR: " + signerCount + " != "
                    + (null == this.records ? 0 : this.records.length);
            app.getGuiFactory().createDialog(
                    getParentWindow(), errorText).setVisible(true);
            System.exit(1);
        }

        for (int i = 0; i < signerCount; i++) {
            if (!useStoredDescriptions) {
                // In the two-column layout the configured text goes into the file-name field,
                // which is editable only where configuration allows it for that row.
                fileNameFields[i] = new JTextField(hasStoredValues
                        ? (String) savedDescriptions.get(i) : "");
                fileNameFields[i].setForeground(foregroundColor);
                fileNameFields[i].setFont(normalFont);
                fileNameFields[i].setEditable(settings.isAlterDescriptionForDocumentLoading(i));
                fileNameFields[i].setBounds(
                        fileNamesLeft ? 0 : 145, 30 * i + 1, 150, 20);
                panel.add(fileNameFields[i]);
            }

            descriptionFields[i] = new JTextField(useStoredDescriptions
                    && hasStoredValues ? (String) savedDescriptions.get(i) : "");
            descriptionFields[i].setForeground(foregroundColor);
            descriptionFields[i].setFont(normalFont);
            if (borderless) {
                descriptionFields[i].setBorder(null);
            }
            descriptionFields[i].addActionListener(actionListener);
            // Horizontal positions: one column with file names left puts the description at 0 and
            // the open button at 305; with file names right, open sits at 0 and the description at
            // 145. Two columns put the file-name field at 0 or 145 and the description at 155 or
            // 300, with open at 460 or 0.
            descriptionFields[i].setBounds(
                    (useStoredDescriptions ? 0 : 155)
                    + (fileNamesLeft ? 0 : 145), 30 * i + 1, 295, 20);
            panel.add(descriptionFields[i]);

            openButtons[i] = theme.createImageButton(
                    "gfx/b_signaturdokument_oeffnen_off.gif",
                    "gfx/b_signaturdokument_oeffnen_on.gif",
                    getMessage(91000026), 136);
            openButtons[i].setLocation(fileNamesLeft
                    ? (useStoredDescriptions ? 305 : 460) : 0, 30 * i);
            openButtons[i].setCursor(handCursor);
            openButtons[i].addActionListener(actionListener);
            panel.add(openButtons[i]);

            // Delete and show buttons start hidden and appear once their row holds a document.
            if (showDeleteButton) {
                deleteButtons[i] = theme.createImageButton(
                        "gfx/b_loeschen_off.gif", "gfx/b_loeschen_on.gif", "l\u00f6schen", 71);
                deleteButtons[i].setLocation(useStoredDescriptions ? 445 : 600, 30 * i);
                deleteButtons[i].setCursor(handCursor);
                deleteButtons[i].addActionListener(actionListener);
                deleteButtons[i].setVisible(false);
                panel.add(deleteButtons[i]);
            }

            if (showViewButton) {
                showButtons[i] = theme.createImageButton(
                        "gfx/b_anzeigen_off.gif", "gfx/b_anzeigen_on.gif", getMessage(91000002), 71);
                showButtons[i].setLocation(useStoredDescriptions ? 520 : 675, 30 * i);
                showButtons[i].setCursor(handCursor);
                showButtons[i].addActionListener(actionListener);
                showButtons[i].setVisible(false);
                panel.add(showButtons[i]);
            }
        }

        // Sizes the scroll area from the process manager's size. The inner panel is 30 pixels tall
        // per row, so rows beyond the visible height scroll.
        int width = getProcessMgr().getWidth() - 272;
        int scrollWidth = width + 17;
        int height = getProcessMgr().getHeight() - 236;
        panel.setPreferredSize(new Dimension(width, 30 * signerCount));
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(15, 105, scrollWidth, height);
        scrollPane.setViewportView(panel);
        scrollPane.setBorder(null);
        add(scrollPane);

        // Row 0 always exists, since signerCount is at least 1.
        openButtons[0].setMnemonic('L');
    }

    private final SignatureModel getDocumentModel() {
        return (SignatureModel) getSecSignerProcessMgr();
    }

    @Override
    public void onStart() {
        updateStatus();
        focusNextEmptySlot();
        updateAccessibleName();
    }

    /**
     * Gives the next button the hint text as its accessible name, or an empty name when the hint
     * is hidden.
     */
    private final void updateAccessibleName() {
        StringBuffer sb = new StringBuffer();
        if (hintLabel.isVisible()) {
            sb.append(hintLabel.getText());
        }
        getNextButton().getAccessibleContext().setAccessibleName(sb.toString());
    }

    @Override
    public void repaint() {
        int height = (null != getProcessMgr() && null != getParent())
                ? getParent().getHeight() : 0;
        if (height > 0) {
            int lowerMargin = Math.max(height, 496) - getProcessMgr().getChromeHeight();
            if (null != countLabel) {
                countLabel.setLocation(15, lowerMargin - buttonOffset - 24);
            }
        }
        super.repaint();
    }

    private final void focusNextEmptySlot() {
        // Focuses the first row with no document, or the next button once every row is filled.
        if (null != openButtons && openButtons.length > 0) {
            int index = findFirstEmptySlot();
            setFocusedComponent(index < 0 ? getNextButton() : openButtons[index]);
        }
    }

    private final int findFirstEmptySlot() {
        int i = 0;
        int length = null == records ? 0 : records.length;
        while (i < length) {
            // A slot is empty only when it has neither in-memory bytes nor a stream.
            if ((null == records[i].getDocument()) && (null == records[i]
                    .getDocumentStream())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private final int countFilledSlots() {
        int i = 0;
        int count = 0;
        int length = null == records ? 0 : records.length;
        while (i < length) {
            if ((null != records[i].getDocument()) || (null != records[i]
                    .getDocumentStream())) {
                count++;
            }
            i++;
        }
        return count;
    }

    /**
     * In single-signer mode one loaded document is enough to show the count text and the next
     * button; otherwise every record must be filled. The text uses one of two messages, depending
     * on whether more than one document is loaded.
     */
    private final void updateStatus() {
        boolean singleMode = app.getConfig().isSingleSignerMode();
        int count = countFilledSlots();
        boolean visible = singleMode ? count > 0 : count == records.length;
        countLabel.setText(getFormattedMessage(10320003,
                getMessage(count > 1 ? 10320005 : 10320004)));
        countLabel.setVisible(visible);
        nextButton.setVisible(visible);
    }

    /**
     * Loads a file into record i. With selectedUrl null the application's file dialog opens,
     * seeded from the pending name or the model's name; otherwise the typed path must name an
     * existing regular file. Stream mode can only be chosen on the dialog path, so a typed path is
     * always read into memory. Any failure shows a message dialog, and status and focus are
     * refreshed at the end in every case.
     */
    private final void loadDocument(int i, String selectedUrl) {
        boolean noStream = true;
        FileInputStream fileInputStream = null;
        try {
            String folderName = null;
            String filename = null;
            if (null == selectedUrl) {
                String defaultFile = app.getPendingName();
                if (null == defaultFile) {
                    defaultFile = getDocumentModel().getName5();
                }

                // "fileopen:<hint>" loads the file into memory, "streamfileopen[:<hint>]" keeps it as a stream
                String directoryHint = null;
                // Example: fileopen:/docs gives the hint /docs; streamfileopen:/docs gives /docs
                // in stream mode; plain streamfileopen gives stream mode with no hint.
                if ((null != defaultFile) && defaultFile.startsWith("fileopen:")) {
                    directoryHint = defaultFile.substring(9);
                } else if ((null != defaultFile) && defaultFile.startsWith("streamfileopen")) {
                    noStream = false;
                    if (defaultFile.startsWith("streamfileopen:")) {
                        directoryHint = defaultFile.substring(15);
                    }
                }

                FileSelection result = app.requestSignature(
                        directoryHint, (File) null);
                if (null != result) {
                    folderName = result.getSelectedDirectory();
                    filename = result.getSelectedFileName();
                }
            } else {
                File selectedFile = new File(selectedUrl);
                if (!selectedFile.exists()) {
                    throw new IOException(selectedUrl + " does not exist.");
                }
                if (!selectedFile.isFile()) {
                    throw new IOException(selectedUrl + " is not a file.");
                }
                // A separator is appended so folder plus name forms the full path, as in the
                // dialog case.
                folderName = selectedFile.getParent() + File.separator;
                filename = selectedFile.getName();
            }

            if ((null != folderName) && (null != filename)) {
                String pdfUrl = folderName + filename;
                if (app.checkFileSize(pdfUrl)) {
                    app.setPendingName(pdfUrl);
                    if (!noStream) {
                        // In stream mode the record takes the open stream, which is not closed
                        // here, and no extension is recorded.
                        records[i].setDocumentStream(new FileInputStream(pdfUrl));
                    } else {
                        fileInputStream = app.openInputStream(pdfUrl);
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        StreamUtil.copy(fileInputStream, outputStream);
                        byte[] documentBytes = outputStream.toByteArray();
                        records[i].setDocument(documentBytes);
                        records[i].setDocumentFileNameExtension(
                                NameUtil.getExtension(filename));
                    }
                    records[i].setDocumentFileName(filename);
                    records[i].setDocumentUrl(pdfUrl);

                    String savedDescription = (null != savedDescriptions
                            && savedDescriptions.size() > i)
                            ? (String) savedDescriptions.get(i) : null;
                    // The description comes from the file-name field in two columns, or from the
                    // configured text in one. Empty user text falls back to the configured text,
                    // which may itself be null.
                    String userDescription = useStoredDescriptions
                            ? savedDescription
                            : fileNameFields[i].getText();
                    records[i].setDescription(StringUtil.isEmpty(userDescription)
                            ? savedDescription : userDescription);

                    // Italic text marks a loaded row; clearRecord switches back to the normal
                    // font.
                    descriptionFields[i].setFont(italicFont);
                    descriptionFields[i].setText(showFullPath ? pdfUrl : filename);

                    if (null != deleteButtons[i]) {
                        deleteButtons[i].setVisible(true);
                    }
                    if (null != showButtons[i]) {
                        showButtons[i].setVisible(true);
                    }

                    nextButton.setVisible(true);
                    setFocusedComponent(getNextButton());
                }
            }
        } catch (Exception e) {
            app.getGuiFactory().createDialog(getParentWindow(),
                            getMessage(90000029) + e.getMessage())
                    .setVisible(true);
            focusNextEmptySlot();
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
        // Runs after both success and failure. focusNextEmptySlot then moves focus to the next
        // empty row if one is left, replacing the focus set above.
        updateStatus();
        focusNextEmptySlot();
    }

    /**
     * Empties record i and restores the row to its unloaded look.
     */
    private final void clearRecord(int i) {
        records[i].setDocumentStream((FileInputStream) null);
        records[i].setDocument(null);
        records[i].setDocumentFileNameExtension(null);
        records[i].setDocumentFileName(null);
        records[i].setDocumentUrl(null);

        String text = (useStoredDescriptions && hasStoredValues)
                ? (String) savedDescriptions.get(i) : "";
        descriptionFields[i].setText(text);
        descriptionFields[i].setFont(normalFont);

        // Only reached from a delete button, so this row's delete button exists.
        deleteButtons[i].setVisible(false);
        if (null != showButtons[i]) {
            showButtons[i].setVisible(false);
        }
    }

    /**
     * Passes an in-memory document to the model's saveDocument. Rows loaded as streams have no
     * bytes, so nothing happens for them.
     */
    private final void exportDocument(int i) {
        byte[] documentBytes = records[i].getDocument();
        if (null != documentBytes) {
            try {
                getDocumentModel().saveDocument(
                        records[i].getDocumentFileNameExtension(), documentBytes);
            } catch (UnsupportedEncodingException e) {
                app.getGuiFactory().createDialog(
                        getParentWindow(), e.getMessage()).setVisible(true);
            } catch (Exception e) {
                app.getGuiFactory().createDialog(
                        getParentWindow(), getMessage(90000018)).setVisible(true);
            }
        }
    }

    @Override
    protected void onNext() {
        if (!keepEmptyRecords) {
            int totalRecords = null == records ? 0 : records.length;
            int validCount = 0;
            for (int i = 0; i < totalRecords; i++) {
                if (records[i] != null && (records[i].getDocument() != null
                        || records[i].getDocumentStream() != null)) {
                    validCount++;
                }
            }
            // Keeps filled records in their original order, e.g. empty, filled, empty, filled
            // becomes a two-element array. The model is replaced only when at least one record was
            // dropped.
            if (totalRecords > validCount) {
                Logger.logDefault("Removing empty signature records.");
                int targetIndex = 0;
                SignatureRecord[] validRecords = new SignatureRecord[validCount];
                for (int i = 0; i < totalRecords; i++) {
                    if (records[i] != null && (records[i].getDocument() != null
                            || records[i].getDocumentStream() != null)) {
                        validRecords[targetIndex++] = records[i];
                    }
                }
                getDocumentModel().setSignatureRecords(validRecords);
            }
        }
        super.navigateNext();
    }

    /**
     * Matches each button or field event to its row by identity. Pressing Enter in a description
     * field loads the path typed there.
     */
    class DocumentActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            int length = null == openButtons ? 0 : openButtons.length;
            for (int i = 0; i < length; i++) {
                if (source == openButtons[i]) {
                    loadDocument(i, null);
                } else if (source == deleteButtons[i]) {
                    clearRecord(i);
                } else if (source == showButtons[i]) {
                    exportDocument(i);
                } else if (source == descriptionFields[i]) {
                    loadDocument(i, descriptionFields[i].getText());
                }
            }
        }
    }
}
