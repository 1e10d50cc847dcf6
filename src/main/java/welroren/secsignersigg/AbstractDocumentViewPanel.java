package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import welroren.xml.dsig.XPathTransformFilter;

/**
 * Basis-Panel zur Anzeige der zu signierenden Dokumente (XML-Dokumente, PDF-Dokumente etc.).
 */
abstract class AbstractDocumentViewPanel extends BaseDialog2 implements ViewListener {
    protected Application app;
    protected boolean finished = false;
    boolean textLabelVisible;
    boolean viewVisible;
    boolean buttonVisible;

    /** Implementiert Abbruch durch "Abbrechen" */
    private PendingTask cancelHandler;

    /** Dokumentinhalt anzeigen (true) oder nur Dateiname und Gr&ouml;&szlig;e (false) */
    protected boolean showDocumentContent = true;

    protected boolean selectionDisabled = false;

    /** Anzeigestatus der Dokumente (angezeigt bzw. gescrollt?) */
    protected boolean[] selectedStates = null;
    /** Anzahl der Dokumente, die gezeigt werden m&uuml;ssen, damit <code>selectionComplete</code> wahr ist */
    protected int selectionCount = 0;

    /** Kompakter Anzeigemodus */
    private boolean compactMode = false;

    /** Aktuell sichtbare Dokumentanzeige */
    protected JPanel currentView;
    protected SignProgressPanel toolbar;
    protected TextLabel pageLabel = new TextLabel();
    private TextLabel headerPanel2 = new TextLabel();
    private JCheckBox checkBox = new JCheckBox();
    private JLabel label = new JLabel();
    protected IconLabel arrowIcon = new IconLabel();
    /** Anzeige der Dokumente */
    protected DocumentViewer documentViewer;
    /** Button zum Start der externen Dokumenten-Anzeige */
    protected IconButton showButton;

    protected boolean selectionEnabled = true;
    /** Gibt an, dass alle notwendigen Dokumente angezeigt wurden. */
    protected boolean selectionComplete = true;
    protected boolean verified = false;

    /**
     * Erzeugt ein neues Panel.
     * 
     * @param compact Verwende kompakten Anzeigemodus.
     */
    public AbstractDocumentViewPanel(boolean compact) {
        super(32, 99);
        compactMode = compact;
    }

    /**
     * Erzeugt ein neues Panel.
     * 
     * @param height H&ouml;he des Panels
     * @param compact Verwende kompakten Anzeigemodus.
     */
    public AbstractDocumentViewPanel(int height, boolean compact) {
        super(30, height);
        compactMode = compact;
    }

    @Override
    public void initialize() {
        super.initialize();

        Configuration settings = app.getConfig();
        showDocumentContent = settings.isDisplayDocument();

        JarArchive imageResourceJar = theme.getResources();

        // Button mit Hotkey "Alt-A"
        showButton = theme.createImageButton("gfx/b_anzeigen_off.gif", "gfx/b_anzeigen_on.gif", getMessage(91000002), 0x47);

        documentViewer = new DocumentViewer(theme, compactMode);
        documentViewer.setVisible(false);
        documentViewer.applySettings(settings);
        documentViewer.setCallback(this);
        documentViewer.setBackground(Color.white);
        documentViewer.setForeground(super.highlightColor);
        documentViewer.setOpaque(true);
        documentViewer.setEncrypted(true);

        int viewModeIn = settings.getPdfaVerificationLevel();
        // The PDF/A check, when switched on, takes the level as SignaturePanel does: levels 2
        // and 3 check part 2, even levels check level b.
        boolean viewCont = (viewModeIn == 2) || (viewModeIn == 3);
        boolean viewSingle = (viewModeIn % 2 == 0);
        documentViewer.setOptions(settings.isCheckPdfa(), viewCont, viewSingle);

        layoutComponents();

        arrowIcon.setImageSource(imageResourceJar);
        arrowIcon.setImage("gfx/pfeil.gif");
    }

