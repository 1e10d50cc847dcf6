/*
 * Lets the user pick which encryption certificates to attach to the signing model, as one step of
 * a dialog. Certificates saved earlier in a per-alias store directory are read when the panel is
 * built. Each UI update lists the stored ones ahead of the model's own certificates, parses every
 * entry into a row with a checkbox, and can save the incoming ones to the store. Rows can be
 * toggled and more certificates imported from a file. On confirm the checkbox states become
 * additions to or removals from the model's key list. Navigating on runs the signing work on a
 * background thread.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CertificatePanel extends BaseDialog2 {
    /**
     * Parsed certificates, in the order their rows were added to certList; the selection listener
     * looks them up by row index.
     */
    private X509Certificate2[] certificates;
    private Application app;
    private Configuration settings;
    /**
     * Read from configuration. When false, the stored certificates are not merged in, checkboxes
     * are disabled, row toggling is not installed and the import button is hidden.
     */
    private boolean editable = true;
    /**
     * When true, confirming while the model holds no encryption keys shows an error and stays on
     * this step.
     */
    private boolean required = false;
    private TextLabel footerLabel = new TextLabel();
    private TextLabel titleLabel = new TextLabel();
    private JScrollPane detailScroll = new JScrollPane();
    private IconLabel arrowIcon = new IconLabel();
    private JScrollPane listScroll = new JScrollPane();
    private JList certList = new JList();
    private JTextArea detailArea = new JTextArea();
    private TextLabel listLabel = new TextLabel();
    private TextLabel hintLabel = new TextLabel();
    private IconButton addButton;
    /**
     * Encodings of the certificates read from the store directory. Its length marks where stored
     * rows end and model rows begin in the list.
     */
    private byte[][] encryptionCerts;
    /**
     * Rows of certList, grown by one array copy for each added certificate.
     */
    private JCheckBox[] checkBoxes = null;
    /**
     * Row painted with the highlight colour in addition to the focused one; -1 means none.
     */
    private int lastHighlighted = -1;

    public CertificatePanel() {
    }

    @Override
    public void initialize() {
        buildUi();
    }

    private final void buildUi() {
        // settings is needed further down for the mode flags and for the store directory path.
        app = getDocumentModel().getDocument2();
        settings = app.getConfig();

        super.initialize();
        setLayout(null);

        JarArchive resources = theme.getResources();

        addButton = theme.createImageButton("gfx/b_add_rcv_cert_off.gif",
                "gfx/b_add_rcv_cert_on.gif", getMessage(91000001),
                188);

        titleLabel.setFont(boldFont);
        titleLabel.setBounds(15, 42, 535, 39);
        listScroll.setBounds(15, 99, 535, 116);
        listLabel.setLabelFor(getNextButton());
        listLabel.setBounds(15, 76, 535, 24);
        listLabel.setFont(boldFont);
        hintLabel.setFont(normalFont);
        hintLabel.setText(getMessage(10330006));
        hintLabel.setBounds(183, 220, 162, 16);
        addButton.setLocation(362, 220);
        addButton.addActionListener(new AddCertificateListener());
        detailScroll.setBounds(15, 246, 535, 106);
        detailArea.setFont(normalFont);
        detailArea.setText("");
        detailArea.setBackground(new Color(235, 232, 215));
        detailArea.setEditable(false);
        arrowIcon.setBounds(0, 45, 13, 11);
        footerLabel.setFont(normalFont);
        footerLabel.setBounds(15, 354, 430, 39);
        footerLabel.setText(getMessage(10030001));

        titleLabel.setText(getMessage(10330001));

        listLabel.setText(getMessage(10330002));

        nextButton.setToolTipText(getMessage(91000049));
        addButton.setToolTipText(getMessage(10330004));
        titleLabel.setLabelFor(getNextButton());
        titleLabel.addLinkedLabel(footerLabel);
        getNextButton().setMnemonic('B');

        add(titleLabel);
        add(listLabel);
        add(arrowIcon);
        add(listScroll);
        add(detailScroll);
        add(footerLabel);
        add(hintLabel);
        add(addButton);

        // editable must be set before the listener setup below, which installs row toggling only
        // in editable mode.
        required = settings.isEncryptionMandatory();
        editable = settings.isEncryptCertsAllowChange();

        // The store is read only here, so certificates saved to it later appear only after the
        // panel is built again.
        loadEncryptionCertificates();

        certList.setCellRenderer(new CheckBoxCellRenderer());
        if (editable) {
            certList.addListSelectionListener(new CheckBoxToggleListener());
        }
        listScroll.getViewport().add(certList, null);

        detailScroll.getViewport().add(detailArea, null);

        theme.applyButtonStyleSized("gfx/b_bestaetigen_off.gif",
                "gfx/b_bestaetigen_on.gif", getNextButton(),
                getMessage(91000006), 95);
        arrowIcon.setImageSource(resources);
        arrowIcon.setImage("gfx/pfeil.gif");
        // Installed in both modes: selecting a row shows that certificate's text in the details
        // area.
        certList.addListSelectionListener(new CertificateSelectionListener());

        listLabel.addLinkedLabel(footerLabel);

        footerLabel.setForeground(foregroundColor);
        titleLabel.setForeground(foregroundColor);
        listLabel.setForeground(foregroundColor);
        hintLabel.setForeground(foregroundColor);
    }

    @Override
    public void onStart() {
        startUpdateThread();
    }

    @Override
    public void onUiUpdate() {
        // The import button is offered only when the list may be changed.
        addButton.setVisible(editable);
        loadCertificates();
        setFocusedComponent(getNextButton());

        // With a fixed list and auto-commit configured, the step confirms itself at once. Every
        // row is then checked and disabled, so the model's certificates pass through unchanged.
        boolean autoContinue = settings.isEncryptCertsAutoCommit();
        if (!editable && autoContinue) {
            onNext();
        }
    }

    /**
     * Builds certificates and the checkbox rows from the model's keys. When configured, those keys
     * are saved to the store first.
     */
    private final void loadCertificates() {
        byte[][] incomingCerts = getDocumentModel().getEncryptionKeys();
        int incomingCount = null == incomingCerts ? 0 : incomingCerts.length;

        if (incomingCount > 0 && settings.isSaveEncryptCertsInStore()) {
            saveCertificates(incomingCerts);
        }

        // Stored certificates come first and start unchecked; the incoming ones follow checked
        byte[][] allCerts = editable ? appendCertificates(incomingCerts) : incomingCerts;
        int totalCount = null == allCerts ? 0 : allCerts.length;

        certificates = new X509Certificate2[totalCount];
        int validIndex = 0;

        for (int i = 0; i < totalCount; i++) {
            // The last incomingCount entries come from the model and start checked. For example,
            // with 3 stored and 2 incoming, totalCount is 5 and rows 3 and 4 are checked. In
            // non-editable mode allCerts is only the model's list, so every row is checked.
            X509Certificate2 parsed = parseCertificate(allCerts[i], i >= totalCount - incomingCount);
            // Entries that fail to parse are skipped, so validIndex can fall behind i.
            if (null != parsed) {
                certificates[validIndex++] = parsed;
            }
        }

        // Shrinks the array to the parsed entries, e.g. 5 entries with one failure leave an array
        // of 4.
        if (validIndex != totalCount) {
            X509Certificate2[] resized = new X509Certificate2[validIndex];
            System.arraycopy(certificates, 0, resized, 0, validIndex);
            certificates = resized;
        }
    }

    /**
     * Parses one encoded certificate and, on success, appends a checkbox row labelled with the
     * subject's display name. A parse failure is only logged and yields null.
     */
    private final X509Certificate2 parseCertificate(byte[] certBytes, boolean checked) {
        X509Certificate2 cert = null;
        try {
            cert = new X509Certificate2(certBytes);
            String displayName = cert.getSubjectName().getDisplayName();

            JCheckBox checkBox = new JCheckBox(displayName);
            checkBox.setSelected(checked);
            checkBox.setEnabled(editable);
            addCheckBox(checkBox);
        } catch (Exception e) {
            Logger.logDefault("Error: Could not parse certificate: " + e);
        }
        return cert;
    }

    /**
     * Copies checkBoxes into an array one longer and gives the new array to the list, which then
     * shows every row again.
     */
    private final void addCheckBox(JCheckBox newBox) {
        int currentLen = null == checkBoxes ? 0 : checkBoxes.length;
        JCheckBox[] updated = new JCheckBox[currentLen + 1];

        for (int i = 0; i < currentLen; i++) {
            updated[i] = checkBoxes[i];
        }
        updated[currentLen] = newBox;

        checkBoxes = updated;
        certList.setListData(checkBoxes);
    }

    /**
     * Returns copies of the stored encodings followed by copies of newCerts. Either side may be
     * null and then counts as empty.
     */
    private final byte[][] appendCertificates(byte[][] newCerts) {
        int existingCount = null == encryptionCerts ? 0 : encryptionCerts.length;
        int addedCount = null == newCerts ? 0 : newCerts.length;
        int totalCount = addedCount + existingCount;

        byte[][] merged = new byte[totalCount][];

        for (int i = 0; i < existingCount; i++) {
            int len = encryptionCerts[i].length;
            merged[i] = new byte[len];
            System.arraycopy(encryptionCerts[i], 0, merged[i], 0, len);
        }

        for (int i = 0, pos = existingCount; i < addedCount; i++, pos++) {
            int len = newCerts[i].length;
            merged[pos] = new byte[len];
            System.arraycopy(newCerts[i], 0, merged[pos], 0, len);
        }

        return merged;
    }

    /**
     * Reads each .der or .crt file in the store directory, comparing the extension without case,
     * and keeps its re-encoded form in encryptionCerts. A path with no dot compares the whole path
     * as the extension, so it does not match. A file that fails to open or parse raises a message
     * dialog, and the loop goes on with the next file.
     */
    private final void loadEncryptionCertificates() {
        String certDir = settings.getEncryptCertStore(app.getAlias()
                + File.separator + "EncryptionCertificates");
        File dir = new File(certDir);
        File[] files = null;

        // A missing directory, or a plain file at that path, leaves files null and gives an empty
        // list.
        if (dir.isDirectory()) {
            files = dir.listFiles();
        }

        int totalFiles = null == files ? 0 : files.length;
        int loadedCount = 0;
        // Sized for every file in the directory; trimmed below to the number actually loaded.
        encryptionCerts = new byte[totalFiles][];

        for (int i = 0; i < totalFiles; i++) {
            FileInputStream fis = null;
            try {
                if (null != files[i]) {
                    String path = files[i].getAbsolutePath();
                    int extIndex = path.lastIndexOf(".");
                    String ext = path.substring(extIndex < 0 ? 0 : extIndex + 1);

                    if ((ext.equalsIgnoreCase("der") || ext.equalsIgnoreCase("crt"))
                            && app.checkFileSize(path)) {
                        fis = app.openInputStream(path);
                        X509Certificate2 cert = new X509Certificate2(fis);
                        if (null != cert) {
                            encryptionCerts[loadedCount] = cert.getEncoded();
                            loadedCount++;
                        }
                    }
                }
            } catch (Exception e) {
                app.getGuiFactory().createDialog(getParentWindow(),
                        getMessage(90000029) + e.getMessage())
                        .setVisible(true);
            } finally {
                // Runs after a parse error too, so each opened stream is closed.
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
            }
        }

        // Keeps only the filled leading slots, e.g. 5 files holding 3 certificates give an array
        // of 3.
        if (loadedCount < totalFiles) {
            byte[][] trimmed = new byte[loadedCount][];
            for (int i = 0; i < loadedCount; i++) {
                trimmed[i] = encryptionCerts[i];
            }
            encryptionCerts = trimmed;
        }
    }

    /**
     * Stores each given certificate through saveCertificate; null or empty input does nothing.
     */
    private final void saveCertificates(byte[][] certs) {
        int len = null == certs ? 0 : certs.length;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                saveCertificate(certs[i]);
            }
        }
    }

    /**
     * Writes one certificate to the store directory unless an identical one is already there.
     */
    private final void saveCertificate(byte[] certBytes) {
        int len = null == certBytes ? 0 : certBytes.length;
        if (null != certBytes) {
            String certDir = settings.getEncryptCertStore(app.getAlias()
                    + File.separator + "EncryptionCertificates");
            File dir = new File(certDir);

            // A plain file at the store path blocks saving; the certificate is then only logged as
            // not saved.
            if (dir.exists() && !dir.isDirectory()) {
                Logger.logDefault("Error: Cannot save encryption certificates to '"
                        + certDir + "'. File is not a directory.");
                return;
            }

            try {
                X509Certificate2 cert = new X509Certificate2(certBytes);
                // The file name comes from the subject's short display name passed through
                // toAsciiAlnum, followed by _encryptCert.
                String baseName = dir.getAbsolutePath() + File.separator
                        + StringUtil.toAsciiAlnum(cert.getSubjectName().getShortDisplayName()) + "_encryptCert";
                String fileName = baseName + ".der";

                // Pick the next free numbered file name unless the same certificate is already stored
                int counter = 2;
                boolean isDuplicate = false;
                File candidate = new File(fileName);

                // Example: NAME_encryptCert.der holds a different certificate and
                // NAME_encryptCert_2.der is absent. The loop then stops with fileName set to the
                // _2 name. If an existing file holds the same encoding, nothing is written.
                while (candidate.exists()) {
                    FileInputStream fis = app.openInputStream(fileName);
                    X509Certificate2 existing = new X509Certificate2(fis);
                    fis.close();

                    if (ByteArray.equalBytes(certBytes, existing.getEncoded())) {
                        isDuplicate = true;
                        break;
                    }
                    fileName = baseName + "_" + counter + ".der";
                    counter++;
                    candidate = new File(fileName);
                }

                if (!isDuplicate) {
                    // Created only when a file is actually written.
                    dir.mkdirs();
                    FileUtil.writeFile(fileName, certBytes);
                }
            } catch (Exception e) {
                app.getGuiFactory().createDialog(getParentWindow(),
                        getMessage(90000029) + e.getMessage())
                        .setVisible(true);
            }
        }
    }

    /**
     * In editable mode, list index i below encryptionCerts.length is a stored certificate, which is added to the
     * model when checked; a higher index is a model certificate, which is removed when unchecked.
     * Walking backwards keeps the remaining model indexes valid while entries are removed.
     */
    private final void applyChanges() {
        int listSize = certList.getModel().getSize();
        // In non-editable mode no stored rows come before the model rows, so row i maps to model
        // index i.
        int originalCount = editable ? encryptionCerts.length : 0;

        for (int i = listSize - 1; i >= 0; i--) {
            Object item = certList.getModel().getElementAt(i);
            if (item instanceof JCheckBox) {
                JCheckBox cb = (JCheckBox) item;

                if (!cb.isSelected() && i >= originalCount) {
                    getDocumentModel().removeEncryptionKey(i - originalCount);
                }

                if (cb.isSelected() && i < originalCount) {
                    getDocumentModel().addEncryptionKey(encryptionCerts[i]);
                }
            }
        }
    }

    @Override
    protected void onNext() {
        applyChanges();
        if (required && null == getDocumentModel().getEncryptionKeys()) {
            app.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(10280028)).setVisible(true);
        } else {
            super.onNext();
        }
    }

    /**
     * Imports one certificate chosen through the application's file dialog, filtered to .der and
     * .crt. The certificate is added to the model, saved to the store and appended to the list as
     * a checked row. certData stays null when no file is chosen or the file cannot be read, and
     * then the list is left unchanged.
     */
    private final void addCertificateFromFile() {
        byte[] certData = null;
        FileInputStream certStream = null;

        try {
            SignatureModel model = getDocumentModel();
            FileSelection chooseResult = app.requestSignature("*.der;*.crt", (File) null);

            if (null != chooseResult) {
                String folder = chooseResult.getSelectedDirectory();
                String filename = chooseResult.getSelectedFileName();

                if (null != folder && null != filename) {
                    // folder and filename are joined directly, so folder must already end with a
                    // separator.
                    String filePath = folder + filename;

                    if (app.checkFileSize(filePath)) {
                        certStream = app.openInputStream(filePath);
                        certData = new X509Certificate2(certStream).getEncoded();

                        model.addEncryptionKey(certData);
                        saveCertificate(certData);
                    }
                }
            }
        } catch (Exception e) {
            app.getGuiFactory().createDialog(getParentWindow(),
                    getMessage(90000029) + e.getMessage())
                    .setVisible(true);
        } finally {
            if (null != certStream) {
                try {
                    certStream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }

        // Example: with 4 certificates listed, the new one takes index 4. Because that row index
        // is at least encryptionCerts.length, unchecking it later removes it from the model in
        // applyChanges.
        if (null != certData) {
            int len = certificates.length;
            X509Certificate2[] updatedCerts = new X509Certificate2[1 + len];

            for (int i = 0; i < len; i++) {
                updatedCerts[i] = certificates[i];
            }

            updatedCerts[len] = parseCertificate(certData, true);
            certificates = updatedCerts;

            // The highlighted row and the details view move to the row just added.
            lastHighlighted = len;
            detailArea.setText(certificates[lastHighlighted].toString());
            detailArea.setCaretPosition(0);
        }
    }

    /**
     * The process manager is this step's signing model, and every access to the model goes through
     * this cast.
     */
    public SignatureModel getDocumentModel() {
        return (SignatureModel) getSecSignerProcessMgr();
    }

    @Override
    public boolean canNavigate() {
        getNextButton().setVisible(false);
        getBackButton().setVisible(false);
        helpButton.setVisible(false);
        cancelButton.setVisible(false);

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setBounds(getNextButton().getBounds());
        add(progressBar);

        CertificateImportThread importThread = new CertificateImportThread();
        importThread.start();
        return false;
    }

    /**
     * Runs finishSigning off the calling thread. On failure the error is logged and shown, and
     * only the cancel button becomes visible again.
     */
    class CertificateImportThread extends Thread {
        @Override
        public void run() {
            try {
                getDocumentModel().finishSigning();
            } catch (Exception e) {
                Logger.logException(e);
                app.getGuiFactory().createDialog(getParentWindow(),
                        getMessage(10330003) + e.getMessage())
                        .setVisible(true);
                cancelButton.setVisible(true);
            }
        }
    }

    class CertificateSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // The selected index is the row index, which indexes certificates. The -1 that follows
            // a cleared selection leaves the details as they were.
            int selectedIndex = certList.getSelectedIndex();

            if (selectedIndex >= 0) {
                detailArea.setText(certificates[selectedIndex].toString());
                detailArea.setCaretPosition(0);
            }

            // Repaints so the renderer can move the highlight.
            certList.repaint();
        }
    }

    class AddCertificateListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == addButton) {
                addCertificateFromFile();
            }
        }
    }

    /**
     * Turns a click into a checkbox toggle: the row's box flips and the selection is cleared at
     * once, so a second click on the same row fires a new event. Adjusting events and the empty
     * selection caused by clearing are ignored.
     */
    class CheckBoxToggleListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            JList list = (JList) e.getSource();
            if (e.getValueIsAdjusting() || list.isSelectionEmpty()) {
                return;
            }
            Object item = list.getModel().getElementAt(list.getSelectedIndex());

            if (item instanceof JCheckBox) {
                JCheckBox cb = (JCheckBox) item;
                cb.setSelected(!cb.isSelected());
            }

            list.getSelectionModel().clearSelection();
        }
    }


    /**
     * Renders each row with the JCheckBox stored in the list model itself and changes only its
     * background.
     */
    class CheckBoxCellRenderer extends DefaultListCellRenderer {
        // The focused row and the last focused one keep the highlight colour
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean isFocused) {
            // Example: row 2 had focus and row 1 now gets it. Painting row 1 sets lastHighlighted
            // to 1, so row 2 turns white on its next paint.
            boolean isHighlighted = isFocused || index == lastHighlighted;

            if (!isHighlighted) {
                ((JCheckBox) value).setBackground(Color.white);
            } else {
                if (isFocused) {
                    lastHighlighted = index;
                }
                ((JCheckBox) value).setBackground(new Color(235, 232, 215));
            }

            return (JCheckBox) value;
        }
    }
}