    @Override
    public void onStart() {
        SignatureSession recPart = getSignatureRecords();
        SignatureRecord[] candidates = recPart.getSignatureRecords();

        boolean isAllZks = true;
        int docCount = (null == candidates) ? 0 : candidates.length;

        // With no records the flag is already false here, so an empty session never takes the
        // combined ZKS view.
        isAllZks &= (docCount > 0);
        // Nur wenn alle Dokumente vom Typ ZKS sind, werden sie gemeinsam angezeigt
        for (int c = 0; c < docCount; c++)
        {
            // One record of another type turns the flag off for good; the short-circuit skips the
            // type check for the rest.
            isAllZks = isAllZks
                && (SecSignerConstants.SIGNDATATYPE_ZKS.equals(candidates[c].getDocumentType()));
        }
        if (isAllZks)
        {
            byte[][] content = new byte[docCount][];
            String[] title = new String[docCount];
            String[] url = new String[docCount];
            String[] mime = new String[docCount];
            String[] nodePath = new String[docCount];
            String[] encoding = new String[docCount];
            XPathTransformFilter[][] nodeTransFilter = new XPathTransformFilter[docCount][];

            for (int nr = 0; nr < docCount; nr++)
            {
                title[nr] = null;
                content[nr] = null;
                encoding[nr] = candidates[nr].getCharset();
                nodePath[nr] = candidates[nr].getXmlDSigNodePath();
                nodeTransFilter[nr] = candidates[nr].getXmlDSigTransformFilter();
            }
            // Subclasses may fill title, url, mime and content here; url and mime are never filled
            // in this class and stay null unless the hook sets them.
            prepareDocuments(title, url, mime, content);
            for (int cc = 0; cc < docCount; cc++)
            {
                // Only slots the hook left null get the raw document, so content a subclass
                // prepared takes precedence.
                if (content[cc] == null)
                {
                    content[cc] = candidates[cc].getDocument();
                }
            }

            try
            {
                DocumentPanel multiView = new DocumentPanel(getWidth(), this);
                addContent(multiView);

                int signIdx = recPart.getSignatureIndex();

                // When selection is off and the session is a SignatureModel, node paths
                // and transform filters are dropped.
                boolean displayAllDocsSep = (!selectionEnabled && recPart instanceof SignatureModel);

                String[] displayNodePath = (displayAllDocsSep) ? null : nodePath;
                XPathTransformFilter[][] displayNodeTransFilter = (displayAllDocsSep) ? null : nodeTransFilter;

                multiView.setDocuments(title, url, mime, content, encoding,
                    displayNodePath, displayNodeTransFilter, signIdx);

                currentView = multiView;
                // Return so the fallback below, which swaps in documentViewer, is not run after a
                // successful combined view.
                return;
            }
            catch (Exception ex)
            {
                DialogFactory signWindow = app.getGuiFactory();
                String msg = "Mindestens ein XML-Dokument entspricht nicht der ZKS-Spezifikation."
                    + "  Die Dokumente werden als Liste dargestellt: " + ex.getMessage();

                signWindow.createDialog(getParentWindow(), msg).setVisible(true);
            }

        }
        // Fallback for mixed types, no documents, or a failed combined view.
        currentView = documentViewer;
        documentViewer.setVisible(true);
        addContent(documentViewer);

    }

    /** Setzt Komponenten an ihren voreingestellten Ort. */
    protected void layoutComponents() {
        arrowIcon.setBounds(0, 16, 13, 11);
        super.topPanel.add(arrowIcon);
        pageLabel.setText(".");
        pageLabel.setFont((super.fillBackground) ? boldFont : normalFont);
        pageLabel.setBounds(15, 14, 535, 24);
        super.topPanel.add(this.pageLabel);

        showButton.setLocation(273, 72);
        showButton.setToolTipText(getMessage(10250002));
        super.bottomPanel.add(showButton);

        headerPanel2.setBackground(super.bgColor);
        checkBox.setBackground(super.bgColor);
        label.setBackground(super.bgColor);
        documentViewer.setBackground(super.bgColor);
        documentViewer.setForeground(super.foregroundColor);

        showButton.setMnemonic('A');
        getNextButton().setMnemonic('S');

        pageLabel.setLabelFor(getNextButton());

        ShowDocumentListener listener = new ShowDocumentListener();
        showButton.addActionListener(listener);

    }

    @Override
    public void onUiUpdate() {
        boolean visible = app.getConfig().isShowDisplayDocButton();
        showButton.setVisible(visible && !compactMode);

        boolean showSigType = app.getConfig().isShowSignatureType();
        Integer signTypeIdx = getSignatureRecords().getSelectedIndex();
        final boolean visibleSigType0 = (signTypeIdx != null);

        boolean visibleSigType = visibleSigType0
            && (showSigType &&
                   (signTypeIdx.equals(SecSignerConstants.SIGNDATATYPE_PLAINTEXT) ||
                   signTypeIdx.equals(SecSignerConstants.SIGNDATATYPE_HTML) ||
                   signTypeIdx.equals(SecSignerConstants.SIGNDATATYPE_RTF) ||
                   signTypeIdx.equals(SecSignerConstants.SIGNDATATYPE_XML) ||
                   signTypeIdx.equals(SecSignerConstants.SIGNDATATYPE_IMAGE) ||
                   signTypeIdx.equals(SecSignerConstants.SIGNDATATYPE_PDF)));

        // With selection disabled this is always false; otherwise every entry in selectedStates
        // must be true.
        selectionComplete = selectionEnabled && ByteArrays.allTrue(selectedStates);
        enableNextButton();
        enableBackButton();
        if (app.getConfig().isDisplayInBrowser())
        {
            openInExternalViewer();
        }
        // Loading large documents can exhaust memory; the error is logged and shown instead of
        // ending the UI thread.
        try
        {
            showDocuments();
        }
        catch (OutOfMemoryError ex)
        {
            Logger.logException(ex);
            String msg = Application.getMemoryMessage();
            Logger.logError(msg);
            app.getGuiFactory().createDialog(getParentWindow(), msg).setVisible(true);
        }
    }

    /**
     * Liefere die Anzahl der Dokumente.
     * 
     * @return Anzahl der Dokumente
     */
    protected int getDocumentCount() {
        // The document count is taken from getRevision() of the session.
        return getSignatureRecords().getRevision();
    }

    /** Zeigt die aktuellen Dokumente im DocumentViewer an. */
    protected void showDocuments() {
        SignatureSession recParts = getSignatureRecords();
        SignatureRecord[] documents = recParts.getSignatureRecords();
        ArchiveEntryBase[] sources = new ArchiveEntryBase[documents.length];

        for (int c = 0; c < documents.length; c++)
        {
            // Records given as a stream are not loaded; a fixed message is shown as their content
            // instead.
            if (null != documents[c].getDocumentStream())
            {
                sources[c] = new ArchiveEntryBase(StringUtil.toUtf8Bytes(getMessage(10280029)),
                    "UTF-8", documents[c].getDocumentFileName());
            }
            else
            {
                if (showDocumentContent)
                {
                    sources[c] = new ArchiveEntryBase(documents[c].getDocument(),
                        documents[c].getCharset(), documents[c].getDocumentFileName());
                }
                else
                {
                    // With content display off, only the file name, the byte length and a note are
                    // shown as HTML.
                    String content = "<html>" + getMessage(10280024) + " "
                        + documents[c].getDocumentFileName() + "<br>";
                    content += getMessage(10280025) + " "
                        + documents[c].getDocument().length + " bytes<br><br>";
                    content += getMessage(10280026) + "</html>";
                    sources[c] = new ArchiveEntryBase(StringUtil.toUtf8Bytes(content),
                        "UTF-8", documents[c].getDocumentFileName());
                }
            }
        }
        if (!documentViewer.isVisible())
        {
            documentViewer.setVisible(true);
        }
        documentViewer.setSources(sources, false);
        // Opens the viewer on the session's current signature index.
        documentViewer.showPage(getSignatureRecords().getSignatureIndex());
    }

    /** 
     * Hook, um abhängige Panels dazu zu veranlassen, Dokumente
     * vor deren Anzeige zu manipulieren.
     * 
     * @param title Dokumenten-Titel-Array
     * @param url Dokumenten-URL-Array
     * @param mime Dokumenten-MIME-Typ-Array
     * @param content Dokumenten-Inhaltsarray
     */
    protected void prepareDocuments(String[] title, String[] url, String[] mime, byte[][] content) {
        // NOP
    }

    /**
     * Clears the middle panel and rebuilds it: optional toolbar, 15 px spacer, content, 25 px
     * spacer.
     */
    protected final void addContent(Component c) {
        super.middlePanel.removeAll();
        if (this.toolbar != null)
        {
            super.middlePanel.add(this.toolbar);
        }
        super.middlePanel.add(Box.createRigidArea(new Dimension(15, 0)));
        super.middlePanel.add(c);
        super.middlePanel.add(Box.createRigidArea(new Dimension(25, 0)));
        // validate() is needed after removeAll/add so the new children are laid out.
        super.middlePanel.validate();
    }

    protected Rectangle getContentBounds() {
        return super.middlePanel.getBounds();
    }

    /**
     * The combined view of the documents that onStart built when all of them allow one. Without
     * it (onStart fell back to the document viewer) an empty hidden panel stands in its place.
     */
    protected JPanel getPrimaryView() {
        if (currentView != documentViewer) {
            return currentView;
        }
        JPanel none = new JPanel();
        none.setVisible(false);
        return none;
    }

    /** The document viewer, the view for mixed types, no documents or a failed combined view. */
    protected JPanel getFallbackView() {
        return documentViewer;
    }

    /**
     * Hook für abhängige Panels, die Dokumenten-spezifische Auswahl-Aktionen
     * vornehmen müssen. 
     *
     * @param activeDocNumber  Index des angezeigten Dokuments
     */
    protected abstract void onRecordSelected(int activeDocNumber);

    /** Observer pattern */
    public void pageChanged(int pageIndex) {
        onRecordSelected(pageIndex);
        // selectionDisabled stops page changes from counting as viewed, but scrolled() below still
        // marks them.
        if (!selectionDisabled && null != selectedStates)
        {
            // pageIndex is not range-checked; it has to lie within selectedStates.
            selectedStates[pageIndex] = true;
        }
        // Page changes need only selectionCount viewed pages, whereas scrolling requires all of
        // them.
        selectionComplete = selectionEnabled && ByteArrays.hasAtLeast(selectedStates, selectionCount);
        this.updateSelectionState();
    }

    /** Observer pattern */
    public void zoomChanged(int factor) {
        // NOP
    }

    /** Observer pattern */
    public void scrolled(int pageIndex, int factor) {
        if (null != selectedStates)
        {
            selectedStates[pageIndex] = true;
        }

        selectionComplete = selectionEnabled && ByteArrays.allTrue(selectedStates);
        this.updateSelectionState();
    }

    /**
     * Diese Methode kann in abgeleiteten Klassen überschrieben werden, um auf den
     * <code>selectionComplete</code>-Zustand zu reagieren.
     */
    protected void updateSelectionState() {
        // NOP
    }

    /**
     * Setzt den Zustand zurück und bricht über den CancelHandler ab, falls vorhanden.
     */
    @Override
    protected void onCancel() {
        // State is cleared before cancelling, whether or not a CancelHandler is set.
        clearState();
        if (null != cancelHandler)
        {
            cancelHandler.cancel();
        }
        else
        {
            super.onCancel();
        }
    }

    /**
     * Gibt den DocumentViewer frei.
     */
    @Override
    public void onClose() {
        if (null != documentViewer)
        {
            documentViewer.clear();
            // Set to null so a later onClose does not clear it twice; the panel must not use the
            // viewer after closing.
            documentViewer = null;
        }
        super.onClose();
    }

    /** Verbirgt Seitentext, Dokumentanzeige und Anzeige-Button. */
    public void hideControls() {
        // Saves the current visibility so showControls() can restore it; calling hideControls
        // twice would save the hidden state.
        textLabelVisible = pageLabel.isVisible();
        pageLabel.setVisible(false);
        if (null != currentView)
        {
            viewVisible = currentView.isVisible();
            currentView.setVisible(false);
        }
        buttonVisible = showButton.isVisible();
        showButton.setVisible(false);
    }

    /** Zeigt alle ausgeblendeten Steuerelemente wieder an. */
    public void showControls() {
        pageLabel.setVisible(textLabelVisible);
        if (null != currentView)
        {
            currentView.setVisible(viewVisible);
        }
        showButton.setVisible(buttonVisible);
    }

    /**
     * Setzt den Zustand zurück, wenn <code>setVisible(false)</code> aufgerufen wird.
     * 
     * @param b Wahr anzuzeigen
     */
    @Override
    public void setVisible(boolean b) {
        // Hiding the panel always clears its data, just like cancelling.
        if (!b)
        {
            clearState();
        }
        super.setVisible(b);
    }

    class ShowDocumentListener implements ActionListener {
        /**
         * &Ouml;ffnet das aktuelle Dokument in einer externen Anwendung.
         * 
         * @param e  a <code>java.awt.event.ActionEvent</code>
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == showButton)
            {
                openInExternalViewer();
            }
        }
    }

    /**
     * Startet die externe Anzeige für das aktuelle Dokument.
     * Ist kein Dateiname bekannt, wird die Dateiendung aus dem Inhalt ermittelt.
     */
    final void openInExternalViewer() {
        byte[] content = null;

        // The viewer's current index is copied into the session first, so the session tracks the
        // shown document.
        int activeDocNumber = documentViewer.getIndex();
        getSignatureRecords().setPageIndex(activeDocNumber);

        SignatureSession signRecords = getSignatureRecords();
        SignatureRecord signRecord = signRecords.getSignatureRecords()[activeDocNumber];

        String extension = null;
        String fileName = signRecord.getDocumentFileName();

        boolean isUmaFile = (null != signRecord.getDocumentStream());
        String charset = null;

        // Stream-backed records get only a message; content stays null, so nothing is opened.
        if (isUmaFile)
        {
            DialogFactory signWindow = app.getGuiFactory();
            signWindow.createDialog(getParentWindow(), getMessage(10280029)).setVisible(true);
        }
        else
        {
            content = signRecord.getDocument();
            charset = signRecord.getCharset();
            extension = SignatureModel.deriveExtension(
                signRecord.getDocumentFileName(), signRecord.getDocumentUrl(), content);
        }

        if (null != content)
        {
            // Content sniffing is used only when neither a file name nor an extension could be
            // found.
            if (null == fileName && null == extension)
            {
                if (StringUtil.isHtml(content, charset))
                {
                    extension = ".html";
                }
                else if (StringUtil.isPdf(content))
                {
                    extension = ".pdf";
                }
                else if (StringUtil.isXml(content, charset))
                {
                    extension = ".xml";
                }
                else if (StringUtil.isRtf(content, charset))
                {
                    extension = ".rtf";
                }
                else if (StringUtil.isZip(content))
                {
                    extension = ".zip";
                }
                else if (StringUtil.isTiff(content))
                {
                    extension = ".tif";
                }
                else if (StringUtil.isText(content, charset))
                {
                    extension = ".txt";
                }
            }
            // If no type could be found, the document is only logged and nothing is launched.
            if (null == fileName && null == extension)
            {
                Logger.logDefault("Cannot get document type for document " + activeDocNumber
                    + " to call external application.");
            }
            else
            {
                // The extension wins over the file name when both are known.
                String prop = ((null != extension) ? "extension '" + extension : "filename '" + fileName);
                Logger.logDefault("Show document " + activeDocNumber + " with " + prop
                    + "' in external viewer.");
                try
                {
                    if (null != extension)
                    {
                        signRecords.showContent(extension, content);
                    }
                    else
                    {
                        signRecords.showFile(fileName, (String) null, content);
                    }
                }
                catch (Exception ex)
                {
                    Logger.logDefault("Error in show doc: " + ex.getMessage());
                    Logger.logException(ex);
                    app.getGuiFactory().createDialog(getParentWindow(),
                        getMessage(90000018) + ex.getMessage()).setVisible(true);
                }
            }
        }
    }

    /**
     * Löscht die Daten des Panels.
     * Wird von <code>onCancel()</code> und von <code>setVisible(false)</code> aufgerufen.
     */
    protected void clearState() {
        // NOP
    }

    public SignatureSession getSignatureRecords() {
        // The cast assumes the session manager set on this panel is a SignatureSession.
        return (SignatureSession) super.getSecSignerProcessMgr();
    }

}
